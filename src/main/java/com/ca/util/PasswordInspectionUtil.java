/*
 * Decides whether a password has the required length and mix of character classes.
 */
package com.ca.util;

/**
 * CA使用一定安全算法，密码复杂度至少符合以下4类准则中的3类
 * 1、大写字母（A-Z）；
 * 2、小写字母（a-z）；
 * 3、数字（0-9）；
 * 4、非字母数字字符，例如：{|}~。
 */
public class PasswordInspectionUtil {

    /**
     * Accepts only arrays of exactly 16 chars. Lowercase, uppercase, digit and punctuation each
     * count once through their flags, and the loop returns true at the third new class, so a
     * password starting "aB1" passes at its third char.
     */
    public static boolean complexity(char[] pwd) {
        int complexityDegree = 0;
        boolean flagLetter = false;
        boolean flagLetterU = false;
        boolean flagDigit = false;
        boolean flagPunct = false;
        if (null == pwd || pwd.length <= 0 || pwd.length != 16) {
            return false;
        }
        Character tmpCh;
        for (char ch : pwd) {
            tmpCh = ch;
            if (Character.isLowerCase(tmpCh) && false == flagLetter) {
                complexityDegree++;
                flagLetter = true;
            } else if (Character.isUpperCase(tmpCh) && false == flagLetterU) {
                complexityDegree++;
                flagLetterU = true;
            } else if (Character.isDigit(tmpCh) && false == flagDigit) {
                complexityDegree++;
                flagDigit = true;
            } else if (String.valueOf(tmpCh).matches("\\p{Punct}") && false == flagPunct) {
                complexityDegree++;
                flagPunct = true;
            }
            if (3 <= complexityDegree) {
                return true;
            }
        }
        return false;
    }

}
