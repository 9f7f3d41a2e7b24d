/*
 * Builds the sign-in screen in code with the same two-half column and header strip as the
 * reset-password screen, but without a back image. The lower half places an account field at the
 * top with a password field beneath it, and pins a sign-in button row and a forgot-password row to
 * its bottom. Once every view exists, directional focus links chain the account field, password
 * field and sign-in button so that navigation keys move through them in that order. Public fields
 * let code outside the layout read the input and attach click handling.
 */
package com.solrerel.kaochiaoapp.layout.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class LoginLayout extends FreeLayout {
    public FreeEditText accountEd,passwordEd;
    public ImageView loginBtn,homeBtn,forgetBtn;
    public LoginLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#F0F0EC"));
        LinearLayout formlayout = addFreeView(new LinearLayout(context),MP,MP);
        formlayout.setOrientation(LinearLayout.VERTICAL);
        //登入layout
        FreeLayout loginlayout = addFreeLinearView(formlayout, new FreeLayout(context),MP,0,1);
        loginlayout.setBackgroundResource(R.drawable.home_top);

        //主要內容
        FreeLayout contentLayout = addFreeLinearView(formlayout, new FreeLayout(context),MP,0,1);


        // title 的layout
        FreeLayout headerLayout = loginlayout.addFreeView(new FreeLayout(context),MP, Global.toolBarHeight,new int[]{ALIGN_PARENT_TOP});
        setMargin(headerLayout,0,20,0,0);
        ImageView homeLogoImg = headerLayout.addFreeView(new ImageView(context),730,150,new int[]{CENTER_HORIZONTAL});
        homeLogoImg.setBackgroundResource(R.drawable.home_logo);

        //設定按鈕
        homeBtn = headerLayout.addFreeView(new ImageView(context), Global.btnSize,Global.btnSize,new int[]{ALIGN_PARENT_BOTTOM,ALIGN_PARENT_RIGHT});
        homeBtn.setBackgroundResource(R.drawable.no_login);
        setMargin(homeBtn,0,0,30,67);

        // The picture fills what is left of the upper half beneath the header strip.
        ImageView homeImg = loginlayout.addFreeView(new ImageView(context),MP,MP,null,headerLayout,new int[]{BELOW});
        homeImg.setBackgroundResource(R.drawable.login_pic);

        //帳號
        accountEd = contentLayout.addFreeView(new FreeEditText(context),800,180,new int[]{CENTER_HORIZONTAL,ALIGN_PARENT_TOP});
        accountEd.setHint("請輸入您的帳號");
        // The account field uses the same input type as the password field.
        setFreeEdit(accountEd,19,60,Color.BLACK, R.color.white,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Leaves a 60 gap from the top of the form half, larger than the 30 gap between the two
        // fields.
        setMargin(accountEd,0,60,0,0);
        accountEd.setSingleLine(true);
        accountEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountEd.setBackgroundResource(R.drawable.login_account);
        accountEd.setTextColor(Color.parseColor("#53809C"));

        //密碼
        passwordEd = contentLayout.addFreeView(new FreeEditText(context),800,180, new int[]{CENTER_HORIZONTAL},accountEd,new int[]{BELOW});
        passwordEd.setHint("請輸入您的密碼");
        setFreeEdit(passwordEd,19,60,Color.BLACK,R.color.white,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setMargin(passwordEd,0,30,0,0);
        passwordEd.setSingleLine(true);
        // Shows Done here and Next on the account field above.
        passwordEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // The password transformation is the one left in effect, so typed characters are masked.
        passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEd.setBackgroundResource(R.drawable.login_account);
        passwordEd.setTextColor(Color.parseColor("#53809C"));


        //登入按鈕
        FreeLayout loginBtnLayout = contentLayout.addFreeView(new FreeLayout(context),MP,160, new int[]{ALIGN_PARENT_BOTTOM});
        // Both bottom rows align to the form half's bottom. This one sits 200 up, while the forgot
        // row is 120 tall with a 30 margin and reaches 150, so a 50 gap remains between them.
        setMargin(loginBtnLayout,0,0,0,200);
        loginBtn = loginBtnLayout.addFreeView(new ImageView(context),400,MP,new int[]{CENTER_IN_PARENT});
        loginBtn.setBackgroundResource(R.drawable.login_login);

        FreeTextView loginTv = loginBtnLayout.addFreeView(new FreeTextView(context),WC,WC,new int[]{CENTER_IN_PARENT});
        setFreeText(loginTv,Gravity.LEFT,60,Color.WHITE,"  登入  ");

        //忘記密碼
        FreeLayout forgetLayout = contentLayout.addFreeView(new FreeLayout(context),MP,120, new int[]{ALIGN_PARENT_BOTTOM});
        setMargin(forgetLayout,0,0,0,30);
        // No image is set on this view; it is a 400-wide, row-height area under the text, which is
        // added after it and drawn on top.
        forgetBtn = forgetLayout.addFreeView(new ImageView(context),400,MP,new int[]{CENTER_IN_PARENT});

        FreeTextView forgetTv = forgetLayout.addFreeView(new FreeTextView(context),WC,MP,new int[]{CENTER_IN_PARENT});
        setFreeText(forgetTv,Gravity.LEFT,60,Color.WHITE,"忘記密碼?");
        // Replaces the white passed to setFreeText.
        forgetTv.setTextColor(Color.parseColor("#638FB1"));

        // The focus links read each view's id at call time, so they must come after all three
        // views are created.
        accountEd.setFocusable(true);
        accountEd.setNextFocusDownId(passwordEd.getId());
        // Down from the password field leads to the sign-in button, and the up links step back in
        // reverse order.
        passwordEd.setNextFocusDownId(loginBtn.getId());
        loginBtn.setNextFocusUpId(passwordEd.getId());
        passwordEd.setNextFocusUpId(accountEd.getId());
    }
}
