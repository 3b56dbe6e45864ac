// Stand-in for GalleryPick 1.2.x: the picker's settings.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {

    ImageLoader imageLoader;
    IHandlerCallBack callBack;
    String provider;
    List<String> pathList = new ArrayList<>();
    boolean crop;
    boolean showCamera;
    String filePath = "/Gallery/Pictures";
    int maxSize = 9;

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack callBack) {
            config.callBack = callBack;
            return this;
        }

        /** FileProvider authority through which the camera writes its photo. */
        public Builder provider(String provider) {
            config.provider = provider;
            return this;
        }

        /** Paths chosen before; the host's picker cannot preselect them. */
        public Builder pathList(List<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        /** Cropping is not offered by this stand-in. */
        public Builder crop(boolean crop) {
            config.crop = crop;
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            config.showCamera = isShowCamera;
            return this;
        }

        /** Folder, under the app's external files folder, for camera photos and picked copies. */
        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
