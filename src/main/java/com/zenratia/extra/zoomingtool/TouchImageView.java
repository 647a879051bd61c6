package com.zenratia.extra.zoomingtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is zoomed with two fingers (1x fitted to 3x) and dragged with one when
 * zoomed. The picture starts fitted and centred, and is never dragged away from the view's edges.
 */
public class TouchImageView extends ImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    private final Matrix matrix = new Matrix();
    /**
     * This scratch array for Matrix.getValues is reused to avoid an allocation on every touch.
     */
    private final float[] m = new float[9];
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener touchImageViewListener;
    /** Zoom relative to the fitted picture: 1 when fitted. */
    private float normalizedScale = 1f;
    private int viewWidth, viewHeight;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new picture always starts fitted, at zoom 1.
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // A size change refits the picture, dropping any zoom and pan.
        fitImageToView();
    }

    /** True when there is a picture with a size and the view has been laid out. */
    private boolean hasPicture() {
        Drawable d = getDrawable();
        // Every matrix computation runs behind this check, so none divides by a zero picture or
        // view size.
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0;
    }

    /** Scales and centres the picture to fit the view (fit-center) and resets the zoom to 1. */
    private void fitImageToView() {
        normalizedScale = 1f;
        matrix.reset();
        if (hasPicture()) {
            Drawable d = getDrawable();
            // Example: a 4000x3000 picture in a 1080x1920 view gives scale = min(0.27, 0.64) =
            // 0.27. That is 1080x810, shifted down by (1920 - 810) / 2 = 555.
            float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(),
                    (float) viewHeight / d.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2,
                    (viewHeight - d.getIntrinsicHeight() * scale) / 2);
        }
        setImageMatrix(matrix);
    }

    /** Moves the picture back so it covers the view where it is larger, and is centred where not. */
    private void fixTranslation() {
        Drawable d = getDrawable();
        matrix.getValues(m);
        float fixX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, d.getIntrinsicWidth() * m[Matrix.MSCALE_X]);
        float fixY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, d.getIntrinsicHeight() * m[Matrix.MSCALE_Y]);
        matrix.postTranslate(fixX, fixY);
    }

    /**
     * Returns the shift that brings trans into range. Content smaller than the view only allows
     * the centred offset. Larger content may go from viewSize - contentSize up to 0. Example: view
     * 1000, content 1500 and trans -600 give a range of -500..0, so the shift is 100.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float min, max;
        if (contentSize <= viewSize) {
            min = max = (viewSize - contentSize) / 2;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (trans < min)
            return min - trans;
        if (trans > max)
            return max - trans;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasPicture())
            return super.onTouchEvent(event);
        // The detector must see every event, including drag events, to track a pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch there is no drag, but last still updates, so the drag resumes
                // without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                    if (touchImageViewListener != null)
                        touchImageViewListener.onMove();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // continue the drag from the finger that stays down, without a jump
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is clamped to 1..3, and factor is the step actually applied. Example: at
            // 2.8, a pinch of 1.2 gives 3.0 and a factor of 3 / 2.8 ≈ 1.07.
            float newScale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, normalizedScale * detector.getScaleFactor()));
            float factor = newScale / normalizedScale;
            normalizedScale = newScale;
            // Scaling about the focus point keeps the spot between the fingers in place before the
            // edges are fixed.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(matrix);
            if (touchImageViewListener != null)
                touchImageViewListener.onMove();
            return true;
        }
    }

    /** Zoom relative to the fitted picture: 1 when fitted, up to 3. */
    public float getCurrentZoom() {
        return normalizedScale;
    }

    public boolean isZoomed() {
        // An exact compare works because fitting sets 1f and a pinch clamped at MIN_ZOOM gives
        // exactly 1f.
        return normalizedScale != 1f;
    }

    /**
     * The part of the picture shown, relative to the picture (0..1 on both axes). Without a
     * picture it is the whole picture.
     */
    public RectF getZoomedRect() {
        RectF rect = new RectF(0, 0, 1, 1);
        if (!hasPicture())
            return rect;
        Drawable d = getDrawable();
        matrix.getValues(m);
        float w = d.getIntrinsicWidth() * m[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * m[Matrix.MSCALE_Y];
        // Example: with a scaled width of 2000, a view width of 1000 and a translation of -500,
        // left is 0.25 and right is 0.75.
        float left = -m[Matrix.MTRANS_X] / w;
        float top = -m[Matrix.MTRANS_Y] / h;
        // Intersect clips to 0..1, so a centred picture smaller than the view reports the whole
        // picture.
        rect.intersect(left, top, left + viewWidth / w, top + viewHeight / h);
        return rect;
    }

    /** The centre of the part shown, relative to the picture (0..1); (0.5, 0.5) when fitted. */
    public PointF getScrollPosition() {
        RectF rect = getZoomedRect();
        return new PointF(rect.centerX(), rect.centerY());
    }
}
