package com.privenex.common.util.text;

/**
 * One charset that CharsetDetector found for a text.
 */
public class CharsetMatch {

	private final com.ibm.icu.text.CharsetMatch m_oMatch;

	CharsetMatch(com.ibm.icu.text.CharsetMatch match) {
		m_oMatch = match;
	}

	/** The charset's name, e.g. "UTF-8" or "EUC-KR". */
	public String getName() {
		return m_oMatch.getName();
	}
}
