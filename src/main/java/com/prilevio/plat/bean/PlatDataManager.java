package com.prilevio.plat.bean;

/**
 * The signed-in player's data, set by whoever signs the player in.
 */
public class PlatDataManager {

    private static final PlatDataManager INSTANCE = new PlatDataManager();

    private UserData mUserData;

    public static PlatDataManager getInstanse() {
        return INSTANCE;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public void setUserData(UserData userData) {
        mUserData = userData;
    }
}
