package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Arguments: makes the maps and arrays handed to the JavaScript side.
 */
public class Arguments
{
  public static WritableMap createMap()
  {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray()
  {
    return new JavaOnlyArray();
  }
}
