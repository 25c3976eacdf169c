/*
 * Holds a success flag and a double balance; a missing balance reads 0.0, so success is what tells
 * a failed reply from an empty balance.
 */
package com.belvoro.sound.dto;

/**
 * Reply to myGold: the user's cash balance.
 */
public class NewMyBalanceBean {

    private boolean success;
    private double balance;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
