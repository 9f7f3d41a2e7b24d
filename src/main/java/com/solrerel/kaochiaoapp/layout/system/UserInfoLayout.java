/*
 * Builds the account settings screen as a view tree, all in the constructor. A header bar sits at
 * the top and a save button is pinned to the bottom. Between them a scroll area holds the profile
 * picture, a change-picture button and a two-column form. The left column has nine right-aligned
 * gray labels and the right column nine matching rows, each 140 tall, so the n-th label lines up
 * with the n-th value. Widgets that callers need are public fields; the text views start empty and
 * no listeners are attached here.
 */
package com.solrerel.kaochiaoapp.layout.system;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class UserInfoLayout extends FreeLayout {
	/**
	 * Taken from the header layout so the back action can be attached from outside.
	 */
	public ImageView backImg;
	public ImageView msgBtn;
	public FreeTextView headerTv;

	/**
	 * 450 by 450 and centered horizontally; no image is set here, so it stays blank until
	 * something outside sets one.
	 */
	public ImageView userPic;
	public FreeTextView changePicImg;
	public FreeTextView accountTv;
	/**
	 * Password fields in form order old, new, confirm; all three show a hint asking the user to
	 * leave them blank to keep the current password.
	 */
	public FreeEditText oldPwd,passwordEd,rePwd,emailEd;
	public FreeTextView schoolTv;
	public FreeTextView telTv;
	public FreeTextView addrTv;
	/**
	 * Holds the footer's text button labelled save, not an image view.
	 */
	public FreeTextView saveImg;
	
	public UserInfoLayout(final Context context) {
		super(context);
		this.setFreeLayoutFF();
		this.setBackgroundColor(Color.parseColor("#E5E5E1"));

		// title 
		ChildFormHeaderLayout titleLayout = this.addFreeView(new ChildFormHeaderLayout(context), LayoutParams.MATCH_PARENT,
			Global.toolBarHeight, null);
		// The header must be added first because the scroll area is later anchored BELOW it.
		backImg = titleLayout.backImg;
		// The header's right-side button is reused here and given the menu image.
		msgBtn = titleLayout.saveImg;
		msgBtn.setImageResource(R.drawable.menu_btn);
		titleLayout.headerTv.setText("系 統 設 定");

		//save btn //bottom
		FreeLayout footerLayout = this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 100, new int[] {RelativeLayout.ALIGN_PARENT_BOTTOM});
		// The footer is 100 tall and aligned to the parent bottom, with 50 of margin above and
		// below it.
		setMargin(footerLayout, 0, 50, 0, 50);
		// A 300 by 100 button centered in the footer; the spaces in its label widen the padding
		// inside the background.
		FreeTextView saveTv = footerLayout.addFreeView(new FreeTextView(context), 300, 100, new int[] {RelativeLayout.CENTER_IN_PARENT});
    	setFreeText(saveTv, Gravity.CENTER, 45, Color.parseColor("#FFFFFF"), "  儲 存  ");
    	saveImg = saveTv;
    	saveImg.setBackgroundResource(R.drawable.info_foot);
		// headerImg
		FreeLayout headerImgLayout = this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, titleLayout, new int[]{RelativeLayout.BELOW},  footerLayout, new int[]{RelativeLayout.ABOVE});
		// The middle area sits BELOW the header and ABOVE the footer, so it takes the remaining
		// height, and its content goes into a scroll view so the long form can scroll on short
		// screens.
		FreeLayout popLayout = headerImgLayout.addFreeScrollView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	userPic = popLayout.addFreeView(new ImageView(context), 450, 450, new int[] { RelativeLayout.CENTER_HORIZONTAL });

		setMargin(userPic,0,30,0,0);

		// Centered under the picture, with a width that follows the label text.
		changePicImg = popLayout.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT, 100,
			new int[]{RelativeLayout.CENTER_HORIZONTAL}, userPic, new int[]{RelativeLayout.BELOW});
		changePicImg.setBackgroundResource(R.drawable.rollcall_select);
		setFreeText(changePicImg, Gravity.CENTER, 45, Color.WHITE, "    更 換 大 頭 照    ");
		setMargin(changePicImg,0,30,0,0);

		// Row container that places the label column and the value column side by side.
		LinearLayout infoLL = popLayout.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT, changePicImg, new int[]{RelativeLayout.BELOW});
		infoLL.setOrientation(LinearLayout.HORIZONTAL);
		setMargin(infoLL,20,30,20,0);

		// Widths are 0 with weights 2.5, 0.5 and 7, which sum to 10. The label column gets 25%,
		// the gap 5% and the value column 70% of the width left after the 20 side margins.
		LinearLayout td1LL = popLayout.addFreeLinearView(infoLL, new LinearLayout(context), 0, LayoutParams.WRAP_CONTENT,2.5f);
		td1LL.setOrientation(LinearLayout.VERTICAL);
		td1LL.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout spaceLL = popLayout.addFreeLinearView(infoLL,
				new LinearLayout(context), 0,LayoutParams.WRAP_CONTENT,0.5f);

		LinearLayout td2LL = popLayout.addFreeLinearView(infoLL, new LinearLayout(context), 0, LayoutParams.WRAP_CONTENT,7f);
		td2LL.setOrientation(LinearLayout.VERTICAL);
		td2LL.setGravity(Gravity.CENTER_VERTICAL);

		// Each label is 140 tall to match the value rows; setFreeText sets black, then
		// setTextColor overrides it with gray.
		FreeTextView t1Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t1Tv, Gravity.RIGHT, 45, Color.BLACK, "帳號:");
		t1Tv.setTextColor(Color.parseColor("#606060"));

		FreeTextView t2Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t2Tv, Gravity.RIGHT, 45, Color.BLACK, "舊密碼:");
		t2Tv.setTextColor(Color.parseColor("#606060"));

		FreeTextView t3Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t3Tv, Gravity.RIGHT, 45, Color.BLACK, "修改密碼:");
		t3Tv.setTextColor(Color.parseColor("#606060"));

		FreeTextView t4Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t4Tv, Gravity.RIGHT, 45, Color.BLACK, "確認新密碼:");
		t4Tv.setTextColor(Color.parseColor("#606060"));

		FreeTextView t5Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t5Tv, Gravity.RIGHT, 45, Color.BLACK, "Email:");
		t5Tv.setTextColor(Color.parseColor("#606060"));

		// Left without text so the label column stays aligned with the email hint row in the value
		// column.
		FreeTextView t6Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);

		FreeTextView t7Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t7Tv, Gravity.RIGHT, 45, Color.BLACK, "學校名稱:");
		t7Tv.setTextColor(Color.parseColor("#606060"));

		FreeTextView t8Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t8Tv, Gravity.RIGHT, 45, Color.BLACK, "學校電話:");
		t8Tv.setTextColor(Color.parseColor("#606060"));

		FreeTextView t9Tv =  popLayout.addFreeLinearView(td1LL, new FreeTextView(context), MP, 140);
		setFreeText(t9Tv, Gravity.RIGHT, 45, Color.BLACK, "學校地址:");
		t9Tv.setTextColor(Color.parseColor("#606060"));

		// The account is shown as plain, non-editable text and starts empty.
		FreeTextView acTv =  popLayout.addFreeLinearView(td2LL, new FreeTextView(context), MP, 140);
		setFreeText(acTv, Gravity.LEFT, 45, Color.BLACK, "");
		acTv.setTextColor(Color.parseColor("#1A1A1A"));
		accountTv = acTv;

		// Each edit field is 100 tall inside a 140-tall wrapper, so the row keeps the same height
		// as its label.
		FreeLayout pwd1RL = popLayout.addFreeLinearView(td2LL, new FreeLayout(context), MP, 140);
		FreeEditText pwd1Ed = pwd1RL.addFreeView(new FreeEditText(context),MP,100);
		setFreeEdit(pwd1Ed, R.drawable.message_append, Color.BLACK, 45, R.color._b1b1b1, "不修改密碼請保持空白", 45);
		pwd1Ed.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		pwd1Ed.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		pwd1Ed.setSingleLine(true);
		// NEXT moves focus on to the following field.
		pwd1Ed.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwd1Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		// This call replaces the one just before it, so the masking transformation is in effect
		// and typed characters show as dots.
		pwd1Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
		oldPwd = pwd1Ed;


		FreeLayout pwd2RL = popLayout.addFreeLinearView(td2LL, new FreeLayout(context), MP, 140);
		FreeEditText pwd2Ed = pwd2RL.addFreeView(new FreeEditText(context),MP,100);
		setFreeEdit(pwd2Ed, R.drawable.message_append, Color.BLACK, 45, R.color._b1b1b1, "不修改密碼請保持空白", 45);
		pwd2Ed.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		pwd2Ed.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		pwd2Ed.setSingleLine(true);
		pwd2Ed.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwd2Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		pwd2Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordEd = pwd2Ed;


		FreeLayout pwd3RL = popLayout.addFreeLinearView(td2LL, new FreeLayout(context), MP, 140);
		FreeEditText pwd3Ed = pwd3RL.addFreeView(new FreeEditText(context),MP,100);
		setFreeEdit(pwd3Ed, R.drawable.message_append, Color.BLACK, 45, R.color._b1b1b1, "不修改密碼請保持空白", 45);
		pwd3Ed.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		pwd3Ed.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		pwd3Ed.setSingleLine(true);
		pwd3Ed.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwd3Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		pwd3Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
		rePwd = pwd3Ed;

		FreeLayout emailRL = popLayout.addFreeLinearView(td2LL, new FreeLayout(context), MP, 140);
		FreeEditText emailEdText = emailRL.addFreeView(new FreeEditText(context),MP,100);
		setFreeEdit(emailEdText, R.drawable.message_append, Color.BLACK, 45, R.color._b1b1b1, "請輸入Email", 45);
		emailEdText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		// Email address input; DONE on this last editable field ends editing instead of moving
		// focus.
		emailEdText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		emailEdText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emailEdText.addTextChangedListener(TextWatcherUtil.getTextWatcher(200));
		emailEdText.setTextColor(Color.parseColor("#1A1A1A"));
		emailEd = emailEdText;

		// Email hint row with a small icon at the left and the notice text to its right.
		FreeLayout emailMacRL = popLayout.addFreeLinearView(td2LL, new FreeLayout(context), MP, 140);
    	ImageView logoImg = emailMacRL.addFreeView(new ImageView(context), 30, 30, new int[]{RelativeLayout.ALIGN_PARENT_LEFT});
		logoImg.setBackgroundResource(R.drawable.sys_q);
		setMargin(logoImg, 0, 10, 0, 0);
    	// With MP width and WC height, the hint text sits to the right of the icon
    	// and may wrap to several lines.
    	FreeTextView emailMacTv = emailMacRL.addFreeView(new FreeTextView(context), MP, WC,
       			null, logoImg, new int[]{RelativeLayout.RIGHT_OF});
		// The notice says the address is recommended because the forgot-password feature mails a
		// verification code to it; the red passed here is replaced by gray on the next line.
		setFreeText(emailMacTv, Gravity.LEFT, 30, Color.RED, "建議填寫\n忘記密碼功能會將驗證碼寄至此信箱");
		emailMacTv.setTextColor(Color.parseColor("#606060"));


		// Lines up with the school name label and starts empty.
		FreeTextView t6Ed =  popLayout.addFreeLinearView(td2LL, new FreeTextView(context), MP, 140);
		setFreeText(t6Ed, Gravity.LEFT, 45, Color.BLACK, "");
		t6Ed.setTextColor(Color.parseColor("#1A1A1A"));
		schoolTv = t6Ed;

		// Lines up with the school phone label and starts empty.
		FreeTextView t7Ed =  popLayout.addFreeLinearView(td2LL, new FreeTextView(context), MP, 140);
		setFreeText(t7Ed, Gravity.LEFT, 45, Color.BLACK, "");
		t7Ed.setTextColor(Color.parseColor("#1A1A1A"));
		telTv = t7Ed;
		// Lines up with the school address label and starts empty.
		FreeTextView t8Ed =  popLayout.addFreeLinearView(td2LL, new FreeTextView(context), MP, 140);
		setFreeText(t8Ed, Gravity.LEFT, 45, Color.BLACK, "");
		t8Ed.setTextColor(Color.parseColor("#1A1A1A"));
		addrTv = t8Ed;
	}			
}
