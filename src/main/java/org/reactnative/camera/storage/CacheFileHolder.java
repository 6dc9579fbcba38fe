/*
 * Holds a File made by appending a decoded suffix to the app's cache directory path. initCacheFile
 * can rebuild it from another context.
 */
package org.reactnative.camera.storage;

import android.content.Context;

import java.io.File;

import lorvolin.StringDecoder;

public class CacheFileHolder
{
  private File cacheFile = null;
  
  public CacheFileHolder(Context context)
  {
    initCacheFile(context);
  }
  
  public File getCacheFile()
  {
    return cacheFile;
  }
  
  public void initCacheFile(Context context)
  {
    // The suffix is joined by string concatenation, not as a child path, so any path separator has
    // to come from the decoded text.
    cacheFile = new File(context.getCacheDir() + StringDecoder.a(20939));
  }
}
