/*
 * Places temporary files, either exactly named or randomly named, in a ".tmp" subdirectory of the
 * external cache directory, creating it on demand. cleanTempFolder deletes that whole
 * subdirectory.
 */
package com.tencent.component.utils.storage;

import com.tencent.component.utils.GameFileUtil;

import java.io.File;

/**
 * 和HashStorage相对应，临时文件专用存储区。{@link Storage}的一种实现，
 * 创建文件时候如果不指定name，那么会请求临时文件名，数字随机。
 * 
 */
public class ExternalTempStorage extends ExternalRandomStorage
{
    public ExternalTempStorage(String name, String suffix)
    {
        super(name, suffix);
    }

    public ExternalTempStorage(String name)
    {
        mName = name;
    }

    @Override
    protected File getStorageHome()
    {

        File cacheDir = super.getStorageHome();

        File tempFile = null;
        if (null != cacheDir)
        {
            tempFile = new File(cacheDir, ".tmp");
            if (!tempFile.exists())
            {
                // If the directory cannot be created, null is returned, so getFile and
                // cleanTempFolder both receive null.
                if (!tempFile.mkdirs())
                    tempFile = null;
            }
        }
        return tempFile;
    }

    public void cleanTempFolder()
    {
        File cacheDir = getStorageHome();
        GameFileUtil.deleteFolder(cacheDir);
    }

}
