/*
 * ShapeDrawable that fills its shape with a repeating bitmap and then strokes a border over it.
 * onDraw sizes the shape to the canvas clip and fills it with the shader paint. It then shrinks
 * the canvas by half the stroke width on every side and draws the shape again with the border
 * paint, which keeps the whole stroke inside the clip instead of letting it be cut off at the
 * edges.
 */
package com.igaworks.adbrix.cpe.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class BitmapBorderDrawable extends ShapeDrawable {

    public PaintFlagsDrawFilter drawFilter;
    /**
     * Created in the constructor from the fill paint while that paint had no shader, so the border
     * has no bitmap in it.
     */
    private final Paint borderPaint;
    private final Paint shapePaint;
    public Paint paint;
    private final int strokeWidth;
    public BitmapShader bitmapShader;
    public Bitmap bitmap;

    @Override
    public void onDraw (Shape shape, Canvas canvas, Paint paint){
        // The filter clears bitmap filtering and dithering and then sets anti-aliasing and bitmap
        // filtering. As a result, every paint used here draws smoothed and undithered.
        canvas.setDrawFilter(drawFilter);
        // shapePaint is the same object as paint, so the fill drawn next uses this shader. The
        // paint argument is ignored.
        this.paint.setShader(bitmapShader);
        // The clip's right and bottom are used as width and height, which matches the size only
        // when the clip starts at 0,0.
        shape.resize(canvas.getClipBounds().right,canvas.getClipBounds().bottom);
        shape.draw(canvas,shapePaint);
        Matrix matrix = new Matrix();
        // Example: a 100x50 clip with stroke 4 maps (0,0,100,50) onto (2,2,98,48). The stroke
        // centred on that edge then spans 0 to 4 from the border. With integer division, stroke 5
        // insets by 2.
        matrix.setRectToRect(
                new RectF(0,0,canvas.getClipBounds().right,canvas.getClipBounds().bottom),
                new RectF(strokeWidth/2,strokeWidth/2,canvas.getClipBounds().right-strokeWidth/2,canvas.getClipBounds().bottom-strokeWidth/2),
                Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
        shape.draw(canvas,borderPaint);
    }

    public BitmapBorderDrawable(Shape s, int color, int borderColor, int strokeWidth, Bitmap bitmap){
        super(s);
        this.strokeWidth = strokeWidth;
        this.drawFilter = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.bitmap = bitmap;
        this.bitmapShader = new BitmapShader(this.bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.paint.setDither(false);
        this.shapePaint = this.paint;
        this.borderPaint = new Paint(this.shapePaint);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(strokeWidth);
        this.borderPaint.setColor(borderColor);
    }

}
