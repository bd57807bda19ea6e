/*
 * Interstitial ad zone config; adds nothing to the base fields.
 */
package com.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
