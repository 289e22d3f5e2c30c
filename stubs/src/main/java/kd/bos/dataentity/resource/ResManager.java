// Stand-in for the platform's resource manager: returns the given text, formatted with its args when args are given.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.lang.Lang;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        return String.format(text, args);
    }

    /** Its placeholders are numbered: %1 is the first arg. */
    public static String loadResFormat(String text, String resourceId, String systemType, Object... args) {
        String result = text;
        for (int i = args == null || text == null ? 0 : args.length; i > 0; i--) {
            result = result.replace("%" + i, String.valueOf(args[i - 1]));
        }
        return result;
    }

    public static LocaleString getLocaleString(String text, String resourceId, String systemType) {
        return new LocaleString(Lang.get().name(), text);
    }
}
