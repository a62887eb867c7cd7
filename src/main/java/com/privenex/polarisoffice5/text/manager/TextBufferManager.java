/*
 * Keeps a large text file editable by splitting its decoded text into blocks, each stored as a
 * byte range in a numbered temporary file, and by holding only a window of neighbouring blocks in
 * memory. initBufferFromFile decodes the source into temp file 0 and builds the block list.
 * loadBuffer fills m_Buffer with the blocks around a requested one, and the insert, replace and
 * delete methods edit that buffer while adjusting the edited block's character count. Once the
 * buffer has drifted by SIZE_BLOCK characters, or a different window is needed, loadBuffer first
 * writes the buffer back through replaceFileBufferM. processSave joins the bytes of every block
 * into the target file, adding a byte order mark for UTF-16BE and UTF-16LE.
 */
package com.privenex.polarisoffice5.text.manager;

import android.content.Context;

import com.privenex.common.define.CMDefine;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PATH_TEXTBUFFER, PATH_TEXTBUFFER_TEMP, SIZE_BLOCK and SIZE_BUFFER_HALF are used unqualified, so
 * they come from the implemented TEConstant interfaces. One instance owns the temp files it names,
 * and all its state is shared by the methods below without locking, apart from the stop flag.
 */
public class TextBufferManager implements TEConstant.Path, TEConstant.Size, TEConstant.StringReference{
    private TextEditorActivity m_activity;
    /**
     * Buffer length taken at the end of the last loadBuffer. getBufferChangedLen measures edits
     * against it, and replaceFileBuffer1 treats the difference as the size change of the edited
     * block.
     */
    private int m_nLoadingBufLen;
    
    private String m_strLoadingEncoding = "";                        // text file Encoding type
    
    /**
     * Blocks of the whole text in text order. Each TextBlock names a temp file by number, a byte
     * range in that file and the number of characters those bytes decode to. List order, not file
     * order, gives the text order, so after edits the blocks of one text can be spread over
     * several temp files.
     */
    private LinkedList<TextBlock> m_BlockOffsetList = null;
    private StringBuffer m_Buffer = new StringBuffer();                // buffer for work text
    private int m_nBufferBlockCount = 1;                            // buffer includes block count
    private int m_nBufferBlockStart = 0;                            // loading buffer's start block
    private int m_nBufferBlockEnd = 0;                                // loading buffer's end block
    private boolean m_bBufferChanged = false;                        // buffer changed flag
    private int m_nLastBlockLen = 0;                                // last block's text length
    /**
     * An AtomicBoolean, so a setStopFlag call from another thread becomes visible to the reading
     * loop in initBufferFromFile.
     */
    private AtomicBoolean m_stopReading = null;
    private int m_nLoadingBlock = 0;                                // loding current block number
    private int m_nChangedBlock = -1;                                // modify change block number
    /**
     * processSave clears this flag whenever it writes a file.
     */
    private boolean m_bIsNewFile = false;
    /**
     * Highest suffix among the extra temp files: file 0 is PATH_TEXTBUFFER and file n is
     * PATH_TEXTBUFFER followed by n. replaceFileBuffer2, processBlockMerge and processBlockChange
     * each increment it before creating their file. Both delete loops walk from 0 through this
     * value inclusive and then reset it to zero.
     */
    private int m_nTempFileCount = 0;
    /**
     * Character total of the text. It is set while blocks are built from file bytes and recomputed
     * from the block counts by getTotalTextLen after buffer edits.
     */
    private int m_nTotalTextLen = 0;
    /**
     * Running character totals per block, one entry per block. Only calcBlockCharCount refills
     * them, on each load and at the start of getBlockIndexFromOffset and getBlockOffsetInFile.
     */
    private ArrayList<Integer> m_BlockCharCountList;
    
    
    /**
     * The context is cast without a check, so it must be a TextEditorActivity. The list starts
     * with one empty block, so block 0 exists before any file is loaded. The office root directory
     * is created if it is missing.
     */
    public TextBufferManager(Context context, String strEncoding){
        
        m_activity = (TextEditorActivity)context;
        m_strLoadingEncoding = strEncoding;
        m_BlockOffsetList = new LinkedList<TextBlock>();
        TextBlock txtBlock = new TextBlock();
        m_BlockOffsetList.add( txtBlock );
        
        File file = new File(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH);
        if( !file.exists() )
            file.mkdirs();
        
        m_stopReading = new AtomicBoolean(false);
        
        m_BlockCharCountList = new ArrayList<Integer>();
    }   
    
    /**
     * Rewinds and reads two bytes, so the buffer needs a capacity of at least two. FF FE or FE FF,
     * the UTF-16 byte order marks, give true. With a one-byte file the second byte keeps the zero
     * that allocateDirect starts with, so the result is false.
     */
    private boolean isUnicode16Charset(ByteBuffer byteBuffer){
        
        byte[] b = new byte[2];
        byteBuffer.rewind();
        byteBuffer.get(b);
        
        if( (b[0] == (byte)0xff && b[1] == (byte)0xfe) ||
                (b[0] == (byte)0xfe && b[1] == (byte)0xff) )
            return true;
        else
            return false;
        
    }
    
    /**
     * Decodes strFilePath in chunks of up to 12000 bytes with m_strLoadingEncoding, re-encodes
     * each piece into temp file 0 and records each write as one block of at most SIZE_BLOCK
     * characters. The only false return comes from the stop flag, after temp file 0 is deleted;
     * the block list then keeps the blocks added so far. An IOException is printed and still
     * yields true with whatever blocks exist. On every path that returns true the list holds at
     * least one block.
     */
    public boolean initBufferFromFile( String strFilePath ) {
        ByteBuffer buffer;
        
        // 이전에 생성한 임시 파일들을 삭제 한다.
        if( m_nTempFileCount > 0 ){
            // Temp files left by earlier edits, file 0 and files 1 through m_nTempFileCount, are
            // removed, so that after this load only file 0 is referenced by blocks.
            String tempFileName = PATH_TEXTBUFFER;
            
            for(int i=0; i<=m_nTempFileCount; i++){
                if( i==0 )
                    tempFileName = PATH_TEXTBUFFER;
                else
                    tempFileName = PATH_TEXTBUFFER+i;
    
                File tmpFile = new File(tempFileName);
                tmpFile.delete();
            }
            m_nTempFileCount = 0;
        }
        
        // 기존의 Buffer, Block List 를 삭제 한다.
        if( m_Buffer.length() > 0 )
            m_Buffer.delete(0, m_Buffer.length());
        // Emptied here because every block is rebuilt below. The fallbacks further down add an
        // empty block if nothing is read.
        m_BlockOffsetList.clear();
        
        try {
        
            File file = new File(strFilePath);
            File tmpFile = new File(PATH_TEXTBUFFER );

            FileChannel fchin = new RandomAccessFile(file, "r").getChannel();
            FileChannel fch = new RandomAccessFile(tmpFile, "rw").getChannel();
            // Block offsets are taken from fch.size(), so the file must start empty or stale bytes
            // from an earlier load would sit in front of the new blocks.
            fch.truncate(0);                        
            fch.position(0);
            m_nTotalTextLen = 0;
                        
            buffer = ByteBuffer.allocateDirect(12000);
            ByteBuffer buffertmp = ByteBuffer.allocateDirect(2);
            // Two bytes are read first to test for a byte order mark. An empty source makes this
            // read return -1, so the loop is skipped and only the empty fallback block is added.
            int nReadCount = fchin.read(buffertmp);

            // Number of source bytes the temp file lacks at the front. It is used below to map a
            // temp file size back to a position in the source.
            int nBomLen = 2;
            // BOM값 이외의 값 처리
            if( !isUnicode16Charset(buffertmp) ) {
                // No mark was found, so reading restarts at byte 0 and those two bytes become
                // text. When a mark is found the position stays at 2, and the mark is never copied
                // into the temp file.
                fchin.position(0);
                nBomLen = 0;
            }
            
            while (nReadCount >= 0) {
                // The flag is checked once per chunk, so a stop takes effect after at most one
                // more 12000-byte read.
                if(getStopFlag().get())
                {
                    fchin.close();
                    fch.close();
                    tmpFile.delete();
                    return false;
                }
                
                // rewind only resets the position. The clear after each decode restores the limit,
                // so every read can fill all 12000 bytes.
                buffer.rewind();
                nReadCount = fchin.read(buffer);
                
                if (nReadCount >= 0) {
                    byte[] bt = new byte[nReadCount];
                    buffer.rewind();
                    buffer.get(bt);

                    String strRead = new String(bt, m_strLoadingEncoding);
                    buffer.clear();
                    
                    int nStrLen = strRead.length();
                    ByteBuffer buffertemp;
                    int nStartOffset;
                                        
                    // A chunk that decodes to more than SIZE_BLOCK characters is cut, and only its
                    // first SIZE_BLOCK characters are re-encoded and written as a block. The
                    // block's byte range is the temp file size before and after that write.
                    if( nStrLen > SIZE_BLOCK ){
                        
                        String strTempEncode = strRead.substring(0, SIZE_BLOCK);
                        byte[] bts = strTempEncode.getBytes(m_strLoadingEncoding);
                        
                        buffertemp = ByteBuffer.allocateDirect(bts.length);
                        
                        buffertemp.put(bts);
                        buffertemp.flip();
                        nStartOffset = (int)fch.size();
                        fch.write(buffertemp);
                        
                        TextBlock tmpBlk = new TextBlock();
                        tmpBlk.m_nFileNum = m_nTempFileCount;
                        tmpBlk.m_nStartOffset = nStartOffset;
                        tmpBlk.m_nEndOffset = (int)fch.size();
                        tmpBlk.m_nCharCount = SIZE_BLOCK;
                        m_BlockOffsetList.add( tmpBlk );
                        // The input is moved to the temp file size plus any skipped byte order
                        // mark, so the next read starts there. The bytes after the 3000-character
                        // prefix are decoded again rather than dropped.
                        fchin.position( fch.size() + nBomLen );
                        
                        m_nTotalTextLen += SIZE_BLOCK;
                        
                    } else {                                                        
                        
                        // A chunk of at most SIZE_BLOCK characters is stored whole as one block.
                        // m_nLastBlockLen keeps its character count, so after the final chunk it
                        // holds the last block's length.
                        nStartOffset = (int)fch.size();
                        m_nLastBlockLen = strRead.length();
                        byte[] bts = strRead.getBytes(m_strLoadingEncoding);
                        buffertemp = ByteBuffer.allocateDirect( bts.length);
                        buffertemp.put(bts);
                        buffertemp.flip();
                        fch.write(buffertemp);
                        m_nTotalTextLen += m_nLastBlockLen;
                        
                        TextBlock tmpBlk = new TextBlock();
                        tmpBlk.m_nFileNum = m_nTempFileCount;
                        tmpBlk.m_nStartOffset = nStartOffset;
                        tmpBlk.m_nEndOffset = (int)fch.size();
                        tmpBlk.m_nCharCount = m_nLastBlockLen;
                        m_BlockOffsetList.add( tmpBlk );
                    }                        
                } else {
                                        
                    // End of input. This also covers a source holding only a byte order mark,
                    // where the loop runs once, reads -1 and has added no block.
                    if( m_BlockOffsetList.size() == 0 ){
                        TextBlock tmpBlk = new TextBlock();
                        m_BlockOffsetList.add( tmpBlk );
                    }
                    // -1 : End of file Reached
                    break;
                }
            }
            
            if( m_BlockOffsetList.size() == 0 ){
                TextBlock tmpBlk = new TextBlock();
                m_BlockOffsetList.add( tmpBlk );
            }

            fchin.close();
            fch.close();
                   
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Reached after an IOException too, so the list is not left empty when the source cannot
        // be opened.
        if( m_BlockOffsetList.size() == 0 )
            m_BlockOffsetList.add( new TextBlock() );
        
        // Running totals are refreshed so that offset lookups match the new block list.
        calcBlockCharCount();
        
        return true;
    }
    
    /**
     * Setting true makes a running initBufferFromFile stop at its next chunk. The loader never
     * resets the flag, so it must be set false before another load can succeed.
     */
    public void setStopFlag( boolean bFlag )
    {
        m_stopReading.set( bFlag );
    }
    
    public AtomicBoolean getStopFlag()
    {
        return m_stopReading;
    }

    
    /**
     * Returns false when writing or reading fails; the temp files are then kept.
     */
    public boolean processSave(String strFileName, boolean bSave, boolean bDelete){        
        ByteBuffer buffer;
        
        try {
            
            if(bSave)
            {
                // Unsaved buffer edits are written into the temp files first, so every block's
                // byte range is current before the copy. Math.min keeps the reload index inside
                // the list.
                if (m_bBufferChanged)
                    loadBuffer(Math.min(m_nLoadingBlock, m_BlockOffsetList.size()-1));
                
                File file = new File(strFileName);
                FileChannel fch = new RandomAccessFile(file, "rw").getChannel();
                // The target is truncated so that a shorter text does not leave old bytes at its
                // end.
                fch.truncate(0);
                fch.position(0);
                
                int nOffset = 0;
                if( isNewFile() ) setIsNewFile( false );
                        
                buffer = ByteBuffer.allocateDirect(2);
                
                // Only the encodings named exactly UTF-16BE and UTF-16LE get a byte order mark, in
                // the byte order isUnicode16Charset accepts. nOffset then starts after those two
                // bytes.
                if( m_strLoadingEncoding.equals("UTF-16BE") ){
                    buffer.put((byte)0xfe);
                    buffer.put((byte)0xff);
                    buffer.flip();
                    fch.write(buffer);
                    nOffset = 2;
                } else if( m_strLoadingEncoding.equals("UTF-16LE") ){
                    buffer.put((byte)0xff);
                    buffer.put((byte)0xfe);
                    buffer.flip();
                    fch.write(buffer);
                    nOffset = 2;
                }        
                
                // Blocks may come from different temp files. The input channel is reopened only
                // when the file number differs from the previous block's, so a run of blocks in
                // one file shares a channel.
                int nOldFileNum = -1;
                FileChannel fchin = null;
                for(int i=0; i<m_BlockOffsetList.size(); i++){
                    TextBlock txtBlock = m_BlockOffsetList.get(i);
                    int nStart = txtBlock.m_nStartOffset;
                    int nEnd = txtBlock.m_nEndOffset;
                    
                    if( nOldFileNum != txtBlock.m_nFileNum ){
                        if( nOldFileNum != -1 )
                            fchin.close();
                        
                        String strTempFileName;
                        
                        if( txtBlock.m_nFileNum == 0 )
                            strTempFileName = PATH_TEXTBUFFER;
                        else
                            strTempFileName = PATH_TEXTBUFFER + txtBlock.m_nFileNum;
                        
                        File tmpFile = new File(strTempFileName);
                        fchin = new RandomAccessFile(tmpFile, "rw").getChannel();                    
                        nOldFileNum = txtBlock.m_nFileNum;
                    }                
    
                    int nLen = nEnd - nStart;
                    // Copies the block's byte range, read from its temp file at nStart, to
                    // position nOffset in the target. nOffset grows by each block's byte length,
                    // so the output is the blocks in list order. Example: with UTF-16LE and blocks
                    // of 10 and 6 bytes, the mark fills 0..2, the first block 2..12 and the second
                    // 12..18.
                    fch.transferFrom(fchin.position(nStart), nOffset, nLen);
                    
                    nOffset += nLen;
                }
                
                fch.close();
                
                if( fchin != null )
                    fchin.close();
            }

            // Independent of bSave, so temp files can be discarded without writing anything.
            if( bDelete == true ){
                String tempFileName2 = PATH_TEXTBUFFER;
                
                for(int i=0; i<=m_nTempFileCount; i++){
                    if( i==0 )
                        tempFileName2 = PATH_TEXTBUFFER;
                    else
                        tempFileName2 = PATH_TEXTBUFFER+i;
            
                    File tmpFile = new File(tempFileName2);                    
                    tmpFile.delete();
                }
                
                m_nTempFileCount = 0;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Loads a window around nBlock when the buffer is empty or does not cover it. It then cuts the
     * block's characters out of m_Buffer, starting at getBlockOffsetInBuffer and running for the
     * block's character count. The end is clamped to the buffer length. An empty string comes back
     * when the start lies beyond the buffer or the block has no characters.
     */
    public String getBlockText( int nBlock ){
                
        if( m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock )
            loadBuffer( nBlock );
                
        String strBlockText = "";
    
        int nStart = getBlockOffsetInBuffer( nBlock );
        
        if( nStart >= 0 && nStart <= m_Buffer.length() ){
            try{
                // For an index outside the block list, get throws here and the caught exception
                // leaves the empty string.
                int nEnd = nStart + m_BlockOffsetList.get(nBlock).m_nCharCount;
                
                if (nEnd > m_Buffer.length())
                    nEnd = m_Buffer.length();
                
                if( nEnd - nStart > 0 )
                    strBlockText = m_Buffer.substring( nStart, nEnd );
            }catch(java.lang.IndexOutOfBoundsException e){

            }
        }
                
        return strBlockText;
    }
    
    /**
     * Reads one block's bytes straight from its temp file and decodes them, without touching
     * m_Buffer or the window. An index past the last block gives an empty string, and a negative
     * index reads block 0.
     */
    public String getBlockTextFromFile( int nBlock ) {
        
        ByteBuffer buffer;
        FileChannel fch = null;
        RandomAccessFile tmpFile = null;
        String strBlockText = "";
    
        try
        {
            if(nBlock > m_BlockOffsetList.size()-1)
                return strBlockText;
                       
            if(nBlock<0)
                nBlock = 0;
            
            TextBlock txtBlock = m_BlockOffsetList.get(nBlock);
            
            String strTempFileName;
            if( txtBlock.m_nFileNum == 0 )
                strTempFileName = PATH_TEXTBUFFER;
            else
                strTempFileName = PATH_TEXTBUFFER + txtBlock.m_nFileNum;
            
            File file = new File(strTempFileName);
            tmpFile = new RandomAccessFile(file, "rw");
            fch = tmpFile.getChannel();
    
            int nStart = txtBlock.m_nStartOffset;
            // The byte buffer holds exactly the block's range. An empty block gives a
            // zero-capacity buffer and an empty string.
            buffer = ByteBuffer.allocateDirect(txtBlock.m_nEndOffset-nStart);
            
            fch.position(0);        
            // A positional read neither uses nor moves the channel position. Reading from beyond
            // the end of the file returns -1, so the array size below is negative. The
            // NegativeArraySizeException this causes is caught and the empty string is returned.
            int readBlockTextLen = fch.read(buffer, nStart);        
            byte[] bt = new byte[readBlockTextLen];
            buffer.rewind();
            buffer.get(bt);
            strBlockText = new String(bt, m_strLoadingEncoding);
    
            fch.close();            
            
            tmpFile.close();                
        }catch(IOException e){
            e.printStackTrace();
        }catch(NegativeArraySizeException e){
            e.printStackTrace();
        } finally {
            try {
                if (fch != null)
                    fch.close();
                if (tmpFile != null)
                    tmpFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    
        return strBlockText;

    }
    
    
    /**
     * When nBlock lies within three blocks of the current window, text is cut from the front or
     * back of m_Buffer according to how far nBlock is from m_nLoadingBlock, and the window indices
     * shift by that distance. Otherwise the buffer is emptied and the window restarts at nBlock.
     * The window is then widened around nBlock by the same alternating scan that loadBuffer uses,
     * and the text of each block from start to end is appended.
     */
    public void loadBuffer_old( int nBlock ){
        int nFirstStoreCount=0;
        
        // 요청된번호가 로딩블록에 걸쳐서 -3, +3 블록수 이내에 있는지 체크한다.
        if( nBlock >= (m_nBufferBlockStart-3) && (m_nBufferBlockEnd+3) >= nBlock ){
            
            // 현재 Buffer 저장할 Char 갯수 추정
            int nDiffCount = nBlock - m_nLoadingBlock;
            nFirstStoreCount = m_Buffer.length();
            
            if( nDiffCount > 0 ){          // 방향 탐색시 Buffer 최초 Start Block 제거 한다.
                TextBlock tmpBlock;
                int nDeleteLen=0;
                
                for(int i=m_nBufferBlockStart; i<m_nBufferBlockStart+nDiffCount; i++){
                    tmpBlock = m_BlockOffsetList.get(i);
                    nDeleteLen += tmpBlock.m_nCharCount;
                }
                
                nFirstStoreCount -= nDeleteLen;
                
                m_Buffer.delete(0, nDeleteLen);
                
            } else if( nDiffCount < 0 ){        // 역방향 탐색시 Buffer 최초 End Block 제거 한다.                                        
                
                int nDelOffet = getBlockOffsetInBuffer( m_nBufferBlockEnd-nDiffCount );        // 삭제 시작 위치
                m_Buffer.delete(nDelOffet, m_Buffer.length());

                nFirstStoreCount = nDelOffet;
                
            }
            
            m_nBufferBlockCount += nDiffCount;
            m_nBufferBlockStart += nDiffCount;                
            m_nBufferBlockEnd += nDiffCount;
            
        } else {
        
            m_Buffer.delete(0, m_Buffer.length());            
            m_nBufferBlockCount = 0;
            m_nBufferBlockStart = nBlock;
            m_nBufferBlockEnd = nBlock;                
        }
                
        // Buffer Block 영역을 설정한다.
        int m;
        TextBlock txtBlock;            
        boolean bDirection = true;                        
        int nStep = 1;
        
        
        while(true){
            
            if(nFirstStoreCount >= 21000)
                break;
            
            m = nBlock - nStep;            
            
            if( m >= 0 && m <= m_BlockOffsetList.size()-1 ){                
                
                txtBlock = m_BlockOffsetList.get( m );
                                
                nFirstStoreCount += txtBlock.m_nCharCount;
                m_nBufferBlockStart = Math.min(m, m_nBufferBlockStart);
                m_nBufferBlockEnd = Math.max(m, m_nBufferBlockEnd);
                
                m_nBufferBlockCount++;
            }
            
            if( bDirection ) { bDirection = false; nStep = (-nStep); }
            else { bDirection = true; nStep = (-nStep)+1; }
            
            if( m_nBufferBlockCount >= m_BlockOffsetList.size() )
                break;
                        
        }
        
        for( int i = m_nBufferBlockStart; i <= m_nBufferBlockEnd; i++)
            m_Buffer.append( getBlockTextFromFile( i ) );
        
        m_nLoadingBlock = nBlock;
        m_nLoadingBufLen = m_Buffer.length();
        m_bBufferChanged = false;
        m_nChangedBlock = -1;
        
    }
    
    /**
     * Makes m_Buffer hold consecutive blocks around nBlock, totalling at least 21000 characters
     * unless the whole text is shorter. Pending edits are written back to the temp files first.
     * The new window is then compared with the current one. An equal window is kept, a disjoint
     * one is read anew, and an overlapping one gains or loses blocks at each end, so only entering
     * blocks are read from disk. Afterwards the change flags are cleared and the current length
     * becomes the baseline for getBufferChangedLen.
     */
    public void loadBuffer( int nBlock ){ 
        
        int m;
        TextBlock txtBlock;
                
        // An index past the last block leaves the buffer, the window and any pending edits
        // unchanged.
        if(nBlock > m_BlockOffsetList.size()-1){
            // 처리 할수 없는 Block
            return;
        }
                
        if( m_bBufferChanged ){
            // The whole buffer text replaces the bytes of the current window's blocks, and the
            // block list is rebuilt for that range. The edits must be saved before the buffer is
            // emptied.
            replaceFileBufferM( m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd );
            // The buffer is then reloaded in full from the updated list.
            m_Buffer.delete( 0, m_Buffer.length() );
            // With an end of -1, any window starting at block 0 or later counts as disjoint, so
            // the branch below rebuilds the buffer entirely from the updated files.
            m_nBufferBlockEnd = -1;
        }
        
        int nFirstStoreCount=0;

        int nBufferBlockStart = nBlock;
        int nBufferBlockEnd = nBlock;
        int nBufferBlockCount = 0;
        boolean bDirection = true;
        int nStep = 1;        

        // A negative nBlock makes get throw, and block 0's count is used instead.
        try{
            txtBlock = m_BlockOffsetList.get(nBlock);
        }catch(Exception e){
            txtBlock = m_BlockOffsetList.get(0);
        }

        nFirstStoreCount += txtBlock.m_nCharCount;
        nBufferBlockCount = 1;

        // Example: with nBlock 5, twenty blocks and 3000 characters per block, the scan adds
        // blocks 4, 6, 3, 7, 2 and 8. The total then reaches 21000 and the window is 2..8. Indices
        // outside the list are skipped, but the step still grows, so near either end the window
        // extends on one side only.
        while(true){
    
            if(nFirstStoreCount >= 21000)
                break;
            
            m = nBlock - nStep;
            
            if( m >= 0 && m <= m_BlockOffsetList.size()-1 ){                
                txtBlock = m_BlockOffsetList.get( m );                                
                nFirstStoreCount += txtBlock.m_nCharCount;
                nBufferBlockStart = Math.min(m, nBufferBlockStart);
                nBufferBlockEnd = Math.max(m, nBufferBlockEnd);                
                nBufferBlockCount++;
            }
            
            // The steps run 1, -1, 2, -2, 3 and so on, so m visits nBlock-1, nBlock+1, nBlock-2,
            // nBlock+2 and onward.
            if( bDirection ) { bDirection = false; nStep = (-nStep); }
            else { bDirection = true; nStep = (-nStep); nStep++; }
            
            // Stops once every block is in the window. This ends the loop for texts shorter than
            // 21000 characters.
            if( nBufferBlockCount >= m_BlockOffsetList.size() )
                break;
                        
        }
        
        // The same window is refilled only when its text is missing.
        if( nBufferBlockStart == m_nBufferBlockStart && nBufferBlockEnd == m_nBufferBlockEnd ){
            
            if( m_Buffer.length() == 0 ){
                for( int i = nBufferBlockStart; i <= nBufferBlockEnd; i++)
                    m_Buffer.append( getBlockTextFromFile( i ) );                
            }
            
        } else if ( nBufferBlockStart > m_nBufferBlockEnd || nBufferBlockEnd < m_nBufferBlockStart ) {
            
            // There is no shared block, so the whole text is read again from the files.
            m_Buffer.delete( 0, m_Buffer.length() );
            m_nBufferBlockStart = nBufferBlockStart;
            m_nBufferBlockEnd = nBufferBlockEnd;
            
            for(int i=nBufferBlockStart; i<=nBufferBlockEnd; i++)
                m_Buffer.append( getBlockTextFromFile( i ) );

            
        } else {
                        
            // Blocks entering at the front are inserted one after another at a growing position,
            // so they stay in list order ahead of the kept text. An insert position past the
            // buffer end makes insert throw, and the block is then put at position 0.
            if( nBufferBlockStart < m_nBufferBlockStart ){
                
                int nPos = 0;
                for(int i=nBufferBlockStart; i<m_nBufferBlockStart; i++){
                    try{
                        m_Buffer.insert( nPos, getBlockTextFromFile( i ) );
                    }catch(java.lang.StringIndexOutOfBoundsException e){
                        m_Buffer.insert( 0, getBlockTextFromFile( i ) );
                    }
                    nPos += getBlockCharCount(i);
                }                
                
            } else if( nBufferBlockStart > m_nBufferBlockStart ){
                
                // Blocks leaving at the front are cut by the sum of their character counts.
                int nDel = 0;
                for(int i=m_nBufferBlockStart; i<nBufferBlockStart; i++)
                    nDel += getBlockCharCount(i);                                
                
                if( m_Buffer.length() > 0 )
                    m_Buffer.delete( 0, nDel );
                
            } else if( m_Buffer.length() == 0 ){

                // With equal starts and an empty buffer, only the first block is added here. Later
                // blocks come from the end handling below.
                m_Buffer.append( getBlockTextFromFile(nBufferBlockStart) );
                
            }
            
            // The start is updated before the trailing cut, so getBlockOffsetInBuffer counts from
            // the new start. Its range check still uses the old end, which still covers
            // nBufferBlockEnd+1 because the new end is smaller.
            m_nBufferBlockStart = nBufferBlockStart;

            
            if( nBufferBlockEnd < m_nBufferBlockEnd ){
                
                int nDelOffset = getBlockOffsetInBuffer( nBufferBlockEnd+1 );
                
                try{
                    // StringBuffer.delete clamps an end beyond the length and throws only for a
                    // start past the length. In that case the catch below deletes from the length
                    // onward, which removes nothing.
                    m_Buffer.delete(nDelOffset, m_Buffer.length());
                }catch(java.lang.StringIndexOutOfBoundsException e){
                    if(nDelOffset > m_Buffer.length())
                    {
                        m_Buffer.delete(m_Buffer.length(), nDelOffset);
                    }
                    else
                    {
                        m_Buffer.delete(nDelOffset, m_Buffer.length());                        
                    }
                }
                
            } else if( nBufferBlockEnd > m_nBufferBlockEnd ){
                
                // Blocks entering at the back are appended in list order.
                for(int i=m_nBufferBlockEnd+1; i<=nBufferBlockEnd; i++)
                    m_Buffer.append( getBlockTextFromFile( i ) );
                
            }
            
            m_nBufferBlockEnd = nBufferBlockEnd;
            
        }
                
        m_nLoadingBlock = nBlock;
        m_nBufferBlockCount = nBufferBlockCount;
        // New baseline for getBufferChangedLen. Edits are measured from this point.
        m_nLoadingBufLen = m_Buffer.length();
        m_bBufferChanged = false;
        m_nChangedBlock = -1;
        
    }

    
    /**
     * Returns the characters between nStartPos and nEndPos, both counted from the start of nBlock,
     * after loading a window that contains that block. Positions may run past the block into later
     * buffered blocks. The end is clamped to the buffer, and a start past the buffer gives an
     * empty string. An end before the start makes substring throw, which is printed and also gives
     * an empty string.
     */
    public String getSubBufferText(int nBlock, int nStartPos, int nEndPos) {
        
        if( m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock )
            loadBuffer( nBlock );
        
        String strSubBuffer = "";
        int nStart;
        int nEnd;

        int nBlockOffset = getBlockOffsetInBuffer( nBlock );

        nStart = nBlockOffset + nStartPos;
        
        if( nStart <= m_Buffer.length() ){
            nEnd = nBlockOffset + nEndPos;
            if (nEnd > m_Buffer.length())
                nEnd = m_Buffer.length();
            
            try{
                strSubBuffer = m_Buffer.substring( nStart, nEnd );
            }catch(StringIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
        
        return strSubBuffer;
        
    }

    /**
     * Inserts at nPos within nBlock and grows that block's character count by the text length, so
     * the buffer offsets of later blocks stay correct. The temp files change only once the net
     * length change since the last load reaches SIZE_BLOCK, through loadBuffer. Until then
     * m_bBufferChanged marks the buffer as newer than the files. nPos must keep the insert
     * position within the buffer, or StringBuffer.insert throws.
     */
    public void insertMemBuffer( String strText, int nBlock, int nPos ){
        
        m_bBufferChanged = true;
        m_nChangedBlock = nBlock;
        
        int nStartPos = getBlockOffsetInBuffer( nBlock ) + nPos;

        m_Buffer.insert(nStartPos, strText);
        
        m_BlockOffsetList.get(nBlock).m_nCharCount += strText.length();

        if( getBufferChangedLen() >= SIZE_BLOCK )
            loadBuffer(nBlock);
        
    }
    
    /**
     * Replaces the range and adjusts only nBlock's count by the net change. Example: a block of
     * 100 characters with positions 5 to 8 replaced by "ab" ends with 100 + 2 - 3 = 99. The whole
     * change is charged to nBlock even when the range runs into the next block.
     */
    public void replaceMemBuffer(String strText, int nBlock, int nStartPos, int nEndPos) {
        
        m_bBufferChanged = true;
        m_nChangedBlock = nBlock;
        
        int nBlockOffset = getBlockOffsetInBuffer( nBlock );
        
        m_Buffer.replace(nBlockOffset+nStartPos, nBlockOffset+nEndPos, strText);
        
        int nBlockLen = m_BlockOffsetList.get(nBlock).m_nCharCount;        
        nBlockLen = nBlockLen + strText.length() - (nEndPos-nStartPos);        
        
        m_BlockOffsetList.get(nBlock).m_nCharCount = nBlockLen;
        
        if( getBufferChangedLen() >= SIZE_BLOCK )
            loadBuffer(nBlock);
                
    }
    
    
    /**
     * Picks how buffer text goes back to disk. With at most seven blocks, replaceFileBuffer
     * rewrites temp file 0 and re-splits everything from nStartBlock on. With more blocks,
     * replaceFileBuffer2 writes the text to a new temp file and swaps out only the covered blocks.
     */
    public void replaceFileBufferM(String strText, int nStartBlock, int nEndBlock ){
        
        if( m_BlockOffsetList.size() <= 7)
            replaceFileBuffer( strText, nStartBlock, nEndBlock );
        else
            replaceFileBuffer2( strText, nStartBlock, nEndBlock );
        
    }
    

    /**
     * Splices strText into temp file 0 in place of the bytes of blocks nStartBlock through
     * nEndBlock. The bytes after the range are parked in PATH_TEXTBUFFER_TEMP, the file is cut at
     * the range start, the encoded text is written and the parked bytes are appended. The list
     * from nStartBlock on is then rebuilt by re-reading file 0 in 12000-byte chunks, with every
     * new block marked as file 0. Offsets come from the list, so the blocks involved must live in
     * file 0.
     */
    public void replaceFileBuffer( String strText, int nStartBlock, int nEndBlock ){
        
        ByteBuffer buffer, buffertemp;
        
        try{                
            
            File tmpFile = new File(PATH_TEXTBUFFER);
            File tmpFile2 = new File(PATH_TEXTBUFFER_TEMP);
            
            FileChannel fchBuffer = new RandomAccessFile(tmpFile, "rw").getChannel();
            FileChannel fchBuffer2 = new RandomAccessFile(tmpFile2, "rw").getChannel();

            TextBlock txtBlock = m_BlockOffsetList.get(nStartBlock);
            int nBufferStartOffset = txtBlock.m_nStartOffset;
            int nBufferEndOffset;
            
            // An end block past the list means everything up to the end of the file is replaced.
            if( nEndBlock >= m_BlockOffsetList.size() )
                nBufferEndOffset = (int)fchBuffer.size();
            else {
                txtBlock = m_BlockOffsetList.get(nEndBlock);
                nBufferEndOffset = txtBlock.m_nEndOffset;
            }
            
            long lEndOffset = nBufferEndOffset;
            
            try{
                // If parking the tail fails, the method returns before anything is truncated, so
                // the file and the list stay as they were.
                fchBuffer.transferTo(lEndOffset, fchBuffer.size() - nBufferEndOffset, fchBuffer2);
            }catch(Exception e){
                return;
            }

            fchBuffer.truncate(nBufferStartOffset);            
            fchBuffer.position(nBufferStartOffset);
            
            buffertemp = ByteBuffer.allocateDirect( strText.getBytes(m_strLoadingEncoding).length);
            
            buffertemp.put(strText.getBytes(m_strLoadingEncoding));
            buffertemp.flip();

            fchBuffer.write(buffertemp);
            
            // Appends the parked tail from its first byte at the current end of file 0, after the
            // newly written text.
            fchBuffer.transferFrom(fchBuffer2.position(0), fchBuffer.size(), fchBuffer2.size());
                                    
            TextBlock tmpBlk;
            int nOffset = 0;

            buffer = ByteBuffer.allocateDirect(12000);

            int nReadCount = 0;
            nOffset = m_BlockOffsetList.get(nStartBlock).m_nStartOffset;
            // Reading resumes at the start of the replaced range, an offset that had to be read
            // before the list entries are removed. The loop that follows drops every block from
            // nStartBlock to the end, highest index first, so each removal leaves the indexes
            // still to be removed unchanged.
            fchBuffer.position(nOffset);
            
            // 처리한 Block List 를 제거 한다.
            for(int i=m_BlockOffsetList.size()-1; i>=nStartBlock; i--)
                m_BlockOffsetList.remove(i);
            
            m_nTotalTextLen = 0;
            while( nReadCount >= 0 ){
                
                buffer.rewind();
                nReadCount = fchBuffer.read(buffer);
                
                if(nReadCount >=0){
                
                    byte[] bt = new byte[nReadCount];
                    buffer.rewind();
                    buffer.get(bt);
                    String strRead = new String(bt, m_strLoadingEncoding);
                    buffer.clear();
                    
                    int nStrLen = strRead.length();
                    
                    // Each new block starts where the previous list entry ends, or at 0 for an
                    // empty list. The channel is moved to the block's end, so the rest of the
                    // chunk is decoded again on the next read.
                    if( nStrLen > SIZE_BLOCK ){
                                                
                        String strTempEncode = strRead.substring(0, SIZE_BLOCK);
                        byte[] bts = strTempEncode.getBytes(m_strLoadingEncoding);

                        if( m_BlockOffsetList.size() > 0 )
                            nOffset = m_BlockOffsetList.get(m_BlockOffsetList.size()-1).m_nEndOffset;
                        else
                            nOffset = 0;                    
                                                    
                        tmpBlk = new TextBlock();
                        tmpBlk.m_nStartOffset = nOffset;
                        tmpBlk.m_nEndOffset = nOffset + bts.length;
                        tmpBlk.m_nFileNum = 0;
                        tmpBlk.m_nCharCount = SIZE_BLOCK;
                        m_BlockOffsetList.add( tmpBlk );                        
                        fchBuffer.position(tmpBlk.m_nEndOffset);
                        
                        m_nTotalTextLen += SIZE_BLOCK;
                        
                    } else {

                        m_nLastBlockLen = strRead.length();

                        if( m_BlockOffsetList.size() > 0 )
                            nOffset = m_BlockOffsetList.get(m_BlockOffsetList.size()-1).m_nEndOffset;
                        else
                            nOffset = 0;                        
                        
                        tmpBlk = new TextBlock();
                        tmpBlk.m_nStartOffset = nOffset;
                        // The short final piece takes the whole chunk, so its byte length is
                        // nReadCount.
                        tmpBlk.m_nEndOffset = nOffset + nReadCount;
                        tmpBlk.m_nFileNum = 0;
                        tmpBlk.m_nCharCount = m_nLastBlockLen;                        
                        m_BlockOffsetList.add( tmpBlk );

                        m_nTotalTextLen += m_nLastBlockLen;
                        
                    }
                    
                } else {
                    break;
                }
            }
            
            // A text spliced down to nothing still leaves one empty block.
            if( m_BlockOffsetList.size() == 0 ){
                TextBlock tmpBlk2 = new TextBlock();
                m_BlockOffsetList.add( tmpBlk2 );
            }

            fchBuffer.close();
            fchBuffer2.close();
            
            File tmpFile3 = new File(PATH_TEXTBUFFER_TEMP);
            tmpFile3.delete();
            
        }catch(IOException e){
            e.printStackTrace();            
        }        
    }
    
    /**
     * Writes back only the changed block m_nChangedBlock. Its new text is cut from strText at that
     * block's buffer offset, and its new size is its character count plus the buffer's net growth
     * since the load. A size of 4500 or more is split by processBlockChange, and a size of zero or
     * less removes the block from the list. Any other size is merged with a neighbour chosen by
     * checkMergeBlock, or rewritten alone when checkMergeBlock returns -1.
     */
    public void replaceFileBuffer1( String strText, int nStartBlock, int nEndBlock ){
        
        TextBlock txtBlock;
        int nChangeSize;
        int nChangedSize;
        int nStartOffset;
        int nEndOffset;
        String strChangedText;

        nStartOffset = getBlockOffsetInBuffer( m_nChangedBlock );            
        txtBlock = m_BlockOffsetList.get(m_nChangedBlock);
        
        nChangeSize = m_Buffer.length() - m_nLoadingBufLen;
        nChangedSize = txtBlock.m_nCharCount + nChangeSize;

        nEndOffset = nStartOffset + nChangedSize;
        
        strChangedText = strText.substring( nStartOffset, nEndOffset );
        
        if( Math.abs(nChangedSize) >= 4500.0 ){
            
            // 변경된 Block 크기가 1.5 * MAX_BLOCKSIZE 이상이면
            processBlockChange( m_nChangedBlock, strChangedText, true );

        } else {
            
            if( nChangedSize <= 0 ){
                
                m_BlockOffsetList.remove( m_nChangedBlock );
                
            } else {                
            
                int nMergeBlock = checkMergeBlock(m_nChangedBlock, nChangedSize);
                
                if( nMergeBlock >= 0 ){
                    
                    // 이웃 Block 과 병합을 해야 하면                        
                    // 변경된 Block과 이웃Block 크기가 1.5 * MAX_BLOCKSIZE 이상이면 2개의 Block로 나눴다.
                    if( nChangedSize + getBlockCharCount(nMergeBlock) >= 4500.0 ){
                        
                        String strTemp = getBlockTextFromFile( nMergeBlock );
                        
                        if( m_nChangedBlock > nMergeBlock )
                            strChangedText = strTemp + strChangedText;
                        else strChangedText += strTemp;

                        processBlockMerge( m_nChangedBlock, strChangedText, true, nMergeBlock );
                        
                    } else {
                        
                        processBlockMerge( m_nChangedBlock, strChangedText, false, nMergeBlock );
                        
                    }
                    
                } else {

                    processBlockChange( m_nChangedBlock, strChangedText, false );
                    
                }
                
            } // if( nChangedSize <= 0 )
            
        }
        
    }
    
    
    /**
     * Replaces blocks nStartBlock through nEndBlock with strText, written to a new temp file and
     * cut into blocks of SIZE_BLOCK characters. A remainder shorter than SIZE_BUFFER_HALF is
     * joined to the last full block instead of standing alone. Other blocks keep their files and
     * offsets, so only the edited range is rewritten. An empty strText adds no block.
     */
    public void replaceFileBuffer2( String strText, int nStartBlock, int nEndBlock ){     
        
        TextBlock txtBlock;
        String strTemp;
        int byteLen;
        
        try{
            int nLength = strText.length();
            int nCount = nLength / SIZE_BLOCK;
            int nMod = nLength % SIZE_BLOCK;
            int nStartPos = 0;
            int nEndPos = 0;
            
            // With SIZE_BLOCK written S, a length of 2S+r where 0<r<SIZE_BUFFER_HALF gives nCount
            // 1, so the blocks hold S and S+r characters. When r is at least SIZE_BUFFER_HALF the
            // blocks hold S, S and r. A text shorter than S becomes a single block because nCount
            // drops to -1 or stays 0.
            if( nMod > 0 && nMod < SIZE_BUFFER_HALF )
                nCount -= 1;
            
            // Removing at the same index each time takes the following block, because the list
            // shifts down. If the list is shorter than the range, the exception ends the removals
            // early.
            try{
                for(int n=nStartBlock; n<=nEndBlock; n++)
                    m_BlockOffsetList.remove(nStartBlock);
            }catch( IndexOutOfBoundsException e1 ){                
            }
                        
            int nOffset = 0;            
            // Each write-back gets a file with a new suffix, because blocks still in the list may
            // point into the older files.
            m_nTempFileCount++;

            File tmpFile2 = new File(PATH_TEXTBUFFER + m_nTempFileCount);

            FileChannel fch2 = new RandomAccessFile(tmpFile2, "rw").getChannel();
            
            int i;
            ByteBuffer buffertemp;
            // New blocks are inserted at the removed positions in order. Their offsets run from 0
            // in the new file, each starting where the previous one ends.
            for(i=nStartBlock; i<(nStartBlock+nCount); i++){                
                
                nStartPos = (i-nStartBlock) * SIZE_BLOCK;
                nEndPos = nStartPos + SIZE_BLOCK;

                strTemp = strText.substring(nStartPos, nEndPos);

                byteLen = strTemp.getBytes(m_strLoadingEncoding).length;
                            
                txtBlock = new TextBlock(m_nTempFileCount, nOffset, nOffset+byteLen, SIZE_BLOCK );
                m_BlockOffsetList.add( i, txtBlock );

                buffertemp = ByteBuffer.allocateDirect( byteLen );

                buffertemp.put(strTemp.getBytes(m_strLoadingEncoding));
                buffertemp.flip();
                
                fch2.write(buffertemp);
                fch2.position(txtBlock.m_nEndOffset);
                
                nOffset = txtBlock.m_nEndOffset;                
            }
            
            // The tail runs from the end of the last full block to the end of the text. When the
            // loop did not run, that is the whole text.
            if( nMod != 0 ){
                
                nStartPos = nEndPos;
                nEndPos = strText.length();
                
                strTemp = strText.substring(nStartPos, nEndPos);

                byteLen = strTemp.getBytes(m_strLoadingEncoding).length;
                            
                txtBlock = new TextBlock(m_nTempFileCount, nOffset, nOffset+byteLen, strTemp.length() );
                m_BlockOffsetList.add( i, txtBlock );

                buffertemp = ByteBuffer.allocateDirect( byteLen );

                buffertemp.put(strTemp.getBytes(m_strLoadingEncoding));
                buffertemp.flip();
                
                fch2.write(buffertemp);
            }
            
            fch2.close();
            
        }catch(IOException e){
            e.printStackTrace();
        }
    }
        
    /**
     * Replaces two adjacent blocks, the lower of nChangeBlock and nMergeBlock and the one after
     * it, with strText written to a new temp file. Without bNewCreate the text becomes one block.
     * With it, the first SIZE_BLOCK characters form one block and the rest a second block stored
     * right after it in the same file. strText must hold the text in order, and the block after
     * the lower index must exist.
     */
    public void processBlockMerge( int nChangeBlock, String strText, boolean bNewCreate, int nMergeBlock ){
        
        TextBlock txtBlock;
        ByteBuffer buffertemp;
        String strTemp;
        int byteLen;    
        int nBlockLen, nBlock;
        
        try{
            
            m_nTempFileCount++;
            
            File tmpFile2 = new File(PATH_TEXTBUFFER + m_nTempFileCount);
            FileChannel fch2 = new RandomAccessFile(tmpFile2, "rw").getChannel();                    
            
            if( nChangeBlock < nMergeBlock )
                nBlock = nChangeBlock;
            else nBlock = nMergeBlock;

            
            if( bNewCreate )                    
                // 분리할 Block : BlockSize 글자 까지 분리
                nBlockLen = SIZE_BLOCK;
            else
                nBlockLen = strText.length();
            
            // The higher index is removed first, so nBlock still points at the lower block for the
            // second removal and the insert.
            m_BlockOffsetList.remove( nBlock+1 );                        
            m_BlockOffsetList.remove( nBlock );
            
            strTemp = strText.substring(0, nBlockLen);
            byteLen = strTemp.getBytes(m_strLoadingEncoding).length;            
                        
            txtBlock = new TextBlock(m_nTempFileCount,0, byteLen, nBlockLen );
            m_BlockOffsetList.add( nBlock, txtBlock );

            buffertemp = ByteBuffer.allocateDirect( byteLen );
            buffertemp.put(strTemp.getBytes(m_strLoadingEncoding));
            buffertemp.flip();

            fch2.write(buffertemp);
            fch2.position(txtBlock.m_nEndOffset);
            
            if( bNewCreate ){

                TextBlock txtBlock1 = txtBlock;

                // 나머지 데이터를 Temp File2 에 저장
                strTemp = strText.substring(nBlockLen, strText.length());
                byteLen = strTemp.getBytes(m_strLoadingEncoding).length;
                
                // The second block starts at the byte where the first one ends, in the same new
                // file.
                TextBlock txtBlock2 = new TextBlock(m_nTempFileCount,txtBlock1.m_nEndOffset, txtBlock1.m_nEndOffset+byteLen, strTemp.length() );
                m_BlockOffsetList.add( nBlock+1, txtBlock2 );

                buffertemp = ByteBuffer.allocateDirect( byteLen );

                buffertemp.put(strTemp.getBytes(m_strLoadingEncoding));
                buffertemp.flip();
                
                fch2.write(buffertemp);
            }
            
            fch2.close();
            
        }catch(IOException e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Rewrites one block into a new temp file starting at offset 0. With bNewCreate it is split
     * after SIZE_BLOCK characters into two blocks stored one after the other. strText must then be
     * longer than SIZE_BLOCK characters, or substring throws.
     */
    public void processBlockChange( int nBlock, String strText, boolean bNewCreate ){
        
        TextBlock txtBlock;
        ByteBuffer buffertemp;
        String strTemp;
        int byteLen;
        
        try{
            
            m_nTempFileCount++;
            
            File tmpFile2 = new File(PATH_TEXTBUFFER + m_nTempFileCount);
            FileChannel fch2 = new RandomAccessFile(tmpFile2, "rw").getChannel();
            
            int nBlockLen;
            
            // 첫번째 Temp File에 데이터를 저장
            if( bNewCreate )
                // 분리할 Block : BlockSize 글자 까지 분리
                nBlockLen = SIZE_BLOCK;
            else
                nBlockLen = strText.length();
            
            strTemp = strText.substring(0, nBlockLen);
            
            byteLen = strTemp.getBytes(m_strLoadingEncoding).length;
            
            txtBlock = new TextBlock(m_nTempFileCount, 0, byteLen, nBlockLen );
            // Removing and then adding at the same index swaps the entry while keeping its place
            // in text order.
            m_BlockOffsetList.remove( nBlock );
            m_BlockOffsetList.add( nBlock, txtBlock );
            
            buffertemp = ByteBuffer.allocateDirect( byteLen );
            buffertemp.put(strTemp.getBytes(m_strLoadingEncoding));
            buffertemp.flip();
            fch2.write(buffertemp);
            fch2.position(txtBlock.m_nEndOffset);

            if( bNewCreate ){

                TextBlock txtBlock1 = txtBlock;

                // 나머지 데이터를 Temp File2 에 저장
                strTemp = strText.substring(nBlockLen, strText.length());
                byteLen = strTemp.getBytes(m_strLoadingEncoding).length;
                
                TextBlock txtBlock2 = new TextBlock(m_nTempFileCount,txtBlock1.m_nEndOffset, txtBlock1.m_nEndOffset+byteLen, strTemp.length() );
                m_BlockOffsetList.add( nBlock+1, txtBlock2 );

                buffertemp = ByteBuffer.allocateDirect( byteLen );
                buffertemp.put(strTemp.getBytes(m_strLoadingEncoding));
                buffertemp.flip();
                fch2.write(buffertemp);
            }

            fch2.close();            
            
        }catch(IOException e){
            e.printStackTrace();
        }                
    }
    
    /**
     * Picks a neighbour whose count plus nChangedSize stays under 4500. An inner block tries the
     * previous block first, then the next. The first block can only use the next, and any other
     * block can only use the previous. Example: for block 4 with nChangedSize 1000, a previous
     * block of 3000 gives 4000 and returns 3. If that block held 4000 and the next held 2000, it
     * returns 5. Returns -1 when no merge is chosen.
     */
    public int checkMergeBlock( int nChangedBlock, int nChangedSize ){

        int nMergeBlock = -1;        
        int nCase;
        int nMergeBlockSize = 0;        
        boolean bMerge = false;
        
        if( nChangedBlock > 0 && nChangedBlock < m_BlockOffsetList.size()-1 ){
            nCase = 0;
        
            nMergeBlockSize = getBlockCharCount(nChangedBlock-1) + nChangedSize;
            if( nMergeBlockSize < 4500.0 ){
                bMerge = true;
                nMergeBlock = nChangedBlock-1;
            }
            
            nMergeBlockSize = getBlockCharCount(nChangedBlock+1) + nChangedSize;
            if( bMerge == false && nMergeBlockSize < 4500.0 ) {
                bMerge = true;
                nMergeBlock = nChangedBlock+1;                
            }                        
                                    
        } else {
            if( nChangedBlock == 0 ){
                nCase = 1;
                
                nMergeBlockSize = getBlockCharCount(nChangedBlock+1) + nChangedSize;
                if( nMergeBlockSize < 4500.0 ){
                    bMerge = true;
                    nMergeBlock = nChangedBlock+1;
                }
            } else {
                nCase = 2;
                nMergeBlockSize = getBlockCharCount(nChangedBlock-1) + nChangedSize;
                if( nMergeBlockSize < 4500.0 ){
                    bMerge = true;
                    nMergeBlock = nChangedBlock-1;
                }
            }
        }

        
        // mergeBlock Set
        if( bMerge == false && nChangedSize < SIZE_BUFFER_HALF && m_BlockOffsetList.size() > 1 ){

            // No neighbour fits, but a change smaller than SIZE_BUFFER_HALF is merged with the
            // case's default neighbour anyway, as long as more than one block exists.
            switch(nCase){
                case 0:
                    nMergeBlock = nChangedBlock-1;
                    break;
                case 1:
                    nMergeBlock = nChangedBlock+1;
                    break;
                case 2:
                    nMergeBlock = nChangedBlock-1;
                    break;
            }
        }
        
        return nMergeBlock;
    }

    
    /**
     * Deletes positions nStartPos to nEndPos of nBlock from the buffer and lowers a block count by
     * the deleted length. A start at or past nBlock's end charges the deletion to the next block.
     * Example: if block 2 holds 3000 characters, deleting 3000 to 3001 removes the first character
     * of block 3 and lowers block 3's count by one.
     */
    public void deleteMemBuffer(int nBlock, int nStartPos, int nEndPos){
        
        m_bBufferChanged = true;
        m_nChangedBlock = nBlock;
        
        // 뒤 Block의 첫번째 글자 삭제 시
        if( nStartPos >= getBlockCharCount( nBlock ) )
            m_nChangedBlock = nBlock+1;
        
        int nBlockOffset = getBlockOffsetInBuffer( nBlock );
        
        m_Buffer.delete(nBlockOffset+nStartPos, nBlockOffset+nEndPos);
        int nBlockLen = m_BlockOffsetList.get(m_nChangedBlock).m_nCharCount;
        nBlockLen -= nEndPos-nStartPos;
        m_BlockOffsetList.get(m_nChangedBlock).m_nCharCount = nBlockLen;
        
        if( getBufferChangedLen() >= SIZE_BLOCK )
            loadBuffer(nBlock);
        
    }
    
    public int getBlockCount(){        
        return m_BlockOffsetList.size();
    }
    
    /**
     * Block bytes are encoded and decoded with this value everywhere, so it must match the
     * encoding the temp files were written with.
     */
    public void setLoadingEncoding(String strEncoding){        
        m_strLoadingEncoding = strEncoding;        
    }
    
    /**
     * With bBuffer set, pending edits are written back first, so the last block's count reflects
     * any re-splitting. Either way the result is also stored in m_nLastBlockLen.
     */
    public int getLastBlockLen(boolean bBuffer){
        
        if( m_bBufferChanged && bBuffer )
            loadBuffer( m_nLoadingBlock );
        
        TextBlock txtBlock;
        txtBlock = m_BlockOffsetList.get(m_BlockOffsetList.size()-1);
        int nLastBlockLen = txtBlock.m_nCharCount;
        m_nLastBlockLen = nLastBlockLen;
                
        return m_nLastBlockLen;                
    }
    
    public boolean getBufferChanged(){
        return m_bBufferChanged;
    }
    
    /**
     * Net size change since the last load, not the amount of editing. Example: with a baseline of
     * 21000, inserting 50 characters and deleting 50 gives 0, while inserting 3000 gives 3000.
     */
    public int getBufferChangedLen(){        
        return Math.abs( m_Buffer.length()-m_nLoadingBufLen );        
    }
    
    public void setIsNewFile(boolean bIsNewFile){
        m_bIsNewFile = bIsNewFile;
    }
    
    public boolean isNewFile(){
        return m_bIsNewFile;
    }
    
    /**
     * bDidLoad records whether edits were pending on entry. In that case the total is summed again
     * from all block counts, which the edit methods keep current even when bBuffer is false.
     * Otherwise the value from the last block rebuild is returned.
     */
    public int getTotalTextLen(boolean bBuffer){        
        boolean bDidLoad = m_bBufferChanged;
        
        if( m_bBufferChanged && bBuffer )
            loadBuffer( m_nLoadingBlock );
        
        if( bDidLoad ) {
            m_nTotalTextLen = 0;
            
            for(int i=0; i<m_BlockOffsetList.size(); i++){
                TextBlock txtBlock = m_BlockOffsetList.get(i);
                m_nTotalTextLen += txtBlock.m_nCharCount;
            }
        }
        
        return m_nTotalTextLen;
    }
    
    /**
     * Returns the first block whose running total is at least nOffset, so an offset on a boundary
     * belongs to the earlier block. Example: counts 3000, 3000 and 2000 give totals 3000, 6000 and
     * 8000. Offset 3000 gives 0, 3001 gives 1, and 9000 matches nothing and gives 0.
     */
    public int getBlockIndexFromOffset( int nOffset ){
        calcBlockCharCount();
        
        int nBlock = 0;
                
        for(int i=0; i<m_BlockCharCountList.size(); i++){
            if( nOffset <= m_BlockCharCountList.get(i) ){                
                nBlock = i;
                break;
            }
        }
        
        return nBlock;
    }
    
    /**
     * Subtracts block counts until the offset fits inside a block and returns the remainder. With
     * counts 3000, 3000 and 2000, offset 3500 gives 500 and offset 3000 gives 3000. An offset
     * beyond the whole text gives 0.
     */
    public int getBlockOffsetFromOffset( int nOffset ){
        
        int nBlockOffset = 0;
                
        for(int i=0; i<m_BlockOffsetList.size(); i++){
            TextBlock txtBlock = m_BlockOffsetList.get(i);
            
            if( nOffset <= txtBlock.m_nCharCount ){
                nBlockOffset = nOffset;
                break;
            }
            
            nOffset -= txtBlock.m_nCharCount;
        }
        
        return nBlockOffset;
        
    }
    
    /**
     * Sums the counts of the window blocks before nBlock. Example: with the window starting at
     * block 2, nBlock 4 gives the counts of blocks 2 and 3. An empty buffer, or a block outside
     * the window, gives 0.
     */
    public int getBlockOffsetInBuffer( int nBlock ){
        int nStart = 0;
        
        if( m_Buffer.length() != 0 && m_nBufferBlockStart <= nBlock && m_nBufferBlockEnd >= nBlock ){
            TextBlock txtBlock;
            for(int i=m_nBufferBlockStart; i<nBlock; i++){
                try{
                    txtBlock = m_BlockOffsetList.get(i);
                }catch(IndexOutOfBoundsException e){
                    return nStart;
                }
                nStart += txtBlock.m_nCharCount;
            }
        }
        
        return nStart;
    }
    
    /**
     * Character offset of nBlock's start within the whole text: the running total of the blocks
     * before it. With totals 3000, 6000 and 8000, block 2 gives 6000, block 5 is clamped to 8000,
     * and block 0 or a negative index gives 0.
     */
    public int getBlockOffsetInFile( int nBlock ){
        calcBlockCharCount();
        
        if( m_BlockCharCountList == null || m_BlockCharCountList.size() == 0 )
            return 0;
        
        if( nBlock > 0 ){
            if( nBlock >= m_BlockCharCountList.size() )
                return m_BlockCharCountList.get(m_BlockCharCountList.size()-1);
            else
                return m_BlockCharCountList.get(nBlock-1);
        }
        
        return 0;        
    }
    
    /**
     * Running totals of block counts, one per block. Example: counts 3000, 3000 and 2000 give
     * 3000, 6000 and 8000. The list is rebuilt from scratch on each call.
     */
    private void calcBlockCharCount(){
        m_BlockCharCountList.clear();
        int offset = 0;
        for(int i=0; i<m_BlockOffsetList.size(); i++){
            TextBlock txtBlock = m_BlockOffsetList.get(i);
            offset += txtBlock.m_nCharCount;
            m_BlockCharCountList.add(offset);
        }
    }
    
    /**
     * Returns -1 for an index outside the list, which the callers that add counts must allow for.
     */
    public int getBlockCharCount( int nBlock ){
        int nCount;
        
        if( m_BlockOffsetList.isEmpty() || nBlock >= m_BlockOffsetList.size() || nBlock < 0 ){
            nCount = -1;
        }else{
            TextBlock txtBlock = m_BlockOffsetList.get(nBlock);
            nCount = txtBlock.m_nCharCount;
        }
        
        return nCount;
    }
    
    public int getTempFileCount(){
        return m_nTempFileCount;
    }
    
    /**
     * Returns the live list itself, so changes a caller makes alter the block layout the methods
     * here depend on.
     */
    public LinkedList<TextBlock> getBlockOffsetList() {
        return m_BlockOffsetList;
    }

}
