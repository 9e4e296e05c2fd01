/*
 * Serializable holder for a status, message, server time string and an AddressDetailsEntity
 * result.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.bean;

import java.io.Serializable;

/**
 * function:后台返回数据结构
 */
public class AddressModel implements Serializable {
    public int Status;
    public String Msg;
    public String ServerTime;
    public AddressDetailsEntity Result;
}
