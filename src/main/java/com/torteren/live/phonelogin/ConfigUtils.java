/*
 * Builds the ShanYan one-key login screen config in one of three visual themes, chosen by token,
 * plus a centred text link that reports taps through OtherLoginCallBack. buildUiConfig first
 * writes the theme values into static fields. It then creates the custom TextView and feeds fixed
 * offsets, sizes and those fields into a ShanYanUIConfig.Builder. Because the fields are static
 * and shared, a token other than 1, 2 or 3 reuses the previous call's theme, or zeros and nulls on
 * the first call.
 */
package com.torteren.live.phonelogin;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.utils.AbScreenUtils;

/**
 * 自定义闪验授权页
 */

public class ConfigUtils {

    /**
     * Called from the click handler of the extra text view added to the login screen.
     */
    public interface OtherLoginCallBack {
        void onOtherLogin();
    }

    private static int navColor;
    private static int navTextColor;
    private static String navTitle;
    private static String logoImageName;
    private static int numberTextColor;
    private static int loginTextColor;
    private static String loginButtonText;
    private static String backgroundImageName;

    private static int loginButtonStartColor;
    private static int loginButtonEndColor;

    /**
     * Tokens 1, 2 and 3 differ only in logo image name, background image name and the button's end
     * gradient color; 2 and 3 share the same end color.
     */
    public static ShanYanUIConfig buildUiConfig(Context context, int token,final OtherLoginCallBack callBack) {
        if (1 == token) {
            navColor = 0xffffffff;
            navTextColor = 0xff000000;
            navTitle = "";
            logoImageName = "defult_crop";
            numberTextColor = 0xff000000;
            loginTextColor = 0xffffffff;
            loginButtonText = "本机号码一键登陆";
            backgroundImageName = "oauth_login_bg";
            loginButtonStartColor = 0xffbababa;
            loginButtonEndColor = 0xff12dce2;
        }else if (2==token){
            navColor = 0xffffffff;
            navTextColor = 0xff000000;
            navTitle = "";
            logoImageName = "defult_crop_qiyu";
            numberTextColor = 0xff000000;
            loginTextColor = 0xffffffff;
            loginButtonText = "本机号码一键登陆";
            backgroundImageName = "oauth_login_bg_qiyu";
            loginButtonStartColor = 0xffbababa;
            loginButtonEndColor = 0xFFFF4444;
        }else if (3==token){
            navColor = 0xffffffff;
            navTextColor = 0xff000000;
            navTitle = "";
            logoImageName = "defult_crop_xing";
            numberTextColor = 0xff000000;
            loginTextColor = 0xffffffff;
            loginButtonText = "本机号码一键登陆";
            backgroundImageName = "oauth_login_bg_xing";
            loginButtonStartColor = 0xffbababa;
            loginButtonEndColor = 0xFFFF4444;
        }
        // A new TextView is made on every call, so each config carries its own view, bound to this
        // call's callBack.
        TextView textView = new TextView(context);
        textView.setText("切换账户ID登录");
        textView.setTextColor(0xff3a404c);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 290 dp is converted to pixels for the top margin here, while the builder offsets below
        // are passed as plain numbers.
        int height = AbScreenUtils.dp2px(context, 290);
        layoutParams.setMargins(0, height, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.setNavColor(navColor);
        builder.setNavText("免密登录");
        builder.setNavTextColor(navTextColor);
        builder.setNavReturnImage("sy_sdk_left");
        builder.setLogoImage(logoImageName);
        builder.setLogoWidth(79);
        builder.setLogoHeight(79);
        builder.setLogoOffsetY(50);
        builder.setLogoHidden(false);
        builder.setNumberColor(numberTextColor);
        builder.setNumberOffsetY(140);
        builder.setLoginButtonText("本机号码一键登录");
        builder.setLoginButtonTextColor(loginTextColor);
        builder.setBackgroundImage(backgroundImageName);
        builder.setLoginButtonOffsetY(220);
        builder.setLoginButtonColors(loginButtonStartColor, loginButtonEndColor);
        builder.setPrivacyOffsetBottomY(30);
        builder.setSloganTextColor(0xff999999);
        builder.setSloganOffsetY(195);
        // The handler checks callBack for null, so passing no callback leaves the text shown but
        // tapping it does nothing.
        builder.addCustomView(textView, true, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if (callBack != null) {
                    callBack.onOtherLogin();
                }
            }
        });
        // The config is built fresh each time; nothing is cached between calls.
        return builder.build();
    }
}
