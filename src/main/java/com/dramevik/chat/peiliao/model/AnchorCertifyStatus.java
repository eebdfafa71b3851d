/*
 * Holds four int certification codes as constants of a runtime-retained annotation that may mark
 * fields, local variables and parameters holding one of them.
 */
package com.dramevik.chat.peiliao.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
public @interface AnchorCertifyStatus {
    int pass = 0;   // 已通过
    int unPass = 1; // 未通过
    int review = 2; // 审核中
    int notApply = 3;  // 未申请
}
