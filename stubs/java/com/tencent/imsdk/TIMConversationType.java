// Stand-in for Tencent IM v4: TIMConversationType.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
