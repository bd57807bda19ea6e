/*
 * Native ad zone config; adds nothing to the base fields.
 */
package com.jh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
