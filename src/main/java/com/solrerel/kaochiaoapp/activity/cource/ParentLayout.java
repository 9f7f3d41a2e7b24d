/*
 * Builds a view for picking parents: a class selector header, a select-all toggle and a search
 * box, a list of parents, and cancel and done buttons. init must run before the user acts, because
 * it stores the parent list, puts an all-classes entry with ID -1 at the front of the class list,
 * preselects parents that already appear among the type 2 targets, and creates the adapter over
 * filterList. Choosing a class either reuses the full list or fetches that class's parents from
 * the API, and the search box narrows courceDataList into filterList, which is what the adapter
 * shows. Selections live in the select flag of each shared ParentInfoStruct, and cancel and done
 * only notify the DialogClickListener.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter.cource.ParentAdapter;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.SelectTargetQueryAttr;
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.bean.ParentInfoStruct;
import com.solrerel.kaochiaoapp.dialog.CourseDialog;
import com.solrerel.kaochiaoapp.listener.DialogClickListener;
import com.solrerel.kaochiaoapp.utils.SpInfo;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParentLayout extends FreeLayout {
    public ImageView up_down_pic;
    private Context context;
    public FreeTextView spinnerTv;
    public FreeTextView selectAllTv;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;
    public FreeTextView cancelTv;
    public FreeTextView doneTv;

    /**
     * dataList keeps every parent given to init and becomes courceDataList again whenever the
     * all-classes entry is picked.
     */
    public List<ParentInfoStruct> dataList;
    public List<ParentInfoStruct> filterList;
    /** The parents of the chosen class, dataList for all classes; the search filters this list. */
    List<ParentInfoStruct> courceDataList;
    public ParentAdapter parentAdapter;
    /**
     * The class dialog offers this list. init clears it and puts the ID -1 entry before the
     * classes it is given.
     */
    public List<CourceInfoStruct> courceList = new ArrayList<>();
    public List<MessageTarget> targetList;
    CourceInfoStruct selectCource;
    public DialogClickListener dialogClickListener;
    private CloudAPI api;

    /**
     * Builds a new list holding the same objects, so select flags stay shared, for each entry
     * whose name contains the trimmed search text anywhere, with case mattering. A null list gives
     * an empty result, and blank text keeps every entry because any string contains the empty
     * string. For example, the text " an " with names "Dan" and "Bob" keeps only "Dan".
     */
    public List<ParentInfoStruct> filterData(List<ParentInfoStruct> dataList) {
        List<ParentInfoStruct> tempList = new ArrayList<>();
        if (dataList != null) {
            String key = searchEd.getText().toString().trim();
            for (ParentInfoStruct parentInfoStruct : dataList) {
                if (parentInfoStruct.getParentName().contains(key))
                    tempList.add(parentInfoStruct);
            }
        }
        return tempList;
    }

    /**
     * Builds the views and wires their listeners but shows no data. The spinner result and
     * select-all handlers use filterList and parentAdapter, which only init creates.
     */
    public ParentLayout(Context _context, DialogClickListener dialogClickListener,CloudAPI api) {
        super(_context);
        setFreeLayoutFF();
        this.context = _context;
        this.dialogClickListener = dialogClickListener;
        this.api=api;

        FreeLayout spinnerLo = addFreeView(new FreeLayout(_context), MP, 100, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        spinnerLo.setBackgroundResource(R.drawable.message_spinner_2);

        spinnerTv = spinnerLo.addFreeView(new FreeTextView(_context), MP, MP, null);
        // The header starts on the same all-classes label that init gives the ID -1 entry.
        setFreeText(spinnerTv, Gravity.CENTER, 45, Color.WHITE, "全部班級");

        up_down_pic = spinnerLo.addFreeView(new ImageView(_context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
        up_down_pic.setImageResource(R.drawable.arrow_down_white);

        FreeLayout selectLo = addFreeView(new FreeLayout(_context), MP, WC, null, spinnerLo, new int[]{RelativeLayout.BELOW});
        setMargin(selectLo, 0, 20, 0, 0);

        selectAllTv = selectLo.addFreeView(new FreeTextView(_context), 300, WC, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        selectAllTv.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(selectAllTv, Gravity.CENTER, 45, Color.WHITE, "  全  選  ");

        FreeLayout searchLo = selectLo.addFreeView(new FreeLayout(_context), MP, 90, null, selectAllTv, new int[]{RelativeLayout.RIGHT_OF});
        setMargin(searchLo, 10, 0, 0, 0);
        searchEd = searchLo.addFreeView(new FreeEditText(_context), MP, MP);
        setFreeEdit(searchEd, R.drawable.message_search_stroke, Color.BLACK, 45, R.color._b1b1b1, "搜尋", 45);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

        ImageView search_pic = searchLo.addFreeView(new ImageView(_context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        search_pic.setImageResource(R.drawable.btn_search);
        setMargin(search_pic, 20, 0, 0, 0);

        FreeLayout buttonLo = addFreeView(new FreeLayout(_context), WC, WC, new int[]{RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM});

        UserUtil.getUserData(_context);

        cancelTv = buttonLo.addFreeView(new FreeTextView(_context), 300, 100);
        setFreeText(cancelTv, Gravity.CENTER, 55, Color.WHITE, "  取  消  ");
        cancelTv.setTextColor(Color.parseColor("#D7AE00"));
        cancelTv.setBackgroundResource(R.drawable.info_foot_white);
        setMargin(cancelTv, 0, 20, 0, 20);

        doneTv = buttonLo.addFreeView(new FreeTextView(_context), 300, 100, cancelTv, new int[]{RelativeLayout.RIGHT_OF});
        setFreeText(doneTv, Gravity.CENTER, 55, Color.WHITE, "  確  定  ");
        doneTv.setTextColor(Color.parseColor("#FFFFFF"));
        doneTv.setBackgroundResource(R.drawable.info_foot);
        setMargin(doneTv, 20, 20, 0, 20);


        // The list is anchored below selectLo and above buttonLo, so both must already exist when
        // it is added.
        recyclerView = addFreeView(new RecyclerView(_context), MP, MP, selectLo, new int[]{RelativeLayout.BELOW}, buttonLo, new int[]{RelativeLayout.ABOVE});
        recyclerView.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMargin(recyclerView, 0, 20, 0, 0);

        // Opens the class dialog over courceList with the arrow turned up. Result and Cancel both
        // dismiss the dialog and turn the arrow back down.
        spinnerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                up_down_pic.setImageResource(R.drawable.arrow_up_white);
                CourseDialog courseDialog = new CourseDialog(mContext, spinnerTv.getText().toString(), 900, 90, 390, courceList);
                courseDialog.dialogResult = new CourseDialog.DialogResult() {
                    @Override
                    public void Result(CourceInfoStruct courceInfoStruct) {
                        courseDialog.dismiss();
                        selectCource=courceInfoStruct;
                        // The new header text is also handed to the dialog the next time it opens,
                        // since the dialog is built from spinnerTv's current text.
                        spinnerTv.setText(courceInfoStruct.getName());
                        up_down_pic.setImageResource(R.drawable.arrow_down_white);
                        // Switching class drops every selection in the list shown so far and
                        // resets the select-all label, even for parents who are still shown.
                        setDefault();
                        // Cleared and redrawn at once, so the previous class's parents vanish even
                        // while a fetch for the new class is still running.
                        filterList.clear();
                        parentAdapter.notifyDataSetChanged();
                        // -1 is the "all classes" entry: filter the already loaded list
                        if (courceInfoStruct.getCourceID() == -1) {
                            // Pointing courceDataList back at dataList also makes any reply still
                            // pending for an earlier class fail its identity check, so that reply
                            // is ignored.
                            courceDataList = dataList;
                            filterList.addAll(filterData(dataList));
                            parentAdapter.notifyDataSetChanged();
                        } else {
                            SelectTargetQueryAttr attr=new SelectTargetQueryAttr();
                            // The class ID is sent as its decimal string, so 42 becomes "42".
                            attr.courceID=""+courceInfoStruct.getCourceID();
                            // Filled by the reply. A reply to an earlier choice finds another list
                            // here and is dropped.
                            List<ParentInfoStruct> parents = courceDataList = new ArrayList<>();
                            // The account is read from the stored "account" preference each time a
                            // class is chosen.
                            String account = new SpInfo(_context).getString("account");
                            // Until this reply arrives, courceDataList is the new empty list, so
                            // the shown list stays empty and search edits find nothing.
                            api.GetParentList(account, attr, new ProgressCallback(_context,false) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    if (parents != courceDataList)
                                        return;
                                    try{
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<ParentInfoStruct>>() {
                                        }.getType();
                                        // Cleared again because a search edit made while the
                                        // request was pending refills filterList.
                                        filterList.clear();
                                        // The fetched list is narrowed by the current search text.
                                        // A null body makes Gson return null, which addAll throws
                                        // on. That and a parse error are only printed.
                                        parents.addAll(gson.fromJson(response.body(), listType));
                                        filterList.addAll(filterData(parents));
                                        parentAdapter.notifyDataSetChanged();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void Cancel() {
                        courseDialog.dismiss();
                        up_down_pic.setImageResource(R.drawable.arrow_down_white);
                    }
                };
                courseDialog.show();
            }
        });

        selectAllTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text holds the toggle state. Only the exact spaced select-all text
                // means "select next", and any other text means "clear next". Only entries in
                // filterList change, so parents hidden by the search keep their flags.
                if (selectAllTv.getText().toString().equals("  全  選  ")) {
                    selectAllTv.setText("  全 不 選  ");
                    for (ParentInfoStruct info : filterList) {
                        info.select = true;
                        parentAdapter.notifyDataSetChanged();
                    }
                } else {
                    selectAllTv.setText("  全  選  ");
                    for (ParentInfoStruct info : filterList) {
                        info.select = false;
                        parentAdapter.notifyDataSetChanged();
                    }
                }
                parentAdapter.notifyDataSetChanged();
            }
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence editable, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence editable, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit clears all selections in the chosen class's list before filtering, so
                // changing the search drops whatever was picked earlier.
                setDefault();
                // filterList is null until init runs, so edits made before that are ignored.
                if(filterList==null)
                    return;
                filterList.clear();
                // Blank text shows the chosen class's whole list. Otherwise the trimmed text is
                // matched, as in filterData.
                if (editable.toString().trim().length() > 0) {
                    for (ParentInfoStruct parentInfoStruct : courceDataList) {
                        if (parentInfoStruct.getParentName().contains(editable.toString().trim()))
                            filterList.add(parentInfoStruct);
                    }
                } else {
                    filterList.addAll(courceDataList);
                }
                parentAdapter.notifyDataSetChanged();
            }
        });

        // Cancel and done only report to the listener. The chosen parents are not gathered here
        // and remain as select flags on the shared ParentInfoStruct objects.
        cancelTv.setOnClickListener(view -> {
            dialogClickListener.onCancel();
        });

        doneTv.setOnClickListener(view -> {
            dialogClickListener.onDone();
        });
    }

    /**
     * A second call rebuilds the state: courceList is cleared first, and filterList and the
     * adapter are replaced. Each parent's flag is reset, then set when a type 2 target has the
     * same ID, so type 2 targets for IDs 3 and 7 preselect exactly parents 3 and 7. Each parent
     * scans the target list only until its first match.
     */
    public void init(List<CourceInfoStruct> _courceList, List<ParentInfoStruct> _dataList, List<MessageTarget> _targetList) {
        dataList = _dataList;
        courceDataList = _dataList;
        targetList = _targetList;
        courceList.clear();
        // This entry comes before the classes passed in. Its ID is what the dialog handler tests
        // to choose between reusing dataList and fetching from the API.
        CourceInfoStruct courceInfoStructTemp = new CourceInfoStruct();
        courceInfoStructTemp.campusName = "";
        courceInfoStructTemp.setCourceID(-1L);
        courceInfoStructTemp.setName("全部班級");
        courceList.add(courceInfoStructTemp);
        courceList.addAll(_courceList);

        for (ParentInfoStruct parentInfoStruct : _dataList) {
            parentInfoStruct.select = false;
            for (MessageTarget messageTarget : _targetList) {
                if ((messageTarget.targetType == 2) && (messageTarget.targetID == parentInfoStruct.getParentInfoID())) {
                    parentInfoStruct.select = true;
                    break;
                }
            }
        }

        // The adapter keeps this list object, so later code clears and refills it in place and
        // calls notifyDataSetChanged rather than assigning a new list.
        filterList = new ArrayList<>();
        filterList.addAll(_dataList);
        parentAdapter = new ParentAdapter(context,filterList);
        recyclerView.setAdapter(parentAdapter);
    }

    /**
     * Resets the select-all label and clears the selection on every entry of the chosen class's
     * list (dataList for all classes), not only the filtered ones.
     */
    public void setDefault() {
        selectAllTv.setText("  全  選  ");
        if (courceDataList != null) {
            for (ParentInfoStruct parentInfoStruct : courceDataList) {
                parentInfoStruct.select = false;
            }
        }
    }


}
