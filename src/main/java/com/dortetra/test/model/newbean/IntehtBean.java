/*
 * Read-only holder of six string fields: id, name, phone, city, county and address. It has no
 * setters, so each value stays null unless filled from outside the class.
 */
package com.dortetra.test.model.newbean;

public class IntehtBean {

    private String id;
    private String name;
    private String phone;
    private String city;
    private String county;
    private String address;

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
}
