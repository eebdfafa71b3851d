/*
 * Holds a payment outcome: a code, order and product ids, a token, data and a message. Each field
 * is set separately through its setter and starts as 0 or null.
 */
package com.quararen.googlepay.temp;

public class PayResult {
    private int code;
    private String orderId;
    private String productId;
    private String token;
    private String data;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
