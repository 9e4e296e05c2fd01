/*
 * Reply envelope for uploads, shaped like ResponseData but with a String payload;
 * UploadFileHttpNetWork parses the upload reply into it.
 */
package com.telreza.network.bean;

/**
 * 文件上传返回：result 为文件地址
 */
public class ResponseFileData {
    private int codeBool;
    private String msg;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
