package com.calrabex.bean.live;

/**
 * One recorded clip handed to the video editor.
 */
public class ClipInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
