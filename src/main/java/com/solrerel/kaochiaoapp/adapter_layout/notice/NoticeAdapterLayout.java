/*
 * Builds, in code, one row of a notice list. The row has a header line with a check image at the
 * left, a date at the right and a type label stretched between them. Below it sit an indented bold
 * content text and a thin grey divider. Each piece is placed with RelativeLayout rules against
 * views created before it, so the creation order matters: a view can only be anchored to one that
 * already exists. The text views start empty and are public fields, so code outside this class
 * fills them.
 */
package com.solrerel.kaochiaoapp.adapter_layout.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class NoticeAdapterLayout extends FreeLayout {

	public FreeTextView typeTv, dateTv, contentTv;
	/**
	 * Only the unchecked drawable is set here; any other state is applied from outside this class.
	 */
	public ImageView checkImg;
	
	public NoticeAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		// MP and WC, so the header spans the width and takes its children's height.
		FreeLayout headLayout = addFreeView(new FreeLayout(context), MP, WC, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
		// The top margin of 20 gives the gap above each row, and the divider at the bottom closes
		// it.
		setMargin(headLayout, 0, 20, 0, 0);
		
		checkImg = headLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
		checkImg.setBackgroundResource(R.drawable.btn_nochecked);
		
		dateTv = headLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
		setFreeText(dateTv, Gravity.RIGHT, 40, Color.BLACK, "");
		dateTv.setTextColor(Color.parseColor("#606060"));
		
		// Being MP by MP and bounded by RIGHT_OF checkImg and LEFT_OF dateTv, the type label takes
		// exactly the gap between the two, so dateTv must already exist here.
		typeTv = headLayout.addFreeView(new FreeTextView(context), MP, MP, new int[]{RelativeLayout.CENTER_VERTICAL}, checkImg, new int[]{RelativeLayout.RIGHT_OF}, dateTv, new int[]{RelativeLayout.LEFT_OF});
		setMargin(typeTv, 10, 0, 0, 0);
		setFreeText(typeTv, Gravity.LEFT, 45, Color.BLACK, "");
		typeTv.setTextColor(Color.parseColor("#606060"));
		
		contentTv = addFreeView(new FreeTextView(context), MP, WC, null, headLayout, new int[]{RelativeLayout.BELOW});
		// The left margin of 90 indents the content away from the row edge, under the header text
		// side.
		setMargin(contentTv, 90, 10, 20, 0);
		setFreeText(contentTv, Gravity.LEFT, 45, Color.BLACK, "", Typeface.BOLD);
		contentTv.setTextColor(Color.parseColor("#1A1A1A"));
		
		// A 3-high LinearLayout with a grey background serves as the divider; hung BELOW
		// contentTv, it ends the row.
		LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, null, contentTv, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundColor(Color.parseColor("#606060"));
		setMargin(lineLayout, 0, 20, 0, 0);
	}
}
