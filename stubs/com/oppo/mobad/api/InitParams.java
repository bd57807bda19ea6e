/*
 * STAND-IN for the Oppo ad SDK, not its code: the (empty) init parameters that
 * MobAdManager.init takes, made with new InitParams.Builder().build().
 */
package com.oppo.mobad.api;

public final class InitParams {

    private InitParams() {
    }

    public static final class Builder {

        public InitParams build() {
            return new InitParams();
        }
    }
}
