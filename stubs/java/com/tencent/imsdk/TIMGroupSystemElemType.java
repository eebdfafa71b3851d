// Stand-in for Tencent IM v4: TIMGroupSystemElemType (subtypes named as on the wire).
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_CUSTOM_INFO, TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
