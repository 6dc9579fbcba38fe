/*
 * Caches display metrics and orientation in static fields. getDisplayMetrics fills them on first
 * use and refreshes them on each call until an Activity context has been seen. After that, the
 * stored metrics and isPortrait are returned without further updates.
 */
package com.igaworks.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import lorvolin.StringDecoder;

public class DisplayInfo
{
  private static double densityScale;
  private static DisplayMetrics metrics;
  private static int densityDpi;
  private static boolean initialized = false;
  
  public static boolean isPortrait;
  
  static {
    StringDecoder.a(DisplayInfo.class, 151);
    metrics = new DisplayMetrics();
  }
  
  public static DisplayMetrics getDisplayMetrics(Context context) {
    
    if (!initialized) {
      updateDisplayInfo(context);
    }
    
    return metrics;
  }
  
  private static void updateDisplayInfo(Context context) {
    
    if ((context instanceof Activity)) {
      Activity activity = (Activity)context;
      DisplayMetrics displayMetrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      densityDpi = displayMetrics.densityDpi;
      // Example: a 480 dpi screen gives 240 / 480 = 0.5.
      densityScale = (240.0D / densityDpi);
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      initialized = true;
    } else {
      // Without an activity the context's own resources give the metrics
      metrics.setTo(context.getResources().getDisplayMetrics());
    }
    
    // Any orientation other than landscape, including undefined, counts as portrait.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      isPortrait = false;
    } else {
      isPortrait = true;
    }
  }
}
