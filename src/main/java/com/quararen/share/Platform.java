package com.quararen.share;

/**
 * The third-party platforms that UShare can authorise with or share to.
 */
public enum Platform {
    QQ, Wechat, Wechat_Circle, Facebook, Twitter, Line
}
