/*
 * Holds three Strings, path, signature and how_pay, and is Serializable with no declared
 * serialVersionUID, so changing the fields alters the derived one and breaks reading older stored
 * copies.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;

public class ChattingCoverDetailModel implements Serializable {
    private String path;
    private String signature;
    private String how_pay;

    public String getHow_pay() {
        return how_pay;
    }

    public String getPath() {
        return path;
    }

    public String getSignature() {
        return signature;
    }

    public void setHow_pay(String how_pay) {
        this.how_pay = how_pay;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
