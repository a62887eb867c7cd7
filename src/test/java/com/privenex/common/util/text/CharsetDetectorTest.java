/*
 * Checks that, with the default language set to Korean, the detector names the charset a short
 * Korean text was actually encoded in: EUC-KR for one encoding and UTF-8 for the other.
 */
package com.privenex.common.util.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharsetDetectorTest {

    /**
     * Calls setText, then setDefaultLanguage, then detect, and returns the detected charset's
     * name; the null passed to the constructor is accepted.
     */
    private static String detect(byte[] bytes, String language) {
        CharsetDetector detector = new CharsetDetector(null);
        detector.setText(bytes);
        detector.setDefaultLanguage(language);
        return detector.detect().getName();
    }

    @Test
    public void languageDecidesAShortText() throws Exception {
        String korean = "\uc548\ub155\ud558\uc138\uc694 \ubc18\uac11\uc2b5\ub2c8\ub2e4";
        assertEquals("EUC-KR", detect(korean.getBytes("EUC-KR"), "ko"));
        assertEquals("UTF-8", detect(korean.getBytes("UTF-8"), "ko"));
    }
}
