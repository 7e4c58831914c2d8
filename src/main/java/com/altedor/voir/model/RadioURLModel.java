/*
 * Gson holder for the stream address read from the JSON key "url".
 */
package com.altedor.voir.model;

import com.google.gson.annotations.SerializedName;

public class RadioURLModel {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
