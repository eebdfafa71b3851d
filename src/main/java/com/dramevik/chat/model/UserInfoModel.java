/*
 * Carries one user's account state: identity fields (uid, nickname, avatar, sex), counters kept as
 * Strings, the token, and three nested beans for medals, vip and found data. Gson's
 * @SerializedName binds two nested fields to JSON keys that differ from their Java names. The
 * class is Serializable with a fixed serialVersionUID, so stored copies stay readable across
 * builds as long as field changes remain compatible. toString prints a chosen subset of the
 * fields.
 */
package com.dramevik.chat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfoModel implements Serializable {

    /**
     * Fixing the ID stops Java serialization from deriving one from the class shape. Changing it
     * makes previously serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    private String authName;
    private String authStatus;
    private String avatar;
    private String cellphone;
    /**
     * coin, shell, fans and concern are Strings, so any numeric use needs a null check and parsing
     * by the caller.
     */
    private String coin;
    private String concern;
    private String familyname;
    private String fans;
    /**
     * found, medals and vip stay null unless they are set, so reading their fields needs a null
     * check first.
     */
    private FoundBean found;
    private String guard_tag;
    private int level;
    private MedalsBean medals;
    private String nickname;
    /**
     * This top-level onuse is separate from MedalsBean.onuse; setting one leaves the other
     * unchanged.
     */
    private String onuse;
    private String sex;
    private String shell;
    private String sign;
    /**
     * Starts as an empty String rather than null, so getToken on a new instance returns non-null
     * until setToken stores something else.
     */
    private String token = "";
    /**
     * uid is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int uid;
    private String user_type;
    private VipBean vip;
    private String vip_level;
    private String xanchor;
    private boolean is_agent;
    private boolean noBaseSalary;
    /**
     * The list is stored and returned by reference, so changes a caller makes through it show up
     * in this object.
     */
    private List<String> invester;

    public String getAuthName() {
        return authName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCoin() {
        return coin;
    }

    public String getConcern() {
        return concern;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getFans() {
        return fans;
    }

    public FoundBean getFound() {
        return found;
    }

    public String getGuard_tag() {
        return guard_tag;
    }

    public int getLevel() {
        return level;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnuse() {
        return onuse;
    }

    public String getSex() {
        return sex;
    }

    public String getShell() {
        return shell;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_type() {
        return user_type;
    }

    public VipBean getVip() {
        return vip;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getXanchor() {
        return xanchor;
    }

    /**
     * is_agent() and isIs_agent() both return the same field, so either can be called and both
     * follow setIs_agent.
     */
    public boolean is_agent() {
        return is_agent;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFound(FoundBean found) {
        this.found = found;
    }

    public void setGuard_tag(String guard_tag) {
        this.guard_tag = guard_tag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnuse(String onuse) {
        this.onuse = onuse;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public boolean isIs_agent() {
        return is_agent;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    /**
     * getNoBaseSalary and isNoBaseSalary read the same field and always agree with the last
     * setNoBaseSalary call.
     */
    public boolean getNoBaseSalary() {
        return noBaseSalary;
    }

    public boolean isNoBaseSalary() {
        return noBaseSalary;
    }

    public void setNoBaseSalary(boolean noBaseSalary) {
        this.noBaseSalary = noBaseSalary;
    }

    public List<String> getInvester() {
        return invester;
    }

    public void setInvester(List<String> invester) {
        this.invester = invester;
    }

    /**
     * Builds a one-line summary of sixteen scalar fields, with String values in single quotes; a
     * null String prints as 'null' inside the quotes. familyname, guard_tag, onuse, token,
     * user_type, noBaseSalary, invester and the nested medals, vip and found beans are left out.
     * For example, uid 7, nickname Ann and no avatar give UserInfoModel{uid=7, nickname='Ann',
     * avatar='null', ...}.
     */
    @Override
    public String toString() {
        return "UserInfoModel{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", fans='" + fans + '\'' +
                ", concern='" + concern + '\'' +
                ", level=" + level +
                ", coin='" + coin + '\'' +
                ", shell='" + shell + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", is_agent=" + is_agent +
                ", authStatus='" + authStatus + '\'' +
                ", authName='" + authName + '\'' +
                ", sign='" + sign + '\'' +
                ", xanchor='" + xanchor + '\'' +
                ", vip_level='" + vip_level + '\'' +
                '}';
    }

    /**
     * This differs from UinfoModel.MedalsBean: it has onuse where that class has medals, so the
     * two are not interchangeable despite the shared name.
     */
    public static class MedalsBean implements Serializable {

        private String img;
        private String onimg;
        private String onuse;

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }

        public String getOnuse() {
            return onuse;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }

        public void setOnuse(String onuse) {
            this.onuse = onuse;
        }
    }

    public static class VipBean implements Serializable {

        private String img;
        /**
         * Gson reads the JSON key level into levelX, so code calls getLevelX while the payload
         * still says level. This level is a String, separate from the outer int level.
         */
        @SerializedName("level")
        private String levelX;
        private String onimg;

        public String getImg() {
            return img;
        }

        public String getLevelX() {
            return levelX;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLevelX(String levelX) {
            this.levelX = levelX;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    public static class FoundBean implements Serializable {

        private String desc;
        private String icon;
        private String img;
        /**
         * switch is a reserved word in Java, so the field is named switchX and Gson maps the JSON
         * key switch onto it. The boolean stays false when the key is absent.
         */
        @SerializedName("switch")
        private boolean switchX;
        private String title;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSwitchX() {
            return switchX;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSwitchX(boolean switchX) {
            this.switchX = switchX;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
