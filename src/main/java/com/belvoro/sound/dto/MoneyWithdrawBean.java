package com.belvoro.sound.dto;

/**
 * One amount in the withdraw grid and whether it is the selected one.
 */
public class MoneyWithdrawBean {

    private double money;
    private boolean selected;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
