/*
 * Resolves a non-empty key to a file of the same name in the app's external cache directory. That
 * directory is looked up through the global app context on every getFile call. The File object is
 * built once and reused, and each successful access refreshes its modification time.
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
public class ExternalCacheStorage implements Storage
{
    File mFile;
    
    String mKey;
    
    public ExternalCacheStorage(String key)
    {
        if (Checker.isEmpty(key))
        {
            throw new IllegalArgumentException("cache key cannot be empty");
        }
        
        mKey = key;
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
        
        // When external storage is unavailable, getExternalCacheDir returns null; getFile then
        // returns null and caches nothing, so a later call can still succeed.
        if (null != cacheDir)
        {
            if (null == mFile)
            {
                mFile = new File(cacheDir, mKey);
            }
            
            // Stamps the access time on every read; this has no effect while the file does not
            // exist yet.
            mFile.setLastModified(System.currentTimeMillis());
            
            file = mFile;
        }
        
        return file;
    }

}
