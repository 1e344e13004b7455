/*
 * Gson model for one ad entry from AdsApi.getHomeAds. packageName and link come from JSON keys of
 * the same names, and either stays null when its key is absent.
 */
package com.ElbeRel.PortraitMode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppAd implements Serializable {

    @SerializedName("packageName")
    @Expose
    public String packageName;


    @SerializedName("link")
    @Expose
    public String link;

    /**
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     *
     * @return link
     */
    public String getLink() {
        return link;
    }
}
