/*
 * Carries account values between the login, registration and binding requests and the login answer
 * as a plain bean. Each field has one getter and one setter that read or replace it directly, with
 * no validation, copying or derived values. Strings that were never set stay null and the three
 * int fields stay 0, so a caller cannot tell a missing id or unit from a real 0.
 */
package com.solbevio.code.model;

/**
 * The logged-in account: the "account" object of the "/account/login" answer, and the request
 * parameters of login, registration and binding. type names the login kind ("phone", "qq",
 * "weixin", "sina_blog", "haier"); password is kept in plain text and hashed only when sent.
 */
public class AccountEntity {
    private int id;
    private String phone;
    private String email;
    private String password;
    private String verify_code;
    private String qq;
    private String sina_blog;
    private String weixin;
    private String haier;
    private String access_token;
    /**
     * Free text: the setter does not check it against the login kinds, so any string is kept.
     */
    private String type;
    private String wdata;
    private int weight_unit;
    private int length_unit;
    private String mtypes;
    private String signature;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Nothing here hashes the value; PrefsUtil.md5 gives the lower-case hex MD5 that is used for
     * passwords.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina_blog() {
        return sina_blog;
    }

    public void setSina_blog(String sina_blog) {
        this.sina_blog = sina_blog;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getHaier() {
        return haier;
    }

    public void setHaier(String haier) {
        this.haier = haier;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWdata() {
        return wdata;
    }

    public void setWdata(String wdata) {
        this.wdata = wdata;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    /**
     * Takes any int without a range check; StandardUtil's weight codes run from 1400 to 1403, but
     * nothing in this class links the two.
     */
    public void setWeight_unit(int weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getLength_unit() {
        return length_unit;
    }

    public void setLength_unit(int length_unit) {
        this.length_unit = length_unit;
    }

    public String getMtypes() {
        return mtypes;
    }

    public void setMtypes(String mtypes) {
        this.mtypes = mtypes;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
