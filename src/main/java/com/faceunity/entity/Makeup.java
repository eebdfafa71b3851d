/*
 * Makeup entry with a name, a type code and an intensity, whose equality and hash code depend only
 * on the name.
 */
package com.faceunity.entity;

import android.text.TextUtils;

/**
 * @desc 美妆实体对象
 */
public class Makeup {

    private String name;//类型名字
    private int type; //类型
    private float intensity;//类型强度

    public Makeup() {

    }

    public float getIntensity() {
        return intensity;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Makeup.class != obj.getClass()) {
            return false;
        }
        Makeup cur = (Makeup) obj;
        // Two entries match only when this name is non-empty and equals the other's, so an entry
        // with a null or empty name equals nothing but itself, while its hash code is 0.
        return !TextUtils.isEmpty(name) && name.equals(cur.getName());
    }

    @Override
    public int hashCode() {
        return !TextUtils.isEmpty(name) ? name.hashCode() : 0;

    }

}
