package com.dramevik.chat.peiliao.mgr;

/**
 * Used after the relogin. On success it joins the group held by the parent; a failure is ignored.
 */
class ReloginSuccessCallback implements TCLoginMgr.TCLoginCallback {
    final ReloginCallback parent;

    ReloginSuccessCallback( ReloginCallback p ){
        parent = p;
    }

    @Override
    public void onSuccess() {
        parent.mgr.joinGroup(parent.groupId);
    }

    @Override
    public void onError3( int errCode, String errMsg ) {
    }
}
