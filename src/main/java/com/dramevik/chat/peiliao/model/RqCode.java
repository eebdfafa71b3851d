package com.dramevik.chat.peiliao.model;

/**
 * The share QR code: the URL of its image, under the same name AnchorInfo gives it.
 */
public class RqCode {
    private String shareQrCode;

    public String getShareQrCode() {
        return shareQrCode;
    }
}
