/*
 * Shows the signed-in parent's roll-call records in a list that can be searched. onCreate builds
 * the layout, wires the buttons, binds the adapter to temp and then fetches data. When the
 * launching intent carries a non-blank "fcmkey" extra, the fetch runs only if getIsLogin() reports
 * a login. LoadData refills studentRollCallStructList from the server and then runs the search
 * watcher by hand, so temp, the list the adapter was built over, is rebuilt with the current
 * search text.
 */
package com.solrerel.kaochiaoapp.activity.parentrollcall;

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
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.parentrollcall.ParentRollCallAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.layout.parentstay.ParentStayLayout;
import com.solrerel.kaochiaoapp.utils.LogUtils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParentRollCall extends NavigationActivity
{
    ParentStayLayout layout;

    ParentRollCallAdapter adapter;
    List<StudentRollCallStruct> studentRollCallStructList = new ArrayList<>();
    List<StudentRollCallStruct> temp = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtils.e(log, "ParentRollCall");
        layout = new ParentStayLayout(mContext);
        setContentView(layout);

        CurrentMenuItem = 3;
        setClick();
        // This must run before any LoadData call, because the response callback notifies adapter,
        // which is only created here.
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
     * Fetches records for the account from getAccountBySp(). Both lists are cleared before
     * parsing, so a malformed response leaves an empty list under the error toast.
     */
    private void LoadData()
    {

        api.GetRollCallByAccount(getAccountBySp(), new ProgressCallback(mContext, true)
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<StudentRollCallStruct>>()
                    {
                    }.getType();

                    studentRollCallStructList.clear();
                    temp.clear();

                    // Gson returns null for an empty body. addAll then throws into the catch
                    // below, both lists stay empty and the catch notifies the adapter.
                    studentRollCallStructList.addAll(gson.fromJson(response.body(), listType));

                    // Reapplies the text already in the search box to the fresh data, so a refresh
                    // keeps the user's filter.
                    search.afterTextChanged(layout.searchEd.getText());

                    // This tests the full list, not temp, so the warning appears only when the
                    // server returned no records, not when a search hides them all.
                    if (studentRollCallStructList.size() == 0)
                    {
                        Toasty.warning(mContext, "無到班紀錄", Toast.LENGTH_SHORT).show();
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
        // The adapter is built over temp, so temp is only cleared and refilled in place, never
        // reassigned, and each change is followed by notifyDataSetChanged.
        adapter = new ParentRollCallAdapter(mContext, temp);
        layout.recyclerView.setAdapter(adapter);
        layout.searchEd.addTextChangedListener(search);
    }

    /**
     * Filters studentRollCallStructList into temp with case-sensitive String.contains on student
     * name, course name, note and status name. A blank key copies every record. For example, "
     * Math " is trimmed to "Math", which keeps a record for course "Math II" and drops one for
     * "math".
     */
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

        @Override
        public void afterTextChanged(Editable editable)
        {
            temp.clear();
            String key = editable.toString().trim();
            if (key.length() == 0)
            {
                temp.addAll(studentRollCallStructList);
            }
            else
            {
                for (StudentRollCallStruct s : studentRollCallStructList)
                {
                    if (s.getStudentName().contains(key) || s.getCourceName().contains(key) || s.getNote().contains(key) || s.getRollCallStatusName().contains(key))
                    {
                        temp.add(s);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns true only for a non-blank "fcmkey" extra. getStringExtra returns null when the extra
     * is absent, trim then throws, and the catch turns that into false.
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
     * An already running instance that receives a new intent reloads here, without the login check
     * that fromFCM applies.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LoadData();
    }

}
