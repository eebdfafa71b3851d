/*
 * Static wrappers that forward login, registration, payment and numbered custom events to the
 * TalkingData SDK. They keep no state.
 */
package com.dramevik.chat;

import com.dramevik.chat.utils.ChannelUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataMobclickAgent {

	public static void login(String loginId){
		TalkingDataAppCpa. onLogin(loginId);
	}

	public static void trackLoginSuccess(){
		TalkingDataAppCpa.onCustEvent4();
	}
	public static void trackRegisterStart(){
		TalkingDataAppCpa.onCustEvent3();
	}
	public static void trackEvent2(){
		TalkingDataAppCpa.onCustEvent2();
	}
	/**
	 * The amount is multiplied by 100 and truncated, e.g. 12.5 becomes 1250. The currency is CNY
	 * for domestic channels and USD otherwise. A null amount fails when it is unboxed.
	 */
	public static void trackPayment(String orderId, String item, Double amount){
		// amount is reported in cents of the channel's currency
		if(ChannelUtils.isDomesticChannel())
		TalkingDataAppCpa.onPay(orderId, item, (int)(amount * 100), "CNY");
		else{
			TalkingDataAppCpa.onPay(orderId, item, (int)(amount * 100), "USD");
		}
	}


	public static void trackEvent(){
		TalkingDataAppCpa.onCustEvent1();
	}
}
