/*
 * Builds one roll-call record in two rows: the course name and exam date on top, the sign label
 * and student name below, then a grey divider. The top row is built right to left. The date is
 * pinned to the right first, then the course name fills what is left LEFT_OF it. The bottom row
 * puts a fixed-width sign label at the left and the name just right of it.
 */
package com.solrerel.kaochiaoapp.adapter_layout.parentrollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class ParentRollCallAdapterLayout extends FreeLayout {

	public FreeTextView isSignTv, studentNameTv, examDateTv, courceNameTv;
	
	public ParentRollCallAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		FreeLayout frontLayout = addFreeView(new FreeLayout(context), MP, WC, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
		setMargin(frontLayout, 0, 30, 0, 0);

		// This is created before courceNameTv because the course name is anchored LEFT_OF it.
		examDateTv = frontLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
		setFreeText(examDateTv, Gravity.RIGHT, 40, Color.BLACK, "");
		examDateTv.setTextColor(Color.parseColor("#606060"));
		
		// An MP width bounded only by LEFT_OF examDateTv stretches the course name from the row's
		// left edge up to the date.
		courceNameTv = frontLayout.addFreeView(new FreeTextView(context), MP, MP, null, examDateTv, new int[]{RelativeLayout.LEFT_OF});
		setFreeText(courceNameTv, Gravity.LEFT, 40, Color.BLACK, "");
		courceNameTv.setTextColor(Color.parseColor("#606060"));
		courceNameTv.setLines(1);
		courceNameTv.setSingleLine(true);
		
		// This sets frontLayout's margins again after its children are placed, now with a right
		// margin of 20 that keeps the date off the edge; the top gap stays 30.
		setMargin(frontLayout, 0, 30, 20, 0);
		
		FreeLayout endLayout = addFreeView(new FreeLayout(context), MP, WC, null, frontLayout, new int[]{RelativeLayout.BELOW});
		setMargin(endLayout, 0, 20, 0, 0);

		// A fixed width of 150, not btnSize, holds the white centred text; no background is set on
		// it here.
		isSignTv = endLayout.addFreeView(new FreeTextView(context), 150, Global.btnSize, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
		setFreeText(isSignTv, Gravity.CENTER, 40, Color.WHITE, "");
		
		studentNameTv = endLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.CENTER_VERTICAL}, isSignTv, new int[]{RelativeLayout.RIGHT_OF});
		setFreeText(studentNameTv, Gravity.LEFT, 40, Color.BLACK, "");
		setMargin(studentNameTv, 20, 0, 0, 0);
		studentNameTv.setTextColor(Color.parseColor("#1A1A1A"));
		
		// The divider is anchored BELOW endLayout, 30 under it, so it follows the second row.
		LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, null, endLayout, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundResource(R.color._606060);
		setMargin(lineLayout, 0, 30, 0, 0);
	}
}
