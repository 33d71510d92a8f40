/*
 * Maps a hash string to a file of that name directly inside the system download cache directory,
 * resolved once when the object is constructed.
 */
package com.tencent.component.utils.storage;

import android.os.Environment;

import java.io.File;

/**
 * {@link Storage}的一种实现（可以将下载的文件缓存到系统Downland目录）
 *
 */
public final class DownloadCacheStorage implements Storage
{
    private File mFile;
    
    public DownloadCacheStorage(String mHash) 
    {
        mFile = new File(Environment.getDownloadCacheDirectory(), mHash);
    }

    @Override
    public File getFile() {
        return mFile;
    }
}
