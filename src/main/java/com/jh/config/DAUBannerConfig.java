/*
 * Banner ad zone config; adds nothing to the base fields.
 */
package com.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
}
