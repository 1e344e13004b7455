/*
 * Holds one app entry that Gson reads from JSON: a display name, a package name and an image
 * address, each read back through a getter. It is Serializable, and the tests also post an empty
 * instance as a task body.
 */
package com.ElbeRel.PortraitMode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One app of the more-apps list. Gson fills the fields from the keys name, packageName and
 * imageUrl; a field stays null when its key is absent.
 */
public class AppInfo implements Serializable {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("packageName")
    @Expose
    public String packageName;

    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
