/*
 * Screen that records short video segments or photos with the camera through a shared
 * NvsStreamingContext, keeps them as a list of segments, and hands them on for editing. The record
 * button starts and stops a segment: in video mode the path is listed at start and the length is
 * counted at stop. In photo mode a short clip is recorded, a frame is taken from it, and after
 * confirmation the frame is saved as a jpg that counts as 4 s. Delete pops the newest segment from
 * mRecordTimeList and mRecordFileList. Next passes the file list to TimelineData and opens
 * VideoUploadActivity. Engine callbacks update the running time, device capabilities and the
 * switching flag.
 */
package com.calrabex.componet.videos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.live.ClipInfo;
import com.calrabex.bean.live.TimelineData;
import com.calrabex.componet.videos.utils.MediaScannerUtil;
import com.calrabex.utils.FileUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsFxDescription;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.utils.ScreenUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频录制界面
 */
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener,
        NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingDurationCallback, NvsStreamingContext.CaptureRecordingStartedCallback {
  private ImageView close;
  private ImageView iv_delete;
  private ImageView iv_StartRecord;
  private TextView tv_start;
  private ImageView iv_next;


  private RxPermissions rxPermissions;
  private TextView tv_record_time;
  private NvsLiveWindow mWindowView;

  private LinearLayout fuLayout;
  private LinearLayout filterLayout;
  private LinearLayout beautyLayout;
  private RelativeLayout mSelectLayout;
  private LinearLayout exposureLayout;
  private LinearLayout zoomLayout;
  private LinearLayout flashLayout;
  private LinearLayout switchFacingLayout;
  private LinearLayout mFunctionButtonLayout;

  private Button btn_pic_cancle;
  private Button btn_pic_ok;
  private RelativeLayout rl_picLayout;
  private ImageView iv_pic;
  private String mCurRecordVideoPath;
  private Bitmap mPictureBitmap;

  private LinearLayout mRecordTypeLayout;
  private Button btn_pic;
  private Button btn_video;
  // 3002: 录视频, 3001: 拍照
  private int mRecordType = 3002;

  public static final int CAPTURE_TYPE_EXPOSE = 3;

  private ImageView mImageAutoFocusRect;
  private AlphaAnimation mFocusAnimation;
  private double mWhiteningValue;
  private double mReddeningValue;
  private double mStrengthValue;
  private SeekBar mStrength;
  private SeekBar mWhitening;
  private SeekBar mReddening;
  private RelativeLayout mStartLayout;
  private ImageView mFlashButton;

  /**
   * Reset to false each time a preview is started and refreshed from the device capability when it
   * is ready; tap-to-focus only calls the engine while it is true.
   */
  private boolean m_supportAutoFocus = false;

  private NvsStreamingContext nvsStreamingContext;
  /**
   * Set when a camera switch begins and cleared in onCaptureDevicePreviewStarted, so further
   * switch taps are ignored until the new camera is running.
   */
  private boolean mIsSwitchingCamera = false;
  NvsStreamingContext.CaptureDeviceCapability mCapability = null;
  /**
   * Toggles between 0 and 1 on switch; capability callbacks for any other index are ignored.
   */
  private int mCurrentDeviceIndex;

  /**
   * One length in microseconds per finished segment, in recording order; delete removes from the
   * end.
   */
  private ArrayList<Long> mRecordTimeList = new ArrayList<>();
  /**
   * Segment file paths in recording order (mp4 for video, jpg for saved photos); Next turns these
   * into clips and delete removes from the end.
   */
  private ArrayList<String> mRecordFileList = new ArrayList<>();
  /**
   * Length of the segment being recorded, in microseconds; reset at start, fed by the duration
   * callback, added to the total at stop.
   */
  private long mEachRecodingVideoTime = 0;
  /**
   * 4 * 1000 * 1000 = 4,000,000 µs, the fixed length counted for each saved photo.
   */
  private long mEachRecodingImageTime = 4 * 1000 * 1000;

  /**
   * Running sum of mRecordTimeList shown in tv_record_time; it is adjusted whenever a segment is
   * added or deleted.
   */
  private long mAllRecordingTime = 0;
  /**
   * startCapturePreview does nothing while this is false.
   */
  private boolean mPermissionGranted = false;
  /**
   * 1 * 1000 * 1000 = 1,000,000 µs; in video mode the record button stays disabled until the
   * segment reaches this, so a segment can't be stopped by the button before 1 s.
   */
  private final int MIN_RECORD_DURATION = 1 * 1000 * 1000;
  private int mCaptureType;

  private View rightView;

  @Override
  protected void init() {
    // Fades the focus box from opaque to transparent over 1000 ms; fillAfter keeps it invisible
    // after the fade.
    mFocusAnimation = new AlphaAnimation(1f, 0.0f);
    mFocusAnimation.setDuration(1000);
    mFocusAnimation.setFillAfter(true);
    initView();
    setClickLitener();

    // Must follow initView, because it connects mWindowView and enables switchFacingLayout.
    initCapture();

  }


  /**
   * Reads the engine's "Beauty" effect parameters and sets each seek bar from them, scaled by 100;
   * for example, a max of 1.0 and a default of 0.5 give a max of 100 and a progress of 50.
   * Parameters with other names are skipped, and any missing value stays 0.
   */
  private void initBeautyData() {
    mStrengthValue = 0;
    mWhiteningValue = 0;
    mReddeningValue = 0;
    NvsFxDescription fxDescription = nvsStreamingContext.getVideoFxDescription("Beauty");
    List <NvsFxDescription.ParamInfoObject> list = fxDescription.getAllParamsInfo();
    for (NvsFxDescription.ParamInfoObject paramInfoObject : list) {
      String type = paramInfoObject.getString("paramName");
      if (type.equals("Strength")) {
        double maxVal = paramInfoObject.getFloat("floatMaxVal");

        mStrengthValue = paramInfoObject.getFloat("floatDefVal");
        Log.e("mStrengthValue=", mStrengthValue + "");
        mStrength.setMax((int) (maxVal * 100));
        mStrength.setProgress((int) (mStrengthValue * 100));
      } else if (type.equals("Whitening")) {
        double maxVal = paramInfoObject.getFloat("floatMaxVal");

        mWhiteningValue = paramInfoObject.getFloat("floatDefVal");
        Log.e("mWhiteningValue=", mWhiteningValue + "");
        mWhitening.setMax((int) (maxVal * 100));
        mWhitening.setProgress((int) (mWhiteningValue * 100));
      } else if (type.equals("Reddening")) {
        double maxVal = paramInfoObject.getFloat("floatMaxVal");

        mReddeningValue = paramInfoObject.getFloat("floatDefVal");
        Log.e("mReddeningValue=", mReddeningValue + "");
        mReddening.setMax((int) (maxVal * 100));
        mReddening.setProgress((int) (mReddeningValue * 100));
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The field is dropped before the shared engine instance is closed.
    nvsStreamingContext = null;
    NvsStreamingContext.close();
  }

  private void initView() {
    mWindowView = findViewById(R.id.nv_lives_view);
    tv_record_time = findViewById(R.id.recordTime);
    close = findViewById(R.id.closeButton);
    iv_delete = findViewById(R.id.delete);
    iv_StartRecord = findViewById(R.id.startRecordingImage);
    tv_start = findViewById(R.id.startText);
    iv_next = findViewById(R.id.next);
    rl_picLayout = findViewById(R.id.picture_layout);
    mFunctionButtonLayout = findViewById(R.id.functionButtonLayout);
    iv_pic = findViewById(R.id.picture_image);
    btn_pic_cancle = findViewById(R.id.picture_cancel);
    btn_pic_ok = findViewById(R.id.picture_ok);
    btn_video = findViewById(R.id.type_video_btn);
    btn_pic = findViewById(R.id.type_picture_btn);
    fuLayout = findViewById(R.id.fuLayout);
    filterLayout = findViewById(R.id.filterLayout);
    beautyLayout = findViewById(R.id.beautyLayout);
    mSelectLayout = findViewById(R.id.select_layout);
    exposureLayout = findViewById(R.id.exposureLayout);
    zoomLayout = findViewById(R.id.zoomLayout);
    flashLayout = findViewById(R.id.flashLayout);
    switchFacingLayout = findViewById(R.id.switchFacingLayout);
    mFlashButton = findViewById(R.id.flashButton);
    mImageAutoFocusRect = findViewById(R.id.imageAutoFocusRect);

    mRecordTypeLayout = findViewById(R.id.record_type_layout);
    mStartLayout = findViewById(R.id.startLayout);

    rightView = findViewById(R.id.rightView);
  }

  /**
   * Slides the type row from one button's x to the other and recolours the chosen button red.
   * Choosing photo returns early when photo is already chosen; choosing video always replays the
   * animation.
   */
  private void selectRecordType(boolean isRecordPic) {
    TranslateAnimation animationLeft;
    if (isRecordPic) {
      if (mRecordType == 3001)
        return;
      animationLeft = new TranslateAnimation(btn_pic.getX(), btn_video.getX(), 0f, 0f);
      btn_pic.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
      btn_video.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
      mRecordType = 3001;
    } else {
      animationLeft = new TranslateAnimation(btn_video.getX(), btn_pic.getX(), 0f, 0f);
      btn_pic.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
      btn_video.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
      mRecordType = 3002;
    }
    animationLeft.setDuration(300);
    animationLeft.setFillAfter(true);
    mRecordTypeLayout.startAnimation(animationLeft);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setClickLitener() {
    fuLayout.setOnClickListener(this);
    filterLayout.setOnClickListener(this);
    beautyLayout.setOnClickListener(this);
    exposureLayout.setOnClickListener(this);
    zoomLayout.setOnClickListener(this);
    flashLayout.setOnClickListener(this);
    switchFacingLayout.setOnClickListener(this);
    btn_pic.setOnClickListener(this);
    btn_video.setOnClickListener(this);
    btn_pic_ok.setOnClickListener(this);
    btn_pic_cancle.setOnClickListener(this);
    iv_next.setOnClickListener(this);
    // 开始 结束录制
    iv_StartRecord.setOnClickListener(this);
    iv_delete.setOnClickListener(this);
    close.setOnClickListener(this);

    rightView.setOnClickListener(this);

    // 焦点View
    mWindowView.setOnTouchListener((v, event) -> {
      // Half the focus box width. A touch is ignored when the box would cross an edge: with a 100
      // px box, a touch at x = 30 gives 30 - 50 < 0, so nothing happens.
      float frameRectSize = mImageAutoFocusRect.getWidth() / 2;
      if (event.getX() - frameRectSize < 0
              || event.getX() + frameRectSize > mWindowView.getWidth()
              || event.getY() - frameRectSize < 0
              || event.getY() + frameRectSize > mWindowView.getHeight()) {
        return false;
      }
      mImageAutoFocusRect.setX(event.getX() - frameRectSize);
      mImageAutoFocusRect.setY(event.getY() - frameRectSize);
      // Box bounds in live-window coordinates, passed on only when the current camera reports
      // auto-focus support.
      RectF focusRect = new RectF();
      focusRect.set(mImageAutoFocusRect.getX(),
              mImageAutoFocusRect.getY(),
              mImageAutoFocusRect.getX() + mImageAutoFocusRect.getWidth(),
              mImageAutoFocusRect.getY() + mImageAutoFocusRect.getHeight());
      mImageAutoFocusRect.startAnimation(mFocusAnimation);
      if (m_supportAutoFocus)
        nvsStreamingContext.startAutoFocus(new RectF(focusRect));
      // The touch is never consumed, so other handling of the event still runs.
      return false;
    });
  }


  @Override
  public int getLayoutId() {
    // 启动nvsStreamingContext
    nvsStreamingContext = NvsStreamingContext.init(this, null);
    return R.layout.activity_video_record;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rightView:
        selectRecordType(false);
        break;
      case R.id.type_picture_btn:
        selectRecordType(true);
        break;
      case R.id.closeButton:
        finish();
        break;
      case R.id.zoomLayout:
        // Each tap sets the zoom to 0.
        nvsStreamingContext.setZoom(0);
        break;
      case R.id.flashLayout:
        // Reads the current flash state from the engine and sets the opposite, keeping the icon in
        // step.
        if (nvsStreamingContext.isFlashOn()) {
          nvsStreamingContext.toggleFlash(false);
          mFlashButton.setImageResource(R.mipmap.icon_flash_off);
          mFlashButton.setImageAlpha(255);
        } else {
          nvsStreamingContext.toggleFlash(true);
          mFlashButton.setImageResource(R.mipmap.icon_flash_on);
          mFlashButton.setImageAlpha(255);
        }
        break;
      case R.id.switchFacingLayout:
        if (mIsSwitchingCamera)
          return;
        // Index 1 disables the flash control and dims its icon to alpha 128, and index 0
        // re-enables it. Either way the preview is restarted with forceFlag so the new index takes
        // effect even while already previewing.
        if (mCurrentDeviceIndex == 0) {
          mCurrentDeviceIndex = 1;
          flashLayout.setEnabled(false);
          mFlashButton.setImageResource(R.mipmap.icon_flash_off);
          mFlashButton.setImageAlpha(128);
        } else {
          mCurrentDeviceIndex = 0;
          flashLayout.setEnabled(true);
          mFlashButton.setImageResource(R.mipmap.icon_flash_off);
          mFlashButton.setImageAlpha(255);
        }
        mIsSwitchingCamera = true;
        startCapturePreview(true);

        break;
      case R.id.exposureLayout:
        mCaptureType = CAPTURE_TYPE_EXPOSE;

        break;
      //拍照确定
      case R.id.picture_ok:
        // Reached after takePhoto showed the picture layout; the frame bitmap is written to a new
        // picture path.
        String filePath = FileUtil.getRecordPicturePath();
        boolean saved = FileUtil.saveBitmapToSD(mPictureBitmap, filePath);
        if (mRecordType == 3001) {
          if (saved) {
            mAllRecordingTime += mEachRecodingImageTime;
            mRecordTimeList.add(mEachRecodingImageTime);
          }
          tv_record_time.setText(ToolUtil.formatUsToString2(mAllRecordingTime));
          tv_start.setText(mRecordTimeList.size() + "");
          isInRecording(true);
        }
        // The jpg path is listed only when saving succeeds, and its 4 s is counted only then.
        if (saved)
          mRecordFileList.add(filePath);
        // The short clip recorded only to grab the frame is removed whether or not the jpg was
        // saved.
        if (mCurRecordVideoPath != null) {
          File file = new File(mCurRecordVideoPath);
          if (file.exists())
            file.delete();
        }
        showPictureLayout(false);
        break;
      //拍照取消
      case R.id.picture_cancel:
        // Discarding drops the temporary clip, so nothing is added to either list.
        if (mCurRecordVideoPath != null) {
          File file = new File(mCurRecordVideoPath);
          if (file.exists())
            file.delete();
        }
        showPictureLayout(false);
        isInRecording(true);
        // With no segments yet, the controls that isInRecording just showed are hidden again.
        if (mRecordTimeList.isEmpty()) {
          iv_delete.setVisibility(View.INVISIBLE);
          iv_next.setVisibility(View.INVISIBLE);
          tv_start.setVisibility(View.INVISIBLE);
        }
        break;
      //下一步
      case R.id.next:
        // One ClipInfo per listed path, in recording order; with no segments, the tap does
        // nothing.
        ArrayList<ClipInfo> clipInfoList = new ArrayList <>();
        for (int i = 0; i < mRecordFileList.size(); i++) {
          ClipInfo clipInfo = new ClipInfo();
          clipInfo.setFilePath(mRecordFileList.get(i));
          clipInfoList.add(clipInfo);
        }
        if (clipInfoList.isEmpty()) {
          return;
        }
        // Only the first clip decides the orientation of the edit timeline, and a file the engine
        // can't read stops the step.
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(clipInfoList.get(0).getFilePath());
        if (avFileInfo == null) {
          return;
        }

        TimelineData.instance().clear();
        NvsSize videores = avFileInfo.getVideoStreamDimension(0);
        int nRotation = avFileInfo.getVideoStreamRotation(0);
        // With rotation 1 or 3 the width and height are swapped before comparing, so a 1920x1080
        // stream with rotation 1 is treated as 1080x1920.
        if (nRotation == 1 || nRotation == 3) {
          int nValue = videores.width;
          videores.width = videores.height;
          videores.height = nValue;
        }

        // Wider than tall gives ratio 1, otherwise 4; 1080x1920 gives 4, and the edit resolution
        // is looked up from the same value.
        int ratio = 0;
        if (videores.width > videores.height) {
          ratio = 1;
        } else {
          ratio = 4;
        }
        // 可以得到录制出来视频的像素 来配置编辑
        TimelineData.instance().setVideoResolution(FileUtil.getVideoEditResolution(ratio));
        TimelineData.instance().setMakeRatio(ratio);
        TimelineData.instance().setClipInfoData(clipInfoList);

        //防止重复进入
        iv_next.setClickable(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("start_activity_from_capture", true);
        Intent it = new Intent(this, VideoUploadActivity.class);
        it.putExtras(bundle);
        startActivity(it);

        break;
      //录制开始
      case R.id.startRecordingImage:
        // State 2 is the one in which this tap stops the current recording instead of starting
        // one.
        if (getCurrentEngineState() == 2) {
          stopRecording();
          return;
        }

        // Each segment gets a new path; if none can be made, the tap does nothing.
        mCurRecordVideoPath = FileUtil.getRecordVideoPath();
        if (mCurRecordVideoPath == null) {
          return;
        }
        // Re-enabled by the duration callback once 1 s is reached (video), by
        // showPictureLayout(false) (photo), or at once if starting fails.
        iv_StartRecord.setEnabled(false);

        if (mRecordType == 3002) {
          iv_StartRecord.setBackgroundResource(R.mipmap.particle_capture_recording);

          mEachRecodingVideoTime = 0;
          boolean ret = nvsStreamingContext.startRecording(mCurRecordVideoPath);
          if (!ret) {
            iv_StartRecord.setEnabled(true);
            iv_StartRecord.setBackgroundResource(R.mipmap.capture_recording_stop);
            return;
          }

          isInRecording(false);
          // 录制后拼接的文件路径
          mRecordFileList.add(mCurRecordVideoPath);
        } else if (mRecordType == 3001) {
          // Photo mode records a short clip; the duration callback stops it and takes the frame.
          if (!nvsStreamingContext.startRecording(mCurRecordVideoPath)) {
            iv_StartRecord.setEnabled(true);
            return;
          }
          isInRecording(false);
        }
        break;
      //  录制 删除
      case R.id.delete:
        // Both lists must be non-empty; the newest length and file are removed together and the
        // file is deleted from storage.
        if (mRecordTimeList.size() == 0 || mRecordFileList.size() == 0)
          return;

        // For example, lengths [3 s, 4 s] with a total of 7 s leave [3 s] and a total of 3 s.
        mAllRecordingTime -= mRecordTimeList.get(mRecordTimeList.size() - 1);
        mRecordTimeList.remove(mRecordTimeList.size() - 1);
        FileUtil.deleteFile(mRecordFileList.get(mRecordFileList.size() - 1));
        mRecordFileList.remove(mRecordFileList.size() - 1);
        tv_record_time.setText(ToolUtil.formatUsToString2(mAllRecordingTime));
        if (mRecordTimeList.size() != 0) {
          tv_start.setText(mRecordTimeList.size() + "");
          tv_record_time.setVisibility(View.VISIBLE);
        } else {
          // With no segments left, the counter, delete button and time are hidden.
          tv_start.setVisibility(View.GONE);
          iv_delete.setVisibility(View.GONE);
          tv_start.setVisibility(View.GONE);
          tv_record_time.setVisibility(View.INVISIBLE);
        }
        break;
      default:
        break;
    }
  }


  /**
   * Slides the start layout down by its own height over 200 ms, then shows the dialog full-width
   * at the bottom with a translucent background and no dimming, and hides the capture controls.
   */
  private void showCaptureDialogView(AlertDialog captureDialog, View captureDialogView) {
    TranslateAnimation captureAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);
    captureAnimation.setDuration(200);
    captureAnimation.setFillAfter(false);
    mStartLayout.startAnimation(captureAnimation);

    captureDialog.show();
    // Set after show(), because the AlertDialog installs its own layout the first time it is
    // shown, which would replace content set earlier.
    captureDialog.setContentView(captureDialogView);
    captureDialog.setCanceledOnTouchOutside(true);
    WindowManager.LayoutParams params = captureDialog.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    captureDialog.getWindow().setGravity(Gravity.BOTTOM);
    params.dimAmount = 0.0f;
    captureDialog.getWindow().setAttributes(params);
    captureDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.colorTranslucent));
    captureDialog.getWindow().setWindowAnimations(R.style.fx_dlg_style);

    isShowCaptureButton(false);
  }

  /**
   * Shows or hides the close button, function row, start layout and time together; a layout pass
   * is requested only when showing.
   */
  private void isShowCaptureButton(boolean isShow) {
    int status = isShow ? View.VISIBLE : View.INVISIBLE;
    if (status == View.VISIBLE) {
      close.requestLayout();
      mFunctionButtonLayout.requestLayout();
      mStartLayout.requestLayout();
      tv_record_time.requestLayout();
    }
    close.setVisibility(status);
    mFunctionButtonLayout.setVisibility(status);
    mStartLayout.setVisibility(status);
    tv_record_time.setVisibility(status);
  }

  private int getCurrentEngineState() {
    return nvsStreamingContext.getStreamingEngineState();
  }

  /**
   * In photo mode only the engine is stopped; the photo is counted later in picture_ok, and only
   * if it is saved.
   */
  private void stopRecording() {
    nvsStreamingContext.stopRecording();
    iv_StartRecord.setBackgroundResource(R.mipmap.capture_recording_stop);
    if (mRecordType == 3002) {
      // The last duration reported by the callback becomes the segment length.
      mAllRecordingTime += mEachRecodingVideoTime;
      mRecordTimeList.add(mEachRecodingVideoTime);
      tv_start.setText(mRecordTimeList.size() + "");
      isInRecording(true);
    }
  }

  @SuppressLint("CheckResult")
  private void initCapture() {
    if (nvsStreamingContext == null)
      return;

    // 配置回调函数
    nvsStreamingContext.setCaptureDeviceCallback(this);
    nvsStreamingContext.setCaptureRecordingDurationCallback(this);
    nvsStreamingContext.setCaptureRecordingStartedCallback(this);
    // 判断是否有摄像头
    int deviceCount = nvsStreamingContext.getCaptureDeviceCount();
    if (deviceCount == 0)
      return;
    // 链接摄像头渲染显示
    if (!nvsStreamingContext.connectCapturePreviewWithLiveWindow(mWindowView)) {
      Log.e("LLL", "Failed to connect capture preview with livewindow!");
      return;
    }
    // 选择主摄像头
    mCurrentDeviceIndex = 0;
    if (nvsStreamingContext.getCaptureDeviceCount() > 1) {
      switchFacingLayout.setEnabled(true);
    } else {
      switchFacingLayout.setEnabled(false);
    }
    // 权限申请
    rxPermissions = new RxPermissions(this);

    // The result arrives asynchronously in the consumer: a grant sets mPermissionGranted, and a
    // refusal shows a toast and leaves it false.
    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer <Boolean>() {
      @SuppressLint("CheckResult")
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) {
          startCapturePreview(false);
          mPermissionGranted = true;
        } else {
          ToastUtil.Companion.toast(VideoRecordActivity.this, "无法打开摄像头");
          mPermissionGranted = false;
        }
      }
    });

    // Capture starts with no video effects attached.
    nvsStreamingContext.removeAllCaptureVideoFx();
  }

  /**
   * Returns true without action until permissions are granted. A preview is started when forced or
   * when the engine is not already previewing, and false is returned only if the engine fails to
   * start it.
   */
  private boolean startCapturePreview(boolean forceFlag) {
    if (!mPermissionGranted)
      return true;

    int recordingResolutionGrade = 2;

    int captureFlags = 44;
    // 1: 正在预览
    if (forceFlag || getCurrentEngineState() != 1) {
      // Cleared until onCaptureDeviceCapsReady reports the new device's capability.
      m_supportAutoFocus = false;
      boolean ret;
      ret = nvsStreamingContext.startCapturePreview(mCurrentDeviceIndex, recordingResolutionGrade, captureFlags, null);
      if (!ret)
        return false;
    }

    return true;
  }


  @Override
  protected void onPause() {
    super.onPause();
    // A recording still running when the screen pauses is stopped, so its length is counted.
    if (getCurrentEngineState() == 2) {
      stopRecording();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // After this the engine is no longer previewing, so the startCapturePreview call in onResume
    // starts it again.
    nvsStreamingContext.stop();
  }

  /**
   * Passing true shows the controls and paints the time white; passing false hides them and paints
   * it red. In both cases the time stays hidden until at least one segment exists.
   */
  private void isInRecording(boolean isRecording) {
    int status;
    if (isRecording) {
      status = View.VISIBLE;
      tv_record_time.setTextColor(Color.WHITE);
    } else {
      status = View.INVISIBLE;
      tv_record_time.setTextColor(0xFFD0021B);
    }
    close.setVisibility(status);
    mFunctionButtonLayout.setVisibility(status);

    iv_delete.setVisibility(status);
    iv_next.setVisibility(status);
    tv_start.setVisibility(status);
    mSelectLayout.setVisibility(status);
    if (mRecordTimeList.isEmpty()) {
      tv_record_time.setVisibility(View.INVISIBLE);
    } else {
      tv_record_time.setVisibility(View.VISIBLE);
    }
  }


  // ************NvsStreamingContext.CaptureDeviceCallback**************************************************************************************
  @Override
  public void onCaptureDeviceCapsReady(int deviceIndex) {
    // Capability reports for a camera that is no longer current are ignored.
    if (deviceIndex != mCurrentDeviceIndex)
      return;
    updateSettingsWithCapability(deviceIndex);

  }

  private void updateSettingsWithCapability(int deviceIndex) {
    mCapability = nvsStreamingContext.getCaptureDeviceCapability(deviceIndex);
    if (mCapability == null)
      return;

    // 是否支持闪光灯
    if (mCapability.supportFlash) {
      flashLayout.setEnabled(true);
    }

    m_supportAutoFocus = mCapability.supportAutoFocus;
  }

  @Override
  public void onCaptureDeviceError(int error, int deviceIndex) {

  }

  @Override
  public void onCaptureDevicePreviewResolutionReady(int deviceIndex) {
  }

  @Override
  public void onCaptureDevicePreviewStarted(int deviceIndex) {
    // Ends the switch started in onClick, allowing the next switch.
    mIsSwitchingCamera = false;
  }

  @Override
  public void onCaptureDeviceStopped(int deviceIndex) {

  }

  @Override
  public void onCaptureDeviceAutoFocusComplete(int deviceIndex, boolean bResult) {

  }


  @Override
  public void onCaptureRecordingStarted(int index) {

  }

  @Override
  public void onCaptureRecordingError(int error) {

  }

  @Override
  public void onCaptureRecordingFinished(int error) {
    // 刷新媒体库中录制的文件
    if (mRecordFileList != null && !mRecordFileList.isEmpty()) {
      for (String filepath : mRecordFileList) {
        if (filepath == null)
          continue;
        // mp4 文件
        if (filepath.endsWith(".mp4")) {
          MediaScannerUtil.scanFile(filepath, "video/mp4");
        } else if (filepath.endsWith(".jpg")) {//Jpg 文件
          MediaScannerUtil.scanFile(filepath, "image/jpg");
        }
      }
    }
  }

  @Override
  public void onCaptureRecordingDuration(int error, long duration) {
    // Video mode shows the total plus the current segment; for example, 3 s done plus 1.5 s
    // running shows 4.5 s.
    if (mRecordType == 3002) {
      if (duration >= MIN_RECORD_DURATION) {
        iv_StartRecord.setEnabled(true);
      }
      mEachRecodingVideoTime = duration;
      tv_record_time.setVisibility(View.VISIBLE);
      tv_record_time.setText(ToolUtil.formatUsToString2(mAllRecordingTime + mEachRecodingVideoTime));
    } else if (mRecordType == 3001) {
      // Photo mode stops once more than 40 * 1000 = 40,000 µs is recorded and takes the frame at
      // the reported duration.
      if (duration > 40 * 1000) {
        stopRecording();
        takePhoto(duration);
      }
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Undoes the clickability lock set by Next.
    iv_next.setClickable(true);
    startCapturePreview(false);
  }

  //截取某一帧当做图片
  private void takePhoto(long currTimestamp) {
    // Frames are read at screen height; the retriever is released right after one frame, and the
    // picture layout is shown only if a bitmap came back.
    if (mCurRecordVideoPath != null) {
      NvsVideoFrameRetriever videoFrameRetriever = nvsStreamingContext.createVideoFrameRetriever(mCurRecordVideoPath);
      if (videoFrameRetriever != null) {
        int frameHeight = ScreenUtils.getScreenHeight(this);
        // 通过时间戳微秒获得图片
        mPictureBitmap = videoFrameRetriever.getFrameAtTimeWithCustomVideoFrameHeight(currTimestamp, frameHeight);
        videoFrameRetriever.release();
        if (mPictureBitmap != null) {
          iv_pic.setImageBitmap(mPictureBitmap);
          showPictureLayout(true);
        }
      }
    }
  }

  /**
   * Showing slides the picture layout up from its own height and makes it visible and clickable at
   * the end; hiding re-enables the record button, shows close, and slides the layout down until it
   * is gone.
   */
  private void showPictureLayout(boolean needShow) {
    TranslateAnimation animationDown = null;
    if (needShow) {
      rl_picLayout.setVisibility(View.INVISIBLE);

      animationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
      animationDown.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          rl_picLayout.clearAnimation();

          close.setVisibility(View.GONE);

          rl_picLayout.setVisibility(View.VISIBLE);
          rl_picLayout.setClickable(true);
          rl_picLayout.setFocusable(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
    } else {
      iv_StartRecord.setEnabled(true);

      close.setVisibility(View.VISIBLE);

      animationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
      animationDown.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          rl_picLayout.clearAnimation();

          rl_picLayout.setVisibility(View.GONE);
          rl_picLayout.setClickable(false);
          rl_picLayout.setFocusable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
    }

    animationDown.setDuration(300);
    animationDown.setFillAfter(true);
    rl_picLayout.setAnimation(animationDown);
  }

}
