/*
 * Holds one ad platform's distribution settings as public fields with defaults. toString prints
 * platId, adIdVals, percent and priority for logging.
 */
package com.jh.config;

/** 广告平台的配置
 */
public class DAUAdPlatDistribConfig {

    public int platId = 0;   // 平台ID
    /**
     * Adapters split this on commas. The adapters above read the app id first and the placement id
     * second.
     */
    public String adIdVals = ""; //平台内部ID串.
    public int priority = 0;  //优先级
    public double percent = 0; //分配百分比
    public double reqInter = 0; //请求间隔
    public double banShowTime = 0; //广告展示处理时间
    public String timesLimit ="0,0,0,0"; //轮播次数
    public int clsbtnPosition = 0; //关闭按钮在屏幕中位置
    public String clsbtnSize = "0,0"; //关闭按钮大小
    public int ensure = 0;  //保险机制


    @Override
    public String toString() {
        return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s",  platId, adIdVals, percent, priority);
    }
}
