/*
 * Checks that CscFeature answers a tag's enable status from Java system properties: off while
 * unset, and on once the property is "true". A second constant for the RIL call-block tag is
 * expected to follow the one that is set. clearTags() removes both properties after each test.
 */
package com.sec.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class CscFeatureExample {
    /**
     * System properties are shared across the whole JVM, so leaving them set would leak into any
     * later test in the same run.
     */
    @After
    public void clearTags() {
        System.clearProperty(CscFeatureTagWeb.CscFeatureTagWeb_DisableVoiceSearch);
        System.clearProperty(CscFeatureTagRIL.TAG_CSCFEATURE_RIL_ENABLECALLBLOCK4TDF);
    }

    @Test
    public void tagsAreAnsweredByTheFeatureReader() {
        // The instance is taken before the properties are set, so it must read them on each query
        // rather than once.
        CscFeature csc = CscFeature.getInstance();
        assertFalse(csc.getEnableStatus(CscFeatureTagWeb.CscFeatureTagWeb_DisableVoiceSearch));

        // The carrier configuration turns features on.
        System.setProperty(CscFeatureTagWeb.CscFeatureTagWeb_DisableVoiceSearch, "true");
        System.setProperty(CscFeatureTagRIL.TAG_CSCFEATURE_RIL_ENABLECALLBLOCK4TDF, "true");
        assertTrue(csc.getEnableStatus(CscFeatureTagWeb.CscFeatureTagWeb_DisableVoiceSearch));
        // Two names of one tag answer alike; a tag left out stays off.
        assertTrue(csc.getEnableStatus(CscFeatureTagRIL.TAG_CSCFEATURE_RIL_ENABLE_CALLBLOCK_FOR_TDF));
        assertFalse(csc.getEnableStatus(CscFeatureTagSip.TAG_CSCFEATURE_SIP_ADDWORD_TYPE));
    }
}
