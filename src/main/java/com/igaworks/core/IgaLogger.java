/*
 * Gates Android log output behind two values read from the app's manifest meta-data and an install
 * mode found by looking up a package. log loads appSecret and appKey on first use and suppresses
 * output for certain combinations of those values and the install mode. Otherwise it maps type 0
 * to 4 onto error, warn, info, debug and verbose, and any other type prints nothing.
 */
package com.igaworks.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import lorvolin.StringDecoder;

public class IgaLogger
{
  public static String appKey = null;
  public static String appSecret = null;
  public static int installMode = 0;
  public static ApplicationInfo applicationInfo = null;
  
  public IgaLogger() {}
  
  public static int getInstallMode(Context context)
  {
    try
    {
        // The mode is cached after the first check: 2 when the package lookup succeeds and 1 when
        // it throws.
        if (installMode > 0) return installMode;
        context.getPackageManager().getApplicationInfo(StringDecoder.a(14153), 0);
        installMode = 2;
    }
    catch (Exception e) {
      installMode = 1;
    }
    return installMode;
  }
  
  public static void log(Context context, String tag, String message, int type) {
    log(context, tag, message, type, true);
  }
  
  public static void log(Context context, String tag, String message, int type, boolean isDebugging) {
    if (context == null) return;
    try
    {
      // Missing meta-data or a missing key leaves the field null, and any exception is swallowed,
      // so the lookup is retried on the next call.
      if (appSecret == null) {
        applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        appSecret = (String)applicationInfo.metaData.get(StringDecoder.a(14154));
      }
    } catch (Exception e) {}
    try
    {
      if (appKey == null) {
        applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        appKey = (String)applicationInfo.metaData.get(StringDecoder.a(14155));
      }
    } catch (Exception e) {}
    
    if ((appKey != null) && (appKey.equals(StringDecoder.a(14156))))
    {
      if (getInstallMode(context) < 2) {
        return;
      }
    }
    if ((appSecret != null) && (appSecret.equals(StringDecoder.a(14157)))) {
      return;
    }
    // In install mode 1, a message flagged as debugging prints only when appSecret equals the
    // value compared here.
    if ((getInstallMode(context) < 2) && (isDebugging)) {
      if ((appSecret == null) || (!appSecret.equals(StringDecoder.a(14158)))) return;
    }
    
    try {
      // Callers passing Log.DEBUG, whose value is 3, reach Log.d.
      switch (type) { case 0: 
        Log.e(tag, message); break;
      case 1: 
        Log.w(tag, message); break;
      case 2: 
        Log.i(tag, message); break;
      case 3: 
        Log.d(tag, message); break;
      case 4: 
        Log.v(tag, message); break;
      default: 
        break;
      }
    } catch (Exception e) { e.printStackTrace();
    }
  }
}
