package com.dramevik.chat.peiliao.mgr;

/**
 * Result of a signalling message sent through TCPeiLiaoMgr: onSuccess gets the sent TIMMessage,
 * onError the IM error description.
 */
public abstract class BaseImCall {

    public abstract void onSuccess(Object any);

    public abstract void onError(String error);
}
