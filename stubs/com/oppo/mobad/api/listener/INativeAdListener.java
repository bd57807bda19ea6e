/*
 * STAND-IN for the Oppo ad SDK, not its code: the callbacks of a NativeAd.
 */
package com.oppo.mobad.api.listener;

import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeAdListener {

    void onAdSuccess(List<INativeAdData> list);

    void onAdFailed(NativeAdError error);

    /** Declared for the callers; the stand-in never calls it. */
    void onAdError(NativeAdError error, INativeAdData data);
}
