/*
 * STAND-IN for the DBT API ad views, not their code: one native ad handed out by NativeAds, with
 * its placement id, click URL, big image and icon.
 */
package com.pdragon.api.utils;

import android.graphics.Bitmap;

public class ResponseData {

    /** The placement the ad came from; NativeAds.onClickAd reports clicks under it. */
    public final String pid;
    private final String url;
    private final Bitmap imgView;
    private final Bitmap iconView;

    public ResponseData(String pid, String url, Bitmap imgView, Bitmap iconView) {
        this.pid = pid;
        this.url = url;
        this.imgView = imgView;
        this.iconView = iconView;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getImgView() {
        return imgView;
    }

    public Bitmap getIconView() {
        return iconView;
    }
}
