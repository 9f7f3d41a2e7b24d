/*
 * Course picker panel for choosing message targets: a campus selector and a search box narrow a
 * course list whose rows carry a select flag, with select-all and cancel/done buttons. init loads
 * the full course list, marks courses already present as type-1 targets, and binds the adapter to
 * a filtered copy. Any campus or search change first clears every selection through setDefault,
 * then refills the filtered list with searchCource. The list items are shared between dataList and
 * filterList, so selection flags set through either list are seen by both. Cancel and done are
 * forwarded to the supplied listener; the panel does not hand back a result itself.
 */
package com.solrerel.kaochiaoapp.activity.cource;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter.cource.CourceAdapter;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.dialog.CampusDialog;
import com.solrerel.kaochiaoapp.listener.DialogClickListener;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MultipleCourceLayout extends FreeLayout {

    /**
     * List the adapter displays; it is refilled in place by searchCource so the adapter keeps
     * seeing the same list object.
     */
    public List<CourceInfoStruct> filterList;
    /**
     * Every course passed to init; selection state is read from and reset on these items.
     */
    public List<CourceInfoStruct> dataList;
    public List<MessageTarget> targetList;

    public FreeTextView cancelTv;
    public FreeTextView doneTv;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;
    public CourceAdapter courceAdapter;
    public FreeTextView spinnerTv;
    private String searchKey = "";
    private List<CampusInfoStruct> campusList = new ArrayList<>();
    /**
     * Campus picked in the dialog; null or an id of -1 means all campuses.
     */
    CampusInfoStruct selectCampus;
    public ImageView up_down_pic;
    private Context context;
    public FreeTextView selectAllTv;
    private DialogClickListener dialogClickListener;

    public MultipleCourceLayout(Context context, DialogClickListener dialogClickListener) {
        super(context);
        this.setFreeLayoutFF();
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        FreeLayout spinnerLo = addFreeView(new FreeLayout(context), MP, 100, new int[]{ALIGN_PARENT_TOP});
        spinnerLo.setBackgroundResource(R.drawable.message_spinner_2);
        spinnerTv = spinnerLo.addFreeView(new FreeTextView(context), MP, MP, null);
        setFreeText(spinnerTv, Gravity.CENTER, 45, Color.WHITE, "全部校區");
        up_down_pic = spinnerLo.addFreeView(new ImageView(context), 50, 50, new int[]{CENTER_VERTICAL, ALIGN_PARENT_RIGHT});
        up_down_pic.setImageResource(R.drawable.arrow_down_white);

        FreeLayout selectLo = addFreeView(new FreeLayout(context), MP, WC,null, spinnerLo, new int[]{BELOW});
        setMargin(selectLo, 0, 20, 0, 0);
        selectAllTv = selectLo.addFreeView(new FreeTextView(context), 300, WC, new int[]{CENTER_VERTICAL, ALIGN_PARENT_LEFT});
        selectAllTv.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(selectAllTv, Gravity.CENTER, 45, Color.WHITE, "  全  選  ");

        FreeLayout searchLo = selectLo.addFreeView(new FreeLayout(context), MP, 90, null, selectAllTv, new int[]{RIGHT_OF});

        setMargin(searchLo, 10, 0, 0, 0);
        searchEd = searchLo.addFreeView(new FreeEditText(context), MP, MP);
        setFreeEdit(searchEd, R.drawable.message_search_stroke, Color.BLACK, 45, R.color._b1b1b1, "搜尋", 45);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        ImageView seachPic = searchLo.addFreeView(new ImageView(context), 50, 50, new int[]{CENTER_VERTICAL, ALIGN_PARENT_LEFT});
        seachPic.setImageResource(R.drawable.btn_search);
        setMargin(seachPic, 20, 0, 0, 0);

        FreeLayout buttonLo = addFreeView(new FreeLayout(context), WC, WC, new int[]{CENTER_HORIZONTAL, ALIGN_PARENT_BOTTOM});
        UserUtil.getUserData(context);
        cancelTv = buttonLo.addFreeView(new FreeTextView(context), 300, 100);
        setFreeText(cancelTv, Gravity.CENTER, 55, Color.WHITE, "  取  消  ");
        cancelTv.setTextColor(Color.parseColor("#D7AE00"));
        cancelTv.setBackgroundResource(R.drawable.info_foot_white);
        setMargin(cancelTv, 0, 20, 0, 20);
        doneTv = buttonLo.addFreeView(new FreeTextView(context), 300, 100, cancelTv, new int[]{RIGHT_OF});
        setFreeText(doneTv, Gravity.CENTER, 55, Color.WHITE, "  確  定  ");
        doneTv.setTextColor(Color.parseColor("#FFFFFF"));
        doneTv.setBackgroundResource(R.drawable.info_foot);
        setMargin(doneTv, 20, 20, 0, 20);

        // The list is anchored between the select row and the button row, so it takes whatever
        // height remains.
        recyclerView = addFreeView(new RecyclerView(context), MP, MP, selectLo, new int[]{BELOW}, buttonLo, new int[]{ABOVE});
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMargin(recyclerView, 0, 20, 0, 0);

        List<CampusInfoStruct> list = DataUtil.getCampusList(context);
        // A synthetic first entry with id -1 lets the dialog offer all campuses; searchCource
        // treats -1 as no campus filter.
        CampusInfoStruct item = new CampusInfoStruct();
        item.setCampusID(-1);
        item.setCampusName("全部校區");
        campusList.add(item);
        campusList.addAll(list);

        // init must run before this button is tapped, since the handler walks filterList and
        // refreshes courceAdapter.
        selectAllTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the action: select-all sets the flag on the visible
                // filtered items only and flips the label to deselect-all, and the other label
                // clears them and flips back.
                if(selectAllTv.getText().toString().equals("  全  選  ")){
                    selectAllTv.setText("  全 不 選  ");
                    for(CourceInfoStruct item:filterList){
                        item.select = true;
                    }
                }else {
                    selectAllTv.setText("  全  選  ");
                    for(CourceInfoStruct item:filterList){
                        item.select = false;
                    }
                }
                courceAdapter.notifyDataSetChanged();
            }
        });
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are dropped from the search key, but searchCource
                // tests the raw text length, so text made only of spaces still counts as a search
                // and, with an empty key, matches every name.
                searchKey = s.toString().trim();
                // Changing the search clears all selections, including ones on courses hidden by
                // the filter, before the list is rebuilt.
                setDefault();
                searchCource();
            }
        });
        spinnerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow points up while the dialog is open and is set back down on both result
                // and cancel.
                up_down_pic.setImageResource(R.drawable.arrow_up_white);
                CampusDialog campusDialog = new CampusDialog(mContext, spinnerTv.getText().toString(),900,90,390,campusList);
                campusDialog.dialogResult = new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct select_campus) {
                        campusDialog.dismiss();
                        // Storing the choice before searchCource is required, because searchCource
                        // reads the campus id from selectCampus.
                        MultipleCourceLayout.this.selectCampus = select_campus;
                        spinnerTv.setText(select_campus.GetCampusName());
                        up_down_pic.setImageResource(R.drawable.arrow_down_white);
                        setDefault();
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
        cancelTv.setOnClickListener(v-> {
            dialogClickListener.onCancel();
        });
        doneTv.setOnClickListener(v->{
            dialogClickListener.onDone();
        });
    }


    /**
     * A course starts selected only if some target has targetType 1 and a targetID equal to its
     * course id; for example targets [(1,7),(2,9)] select course 7 but not course 9.
     */
    public void init(List<CourceInfoStruct> list,List<MessageTarget> targetList){
        this.dataList = list;
        this.targetList = targetList;

        boolean setAllSelect = true;
        for(CourceInfoStruct item:list){
            item.select = false;
            for (MessageTarget target:targetList){
                if(target.targetType==1&&target.targetID==item.getCourceID()){
                    item.select = true;
                    break;
                }
            }
            // setAllSelect stays true only while every course so far is selected, so an empty list
            // also ends with the deselect-all label.
            if(setAllSelect&&!item.select)
                setAllSelect = false;
        }
        // The label is only switched to deselect-all here; when not all are selected it keeps
        // whatever text it already had.
        if(setAllSelect)
            selectAllTv.setText("  全 不 選  ");
        // filterList is a new list holding the same item objects as dataList, so the adapter shows
        // all courses until a filter is applied.
        filterList = new ArrayList<>();
        filterList.addAll(list);
        courceAdapter = new CourceAdapter(context,filterList,true);
        recyclerView.setAdapter(courceAdapter);
    }

    /**
     * Clears the select flag on every course in dataList, not just the visible ones, and resets
     * the label so the next select-all tap selects.
     */
    public void setDefault(){
        selectAllTv.setText("  全  選  ");
        if(dataList!=null)
            for(CourceInfoStruct item:dataList){
                item.select = false;
            }
    }


    public void searchCource() {
        // Before init there is nothing to filter, so the call returns without touching the
        // adapter.
        if (filterList == null)
            return;
        filterList.clear();
        int CampusID = -1;
        if(selectCampus!=null){
            CampusID = selectCampus.GetCampusID();
        }
        // A course is kept when its campus matches (or no campus is chosen) and, if the search box
        // has text, its name contains the key; for example campus 5 with key "數" keeps only
        // campus-5 courses whose names contain it.
        for (CourceInfoStruct item : dataList) {
            if(CampusID!=-1){
                if(item.getCampusID()==CampusID){
                    if (searchEd.length() > 0) {
                        if (item.getName().contains(searchKey)) {
                            filterList.add(item);
                        }
                    } else {
                        filterList.add(item);
                    }
                }
            }else {
                if (searchEd.length() > 0) {
                    if (item.getName().contains(searchKey)) {
                        filterList.add(item);
                    }
                } else {
                    filterList.add(item);
                }
            }
        }
        // The adapter is refreshed after the list has been rebuilt in place.
        courceAdapter.notifyDataSetChanged();
    }
}
