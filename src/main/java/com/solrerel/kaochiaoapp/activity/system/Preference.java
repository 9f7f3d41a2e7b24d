/*
 * Shows and edits the user's message-count and language preferences. onCreate builds the layout
 * and fills the fixed option lists. SetData then asks ApiPreference to load the server values into
 * SpInfo and fills the buttons from SpInfo. Each button opens a PreferenceDialog whose choice
 * changes only the button text. SaveClick sends those texts with changePreference, and on a
 * success result copies the sent values into SpInfo and closes the activity. The spInfo field is
 * shared by all these steps and is created lazily wherever it may still be null.
 */
package com.solrerel.kaochiaoapp.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.AppPerferStruct;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.dialog.PreferenceDialog;
import com.solrerel.kaochiaoapp.layout.system.PreferenceLayout;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Preference extends NavigationActivity {
    PreferenceLayout layout;
    AlertDialog alertDialog;
    /**
     * Options offered by the count dialog. Each entry must parse as an int, because SaveClick runs
     * Integer.parseInt on whatever the count button shows.
     */
    List<String> count_list = new ArrayList<>();
    /**
     * The order matches the language codes 1, 2 and 3 used by SetData and SaveClick. The labels
     * must equal the strings those methods write and compare, or a choice falls through to code 2
     * on save.
     */
    List<String> language_list = new ArrayList<>();
    List<String> broadcast_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new PreferenceLayout(mContext);
        setContentView(layout);
        count_list.add("100");
        count_list.add("200");
        count_list.add("300");
        language_list.add("繁體中文");
        language_list.add("简体中文");
        language_list.add("English");
        broadcast_list.add("開啟");
        broadcast_list.add("關閉");
        SetData();
        SetClick();
    }

    /**
     * Fills the buttons from SpInfo once ApiPreference calls back. The success flag is ignored: on
     * failure SpInfo holds the defaults (count 100, language 1) or the values stored at login, so
     * the same code path works for both.
     */
    private void SetData(){
        ApiPreference((success, message) -> {
            try{
                // The callback can run before spInfo has been set, so it is created here if needed
                // rather than assumed.
                if(spInfo==null){
                    spInfo = new SpInfo(mContext);
                }
                // The stored int is turned into the button text, for example 200 becomes "200",
                // which SaveClick later parses back.
                layout.countBtn.setText(spInfo.getInt("maxMessageCount")+"");
                // Codes 1 to 3 map to the three labels. Any other stored value leaves the button
                // with the text it already had.
                int language = spInfo.getInt("language");
                if(language==1){
                    layout.LanguageBtn.setText("繁體中文");
                }
                else if(language==2){
                    layout.LanguageBtn.setText("简体中文");
                }
                else if(language==3){
                    layout.LanguageBtn.setText("English");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the preferences, writes them into SpInfo, then calls preferenceEvent. When the
     * request itself fails, preferenceEvent is called with SpInfo as it was.
     */
    private void ApiPreference(PreferenceEvent preferenceEvent){
        getApi().getPreference(getAccountBySp(), new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<AppPerferStruct>() {
                    }.getType();
                    // A malformed body throws here. For an empty body Gson returns null, so the
                    // next line throws instead. Either way control ends in the catch below, which
                    // writes defaults.
                    AppPerferStruct struct = gson.fromJson(response.body(), listType);
                    int maxMessageCount = struct.getMaxMessageCount();
                    int language = struct.getLanguage();
                    if(spInfo==null){
                        spInfo = new SpInfo(mContext);
                    }
                    // These values are stored before PreferenceDone is called, because SetData's
                    // callback reads them back out of SpInfo rather than out of the struct.
                    spInfo.putSP("maxMessageCount",maxMessageCount);
                    spInfo.putSP("language",language);
                    spInfo.putSP("receiveNotify",struct.getReceiveNotify());
                    preferenceEvent.PreferenceDone(true,"");
                } catch (Exception e) {
                    if(spInfo==null){
                        spInfo = new SpInfo(mContext);
                    }
                    // On a parse failure only count and language are reset. receiveNotify keeps
                    // whatever was stored earlier, and SaveClick later sends that value.
                    spInfo.putSP("maxMessageCount",100);
                    spInfo.putSP("language",1);
                    e.printStackTrace();
                    preferenceEvent.PreferenceDone(false, "API連線錯誤");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request writes nothing, so the callback shows the values already in
                // SpInfo.
                preferenceEvent.PreferenceDone(false, "API連線錯誤");
            }
        });
    }

    private void SetClick(){
        layout.countBtn.setOnClickListener(CountClick);
        layout.LanguageBtn.setOnClickListener(LanguageClick);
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
        layout.saveImg.setOnClickListener(SaveClick);
    }

    View.OnClickListener CountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The arrow points up while the dialog is open. Both Result and Cancel must set it
            // back down, or it stays up after the dialog closes.
            layout.countImg.setBackgroundResource(R.drawable.arrow_up_white);
            // The current button text is passed in as the value the dialog starts from.
            PreferenceDialog preferenceDialog = new PreferenceDialog(mContext, layout.countBtn.getText().toString(), 500, 550, 420,count_list);
            preferenceDialog.dialogResult = new PreferenceDialog.DialogResult() {
                @Override
                public void Result(String value) {
                    // Only the text changes here. Nothing is stored or sent until SaveClick runs.
                    layout.countBtn.setText(value);
                    layout.countImg.setBackgroundResource(R.drawable.arrow_down_white);
                    preferenceDialog.dismiss();
                }

                @Override
                public void Cancel() {
                    layout.countImg.setBackgroundResource(R.drawable.arrow_down_white);
                    preferenceDialog.dismiss();
                }
            };
            preferenceDialog.show();
        }
    };
    View.OnClickListener LanguageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            layout.LanguageImg.setBackgroundResource(R.drawable.arrow_up_white);
            // Same flow as the count dialog, but over language_list and the language button and
            // arrow.
            PreferenceDialog preferenceDialog = new PreferenceDialog(mContext, layout.LanguageBtn.getText().toString(), 500, 550, 590,language_list);
            preferenceDialog.dialogResult = new PreferenceDialog.DialogResult() {
                @Override
                public void Result(String value) {
                    layout.LanguageBtn.setText(value);
                    layout.LanguageImg.setBackgroundResource(R.drawable.arrow_down_white);
                    preferenceDialog.dismiss();
                }

                @Override
                public void Cancel() {
                    layout.LanguageImg.setBackgroundResource(R.drawable.arrow_down_white);
                    preferenceDialog.dismiss();
                }
            };
            preferenceDialog.show();
        }
    };
    /**
     * Builds the request from the button texts rather than from SpInfo, so unsaved choices made in
     * the dialogs are what gets sent. The notify setting has no button and is sent as loaded.
     */
    View.OnClickListener SaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppPerferStruct appPerferStruct = new AppPerferStruct();
            // The text comes from count_list or from SetData, so for example "300" becomes 300.
            appPerferStruct.maxMessageCount = Integer.parseInt(layout.countBtn.getText().toString().trim());
            appPerferStruct.account = getAccountBySp();
            appPerferStruct.receiveNotify = getSpInfo().getBoolean("receiveNotify");
            // "繁體中文" maps to 1 and "English" to 3. Every other text, including "简体中文", maps to 2.
            if(layout.LanguageBtn.getText().toString().trim().equals("繁體中文")){
                appPerferStruct.language = 1;
            }
            else if(layout.LanguageBtn.getText().toString().trim().equals("English")){
                appPerferStruct.language = 3;
            }
            else{
                appPerferStruct.language = 2;
            }
            api.changePreference(appPerferStruct,new ProgressCallback(mContext, true) {
                @Override
                public void onSuccess(Response<String> response) {
                    try{
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ModifyResult>() {
                        }.getType();
                        ModifyResult result = gson.fromJson(response.body(),listType);
                        // SpInfo is updated from the struct that was sent, not from the response,
                        // which carries only the result flag and messages.
                        if(result.isSuccess){
                            Toasty.success(mContext,"儲存成功",Toast.LENGTH_SHORT,false).show();
                            int maxMessageCount = appPerferStruct.getMaxMessageCount();
                            int language = appPerferStruct.getLanguage();
                            if(spInfo==null){
                                spInfo = new SpInfo(mContext);
                            }
                            spInfo.putSP("maxMessageCount",maxMessageCount);
                            spInfo.putSP("language",language);
                            spInfo.putSP("receiveNotify",appPerferStruct.getReceiveNotify());
                            CloseKProgressHUD();
                            finish();
                        }
                        else{
                            // When the server rejects the change, SpInfo is left as it was and the
                            // activity stays open, so the user can try saving again.
                            Toasty.error(mContext,"儲存失敗",Toast.LENGTH_SHORT,false).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toasty.error(mContext,"API連線錯誤",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * Callback used by ApiPreference. issuccess is false with an error message when loading or
     * parsing fails, and true with an empty message otherwise.
     */
    public interface PreferenceEvent {
        void PreferenceDone(boolean issuccess, String message);
    }
}
