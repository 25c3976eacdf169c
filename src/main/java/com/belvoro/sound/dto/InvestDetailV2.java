/*
 * Holds the reply for the invite page. Amounts arrive as strings (values, received_reward and each
 * entry of value), so callers show them as given or parse them; invite_count is the only number.
 * friends and value stay null when the reply omits them.
 */
package com.belvoro.sound.dto;

import java.util.List;

/**
 * Reply to getInviteDetail: the reward per invited friend (values), how many were invited, the
 * reward received so far, the invited friends, and the three tier amounts (value).
 */
public class InvestDetailV2 {

    private boolean success;
    private String values;
    /**
     * Reads 0 when the reply omits it.
     */
    private int invite_count;
    private String received_reward;
    private List<FriendsBean> friends;
    /**
     * Holds the tier amounts in list order; the class does not check that there are three.
     */
    private List<String> value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public String getReceived_reward() {
        return received_reward;
    }

    public void setReceived_reward(String received_reward) {
        this.received_reward = received_reward;
    }

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    /**
     * Each invited friend carries only m_headimg in this class.
     */
    public static class FriendsBean {

        private String m_headimg;

        public String getM_headimg() {
            return m_headimg;
        }

        public void setM_headimg(String m_headimg) {
            this.m_headimg = m_headimg;
        }
    }
}
