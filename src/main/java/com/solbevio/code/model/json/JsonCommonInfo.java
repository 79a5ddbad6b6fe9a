package com.solbevio.code.model.json;

/**
 * Envelope of every app-server answer: {code, msg, data}. code 200 or 0 means success, 2 an
 * expired login token. An upload to "/resource" also carries the stored picture's size.
 */
public class JsonCommonInfo {
    private int code;
    private String msg;
    private Object data;
    private Object size;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getSize() {
        return size;
    }

    public void setSize(Object size) {
        this.size = size;
    }
}
