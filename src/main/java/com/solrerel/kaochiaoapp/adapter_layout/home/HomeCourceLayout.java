/*
 * Builds a three-by-three grid of course tiles. A vertical LinearLayout holds three horizontal
 * rows, and each row holds three FreeLayout tiles. Every tile has its own background, a 100 by 100
 * icon at the top, a bold course line below the icon and a bold school line below that; both lines
 * stay empty until the caller fills them. Tiles 1 to 3 form the top row, 4 to 6 the middle and 7
 * to 9 the bottom. Only the tiles and their two text views are exposed as fields, while the row
 * layouts stay local.
 */
package com.solrerel.kaochiaoapp.adapter_layout.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class HomeCourceLayout extends FreeLayout {
    /**
     * Tile containers, numbered row by row and left to right within each row.
     */
    public FreeLayout freeLayout1, freeLayout2, freeLayout3, freeLayout4, freeLayout5,
            freeLayout6, freeLayout7, freeLayout8, freeLayout9;
    /**
     * First text line of each tile, numbered like the tiles and placed BELOW that tile's icon.
     */
    public FreeTextView freeTextView1, freeTextView2, freeTextView3, freeTextView4, freeTextView5,
            freeTextView6, freeTextView7, freeTextView8, freeTextView9;
    /**
     * Second text line of each tile, placed BELOW the matching freeTextView.
     */
    public FreeTextView tvSchool1, tvSchool2, tvSchool3, tvSchool4, tvSchool5, tvSchool6, tvSchool7, tvSchool8, tvSchool9;

    public HomeCourceLayout(Context context) {
        super(context);
        setFreeLayoutFF();

        LinearLayout mainLayout = addFreeView(new LinearLayout(context), MP, MP, null);
        // mainLayout fills this layout (MP by MP), so its height is what the three rows share.
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Shared by every tile so each one takes an equal share of its row
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // These margins go straight onto Android LayoutParams, which take pixels. Each tile
        // therefore has 12 pixels on every side and 24 between neighbours. Because all nine tiles
        // use this one object, a later change to it reaches every tile.
        params.setMargins(12, 12, 12, 12);

        // Top row. Its tiles use the shared params, where width MATCH_PARENT with weight 1 on all
        // three splits the row into thirds. A 720-wide row gives each tile a 240 slot, or 216 of
        // width after its two 12 side margins.
        LinearLayout layout1 = new LinearLayout(context);
        layout1.setOrientation(LinearLayout.HORIZONTAL);


        // Tiles appear left to right in the order they are added to their row.
        freeLayout1 = new FreeLayout(context);
        freeLayout1.setBackgroundResource(R.drawable.home_course1_1);
        layout1.addView(freeLayout1, params);
        // The icon is pinned to the tile's top and centred across it, with 20 above and 20 below;
        // the lower 20 is the gap before the course text.
        ImageView icon1 = freeLayout1.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon1.setImageResource(R.drawable.cource1);
        setMargin(icon1, 0, 20, 0, 20);
        // MP wide so the centred text spans the tile, and BELOW icon1 stacks it under the icon.
        freeTextView1 = freeLayout1.addFreeView(new FreeTextView(context), MP, WC, null, icon1, new int[]{BELOW});
        setFreeText(freeTextView1, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        // Set after setFreeText, so this dark grey replaces the black passed there; the school
        // line gets a lighter grey the same way.
        freeTextView1.setTextColor(Color.parseColor("#1A1A1A"));
        // Placed BELOW freeTextView1, so a course name that wraps onto more lines pushes the
        // school line down.
        tvSchool1 = freeLayout1.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView1, new int[]{BELOW});
        setFreeText(tvSchool1, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool1.setTextColor(Color.parseColor("#606060"));

        // Second tile of the top row, built the same way as the first with its own background and
        // icon.
        freeLayout2 = new FreeLayout(context);
        freeLayout2.setBackgroundResource(R.drawable.home_course1_2);
        layout1.addView(freeLayout2, params);
        ImageView icon2 = freeLayout2.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon2.setImageResource(R.drawable.cource2);
        setMargin(icon2, 0, 20, 0, 20);
        freeTextView2 = freeLayout2.addFreeView(new FreeTextView(context), MP, WC, null, icon2, new int[]{BELOW});
        setFreeText(freeTextView2, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView2.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool2 = freeLayout2.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView2, new int[]{BELOW});
        setFreeText(tvSchool2, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool2.setTextColor(Color.parseColor("#606060"));

        // Third and last tile of the top row.
        freeLayout3 = new FreeLayout(context);
        freeLayout3.setBackgroundResource(R.drawable.home_course1_3);
        layout1.addView(freeLayout3, params);

        ImageView icon3 = freeLayout3.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon3.setImageResource(R.drawable.cource3);
        setMargin(icon3, 0, 20, 0, 20);
        freeTextView3 = freeLayout3.addFreeView(new FreeTextView(context), MP, WC, null, icon3, new int[]{BELOW});
        setFreeText(freeTextView3, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView3.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool3 = freeLayout3.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView3, new int[]{BELOW});
        setFreeText(tvSchool3, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool3.setTextColor(Color.parseColor("#606060"));


        // Middle row, filled the same way with tiles 4 to 6.
        LinearLayout layout2 = new LinearLayout(context);
        layout2.setOrientation(LinearLayout.HORIZONTAL);


        // First tile of the middle row; its icon and texts repeat the top row's arrangement.
        freeLayout4 = new FreeLayout(context);
        freeLayout4.setBackgroundResource(R.drawable.home_course2_1);
        layout2.addView(freeLayout4, params);
        ImageView icon4 = freeLayout4.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon4.setImageResource(R.drawable.cource4);
        setMargin(icon4, 0, 20, 0, 20);
        freeTextView4 = freeLayout4.addFreeView(new FreeTextView(context), MP, WC, null, icon4, new int[]{BELOW});
        setFreeText(freeTextView4, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView4.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool4 = freeLayout4.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView4, new int[]{BELOW});
        setFreeText(tvSchool4, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool4.setTextColor(Color.parseColor("#606060"));

        // Centre tile of the whole grid.
        freeLayout5 = new FreeLayout(context);
        freeLayout5.setBackgroundResource(R.drawable.home_course2_2);
        layout2.addView(freeLayout5, params);
        ImageView icon5 = freeLayout5.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon5.setImageResource(R.drawable.cource5);
        setMargin(icon5, 0, 20, 0, 20);
        freeTextView5 = freeLayout5.addFreeView(new FreeTextView(context), MP, WC, null, icon5, new int[]{BELOW});
        setFreeText(freeTextView5, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView5.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool5 = freeLayout5.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView5, new int[]{BELOW});
        setFreeText(tvSchool5, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool5.setTextColor(Color.parseColor("#606060"));

        freeLayout6 = new FreeLayout(context);
        freeLayout6.setBackgroundResource(R.drawable.home_course2_3);
        layout2.addView(freeLayout6, params);
        ImageView icon6 = freeLayout6.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon6.setImageResource(R.drawable.cource6);
        setMargin(icon6, 0, 20, 0, 20);
        freeTextView6 = freeLayout6.addFreeView(new FreeTextView(context), MP, WC, null, icon6, new int[]{BELOW});
        setFreeText(freeTextView6, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView6.setTextColor(Color.parseColor("#1A1A1A"));

        tvSchool6 = freeLayout6.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView6, new int[]{BELOW});
        setFreeText(tvSchool6, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool6.setTextColor(Color.parseColor("#606060"));

        // Bottom row, holding tiles 7 to 9.
        LinearLayout layout3 = new LinearLayout(context);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        // First tile of the bottom row.
        freeLayout7 = new FreeLayout(context);
        freeLayout7.setBackgroundResource(R.drawable.home_course3_1);
        layout3.addView(freeLayout7, params);
        ImageView icon7 = freeLayout7.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon7.setImageResource(R.drawable.cource7);
        setMargin(icon7, 0, 20, 0, 20);
        freeTextView7 = freeLayout7.addFreeView(new FreeTextView(context), MP, WC, null, icon7, new int[]{BELOW});
        setFreeText(freeTextView7, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView7.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool7 = freeLayout7.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView7, new int[]{BELOW});
        setFreeText(tvSchool7, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool7.setTextColor(Color.parseColor("#606060"));

        // Middle tile of the bottom row.
        freeLayout8 = new FreeLayout(context);
        freeLayout8.setBackgroundResource(R.drawable.home_course3_2);
        layout3.addView(freeLayout8, params);

        ImageView icon8 = freeLayout8.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon8.setImageResource(R.drawable.cource8);
        setMargin(icon8, 0, 20, 0, 20);
        freeTextView8 = freeLayout8.addFreeView(new FreeTextView(context), MP, WC, null, icon8, new int[]{BELOW});
        setFreeText(freeTextView8, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView8.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool8 = freeLayout8.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView8, new int[]{BELOW});
        setFreeText(tvSchool8, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool8.setTextColor(Color.parseColor("#606060"));


        // Last tile of the bottom row; after it, all three rows are complete.
        freeLayout9 = new FreeLayout(context);
        freeLayout9.setBackgroundResource(R.drawable.home_course3_3);
        layout3.addView(freeLayout9, params);

        ImageView icon9 = freeLayout9.addFreeView(new ImageView(context), 100, 100, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        icon9.setImageResource(R.drawable.cource9);
        setMargin(icon9, 0, 20, 0, 20);
        freeTextView9 = freeLayout9.addFreeView(new FreeTextView(context), MP, WC, null, icon9, new int[]{BELOW});
        setFreeText(freeTextView9, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        freeTextView9.setTextColor(Color.parseColor("#1A1A1A"));
        tvSchool9 = freeLayout9.addFreeView(new FreeTextView(context), MP, WC, null, freeTextView9, new int[]{BELOW});
        setFreeText(tvSchool9, Gravity.CENTER, 40, Color.BLACK, "", Typeface.BOLD);
        tvSchool9.setTextColor(Color.parseColor("#606060"));


        // Rows join mainLayout last, and their addView order sets top to bottom. Each row has
        // WRAP_CONTENT height and weight 1, so it first takes its wrapped height and then an equal
        // third of the height left in mainLayout. With 900 available and rows wrapping to 250
        // each, the remaining 150 adds 50 to each, giving 300 per row.
        mainLayout.addView(layout1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mainLayout.addView(layout2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mainLayout.addView(layout3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
