/*
 * Sends text-translation and supported-language requests and handles their results. fetchTranslate
 * and fetchTranslateLanguages each build a JSON body on top of the base request object, register
 * this singleton and a matching parser under the request URL, and hand the body to sendRequest.
 * The registered parser later calls onTranslateResponseSuccess or onLanguageResponseSuccess.
 * Successful results are stored through TranslateUtil and announced on the event bus, and the two
 * failure callbacks do nothing.
 */
package com.garrivik.milestone.translate;

import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.translate.events.LanguageSuccessEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;
import com.garrivik.milestone.translate.models.Translation;
import com.garrivik.milestone.translate.parser.LanguageParser;
import com.garrivik.milestone.translate.parser.TranslateParser;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.ServerUrls;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateService extends BaseApiService implements ITranslateService {

    /**
     * Double-checked locking singleton; volatile makes the fully built instance visible to other
     * threads once the null check passes.
     */
    private static volatile TranslateService mInstance;

    private TranslateService() {
    }

    public static TranslateService getInstance() {
        if (mInstance == null) {
            synchronized (TranslateService.class) {
                if (mInstance == null) {
                    mInstance = new TranslateService();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void addApiService(String path, ITranslateService service) {
        if (ApiService.serviceMap.containsKey(path)) {
            return;
        }
        ApiService.serviceMap.put(path, service);
    }

    @Override
    public void fetchTranslate(final List<String> sourceText, final String targetLanguage, final String postId,
                               final String postCommentId, final String postReplyId, final String activityId) {
        try {
            // Each source string becomes one element of the "q" array. TranslateParser pairs the
            // N-th returned translation with the N-th element here, so the order of sourceText
            // matters.
            JSONArray textArray = new JSONArray(sourceText);
            JSONObject map = new JSONObject();
            map.put("key", AppHolder.getContext().getString(R.string.google_api_key));
            map.put("isExternal", true);
            map.put("target", targetLanguage);
            map.put("format", "html");
            map.put("q", textArray);

            // The service's host follows the setting "garrivik.translate" (ServerUrls) when set.
            String url = ServerUrls.of("https://translation.googleapis.com/language/translate/v2", "garrivik.translate");
            // Merges map with the base request object built for this URL. The extra_ ids added
            // afterwards name the post, comment, reply and chat the text came from, and
            // TranslateParser reads them back under the same keys.
            JSONObject requestBody = mergeJSONObjects(getBaseRequestObject(url,
                    null, 0, false), map);
            requestBody.put("extra_postId", postId);
            requestBody.put("extra_commentId", postCommentId);
            requestBody.put("extra_replyId", postReplyId);
            requestBody.put("extra_chatId", activityId);

            // Registers this singleton and TranslateParser under the URL before sending, so
            // response handling can find both by that key.
            addApiService(url, getInstance());
            addApiParser(url, TranslateParser.getInstance());
            addPostCloudApiFlags(requestBody);
            sendRequest(requestBody);
        } catch (Exception ex) {
            // Any exception while building or sending is logged as a warning and swallowed, and no
            // failure callback is invoked from here.
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void fetchTranslateLanguages(final String targetLanguage) {
        try {
            JSONObject map = new JSONObject();
            map.put("key", AppHolder.getContext().getString(R.string.google_api_key));
            map.put("isExternal", true);
            map.put("target", targetLanguage);

            String url = ServerUrls.of("https://translation.googleapis.com/language/translate/v2/languages", "garrivik.translate");
            JSONObject requestBody = mergeJSONObjects(getBaseRequestObject(url,
                    null, 0, false), map);

            addApiService(url, getInstance());
            addApiParser(url, LanguageParser.getInstance());
            addPostCloudApiFlags(requestBody);
            sendRequest(requestBody);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void onLanguageResponseSuccess(final Language language) {
        // Saving the language list runs as a heavy-weight background task. The
        // LanguageSuccessEvent is posted from that same task only after the save returns.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            // Save the supported languages
            TranslateUtil.getInstance().saveSupportedLanguage(language.getlanguages());

            BusProvider.getInstance().post(new LanguageSuccessEvent(language.getlanguages()));
        });
    }

    @Override
    public void onLanguageResponseFailure() {
    }

    @Override
    public void onTranslateResponseSuccess(final Translate translate, final String postId, final String postCommentId,
                                           final String postReplyId, final String activityId, String targetLanguage) {
        //Save translations
        for (Translation translation : translate.getTranslations()) {
            // Every translation is saved on the calling thread, so the success event is posted
            // only after all the saves have returned.
            Logger.d("TRANSLATE", translation.getTranslatedText());
            TranslateUtil.getInstance().saveTranslations(translation);
        }

        BusProvider.getInstance().post(new TranslateSuccessEvent(postId, postCommentId, postReplyId, activityId, targetLanguage));
    }

    @Override
    public void onTranslateResponseFailure() {
    }

    @Override
    public Object parseError(ApiParser apiParser, JSONObject responseObject) throws JSONException {
        return apiParser.parseError(responseObject, this);
    }

    @Override
    public Object parseSuccess(ApiParser apiParser, JSONObject responseObject, JSONObject requestObject) throws JSONException {
        // The parser's parseSuccess takes the request object first, so the two JSON objects are
        // passed in swapped order relative to this method's parameters.
        return apiParser.parseSuccess(requestObject, responseObject, this);
    }
}
