package com.solbevio.code.model.haierLogon;

import java.io.Serializable;

/**
 * OAuth token answer of the account server for a user login ("/oauth/token", password grant).
 * Other fields of the answer are not kept.
 */
public class LoginResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
