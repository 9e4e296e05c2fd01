/*
 * Read-only holder of five strings, from version to is_force. is_force and version are text, so
 * any comparison must parse them or match them as strings.
 */
package com.dortetra.test.model.newbean;

public class VersionsBean {

    private String version;
    private String title;
    private String summary;
    private String url;
    private String is_force;

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_force() {
        return is_force;
    }
}
