/*
 * Write-only request holder: setters fill order_id, user_id and a list of DtabdityinBean entries,
 * and no getters read them back.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class ComdityintuBean {

    private String order_id;
    private String user_id;
    private List<DtabdityinBean> data;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setData(List<DtabdityinBean> data) {
        this.data = data;
    }
}
