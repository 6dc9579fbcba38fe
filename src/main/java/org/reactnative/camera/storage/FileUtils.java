/*
 * File helpers: create a directory when it is missing, build a unique path under a cache
 * directory, and turn a file into a file URI.
 */
package org.reactnative.camera.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import lombok.SneakyThrows;

import lorvolin.StringDecoder;

public class FileUtils
{
  /**
   * SneakyThrows lets the checked IOException escape without a throws clause. It is thrown only
   * when the path is not a directory and mkdirs fails, for example when a plain file already has
   * that name.
   */
  @SneakyThrows
  public static File ensureDirectory(File targetPath)
  {
    if (!targetPath.isDirectory() && !targetPath.mkdirs())
    {
      throw new IOException(StringDecoder.a(20915) + targetPath + StringDecoder.a(20916));
    }
    return targetPath;
  }
  
  public static String createTempPath(File cacheDir, String extension)
  {
    ensureDirectory(cacheDir);
    // Gives cacheDir, a separator, a random UUID and the extension. The extension is appended as
    // is, so it must include its own dot, as in ".jpg".
    String fileName = UUID.randomUUID().toString();
    return cacheDir + File.separator + fileName + extension;
  }
  
  public static Uri toUri(File file)
  {
    return Uri.fromFile(file);
  }
}
