/*
 * Escapes the five XML special characters (apostrophe, quote, ampersand, less-than, greater-than)
 * through a 256-slot lookup table and copies every other character. For example, "a<b" becomes
 * "a&lt;b", and null yields "".
 */
package com.fenvevo.dba.export;

public class XMLEncoder {

    private static final String[] xmlCode = new String[256];
    static {
        xmlCode['\''] = "&apos;";
        xmlCode['\"'] = "&quot;";
        xmlCode['&'] = "&amp;";
        xmlCode['<'] = "&lt;";
        xmlCode['>'] = "&gt;";
    }

    public static String encode(String stringToEncode) {
        if (stringToEncode == null) {
            return "";
        }
        int len = stringToEncode.length();
        StringBuffer newString = new StringBuffer();
        for (int i = 0; i < len; i++) {
            char ch = stringToEncode.charAt(i);
            try {
                if (xmlCode[ch] == null) {
                    newString.append(ch);
                } else {
                    newString.append(xmlCode[ch]);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                newString.append(ch);
            }
        }
        return newString.toString();
    }
}
