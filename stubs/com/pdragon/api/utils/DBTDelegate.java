/*
 * STAND-IN for the DBT API ad views, not their code: the listener an InsertView reports to.
 * It has only the methods the adapters override.
 */
package com.pdragon.api.utils;

import android.view.View;

public interface DBTDelegate {

    void onRecieveSuccess(View view);

    void onRecieveFailed(View view, String reason);

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);

    void onSpreadPrepareClosed();
}
