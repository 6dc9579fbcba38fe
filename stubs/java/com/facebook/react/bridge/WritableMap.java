package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap: a ReadableMap that takes values.
 */
public interface WritableMap extends ReadableMap
{
  void putInt(String key, int value);

  void putDouble(String key, double value);

  void putString(String key, String value);

  void putMap(String key, ReadableMap value);

  void putArray(String key, ReadableArray value);

  /** Copies every entry of source into this map, replacing entries under the same keys. */
  void merge(ReadableMap source);
}
