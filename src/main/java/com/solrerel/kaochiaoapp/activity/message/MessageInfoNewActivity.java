/*
 * Shows one campus message with its attachments and replies, and lets the user send a reply made
 * of text plus either one sticker or one attached file. onCreate builds the layout and wires
 * listeners, then takes the message ID from a notification extra or the launch bundle and calls
 * Init, which marks the message read and then loads it into model, replyList and fileList for
 * SetData to render. Attachments are chosen in MessageFileDialog, FileDialogResult starts a picker
 * or recorder, and onActivityResult records the result in fileType, replyFilePath and stickerID.
 * saveClick reads those three fields to build and send the reply, then clears them and reloads the
 * message.
 */
package com.solrerel.kaochiaoapp.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.message.MessageReplyAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.CampusMessageFileStruct;
import com.solrerel.kaochiaoapp.bean.CampusMessageReplyStruct;
import com.solrerel.kaochiaoapp.bean.CampusMessageStruct;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.layout.message.MessageFileDialog;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;
import com.solrerel.kaochiaoapp.layout.message.TextureLayout;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;
import com.solrerel.kaochiaoapp.utils.ButtonUtils;
import com.solrerel.kaochiaoapp.utils.GlideUtil;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.PhotoSupport;
import com.solrerel.kaochiaoapp.utils.SoftKeyBoardListener;
import com.solrerel.kaochiaoapp.utils.UserUtil;
import com.solrerel.kaochiaoapp.utils.documentpicker.DocumentPicker;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoSelecter;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;
import com.solrerel.kaochiaoapp.utils.soundrecord.SoundRecord;
import com.solrerel.kaochiaoapp.utils.videosupport.VideoSupport;
import com.solrerel.kaochiaoapp.utils.videosupport.VideoViewer;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoNewActivity extends NavigationActivity {

    /**
     * Custom view used as the content view; every widget this activity touches is reached through
     * its fields, so it must exist before any Set* method runs.
     */
    MessageInfoNewLayout layout;

    /**
     * Last message parsed by GetMessageInfo; it stays null until the first successful load, which
     * is why saveClick returns early and SetClick's read handler sits in a try block.
     */
    CampusMessageStruct model;

    private LoginBean userData;

    /**
     * The same list instance is handed to MessageReplyAdapter, so GetMessageInfo clears and
     * refills it in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<CampusMessageReplyStruct> replyList = new ArrayList<>();

    private MessageReplyAdapter messageReplyAdapter;

    private AlertDialog alertDialog ;

    /**
     * Attachments of the loaded message; SetData assigns it only when the message has at least one
     * file, so it stays null for a message without files and the viewer handlers check for that.
     */
    private List<CampusMessageFileStruct> fileList;

    Bundle bundle;

    /**
     * Set from the "campusMessageID" bundle extra or parsed from the "fcmkey" notification extra;
     * it stays 0 until one of those supplies a value.
     */
    private long CampusMessageID = 0;

    private PhotoSupport photoSupport;

    DocumentPicker documentPicker;

    MessageFileDialog messageFileDialog;

    /**
     * Kind of attachment pending for the reply, -1 meaning none; onActivityResult sets it from the
     * constants below, mapping a picked audio file to fileType_recording and a picked video to
     * fileType_video, so the preview tap opens each with the right helper.
     */
    private int fileType = -1;

    /**
     * These values serve both as the choice MessageFileDialog reports and as the request codes
     * passed to startActivityForResult, so onActivityResult matches requestCode against the same
     * constants; album choice 9 and document result 99 are plain literals instead.
     */
    private final int fileType_photo = 7;

    private final int fileType_recording = 8;

    private final int fileType_picRecording = 10;

    private final int fileType_video = 6;

    private final int fileType_picvideo = 5;

    private final int fileType_document = 4;

    /**
     * Local path of the pending attachment, "" meaning none; saveClick only sends a file when this
     * is non-empty and fileType is not -1.
     */
    private String replyFilePath = "";

    TextureLayout textureLayout;

    /**
     * Decimal index of the chosen sticker, "" meaning none; choosing a sticker clears the pending
     * file and each file result clears this, so a reply carries one or the other.
     */
    private String stickerID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and documentPicker and photoSupport are built before the Set* calls,
        // because those listeners reference these objects.
        super.onCreate(savedInstanceState);
        LogUtils.e(log, "MessageInfoNewActivity");
        layout = new MessageInfoNewLayout(mContext);
        setContentView(layout);
        userData = UserUtil.getUserData(mContext);
        documentPicker = new DocumentPicker(this,mContext);
        photoSupport = new PhotoSupport(this);
        SetRecyclerView();
        SetClick();
        SetKeyboardClick();
        try {
            // If no user data is stored, this call throws, the catch sends the user to login and
            // returns before the dialogs are built or anything is loaded; accounts of type 3 get
            // the reply bar hidden.
            if (userData.getAccountType() == 3)
                layout.msgReplyTvLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toasty.error(mContext,"\u8acb\u91cd\u65b0\u767b\u5165").show();
            toLoginActivity();
            return;
        }

        // The file dialog only reports which choice was tapped; FileDialogResult turns that value
        // into the matching picker launch.
        messageFileDialog = new MessageFileDialog(this.mContext, new MessageFileDialog.DialogClickListener() {
            @Override
            public void FileType_Select(int select_fileType) {
                FileDialogResult(select_fileType);
            }
        });

        // Sticker picker; okClick maps index 0 to 11 onto img0 to img11, and an index outside that
        // range keeps the old image while still becoming stickerID.
        textureLayout = new TextureLayout(mContext, new TextureLayout.DialogClickListener() {
            @Override
            public void okClick(int index) {
                // The tag keeps the selected index for the view; cancelClick resets it to -1.
                layout.phizImg.setTag(index);
                if (index == 0)
                    layout.phizImg.setImageResource(R.drawable.img0);
                else if (index == 1)
                    layout.phizImg.setImageResource(R.drawable.img1);
                else if (index == 2)
                    layout.phizImg.setImageResource(R.drawable.img2);
                else if (index == 3)
                    layout.phizImg.setImageResource(R.drawable.img3);
                else if (index == 4)
                    layout.phizImg.setImageResource(R.drawable.img4);
                else if (index == 5)
                    layout.phizImg.setImageResource(R.drawable.img5);
                else if (index == 6)
                    layout.phizImg.setImageResource(R.drawable.img6);
                else if (index == 7)
                    layout.phizImg.setImageResource(R.drawable.img7);
                else if (index == 8)
                    layout.phizImg.setImageResource(R.drawable.img8);
                else if (index == 9)
                    layout.phizImg.setImageResource(R.drawable.img9);
                else if (index == 10)
                    layout.phizImg.setImageResource(R.drawable.img10);
                else if (index == 11)
                    layout.phizImg.setImageResource(R.drawable.img11);
                // Shows the sticker preview and drops any pending file; for example picking index
                // 3 after a video leaves fileType -1, replyFilePath "" and stickerID "3", with the
                // text field enabled again.
                layout.phizLayout.setVisibility(View.VISIBLE);
                layout.imgLayout.setVisibility(View.GONE);
                stickerID = String.valueOf(index);
                fileType = -1;
                replyFilePath = "";
                layout.imgLayout.setVisibility(View.GONE);
                layout.contentEd.setEnabled(true);
            }
            @Override
            public void cancelClick() {
                // Cancelling clears only sticker state, so a file already attached stays pending.
                stickerID = "";
                layout.phizImg.setTag(-1);
                layout.phizLayout.setVisibility(View.GONE);
                layout.contentEd.setEnabled(true);
            }
        });

        // A notification launch takes its ID from "fcmkey" and loads only when logged in;
        // otherwise the launch bundle must carry "campusMessageID", and Bundle.getLong returns 0
        // when that key is absent.
        if (isFCMJump()) {
            fromFCM();
        } else {
            bundle = getIntent().getExtras();
            CampusMessageID = bundle.getLong("campusMessageID");
            // "useJump" is set when this screen opens the origin message of another one, and it
            // hides contentLayout on the opened copy.
            if(bundle.getBoolean("useJump", false)){
                layout.contentLayout.setVisibility(View.GONE);
            }
            Init();
        }
    }

    /**
     * Parses the sticker ID as an int; a non-numeric value throws NumberFormatException, which
     * GetMessageInfo's catch turns into its error toast before the reply list is refreshed.
     */
    private void setSticker(String StickerID){
        int int_StickerID =Integer.parseInt(StickerID);
        layout.msgphizImg.setVisibility(View.VISIBLE);

        // Same 0 to 11 mapping as okClick; any other number leaves msgphizImg visible with
        // whatever image it already held.
        if(int_StickerID ==0){
            layout.msgphizImg.setImageResource(R.drawable.img0);
        }else if(int_StickerID==1){
            layout.msgphizImg.setImageResource(R.drawable.img1);
        }else if(int_StickerID==2){
            layout.msgphizImg.setImageResource(R.drawable.img2);
        }else if(int_StickerID==3){
            layout.msgphizImg.setImageResource(R.drawable.img3);
        }else if(int_StickerID==4){
            layout.msgphizImg.setImageResource(R.drawable.img4);
        }else if(int_StickerID==5){
            layout.msgphizImg.setImageResource(R.drawable.img5);
        }else if(int_StickerID==6){
            layout.msgphizImg.setImageResource(R.drawable.img6);
        }else if(int_StickerID==7){
            layout.msgphizImg.setImageResource(R.drawable.img7);
        }else if(int_StickerID==8){
            layout.msgphizImg.setImageResource(R.drawable.img8);
        }else if(int_StickerID==9){
            layout.msgphizImg.setImageResource(R.drawable.img9);
        }else if(int_StickerID==10){
            layout.msgphizImg.setImageResource(R.drawable.img10);
        }else if(int_StickerID==11){
            layout.msgphizImg.setImageResource(R.drawable.img11);
        }
        layout.contentEd.setEnabled(true);

    }

    /**
     * Single load entry point shared by onCreate, fromFCM and onNewIntent.
     */
    private void Init() {
        GetMessageInfo();
    }

    /**
     * Starts the picker or recorder for a dialog choice; each one answers through
     * onActivityResult, the camera under PhotoSupport.REQUEST_CAMERA and the document picker under
     * code 99.
     */
    private void FileDialogResult(int select_fileType) {
        LogUtils.e(log, "FileDialogResult select_fileType== " + select_fileType);
        if (select_fileType == fileType_photo) {
            LogUtils.e(log, "FileDialogResult fileType_photo");
            photoSupport.UseCamera();
        } else if (select_fileType == 9) {
            // pick a single picture from the album
            Bundle bundle = new Bundle();
            ArrayList<String> fileList = new ArrayList<>();
            bundle.putStringArrayList("filelist", fileList);
            bundle.putInt("useMode", 2);
            changeViewForResultWithBundle(PhotoSelecter.class, bundle, PhotoSupport.REQUEST_ALBUM);
        } else if (select_fileType == fileType_recording) {
            LogUtils.e(log, "FileDialogResult fileType_recording");
            changeViewForResult(SoundRecord.class, fileType_recording);
        } else if (select_fileType == fileType_picRecording) {
            LogUtils.e(log, "FileDialogResult fileType_picRecording");
            // System chooser for any audio type; if starting it throws, for example when no app
            // handles the request, the exception is only logged and nothing is attached.
            Intent intent0 = new Intent(Intent.ACTION_GET_CONTENT);
            intent0.setType("audio/*");
            try {
                startActivityForResult(intent0, fileType_picRecording);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (select_fileType == fileType_video) {
            LogUtils.e(log, "FileDialogResult fileType_video");
            changeViewForResult(VideoSupport.class, fileType_video);
        } else if (select_fileType == fileType_picvideo) {
            LogUtils.e(log, "FileDialogResult fileType_picvideo");
            // Picks from the external video media store; the result is a content URI that
            // onActivityResult copies into a local file before it can be sent.
            Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent1, fileType_picvideo);
        } else if (select_fileType == fileType_document) {
            LogUtils.e(log, "FileDialogResult fileType_document");
            documentPicker.open();
        }
    }

    /**
     * Wires the reply composer: file dialog, attachment removal, sticker removal, keyboard
     * callbacks, preview tap and the send button.
     */
    private void SetKeyboardClick() {
        layout.contentEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layout.fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageFileDialog.ShowDialog();
            }
        });
        // Removing the file clears only the path; fileType keeps its value, but saveClick sends no
        // file while the path is empty.
        layout.deleteFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyFilePath = "";
                layout.imgLayout.setVisibility(View.GONE);
                layout.contentEd.setEnabled(true);
            }
        });
        // Closes the sticker preview; unlike cancelClick it leaves phizImg's tag unchanged.
        layout.stickerClose.setOnClickListener(view -> {
            stickerID = "";
            layout.phizLayout.setVisibility(View.GONE);
            layout.contentEd.setEnabled(true);
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (layout.contentEd.getText().toString().trim().length() == 0 && replyFilePath.equals("")) {
                }
            }
        });

        // Opens the pending attachment locally according to fileType; a gallery video and a picked
        // audio file were recorded as video and recording, so they take the same routes as
        // captured ones.
        layout.fileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileType == fileType_photo) {
                    PlayPictrue();
                } else if (fileType == fileType_recording) {
                    PlayRecord();
                } else if (fileType == fileType_video) {
                    PlayVideo();
                } else if (fileType == fileType_document) {
                    documentPicker.intentOpenFile(replyFilePath);
                }
            }
        });

        layout.sendTv.setOnClickListener(saveClick);
    }

    /**
     * Checks run in order: empty content, unloaded message, quick repeat tap; only then is the
     * reply built and sent.
     */
    View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // Nothing to send means blank text after trimming, no file path and no sticker;
                // for example "   " with no attachment gives the warning and refocuses the text
                // field.
                if (layout.contentEd.getText().toString().trim().length() == 0 && replyFilePath.equals("") && stickerID.equals("")) {
                    Toasty.warning(mContext, "\u5c1a\u672a\u8f38\u5165\u4efb\u4f55\u5167\u5bb9", Toast.LENGTH_SHORT).show();
                    layout.contentEd.requestFocus();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Until the message has loaded there is nothing to reply to.
            if (model == null)
                return;

            // A tap that ButtonUtils.isFastClick3 flags is dropped, so a burst of taps sends at
            // most one request per accepted tap.
            if (ButtonUtils.isFastClick3()) {
                LogUtils.e(log, "ButtonUtils.isFastClick() saveClick");
                return;
            }

            // Both reply user and current user are the stored account, and the reply is tied to
            // the loaded message's ID rather than CampusMessageID.
            CampusMessageReplyStruct reply = new CampusMessageReplyStruct();
            reply.setCampusMessageID(model.getCampusMessageID());
            reply.setReplyUser(getAccountBySp());
            reply.setCurrentUser(getAccountBySp());
            if(!stickerID.equals(""))
                reply.setStickerID(stickerID);
            // Trimmed text is sent even when empty, as happens for a sticker-only or file-only
            // reply.
            reply.setReplyContent(layout.contentEd.getText().toString().trim());

            // Stays null unless an attachment kind was chosen and its path is still set, so a
            // removed attachment is not uploaded.
            String filepath = null;
            if (fileType != -1) {
                if (!replyFilePath.equals("")) {
                    filepath = replyFilePath;
                }
            }
            api.ModifyReply(reply, filepath, new ProgressCallback(mContext, true) {
                @Override
                public void onSuccess(Response<String> response) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ModifyResult>() {}.getType();
                    try {
                        ModifyResult result = gson.fromJson(response.body(), type);
                        // After a successful send the message is reloaded to show the new reply,
                        // and composer state is reset; fileType keeps its value, and the empty
                        // path alone keeps the next reply from carrying a file.
                        if (result.isSuccess) {
                            Toasty.success(mContext, "\u56de\u8986\u6210\u529f", Toast.LENGTH_SHORT).show();
                            GetMessageInfo();
                            layout.contentEd.setText("");
                            replyFilePath = "";
                            stickerID = "";
                            layout.phizLayout.setVisibility(View.GONE);
                            layout.imgLayout.setVisibility(View.GONE);
                            layout.contentEd.setEnabled(true);

                            Glide.with(mContext).clear(layout.imgLayout);

                            // Removes the local copies made for attachments, then deletes the
                            // camera image URI if one was created, logging how many rows the
                            // resolver removed.
                            deleteFiles();
                            if (photoSupport.imageUri != null) {
                                int count = getContentResolver().delete(photoSupport.imageUri, null, null);
                                photoSupport.imageUri = null;
                                LogUtils.e(log, "delete uri count== " + count);
                            }

                        } else
                            Toasty.warning(mContext, "\u56de\u8986\u5132\u5b58\u5931\u6557", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.warning(mContext, "API\u9023\u7dda\u932f\u8aa4", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    };

    /**
     * Two chained requests: the message is marked read first, and the detail is fetched from that
     * call's onFinish, which OkGo calls after success or error, so the load runs either way.
     */
    private void GetMessageInfo() {
        api.ReadCampusMessage(CampusMessageID,getAccountBySp(),new ProgressCallback(mContext, false){
            @Override
            public void onFinish() {
                super.onFinish();
                api.GetMessageInfo(CampusMessageID, getAccountBySp(), new ProgressCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CampusMessageStruct>() {
                        }.getType();

                        try {
                            // model is replaced wholesale, replyList is refilled in place, SetData
                            // redraws the message, and only then is the adapter notified.
                            model = gson.fromJson(response.body(), type);
                            layout.msgReplyTv.setText(model.getReplyCount());
                            layout.readTxt.setText(model.getReadCount() + "\u4eba\u5df2\u8b80");
                            // The sticker is drawn only for a non-null, non-empty ID.
                            if (model.getStickerID() != null ) {
                                if(!model.getStickerID().equals(""))
                                    setSticker(model.getStickerID());
                            }

                            if (model.getIsOwnerRead()) {
                                layout.isOwnerReadTv.setVisibility(View.VISIBLE);
                            } else {
                                layout.isOwnerReadTv.setVisibility(View.GONE);
                            }
                            replyList.clear();
                            // A null reply list throws here and lands in the catch, which leaves
                            // the previous replies on screen.
                            replyList.addAll(model.getReplyList());
                            SetData();
                            messageReplyAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.warning(mContext, "API\u9023\u7dda\u932f\u8aa4", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * Every attachment layout is hidden first so views from a previous load do not linger; the
     * first file's type then decides which single layout is shown.
     */
    private void SetData() {
        layout.oneFileLayout.setVisibility(View.GONE);
        layout.twoFileLayout.setVisibility(View.GONE);
        layout.threeFileLayout.setVisibility(View.GONE);
        layout.manyFileLayout.setVisibility(View.GONE);
        layout.recordLayout.setVisibility(View.GONE);
        layout.documentLayout.setVisibility(View.GONE);

        int picCount = model.getFileList().size();
        if (picCount > 0) {
            fileList = model.getFileList();
            // 1: documents, 4: pictures, 2: video, 3: recording
            int fileType = fileList.get(0).getFileType();
            if (fileType == 1) {

                layout.documentLayout.setVisibility(View.VISIBLE);
                layout.document_1.setVisibility(View.GONE);
                layout.document_2.setVisibility(View.GONE);
                layout.document_3.setVisibility(View.GONE);
                layout.document_1Img_Tv.setVisibility(View.GONE);
                layout.document_2Img_Tv.setVisibility(View.GONE);
                layout.document_3Img_Tv.setVisibility(View.GONE);
                // Up to three document rows are filled; for example five documents show rows one
                // to three and the rest have no row.
                if (picCount >= 1) {
                    layout.document_1.setVisibility(View.VISIBLE);
                    layout.document_1Img_Tv.setVisibility(View.VISIBLE);
                    layout.document_1Img_Tv.setText(fileList.get(0).getActualFileName());
                }

                if (picCount >= 2) {
                    layout.document_2.setVisibility(View.VISIBLE);
                    layout.document_2Img_Tv.setVisibility(View.VISIBLE);
                    layout.document_2Img_Tv.setText(fileList.get(1).getActualFileName());
                }

                if (picCount >= 3) {
                    layout.document_3.setVisibility(View.VISIBLE);
                    layout.document_3Img_Tv.setVisibility(View.VISIBLE);
                    layout.document_3Img_Tv.setText(fileList.get(2).getActualFileName());
                }

            } else if (fileType == 4) {

                // Pictures use the one, two or three cell layouts by count; four or more use the
                // four-cell grid.
                if (picCount == 1) {
                    layout.oneFileLayout.setVisibility(View.VISIBLE);
                    layout.oneTv.setVisibility(View.GONE);
                    GlideUtil.downloadUseThumbnail(mContext, layout.oneImg, fileList.get(0).getFileName());

                } else if (picCount == 2) {
                    layout.twoFileLayout.setVisibility(View.VISIBLE);
                    GlideUtil.downloadUseThumbnail(mContext, layout.twoImg_1, fileList.get(0).getFileName());
                    GlideUtil.downloadUseThumbnail(mContext, layout.twoImg_2, fileList.get(1).getFileName());

                } else if (picCount == 3) {
                    layout.threeFileLayout.setVisibility(View.VISIBLE);
                    GlideUtil.downloadUseThumbnail(mContext, layout.threeImg_1, fileList.get(0).getFileName());
                    GlideUtil.downloadUseThumbnail(mContext, layout.threeImg_2, fileList.get(1).getFileName());
                    GlideUtil.downloadUseThumbnail(mContext, layout.threeImg_3, fileList.get(2).getFileName());

                } else {
                    layout.manyFileLayout.setVisibility(View.VISIBLE);
                    layout.manyTv.setVisibility(View.GONE);
                    GlideUtil.downloadUseThumbnail(mContext, layout.manyImg_1, fileList.get(0).getFileName());
                    GlideUtil.downloadUseThumbnail(mContext, layout.manyImg_2, fileList.get(1).getFileName());
                    GlideUtil.downloadUseThumbnail(mContext, layout.manyImg_3, fileList.get(2).getFileName());
                    GlideUtil.downloadUseThumbnail(mContext, layout.manyImg_4, fileList.get(3).getFileName());
                    // The overlay counts pictures beyond the grid; for example six pictures show
                    // the first four and "+2", while exactly four show no overlay.
                    if (picCount > 4) {
                        layout.manyTv.setVisibility(View.VISIBLE);
                        layout.manyTv.setText("+" + (picCount - 4));
                    }
                }
            } else if (fileType == 2) {
                // A video message shows a thumbnail of the first file with a play glyph; other
                // files in the list are not drawn.
                layout.oneFileLayout.setVisibility(View.VISIBLE);
                layout.oneTv.setVisibility(View.VISIBLE);
                layout.oneTv.setText("\u25b6");
                GlideUtil.downloadVideoUseThumbnail(mContext, layout.oneImg, fileList.get(0).getFileName());
            } else if (fileType == 3) {
                // A recording message shows only the first file's real name; tapping the row opens
                // that file in VideoViewer.
                layout.recordLayout.setVisibility(View.VISIBLE);
                layout.record_Tv.setText(fileList.get(0).getActualFileName());
            }

        }

        // Header fields are filled whether or not the message has files.
        GlideUtil.downloadUserPic(mContext, layout.teacherImg, model.getCurrentAvatar());
        layout.teacherTv.setText(model.getCurrentUser());
        layout.msgTitleTv.setText(model.getTitle());
        layout.msgContentTv.setText(model.getMessageContent());
        layout.msgDateTv.setText(model.getReserveDateTime());
        layout.msgReplyTv.setText(model.getReplyCount());

        // For type 3 accounts, the reply count is hidden once the owner has read the message;
        // INVISIBLE keeps its space in the layout.
        if (userData.getAccountType() == 3 && model.getIsOwnerRead())
            layout.msgReplyTv.setVisibility(View.INVISIBLE);
        else
            layout.msgReplyTv.setVisibility(View.VISIBLE);

        // An origin ID of 0 means there is nothing to go back to; otherwise the link opens a new
        // instance of this screen with "useJump" set.
        if (model.getOriginMessageID() == 0) {
            layout.backToOriginMessageIDTv.setVisibility(View.GONE);
        } else {
            layout.backToOriginMessageIDTv.setVisibility(View.VISIBLE);
            layout.backToOriginMessageIDTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("campusMessageID", model.getOriginMessageID());
                    bundle.putBoolean("useJump", true);
                    changeViewWithBundle(MessageInfoNewActivity.class, bundle);
                }
            });
        }

    }

    /**
     * Listeners for the message body are set once in onCreate, before any load, so each handler
     * reads model or fileList when tapped rather than when set.
     */
    private void SetClick() {
        layout.readLayout.setOnClickListener(view -> {
            try {
                // The read list opens only when the count string is not "0"; before the first load
                // model is null and the catch absorbs the resulting exception.
                if (!model.getReadCount().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("campusMessageID", CampusMessageID);
                    changeViewWithBundle(ReadDetailActivity.class, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The recording row plays the first attached file through VideoViewer.
        layout.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileList == null || fileList.size() == 0)
                    return;
                GoToVideoViewer();
            }
        });

        // The single-cell layout holds either one video or one picture, so the first file's type
        // picks the viewer.
        layout.oneFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileList == null || fileList.size() == 0)
                    return;
                if (fileList.get(0).getFileType() == 2) {
                    GoToVideoViewer();
                } else {
                    GoToPhotoViewer(0);
                }
            }
        });

        // Each grid cell passes its own position as the start index into the full file list.
        layout.twoImg_1.setOnClickListener(view -> {
            GoToPhotoViewer(0);
        });
        layout.twoImg_2.setOnClickListener(view -> {
            GoToPhotoViewer(1);
        });
        layout.threeImg_1.setOnClickListener(view -> {
            GoToPhotoViewer(0);
        });
        layout.threeImg_2.setOnClickListener(view -> {
            GoToPhotoViewer(1);
        });
        layout.threeImg_3.setOnClickListener(view -> {
            GoToPhotoViewer(2);
        });
        layout.manyImg_1.setOnClickListener(view -> {
            GoToPhotoViewer(0);
        });
        layout.manyImg_2.setOnClickListener(view -> {
            GoToPhotoViewer(1);
        });
        layout.manyImg_3.setOnClickListener(view -> {
            GoToPhotoViewer(2);
        });
        layout.manyImg_4.setOnClickListener(view -> {
            GoToPhotoViewer(3);
        });

        // Each document row downloads by its stored file name and saves under the actual file name
        // shown in the row.
        layout.documentLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentPicker.download(fileList.get(0).getFileName(), fileList.get(0).getActualFileName());
            }
        });

        layout.documentLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentPicker.download(fileList.get(1).getFileName(), fileList.get(1).getActualFileName());
            }
        });

        layout.documentLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentPicker.download(fileList.get(2).getFileName(), fileList.get(2).getActualFileName());
            }
        });

        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the navigation drawer provided by NavigationActivity.
        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });

        // Opens the sticker picker, whose okClick and cancelClick update the composer.
        layout.phizTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textureLayout.ShowDialog();
            }
        });

    }

    /**
     * Passes every file name, even those hidden behind the "+N" overlay, so the viewer can page
     * through all pictures starting at index; useInternet is set because these are server names,
     * not local paths.
     */
    private void GoToPhotoViewer(int index) {
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        for (CampusMessageFileStruct fileStruct : fileList) {
            list.add(fileStruct.getFileName());
        }
        bundle.putStringArrayList("filelist", list);
        bundle.putInt("btntype", 1);
        bundle.putInt("index", index);
        bundle.putBoolean("useInternet", true);
        changeViewWithBundle(PhotoViewerActivity.class, bundle);
    }

    /**
     * Only the first file is passed, matching SetData, which draws only the first video or
     * recording.
     */
    private void GoToVideoViewer() {
        Bundle bundle = new Bundle();
        bundle.putString("filepath", fileList.get(0).getFileName());
        changeViewWithBundle(VideoViewer.class, bundle);
    }

    /**
     * The adapter shares replyList; tapping a reply opens MessageAppendActivity with request code
     * 56 and the tapped reply's target, content, ID and time.
     */
    private void SetRecyclerView() {
        messageReplyAdapter = new MessageReplyAdapter(this, mContext, replyList);
        messageReplyAdapter.SetItemClickListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(int i) {
                // Type 3 accounts cannot open the reply screen, matching the hidden reply bar in
                // onCreate.
                if (userData.getAccountType() == 3)
                    return;
                CampusMessageReplyStruct replyStruct = replyList.get(i);
                // A reply whose target type is 3 and whose target ID is the current user's ID gets
                // a warning instead, so the user cannot answer their own reply.
                if (replyStruct.getTargetType() == 3 && replyStruct.getTargetID() == userData.getUserID()) {
                    Toasty.warning(mContext, "\u4e0d\u80fd\u5c0d\u81ea\u5df1\u56de\u8986", Toast.LENGTH_LONG, false).show();
                    return;
                }
                Intent intent = new Intent(mContext, MessageAppendActivity.class);
                intent.putExtra("obj", model);
                Bundle bundle = new Bundle();
                bundle.putString("replyUser", replyStruct.getReplyUser());
                bundle.putLong("targetID", replyStruct.getTargetID());
                bundle.putInt("targetType", replyStruct.getTargetType());
                bundle.putBoolean("isAppend", false);
                bundle.putString("replyContent", replyStruct.getReplyContent());
                bundle.putLong("campusMessageReplyID", replyStruct.getCampusMessageReplyID());
                bundle.putString("replyDateTime", replyStruct.getReplyDateTime());
                intent.putExtras(bundle);
                startActivityForResult(intent, 56);
            }
        });
        layout.recyclerView.setAdapter(messageReplyAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video badge is hidden on every result, and only the two video branches turn it back
        // on.
        layout.videoFlagTv.setVisibility(View.GONE);
        // An OK from the reply screen is passed on to whoever opened this screen.
        if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        } else if (requestCode == PhotoSupport.REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            // The album pick is read from a static list; it is cleared after reading so the next
            // album visit starts empty, and an empty list is reported instead of attaching
            // nothing.
            if(PhotoSelecter.selectFile == null || PhotoSelecter.selectFile.size() == 0){
                Toasty.error(mContext,"\u8acb\u9078\u64c7\u5716\u7247").show();
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("\u8acb\u9078\u64c7\u5716\u7247\u7a7a\u7684"));
                return;
            }
            LogUtils.e(log, "requestCode == PhotoSupport.REQUEST_ALBUM && resultCode == RESULT_OK" + " path== " + PhotoSelecter.selectFile.get(0));
            // Each successful branch records the attachment kind and path, clears the sticker,
            // shows the preview and disables the text field; the delete button re-enables it.
            fileType = fileType_photo;
            replyFilePath = PhotoSelecter.selectFile.get(0);
            stickerID = "";
            PhotoSelecter.selectFile.clear();
            GlideUtil.useFilePath(mContext, layout.fileImg, replyFilePath);
            layout.imgLayout.setVisibility(View.VISIBLE);
            layout.phizLayout.setVisibility(View.GONE);
            layout.contentEd.setEnabled(false);
        } else if (requestCode == PhotoSupport.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera writes to photoSupport.file; its content URI in photoSupport.imageUri is
            // deleted after a successful send.
            LogUtils.e(log, "requestCode == PhotoSupport.REQUEST_CAMERA && resultCode == RESULT_OK" + " path== " + photoSupport.file.getAbsolutePath());
            fileType = fileType_photo;
            replyFilePath = photoSupport.file.getAbsolutePath();
            stickerID = "";
            GlideUtil.useFilePath(mContext, layout.fileImg, replyFilePath);
            layout.imgLayout.setVisibility(View.VISIBLE);
            layout.phizLayout.setVisibility(View.GONE);
            layout.contentEd.setEnabled(false);
        } else if (requestCode == fileType_recording && resultCode == Activity.RESULT_OK) {
            LogUtils.e(log, "requestCode == fileType_recording && resultCode == RESULT_OK");
            fileType = fileType_recording;
            // The recorder and video capture screens return the local path in the "filepath"
            // extra.
            replyFilePath = data.getStringExtra("filepath");
            stickerID = "";
            Glide.with(mContext).clear(layout.fileImg);
            Glide.with(mContext).load(R.drawable.message_record_black).fitCenter().into(layout.fileImg);
            layout.imgLayout.setVisibility(View.VISIBLE);
            layout.phizLayout.setVisibility(View.GONE);
            layout.contentEd.setEnabled(false);
        } else if (requestCode == fileType_video && resultCode == Activity.RESULT_OK) {
            LogUtils.e(log, "requestCode == fileType_video && resultCode == RESULT_OK");
            fileType = fileType_video;
            replyFilePath = data.getStringExtra("filepath");
            stickerID = "";
            Glide.with(mContext).clear(layout.fileImg);
            // The preview is a 100 by 100 thumbnail made from the local video file.
            Bitmap map = VideoSupport.getVideoThumbnail(replyFilePath, 100, 100);
            Glide.with(mContext).load(map).fitCenter().into(layout.fileImg);
            layout.videoFlagTv.setVisibility(View.VISIBLE);
            layout.imgLayout.setVisibility(View.VISIBLE);
            layout.phizLayout.setVisibility(View.GONE);
            layout.contentEd.setEnabled(false);
        } else if (requestCode == fileType_picvideo && resultCode == Activity.RESULT_OK) {
            // If the copy below fails, the attachment is dropped and the user is told.
            fileType = fileType_video;
            replyFilePath = "";
            Uri uri = data.getData();
            LogUtils.e(log, "requestCode == fileType_picvideo && resultCode == RESULT_OK");
            try {
                String fileName = "";
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                // The display name comes from the provider's DISPLAY_NAME column on the first row
                // of the query.
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                fileName = cursor.getString(nameIndex);
                cursor.close();
                // keep only the last path segment of the provider's display name
                if (fileName != null)
                    fileName = new File(fileName).getName();

                InputStream inputStream = getContentResolver().openInputStream(uri);

                // The copy is placed in the app's directory under that name, for example clip.mp4
                // becomes getFilePath() plus a separator plus clip.mp4, and this path is what
                // saveClick uploads.
                replyFilePath = getFilePath() + File.separator + fileName;
                LogUtils.e(log, "replyFilePath == " + replyFilePath);
                OutputStream ous = new FileOutputStream(new File(replyFilePath));
                int len = 0;
                byte[] buf = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buf)) > 0) {
                    ous.write(buf, 0, len);
                }
                ous.close();
                inputStream.close();
                stickerID = "";
            } catch (Exception e) {
                // A failed query or copy clears the path and preview and re-enables the text
                // field, so no attachment stays pending.
                e.printStackTrace();
                replyFilePath = "";
                layout.imgLayout.setVisibility(View.GONE);
                layout.contentEd.setEnabled(true);
                Toasty.error(mContext, "檔案創建失敗", Toast.LENGTH_SHORT).show();
                return;
            }
            Glide.with(mContext).clear(layout.fileImg);
            Bitmap map = VideoSupport.getVideoThumbnail(replyFilePath, 100, 100);
            Glide.with(mContext).load(map).fitCenter().into(layout.fileImg);
            layout.imgLayout.setVisibility(View.VISIBLE);
            layout.phizLayout.setVisibility(View.GONE);
            layout.videoFlagTv.setVisibility(View.VISIBLE);
            layout.contentEd.setEnabled(false);
        } else if (requestCode == fileType_picRecording && resultCode == RESULT_OK) {
            LogUtils.e(log, "requestCode == fileType_picRecording && resultCode == RESULT_OK");
            // Picked audio is stored as a recording so the preview tap plays it through
            // SoundRecord.
            fileType = fileType_recording;
            // The earlier attachment is dropped first, so a failed copy below leaves no file.
            replyFilePath = "";
            Uri uri = data.getData();
            try {
                String fileName = "";
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                fileName = cursor.getString(nameIndex);
                cursor.close();
                // keep only the last path segment of the provider's display name
                if (fileName != null)
                    fileName = new File(fileName).getName();

                InputStream inputStream = getContentResolver().openInputStream(uri);

                replyFilePath = getFilePath() + File.separator + fileName;

                OutputStream ous = new FileOutputStream(new File(replyFilePath));
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = inputStream.read(buf)) > 0) {
                    ous.write(buf, 0, len);
                }
                ous.close();
                inputStream.close();
                stickerID = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(mContext).clear(layout.fileImg);
            Glide.with(mContext).load(R.drawable.message_record_black).fitCenter().into(layout.fileImg);
            layout.imgLayout.setVisibility(View.VISIBLE);
            layout.phizLayout.setVisibility(View.GONE);
            layout.contentEd.setEnabled(false);
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            LogUtils.e(log, "requestCode == documentPicker.REQUEST_DOCUMENT && resultCode == RESULT_OK");
            fileType = fileType_document;
            Uri realUri = data.getData();
            if (documentPicker.uriToFile(realUri)) {
                String[] fileNameInfo = new String[2];
                // The path comes from documentPicker.fileRealPath, which uriToFile fills in.
                fileNameInfo[0] = documentPicker.fileRealPath.getAbsolutePath();
                fileNameInfo[1] = documentPicker.realFileName;
                replyFilePath = fileNameInfo[0];
                stickerID = "";
                Glide.with(mContext).clear(layout.fileImg);
                Glide.with(mContext).load(R.drawable.message_document_black).fitCenter().into(layout.fileImg);
                layout.imgLayout.setVisibility(View.VISIBLE);
                layout.phizLayout.setVisibility(View.GONE);
                layout.contentEd.setEnabled(false);
            }

        }

    }

    /**
     * Opens the pending picture through PhotoSupport, using the local path stored by
     * onActivityResult.
     */
    void PlayPictrue() {
        photoSupport.intentOpenFile(this, replyFilePath);
    }

    /**
     * Plays the pending recording or picked audio file from its local path.
     */
    void PlayRecord() {
        SoundRecord.intentOpenFile(this, replyFilePath);
    }

    /**
     * Plays the pending captured or copied video from its local path.
     */
    void PlayVideo() {
        VideoSupport.intentOpenFile(this, replyFilePath);
    }

    /**
     * Returns true only for a non-blank "fcmkey" extra, storing it as the message ID; a missing
     * extra makes trim throw, which the catch turns into false.
     */
    private boolean isFCMJump() {
        boolean result = false;
        try {
            String value = getIntent().getStringExtra("fcmkey").trim();
            if (value.length() > 0) {
                result = true;
                CampusMessageID = Long.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A notification launch loads nothing when getIsLogin reports no session.
     */
    private void fromFCM() {
        if (getIsLogin()) {
            Init();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads for the message ID carried by the new notification intent; an
        // intent without the notification extra changes nothing.
        String value = intent.getStringExtra("fcmkey");
        if (value != null && value.trim().length() > 0) {
            CampusMessageID = Long.valueOf(value.trim());
            Init();
        }
    }

    @Override
    protected void onDestroy() {
        // Local attachment copies are removed before the base class tears the activity down.
        deleteFiles();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(log, "onResume");
    }

}
