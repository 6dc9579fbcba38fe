package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for the vision library's Text: a recognized piece (block or line) with its parts, its
 * value and its bounding box in frame pixels.
 */
public interface Text
{
  List<? extends Text> getComponents();

  String getValue();

  Rect getBoundingBox();
}
