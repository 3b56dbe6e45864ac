/*
 * Shows a four-option clarity picker for video playback, with two on/off toggle buttons and an
 * optional adaptive row. onCreate loads the layout, looks up the views and sends the four option
 * labels' taps to this class's onClick. onStart then sets the adaptive row's visibility and
 * attaches the toggle listeners. Tapping an option stores that label's text, passes it to the
 * callback, highlights that label, resets the other three to white and dismisses the dialog.
 */
package com.calrabex.componet.videos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrabex.R;

public class SelectClarityListDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * Must be non-null, because each option tap calls it directly.
     */
    private SelectClarityListCallBack clarityListCallBack;

    private TextView tvSuperDefinition, tvHighDefinition, tvStandardDefinition, tvSmooth;

    private Button btnBitrate, btnResolution;

    /**
     * The label text of the last tapped option; it stays null until the first tap and is what
     * getText returns.
     */
    private String text;

    /**
     * Flips on each bitrate tap, and the only effect is a swap of that button's background.
     */
    private boolean isClickBitrate;

    private boolean isClickResolution;

    /**
     * Set once in the constructor; each time the dialog starts, this flag makes ll_adaptive either
     * VISIBLE or GONE.
     */
    private boolean isShow;

    public SelectClarityListDialog(@NonNull Context context, SelectClarityListCallBack clarityListCallBack, boolean isShow) {
        super(context, R.style.dialog_1);
        this.clarityListCallBack = clarityListCallBack;
        this.isShow = isShow;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_clarity);
        initView();
        initListener();
        // The starting highlight is applied only in onCreate, which runs once per dialog instance,
        // so after a selection the chosen label keeps its colour when the same dialog is shown
        // again.
        tvSmooth.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
    }

    private void initListener() {
        tvSmooth.setOnClickListener(this);
        tvHighDefinition.setOnClickListener(this);
        tvStandardDefinition.setOnClickListener(this);
        tvSuperDefinition.setOnClickListener(this);
    }

    private void initView() {
        tvSmooth = findViewById(R.id.tv_smooth);
        tvHighDefinition = findViewById(R.id.tv_high_definition);
        tvStandardDefinition = findViewById(R.id.tv_standard_definition);
        tvSuperDefinition = findViewById(R.id.tv_super_definition);
        btnBitrate = findViewById(R.id.btn_bitrate);
        btnResolution = findViewById(R.id.btn_resolution);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Runs on every onStart, so visibility is applied again on each show; setOnClickListener
     * replaces the earlier listener, so each button keeps exactly one.
     */
    private void initData() {
        if (isShow) {
            findViewById(R.id.ll_adaptive).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_adaptive).setVisibility(View.GONE);
        }
        btnBitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap turns the toggle on (false to true, with the on background), and a
                // second tap turns it off again.
                if (!isClickBitrate) {
                    isClickBitrate = true;
                    btnBitrate.setBackground(context.getResources().getDrawable(R.mipmap.icon_turn_on_bg));
                } else {
                    isClickBitrate = false;
                    btnBitrate.setBackground(context.getResources().getDrawable(R.mipmap.icon_turn_off_big));
                }
            }
        });
        btnResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickResolution) {
                    isClickResolution = true;
                    btnResolution.setBackground(context.getResources().getDrawable(R.mipmap.icon_turn_on_bg));
                } else {
                    isClickResolution = false;
                    btnResolution.setBackground(context.getResources().getDrawable(R.mipmap.icon_turn_off_big));
                }
            }
        });
    }

    /**
     * Returns the label of the last chosen option, or null if none has been tapped on this
     * instance.
     */
    public String getText() {
        return this.text;
    }

    /**
     * The final else catches every id other than the first three, and among the registered views
     * that means tvSuperDefinition.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_smooth) {
            this.text = tvSmooth.getText().toString();
            // The callback runs before the recolour and dismiss, and text is already updated, so a
            // callback that reads getText sees the new choice.
            clarityListCallBack.getText(this.text);
            tvSmooth.setTextColor(getContext().getResources().getColor(R.color.definition));
            tvStandardDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvHighDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvSuperDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            this.dismiss();
        } else if (v.getId() == R.id.tv_standard_definition) {
            this.text = tvStandardDefinition.getText().toString();
            clarityListCallBack.getText(this.text);
            tvSmooth.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvStandardDefinition.setTextColor(getContext().getResources().getColor(R.color.definition));
            tvHighDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvSuperDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            this.dismiss();
        } else if (v.getId() == R.id.tv_high_definition) {
            this.text = tvHighDefinition.getText().toString();
            clarityListCallBack.getText(this.text);
            tvSmooth.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvStandardDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvHighDefinition.setTextColor(getContext().getResources().getColor(R.color.definition));
            tvSuperDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            this.dismiss();
        } else {
            this.text = tvSuperDefinition.getText().toString();
            clarityListCallBack.getText(this.text);
            tvSmooth.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvStandardDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvHighDefinition.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            tvSuperDefinition.setTextColor(getContext().getResources().getColor(R.color.definition));
            this.dismiss();
        }
    }

    /**
     * Receives the label text exactly as the chosen TextView displays it, not a fixed code.
     */
    public interface SelectClarityListCallBack {
        void getText(String text);
    }
}
