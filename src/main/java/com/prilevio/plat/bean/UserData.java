/*
 * Immutable pairing of the signed-in player's token with their UserInfo, both fixed by the
 * constructor.
 */
package com.prilevio.plat.bean;

public class UserData {

    private final String token;
    private final UserInfo userInfo;

    public UserData(String token, UserInfo userInfo) {
        this.token = token;
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
