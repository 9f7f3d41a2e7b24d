/*
 * Builds a fixed-height row of three text columns, course name, student name and roll-call status,
 * above a grey divider. The columns are weighted children of one LinearLayout, so they share the
 * width by ratio rather than by content length.
 */
package com.solrerel.kaochiaoapp.adapter_layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class NotArrivedAdapterLayout extends FreeLayout {

	public FreeTextView courceNameTv, studentNameTv, rollCallStatusTv;
	
	public NotArrivedAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		// No orientation is set, so LinearLayout's default horizontal direction applies. The
		// height of 120 is fixed, whatever the text.
		LinearLayout mainLayout = addFreeView(new LinearLayout(context), MP, 120);
		
		// A zero width with weight 6, out of 6 + 2.5 + 1.5 = 10, gives this column 60% of the row;
		// the name gets 25% and the status 15%.
		courceNameTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, MP, 6);
		setFreeText(courceNameTv, 19, 45, Color.BLACK, "");
		courceNameTv.setTextColor(Color.parseColor("#606060"));
		
		studentNameTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, MP, 2.5f);
		setFreeText(studentNameTv, 19, 45, Color.BLACK, "");
		studentNameTv.setTextColor(Color.parseColor("#606060"));
		
		rollCallStatusTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, MP, 1.5f);
		setFreeText(rollCallStatusTv, 21, 45, Color.BLACK, "");
		rollCallStatusTv.setTextColor(Color.parseColor("#606060"));
		
		// The divider sits BELOW mainLayout, 10 under the fixed-height row.
		LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, null, mainLayout, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundResource(R.color._606060);
		setMargin(lineLayout, 0, 10, 0, 0);
	}
}
