// Stand-in for Tencent IM v4: TIMElemType.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Face, Sound, Custom, Image, GroupSystem
}
