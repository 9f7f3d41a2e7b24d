/*
 * Builds a staff picker panel with a campus selector, a select-all toggle, a name search box, a
 * scrolling staff list and cancel and done buttons. The constructor only builds views and
 * handlers, and init() must run before the list, search or toggle are used, because it creates
 * filterList and the adapter. Three lists are shared: dataList holds every user given to init(),
 * campusDataList holds the users of the chosen campus, and filterList holds the subset of
 * campusDataList that matches the search text. Choosing a campus either reuses dataList or fetches
 * that campus's staff through the api. Cancel and done go straight to dialogClickListener.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter.cource.StaffAdapter;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.bean.UserInfoStruct;
import com.solrerel.kaochiaoapp.dialog.CampusDialog;
import com.solrerel.kaochiaoapp.listener.DialogClickListener;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StaffLayout extends FreeLayout {
    public FreeTextView spinnerTv,selectAllTv,cancelTv,doneTv;
    public ImageView up_down_pic;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;
    public StaffAdapter staffAdapter;
    /**
     * dataList comes from init() and is kept by reference. filterList is the adapter's backing
     * list and is always refilled in place so the adapter sees each change. Both are null until
     * init().
     */
    public List<UserInfoStruct> dataList,filterList;
    /** The staff of the chosen campus, dataList for all campuses; the search filters this list. */
    List<UserInfoStruct> campusDataList;
    /**
     * init() reads only the entries with targetType 3, matching their targetID against each user's
     * ID.
     */
    public List<MessageTarget> targetList;
    public Context context;
    public DialogClickListener dialogClickListener;
    /**
     * Holds the choices offered in the campus dialog: the synthetic all-campus entry first, then
     * the stored campuses.
     */
    private List<CampusInfoStruct> campusList=new ArrayList<>();
    CampusInfoStruct selectCampus;
    private CloudAPI api;

    /**
     * No staff data is loaded here. Handlers that touch filterList or staffAdapter depend on
     * init() having run first.
     */
    public StaffLayout(Context context,DialogClickListener dialogClickListener,CloudAPI api){
        super(context);
        setFreeLayoutFF();
        this.context=context;
        this.dialogClickListener=dialogClickListener;
        this.api=api;

        FreeLayout spinnerLayout=addFreeView(new FreeLayout(context),MP,100,new int[]{ALIGN_PARENT_TOP});
        spinnerLayout.setBackgroundResource(R.drawable.message_spinner_2);
        spinnerTv=spinnerLayout.addFreeView(new FreeTextView(context),MP,MP,null);
        // This label is passed to CampusDialog as the current choice, and it matches the
        // all-campus entry's name added below.
        setFreeText(spinnerTv, Gravity.CENTER,45,Color.WHITE,"全部校區");
        up_down_pic=spinnerLayout.addFreeView(new ImageView(context),50,50,new int[]{CENTER_VERTICAL,ALIGN_PARENT_RIGHT});
        up_down_pic.setImageResource(R.drawable.arrow_down_white);

        FreeLayout selectLayout=addFreeView(new FreeLayout(context),MP,WC,null,spinnerLayout,new int[]{BELOW});
        setMargin(selectLayout,0,20,0,0);
        selectAllTv=selectLayout.addFreeView(new FreeTextView(context),300,WC,new int[]{CENTER_VERTICAL,ALIGN_PARENT_LEFT});
        selectAllTv.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(selectAllTv,Gravity.CENTER,45,Color.WHITE,"  全  選  ");

        FreeLayout searchLayout=selectLayout.addFreeView(new FreeLayout(context),MP,90,null,selectAllTv,new int[]{RIGHT_OF});
        setMargin(searchLayout,10,0,0,0);
        searchEd=searchLayout.addFreeView(new FreeEditText(context),MP,MP);
        setFreeEdit(searchEd,R.drawable.message_search_stroke, Color.BLACK,45,R.color._b1b1b1,"搜尋",45);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

        ImageView searchImg=searchLayout.addFreeView(new ImageView(context),50,50,new int[]{CENTER_VERTICAL,ALIGN_PARENT_LEFT});
        searchImg.setImageResource(R.drawable.btn_search);
        setMargin(searchImg,20,0,0,0);

        FreeLayout buttonLayout=addFreeView(new FreeLayout(context),WC,WC,new int[]{CENTER_HORIZONTAL,ALIGN_PARENT_BOTTOM});
        UserUtil.getUserData(context);
        cancelTv=buttonLayout.addFreeView(new FreeTextView(context),300,100);
        setFreeText(cancelTv,Gravity.CENTER,55,Color.WHITE,"  取  消  ");
        cancelTv.setTextColor(Color.parseColor("#D7AE00"));
        cancelTv.setBackgroundResource(R.drawable.info_foot_white);
        setMargin(cancelTv,0,20,0,20);
        doneTv=buttonLayout.addFreeView(new FreeTextView(context),300,100,cancelTv,new int[]{RIGHT_OF});
        setFreeText(doneTv,Gravity.CENTER,55,Color.WHITE,"  確  定  ");
        doneTv.setTextColor(Color.parseColor("#FFFFFF"));
        doneTv.setBackgroundResource(R.drawable.info_foot);
        setMargin(doneTv,20,20,0,20);

        // The list sits between the select row and the button row, so it takes whatever height is
        // left between them.
        recyclerView=addFreeView(new RecyclerView(context),MP,MP,selectLayout,new int[]{BELOW},buttonLayout,new int[]{ABOVE});
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setMargin(recyclerView,0,20,0,0);

        List<CampusInfoStruct> campusList=DataUtil.getCampusList(context);
        CampusInfoStruct all_campus=new CampusInfoStruct();
        // ID -1 marks the all-campus entry, and the campus result handler checks for it to skip
        // the network request.
        all_campus.setCampusID(-1);
        all_campus.setCampusName("全部校區");

        this.campusList.add(all_campus);
        this.campusList.addAll(campusList);

        selectAllTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's state lives only in its label, so this exact spaced string must
                // match the ones set in init() and setDefault().
                if(selectAllTv.getText().toString().equals("  全  選  ")) {
                    selectAllTv.setText("  全 不 選  ");
                    // Only the users now shown are changed. Users hidden by the search keep their
                    // current selection.
                    for(UserInfoStruct user:filterList){
                        user.select=true;
                    }

                }
                else{
                    selectAllTv.setText("  全  選  ");
                    for(UserInfoStruct user:filterList){
                        user.select=false;
                    }
                }
                staffAdapter.notifyDataSetChanged();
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
                // Every keystroke clears all selections in the campus's list and resets the toggle
                // before filtering. This runs before the null check, since setDefault() is safe
                // before init().
                setDefault();
                if(filterList==null)
                    return;
                filterList.clear();
                // Matching is a case-sensitive substring test on the trimmed text. Text that is
                // empty or only spaces shows the whole campus list.
                if(s.toString().trim().length()>0){
                    for(UserInfoStruct user:campusDataList){
                        if(user.getUserName().contains(s.toString().trim()))
                            filterList.add(user);
                    }
                }
                else
                    filterList.addAll(campusDataList);
                staffAdapter.notifyDataSetChanged();

            }
        });

        spinnerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                up_down_pic.setImageResource(R.drawable.arrow_up_white);
                // The dialog gets the current label as its current choice and the list that
                // includes the all-campus entry.
                CampusDialog campusDialog= new CampusDialog(mContext,spinnerTv.getText().toString(),900,90,390,StaffLayout.this.campusList);
                campusDialog.dialogResult=new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct campus) {
                        campusDialog.dismiss();

                        selectCampus=campus;
                        spinnerTv.setText(campus.GetCampusName());
                        up_down_pic.setImageResource(R.drawable.arrow_down_white);

                        // setDefault() runs before campusDataList is switched, so it clears the
                        // selections of the campus being left.
                        setDefault();
                        filterList.clear();
                        staffAdapter.notifyDataSetChanged();
                        long campusID=campus.GetCampusID();
                        // For the all-campus entry, no request is made: dataList is already in
                        // memory and only needs the current search filter.
                        if(campusID==-1) {
                            campusDataList=dataList;
                            filterList.addAll(filterData(dataList));
                            staffAdapter.notifyDataSetChanged();
                        }
                        else{
                            // Filled by the reply. A reply to an earlier choice finds another list
                            // here and is dropped.
                            List<UserInfoStruct> staff=campusDataList=new ArrayList<>();
                            // The campus ID is sent as its decimal string. The list stays empty
                            // until the reply arrives.
                            api.GetStaffAccountList(campusID+"", new ProgressCallback(context,true) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    if(staff!=campusDataList)
                                        return;
                                    try{
                                        LoginBean loginBean=UserUtil.getUserData(context);
                                        Gson gson=new Gson();
                                        Type type=new TypeToken<List<UserInfoStruct>>(){}.getType();
                                        List<UserInfoStruct> list=gson.fromJson(response.body(),type);

                                        // exclude the logged-in user
                                        for(UserInfoStruct user:list){
                                            // Only the first user with the logged-in ID is
                                            // removed. The break also ends the for-each before its
                                            // iterator runs on the changed list, which would
                                            // otherwise throw ConcurrentModificationException.
                                            if(user.getUserInfoID()==loginBean.getUserID()){
                                                list.remove(user);
                                                break;
                                            }
                                        }
                                        // staff is the current campusDataList, so later searches
                                        // and setDefault() see the fetched users.
                                        staff.addAll(list);
                                        // The list is cleared again because a search edit during
                                        // the request may have refilled filterList.
                                        filterList.clear();
                                        filterList.addAll(filterData(list));
                                        staffAdapter.notifyDataSetChanged();
                                    } catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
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

        // Both buttons only forward to the listener. Closing the panel is left to the listener.
        cancelTv.setOnClickListener(v-> dialogClickListener.onCancel());
        doneTv.setOnClickListener(v-> dialogClickListener.onDone());
    }

    /**
     * Each call resets every user's selection from targetList, so a user counts as selected only
     * if a type-3 target has their ID. The check is nested, with cost users × targets.
     */
    public void init(List<UserInfoStruct> dataList, List<MessageTarget> targetList){
        this.dataList=dataList;
        this.campusDataList=dataList;
        this.targetList=targetList;

        boolean all_select=true;
        for(UserInfoStruct user:dataList) {
            user.select=false;
            for (MessageTarget target : targetList) {
                if(target.targetType==3){
                    if(target.targetID==user.getUserInfoID()){
                        user.select=true;
                        break;
                    }
                }
            }
            // all_select starts true and turns false at the first user who is not selected. For
            // example, with users A and B and a target only for A, B sets it to false. An empty
            // dataList leaves it true, so the label shows deselect-all.
            if(all_select){
                if(!user.select)
                    all_select=false;
            }
        }

        if(all_select)
            selectAllTv.setText("  全 不 選  ");
        // A new filterList and adapter are made on every call, and the handlers use whichever ones
        // were created last.
        filterList=new ArrayList<>();
        filterList.addAll(dataList);
        staffAdapter=new StaffAdapter(context,filterList);
        recyclerView.setAdapter(staffAdapter);
    }

    /**
     * Returns a new list and leaves the input unchanged. A null input gives an empty list. An
     * empty search key keeps every user, since contains("") is true.
     */
    public List<UserInfoStruct> filterData(List<UserInfoStruct> list){
        List<UserInfoStruct> listTmp=new ArrayList<>();
        if(list!=null){
            String searchKey=searchEd.getText().toString().trim();

            for(UserInfoStruct user:list){
                if(user.getUserName().contains(searchKey))
                    listTmp.add(user);
            }
        }

        return listTmp;
    }

    /**
     * Resets the toggle label and clears every selection in the chosen campus's list (dataList for
     * all campuses), including users that are not shown. It does nothing to the selections before
     * init().
     */
    public void setDefault(){
        selectAllTv.setText("  全  選  ");
        if(campusDataList!=null)
            for(UserInfoStruct user:campusDataList)
                user.select=false;
    }

}
