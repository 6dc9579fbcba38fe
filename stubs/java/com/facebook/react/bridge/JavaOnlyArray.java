package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's array held in Java: keeps what is pushed, in order.
 */
public class JavaOnlyArray implements WritableArray
{
  private final List<Object> values = new ArrayList<>();

  @Override
  public int size()
  {
    return values.size();
  }

  @Override
  public ReadableMap getMap(int index)
  {
    return (ReadableMap) values.get(index);
  }

  @Override
  public void pushMap(ReadableMap value)
  {
    values.add(value);
  }

  @Override
  public String toString()
  {
    return values.toString();
  }
}
