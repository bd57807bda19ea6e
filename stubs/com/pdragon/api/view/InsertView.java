/*
 * STAND-IN for the DBT API ad views, not their code: an interstitial view that loads its ad from
 * the local inventory (adstub.AdInventory) and answers on the main looper. Once loaded it holds the
 * ad (title and image) with a close control; a body click reports onClicked, the close control
 * takes the view out of its parent and reports onClosedAd. onDestroy stops all callbacks.
 */
package com.pdragon.api.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pdragon.api.utils.DBTDelegate;

import adstub.AdInventory;

public class InsertView extends FrameLayout {

    private static final String TAG = "InsertView";

    private final String pid;
    private final DBTDelegate delegate;
    private final Handler handler = AdInventory.mainHandler();
    private boolean rotate;
    private int clsBtnPosition;
    private int clsBtnWidth;
    private boolean loaded;
    private boolean destroyed;
    private View closeView;

    public InsertView(Context context, int apiId, String appid, String pid, DBTDelegate delegate) {
        super(context);
        this.pid = pid;
        this.delegate = delegate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    /** Position 1 = top right, 2 = top left, else top right; widthPx > 0 sets width and height. */
    public void setClsBtn(int position, int widthPx) {
        clsBtnPosition = position;
        clsBtnWidth = widthPx;
        applyClsBtn();
    }

    public void load() {
        final AdInventory.Ad ad = AdInventory.find(pid);
        AdInventory.answer(handler, ad, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (ad == null) {
                    if (delegate != null) {
                        delegate.onRecieveFailed(InsertView.this, "no ad for pid " + pid);
                    }
                    return;
                }
                build(ad);
                loaded = true;
                if (delegate != null) {
                    delegate.onRecieveSuccess(InsertView.this);
                }
            }
        });
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public void show() {
        if (!destroyed && delegate != null) {
            delegate.onDisplayed(this);
        }
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private void build(AdInventory.Ad ad) {
        removeAllViews();
        FrameLayout content = AdInventory.adView(getContext(), ad.title, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && delegate != null) {
                    delegate.onClicked(InsertView.this);
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (destroyed) {
                    return;
                }
                AdInventory.detach(InsertView.this);
                if (delegate != null) {
                    delegate.onClosedAd(InsertView.this);
                }
            }
        });
        if (ad.image != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(ad.image.getPath());
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            ((LinearLayout) content.getChildAt(0)).addView(image);
        }
        closeView = content.getChildAt(1);
        applyClsBtn();
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void applyClsBtn() {
        if (closeView == null) {
            return;
        }
        int size = clsBtnWidth > 0 ? clsBtnWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        int gravity = clsBtnPosition == 2 ? Gravity.TOP | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT;
        closeView.setLayoutParams(new FrameLayout.LayoutParams(size, size, gravity));
    }
}
