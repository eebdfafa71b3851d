/*
 * Holds a profile as a mutable Serializable bean: display fields such as avatar, nickname, sex and
 * sign, counters fans, concern, give and gain kept as Strings, and the flags myconcern and
 * ismanager. The nested MedalsBean groups three medal strings. It implements Serializable because
 * Java serialization needs every non-transient field's type to be serializable, and UinfoModel
 * holds one as a field. Each setter stores its argument as given, with no validation or copying.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class UinfoModel  implements Serializable {

    private String avatar;
    private String nickname;
    private String sex;
    private String fans;
    private String concern;
    /**
     * level is a primitive int that defaults to 0, while vip_level is a String; the class never
     * converts one into the other.
     */
    private int level;
    private String sign;
    /**
     * The boolean flags default to false, so an instance with nothing set reports both myconcern
     * and ismanager as false.
     */
    private boolean myconcern;
    private String give;
    private String gain;
    /**
     * Stays null unless setMedals is called, so reading getMedals().getImg() needs a null check
     * first.
     */
    private MedalsBean medals;
    private String vip_level;
    private boolean ismanager;
    private String xanchor;
    private String rename;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getFans() {
        return fans;
    }

    public String getConcern() {
        return concern;
    }

    public int getLevel() {
        return level;
    }

    public String getSign() {
        return sign;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public String getGive() {
        return give;
    }

    public String getGain() {
        return gain;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public String getVip_level() {
        return vip_level;
    }

    /**
     * Accessor names follow the field names literally, which is why this one is isIsmanager and
     * others read getVip_level.
     */
    public boolean isIsmanager() {
        return ismanager;
    }

    public String getXanchor() {
        return xanchor;
    }

    public String getRename() {
        return rename;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    /**
     * This is a different type from UserInfoModel.MedalsBean, which has onuse instead of medals,
     * so code has to qualify which of the two it means.
     */
    public static class MedalsBean  implements Serializable {

        /**
         * This is a String, unlike the enclosing class's medals field, which holds a MedalsBean.
         */
        private String medals;
        private String img;
        private String onimg;

        public String getMedals() {
            return medals;
        }

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }
}
