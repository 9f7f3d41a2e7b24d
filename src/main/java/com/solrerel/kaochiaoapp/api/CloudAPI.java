/*
 * Wraps the school server's HTTP API in one shared object whose methods each build a single OkGo
 * request and hand it to the caller's ProgressCallback. getInstance creates the object once; that
 * first call reads the server and file base paths from string resources and installs an OkHttp
 * client with 70-second timeouts. Each method then appends a fixed Controller/Action path to the
 * base and sends its data in one of three ways: as a JSON body from a Gson-serialized model, as
 * query or form parameters, or as a multipart form when files may be attached. Requests are
 * asynchronous, so results arrive only through the callback. Most methods catch and print
 * exceptions raised while building or starting the request, so the callback is not told about
 * those failures.
 */
package com.solrerel.kaochiaoapp.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.api.model.AppPerferStruct;
import com.solrerel.kaochiaoapp.api.model.CampusMessageQueryAttr;
import com.solrerel.kaochiaoapp.api.model.CampusQueryAttr;
import com.solrerel.kaochiaoapp.api.model.ForgetStruct;
import com.solrerel.kaochiaoapp.api.model.LoginAttr;
import com.solrerel.kaochiaoapp.api.model.NoticePushQueryAttr;
import com.solrerel.kaochiaoapp.api.model.RollCallQueryAttr;
import com.solrerel.kaochiaoapp.api.model.SelectTargetQueryAttr;
import com.solrerel.kaochiaoapp.api.model.StaySchoolAttr;
import com.solrerel.kaochiaoapp.api.model.StaySchoolInfoQueryAttr;
import com.solrerel.kaochiaoapp.api.model.UserAppKeyStruct;
import com.solrerel.kaochiaoapp.bean.CampusMessageReplyStruct;
import com.solrerel.kaochiaoapp.bean.CourceExamInfoStruct;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CloudAPI {
    /**
     * Base path for files, read from resources in the constructor; it stays null until getInstance
     * has run once.
     */
    public static String filePath;
    private static CloudAPI instance;
    /**
     * Base URL that every endpoint string is appended to; it is set only in the constructor, so no
     * request can be built before getInstance has run.
     */
    private static String serverPath;
    /**
     * Holds the value returned by setOkHttpClient; the request methods use the static OkGo.get and
     * OkGo.post helpers rather than this field.
     */
    public OkGo okGo;

    /**
     * Double-checked lazy creation: only the Context passed on the very first call is used to read
     * resources, and later calls ignore their Context and return the same object.
     */
    public static CloudAPI getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudAPI.class) {
                if (instance == null) {
                    instance = new CloudAPI(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both paths are static, so they are read once from resources and shared by every caller.
     * Every request URL below is built as serverPath + "Controller/Action", so server_path has to
     * end with a slash.
     */
    private CloudAPI(Context context) {
        // The client built here is installed on the shared OkGo instance, so requests created
        // through the static OkGo.get and OkGo.post helpers use these timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        serverPath = context.getString(R.string.server_path);
        filePath = context.getString(R.string.file_path);
        // 70000 ms is 70 seconds, applied the same way to read, write and connect; a stalled
        // upload or download fails only after that long.
        builder.readTimeout(70000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(70000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(70000L, TimeUnit.MILLISECONDS);
        okGo = OkGo.getInstance().setOkHttpClient(builder.build());
    }

    /**
     * Sends the account and password as a JSON LoginAttr body via POST; the third String argument
     * is not read.
     */
    public void login(String account, String password, String unused, ProgressCallback progressCallback) {
        LoginAttr loginAttr = new LoginAttr();
        loginAttr.Account = account;
        loginAttr.Password = password;
        try {
            // The anonymous TypeToken subclass keeps the full generic type for Gson; for a plain
            // class it gives the same result as passing the class itself.
            String json = new Gson().toJson(loginAttr, new TypeToken<LoginAttr>() {
            }.getType());
            // Every request is tagged with the singleton, so cancelling requests by this tag
            // through OkGo stops all outstanding calls from this class together.
            OkGo.post(serverPath + "Account/Login").upJson(json).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forgetPassword(String account, ProgressCallback progressCallback) {
        try {
            // A GET request, so the account goes into the query string; the empty boolean array
            // passes no replace flag, leaving the library default.
            OkGo.get(serverPath + "Account/GetValidateCode").params("account", account, new boolean[0]).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a validation code with the account and new password to ForgetValidate; forgetPassword
     * is the method in this class that calls GetValidateCode.
     */
    public void changePassword(String validateCode, String account, String password, ProgressCallback progressCallback) {
        ForgetStruct forgetStruct = new ForgetStruct();
        forgetStruct.ValidateCode = validateCode;
        forgetStruct.Account = account;
        forgetStruct.Password = password;
        try {
            String json = new Gson().toJson(forgetStruct, new TypeToken<ForgetStruct>() {
            }.getType());
            OkGo.post(serverPath + "Account/ForgetValidate").upJson(json).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUserInfo(String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Account/GetAccountInfo").params("account", account, new boolean[0]).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multipart POST carrying account and email, plus an optional password change and an optional
     * avatar-style file part.
     */
    public void ModifyAccountInfo(String account, String oldPassword, String password, String email, File file, ProgressCallback progressCallback) {
        try {
            // isMultipart(true) forces a multipart body even when no file is added, so the server
            // always receives the same encoding.
            PostRequest request = OkGo.post(serverPath + "Account/ModifyAccountInfo").isMultipart(true).params("account", account, new boolean[0]).params("email", email, new boolean[0]).tag(this);
            // An empty password means the password is left unchanged, and in that case oldPassword
            // is not sent either; a null password throws here, the catch prints it, and nothing is
            // sent.
            if (password.length() > 0) {
                request.params("password", password, new boolean[0]);
                request.params("oldPassword", oldPassword, new boolean[0]);
            }
            // The file part is keyed "file" no matter what the local file name is.
            if (file != null) {
                request.params("file", file);
            }
            request.execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPreference(String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Account/GetPreferInfo").params("account", account, new boolean[0]).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole preference object is serialized as the JSON body, so every field it holds is sent.
     */
    public void changePreference(AppPerferStruct appPerferStruct, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(appPerferStruct, new TypeToken<AppPerferStruct>() {
            }.getType());
            OkGo.post(serverPath + "Account/ModifyPreferInfo").upJson(json).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * campusID is an int here and goes out as a query parameter.
     */
    public void getAppBanner(int campusID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetAppBanner").params("campusID", campusID, new boolean[0]).tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetActivityList(ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetActivityList").tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String overload of the same endpoint as the int version further down; both send campusID as
     * a query parameter.
     */
    public void GetCampusInformation(String campusID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetCampusInformation").tag(this).params("campusID", campusID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only for campuses with activationStatus true; the query is sent as a JSON body, not as
     * parameters.
     */
    public void GetCampusList(ProgressCallback progressCallback) {
        try {
            CampusQueryAttr campusQueryAttr = new CampusQueryAttr();
            campusQueryAttr.activationStatus = true;
            campusQueryAttr.isPrimary = false;//是否仅显示主校区
            String json = new Gson().toJson(campusQueryAttr,new TypeToken<CampusQueryAttr>(){}.getType());
            OkGo.post(serverPath + "Common/GetCampusList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * None of the three arguments before the callback is sent; the GET has no parameters.
     */
    public void GetCourceInformationList(int unusedInt1, int unusedInt2, boolean unusedFlag, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetCourceInformationList").tag(this).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetQuestionList(int type, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetQuestionList").tag(this).params("type", type, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters travel as a JSON body; GetNotArrivedInfo below serializes the same query type to a
     * different action.
     */
    public void GetRollCallList(RollCallQueryAttr rollCallQueryAttr, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(rollCallQueryAttr, new TypeToken<RollCallQueryAttr>() {
            }.getType());
            OkGo.post(serverPath + "Notice/GetRollCallList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetRollCall(long courceTimeID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetRollCall").tag(this).params("courceTimeID", courceTimeID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetAllTeacher(long courceID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetAllTeacher").tag(this).params("courceID", courceID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the full roll-call record as JSON to the MofidyRollCall action; the path must match
     * the server action name exactly as spelled.
     */
    public void MofidyRollCall(RollCallStruct rollCallStruct, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(rollCallStruct, new TypeToken<RollCallStruct>() {
            }.getType());
            OkGo.post(serverPath + "Notice/MofidyRollCall").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetNotArrivedInfo(RollCallQueryAttr rollCallQueryAttr, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(rollCallQueryAttr, new TypeToken<RollCallQueryAttr>() {
            }.getType());
            OkGo.post(serverPath + "Notice/GetNotArrivedInfo").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON-body variant of GetStayInfoList; the overload below posts to the same URL with form
     * fields instead.
     */
    public void GetStayInfoList(StaySchoolInfoQueryAttr staySchoolInfoQueryAttr, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(staySchoolInfoQueryAttr, new TypeToken<StaySchoolInfoQueryAttr>() {
            }.getType());
            OkGo.post(serverPath + "Notice/GetStayInfoList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload chosen by argument types: campusID and queryDate are sent as form-encoded POST
     * fields rather than JSON, so the server action must accept both shapes.
     */
    public void GetStayInfoList(long campusID, String queryDate, ProgressCallback progressCallback) {
        try {
            OkGo.post(serverPath + "Notice/GetStayInfoList").tag(this).params("campusID", campusID, new boolean[0]).params("queryDate", queryDate, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UpadteStayInfo(StaySchoolAttr staySchoolAttr, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(staySchoolAttr, new TypeToken<StaySchoolAttr>() {
            }.getType());
            OkGo.post(serverPath + "Notice/UpadteStayInfo").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids are sent as a bare JSON array, e.g. a list holding 3 and 7 becomes [3,7].
     */
    public void RemoveStayInfo(List<Long> list, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(list, new TypeToken<List<Long>>() {
            }.getType());
            OkGo.post(serverPath + "Notice/RemoveStayInfo").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetBindingCource(String account, ProgressCallback progressCallback) {
        try {
            OkGo.post(serverPath + "Setting/GetBindingCource").tag(this).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paging is in the caller's hands: skip and take are posted as form fields alongside courceID,
     * for example skip 20 and take 10.
     */
    public void GetExamList(String courceID, int skip, int take, ProgressCallback progressCallback) {
        try {
            OkGo.post(serverPath + "Notice/GetExamList").tag(this).params("courceID", courceID, new boolean[0]).params("skip", skip, new boolean[0]).params("take", take, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetCourceStudent(long courceID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Setting/GetCourceStudent").tag(this).params("courceID", courceID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * serializeSpecialFloatingPointValues lets Gson write NaN or Infinity in a double field; a
     * plain Gson would throw IllegalArgumentException on them and the request would not be sent.
     */
    public void ModifyCourceExam(CourceExamInfoStruct courceExamInfoStruct, ProgressCallback progressCallback) {
        try {
            String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(courceExamInfoStruct, new TypeToken<CourceExamInfoStruct>() {
            }.getType());
            OkGo.post(serverPath + "Notice/ModifyCourceExam").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetExamInfo(long courceExamID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetExamInfo").tag(this).params("courceExamID", courceExamID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a multipart message post from loosely typed map entries plus a target list and file
     * paths; any missing required key or wrong value type throws, is caught, and no request goes
     * out.
     */
    public void ModifyCampusMessage(Context context, HashMap<String, Object> hashMap, List<MessageTarget> list, List<String> filePaths, ProgressCallback progressCallback) {
        try {
            PostRequest request = OkGo.post(serverPath + "Notice/ModifyCampusMessage").isMultipart(true).tag(this);
            // campusID and targetType must be stored as Integer; a Long or String here raises
            // ClassCastException, and a missing key raises NullPointerException on unboxing.
            request.params("campusID", ((Integer) hashMap.get("campusID")).intValue(), new boolean[0]);
            request.params("title", (String) hashMap.get("title"), new boolean[0]);
            request.params("messageContent", (String) hashMap.get("messageContent"), new boolean[0]);
            request.params("currentUser", (String) hashMap.get("currentUser"), new boolean[0]);
            request.params("targetType", ((Integer) hashMap.get("targetType")).intValue(), new boolean[0]);
            // isOwnerRead is always sent as true regardless of the map contents.
            request.params("isOwnerRead", true, new boolean[0]);
            // isTop must be stored as a String; a Boolean in the map would fail the cast.
            request.params("isTop", (String) hashMap.get("isTop"), new boolean[0]);//是否置顶

            String stickerID = (String) hashMap.get("stickerID");
            // A null or empty sticker id leaves the field out entirely.
            if (stickerID != null && !stickerID.equals("")) {
                request.params("stickerID", (String) hashMap.get("stickerID"), new boolean[0]);
            }
            // Optional fields are sent as the toString of whatever object the caller stored, so
            // their text format is decided by the caller's type.
            if (hashMap.get("reserveDateTime") != null) {
                request.params("reserveDateTime", hashMap.get("reserveDateTime").toString(), new boolean[0]);
            }
            if (hashMap.get("replyID") != null) {
                request.params("replyID", hashMap.get("replyID").toString(), new boolean[0]);
            }
            // The target list is serialized to a JSON string and sent as one ordinary form field
            // inside the multipart body.
            String json = new Gson().toJson(list, new TypeToken<List<MessageTarget>>() {
            }.getType());
            request.params("targetList", json, new boolean[0]);
            // The key is "OriginMessageID" with a capital O, and the value must be a Long; -1
            // marks that there is no original message, so the field is then omitted.
            long originMessageID = ((Long) hashMap.get("OriginMessageID")).longValue();
            if (originMessageID != -1) {
                request.params("originMessageID", originMessageID + "", new boolean[0]);
            }
            // fileType is read only when at least one path is given, so callers without files need
            // not store it; it is still sent if every path later turns out not to exist.
            if (filePaths.size() > 0) {
                request.params("fileType", ((Integer) hashMap.get("fileType")).intValue(), new boolean[0]);
            }
            // Each existing file becomes its own part keyed by its file name, so two paths with
            // the same name produce two parts with the same key; missing files are logged and
            // skipped.
            for (String path : filePaths) {
                File file = new File(path);
                LogUtils.e("CloudAPI", "string path== " + file.toString());
                if (file.exists()) {
                    request.params(file.getName(), file);
                }
            }
            request.execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the selection query as JSON with the account filled in.
     */
    public void GetParentList(String account, SelectTargetQueryAttr selectTargetQueryAttr, ProgressCallback progressCallback) {
        try {
            PostRequest post = OkGo.post(serverPath + "Setting/GetParentList");
            post.tag(this);
            // A null query is replaced with a fresh one so that only the account is set.
            if (selectTargetQueryAttr == null) {
                selectTargetQueryAttr = new SelectTargetQueryAttr();
            }
            // The account is written into the caller's own object, so a query passed in is changed
            // by this call.
            selectTargetQueryAttr.account = account;
            post.upJson(new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(selectTargetQueryAttr, new TypeToken<SelectTargetQueryAttr>() {
            }.getType()));
            post.execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only campusID is set on a new query object; other fields keep their defaults, and Gson drops
     * those left null.
     */
    public void GetStaffAccountList(String campusID, ProgressCallback progressCallback) {
        try {
            SelectTargetQueryAttr selectTargetQueryAttr = new SelectTargetQueryAttr();
            selectTargetQueryAttr.campusID = campusID;
            String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(selectTargetQueryAttr, new TypeToken<SelectTargetQueryAttr>() {
            }.getType());
            OkGo.post(serverPath + "Setting/GetStaffAccountList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed page size of 20 with no keyword and IsUnread false; the int argument before skip is
     * not read.
     */
    public void GetMessageList(String account, int unused, int skip, ProgressCallback progressCallback) {
        CampusMessageQueryAttr campusMessageQueryAttr = new CampusMessageQueryAttr();
        campusMessageQueryAttr.account = account;
        campusMessageQueryAttr.take = 20;
        campusMessageQueryAttr.skip = skip;
        // Gson omits null fields by default, so both keyword fields are left out of the JSON
        // instead of being sent as null.
        campusMessageQueryAttr.keyWord = null;
        campusMessageQueryAttr.titleKeyWord = null;
        campusMessageQueryAttr.IsUnread = false;
        // Serialization sits outside the try, so a Gson failure here reaches the caller instead of
        // being printed.
        String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(campusMessageQueryAttr, new TypeToken<CampusMessageQueryAttr>() {
        }.getType());
        try {
            OkGo.post(serverPath + "Notice/GetMessageList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same action as GetMessageList, but the keyword fills both keyWord and titleKeyWord and the
     * page size is 30.
     */
    public void SearchGetMessageList(String account, String keyWord, int unused, int skip, ProgressCallback progressCallback) {
        CampusMessageQueryAttr campusMessageQueryAttr = new CampusMessageQueryAttr();
        campusMessageQueryAttr.account = account;
        campusMessageQueryAttr.take = 30;
        campusMessageQueryAttr.skip = skip;
        campusMessageQueryAttr.keyWord = keyWord;
        campusMessageQueryAttr.titleKeyWord = keyWord;
        campusMessageQueryAttr.IsUnread = false;
        String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(campusMessageQueryAttr, new TypeToken<CampusMessageQueryAttr>() {
        }.getType());
        try {
            OkGo.post(serverPath + "Notice/GetMessageList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same action again with IsUnread true and page size 30; a caller paging through results
     * advances skip by 30 rather than 20.
     */
    public void UnReadGetMessageList(String account, int unused, int skip, ProgressCallback progressCallback) {
        CampusMessageQueryAttr campusMessageQueryAttr = new CampusMessageQueryAttr();
        campusMessageQueryAttr.account = account;
        campusMessageQueryAttr.take = 30;
        campusMessageQueryAttr.skip = skip;
        campusMessageQueryAttr.keyWord = null;
        campusMessageQueryAttr.titleKeyWord = null;
        campusMessageQueryAttr.IsUnread = true;
        String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(campusMessageQueryAttr, new TypeToken<CampusMessageQueryAttr>() {
        }.getType());
        try {
            OkGo.post(serverPath + "Notice/GetMessageList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multipart reply: message id, text, the reply user under the currentUser key, and stickerID
     * are always sent, even when the sticker id is null.
     */
    public void ModifyReply(CampusMessageReplyStruct campusMessageReplyStruct, String attachmentPath, ProgressCallback progressCallback) {
        try {
            PostRequest request = OkGo.post(serverPath + "Notice/ModifyReply").isMultipart(true).tag(this);
            request.params("campusMessageID", campusMessageReplyStruct.getCampusMessageID(), new boolean[0]);
            request.params("replyContent", campusMessageReplyStruct.getReplyContent(), new boolean[0]);
            request.params("currentUser", campusMessageReplyStruct.getReplyUser(), new boolean[0]);
            request.params("stickerID", campusMessageReplyStruct.getStickerID(), new boolean[0]);
            // Unlike ModifyCampusMessage, the file is attached without an existence check and is
            // keyed by its own name.
            if (attachmentPath != null) {
                File file = new File(attachmentPath);
                request.params(file.getName(), file);
            }
            request.execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET with both id and account in the query string.
     */
    public void GetMessageInfo(long campusMessageID, String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetMessageInfo").tag(this).params("campusMessageID", campusMessageID, new boolean[0]).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetActivity(int activityID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetActivity").tag(this).params("activityID", activityID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * int overload of GetCampusInformation; the String version above builds an identical request.
     */
    public void GetCampusInformation(int campusID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetCampusInformation").tag(this).params("campusID", campusID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetCourceInformation(int courceInformationID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetCourceInformation").tag(this).params("courceInformationID", courceInformationID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetQuestion(int questionID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Common/GetQuestion").tag(this).params("questionID", questionID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetExamRecord(String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetExamRecord").tag(this).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exam record id goes in the query string of a GET even though the action changes state.
     */
    public void SignExamRecord(long studentCourceExamID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/SignExamRecord").tag(this).params("studentCourceExamID", studentCourceExamID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetStayInfoByAccount(String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetStayInfoByAccount").tag(this).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SignStayInfo(long staySchoolInfoID, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/SignStayInfo").tag(this).params("staySchoolInfoID", staySchoolInfoID, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetRollCallByAccount(String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/GetRollCallByAccount").tag(this).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parentList is passed as one form string; its format is set by the caller.
     */
    public void GetTeacherList(String parentList, String account, ProgressCallback progressCallback) {
        try {
            OkGo.post(serverPath + "Setting/GetTeacherList").tag(this).params("parentList", parentList, new boolean[0]).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ReadCampusMessage(long campusMessageID, String account, ProgressCallback progressCallback) {
        try {
            OkGo.get(serverPath + "Notice/ReadCampusMessage").tag(this).params("campusMessageID", campusMessageID, new boolean[0]).params("account", account, new boolean[0]).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the device key for an account; deviceType is fixed at 1, the same value getVersion
     * puts in its query.
     */
    public void CreateToken(String account, String appKey, boolean isLogin, ProgressCallback progressCallback) {
        try {
            UserAppKeyStruct userAppKeyStruct = new UserAppKeyStruct();
            userAppKeyStruct.deviceType = 1;
            userAppKeyStruct.account = account;
            userAppKeyStruct.appKey = appKey;
            userAppKeyStruct.isLogin = isLogin;
            String json = new Gson().toJson(userAppKeyStruct, new TypeToken<UserAppKeyStruct>() {
            }.getType());
            OkGo.post(serverPath + "Account/CreateToken").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取推送消息
    public void GetNoticePushList(String account, int unused, int skip, ProgressCallback progressCallback) {
        // Paging for notice pushes uses a fixed page size of 30 and the caller's skip; the int
        // argument before skip is not read.
        try {
            NoticePushQueryAttr noticePushQueryAttr = new NoticePushQueryAttr();
            noticePushQueryAttr.account = account;
            noticePushQueryAttr.take = 30;
            noticePushQueryAttr.skip = skip;
            String json = new Gson().toJson(noticePushQueryAttr, new TypeToken<NoticePushQueryAttr>() {
            }.getType());
            OkGo.post(serverPath + "Account/GetNoticePushList").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the ids as a JSON string array and then empties the caller's list.
     */
    public void RemoveNoticePush(List<String> list, ProgressCallback progressCallback) {
        try {
            String json = new Gson().toJson(list, new TypeToken<List<String>>() {
            }.getType());
            OkGo.post(serverPath + "Account/RemoveNoticePush").tag(this).upJson(json).execute(progressCallback);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether sending succeeded or threw; the JSON string was built before this, so
            // the request still carries the ids, but the caller's list is always empty afterwards.
            list.clear();
        }
    }

    /**
     * No try block here or in the two methods below, so any exception while building the request
     * reaches the caller.
     */
    public void RemoveAccount(long userInfoID, ProgressCallback progressCallback) {
        OkGo.get(serverPath + "Account/RemoveAccount").tag(this).params("userInfoID", userInfoID, new boolean[0]).execute(progressCallback);
    }

    //获取已读未读
    public void getReadList(long campusMessageID, ProgressCallback progressCallback) {
        // The read-status query for one message is identified only by its id.
        OkGo.get(serverPath + "Notice/GetReadList").tag(this).params("campusMessageID", campusMessageID, new boolean[0]).execute(progressCallback);
    }

    public void getVersion(ProgressCallback progressCallback) {
        // deviceType is written straight into the URL instead of being added through params.
        OkGo.get(serverPath + "Info/GetAppVersion?deviceType=1").tag(this).execute(progressCallback);
    }
}
