/*
 * Pairs translate requests with the callbacks that deliver their answers.
 * onTranslateResponseSuccess takes the same four ids and target language that fetchTranslate
 * takes, so the receiver can tell which item a result belongs to.
 */
package com.garrivik.milestone.translate;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;

import java.util.List;

/**
 * Interface of the translate service: the requests it sends and the callbacks its parsers call
 * with the answers.
 */
public interface ITranslateService extends ApiService {

    void addApiService(String path, ITranslateService service);

    /**
     * sourceText is a list, so one call can carry several strings.
     */
    void fetchTranslate(List<String> sourceText, String targetLanguage, String postId,
                        String postCommentId, String postReplyId, String activityId);

    void fetchTranslateLanguages(String targetLanguage);

    void onLanguageResponseSuccess(Language language);

    void onLanguageResponseFailure();

    void onTranslateResponseSuccess(Translate translate, String postId, String postCommentId,
                                    String postReplyId, String activityId, String targetLanguage);

    void onTranslateResponseFailure();
}
