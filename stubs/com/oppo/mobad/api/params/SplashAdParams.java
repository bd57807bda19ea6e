/*
 * STAND-IN for the Oppo ad SDK, not its code: the splash parameters. fetchTimeout (ms, <= 0 for
 * none) bounds the fetch; title and desc (the app's name and description) are shown with the ad.
 */
package com.oppo.mobad.api.params;

public final class SplashAdParams {

    private final int fetchTimeout;
    private final String title;
    private final String desc;

    private SplashAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.title = builder.title;
        this.desc = builder.desc;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public static final class Builder {

        private int fetchTimeout;
        private String title;
        private String desc;

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
