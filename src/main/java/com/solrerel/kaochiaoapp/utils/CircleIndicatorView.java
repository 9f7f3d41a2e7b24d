/*
 * Draws its dots from pager state: setUpWithViewPager stores the pager, reads its current page and
 * adds a listener that updates selectPosition and redraws. The dot count is read from the pager's
 * adapter each time and is 0 without a pager or adapter. Setters that change the measured size
 * call requestLayout, colour and style setters only invalidate. autoScrollTask posts itself again
 * after each step, setAutoScoll removes any pending post before posting, so repeated calls keep a
 * single chain, and detaching cancels it.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled in the select colour. With
 * auto-scroll on, the pager moves to the next page every few seconds and wraps to the first.
 */
public class CircleIndicatorView extends View {

    /**
     * Border draws the other pages' dots as rings; unset, they are filled.
     */
    public enum FillMode {Border}

    /**
     * Milliseconds between automatic page changes.
     */
    private static final long AUTO_SCROLL_DELAY = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius, borderWidth, selectColor, dotNormalColor, space;
    private FillMode fillMode;
    private boolean enableClickSwitch, autoScroll;
    private ViewPager viewPager;
    /**
     * Index of the dot drawn in selectColor.
     */
    private int selectPosition;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            // Stops by itself while there is no pager or only one page; setUpWithViewPager and
            // setAutoScoll start it again.
            if (!autoScroll || count < 2) return;
            // Wraps with modulo: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public CircleIndicatorView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setDotNormalColor(int dotNormalColor) {
        this.dotNormalColor = dotNormalColor;
        invalidate();
    }

    public void setSpace(int space) {
        this.space = space;
        requestLayout();
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        invalidate();
    }

    public void setEnableClickSwitch(boolean enableClickSwitch) {
        this.enableClickSwitch = enableClickSwitch;
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Read now so the right dot is filled before the first page change.
        selectPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
        // Re-applies the stored flag, so auto-scroll turned on before a pager was attached starts
        // now.
        setAutoScoll(autoScroll);
    }

    public void setAutoScoll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Removing first keeps at most one post pending.
        removeCallbacks(autoScrollTask);
        if (autoScroll) postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * Left edge of the first dot; the row of dots is centred in the view.
     */
    private int getStartX() {
        int count = getCount();
        // Centres on the full width, padding not counted: width 200, 3 dots of radius 10, space 20
        // gives (200 - 60 - 40) / 2 = 50.
        return (getWidth() - count * 2 * radius - Math.max(0, count - 1) * space) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Wants the dots, the gaps between them and the padding; resolveSize then fits that to the
        // parent's limits. 3 dots of radius 10 with space 20 ask for 100 plus padding.
        int width = count * 2 * radius + Math.max(0, count - 1) * space + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = getStartX();
        float cy = getHeight() / 2f;
        for (int i = 0; i < getCount(); i++) {
            // Centre steps by one diameter plus space: with startX 50, radius 10, space 20, dot 1
            // is at 50 + 10 + 40 = 100.
            float cx = startX + radius + i * (2 * radius + space);
            // The selected dot is always filled; other dots are filled unless fillMode is Border.
            if (i == selectPosition || fillMode != FillMode.Border) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(i == selectPosition ? selectColor : dotNormalColor);
                canvas.drawCircle(cx, cy, radius, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(dotNormalColor);
                // The stroke is centred on the circle, so shrinking the radius by half the stroke
                // keeps the ring's outer edge at radius.
                canvas.drawCircle(cx, cy, radius - borderWidth / 2f, paint);
            }
        }
    }

    /**
     * With click switching on, tapping a dot shows its page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableClickSwitch || getCount() == 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Each dot owns its diameter plus the following gap: startX 50, radius 10, space 20, a
            // tap at x 95 gives 45 / 40 = 1.1, so dot 1. A tap in a gap goes to the dot on its
            // left.
            int index = (int) ((event.getX() - getStartX()) / (2 * radius + space));
            // The cast truncates toward zero, so a tap just left of the first dot would give 0;
            // the x check rejects it.
            if (event.getX() >= getStartX() && index < getCount()) viewPager.setCurrentItem(index);
        }
        // Returning true for every event is what lets the view receive the ACTION_UP after its
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending step from running after the view leaves the window.
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
