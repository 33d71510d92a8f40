/*
 * Single contract: return the File a storage maps to, possibly null.
 */
package com.tencent.component.utils.storage;

import java.io.File;

public interface Storage
{
    File getFile();
}
