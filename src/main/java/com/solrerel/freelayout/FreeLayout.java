/*
 * Builds Android view trees from sizes given in a design grid, turning design values into screen
 * pixels by the ratio defaultSize / picSize that setPicSize derives from the display metrics. The
 * constructor sets that ratio to the screen width over 1080 design units. The addFree* methods
 * give the view a generated id, create fresh layout params from the raw values, replace explicit
 * sizes with scaled pixels and attach the view; the RelativeLayout variants also apply rules. The
 * setFree* methods redo the same sizing on views already in the tree. The spacer-based variants
 * record each view's spacer in a map, so a later setFreeView call can resize that spacer instead
 * of adding another. The text and edit helpers pass sizes on to FreeTextView and FreeEditText.
 */
package com.solrerel.freelayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import java.util.HashMap;


public class FreeLayout extends RelativeLayout {

    /**
     * Screen height divided by screen width, recomputed by setPicSize; for example, 1920/1080
     * gives about 1.78.
     */
    protected float scale;
    protected Context mContext;
    /**
     * Display metrics captured by the last setPicSize call; later display changes are not seen
     * until it is called again.
     */
    protected DisplayMetrics dm;
    protected int monitorWidth;
    protected int monitorHeight;
    /**
     * Design-grid length along the stretch axis and the divisor of every scaling formula, so it
     * must not be zero.
     */
    protected int picSize = 1080;// design Size
    /**
     * Screen length in pixels along the chosen stretch axis (width for TO_WIDTH, height for
     * TO_HEIGHT); the numerator of the design-to-pixel ratio.
     */
    protected int defaultSize;
    /**
     * Filled from getHeight in onSizeChanged; zero until the first size change.
     */
    protected int layoutHeight;
    protected int layoutWidth;

    /**
     * Stretch types for setPicSize: scale against the screen width or the screen height. Any other
     * value leaves defaultSize and picSize as they were.
     */
    public static final int TO_WIDTH = 0x1000;
    public static final int TO_HEIGHT = 0x1001;
    /**
     * Same values as the platform's MATCH_PARENT (-1) and WRAP_CONTENT (-2); the sizing code
     * passes these through unscaled.
     */
    public static final int MP = -1, FILL_PARENT = -1;
    public static final int WC = -2, WRAP_CONTENT = -2;

    /**
     * Links a child view to the blank spacer placed above and left of it by the five-int
     * addFreeView or setFreeView.
     */
    private HashMap<View, View> map = new HashMap<View, View>();


    /**
     * mContext must be set before setPicSize, because setPicSize reads the window service from it;
     * after this call the ratio is screen width / 1080.
     */
    public FreeLayout(final Context context) {
        super(context);
        this.mContext = context;
        setPicSize(1080, 1920, TO_WIDTH);
    }


    /**
     * getIdentifier returns 0 when the framework dimen is absent, so the method then returns 0
     * instead of calling getDimensionPixelSize with an invalid id.
     */
    public int GetStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Example: a 720x1280 screen with setPicSize(1080, 1920, TO_HEIGHT) gives defaultSize 1280 and
     * picSize 1920, so 300 design units become 300*1280/1920 = 200 pixels. Views already sized
     * keep their old pixels; only later sizing calls use the new ratio.
     */
    public void setPicSize(int width, int height, int stretchType) {

        WindowManager TmpWM = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        TmpWM.getDefaultDisplay().getMetrics(dm);
        monitorWidth = dm.widthPixels;
        monitorHeight = dm.heightPixels;

        scale = (float) monitorHeight / monitorWidth;

        if (stretchType == TO_WIDTH) {
            defaultSize = monitorWidth;
            picSize = width;
        } else if (stretchType == TO_HEIGHT) {
            defaultSize = monitorHeight;
            picSize = height;
        }

    }

    public int getDefaultSize() {
        return defaultSize;
    }

    /**
     * Edits existing params in place, keeping their subclass and rules; plain
     * ViewGroup.LayoutParams are installed only when none exist yet. No layout is requested here.
     * The next three methods follow the same pattern for the other width and height pairs.
     */
    public void setFreeLayoutWW() {
        if (getLayoutParams() != null) {
            getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFreeLayoutWF() {
        if (getLayoutParams() != null) {
            getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setFreeLayoutFW() {
        if (getLayoutParams() != null) {
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFreeLayoutFF() {
        if (getLayoutParams() != null) {
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Convenience overloads: each forwards to the eight-argument addFreeView with null for the
     * rule arrays and anchors it does not take.
     */
    public <T extends View> T addFreeView(T view, int X, int Y) {
        return addFreeView(view, X, Y, null, null, null, null, null);

    }

    public <T extends View> T addFreeView(T view, int X, int Y, int[] rules) {
        return addFreeView(view, X, Y, rules, null, null, null, null);
    }

    public <T extends View> T addFreeView(T view, int X, int Y, View baseView, int[] toBase) {
        return addFreeView(view, X, Y, null, baseView, toBase, null, null);
    }

    public <T extends View> T addFreeView(T view, int X, int Y, int[] rules, View baseView, int[] toBase) {
        return addFreeView(view, X, Y, rules, baseView, toBase, null, null);
    }

    public <T extends View> T addFreeView(T view, int X, int Y, View baseView, int[] toBase, View baseView2, int[] toBase2) {
        return addFreeView(view, X, Y, null, baseView, toBase, baseView2, toBase2);
    }

    /**
     * The fresh generated id lets later views anchor to this one. Params are built from the raw
     * values so the -1/-2 sentinels carry over, and only explicit sizes are then overwritten with
     * scaled pixels. Rules in the rules array take no anchor (such as ALIGN_PARENT_TOP). Verbs in
     * toBase and toBase2 are tied to baseView and baseView2 by id, so those anchors need ids, as
     * views added here have. An anchor array is skipped when its view is null, and the reverse.
     */
    public <T extends View> T addFreeView(T view, int X, int Y, int[] rules, View baseView, int[] toBase, View baseView2, int[] toBase2) {
        view.setId(ViewCompat.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(X, Y);
        view.setLayoutParams(layoutParams);
        int i = 0;
        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            // The multiply and divide are integer operations, so the quotient is truncated before
            // 0.5f is added. Example with width 720 and picSize 1080: 100*720/1080 = 66, and
            // (int)66.5 = 66. Negative values other than -1 and -2 are scaled like any other size.
            X = (int) (X * defaultSize / picSize + 0.5f);
            view.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            view.getLayoutParams().height = Y;
        }

        if (rules != null) {
            for (i = 0; i < rules.length; i++) {
                ((LayoutParams) view.getLayoutParams()).addRule(rules[i]);
            }
        }
        if (toBase != null && baseView != null) {
            for (i = 0; i < toBase.length; i++) {
                ((LayoutParams) view.getLayoutParams()).addRule(toBase[i], baseView.getId());
            }
        }
        if (toBase2 != null && baseView2 != null) {
            for (i = 0; i < toBase2.length; i++) {
                ((LayoutParams) view.getLayoutParams()).addRule(toBase2[i], baseView2.getId());
            }
        }

        // Attached only after all rules are set, so the view joins the layout with complete
        // params.
        addView(view);
        return view;
    }

    /*
     * This Function Adds a view after a blank space view:
     *  X1, Y1 set the size of the space view
     *  X, Y set the size of the view, placed below and right of the space view
     */
    public <T extends View> T addFreeView(T view, int X1, int Y1, int X, int Y) {

        // The spacer gets no rules, so it sits at this layout's top-left corner. Placing the view
        // below and right of it offsets the view by the spacer's scaled size.
        View canVas = new View(mContext);
        canVas.setId(ViewCompat.generateViewId());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (X1 * defaultSize / picSize + 0.5f), (int) (Y1 * defaultSize / picSize + 0.5f));

        canVas.setLayoutParams(layoutParams1);
        addView(canVas);

        view.setId(ViewCompat.generateViewId());
        // Recorded so that setFreeView(view, X1, Y1, X, Y) can later resize this spacer rather
        // than add a second one.
        map.put(view, canVas);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(X, Y);
        view.setLayoutParams(layoutParams);

        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            view.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            view.getLayoutParams().height = Y;
        }

        ((LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.BELOW, canVas.getId()); //加在canVas下面
        ((LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, canVas.getId());

        addView(view);

        return view;
    }

    /**
     * The view goes into parentView, not into this layout, but the size ratio still comes from
     * this FreeLayout.
     */
    public <T extends View> T addFreeLinearView(LinearLayout parentView, T view, int X, int Y) {
        return addFreeLinearView(parentView, view, X, Y, -1);
    }

    public <T extends View> T addFreeLinearView(LinearLayout parentView, T view, int X, int Y, float weight) {

        view.setId(ViewCompat.generateViewId());
        LinearLayout.LayoutParams layoutParams = null;

        // Only a weight of exactly -1 selects the two-argument constructor, leaving the default
        // weight of zero; any other value, including 0, is passed through.
        if (weight != -1)
            layoutParams = new LinearLayout.LayoutParams(X, Y, weight);
        else
            layoutParams = new LinearLayout.LayoutParams(X, Y);

        view.setLayoutParams(layoutParams);
        // The MATCH_PARENT and WRAP_CONTENT read here are the shared ViewGroup constants, so the
        // check also holds for linear params.
        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            view.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            view.getLayoutParams().height = Y;
        }

        parentView.addView(view);
        return view;
    }

    /**
     * The given FreeLayout is placed in a new LinearLayout inside a new ScrollView. That
     * ScrollView is added to this layout with no rules or id, so it sits at the top-left. All
     * three get the same scaled size, and the passed view is returned.
     */
    public FreeLayout addFreeScrollView(FreeLayout view, int X, int Y) {
        view.setId(ViewCompat.generateViewId());
        view.setLayoutParams(new RelativeLayout.LayoutParams(X, Y));

        LinearLayout freeLayoutScro = new LinearLayout(mContext);
        freeLayoutScro.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));

        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));
        // On each touch event, clears focus from the focused descendant and returns false, so
        // ScrollView's own touch handling still runs and scrolling goes ahead.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.clearFocus();
                return false;
            }
        });

        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().width = X;
            freeLayoutScro.getLayoutParams().width = X;
            view.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().height = Y;
            freeLayoutScro.getLayoutParams().height = Y;
            view.getLayoutParams().height = Y;
        }
        // Assembled from the inside out: the view into the LinearLayout, that into the ScrollView
        // (which accepts only one direct child), then the ScrollView into this layout.
        freeLayoutScro.addView(view);
        scrollView.addView(freeLayoutScro);
        addView(scrollView);

        return view;
    }

    /**
     * Builds the inner FreeLayout itself and wraps it in the caller's ScrollView. That ScrollView
     * must have no child and no parent yet, since both addView calls below need this. The returned
     * FreeLayout is the one to fill. Unlike the other overload, no focus-clearing touch listener
     * is attached.
     */
    public FreeLayout addFreeScrollView(ScrollView scrollView, int X, int Y) {
        // The inner FreeLayout runs its own constructor, so it uses the width/1080 ratio whatever
        // setPicSize was called on this layout.
        FreeLayout freeScroView = new FreeLayout(scrollView.getContext());
        freeScroView.setId(ViewCompat.generateViewId());
        freeScroView.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));

        LinearLayout freeLayoutScro = new LinearLayout(mContext);
        freeLayoutScro.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));


        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));


        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().width = X;
            freeLayoutScro.getLayoutParams().width = X;
            freeScroView.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().height = Y;
            freeLayoutScro.getLayoutParams().height = Y;
            freeScroView.getLayoutParams().height = Y;
        }

        freeLayoutScro.addView(freeScroView);
        scrollView.addView(freeLayoutScro);
        addView(scrollView);

        return freeScroView;
    }

    /**
     * Horizontal form of addFreeScrollView: the LinearLayout is set to HORIZONTAL, the wrapper is
     * a HorizontalScrollView, and no touch listener is attached.
     */
    public FreeLayout addFreeHorizontalScrollView(FreeLayout view, int X, int Y) {
        view.setId(ViewCompat.generateViewId());
        view.setLayoutParams(new RelativeLayout.LayoutParams(X, Y));
        LinearLayout freeLayoutScro = new LinearLayout(mContext);
        freeLayoutScro.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));
        freeLayoutScro.setOrientation(LinearLayout.HORIZONTAL);

        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));

        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().width = X;
            freeLayoutScro.getLayoutParams().width = X;
            view.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().height = Y;
            freeLayoutScro.getLayoutParams().height = Y;
            view.getLayoutParams().height = Y;
        }

        freeLayoutScro.addView(view);
        scrollView.addView(freeLayoutScro);
        addView(scrollView);

        return view;
    }

    /**
     * Horizontal form of the ScrollView-taking overload; the caller's HorizontalScrollView must be
     * empty and detached.
     */
    public FreeLayout addFreeHorizontalScrollView(HorizontalScrollView scrollView, int X, int Y) {
        FreeLayout freeScroView = new FreeLayout(scrollView.getContext());
        freeScroView.setId(ViewCompat.generateViewId());
        freeScroView.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));

        LinearLayout freeLayoutScro = new LinearLayout(mContext);
        freeLayoutScro.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));
        freeLayoutScro.setOrientation(LinearLayout.HORIZONTAL);

        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                X, Y));

        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().width = X;
            freeLayoutScro.getLayoutParams().width = X;
            freeScroView.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            scrollView.getLayoutParams().height = Y;
            freeLayoutScro.getLayoutParams().height = Y;
            freeScroView.getLayoutParams().height = Y;
        }

        freeLayoutScro.addView(freeScroView);
        scrollView.addView(freeLayoutScro);
        addView(scrollView);

        return freeScroView;
    }


    /**
     * Overloads forward to the eight-argument setFreeView with null for what they omit.
     */
    public void setFreeView(View view, int X, int Y) {
        setFreeView(view, X, Y, null, null, null, null, null);
    }

    public void setFreeView(View view, int X, int Y, int[] rules) {

        setFreeView(view, X, Y, rules, null, null, null, null);

    }

    public void setFreeView(View view, int X, int Y, int[] rules, View baseView, int[] toBase) {
        setFreeView(view, X, Y, rules, baseView, toBase, null, null);
    }

    public void setFreeView(View view, int X, int Y, View baseView, int[] toBase) {
        setFreeView(view, X, Y, null, baseView, toBase, null, null);
    }

    public void setFreeView(View view, int X, int Y, View baseView, int[] toBase, View baseView2, int[] toBase2) {
        setFreeView(view, X, Y, null, baseView, toBase, baseView2, toBase2);
    }

    /**
     * Fresh params replace the view's old ones, so earlier rules and margins are lost; the view's
     * id is left unchanged. Rules and anchors follow the same null handling as in addFreeView.
     */
    public void setFreeView(View view, int X, int Y, int[] rules, View baseView, int[] toBase, View baseView2, int[] toBase2) {

        if (view == null)
            return;
        int i = 0;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(X, Y);
        view.setLayoutParams(layoutParams);

        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            view.getLayoutParams().width = X;
        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            view.getLayoutParams().height = Y;
        }

        if (rules != null) {
            for (i = 0; i < rules.length; i++) {
                ((LayoutParams) view.getLayoutParams()).addRule(rules[i]);
            }
        }
        if (toBase != null && baseView != null) {
            for (i = 0; i < toBase.length; i++) {
                ((LayoutParams) view.getLayoutParams()).addRule(toBase[i], baseView.getId());
            }
        }
        if (toBase2 != null && baseView2 != null) {
            for (i = 0; i < toBase2.length; i++) {
                ((LayoutParams) view.getLayoutParams()).addRule(toBase2[i], baseView2.getId());
            }
        }
        // setLayoutParams ran before the in-place edits, so a layout pass is requested again once
        // the sizes and rules are final.
        requestLayout();
    }


    /*	X, Y is the size of the view;
     * 	X1, Y1 is the size of a blank view above and left of the view
     * */
    public void setFreeView(View view, int X1, int Y1, int X, int Y) {

        if (view == null)
            return;

        // The view must already be a child of a FreeLayout: the parent is cast without a check.
        // The spacer lookup uses that parent's map, which may belong to a FreeLayout other than
        // this one, while the sizes use this instance's ratio.
        FreeLayout parentFree = (FreeLayout) view.getParent();
        View canVas = parentFree.map.get(view);
        // On the first call for this view, the spacer is inserted at the view's child index, just
        // before it in child order. If the view is not found, the spacer goes to index 0.
        if (canVas == null) {
            canVas = new View(mContext);

            canVas.setId(ViewCompat.generateViewId());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (X1 * defaultSize / picSize + 0.5f), (int) (Y1 * defaultSize / picSize + 0.5f));
            canVas.setLayoutParams(layoutParams);

            int i, childIndex;
            childIndex = 0;
            for (i = 0; i < parentFree.getChildCount(); i++) {// Get child view index
                if (parentFree.getChildAt(i).equals(view)) {
                    childIndex = i;
                    break;
                }
            }
            parentFree.addView(canVas, childIndex);
            parentFree.map.put(view, canVas); //记录 view 、 canVas的关系
        } else {
            canVas.getLayoutParams().width = (int) (X1 * defaultSize / picSize + 0.5f);
            canVas.getLayoutParams().height = (int) (Y1 * defaultSize / picSize + 0.5f);
        }


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(X, Y);
        view.setLayoutParams(layoutParams);

        view.getLayoutParams().width = X;
        view.getLayoutParams().height = Y;
        if (X != LayoutParams.MATCH_PARENT && X != LayoutParams.WRAP_CONTENT) {
            X = (int) (X * defaultSize / picSize + 0.5f);
            view.getLayoutParams().width = X;

        }
        if (Y != LayoutParams.MATCH_PARENT && Y != LayoutParams.WRAP_CONTENT) {
            Y = (int) (Y * defaultSize / picSize + 0.5f);
            view.getLayoutParams().height = Y;
        }

        ((LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.BELOW, canVas.getId()); //加在canVas下面
        ((LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, canVas.getId());

        requestLayout();
    }

    /**
     * The cast requires RelativeLayout params, such as those installed by addFreeView and
     * setFreeView. Each margin uses the same truncating scale; for example, 30 at a 720/1080 ratio
     * gives 20. No layout is requested.
     */
    public void setMargin(View view, int L, int T, int R, int B) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams())
                .setMargins((int) (L * defaultSize / picSize + 0.5f),
                        (int) (T * defaultSize / picSize + 0.5f),
                        (int) (R * defaultSize / picSize + 0.5f),
                        (int) (B * defaultSize / picSize + 0.5f));
    }

    /**
     * Takes an extra View argument, so it pads that view, not this layout, using scaled design
     * values.
     */
    public void setPadding(View view, int L, int T, int R, int B) {
        view.setPadding((int) (L * defaultSize / picSize + 0.5f),
                (int) (T * defaultSize / picSize + 0.5f),
                (int) (R * defaultSize / picSize + 0.5f),
                (int) (B * defaultSize / picSize + 0.5f));
    }

    // 扩展功能的代码区域

    public interface OnSizedChangedListener {
        /**
         * Receives the new width and height first, then the old ones, in the order onSizeChanged
         * passes them.
         */
        public void onSizedChanged(int nW, int nH, int oW, int oH);
    }

    /**
     * Holds one listener at a time; a new one replaces the old, and null turns the callback off.
     */
    private OnSizedChangedListener mOnSizedChangedListener;

    public void setOnSizedChangedListener(OnSizedChangedListener listener) {
        mOnSizedChangedListener = listener;
    }

    /**
     * layoutWidth and layoutHeight are updated before the listener runs, so code triggered by the
     * callback sees the new values.
     */
    @Override
    protected void onSizeChanged(int nW, int nH, int oW, int oH) {
        super.onSizeChanged(nW, nH, oW, oH);
        layoutWidth = getWidth();
        layoutHeight = getHeight();
        if (null != mOnSizedChangedListener) {
            mOnSizedChangedListener.onSizedChanged(nW, nH, oW, oH);
        }
    }

    /**
     * Padding is set to 0. Style goes to setTypeface with a null typeface, so it applies to the
     * default one.
     */
    public void setFreeText(FreeTextView tv, int gravity, int size,
                            int textColor, String Text, int Style) {
        /*
         *	交验text中，文字字符等需要控制统一，统一字体设置
         */
        // 计算方法,由于系统定的方法字体是乘以1.3倍指，需要除以1.3否则就会出界
        tv.setTextSizeFitSp(size);
        tv.setGravity(gravity);
        tv.setTextColor(textColor);
        tv.setPadding(0, 0, 0, 0);
        tv.setText(Text);
        tv.setTypeface(null, Style);
    }

    /**
     * Same as the six-argument form except for the typeface call, so the current style is kept.
     */
    public void setFreeText(FreeTextView tv, int gravity, int size,
                            int textColor, String Text) {
        tv.setTextSizeFitSp(size);
        tv.setGravity(gravity);
        tv.setTextColor(textColor);
        tv.setPadding(0, 0, 0, 0);
        tv.setText(Text);
    }

    /**
     * Takes background, size and color in that order; the next overload takes gravity first and
     * background last, so swapped ints still compile. Only this form also zeroes the padding.
     */
    public void setFreeEdit(FreeEditText edt, int background, int size, int textColor) {
        edt.setTextSizeFitSp(size);
        edt.setBackgroundResource(background);
        edt.setTextColor(textColor);
        edt.setPadding(0, 0, 0, 0);
    }

    /*
     * 	   size Font Size
     * 	   textColor Edit text Color
     * 	   background Edit text background Drawable
     * 	   gravity Text Gravity
     */
    public void setFreeEdit(FreeEditText edt, int gravity, int size, int textColor, int background) {
        edt.setTextSizeFitSp(size);
        edt.setGravity(gravity);
        edt.setTextColor(textColor);
        edt.setBackgroundResource(background);
    }

    /**
     * Adds an input type to the gravity form; padding is left unchanged.
     */
    public void setFreeEdit(FreeEditText edt, int gravity, int size, int textColor, int background, int inputType) {
        edt.setTextSizeFitSp(size);
        edt.setGravity(gravity);
        edt.setTextColor(textColor);
        edt.setBackgroundResource(background);
        edt.setInputType(inputType);
    }

    /**
     * Sets up a search field: background, text and hint colors, a hint sized through
     * FreeEditText.setFreeHint, the text size, the search IME action and a URI text input type.
     */
    public void setFreeEdit(FreeEditText edt, int backGround, int textColor, int textSize, int hintColor, String hintString, int hintStringSize) {
        edt.setBackgroundResource(backGround);
        edt.setTextColor(textColor);
        edt.setHintTextColor(hintColor);
        edt.setFreeHint(hintString, hintStringSize);
        edt.setTextSizeFitSp(textSize);
        edt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_URI);
    }

    /**
     * Scales by the current screen width over a fixed 1080, regardless of picSize and stretch
     * type. Example: 50 at width 720 gives 36000/1080 = 33, and (int)33.5 = 33.
     */
    public int getResValue(int value) {//获取本地资源分辨率 的实际宽度
        int Width = mContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (value * Width / 1080 + 0.5f);
    }


}
