/*
 * Serializable record of one group member: avatar, nickname, level, uid and a nested contents
 * object carrying an announcement string. The nested class is serializable as well, so a whole
 * record can be written with Java serialization.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class FishGroupModel implements Serializable {

    private String avatar;
    private String nickname;
    private ContentsBean contents;
    /**
     * Kept as text here, unlike the int level in FansOrFollowModel, so callers must parse it
     * before comparing levels numerically.
     */
    private String level;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Needs Serializable because FishGroupModel keeps an instance in a serialized field.
     */
    public static class ContentsBean implements Serializable{

        private String announce;

        public String getAnnounce() {
            return announce;
        }

        public void setAnnounce(String announce) {
            this.announce = announce;
        }
    }

}
