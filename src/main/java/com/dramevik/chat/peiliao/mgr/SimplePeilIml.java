package com.dramevik.chat.peiliao.mgr;

/**
 * TCPeiLiaoListener that handles no event: each returns false, so the event goes on to the next
 * listener. Subclasses override the events they handle.
 */
public class SimplePeilIml implements TCPeiLiaoListener {

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isOnlineUser(String s) {
        return false;
    }

    @Override
    public boolean isOnlineUserInRoom(String s, String s2) {
        return false;
    }

    @Override
    public boolean isOnlineUserInRoomWith(String s, String s2, String s3) {
        return false;
    }

    @Override
    public boolean isOnlineUserInRoomWithFlag(String s, String s2, String s3, boolean z) {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isBusyUser(String s) {
        return false;
    }

    @Override
    public boolean isBusyUserInRoom(String s, String s2) {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isAvailableUserInRoom(String s, String s2) {
        return false;
    }
}
