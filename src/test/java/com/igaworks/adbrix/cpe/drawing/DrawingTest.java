/*
 * Checks how TwoPaintShapeDrawable, BitmapBorderDrawable and ShaderLayout paint a canvas, by
 * reading back the paints that Robolectric's legacy canvas shadow recorded. Each drawable fills
 * the shape and then draws it again with a stroke, so index 0 of the path-paint history is the
 * fill and index 1 is the stroke. assertStroke checks the stroke half for both drawables. canvas()
 * and shape() give each check a fresh 20 by 10 bitmap canvas and a rounded rectangle with corner
 * radii of 3.
 */
package com.igaworks.adbrix.cpe.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's default graphics records what is drawn on a canvas instead of rendering it, and its
 * default paint is transparent, which ShapeDrawable.draw skips: the drawables' onDraw is called
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    private static Canvas canvas() {
        // The canvas is 20 by 10 pixels, and BitmapBorderDrawable sizes the shape to exactly these
        // numbers, as the width and height checks show.
        return new Canvas(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    }

    private static Shape shape() {
        // The eight radii are one x and y pair per corner; with a null inset and null inner radii
        // the shape is a solid rounded rectangle.
        return new RoundRectShape(new float[] {3, 3, 3, 3, 3, 3, 3, 3}, null, null);
    }

    @Test
    public void shapeDrawablesFillTheShapeWithTheirOwnPaints() {
        Canvas canvas = canvas();
        Shape shape = shape();
        // Blue fill, red stroke and stroke width 2, as the assertions below read them back.
        TwoPaintShapeDrawable twoPaint = new TwoPaintShapeDrawable(shape, Color.BLUE, Color.RED, 2, true);
        // onDraw is handed a fresh Paint, yet the recorded paints carry the drawable's own
        // colours, which shows it draws with its own paints.
        twoPaint.onDraw(shape, canvas, new Paint());
        Paint fill = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnPathPaint(0);
        assertEquals(Color.BLUE, fill.getColor());
        assertEquals(Paint.Style.FILL, fill.getStyle());
        assertNull(fill.getColorFilter());
        // The shape is drawn once more with the stroke paint, grey only there.
        assertStroke(canvas, Color.RED, 2f);
        assertTrue(((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnPathPaint(1).getColorFilter()
                instanceof ColorMatrixColorFilter);

        canvas = canvas();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shape = shape();
        BitmapBorderDrawable border = new BitmapBorderDrawable(shape, Color.WHITE, Color.BLACK, 4, bitmap);
        border.onDraw(shape, canvas, new Paint());
        // assertSame requires the very shader object the drawable holds, not merely an equal one.
        assertSame(border.bitmapShader, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnPathPaint(0).getShader());
        // The shape is sized to the canvas's clip.
        assertEquals(20f, shape.getWidth(), 0f);
        assertEquals(10f, shape.getHeight(), 0f);
        assertStroke(canvas, Color.BLACK, 4f);
    }

    /**
     * Requires exactly two path draws, fill then stroke, and checks the second one's colour,
     * STROKE style and width.
     */
    private static void assertStroke(Canvas canvas, int color, float width) {
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        assertEquals(2, shadow.getPathPaintHistoryCount());
        Paint stroke = shadow.getDrawnPathPaint(1);
        assertEquals(color, stroke.getColor());
        assertEquals(Paint.Style.STROKE, stroke.getStyle());
        assertEquals(width, stroke.getStrokeWidth(), 0f);
    }

    @Test
    public void shaderLayoutPaintsItsShaderOverTheCanvas() {
        ShaderLayout layout = new ShaderLayout(RuntimeEnvironment.getApplication());
        // The shader field is set directly, and onDraw is expected to paint with whatever object
        // it holds.
        layout.shader = new BitmapShader(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Canvas canvas = canvas();
        layout.onDraw(canvas);
        // The layout's drawing is recorded as a paint over the whole canvas rather than a path, so
        // it is read with getDrawnPaint.
        Paint paint = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnPaint();
        assertSame(layout.shader, paint.getShader());
        // Bitmap filtering on and dithering off are part of the expected paint set-up.
        assertTrue(paint.isFilterBitmap());
        assertFalse(paint.isDither());
    }
}
