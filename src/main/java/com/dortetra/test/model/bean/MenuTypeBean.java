/*
 * Wraps a single menu type name string, set in the constructor and replaceable through its setter.
 */
package com.dortetra.test.model.bean;

public class MenuTypeBean {
    private String menuTypeName;

    public MenuTypeBean(String menuTypeName) {
        this.menuTypeName = menuTypeName;
    }

    public String getMenuTypeName() {
        return menuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        this.menuTypeName = menuTypeName;
    }
}
