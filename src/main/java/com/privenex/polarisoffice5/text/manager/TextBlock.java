package com.privenex.polarisoffice5.text.manager;

/**
 * One block of the text buffer: the byte range [m_nStartOffset, m_nEndOffset) of the temp buffer
 * file number m_nFileNum, holding m_nCharCount characters in the loading encoding.
 */
public class TextBlock {
	public int m_nFileNum;
	public int m_nStartOffset;
	public int m_nEndOffset;
	public int m_nCharCount;

	public TextBlock() {
	}

	public TextBlock(int nFileNum, int nStartOffset, int nEndOffset, int nCharCount) {
		m_nFileNum = nFileNum;
		m_nStartOffset = nStartOffset;
		m_nEndOffset = nEndOffset;
		m_nCharCount = nCharCount;
	}
}
