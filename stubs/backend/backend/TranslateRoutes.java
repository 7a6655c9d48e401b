/*
 * Stand-in for Google's translation service (Cloud Translation v2), which can't be reached here:
 * what the app's TranslateService asks (a post's, a comment's or a chat message's translate button,
 * the inline translation's language list in the app settings) at the host the setting
 * Backend.TRANSLATE_PROPERTY names. Answers in the service's own shape, as TranslateParser and
 * LanguageParser read them: POST /language/translate/v2/languages gives {data: {languages:
 * [{language, name}]}}, a small table of languages; POST /language/translate/v2 can't translate:
 * it gives {data: {translations: [{translatedText}]}}, each text of "q" marked with the target
 * language's code ("[fr] text"), or a 400 error for a target outside the table.
 */
package backend;

import static backend.State.obj;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TranslateRoutes {

    static final String PATH = "/language/translate/v2";

    /** The languages the stand-in knows: code, name. */
    private static final String[][] LANGUAGES = {{"de", "German"}, {"en", "English"}, {"es", "Spanish"},
            {"fr", "French"}, {"hi", "Hindi"}, {"ja", "Japanese"}};

    private TranslateRoutes() {
    }

    static void install(Backend b) {
        b.rawHttp(PATH, TranslateRoutes::answer);
    }

    @SuppressWarnings("unchecked")
    private static void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> request = body.length == 0 ? Map.of() : Backend.JSON.readValue(body, Map.class);
        String target = Backend.text(request, "target");
        boolean known = false;
        List<Map<String, Object>> languages = new ArrayList<>();
        for (String[] language : LANGUAGES) {
            languages.add(obj("language", language[0], "name", language[1]));
            known |= language[0].equals(target);
        }
        Map<String, Object> answer;
        int status = 200;
        if (exchange.getRequestURI().getPath().equals(PATH + "/languages")) {
            answer = obj("data", obj("languages", languages));
        } else if (!known) {
            status = 400;
            answer = obj("error", obj("code", 400, "message", "Invalid Value"));
        } else {
            Object q = request.get("q");
            List<Map<String, Object>> translations = new ArrayList<>();
            for (Object text : q instanceof List ? (List<Object>) q : q == null ? List.of() : List.of(q)) {
                translations.add(obj("translatedText", "[" + target + "] " + text));
            }
            answer = obj("data", obj("translations", translations));
        }
        byte[] out = Backend.JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
