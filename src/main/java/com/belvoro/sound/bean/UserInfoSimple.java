package com.belvoro.sound.bean;

/**
 * The user as the game auth URL needs it, kept as JSON in prefs "user_info_simple".
 * sex is "0", "1" or "2".
 */
public class UserInfoSimple {

    private String uid;
    private String phone;
    private String nick;
    private String avatar;
    private String sex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
