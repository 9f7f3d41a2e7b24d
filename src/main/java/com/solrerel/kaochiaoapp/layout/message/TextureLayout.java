/*
 * Builds a sticker picker and wraps it in its own AlertDialog as the constructor's last step, so a
 * caller only constructs it and then calls ShowDialog. The dialog shows a close button, a title, a
 * four-row by three-column grid of twelve images and a confirm button. Every image shares one
 * click handler, which resets all twelve backgrounds to white, then highlights the tapped image
 * and stores its 0-based row-major index in selectIndex. Confirm dismisses the dialog and passes
 * selectIndex to the DialogClickListener, while close dismisses it and calls cancelClick; the
 * listener may be null.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class TextureLayout extends FreeLayout {

    /**
     * Both buttons get their click handlers at the end of the constructor; replacing those
     * handlers from outside loses the dismiss-then-notify behaviour.
     */
    public FreeTextView cancelTv, okTv;
    /**
     * May be null: both button handlers check it, so the dialog still dismisses when no listener
     * was given.
     */
    private DialogClickListener dialogClickListener;
    AlertDialog alertDialog;

    /**
     * Field imgN shows drawable img(N-1) and selects index N-1; for example, img1 shows img0 and
     * sets selectIndex to 0.
     */
    public ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12;

    public TextureLayout(Context context, DialogClickListener mDialogClickListener) {
        super(context);
        dialogClickListener = mDialogClickListener;
        setFreeLayoutWW();
        this.setBackgroundResource(R.drawable.message_append);
        // The close button sits at the top right with a side of Global.btnSize and heads the
        // vertical chain: close, then the title below it, the grid below that and the confirm
        // button last.
        cancelTv = this.addFreeView(new FreeTextView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT});
        cancelTv.setBackgroundResource(R.drawable.file_delete);
        this.setMargin(cancelTv, 0, 20, 0, 20);

        FreeTextView titleText = this.addFreeView(new FreeTextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{CENTER_HORIZONTAL}, cancelTv, new int[]{BELOW});
        this.setMargin(titleText, 0, 20, 0, 20);
        this.setFreeText(titleText, Gravity.CENTER, 50, Color.WHITE, "選 擇 貼 圖");
        titleText.setTextColor(Color.parseColor("#53809C"));

        // 900 by 1200 fits exactly four rows 300 high, each holding three images 300 wide, so
        // changing the image size or count also means changing these numbers or the grid is
        // clipped or leaves empty space.
        LinearLayout contentView = this.addFreeView(new LinearLayout(context), 900, 1200, null, titleText, new int[]{BELOW});
        contentView.setOrientation(LinearLayout.VERTICAL);
        this.setMargin(contentView, 0, 20, 0, 20);

        LinearLayout contentView1 = this.addFreeLinearView(contentView, new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 300);
        contentView1.setOrientation(LinearLayout.HORIZONTAL);
        img1 = this.addFreeLinearView(contentView1, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img1.setImageResource(R.drawable.img0);
        img1.setOnClickListener(onClickListener);
        img2 = this.addFreeLinearView(contentView1, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img2.setImageResource(R.drawable.img1);
        img2.setOnClickListener(onClickListener);
        img3 = this.addFreeLinearView(contentView1, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img3.setImageResource(R.drawable.img2);
        img3.setOnClickListener(onClickListener);

        LinearLayout contentView2 = this.addFreeLinearView(contentView, new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 300);
        contentView2.setOrientation(LinearLayout.HORIZONTAL);
        img4 = this.addFreeLinearView(contentView2, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img4.setImageResource(R.drawable.img3);
        img4.setOnClickListener(onClickListener);
        img5 = this.addFreeLinearView(contentView2, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img5.setImageResource(R.drawable.img4);
        img5.setOnClickListener(onClickListener);
        img6 = this.addFreeLinearView(contentView2, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img6.setImageResource(R.drawable.img5);
        img6.setOnClickListener(onClickListener);


        LinearLayout contentView3 = this.addFreeLinearView(contentView, new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 300);
        contentView3.setOrientation(LinearLayout.HORIZONTAL);
        img7 = this.addFreeLinearView(contentView3, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img7.setImageResource(R.drawable.img6);
        img7.setOnClickListener(onClickListener);
        img8 = this.addFreeLinearView(contentView3, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img8.setImageResource(R.drawable.img7);
        img8.setOnClickListener(onClickListener);
        img9 = this.addFreeLinearView(contentView3, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img9.setImageResource(R.drawable.img8);
        img9.setOnClickListener(onClickListener);

        LinearLayout contentView4 = this.addFreeLinearView(contentView, new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 300);
        contentView4.setOrientation(LinearLayout.HORIZONTAL);
        img10 = this.addFreeLinearView(contentView4, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img10.setImageResource(R.drawable.img9);
        img10.setOnClickListener(onClickListener);
        img11 = this.addFreeLinearView(contentView4, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img11.setImageResource(R.drawable.img10);
        img11.setOnClickListener(onClickListener);
        img12 = this.addFreeLinearView(contentView4, new ImageView(context), 300, ViewGroup.LayoutParams.MATCH_PARENT);
        img12.setImageResource(R.drawable.img11);
        img12.setOnClickListener(onClickListener);

        // The confirm button is placed below the whole grid, not below the last row.
        okTv = this.addFreeView(new FreeTextView(context), 350, 120, new int[]{CENTER_HORIZONTAL}, contentView, new int[]{BELOW});
        this.setFreeText(okTv, Gravity.CENTER, 50, Color.WHITE, "  確 定  ");
        okTv.setBackgroundResource(R.drawable.info_foot);
        this.setMargin(okTv, 0, 20, 0, 20);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The layout becomes the dialog's content here, but the dialog itself is only created at
        // the end of the constructor.
        builder.setView(this);
        // alertDialog is read only when a click happens, and it is assigned before the constructor
        // returns, so it is already set by the time the dialog can be shown and clicked.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.cancelClick();
                }
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (dialogClickListener != null) {
                    // Sends -1 when no image has been tapped on this instance; otherwise it sends
                    // the last tapped index, even one from an earlier showing.
                    dialogClickListener.okClick(selectIndex);
                }
            }
        });
        // Only one dialog exists per layout instance, and each ShowDialog call shows that same
        // dialog again.
        alertDialog = builder.create();
    }

    /**
     * Nothing is reset before showing, so the highlight and selectIndex from a previous showing
     * are still there.
     */
    public void ShowDialog() {
        alertDialog.show();
    }

    /**
     * -1 means nothing selected. Field initializers run after super(context) but before the rest
     * of the constructor body, so this value and onClickListener are ready before the constructor
     * attaches the listener to the images.
     */
    int selectIndex = -1;

    /**
     * A single shared handler for all twelve images works out which image was tapped by comparing
     * the clicked view with each field.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing every background first keeps at most one image highlighted, in the same
            // colour as the title text.
            img1.setBackgroundColor(Color.WHITE);
            img2.setBackgroundColor(Color.WHITE);
            img3.setBackgroundColor(Color.WHITE);
            img4.setBackgroundColor(Color.WHITE);
            img5.setBackgroundColor(Color.WHITE);
            img6.setBackgroundColor(Color.WHITE);
            img7.setBackgroundColor(Color.WHITE);
            img8.setBackgroundColor(Color.WHITE);
            img9.setBackgroundColor(Color.WHITE);
            img10.setBackgroundColor(Color.WHITE);
            img11.setBackgroundColor(Color.WHITE);
            img12.setBackgroundColor(Color.WHITE);
            // View equality here is identity, so only the branch for the tapped image matches; for
            // example, tapping img5 (second row, middle) sets selectIndex to 4 and highlights only
            // img5.
            if (view.equals(img1)) {
                selectIndex = 0;
                img1.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img2)) {
                selectIndex = 1;
                img2.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img3)) {
                selectIndex = 2;
                img3.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img4)) {
                selectIndex = 3;
                img4.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img5)) {
                selectIndex = 4;
                img5.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img6)) {
                selectIndex = 5;
                img6.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img7)) {
                selectIndex = 6;
                img7.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img8)) {
                selectIndex = 7;
                img8.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img9)) {
                selectIndex = 8;
                img9.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img10)) {
                selectIndex = 9;
                img10.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img11)) {
                selectIndex = 10;
                img11.setBackgroundColor(Color.parseColor("#53809C"));
            }
            if (view.equals(img12)) {
                selectIndex = 11;
                img12.setBackgroundColor(Color.parseColor("#53809C"));
            }
        }
    };

    /**
     * okClick gets an index from 0 to 11 in row-major grid order, or -1 if nothing was chosen.
     */
    public interface DialogClickListener {
        void cancelClick();

        void okClick(int imgIndex);
    }
}
