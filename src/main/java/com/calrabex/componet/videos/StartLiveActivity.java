/*
 * This screen collects a title, a cover photo and, for a preview, a description and a start time,
 * then asks the presenter to create either a live room or a live notice. The "videoType" extra
 * picks the mode once in init, and the click handlers branch on it. Choosing a cover first asks
 * for runtime permissions, then opens the gallery. The picked file is uploaded, and the returned
 * URL lands in fileUrl through onSuccess(Object). Both create requests need that URL, so the
 * upload must finish before the button can succeed. Server results come back through
 * onSuccess(Object), which dispatches on the result's runtime type.
 */
package com.calrabex.componet.videos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.CreateLiveNotice;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.live.CreateLiveRoom;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.glide.GlideImageLoader;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import io.reactivex.functions.Consumer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StartLiveActivity extends BaseActivity implements IHandlerCallBack {
    private ImageView iv_addPic;
    private Button btn_createLiveRoom;
    private EditText edTitle;
    private EditText ed_live_content;
    private RxPermissions rxPermissions;
    private RelativeLayout rl_start_time;
    private TextView tv_start_time;
    /**
     * Holds the gallery's preselected paths; it is passed to the picker config and cleared
     * whenever a photo comes back.
     */
    private List<String> path = new ArrayList<>();
    private VideoPresenter mPresenter;
    /**
     * Stays null until an upload result arrives as a ResponseString. The create button refuses to
     * proceed while it is null or empty.
     */
    private String fileUrl;
    private int type;//1是发起直播 2预告
    /**
     * Filled only by the time picker callback, already formatted as "yyyy-MM-dd HH:mm". Only the
     * preview mode requires it.
     */
    private String startTime;
    private String content;

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        edTitle = findViewById(R.id.ed_live_room_text);
        iv_addPic = findViewById(R.id.iv_add_pics);
        btn_createLiveRoom = findViewById(R.id.btn_start_live);
        TextView tvTitle = findViewById(R.id.tv_title);
        ed_live_content = findViewById(R.id.ed_live_content);
        rl_start_time = findViewById(R.id.rl_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        Intent intent = getIntent();
        // Defaults to 1 (create a room). Any value other than 1 or 2 leaves the layout as
        // inflated, and clicking the button then does nothing.
        type = intent.getIntExtra("videoType", 1);
        if (type == 1) {
            tvTitle.setText("发起直播");
            btn_createLiveRoom.setText("发起直播");
            rl_start_time.setVisibility(View.INVISIBLE);
            ed_live_content.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            ed_live_content.setVisibility(View.VISIBLE);
            rl_start_time.setVisibility(View.VISIBLE);
            tvTitle.setText("直播预告");
            btn_createLiveRoom.setText("发起预告");
        }
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartLiveActivity.this.finish();
            }
        });
        // The presenter reports back to this activity, which is passed as its view, through
        // onSuccess(Object) and onFailureMsg.
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        rxPermissions = new RxPermissions(this);
        iv_addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions emits a single boolean that is true only when both camera and
                // storage read are granted. A partial grant is treated as a refusal, so the
                // gallery does not open.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    choosePic();
                                } else {
                                    ToastUtil.Companion.toast(StartLiveActivity.this, "拒绝无法使用");
                                }
                            }
                        });
            }
        });
        rl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        edTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the create button only while the title has at least one character. The
                // button's state before the first edit comes from the layout.
                if (s.length() > 0) {
                    btn_createLiveRoom.setEnabled(true);
                } else {
                    btn_createLiveRoom.setEnabled(false);
                }
            }
        });
        btn_createLiveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // In room mode only the cover URL is checked here. The title is guarded only
                    // by the button's enabled state.
                    if (fileUrl == null || fileUrl.equals("")) {
                        ToastUtil.Companion.toast(thisactivity, "请选择直播封面照片");
                        return;
                    } else {
                        mPresenter.crateLiveRoom(edTitle.getText().toString(), fileUrl);
                    }
                } else if (type == 2) {
                    if (fileUrl == null || fileUrl.equals("")) {
                        ToastUtil.Companion.toast(thisactivity, "请选择直播封面照片");
                        return;
                    } else {
                        // Preview mode checks in a fixed order: cover URL, then description, then
                        // start time. The first missing item shows a toast and stops the click.
                        if (TextUtils.isEmpty(ed_live_content.getText())) {
                            ToastUtil.Companion.toast(thisactivity, "请输入直播预告内容");
                            return;
                        }
                        content = ed_live_content.getText().toString();
                        if (startTime == null || startTime.equals("")) {
                            ToastUtil.Companion.toast(thisactivity, "请选择直播开始时间");
                            return;
                        } else {
                            mPresenter.createLiveNotice(edTitle.getText().toString(), fileUrl, startTime, content);
                        }
                    }
                }
            }
        });
    }

    /**
     * Configures the picker for a single uncropped image with a camera entry, and registers this
     * activity as the IHandlerCallBack so the picked path arrives in onSuccess(List).
     */
    private void choosePic() {
        GalleryConfig galleryConfig = new GalleryConfig.Builder().
                imageLoader(new GlideImageLoader())
                .iHandlerCallBack(this)
                .provider("com.calrabex.fileprovider")
                .pathList(path)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .maxSize(1)
                .build();
        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(thisactivity);
    }

    /**
     * Builds a bottom-sheet date-time picker showing year, month, day, hour and minute, without
     * seconds. It is limited to the window from tomorrow to one month from today.
     */
    @SuppressLint("NewApi")
    private void showTimeDialog() {
        final int TIME_INTERVAL = 1;
        Calendar selectedDate = Calendar.getInstance();
        Calendar currentTime = selectedDate;
        int year = currentTime.get(Calendar.YEAR);
        int month = currentTime.get(Calendar.MONTH);
        int day = currentTime.get(Calendar.DAY_OF_MONTH);
        Calendar startDate = Calendar.getInstance();
        // Calendar.set keeps the current time of day and is lenient by default. On the 31st of a
        // month, day + 1 rolls over to the 1st of the next month.
        startDate.set(year, month, day + TIME_INTERVAL);
        Calendar endDate = Calendar.getInstance();
        // The end is the same day one month later. In December, month + 1 rolls into January of
        // the next year; a day the next month lacks, such as the 31st, rolls forward into the
        // month after.
        endDate.set(year, month + 1, day);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Stores the formatted text, which is sent to createLiveNotice, and shows the same
                // text in the label.
                startTime = getTime(date);
                tv_start_time.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .build();

        // With isDialog(true) the picker lives in a dialog. Its container is stretched full width
        // and pinned to the bottom, and the window gets a slide animation, whenever the dialog and
        // its window exist.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            FrameLayout dialogContainerLayout = pvTime.getDialogContainerLayout();
            dialogContainerLayout.setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // Skips showing the picker when the activity is already finishing, so no dialog is
        // attached to a window that is going away.
        if (!isFinishing()) {
            pvTime.show();
        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is built on each call with the default locale, so the digits follow the
        // device's locale settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_live_room;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("LLL", "onStart");
    }


    /**
     * Gallery callback: clears the preselection list, previews the file locally and starts the
     * upload. The URL is not set here; it arrives later as a ResponseString.
     */
    @Override
    public void onSuccess(List<String> photoList) {
        path.clear();
        // Only the first entry is read; maxSize(1) in choosePic limits the selection to one image.
        String fileName = photoList.get(0);
        Bitmap bitmap = getLoacalBitmap(fileName);
        iv_addPic.setImageBitmap(bitmap);
        // If the file cannot be read, the bitmap above is null, which leaves the preview empty.
        // The upload is still requested with the same path.
        mPresenter.uploadPic("2", fileName);
    }

    @Override
    public void onCancel() {
        Log.e("LLL", "onCancel");
    }

    @Override
    public void onFinish() {
        Log.e("LLL", "onFinish");
    }

    @Override
    public void onError() {
        Log.e("LLL", "onError");
    }

    /**
     * Dispatches presenter results by runtime type. An upload result sets fileUrl, a created room
     * opens the capture screen, and a created notice shows the server message and closes this
     * screen. Other types only reach the base class.
     */
    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
        if (obj instanceof ResponseString) {
            // The result is cast to String. A later upload replaces the earlier URL, so only the
            // last picked photo is used as the cover.
            fileUrl = (String) ((ResponseString) obj).getResult();
        } else if (obj instanceof CreateLiveRoom) {
            CreateLiveRoom createLiveRoom = (CreateLiveRoom) obj;
            // The room's push URL is sent to PushCaptureActivity under the key "pullUrl", together
            // with the room id under "roomId". This activity stays on the back stack.
            String push_url = createLiveRoom.getPush_url();
            String room_id = createLiveRoom.getRoom_id();
            Intent intent = new Intent(this, PushCaptureActivity.class);
            intent.putExtra("pullUrl", push_url);
            intent.putExtra("roomId", room_id);
            startActivity(intent);
        } else if (obj instanceof CreateLiveNotice) {
            CreateLiveNotice createLiveNotice = (CreateLiveNotice) obj;
            ToastUtil.Companion.toast(this, createLiveNotice.getMessage());
            finish();
        }
    }

    /**
     * Opens the path with try-with-resources so the stream is closed after decoding. It returns
     * null when the file is missing or an IOException occurs, and also when BitmapFactory cannot
     * decode the data.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Presenter failures, such as a failed upload or create request, are shown to the user as a
     * toast after the base class handles them. fileUrl keeps its previous value.
     */
    @Override
    public void onFailureMsg(@NotNull String failureMsg) {
        super.onFailureMsg(failureMsg);
        ToastUtil.Companion.toast(context, failureMsg);
    }
}
