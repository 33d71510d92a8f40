/*
 * Maps a key to a path two levels deep under the external cache directory, built from the MD5 hex
 * digest of the key. Unlike its parent, getFile does not refresh the file's modification time. If
 * hashing fails, mFile stays null and the digest is attempted again on the next call.
 */
package com.tencent.component.utils.storage;

import android.text.TextUtils;

import com.tencent.component.utils.DigestUtils;
import com.tencent.component.utils.GLog;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 根据key Md5。缓存文件。 {@link Storage} 的一种实现， 创建文件时候生命一个key作为唯一主键 之后生成key的Md5，然后进行Md5分目录操作。
 * 
 */
public class HashExternalCacheStorage extends ExternalCacheStorage
{
    private static String TAG = HashExternalCacheStorage.class.getSimpleName();

    public HashExternalCacheStorage(String key)
    {
        super(key);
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
                try
                {

                    String hash = DigestUtils.md5Hex(mKey);

                    // Example: a digest starting with "ab12" gives ab/12/<full digest>, which
                    // spreads files across subdirectories. Parent directories are not created
                    // here; ExternalRandomStorage creates them before renaming.
                    String[] d =
                    { hash.substring(0, 2), hash.substring(2, 4), hash };
                    String category = TextUtils.join(File.separator, d);
                    mFile = new File(getStorageHome(), category);
                }
                catch (UnsupportedEncodingException e)
                {
                    // 编码转换失败时不创建文件，返回null
                    GLog.e(TAG, "Can't calc md5 sum for " + mKey);
                }
            }

            file = mFile;
        }

        return file;
    }

}
