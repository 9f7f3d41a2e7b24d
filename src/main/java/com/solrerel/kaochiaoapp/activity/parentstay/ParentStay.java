/*
 * Shows the parent's stay-at-school records in a searchable list and lets the parent sign records
 * not yet signed. onCreate builds the layout, wires the buttons, binds the adapter to temp and
 * fetches data. For intents with a non-blank "fcmkey" extra, the fetch runs only when logged in.
 * LoadData replaces staySchoolInfoStructList and reruns the search watcher to rebuild temp. A tap
 * on a sign view reaches PostSignView, which posts SignStayInfo for each matching unsigned record
 * in temp and marks it locally once the server reports success.
 */
package com.solrerel.kaochiaoapp.activity.parentstay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.parentstay.ParentStayAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.layout.parentstay.ParentStayLayout;
import com.solrerel.kaochiaoapp.utils.LogUtils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParentStay extends NavigationActivity
{

    ParentStayLayout layout;

    ParentStayAdapter adapter;
    List<StaySchoolInfoStruct> staySchoolInfoStructList = new ArrayList<>();
    List<StaySchoolInfoStruct> temp = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.e(log, "ParentStay");
        layout = new ParentStayLayout(mContext);
        setContentView(layout);

        CurrentMenuItem = 4;
        setClick();
        SetRecyclerView();
        if (isFCMJump())
        {
            fromFCM();
        }
        else
        {
            LoadData();
        }

    }

    private void setClick()
    {
        layout.backImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        layout.msgBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                DrawerOpen();

            }
        });
    }

    /**
     * Fetches stay records for the account. Both lists are cleared before parsing, so a malformed
     * response leaves the list empty under the error toast.
     */
    private void LoadData()
    {
        api.GetStayInfoByAccount(getAccountBySp(), new ProgressCallback(mContext, true)
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<StaySchoolInfoStruct>>()
                    {
                    }.getType();

                    staySchoolInfoStructList.clear();
                    temp.clear();

                    // Gson returns null for an empty body. addAll then throws into the catch
                    // below, both lists stay empty and the catch notifies the adapter.
                    staySchoolInfoStructList.addAll(gson.fromJson(response.body(), listType));
                    // Keeps the user's current search applied to the fresh records.
                    // afterTextChanged rebuilds temp and notifies the adapter itself.
                    search.afterTextChanged(layout.searchEd.getText());

                    // This tests the full list, so the warning means the server returned no
                    // records, not that a search filtered them all out.
                    if (staySchoolInfoStructList.size() == 0)
                    {
                        Toasty.warning(mContext, "無留校紀錄", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    adapter.notifyDataSetChanged();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void SetRecyclerView()
    {
        adapter = new ParentStayAdapter(mContext, temp);
        adapter.SetItemClickListener(new ParentStayAdapter.ParentGradesIsSign()
        {
            @Override
            public void PostSignView(final FreeTextView view)
            {

                // The tag must hold the record id as a boxed long. Unboxing a null tag throws, and
                // a tag of another type fails the cast.
                final long id = (long) view.getTag();

                // Only temp, the currently visible filtered list, is searched, so only shown
                // records can be signed. A record qualifies only while its parent sign time is
                // blank. Each qualifying record sends its own request.
                for (final StaySchoolInfoStruct s : temp)
                {
                    if (s.getStaySchoolInfoID() == id && s.getParentSignTime().trim().length() == 0)
                    {
                        api.SignStayInfo(id, new ProgressCallback(mContext, true)
                        {
                            @Override
                            public void onSuccess(Response<String> response)
                            {
                                try
                                {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ModifyResult>()
                                    {
                                    }.getType();

                                    ModifyResult result;
                                    result = gson.fromJson(response.body(), listType);
                                    // A parsed result whose isSuccess is false changes nothing and
                                    // shows no toast. A null result from an empty body throws and
                                    // falls into the catch.
                                    if (result.isSuccess)
                                    {
                                        Toasty.success(mContext, "簽閱完畢", Toast.LENGTH_SHORT).show();
                                        // temp holds the same objects as staySchoolInfoStructList,
                                        // so this marker survives a later re-filter. It makes the
                                        // blank-time check above fail for this record until
                                        // LoadData replaces the objects with server data.
                                        s.setParentSignTime("簽閱完畢");
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });

        layout.recyclerView.setAdapter(adapter);
        layout.searchEd.addTextChangedListener(search);
    }

    TextWatcher search = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        // Rebuilds temp from staySchoolInfoStructList. A blank trimmed key copies all records.
        // Otherwise the watcher keeps records whose student name, course name or stay note
        // contains the key, matching case-sensitively. Example: " 3A " becomes "3A", keeping
        // course "3A Math" and dropping "3a Math".
        @Override
        public void afterTextChanged(Editable editable)
        {
            temp.clear();
            String key = editable.toString().trim();
            if (key.length() == 0)
            {
                temp.addAll(staySchoolInfoStructList);
            }
            else
            {
                for (StaySchoolInfoStruct s : staySchoolInfoStructList)
                {
                    if (s.getStudentName().contains(key) || s.getCourceName().contains(key) || s.getStayNote().contains(key))
                    {
                        temp.add(s);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * True only for a non-blank "fcmkey" extra. An absent extra comes back null, trim throws, and
     * the catch yields false.
     */
    private boolean isFCMJump()
    {
        boolean flag = false;

        try
        {
            String fcmKey = getIntent().getStringExtra("fcmkey").trim();
            if (fcmKey.length() > 0)
                flag = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return flag;
    }

    private void fromFCM()
    {
        if (getIsLogin())
        {
            LoadData();
        }
    }

    /**
     * Reuse of a running instance reloads the list, with no login check.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LoadData();
    }


}
