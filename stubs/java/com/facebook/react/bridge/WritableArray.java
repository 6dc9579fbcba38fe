package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableArray: a ReadableArray that takes values.
 */
public interface WritableArray extends ReadableArray
{
  void pushMap(ReadableMap value);
}
