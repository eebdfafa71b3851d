/*
 * Wraps another UAuthListener so that a successful login carries the info of the loginBean given
 * at construction; errors pass straight through.
 */
package com.dramevik.chat.peiliao.avtivity;

import com.quararen.share.Platform;
import com.quararen.share.UAuthListener;
import com.quararen.share.ULoginBean;

public class InfoUAuthListener implements UAuthListener {
    private ULoginBean loginBean;
    private UAuthListener listener;
    private Platform platform;

    public InfoUAuthListener(Platform platform, ULoginBean loginBean, UAuthListener listener) {
        this.loginBean = loginBean;
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void onSuccess(ULoginBean bean) {
        // The incoming bean's info is overwritten with the stored value before the bean is
        // forwarded.
        bean.info = this.loginBean.info;
        listener.onSuccess(bean);

    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }

}
