/*
 * Builds a single-course picker with a title, a campus selector that starts on the logged-in
 * user's campus, a search box, a course list and cancel and confirm buttons. searchCource()
 * refills the adapter's filterList from dataList by the chosen campus and the search text. It runs
 * once at the end of construction, again after each campus choice, and on every text change.
 * Confirm sends the first selected course in filterList to the listener, and cancel calls
 * PostCancel.
 */
package com.solrerel.kaochiaoapp.activity.grades;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter.cource.CourceAdapter;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.dialog.CampusDialog;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class CourceOneSelectLayout extends FreeLayout {
    private Context context;
    public FreeTextView spinnerTv;
    public ImageView up_down_pic;
    private FreeEditText searchEd;
    private FreeTextView cancelImg,saveImg;
    private RecyclerView recyclerView;
    private GetCourceInfoStructListener getCourceInfoStructListener;

    private CourceAdapter courceAdapter;
    private List<CourceInfoStruct> dataList,filterList;
    /**
     * Stays null when the user's campus ID is not in the stored list, and searchCource() shows
     * nothing until a campus is chosen in the dialog.
     */
    CampusInfoStruct selectCampus;
    /**
     * dataList is kept by reference and only read. filterList is the adapter's backing list and is
     * always refilled in place.
     */
    public CourceOneSelectLayout(Context context, List<CourceInfoStruct> dataList, GetCourceInfoStructListener getCourceInfoStructListener) {
        super(context);
        setFreeLayoutFF();
        this.context=context;
        setBackgroundColor(Color.WHITE);

        FreeTextView titleTv=addFreeView(new FreeTextView(context),MP,WC,new int[]{ALIGN_PARENT_TOP});
        setFreeText(titleTv,Gravity.CENTER,55,Color.WHITE,"選擇課程",Typeface.BOLD);
        setMargin(titleTv,0,40,0,0);
        titleTv.setTextColor(Color.parseColor("#638FB1"));

        FreeLayout spinnerLayout=addFreeView(new FreeLayout(context),MP,120,null,titleTv,new int[]{BELOW});
        spinnerLayout.setBackgroundResource(R.drawable.message_spinner_2);
        setMargin(spinnerLayout,30,30,30,0);
        spinnerTv=spinnerLayout.addFreeView(new FreeTextView(context),MP,MP,null);
        // The label starts empty and is filled below only if the user's campus is found.
        setFreeText(spinnerTv, Gravity.LEFT|Gravity.CENTER_VERTICAL,45,Color.WHITE,"");
        up_down_pic=spinnerLayout.addFreeView(new ImageView(context),50,50,new int[]{CENTER_VERTICAL,ALIGN_PARENT_RIGHT});
        up_down_pic.setImageResource(R.drawable.arrow_down_white);

        FreeLayout searchLayout=addFreeView(new FreeLayout(context),MP,120,null,spinnerLayout,new int[]{BELOW});
        setPadding(searchLayout,30,30,30,0);
        searchEd=searchLayout.addFreeView(new FreeEditText(context),MP,MP);
        setFreeEdit(searchEd,R.drawable.cource_search, Color.BLACK,45,R.color._b1b1b1,"課程查詢",50);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

        LinearLayout bottomLayout=addFreeView(new LinearLayout(context),MP,250,new int[]{ALIGN_PARENT_BOTTOM});
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);
        setMargin(bottomLayout,30,20,30,50);
        // The weights 1, 0.2 and 1 split the row width. Each button gets 1/2.2, about 45%, and the
        // spacer gets about 9%.
        cancelImg=addFreeLinearView(bottomLayout,new FreeTextView(context),0,100,1);
        setFreeText(cancelImg,Gravity.CENTER,45,Color.WHITE,"  取 消  ");
        cancelImg.setTextColor(Color.parseColor("#D7AE00"));
        cancelImg.setBackgroundResource(R.drawable.info_foot_white);
        FreeTextView space=addFreeLinearView(bottomLayout,new FreeTextView(context),0,100,0.2f);
        saveImg=addFreeLinearView(bottomLayout,new FreeTextView(context),0,100,1);
        setFreeText(saveImg,Gravity.CENTER,45,Color.WHITE,"  確 定  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);

        recyclerView=addFreeView(new RecyclerView(context),MP,MP,
                null,searchLayout,new int[]{BELOW},bottomLayout,new int[]{ABOVE});
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setPadding(recyclerView,30,20,30,0);

        List<CampusInfoStruct> campusList=DataUtil.getCampusList(context);
        LoginBean loginBean=UserUtil.getUserData(context);
        // The first campus whose ID equals the logged-in user's campus ID is chosen, and its name
        // goes on the selector.
        for(int i=0;i<campusList.size();i++){
            if(campusList.get(i).GetCampusID()==loginBean.getCampusID()){
                selectCampus=campusList.get(i);
                spinnerTv.setText(campusList.get(i).GetCampusName());
                break;
            }
        }

        spinnerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                up_down_pic.setImageResource(R.drawable.arrow_up_white);
                // The campus list is read again each time the dialog opens. It has no all-campus
                // entry, so a course list is always limited to one campus.
                List<CampusInfoStruct> campusList= DataUtil.getCampusList(context);
                CampusDialog campusDialog= new CampusDialog(mContext,spinnerTv.getText().toString(),890,100,400,campusList);
                campusDialog.dialogResult=new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct campus) {
                        campusDialog.dismiss();

                        selectCampus=campus;
                        spinnerTv.setText(campus.GetCampusName());

                        up_down_pic.setImageResource(R.drawable.arrow_down_white);

                        // Refilters with the new campus and the current search text.
                        searchCource();
                    }

                    @Override
                    public void Cancel() {
                        campusDialog.dismiss();
                        up_down_pic.setImageResource(R.drawable.arrow_down_white);
                    }
                };
                campusDialog.show();
            }
        });

        // These fields must be set before the searchCource() call at the end of the constructor,
        // which reads dataList, filterList and courceAdapter.
        this.getCourceInfoStructListener=getCourceInfoStructListener;
        this.dataList=dataList;
        filterList=new ArrayList<>();
        courceAdapter=new CourceAdapter(context,filterList,false);
        recyclerView.setAdapter(courceAdapter);
        saveImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible courses are scanned, so a selected course hidden by the search
                // is not sent. If none is selected, the click does nothing.
                for(CourceInfoStruct cource:filterList){
                    if(cource.select) {
                        getCourceInfoStructListener.PostCourceInfoStruct(cource);
                        break;
                    }
                }
            }
        });
        cancelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getCourceInfoStructListener.PostCancel();
            }
        });
        // Added after the TextWatcherUtil watcher, so it runs after that one on each change.
        searchEd.addTextChangedListener(search);
        searchCource();
    }
    /**
     * Null until the first edit. searchCource() reads it only when the box is not empty, and by
     * then this watcher has set it.
     */
    private String searchKey;
    TextWatcher search=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchKey=s.toString().trim();
            searchCource();
        }
    };

    /**
     * Does nothing while no campus is selected. Otherwise it refills filterList with that campus's
     * courses whose name contains searchKey, case-sensitively.
     */
    private void searchCource(){
        if(selectCampus!=null) {
            filterList.clear();
            long campusId = selectCampus.GetCampusID();
            for (CourceInfoStruct cource : dataList) {
                if (cource.getCampusID() == campusId) {
                    // The check uses the raw text length. With the text "  ", the length is 2 but
                    // searchKey is "", so every course of the campus matches.
                    if (searchEd.length() > 0) {
                        if (cource.getName().contains(searchKey))
                            filterList.add(cource);
                    } else
                        filterList.add(cource);
                }
            }
            courceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The layout reports to its owner through these callbacks: PostCourceInfoStruct gets the
     * confirmed course, and PostCancel is called on cancel.
     */
    public interface GetCourceInfoStructListener{
        public void PostCourceInfoStruct(CourceInfoStruct cource);
        public void PostCancel();
    }
}
