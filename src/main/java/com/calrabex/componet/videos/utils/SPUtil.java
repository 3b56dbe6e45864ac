/*
 * Saves string settings for the player into a private preferences file, using the application
 * context so callers need no context of their own.
 */
package com.calrabex.componet.videos.utils;

import android.content.Context;

import com.calrabex.application.CommunityApplication;

/**
 * Player settings kept in their own preferences file.
 */
public class SPUtil {

    private static final String FILE_NAME = "player_config";

    public static void setStringData(String key, String value) {
        // apply() writes to disk in the background, so an immediate read sees the new value but a
        // crash may lose it.
        CommunityApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
