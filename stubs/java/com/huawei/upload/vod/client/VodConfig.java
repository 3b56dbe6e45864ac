// Stand-in for the VOD upload SDK: account and endpoint settings of the VOD service.
package com.huawei.upload.vod.client;

/**
 * Project, keys, security token and endpoint of the VOD service.
 */
public class VodConfig {

    private String projectId;
    private String ak;
    private String sk;
    private String securitytoken;
    private String endPoint;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Base URL of the API calls: the endpoint with https:// when it names no scheme, ending in "/".
     */
    public String getRequestUrl() {
        String url = endPoint.startsWith("http://") || endPoint.startsWith("https://") ? endPoint : "https://" + endPoint;
        return url.endsWith("/") ? url : url + "/";
    }
}
