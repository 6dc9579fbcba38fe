package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for the vision library's TextBlock: lines within a box. The stand-in recognizer reads
 * no characters, so its value is empty.
 */
public class TextBlock implements Text
{
  private final Rect boundingBox;

  private final List<Line> lines;

  public TextBlock(Rect boundingBox, List<Line> lines)
  {
    this.boundingBox = boundingBox;
    this.lines = lines;
  }

  @Override
  public List<? extends Text> getComponents()
  {
    return lines;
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
