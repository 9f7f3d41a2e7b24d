/*
 * Turns HTML into a Spanned for TextViews, acting as both image getter and tag handler.
 * HtmlfromHtml renames styled span tags to a custom test tag so that handleTag receives them. On
 * the opening tag, handleTag records the text offset and getProperty reads the colour styles
 * through reflection. On the closing tag, foreground and background colour spans are set over that
 * range. Embedded base64 JPEG images become drawables. startIndex and Data hold only one tag at a
 * time, so a nested test tag overwrites the outer tag's offset and styles.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class TextViewHtml implements Html.ImageGetter, Html.TagHandler {


	public Context context;
	private int startIndex=0;
	private int endIndex=0;
	private List<String> Data=new ArrayList<String>();
	public TextViewHtml(Context ctx)
	{
		this.context=ctx;
	}
	@Override
	public Drawable getDrawable(String source) {
		// Only the data-URI prefix text is removed before decoding. Bounds are set to the
		// drawable's intrinsic size, since a drawable with empty bounds draws nothing.
		String base64=source.replaceAll("data:image/jpeg;base64","");
		byte[] bytes = Base64.decode(base64,Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		Drawable d = new BitmapDrawable(context.getResources(),bitmap);
		d.setBounds(0, 0, 0 + d.getIntrinsicWidth(), 0 + d.getIntrinsicHeight());
		return d;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
						  XMLReader xmlReader) {
		// Tag names are compared in lower case, and any other tag passed here is ignored.
		if(tag.toLowerCase().equals("test")){
			if (opening) {
				Data.clear();
				startIndex = output.length();
				getProperty(xmlReader);
			}else {
				endIndex=output.length();
				// Background is tested first because "background-color" also contains "color";
				// reversing the checks would turn background styles into text colours.
				for (String style : Data) {
					if(style.contains("background-color") ){
						BackgroundColorSpan(style,startIndex,endIndex,output);
					}else if(style.contains("color")){
						ForegroundColorSpan(style,startIndex,endIndex,output);
					}
				}

			}
		}
	}
	private void getProperty(XMLReader xmlReader){
		try {
			// These private field names belong to the parser behind xmlReader. If any is absent,
			// the exception is caught and Data stays empty, so the closing tag sets no colour.
			Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
			elementField.setAccessible(true);
			Object element = elementField.get(xmlReader);
			Field attsField = element.getClass().getDeclaredField("theAtts");
			attsField.setAccessible(true);
			Object atts = attsField.get(element);
			Field dataField = atts.getClass().getDeclaredField("data");
			dataField.setAccessible(true);
			String[] data = (String[])dataField.get(atts);
			Field lengthField = atts.getClass().getDeclaredField("length");
			lengthField.setAccessible(true);
			// Each attribute takes five slots of the array; slots past length*5 are unused.
			int len = (Integer) lengthField.get(atts) * 5;
			for(int i = 0; i < len; i++){
				// Every used entry of the attribute array is split on ";"; pieces naming a colour
				// are kept, lower-cased.
				String[] styles=data[i].split(";");
				for (String style : styles) {
					if(style.toLowerCase().contains("background-color"))
					{
						Data.add(style.toLowerCase().trim());
					}else if(style.toLowerCase().contains("color")){
						Data.add(style.toLowerCase().trim());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 把HTML色號轉換過來，設置文字前景顏色
	 */
	private void ForegroundColorSpan(String style,int s,int e,Editable output){
		try {
			// A red span goes on first, so the text stays red whenever the value isn't a
			// three-part rgb(...) or fails to parse. For example, "color: rgb(0, 128, 0)" loses
			// its prefix and brackets, becomes "0, 128, 0", splits into three parts and gets a
			// matching span over the red one. "color:rgb(0,128,0)" keeps its prefix, so parseInt
			// throws and only the red span remains.
			output.setSpan(new ForegroundColorSpan(Color.RED),s,e,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String color=style.replaceAll("color: rgb","").replaceAll("\\)","").replaceAll(";","").replaceAll("\\(","");
			String[] colors=color.split(",");
			if(colors.length==3)
			{
				int color_red=Integer.parseInt(colors[0].trim());
				int color_green=Integer.parseInt(colors[1].trim());
				int color_blue=Integer.parseInt(colors[2].trim());
				output.setSpan(new ForegroundColorSpan(Color.argb(255,color_red, color_green, color_blue)),s,e,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

	}
	/***
	 * 把HTML色號轉換過來，設置文字背景顏色
	 */
	private void BackgroundColorSpan(String style,int s,int e,Editable output)
	{
		try {
			// Works like ForegroundColorSpan, but the prefix removed is "background-color: rgb"
			// and the parsed colour becomes a background span. The red foreground span set first
			// applies either way.
			output.setSpan(new ForegroundColorSpan(Color.RED),s,e,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String color=style.replaceAll("background-color: rgb","").replaceAll("\\)","").replaceAll(";","").replaceAll("\\(","");
			String[] colors=color.split(",");
			if(colors.length==3)
			{
				int color_red=Integer.parseInt(colors[0].trim());
				int color_green=Integer.parseInt(colors[1].trim());
				int color_blue=Integer.parseInt(colors[2].trim());
				output.setSpan(new BackgroundColorSpan(Color.argb(255,color_red, color_green, color_blue)),s,e,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	public Spanned HtmlfromHtml(String source) {
		//警告:所有<span style= 輸入後請勿去換行,此地方前面有加html檔案中沒有的test是為了區隔.否則會找不到style
		if(source!=null&& source.trim().length()>0)
		{
			// Null or blank input becomes an empty string. Only the exact lower-case "<span style"
			// with a single space is renamed.
			source=source.replaceAll("<span style","<test style");
		}else {
			source="";
		}
		// FROM_HTML_MODE_LEGACY on Android N and newer keeps the behaviour of the older overload
		// used below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY,
					this, this);
		} else {
			return Html.fromHtml(source, this, this);
		}
	}

}
