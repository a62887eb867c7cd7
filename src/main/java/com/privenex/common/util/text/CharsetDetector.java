package com.privenex.common.util.text;

import android.content.Context;

/**
 * Guesses the charset of a text file's bytes, over ICU4J's charset detector. When the best match is
 * not sure (short or ambiguous text), a match of the default language is taken instead.
 */
public class CharsetDetector {

	/** ICU's confidence (0 to 100) from which a match counts as sure. */
	private static final int SURE_CONFIDENCE = 50;

	private final com.ibm.icu.text.CharsetDetector m_oDetector = new com.ibm.icu.text.CharsetDetector();
	private String m_strDefaultLanguage = null;

	public CharsetDetector(Context context) {
	}

	/** The names of all charsets the detector knows. */
	public static String[] getAllDetectableCharsets() {
		return com.ibm.icu.text.CharsetDetector.getAllDetectableCharsets();
	}

	public CharsetDetector setText(byte[] in) {
		m_oDetector.setText(in);
		return this;
	}

	/** The language (ISO code, e.g. "ko") preferred when the best match is not sure. */
	public void setDefaultLanguage(String language) {
		m_strDefaultLanguage = language;
	}

	/** The best match, or null if no charset fits. */
	public CharsetMatch detect() {
		com.ibm.icu.text.CharsetMatch[] matches = m_oDetector.detectAll();
		if( matches == null || matches.length == 0 )
			return null;

		com.ibm.icu.text.CharsetMatch best = matches[0];
		if( m_strDefaultLanguage != null && best.getConfidence() < SURE_CONFIDENCE ) {
			for( com.ibm.icu.text.CharsetMatch match : matches ) {
				if( m_strDefaultLanguage.equalsIgnoreCase(match.getLanguage()) ) {
					best = match;
					break;
				}
			}
		}
		return new CharsetMatch(best);
	}
}
