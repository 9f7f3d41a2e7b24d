package com.solrerel.kaochiaoapp.activity.cource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.adapter.cource.StaffAdapter;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.bean.UserInfoStruct;
import com.solrerel.kaochiaoapp.listener.DialogClickListener;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Teacher picker for the selected parents. It loads the teachers for the type 2 targets in
 * targetList, preselects the type 3 targets in targetParentToStaffList, and writes the choice back
 * into that same list on done.
 */
public class ParentToStaffLayout extends FreeLayout {
    public BaseActivity baseActivity;
    public Context context;
    public FreeTextView selectAllTv;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;
    public StaffAdapter staffAdapter;
    public List<MessageTarget> targetList;
    public List<MessageTarget> targetParentToStaffList;
    public List<UserInfoStruct> dataList;
    public FreeTextView cancelTv;
    public FreeTextView doneTv;
    public DialogClickListener dialogClickListener;
    public List<UserInfoStruct> temp;
    public CloudAPI api;

    public ParentToStaffLayout(BaseActivity _baseActivity, Context _context, List<MessageTarget> _targetList, List<MessageTarget> _targetParentToStaffList, DialogClickListener dialogClickListener, CloudAPI api) {
        super(_context);
        setFreeLayoutFF();

        FreeTextView title = addFreeView(new FreeTextView(_context), MP, WC);
        setFreeText(title, Gravity.CENTER, 50, Color.parseColor("#638FB1"), "選擇帶班老師", Typeface.BOLD);
        setMargin(title, 0, 50, 0, 50);

        FreeLayout hsv = addFreeView(new FreeLayout(_context), MP, WC, title, new int[]{RelativeLayout.BELOW});
        setMargin(hsv, 10, 0, 10, 0);
        selectAllTv = hsv.addFreeView(new FreeTextView(_context), 300, WC, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        selectAllTv.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(selectAllTv, Gravity.CENTER, 45, Color.WHITE, "  全  選  ");


        FreeLayout hsv_3 = hsv.addFreeView(new FreeLayout(_context), MP, 90, null, selectAllTv, new int[]{RelativeLayout.RIGHT_OF});
        setMargin(hsv_3, 10, 0, 0, 0);

        searchEd = hsv_3.addFreeView(new FreeEditText(_context), MP, MP);
        setFreeEdit(searchEd, R.drawable.message_search_stroke, Color.BLACK, 45, R.color._b1b1b1, "搜尋", 45);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

        ImageView search_pic = hsv_3.addFreeView(new ImageView(_context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        search_pic.setImageResource(R.drawable.btn_search);
        setMargin(search_pic, 20, 0, 0, 0);


        FreeLayout hsv_5 = addFreeView(new FreeLayout(_context), WC, 120, new int[]{RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM});
        cancelTv = hsv_5.addFreeView(new FreeTextView(_context), 300, 100, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(cancelTv, Gravity.CENTER, 55, Color.WHITE, "  取  消  ");
        cancelTv.setTextColor(Color.parseColor("#D7AE00"));
        cancelTv.setBackgroundResource(R.drawable.info_foot_white);

        doneTv = hsv_5.addFreeView(new FreeTextView(_context), 300, 100, cancelTv, new int[]{RelativeLayout.RIGHT_OF, RelativeLayout.ALIGN_PARENT_TOP});
        setMargin(doneTv, 20, 0, 0, 0);
        setFreeText(doneTv, Gravity.CENTER, 55, Color.WHITE, "  確  定  ");
        doneTv.setTextColor(Color.parseColor("#FFFFFF"));
        doneTv.setBackgroundResource(R.drawable.info_foot);


        recyclerView = addFreeView(new RecyclerView(_context), MP, MP, null, hsv, new int[]{RelativeLayout.BELOW}, hsv_5, new int[]{RelativeLayout.ABOVE});
        recyclerView.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMargin(recyclerView, 10, 30, 10, 0);
        // Created before LoadData so the response can append to it.
        dataList = new ArrayList<>();

        // These fields are set before LoadData because it reads targetList, api, baseActivity and
        // context.
        this.context = _context;
        this.api = api;
        this.targetList = _targetList;
        this.targetParentToStaffList = _targetParentToStaffList;
        this.baseActivity = _baseActivity;
        // The load is asynchronous. temp and staffAdapter are only set once the response has been
        // handled.
        LoadData();

        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogClickListener.onCancel();
            }
        });

        selectAllTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the teacher list has loaded there is nothing to select.
                if (temp == null)
                    return;
                // Any label other than this exact spaced text takes the deselect branch, including
                // the unspaced label set in SetRecyclerView.
                if (selectAllTv.getText().toString().equals("  全  選  ")) {
                    selectAllTv.setText("  全 不 選  ");
                    // Only the teachers matching the current search are changed.
                    for (UserInfoStruct info : temp) {
                        info.select = true;
                    }
                } else {
                    selectAllTv.setText("  全  選  ");
                    for (UserInfoStruct info : temp) {
                        info.select = false;
                    }
                }
                staffAdapter.notifyDataSetChanged();
            }
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the parent list, a search here keeps selections. Hidden teachers stay
                // selected and are still collected on done. Before the list has loaded, edits
                // are ignored.
                if (temp == null)
                    return;
                temp.clear();
                if (editable.toString().trim().length() > 0) {
                    for (UserInfoStruct staffMessageTargetStruct : dataList) {
                        // Matched against the untrimmed text, as typed.
                        if (staffMessageTargetStruct.getUserName().contains(editable.toString()))
                            temp.add(staffMessageTargetStruct);
                    }
                } else
                    temp.addAll(dataList);

                staffAdapter.notifyDataSetChanged();
            }
        });

        doneTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's list is emptied and rebuilt from the full dataList, so selected
                // teachers hidden by the search are included. If nothing was loaded, the list ends
                // up empty.
                targetParentToStaffList.clear();
                for (UserInfoStruct userInfoStruct : dataList) {
                    if (userInfoStruct.select) {
                        MessageTarget messageTarget = new MessageTarget();
                        // Type 3 marks a teacher target, the same type SetRecyclerView looks for
                        // when preselecting.
                        messageTarget.targetType = 3;
                        messageTarget.targetID = userInfoStruct.getUserInfoID();
                        messageTarget.targetName = userInfoStruct.getUserName();
                        targetParentToStaffList.add(messageTarget);
                    }
                }
                dialogClickListener.onDone();
            }
        });
    }

    private void LoadData() {
        // comma-separated ids of the selected parents, closed with -1
        StringBuilder sb = new StringBuilder();
        // Example: parent targets 5 and 8 give "5,8,-1". With no parent targets the string is just
        // "-1".
        for (MessageTarget messageTarget : targetList) {
            if (messageTarget.targetType == 2) {
                sb.append("" + messageTarget.targetID);
                sb.append(",");
            }
        }
        sb.append("-1");
        api.GetTeacherList(sb.toString(), baseActivity.getAccountBySp(), new ProgressCallback(context, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<UserInfoStruct>>() {
                    }.getType();
                    // Appends to dataList. A null body makes Gson return null, so addAll throws
                    // and the error toast is shown.
                    dataList.addAll((ArrayList<UserInfoStruct>) gson.fromJson(response.body(), listType));
                    SetRecyclerView();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Marks the teachers already in targetParentToStaffList as selected. It then copies dataList
     * into temp, the list the adapter shows and the search rebuilds.
     */
    private void SetRecyclerView() {
        boolean isAll = true;
        for (UserInfoStruct userInfoStruct : dataList) {
            userInfoStruct.select = false;
            for (MessageTarget messageTarget : targetParentToStaffList) {
                if ((messageTarget.targetType == 3) && (messageTarget.targetID == userInfoStruct.getUserInfoID())) {
                    userInfoStruct.select = true;
                    break;
                }
            }
            // isAll stays true only if every teacher is selected. An empty dataList also leaves it
            // true.
            if (isAll && !userInfoStruct.select)
                isAll = false;
        }
        temp = new ArrayList<>();
        temp.addAll(dataList);
        // Unspaced label. The select-all handler does not equal-match it, so the next tap
        // deselects.
        if (isAll)
            selectAllTv.setText("全不選");
        staffAdapter = new StaffAdapter(context, temp);
        recyclerView.setAdapter(staffAdapter);
    }
}
