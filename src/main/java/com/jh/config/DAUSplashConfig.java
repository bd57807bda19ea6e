package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {

    public double skipOutTime = 3; //开屏拉取时长 (seconds)
    public double showMaxTime = 5; //最长展示时长 (seconds), the skip badge's countdown
    public int skipBtn = 0; //1 shows the skip badge
}
