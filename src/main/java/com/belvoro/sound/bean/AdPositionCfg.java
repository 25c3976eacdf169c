/*
 * Holds one ad configuration as plain fields, each with a getter and setter pair, except feed_ad,
 * which is reached only as a public field. The ids come in groups per network, one app id plus one
 * id per ad place. The groups differ in size: baidu has no start, tab or pic_3 id. The string
 * lists name networks for each place, and the booleans switch screens and ad places on or off. The
 * class only stores and returns values; it does no checks and combines nothing.
 */
package com.belvoro.sound.bean;

import java.util.ArrayList;

/**
 * The server's ad configuration (getAdConfig): app and slot ids per ad network, the rotation
 * lists of network names ("tencent", "toutiao", "kuaishou", "baidu", ...) per place, and the
 * switches for ads and tabs. hide_all_ad and feed_ad are also read as public fields.
 */
public class AdPositionCfg {

    /**
     * Public and also behind isHide_all_ad and setHide_all_ad, so a write through either path is
     * seen by the other.
     */
    public boolean hide_all_ad;
    /**
     * No accessor exists for feed_ad, so it is read and written only through this public field.
     */
    public String feed_ad;
    /**
     * The tencent group has one app id and six place ids: splash, start, tab, reward, withdraw and
     * pic_3. The toutiao and kuaishou groups below cover the same six places.
     */
    private String tencent_app_id;
    private String tencent_splash_ad_id;
    private String tencent_start_ad_id;
    private String tencent_tab_ad_id;
    private String tencent_reward_ad_id;
    private String tencent_withdraw_ad_id;
    private String tencent_pic_3_ad_id;
    private String toutiao_app_id;
    private String toutiao_splash_ad_id;
    private String toutiao_start_ad_id;
    private String toutiao_tab_ad_id;
    private String toutiao_reward_ad_id;
    private String toutiao_withdraw_ad_id;
    private String toutiao_pic_3_ad_id;
    private String kuaishou_app_id;
    private String kuaishou_splash_ad_id;
    private String kuaishou_start_ad_id;
    private String kuaishou_tab_ad_id;
    private String kuaishou_reward_ad_id;
    private String kuaishou_withdraw_ad_id;
    private String kuaishou_pic_3_ad_id;
    /**
     * The baidu group has only an app id and splash, reward and withdraw ids; for the other places
     * there is neither a baidu field nor a baidu getter.
     */
    private String baidu_app_id;
    private String baidu_splash_ad_id;
    private String baidu_reward_ad_id;
    private String baidu_withdraw_ad_id;
    /**
     * A single string outside the per-network groups, with no network prefix.
     */
    private String share_link;
    /**
     * The lists have no default, so each is null until set; an empty list is therefore different
     * from one never set. start_ad, tab_advert, reward_ad and pic_3_ad share place names with the
     * id fields, while native_ad has no matching id field in any group.
     */
    private ArrayList<String> start_ad;
    private ArrayList<String> tab_advert;
    private ArrayList<String> reward_ad;
    private ArrayList<String> pic_3_ad;
    private ArrayList<String> native_ad;
    /**
     * An instance that never had a switch set holds false for it: every show_ place is off and
     * nothing under a hide_ switch is hidden.
     */
    private boolean hide_long_video;
    private boolean hide_collect;
    private boolean show_reward;
    private boolean show_company_info;
    private boolean show_login_ad;
    private boolean show_permission_alert;
    /**
     * show_splash_advert and show_tencent_splash are separate switches; nothing in this class
     * makes one depend on the other.
     */
    private boolean show_splash_advert;
    private boolean show_tencent_splash;
    private boolean show_start_advert;
    private boolean show_tab_advert;
    private boolean show_advert_confirm;

    public boolean isHide_all_ad() {
        return hide_all_ad;
    }

    public void setHide_all_ad(boolean hide_all_ad) {
        this.hide_all_ad = hide_all_ad;
    }

    /**
     * Returns null until a value is set; this holds for every id getter in the class.
     */
    public String getTencent_app_id() {
        return tencent_app_id;
    }

    public void setTencent_app_id(String tencent_app_id) {
        this.tencent_app_id = tencent_app_id;
    }

    public String getTencent_splash_ad_id() {
        return tencent_splash_ad_id;
    }

    public void setTencent_splash_ad_id(String tencent_splash_ad_id) {
        this.tencent_splash_ad_id = tencent_splash_ad_id;
    }

    public String getTencent_start_ad_id() {
        return tencent_start_ad_id;
    }

    public void setTencent_start_ad_id(String tencent_start_ad_id) {
        this.tencent_start_ad_id = tencent_start_ad_id;
    }

    public String getTencent_tab_ad_id() {
        return tencent_tab_ad_id;
    }

    public void setTencent_tab_ad_id(String tencent_tab_ad_id) {
        this.tencent_tab_ad_id = tencent_tab_ad_id;
    }

    public String getTencent_reward_ad_id() {
        return tencent_reward_ad_id;
    }

    public void setTencent_reward_ad_id(String tencent_reward_ad_id) {
        this.tencent_reward_ad_id = tencent_reward_ad_id;
    }

    public String getTencent_withdraw_ad_id() {
        return tencent_withdraw_ad_id;
    }

    public void setTencent_withdraw_ad_id(String tencent_withdraw_ad_id) {
        this.tencent_withdraw_ad_id = tencent_withdraw_ad_id;
    }

    public String getTencent_pic_3_ad_id() {
        return tencent_pic_3_ad_id;
    }

    public void setTencent_pic_3_ad_id(String tencent_pic_3_ad_id) {
        this.tencent_pic_3_ad_id = tencent_pic_3_ad_id;
    }

    public String getToutiao_app_id() {
        return toutiao_app_id;
    }

    public void setToutiao_app_id(String toutiao_app_id) {
        this.toutiao_app_id = toutiao_app_id;
    }

    public String getToutiao_splash_ad_id() {
        return toutiao_splash_ad_id;
    }

    public void setToutiao_splash_ad_id(String toutiao_splash_ad_id) {
        this.toutiao_splash_ad_id = toutiao_splash_ad_id;
    }

    public String getToutiao_start_ad_id() {
        return toutiao_start_ad_id;
    }

    public void setToutiao_start_ad_id(String toutiao_start_ad_id) {
        this.toutiao_start_ad_id = toutiao_start_ad_id;
    }

    public String getToutiao_tab_ad_id() {
        return toutiao_tab_ad_id;
    }

    public void setToutiao_tab_ad_id(String toutiao_tab_ad_id) {
        this.toutiao_tab_ad_id = toutiao_tab_ad_id;
    }

    public String getToutiao_reward_ad_id() {
        return toutiao_reward_ad_id;
    }

    public void setToutiao_reward_ad_id(String toutiao_reward_ad_id) {
        this.toutiao_reward_ad_id = toutiao_reward_ad_id;
    }

    public String getToutiao_withdraw_ad_id() {
        return toutiao_withdraw_ad_id;
    }

    public void setToutiao_withdraw_ad_id(String toutiao_withdraw_ad_id) {
        this.toutiao_withdraw_ad_id = toutiao_withdraw_ad_id;
    }

    public String getToutiao_pic_3_ad_id() {
        return toutiao_pic_3_ad_id;
    }

    public void setToutiao_pic_3_ad_id(String toutiao_pic_3_ad_id) {
        this.toutiao_pic_3_ad_id = toutiao_pic_3_ad_id;
    }

    public String getKuaishou_app_id() {
        return kuaishou_app_id;
    }

    public void setKuaishou_app_id(String kuaishou_app_id) {
        this.kuaishou_app_id = kuaishou_app_id;
    }

    public String getKuaishou_splash_ad_id() {
        return kuaishou_splash_ad_id;
    }

    public void setKuaishou_splash_ad_id(String kuaishou_splash_ad_id) {
        this.kuaishou_splash_ad_id = kuaishou_splash_ad_id;
    }

    public String getKuaishou_start_ad_id() {
        return kuaishou_start_ad_id;
    }

    public void setKuaishou_start_ad_id(String kuaishou_start_ad_id) {
        this.kuaishou_start_ad_id = kuaishou_start_ad_id;
    }

    public String getKuaishou_tab_ad_id() {
        return kuaishou_tab_ad_id;
    }

    public void setKuaishou_tab_ad_id(String kuaishou_tab_ad_id) {
        this.kuaishou_tab_ad_id = kuaishou_tab_ad_id;
    }

    public String getKuaishou_reward_ad_id() {
        return kuaishou_reward_ad_id;
    }

    public void setKuaishou_reward_ad_id(String kuaishou_reward_ad_id) {
        this.kuaishou_reward_ad_id = kuaishou_reward_ad_id;
    }

    public String getKuaishou_withdraw_ad_id() {
        return kuaishou_withdraw_ad_id;
    }

    public void setKuaishou_withdraw_ad_id(String kuaishou_withdraw_ad_id) {
        this.kuaishou_withdraw_ad_id = kuaishou_withdraw_ad_id;
    }

    public String getKuaishou_pic_3_ad_id() {
        return kuaishou_pic_3_ad_id;
    }

    public void setKuaishou_pic_3_ad_id(String kuaishou_pic_3_ad_id) {
        this.kuaishou_pic_3_ad_id = kuaishou_pic_3_ad_id;
    }

    public String getBaidu_app_id() {
        return baidu_app_id;
    }

    public void setBaidu_app_id(String baidu_app_id) {
        this.baidu_app_id = baidu_app_id;
    }

    public String getBaidu_splash_ad_id() {
        return baidu_splash_ad_id;
    }

    public void setBaidu_splash_ad_id(String baidu_splash_ad_id) {
        this.baidu_splash_ad_id = baidu_splash_ad_id;
    }

    public String getBaidu_reward_ad_id() {
        return baidu_reward_ad_id;
    }

    public void setBaidu_reward_ad_id(String baidu_reward_ad_id) {
        this.baidu_reward_ad_id = baidu_reward_ad_id;
    }

    public String getBaidu_withdraw_ad_id() {
        return baidu_withdraw_ad_id;
    }

    public void setBaidu_withdraw_ad_id(String baidu_withdraw_ad_id) {
        this.baidu_withdraw_ad_id = baidu_withdraw_ad_id;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * configuration; the same holds for the other four list getters.
     */
    public ArrayList<String> getStart_ad() {
        return start_ad;
    }

    /**
     * Stores the given list by reference; passing null makes getStart_ad return null again.
     */
    public void setStart_ad(ArrayList<String> start_ad) {
        this.start_ad = start_ad;
    }

    public ArrayList<String> getTab_advert() {
        return tab_advert;
    }

    public void setTab_advert(ArrayList<String> tab_advert) {
        this.tab_advert = tab_advert;
    }

    public ArrayList<String> getReward_ad() {
        return reward_ad;
    }

    public void setReward_ad(ArrayList<String> reward_ad) {
        this.reward_ad = reward_ad;
    }

    public ArrayList<String> getPic_3_ad() {
        return pic_3_ad;
    }

    public void setPic_3_ad(ArrayList<String> pic_3_ad) {
        this.pic_3_ad = pic_3_ad;
    }

    public ArrayList<String> getNative_ad() {
        return native_ad;
    }

    public void setNative_ad(ArrayList<String> native_ad) {
        this.native_ad = native_ad;
    }

    public boolean isHide_long_video() {
        return hide_long_video;
    }

    public void setHide_long_video(boolean hide_long_video) {
        this.hide_long_video = hide_long_video;
    }

    public boolean isHide_collect() {
        return hide_collect;
    }

    public void setHide_collect(boolean hide_collect) {
        this.hide_collect = hide_collect;
    }

    public boolean isShow_reward() {
        return show_reward;
    }

    public void setShow_reward(boolean show_reward) {
        this.show_reward = show_reward;
    }

    public boolean isShow_company_info() {
        return show_company_info;
    }

    public void setShow_company_info(boolean show_company_info) {
        this.show_company_info = show_company_info;
    }

    public boolean isShow_login_ad() {
        return show_login_ad;
    }

    public void setShow_login_ad(boolean show_login_ad) {
        this.show_login_ad = show_login_ad;
    }

    public boolean isShow_permission_alert() {
        return show_permission_alert;
    }

    public void setShow_permission_alert(boolean show_permission_alert) {
        this.show_permission_alert = show_permission_alert;
    }

    public boolean isShow_splash_advert() {
        return show_splash_advert;
    }

    public void setShow_splash_advert(boolean show_splash_advert) {
        this.show_splash_advert = show_splash_advert;
    }

    public boolean isShow_tencent_splash() {
        return show_tencent_splash;
    }

    public void setShow_tencent_splash(boolean show_tencent_splash) {
        this.show_tencent_splash = show_tencent_splash;
    }

    public boolean isShow_start_advert() {
        return show_start_advert;
    }

    public void setShow_start_advert(boolean show_start_advert) {
        this.show_start_advert = show_start_advert;
    }

    public boolean isShow_tab_advert() {
        return show_tab_advert;
    }

    public void setShow_tab_advert(boolean show_tab_advert) {
        this.show_tab_advert = show_tab_advert;
    }

    public boolean isShow_advert_confirm() {
        return show_advert_confirm;
    }

    public void setShow_advert_confirm(boolean show_advert_confirm) {
        this.show_advert_confirm = show_advert_confirm;
    }
}
