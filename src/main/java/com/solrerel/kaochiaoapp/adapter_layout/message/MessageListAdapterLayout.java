/*
 * Builds, in code, the view tree for one message card: a horizontal strip with a narrow left
 * column holding a dot image and a wide right column. The right column stacks, top to bottom, a
 * header with avatar, name and date, a single-line title and a two-line preview, three document
 * rows, separate image grids for one, two, three and "many" attachments, and a reply-count footer.
 * The constructor only creates and styles views and sets no message data. Each attachment
 * container starts GONE, and the public fields are the handles other code uses to fill in text and
 * images and to show or hide blocks.
 */
package com.solrerel.kaochiaoapp.adapter_layout.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.message.MessageListReply;

public class MessageListAdapterLayout extends FreeLayout {
    private int fileWidth = 800;
    public FreeTextView teacherTv;
    public FreeTextView msgDateTv;
    public FreeTextView msgTitleTv;
    public FreeTextView msgContentTv;
    public RecyclerView recyclerView;
    public FreeLayout msgReplyTvLayout;
    public FreeTextView msgReplyTv;
    public ImageView teacherImg,msgPhizImg;
    public ImageView unReadImg;
    public FreeLayout documentLayout_1,documentLayout_2,documentLayout_3;
    public ImageView document_1,document_2,document_3;
    public FreeTextView document_1_InfoTv,document_2_InfoTv,document_3_InfoTv;

    public FreeLayout oneFileLayout;
    public ImageView oneImg;
    public FreeTextView oneTv;

    public LinearLayout twoFileLayout;
    public ImageView twoImg_1,twoImg_2;

    public LinearLayout threeFileLayout_1,threeFileLayout_2;
    public ImageView threeImg_1,threeImg_2,threeImg_3;

    public LinearLayout manyFileLayout;
    public ImageView manyImg_3,manyImg_4;
    public FreeTextView manyTv;

    public MessageListReply reply1,reply2,reply3;

    /**
     * The right column is a vertical LinearLayout, so its children appear in the order they are
     * added below; moving a block within this constructor moves it on screen.
     */
    public MessageListAdapterLayout(Context context) {
        super(context);

        this.setFreeLayoutFW();

        // The card fills the width and grows with its content; the 20 side margins and the 12 top
        // margin inset it from the list edges and from the card above.
        LinearLayout messageLayout = this.addFreeView(new LinearLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageLayout.setBackgroundResource(R.drawable.message_bg);
        setMargin(messageLayout,20,12,20,0);
        messageLayout.setOrientation(LinearLayout.HORIZONTAL);

        // A fixed 50-wide column; rightL is MATCH_PARENT but sits after it in a horizontal
        // LinearLayout, so it only gets the width left over.
        LinearLayout leftL = this.addFreeLinearView(messageLayout,new LinearLayout(context),50,RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftL.setOrientation(LinearLayout.VERTICAL);
        leftL.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout rightL = this.addFreeLinearView(messageLayout,new LinearLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightL.setOrientation(LinearLayout.VERTICAL);
        rightL.setGravity(Gravity.CENTER_HORIZONTAL);


//--------------------------------------------------------左侧
        FreeLayout unreadL = this.addFreeLinearView(leftL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        unReadImg = unreadL.addFreeView(new ImageView(context),30,30,new int[]{RelativeLayout.CENTER_IN_PARENT});
        unReadImg.setBackgroundResource(R.drawable.unread_img);
        // The 110 top margin pushes the 30x30 dot well below the top of the card instead of
        // leaving it centered in a small holder.
        setMargin(unReadImg,0,110,0,0);


//-------------------------------------------------------教師與日期
        FreeLayout topRL = this.addFreeLinearView(rightL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,150);
        // The 140x140 avatar is vertically centered in the 150-tall header, leaving 5 units above
        // and below.
        teacherImg = topRL.addFreeView(new ImageView(context),140,140, new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        // This view is anchored RIGHT_OF teacherImg, so the avatar has to exist before this call.
        teacherTv = topRL.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.CENTER_VERTICAL},teacherImg,new int[]{RelativeLayout.RIGHT_OF});
        this.setFreeText(teacherTv,Gravity.CENTER,45,0xFF000000,"");
        // This is the last color call on the view, so this gray is the color the name shows.
        teacherTv.setTextColor(Color.parseColor("#606060"));
        setMargin(teacherTv,15,0,0,0);
        msgDateTv = topRL.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.CENTER_VERTICAL});
        this.setFreeText(msgDateTv,Gravity.LEFT,35,Color.BLUE,"");
        // One line keeps the date from wrapping inside the fixed 150-tall header, and the later
        // gray sets its final color as it does for the name.
        msgDateTv.setSingleLine(true);
        msgDateTv.setTextColor(Color.parseColor("#606060"));
        setMargin(msgDateTv,0,0,15,0);

        FreeLayout bottomRL = this.addFreeLinearView(rightL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        msgTitleTv = bottomRL.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.ALIGN_PARENT_TOP});
        this.setFreeText(msgTitleTv,Gravity.LEFT,55,0xFF000000,"",1);
        // One line, cut at the end: a title wider than the column shows its start followed by an
        // ellipsis.
        msgTitleTv.setSingleLine(true);
        msgTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        msgTitleTv.setTextColor(Color.parseColor("#53809C"));
        setMargin(msgTitleTv,15,15,0,0);

        // Placed BELOW msgTitleTv, so the title must be created first.
        msgContentTv = bottomRL.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_LEFT},msgTitleTv,new int[]{RelativeLayout.BELOW});
        this.setFreeText(msgContentTv,Gravity.LEFT,40,0xFF000000,"");
        // At most two lines, ellipsized at the end, so the preview's height stays bounded however
        // long the message is.
        msgContentTv.setMaxLines(2);
        msgContentTv.setEllipsize(TextUtils.TruncateAt.END);
        msgContentTv.setTextColor(Color.parseColor("#1A1A1A"));
        // The 30 left margin indents the preview by 15 more than the title's 15.
        setMargin(msgContentTv,30,15,0,15);

//----------------------------------------------------附件部分
        LinearLayout fileL = this.addFreeLinearView(rightL,new LinearLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A vertical stack of up to three document rows; while all rows are GONE the stack adds no
        // height.
        fileL.setOrientation(LinearLayout.VERTICAL);
        // Each row is 100 tall; the 60x80 icon is vertically centered, leaving 10 above and below.
        documentLayout_1 = this.addFreeLinearView(fileL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,100);
        document_1 = documentLayout_1.addFreeView(new ImageView(context), 60,80,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        document_1.setBackgroundResource(R.drawable.message_document);
        // MATCH_PARENT but RIGHT_OF the icon, so the text takes the row width minus the 60-wide
        // icon, with 5-unit margins on each side.
        document_1_InfoTv = documentLayout_1.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.CENTER_VERTICAL},document_1,new int[]{RelativeLayout.RIGHT_OF});
        setMargin(document_1_InfoTv,5,0,5,0);
        this.setFreeText(document_1_InfoTv,Gravity.LEFT,35,0xFF000000,"");
        document_1_InfoTv.setTextColor(Color.parseColor("#B8BF7A"));

        // GONE rather than INVISIBLE, so a hidden row takes no space in the stack.
        documentLayout_1.setVisibility(View.GONE);

        // Rows 2 and 3 repeat row 1 step for step, so a style change has to be made in all three.
        documentLayout_2 = this.addFreeLinearView(fileL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,100);
        document_2 = documentLayout_2.addFreeView(new ImageView(context), 60,80,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        document_2.setBackgroundResource(R.drawable.message_document);
        document_2_InfoTv = documentLayout_2.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.CENTER_VERTICAL},document_2,new int[]{RelativeLayout.RIGHT_OF});
        setMargin(document_2_InfoTv,5,0,5,0);
        this.setFreeText(document_2_InfoTv,Gravity.LEFT,35,0xFF000000,"");
        document_2_InfoTv.setTextColor(Color.parseColor("#B8BF7A"));

        documentLayout_2.setVisibility(View.GONE);

        documentLayout_3 = this.addFreeLinearView(fileL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,100);
        document_3 = documentLayout_3.addFreeView(new ImageView(context), 60,80,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        document_3.setBackgroundResource(R.drawable.message_document);
        document_3_InfoTv = documentLayout_3.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.CENTER_VERTICAL},document_3,new int[]{RelativeLayout.RIGHT_OF});
        setMargin(document_3_InfoTv,5,0,5,0);
        this.setFreeText(document_3_InfoTv,Gravity.LEFT,35,0xFF000000,"");
        document_3_InfoTv.setTextColor(Color.parseColor("#B8BF7A"));

        documentLayout_3.setVisibility(View.GONE);


//-----------------------------------------------一个附件
        oneFileLayout = this.addFreeLinearView(rightL,new FreeLayout(context),740, 740);
        // A single attachment gets a 740x740 square; CENTER_CROP fills the square completely by
        // cropping the image's overflow.
        oneImg = oneFileLayout.addFreeView(new ImageView(context),740, 740);
        oneImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This text has the same 740x740 size and is added after the image, so its centered white
        // label draws over the picture.
        oneTv = oneFileLayout.addFreeView(new FreeTextView(context),740, 740);
        this.setFreeText(oneTv,Gravity.CENTER,80,0xFFFFFFFF,"");

        oneFileLayout.setVisibility(View.GONE);
//-----------------------------------------------两个附件
        twoFileLayout = this.addFreeLinearView(rightL,new LinearLayout(context),740,370);
        // Two attachments: a 740-wide row of two 370x370 cells, since 2 × 370 = 740.
        twoFileLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FIT_CENTER keeps the whole image visible inside its square, so a non-square image leaves
        // empty bands, unlike the CENTER_CROP used for one attachment.
        twoImg_1 = this.addFreeLinearView(twoFileLayout,new ImageView(context),370,370);
        twoImg_1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        twoImg_2 = this.addFreeLinearView(twoFileLayout,new ImageView(context),370,370);
        twoImg_2.setScaleType(ImageView.ScaleType.FIT_CENTER);

        twoFileLayout.setVisibility(View.GONE);

//----------------------------------------------三个附件
        threeFileLayout_1 = this.addFreeLinearView(rightL,new LinearLayout(context),740,370);
        // Three attachments use two rows: this row holds two 370 cells and threeFileLayout_2 holds
        // the third, giving 740 wide by 740 tall in total.
        threeFileLayout_1.setOrientation(LinearLayout.HORIZONTAL);
        threeImg_1 = this.addFreeLinearView(threeFileLayout_1,new ImageView(context),370,370);
        threeImg_1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        threeImg_2 = this.addFreeLinearView(threeFileLayout_1,new ImageView(context),370,370);
        threeImg_2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // No orientation is set, so the row keeps LinearLayout's default horizontal orientation
        // and its single 370 cell sits at the left, with the right half empty.
        threeFileLayout_2 = this.addFreeLinearView(rightL,new LinearLayout(context),740,370);
        threeImg_3 = this.addFreeLinearView(threeFileLayout_2,new ImageView(context),370,370);
        threeImg_3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Both rows belong to one grid, so they need to be shown or hidden together; showing only
        // one displays half the grid.
        threeFileLayout_1.setVisibility(View.GONE);
        threeFileLayout_2.setVisibility(View.GONE);

//----------------------------------------------多个附件

        manyFileLayout = this.addFreeLinearView(rightL,new LinearLayout(context),740,370);
        // A single 740x370 row whose second cell stacks an image and a text overlay.
        manyFileLayout.setOrientation(LinearLayout.HORIZONTAL);
        manyImg_3 = this.addFreeLinearView(manyFileLayout,new ImageView(context),370,370);
        manyImg_3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A FreeLayout here lets manyImg_4 and manyTv share the same 370x370 square, with the
        // later-added text drawn over the image.
        FreeLayout manyFL = this.addFreeLinearView(manyFileLayout,new FreeLayout(context),370,370);
        manyImg_4 = manyFL.addFreeView(new ImageView(context),370,370);
        manyImg_4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        manyTv = manyFL.addFreeView(new FreeTextView(context),370,370);
        this.setFreeText(manyTv,Gravity.CENTER,80,0xFFFFFFFF,"");
        // A black background at alpha 120 of 255, about 47% opaque, darkens the image under it so
        // the white label stays readable.
        manyTv.setBackgroundColor(0xFF000000);
        // This has to follow setBackgroundColor, which sets the background drawable that this call
        // dims.
        manyTv.getBackground().setAlpha(120);

        manyFileLayout.setVisibility(View.GONE);

//-----------------------------------------------回复数量

        msgReplyTvLayout = this.addFreeLinearView(rightL,new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,80);
        // A fixed 80-tall footer; the count text is right-aligned and the icon is placed relative
        // to it.
        msgReplyTv = msgReplyTvLayout.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        // The initial text shows a count of zero replies.
        this.setFreeText(msgReplyTv,Gravity.RIGHT,35,0xFF000000,"0人回覆");
        msgReplyTv.setSingleLine(true);
        setMargin(msgReplyTv,0,15,15,0);

        // LEFT_OF msgReplyTv keeps the 45x45 icon just left of the count however wide the text
        // becomes, so msgReplyTv must be created first.
        ImageView replyImg = msgReplyTvLayout.addFreeView(new ImageView(context),45,45,new int[]{RelativeLayout.CENTER_VERTICAL},msgReplyTv,new int[]{RelativeLayout.LEFT_OF});
        replyImg.setImageResource(R.drawable.message_reply);
        setMargin(replyImg,0,0,15,0);





    }
}
