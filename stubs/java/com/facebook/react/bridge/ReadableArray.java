package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableArray: a list of values, with the getters the camera tasks call.
 */
public interface ReadableArray
{
  int size();

  ReadableMap getMap(int index);
}
