/*
 * Builds one row of a user list: a 250-tall band with an avatar on the left, a status label on the
 * right, the name between them, and a thin divider along the bottom.
 */
package com.solrerel.kaochiaoapp.adapter_layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;

public class ReadAdapterLayout extends FreeLayout {
    public ImageView avatar;
    public FreeTextView name;
    public FreeTextView status;
    public ReadAdapterLayout(Context context){
        super(context);
        this.setFreeLayoutFW();
        //基礎容器
        FreeLayout layout = this.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,250);
        //用戶頭像圖示
        avatar = layout.addFreeView(new ImageView(context),135, 135, new int[]{RelativeLayout.CENTER_VERTICAL});
        // This 80 left inset matches the status label's 80 right inset, so the row is symmetric.
        this.setMargin(avatar, 80, 0, 0, 0);
        //已讀或回覆狀態
        status = layout.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_RIGHT});
        this.setFreeText(status, Gravity.CENTER, 40, Color.WHITE, "");
        this.setMargin(status, 0, 0, 80, 0);
        // Padding of 20 at the sides and 5 at the top and bottom gives the status text room inside
        // its own bounds.
        this.setPadding(status, 20, 5, 20, 5);
        //用戶名稱文本
        name = layout.addFreeView(new FreeTextView(context), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                new int[]{RelativeLayout.CENTER_VERTICAL},
                avatar, new int[]{RelativeLayout.RIGHT_OF},
                status, new int[]{RelativeLayout.LEFT_OF});
        // Because name is LEFT_OF status, status has to be created first; the name fills only the
        // gap between the avatar and the label.
        this.setFreeText(name, Gravity.CENTER_VERTICAL, 40, Color.parseColor("#606060"), "");
        this.setMargin(name, 40, 0, 20, 0);
        //分隔線
        FreeLayout line = layout.addFreeView(new FreeLayout(context),RelativeLayout.LayoutParams.MATCH_PARENT,2,new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        line.setBackgroundColor(Color.parseColor("#606060"));
        // A 2-tall line at the row's bottom, inset 40 from both edges so it stops short of the
        // sides.
        this.setMargin(line,40,0,40,0);




    }
}
