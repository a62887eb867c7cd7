/*
 * Shows, adds and removes text-document bookmarks, and keeps them in a per-document metadata file
 * under the bookmark data directory. onCreate picks list-only or add mode from the intent.
 * initialize then loads the file into m_bookmarkList and builds the UI through initBookmarkData.
 * Picking a row returns that bookmark's offsets to the caller. Deletions and additions change
 * m_bookmarkList in memory, and onDestroy writes the whole list back in the same pipe-separated
 * format that readBookmarkData parses.
 */
package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisoffice5.common.ListImgRightButton;
import com.privenex.polarisoffice5.common.MultiListItem;
import com.privenex.polarisoffice5.text.manager.BookmarkData;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.word.BookmarkActivity;
import com.privenex.polarisviewer5.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class TextBookmarkActivity extends BookmarkActivity implements TEConstant.StringReference, TEConstant.Path{
	
	//ui
	private ListView m_listView;
	/**
	 * Wraps the inherited mSrcListItem itself, so changes to that list show up after
	 * notifyDataSetChanged.
	 */
	private BookmarkAdapter m_adapter;

	//data 
	private String m_strOriginalFileFullPath;
	private String m_strOriginalFilePath;
	private String m_strOriginalFileName;
	
	private String m_strBookmarkFileFullPath;
	private String m_strBookmarkFilePath;
	private String m_strBookmarkFileName;
	
	/**
	 * Holds the bookmarks that are persisted. Its order must match mSrcListItem, because list
	 * positions index both.
	 */
	private ArrayList<BookmarkData> m_bookmarkList;
	
	private boolean	m_bIsEditMode = false;
	
	/**
	 * Start and end text offsets of the new bookmark, copied from the intent. Only set in add
	 * mode, so AddBookmark depends on add mode.
	 */
	private int[] m_incomingPos;
	
	private BufferedWriter m_out = null;
    private BufferedReader m_in = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get filename from intent
		Intent intent = getIntent();
		// A missing "Bookmark" extra means the screen only lists bookmarks. A present one must
		// hold at least two ints, the start and end offsets.
		int[] pos = intent.getIntArrayExtra("Bookmark");
		m_strOriginalFileFullPath = intent.getStringExtra("FilePath");
		initFilename(m_strOriginalFileFullPath);

		if( pos == null ) {
            findViewById(R.id.RInputBar).setVisibility(View.GONE);
			setEditMode(false);
		} else {
			m_incomingPos = new int[2];
			m_incomingPos[0] = pos[0];
			m_incomingPos[1] = pos[1];
			setEditMode(true);
		}
		
		// initialize needs the file name fields set by initFilename, and the mode chosen above,
		// before it builds the list items.
		initialize();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// 추가모드일때만 editTextBox에 포커스를 준다.
		if( isEditMode() ) {
			mAddBtn.setFocusable(true);
			mAddBtn.setEnabled(true);
			
			mAddBookmarkEdit.setFocusable(true);
			mAddBookmarkEdit.setEnabled(true);
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		
	}
	
	public void setEditMode( boolean flag ) {
		m_bIsEditMode = flag;
	}
	
	public boolean isEditMode() {
		return m_bIsEditMode;
	}
	
	/**
	 * Splits at the last '/', keeping the slash on the directory part: "/sdcard/a.txt" gives
	 * "/sdcard/" and "a.txt". With no slash, lastIndexOf is -1, so the path is empty and the name
	 * is the whole string.
	 */
	private void initFilename( String fullpath ) {
		
		m_strOriginalFilePath = fullpath.substring( 0, fullpath.lastIndexOf('/') + 1 );
		m_strOriginalFileName = fullpath.substring( fullpath.lastIndexOf('/') + 1);
		
		m_strBookmarkFileFullPath = PATH_BOOKMARKDATA;
		m_strBookmarkFilePath = m_strBookmarkFileFullPath.substring( 0, m_strBookmarkFileFullPath.lastIndexOf('/') + 1 );
		m_strBookmarkFileName = m_strBookmarkFileFullPath.substring( m_strBookmarkFileFullPath.lastIndexOf('/') + 1);
		
	}
	

	private void initialize() {

		m_bookmarkList = new ArrayList<BookmarkData>();
		
		// create the bookmark data directory if it does not exist
		 File f = new File( PATH_BOOKMARKDATA );
		 if( !f.exists() ) {
			 f.mkdirs();
		 }
		 
		 // The base class calls this when an item's delete button is used. The bookmark is removed
		 // by index, then the default name, the layout and the list are refreshed.
		 setBookmarkCallback(new BookmarkCallback() {
			
			@Override
			public void onDeleteButtonClicked(int pos) {
				m_bookmarkList.remove(pos);
				
				initBookmarkEditText();
				
				initItemLayout();
				m_adapter.notifyDataSetChanged();
						
			}
		});
		 
		 // Reading must come before initBookmarkData, because the edit text and list items are
		 // built from m_bookmarkList.
		 readBookmarkData();
		 
		 initBookmarkData();
		 
	}
	
	/**
	 * In list-only mode, an empty list shows bookmark_ll_empty in place of the list. In add mode,
	 * the list and input bar stay visible, and bookmark_ll_empty2 appears only when there are no
	 * bookmarks.
	 */
	private void initItemLayout() {
		
		if( !isEditMode() ) {
            findViewById( R.id.RInputBar ).setVisibility(View.GONE);
			
			if( m_bookmarkList.size() == 0 ) {
				findViewById( R.id.docViewLayout ).setVisibility( View.GONE );
				findViewById( R.id.bookmark_ll_empty ).setVisibility( View.VISIBLE );
			} else {
				findViewById( R.id.bookmark_ll_empty2 ).setVisibility( View.GONE );
				findViewById( R.id.bookmark_ll_empty ).setVisibility( View.GONE );
				findViewById( R.id.docViewLayout ).setVisibility( View.VISIBLE );
			}
		} else {
            findViewById(R.id.RInputBar).setVisibility(View.VISIBLE);
			findViewById( R.id.docViewLayout ).setVisibility(View.VISIBLE);
			findViewById( R.id.bookmark_ll_empty ).setVisibility( View.GONE );
			if( m_bookmarkList.size() == 0 ) {
				findViewById( R.id.bookmark_ll_empty2 ).setVisibility( View.VISIBLE );
			} else {
				findViewById( R.id.bookmark_ll_empty2 ).setVisibility( View.GONE );
			}
		}
		
	}
	
	/**
	 * Appends one list item per bookmark to mSrcListItem, then proposes a default name of the
	 * resource string plus a two-digit number. The delete icon is enabled only in add mode.
	 */
	private void initBookmarkEditText() {
		
		String strTemp = getResources().getString( R.string.dm_bookmark );
		int nRet = m_bookmarkList.size();
		
		if( nRet > 0 ) {
			for( int i = 0; i < nRet; i++ ) {
				String strBookmark = m_bookmarkList.get(i).getBookmarkName();
				MultiListItem item = new MultiListItem(5, strBookmark, 
											R.drawable.ico_delete, this.getResources().getColor(R.drawable.editbox_textcolor_selector), isEditMode() );
				mSrcListItem.add(item);
			}
			
			String temp = new String();
			
			// pick the first numbered default name that is still available
		    for( int i = 1; i < nRet+2; i++ ) {
		    	temp = strTemp + String.format("%02d", mSrcListItem.size() + i);
		    	if( initBookmarkName(temp) == true ) {
		    		strTemp = temp;
			    	break;
		    	}
		    }
			
		} else {
			// An empty list always proposes suffix "01".
			strTemp += String.format("%02d", 1);
		}
		
		mAddBookmarkEdit.setText(strTemp);
		mAddBookmarkEdit.setSelection(strTemp.length());
	}
	

	private void initListView() {
		
		m_listView = (ListView) findViewById( R.id.BookClipListView );
		m_adapter = new BookmarkAdapter(this, mSrcListItem, messageHandler);
		m_listView.setAdapter(m_adapter);
	    m_listView.setDividerHeight(1);
	    
	    Drawable selector = getResources().getDrawable(R.drawable.bg_pressed_selector);
	    m_listView.setSelector(selector);
	     
	    // The clicked position indexes m_bookmarkList directly. The offsets go back to the caller
	    // on the launching intent with RESULT_OK.
	    m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = getIntent();
					
					int[] pos = new int[2];
					pos[0] = m_bookmarkList.get(position).getOffsetStart();
					pos[1] = m_bookmarkList.get(position).getOffsetEnd();
						
					intent.putExtra("Bookmark", pos);
					setResult(Activity.RESULT_OK, intent);
					finish();

				}
			});
	      
	}
	
	
	private void initBookmarkData() {
		
		initItemLayout();
		initBookmarkEditText();
		initListView();
	}
	
	class BookmarkAdapter extends BaseAdapter {
		
		LayoutInflater			mInflater;
        ArrayList<MultiListItem>	arSrcItem;
        Handler					mHandler = null;
        
        /**
         * Keeps a reference to the caller's list instead of a copy, and sends delete clicks to the
         * given handler.
         */
        public BookmarkAdapter(Context context, ArrayList<MultiListItem> arItem, Handler messageHandler)  {
        	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	arSrcItem = arItem;
        	mHandler  = messageHandler;
        }
        
        @Override
		public int getCount() {
			return arSrcItem.size();
		}

		@Override
		public MultiListItem getItem(int pos) {
			return arSrcItem.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;			

        	int res = 0;
        	res = R.layout.listitem_1_btn;

        	// Reuses a recycled row when one is passed in, and inflates a new one only otherwise.
        	if( v == null ) {
        		v = mInflater.inflate(res, null, false);
            }
        	
            // -- TextView -------------------------------------------
            TextView text = (TextView) v.findViewById(R.id.ListItemText1);
            if(text != null) {
                text.setText(arSrcItem.get(position).getText1());
            }
            // -------------------------------------------------------            

            // -- Right Button ---------------------------------------
            final ListImgRightButton RightBtn = (ListImgRightButton) v.findViewById(R.id.RightButton);
            
            if(RightBtn != null) {
                if(arSrcItem.get(position).isEnable()) {
                    RightBtn.setVisibility(View.VISIBLE);

                    // The tag carries the row position so the shared click listener knows which
                    // item was pressed.
                    RightBtn.setTag(position);
                    RightBtn.setClickable(true);
                    // A focusable child in a ListView row stops the row's own item click from
                    // firing, so the button is kept unfocusable.
                    RightBtn.setFocusable(false);
                    RightBtn.setImageResource(arSrcItem.get(position).getIconNormalRes());
                    
                    //리스트의 항목을 클릭했을 때 클릭된 View 를 parent View에게 toucheventhandler를 보낸다.
                    if( mHandler != null) {
                    	RightBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								//RightBtn 핸들러
								
								int pos = Integer.parseInt(v.getTag().toString());
								
								// The message carries LIST_RIGHT_BTN and BUTTON_POS so the handler
								// can tell a delete press from other messages.
								Message message = mHandler.obtainMessage();
								Bundle bundle = new Bundle();
								bundle.putBoolean("LIST_RIGHT_BTN", true);
		                		bundle.putInt("BUTTON_POS", pos);
		                		message.setData(bundle);
		                		mHandler.sendMessage(message);
		                					
								
							}
                		});
                    }
                } else {
                    // Rows whose item is not enabled, as in list-only mode, hide the button
                    // entirely.
                    RightBtn.setVisibility(View.GONE);
                }
            }
            // -------------------------------------------------------
        	
            return v;
		}
    }

	
	@Override
	protected void onDestroy() {	
		// Saving here means every bookmark change, including an add that ends in finish, reaches
		// the file when the activity is torn down.
		onFinish();
		super.onDestroy();
	}
	
	private void onFinish(){
		writeBookmarkData();	
		finish();
	}
	

	@Override
	protected void AddBookmark() {
		
		String strAddBookmark = mAddBookmarkEdit.getText().toString();
		
		// 저장할 책갈피 명이 배열에 존재하는지 체크한다
		// 존재하면 ok 가 한개밖에 없는 팝업창을 띄운다
		for( int i = 0; i < mSrcListItem.size(); i++ ) {
			MultiListItem item = mSrcListItem.get(i);
			// Duplicates are checked against the shown names, ignoring case, so "Mark01" and
			// "mark01" collide.
			if( item.getText1().equalsIgnoreCase(strAddBookmark) ) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());	
				builder.setTitle("");
				builder.setMessage(R.string.dm_book_mark_exists);
				builder.setPositiveButton(R.string.cm_btn_ok, null);

				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
				return;
			}
		}

		
		// 북마크 정보를 bookmarkdata에 추가 하는 부분
		
		File file = new File( m_strOriginalFileFullPath );
		// File.length and lastModified return 0 for a missing file, so such a bookmark is stored
		// with size 0 and time 0.
		BookmarkData data = new BookmarkData(m_strOriginalFileName, 
				mAddBookmarkEdit.getText().toString(), 
				m_incomingPos[0],
				m_incomingPos[1],
				file.length(),
				file.lastModified());
		m_bookmarkList.add(data);
        
		finish();
		
	}

	/**
	 * Returns false only when the metadata file is absent or cannot be opened. A read error midway
	 * keeps the lines already parsed and still returns true.
	 */
	private boolean readBookmarkData() {
		
		boolean result = false;	
		
		 File f = new File( PATH_BOOKMARKDATA + "/" + m_strOriginalFileName + "meta" );
			if ( !f.exists() ) {

				result = false;	
			}else {
				
				if ( m_in == null)  
				{                
					try {  
						m_in = new BufferedReader(new FileReader(PATH_BOOKMARKDATA + "/" + m_strOriginalFileName + "meta"));	
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				}
			}

			String temp[] = new String[6];
			try {  
				// skip the header line
				m_in.readLine();
				String sLine = m_in.readLine();  
				
				// Each line is fileName|name|start|end|day|size. The name may itself contain '|',
				// so it spans every field between the first one and the last four.
				while (sLine != null) {   
					 // With limit -1, empty trailing fields are kept, so the last four columns can
					 // always be found from the end. For "a.txt|x|y|10|20|D|512", n is 7, the name
					 // is "x|y", the start is 10 and the end is 20.
					 temp = sLine.split("\\|", -1);
					 int n = temp.length;
					 String name = TextUtils.join("|", Arrays.copyOfRange(temp, 1, n - 4));
					 // The day and size columns are passed in swapped order because
					 // writeBookmarkData writes the formatted last-modified day before the file
					 // size; the day column holds yyyyMMdd digits, which are parsed back to a
					 // millisecond time.
					 BookmarkData _data = new BookmarkData(temp[0], name,
							 Integer.parseInt(temp[n - 4]), Integer.parseInt(temp[n - 3]), Long.parseLong( temp[n - 1] ), parseBookmarkDay( temp[n - 2] ));
					 m_bookmarkList.add(_data); 
						 sLine = m_in.readLine();   
			}		
				m_in.close();  
				}catch(IOException e){}
				result = true;	
				
			}
		return result;
	}
	
	/**
	 * yyyyMMdd text becomes midnight of that day in the default time zone. Text that does not
	 * parse as a date is read as a plain millisecond count instead.
	 */
	private long parseBookmarkDay(String day) {
		try {
			return new SimpleDateFormat("yyyyMMdd").parse(day).getTime();
		} catch (ParseException e) {
			return Long.parseLong(day);
		}
	}
	
	/**
	 * Rewrites the whole file from m_bookmarkList, so bookmarks removed in memory disappear from
	 * disk.
	 */
	private void writeBookmarkData() {
		
		 File f = new File( PATH_BOOKMARKDATA + "/" + m_strOriginalFileName + "meta" );
			if ( !f.exists() ) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			else {
				f.delete();
			}
		try {
			// FileWriter truncates or creates the file either way, so the delete or create above
			// only affects what exists before this open.
			m_out = new BufferedWriter(new FileWriter(PATH_BOOKMARKDATA + "/" + m_strOriginalFileName + "meta"));
			// readBookmarkData skips this first line without checking its content.
			m_out.write("[bookmarkDataStart]");
			m_out.newLine();
			
			StringBuilder sb=new StringBuilder();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			
			for (int i = 0; i < m_bookmarkList.size(); i++)
			{  
				sb.append(m_bookmarkList.get(i).getFileName());
				sb.append("|");
				sb.append(m_bookmarkList.get(i).getBookmarkName());
				sb.append("|");
				sb.append(m_bookmarkList.get(i).getOffsetStart());
				sb.append("|");
				sb.append(m_bookmarkList.get(i).getOffsetEnd());
				sb.append("|");

				// Only the day is kept, so after a round trip the last-modified time is midnight
				// of that day rather than the exact time.
				String dateString = sdf.format(m_bookmarkList.get(i).getLastmodified());
				sb.append(dateString);
				sb.append("|");
				sb.append(m_bookmarkList.get(i).getFilesize());

				m_out.write(sb.toString()); 
				m_out.newLine();
				// The builder is cleared so each bookmark becomes its own line.
				sb.setLength(0);
			}	
			m_out.close(); 
			
		} catch (IOException e)
		{  
			e.printStackTrace();
		} 
	}
}
