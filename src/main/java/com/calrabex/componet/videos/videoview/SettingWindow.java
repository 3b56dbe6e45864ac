/*
 * Builds its whole layout in code: an optional row of speed buttons, then a volume slider and a
 * brightness slider, each scaled 0 to 100. A speed tap goes to the caller's callback and closes
 * the window. A slider drag changes the music stream volume or the activity window's brightness
 * directly. The sliders are filled from the current system values at construction, and the setters
 * afterwards move them without applying anything.
 */
package com.calrabex.componet.videos.videoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrabex.componet.videos.event.SetSpeedEvent;
import com.calrabex.componet.videos.utils.GestureVideoController;
import com.calrabex.componet.videos.utils.PlayerUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Player settings: playback speed (not for live), volume and brightness. A slider moved here is
 * also remembered by the centre view, so the next window starts from it.
 */
public class SettingWindow extends PopupWindow {

    /**
     * Shown as buttons in this order; a tap passes the exact value to the callback.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private final Context context;
    private final GestureVideoController.CenterView centerView;
    private final AudioManager audioManager;
    private SeekBar sbVoice;
    private SeekBar sbBrightness;

    public SettingWindow(Context context, GestureVideoController.CenterView centerView, boolean live, final ControlCallBack callBack) {
        super(context);
        this.context = context;
        this.centerView = centerView;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int padding = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        if (!live) {
            root.addView(label("倍速"));
            LinearLayout speedRow = new LinearLayout(context);
            // The sticky speed event is the last speed posted, so it survives this window; with
            // none posted the window assumes normal speed, 1.0.
            final SetSpeedEvent current = EventBus.getDefault().getStickyEvent(SetSpeedEvent.class);
            final float currentSpeed = current != null ? current.getSpeed() : 1.0f;
            for (final float speed : SPEEDS) {
                TextView item = label(speed + "X");
                item.setPadding(padding, padding / 2, padding, padding / 2);
                // Highlighting needs exact float equality, so a current speed not in SPEEDS leaves
                // every button white.
                item.setTextColor(speed == currentSpeed ? 0xFFFF9800 : Color.WHITE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.setSpeed(speed);
                        dismiss();
                    }
                });
                speedRow.addView(item);
            }
            root.addView(speedRow);
        }

        root.addView(label("音量"));
        sbVoice = slider(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags apply, so the setProgress calls below and in the setters move the
                // slider without changing the volume or the centre view.
                if (fromUser) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Maps percent to the stream's steps with integer division: progress 50 with
                    // max 15 gives 750 / 100 = 7. Flag 0 shows no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * max / 100, 0);
                    SettingWindow.this.centerView.setProPercent(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(sbVoice);

        root.addView(label("亮度"));
        sbBrightness = slider(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Activity activity = PlayerUtils.scanForActivity(SettingWindow.this.context);
                if (fromUser && activity != null) {
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    // Progress 0 yields 0.01 instead of 0; the brightness set applies only to this
                    // activity's window.
                    attributes.screenBrightness = Math.max(0.01f, progress / 100f);
                    activity.getWindow().setAttributes(attributes);
                    SettingWindow.this.centerView.setProPercent(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(sbBrightness);

        // Both sliders start at the current values; the caller may then preset one of them.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The max > 0 check avoids dividing by zero; volume 7 of max 15 gives 700 / 15 = 46
        // percent.
        sbVoice.setProgress(max > 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max : 0);
        Activity activity = PlayerUtils.scanForActivity(context);
        float brightness = activity != null ? activity.getWindow().getAttributes().screenBrightness : -1f;
        // A negative screenBrightness means the window follows the system setting, shown here as
        // the middle, 50; 0.8 shows as 80.
        sbBrightness.setProgress(brightness < 0 ? 50 : (int) (brightness * 100));

        setContentView(root);
        setWidth(dp(300));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside touchable lets a tap outside close the window; older platforms
        // need the background drawable set for that to work.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    /**
     * Moves the slider only; the volume is not changed because the listener ignores calls not made
     * by the user.
     */
    public void setVoiceProgress(int percent) {
        sbVoice.setProgress(percent);
    }

    public void setBrightnessProgress(int percent) {
        sbBrightness.setProgress(percent);
    }

    private TextView label(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        return view;
    }

    private SeekBar slider(SeekBar.OnSeekBarChangeListener listener) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(listener);
        return seekBar;
    }

    /**
     * Truncates toward zero: 12 dp at density 2.0 gives 24 px, at 1.5 gives 18 px.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Implemented by the player, which applies the chosen speed.
     */
    public interface ControlCallBack {
        void setSpeed(float speed);
    }
}
