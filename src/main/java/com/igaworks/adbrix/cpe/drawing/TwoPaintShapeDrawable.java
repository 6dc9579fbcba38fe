/*
 * Draws its shape twice: filled with fillColor, then outlined with strokeColor at strokeWidth.
 * Both paints start as copies of the drawable's own paint, and the paint passed to onDraw is not
 * used. With desaturate, only the outline paint gets a zero-saturation colour filter, so the
 * outline draws in gray while the fill keeps its colour.
 */
package com.igaworks.adbrix.cpe.drawing;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class TwoPaintShapeDrawable extends ShapeDrawable {
	private final Paint fillPaint;
	private final Paint strokePaint;
	private final int strokeWidth;

	public TwoPaintShapeDrawable(Shape s, int fillColor, int strokeColor, int strokeWidth) {
		this(s, fillColor, strokeColor, strokeWidth, false);
	}

	public TwoPaintShapeDrawable(Shape s, int fillColor, int strokeColor, int strokeWidth,
			boolean desaturate) {
		super(s);
		this.strokeWidth = strokeWidth;
		// Copying the base paint keeps its flags, such as anti-aliasing, before the fill style and
		// colour are set.
		fillPaint = new Paint(getPaint());
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
		strokePaint = new Paint(getPaint());
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		if(desaturate) {
			ColorMatrix colorMatrix = new ColorMatrix();
			// A saturation of 0 turns every colour drawn with the outline paint into gray.
			colorMatrix.setSaturation(0);
			strokePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
	}

	@Override
	public void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, fillPaint);
		Matrix m = new Matrix();
		// The source and target rects are the same clip bounds, so the matrix maps the clip area
		// onto itself before the outline is drawn.
		m.setRectToRect(new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom), new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom), Matrix.ScaleToFit.FILL);
		canvas.concat(m);
		shape.draw(canvas, strokePaint);
	}
}
