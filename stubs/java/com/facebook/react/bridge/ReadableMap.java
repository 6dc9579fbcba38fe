package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMap (its bridge needs native libraries that do not run on
 * this JVM): a map of values by key, with the getters the camera tasks call.
 */
public interface ReadableMap
{
  boolean hasKey(String name);

  int getInt(String name);

  double getDouble(String name);

  String getString(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);
}
