/*
 * Builds one student row for taking roll on a card background. It holds an index, the name, and
 * three columns with five status radio buttons: 已到 arrived, 病假 sick leave, 未到 not arrived, 事假
 * personal leave and 遲到 late. A stay button fills the last cell. The row is a horizontal
 * LinearLayout 200 high whose five columns share the width by weight, and each radio column is a
 * vertical LinearLayout split into two equal cells. The radio buttons sit in plain LinearLayouts,
 * not a RadioGroup, so checking one leaves the others unchanged unless code using these fields
 * changes them.
 */
package com.solrerel.kaochiaoapp.adapter_layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class StudentAdapterLayout extends FreeLayout {

	public FreeTextView indexTv, studentNameTv, stayTv;
	public RadioButton arrivedRd, sickLeaveRd, notArrivedRd, personnalLeaveRd, lateArrivedRd;

	public StudentAdapterLayout(Context context) {
		super(context);
		setFreeLayoutFW();
		
		LinearLayout mainLayout = addFreeView(new LinearLayout(context), MP, 200, null);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		setMargin(mainLayout, 0, 15, 0, 0);
		mainLayout.setBackgroundResource(R.drawable.message_bg);
		
		// Index and name are wrapped in FreeLayouts so each text view fills its cell with centred
		// text. Weights 1, 3, 2.2, 2.2 and 2.2 sum to 10.6, giving about 9.4%, 28.3% and 20.8% per
		// radio column.
		FreeLayout indexLayout = addFreeLinearView(mainLayout, new FreeLayout(context), 0, MP, 1);
		indexTv = indexLayout.addFreeView(new FreeTextView(context), MP, MP);
		setFreeText(indexTv, Gravity.CENTER, 40, Color.BLACK, "");
		indexTv.setTextColor(Color.parseColor("#606060"));
		
		FreeLayout studentNameLayout = addFreeLinearView(mainLayout, new FreeLayout(context), 0, MP, 3);
		studentNameTv = studentNameLayout.addFreeView(new FreeTextView(context), MP, MP);
		setFreeText(studentNameTv, Gravity.CENTER, 40, Color.BLACK, "");
		studentNameTv.setTextColor(Color.parseColor("#606060"));
		
		LinearLayout leftLayout = addFreeLinearView(mainLayout, new LinearLayout(context), 0, MP, 2.2f);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout centerLayout = addFreeLinearView(mainLayout, new LinearLayout(context), 0, MP, 2.2f);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout rightLayout = addFreeLinearView(mainLayout, new LinearLayout(context), 0, MP, 2.2f);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 gives each of a column's two children half its height. This
		// one object is passed to all six addView calls.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(MP, 0, 1);
		
		arrivedRd = new RadioButton(context);
		arrivedRd.setText("已到");
		leftLayout.addView(arrivedRd, layoutParam);
		arrivedRd.setTextColor(Color.parseColor("#606060"));
		
		sickLeaveRd = new RadioButton(context);
		sickLeaveRd.setText("病假");
		leftLayout.addView(sickLeaveRd, layoutParam);
		sickLeaveRd.setTextColor(Color.parseColor("#606060"));
		
		notArrivedRd = new RadioButton(context);
		notArrivedRd.setText("未到");
		centerLayout.addView(notArrivedRd, layoutParam);
		notArrivedRd.setTextColor(Color.parseColor("#606060"));
		
		personnalLeaveRd = new RadioButton(context);
		personnalLeaveRd.setText("事假");
		centerLayout.addView(personnalLeaveRd, layoutParam);
		personnalLeaveRd.setTextColor(Color.parseColor("#606060"));
		
		lateArrivedRd = new RadioButton(context);
		lateArrivedRd.setText("遲到");
		rightLayout.addView(lateArrivedRd, layoutParam);
		lateArrivedRd.setTextColor(Color.parseColor("#606060"));
		
		// This is made with new rather than addFreeView because its parent is a plain
		// LinearLayout. It fills the right column's second cell, and the stay button is centred
		// inside it.
		FreeLayout stayLayout = new FreeLayout(context);
		rightLayout.addView(stayLayout, layoutParam);
		stayTv = stayLayout.addFreeView(new FreeTextView(context), Global.btnSize, Global.btnSize, new int[]{RelativeLayout.CENTER_IN_PARENT});
		stayTv.setBackgroundResource(R.drawable.btn_stay);
	}
}
