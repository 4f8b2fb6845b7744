// Stand-in for the Tuya network SDK (com.tuya.smart.android.network), which no registry serves:
// the name, version and post data of one cloud API call.
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

public class TuyaApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private long gid;

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
