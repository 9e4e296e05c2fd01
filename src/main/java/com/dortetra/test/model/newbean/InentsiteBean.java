/*
 * Read-only holder of seven string fields, from id to is_default, plus a boolean choosed that
 * defaults to false.
 */
package com.dortetra.test.model.newbean;

public class InentsiteBean {

    private String id;
    private String name;
    private String phone;
    private String city;
    private String county;
    private String address;
    /**
     * is_default is a String rather than a boolean, so checks on it must compare text.
     */
    private String is_default;
    private boolean choosed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }

    public boolean isChoosed() {
        return choosed;
    }
}
