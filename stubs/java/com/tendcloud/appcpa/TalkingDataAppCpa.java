// Stand-in for TalkingData ad tracking (com.tendcloud.appcpa.TalkingDataAppCpa): reports go nowhere.
package com.tendcloud.appcpa;

public class TalkingDataAppCpa {
    public static void onLogin(String accountId) {
    }

    public static void onPay(String orderId, String item, int amount, String currency) {
    }

    public static void onCustEvent1() {
    }

    public static void onCustEvent2() {
    }

    public static void onCustEvent3() {
    }

    public static void onCustEvent4() {
    }
}
