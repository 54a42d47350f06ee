/*
 * Immutable holder of a player's icon url and sex code, both fixed at construction and read
 * through getters.
 */
package com.prilevio.plat.bean;

public class UserInfo {

    /** Icon url, empty for none. */
    private final String icon;
    /** "0" for female. */
    private final String sex;

    public UserInfo(String icon, String sex) {
        this.icon = icon;
        this.sex = sex;
    }

    public String getIcon() {
        return icon;
    }

    public String getSex() {
        return sex;
    }
}
