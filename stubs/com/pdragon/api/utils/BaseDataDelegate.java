/*
 * STAND-IN for the DBT API ad views, not their code: the listener NativeAds.requestFeed reports to.
 * It has only the methods the adapters override.
 */
package com.pdragon.api.utils;

import java.util.List;

public interface BaseDataDelegate {

    void onRecieveSuccess(List<ResponseData> refs);

    void onRecieveFailed(String reason);
}
