/*
 * Turns the response to the supported-languages request into a Language object and hands it to
 * TranslateService. The ApiParser overrides cast the generic service to TranslateService, call the
 * typed overloads and return Unit.INSTANCE. Only the "data" field of the response is decoded with
 * Gson. An empty or missing data field goes to the failure callback instead.
 */
package com.garrivik.milestone.translate.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.translate.TranslateService;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import kotlin.Unit;

import org.json.JSONObject;

public final class LanguageParser extends BaseApiParser implements ApiParser<ApiService> {
    /**
     * Double-checked locking singleton; volatile ensures other threads see the fully constructed
     * parser.
     */
    private static volatile LanguageParser mInstance;

    /*
     * Making it private to stop outside instantiation.
     * */
    private LanguageParser() {
        super();
    }

    public static LanguageParser getInstance() {
        if (mInstance == null) {
            synchronized (LanguageParser.class) {
                if (mInstance == null) {
                    mInstance = new LanguageParser();
                }
            }
        }

        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ApiService service) {
        // The cast requires the registered service to be a TranslateService; any other service
        // throws ClassCastException here.
        parseError(responseObject, (TranslateService) service);
        return Unit.INSTANCE;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ApiService service) {
        parseSuccess(requestObject, responseObject, (TranslateService) service);
        return Unit.INSTANCE;
    }

    public void parseError(JSONObject responseObject, TranslateService service) {
        Logger.d("CLOUD-LOG", responseObject.toString());
        service.onTranslateResponseFailure();
    }

    public void parseSuccess(JSONObject requestObject, JSONObject responseObject, TranslateService service) {
        Logger.d("CLOUD-LOG", responseObject.toString());

        if (!ObjectHelper.isEmpty(responseObject.opt("data"))) {
            Language language;
            language = null;
            // If Gson decoding fails, the exception is only logged, and onLanguageResponseSuccess
            // is still called with language left null.
            try {
                language = getGson().fromJson(
                        responseObject.getString("data"), Language.class);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }

            service.onLanguageResponseSuccess(language);
            Logger.d("CLOUD-LOG", String.valueOf(language));
        } else {
            service.onTranslateResponseFailure();
        }
    }
}
