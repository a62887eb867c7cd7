package com.privenex.polarisoffice5.text.manager;

import com.privenex.polarisoffice5.text.control.EditCtrl;

/**
 * One recorded insert or delete inside block m_nBlock. execute() replays it against the block
 * buffer and returns the cursor offset within the block.
 */
public class UndoCommand implements TEConstant.Size{
	private String m_strText	= "";
	private int m_nStart		= 0;
	private int m_nLength		= 0;
	private boolean m_bInsert	= true;
	private int m_nNum			= 0;
	
	// Block 정보
	private EditCtrl m_EditCtrl	= null;
	private int m_nBlock;
	
	/**
	 * UndoCommand Constructor
	 * @param editCtrl	EditCtrl
	 * @param block	Block Number
	 * @param strText	삽입/삭제된 텍스트
	 * @param nStart	텍스트 위치(오프셋)
	 * @param nLength	텍스트 길이
	 * @param bInsertFlag	삽입(True), 삭제(False): UNDO 수행시 삽입/삭제 처리를 구분
	 * @param nNum Block 변경 회수
	 */
	public UndoCommand(EditCtrl editCtrl, int block, String strText, int nStart, int nLength, boolean bInsertFlag, int nNum)
	{
		m_nBlock		= block;
		m_EditCtrl		= editCtrl;
		m_strText		= strText;
		m_nStart		= nStart;
		m_nLength		= nLength;
		m_bInsert		= bInsertFlag;
		m_nNum			= nNum;
	}
	
	/**
	 * 삽입/삭제 모드 설정
	 * @param bInsert	삽입(True), 삭제(False)
	 */
	public void setInsert(boolean bInsert) { m_bInsert = bInsert; }
	/**
	 * @return	삽입(True), 삭제(False)
	 */
	public boolean isInsert() { return m_bInsert; }
	
	/**
	 * UNDO 수행
	 * @return UNDO 후 커서 위치(UTF-32)
	 */
	public int execute()
	{
		int nEndCursor = 0;
		// m_nStart holds a file offset, so it is turned back into a block offset each time; see
		// setStart.
		int nStartInBlock = m_EditCtrl.getBlockOffsetFromOffset(m_nStart);
		m_EditCtrl.getBlockBufferText(m_nBlock);
		
		if(m_bInsert)
		{
			m_EditCtrl.insertSubBuffer( m_nBlock, nStartInBlock, m_strText);
			// The cursor lands after the inserted text, e.g. start 10, length 5 gives 15.
			nEndCursor = nStartInBlock + m_nLength;
		}
		else
		{
			int nLength = m_nLength;
			// 블록 최대 길이(3000)를 넘는 부분은 나누어 삭제
			while( nStartInBlock + nLength > SIZE_BLOCK )
			{
				nLength = nLength - ( SIZE_BLOCK - nStartInBlock );
				m_EditCtrl.deleteSubBuffer( m_nBlock, nStartInBlock, SIZE_BLOCK);
				m_EditCtrl.getBlockBufferText(m_nBlock);
			}
			
			m_EditCtrl.deleteSubBuffer( m_nBlock, nStartInBlock, nStartInBlock + nLength);
			
			// After a delete the cursor stays at the start of the removed range.
			nEndCursor = nStartInBlock;
		}
		
		return nEndCursor;
	}
		
	/**
	 * @return 삽입/삭제된 텍스트
	 */
	public String getText() { return m_strText; }
	/**
	 * @param strText 삽입/삭제된 텍스트
	 */
	public void setText(String strText) { m_strText = strText; }
	
	/**
	 * @return 삽입/삭제된 텍스트 위치
	 */
	public int getStart() 
	{ 
		return m_EditCtrl.getBlockOffsetFromOffset(m_nStart);
	}
	/**
	 * @param nStart 삽입/삭제된 텍스트 위치
	 */
	public void setStart(int nStart)
	{
		// Takes a block-relative offset and stores it as a file offset; getStart converts it back.
		m_nStart = m_EditCtrl.getBlockOffsetInFile(m_nBlock) + nStart;
	}
	
	/**
	 * @return 삽입/삭제된 텍스트 길이
	 */
	public int getLength() { return m_nLength; }
	/**
	 * @param nLength 삽입/삭제된 텍스트 길이
	 */
	public void setLength(int nLength) { m_nLength = nLength; }
	
	/**
	 * @return 수행 블록 번호
	 */
	public int getBlock() { return m_nBlock; }
	
	public int getNum() { return m_nNum; }
}
