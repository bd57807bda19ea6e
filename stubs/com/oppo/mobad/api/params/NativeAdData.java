/*
 * STAND-IN for the Oppo ad SDK, not its code: the native ad data a NativeAd builds from an
 * inventory ad. It reports the impressions and clicks the caller reports to the inventory
 * (AdInventory.TRACKED), and stays valid until the NativeAd that made it is destroyed.
 */
package com.oppo.mobad.api.params;

import android.view.View;

import adstub.AdInventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class NativeAdData implements INativeAdData {

    private final String pid;
    private final String title;
    private final String desc;
    private final List<INativeAdFile> iconFiles;
    private final BooleanSupplier valid;

    /** iconUrl null gives no icon files; valid tells whether the owning ad is still alive. */
    public NativeAdData(String pid, String title, String desc, String iconUrl, BooleanSupplier valid) {
        this.pid = pid;
        this.title = title;
        this.desc = desc;
        List<INativeAdFile> files = new ArrayList<>();
        if (iconUrl != null) {
            files.add(new IconFile(iconUrl));
        }
        this.iconFiles = Collections.unmodifiableList(files);
        this.valid = valid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return iconFiles;
    }

    @Override
    public boolean isAdValid() {
        return valid.getAsBoolean();
    }

    @Override
    public void onAdShow(View view) {
        AdInventory.TRACKED.add("show " + pid);
    }

    @Override
    public void onAdClick(View view) {
        AdInventory.TRACKED.add("click " + pid);
    }

    private static final class IconFile implements INativeAdFile {

        private final String url;

        IconFile(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "INativeAdFile{" + url + "}";
        }
    }
}
