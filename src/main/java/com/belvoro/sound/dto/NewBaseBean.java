package com.belvoro.sound.dto;

/**
 * Plain reply envelope. success, failDesc and show_advert are read as public fields; a withdraw
 * reply also carries withdraw_count and show_advert.
 */
public class NewBaseBean {

    public boolean success;
    public String failDesc;
    public boolean show_advert;
    private int withdraw_count;

    public String getFailDesc() {
        return failDesc;
    }

    public int getWithdraw_count() {
        return withdraw_count;
    }

    public void setWithdraw_count(int withdraw_count) {
        this.withdraw_count = withdraw_count;
    }
}
