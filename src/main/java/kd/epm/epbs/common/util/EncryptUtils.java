package kd.epm.epbs.common.util;

import kd.bos.encrypt.Encrypters;

/**
 * Decodes secrets stored by the platform (data source user names and passwords).
 */
public class EncryptUtils {

    /**
     * Hands the stored text to the platform's decoder; null stays null.
     */
    public static String aesDecrypt(String text) {
        return Encrypters.decode(text);
    }
}
