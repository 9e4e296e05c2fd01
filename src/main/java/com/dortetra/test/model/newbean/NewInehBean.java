/*
 * Read-only holder of seven strings, from name through is_default, including a province field that
 * IntehtBean and InentsiteBean lack.
 */
package com.dortetra.test.model.newbean;

public class NewInehBean {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * is_default is stored as text, not as a boolean.
     */
    private String is_default;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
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
}
