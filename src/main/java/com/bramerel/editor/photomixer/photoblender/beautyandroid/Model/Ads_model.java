package com.bramerel.editor.photomixer.photoblender.beautyandroid.Model;

/**
 * One child of the remote "Ads" node: an ad unit id (or the enable switch) and its title.
 */
public class Ads_model {
    /**
     * Unit id or switch value, kept as text exactly as stored remotely.
     */
    String ad_id;
    String ad_title;

    public Ads_model(String ad_id, String ad_title) {
        this.ad_id = ad_id;
        this.ad_title = ad_title;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }
}
