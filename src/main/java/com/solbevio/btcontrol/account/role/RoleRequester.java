package com.solbevio.btcontrol.account.role;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 角色(家庭成员)业务: adds, changes and deletes roles on the app server and keeps the local roles
 * (Account, RoleDB) in step with its answers. Each request shows the loading dialog; a failure
 * shows the server's message (BaseHttpsCallback) before the caller's onFailure runs.
 */
public class RoleRequester extends BaseLogic {

    public RoleRequester(Context context) {
        super(context);
    }

    /**
     * A new role of the current account, with the values the add screen starts from (its sex is
     * set only when the user checks a button, its height seeds the height picker).
     */
    public RoleInfo newRole() {
        RoleInfo role = new RoleInfo();
        role.setAccount_id(Account.getInstance(context).getAccountInfo().getId());
        role.setSex("男");
        role.setHeight(160);
        return role;
    }

    /**
     * PUT /role/{nickname}. The server's role is stored and handed to the callback; mode 0 (the
     * account's own profile) or an account still without main role makes it main and current role.
     */
    public void saveRole(final int mode, RoleInfo role, HttpsEngine.HttpsCallback callback) {
        loadding();
        mHelper.createRole(role, new BaseHttpsCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                RoleInfo saved = JsonMapper.fromJson(data, RoleInfo.class);
                Account account = Account.getInstance(context);
                account.storeRole(saved);
                if (mode == 0 || !account.hasMainRole()) {
                    account.setMainRoleInfo(saved);
                    account.setRoleInfo(saved);
                }
                super.onSuccess(saved);
            }
        });
    }

    /**
     * POST /role/{id} with one field. A nickname is first checked like on the add screen (not
     * empty, not another role's, allowed characters, at most 16); a refused one only shows why.
     */
    public void updateField(String key, String value, RoleInfo role, HttpsEngine.HttpsCallback callback) {
        if (key.equals("nickname")) {
            int error = nicknameError(value, role);
            if (error != 0) {
                show(context, error);
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        updateRole(params, role, callback);
    }

    /** POST /role/{id} with the given fields; the callback gets the server's changed role. */
    public void updateRole(Map<String, Object> params, RoleInfo role, HttpsEngine.HttpsCallback callback) {
        loadding();
        mHelper.updateRole(params, role.getId(), new BaseHttpsCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                RoleInfo changed = JsonMapper.fromJson(data, RoleInfo.class);
                keep(changed);
                super.onSuccess(changed);
            }
        });
    }

    /** Uploads the picture as the role's icon; the server answers the icon's path. */
    public void uploadPhoto(final RoleInfo role, String path, HttpsEngine.HttpsCallback callback) {
        loadding();
        mHelper.updateIcon(role.getId(), path, new BaseHttpsCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                role.setIcon_image_path((String) data);
                keep(role);
                super.onSuccess(role);
            }
        });
    }

    /**
     * DELETE /role/{id}, then drops the role from the local roles. The current role is left to
     * the caller, which falls back to the main role.
     */
    public void deleteRole(final RoleInfo role, HttpsEngine.HttpsCallback callback) {
        loadding();
        mHelper.deleteRole(role.getId(), new BaseHttpsCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                Account account = Account.getInstance(context);
                ArrayList<RoleInfo> rest = new ArrayList<>();
                for (RoleInfo other : account.findRoleALL()) {
                    if (other.getId() != role.getId()) {
                        rest.add(other);
                    }
                }
                RoleDB.getInstance(context).replaceAll(account.getAccountInfo().getId(), rest);
                super.onSuccess(data);
            }
        });
    }

    /** Stores a changed role, also as main and current role when it is one of them. */
    private void keep(RoleInfo role) {
        Account account = Account.getInstance(context);
        account.storeRole(role);
        if (account.isMainRole(role)) {
            account.setMainRoleInfo(role);
        }
        if (account.getRoleInfo().getId() == role.getId()) {
            account.setRoleInfo(role);
        }
    }

    /** The message res id why the nickname is refused, or 0. */
    private int nicknameError(String name, RoleInfo role) {
        if (name.trim().equals("")) {
            return R.string.nameNotNull;
        }
        for (RoleInfo other : Account.getInstance(context).findRoleALL()) {
            if (other.getId() != role.getId() && name.equals(other.getNickname())) {
                return R.string.nickNameRepeat;
            }
        }
        if (!StandardUtil.isNameOk(name)) {
            return R.string.nameReinput;
        }
        return StandardUtil.isTextLengthLimitOver(name, 16) ? R.string.nameLengthOver : 0;
    }
}
