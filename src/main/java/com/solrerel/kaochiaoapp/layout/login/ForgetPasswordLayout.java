/*
 * Builds the reset-password screen entirely in code as a gray vertical column with a picture half
 * above and a form half below. The upper half holds a header strip with a centered logo, a back
 * image at the left and a home image at the right, and a full-size picture below the strip. The
 * lower half holds an 800-wide block in which a title, three single-line text fields and a submit
 * button row are stacked, each placed below the one before. The fields and images are public,
 * which lets code outside the layout read the input and attach click handling.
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
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class ForgetPasswordLayout extends FreeLayout {
   /**
    * All five are assigned by the constructor, so none is null once it returns.
    */
   public ImageView submitBtn,backImg,homeBtn;
   public FreeEditText validateCodeEd,passwordEd,checkdEd;
    public ForgetPasswordLayout(Context context ) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#F0F0EC"));
        LinearLayout formlayout = addFreeView(new LinearLayout(context),MP,MP);
        // The two halves added to this column get identical size arguments, so they are set up
        // alike.
        formlayout.setOrientation(LinearLayout.VERTICAL);
        //登入layout
        FreeLayout loginlayout = addFreeLinearView(formlayout, new FreeLayout(context),MP,0,1);
        // Upper half: its background sits behind both the header strip and the picture.
        loginlayout.setBackgroundResource(R.drawable.home_top);

        //主要內容
        FreeLayout contentLayout = addFreeLinearView(formlayout, new FreeLayout(context),MP,0,1);


        // title 的layout
        FreeLayout headerLayout = loginlayout.addFreeView(new FreeLayout(context),MP, Global.toolBarHeight,new int[]{ALIGN_PARENT_TOP});
        // Pushes the header strip 20 down from the top of the upper half.
        setMargin(headerLayout,0,20,0,0);
        ImageView homeLogoImg = headerLayout.addFreeView(new ImageView(context),730,150,new int[]{CENTER_HORIZONTAL});
        homeLogoImg.setBackgroundResource(R.drawable.home_logo);

        //設定按鈕
        homeBtn = headerLayout.addFreeView(new ImageView(context), Global.btnSize,Global.btnSize,new int[]{ALIGN_PARENT_BOTTOM,ALIGN_PARENT_RIGHT});
        homeBtn.setBackgroundResource(R.drawable.no_login);
        // These right and bottom margins of 30 and 67 mirror the back image's left and bottom
        // margins, so the two header images sit level at opposite edges.
        setMargin(homeBtn,0,0,30,67);

        //回上頁按鈕
        backImg = headerLayout.addFreeView(new ImageView(context), Global.btnSize,Global.btnSize,new int[]{ALIGN_PARENT_BOTTOM,ALIGN_PARENT_LEFT});
        backImg.setBackgroundResource(R.drawable.btn_back);
        setMargin(backImg,30,0,0,67);

        // Anchored below the header strip, so the picture fills the rest of the upper half instead
        // of covering the header.
        ImageView homeImg = loginlayout.addFreeView(new ImageView(context),MP,MP,null,headerLayout,new int[]{BELOW});
        homeImg.setBackgroundResource(R.drawable.forget_pic);

        // Uses the same 800 width as each field, so the fields line up with the block's edges; the
        // block is centered and pinned to the top of the form half.
        FreeLayout loginWardlayout = contentLayout.addFreeView(new FreeLayout(context),800,MP,new int[]{ALIGN_PARENT_TOP,CENTER_HORIZONTAL});
        setMargin(loginWardlayout,0,10,0,0);

        FreeTextView titleTv = loginWardlayout.addFreeView(new FreeTextView(context),WC,WC,new int[]{ALIGN_PARENT_TOP,ALIGN_PARENT_LEFT});
        // The white here is replaced by the setTextColor call below.
        setFreeText(titleTv,Gravity.LEFT,60,Color.WHITE,"忘記密碼");
        titleTv.setTextColor(Color.parseColor("#4E88A5"));

        //驗證碼
        validateCodeEd = loginWardlayout.addFreeView(new FreeEditText(context),800,180,new int[]{ALIGN_PARENT_LEFT},titleTv,new int[]{BELOW});
        // Each field is anchored below the view before it (title, code, password, confirmation,
        // button row), so removing one means re-anchoring the next.
        validateCodeEd.setHint("請輸入驗證碼");
        setFreeEdit(validateCodeEd,19,60,Color.BLACK, R.color.white,InputType.TYPE_CLASS_TEXT);
        setMargin(validateCodeEd,0,20,0,0);
        validateCodeEd.setSingleLine(true);
        // The first two fields show a Next key and only the last field shows Done.
        validateCodeEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The same watcher factory with argument 10 is used on all three fields, so a change to
        // that rule has to be made in three places.
        validateCodeEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        validateCodeEd.setBackgroundResource(R.drawable.login_account);
        validateCodeEd.setTextColor(Color.parseColor("#53809C"));


        //密碼
        passwordEd = loginWardlayout.addFreeView(new FreeEditText(context),800,180, new int[]{ALIGN_PARENT_LEFT},validateCodeEd,new int[]{BELOW});
        passwordEd.setHint("請輸入密碼");
        setFreeEdit(passwordEd,19,60,Color.BLACK,R.color.white,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setMargin(passwordEd,0,20,0,0);
        passwordEd.setSingleLine(true);
        passwordEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Only the last transformation set stays in effect, so the password field ends up masked.
        passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        passwordEd.setBackgroundResource(R.drawable.login_account);
        passwordEd.setTextColor(Color.parseColor("#53809C"));

        // The confirmation field is set up like the password field except for its Done key; this
        // layout does not compare the two values.
        checkdEd = loginWardlayout.addFreeView(new FreeEditText(context),800,180, new int[]{ALIGN_PARENT_LEFT},passwordEd,new int[]{BELOW});
        checkdEd.setHint("再次輸入密碼");
        setFreeEdit(checkdEd,19,60,Color.BLACK,R.color.white,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setMargin(checkdEd,0,20,0,0);
        checkdEd.setSingleLine(true);
        checkdEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        checkdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        checkdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        checkdEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        checkdEd.setBackgroundResource(R.drawable.login_account);
        checkdEd.setTextColor(Color.parseColor("#53809C"));

        //送出按鈕
        FreeLayout btnLayout = loginWardlayout.addFreeView(new FreeLayout(context),MP,160,checkdEd,new int[]{BELOW});
        // Leaves a 20 gap below the confirmation field, matching the gaps between fields.
        setMargin(btnLayout,0,20,0,0);
        // The image is 400 wide and fills the row's height; the label added next uses the same
        // centering and is drawn over it because it is added later.
        submitBtn = btnLayout.addFreeView(new ImageView(context),400,MP,new int[]{CENTER_IN_PARENT});
        submitBtn.setBackgroundResource(R.drawable.login_login);

        FreeTextView submitTv = btnLayout.addFreeView(new FreeTextView(context),WC,WC,new int[]{CENTER_IN_PARENT});
        // The spaces around the label pad the text inside the button image.
        setFreeText(submitTv,Gravity.LEFT,60,Color.WHITE,"  修 改 密 碼  ");


        }
    }
