/*
 * Builds a timestamped output path and starts exporting an NvsTimeline range to a video file.
 * getCompileFilePath returns null when the compile directory path is unavailable. compileVideo
 * stops playback, applies a 2 Mbps bitrate and the timeline's image height, then starts compiling
 * the range from startTime to endTime.
 */
package com.calrabex.componet.videos.utils;

import com.calrabex.utils.FileUtil;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.Hashtable;

/**
 * 视频编译工具类
 */
public class VideoCompileUtil {


    // 获取合成文件路径
    public static String getCompileFilePath() {
        String rootDirPath = FileUtil.getVideoCompileDirPath();
        if (rootDirPath == null) {
            return null;
        }

        // Video compilation file path.
        String compilePath;
        // The millisecond timestamp gives a distinct name to calls made in different milliseconds.
        String fileName = "/zhongjihao" + System.currentTimeMillis() + ".mp4";
        compilePath = rootDirPath + fileName;
        return compilePath;
    }

    /**
     * 视频编译
     *
     * @param nvsStreamingContext NvsStreamingContext
     * @param nvsTimeline         视频编辑线NvsTimeline
     * @param videoPath           合成出的视频路径
     * @param startTime           编译的开始时间
     * @param endTime             编译的结束时间
     */
    public static void compileVideo(NvsStreamingContext nvsStreamingContext, NvsTimeline nvsTimeline, String videoPath, long startTime, long endTime) {
        // Each guard returns without compiling and gives the caller no signal.
        if (nvsStreamingContext == null) {
            return;
        }

        if (nvsTimeline == null) {
            return;
        } else if (videoPath.isEmpty()) {
            return;
        }

        //先停止播放
        nvsStreamingContext.stop();

        //设置输出参数
        nvsStreamingContext.setCompileConfigurations(null);
        //设置输出参数（设置输出视频码率为2M）
        Hashtable<String, Object> config = new Hashtable<>();
        // The literal 2e6 is a double, so the bitrate is stored as a Double of 2,000,000.
        config.put("bitrate", 2e6);
        nvsStreamingContext.setCompileConfigurations(config);
        //设置编码视频的高度
        nvsStreamingContext.setCustomCompileVideoHeight(nvsTimeline.getVideoRes().imageHeight);
        //编译视频
        nvsStreamingContext.compileTimeline(nvsTimeline, startTime, endTime, videoPath
                , 256	// 视频编译分辨率等级
                , 2		// 视频编译码率等级
                , 0		// 编译标志
        );
    }
}
