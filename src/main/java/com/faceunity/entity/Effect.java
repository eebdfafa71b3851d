package com.faceunity.entity;

/**
 * @desc 道具实体对象: an effect bundle, its type (0 is none) and the filter it turns on.
 */
public class Effect {

    private String path;        // 道具路径
    private int effectType;     // 道具类型
    private String filterName;  // 配套滤镜

    public Effect() {

    }

    public String getPath() {
        return path;
    }

    public int getEffectType() {
        return effectType;
    }

    public String getFilterName() {
        return filterName;
    }
}
