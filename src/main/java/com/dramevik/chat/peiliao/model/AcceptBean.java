package com.dramevik.chat.peiliao.model;

/**
 * Reply to accepting a call. Only its data part is read: the flag that names the chat, which is
 * sent to the peer before the channel is joined.
 */
public class AcceptBean {

    public static class DataBean {
        private String flag;

        public String getFlag() {
            return flag;
        }
    }
}
