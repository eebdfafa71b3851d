package com.dramevik.chat.peiliao.mgr;

/**
 * Queries for online, busy and available state. The overloads add uid, groupId and extra
 * arguments.
 */
public interface TCPeiLiaoListener {
    boolean isOnline();

    boolean isOnlineUser(String uid);

    boolean isOnlineUserInRoom(String uid, String groupId);

    boolean isOnlineUserInRoomWith(String uid, String groupId, String extra);

    boolean isOnlineUserInRoomWithFlag(String uid, String groupId, String extra, boolean f);

    boolean isBusy();

    boolean isBusyUser(String uid);

    boolean isBusyUserInRoom(String uid, String groupId);

    boolean isAvailable();

    boolean isAvailableUserInRoom(String uid, String groupId);

}
