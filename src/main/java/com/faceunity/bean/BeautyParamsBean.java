package com.faceunity.bean;

/**
 * The four beauty levels of one preset, each 0 to 100. Stored as JSON by AgoraBeautySPTools.
 */
public class BeautyParamsBean {
    private int blurLevel;      // 磨皮
    private int cheekThinning;  // 瘦脸
    private int eyeEnlarging;   // 大眼
    private int colorLevel;     // 美白

    /**
     * skin blur is the blur level, face shape the cheek thinning, small eyes the eye enlarging and
     * light white the colour level.
     */
    public BeautyParamsBean(int skinBlur, int faceShape, int smallEyes, int lightWhite) {
        this.blurLevel = skinBlur;
        this.cheekThinning = faceShape;
        this.eyeEnlarging = smallEyes;
        this.colorLevel = lightWhite;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    public int getCheekThinning() {
        return cheekThinning;
    }

    public void setCheekThinning(int cheekThinning) {
        this.cheekThinning = cheekThinning;
    }

    public int getEyeEnlarging() {
        return eyeEnlarging;
    }

    public void setEyeEnlarging(int eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }
}
