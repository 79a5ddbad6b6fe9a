package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.haierLogon.AccessToken;
import com.solbevio.code.model.haierLogon.LoginResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logged-in state: the account, its current and main role, the account server's tokens and a
 * few flags, kept as JSON in SharedPreferences so they outlive a restart. The account's roles live
 * in RoleDB. Logged out means an account without id (a new AccountEntity).
 */
public class Account {
    private static Account instance;
    private final Context context;
    private final SharedPreferences prefs;
    private AccountEntity accountInfo;
    private RoleInfo roleInfo;
    private RoleInfo mainRoleInfo;
    private AccessToken accessToken;
    private LoginResult loginResult;

    private Account(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        accountInfo = read("account_info", AccountEntity.class, new AccountEntity());
        roleInfo = read("role_info", RoleInfo.class, new RoleInfo());
        mainRoleInfo = read("main_role_info", RoleInfo.class, new RoleInfo());
        accessToken = read("access_token", AccessToken.class, new AccessToken());
        loginResult = read("login_result", LoginResult.class, new LoginResult());
    }

    /** The context may be null once the account has been created. */
    public static synchronized Account getInstance(Context context) {
        if (instance == null) {
            instance = new Account(context.getApplicationContext());
        }
        return instance;
    }

    private <T> T read(String key, Class<T> type, T empty) {
        String json = prefs.getString(key, null);
        T value = json == null ? null : JsonMapper.fromJson(json, type);
        return value == null ? empty : value;
    }

    private void write(String key, Object value) {
        prefs.edit().putString(key, JsonMapper.toJson(value)).apply();
    }

    public AccountEntity getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountEntity accountInfo) {
        this.accountInfo = accountInfo;
        write("account_info", accountInfo);
    }

    public boolean isAccountLogined() {
        return accountInfo.getId() > 0;
    }

    /** The role shown and weighed for now. */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        write("role_info", roleInfo);
    }

    /** The account holder's own role (the first role of the login answer). */
    public RoleInfo getMainRoleInfo() {
        return mainRoleInfo;
    }

    public void setMainRoleInfo(RoleInfo mainRoleInfo) {
        this.mainRoleInfo = mainRoleInfo;
        write("main_role_info", mainRoleInfo);
    }

    /** False for an empty role and for the visitor role (id -1). */
    public boolean hasMainRole() {
        return mainRoleInfo.getId() > 0;
    }

    public boolean isMainRole() {
        return isMainRole(roleInfo);
    }

    public boolean isMainRole(RoleInfo role) {
        return role.getId() == mainRoleInfo.getId();
    }

    /** All roles of the current account, in stored order. */
    public ArrayList<RoleInfo> findRoleALL() {
        return RoleDB.getInstance(context).findAll(accountInfo.getId());
    }

    /** null when the account has no such role. */
    public RoleInfo findRole(long accountId, long roleId) {
        return RoleDB.getInstance(context).find(accountId, roleId);
    }

    /** Adds the role to the current account's roles, or updates the one with its id. */
    public void storeRole(RoleInfo role) {
        RoleDB.getInstance(context).save(accountInfo.getId(), role);
    }

    /** Adds or updates each role, in order. */
    public void storeRoles(List<RoleInfo> roles) {
        for (RoleInfo role : roles) {
            storeRole(role);
        }
    }

    /**
     * Replaces the account's roles with the server's list. The main and current role are taken
     * anew from the list; a current role that is gone falls back to the main role.
     */
    public void updateRoles(List<RoleInfo> roles) {
        RoleDB.getInstance(context).replaceAll(accountInfo.getId(), roles);
        RoleInfo main = null;
        RoleInfo current = null;
        for (RoleInfo role : roles) {
            if (role.getId() == mainRoleInfo.getId()) {
                main = role;
            }
            if (role.getId() == roleInfo.getId()) {
                current = role;
            }
        }
        if (main == null && !roles.isEmpty()) {
            main = roles.get(0);
        }
        if (main != null) {
            setMainRoleInfo(main);
        }
        setRoleInfo(current != null ? current : mainRoleInfo);
    }

    /**
     * The roles whose last stored weight is less than 3 from this measurement; roles without a
     * stored weight never match.
     */
    public ArrayList<RoleInfo> matchRole(WeightEntity weightEntity) {
        ArrayList<RoleInfo> matched = new ArrayList<>();
        for (RoleInfo role : findRoleALL()) {
            WeightEntity last = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(role);
            if (last != null && Math.abs(weightEntity.getWeight() - last.getWeight()) < 3f) {
                matched.add(role);
            }
        }
        return matched;
    }

    /** The account server's client token (client credentials). */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
        write("access_token", accessToken);
    }

    /** The account server's token of the logged-in user. */
    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        write("login_result", loginResult);
    }

    /** True until the first login on this device. */
    public boolean isLoginFirst() {
        return !prefs.getBoolean("app_logined", false);
    }

    public void setAppLogined() {
        prefs.edit().putBoolean("app_logined", true).apply();
    }

    /** Marks the account whose whole history has been downloaded (HomeDataSync). */
    public void setLoadFinishedAccounts(String accountId) {
        Set<String> accounts = new HashSet<>(prefs.getStringSet("load_finished", new HashSet<String>()));
        accounts.add(accountId);
        prefs.edit().putStringSet("load_finished", accounts).apply();
    }

    public boolean isLoadFinishedAccount(String accountId) {
        return prefs.getStringSet("load_finished", new HashSet<String>()).contains(accountId);
    }

    /** Forgets the downloads of every other account, whose data Config.clearTables deleted. */
    void keepLoadFinishedAccount(String accountId) {
        Set<String> accounts = new HashSet<>();
        if (isLoadFinishedAccount(accountId)) {
            accounts.add(accountId);
        }
        prefs.edit().putStringSet("load_finished", accounts).apply();
    }
}
