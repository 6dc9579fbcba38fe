/*
 * Keeps every value in one map: each put stores under its key, each get reads back with a cast, so
 * a key read as the wrong type throws ClassCastException.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for React Native's map held in Java: keeps what is put, in insertion order. A missing
 * key reads as null (a number read from it throws NullPointerException).
 */
public class JavaOnlyMap implements WritableMap
{
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override
  public boolean hasKey(String name)
  {
    return values.containsKey(name);
  }

  @Override
  public int getInt(String name)
  {
    return ((Number) values.get(name)).intValue();
  }

  @Override
  public double getDouble(String name)
  {
    return ((Number) values.get(name)).doubleValue();
  }

  @Override
  public String getString(String name)
  {
    return (String) values.get(name);
  }

  @Override
  public ReadableMap getMap(String name)
  {
    return (ReadableMap) values.get(name);
  }

  @Override
  public ReadableArray getArray(String name)
  {
    return (ReadableArray) values.get(name);
  }

  @Override
  public void putInt(String key, int value)
  {
    values.put(key, value);
  }

  @Override
  public void putDouble(String key, double value)
  {
    values.put(key, value);
  }

  @Override
  public void putString(String key, String value)
  {
    values.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value)
  {
    values.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value)
  {
    values.put(key, value);
  }

  @Override
  public void merge(ReadableMap source)
  {
    values.putAll(((JavaOnlyMap) source).values);
  }

  @Override
  public String toString()
  {
    return values.toString();
  }
}
