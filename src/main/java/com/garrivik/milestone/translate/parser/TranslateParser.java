/*
 * Turns the response to a translate request into a Translate object and fills each Translation
 * with the source text and target language taken from the original request. It then passes the
 * result to TranslateService.onTranslateResponseSuccess. As in LanguageParser, the ApiParser
 * overrides cast to TranslateService and return Unit.INSTANCE. An empty or missing "data" field
 * leads to onTranslateResponseFailure.
 */
package com.garrivik.milestone.translate.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.translate.TranslateService;
import com.garrivik.milestone.translate.models.Translate;
import com.garrivik.milestone.translate.models.Translation;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TranslateParser extends BaseApiParser implements ApiParser<ApiService> {
    private static volatile TranslateParser mInstance;

    /*
     * Making it private to stop outside instantiation.
     * */
    private TranslateParser() {
        super();
    }

    public static TranslateParser getInstance() {
        if (mInstance == null) {
            synchronized (TranslateParser.class) {
                if (mInstance == null) {
                    mInstance = new TranslateParser();
                }
            }
        }

        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ApiService service) {
        parseError(responseObject, (TranslateService) service);
        return Unit.INSTANCE;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ApiService service) throws JSONException {
        parseSuccess(requestObject, responseObject, (TranslateService) service);
        return Unit.INSTANCE;
    }

    public void parseError(JSONObject responseObject, TranslateService service) {
        Logger.d("CLOUD-LOG", responseObject.toString());
        service.onTranslateResponseFailure();
    }

    public void parseSuccess(JSONObject requestObject, JSONObject responseObject, TranslateService service) throws JSONException {
        Logger.d("CLOUD-LOG", responseObject.toString());

        if (!ObjectHelper.isEmpty(responseObject.opt("data"))) {
            // Errors from decoding or pairing are only logged. The success callback still runs
            // afterwards with whatever translate holds, which is null if Gson itself failed.
            Translate translate = null;
            try {
                translate = getGson().fromJson(
                        responseObject.getString("data"), Translate.class);
                int position = 0;

                // Pair each translation with its source text and the requested target language
                for (Translation item : translate.getTranslations()) {
                    // Translations are matched to request texts by position: the first gets q[0],
                    // the second q[1], and so on. For example, q of ["Hi", "Bye"] gives sourceText
                    // "Hi" to the first translation and "Bye" to the second.
                    item.setSourceText((String) requestObject.getJSONArray("q").get(position++));
                    item.setTargetLanguage(requestObject.getString("target"));
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }

            // The ids come from the response object through optString, which gives an empty string
            // for an absent key. The target language comes from the request, where getString
            // throws JSONException if the key is missing.
            service.onTranslateResponseSuccess(translate, responseObject.optString("extra_postId"),
                    responseObject.optString("extra_commentId"), responseObject.optString("extra_replyId"),
                    responseObject.optString("extra_chatId"), requestObject.getString("target"));
            Logger.d("CLOUD-LOG", String.valueOf(translate));
        } else {
            service.onTranslateResponseFailure();
        }
    }
}
