package com.dramevik.chat.peiliao.model;

import java.util.List;

/**
 * All fields are public with no accessors. Numeric fields default to 0, which for member_level and
 * anchorCertifyStatus is already a listed state, so an unset value reads as non-member or not
 * submitted.
 */
public class UserInfo {
    public int uid;//uid
    public String nickname;
    public String avatar;
    public String age;
    public String cellphone;
    public String sex;
    public String is_disturb;//是否开启免打扰
    public int free;// 在群聊界面 离开直播间是否提示 1 提示  2 不提示
    public int nologin;//距离上次登录多少天 1：今天 ，2：三天内，3：7天内，4：超7天
    public long last_login_time;//最后登录时间
    public int member_level;//是否会员 0，非会员，1：银牌，2：金牌
    public List<String> tab;//标签
    public List<UserInfo> follows;
    public int concern;//已关注
    public int fans;//fans个数
    public int greatnum;//获赞数
    public double coin;//金币数
    public int user_type;//用户类型，1：主播  0：用户
    public int constellation;//星座
    public NewAudioBean audio;//声音信息
    //0：未提交 1：已通过 2：已拒绝 3：审核中 4：未冻结
    public int anchorCertifyStatus;//主播认证信息返回结果
    public String sign;//个性签名
}
