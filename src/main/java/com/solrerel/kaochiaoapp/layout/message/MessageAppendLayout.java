/*
 * Builds, entirely in code, the screen for composing a new message: a fixed header bar at the top,
 * a fixed "新增" button at the bottom, and a scrolling form between them. The form stacks, from top
 * to bottom, a title box, a scheduled-send toggle, a sticker row, a file picker row, preview slots
 * for pictures, three file rows and one video, the recipient row, a send-to-all toggle and the
 * body box, separated by thin grey rules. Views that other code must reach are kept in public
 * fields, so a controller can attach listeners and show, hide or fill them. The previews, the date
 * text and the recipient buttons all start GONE. The class holds no logic beyond the constructor,
 * which wires every view once.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class MessageAppendLayout extends FreeLayout {

    /** 頂部toolBar */
    public ImageView backImg, msgBtn;
    /**
     * headerTv is the header's title. saveImg here is the footer's text button, not the header's
     * own saveImg, which is exposed as msgBtn instead. setImgTv and setDateTv are the label and
     * the date of the scheduled-send row.
     */
    public FreeTextView headerTv, saveImg, setImgTv, setDateTv;
    /**
     * showLayout is an empty wrap-content strip just above the footer that bounds the scrolling
     * area from below; reserve_Layout is the scheduled-send row.
     */
    public FreeLayout showLayout, reserve_Layout;
    /**
     * Title input, given a watcher built with 50 to match its hint.
     */
    public FreeEditText titleEd;
    /**
     * setImg is the scheduled-send check icon and phizImg a 200x200 sticker preview hidden at
     * start. TextureImg and fileImg are the right-hand sticker and file buttons. targetImg and
     * targetImg_teacher share one slot in the recipient row and are both hidden at start.
     */
    public ImageView setImg, phizImg, TextureImg, fileImg, targetImg, targetImg_teacher;
    /**
     * The grey rule under the scheduled-send row, kept as a field unlike the other rules.
     */
    public LinearLayout reserve_Layout_lin;
    /** 增加照片*/
    public FreeLayout pictrue_Layout;
    /**
     * Four 200x200 preview slots laid left to right with 20 px gaps inside pictrue_Layout, which
     * starts GONE.
     */
    public ImageView pictrueImg_1, pictrueImg_2, pictrueImg_3, pictrueImg_4;
    /**
     * Square that covers the fourth slot; its text starts empty.
     */
    public FreeTextView pictrueCountTv;
    /** 增加檔案*/
    public FreeLayout documentFreeLayout1, documentFreeLayout2, documentFreeLayout3;
    /**
     * File icon and delete icon for each of the three file rows; the digit in the name matches
     * documentFreeLayout1 to 3.
     */
    public ImageView document_1Img, documentDelete_1Tv, document_2Img, documentDelete_2Tv, document_3Img, documentDelete_3Tv;
    /**
     * File name text for each row, empty at start.
     */
    public FreeTextView document_1Img_Tv, document_2Img_Tv, document_3Img_Tv;
    /** 新增影片*/
    public FreeLayout vdo_record_Layout;
    /**
     * Video thumbnail and its delete button, inside vdo_record_Layout, which starts GONE.
     */
    public ImageView vdo_recordImg, vdo_recordDeleteTv;
    /**
     * Play mark laid over the video thumbnail.
     */
    public FreeTextView vdo_recordflagTv;
    /** 發佈對象*/
    public FreeTextView targetListTv;
    /** 所有的班級、家長與教職員工*/
    public FreeLayout sendAllLayout;
    /**
     * Check icon of the send-to-all row.
     */
    public ImageView sendAllImg;
    /** 訊息內容*/
    public FreeEditText messageContentEd;


    public MessageAppendLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        // Background for the whole screen, seen in the margins around the form and the footer.
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        // Header spans the width at Global.toolBarHeight; its back button, right-hand button and
        // title are copied into fields so callers need not reach through it.
        ChildFormHeaderLayout childFormHeaderLayout = addFreeView(new ChildFormHeaderLayout(context), FreeLayout.FILL_PARENT, Global.toolBarHeight, null);
        backImg = childFormHeaderLayout.backImg;
        // The header's right-hand button is reused as msgBtn and given the menu icon in place of
        // its own.
        msgBtn = childFormHeaderLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv = childFormHeaderLayout.headerTv;
        childFormHeaderLayout.headerTv.setText("新 增 訊 息");



        /** 底部的「新增」 */
        FreeLayout btnFootLayout = addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, 100, new int[]{FreeLayout.ALIGN_PARENT_BOTTOM});
        // Footer is pinned to the bottom with 20 px above and below it; the button inside is
        // 300x100 and centred.
        setMargin(btnFootLayout, 0, 20, 0, 20);
        saveImg = btnFootLayout.addFreeView(new FreeTextView(context), 300, 100, new int[]{FreeLayout.CENTER_IN_PARENT});
        setFreeText(saveImg, Gravity.CENTER, 45, Color.WHITE, "  新  增  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);


        // Anchors are passed as variables, so btnFootLayout must be built before showLayout and
        // showLayout before freeLayout; moving these lines breaks the chain of ABOVE and BELOW
        // rules.
        showLayout = addFreeView(new FreeLayout(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_HORIZONTAL}, btnFootLayout, new int[]{FreeLayout.ABOVE});
        setMargin(showLayout, 0, 0, 0, 20);

        // freeLayout fills the space between the header and showLayout, so the scrolling form
        // stays between a fixed header and a fixed footer, with 20 px margins on the left, top and
        // right.
        FreeLayout freeLayout = addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.FILL_PARENT, null, childFormHeaderLayout, new int[]{FreeLayout.BELOW}, showLayout, new int[]{FreeLayout.ABOVE});
        setMargin(freeLayout, 20, 20, 20, 0);

        //ScrollView
        FreeLayout mainLayout = freeLayout.addFreeScrollView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.FILL_PARENT);

        /** 訊息的標題 */
        titleEd = mainLayout.addFreeView(new FreeEditText(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.ALIGN_PARENT_TOP});
        // The hint states the 50-character limit that the watcher on the last line of this block
        // is built with.
        setFreeEdit(titleEd, R.drawable.message_append_title, Color.BLACK, 45, R.color._b1b1b1, "請輸入標題(限50字)", 45);
        titleEd.setInputType(InputType.TYPE_CLASS_TEXT);
        // Multi-line input capped at 5 visible lines, while the keyboard's action key offers Next
        // rather than a newline.
        titleEd.setSingleLine(false);
        titleEd.setMaxLines(5);
        titleEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        titleEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(50));


        // Separator pattern used four times: a full-width LinearLayout 3 px tall in #606060 with a
        // 40 px top gap, anchored below the block above it.
        LinearLayout one = mainLayout.addFreeView(new LinearLayout(context), FILL_PARENT, 3, null, titleEd, new int[]{FreeLayout.BELOW});
        one.setBackgroundColor(Color.parseColor("#606060"));
        setMargin(one, 0, 40, 0, 0);

        /** 預約發送 */
        reserve_Layout = mainLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, one, new int[]{FreeLayout.BELOW});
        setMargin(reserve_Layout, 0, 40, 0, 0);

        // Check icon of the scheduled-send row, starting with the unchecked drawable set as its
        // background.
        setImg = reserve_Layout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{FreeLayout.LEFT_OF, FreeLayout.CENTER_VERTICAL});
        setImg.setBackgroundResource(R.drawable.msg_append_nocheck);

        setImgTv = reserve_Layout.addFreeView(new FreeTextView(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, setImg, new int[]{FreeLayout.RIGHT_OF});
        setFreeText(setImgTv, Gravity.LEFT, 45, Color.BLACK, "預約發送");
        setMargin(setImgTv, 10, 0, 0, 0);
        setImgTv.setTextColor(Color.parseColor("#606060"));

        // The date fills the rest of the row after the label with a 30 px gap, and starts GONE and
        // empty.
        setDateTv= reserve_Layout.addFreeView(new FreeTextView(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, setImgTv, new int[]{FreeLayout.RIGHT_OF});
        setFreeText(setDateTv, Gravity.LEFT, 45, Color.BLACK, "");
        setMargin(setDateTv, 30, 0, 0, 0);
        setDateTv.setTextColor(Color.parseColor("#1A1A1A"));
        setDateTv.setVisibility(View.GONE);

        reserve_Layout_lin = mainLayout.addFreeView(new LinearLayout(context), FILL_PARENT, 3, null, reserve_Layout, new int[]{FreeLayout.BELOW});
        reserve_Layout_lin.setBackgroundColor(Color.parseColor("#606060"));
        setMargin(reserve_Layout_lin, 0, 40, 0, 0);



        /** 新增貼圖 */
        FreeLayout add_Layout = mainLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, reserve_Layout_lin, new int[]{FreeLayout.BELOW});
        setMargin(add_Layout, 0, 40, 0, 0);

        FreeTextView addPicture_Tv = add_Layout.addFreeView(new FreeTextView(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_LEFT});
        setFreeText(addPicture_Tv, Gravity.LEFT, 45, Color.BLACK, "新增貼圖：");
        addPicture_Tv.setTextColor(Color.parseColor("#606060"));

        // Sticker preview sits right of the label at 200x200 and starts GONE, so the row is first
        // only label plus button.
        phizImg = add_Layout.addFreeView(new ImageView(context), 200, 200, null, addPicture_Tv, new int[]{FreeLayout.RIGHT_OF});
        phizImg.setVisibility(View.GONE);

        // Sticker button pinned to the right edge, vertically centred.
        TextureImg = add_Layout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{FreeLayout.ALIGN_PARENT_RIGHT, FreeLayout.CENTER_VERTICAL});
        TextureImg.setImageResource(R.drawable.msg_append_phiz);

        LinearLayout two = mainLayout.addFreeView(new LinearLayout(context), FILL_PARENT, 3, null, add_Layout, new int[]{FreeLayout.BELOW});
        two.setBackgroundColor(Color.parseColor("#606060"));
        setMargin(two, 0, 40, 0, 0);


        /** 新增檔案 */
        FreeLayout freeLayout1 = mainLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, two, new int[]{FreeLayout.BELOW});
        setMargin(freeLayout1, 0, 40, 0, 0);

        FreeTextView documentTv = freeLayout1.addFreeView(new FreeTextView(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_LEFT});
        setFreeText(documentTv, Gravity.LEFT, 45, Color.BLACK, "新增檔案：");
        documentTv.setTextColor(Color.parseColor("#606060"));

        // File button pinned to the right edge like the sticker button above.
        fileImg = freeLayout1.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{FreeLayout.ALIGN_PARENT_RIGHT, FreeLayout.CENTER_VERTICAL});
        fileImg.setImageResource(R.drawable.msg_append_file);


        /** 增加照片、檔案與影片 */
        FreeLayout addDevice_Layout = mainLayout.addFreeView(new FreeLayout(context), FILL_PARENT, FreeLayout.WRAP_CONTENT, null, freeLayout1, new int[]{FreeLayout.BELOW});
        // Height 200 equals the preview size, so the row fits one line of 200x200 slots.
        pictrue_Layout = addDevice_Layout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, 200);
        pictrue_Layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMargin(pictrue_Layout, 0, 40, 0, 0);
        pictrue_Layout.setVisibility(View.GONE);

        pictrueImg_1 = pictrue_Layout.addFreeView(new ImageView(context), 200, 200, new int[]{FreeLayout.ALIGN_PARENT_LEFT});
        pictrueImg_1.setScaleType(ImageView.ScaleType.FIT_CENTER);

        pictrueImg_2 = pictrue_Layout.addFreeView(new ImageView(context), 200, 200, null, pictrueImg_1, new int[]{FreeLayout.RIGHT_OF});
        setMargin(pictrueImg_2, 20, 0, 0, 0);
        pictrueImg_2.setScaleType(ImageView.ScaleType.FIT_CENTER);

        pictrueImg_3 = pictrue_Layout.addFreeView(new ImageView(context), 200, 200, null, pictrueImg_2, new int[]{FreeLayout.RIGHT_OF});
        setMargin(pictrueImg_3, 20, 0, 0, 0);
        pictrueImg_3.setScaleType(ImageView.ScaleType.FIT_CENTER);

        pictrueImg_4 = pictrue_Layout.addFreeView(new ImageView(context), 200, 200, null, pictrueImg_3, new int[]{FreeLayout.RIGHT_OF});
        setMargin(pictrueImg_4, 20, 0, 0, 0);
        pictrueImg_4.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Same anchor and 20 px margin as pictrueImg_4, so this 200x200 box lies exactly over the
        // fourth slot. Alpha 120 of 255 gives black at about 47% opacity, and its white text is
        // size 80.
        pictrueCountTv = pictrue_Layout.addFreeView(new FreeTextView(context), 200, 200, null, pictrueImg_3, new int[]{FreeLayout.RIGHT_OF});
        setMargin(pictrueCountTv, 20, 0, 0, 0);
        setFreeText(pictrueCountTv, Gravity.CENTER, 80, Color.WHITE, "");
        pictrueCountTv.setBackgroundColor(Color.BLACK);
        pictrueCountTv.getBackground().setAlpha(120);


        /** 新增檔案 Start*/
        FreeLayout mlFreeLayout = addDevice_Layout.addFreeView(new FreeLayout(context), FILL_PARENT, FreeLayout.WRAP_CONTENT, null, pictrue_Layout, new int[]{FreeLayout.BELOW});

        // Row 1 is pinned to the top of mlFreeLayout with a 40 px gap; rows 2 and 3 stack below
        // the previous row with 20 px gaps.
        documentFreeLayout1 = mlFreeLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.ALIGN_PARENT_TOP});
        documentFreeLayout1.setVisibility(View.GONE);
        setMargin(documentFreeLayout1, 0, 40, 0, 0);
        documentFreeLayout1.setBackgroundColor(Color.parseColor("#F8F8F8"));

        // The 32x43 icon with 30 px margins above and below sets the row's height.
        document_1Img = documentFreeLayout1.addFreeView(new ImageView(context), 32, 43, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_LEFT});
        document_1Img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMargin(document_1Img, 15, 30, 0, 30);
        document_1Img.setBackgroundResource(R.drawable.message_document_add);

        documentDelete_1Tv = documentFreeLayout1.addFreeView(new ImageView(context), 83, 83, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_RIGHT});
        // The delete icon is loaded with Glide rather than set directly, and the same is done for
        // every delete icon on this screen.
        Glide.with(context).load(R.drawable.delete_icon).into(documentDelete_1Tv);
        setMargin(documentDelete_1Tv, 0, 0, 15, 0);

        // Name text stretches between the file icon and the delete icon, with 10 px on each side.
        document_1Img_Tv = documentFreeLayout1.addFreeView(new FreeTextView(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, document_1Img, new int[]{FreeLayout.RIGHT_OF}, documentDelete_1Tv, new int[]{FreeLayout.LEFT_OF});
        setFreeText(document_1Img_Tv, Gravity.LEFT, 45, Color.BLACK, "");
        document_1Img_Tv.setTextColor(Color.parseColor("#1A1A1A"));
        setMargin(document_1Img_Tv, 10, 0, 10, 0);
        /** 新增檔案 End*/

        /** 新增檔案 Start*/
        documentFreeLayout2 = mlFreeLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, documentFreeLayout1, new int[]{FreeLayout.BELOW});
        documentFreeLayout2.setVisibility(View.GONE);
        setMargin(documentFreeLayout2, 0, 20, 0, 0);
        documentFreeLayout2.setBackgroundColor(Color.parseColor("#F8F8F8"));
        document_2Img = documentFreeLayout2.addFreeView(new ImageView(context), 32, 43, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_LEFT});
        document_2Img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMargin(document_2Img, 15, 30, 0, 30);
        document_2Img.setBackgroundResource(R.drawable.message_document_add);
        documentDelete_2Tv = documentFreeLayout2.addFreeView(new ImageView(context), 83, 83, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_RIGHT});
        Glide.with(context).load(R.drawable.delete_icon).into(documentDelete_2Tv);
        setMargin(documentDelete_2Tv, 0, 0, 15, 0);
        document_2Img_Tv = documentFreeLayout2.addFreeView(new FreeTextView(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, document_2Img, new int[]{FreeLayout.RIGHT_OF}, documentDelete_2Tv, new int[]{FreeLayout.LEFT_OF});
        setFreeText(document_2Img_Tv, Gravity.LEFT, 45, Color.BLACK, "");
        document_2Img_Tv.setTextColor(Color.parseColor("#1A1A1A"));
        setMargin(document_2Img_Tv, 10, 0, 10, 0);
        /** 新增檔案 End*/


        /** 新增檔案 Start*/
        documentFreeLayout3 = mlFreeLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, documentFreeLayout2, new int[]{FreeLayout.BELOW});
        documentFreeLayout3.setVisibility(View.GONE);
        setMargin(documentFreeLayout3, 0, 20, 0, 0);
        documentFreeLayout3.setBackgroundColor(Color.parseColor("#F8F8F8"));
        document_3Img = documentFreeLayout3.addFreeView(new ImageView(context), 32, 43, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_LEFT});
        document_3Img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMargin(document_3Img, 15, 30, 0, 30);
        document_3Img.setBackgroundResource(R.drawable.message_document_add);
        documentDelete_3Tv = documentFreeLayout3.addFreeView(new ImageView(context), 83, 83, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_RIGHT});
        Glide.with(context).load(R.drawable.delete_icon).into(documentDelete_3Tv);
        setMargin(documentDelete_3Tv, 0, 0, 15, 0);
        document_3Img_Tv = documentFreeLayout3.addFreeView(new FreeTextView(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, document_3Img, new int[]{FreeLayout.RIGHT_OF}, documentDelete_3Tv, new int[]{FreeLayout.LEFT_OF});
        setFreeText(document_3Img_Tv, Gravity.LEFT, 45, Color.BLACK, "");
        document_3Img_Tv.setTextColor(Color.parseColor("#1A1A1A"));
        setMargin(document_3Img_Tv, 10, 0, 10, 0);
        /** 新增檔案 End*/


        /** 新增影片 */
        vdo_record_Layout = addDevice_Layout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, mlFreeLayout, new int[]{FreeLayout.BELOW});
        vdo_record_Layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMargin(vdo_record_Layout, 0, 40, 0, 0);
        vdo_record_Layout.setVisibility(View.GONE);

        vdo_recordImg = vdo_record_Layout.addFreeView(new ImageView(context), 200, 200, new int[]{FreeLayout.ALIGN_PARENT_LEFT});
        vdo_recordImg.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Same size and alignment as the thumbnail and added after it, so the "▶" on translucent
        // black is drawn on top.
        vdo_recordflagTv = vdo_record_Layout.addFreeView(new FreeTextView(context), 200, 200, new int[]{FreeLayout.ALIGN_PARENT_LEFT});
        setFreeText(vdo_recordflagTv, Gravity.CENTER, 80, Color.WHITE, "▶");
        vdo_recordflagTv.setBackgroundColor(Color.BLACK);
        vdo_recordflagTv.getBackground().setAlpha(120);


        // Delete button sits 60 px right of the thumbnail, vertically centred in the row.
        vdo_recordDeleteTv = vdo_record_Layout.addFreeView(new ImageView(context), 83, 83, new int[]{FreeLayout.CENTER_VERTICAL}, vdo_recordImg, new int[]{FreeLayout.RIGHT_OF});
        Glide.with(context).load(R.drawable.delete_icon).into(vdo_recordDeleteTv);
        setMargin(vdo_recordDeleteTv, 60, 0, 0, 0);


        // Rule three, below the whole preview container.
        LinearLayout three = mainLayout.addFreeView(new LinearLayout(context), FILL_PARENT, 3, null, addDevice_Layout, new int[]{FreeLayout.BELOW});
        three.setBackgroundColor(Color.parseColor("#606060"));
        setMargin(three, 0, 40, 0, 0);



        /** 發佈對象 */
        FreeLayout freeLayout2 = mainLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, three, new int[]{FreeLayout.BELOW});
        setMargin(freeLayout2, 0, 40, 0, 0);

        FreeTextView targetTv = freeLayout2.addFreeView(new FreeTextView(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL, FreeLayout.ALIGN_PARENT_LEFT});
        setFreeText(targetTv, Gravity.LEFT, 45, Color.BLACK, "發佈對象：");
        targetTv.setTextColor(Color.parseColor("#606060"));

        // Wrap-content container pinned right and centred vertically; both buttons are added with
        // no placement rules, so if both were shown they would overlap at its top-left.
        FreeLayout targetFreeLayout = freeLayout2.addFreeView(new FreeLayout(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.ALIGN_PARENT_RIGHT, FreeLayout.CENTER_VERTICAL});
        targetImg = targetFreeLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize);
        targetImg.setImageResource(R.drawable.msg_append_target);
        targetImg.setVisibility(View.GONE);

        targetImg_teacher = targetFreeLayout.addFreeView(new ImageView(context), 200, Global.btnSize);
        targetImg_teacher.setImageResource(R.drawable.msg_append_reply);
        targetImg_teacher.setVisibility(View.GONE);

        // Recipient text fills between the label and the button container, 20 px below the top,
        // and starts empty.
        targetListTv = freeLayout2.addFreeView(new FreeTextView(context), FILL_PARENT, WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, targetTv, new int[]{FreeLayout.RIGHT_OF}, targetFreeLayout, new int[]{FreeLayout.LEFT_OF});
        setFreeText(targetListTv, Gravity.LEFT, 45, Color.BLACK, "");
        setMargin(targetListTv, 0, 20, 0, 0);


        /** 所有的班級、家長與教職員工 */
        sendAllLayout = mainLayout.addFreeView(new FreeLayout(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, freeLayout2, new int[]{FreeLayout.BELOW});
        setMargin(sendAllLayout, 0, 40, 0, 0);

        // An 80x80 icon loaded with Glide; it uses the same unchecked drawable as setImg, but as
        // image content rather than a background.
        sendAllImg = sendAllLayout.addFreeView(new ImageView(context), 80, 80, new int[]{FreeLayout.CENTER_VERTICAL});
        Glide.with(context).load(R.drawable.msg_append_nocheck).into(sendAllImg);

        FreeTextView sendAllTv = sendAllLayout.addFreeView(new FreeTextView(context), FreeLayout.WRAP_CONTENT, FreeLayout.WRAP_CONTENT, new int[]{FreeLayout.CENTER_VERTICAL}, sendAllImg, new int[]{FreeLayout.RIGHT_OF});
        setFreeText(sendAllTv, Gravity.LEFT, 45, Color.BLACK, "所有的班級、家長與教職員工");
        setMargin(sendAllTv, 10, 0, 0, 0);
        sendAllTv.setTextColor(Color.parseColor("#606060"));


        // Rule four, below the send-to-all row.
        LinearLayout four = mainLayout.addFreeView(new LinearLayout(context), FILL_PARENT, 3, sendAllLayout, new int[]{FreeLayout.BELOW});
        four.setBackgroundColor(Color.parseColor("#606060"));
        setMargin(four, 0, 40, 0, 0);


        /** 訊息內容 */
        FreeLayout freeLayout3 = mainLayout.addFreeView(new FreeLayout(context), FreeLayout.FILL_PARENT, FreeLayout.WRAP_CONTENT, null, four, new int[]{FreeLayout.BELOW});
        setMargin(freeLayout3, 0, 40, 0, 0);


        /** 訊息內容 */
        messageContentEd = freeLayout3.addFreeView(new FreeEditText(context), FreeLayout.FILL_PARENT, 600);
        setFreeEdit(messageContentEd, R.drawable.message_append, Color.BLACK, 45, R.color._b1b1b1, "請輸入內容(限5000字)", 45);
        // Left gravity places typed text at the left, and multi-line input allows up to 30 lines.
        messageContentEd.setGravity(Gravity.LEFT);
        messageContentEd.setInputType(InputType.TYPE_CLASS_TEXT);
        messageContentEd.setSingleLine(false);
        messageContentEd.setMaxLines(30);
        // Built with 5000 to match the limit stated in the hint.
        messageContentEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(5000));
    }


}
