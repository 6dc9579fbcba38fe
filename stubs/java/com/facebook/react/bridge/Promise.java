package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise, the JavaScript side's answer to a call: keeps how it was
 * settled. Like a JavaScript promise it settles once; later calls change nothing.
 */
public class Promise
{
  private boolean settled = false;

  private Object value;

  private String code;

  private String message;

  public void resolve(Object value)
  {
    if (!settled)
    {
      settled = true;
      this.value = value;
    }
  }

  public void reject(String code, String message)
  {
    if (!settled)
    {
      settled = true;
      this.code = code;
      this.message = message;
    }
  }

  public boolean isSettled()
  {
    return settled;
  }

  /** The value it was resolved with; null when rejected or not settled. */
  public Object getValue()
  {
    return value;
  }

  /** The rejection's code; null when resolved or not settled. */
  public String getCode()
  {
    return code;
  }

  public String getMessage()
  {
    return message;
  }
}
