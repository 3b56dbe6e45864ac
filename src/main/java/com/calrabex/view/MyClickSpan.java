package com.calrabex.view;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Coloured, not underlined clickable text; a tap is handed to SpanClick.clikcSpan. The TextView
 * needs LinkMovementMethod for taps to arrive.
 */
public class MyClickSpan extends ClickableSpan {

    private final int color;
    private final SpanClick listener;

    public MyClickSpan(int color, SpanClick listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.clikcSpan();
        }
    }

    public interface SpanClick {
        void clikcSpan();
    }
}
