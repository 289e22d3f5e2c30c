// Stand-in for the platform's translated texts: the texts declared per project, resource id and language; else the default text.
package kd.bos.dataentity.resource.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.lang.Lang;

public class PromptWordCacheNew {

    private static final Map<String, String> WORDS = new ConcurrentHashMap<>();

    /** Declares (or, with null, removes) a translation, as the platform's language packs do. */
    public static void putPromptWord(String projectNum, String resId, Lang lang, String text) {
        String key = projectNum + "|" + resId + "|" + lang;
        if (text == null) {
            WORDS.remove(key);
        } else {
            WORDS.put(key, text);
        }
    }

    public static String getPromptWord(String defaultText, String resId, Lang lang, String projectNum) {
        return WORDS.getOrDefault(projectNum + "|" + resId + "|" + lang, defaultText);
    }
}
