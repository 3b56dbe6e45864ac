/*
 * Runs a live camera broadcast over RTMP. init reads the push URL and room id from the launching
 * intent, finds the views, and configures an HwPublisher whose encode, RTMP and record handlers
 * all report back to this activity; it then asks for permissions and starts audio recording and
 * publishing only when all are granted. RTMP callbacks keep isConnected and the frame-rate and
 * bitrate labels current, and the four RTMP exception callbacks go through handleException, which
 * stops the publisher. Leaving through the close button or back press asks the presenter to close
 * the room and releases the publisher; onDestroy repeats the release only if the publisher is
 * still held. The presenter's reply arrives in onSuccess.
 */
package com.calrabex.componet.videos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.publishsdk.HWCameraSurfaceView;
import com.huawei.publishsdk.HwEncodeHandler;
import com.huawei.publishsdk.HwPublisher;
import com.huawei.publishsdk.HwRecordHandler;
import com.calrabex.R;
import com.calrabex.adapter.BarrageListAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.videos.dialog.SelectClarityListDialog;
import com.calrabex.componet.videos.dialog.SendMessageDialog;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.BarrageItemDecoration;
import com.calrabex.view.CircleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.SocketException;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PushCaptureActivity extends BaseActivity implements RtmpHandler.RtmpListener,
        HwRecordHandler.HwRecordListener, HwEncodeHandler.HwEncodeListener {
    /**
     * Whether the barrage list is shown; each tap on ivBarrage flips it and swaps the button icon
     * to match.
     */
    boolean isSelectBarrage = false;

    private final static String TAG = "TAG";
    private TextView tvRoomName, tvRoomId, tvWatcherNumber;
    private CircleImageView headIcon;
    private Button ivBarrage, ivMessage, ivLandScape, ivHD;
    private ImageView ivClose;
    private TextView tvFrameRate, tvBitrate, tvClarity;
    private RecyclerView rvBarrageList;
    private RxPermissions rxPermissions;

    private static final int FLOAT_SIZE_BYTES = 4;

    private BarrageListAdapter adapter;
    private HWCameraSurfaceView hwCameraView;
    private boolean isConnected;
    private HwPublisher mPublisher;
    private String rtmpUrl;
    /**
     * The volatile bitrate and fps fields are written by the RTMP callbacks; volatile makes each
     * write visible to any thread that reads them. Both bitrates hold kbit/s, derived by dividing
     * the reported value by 1000.
     */
    private volatile int vBitrate;
    private volatile int aBitrate;
    private volatile int vFPS;
    private String roomId;
    private Button btnTurnOrOFFLowCode;
    private boolean isClick;
    private VideoPresenter mPresenter;
    private SelectClarityListDialog clarityListDialog;
    private SendMessageDialog dialog;
    private LinearLayout mFuLayout;
    private LinearLayout mFilterLayout;
    private LinearLayout mBeautyLayout;
    private LinearLayout mFunctionButtonLayout;
    private LinearLayout mSwitchFacingLayout;
    private LinearLayout mSwitchEncoderLayout;
    private LinearLayout mFlashLayout;
    private ImageView mFlashButton;
    private LinearLayout mZoomLayout;
    private LinearLayout mExposureLayout;
    private boolean mIsSwitchingCamera = false;
    /**
     * Flips between 0 and 1 on each switch-facing tap; the value 1 disables the flash controls and
     * dims the flash icon.
     */
    private int mCurrentDeviceIndex;
    /**
     * Starts at 1 in init but is refreshed from the publisher before every switch, so the initial
     * value is never used to choose the next camera.
     */
    private int mCameraId;


    /**
     * Shared by all four RTMP exception callbacks: shows the exception message, clears
     * isConnected, re-enables the encoder switch and restores its first child's alpha, then stops
     * publishing, audio and recording. The null check matters because onBackPressed sets
     * mPublisher to null. Anything thrown while stopping is caught and only printed, so the
     * callback itself never fails.
     */
    private void handleException(Exception e) {
        try {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            isConnected = false;
            mSwitchEncoderLayout.setEnabled(true);
            mSwitchEncoderLayout.getChildAt(0).setAlpha(1.0f);
            if (mPublisher != null) {
                mPublisher.stopPublish();
                mPublisher.stopAudioRecord();
                mPublisher.stopRecord();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.colorBlack).init();//修改状态栏颜色
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        // The "pullUrl" extra is the RTMP target handed to startPublish; if the extra is absent,
        // rtmpUrl stays null.
        rtmpUrl = getIntent().getStringExtra("pullUrl");
        roomId = getIntent().getStringExtra("roomId");
        hwCameraView = ( HWCameraSurfaceView )findViewById (R.id.glsurfaceview_camera);
        headIcon = findViewById(R.id.circle_view_live);
        tvRoomName = findViewById(R.id.tv_live_room_detail_name);
        tvRoomId = findViewById(R.id.tv_room_id);
        tvWatcherNumber = findViewById(R.id.tv_watcher_number);
        ivClose = findViewById(R.id.iv_live_push_close);
        ivBarrage = findViewById(R.id.iv_barrage);
        ivMessage = findViewById(R.id.iv_chat);
        ivLandScape = findViewById(R.id.iv_landscape);
        mSwitchEncoderLayout = findViewById(R.id.switchEncoderLayout);

        ivHD = findViewById(R.id.iv_hd);
        mFunctionButtonLayout = findViewById(R.id.functionButtonLayout);

        mSwitchFacingLayout = findViewById(R.id.switchFacingLayout);
        mSwitchEncoderLayout = findViewById(R.id.switchEncoderLayout);
        mFlashLayout = findViewById(R.id.flashLayout);
        mFlashButton = findViewById(R.id.flashButton);
        mZoomLayout = findViewById(R.id.zoomLayout);
        mExposureLayout = findViewById(R.id.exposureLayout);

        btnTurnOrOFFLowCode = findViewById(R.id.btn_turn_or_off_hd);
        tvBitrate = findViewById(R.id.tv_bitrate);
        tvClarity = findViewById(R.id.tv_clarity);
        tvFrameRate = findViewById(R.id.tv_frame_rate);

        rvBarrageList = findViewById(R.id.rv_barrage_list);
        // The third argument reverses the layout, so adapter position 0 is drawn at the bottom of
        // the list.
        rvBarrageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        adapter = new BarrageListAdapter(this);
        rvBarrageList.addItemDecoration(new BarrageItemDecoration());//消息列表之间的空隙
        rvBarrageList.setAdapter(adapter);

        rxPermissions = new RxPermissions(this);

        // The publisher draws its preview into hwCameraView; the handlers set next route its
        // encode, RTMP and record events to this activity's listener methods.
        mPublisher = new HwPublisher(this,hwCameraView,null,false);
        mCameraId = 1;
        mPublisher.setEncodeHandler(new HwEncodeHandler(this));
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new HwRecordHandler(this));
        // The preview is captured at 1280x720, while the stream is sent at the smaller 360x640 set
        // on the next line.
        mPublisher.setPreviewResolution(1280, 720);//设置预览分辨率
        mPublisher.setOutputResolution(360, 640);  //设置推流分辨率
        mPublisher.setVideoHDMode();
        mPublisher.setVgop(15);
        mPublisher.setVfps(15);
        mPublisher.setSendType(3);
        isConnected = false;

        //申请相关权限
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions emits true only when all five permissions are granted.
                        // Audio recording and publishing start only then; on any denial a toast is
                        // shown and nothing starts.
                        if (aBoolean) {
                            mPublisher.startAudioRecord();
                            mPublisher.startPublish(rtmpUrl);
                        } else {
                            // Oups permission denied
                            ToastUtil.Companion.toast(BaseActivity.thisactivity,"拒绝无法使用");
                        }
                    }
                });
        // Must run after the findViewById calls above, because it dereferences those views.
        setClickListener();
        // The presenter is used by onBackPressed to close the room; its replies come back through
        // onSuccess and onFailureMsg.
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
    }

    @Override
    public int getLayoutId() {
        // The keep-screen-on flag is added here, alongside supplying the layout, so the screen
        // stays lit for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        return R.layout.activity_pushcapture;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setClickListener() {//点击事件
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed sends the close request and stops and releases the publisher.
                PushCaptureActivity.this.onBackPressed();
            }
        });
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        ivHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectClarityDialog(false);
            }
        });
        // Fills the labels with the current values, which are 0 at start, until the fps and
        // bitrate callbacks overwrite them.
        tvBitrate.setText(String.format(Locale.CHINA, "码率:%dkbp/s", vBitrate));
        tvFrameRate.setText(String.format(Locale.CHINA, "帧率:%df/s", vFPS));
        ivBarrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectBarrage) {
                    isSelectBarrage = true;
                    rvBarrageList.setVisibility(View.VISIBLE);
                    //更换按钮背景
                    ivBarrage.setBackground(getResources().getDrawable(R.mipmap.icon_barrage_focus));
                } else {
                    isSelectBarrage = false;
                    rvBarrageList.setVisibility(View.GONE);
                    //更换按钮背景
                    ivBarrage.setBackground(getResources().getDrawable(R.mipmap.icon_barrage_normal));
                }
            }
        });
        btnTurnOrOFFLowCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggle only swaps the button's background between the on and off icons; it
                // changes no publisher setting.
                if (!isClick) {
                    isClick = true;
                    //改变按钮背景
                    btnTurnOrOFFLowCode.setBackground(getResources().getDrawable(R.mipmap.icon_turn_on));
                } else {
                    isClick = false;
                    // 改为关闭
                    btnTurnOrOFFLowCode.setBackground(getResources().getDrawable(R.mipmap.icon_turn_off));
                }
            }
        });
        mSwitchFacingLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 disables the flash controls and dims the icon to alpha 128; index 0
                // enables them at full alpha. Both branches reset the icon to the flash-off image.
                if(mCurrentDeviceIndex == 0){
                    mCurrentDeviceIndex = 1;
                    mFlashLayout.setEnabled(false);
                    mFlashButton.setImageResource(R.mipmap.icon_flash_off);
                    mFlashButton.setImageAlpha(128);
                }else{
                    mCurrentDeviceIndex = 0;
                    mFlashLayout.setEnabled(true);
                    mFlashButton.setImageResource(R.mipmap.icon_flash_off);
                    mFlashButton.setImageAlpha(255);
                }
                mIsSwitchingCamera = true;
                // The next camera id wraps around the device's camera count: with 2 cameras, id 1
                // becomes 0 and id 0 becomes 1; with 3 cameras, id 2 becomes 0.
                mCameraId = mPublisher.getCamraId();
                mPublisher.switchCameraFace((mCameraId + 1) % Camera.getNumberOfCameras());
            }
        }));
        mSwitchEncoderLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "mSwitchEncoderLayout.setOnClickListener ");
                // The toast names the mode being switched to before the switch call is made.
                if (mPublisher.isSoftEncoder()) {
                    Toast.makeText(PushCaptureActivity.this, "编码 状态：硬编码", Toast.LENGTH_LONG).show();
                    mPublisher.switchToHardEncoder();
                }
                else {
                    Toast.makeText(PushCaptureActivity.this, "编码 状态：软编码", Toast.LENGTH_LONG).show();
                    mPublisher.switchToSoftEncoder();
                }
            }
        }));

        mFlashLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        mZoomLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        mExposureLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
    }

    /**
     * The dialog is built on first use and then reused, so showAll only takes effect on the first
     * call. The chosen clarity text is written into tvClarity.
     */
    private void showSelectClarityDialog(boolean showAll) {
        if (clarityListDialog == null) {
            clarityListDialog = new SelectClarityListDialog(this, new SelectClarityListDialog.SelectClarityListCallBack() {
                @Override
                public void getText(String text) {
                    tvClarity.setText(String.format("清晰度:%s", text));
                }
            }, showAll);
        }
        // The dialog is shown before being positioned; setDialogPosition then anchors it to the
        // bottom edge at full screen width.
        clarityListDialog.show();
        clarityListDialog.setCanceledOnTouchOutside(true);//点击外部关闭
        setDialogPosition(clarityListDialog);//显示在底部并铺满屏幕宽度
    }

    private void showDialog() {
        // Built once and reused on later taps.
        if (dialog == null) {
            dialog = new SendMessageDialog(this, new SendMessageDialog.SendBarrageCallBack() {
                @Override
                public void sendBarrage(String barrage) {
                }
            });
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        setDialogPosition(dialog);
    }

    //设置dialog的位置
    private void setDialogPosition(Dialog dialog) {
        // Docks the dialog at the bottom and sets its width to the default display's width, so it
        // spans the screen.
        Window window = dialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        Display display;
        WindowManager wm = getWindowManager();
        display = wm.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = display.getWidth(); //设置dialog的宽度为当前手机屏幕的宽度
        if (dialog.getWindow() != null) {
            dialog.getWindow().setAttributes(p); //设置生效
        }
    }


    /**
     * super finishes the activity, then the room is closed through the presenter and the publisher
     * is stopped and released. Setting mPublisher to null makes onDestroy skip a second release.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPresenter.closeLiveRoom(roomId);
        if (mPublisher != null) {
            mPublisher.stopCamera();
            mPublisher.stopAudioRecord();
            mPublisher.stopPublish();
            mPublisher.release();
            mPublisher = null;
        }
    }

    /**
     * Releases the publisher only if onBackPressed has not already done so, e.g. when the activity
     * is destroyed by the system.
     */
    @Override
    public void onDestroy() {
        if (mPublisher != null) {
            mPublisher.stopCamera();
            mPublisher.stopAudioRecord();
            mPublisher.stopPublish();
            mPublisher.release();
            mPublisher = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkWeak() {
        Log.e("TAG", "onNetWorkWeak");
    }

    @Override
    public void onNetworkResume() {
        Log.e("TAG", "onNetworkResume");
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        Log.e("TAG", "onEncodeIllegalArgumentException");
    }

    @Override
    public void onRecordPause() {

    }

    @Override
    public void onRecordResume() {

    }

    @Override
    public void onRecordStarted(String msg) {
    }

    @Override
    public void onRecordFinished(String msg) {
    }

    @Override
    public void onRecordIOException(IOException e) {
    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {
    }

    /**
     * Only a ResponseString reply, which is what the close-room request yields here, triggers the
     * close-success toast; any other result goes to the base class alone.
     */
    @Override
    public void onSuccess(@NotNull Object result) {
        super.onSuccess(result);
        if (result instanceof ResponseString) {
            ResponseString responseString = (ResponseString) result;
            ToastUtil.Companion.toast(this,"关闭成功");
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
    }

    @Override
    public void onRtmpConnecting(String msg) {
        ToastUtil.Companion.toast(context,"正在推流");
    }

    @Override
    public void onRtmpConnected(String msg) {
        // isConnected is set true here and cleared on disconnect and in handleException.
        isConnected = true;
        ToastUtil.Companion.toast(context,"推流成功");
    }

    @Override
    public void onRtmpVideoStreaming() {
        Log.e(TAG, "onRtmpVideoStreaming");
    }

    @Override
    public void onRtmpAudioStreaming() {
        Log.e(TAG, "onRtmpAudioStreaming");
    }

    @Override
    public void onRtmpStopped() {
        ToastUtil.Companion.toast(context,"推流停止");
    }

    @Override
    public void onRtmpDisconnected() {
        isConnected = false;
        ToastUtil.Companion.toast(context,"推流断开");
    }

    @Override
    public void onRtmpVideoFpsChanged(double fps) {
        // The fps is truncated to an int, e.g. 14.7 becomes 14. The label is updated only if it
        // exists, and a toast is shown on every change.
        vFPS = ( int )fps;
        if (tvFrameRate != null) {
            tvFrameRate.setText(String.format(Locale.CHINA, "帧率:%df/s", vFPS));
        }
        ToastUtil.Companion.toast(context,String.format(Locale.CHINA, "帧率:%df/s", vFPS));

    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
        // Converts the reported value to kbit/s with integer truncation: 512345.0 becomes 512.
        vBitrate = ( int )(bitrate / 1000);
        if (tvBitrate != null) {
            tvBitrate.setText(String.format(Locale.CHINA, "码率:%dkbp/s", vBitrate));
        }
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {
        // Same kbit/s conversion as the video bitrate, but the value is only stored and never
        // shown on screen.
        aBitrate = ( int )(bitrate / 1000);
    }

    @Override
    public void onRtmpSocketException(SocketException e) {
        // The socket, IO, argument and state exception callbacks all run the same handleException
        // cleanup.
        handleException(e);
    }

    @Override
    public void onRtmpIOException(IOException e) {
        handleException(e);
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
        handleException(e);
    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {
        handleException(e);
    }
}
