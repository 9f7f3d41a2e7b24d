/*
 * A confirmation dialog built as a FreeLayout view and wrapped in an AlertDialog. It has a title
 * row with an icon and text, a message, and cancel and confirm buttons. The constructor lays
 * everything out, wires the buttons and creates the dialog; ShowDialog displays it, and setContent
 * swaps the message text. Each button closes the dialog and then reports to the
 * DialogClickListener. The buttons are the only way out, since back-press and outside taps are
 * disabled.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class QuestionDialog extends FreeLayout {
    private DialogClickListener dialogClickListener;
    public FreeTextView titleTv;
    public FreeTextView contentTv;
    public FreeTextView okTv, cancelTv;
    AlertDialog alertDialog;

    public QuestionDialog(Context context, DialogClickListener clickListener) {
        super(context);
        setFreeLayoutFW();
        dialogClickListener = clickListener;

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout = addFreeView(titleLayout, MP, 200, new int[]{ALIGN_PARENT_TOP});
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Zero-width spacers with weight 1 on both sides split the spare width evenly, which
        // centres the icon and title in the row.
        FreeTextView space0 = new FreeTextView(context);
        space0 = addFreeLinearView(titleLayout, space0, 0, 10, 1F);

        ImageView icon = new ImageView(context);
        icon = addFreeLinearView(titleLayout, icon, Global.btnSize, Global.btnSize);
        icon.setBackgroundResource(R.drawable.dialogpic);

        titleTv = new FreeTextView(context);
        titleTv = addFreeLinearView(titleLayout, titleTv, WC, WC);
        setFreeText(titleTv, Gravity.CENTER, 60, Color.WHITE, "注意!");
        // This colour replaces the white passed to setFreeText just above.
        titleTv.setTextColor(Color.parseColor("#638FB1"));

        FreeTextView space1 = new FreeTextView(context);
        space1 = addFreeLinearView(titleLayout, space1, 0, 10, 1F);

        contentTv = new FreeTextView(context);
        contentTv = addFreeView(contentTv, MP, WC, new int[]{CENTER_HORIZONTAL}, titleLayout, new int[]{BELOW});
        setFreeText(contentTv, Gravity.CENTER, 50, Color.BLACK, "清除暫存將清除此APP所產生的照片、錄音、影片(kaochiao資料夾)，\n請問是否確定要清除?");
        setMargin(contentTv, 20, 20, 20, 0);


        // The views are chained: the message sits under the title row and the button row under the
        // message, with cancel pinned left and confirm pinned right.
        FreeLayout bottomLayout = new FreeLayout(context);
        bottomLayout = addFreeView(bottomLayout, MP, WC, null, contentTv, new int[]{BELOW});
        setMargin(bottomLayout, 30, 30, 30, 50);

        cancelTv = new FreeTextView(context);
        cancelTv = bottomLayout.addFreeView(cancelTv, 350, 120, new int[]{ALIGN_PARENT_LEFT});
        setFreeText(cancelTv, Gravity.CENTER, 50, Color.WHITE, "  取 消  ");
        cancelTv.setTextColor(Color.parseColor("#D7AE00"));
        cancelTv.setBackgroundResource(R.drawable.info_foot_white);
        setMargin(cancelTv, 50, 20, 0, 20);

        okTv = new FreeTextView(context);
        okTv = bottomLayout.addFreeView(okTv, 350, 120, new int[]{ALIGN_PARENT_RIGHT});
        setFreeText(okTv, Gravity.CENTER, 50, Color.WHITE, "  確 定  ");
        okTv.setBackgroundResource(R.drawable.info_foot);
        setMargin(okTv, 0, 20, 50, 20);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(this);

        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned later in the constructor, but a click can only happen
                // once the dialog is shown, so it is set by then. The dialog is dismissed before
                // the callback runs, and with a null listener the button only closes it.
                alertDialog.dismiss();
                if (dialogClickListener != null){
                    dialogClickListener.cancelClick();
                }
            }
        });

        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (dialogClickListener != null){
                    dialogClickListener.okClick();
                }
            }
        });
        alertDialog = builder.create();
        // Because back-press and outside taps can't close it, every dismissal goes through one of
        // the two buttons, so one callback always follows.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    public void setContent(String content){
        contentTv.setText(content);
    }

    public void ShowDialog(){
        alertDialog.show();
    }

    /**
     * Both callbacks run after dismissal: cancelClick for the left button, okClick for the right.
     */
    public interface DialogClickListener{
        void cancelClick();
        void okClick();
    }
}
