/*
 * Keeps the real text in a stock EditText but hides it: background, text and cursor are
 * transparent, and onDraw paints six boxes with a dot per typed digit instead of the text. Every
 * constructor runs setUp, so all three behave the same. A TextWatcher redraws on each change and
 * calls the listener whenever the length reaches six.
 */
package com.calrabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box pay password field: digits only, each entered digit drawn as a dot. When the sixth digit
 * is typed the whole password goes to the OnFinishListener.
 */
public class PwdEdit extends EditText {

    private static final int LENGTH = 6;

    public interface OnFinishListener {
        void onFinish(String content);
    }

    private OnFinishListener mListener;
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PwdEdit(Context context) {
        super(context);
        setUp();
    }

    public PwdEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public PwdEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    private void setUp() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at LENGTH, so a seventh key is rejected and does not fire the listener
        // again; deleting and retyping the last digit fires it once more.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        // No long press, so no selection or paste menu opens over the hidden text.
        setLongClickable(false);
        // A minimum height from XML is kept; otherwise 48 dp is used.
        if (getMinimumHeight() == 0) {
            setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        }
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2);
        mBorder.setColor(Color.parseColor("#cccccc"));
        mDot.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws on every change, deletions included, so the dot count follows the text
                // length.
                invalidate();
                // The listener is read now, so one set after the field was shown still counts.
                if (s.length() == LENGTH && mListener != null) {
                    mListener.onFinish(s.toString());
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box is a sixth of the width: at 600 px wide a box is 100 px, drawn inset by one
        // pixel on each side so neighbouring strokes do not overlap.
        float box = (float) getWidth() / LENGTH;
        float h = getHeight();
        int entered = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, h - 1, mBorder);
            if (i < entered) {
                // Dot radius is an eighth of the smaller of box width and height: 100 px boxes at
                // 48 px height give a 6 px radius.
                canvas.drawCircle(i * box + box / 2, h / 2, Math.min(box, h) / 8, mDot);
            }
        }
    }
}
