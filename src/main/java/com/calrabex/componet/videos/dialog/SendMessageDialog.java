/*
 * Collects a short message in a text field and hands it to a callback when the send button is
 * tapped, then dismisses the dialog. onCreate finds the field, the send button and the counter
 * label and wires the button to onClick. onStart adds a TextWatcher that restyles the button and
 * counter after every edit and rewrites the counter as length/300. Empty input never reaches the
 * callback and shows a toast instead. showSuccessUI clears the field and counter so the dialog can
 * be reused.
 */
package com.calrabex.componet.videos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrabex.R;

public class SendMessageDialog extends Dialog implements View.OnClickListener {

    private EditText edSendBarrage;

    private Button btnSendBarrage;

    private TextView tvBarrageNumber;

    private SendBarrageCallBack callBack;

    private Context context;

    public SendMessageDialog(@NonNull Context context, SendBarrageCallBack callBack) {
        super(context, R.style.dialog);
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message_dialog);
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Only afterTextChanged does any work, so the style and counter always follow the final text
     * length after each edit.
     */
    private void initData() {
        edSendBarrage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text gets the active style (black counter, white button text,
                // selected background), and clearing back to zero length restores the dimmed
                // style.
                if (editable.length() > 0) {
                    tvBarrageNumber.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    btnSendBarrage.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    btnSendBarrage.setBackground(getContext().getDrawable(R.drawable.send_barrage_selected_bg));
                } else {
                    tvBarrageNumber.setTextColor(context.getResources().getColor(R.color.black_30));
                    btnSendBarrage.setTextColor(context.getResources().getColor(R.color.black_20));
                    btnSendBarrage.setBackground(getContext().getDrawable(R.drawable.send_barrage_btn_bg));
                }
                // For example, 12 typed characters show "12/300"; the 300 is fixed text and is not
                // checked here.
                tvBarrageNumber.setText(String.format("%s/300", editable.length()));
            }
        });
    }

    /**
     * getSystemService can return null, hence the check before toggling the keyboard.
     */
    private void showInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initListener() {
        btnSendBarrage.setOnClickListener(this);
    }

    private void initView() {
        edSendBarrage = findViewById(R.id.ed_barrage_message);
        btnSendBarrage = findViewById(R.id.btn_send_barrage);
        tvBarrageNumber = findViewById(R.id.tv_send_number);
    }

    @Override
    public void onClick(View view) {
        // With a null callback a tap does nothing at all, not even the empty-input toast.
        if (callBack != null) {
            if (view.getId() == R.id.btn_send_barrage)
                if (!TextUtils.isEmpty(edSendBarrage.getText().toString())) {
                    // Reached when TextUtils.isEmpty is false, and that test rejects only zero
                    // length, so whitespace-only text is still sent.
                    callBack.sendBarrage(edSendBarrage.getText().toString());
                    this.dismiss();
                } else {
                    // The dialog stays open after this toast so the user can keep typing.
                    Toast.makeText(context, "输入的信息不能为空", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Must be called after onCreate, since the views are assigned there; setText("") also fires
     * any attached watcher, which restores the dimmed style.
     */
    public void showSuccessUI() {
        edSendBarrage.setText("");
        tvBarrageNumber.setText("0/300");
    }

    /**
     * Gets the field's text as typed, already known to be non-empty.
     */
    public interface SendBarrageCallBack {
        void sendBarrage(String text);
    }
}
