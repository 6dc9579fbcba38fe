package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Stand-in for the vision library's TextRecognizer. It reads no text: it takes the colour of the
 * frame's first pixel as background and gives one block, holding one line, spanning every pixel of
 * another luminance; none when there is no such pixel.
 */
public class TextRecognizer
{
  public SparseArray<TextBlock> detect(Frame frame)
  {
    int width = frame.getMetadata().getWidth();
    int height = frame.getMetadata().getHeight();
    ByteBuffer pixels = frame.getGrayscaleImageData();
    Rect box = null;
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        if (pixels.get(y * width + x) != pixels.get(0))
        {
          if (box == null)
          {
            box = new Rect(x, y, x + 1, y + 1);
          }
          box.union(x, y, x + 1, y + 1);
        }
      }
    }
    SparseArray<TextBlock> blocks = new SparseArray<>();
    if (box != null)
    {
      blocks.append(0, new TextBlock(box, Collections.singletonList(new Line(new Rect(box)))));
    }
    return blocks;
  }

  /** Holds nothing to free. */
  public void release()
  {
  }

  public static class Builder
  {
    public Builder(Context context)
    {
    }

    public TextRecognizer build()
    {
      return new TextRecognizer();
    }
  }
}
