/*
 * Lays out one stay record as a sign box on the left and a content block to its right. The first
 * line of the block holds the course name and date, and the second holds the student name followed
 * by a note. A grey divider runs under the block. The block is anchored RIGHT_OF the sign box.
 * Inside it, the date is pinned top right before the course name is bound LEFT_OF it, and the note
 * takes both a BELOW and a RIGHT_OF anchor to share the second line.
 */
package com.solrerel.kaochiaoapp.adapter_layout.parentstay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class ParentStayAdapterLayout extends FreeLayout {

	public FreeTextView isSignTv, examDateTv, courceNameTv, studentNameTv, note;
	
	public ParentStayAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		// The sign box is a direct child of the row, so CENTER_VERTICAL centres it against the
		// whole row, not against one text line.
		isSignTv = addFreeView(new FreeTextView(context), Global.btnSize, Global.btnSize, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
		isSignTv.setBackgroundResource(R.drawable.parent_uncheck);
		
		FreeLayout mainLayout = addFreeView(new FreeLayout(context), MP, WC, null, isSignTv, new int[]{RelativeLayout.RIGHT_OF});
		// A left margin of 10 separates the block from the sign box; the top margin of 30 sets the
		// row's top gap.
		setMargin(mainLayout, 10, 30, 0, 0);
		
		examDateTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP});
		setFreeText(examDateTv, Gravity.RIGHT, 40, Color.BLACK, "");
		examDateTv.setTextColor(Color.parseColor("#606060"));

		// ALIGN_PARENT_LEFT and LEFT_OF examDateTv fix both edges. The MP width therefore becomes
		// the space left of the date, less the 20 right margin.
		courceNameTv = mainLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP}, examDateTv, new int[]{RelativeLayout.LEFT_OF});
		setFreeText(courceNameTv, Gravity.LEFT, 40, Color.BLACK, "");
		setMargin(courceNameTv, 0, 0, 20, 0);
		courceNameTv.setTextColor(Color.parseColor("#606060"));
		courceNameTv.setLines(1);
		courceNameTv.setSingleLine(true);
		
		// This is only as wide as the name and sits at the block's left edge under the course
		// line, leaving the rest of the line to the note.
		studentNameTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_LEFT}, courceNameTv, new int[]{RelativeLayout.BELOW});
		setFreeText(studentNameTv, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
		setMargin(studentNameTv, 0, 20, 0, 0);
		studentNameTv.setTextColor(Color.parseColor("#1A1A1A"));
		
		// BELOW courceNameTv puts the note on the second line and RIGHT_OF studentNameTv puts it
		// after the name. With the 30 left margin, the line reads name, gap, note.
		note = mainLayout.addFreeView(new FreeTextView(context), MP, WC, null, courceNameTv, new int[]{RelativeLayout.BELOW}, studentNameTv, new int[]{RelativeLayout.RIGHT_OF});
		setFreeText(note, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
		setMargin(note, 30, 20, 0, 0);
		note.setTextColor(Color.parseColor("#1A1A1A"));
		
		// The divider is anchored BELOW mainLayout, not the sign box, so it follows the text
		// block.
		LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, null, mainLayout, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundResource(R.color._606060);
		setMargin(lineLayout, 0, 30, 0, 0);
	}
}
