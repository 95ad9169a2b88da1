/*
 * Checks UniverLanguage lookups through the UniverSystemInfo singleton. An unknown key comes back
 * unchanged, a known key yields text that differs from its name, and switching to an unknown
 * language leaves English in place with the same text.
 */
package com.fenvevo.anywhere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class UniverLanguageTest {

    /** A key the language file lacks shows as the key itself; an unknown language falls back to English. */
    @Test
    void missingKeyAnswersKeyAndUnknownLanguageFallsBack() {
        UniverSystemInfo info = UniverSystemInfo.getInstance();
        UniverLanguage ul = info.getUL();
        assertEquals("NO_SUCH_KEY_AT_ALL", ul.getString("NO_SUCH_KEY_AT_ALL"));
        assertNotEquals("DBA_DBA_1", UniverLanguage.getString("DBA_DBA_1"), "the main title comes from the file");

        String english = UniverLanguage.getString("DBA_DBA_1");
        // setUL changes state shared by the whole run, so the finally block restores English for
        // later tests.
        info.setUL("xx");
        try {
            assertEquals("en", info.getUL().getCurrentLanguage());
            assertEquals(english, info.getUL().getString("DBA_DBA_1"));
        } finally {
            info.setUL("en");
        }
    }
}
