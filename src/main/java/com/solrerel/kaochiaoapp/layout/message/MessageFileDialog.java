/*
 * Builds the content of a file-type picker dialog. It has four tabs (photo, video, recording,
 * document), two action buttons and a cancel button. The constructor creates the views, wraps this
 * layout in an AlertDialog and attaches two listeners. clickListener records the chosen tab in
 * selectTab and relabels the buttons. fileclick combines selectTab with the pressed button to
 * choose an integer file-type code, then dismisses the dialog and hands the code to
 * dialogClickListener. Construct first, then call ShowDialog to display it.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class MessageFileDialog extends FreeLayout {

    /**
     * Field initializers run after super(context) returns and before the body's first statement,
     * so clickListener and fileclick are already non-null when the tab labels and buttons are
     * wired to them below.
     */
    public MessageFileDialog(Context context, DialogClickListener _dialogClickListener) {
        super(context);
        this.dialogClickListener = _dialogClickListener;
        setFreeLayoutFW();

        LinearLayout linearLayout = new LinearLayout(context);
        addFreeView(linearLayout,MP,WC);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        setMargin(linearLayout,10,30,10,0);

        FreeLayout f_layout_pic = new FreeLayout(context);
        // A width of 0 with weight 1 in each of the four calls gives every tab cell a quarter of
        // the row, whatever the label length.
        addFreeLinearView(linearLayout,f_layout_pic,0,WC,1);
        FreeLayout f_layout_vde = new FreeLayout(context);
        addFreeLinearView(linearLayout,f_layout_vde,0,WC,1);
        FreeLayout f_layout_record = new FreeLayout(context);
        addFreeLinearView(linearLayout,f_layout_record,0,WC,1);
        FreeLayout f_layout_doc = new FreeLayout(context);
        addFreeLinearView(linearLayout,f_layout_doc,0,WC,1);

        picTv = new FreeTextView(context);
        f_layout_pic.addFreeView(picTv,MP,WC,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(picTv,Gravity.CENTER_HORIZONTAL, 55, Color.BLACK,"照片");
        // This colour replaces the black passed to setFreeText: the photo tab starts highlighted
        // and its underline visible, matching selectTab's initial value of 0.
        picTv.setTextColor(Color.parseColor("#638FB1"));
        picTv.setOnClickListener(clickListener);
        lin_pic = new LinearLayout(context);
        // The underline is a 3-unit-high coloured strip placed directly below its label inside the
        // same cell.
        f_layout_pic.addFreeView(lin_pic,MP,3,null,picTv,new int[]{RelativeLayout.BELOW});
        lin_pic.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_pic,0,20,0,0);

        vdeTv = new FreeTextView(context);
        f_layout_vde.addFreeView(vdeTv,MP,WC,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(vdeTv,Gravity.CENTER_HORIZONTAL, 55, Color.BLACK,"影片");
        vdeTv.setTextColor(Color.parseColor("#606060"));
        vdeTv.setOnClickListener(clickListener);
        lin_vde = new LinearLayout(context);
        f_layout_vde.addFreeView(lin_vde,MP,3,null,vdeTv,new int[]{RelativeLayout.BELOW});
        lin_vde.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_vde,0,20,0,0);
        // INVISIBLE rather than GONE keeps the strip's space, so every cell has the same height
        // whether or not its underline shows.
        lin_vde.setVisibility(View.INVISIBLE);

        recordTv = new FreeTextView(context);
        f_layout_record.addFreeView(recordTv,MP,WC,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(recordTv,Gravity.CENTER_HORIZONTAL, 55, Color.BLACK,"錄音");
        recordTv.setTextColor(Color.parseColor("#606060"));
        recordTv.setOnClickListener(clickListener);
        lin_record = new LinearLayout(context);
        f_layout_record.addFreeView(lin_record,MP,3,null,recordTv,new int[]{RelativeLayout.BELOW});
        lin_record.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_record,0,20,0,0);
        lin_record.setVisibility(View.INVISIBLE);

        docTv = new FreeTextView(context);
        f_layout_doc.addFreeView(docTv,MP,WC,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(docTv,Gravity.CENTER_HORIZONTAL, 55, Color.BLACK,"文件");
        docTv.setTextColor(Color.parseColor("#606060"));
        docTv.setOnClickListener(clickListener);
        lin_doc = new LinearLayout(context);
        f_layout_doc.addFreeView(lin_doc,MP,3,null,docTv,new int[]{RelativeLayout.BELOW});
        lin_doc.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_doc,0,20,0,0);
        lin_doc.setVisibility(View.INVISIBLE);

        FreeLayout b_layout = new FreeLayout(context);
        // b_layout holds both action buttons and the two document notes, and it sits below the tab
        // row.
        addFreeView(b_layout,MP,240,null,linearLayout,new int[]{RelativeLayout.BELOW});
        setMargin(b_layout,0,50,0,0);

        pickTv = new FreeTextView(context);
        b_layout.addFreeView(pickTv,MP,100,null,linearLayout,new int[]{RelativeLayout.BELOW});
        setMargin(pickTv,30,20,30,0);
        setFreeText(pickTv,Gravity.CENTER,55, Color.WHITE,"選 擇 照 片");
        pickTv.setBackgroundResource(R.drawable.rollcall_select);

        captureTv = new FreeTextView(context);
        b_layout.addFreeView(captureTv,MP,100,null,pickTv,new int[]{RelativeLayout.BELOW});
        setMargin(captureTv,30,30,30,0);
        setFreeText(captureTv,Gravity.CENTER,55, Color.WHITE,"拍 攝 照 片");
        captureTv.setBackgroundResource(R.drawable.rollcall_select);

        // limitLayout sits below pickTv, in the same spot as captureTv. It is only shown on the
        // document tab, where captureTv is hidden.
        limitLayout = new FreeLayout(context);
        b_layout.addFreeView(limitLayout,MP,WC,null,pickTv,new int[]{RelativeLayout.BELOW});
        setMargin(limitLayout,30,20,10,0);
        limitLayout.setVisibility(View.GONE);
        ImageView problemIg_1 = limitLayout.addFreeView(new ImageView(context),30,30,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        problemIg_1.setBackgroundResource(R.drawable.sys_q);
        FreeTextView ftv1 = limitLayout.addFreeView(new FreeTextView(context),MP,WC,null,problemIg_1,new int[]{RelativeLayout.RIGHT_OF});
        setFreeText(ftv1,Gravity.LEFT,30,Color.RED,"文件檔案限制: pdf/doc/docx/xls/xlsx/txt/csv檔案");
        ftv1.setTextColor(Color.parseColor("#1A1A1A"));

        maxLayout = new FreeLayout(context);
        b_layout.addFreeView(maxLayout,MP,WC,null,limitLayout,new int[]{RelativeLayout.BELOW});
        setMargin(maxLayout,30,10,10,0);
        maxLayout.setVisibility(View.GONE);
        ImageView problemIg_2 = maxLayout.addFreeView(new ImageView(context),30,30,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        problemIg_2.setBackgroundResource(R.drawable.sys_q);
        FreeTextView ftv2 = maxLayout.addFreeView(new FreeTextView(context),MP,WC,null,problemIg_2,new int[]{RelativeLayout.RIGHT_OF});
        setFreeText(ftv2,Gravity.LEFT,30,Color.RED,"文件檔案最多3份");
        ftv2.setTextColor(Color.parseColor("#1A1A1A"));

        cancelTv = new FreeTextView(context);
        // Centered horizontally and placed below the button area, so it stays at the bottom of the
        // dialog.
        addFreeView(cancelTv,300,100,new int[]{RelativeLayout.CENTER_IN_PARENT},b_layout,new int[]{RelativeLayout.BELOW});
        setMargin(cancelTv,0,50,0,30);
        setFreeText(cancelTv,Gravity.CENTER,55, Color.WHITE,"  取  消  ");
        cancelTv.setTextColor(Color.parseColor("#D7AE00"));
        cancelTv.setBackgroundResource(R.drawable.info_foot_white);

        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        // This whole layout becomes the dialog's content view; the dialog itself is created only
        // after all listeners are set.
        ab.setView(this);

        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is read when the click happens, so assigning it at the end of the
                // constructor is enough.
                alertDialog.dismiss();
            }
        });
        pickTv.setOnClickListener(fileclick);
        captureTv.setOnClickListener(fileclick);
        // ShowDialog depends on this assignment. The same dialog instance is reused on every show.
        alertDialog = ab.create();
    }
    /**
     * Nothing here resets selectTab or the tab appearance, so a later show opens on whichever tab
     * was chosen last.
     */
    public void ShowDialog(){
        alertDialog.show();
    }

    /**
     * Attached only to pickTv and captureTv. The result depends on selectTab, so it reflects the
     * tab chosen most recently through clickListener. For example, after the recording tab
     * (selectTab 2), pressing pickTv yields 10.
     */
    View.OnClickListener fileclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each tab maps the pick button and the capture button to a pair of codes: photo 9/7,
            // video 5/6, recording 10/8. The document tab maps only pickTv to 4. Any other click
            // keeps the previous select_fileType, which starts at 0.
            if(selectTab==0) {
                if (v.equals(pickTv)) select_fileType=fileType_pictrueViewer;//圖片檢視器
                else if (v.equals(captureTv)) select_fileType=fileType_photo;//拍照
            }
            else if(selectTab==1) {
                if (v.equals(pickTv)) select_fileType= fileType_picvideo; //影像檢視器
                else if (v.equals(captureTv)) select_fileType= fileType_video; //錄影
            }
            else if(selectTab==2){
                if (v.equals(pickTv)) select_fileType= fileType_picRecording; //錄音檢視器
                else if (v.equals(captureTv)) select_fileType= fileType_recording;//錄音
            }
            else if(selectTab==3){
                // On the document tab captureTv is INVISIBLE, and Android does not deliver clicks
                // to invisible views, so pickTv is the only button that can be pressed here.
                if(v.equals(pickTv)) select_fileType= fileType_document;
            }

            // Without a listener the dialog stays open and the chosen code goes nowhere. With one,
            // the dialog is dismissed before the callback runs.
            if(dialogClickListener!=null){
                alertDialog.dismiss();
                dialogClickListener.FileType_Select(select_fileType);
            }
        }
    };

    /**
     * Implemented by the caller to receive the code chosen in fileclick; compare it against the
     * fileType constants below.
     */
    public interface DialogClickListener {
        void FileType_Select(int file_type);
    }
    /**
     * Public and read at click time, so it can be replaced after construction and still take
     * effect.
     */
    public DialogClickListener dialogClickListener;

    AlertDialog alertDialog;
    /**
     * 0 to 3 in tab order: photo, video, recording, document. Only clickListener writes it.
     */
    private int selectTab = 0;
    /**
     * Kept across clicks and across shows; each button press overwrites it before it is passed on.
     */
    private int select_fileType = 0;
    /**
     * Codes passed to FileType_Select. They are instance fields rather than static, so callers
     * need a dialog instance to compare against them.
     */
    public final int fileType_photo =7;//拍照
    public final int fileType_pictrueViewer =9;//圖片檢視器
    public final int fileType_recording =8;//錄音
    public final int fileType_picRecording =10;//錄音檢視器
    public final int fileType_video =6;//錄影
    public final int fileType_picvideo =5;//影像檢視器
    public final int fileType_document =4;//文件

    /**
     * Tab labels, the two action buttons and the cancel button, kept as fields so both listeners
     * can restyle them.
     */
    FreeTextView vdeTv,picTv,recordTv,docTv,pickTv,captureTv,cancelTv;
    /**
     * Underline strips, one per tab; only the selected tab's strip is VISIBLE.
     */
    LinearLayout lin_vde,lin_pic,lin_record,lin_doc;
    /**
     * Format and count notes for documents; both are GONE except on the document tab.
     */
    FreeLayout limitLayout,maxLayout;

    /**
     * Handles a tab click. Every tab is reset to grey with its underline hidden, captureTv is shown
     * again and the document notes are hidden. Then only the clicked tab is highlighted. Without
     * this reset, state left by the document tab would carry over to other tabs.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            picTv.setTextColor(Color.parseColor("#606060"));
            vdeTv.setTextColor(Color.parseColor("#606060"));
            recordTv.setTextColor(Color.parseColor("#606060"));
            docTv.setTextColor(Color.parseColor("#606060"));

            lin_pic.setVisibility(View.INVISIBLE);
            lin_vde.setVisibility(View.INVISIBLE);
            lin_record.setVisibility(View.INVISIBLE);
            lin_doc.setVisibility(View.INVISIBLE);

            captureTv.setVisibility(View.VISIBLE);
            limitLayout.setVisibility(View.GONE);
            maxLayout.setVisibility(View.GONE);
            // Only the four tab labels use this listener, so one branch always matches. Each
            // branch sets the button labels and selectTab together, so fileclick's mapping agrees
            // with what the buttons say.
            if(v.equals(picTv)){
                picTv.setTextColor(Color.parseColor("#638FB1"));
                lin_pic.setVisibility(View.VISIBLE);
                pickTv.setText("選 擇 照 片");
                captureTv.setText("拍 攝 照 片");
                selectTab = 0;
            }
            else if(v.equals(vdeTv)){
                vdeTv.setTextColor(Color.parseColor("#638FB1"));
                lin_vde.setVisibility(View.VISIBLE);
                pickTv.setText("選 擇 影 片");
                captureTv.setText("拍 攝 影 片");
                selectTab = 1;
            }
            else if(v.equals(recordTv)){
                recordTv.setTextColor(Color.parseColor("#638FB1"));
                lin_record.setVisibility(View.VISIBLE);
                pickTv.setText("選 擇 錄 音");
                captureTv.setText("開 始 錄 音");
                selectTab = 2;
            }
            else if(v.equals(docTv)){
                docTv.setTextColor(Color.parseColor("#638FB1"));
                lin_doc.setVisibility(View.VISIBLE);
                // captureTv keeps whatever label the previous tab gave it, but it is hidden on the
                // next lines, so the label is never seen.
                pickTv.setText("選 擇 檔 案");
                // INVISIBLE keeps captureTv's space so the fixed-height button area does not shift.
                // The notes shown below then take its place.
                captureTv.setVisibility(View.INVISIBLE);
                limitLayout.setVisibility(View.VISIBLE);
                maxLayout.setVisibility(View.VISIBLE);

                // With selectTab at 3, fileclick maps a pickTv press to fileType_document, which
                // is 4.
                selectTab = 3;
            }
        }
    };
}
