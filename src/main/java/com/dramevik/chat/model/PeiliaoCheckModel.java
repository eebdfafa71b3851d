/*
 * Carries a single flag, isCanUseExp, that is read and written through plain accessors.
 */
package com.dramevik.chat.model;

public class PeiliaoCheckModel {
    private boolean isCanUseExp;

    public boolean isCanUseExp() {
        return isCanUseExp;
    }

    public void setCanUseExp(boolean canUseExp) {
        isCanUseExp = canUseExp;
    }
}
