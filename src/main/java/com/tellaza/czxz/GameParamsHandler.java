/*
 * Holds one shared set of role, server and payment values, most of them fixed defaults, and turns
 * them into string maps for role and pay requests. It also keeps the access token and order id
 * that the result handler writes after login, logout and order-id callbacks; hasRole and isLogin
 * test those fields for emptiness.
 */
package com.tellaza.czxz;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GameParamsHandler {

    private String mRoleId;
    private String mRoleName="roleName"; //角色名称
    private int mRoleLevel=1;
    private int mRoleVip=1;
    private long mRoleCreateTime;
    private String mServerId="1232421";
    private String mServerName="serverName";
    private String mOpSid = "1";
    private String mAccessToken;
    private int mPrice=1;
    private String mProductId="productId";  //产品Id
    private String mProductName="ProductName1";
    private String mProductDesc="ProductDesc1";
    private int mPointRate=10;
    private String mPointName="yuanbao"; //游戏币名称
    private String mOrderTitle="OrderTitle1"; //订单标题
    private String mOrderId;
    
    private GameParamsHandler (){
    }
    private static class InstanceImpl {
        private static final GameParamsHandler mInstance = new GameParamsHandler();
    }
    
    public static final GameParamsHandler getInstance() {
        return InstanceImpl.mInstance;
    }
    
    public Map<String, String> getRoleParams() {
        // Role id and creation time are reassigned on every call, so hasRole stays false until
        // this has run once; the time is in whole seconds, e.g. 5,999 ms gives 5.
        mRoleId = "12345";  //角色Id
        mRoleCreateTime = System.currentTimeMillis()/1000;
        Map<String, String> params = new HashMap<String, String>();
        params.put("role_id", mRoleId);
        params.put("role_name", mRoleName);
        // Numbers become strings by concatenation, e.g. level 1 gives "1".
        params.put("level", "" + mRoleLevel);
        params.put("vip_grade", "" + mRoleVip);
        params.put("server_id", mServerId);
        params.put("server_name", mServerName);
        params.put("opSid", mOpSid);
        params.put("roleCreateTime", "" + mRoleCreateTime);
        return params;
    }
    
    public boolean hasRole() {
        return !TextUtils.isEmpty(mRoleId);
    }
    
    public boolean isLogin() {
        // Becomes false again when logout clears the token with null; TextUtils.isEmpty treats
        // null and "" alike.
        return !TextUtils.isEmpty(mAccessToken);
    }
    
    public void setAccessToken(String token) {
        this.mAccessToken = token;
    }
    
    public Map<String, String> getPayParams() {
        // Uses the stored default price 1 and the default product id.
        return getPayParams(mPrice, mProductId);
    }
    
    public Map<String, String> getPayParams(int price, String productId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price", "" + price);
        params.put("productId", productId);
        params.put("productName", mProductName);
        params.put("productDesc", mProductDesc);
        params.put("pointRate", "" + mPointRate);
        params.put("pointName", mPointName);
        params.put("orderTitle", mOrderTitle);
        return params;
    }
    
    public String getOrderId(){
        return mOrderId;
    }
    
    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

}
