/*
 * Builds one student row of a roll-call browse list: number, name and status columns plus a
 * fixed-size stay button, then a grey divider. The three text columns divide by weight whatever
 * width the button leaves.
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
import com.solrerel.kaochiaoapp.utils.Global;

public class RollCallBrowAdapterLayout extends FreeLayout {

	public FreeTextView noTv, studentNameTv, rollCallStatusTv, stayTv;
	
	public RollCallBrowAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		LinearLayout mainLayout = addFreeView(new LinearLayout(context), MP, WC, null);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Gravity.CENTER vertically centres the text columns against the button when their heights
		// differ.
		mainLayout.setGravity(Gravity.CENTER);
		setMargin(mainLayout, 0, 30, 0, 0);
		
		// Weights 1, 3 and 3 (sum 7) split the width left after stayTv. For example, 700 spare
		// units give the number 100 and the name and status 300 each.
		noTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 1);
		setFreeText(noTv, Gravity.LEFT, 50, Color.BLACK, "");
		noTv.setTextColor(Color.parseColor("#606060"));
		
		studentNameTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 3);
		setFreeText(studentNameTv, Gravity.LEFT, 50, Color.BLACK, "");
		studentNameTv.setTextColor(Color.parseColor("#606060"));
		
		rollCallStatusTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 3);
		setFreeText(rollCallStatusTv, Gravity.LEFT, 50, Color.BLACK, "");
		rollCallStatusTv.setTextColor(Color.parseColor("#606060"));
		
		// With no weight, the button keeps its btnSize square, and the weighted columns share only
		// the remaining width.
		stayTv = addFreeLinearView(mainLayout, new FreeTextView(context), Global.btnSize, Global.btnSize);
		stayTv.setBackgroundResource(R.drawable.btn_stay);
		
		// The divider sits 30 below the row's LinearLayout.
		LinearLayout linearLayout = addFreeView(new LinearLayout(context), MP, 3, null, mainLayout, new int[]{RelativeLayout.BELOW});
		linearLayout.setBackgroundResource(R.color._606060);
		setMargin(linearLayout, 0, 30, 0, 0);
	}
}
