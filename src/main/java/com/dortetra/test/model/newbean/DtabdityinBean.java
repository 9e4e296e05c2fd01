/*
 * Write-only entry for ComdityintuBean's data list, holding goods_id, content and a list of image
 * strings set through setters.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class DtabdityinBean {

    private String goods_id;
    private String content;
    private List<String> img;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
