package com.garrivik.milestone.translate;

import android.os.Parcel;
import android.util.Patterns;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.translate.models.Languages;
import com.garrivik.milestone.translate.models.Translation;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Inline translation of posts, comments, replies and chats into the user's inline language
 * (PreferenceManager.getInlineLangCode()). Translations come from TranslateService and are kept in
 * the Translation table keyed by source text and target language; the supported languages are
 * kept in the Languages table. A translated item carries the translated text in place of its own,
 * and is put back from the stored source text.
 */
public final class TranslateUtil {

    private static final Pattern MENTION =
            Pattern.compile("<\\s*__sc_user__[^>]*>.*?<\\s*/\\s*__sc_user__\\s*>", Pattern.DOTALL);

    private static volatile TranslateUtil mInstance;

    private TranslateUtil() {
    }

    public static TranslateUtil getInstance() {
        if (mInstance == null) {
            synchronized (TranslateUtil.class) {
                if (mInstance == null) {
                    mInstance = new TranslateUtil();
                }
            }
        }
        return mInstance;
    }

    //region texts to translate
    public ArrayList<String> addingPostValueToList(Post post) {
        return textList(post != null ? post.getText() : null);
    }

    public ArrayList<String> addingCommentValueToList(NewComment comment) {
        return textList(comment != null ? comment.getText() : null);
    }

    public ArrayList<String> addingChatValueToList(Chats chat) {
        return textList(chat != null ? chat.getText() : null);
    }

    private ArrayList<String> textList(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (!ObjectHelper.isEmpty(text)) {
            list.add(text);
        }
        return list;
    }

    /**
     * True when at least one text still has words to translate once its @mentions
     * (&lt;__sc_user__ ...&gt;name&lt;/__sc_user__&gt;) and links are left out.
     */
    public boolean anythingNeededForTranslation(List<String> data) {
        if (data == null) {
            return false;
        }
        for (String text : data) {
            if (text == null) {
                continue;
            }
            String rest = MENTION.matcher(text).replaceAll(" ");
            rest = Patterns.WEB_URL.matcher(rest).replaceAll(" ");
            for (int i = 0; i < rest.length(); i++) {
                if (Character.isLetter(rest.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
    //endregion

    //region requests
    public void requestTranslatedPost(Post post) {
        request(addingPostValueToList(post), post.get_id(), null, null, null);
    }

    public void requestTranslatedComment(Post post, NewComment comment) {
        request(addingCommentValueToList(comment), post.get_id(), comment.get_id(), null, null);
    }

    /**
     * The reply's parent goes as the comment id and the reply itself as the reply id.
     */
    public void requestTranslatedCommentReply(Post post, NewComment comment) {
        request(addingCommentValueToList(comment), post.get_id(), comment.getParent(), comment.get_id(), null);
    }

    public void requestTranslatedChats(Chats chat) {
        request(addingChatValueToList(chat), null, null, null, chat.get_id());
    }

    /**
     * Texts already translated into the target are answered from the Translation table at once;
     * otherwise the texts go to TranslateService, whose answer is saved and announced by the same
     * TranslateSuccessEvent.
     */
    private void request(List<String> texts, String postId, String commentId, String replyId, String chatId) {
        if (texts.isEmpty()) {
            return;
        }
        String target = PreferenceManager.getInlineLangCode();
        boolean allStored = true;
        for (String text : texts) {
            if (findTranslation(text, target) == null) {
                allStored = false;
                break;
            }
        }
        if (allStored) {
            BusProvider.getInstance().post(new TranslateSuccessEvent(postId, commentId, replyId, chatId, target));
        } else {
            TranslateService.getInstance().fetchTranslate(texts, target, postId, commentId, replyId, chatId);
        }
    }
    //endregion

    //region storage
    /**
     * A translation of the same text into the same language replaces the stored one.
     */
    public void saveTranslations(Translation translation) {
        if (translation == null || translation.getSourceText() == null || translation.getTargetLanguage() == null) {
            return;
        }
        DatabaseManager.getOperations().delete(Translation.class,
                new String[]{"sourceText", "targetLanguage"},
                translation.getSourceText(), translation.getTargetLanguage());
        DatabaseManager.getOperations().insert(translation);
    }

    /**
     * Replaces the stored languages; the one of the current inline language is marked selected.
     */
    public void saveSupportedLanguage(List<Languages> languages) {
        if (languages == null) {
            return;
        }
        String current = PreferenceManager.getInlineLangCode();
        DatabaseManager.getOperations().deleteAll(Languages.class);
        for (Languages language : languages) {
            language.setSelected(ObjectHelper.isExactlySame(language.getLanguage(), current));
            DatabaseManager.getOperations().insert(language);
        }
    }

    /**
     * The list arrives as a LanguageSuccessEvent once saved. Names are given in the language
     * passed.
     */
    public void fetchSupportedLanguage(String targetLanguage) {
        TranslateService.getInstance().fetchTranslateLanguages(targetLanguage);
    }

    public void updateSupportedLanguage(String languageCode) {
        List<Languages> languages = DatabaseManager.getOperations().getAll(Languages.class);
        for (Languages language : languages) {
            boolean selected = ObjectHelper.isExactlySame(language.getLanguage(), languageCode);
            if (language.getSelected() != selected) {
                language.setSelected(selected);
                DatabaseManager.getOperations().insert(language);
            }
        }
    }

    /**
     * The stored name of the inline language, or its code when the languages are not stored yet.
     */
    public String getCurrentInlineLanguageName() {
        String code = PreferenceManager.getInlineLangCode();
        Languages language = DatabaseManager.getOperations().select(Languages.class, "language", code);
        return language != null && !ObjectHelper.isEmpty(language.getName()) ? language.getName() : code;
    }

    private Translation findTranslation(String sourceText, String target) {
        if (ObjectHelper.isEmpty(sourceText) || ObjectHelper.isEmpty(target)) {
            return null;
        }
        return DatabaseManager.getOperations().select(Translation.class,
                new String[]{"sourceText", "targetLanguage"}, sourceText, target);
    }

    /**
     * The source text whose stored translation is the text shown; translations detected from the
     * given source language are tried first. Null when none matches.
     */
    private String findSourceText(String translatedText, String source) {
        if (translatedText == null) {
            return null;
        }
        if (!ObjectHelper.isEmpty(source)) {
            String found = matchSourceText(DatabaseManager.getOperations()
                    .getAll(Translation.class, "detectedSourceLanguage", source), translatedText);
            if (found != null) {
                return found;
            }
        }
        return matchSourceText(DatabaseManager.getOperations().getAll(Translation.class), translatedText);
    }

    private String matchSourceText(List<Translation> translations, String translatedText) {
        for (Translation translation : translations) {
            if (translatedText.equals(translation.getTranslatedText())) {
                return translation.getSourceText();
            }
        }
        return null;
    }
    //endregion

    //region translated items
    public Chats getTranslatedChat(Chats chat, String target) {
        Translation translation = findTranslation(chat.getText(), target);
        if (translation != null) {
            chat.setTranslatedText(translation.getTranslatedText());
            chat.setTranslated(true);
        }
        return chat;
    }

    public Post getTranslatedPost(Post post, String target) {
        if (post != null && !post.isTranslated()) {
            Translation translation = findTranslation(post.getText(), target);
            if (translation != null) {
                post.setText(translation.getTranslatedText());
                post.setTranslated(true);
            }
        }
        return post;
    }

    public Post getTranslatedComment(Post post, String target, String commentId) {
        getTranslatedCommentFromCommentList(post.get_comments(), target, commentId);
        return post;
    }

    public Post getTranslatedCommentReply(Post post, String target, String commentId, String replyId) {
        getTranslatedCommentReplyFromCommentReplyList(post.get_comments(), target, commentId, replyId);
        return post;
    }

    /**
     * The comment with the id, translated in place; null when it is not in the list.
     */
    public NewComment getTranslatedCommentFromCommentList(List<NewComment> comments, String target, String commentId) {
        return translateComment(findComment(comments, commentId), target);
    }

    /**
     * The reply with replyId under the comment with commentId, translated in place; null when
     * either is not found.
     */
    public NewComment getTranslatedCommentReplyFromCommentReplyList(List<NewComment> comments, String target,
                                                                    String commentId, String replyId) {
        NewComment parent = findComment(comments, commentId);
        return translateComment(parent != null ? findComment(parent.getReplyOnComment(), replyId) : null, target);
    }

    private NewComment translateComment(NewComment comment, String target) {
        if (comment != null && !comment.isTranslated()) {
            Translation translation = findTranslation(comment.getText(), target);
            if (translation != null) {
                comment.setText(translation.getTranslatedText());
                comment.setTranslated(true);
            }
        }
        return comment;
    }
    //endregion

    //region original items
    /**
     * A copy of the post with its original text (the post shown keeps its translation), the post
     * itself when it is not translated, or null when the original is not stored; the post must
     * then be fetched again.
     */
    public Post getNonTranslatedPost(Post post, String source) {
        if (post == null || !post.isTranslated()) {
            return post;
        }
        String original = findSourceText(post.getText(), source);
        if (original == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            post.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Post copy = Post.CREATOR.createFromParcel(parcel);
            copy.setText(original);
            copy.setTranslated(false);
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The post with the comment's original text put back in place, or null when the comment or
     * its original is not found.
     */
    public Post getNonTranslatedComment(Post post, String source, String commentId) {
        return getNonTranslatedComment(post.get_comments(), source, commentId) != null ? post : null;
    }

    public NewComment getNonTranslatedComment(List<NewComment> comments, String source, String commentId) {
        return restoreComment(findComment(comments, commentId), source);
    }

    /**
     * The reply with commentId under the comment with parentId, with its original text put back in
     * place; null when either or the original is not found.
     */
    public NewComment getNonTranslatedCommentReply(List<NewComment> comments, String source, String commentId,
                                                   String parentId) {
        NewComment parent = findComment(comments, parentId);
        return restoreComment(parent != null ? findComment(parent.getReplyOnComment(), commentId) : null, source);
    }

    private NewComment restoreComment(NewComment comment, String source) {
        if (comment == null || !comment.isTranslated()) {
            return comment;
        }
        String original = findSourceText(comment.getText(), source);
        if (original == null) {
            return null;
        }
        comment.setText(original);
        comment.setTranslated(false);
        return comment;
    }
    //endregion

    private NewComment findComment(List<NewComment> comments, String commentId) {
        if (comments == null || commentId == null) {
            return null;
        }
        for (NewComment comment : comments) {
            if (comment != null && commentId.equals(comment.get_id())) {
                return comment;
            }
        }
        return null;
    }
}
