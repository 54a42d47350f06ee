// Stand-in for the game data of the vendor SDK runtime (bcore.jar): the role data the game reports,
// under the keys GameParamsHandler.getRoleParams gives, with the signed-in account id.
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

public class GameData {
    private final Map<String, String> map;
    private final String accountId;

    public GameData(Map<String, String> map, String accountId) {
        this.map = new HashMap<String, String>(map);
        this.accountId = accountId;
    }

    /** This data, or null while no role has been reported. */
    public GameData convert() {
        return map.containsKey("role_id") ? this : null;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getData(String key, String defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getServerId() {
        return map.get("server_id");
    }

    public String getRoleId() {
        return map.get("role_id");
    }

    public String getRoleName() {
        return map.get("role_name");
    }

    public String getRoleLevel() {
        return map.get("level");
    }
}
