// Stand-in for the gateway cloud SDK's bean (com.yjsh.mobile), which no registry serves:
// the gateways of the logged-in account.
package com.yjsh.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class SDKDevInfo {
    private List<SDKGwInfo> gws = new ArrayList<>();

    public List<SDKGwInfo> getGws() {
        return gws;
    }

    public void setGws(List<SDKGwInfo> gws) {
        this.gws = gws;
    }
}
