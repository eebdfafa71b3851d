// Stand-in for Umeng share/auth (com.umeng.socialize): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, FACEBOOK, TWITTER, LINE
}
