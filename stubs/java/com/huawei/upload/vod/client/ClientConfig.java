// Stand-in for the VOD upload SDK: proxy settings of the HTTP clients.
package com.huawei.upload.vod.client;

/**
 * HTTP proxy the SDK's requests go through.
 */
public class ClientConfig {

    private String proxyHost;
    private int proxyPort;
    private String proxyUserName;
    private String proxyPassword;

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }
}
