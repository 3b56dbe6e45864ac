/*
 * Builds a small untitled dialog entirely in code, with a title line, a horizontal progress bar
 * and a percentage text. setProgressBar updates the bar and the text together, and all sizes are
 * dp values converted with the display density.
 */
package com.calrabex.componet.videos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the upload progress of a video: a bar and the percentage.
 */
public class UploadDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvProgress;

    public UploadDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp in pixels, truncated; on a density-3 screen this is 60 px, and the bar below gets a
        // width of 720 px and a top gap of 30 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("视频上传中");
        tvTitle.setTextColor(Color.BLACK);
        root.addView(tvTitle);

        // The horizontal style attribute is needed for a bar that shows a value; a plain
        // ProgressBar is a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                (int) (240 * context.getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = padding / 2;
        root.addView(progressBar, barParams);

        tvProgress = new TextView(context);
        tvProgress.setTextColor(Color.GRAY);
        root.addView(tvProgress);

        setContentView(root);
        // Called last, once both views exist, so the dialog opens showing 0%.
        setProgressBar(0);
    }

    /**
     * @param percent 0..100
     */
    public void setProgressBar(int percent) {
        // Max is 100, so the percent maps straight onto the bar.
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");
    }
}
