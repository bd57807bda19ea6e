package com.jh.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * One native ad handed to the mediation core: its content map, and the calls through which the
 * core reports that the ad was shown, clicked or removed.
 */
public class DAUNativeAdsInfo {

    public interface DAUNativeAdsInfoListener {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private final DAUNativeAdsInfoListener mListener;
    private HashMap<String, Object> mContent;

    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        mListener = listener;
    }

    public void setContent(HashMap<String, Object> content) {
        mContent = content;
    }

    public HashMap<String, Object> getContent() {
        return mContent;
    }

    public void onShowNativeAd(View view) {
        mListener.onShowNativeAd(view);
    }

    public void onClickNativeAd(View view) {
        mListener.onClickNativeAd(view);
    }

    public void onRemoveNativeAd(View view) {
        mListener.onRemoveNativeAd(view);
    }
}
