/*
 * Builds and submits a campus message, either as a new post or, when the "isAppend" extra is
 * false, as a reply to the message passed in the "obj" extra. onCreate prepares the layout and the
 * target, attachment and sticker dialogs, and SetClick attaches the click handlers. Picker and
 * recorder results come back through onActivityResult, which fills the shared fileList and calls
 * one of ShowPictrueImg, ShowRecord, ShowVideo or ShowDocument. Each of those sets fileType and
 * hides the previews of the other attachment kinds. saveClick checks the input, builds a parameter
 * map and calls modifyCampusMessage, which sends the map with targetList and fileList and closes
 * the screen on success.
 */
package com.solrerel.kaochiaoapp.activity.message;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.activity.cource.ParentToStaffLayout;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.CampusMessageStruct;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.layout.message.MessageAppendLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageFileDialog;
import com.solrerel.kaochiaoapp.layout.message.MessageTargetDialog;
import com.solrerel.kaochiaoapp.layout.message.TextureLayout;
import com.solrerel.kaochiaoapp.listener.DialogClickListener;
import com.solrerel.kaochiaoapp.utils.ButtonUtils;
import com.solrerel.kaochiaoapp.utils.GlideUtil;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.PhotoSupport;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.UserUtil;
import com.solrerel.kaochiaoapp.utils.documentpicker.DocumentPicker;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoSelecter;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;
import com.solrerel.kaochiaoapp.utils.soundrecord.SoundRecord;
import com.solrerel.kaochiaoapp.utils.videosupport.VideoSupport;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class MessageAppendActivity extends NavigationActivity {

  private MessageAppendLayout layout;
  /**
   * Holds the parent-to-staff dialog so its onDone and onCancel callbacks can dismiss it. It is
   * replaced on every OpenParentToStaff call.
   */
  private AlertDialog alertDialog;
  private PhotoSupport photoSupport;
  /**
   * True while the reserved-send option is switched on; toggled by setImg.
   */
  private boolean setSendDate = false;
  /**
   * Becomes true once a date and a time have both been picked, and is never reset afterwards.
   * saveClick refuses to send while setSendDate is on and this is still false.
   */
  private boolean setSendDate_done = false;
  /**
   * Starts at the current time in onCreate. The time picker rewrites this same Date object in
   * place, and setDateTv shows it through format.
   */
  private Date cheakDate;
  Bundle bundle;
  MessageFileDialog messageFileDialog;
  MessageTargetDialog messageTargetDialog;
  TextureLayout textureLayout;
  DocumentPicker documentPicker;

  /**
   * These values are used three ways: as the selection codes from MessageFileDialog, as request
   * codes in onActivityResult, and as the current attachment kind.
   */
  private final int fileType_photo = 7;
  private final int fileType_pictrueViewer = 9;
  private final int fileType_recording = 8;
  private final int fileType_picRecording = 10;
  private final int fileType_video = 6;
  private final int fileType_picvideo = 5;
  private final int fileType_document = 4;
  /**
   * -1 means no attachment. Otherwise it holds fileType_photo, fileType_recording, fileType_video
   * or fileType_document, as set by the Show methods; saveClick maps it to the server's fileType
   * code.
   */
  private int fileType = -1;
  /**
   * Local paths of the current attachment, filled from picker results and sent with the message.
   * For documents, saveClick rebuilds it from the three slot tags just before sending.
   */
  private ArrayList<String> fileList = new ArrayList<>();
  private Calendar calendar = new GregorianCalendar();
  /**
   * Besides the label, this text is sent as reserveDateTime, so the server receives this pattern,
   * with minute precision.
   */
  SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
  /**
   * The picked date is held here until the chained time picker finishes, and then all five values
   * are combined in one calendar.set call.
   */
  private int result_y, result_m, result_d, result_h, result_minute;

  /**
   * True for a new message. False switches onCreate into reply mode and makes saveClick skip the
   * target check and add replyID.
   */
  boolean isAppend = true;
  CampusMessageStruct model;
  /**
   * Stays -1 for a new message; in reply mode it takes the ID of the message being answered. It is
   * sent either way.
   */
  long OriginMessageID = -1;
  /**
   * -1 until the target dialog reports a choice. It is copied from messageTargetDialog.targetType,
   * and saveClick sends 4 in its place when isSendAll is on.
   */
  private int targetType = -1;
  /**
   * This one list instance is handed to MessageTargetDialog, to ParentToStaffLayout and to the API
   * call. In reply mode it starts with oneTarget.
   */
  private List<MessageTarget> targetList = new ArrayList<>();
  /**
   * Passed to ParentToStaffLayout. onDone merges its contents into targetList.
   */
  private List<MessageTarget> targetParentToStaffList = new ArrayList<>();
  private String stickerID = "";
  private boolean isSendAll = false;
  /**
   * The replied-to recipient, built from the intent extras. OpenParentToStaff re-adds it first
   * whenever it rebuilds the reply's target list.
   */
  MessageTarget oneTarget;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LogUtils.e(log, "MessageAppendActivity");

    // Reads getExtras without a null check, so every caller must supply extras, at least
    // "isAppend".
    bundle = getIntent().getExtras();
    isAppend = bundle.getBoolean("isAppend");
    layout = new MessageAppendLayout(mContext);
    setContentView(layout);

    // Reply mode hides the sections that apply only to a new message, prefixes the original title
    // with "Re:", and seeds the body with a quote of the original. It also makes the replied user
    // the sole initial target and shows the staff-target button.
    if (!isAppend) {
      layout.showLayout.setVisibility(View.GONE);
      layout.reserve_Layout.setVisibility(View.GONE);
      layout.reserve_Layout_lin.setVisibility(View.GONE);
      layout.saveImg.setText("  回  覆  ");
      layout.headerTv.setText("回 覆 家 長 訊 息");
      model =
        (CampusMessageStruct) getIntent().getSerializableExtra("obj");
      OriginMessageID = model.getCampusMessageID();
      layout.titleEd.setText("Re:" + model.getTitle());
      layout.messageContentEd.requestFocus();
      layout.targetImg_teacher.setVisibility(View.VISIBLE);

      String replyUser = bundle.getString("replyUser");
      String replyDateTime = bundle.getString("replyDateTime");
      String replyContent = bundle.getString("replyContent");
      // The quoted block follows four empty lines and has a header line built from the reply user
      // and the reply time.
      layout.messageContentEd.setText("\n\n\n\n" + ">>" + replyUser + "於" + replyDateTime + "\n" + replyContent);
      layout.targetListTv.setText(bundle.getString("replyUser"));

      oneTarget = new MessageTarget();
      oneTarget.targetType = bundle.getInt("targetType");
      oneTarget.targetName = bundle.getString("replyUser");
      oneTarget.targetID = bundle.getLong("targetID");
      targetType = bundle.getInt("targetType");
      targetList.add(oneTarget);
    } else {
      layout.targetImg.setVisibility(View.VISIBLE);
    }

    photoSupport = new PhotoSupport(MessageAppendActivity.this);
    SetClick();
    // Also feeds the date picker: setDateTv's listener loads this value into calendar before
    // opening the pickers.
    cheakDate = new Date(System.currentTimeMillis());
    layout.setDateTv.setText(format.format(cheakDate));
    documentPicker = new DocumentPicker(MessageAppendActivity.this, mContext);

    // When the user chooses in the target dialog, TargetType_Select runs TargetDialogResult, which
    // reads the chosen type back from the dialog.
    messageTargetDialog =
      new MessageTargetDialog(
        mContext, MessageAppendActivity.this, targetList,
        new MessageTargetDialog.MessageDialogListener() {
          @Override
          public void TargetType_Select() {
            TargetDialogResult();
          }
        });

    messageFileDialog =
      new MessageFileDialog(mContext, new MessageFileDialog.DialogClickListener() {
        @Override
        public void FileType_Select(int FileType) {
          FileDialogResult(FileType);
        }
      });

    // Sticker indexes 0 to 11 map to img0 to img11; for example, index 3 shows img3 and sets
    // stickerID to "3". Any other index leaves the previous drawable but still shows the view and
    // stores the index. The view's tag keeps the index, and cancel sets the tag to -1.
    textureLayout =
      new TextureLayout(mContext, new TextureLayout.DialogClickListener() {
        @Override
        public void okClick(int resourceID) {
          layout.phizImg.setTag(resourceID);
          if (resourceID == 0) {
            layout.phizImg.setImageResource(R.drawable.img0);
          } else if (resourceID == 1) {
            layout.phizImg.setImageResource(R.drawable.img1);
          } else if (resourceID == 2) {
            layout.phizImg.setImageResource(R.drawable.img2);
          } else if (resourceID == 3) {
            layout.phizImg.setImageResource(R.drawable.img3);
          } else if (resourceID == 4) {
            layout.phizImg.setImageResource(R.drawable.img4);
          } else if (resourceID == 5) {
            layout.phizImg.setImageResource(R.drawable.img5);
          } else if (resourceID == 6) {
            layout.phizImg.setImageResource(R.drawable.img6);
          } else if (resourceID == 7) {
            layout.phizImg.setImageResource(R.drawable.img7);
          } else if (resourceID == 8) {
            layout.phizImg.setImageResource(R.drawable.img8);
          } else if (resourceID == 9) {
            layout.phizImg.setImageResource(R.drawable.img9);
          } else if (resourceID == 10) {
            layout.phizImg.setImageResource(R.drawable.img10);
          } else if (resourceID == 11) {
            layout.phizImg.setImageResource(R.drawable.img11);
          }
          layout.phizImg.setVisibility(View.VISIBLE);
          stickerID = String.valueOf(resourceID);
        }

        @Override
        public void cancelClick() {
          layout.phizImg.setTag(-1);
          layout.phizImg.setVisibility(View.GONE);
        }
      });

    LoginBean user = UserUtil.getUserData(mContext);
    // The send-to-all option is offered only when the logged-in user's data allows it.
    layout.sendAllLayout.setVisibility(user.isSendAll() ? View.VISIBLE : View.GONE);
  }

  /**
   * Refreshes the target label first. For type 2 it opens the parent-to-staff picker when any
   * target is selected; with no targets it drops any earlier staff selection so onDone cannot
   * merge stale entries.
   */
  private void TargetDialogResult() {
    targetType = messageTargetDialog.targetType;
    TargetListToTxt();

    if (targetType == 2) {

      if (targetList.size() > 0) {
        OpenParentToStaff();
      } else {
        targetParentToStaffList.clear();
      }
    }
  }

  /**
   * Dispatches on the selection code from MessageFileDialog. Most codes also serve as the request
   * code, so onActivityResult can match the result. Two branches differ: the picture-viewer choice
   * opens PhotoSelecter with PhotoSupport.REQUEST_ALBUM, and the camera relies on PhotoSupport's
   * own request code.
   */
  private void FileDialogResult(int filetype) {
    if (filetype == fileType_photo) {
      photoSupport.UseCamera();
    } else if (filetype == fileType_pictrueViewer) {

      Bundle bundle = new Bundle();
      // Passes the current paths so the selector can start from what is already chosen.
      bundle.putStringArrayList("filelist", fileList);
      bundle.putInt("useMode", 1);
      changeViewForResultWithBundle(PhotoSelecter.class, bundle, PhotoSupport.REQUEST_ALBUM);

    } else if (filetype == fileType_recording) {
      changeViewForResult(SoundRecord.class, fileType_recording);
    } else if (filetype == fileType_picRecording) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("audio/*");
      try {
        startActivityForResult(intent, fileType_picRecording);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (filetype == fileType_video) {
      changeViewForResult(VideoSupport.class, fileType_video);
    } else if (filetype == fileType_picvideo) {
      Intent intent = new Intent(Intent.ACTION_PICK);
      intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(intent, fileType_picvideo);
    } else if (filetype == fileType_document) {
      // At most three documents fit, one per slot. When all three slots are visible, the picker is
      // not opened.
      if (layout.documentFreeLayout1.getVisibility() == View.VISIBLE
          && layout.documentFreeLayout2.getVisibility() == View.VISIBLE
          && layout.documentFreeLayout3.getVisibility() == View.VISIBLE) {
        Toasty.warning(mContext, "文件檔案最多三份", Toast.LENGTH_SHORT, false).show();
        return;
      }
      documentPicker.open();
    }
  }

  private void SetClick() {
    // Turning send-all on clears the chosen targets and the label. Turning it off leaves them
    // cleared, so targets must be picked again.
    layout.sendAllLayout.setOnClickListener(view -> {
      isSendAll = !isSendAll;
      Glide.with(mContext)
        .load(isSendAll ? R.drawable.msg_append_check : R.drawable.msg_append_nocheck)
        .into(layout.sendAllImg);
      if (isSendAll) {
        layout.targetListTv.setText("");
        targetType = -1;
        if (targetList != null) {
          targetList.clear();
        }
      }
    });

    layout.fileImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        messageFileDialog.ShowDialog();
      }
    });

    // Turning the option on also shows the date label and simulates a click on setImgTv. Turning
    // it off only hides the label; setSendDate_done and cheakDate keep their values.
    layout.setImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!setSendDate) {
          setSendDate = true;
          layout.setImg.setBackgroundResource(R.drawable.msg_append_check);
          layout.setImgTv.setTextColor(Color.parseColor("#638FB1"));
          layout.setDateTv.setVisibility(View.VISIBLE);
          layout.setImgTv.performClick();
        } else {
          setSendDate = false;
          layout.setImg.setBackgroundResource(R.drawable.msg_append_nocheck);
          layout.setImgTv.setTextColor(Color.parseColor("#606060"));
          layout.setDateTv.setVisibility(View.GONE);
        }
      }
    });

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

    // A date picker is chained to a time picker, and only finishing both updates cheakDate.
    // DatePicker months are 0-based like Calendar's, so they pass straight into calendar.set. The
    // five-argument set keeps the seconds and milliseconds already in calendar.
    layout.setDateTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        calendar.setTime(cheakDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int month, int day) {
            result_y = year;
            result_m = month;
            result_d = day;
            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
              @Override
              public void onTimeSet(TimePicker view, int hour, int minute) {
                result_h = hour;
                result_minute = minute;
                calendar.set(result_y, result_m, result_d, result_h, result_minute);
                cheakDate.setTime(calendar.getTimeInMillis());
                layout.setDateTv.setText(format.format(cheakDate));
                setSendDate_done = true;
              }
            }, hour, minute, true);
            timePickerDialog.show();
          }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // The earliest selectable day is the one now held in cheakDate, since calendar was just
        // loaded from it.
        datePicker.setMinDate(calendar.getTimeInMillis());
        dialog.show();
      }
    });

    // While send-all is on, the target dialog is blocked with a warning.
    layout.targetImg.setOnClickListener(view -> {
      if (isSendAll) {
        Toasty.warning(
          mContext,
          "已選擇發送給所有的班級、家長與教職員工，取消勾選才能選擇。",
          Toast.LENGTH_SHORT,
          false
        ).show();
      } else {
        messageTargetDialog.ShowDialog();
      }
    });

    // Reply-mode button: opens the staff picker directly, without going through the target dialog.
    layout.targetImg_teacher.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OpenParentToStaff();
      }
    });

    layout.TextureImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        textureLayout.ShowDialog();
      }
    });

    layout.pictrueImg_1.setOnClickListener(pictrueViewer);
    layout.pictrueImg_2.setOnClickListener(pictrueViewer);
    layout.pictrueImg_3.setOnClickListener(pictrueViewer);
    layout.pictrueImg_4.setOnClickListener(pictrueViewer);

    // Removes the video or recording attachment entirely: the paths, the kind and the preview.
    layout.vdo_recordDeleteTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fileList.clear();
        fileType = -1;
        layout.vdo_record_Layout.setVisibility(View.GONE);
      }
    });

    // One preview view serves both recordings and videos, so fileType decides which player opens
    // the first path.
    layout.vdo_recordImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (fileType == fileType_recording) {
          PlayRecord();
        } else {
          PlayVideo();
        }
      }
    });

    layout.documentDelete_1Tv.setOnClickListener(documentDelete);
    layout.documentDelete_2Tv.setOnClickListener(documentDelete);
    layout.documentDelete_3Tv.setOnClickListener(documentDelete);
    layout.documentFreeLayout1.setOnClickListener(documentOpen);
    layout.documentFreeLayout2.setOnClickListener(documentOpen);
    layout.documentFreeLayout3.setOnClickListener(documentOpen);

    layout.saveImg.setOnClickListener(saveClick);
  }

  /**
   * Each slot's image tag holds the String[]{absolute path, display name} set by ShowDocument. Any
   * view other than slots 1 and 2 is treated as slot 3.
   */
  View.OnClickListener documentOpen = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      String[] info = null;

      if (view.equals(layout.documentFreeLayout1)) {
        info = (String[]) layout.document_1Img.getTag();
      } else if (view.equals(layout.documentFreeLayout2)) {
        info = (String[]) layout.document_2Img.getTag();
      } else {
        info = (String[]) layout.document_3Img.getTag();
      }
      documentPicker.intentOpenFile(info[0]);
    }
  };

  /**
   * Clears only the tapped slot; the others keep their positions, and ShowDocument later refills
   * the first empty one.
   */
  View.OnClickListener documentDelete = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view == layout.documentDelete_1Tv) {
        layout.document_1Img.setTag(null);
        layout.documentFreeLayout1.setVisibility(View.GONE);
      } else if (view == layout.documentDelete_2Tv) {
        layout.document_2Img.setTag(null);
        layout.documentFreeLayout2.setVisibility(View.GONE);
      } else {
        layout.document_3Img.setTag(null);
        layout.documentFreeLayout3.setVisibility(View.GONE);
      }
    }
  };

  View.OnClickListener pictrueViewer = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      PlayPictrue();
    }
  };

  /**
   * The checks run in order: title, content, targets (new messages only), reserve time, then the
   * fast-click guard. The first failure shows a warning and stops.
   */
  View.OnClickListener saveClick =
    new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (layout.titleEd.getText().toString().trim().length() == 0) {
          Toasty.warning(mContext, "尚未設定標題", Toast.LENGTH_SHORT, false).show();
          layout.titleEd.requestFocus();
          return;
        }

        if (layout.messageContentEd.getText().toString().trim().length() == 0) {
          Toasty.warning(mContext, "尚未設定內容", Toast.LENGTH_SHORT, false).show();
          layout.messageContentEd.requestFocus();
          return;
        }

        // A new message needs a chosen type, at least one target, or send-all.
        if (isAppend && targetType == -1 && targetList.size() == 0 && !isSendAll) {
          Toasty.warning(mContext, "尚未選擇發佈對象", Toast.LENGTH_SHORT, false).show();
          return;
        }

        if (setSendDate && !setSendDate_done) {
          Toasty.warning(mContext, "尚未設定預約發送時間", Toast.LENGTH_SHORT, false).show();
          return;
        }

        if (ButtonUtils.isFastClick3()) {
          LogUtils.e(log, "ButtonUtils.isFastClick() saveClick");
          return;
        }

        LoginBean user = UserUtil.getUserData(mContext);
        HashMap<String, Object> map = new HashMap<>();

        map.put("campusID", user.getCampusID());
        map.put("title", layout.titleEd.getText().toString().trim());
        map.put("messageContent", layout.messageContentEd.getText().toString().trim());
        map.put("currentUser", getAccountBySp());
        // Send-all overrides any chosen target type with 4.
        map.put("targetType", isSendAll ? 4 : targetType);
        map.put("isTop", "false");
        // The time is read back from the label text, so it is sent in format's pattern. Without a
        // completed reservation, the key is present with a null value.
        if (setSendDate && setSendDate_done) {
          map.put("reserveDateTime", layout.setDateTv.getText().toString().trim());
        } else {
          map.put("reserveDateTime", null);
        }

        stringBuilder.setLength(0);
        map.put("OriginMessageID", OriginMessageID);
        map.put("stickerID", stickerID);
        if (!isAppend) {
          map.put("replyID", bundle.getLong("campusMessageReplyID"));
        }

        // Attachment kinds map to the codes photo 4, recording 3, video 2 and document 1. When
        // none match, for example fileType -1 or an empty list, no fileType key is put at all.
        if (fileType == fileType_photo && fileList.size() > 0) {
          map.put("fileType", 4);
        } else if (fileType == fileType_recording && fileList.size() > 0) {
          map.put("fileType", 3);
        } else if (fileType == fileType_video && fileList.size() > 0) {
          map.put("fileType", 2);
        } else if (
          fileType == fileType_document &&
            (layout.document_1Img.getTag() != null || layout.document_2Img.getTag() != null || layout.document_3Img.getTag() != null)) {

          // For documents, fileList is rebuilt from the filled slots in slot order. With slots 1
          // and 3 filled, it holds those two paths.
          map.put("fileType", 1);
          fileList.clear();
          if (layout.document_1Img.getTag() != null) {
            fileList.add(((String[]) layout.document_1Img.getTag())[0]);
          }

          if (layout.document_2Img.getTag() != null) {
            fileList.add(((String[]) layout.document_2Img.getTag())[0]);
          }

          if (layout.document_3Img.getTag() != null) {
            fileList.add(((String[]) layout.document_3Img.getTag())[0]);
          }
        }

        // Sending to everyone first needs confirmation. Cancel does nothing, and okClick sends the
        // map captured above.
        if (isSendAll) {
          QuestionDialog confirmDialog =
            new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
              @Override
              public void okClick() {
                modifyCampusMessage(map);
              }

              @Override
              public void cancelClick() {

              }
            });
          confirmDialog.cancelTv.setText("取消");
          confirmDialog.okTv.setText("確認");
          confirmDialog.titleTv.setText("警告");
          confirmDialog.contentTv.setText("已勾選所有的班級、家長與教職員工，此則訊息將會發送給所有人，您確認要送出?");
          confirmDialog.ShowDialog();
        } else {
          modifyCampusMessage(map);
        }
      }
    };

  StringBuilder stringBuilder = new StringBuilder();

  /**
   * Uploads the map, targets and files through api.ModifyCampusMessage and parses the response
   * body as ModifyResult. On isSuccess it calls deleteFiles, returns RESULT_OK to the caller and
   * closes. A false flag shows a save-failure toast, and any exception while handling the response
   * shows a connection-error toast.
   */
  private void modifyCampusMessage(HashMap<String, Object> map) {
    api.ModifyCampusMessage(mContext, map, targetList, fileList, new ProgressCallback(mContext, true) {
      @Override
      public void onSuccess(Response<String> response) {

        try {
          Gson gson = new Gson();
          Type myType = new TypeToken<ModifyResult>() {
          }.getType();
          ModifyResult success = gson.fromJson(response.body(), myType);
          if (success.isSuccess) {
            deleteFiles();
            Toasty.success(mContext, "儲存成功", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
          } else {
            Toasty.error(mContext, "儲存失敗", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
          Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // REQUEST_ALBUM is the code passed when PhotoSelecter is opened in FileDialogResult.
    if (requestCode == PhotoSupport.REQUEST_ALBUM && resultCode == Activity.RESULT_OK) { //已選擇相片

      // PhotoSelecter hands back its choice in the static selectFile list. The list is cleared
      // after copying so the next pick starts empty.
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.REQUEST_ALBUM selectFile== " + PhotoSelecter.selectFile);
      fileList.clear();
      fileList.addAll(PhotoSelecter.selectFile);
      PhotoSelecter.selectFile.clear();
      ShowPictrueImg();
    } else if (requestCode == PhotoSupport.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) { //已拍完相片
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.REQUEST_CAMERA photoSupport.file== " + photoSupport.file.getAbsolutePath());
      // Appends instead of clearing, so a camera photo joins the photos already chosen.
      fileList.add(photoSupport.file.getAbsolutePath());
      ShowPictrueImg();
    } else if (requestCode == fileType_pictrueViewer) {
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.fileType_pictrueViewer PhotoViewer.fileList== " + PhotoViewerActivity.fileList);
      fileList.clear();
      fileList.addAll(PhotoViewerActivity.fileList);
      PhotoViewerActivity.fileList.clear();
      ShowPictrueImg();
    } else if (requestCode == fileType_recording && resultCode == Activity.RESULT_OK) { //已完成錄音
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.fileType_recording");
      fileList.clear();
      // SoundRecord and VideoSupport return the recorded file's path in the "filepath" extra.
      fileList.add(data.getStringExtra("filepath"));
      ShowRecord();
    } else if (requestCode == fileType_video && resultCode == Activity.RESULT_OK) { //已完成錄影
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.fileType_video path== " + data.getStringExtra("filepath"));
      fileList.clear();
      fileList.add(data.getStringExtra("filepath"));
      ShowVideo();
    } else if (requestCode == fileType_picvideo && resultCode == Activity.RESULT_OK) { //已選影片

      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.fileType_picvideo");
      Uri uri = data.getData();
      try {
        // Reads the file path from the MediaStore DATA column of the picked video. Without a path
        // the earlier attachment stays and the user is told.
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn,
          null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null)
          throw new FileNotFoundException(String.valueOf(uri));
        fileList.clear();
        fileList.add(picturePath);
      } catch (Exception e) {
        e.printStackTrace();
        Toasty.error(mContext, "檔案創建失敗", Toast.LENGTH_SHORT).show();
        return;
      }

      ShowVideo();
    } else if (requestCode == fileType_picRecording && resultCode == Activity.RESULT_OK) { //已選錄音檔
      // Content URIs give no usable path here. The display name is read from the query, and the
      // stream is copied in 1024-byte chunks into a file of that name under getFilePath(). That
      // copy's path becomes the attachment.
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.fileType_picRecording");

      fileList.clear();

      Uri uri = data.getData();

      try {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int name_column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);

        cursor.moveToFirst();

        String fileName = cursor.getString(name_column_index);
        cursor.close();

        InputStream inputStream = getContentResolver().openInputStream(uri);

        // keep only the last path segment so the copy stays inside the app folder
        String safeName = fileName == null ? null : new File(fileName).getName();
        String picturePath = getFilePath() + File.separator + safeName;
        LogUtils.e("MessageAppend", "fileType_picRecording fileName== " + fileName + " picturePath== " + picturePath);

        OutputStream out = new FileOutputStream(new File(picturePath));

        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
        out.close();
        inputStream.close();

        LogUtils.e("MessageAppend", "fileType_picRecording picturePath== " + picturePath);
        fileList.add(picturePath);
      } catch (Exception e) {
        e.printStackTrace();
      }

      ShowRecord();
    } else if (requestCode == 99 && resultCode == Activity.RESULT_OK) { //已選文件
      LogUtils.e("MessageAppend", "requestCode == PhotoSupport.REQUEST_DOCUMENT");
      Uri uri = data.getData();
      if (documentPicker.uriToFile(uri)) {

        ShowDocument(new String[]{documentPicker.fileRealPath.getAbsolutePath(), documentPicker.realFileName});
      }
    }
  }

  /**
   * Hides every preview first, so a switch from any other kind leaves only the pictures. Up to
   * four thumbnails are shown, and further files are summarised; six files show four images and
   * "+2". An empty list resets fileType to -1.
   */
  void ShowPictrueImg() {

    fileType = fileType_photo;
    layout.vdo_record_Layout.setVisibility(View.GONE);
    layout.pictrue_Layout.setVisibility(View.GONE);
    layout.documentFreeLayout1.setVisibility(View.GONE);
    layout.documentFreeLayout2.setVisibility(View.GONE);
    layout.documentFreeLayout3.setVisibility(View.GONE);

    int count = fileList.size();

    if (count == 0) {
      fileType = -1;
      return;
    }

    layout.pictrue_Layout.setVisibility(View.VISIBLE);
    layout.pictrueImg_2.setVisibility(View.GONE);
    layout.pictrueImg_3.setVisibility(View.GONE);
    layout.pictrueImg_4.setVisibility(View.GONE);
    layout.pictrueCountTv.setVisibility(View.GONE);

    if (count >= 1) {
      layout.pictrueImg_1.setVisibility(View.VISIBLE);
      GlideUtil.useFilePath(mContext, layout.pictrueImg_1, fileList.get(0));
    }
    if (count >= 2) {
      layout.pictrueImg_2.setVisibility(View.VISIBLE);
      GlideUtil.useFilePath(mContext, layout.pictrueImg_2, fileList.get(1));
    }
    if (count >= 3) {
      layout.pictrueImg_3.setVisibility(View.VISIBLE);
      GlideUtil.useFilePath(mContext, layout.pictrueImg_3, fileList.get(2));
    }
    if (count >= 4) {
      layout.pictrueImg_4.setVisibility(View.VISIBLE);
      GlideUtil.useFilePath(mContext, layout.pictrueImg_4, fileList.get(3));
    }

    if (count >= 5) {
      layout.pictrueCountTv.setVisibility(View.VISIBLE);
      layout.pictrueCountTv.setText("+" + (count - 4));
    }
  }

  /**
   * Shows a fixed recording icon in the shared preview and hides the video flag, which tells it
   * apart from a video preview.
   */
  void ShowRecord() {
    fileType = fileType_recording;
    layout.vdo_record_Layout.setVisibility(View.VISIBLE);
    layout.pictrue_Layout.setVisibility(View.GONE);
    layout.documentFreeLayout1.setVisibility(View.GONE);
    layout.documentFreeLayout2.setVisibility(View.GONE);
    layout.documentFreeLayout3.setVisibility(View.GONE);
    Glide.with(mContext).clear(layout.vdo_recordImg);
    Glide.with(mContext).load(R.drawable.message_record_black).thumbnail(0.5f).into(layout.vdo_recordImg);
    layout.vdo_recordflagTv.setVisibility(View.GONE);
  }

  /**
   * Uses a 100 by 100 thumbnail of the first path. fileList must hold at least one path here, or
   * get(0) throws.
   */
  void ShowVideo() {
    fileType = fileType_video;
    layout.vdo_record_Layout.setVisibility(View.VISIBLE);
    layout.pictrue_Layout.setVisibility(View.GONE);
    layout.documentFreeLayout1.setVisibility(View.GONE);
    layout.documentFreeLayout2.setVisibility(View.GONE);
    layout.documentFreeLayout3.setVisibility(View.GONE);
    Glide.with(mContext).clear(layout.vdo_recordImg);
    Bitmap bitmap_make = VideoSupport.getVideoThumbnail(fileList.get(0), 100, 100);
    Glide.with(mContext).load(bitmap_make).thumbnail(0.5f).into(layout.vdo_recordImg);
    layout.vdo_recordflagTv.setVisibility(View.VISIBLE);
  }

  /**
   * Fills the first free slot, so deleting slot 1 and picking again refills slot 1. A slot hidden
   * by another attachment kind is free again. With all three showing nothing changes;
   * FileDialogResult refuses to open the picker in that case.
   */
  void ShowDocument(String[] info) {

    fileType = fileType_document;
    layout.vdo_record_Layout.setVisibility(View.GONE);
    layout.pictrue_Layout.setVisibility(View.GONE);
    if (layout.documentFreeLayout1.getVisibility() != View.VISIBLE) layout.document_1Img.setTag(null);
    if (layout.documentFreeLayout2.getVisibility() != View.VISIBLE) layout.document_2Img.setTag(null);
    if (layout.documentFreeLayout3.getVisibility() != View.VISIBLE) layout.document_3Img.setTag(null);

    if (layout.document_1Img.getTag() == null) {
      layout.documentFreeLayout1.setVisibility(View.VISIBLE);
      layout.document_1Img.setTag(info);
      layout.document_1Img_Tv.setText(info[1]);
    } else if (layout.document_2Img.getTag() == null) {
      layout.documentFreeLayout2.setVisibility(View.VISIBLE);
      layout.document_2Img.setTag(info);
      layout.document_2Img_Tv.setText(info[1]);
    } else if (layout.document_3Img.getTag() == null) {
      layout.documentFreeLayout3.setVisibility(View.VISIBLE);
      layout.document_3Img.setTag(info);
      layout.document_3Img_Tv.setText(info[1]);
    }
  }

  /**
   * Opens the viewer with the current paths and btntype 2. Its result arrives under
   * fileType_pictrueViewer and replaces fileList.
   */
  void PlayPictrue() {
    Bundle bundle = new Bundle();
    bundle.putStringArrayList("filelist", fileList);
    bundle.putInt("btntype", 2);
    changeViewForResultWithBundle(PhotoViewerActivity.class, bundle, fileType_pictrueViewer);
  }

  void PlayRecord() {
    SoundRecord.intentOpenFile(this, fileList.get(0));
  }

  void PlayVideo() {
    VideoSupport.intentOpenFile(this, fileList.get(0));
  }

  /**
   * alertDialog is assigned after the layout is built; the callbacks read the field only when
   * clicked, so they dismiss this dialog. For a new message onDone appends the staff selection to
   * targetList. In reply mode it rebuilds the list as oneTarget followed by the staff selection.
   */
  private void OpenParentToStaff() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    ParentToStaffLayout courseLayout = new ParentToStaffLayout(MessageAppendActivity.this, mContext, targetList, targetParentToStaffList, new DialogClickListener() {
      @Override
      public void onDone() {

        if (isAppend) {
          targetList.addAll(targetParentToStaffList);
        } else {
          targetList.clear();
          targetList.add(oneTarget);
          targetList.addAll(targetParentToStaffList);
        }

        TargetListToTxt();

        alertDialog.dismiss();
      }

      @Override
      public void onCancel() {
        alertDialog.dismiss();
      }
    }, api);
    builder.setView(courseLayout);
    alertDialog = builder.create();
    alertDialog.show();
  }

  /**
   * Joins target names with commas, so targets A and B give "A,B". It reuses the shared
   * stringBuilder, which is reset first.
   */
  private void TargetListToTxt() {
    stringBuilder.setLength(0);
    for (MessageTarget messageTarget : targetList) {
      if (!stringBuilder.toString().equals("")) stringBuilder.append(",");
      stringBuilder.append(messageTarget.targetName);
    }
    layout.targetListTv.setText(stringBuilder.toString());
  }

  /**
   * Empties fileList before calling deleteFiles, the same call a successful save makes.
   */
  @Override
  protected void onDestroy() {
    stringBuilder.setLength(0);
    fileList.clear();
    deleteFiles();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    LogUtils.e(log, "onResume");
  }
}
