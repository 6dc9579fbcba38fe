package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for React Native's ThemedReactContext, the context its views and camera tasks run in:
 * a Context wrapping the host's.
 */
public class ThemedReactContext extends ContextWrapper
{
  public ThemedReactContext(Context base)
  {
    super(base);
  }
}
