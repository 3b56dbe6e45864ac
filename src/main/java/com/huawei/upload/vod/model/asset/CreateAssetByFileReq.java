/*
 * Request body for creating a media asset from a local video file, with fields carrying Gson
 * SerializedName keys in snake_case. validate checks the title, the video name, type and file path
 * from AssetFileData, and the ranges of the flags and category. It then reads the file's length
 * into video_size, so it must run before the request is sent, because video_size is only filled
 * there.
 */
package com.huawei.upload.vod.model.asset;

import com.google.gson.annotations.SerializedName;
import com.huawei.upload.common.exception.ValidatorException;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class CreateAssetByFileReq extends AssetFileData{

    /**
     * 媒资名称
     */
    private String title;
    /**
     * 媒资描述
     */
    private String description;
    /**
     * 媒资标签
     */
    private String tags;

    /**
     * 媒资元数据：分类  此字段为非必须字段。
     * category_id为-1的情况下，表示该媒资无分类
     */
    @SerializedName("category_id")
    private int categoryId = -1;
    /**
     * 视频大小,该字段用户不用传
     */
    @SerializedName("video_size")
    private long videoSize;
    /**
     * 是否立刻发布媒资 默认值：0
     * 0：不自动发布
     * 1:  自动发布
     */
    @SerializedName("auto_publish")
    private int autoPublish;

    /**
     * 转码模板组名称
     */
    @SerializedName("template_group_name")
    private String templateGroupName;

    /**
     * 指定转码时候的水印信息
     * 可指定多个
     */
    @SerializedName("watermark_template_id")
    private int[] watermarkTemplateId;

    /**
     * 指定转码时候的截图信息，可指定多个
     */
    @SerializedName("thumb_template_id")
    private int[] thumbPresetId;

    /**
     * 媒资数据预热标志
     * 0：不预热
     * 1:  预热
     */
    @SerializedName("auto_preheat")
    private int autoPreheat = 0;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * validate accepts only a positive id or -1, the default, which means no category.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getVideoSize() {
        return videoSize;
    }

    /**
     * Any value set here is replaced by the file length when validate runs.
     */
    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getAutoPublish() {
        return autoPublish;
    }

    /**
     * validate accepts only 0 and 1.
     */
    public void setAutoPublish(int autoPublish) {
        this.autoPublish = autoPublish;
    }

    public String getTemplateGroupName() {
        return templateGroupName;
    }

    public void setTemplateGroupName(String templateGroupName) {
        this.templateGroupName = templateGroupName;
    }

    public int[] getWatermarkTemplateId() {
        return watermarkTemplateId;
    }

    public void setWatermarkTemplateId(int[] watermarkTemplateId) {
        this.watermarkTemplateId = watermarkTemplateId;
    }

    public int[] getThumbPresetId() {
        return thumbPresetId;
    }

    /**
     * Written under the key thumb_template_id, which does not match the field name.
     */
    public void setThumbPresetId(int[] thumbPresetId) {
        this.thumbPresetId = thumbPresetId;
    }

    public int getAutoPreheat() {
        return autoPreheat;
    }

    /**
     * validate accepts only 0 and 1; the default is 0.
     */
    public void setAutoPreheat(int autoPreheat) {
        this.autoPreheat = autoPreheat;
    }

    /**
     * Each failing check calls ValidatorException.throwsException with a message naming the field.
     * The checks run in order, and the file is looked up only after its path has passed the
     * non-empty check.
     */
    @Override
    public void validate() {
        // The title must be 1 to 128 characters; a null or empty title fails.
        if ((StringUtils.isEmpty(this.getTitle())) || (this.getTitle().length() > 128)) {
            ValidatorException.throwsException("title is invalidate !");
        }

        if (StringUtils.isEmpty(this.getVideoName())) {
            ValidatorException.throwsException("video name is invalidate !");
        }
        if (StringUtils.isEmpty(this.getVideoType())) {
            ValidatorException.throwsException("video type is invalidate !");
        }

        // The description may be empty or missing, but a present one may hold at most 1024
        // characters.
        if ((!StringUtils.isEmpty(this.getDescription())) && (this.getDescription().length()>1024)) {
            ValidatorException.throwsException("description is invalidate !");
        }
        if ((this.getAutoPublish() != 0) && (this.getAutoPublish() != 1)) {
            ValidatorException.throwsException("auto_publish is invalidate !");
        }
        // Example: -1 and 7 pass, while 0 and -2 fail.
        if ((this.getCategoryId() <= 0) && (this.getCategoryId() != -1)) {
            ValidatorException.throwsException("category_id is invalidate !");
        }


        if (StringUtils.isEmpty(this.getVideoFileUrl())) {
            ValidatorException.throwsException("video file url is invalidate !");
        }


        if ((autoPreheat != 0) && (autoPreheat != 1)) {
            ValidatorException.throwsException("AutoPreheat is invalidate !");
        }

        //获取视频文件
        File file = new File(this.getVideoFileUrl());
        if (!file.exists()) {
            ValidatorException.throwsException("video file is not exist !");
        }
        // File.length gives the size in bytes, which is stored so it is sent as video_size with
        // the request.
        this.setVideoSize(file.length());
    }
}
