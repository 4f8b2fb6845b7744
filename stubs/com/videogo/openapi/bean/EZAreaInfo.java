// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.openapi.bean.EZAreaInfo): a service region.
package com.videogo.openapi.bean;

public class EZAreaInfo {
    private final int id;
    private final String name;

    public EZAreaInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
