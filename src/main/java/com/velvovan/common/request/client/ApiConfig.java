/*
 * Maps the app's current environment number, held by EnvironmentManager, to the server base URL
 * that ApiRequest uses as its host. The environment getter and setter here only delegate.
 */
package com.velvovan.common.request.client;

/**
 * describe: 配置api的基本信息
 */

public class ApiConfig {

    /**
     * @return 获取BaseUrl
     */
    public static String getBaseUrl() {
        String baseUrl;

        // Example: environment 3 gives the pre-release host, and 1 and 2 share one host. 0, and
        // any unknown value such as -1 or 7, fall back to the same host.
        switch (getEnvironment()) {
            case 0:
                baseUrl = "https://appapi.service.example/api/";
                break;
            case 1:
                baseUrl = "https://test4appapi.service.example/api/";
                break;
            case 2:
                baseUrl = "https://test4appapi.service.example/api/";
                break;
            case 3:
                baseUrl = "https://preappapi.service.example/api/";
                break;
            default:
                baseUrl = "https://appapi.service.example/api/";
                break;
        }
        return baseUrl;
    }

    /**
     * @return 获取APP当前的环境
     */
    public static int getEnvironment() {
        return EnvironmentManager.getEnvironment();
    }

    /**
     * @param environment 设置APP的环境
     */
    public static void setEnvironment(int environment) {
        EnvironmentManager.setEnvironment(environment);
    }
}
