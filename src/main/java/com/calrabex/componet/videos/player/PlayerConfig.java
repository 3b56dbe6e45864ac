package com.calrabex.componet.videos.player;

/**
 * Settings of a DefinitionWeVideoView, made with its Builder.
 */
public class PlayerConfig {

    /** Turning the device to landscape enters full screen, and back to portrait leaves it. */
    final boolean autoRotate;
    /** A network video is kept in the app's cache and played from there next time. */
    final boolean enableCache;

    private PlayerConfig(Builder builder) {
        autoRotate = builder.autoRotate;
        enableCache = builder.enableCache;
    }

    public static class Builder {
        private boolean autoRotate;
        private boolean enableCache;

        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
