package com.solbevio.code.model.json;

import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;

/**
 * data of the "/account/login" answer: the account, its roles (the first is the main role) and
 * its weighing reminders.
 */
public class JsonLoginInfo {
    private AccountEntity account;
    private ArrayList<RoleInfo> role;
    private ArrayList<RemindeWeightTimeInfo> remind;

    public AccountEntity getAccount() {
        return account;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    public ArrayList<RoleInfo> getRole() {
        return role;
    }

    public void setRole(ArrayList<RoleInfo> role) {
        this.role = role;
    }

    public ArrayList<RemindeWeightTimeInfo> getRemind() {
        return remind;
    }

    public void setRemind(ArrayList<RemindeWeightTimeInfo> remind) {
        this.remind = remind;
    }
}
