// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper): shows the image
// fitted to the view with a crop window over it, first the whole image. One finger drags the edge
// or corner it lands on, or moves the window from inside it; with multi-touch, two fingers span
// the window. Guidelines ON draws the thirds inside the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's view, this one has no constructor that takes an AttributeSet, so it cannot
 * be inflated from a layout, and its setters and getCroppedImage are package-private rather than
 * public.
 */
public class CropImageView extends View {
    /**
     * The library's Guidelines enum also has OFF and ON_TOUCH; here a null value, as when the
     * extra is missing, draws no guidelines.
     */
    public enum Guidelines {
        ON
    }

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final RectF crop = new RectF();
    private final RectF shown = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Bitmap bitmap;
    private Guidelines guidelines;
    private boolean multiTouchEnabled;
    private boolean left, top, right, bottom, move;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts over the whole image here, while the library by default starts it
        // inset from the image's edges.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        requestLayout();
        invalidate();
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    Bitmap getCroppedImage() {
        int x = Math.round(crop.left), y = Math.round(crop.top);
        int width = Math.max(1, Math.min(Math.round(crop.width()), bitmap.getWidth() - x));
        int height = Math.max(1, Math.min(Math.round(crop.height()), bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.invert(inverse);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, matrix, null);
        matrix.mapRect(shown, crop);
        canvas.drawRect(0, 0, getWidth(), shown.top, dimPaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, dimPaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, dimPaint);
        canvas.drawRect(shown, linePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3, y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, linePaint);
                canvas.drawLine(shown.left, y, shown.right, y, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * density / matrix.mapRadius(1);
                left = Math.abs(p[0] - crop.left) < slop;
                right = !left && Math.abs(p[0] - crop.right) < slop;
                top = Math.abs(p[1] - crop.top) < slop;
                bottom = !top && Math.abs(p[1] - crop.bottom) < slop;
                move = !(left || right || top || bottom) && crop.contains(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two fingers here set the window to the rectangle between them, while in the
                // library multi-touch scales the window with a pinch.
                if (multiTouchEnabled && event.getPointerCount() > 1) {
                    float[] q = {event.getX(1), event.getY(1)};
                    inverse.mapPoints(q);
                    crop.set(Math.min(p[0], q[0]), Math.min(p[1], q[1]), Math.max(p[0], q[0]), Math.max(p[1], q[1]));
                    left = right = top = bottom = move = false;
                } else if (move) {
                    crop.offset(clamp(p[0] - lastX, -crop.left, bitmap.getWidth() - crop.right),
                            clamp(p[1] - lastY, -crop.top, bitmap.getHeight() - crop.bottom));
                } else {
                    if (left) crop.left = p[0];
                    if (right) crop.right = p[0];
                    if (top) crop.top = p[1];
                    if (bottom) crop.bottom = p[1];
                }
                keepInside();
                invalidate();
                break;
            default:
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    private void keepInside() {
        float min = Math.min(16 * density / matrix.mapRadius(1), Math.min(bitmap.getWidth(), bitmap.getHeight()));
        crop.left = clamp(crop.left, 0, bitmap.getWidth() - min);
        crop.top = clamp(crop.top, 0, bitmap.getHeight() - min);
        crop.right = clamp(crop.right, crop.left + min, bitmap.getWidth());
        crop.bottom = clamp(crop.bottom, crop.top + min, bitmap.getHeight());
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
