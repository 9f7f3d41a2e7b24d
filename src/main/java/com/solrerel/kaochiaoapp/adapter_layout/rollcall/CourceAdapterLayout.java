/*
 * Builds one course row of the roll-call list. A course name and a date-time share the top line.
 * Below them are a badge reading '已點名' (roll called) with an info text beside it, then a grey
 * divider. All content lives in one nested FreeLayout, so the divider can be anchored BELOW it as
 * one block. The top line is created date first, because the name is bound LEFT_OF the date.
 */
package com.solrerel.kaochiaoapp.adapter_layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class CourceAdapterLayout extends FreeLayout {

	public FreeTextView rollCallDateTimeTv, courceNameTv, isRollCallTv, rollcallInfoTv;
	
	public CourceAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		// With null rules, the block sits at the row's top left at full width.
		FreeLayout mainLayout = addFreeView(new FreeLayout(context), MP, WC, null);
		
		rollCallDateTimeTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
		setMargin(rollCallDateTimeTv, 0, 30, 0, 0);
		setFreeText(rollCallDateTimeTv, Gravity.LEFT, 45, R.color._606060, "");
		rollCallDateTimeTv.setTextColor(Color.parseColor("#606060"));
		
		// The name fills from the left edge up to the date. It takes the same top margin of 30 as
		// the date, so both start at the same height.
		courceNameTv = mainLayout.addFreeView(new FreeTextView(context), MP, WC, null, rollCallDateTimeTv, new int[]{RelativeLayout.LEFT_OF});
		setFreeText(courceNameTv, Gravity.LEFT, 45, R.color._606060, "");
		courceNameTv.setTextColor(Color.parseColor("#606060"));
		setMargin(courceNameTv, 0, 30, 0, 0);
		
		isRollCallTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_LEFT}, courceNameTv, new int[]{RelativeLayout.BELOW});
		// The label has two spaces on each side, which widens the wrap-content badge around its
		// background drawable.
		setFreeText(isRollCallTv, Gravity.CENTER, 45, Color.WHITE, "  已點名  ");
		isRollCallTv.setBackgroundResource(R.drawable.rollcall_isrollcall);
		setMargin(isRollCallTv, 0, 20, 0, 0);
		
		// BELOW the name and RIGHT_OF the badge with a 30 left gap puts the info text on the
		// badge's line.
		rollcallInfoTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, null, courceNameTv, new int[]{RelativeLayout.BELOW}, isRollCallTv, new int[]{RelativeLayout.RIGHT_OF});
		setFreeText(rollcallInfoTv, Gravity.LEFT, 45, R.color._1a1a1a, "");
		rollcallInfoTv.setTextColor(Color.parseColor("#1A1A1A"));
		setMargin(rollcallInfoTv, 30, 20, 0, 0);
		
		// The divider is 3 high, 30 below the whole content block.
		LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, null, mainLayout, new int[]{RelativeLayout.BELOW});
		lineLayout.setBackgroundResource(R.color._606060);
		setMargin(lineLayout, 0, 30, 0, 0);
	}
}
