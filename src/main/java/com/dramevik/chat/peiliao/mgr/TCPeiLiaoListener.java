package com.dramevik.chat.peiliao.mgr;

/**
 * Call signalling events that TCPeiLiaoMgr hands to its listeners, as the peer's command says. A
 * listener returns true when it has handled the event, and later listeners do not get it.
 */
public interface TCPeiLiaoListener {
    /** 10021: the peer's in-call heartbeat. */
    boolean isOnline();

    /** 10017: the peer has opened the call's chat room. */
    boolean isOnlineUser(String uid);

    /** 10011: the peer ended the chat, with a reason. */
    boolean isOnlineUserInRoom(String uid, String groupId);

    /** 10008: the peer accepted the call; the second argument is the call's flag id, the third its nickname. */
    boolean isOnlineUserInRoomWith(String uid, String groupId, String extra);

    /** 10007: the peer calls (nickname, pub id, whether the caller is an anchor). */
    boolean isOnlineUserInRoomWithFlag(String uid, String groupId, String extra, boolean f);

    /** 10020: the peer paused the chat. */
    boolean isBusy();

    /** 10012: the peer ended the call before it was taken (cancelled, timed out). */
    boolean isBusyUser(String uid);

    /** 10010: the peer hung up in the room, with a reason. */
    boolean isBusyUserInRoom(String uid, String groupId);

    /** 10022: the peer's ringing screen is up. */
    boolean isAvailable();

    /** 10009: the peer rejected the call, with a reason. */
    boolean isAvailableUserInRoom(String uid, String groupId);

}
