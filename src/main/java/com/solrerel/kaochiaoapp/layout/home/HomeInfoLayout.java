/*
 * Builds a detail screen: a header, a question bar that starts hidden, a scrolling body and a
 * sign-up button pinned to the bottom. The scrolling body holds an image pager, a dot indicator
 * and three alternative sections (course, school, activity). Every view a caller fills or toggles
 * is a public field; the constructor only creates and positions views, leaving text, web content,
 * pages and visibility to the caller. Views are created in dependency order because each relative
 * rule names an anchor view that must already exist.
 */
package com.solrerel.kaochiaoapp.layout.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.CircleIndicatorView;
import com.solrerel.kaochiaoapp.utils.Global;

public class HomeInfoLayout extends FreeLayout {

    public ImageView backImg;
    public ImageView msgBtn;
    public FreeTextView headerTv;

    public ViewPager viewPager;
    public CircleIndicatorView indicatorView;

    public FreeLayout questionLayout;
    public FreeTextView question_aboutMeTv;

    public FreeTextView signupImg;

    public FreeLayout courseLayout;
    public FreeTextView course_addrTv;
    public FreeTextView course_telTv;
    public FreeLayout course_aboutMeLayout;
    public WebView course_aboutMeTv;

    public FreeLayout schoolLayout;
    public FreeTextView school_addrTv;
    public FreeTextView school_telTv;
    public WebView school_aboutMeTv;

    public FreeLayout activityLayout;
    public FreeTextView activity_titleTv;
    public WebView activity_aboutMeTv;

    public HomeInfoLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        ChildFormHeaderLayout head = addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, new int[]{ALIGN_PARENT_TOP});
        backImg = head.backImg;
        // msgBtn is the header's save icon with its image swapped to the menu button. backImg and
        // headerTv likewise point at the header's own views, so changes made through these fields
        // act on the header.
        msgBtn = head.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv = head.headerTv;

        // Sits under the header and starts GONE. While hidden it takes no space, so the scroll
        // area anchored below it begins right under the header.
        questionLayout = addFreeView(new FreeLayout(context), MP, WC, null, head, new int[]{BELOW});
        setMargin(questionLayout, 20, 30, 20, 0);
        questionLayout.setVisibility(View.GONE);
        ImageView questionImg = questionLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{CENTER_VERTICAL});
        questionImg.setBackgroundResource(R.drawable.sys_q);
        question_aboutMeTv = questionLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{CENTER_VERTICAL}, questionImg, new int[]{RIGHT_OF});
        // Gravity 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT (16 | 3). The BLACK passed here is
        // replaced by the grey on the next line.
        setFreeText(question_aboutMeTv, 19, 45, Color.BLACK, "");
        question_aboutMeTv.setTextColor(Color.parseColor("#606060"));
        setMargin(question_aboutMeTv, 10, 0, 0, 0);

        // Created before the scroll view because the scroll view's ABOVE rule names it. Aligned to
        // the parent bottom, it stays in place while the content scrolls. The spaces in the text
        // pad the label inside its background image.
        signupImg = addFreeView(new FreeTextView(context), WC, WC, new int[]{CENTER_HORIZONTAL, ALIGN_PARENT_BOTTOM});
        setFreeText(signupImg, Gravity.LEFT, 60, Color.WHITE, "    我 要 報 名    ");
        setMargin(signupImg, 0, 40, 0, 30);
        signupImg.setBackgroundResource(R.drawable.info_foot);

        // Stretched between the question bar and the sign-up button, so its height is whatever the
        // screen leaves between those two.
        ScrollView scrollLayout = addFreeView(new ScrollView(context), MP, MP, null, questionLayout, new int[]{BELOW}, signupImg, new int[]{ABOVE});
        // OVER_SCROLL_NEVER turns off the overscroll edge effect at the top and bottom of the
        // scrolled content.
        scrollLayout.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        // ScrollView accepts only one direct child, so every scrolling view goes into this
        // wrapper. Its WC height lets it grow taller than the viewport so there is something to
        // scroll.
        FreeLayout layout = new FreeLayout(context);
        scrollLayout.addView(layout, new RelativeLayout.LayoutParams(MP, WC));

        // ViewPager does not size itself to its pages under WC, so the fixed 1400 height gives it
        // room inside the scrolling wrapper.
        viewPager = layout.addFreeView(new ViewPager(context), MP, 1400, new int[]{ALIGN_PARENT_TOP});

        indicatorView = layout.addFreeView(new CircleIndicatorView(context), MP, WC, new int[]{CENTER_HORIZONTAL}, viewPager, new int[]{BELOW});
        indicatorView.setRadius(getResValue(12));
        indicatorView.setBorderWidth(getResValue(3));
        indicatorView.setSelectColor(Color.parseColor("#638FB1"));
        indicatorView.setDotNormalColor(Color.parseColor("#FFFFFF"));
        indicatorView.setSpace(getResValue(8));
        indicatorView.setFillMode(CircleIndicatorView.FillMode.Border);
        indicatorView.setEnableClickSwitch(true);
        setMargin(indicatorView, 0, 5, 0, 0);

        // The course, school and activity sections are each anchored directly BELOW indicatorView
        // in the same wrapper. They therefore occupy the same position and would overlap if more
        // than one were visible; none is hidden in this constructor.
        courseLayout = layout.addFreeView(new FreeLayout(context), MP, WC, null, indicatorView, new int[]{BELOW});
        setMargin(courseLayout, 50, 10, 50, 0);
        FreeLayout course_addrLayout = courseLayout.addFreeView(new FreeLayout(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        ImageView courseAddrImg = course_addrLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_LEFT});
        courseAddrImg.setBackgroundResource(R.drawable.btn_location);
        course_addrTv = course_addrLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{CENTER_VERTICAL}, courseAddrImg, new int[]{RIGHT_OF});
        setMargin(course_addrTv, 20, 0, 0, 0);
        setFreeText(course_addrTv, Gravity.LEFT, 40, Color.BLACK, "");
        course_addrTv.setTextColor(Color.parseColor("#606060"));

        FreeLayout course_telLayout = courseLayout.addFreeView(new FreeLayout(context), MP, WC, null, course_addrLayout, new int[]{BELOW});
        setMargin(course_telLayout, 0, 10, 0, 0);
        ImageView courseTelImg = course_telLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_LEFT});
        courseTelImg.setBackgroundResource(R.drawable.btn_phone);
        course_telTv = course_telLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{CENTER_VERTICAL}, courseTelImg, new int[]{RIGHT_OF});
        setMargin(course_telTv, 20, 0, 0, 0);
        // The next line's setTextColor overrides this blue.
        setFreeText(course_telTv, Gravity.LEFT, 40, Color.BLUE, "");
        course_telTv.setTextColor(Color.parseColor("#638FB1"));

        // Holds only the WebView below. The 50-unit margins on all four sides of that WebView
        // inset it from this container.
        course_aboutMeLayout = courseLayout.addFreeView(new FreeLayout(context), MP, WC, null, course_telLayout, new int[]{BELOW});
        setMargin(course_aboutMeLayout, 0, 20, 0, 0);

        // Added with no placement rules, so it sits at the container's top-left. Its background is
        // set to the screen's #E5E5E1 so the page blends in instead of showing the WebView's own
        // background.
        course_aboutMeTv = course_aboutMeLayout.addFreeView(new WebView(context), MP, WC);
        setMargin(course_aboutMeTv, 50, 50, 50, 50);
        course_aboutMeTv.setBackgroundColor(Color.parseColor("#E5E5E1"));


        schoolLayout = layout.addFreeView(new FreeLayout(context), MP, WC, null, indicatorView, new int[]{BELOW});
        setMargin(schoolLayout, 50, 30, 50, 0);

        FreeLayout school_addrTitleLayout = schoolLayout.addFreeView(new FreeLayout(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        setMargin(school_addrTitleLayout, 0, 20, 0, 0);
        ImageView schoolAddrImg = school_addrTitleLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_LEFT});
        schoolAddrImg.setBackgroundResource(R.drawable.btn_location);
        school_addrTv = school_addrTitleLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{CENTER_VERTICAL}, schoolAddrImg, new int[]{RIGHT_OF});
        setMargin(school_addrTv, 10, 0, 0, 0);
        setFreeText(school_addrTv, Gravity.LEFT, 40, Color.BLACK, "");
        school_addrTv.setTextColor(Color.parseColor("#606060"));

        FreeLayout school_telTitleLayout = schoolLayout.addFreeView(new FreeLayout(context), MP, WC, null, school_addrTitleLayout, new int[]{BELOW});
        setMargin(school_telTitleLayout, 0, 20, 0, 0);
        ImageView schooltelImg = school_telTitleLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_LEFT});
        schooltelImg.setBackgroundResource(R.drawable.btn_phone);
        school_telTv = school_telTitleLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{CENTER_VERTICAL}, schooltelImg, new int[]{RIGHT_OF});
        setMargin(school_telTv, 10, 0, 0, 0);
        setFreeText(school_telTv, Gravity.LEFT, 40, Color.BLACK, "");
        school_telTv.setTextColor(Color.parseColor("#638FB1"));

        // A 2-unit-high black bar that serves as a divider between the contact rows and the
        // description below it.
        FreeTextView split = schoolLayout.addFreeView(new FreeTextView(context), MP, 2, null, school_telTitleLayout, new int[]{BELOW});
        split.setBackgroundColor(Color.BLACK);
        setMargin(split, 0, 20, 0, 0);
        // Placed by a single rule, below the divider, with no parent alignment.
        school_aboutMeTv = schoolLayout.addFreeView(new WebView(context), MP, WC, split, new int[]{BELOW});
        setMargin(school_aboutMeTv, 20, 20, 20, 50);
        school_aboutMeTv.setBackgroundColor(Color.parseColor("#E5E5E1"));

        activityLayout = layout.addFreeView(new FreeLayout(context), MP, WC, null, indicatorView, new int[]{BELOW});
        setMargin(activityLayout, 50, 30, 50, 0);

        activity_titleTv = activityLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        // Unlike the other setFreeText calls here, this one passes Typeface.BOLD. It keeps BLACK
        // because no colour override follows.
        setFreeText(activity_titleTv, Gravity.LEFT, 40, Color.BLACK, "", Typeface.BOLD);
        setMargin(activity_titleTv, 20, 0, 0, 0);
        // Same backing colour as the other WebViews. Its 40-unit side margins inset the text
        // further than the title's 20-unit left margin.
        activity_aboutMeTv = activityLayout.addFreeView(new WebView(context), MP, WC, activity_titleTv, new int[]{BELOW});
        setMargin(activity_aboutMeTv, 40, 30, 40, 50);
        activity_aboutMeTv.setBackgroundColor(Color.parseColor("#E5E5E1"));
    }

}
