/*
 * Lays out one grade entry as a stacked column. The top row holds a sign box, the student name
 * beside it and the exam date at the right edge. Below come the course name, the exam name, a row
 * with the score and average side by side, a note, and a grey divider. Each block after the top
 * row is anchored BELOW the block before it and indented by a left margin of 100, so reordering
 * blocks means updating each BELOW anchor. All eight text views are public and start empty, and
 * the sign box starts with the unchecked drawable.
 */
package com.solrerel.kaochiaoapp.adapter_layout.parentgrades;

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

public class ParentGradesAdapterLayout extends FreeLayout {

	public FreeTextView isSignTv, studentNameTv, examDateTv, courceNameTv, examNameTv, examScoreTv, examScoreAvgTv, note;
	
	public ParentGradesAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		FreeLayout firstRowLayout = addFreeView(new FreeLayout(context), MP, WC, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
		setMargin(firstRowLayout, 0, 30, 0, 0);
		
		isSignTv = firstRowLayout.addFreeView(new FreeTextView(context), Global.btnSize, Global.btnSize, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
		isSignTv.setBackgroundResource(R.drawable.parent_uncheck);
		
		studentNameTv = firstRowLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.CENTER_VERTICAL}, isSignTv, new int[]{RelativeLayout.RIGHT_OF});
		setFreeText(studentNameTv, Gravity.LEFT, 40, Color.BLACK, "");
		setMargin(studentNameTv, 20, 0, 0, 0);
		studentNameTv.setTextColor(Color.parseColor("#606060"));
		
		examDateTv = firstRowLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
		setFreeText(examDateTv, Gravity.RIGHT, 40, Color.BLACK, "");
		examDateTv.setTextColor(Color.parseColor("#606060"));
		
		// This is added to the outer layout rather than firstRowLayout and placed BELOW that row;
		// the left margin of 100 indents it like the blocks that follow.
		courceNameTv = addFreeView(new FreeTextView(context), MP, WC, null, firstRowLayout, new int[]{RelativeLayout.BELOW});
		setFreeText(courceNameTv, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
		setMargin(courceNameTv, 100, 20, 0, 0);
		courceNameTv.setTextColor(Color.parseColor("#1A1A1A"));
		// setLines(1) with setSingleLine(true) keeps a long course name on one line, so this block
		// keeps a one-line height whatever the name.
		courceNameTv.setLines(1);
		courceNameTv.setSingleLine(true);
		
		examNameTv = addFreeView(new FreeTextView(context), MP, WC, null, courceNameTv, new int[]{RelativeLayout.BELOW});
		setFreeText(examNameTv, Gravity.LEFT, 40, Color.BLACK, "");
		setMargin(examNameTv, 100, 20, 0, 0);
		examNameTv.setTextColor(Color.parseColor("#638FB1"));
		
		// A nested FreeLayout lets the score and average sit on one line inside the column; it
		// shares the same 100 left indent and 20 top gap.
		FreeLayout secondRowLayout = addFreeView(new FreeLayout(context), MP, WC, null, examNameTv, new int[]{RelativeLayout.BELOW});
		setMargin(secondRowLayout, 100, 20, 0, 0);
		
		examScoreTv = secondRowLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_LEFT}, firstRowLayout, new int[]{RelativeLayout.BELOW});
		setFreeText(examScoreTv, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
		examScoreTv.setTextColor(Color.parseColor("#1A1A1A"));
		
		// Placing this RIGHT_OF examScoreTv with a 30 left margin makes the line read score, a 30
		// gap, then average, both only as wide as their text.
		examScoreAvgTv = secondRowLayout.addFreeView(new FreeTextView(context), WC, WC, null, examScoreTv, new int[]{RelativeLayout.RIGHT_OF});
		setFreeText(examScoreAvgTv, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
		examScoreAvgTv.setTextColor(Color.parseColor("#1A1A1A"));
		setMargin(examScoreAvgTv, 30, 0, 0, 0);
		
		note = addFreeView(new FreeTextView(context), MP, WC, null, secondRowLayout, new int[]{RelativeLayout.BELOW});
		setFreeText(note, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
		setMargin(note, 100, 20, 0, 0);
		note.setTextColor(Color.parseColor("#1A1A1A"));
		
		// The divider is 3 high and 30 below the note. Its colour comes from the R.color._606060
		// resource rather than a parsed string.
		LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, null, note, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundResource(R.color._606060);
		setMargin(lineLayout, 0, 30, 0, 0);
	}
}
