package com.ElbeRel.PortraitMode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * It means whether Advertisement shows or not to the user.
 *
 */

public class AdCheck implements Serializable {

    /**
     * Filled from the JSON key "ad"; if the key is missing, showAd keeps its default of false.
     */
    @SerializedName("ad")
    @Expose
    public boolean showAd;

    public AdCheck(boolean showAd) {
        this.showAd = showAd;
    }
}
