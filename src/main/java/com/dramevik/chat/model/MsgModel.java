/*
 * Holds the text parts of one chat message, such as body, level, gift and badge values. Every
 * field is a public String that starts as an empty string, so it is never null unless someone
 * assigns null.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class MsgModel implements Serializable{

    public String level="";//等级
    public String vipLevel="";//vip等级
    public String normal_Msg = "";
    public String n_loveMsg = "";
    public String diceNum= "";
    public String enterRoom="";//进入房间
    public String n_SendUid = "";//普通信息用户id
    public String n_Followuid = "";//关注用户id
    public String isManagerStr= "";//设为房管
    public String honuor= "";//获得勋章以及关注主播弹窗手机号ID黄色字体
    public String giftName= "";//礼物消息
    public String giftUrl= "";//礼物地址
    public String uid= "";//用户ID
    public String vip_2= "";//用于vip标签
    public String onuse_2= "";//用于vip标签  图片地址拼接
    public String adorable= "";//可爱值
    public String guardName= "";//我是守护

    public MsgModel() {
    }


    /**
     * A void method, not a constructor. It fills nine of the seventeen fields on an existing
     * instance and leaves the rest as they were. In the parameter list, n_loveMsg comes eighth,
     * after adorable.
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom, String uid,
                        String vip_2, String onuse_2, String adorable, String n_loveMsg, String guardName){
        this.level= level;
        this.normal_Msg= normal_Msg;
        this.enterRoom= enterRoom;
        this.uid= uid;
        this.vip_2= vip_2;
        this.onuse_2= onuse_2;
        this.adorable= adorable;
        this.n_loveMsg= n_loveMsg;
        this.guardName= guardName;
    }

    /**
     * Sets only normal_Msg; every other field keeps its empty default.
     */
    public MsgModel(String normal_Msg) {
        this.normal_Msg = normal_Msg;
    }
}
