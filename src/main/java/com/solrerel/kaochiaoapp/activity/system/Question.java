/*
 * Lists help questions fetched from the server and opens the chosen one. onCreate sets up the
 * layout and back and drawer handlers, then GetData requests the list, picking the question type
 * from the stored account type. The parsed result is kept in the list field, and CreatQuestion
 * builds the adapter over that same list. Item clicks index into it to pass the title and ID on to
 * HomeInfoActivity.
 */
package com.solrerel.kaochiaoapp.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.activity.home.HomeInfoActivity;
import com.solrerel.kaochiaoapp.adapter.system.QuestionAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.QuestionStruct;
import com.solrerel.kaochiaoapp.layout.system.QuestionLayout;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;
import com.solrerel.kaochiaoapp.utils.Global;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Question extends NavigationActivity {
    QuestionLayout layout;
    QuestionAdapter adapter;
    /**
     * Shared by the adapter and the click handler. A clicked position is used as an index into
     * this list, so it must be the same instance the adapter shows.
     */
    List<QuestionStruct> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new QuestionLayout(mContext);
        setContentView(layout);
        SetClick();
        GetData();
    }

    private void SetClick() {
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });
    }

    private void GetData() {
        // An account type of 3 requests question type 1. Any other stored value requests type 2.
        int accountType = spInfo.getInt("accountType");
        int type = 2;
        if(accountType==3){
            type = 1;
        }
        api.GetQuestionList(type, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<QuestionStruct>>() {}.getType();
                    // The list is parsed from the string GetWebJsonItem2 returns for the body, not
                    // from the raw body.
                    String json = GetWebJsonItem2(response.body());
                    list = gson.fromJson(json, listType);
                    // Gson returns null for empty input. Replacing that with an empty list lets
                    // the adapter show nothing instead of failing.
                    if(list==null){
                        list = new ArrayList<>();
                    }
                    CreatQuestion();
                } catch (Exception e) {
                    // On a parse failure no adapter is set, so the list stays blank apart from the
                    // error toast.
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void CreatQuestion() {
        adapter = new QuestionAdapter(mContext, list);
        adapter.SetItemClickListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(int pos) {
                Bundle bundle = new Bundle();
                bundle.putInt("opentype", Global.openType_question);
                // pos is used directly against the list field, matching the order the adapter was
                // given.
                bundle.putString("questionTitle", list.get(pos).getQuestionTitle());
                bundle.putInt("questionID",list.get(pos).getQuestionID());
                changeViewWithBundle(HomeInfoActivity.class, bundle);
            }
        });
        layout.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // list is still null if the activity closes before the request answers.
        if(list!=null){
            list.clear();
        }
        super.onDestroy();
    }
}
