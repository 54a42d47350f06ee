package com.prilevio.plat.http.request;

import com.prilevio.plat.http.response.BaseResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A customer-service request: its path on the server, its form parameters and the response it
 * maps to. The request type tells the caller's callbacks apart.
 */
public abstract class PlatBaseRequest {

    private int reqType;
    private final String path;
    private final Class<? extends BaseResponse<?>> responseClass;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    protected PlatBaseRequest(String path, Class<? extends BaseResponse<?>> responseClass, String token) {
        this.path = path;
        this.responseClass = responseClass;
        params.put("token", token);
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public int getReqType() {
        return reqType;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Class<? extends BaseResponse<?>> getResponseClass() {
        return responseClass;
    }
}
