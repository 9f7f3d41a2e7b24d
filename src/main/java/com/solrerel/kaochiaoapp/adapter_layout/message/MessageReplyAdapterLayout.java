/*
 * Builds the view for one reply inside a card. A 150-tall top band holds an icon, the avatar, a
 * name column with an optional second line, and the date. The lower part stacks the reply text, a
 * sticker, an image with a play-symbol overlay, a document row and one more image. The lower items
 * are chained with BELOW rules, each under the one before, so their creation order matters. Only
 * the constructor runs here, and content and visibility are left to callers through the public
 * fields.
 */
package com.solrerel.kaochiaoapp.adapter_layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class MessageReplyAdapterLayout extends FreeLayout {
    public ImageView teacherImg,msgPhizImg,replyIsRead;
    public FreeTextView teacherTv,studentTv;
    public FreeTextView msgDateTv;
    public FreeTextView msgContentTv,replyFileNameTv;
    public FreeLayout documentLayout,fileLayout;
    public ImageView documentImg,replyFileImg;
    public FreeTextView viewVideoFlag;
    public ImageView msgphizImg,stickerImg;

    public MessageReplyAdapterLayout(Context context) {
        super(context);

        this.setFreeLayoutFW();

        FreeLayout replyContentLayout = this.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        replyContentLayout.setBackgroundResource(R.drawable.message_append);
        setMargin(replyContentLayout,0,15,0,10);

        FreeLayout topLayout = replyContentLayout.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,150,new int[]{RelativeLayout.ALIGN_PARENT_TOP});


        // With no position rules, the 60x60 icon sits at the band's top-left, and its 5-unit
        // margins keep it off the corner.
        replyIsRead = topLayout.addFreeView(new ImageView(context),60,60);
        replyIsRead.setBackgroundResource(R.drawable.msg_append_replyed);
        replyIsRead.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMargin(replyIsRead,5,5,5,0);


        // The avatar sits right of the icon and is centered in the 150 band, leaving 5 units above
        // and below.
        teacherImg = topLayout.addFreeView(new ImageView(context),140,140,new int[]{RelativeLayout.CENTER_VERTICAL},replyIsRead,new int[]{RelativeLayout.RIGHT_OF});
        msgDateTv = topLayout.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.CENTER_VERTICAL});
        this.setFreeText(msgDateTv,Gravity.LEFT,35,Color.BLUE,"");
        msgDateTv.setSingleLine(true);
        msgDateTv.setTextColor(Color.parseColor("#606060"));
        setMargin(msgDateTv,0,0,15,0);

        // Bounded on both sides, RIGHT_OF the avatar and LEFT_OF the date, so the name column gets
        // only the space between them; the date must therefore be created before this layout.
        FreeLayout teacherLayout = topLayout.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                new int[]{RelativeLayout.CENTER_VERTICAL},teacherImg,new int[]{RelativeLayout.RIGHT_OF},
                msgDateTv,new int[]{RelativeLayout.LEFT_OF});
        setMargin(teacherLayout,15,0,0,0);
        teacherTv = teacherLayout.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setFreeText(teacherTv,Gravity.LEFT,35,0xFF000000,"");
        teacherTv.setTextColor(Color.parseColor("#606060"));
        // Placed BELOW teacherTv inside the name column, and it starts GONE, so by default only
        // one name line shows.
        studentTv = teacherLayout.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,null,teacherTv,new int[]{RelativeLayout.BELOW});
        setMargin(studentTv,0,5,0,0);
        this.setFreeText(studentTv,Gravity.LEFT,33,0xFF000000,"");
        studentTv.setTextColor(Color.parseColor("#606060"));
        studentTv.setVisibility(View.GONE);


        // The lower part sits BELOW the whole 150-tall top band, plus a 10 top margin.
        FreeLayout bottomLayout = replyContentLayout.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,null,topLayout,new int[]{RelativeLayout.BELOW});
        setMargin(bottomLayout,0,10,0,0);
        msgContentTv = bottomLayout.addFreeView(new FreeTextView(context),RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        this.setFreeText(msgContentTv,Gravity.LEFT,35,Color.BLACK,"");
        msgContentTv.setTextColor(Color.parseColor("#1A1A1A"));
        // The 20 bottom margin separates the text from the next item in the chain.
        setMargin(msgContentTv,0,0,0,20);


        // The sticker, file, document and final image are each BELOW the one before, so hiding or
        // removing one changes where everything after it is placed.
        stickerImg = bottomLayout.addFreeView(new ImageView(context),200,200,msgContentTv,new int[]{RelativeLayout.BELOW});
        stickerImg.setVisibility(View.GONE);


        fileLayout = bottomLayout.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,null,stickerImg,new int[]{RelativeLayout.BELOW});
        replyFileImg = fileLayout.addFreeView(new ImageView(context),200,200,new int[]{RelativeLayout.ALIGN_PARENT_LEFT});
        replyFileImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Same 200x200 size and left alignment as replyFileImg, and added after it, so the play
        // glyph on its 120/255 black background covers the image exactly and darkens it.
        viewVideoFlag = fileLayout.addFreeView(new FreeTextView(context),200,200,new int[]{RelativeLayout.ALIGN_PARENT_LEFT});
        this.setFreeText(viewVideoFlag,Gravity.CENTER,80,Color.WHITE,"▶");
        viewVideoFlag.setBackgroundColor(0xFF000000);
        viewVideoFlag.getBackground().setAlpha(120);



        // The document row has a 60x80 icon on the left and the file name to its right, filling
        // the remaining width.
        documentLayout = bottomLayout.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,null,fileLayout,new int[]{RelativeLayout.BELOW});
        documentImg = documentLayout.addFreeView(new ImageView(context), 60,80,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
        documentImg.setBackgroundResource(R.drawable.message_document);
        replyFileNameTv = documentLayout.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.CENTER_VERTICAL},documentImg,new int[]{RelativeLayout.RIGHT_OF});
        this.setFreeText(replyFileNameTv,Gravity.LEFT,35,0xFF000000,"");
        replyFileNameTv.setTextColor(Color.parseColor("#1A1A1A"));

        // Like stickerImg this image starts GONE, while fileLayout and documentLayout are left
        // visible by this constructor.
        msgphizImg = bottomLayout.addFreeView(new ImageView(context),200,200,new int[]{RelativeLayout.ALIGN_PARENT_LEFT},documentLayout,new int[]{RelativeLayout.BELOW});
        msgphizImg.setVisibility(View.GONE);



    }
}
