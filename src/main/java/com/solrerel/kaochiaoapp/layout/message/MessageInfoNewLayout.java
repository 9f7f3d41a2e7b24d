/*
 * Builds, entirely in code, a reply-message screen with three regions: a fixed header on top, a
 * white input bar pinned to the bottom edge, and a scrolling area between them. The scrolling area
 * holds the original message, its attachments, a reply counter with a read badge, and a vertical
 * list of replies. The constructor is the only code. It creates every view, wires their relative
 * positions, and keeps each child a caller needs in a public field so text, images, listeners and
 * visibility can be set from outside. Creation order matters, because a view can only be placed
 * below, beside or above a view that already exists. Every preview and attachment container starts
 * hidden here.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

/**
 * Extends FreeLayout, so the screen itself is the root container. The unqualified helpers used
 * below (addFreeView, addFreeLinearView, setMargin, setPadding, setFreeText, setFreeEdit) are
 * inherited from it.
 */
public class MessageInfoNewLayout extends FreeLayout {                    //回覆訊息

    public FreeTextView documentTv;
    public FreeTextView pictureTv;
    public FreeTextView recordTv;
    public FreeTextView videoTv;
    /**
     * Side length for the image grids. The one-, three- and many-image containers are fileWidth
     * square (800 by 800), and the two-image strip is fileWidth by fileWidth/2 (800 by 400). It is
     * read only in the constructor, so changing it afterwards moves nothing.
     */
    private int fileWidth = 800;
    public ImageView backImg;
    public ImageView msgBtn;
    public FreeLayout phizLayout;
    public FreeLayout imgLayout;
    public ImageView phizImg;
    public ImageView stickerClose;
    public ImageView fileImg;
    public FreeTextView videoFlagTv;
    public FreeTextView deleteFileTv;
    public FreeLayout contentLayout;
    public FreeTextView sendTv;
    public FreeTextView phizTv;
    public FreeTextView fileTv;
    public FreeEditText contentEd;
    public FreeTextView isOwnerReadTv;
    public FreeTextView backToOriginMessageIDTv;
    public ImageView teacherImg;
    public FreeTextView teacherTv;
    public FreeTextView msgDateTv;
    public FreeTextView msgTitleTv;
    public FreeTextView msgContentTv;
    /**
     * Holds every attachment container in a single chain, each one placed below the previous:
     * record row, document rows, then the one-, two-, three- and many-image grids.
     */
    public FreeLayout piclayout;
    public FreeLayout recordLayout;
    public FreeTextView record_Tv;
    public FreeLayout documentLayout;
    public LinearLayout documentLayout1;
    public ImageView document_1;
    public FreeTextView document_1Img_Tv;
    public LinearLayout documentLayout2;
    public ImageView document_2;
    public FreeTextView document_2Img_Tv;
    public LinearLayout documentLayout3;
    public ImageView document_3;
    public FreeTextView document_3Img_Tv;
    public FreeLayout oneFileLayout;
    public ImageView oneImg;
    public FreeTextView oneTv;
    public FreeLayout twoFileLayout;
    public ImageView twoImg_1;
    public ImageView twoImg_2;
    public FreeLayout threeFileLayout;
    public ImageView threeImg_1;
    public ImageView threeImg_2;
    public ImageView threeImg_3;
    public FreeLayout manyFileLayout;
    public ImageView manyImg_1;
    public ImageView manyImg_2;
    public ImageView manyImg_3;
    public ImageView manyImg_4;
    public FreeTextView manyTv;
    public ImageView msgphizImg;
    public FreeLayout msgReplyTvLayout;
    public FreeTextView msgReplyTv;
    public FreeLayout readLayout;
    public FreeTextView readTxt;
    public RecyclerView recyclerView;

    public MessageInfoNewLayout(Context context) {
        super(context);

        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        // Header
        ChildFormHeaderLayout childFormHeaderLayout = new ChildFormHeaderLayout(context);
        // The header spans the full width and takes its height from Global.toolBarHeight. The
        // message area is later anchored below it.
        addFreeView(childFormHeaderLayout, FreeLayout.MP, Global.toolBarHeight, null);
        // The back and menu buttons are not created here; they are the header's own views.
        // Listeners set on these fields therefore act on the header. The header's save button is
        // reused as the menu button by swapping its image.
        backImg = childFormHeaderLayout.backImg;
        msgBtn = childFormHeaderLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        childFormHeaderLayout.headerTv.setText("回 覆 訊 息");

        // The input bar is created before the message area because that area is placed ABOVE it.
        // Aligning the bar to the parent bottom keeps it pinned while the area above absorbs any
        // change in its height.
        FreeLayout inputContainer = addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, new int[]{ALIGN_PARENT_BOTTOM});
        inputContainer.setBackgroundColor(Color.WHITE);

        // A grey divider, 2 units high, runs across the top edge of the input bar. The preview row
        // is anchored directly beneath it.
        LinearLayout inputDivider = inputContainer.addFreeView(new LinearLayout(context), FreeLayout.MP, 2, new int[]{ALIGN_PARENT_TOP});
        inputDivider.setBackgroundColor(Color.parseColor("#B3B3B3"));

        // This row holds the sticker preview and the file preview, each full width and 200 tall.
        // Both start GONE, so the row takes no space until one is shown.
        LinearLayout inputRow = inputContainer.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.WC, new int[]{CENTER_VERTICAL, ALIGN_PARENT_LEFT}, inputDivider, new int[]{BELOW});
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER);

        setMargin(inputRow, 0, 10, 0, 10);

        // Phiz Layout
        phizLayout = addFreeLinearView(inputRow, new FreeLayout(context), FreeLayout.MP, 200);

        imgLayout = addFreeLinearView(inputRow, new FreeLayout(context), FreeLayout.MP, 200);                                                                                                                                    //圖片預覽layout

        // The left margin of 60 matches fileImg, so a sticker thumbnail and a file thumbnail
        // appear in the same spot.
        phizImg = phizLayout.addFreeView(new ImageView(context), 200, 200);                                                                                     //貼圖預覽圖
        setMargin(phizImg, 60, 0, 0, 0);

        // The close button sits at the right edge with a right margin of 60, mirroring the
        // thumbnail's left margin.
        stickerClose = phizLayout.addFreeView(new ImageView(context), 80, 80, new int[]{CENTER_VERTICAL, ALIGN_PARENT_RIGHT});     //關閉預覽按鈕
        Glide.with(context).load(R.drawable.reply_close).into(stickerClose);
        setMargin(stickerClose, 0, 0, 60, 0);
        phizLayout.setVisibility(View.GONE);

                                                                                       //檔案預覽-檔案圖
        fileImg = imgLayout.addFreeView(new ImageView(context), 200, 200);
        fileImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMargin(fileImg, 60, 0, 0, 0);

        // Uses the same 200 by 200 box and left margin of 60 as fileImg. Because it is added after
        // fileImg, it draws on top of the thumbnail as a play mark. Alpha 120 out of 255 leaves
        // the black background about 47 percent opaque, so the image still shows through.
        videoFlagTv = imgLayout.addFreeView(new FreeTextView(context), 200, 200);                                         //影片符號
        setFreeText(videoFlagTv, Gravity.CENTER, 80, Color.WHITE, "▶");
        videoFlagTv.setBackgroundColor(Color.BLACK);
        videoFlagTv.getBackground().setAlpha(120);
        setMargin(videoFlagTv, 60, 0, 0, 0);

        // Uses the same size, alignment and right margin of 60 as stickerClose, so both previews
        // put their remove button in the same place.
        deleteFileTv = imgLayout.addFreeView(new FreeTextView(context), 80, 80, new int[]{CENTER_VERTICAL, ALIGN_PARENT_RIGHT});
        deleteFileTv.setBackgroundResource(R.drawable.file_delete);
        setMargin(deleteFileTv, 0, 0, 60, 0);
        imgLayout.setVisibility(View.GONE);


        // Message Reply Layout
        contentLayout = inputContainer.addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, null, inputRow, new int[]{BELOW});
        // Left, right and bottom margins of 20 keep the send/phiz/file row off the edges of the
        // input bar. It sits below the preview row, so it moves down when a preview becomes
        // visible.
        setMargin(contentLayout, 20,0,20,20);

        // Send Btn
        sendTv = contentLayout.addFreeView(new FreeTextView(context), 100, 100, new int[]{CENTER_VERTICAL, ALIGN_PARENT_RIGHT});
        // The send button is created before the edit box because the edit box is anchored LEFT_OF
        // it, and an anchor must exist before another view can refer to it.
        sendTv.setBackgroundResource(R.drawable.replysend);

        // Phiz Btn
        phizTv = contentLayout.addFreeView(new FreeTextView(context), 100, 100, new int[]{CENTER_VERTICAL, ALIGN_PARENT_LEFT});
        // Phiz sits at the left edge. The file button follows to its right, so the left side reads
        // phiz, then file, and send stays on the right.
        setMargin(phizTv, 20, 0, 0, 0);
        phizTv.setBackgroundResource(R.drawable.phiz);

        // File BTN
        fileTv = contentLayout.addFreeView(new FreeTextView(context), 100, 100, new int[]{CENTER_VERTICAL}, phizTv,new int[]{RIGHT_OF});
        setMargin(fileTv, 20, 0, 0, 0);
        fileTv.setBackgroundResource(R.drawable.keybaord_file);

        // editText
        contentEd = contentLayout.addFreeView(new FreeEditText(context), FreeLayout.MP, FreeLayout.WC, new int[]{CENTER_VERTICAL}, fileTv, new int[]{RIGHT_OF}, sendTv, new int[]{LEFT_OF});       //留言內容
        // The edit box stretches across the gap between fileTv and sendTv. The 1000-character
        // limit in its hint is the same number passed to the text watcher below.
        setFreeEdit(contentEd, R.drawable.message_content, Color.BLACK, 45, R.color._b1b1b1, "回覆內容(限1000字)", 45);
        contentEd.setInputType(InputType.TYPE_CLASS_TEXT);
        contentEd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Turning off single-line mode lets the box grow taller with its text. Growth is capped at
        // 15 lines, after which the input bar, and with it the message area's bottom edge, stops
        // moving up.
        contentEd.setSingleLine(false); // 設置為多行
        contentEd.setMaxLines(15); // 設置最多顯示15行
        contentEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(1000));
        setMargin(contentEd, 20, 0, 20, 0);

        // An empty, hidden line under the edit row inside the white bar. Until it is shown, the
        // bar ends at contentLayout's 20-unit bottom margin.
        isOwnerReadTv = inputContainer.addFreeView(new FreeTextView(context), FreeLayout.WC, FreeLayout.WC, null, contentLayout, new int[]{BELOW});
        setMargin(isOwnerReadTv, 20, 0, 20, 20);
        setFreeText(isOwnerReadTv, Gravity.LEFT, 35, Color.BLACK,  "");
        isOwnerReadTv.setVisibility(View.GONE);
        isOwnerReadTv.setTextColor(Color.parseColor("#606060"));

        // The message area is anchored BELOW the header and ABOVE the input bar, so it fills
        // exactly the space between them. It shrinks, rather than overlaps, when the bar grows.
        FreeLayout messageArea = addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.MP, null, childFormHeaderLayout, new int[]{BELOW}, inputContainer, new int[]{ABOVE});

        // Everything from the original-message button down to the reply list lives in this single
        // scrolling layout, so all of it scrolls together.
        FreeLayout scrollView = messageArea.addFreeScrollView(new FreeLayout(context), FreeLayout.MP, FreeLayout.MP);
        setMargin(messageArea, 20,20,20,0);


        // A hidden pill button at the top of the scroll content. The spaces padded around its text
        // widen the pill's background beyond the words themselves.
        backToOriginMessageIDTv = scrollView.addFreeView(new FreeTextView(context), FreeLayout.WC, FreeLayout.WC, new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        setFreeText(backToOriginMessageIDTv, Gravity.CENTER, 45, Color.WHITE,  "    查看原始訊息    ");
        backToOriginMessageIDTv.setBackgroundResource(R.drawable.rollcall_select);
        backToOriginMessageIDTv.setSingleLine(true);
        backToOriginMessageIDTv.setVisibility(View.GONE);


        // The author row is 150 tall with a 20 top margin. The 140-square avatar, vertically
        // centered, leaves 5 units free above and below.
        FreeLayout headerlayout = scrollView.addFreeView(new FreeLayout(context), FreeLayout.MP, 150, null, backToOriginMessageIDTv, new int[]{BELOW});
        setMargin(headerlayout, 0, 20, 0, 0);

        teacherImg = headerlayout.addFreeView(new ImageView(context), 140, 140, new int[]{ALIGN_PARENT_LEFT, CENTER_VERTICAL});             //老師頭像

        teacherTv = headerlayout.addFreeView(new FreeTextView(context), FreeLayout.WC, FreeLayout.WC, new int[]{CENTER_VERTICAL}, teacherImg, new int[]{RIGHT_OF});           //老師名稱
        setFreeText(teacherTv, Gravity.CENTER, 45, Color.BLACK,  "");
        teacherTv.setTextColor(Color.parseColor("#606060"));
        setMargin(teacherTv, 15, 0, 0, 0);


        // The date is right-aligned and kept to one line so that a long date cannot wrap under the
        // author name.
        msgDateTv = headerlayout.addFreeView(new FreeTextView(context), FreeLayout.WC, FreeLayout.WC, new int[]{ALIGN_PARENT_RIGHT, CENTER_VERTICAL});          //訊息日期
        setFreeText(msgDateTv, Gravity.LEFT, 35, Color.BLUE,  "");
        msgDateTv.setSingleLine(true);
        msgDateTv.setTextColor(Color.parseColor("#606060"));
        setMargin(msgDateTv,0,0,15,0);


        FreeLayout msgTxtLayout = scrollView.addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, null, headerlayout, new int[]{BELOW});

        // Title and body sit together in one block below the author row. The title's left margin
        // of 15 against the body's 30 indents the body text.
        msgTitleTv = msgTxtLayout.addFreeView(new FreeTextView(context), FreeLayout.MP, FreeLayout.WC, new int[]{ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP});         //訊息標題
        setFreeText(msgTitleTv, Gravity.LEFT, 55,  Color.BLACK,  "", 1);                //訊息標題
        msgTitleTv.setTextColor(Color.parseColor("#53809C"));
        setMargin(msgTitleTv, 15,15,0,0);

        msgContentTv = msgTxtLayout.addFreeView(new FreeTextView(context), FreeLayout.MP, FreeLayout.WC, new int[]{ALIGN_PARENT_LEFT}, msgTitleTv, new int[]{BELOW});        //訊息內容
        setFreeText(msgContentTv, Gravity.LEFT, 40,  Color.BLACK,  "");
        msgContentTv.setTextColor(Color.parseColor("#1A1A1A"));
        setMargin(msgContentTv, 30,15,0,15);
        //連結型態(1: 網址, 2: Email, 4: 電話, 8: 地址)
        msgContentTv.setAutoLinkMask(Linkify.ALL);
        // This call replaces the mask set on the line above. As a result, only web addresses and
        // email addresses become links; phone numbers and street addresses stay plain text.
        msgContentTv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        // LinkMovementMethod makes the generated links respond to taps. Making the text selectable
        // keeps the message copyable as well.
        msgContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        msgContentTv.setTextIsSelectable(true);

        piclayout = scrollView.addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, null , msgTxtLayout, new int[]{BELOW});
        // A padding of 20 on every side frames all attachment containers inside this block, which
        // sits directly below the message text.
        setPadding(piclayout,20,20,20,20);


        // The record row is first in the attachment chain, at the top of piclayout. It shows a
        // fixed 80 by 100 icon with its text to the right.
        recordLayout = piclayout.addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, new int[]{ALIGN_PARENT_TOP});

        ImageView record_img = recordLayout.addFreeView(new ImageView(context), 80, 100, new int[]{ALIGN_PARENT_LEFT , CENTER_VERTICAL});        //圖片顯示區
        record_img.setBackgroundResource(R.drawable.message_record);

        record_Tv = recordLayout.addFreeView(new FreeTextView(context), FreeLayout.MP, FreeLayout.WC, new int[]{CENTER_VERTICAL}, record_img, new int[]{RIGHT_OF});
        setFreeText(record_Tv, Gravity.LEFT, 35, Color.BLACK, "");
        record_Tv.setTextColor(Color.parseColor("#1A1A1A"));

        // The document block holds exactly three fixed rows, each with an 80 by 100 document icon
        // followed by a file name. Rows two and three each add a 20 top margin. There is no fourth
        // row in this layout.
        documentLayout = piclayout.addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, null , recordLayout, new int[]{BELOW});

        documentLayout1 = documentLayout.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.WC, new int[]{ALIGN_PARENT_TOP});
        documentLayout1.setOrientation(LinearLayout.HORIZONTAL);
        documentLayout1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        document_1 = addFreeLinearView(documentLayout1, new ImageView(context), 80, 100);        //圖片顯示區
        document_1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        document_1.setBackgroundResource(R.drawable.message_document);

        document_1Img_Tv = addFreeLinearView(documentLayout1, new FreeTextView(context), FreeLayout.MP, FreeLayout.WC);             //檔案名稱
        setFreeText(document_1Img_Tv, Gravity.LEFT, 35, Color.BLACK, "");
        document_1Img_Tv.setTextColor(Color.parseColor("#1A1A1A"));


        documentLayout2 = documentLayout.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.WC, null, documentLayout1, new int[]{BELOW});
        documentLayout2.setOrientation(LinearLayout.HORIZONTAL);
        documentLayout2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMargin(documentLayout2, 0, 20, 0, 0);

        document_2 = addFreeLinearView(documentLayout2, new ImageView(context), 80, 100);        //圖片顯示區
        document_2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        document_2.setBackgroundResource(R.drawable.message_document);

        document_2Img_Tv = addFreeLinearView(documentLayout2, new FreeTextView(context), FreeLayout.MP, FreeLayout.WC);             //檔案名稱
        setFreeText(document_2Img_Tv, Gravity.LEFT, 35, Color.BLACK, "");
        document_2Img_Tv.setTextColor(Color.parseColor("#1A1A1A"));


        documentLayout3 = documentLayout.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.WC, null, documentLayout2, new int[]{BELOW});
        documentLayout3.setOrientation(LinearLayout.HORIZONTAL);
        documentLayout3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMargin(documentLayout3, 0, 20, 0, 0);


        document_3 = addFreeLinearView(documentLayout3, new ImageView(context), 80, 100);        //圖片顯示區
        document_3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        document_3.setBackgroundResource(R.drawable.message_document);

        document_3Img_Tv = addFreeLinearView(documentLayout3, new FreeTextView(context), FreeLayout.MP, FreeLayout.WC);             //檔案名稱
        setFreeText(document_3Img_Tv, Gravity.LEFT, 35, Color.BLACK, "");
        document_3Img_Tv.setTextColor(Color.parseColor("#1A1A1A"));



        //一張圖片
        //圖片
        oneFileLayout = piclayout.addFreeView(new FreeLayout(context), fileWidth, fileWidth, documentLayout, new int[]{BELOW});
        // The single image fills its whole 800 by 800 container. FIT_CENTER keeps the full picture
        // visible without cropping.
        oneImg = oneFileLayout.addFreeView(new ImageView(context), FreeLayout.MP, FreeLayout.MP);        //圖片顯示區
        oneImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Text laid over the same area as oneImg and drawn above it. No background is set, so only
        // the text covers the image.
        oneTv = oneFileLayout.addFreeView(new FreeTextView(context), FreeLayout.MP, FreeLayout.MP);
        setFreeText(oneTv, Gravity.CENTER, 80, Color.WHITE, "");


        //兩張圖片==================================
        twoFileLayout = piclayout.addFreeView(new FreeLayout(context), fileWidth, fileWidth/2, null, oneFileLayout, new int[]{BELOW});
        // The two images share the row through equal weights of 1 with a width of 0. Each cell
        // gets half of 800, giving two cells of 400 by 400.
        LinearLayout twoLlayout = twoFileLayout.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.MP);
        twoLlayout.setOrientation(LinearLayout.HORIZONTAL);

        twoImg_1 = twoFileLayout.addFreeLinearView(twoLlayout, new ImageView(context), 0, FreeLayout.MP, 1);        //圖片顯示區
        twoImg_1.setScaleType(ImageView.ScaleType.FIT_CENTER);

        twoImg_2 = twoFileLayout.addFreeLinearView(twoLlayout, new ImageView(context), 0, FreeLayout.MP, 1);        //圖片顯示區
        twoImg_2.setScaleType(ImageView.ScaleType.FIT_CENTER);


        //三張圖片==================================
        threeFileLayout = piclayout.addFreeView(new FreeLayout(context), fileWidth, fileWidth, null, twoFileLayout, new int[]{BELOW});
        // A vertical container of two rows, each with a weight of 1, so each row is 400 of the 800
        // height. Each row then splits its width between two cells.
        LinearLayout threeLlayout = threeFileLayout.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.MP);
        threeLlayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout threeLlayout_top = threeFileLayout.addFreeLinearView(threeLlayout, new LinearLayout(context), FreeLayout.MP, 0, 1);
        threeLlayout_top.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout threeLlayout_bottom = threeFileLayout.addFreeLinearView(threeLlayout, new LinearLayout(context), FreeLayout.MP, 0, 1);
        threeLlayout_bottom.setOrientation(LinearLayout.HORIZONTAL);

        threeImg_1 = threeFileLayout.addFreeLinearView(threeLlayout_top, new ImageView(context), 0, FreeLayout.MP, 1);
        threeImg_1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        threeImg_2 = threeFileLayout.addFreeLinearView(threeLlayout_top, new ImageView(context), 0, FreeLayout.MP, 1);
        threeImg_2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        threeImg_3 = threeFileLayout.addFreeLinearView(threeLlayout_bottom, new ImageView(context), 0, FreeLayout.MP, 1);
        threeImg_3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This fourth cell is never exposed, but it keeps threeImg_3 at half width (400) instead
        // of letting it stretch across the full 800.
        ImageView threeImg_4 = threeFileLayout.addFreeLinearView(threeLlayout_bottom, new ImageView(context), 0, FreeLayout.MP, 1);
        threeImg_4.setScaleType(ImageView.ScaleType.FIT_CENTER);

//多張圖片==================================
        manyFileLayout = piclayout.addFreeView(new FreeLayout(context), fileWidth, fileWidth, null, threeFileLayout, new int[]{BELOW});
        LinearLayout manyLlayout = manyFileLayout.addFreeView(new LinearLayout(context), FreeLayout.MP, FreeLayout.MP);
        manyLlayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout manyLlayout_top = manyFileLayout.addFreeLinearView(manyLlayout, new LinearLayout(context), FreeLayout.MP, 0, 1);
        manyLlayout_top.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout manyLlayout_bottom = manyFileLayout.addFreeLinearView(manyLlayout, new LinearLayout(context), FreeLayout.MP, 0, 1);
        manyLlayout_bottom.setOrientation(LinearLayout.HORIZONTAL);

        manyImg_1 = manyFileLayout.addFreeLinearView(manyLlayout_top, new ImageView(context), 0, FreeLayout.MP, 1);
        manyImg_1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        manyImg_2 = manyFileLayout.addFreeLinearView(manyLlayout_top, new ImageView(context), 0, FreeLayout.MP, 1);
        manyImg_2.setScaleType(ImageView.ScaleType.FIT_CENTER);

        manyImg_3 = manyFileLayout.addFreeLinearView(manyLlayout_bottom, new ImageView(context), 0, FreeLayout.MP, 1);
        manyImg_3.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The fourth cell is a FreeLayout rather than a bare ImageView, so manyTv can lie on top
        // of manyImg_4 and fill the same area.
        FreeLayout manyImg_4Layout = manyFileLayout.addFreeLinearView(manyLlayout_bottom, new FreeLayout(context), 0, FreeLayout.MP, 1);
        manyImg_4 = manyImg_4Layout.addFreeView(new ImageView(context), FreeLayout.MP, FreeLayout.MP);
        manyImg_4.setScaleType(ImageView.ScaleType.FIT_CENTER);

        manyTv = manyImg_4Layout.addFreeView(new FreeTextView(context), FreeLayout.MP, FreeLayout.MP);             //剩餘圖片數量
        setFreeText(manyTv, Gravity.CENTER, 80, Color.WHITE, "");
        // Alpha 120 out of 255 gives a black overlay about 47 percent opaque, which darkens the
        // fourth picture behind the count text.
        manyTv.setBackgroundColor(Color.BLACK);
        manyTv.getBackground().setAlpha(120);

        // A 200 by 200 sticker shown under the attachments. It starts hidden, and the reply row
        // below is anchored to it.
        msgphizImg = scrollView.addFreeView(new ImageView(context), 200, 200, new int[]{ALIGN_PARENT_LEFT}, piclayout, new int[]{BELOW});
        msgphizImg.setVisibility(View.GONE);

        msgReplyTvLayout = scrollView.addFreeView(new FreeLayout(context), FreeLayout.MP, FreeLayout.WC, msgphizImg, new int[]{BELOW});
        setMargin(msgReplyTvLayout, 15, 15, 15, 15);

        // The reply row is built from right to left: the count text sits on the right edge, the
        // reply icon is LEFT_OF the text, and the read badge is LEFT_OF the icon. The count shows
        // its zero-replies text until it is set.
        msgReplyTv = msgReplyTvLayout.addFreeView(new FreeTextView(context), FreeLayout.WC, FreeLayout.WC,  new int[]{ALIGN_PARENT_RIGHT, CENTER_VERTICAL});
        setFreeText(msgReplyTv, Gravity.RIGHT, 35, Color.BLACK, "0人回覆");
        msgReplyTv.setSingleLine(true);
        setMargin(msgReplyTv, 0, 0 ,15 ,0);

        ImageView msgReplyImg = msgReplyTvLayout.addFreeView(new ImageView(context), 45, 45, new int[]{CENTER_VERTICAL}, msgReplyTv, new int[]{LEFT_OF});        //圖片顯示區
        msgReplyImg.setImageResource(R.drawable.message_reply);
        setMargin(msgReplyImg, 0, 0 ,15 ,0);

        //read---------------
        readLayout = msgReplyTvLayout.addFreeView(new FreeLayout(context), FreeLayout.WC, 71, msgReplyImg, new int[]{LEFT_OF});
        // The read badge is 71 tall and as wide as its content. Its background comes from read_bg,
        // and it keeps 30 units of space from the reply icon.
        readLayout.setBackgroundResource(R.drawable.read_bg);
        setMargin(readLayout, 0, 0 ,30,0);

        // The read icon, 45 by 41, is vertically centered with 20 units on each side. The count
        // text follows to its right.
        ImageView img = readLayout.addFreeView(new ImageView(context),45,41, new int[]{CENTER_VERTICAL});
        Glide.with(context).load(R.drawable.read_icon).into(img);
        setMargin(img, 20, 0, 20,0);

        readTxt = readLayout.addFreeView(new FreeTextView(context), FreeLayout.WC, FreeLayout.WC,  new int[]{CENTER_VERTICAL}, img, new int[]{RIGHT_OF});
        // The read count starts empty and is drawn in a blue-grey color, vertically centered
        // beside the icon.
        setFreeText(readTxt, Gravity.CENTER_VERTICAL, 35, Color.parseColor("#638FB1"), "");
        setMargin(readTxt, 0, 0 ,20,0);

        //回覆列表----

        recyclerView = scrollView.addFreeView(new RecyclerView(context), FreeLayout.MP, FreeLayout.WC, null, msgReplyTvLayout, new int[]{BELOW});
        // The list is vertical and not reversed, so the first item appears at the top. Nested
        // scrolling and over-scroll are turned off because the enclosing scroll layout does all
        // the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // 防止滑動衝突
        recyclerView.setNestedScrollingEnabled(false);

        // 防止布局更新導致的衝突
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);


        // All four image grids and both file blocks start GONE. Because they are chained BELOW one
        // another, any container shown later lands under the visible ones above it.
        oneFileLayout.setVisibility(View.GONE);
        twoFileLayout.setVisibility(View.GONE);
        threeFileLayout.setVisibility(View.GONE);
        manyFileLayout.setVisibility(View.GONE);

        recordLayout.setVisibility(View.GONE);
        documentLayout.setVisibility(View.GONE);

    }
}
