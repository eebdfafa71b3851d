// Stand-in for Tencent IM v4: TIMImageType.
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Thumb
}
