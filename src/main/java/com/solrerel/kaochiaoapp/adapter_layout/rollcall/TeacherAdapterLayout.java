/*
 * Builds one staff row with a check image, the staff name to its right, a hidden checkbox and an
 * inset grey divider below.
 */
package com.solrerel.kaochiaoapp.adapter_layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class TeacherAdapterLayout extends FreeLayout {
	
	public FreeTextView staffNameTv;
	public ImageView checkImg;
	public CheckBox checkBox;

	public TeacherAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		FreeLayout mainLayout = addFreeView(new FreeLayout(context), MP, 100, null);
		setMargin(mainLayout, 20, 15, 20, 0);
		
		// At 60 by 60 with CENTER_VERTICAL, the image centres in a row fixed at 100 high; its 10
		// left margin sets the gap from the row edge.
		checkImg = mainLayout.addFreeView(new ImageView(context), 60, 60, new int[]{RelativeLayout.CENTER_VERTICAL});
		setMargin(checkImg, 10, 0, 0, 0);
		checkImg.setImageResource(R.drawable.btn_nochecked);
		
		checkBox = mainLayout.addFreeView(new CheckBox(context), 100, 100, new int[]{RelativeLayout.CENTER_VERTICAL});
		// GONE means the checkbox takes no space and staffNameTv's place depends only on checkImg.
		// If made visible, it would sit at the left edge over checkImg, since neither is placed
		// relative to the other.
		checkBox.setVisibility(View.GONE);
		
		staffNameTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.CENTER_VERTICAL}, checkImg, new int[]{RelativeLayout.RIGHT_OF});
		setFreeText(staffNameTv, 19, 45, Color.BLACK, "");
		staffNameTv.setTextColor(Color.parseColor("#606060"));
		setMargin(staffNameTv, 40, 0, 0, 0);
		
		// Side margins of 20 match mainLayout's, so the divider spans the same width as the row
		// content.
		FreeLayout lineLayout = addFreeView(new FreeLayout(context), MP, 3, null, mainLayout, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundColor(Color.parseColor("#606060"));
		setMargin(lineLayout, 20, 20, 20, 0);
	}
}
