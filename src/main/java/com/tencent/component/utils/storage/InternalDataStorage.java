/*
 * Resolves a non-empty file name to a file in the app's private files directory. The File is built
 * on the first getFile call and the same object is returned afterwards. Unlike the cache storages,
 * it never touches modification times.
 */
package com.tencent.component.utils.storage;

import android.content.Context;

import com.tencent.component.utils.Checker;
import com.tencent.component.utils.Configuration;

import java.io.File;

/**
 * {@link Storage}的一种实现。此class未做常用check等，不建议在SDK与非主线程中使用
 * 
 */
public class InternalDataStorage implements Storage
{
    private File mFile;

    private String mFileName;

    public InternalDataStorage(String fileName)
    {
        if (Checker.isEmpty(fileName))
        {
            throw new IllegalArgumentException("cache key cannot be empty");
        }

        mFileName = fileName;
    }

    protected File getStorageHome()
    {
        Context context = Configuration.getInstance().getAppContext();

        File dirFile = context.getFilesDir();
        return dirFile;
    }

    @Override
    public File getFile()
    {

        if (null == mFile)
        {
            mFile = new File(getStorageHome(), mFileName);
        }
        return mFile;
    }

}
