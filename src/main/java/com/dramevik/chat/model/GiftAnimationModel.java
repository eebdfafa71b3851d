/*
 * Carries everything needed to show one gift animation: sender display data, gift identity, price
 * and count, a click mode, a luck flag, SVGA resource and coin type, plus a nested DataBean with
 * grab, price and remaining-coin strings. makeGiftAnimationModel builds a fresh instance from a
 * GiftModel2.DataBean.GrabsBean gift entry, a UserInfo sender, the nested data and the caller's
 * amount, count, isUp and coin type. It maps the entry's cid and is_luck strings to the model's
 * click mode and boolean luck flag, and parses both prices to ints. Most fields are public as well
 * as reachable through accessors, so either route changes the same state.
 */
package com.dramevik.chat.model;

import com.dramevik.chat.peiliao.model.UserInfo;

import java.io.Serializable;

public class GiftAnimationModel implements Serializable {
    /**
     * Set by makeGiftAnimationModel as the inverse of cid "2": true for every other cid.
     */
    public boolean multi_click;
    public String id;
    public String cid;
    public String category;
    public String img;
    public String level;// 用户等级
    public int price;//礼物所需要的神仙币
    public String vipLevel;
    public boolean is_luck;
    public String isUp;
    // 信息显示
    public String userIconUrl;
    public String userName;
    public String name;
    public int giftCount;
    public int giftAmount;//一共的壳价格
    public String uid;//自己的uid
    public String otherName;
    private String svga;
    /**
     * Read and written only through getmAddTime and setmAddTime, and not set by the factory
     * method, so it stays 0 unless a caller sets it.
     */
    private long mAddTime;
    
    /**
     * Returns the animatorType field declared just below; the factory method never sets it, so it
     * stays 0 unless set elsewhere.
     */
    public int getAnimatorType(){
        return animatorType;
    }
    
    private int animatorType;
    
    public void setAnimatorType(int animatorType){
        this.animatorType = animatorType;
    }
    
    /**
     * Nested payload holding grab, price and remainCoins as strings; the factory stores the
     * caller's instance as given.
     */
    public static class DataBean implements  Serializable{

        private String grab;
        private String price;

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        private String remainCoins;

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }
    }

    public long getmAddTime() {
        return mAddTime;
    }

    public void setmAddTime(long mAddTime) {
        this.mAddTime = mAddTime;
    }

    /**
     * Public as well as exposed through getData and setData, so direct assignments and setter
     * calls affect the same reference.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Alias of getOtherName; both read and write the same otherName field.
     */
    public String getOthersName() {
        return otherName;
    }

    public void setOthersName(String otherName) {
        this.otherName = otherName;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getIsUp() {
        return isUp;
    }

    public void setIsUp(String isUp) {
        this.isUp = isUp;
    }

    public boolean isMulti_click() {
        return multi_click;
    }

    public void setMulti_click(boolean multi_click) {
        this.multi_click = multi_click;
    }

    /**
     * Same value as isIsmanager-style isIs_luck below; two getter names cover both property-naming
     * styles.
     */
    public boolean is_luck() {
        return is_luck;
    }

    public void setIs_luck(boolean is_luck) {
        this.is_luck = is_luck;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isIs_luck() {
        return is_luck;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Leaves out svga, uid, otherName, category, CoinType, grab_shell_price, mAddTime and
     * animatorType, so logged output does not show them.
     */
    @Override
    public String toString() {
        return "GiftAnimationModel{" +
                "id=" + id +
                ", multi_click=" + multi_click +
                ", is_luck=" + is_luck +
                ", data=" + data +
                ", isUp=" + isUp +
                ", userIconUrl='" + userIconUrl + '\'' +
                ", cid=" + cid +
                ", img='" + img + '\'' +
                ", level='" + level + '\'' +
                ", price=" + price +
                ", vipLevel='" + vipLevel + '\'' +
                ", userName='" + userName + '\'' +
                ", name='" + name + '\'' +
                ", giftCount=" + giftCount +
                ", giftAmount=" + giftAmount +
                '}';
    }

    /**
     * Returns a new model and never reads or changes this instance. Example: a gift with cid "2"
     * yields cid "2" and multi_click false, while cid "1" or "5" yields cid "1" and multi_click
     * true. A null cid or is_luck, or a grab price or giftAmount that is not a plain integer such
     * as "10.5", makes the method throw before returning.
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean data, GiftModel2.DataBean.GrabsBean grabsBean, UserInfo userInfo, String giftAmount, int giftCount, String isUp, String CoinType){
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setData(data);
        giftAnimationModel.setId(grabsBean.getId());
        if ((grabsBean.getCid()).equals("2")) {
            giftAnimationModel.setCid("2");
            giftAnimationModel.setMulti_click(false);
        }else {
            giftAnimationModel.setCid("1");
            giftAnimationModel.setMulti_click(true);
        }
        // GiftModel2.DataBean.GrabsBean.getIs_luck returns the constant "0", so with that bean
        // this branch always sets is_luck to false.
        if ((grabsBean.getIs_luck()).equals("0")) {
            giftAnimationModel.setIs_luck(false);
        } else
            giftAnimationModel.setIs_luck(true);
        giftAnimationModel.setIsUp(isUp);
        giftAnimationModel.setGrab_shell_price(grabsBean.getGrab_shell_price());

        giftAnimationModel.setCategory(grabsBean.getCategory());
        giftAnimationModel.setUserIconUrl(userInfo.avatar);
        giftAnimationModel.setImg(grabsBean.getImg());
        // Integer.parseInt accepts only whole numbers; "30" gives 30, but "30.0" or null throws
        // NumberFormatException.
        giftAnimationModel.setPrice(Integer.parseInt(grabsBean.getGrab_price()));
        giftAnimationModel.setUserName(userInfo.nickname);
        giftAnimationModel.setName(grabsBean.getGrab_name());
        giftAnimationModel.setCoinType(CoinType);
        //赠送的单个礼物总价格
        giftAnimationModel.setGiftAmount(Integer.parseInt(giftAmount));
        //赠送的礼物数量
        giftAnimationModel.setGiftCount( giftCount);
        // Turns the sender's uid into its string form, because this model keeps uid as text.
        giftAnimationModel.setUid(String.valueOf(userInfo.uid));
        giftAnimationModel.setSvga(grabsBean.getSvga());
        return giftAnimationModel;
    }
    /**
     * Copied from the gift entry by the factory; GiftModel2's GrabsBean supplies "0" unless
     * changed.
     */
    private String grab_shell_price;
    public String getGrab_shell_price() {
        return grab_shell_price;
    }

    public void setGrab_shell_price(String grab_shell_price) {
        this.grab_shell_price = grab_shell_price;
    }

    /**
     * Capitalized field whose setter takes coinType; the factory fills it from its CoinType
     * argument unchanged.
     */
    private String CoinType;

    public String getCoinType() {
        return CoinType;
    }

    public void setCoinType(String coinType) {
        CoinType = coinType;
    }
}
