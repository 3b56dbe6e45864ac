package com.calrabex.componet.videos.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one cell of a sprite sheet: cells of the set size are laid out left to right, then top
 * to bottom, and the cell at the set position is drawn scaled into the view.
 */
public class SpriteImageView extends ImageView {

    private int position = -1;
    private int spriteWidth;
    private int spriteHeight;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public SpriteImageView(Context context) {
        super(context);
    }

    public SpriteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpriteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cell shown; -1 before any was set.
     */
    public int getCurrentPosition() {
        return position;
    }

    public void setPosition(int cell) {
        this.position = cell;
        invalidate();
    }

    /**
     * Size of one cell in pixels of the sprite image.
     */
    public void setSpriteSize(int width, int height) {
        this.spriteWidth = width;
        this.spriteHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || position < 0 || spriteWidth <= 0 || spriteHeight <= 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int columns = Math.max(1, bitmap.getWidth() / spriteWidth);
        int left = (position % columns) * spriteWidth;
        int top = (position / columns) * spriteHeight;
        // A cell past the sheet (or a placeholder image) is drawn as a whole instead.
        if (top + spriteHeight > bitmap.getHeight() || left + spriteWidth > bitmap.getWidth()) {
            super.onDraw(canvas);
            return;
        }
        src.set(left, top, left + spriteWidth, top + spriteHeight);
        dst.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(bitmap, src, dst, null);
    }
}
