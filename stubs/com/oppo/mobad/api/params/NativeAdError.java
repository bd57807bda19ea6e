/*
 * STAND-IN for the Oppo ad SDK, not its code: the error a NativeAd hands to onAdFailed.
 */
package com.oppo.mobad.api.params;

public final class NativeAdError {

    /** The code the stand-in uses when the inventory has no ad for the pid. */
    public static final int NO_AD = 10001;

    private final int code;
    private final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "NativeAdError{code=" + code + ", msg=" + msg + "}";
    }
}
