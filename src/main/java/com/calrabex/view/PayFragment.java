/*
 * Builds the pay pad in code inside a plain Dialog: a title row with a cancel label that
 * dismisses, an amount line, and a PwdEdit whose completion is forwarded to mCallBack. The window
 * sits at the bottom at full width and asks for the soft keyboard to stay open, so digits can be
 * typed at once. Nothing here closes the dialog after a finished entry.
 */
package com.calrabex.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom pad asking for the six-digit pay password, with the amount text from the "extra_content"
 * argument. The finished password goes to the callback set with setPaySuccessCallBack; the caller
 * checks it and closes the pad.
 */
public class PayFragment extends DialogFragment {

    /**
     * Null until the caller sets it; while null, a finished password is dropped.
     */
    private PwdEdit.OnFinishListener mCallBack;

    public void setPaySuccessCallBack(PwdEdit.OnFinishListener listener) {
        mCallBack = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, reused as the root padding and as the space above and below the amount.
        int pad = dp(16);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(getActivity());
        TextView title = new TextView(getActivity());
        title.setText("请输入支付密码");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Zero width with weight 1 lets the title take all the room the cancel label leaves.
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(getActivity());
        close.setText("取消");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        close.setOnClickListener(v -> dismiss());
        top.addView(close);
        root.addView(top);

        TextView amount = new TextView(getActivity());
        amount.setGravity(Gravity.CENTER);
        amount.setTextColor(Color.BLACK);
        amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        amount.setPadding(0, pad, 0, pad);
        // Without arguments the amount line stays empty but still takes its padding.
        if (getArguments() != null) {
            amount.setText(getArguments().getString("extra_content"));
        }
        root.addView(amount);

        PwdEdit pwdEdit = new PwdEdit(getActivity());
        // The callback is read when the sixth digit arrives, so it may be set after show().
        pwdEdit.setOnFinishListener(content -> {
            if (mCallBack != null) {
                mCallBack.onFinish(content);
            }
        });
        root.addView(pwdEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        // Focus goes to the field so the keyboard the window asks for types into it.
        pwdEdit.requestFocus();

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Only configures the window when the dialog has one; otherwise the default placement
        // stays.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    private int dp(int value) {
        // Truncates toward zero: at density 1.33, dp(16) is 21.28 and becomes 21.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
