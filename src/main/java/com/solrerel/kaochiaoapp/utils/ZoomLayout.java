package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solrerel.freelayout.FreeLayout;

/**
 * Pinch to zoom (1x to 4x) and drag to pan its first child, such as one ImageView. At 1x a
 * one-finger drag is left to the parent, so a pager or scroll view around it still swipes.
 */
public class ZoomLayout extends FreeLayout {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomLayout(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                moveChild(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        // A pinch, or a drag on a zoomed child, is taken from the child.
        return ev.getPointerCount() > 1 || (scale > 1f && ev.getActionMasked() == MotionEvent.ACTION_MOVE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || ev.getPointerCount() > 1);

        int index = 0;
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Continue from the finger that stays down, so the child does not jump.
            index = ev.getActionIndex() == 0 ? 1 : 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && scale > 1f) {
            moveChild(ev.getX() - lastX, ev.getY() - lastY);
        }
        lastX = ev.getX(index);
        lastY = ev.getY(index);
        return true;
    }

    /**
     * Applies the scale and shifts the child by dx, dy, kept so that no blank edge shows.
     */
    private void moveChild(float dx, float dy) {
        View child = getChildAt(0);
        if (child == null) return;
        float maxX = (scale - 1f) * child.getWidth() / 2f;
        float maxY = (scale - 1f) * child.getHeight() / 2f;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
        child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
    }
}
