/*
 * A TextView whose text size, padding, margins and hint scale with screen width relative to a
 * design width (picSize, 1080 unless setPicSize changes it). For text and hint sizes, design sizes
 * are multiplied by a fixed 1.5 and by width/picSize, then converted to sp by px2sp, which divides
 * by the system scaledDensity and a further 1.3.
 */
package com.solrerel.freelayout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FreeTextView extends TextView {
	private Context mContext;
	/**
	 * Fixed multiplier used by setTextSizeFitSp, getResTextSize and setFreeHint; it does not
	 * follow the device density.
	 */
	private float sdtDensity = 1.5f;
	private int picSize = 1080; // picSize is design Size
	
	public FreeTextView(Context context) {
		super(context);
		this.mContext = context;
		setPadding(0, 0, 0, 0);
	}

	/**
	 * Only the first occurrence of str is shrunk to 90% and colored; text without str is set
	 * plain.
	 */
	public void setSubTextColor(String text, String str, int color) {

		if (!text.contains(str))
			setText(text);
		else {
			int index = text.indexOf(str);
			SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
			RelativeSizeSpan span = new RelativeSizeSpan(0.9f);

			// relative Size
			spannableText.setSpan(span, index, index + str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			// foreground color
			ForegroundColorSpan fcSpan = new ForegroundColorSpan(color);
			spannableText.setSpan(fcSpan, index, index + str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			setText(spannableText);
		}
	}

	/*
	 * S start
	 * E end
	 * Color Text Color
	 * Sets the text color from start to E.
     */
	public void setSubTextColor(String text, int S, int E, int color) {
		// E is inclusive: it is raised by one for the exclusive span end, then clamped to the
		// length. Example: "Hello" with S=1, E=3 colors "ell"; E=10 becomes 5. S is not checked.
		E = Math.min(text.length(), E+1);
		SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
		ForegroundColorSpan fcSpan = new ForegroundColorSpan(color);// ForegroundColorSpan
		spannableText.setSpan(fcSpan, S, E, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		setText(spannableText);
	}

	public void setSubTextColor(int S, int E, int color) {
		// Rebuilt from the plain string, so any spans already on the current text are dropped.
		String text = this.getText().toString();
		E = Math.min(text.length(), E+1);
		SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
		ForegroundColorSpan fcSpan = new ForegroundColorSpan(color);// ForegroundColorSpan
		spannableText.setSpan(fcSpan, S, E, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		setText(spannableText);
	}

	
	/*
	 * if you set a Default Text , you should make a PicSize call the function.
	 * The picSize should be the design paper size
	 */
	public void setPicSize(int picSize) {
		this.picSize = picSize;
	}


	public void setTextSizeFitSp(float size) {
		int Width = mContext.getResources().getDisplayMetrics().widthPixels;
		// Example: size 40, width 1080, picSize 1080, scaledDensity 3: 40*1.5 = 60 px, then
		// 60/3/1.3 ≈ 15.4, passed to setTextSize, which reads it as sp.
		super.setTextSize(px2sp(size*sdtDensity*Width/picSize));
	}

	public float getResTextSize(float size) {
		int Width =  mContext.getResources().getDisplayMetrics().widthPixels;
		return px2sp(size*sdtDensity*Width/picSize);
	}

	public void setTextSizeFitPx(float size) {
		// Converts pixels to sp through px2sp, then takes off a further 1 sp.
		super.setTextSize(px2sp(size) - 1.0f);
	}


    public void setTextSizeFitResolution(float size) {
        setTextSizeFitResolution(size, 1080);
    }

    /*
     * setPicSize is design picSize of paper
     */
    public void setTextSizeFitResolution(float size, int setPicSize) {
        int Width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Uses the given design width rather than the picSize field, and skips the 1.5 multiplier,
        // before handing off to setTextSizeFitPx.
        float newSize = size * Width / (float)setPicSize;
        setTextSizeFitPx(newSize);
    }

	
	private float px2sp(float pxValue) {
		final float scale_localconfig = mContext.getResources()
				.getDisplayMetrics().scaledDensity;//系统的1.3倍指
		return (pxValue / scale_localconfig/1.3f);
	}

	
	public void setFreePadding(int L, int T, int R, int B) {
		int Width = mContext.getResources().getDisplayMetrics().widthPixels;
		// Integer arithmetic truncates before 0.5f is added, as in FreeLayout.
		super.setPadding((int) (L * Width / picSize + 0.5f),
				(int) (T * Width / picSize + 0.5f),
				(int) (R * Width / picSize + 0.5f),
				(int) (B * Width / picSize + 0.5f));
	}

	public void setMargin(View view, int L, int T, int R, int B) {
		int Width = mContext.getResources().getDisplayMetrics().widthPixels;
		((RelativeLayout.LayoutParams) view.getLayoutParams())
				.setMargins((int) (L * Width / picSize + 0.5f),
						(int) (T * Width / picSize + 0.5f),
						(int) (R * Width / picSize + 0.5f),
						(int) (B * Width / picSize + 0.5f));
	}

	public void setFreeHint(String hint, float size) {
		int Width = mContext.getResources().getDisplayMetrics().widthPixels;
		float realSize = px2sp(size*sdtDensity*Width/picSize);
		SpannableString ss = new SpannableString(hint);
		// The sp value is cast to int, dropping its fraction, and the span marks it as dip units.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int)realSize,true); //第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		super.setHint(new SpannedString(ss));
	}



}
