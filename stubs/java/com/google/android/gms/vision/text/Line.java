package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the vision library's Line. The stand-in recognizer reads no characters, so a line
 * has no parts and an empty value.
 */
public class Line implements Text
{
  private final Rect boundingBox;

  public Line(Rect boundingBox)
  {
    this.boundingBox = boundingBox;
  }

  @Override
  public List<? extends Text> getComponents()
  {
    return Collections.emptyList();
  }

  @Override
  public String getValue()
  {
    return "";
  }

  @Override
  public Rect getBoundingBox()
  {
    return boundingBox;
  }
}
