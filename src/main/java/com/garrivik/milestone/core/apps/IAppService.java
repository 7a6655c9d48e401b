/*
 * Declares the app service contract. It has request methods that start API calls, and callback
 * methods that parsers invoke with results. Implementers also take on ApiService and the path
 * constants of IFlavorAppService.
 */
package com.garrivik.milestone.core.apps;

import com.garrivik.milestone.app_usage.model.AppUsageSession;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.models.request.AppInfo;
import com.garrivik.milestone.models.response.AppInfoResponse;

import java.util.List;

import org.json.JSONObject;

public interface IAppService extends ApiService, IFlavorAppService {

    void sendAppUsage(List<AppUsageSession> appUsageSessionList);

    void checkForceAppUpdate(boolean isLogin);

    void fetchWebAppList();

    void getEnterpriseAppConfig(AppInfo appInfo);

    void fetchWebAppListRefreshUserSession();

    void getAppInfo(JSONObject pluginObject);

    void handleWebAppInfo(String result);

    void handleWebAppList(String result);

    void handleWebAppListRefreshUserSession(String result);

    void handleAppUsageResponse();

    void handleAppUsageError();

    void handleForceAppUpdate(boolean isForceUpdate);

    /**
     * Records which service handles responses for the given path.
     */
    void addApiService(String url, IAppService appService);

    void onReceivedEnterpriseAppConfig(AppInfoResponse appInfoResponse);

}
