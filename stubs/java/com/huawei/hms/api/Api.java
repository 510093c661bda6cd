// Stand-in for Huawei HMS 2.x com.huawei.hms.api.Api: names an API added to a HuaweiApiClient.
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
