// Stand-in for the platform data of the vendor SDK runtime (bcore.jar): the signed-in account id and
// the last role data the game reported.
package com.mellerel.bcore.platform.internal;

import com.mellerel.framework.data.GameData;

import java.util.HashMap;
import java.util.Map;

public class PlatformData {
    private static final PlatformData INSTANCE = new PlatformData();
    private final Map<String, String> roleData = new HashMap<String, String>();
    private String accountId;

    public static PlatformData getInstance() {
        return INSTANCE;
    }

    public GameData getGameData() {
        return new GameData(roleData, accountId);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRoleData(Map<String, ?> data) {
        roleData.clear();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            roleData.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }
}
