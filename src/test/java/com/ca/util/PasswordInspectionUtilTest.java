/*
 * Checks PasswordInspectionUtil.complexity on char arrays. Sixteen characters using three kinds
 * among upper case, lower case, digits and symbols pass. Two kinds fail, fourteen characters fail
 * even with three kinds, and null fails.
 */
package com.ca.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordInspectionUtilTest {

    @Test
    void sixteenCharactersOfThreeKindsPass() {
        assertTrue(PasswordInspectionUtil.complexity("Abcdefgh12345678".toCharArray()));
        assertTrue(PasswordInspectionUtil.complexity("abcdefgh1234567~".toCharArray()));
    }

    @Test
    void fewerKindsOrAnotherLengthFail() {
        assertFalse(PasswordInspectionUtil.complexity("abcdefgh12345678".toCharArray()));
        assertFalse(PasswordInspectionUtil.complexity("Abcdefg1234567".toCharArray()));
        assertFalse(PasswordInspectionUtil.complexity(null));
    }
}
