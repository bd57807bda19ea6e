package com.jh.config;

/** 广告位的配置: what every ad zone's config holds. The mediation core fills it.
 */
public class DAUAdzBaseConfig {

    public String adzCode = ""; //广告位代码, e.g. "NATIVE_BIG", "NATIVE_OVER"
    public double reqOutTime = 10; //请求超时 (seconds), the adapters' request timer
}
