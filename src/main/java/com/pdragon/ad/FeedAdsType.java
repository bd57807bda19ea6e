package com.pdragon.ad;

/** How a native ad's content is delivered: DATA_VIEW hands a ready-built view in "parent_view". */
public enum FeedAdsType {
    DATA_VIEW
}
