/*
 * Names a file in the external cache directory as name_UUID.suffix, so each instance gets its own
 * name. It can later move that file into hashed storage under a key. getFile builds the File once
 * and returns null while the external cache directory is unavailable.
 */
package com.tencent.component.utils.storage;

import android.content.Context;

import com.tencent.component.utils.Configuration;

import java.io.File;
import java.util.UUID;

/**
 * {@link Storage}的一种实现,创建文件时候如果不指定name，那么会请求临时文件名，数字随机。
 * 
 */
public class ExternalRandomStorage implements Storage
{
    
    protected File mFile;

    protected String mName;

    /**
     * Leaves mName null for subclasses that assign it themselves, as ExternalTempStorage does.
     */
    ExternalRandomStorage()
    {

    }

    public ExternalRandomStorage(String name, String suffix)
    {
        mName = name + "_" + UUID.randomUUID().toString() + "." + suffix;
    }

    protected File getStorageHome()
    {
        Context context = Configuration.getInstance().getAppContext();

        File cacheDir = context.getExternalCacheDir();

        return cacheDir;
    }

    @Override
    public File getFile()
    {
        File file = null;

        File cacheDir = getStorageHome();

        if (null != cacheDir)
        {
            if (null == mFile)
            {
                mFile = new File(cacheDir, mName);
            }

            file = mFile;
        }

        return file;
    }

    /**
     * 临时文件在下载完成之后，调用此接口转为hash文件。注意此接口会调用File. renameTo。
     */
    public HashExternalCacheStorage toHashExternalCacheStorage(String key)
    {
        HashExternalCacheStorage cacheFile = null;
        boolean ret = false;

        cacheFile = new HashExternalCacheStorage(key);

        File newFile = cacheFile.getFile();
        if (null != newFile)
        {
            newFile.getParentFile().mkdirs(); // hash分目录可能还不存在
            // mFile is set only by getFile, so getFile must have run before this conversion. If
            // the rename fails, the method returns null rather than a storage pointing at a file
            // that was never moved.
            ret = mFile.renameTo(newFile);
        }

        if (false == ret)
        {
            cacheFile = null;
        }

        return cacheFile;
    }

}
