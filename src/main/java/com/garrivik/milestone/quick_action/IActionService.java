package com.garrivik.milestone.quick_action;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

/**
 * Interface of the quick-action service: the requests it sends and the callbacks its parsers
 * call with the answers.
 */
public interface IActionService extends ApiService {

    void addApiService(String key, IActionService service);

    void fetchActionList(String channelId);

    void fetchSearchList(String channelId, String keyword);

    void handleQuickActionListResponse(List<QuickActions> quickActionList);

    void handleSearchListResponse(List<QuickActions> searchList);
}
