/*
 * The Builder collects one bitmap, and create() makes a titleless dialog whose only content is a
 * white ImageView at least 240 dp square that fits the picture inside it. Each create() call
 * builds a new dialog, which the caller then shows.
 */
package com.calrabex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Window;
import android.widget.ImageView;

/**
 * Dialog showing one QR code picture. A null picture leaves the dialog empty.
 */
public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private Bitmap image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImage(Bitmap bitmap) {
            this.image = bitmap;
            return this;
        }

        public QrCodeDialog create() {
            QrCodeDialog dialog = new QrCodeDialog(context);
            // The title feature is requested before setContentView, since the framework rejects
            // window features once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 240 dp in pixels; at density 3 this is 720.
            int size = (int) (240 * context.getResources().getDisplayMetrics().density);
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setMinimumWidth(size);
            imageView.setMinimumHeight(size);
            imageView.setImageBitmap(image);
            dialog.setContentView(imageView);
            return dialog;
        }
    }
}
