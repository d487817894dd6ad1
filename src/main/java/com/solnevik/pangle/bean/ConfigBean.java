/*
 * Holds the Pangle ad setup as read from configuration JSON: one app id and, for each ad kind
 * (banner, interstitial, rewarded video), a list of slot ids. The fields have only getters, which
 * return the stored lists.
 */
package com.solnevik.pangle.bean;

import java.util.List;

/**
 * 穿山甲广告配置，如 {"TTappid":"5000001","banner":["..."],"page":["..."],"video":["..."]}
 */
public class ConfigBean {

    /**
     * 穿山甲 app id
     */
    private String TTappid;
    /**
     * 横幅广告位id
     */
    private List<String> banner;
    /**
     * 插屏广告位id
     */
    private List<String> page;
    /**
     * 激励视频广告位id
     */
    private List<String> video;

    public String getTTappid() {
        return TTappid;
    }

    public List<String> getBanner() {
        return banner;
    }

    public List<String> getPage() {
        return page;
    }

    public List<String> getVideo() {
        return video;
    }
}
