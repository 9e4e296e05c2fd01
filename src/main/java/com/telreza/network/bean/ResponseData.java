/*
 * Generic reply envelope with an int status flag, a message and a payload of type T; plain getters
 * and setters with no checks, filled by Gson field by field.
 */
package com.telreza.network.bean;

/**
 * 接口返回：codeBool 1 成功，0 失败；msg 提示；result 数据
 */
public class ResponseData<T> {
    private int codeBool;
    private String msg;
    private T result;

    public int getCodeBool() {
        return codeBool;
    }

    public void setCodeBool(int codeBool) {
        this.codeBool = codeBool;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
