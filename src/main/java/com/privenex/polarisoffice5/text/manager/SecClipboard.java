/*
 * Wraps a ClipboardExManager so an Activity can store plain text, read text back, open or close
 * the clipboard panel, and ask for pasted data. Synchronous calls (setText, getText,
 * getDataListSize) go straight to the manager, and the first three catch NoSuchMethodError, so a
 * manager lacking a method gives a quiet no-op, false or 0. doPaste only registers the inner
 * paste-event object. The text comes back later through onClipboardDataPaste, which uses the
 * m_nowProgress flag to admit one event at a time. The text is then posted through messageHandler
 * to the activity's onPasteSamsungClipboard.
 */
package com.privenex.polarisoffice5.text.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataHtml;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;

public class SecClipboard
{	
	// member
	private Activity m_activity = null; 
	/**
	 * Every clipboard call goes through this manager, and thisFinalize sets it to null.
	 */
	private ClipboardExManager m_clipboard = null;
	private IClipboardDataPasteEventImpl m_pasteEvent = null ;	
	
	/**
	 * Set by tryStartProgress when a paste event is accepted. While it is true, further paste
	 * events are dropped.
	 */
	private boolean m_nowProgress = false; 
	
	// constructor
	public SecClipboard(Activity activity, ClipboardExManager secclipboard) {
		
		m_activity = activity; 
		m_clipboard = secclipboard; 
		// One paste-event object is created here and reused for every doPaste request.
		m_pasteEvent = new IClipboardDataPasteEventImpl();
		m_nowProgress = false; 
	}

	/*
	 * 클립보드에 해당 인자의 data를 설정한다. 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setText(String data) 
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		ClipboardDataText mText =  new ClipboardDataText();
		mText.SetText(data);
		
		try
		{
			// If the manager lacks setData at runtime, the NoSuchMethodError is swallowed and the
			// text is simply not stored.
			m_clipboard.setData(m_activity, mText);
		}
		catch(NoSuchMethodError e)
		{
			return;
		}
	}
	
	/*
	 * 클립보드에 저장된 data를 문자형(String)으로 가져온다. 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public String getText()
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		String string = null;
		
		ClipboardData clipdata = null;
		// 2 = text format
		clipdata = m_clipboard.getData(m_activity, 2 );
		
		if(clipdata != null)
		{
			// Format 2 is requested, so the result is cast to ClipboardDataText. An empty
			// clipboard returns null rather than an empty string.
			ClipboardDataText cliptext = (ClipboardDataText) clipdata;
			string = cliptext.GetText().toString();
		}
		return string;
	}
	
	/*
	 * 삼성클립보드창 출력 여부
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isSamsungClipboardOpened()
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		
		
		return m_clipboard.isShowing();
	}
	
	/*
	 * 삼성 클립보드창 열기
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void openClipboard()
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		m_clipboard.showUIDataDialog();
	}
	
	/*
	 * 삼성 클립보드 사용 가능 여부
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isSamsungClipboard() 
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		boolean bRet = false;
		
		if(m_clipboard != null && m_pasteEvent != null){

			try {
				// The returned size is thrown away. Only whether the call throws NoSuchMethodError
				// decides the result.
				m_clipboard.getDataListSize();
				bRet = true;			
			} catch (NoSuchMethodError e) {
				return bRet;
			}
		}
		return bRet;
	}
	
	/*
	 * Paste할 시 Clipboard UI Panel Dismiss. 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void dismissUIPanel()
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		if(m_clipboard.isShowing())	
		{
			m_clipboard.dismissUIDataDialog();
		}
	}
	
	/*
	 * 클립보드 데이터를 콜백함수를 통해 넘겨받기
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean doPaste() 
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		boolean bRet = false;
	
			if(m_clipboard != null && m_pasteEvent != null)
			{
				try
				{
					// The request is asynchronous. true only means it was issued without
					// NoSuchMethodError; the text arrives later in onClipboardDataPaste.
					m_clipboard.getData(m_activity, 2, m_pasteEvent );
					bRet = true;
				}
				catch(NoSuchMethodError e)
				{
					return bRet;
				}			
			}
			return bRet;

	}
	
	/*
	 * Finalize
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void thisFinalize()
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		m_activity = null;
		m_clipboard = null;
		m_pasteEvent = null;
	}
	
	private synchronized boolean tryStartProgress()
	{
		// The check and the set happen under the object's lock, so only one of two events arriving
		// together can pass. For example, the first event turns false into true and proceeds, and
		// the second sees true and returns false.
		if(m_nowProgress)
			return false;
		m_nowProgress = true;
		return true;
	}
	
	/*
	 * Clipboard에 저장된 Data Size Check   
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public int getDataListSize()
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{		
		int listsize = 0;
		try{
			// A missing method yields 0, which callers cannot tell apart from an empty clipboard.
			listsize = m_clipboard.getDataListSize();
		
		}catch(NoSuchMethodError e)
		{
			return listsize;
		}
		
		return listsize;	
	}
	
	// inner class 
	/////////////////////////////////////////////////////////////
	class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent
	/////////////////////////////////////////////////////////////
	{
		/**
		 * The clipboard service calls this stub through asBinder. It forwards to the outer
		 * onClipboardDataPaste and prints any RemoteException instead of passing it on.
		 */
		private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub()
		{
			@Override
			public void onClipboardDataPaste(ClipboardData mData)
			{
				try {
					IClipboardDataPasteEventImpl.this.onClipboardDataPaste(mData);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
		
		@Override
		public IBinder asBinder() {
			return mBinder; 
		}

		@Override
		public void onClipboardDataPaste(ClipboardData mData) throws RemoteException
		{
			String textData = null;
			boolean bEnable = false;
				
			// If another paste is still being handled, the event is ignored entirely and the flag
			// is not touched.
			if(tryStartProgress()){
				
				// 2 = text, 4 = html
				switch ( mData.GetFomat() )
				{
					case 4:
					case 2:

							CharSequence tempData = null;
						 	if( mData.GetFomat() == 4 )
							{
						 		// For format 4, the runtime class of mData depends on
						 		// Utils.isMOver(). One branch reads plain text from
						 		// ClipboardDataHtml, the other reads text from
						 		// ClipboardDataHTMLFragment.
						 		if(Utils.isMOver()){
						 			tempData = ((ClipboardDataHtml)(Object)mData).getPlainText(); 
						 			
						 		}else{
						 		
									ClipboardDataHTMLFragment clipboardHTMLData = ((ClipboardDataHTMLFragment)mData);
									tempData = clipboardHTMLData.getText();
						 		}
							}
							else
							{
								ClipboardDataText clipboardData = ( (ClipboardDataText)mData);
								tempData = clipboardData.GetText();
							}
							
							// A null CharSequence leaves bEnable false, so the flag is reset
							// below.
							if( tempData != null)
							{
								textData = tempData.toString();
								if (textData != null)
								{
									bEnable = true;
								}
							}	
							
							break;
				}

				// Null text, empty text and any format other than 2 or 4 all reach the else
				// branch, which releases the flag. After a successful dispatch the flag stays true
				// until setNowProgress(false) is called.
				if ( bEnable && textData.length() > 0)
				{
					// The handler delivers the text on its looper's thread rather than the thread
					// running this callback.
					Message msg = messageHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("data", textData);
					msg.setData(data);
					messageHandler.sendMessage(msg);				
					// The panel is closed right after the text is queued.
					m_clipboard.dismissUIDataDialog();
				}else
				{
					setNowProgress(false);
				}
				
			}
		}
	};
	
	/* 
	 * 붙여넣을 텍스트를 Message로 Activity에 전달
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			// m_activity must be a TextEditorActivity, or this cast throws ClassCastException.
			String strdata = msg.getData().getString("data");
			((TextEditorActivity)m_activity).onPasteSamsungClipboard(strdata);
		
		}
	};
	
	/*
	 * 삼성 클립보드 코드 중, Paste 이벤트 여러번 발생 처리용 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized void setNowProgress(boolean proceed) 
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		// Passing false lets the next paste event through tryStartProgress.
		m_nowProgress = proceed; 
	}
	
	/*
	 * 삼성 클립보드 코드 중, Paste 이벤트 여러번 발생 처리용
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized boolean getNowProgress() 
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	{
		return m_nowProgress; 
	}
}
