/*
 * Maps a playback position to one thumbnail cell inside a set of sprite-sheet images. The
 * constructor calls filterAndSort to keep and order only the sheets of the largest preview size.
 * It then reads the cell height and time spans from the numbers in a file name. showPreViewPic
 * uses those fields to choose which sheet to load with Glide and which cell the SpriteImageView
 * shows, and currentSpriteNo remembers the loaded sheet between calls.
 */
package com.calrabex.componet.videos.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrabex.R;
import com.calrabex.componet.videos.videoview.SpriteImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreviewSpriteUtil {
    
    private static final String TAG = PreviewSpriteUtil.class.getSimpleName();
    
    /**
     * Matches names with the preview prefix followed by five underscore-separated numbers and an
     * extension; filterAndSort swaps in the detected size for the prefix before matching.
     */
    private static final String SPRITE_PICTURE_NAME_REGEX = ".+preview_272(_\\d+(\\.\\d+){0,1}){5}\\..+";
    private static final String DEFAULT_PREFIX = "preview_272";
    private static final int PREVIEW_IMAGE_MIN_SIZE = 180;
    
    private static final int PREVIEW_IMAGE_WIDTH_PX = 272;

    /**
     * Stays null when the constructor gets a null or empty list; otherwise holds the filtered
     * sheets in order, so a list index is a sheet number.
     */
    private List<String> previewPicUrls;
    private int previewPicHeight = 0;
    private int timeRangePerSprite = 0;
    private int timeRangePerPreview = 0;
    /**
     * -1 never equals a computed sheet number, so the first sheet reached triggers a load.
     */
    private int currentSpriteNo = -1;

    /**
     * Kept as text because it is spliced into the name regex; it is also used as the cell width.
     */
    private String maxSize = "0";


    public PreviewSpriteUtil() {

    }
    
    public PreviewSpriteUtil(List<String> previewPicUrls) {
        this.previewPicHeight = 0;
        this.timeRangePerSprite = 0;
        this.timeRangePerPreview = 0;
        this.currentSpriteNo = -1;
        this.maxSize = "0";
        filterAndSort(previewPicUrls);
        if(isEmpty(this.previewPicUrls)) {
            return;
        }
        
        // The numbers in the sprite file name describe its size and the time range of its previews.
        for(String pictureUrl : this.previewPicUrls) {
            String pictureName = pictureUrl.substring(pictureUrl.lastIndexOf("/") + 1, pictureUrl.length());
            String patternStr = "\\d+(\\.\\d+){0,1}";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(pictureName);

            List<Float> values = new ArrayList<>();
            // Collects every number in the name in order, so the indexes below count numbers from
            // the start of the file name.
            while (matcher.find()) {
                String value = matcher.group();
                values.add(Float.valueOf(value));
            }
            // For a name ending preview_272_153_10000_0_0_90000.jpg the values are 272, 153,
            // 10000, 0, 0, 90000, giving height 153, 10000 ms per cell and 90000 - 0 + 10000 =
            // 100000 ms per sheet.
            this.previewPicHeight = (int) values.get(1).floatValue();
            this.timeRangePerPreview = (int) values.get(2).floatValue();
            this.timeRangePerSprite = values.get(5).intValue() - values.get(4).intValue() + this.timeRangePerPreview;

            // The first name giving three positive values wins; if none does, the fields keep the
            // last parsed values and showPreViewPic returns early.
            if(this.previewPicHeight > 0 && this.timeRangePerPreview > 0 && this.timeRangePerSprite > 0) {
                Log.e(TAG, "previewPicHeight=" + previewPicHeight
                        + ", timeRangePerSprite=" + timeRangePerSprite
                        + ",timeRangePerPreview=" + timeRangePerPreview);
                return;
            } else {
                Log.e(TAG, "Sprite picture name is invalid, try parse the next one.");
            }
        }
    }

    public void showPreViewPic(Context context, final SpriteImageView spriteImageView, int positionMs, int errorPic) {

        if(context == null) {
            return;
        }
        if(this.isEmpty(this.previewPicUrls)) {
            return;
        }
        if(this.timeRangePerSprite <= 0) {
            return;
        }
        if(this.timeRangePerPreview <= 0) {
            return;
        }
        if(this.previewPicHeight <= 0) {
            return;
        }

        // Integer division picks the sheet and the remainder picks the cell: at 250000 ms, with
        // 100000 ms per sheet and 10000 ms per cell, this gives sheet 2, cell 5.
        int spriteNo = positionMs / this.timeRangePerSprite;
        int positionNo = (positionMs - spriteNo * this.timeRangePerSprite) / this.timeRangePerPreview;

        // Negative positions give negative numbers and are ignored.
        if(spriteNo < 0 || positionNo < 0) {
            return;
        }

        // Nothing is done while the position stays in the cell already shown.
        if(positionNo != spriteImageView.getCurrentPosition()) {
            spriteImageView.setPosition(positionNo);
            // Falls back to 272 px wide cells when no size was parsed.
            int w = Integer.parseInt(maxSize) > 0?Integer.parseInt(maxSize):PREVIEW_IMAGE_WIDTH_PX;
            spriteImageView.setSpriteSize(w, previewPicHeight);
            if(spriteNo != this.currentSpriteNo) {
                this.currentSpriteNo = spriteNo;
                // A sheet number past the end of the list loads nothing, yet currentSpriteNo is
                // already updated, so it is not retried until the sheet number changes.
                if(this.previewPicUrls.size() > spriteNo) {
                    Glide.with(context).load(this.previewPicUrls.get(spriteNo))
                            .apply(new RequestOptions()
                            .error(errorPic)
                            .placeholder(errorPic)
                            ).into(new SimpleTarget<Drawable >() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            spriteImageView.setImageDrawable(resource);
                        }
                    });
                }
            } else {
                // The sheet is already loaded, so only a redraw is needed to show the new cell.
                spriteImageView.invalidate();
            }
        }
    }

    // Keeps only the sprites of the largest preview size, ordered by the trailing number of their names.
    private void filterAndSort(List<String> previewPicUrls) {
        if(isEmpty(previewPicUrls)) {
            return;
        }

        this.previewPicUrls = new ArrayList<>();
        float current = 0;
        for(String url : previewPicUrls) {
            String urlName = url.substring(url.lastIndexOf("/") + 1, url.length());
            Matcher preSize = Pattern.compile("preview_(\\d+(\\.\\d+){0,1})").matcher(urlName);
            if(!preSize.find()) {
                continue;
            }
            // The number after the preview prefix is read as the size, and ties go to the later URL.
            if (Float.parseFloat(preSize.group(1)) >= current) {
                current = Float.parseFloat(preSize.group(1));
                maxSize = preSize.group(1);
                continue;
            }
        }

        for (String url : previewPicUrls) {
            // Below the minimum size of 180 nothing is kept, and that includes the case where no
            // name had a preview size and maxSize stayed "0".
            if(Float.parseFloat(maxSize) >= PREVIEW_IMAGE_MIN_SIZE) {
                if (!TextUtils.isEmpty(url) && url.matches(SPRITE_PICTURE_NAME_REGEX.replace(DEFAULT_PREFIX, "preview_" + maxSize))) {
                    this.previewPicUrls.add(url);
                }
            }
        }
        // Orders by the number between the last underscore and the last dot of each URL, so a list
        // index matches the sheet number computed in showPreViewPic.
        Collections.sort(this.previewPicUrls, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int num1 = 0;
                int num2 = 0;

                if((o1.length() < o1.lastIndexOf(".")) || (o2.length() < o2.lastIndexOf("."))) {
                    return num2 - num1;
                }

                String number1 = o1.substring(o1.lastIndexOf("_") + 1, o1.lastIndexOf("."));
                String number2 = o2.substring(o2.lastIndexOf("_") + 1, o2.lastIndexOf("."));

                num1 = OTTFormat.convertInt(number1);
                num2 = OTTFormat.convertInt(number2);

                return num1 - num2;
            }
        });
    }

    /**
     * False both for a null list and for a list that filtering left empty.
     */
    public boolean hasPreviewPicUrl() {
        return !isEmpty(this.previewPicUrls);
    }

    public boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }
}
