/*
 * STAND-IN for the Oppo ad SDK, not its code: one native ad handed out by NativeAd. The caller
 * renders it and reports its impression (onAdShow) and clicks (onAdClick).
 */
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {

    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
