package com.dramevik.chat.peiliao.mgr;

import com.dramevik.chat.utils.DebugLogs;

class ReloginCallback implements TCLoginMgr.TCLoginCallback {
    final TCChatRoomMgr mgr;
    final String groupId;

    ReloginCallback( TCChatRoomMgr mgr, String group ){
        this.mgr = mgr;
        this.groupId = group;
    }

    /**
     * The listener gets 1265 at once, without waiting for the login attempt. The join follows
     * only if that login succeeds.
     */
    @Override
    public void onError3( int code, String errorMsg ) {
        DebugLogs.debug("relogin fail. code: " + code + " errmsg: " + errorMsg);
        TCLoginMgr.getInstance().login( UserInfoMannager.instance.getUid(),UserInfoMannager.instance.getLoginModel().getSig() , new ReloginSuccessCallback(this) );
        if( mgr.listener != null) {
            mgr.listener.onJoinResult( 1265, "no login cache, user has been kicked out" ,groupId);
        }
    }

    @Override
    public void onSuccess() {
        mgr.joinGroup(groupId);
    }
}
