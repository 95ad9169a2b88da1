/*
 * Loads UI text for one language from a classpath resource into static state shared by all
 * instances. Constructing any UniverLanguage therefore switches the text that getString returns
 * everywhere. A language with no resource falls back to "en"; if that is missing too, every lookup
 * returns its key.
 */
package com.fenvevo.anywhere;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 界面文字: language/<语言>.properties (UTF-8, key=text). 找不到的 key 返回 key 本身.
 */
public class UniverLanguage {
    public static final String DEFAULT_LANGUAGE = "en";

    /**
     * Replaced whole on each load, never modified in place.
     */
    private static Properties texts = new Properties();

    private static String currentLanguage;

    public UniverLanguage(String language) {
        load(language);
    }

    private static synchronized void load(String language) {
        // A null or blank language becomes "en".
        if (language == null || language.trim().length() == 0) {
            language = DEFAULT_LANGUAGE;
        }
        Properties p = read(language);
        // E.g. "fr" with no resource reloads "en", and currentLanguage then reports "en", not
        // "fr".
        if (p == null && !DEFAULT_LANGUAGE.equals(language)) {
            language = DEFAULT_LANGUAGE;
            p = read(language);
        }
        texts = (p == null) ? new Properties() : p;
        currentLanguage = language;
    }

    private static Properties read(String language) {
        // The leading slash makes the path absolute from the classpath root rather than relative
        // to this package.
        InputStream in = UniverLanguage.class.getResourceAsStream("/language/" + language + ".properties");
        if (in == null) {
            return null;
        }
        Properties p = new Properties();
        try {
            p.load(new InputStreamReader(in, "UTF-8"));
            return p;
        } catch (IOException e) {
            UniverOptionPane.printDebugMessage(e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static String getString(String key) {
        if (key == null) {
            return "";
        }
        // Lets getString work before any UniverLanguage has been constructed.
        if (currentLanguage == null) {
            load(DEFAULT_LANGUAGE);
        }
        String text = texts.getProperty(key);
        // Unknown keys come back unchanged, e.g. "DBA_FOO" is shown as "DBA_FOO".
        return text == null ? key : text;
    }

    public static String getStringInAnywhere(String key) {
        return getString(key);
    }

    /**
     * Returns the static value, so it reflects the last load by any instance.
     */
    public String getCurrentLanguage() {
        return currentLanguage;
    }
}
