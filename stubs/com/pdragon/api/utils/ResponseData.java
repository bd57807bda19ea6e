/*
 * STAND-IN for the DBT API ad views, not their code: one native ad handed out by NativeAds, with
 * its click URL, big image and icon. NativeAds.onClickAd counts clicks in the public field clicks.
 */
package com.pdragon.api.utils;

import android.graphics.Bitmap;

public class ResponseData {

    /** Clicks recorded by NativeAds.onClickAd for this ad. */
    public int clicks;

    private final String url;
    private final Bitmap imgView;
    private final Bitmap iconView;

    public ResponseData(String url, Bitmap imgView, Bitmap iconView) {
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
