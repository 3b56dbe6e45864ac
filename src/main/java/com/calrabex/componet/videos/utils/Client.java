/*
 * Holds video-on-demand upload settings in static fields shared across the whole JVM. getVodConfig
 * copies the credential, project and endpoint values onto one shared VodConfig and returns it.
 * setVodConfig must run before getVodConfig, and any setter changes the values for every later
 * caller.
 */
package com.calrabex.componet.videos.utils;

import com.huawei.upload.vod.client.VodConfig;

public class Client {

    private static String access = "";
    private static String secret = "";
    private static String securityToken = "";
    private static String projectId = "YOUR_PROJECT_ID";

    private static String endpoint = "https://vod.cn-north-1.myhuaweicloud.com";
    /**
     * getVodConfig does not apply this host, so callers read it through getObsEndPoint.
     */
    private static String obsEndPoint = "obs.cn-north-1.myhwclouds.com";


    /**
     * getVodConfig never reads these defaults or version; they are held only for their accessors.
     */
    private static String defaultProjectId = "YOUR_PROJECT_ID";
    private static String defaultTemplateGroupId = "YOUR_TEMPLATE_GROUP_ID";
    private static String version;
    /**
     * Set by setVodConfig and null until then.
     */
    private static VodConfig vodConfig;


    /**
     * Each call overwrites five fields on the same stored object and returns it, so holders of an
     * earlier result see the new values too. It throws NullPointerException if setVodConfig was
     * never called.
     */
    public static VodConfig getVodConfig() {
        vodConfig.setProjectId(projectId);
        vodConfig.setAk(access);
        vodConfig.setSk(secret);
        vodConfig.setSecuritytoken(securityToken);
        vodConfig.setEndPoint(endpoint);
        return vodConfig;
    }

    public static void setVodConfig(VodConfig vodConfig) {
        // Keeps the caller's reference, so later getVodConfig calls mutate that caller's object.
        Client.vodConfig = vodConfig;
    }

    public static String getAccess() {
        return access;
    }

    /**
     * Takes effect at the next getVodConfig call, which reads the field at that moment.
     */
    public static void setAccess(String access) {
        Client.access = access;
    }

    public static String getSecret() {
        return secret;
    }

    public static void setSecret(String secret) {
        Client.secret = secret;
    }

    public static String getSecurityToken() {
        return securityToken;
    }

    public static void setSecurityToken(String securityToken) {
        Client.securityToken = securityToken;
    }

    public static String getProjectId() {
        return projectId;
    }

    public static void setProjectId(String projectId) {
        Client.projectId = projectId;
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static void setEndpoint(String endpoint) {
        Client.endpoint = endpoint;
    }

    public static String getObsEndPoint() {
        return obsEndPoint;
    }

    public static void setObsEndPoint(String obsEndPoint) {
        Client.obsEndPoint = obsEndPoint;
    }

    public static String getDefaultProjectId() {
        return defaultProjectId;
    }

    public static void setDefaultProjectId(String defaultProjectId) {
        Client.defaultProjectId = defaultProjectId;
    }

    public static String getDefaultTemplateGroupId() {
        return defaultTemplateGroupId;
    }

    public static void setDefaultTemplateGroupId(String defaultTemplateGroupId) {
        Client.defaultTemplateGroupId = defaultTemplateGroupId;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        Client.version = version;
    }
}
