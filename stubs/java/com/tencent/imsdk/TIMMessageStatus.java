// Stand-in for Tencent IM v4: TIMMessageStatus.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
