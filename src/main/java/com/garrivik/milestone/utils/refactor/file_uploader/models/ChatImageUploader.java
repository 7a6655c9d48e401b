/*
 * Completes a chat message once its files have uploaded. The request JSON saved in the uploader
 * model is parsed with Gson into a ChatGenericRequest. Its offline copy is deleted, the uploaded
 * attachments replace its attachment list, and ChatService sends it. One shared instance is built
 * lazily.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.ChatGenericRequest;

public class ChatImageUploader implements FileUploadType {
    private static volatile ChatImageUploader mInstance;

    private ChatImageUploader() {
    }

    public static ChatImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (ChatImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new ChatImageUploader();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendRequest(FileUploaderModel uploaderModel) {
        ObjectMapper objMapper = new ObjectMapper();
        ChatGenericRequest chatRequest = JsonParseUtils.getGson().fromJson(uploaderModel.getRequest(), ChatGenericRequest.class);
        // The offline entry is keyed by the _id inside the JSON, unlike the profile uploader,
        // which deletes by the model's unique id.
        OfflineRequestUtil.getInstance().deleteOfflineRequest(chatRequest.get_id());
        chatRequest.setAttachments(uploaderModel.getAttachmentList());
        ChatService.getInstance().chatTextRequest(chatRequest);
    }
}
