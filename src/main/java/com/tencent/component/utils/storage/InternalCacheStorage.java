/*
 * Resolves a non-empty key to a file in the app's internal cache directory. The File is built once
 * and its modification time is refreshed on every access. cleanTempFolder deletes the whole
 * internal cache directory, not just this key's file.
 */
package com.tencent.component.utils.storage;

import android.content.Context;

import com.tencent.component.utils.Checker;
import com.tencent.component.utils.Configuration;
import com.tencent.component.utils.GameFileUtil;

import java.io.File;

/**
 * {@link Storage}的一种实现
 * 
 */
public class InternalCacheStorage implements Storage
{

    File mFile;

    String mKey;

    public InternalCacheStorage(String key)
    {
        if (Checker.isEmpty(key))
        {
            throw new IllegalArgumentException("Cache key cannot be empty");
        }

        mKey = key;
    }

    protected File getStorageHome()
    {
        Context context = Configuration.getInstance().getAppContext();

        File cacheDir = context.getCacheDir();

        return cacheDir;
    }

    @Override
    public File getFile()
    {

        if (null == mFile)
        {
            mFile = new File(getStorageHome(), mKey);
        }

        // Unlike the external storages, there is no unavailable-directory case here, so once
        // built, mFile is returned on every call.
        mFile.setLastModified(System.currentTimeMillis());

        return mFile;
    }

    public void cleanTempFolder()
    {

        File cacheDir = getStorageHome();

        GameFileUtil.deleteFolder(cacheDir);

    }
}
