/*
 * Shows a properties screen for one file or folder: name, type, location, size, folder contents,
 * modification time, a read-only attribute, and a document's title, page count and word count,
 * with a thumbnail preview. onCreate reads the item from the launching intent, either as a
 * deserialized FileListItem limited to known classes or as a plain path. setLocalInfo derives the
 * values, initView binds the portrait and landscape layouts, and updateInfo fills both. Slow work,
 * the recursive count of a folder's contents and the thumbnail load, runs on worker threads that
 * send messages to ContentsHandler, which redraws on the main thread. Each value is written to
 * both layouts, and an orientation change only toggles which layout is visible.
 */
package com.privenex.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.database.ThumbnailItem;
import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.file.FileListIcon;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.manager.IconManager;
import com.privenex.filemanager.porting.DRM;
import com.privenex.polarisoffice5.RootActivity;
import com.privenex.polarisviewer5.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

public class FileInfoActivity extends RootActivity implements SdCardListener{
	
	/**
	 * Lower bound, in dp, for the label column width computed in setTextTitleSize.
	 */
	static final float INFO_TITLE_TEXT_MIN_SIZE_DP = 78.5f;
	
	/**
	 * Orientation last applied by onOrientationChanged; onConfigurationChanged compares against it
	 * so the layouts are toggled only on a real change.
	 */
	private int				m_nOrientation;
	/**
	 * Locale type in effect when the labels were last set; a different value in
	 * onConfigurationChanged triggers onLocaleChanged and then updateInfo.
	 */
	private int				m_nLocaleType;
	/**
	 * Created and registered only when a file item was found, so onDestroy unregisters it only
	 * when it is non-null.
	 */
	private SdCardEvent  	m_oSDReceiver = null;

	/**
	 * Message codes for ContentsHandler. The CHANGE and END codes are sent from worker threads,
	 * while the two GET codes are posted by setLocalInfo with a 500 ms delay and start those
	 * threads.
	 */
	static final int INFO_ACTION_CHANGE_CONTENTS	= 0;
	static final int INFO_ACTION_END_CONTENTS		= 1;
	static final int INFO_ACTION_GET_CONTENTS_LOCAL	= 2;
	static final int INFO_ACTION_CHANGE_THUMBNAIL	= 3;
	static final int INFO_ACTION_GET_THUMBNAIL		= 4;
	
	/**
	 * INTCMD value from the intent; the TEMPLATE and NEWDOC values set isNewDoc.
	 */
	private	int				m_nInternalCmdType	= 0;
	/**
	 * Every assignment stores a FileListItem, so the casts elsewhere hold; null means no usable
	 * item was found, and onCreate then finishes.
	 */
	private Object			m_oFileItem			= null;
	
	private TextView 		m_tvTitle;
	private LinearLayout 	m_layoutTitle;
	private LinearLayout 	m_layoutPort;
	private LinearLayout 	m_layoutLand;
	private LinearLayout 	m_layoutPortSize;
	private LinearLayout 	m_layoutPortContents;
	private LinearLayout 	m_layoutPortAttributes;
	private LinearLayout 	m_layoutPortAuthor;
	private LinearLayout 	m_layoutPortModifiedBy;
	private LinearLayout 	m_layoutPortTitle;
	private LinearLayout 	m_layoutPortPage;
	private LinearLayout 	m_layoutPortWords;
	private LinearLayout 	m_layoutLandSize;
	private LinearLayout 	m_layoutLandContents;
	private LinearLayout 	m_layoutLandAttributes;
	private LinearLayout 	m_layoutLandAuthor;
	private LinearLayout 	m_layoutLandModifiedBy;
	private LinearLayout 	m_layoutLandTitle;
	private LinearLayout 	m_layoutLandPage;
	private LinearLayout 	m_layoutLandWords;
	/**
	 * Label views whose widths setTextTitleSize equalizes. Entries are always appended to both
	 * lists in matching pairs, so index i names the same row in both orientations.
	 */
	private ArrayList<TextView>	m_arryTvLandTitle = new ArrayList<TextView>();	
	private ArrayList<TextView>	m_arryTvPortTitle = new ArrayList<TextView>();	
	
	private LinearLayout m_layoutPortThumb;
	private ImageView 	 m_ivPortThumb;
	private ImageView 	 m_ivPortIcon;
	private TextView   	 m_tvPortName;
	private TextView   	 m_tvPortTitleType;
	private TextView   	 m_tvPortTitleLocation;
	private TextView   	 m_tvPortTitleSize;
	private TextView   	 m_tvPortTitleContents;
	private TextView   	 m_tvPortTitleModified;
	private TextView   	 m_tvPortTitleAttributes;
	private TextView   	 m_tvPortType;
	private TextView   	 m_tvPortLocation;
	private TextView   	 m_tvPortSize;
	private TextView   	 m_tvPortContents;
	private TextView   	 m_tvPortModified;
	private TextView   	 m_tvPortAttributes;
	private LinearLayout m_layoutLandThumb;
	private ImageView 	 m_ivLandThumb;
	private ImageView 	 m_ivLandIcon;
	private TextView   	 m_tvLandName;
	private TextView   	 m_tvLandTitleType;
	private TextView   	 m_tvLandTitleLocation;
	private TextView   	 m_tvLandTitleSize;
	private TextView   	 m_tvLandTitleContents;
	private TextView   	 m_tvLandTitleModified;
	private TextView   	 m_tvLandTitleAttributes;
	private TextView   	 m_tvLandType;
	private TextView   	 m_tvLandLocation;
	private TextView   	 m_tvLandSize;
	private TextView   	 m_tvLandContents;
	private TextView   	 m_tvLandModified;
	private TextView   	 m_tvLandAttributes;

	private ProgressBar  m_pbPortProgressSize;
	private ProgressBar  m_pbPortProgressContents;
	private ProgressBar  m_pbLandProgressSize;
	private ProgressBar  m_pbLandProgressContents;
	
	private TextView   	 m_tvPortTitleDocTitle;
	private TextView   	 m_tvPortTitleDocAuthor;
	private TextView   	 m_tvPortTitleDocModifiedBy;
	private TextView   	 m_tvPortTitleDocPage;
	private TextView   	 m_tvPortTitleDocWords;
	private TextView   	 m_tvLandTitleDocTitle;
	private TextView   	 m_tvLandTitleDocAuthor;
	private TextView   	 m_tvLandTitleDocModifiedBy;
	private TextView   	 m_tvLandTitleDocPage;
	private TextView   	 m_tvLandTitleDocWords;
	private TextView   	 m_tvPortDocTitle;
	private TextView   	 m_tvPortDocAuthor;
	private TextView   	 m_tvPortDocModifiedBy;
	private TextView   	 m_tvPortDocPage;
	private TextView   	 m_tvPortDocWords;
	private TextView   	 m_tvLandDocTitle;
	private TextView   	 m_tvLandDocAuthor;
	private TextView   	 m_tvLandDocModifiedBy;
	private TextView   	 m_tvLandDocPage;
	private TextView   	 m_tvLandDocWords;
	
	/**
	 * Written by getThumbnail on a worker thread and shown by onChangeThumbnail on the main thread
	 * after INFO_ACTION_CHANGE_THUMBNAIL arrives; recycled in onDestroy.
	 */
	private Bitmap		m_bitmapThumb = null;
	private Bitmap      m_bitmapIcon  = null;
	private String		m_strFileName		= null;
	/**
	 * String resource id of the type label; updateInfo shows it only when it is positive.
	 */
	private int			m_nTypeId			= 0;
	private String 		m_strLocation		= null;
	/**
	 * For a file, its length; for a folder, a running total to which getLocalSubfolders adds the
	 * length of each nested file.
	 */
	private long		m_nContentsSize		= 0;
	/**
	 * Running counts written by getLocalSubfolders on its worker thread and read by onChangeCount
	 * on the main thread.
	 */
	private int			m_nContentsFolder	= 0;
	private int			m_nContentsFile		= 0;
	private long 		m_nLastModified		= 0;
	/**
	 * String resource id of the attribute text; 0 hides the attributes row in updateInfo.
	 */
	private int			m_nAttributesId		= 0;
	private String		m_strDocTitle 		= null;
	private String		m_strDocAuthor		= null;
	private String 		m_strDocLastEditor 	= null;
	private int			m_nDocPage 			= 0;
	private int			m_nDocWord			= 0;
	/**
	 * Document type from the intent, -1 when it is not supplied; the values 1 and 6 enable the
	 * page and word rows in initView.
	 */
	private int 	    m_nDocType		    = -1;
	private boolean  	isNewDoc  			= false;
	private boolean  	isDoc     			= false;
	private boolean  	isPdf     			= false;
	private boolean  	isFolder  			= false;
	private boolean  	isNoSize  			= false;
	/**
	 * Thumbnail database record for the file, or null; its presence together with isDoc shows the
	 * page and word rows.
	 */
	private ThumbnailItem m_oThumbItem		= null;
	
	private CloseActionReceiver m_oCloseReceiver;
	private IntentFilter m_oCloseFilter;
	/**
	 * Created in the constructor, so it binds to the looper of the thread that constructs the
	 * activity, the main thread; worker threads update views only by sending messages through it.
	 */
	private ContentsHandler m_oInfoHandler;
	
	/**
	 * Finishes this screen when the close action is broadcast; intents with no action are ignored.
	 */
	public class CloseActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context _Context, Intent _Intent)
		{
			String action = _Intent.getAction();

			if ( action == null )
				return;
			
			if ( action.equals("com.privenex.polarisviewer5.CLOSE") )
			{
				finish();
			}
		}
	}
	
	public FileInfoActivity() {
		super();
		m_oInfoHandler = new ContentsHandler();
	}
	
	@Override
	protected void onCreate(Bundle _SavedInstanceState) {
		super.onCreate(_SavedInstanceState);

		// Hide Indicator bar
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);

		if(Utils.isL()) {
			setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		}

		setContentView(R.layout.fm_file_info);

		// Registered before the extras are read, so it exists even when the screen finishes at
		// once, and onDestroy unregisters it in that case too.
		m_oCloseReceiver	= new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);
		
		initFromExtra();

		// No item came from either extra. Because finish() is called inside onCreate, the activity
		// goes straight to onDestroy without onResume, so the view fields left unbound here are
		// never read.
		if(m_oFileItem == null)
		{
			finish();
		}
		else
		{
			m_oSDReceiver = new SdCardEvent();
			m_oSDReceiver.setSdListener( this );
			registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
			// Order matters: setLocalInfo sets isFolder, m_oThumbItem and the values; initView
			// reads isFolder and m_oThumbItem to pick rows; updateInfo adds the attribute and
			// title labels before setTextTitleSize measures the label column.
			setLocalInfo((FileListItem) m_oFileItem);
			
			initView();
			m_nLocaleType = Utils.getCurrentLocaleType(getResources());
			onOrientationChanged();
			updateInfo();
			setTextTitleSize();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rewrites the modified text each time the screen comes back to the foreground; a new
		// document shows the not-saved text instead of a date.
		if ( isNewDoc ) {
			m_tvPortModified.setText(R.string.fm_property_no_save);
			m_tvLandModified.setText(R.string.fm_property_no_save);
		}else{
			m_tvPortModified.setText(FileUtils.getDateString( this,m_nLastModified));
			m_tvLandModified.setText(FileUtils.getDateString( this,m_nLastModified));
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Null when onCreate finished early, because the SD receiver is registered only after a
		// file item is found.
		if(m_oSDReceiver != null)
			unregisterReceiver(m_oSDReceiver);
		
		if(m_oCloseReceiver != null)
			unregisterReceiver(m_oCloseReceiver);
		
		System.gc();
		super.onDestroy();
		
		if(m_bitmapThumb!=null) {
			m_bitmapThumb.recycle();
			m_bitmapThumb=null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig) 
	{
		if ( m_nOrientation != _newConfig.orientation )
		{
			onOrientationChanged();
		}
		// A locale change reloads the label strings and then refreshes the values, so widths are
		// measured again for the new text.
		int nLocale = Utils.getLocaleType(_newConfig.locale);
		if ( nLocale != m_nLocaleType )
		{
			onLocaleChanged(nLocale);
			updateInfo();
		}
		super.onConfigurationChanged(_newConfig);
	} 
	
	private void onOrientationChanged()
	{
		// Reads the orientation from the resources rather than from a parameter, so the same
		// method serves both onCreate and configuration changes.
		m_nOrientation = getResources().
				getConfiguration().orientation;
		
		if(!CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.setScreenMode(getWindow(), m_nOrientation);
		
		LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams) m_tvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin = (int)Utils.dipToPx(this, 13);
		m_tvTitle.setLayoutParams(layoutParamTitleText);
		
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) m_layoutTitle.getLayoutParams();
		// Portrait uses a 48 dp title bar and the portrait layout; any other orientation uses 40
		// dp and the landscape layout. The hidden layout is GONE, so it takes no space.
		if ( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
		{
			layoutParam.height = Utils.dipToPixel(this, 48);
			m_layoutTitle.setLayoutParams(layoutParam);
			
			m_layoutPort.setVisibility(View.VISIBLE);
			m_layoutLand.setVisibility(View.GONE);
		}
		else
		{
			layoutParam.height = Utils.dipToPixel(this, 40);
			m_layoutTitle.setLayoutParams(layoutParam);

			m_layoutPort.setVisibility(View.GONE);
			m_layoutLand.setVisibility(View.VISIBLE);
		}
	}
	
	private void onLocaleChanged(int _nLocale)
	{
		m_nLocaleType = _nLocale;
		
		// Reapplies each label's string for the new locale; setTextTitleSize then re-measures the
		// label column because translated text has a different width.
		m_tvTitle = (TextView)findViewById(R.id.cm_title_text);
		m_tvTitle.setText(R.string.fm_title_information);
		m_tvPortTitleType.setText(R.string.fm_property_item_type);
		m_tvPortTitleLocation.setText(R.string.fm_property_item_location);
		m_tvPortTitleSize.setText(R.string.fm_property_item_size);
		m_tvPortTitleContents.setText(R.string.fm_property_item_contents);
		m_tvPortTitleModified.setText(R.string.fm_property_item_modified);
		m_tvPortTitleAttributes.setText(R.string.fm_property_item_attributes);
		m_tvLandTitleType.setText(R.string.fm_property_item_type);
		m_tvLandTitleLocation.setText(R.string.fm_property_item_location);
		m_tvLandTitleSize.setText(R.string.fm_property_item_size);
		m_tvLandTitleContents.setText(R.string.fm_property_item_contents);
		m_tvLandTitleModified.setText(R.string.fm_property_item_modified);
		m_tvLandTitleAttributes.setText(R.string.fm_property_item_attributes);
		m_tvPortTitleDocTitle.setText(R.string.fm_property_item_title);
		m_tvPortTitleDocAuthor.setText(R.string.fm_property_item_author);
		m_tvPortTitleDocModifiedBy.setText(R.string.fm_property_item_modified_by);
		m_tvPortTitleDocPage.setText(R.string.fm_property_item_page);
		m_tvLandTitleDocTitle.setText(R.string.fm_property_item_title);
		m_tvLandTitleDocAuthor.setText(R.string.fm_property_item_author);
		m_tvLandTitleDocModifiedBy.setText(R.string.fm_property_item_modified_by);
		m_tvLandTitleDocPage.setText(R.string.fm_property_item_page);
		
		setTextTitleSize();
	}

	private void onChangeThumbnail()
	{
		// Nothing to show when getThumbnail produced no bitmap, for example for an unsupported
		// type or a failed decode.
		if(m_bitmapThumb==null)
			return;

		int nX = 0;
		int nY = 0;
		int nCX = 0;
		int nCY = 0;

		// A taller-than-wide bitmap gets the portrait frame, with an offset of 58.5 by 15.5 dp and
		// a 183 by 265 dp box; a square or wide one gets the landscape frame, 13.5 by 45.5 dp and
		// 273 by 205 dp. The same margins and size go to both image views so the preview matches
		// in either orientation.
		if ( m_bitmapThumb.getWidth() < m_bitmapThumb.getHeight() )
		{
			nX = Utils.dipToPixel(this, 58.5f);
			nY = Utils.dipToPixel(this, 15.5f);
			nCX = Utils.dipToPixel(this, 183.0f);
			nCY = Utils.dipToPixel(this, 265.0f);
		
			m_layoutPortThumb.setBackgroundResource( R.drawable.file_bg_page_preview_portrait);
			m_layoutLandThumb.setBackgroundResource( R.drawable.file_bg_page_preview_portrait);
		}
		else
		{
			nX = Utils.dipToPixel(this, 13.5f);
			nY = Utils.dipToPixel(this, 45.5f);
			nCX = Utils.dipToPixel(this, 273.0f);
			nCY = Utils.dipToPixel(this, 205.0f);

			m_layoutPortThumb.setBackgroundResource( R.drawable.file_bg_page_preview_landscape);
			m_layoutLandThumb.setBackgroundResource( R.drawable.file_bg_page_preview_landscape);
		}
		
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) m_ivPortThumb.getLayoutParams();
		layoutParam.leftMargin = nX;
		layoutParam.topMargin = nY;

		layoutParam.width = nCX;
		layoutParam.height = nCY;

		m_ivPortThumb.setLayoutParams(layoutParam);

		layoutParam = (LinearLayout.LayoutParams) m_ivLandThumb.getLayoutParams();
		layoutParam.leftMargin = nX;
		layoutParam.topMargin = nY;

		layoutParam.width = nCX;
		layoutParam.height = nCY;

		m_ivLandThumb.setLayoutParams(layoutParam);

		m_ivPortThumb.setImageBitmap(m_bitmapThumb);
		m_ivLandThumb.setImageBitmap(m_bitmapThumb);
	}

	private void onChangeSize()
	{
		// A new document has no size yet, so the not-saved text is shown and measured instead of a
		// formatted byte count.
		if ( isNewDoc ) {
			m_tvPortSize.setText(R.string.fm_property_no_save);
			m_tvLandSize.setText(R.string.fm_property_no_save);
			
			int getWidth = getTextWidth(R.string.fm_property_no_save);
			m_tvPortSize.setWidth(getWidth);
			m_tvLandSize.setWidth(getWidth);
		}else{
			m_tvPortSize.setText(FileUtils.getSizeString(m_nContentsSize));
			m_tvLandSize.setText(FileUtils.getSizeString(m_nContentsSize));
			
			int getWidth = getTextWidth(FileUtils.getSizeString(m_nContentsSize));
			m_tvPortSize.setWidth(getWidth);
			m_tvLandSize.setWidth(getWidth);
		}
	}

	private void onChangeCount()
	{
		String strCount = this.getString(R.string.fm_property_contents_folder);
		strCount += " : ";
		strCount += Integer.valueOf(m_nContentsFolder);
		strCount += " / ";
		strCount += this.getString(R.string.fm_property_contents_file);
		strCount += " : ";
		strCount += Integer.valueOf(m_nContentsFile);
		
		m_tvPortContents.setText(strCount);
		m_tvLandContents.setText(strCount);
		
		int getWidth = getTextWidth(strCount);
		m_tvPortContents.setWidth(getWidth);
		m_tvLandContents.setWidth(getWidth);
	}

	private void initFromExtra() 
	{
		Intent intent = getIntent();
		
		// Defaults to 0 when the extra is absent, which is neither TEMPLATE nor NEWDOC, so the
		// item is then treated as an existing file.
		m_nInternalCmdType = intent.getIntExtra( "INTCMD", 0 );
		// INTCMD values TEMPLATE (2) and NEWDOC (1) mark the document as not yet saved.
		if(m_nInternalCmdType == CMDefine.InternalCmdType.DM_INTCMD_TEMPLATE ||
			m_nInternalCmdType == CMDefine.InternalCmdType.DM_INTCMD_NEWDOC)
		{
			isNewDoc = true;
		}

		// File Item을 얻어온다
		byte[] abFileItem = getIntent().getByteArrayExtra( "key_file_item" );
		// The serialized item takes priority; the path extra key_current_file is read only when
		// this extra is absent or fails to deserialize.
		if ( abFileItem != null )
		{
			ByteArrayInputStream bis = new ByteArrayInputStream( abFileItem );       

	    	try {
				// resolveClass is called for each class descriptor in the stream, so any class
				// that isFileItemClass rejects makes readObject throw InvalidClassException, an
				// IOException caught below, before an instance of that class is created.
				ObjectInputStream ois = new ObjectInputStream(bis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						Class<?> cls = super.resolveClass(desc);
						if (!isFileItemClass(cls))
							throw new InvalidClassException(desc.getName());
						return cls;
					}
				};
				m_oFileItem = (FileListItem)ois.readObject();
				ois.close();
			} catch (StreamCorruptedException e) {
				m_oFileItem = null;
			} catch (IOException e) {
				m_oFileItem = null;
			} catch (ClassNotFoundException e) {
				m_oFileItem = null;
			}
		}
		
		if( m_oFileItem == null )
		{
			String strFileName = intent.getStringExtra( "key_current_file" );
			
			if(strFileName == null)
			{
				return;
			}
			
			// A new document has no file yet, so a placeholder item is built whose path and
			// display name hold the not-saved text, and the author, last editor and title are
			// filled in here.
			if(isNewDoc)
			{
				FileListItem item = new FileListItem();				
				item.isFolder = false;
				item.type = 1;
				
				int nDivide = strFileName.lastIndexOf("/");
				
				if(nDivide > 0)
					strFileName.substring(0, nDivide);
				
				// Takes the text after the last '/' as the name, so "a/b/c.docx" gives "c.docx";
				// with no slash, lastIndexOf returns -1 and the whole string is used.
				String strName = strFileName.substring(nDivide + 1, strFileName.length());
				
				item.path = getString(R.string.fm_property_no_save);
				item.setName(strName);
				item.name = getString(R.string.fm_property_no_save);
				m_oFileItem = item;
				
				m_strDocAuthor = "User";
				m_strDocLastEditor = getString(R.string.fm_property_no_save);
				m_strDocTitle = getString(R.string.fm_property_empty);
			}
			else
			{
				File file = new File(strFileName);
				
				// A missing file leaves m_oFileItem null, which makes onCreate finish.
				if(file == null || !file.exists())
					return;
				
				FileListItem item = new FileListItem();
				
				item.isFolder = file.isDirectory();
				item.type = 1;
				item.path = file.getParent();
				item.setName(file.getName());
				item.size = file.length();
				item.updateTime = file.lastModified();
				m_oFileItem = item;
			}
			// Reads the document type, page count and word count from the intent with defaults of
			// -1, 0 and 0; setLocalInfo may overwrite them from the thumbnail record.
			updateDocInfo(intent);
		}
		
		// Extensions are compared in lower case, so "DOCX" also counts. isDoc decides whether
		// updateInfo writes page and word values.
		if ( 		((FileListItem)m_oFileItem).ext.toLowerCase().equals("doc")
				|| ((FileListItem)m_oFileItem).ext.toLowerCase().equals("docx")
				|| ((FileListItem)m_oFileItem).ext.toLowerCase().equals("hwp") )
		{
			isDoc = true;
		}
		else if ( ((FileListItem)m_oFileItem).ext.toLowerCase().equals("pdf") )
		{
			isPdf = true;
		}
	}

	private static boolean isFileItemClass(Class<?> _cls)
	{
		// Allows _cls only if it is FileListItem or one of its superclasses, or is reachable from
		// a non-static, non-transient field declared in them: the field type, each array level of
		// it, or a superclass of its element type. For a String[] field, String[], String and
		// Object are accepted; for an int[][] field, int[][], int[] and int. The walk over
		// superclasses ends at Object, so Object itself is accepted.
		for (Class<?> c = FileListItem.class; c != null; c = c.getSuperclass()) {
			if (c == _cls)
				return true;
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod))
					continue;
				Class<?> type = field.getType();
				while (type.isArray()) {
					if (type == _cls)
						return true;
					type = type.getComponentType();
				}
				for (Class<?> t = type; t != null; t = t.getSuperclass()) {
					if (t == _cls)
						return true;
				}
			}
		}
		return false;
	}

	private void setTextTitleSize()
	{
		int nCount = m_arryTvPortTitle.size();
		
		int nPortMaxWidth = 0;
		int nPortCurrentWidth = nPortMaxWidth;
		int nPortSize = 0;
		int nLandMaxWidth = 0;
		int nLandCurrentWidth = nLandMaxWidth;

		// Both branches compute the same limits: half the screen width for the portrait labels and
		// half the screen height for the landscape labels.
		m_nOrientation = getResources().getConfiguration().orientation;
		if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			nPortMaxWidth = Utils.getScreenWidthPixels(this) / 2;
			nLandMaxWidth = Utils.getScreenHightPixels(this) / 2;
		}
		else
		{
			nPortMaxWidth = Utils.getScreenWidthPixels(this) / 2;
			nLandMaxWidth = Utils.getScreenHightPixels(this) / 2;
		}
		int nMinWidth = Utils.dipToPixel(this, INFO_TITLE_TEXT_MIN_SIZE_DP);
		
		// Only the portrait labels are measured; the landscape list holds the same strings in the
		// same order, so their widest width starts from the same value.
		for( int i=0; i<nCount; i++ )
		{
			TextView tv = m_arryTvPortTitle.get(i);
			
			String strStr = tv.getText().toString();
			nPortSize = (int) tv.getPaint().measureText(strStr);
			if ( nPortSize > nPortCurrentWidth )
				nPortCurrentWidth = nPortSize;
		}
		
		nLandCurrentWidth = nPortCurrentWidth;

		// Each width is clamped between nMinWidth and its half-screen maximum. For example, a
		// widest label of 120 px with nMinWidth at 157 px and a 540 px maximum becomes 157 px, and
		// the 10 dp margin is added after clamping.
		if ( nPortCurrentWidth > nPortMaxWidth )
			nPortCurrentWidth = nPortMaxWidth;
		else if ( nPortCurrentWidth < nMinWidth )
			nPortCurrentWidth = nMinWidth;

		if ( nLandCurrentWidth > nLandMaxWidth )
			nLandCurrentWidth = nLandMaxWidth;
		else if ( nLandCurrentWidth < nMinWidth )
			nLandCurrentWidth = nMinWidth;

		int nMargin = Utils.dipToPixel(this, 10f);
		nPortCurrentWidth += nMargin;
		nLandCurrentWidth += nMargin;
		
		// Applies widths by index into both lists, which relies on their being appended in pairs.
		for( int i=0; i<nCount; i++ )
		{
			TextView tv = m_arryTvPortTitle.get(i);
			tv.setWidth(nPortCurrentWidth);
			tv = m_arryTvLandTitle.get(i);
			tv.setWidth(nLandCurrentWidth);
		}
	}

	private void setLocalInfo(FileListItem _oListItem)
	{
		// For a new document the raw name and path fields hold the placeholder text set in
		// initFromExtra; otherwise the full file name and path come from the item's getters.
		if ( isNewDoc ) {
			m_strFileName = _oListItem.name;
			m_strLocation = _oListItem.path;
		}else{
			m_strFileName = _oListItem.getFullFileName();			
			m_strLocation = _oListItem.getPath();
		}
		
		FileListIcon fileIcon = new FileListIcon(getApplicationContext());

		if (_oListItem.isFolder)
		{
			isFolder = true;
			m_bitmapIcon = fileIcon.getFolderIcon(m_strFileName);
			m_nTypeId = R.string.fm_property_type_folder;
			// Folder contents are counted on a background thread
			Message msg = m_oInfoHandler.obtainMessage(INFO_ACTION_GET_CONTENTS_LOCAL, _oListItem);
			// Posted to the main looper, so it is handled only after onCreate returns, by which
			// time initView has bound the progress bars that the handler shows.
			m_oInfoHandler.sendMessageDelayed(msg, 500 );
		}
		else 
		{
			// A file with a DRM extension that the DRM check reports as protected gets the DRM
			// icon and type; any other file gets the icon and type for its extension.
			if(DRM.isDRMExt(_oListItem.ext) && DRM.getInstance().isDRM(_oListItem.getAbsolutePath(), FileInfoActivity.this) > 0) {
				m_bitmapIcon = fileIcon.getDRMFileIcon(DRM.getInstance(), _oListItem);
				m_nTypeId = fileIcon.getDRMFileType(DRM.getInstance(), _oListItem);
			}else {
				m_bitmapIcon = fileIcon.getFileIcon(_oListItem);
				m_nTypeId = fileIcon.getTypeByFileExt(_oListItem.ext);
			}

			m_nContentsSize = _oListItem.size;
			File file = new File(_oListItem.getAbsolutePath());
			
			// Database record for the file; null or empty text fields fall back to the
			// empty-property string.
			m_oThumbItem = ThumbnailManager.getInstance(this).getThumbnailItem(this, file);
			if( m_oThumbItem != null )
			{
				if ( m_oThumbItem.docAuthor != null && m_oThumbItem.docAuthor.length() != 0 )
					m_strDocAuthor = m_oThumbItem.docAuthor;
				else
					m_strDocAuthor = getString(R.string.fm_property_empty);
				if ( m_oThumbItem.docTitle != null && m_oThumbItem.docTitle.length() != 0 )
					m_strDocTitle = m_oThumbItem.docTitle;
				else
					m_strDocTitle = getString(R.string.fm_property_empty);
				if ( m_oThumbItem.docLastEditor != null && m_oThumbItem.docLastEditor.length() != 0 )
					m_strDocLastEditor = m_oThumbItem.docLastEditor;
				else
					m_strDocLastEditor = getString(R.string.fm_property_empty);

				Intent intent = getIntent();

				m_nDocType = intent.getIntExtra( "key_current_file_doc_type", -1 );

				// Page and word counts come from the caller when given, else from the thumbnail DB
				if ( -1 != m_nDocType && ( m_nDocType == 1 || m_nDocType == 6 ) )
				{
					m_nDocPage = intent.getIntExtra("key_current_file_doc_page", m_oThumbItem.docPage );
					m_nDocWord = intent.getIntExtra("key_current_file_doc_words", m_oThumbItem.docWord );
				}
				else if( -1 == m_nDocType )
				{
					m_nDocPage = m_oThumbItem.docPage;
					m_nDocWord = m_oThumbItem.docWord;
				}
			}
			Message msg = m_oInfoHandler.obtainMessage(INFO_ACTION_GET_THUMBNAIL, _oListItem);
			// The thumbnail load is deferred the same way and runs on a worker thread started by
			// ContentsHandler.
			m_oInfoHandler.sendMessageDelayed(msg, 500 );
		}
		
		m_nLastModified = _oListItem.updateTime;
		File file = new File(_oListItem.getAbsolutePath());

		// A non-writable file gets the read-only attribute; otherwise the id stays 0 and the row
		// stays hidden.
		if ( !file.canWrite() )
			m_nAttributesId = R.string.fm_property_attr_readonly;
		
		// A new document's path holds placeholder text, so canWrite above returns false for it;
		// clearing the id afterwards keeps the read-only row hidden.
		if(isNewDoc)
		{
			m_nAttributesId = 0;
		}
	}
	/**
	 * Runs on a worker thread started by ContentsHandler, so it must not touch views; its result
	 * is handed to onChangeThumbnail through the handler.
	 */
	private void getThumbnail(FileListItem _oListItem)
	{
		String strFileExt = null;
		// The web extension, when non-empty, decides the thumbnail kind instead of the file
		// extension.
		if(_oListItem.webExt.length() != 0)
			strFileExt = _oListItem.webExt;
		else
			strFileExt = _oListItem.ext;

		if(FileUtils.isSupported(strFileExt) ) {

			File file = new File(_oListItem.getAbsolutePath());
			m_bitmapThumb = ThumbnailManager.getInstance(this).getThumbnail(this, file);
			// With no cached thumbnail, a bundled placeholder is chosen by the two isDocumentType
			// checks, then by the txt extension, with the word/PDF placeholder for everything
			// else.
			if(m_bitmapThumb == null) {
				if(FileUtils.isDocumentType(2, strFileExt))
				{
					m_bitmapThumb	= BitmapFactory.decodeResource(this.getResources(), R.drawable.home_thumbnail_dummybg_slide);
				}
				else if(FileUtils.isDocumentType(3, strFileExt))
				{
					m_bitmapThumb	= BitmapFactory.decodeResource(this.getResources(), R.drawable.home_thumbnail_dummybg_sheet);
				}
				else if("txt".equalsIgnoreCase(strFileExt))
				{
					m_bitmapThumb	= BitmapFactory.decodeResource(this.getResources(), R.drawable.home_thumbnail_dummybg_txt);
				}
				else
				{
					m_bitmapThumb	= BitmapFactory.decodeResource(this.getResources(), R.drawable.home_thumbnail_dummybg_wordpdf);
				}
			}
		}

		else if( IconManager.getInstance(this).isImageExt(_oListItem.ext))
		{
			BitmapFactory.Options opt=new BitmapFactory.Options();

			// Large images are decoded with subsampling only when either side exceeds 2000 px;
			// smaller ones decode at full size.
			if(Utils.getBitmapOfWidth(_oListItem.getAbsolutePath())>2000 || Utils.getBitmapOfHeight(_oListItem.getAbsolutePath() )> 2000)
			{
				
				int nMax=Math.max(Utils.getBitmapOfWidth(_oListItem.getAbsolutePath()), 
						Utils.getBitmapOfHeight(_oListItem.getAbsolutePath()));
				
				// nMax is above 2000 here, so the sample size is at least 2: a largest side of
				// 3000 gives (3000/2000)*2 = 2, and 4500 gives (4500/2000)*2 = 4.
				opt.inSampleSize= (nMax/2000)*2;
				
				opt.inPurgeable = true;
				
				
			}
			
				opt.inTempStorage=new byte[16*1024]; 
				
				try
				{
					m_bitmapThumb = BitmapFactory.decodeFile(_oListItem.getAbsolutePath(),opt);	
				}
				catch(OutOfMemoryError e)
				{
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(FileInfoActivity.this.getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_LONG).show();
						}
					});
				}

		}
	}
	
	private boolean isWordsNumSupport() {
		// Word counts are hidden when the UI language is Chinese, Japanese or Thai, or when
		// CMModelDefine.isChina() is true.
		String language = getResources().getConfiguration().locale.getLanguage();
		if (language.equals(Locale.CHINA.getLanguage())
				|| language.equals(Locale.JAPANESE.getLanguage())
				|| language.equals("th")
				|| (CMModelDefine.isChina())) {
			return false;
		}
		return true;
	}

	private void initView() // main UI
	{

		// Runs after setLocalInfo, because isFolder, isNoSize, isDoc, m_oThumbItem and m_nDocType
		// are read below to decide which rows appear.
		this.m_layoutTitle = (LinearLayout) findViewById(R.id.cm_title_bar);
		this.m_tvTitle = (TextView)findViewById(R.id.cm_title_text);
		m_tvTitle.setText(R.string.fm_title_information);
		
		m_layoutPort = (LinearLayout) findViewById(R.id.fm_information_port);
		m_layoutLand = (LinearLayout) findViewById(R.id.fm_information_land);
		m_layoutPortSize = (LinearLayout) findViewById(R.id.fm_info_port_size);
		m_layoutPortContents = (LinearLayout) findViewById(R.id.fm_info_port_contents);
		m_layoutPortAttributes = (LinearLayout) findViewById(R.id.fm_info_port_attributes);
		m_layoutPortAuthor = (LinearLayout) findViewById(R.id.fm_info_port_author);
		m_layoutPortModifiedBy = (LinearLayout) findViewById(R.id.fm_info_port_modified_by);
		m_layoutPortTitle = (LinearLayout) findViewById(R.id.fm_info_port_title);
		m_layoutPortPage = (LinearLayout) findViewById(R.id.fm_info_port_page);
		m_layoutPortWords = (LinearLayout) findViewById(R.id.fm_info_port_words);
		m_layoutLandSize = (LinearLayout) findViewById(R.id.fm_info_land_size);
		m_layoutLandContents = (LinearLayout) findViewById(R.id.fm_info_land_contents);
		m_layoutLandAttributes = (LinearLayout) findViewById(R.id.fm_info_land_attributes);
		m_layoutLandAuthor = (LinearLayout) findViewById(R.id.fm_info_land_author);
		m_layoutLandModifiedBy = (LinearLayout) findViewById(R.id.fm_info_land_modified_by);
		m_layoutLandTitle = (LinearLayout) findViewById(R.id.fm_info_land_title);
		m_layoutLandPage = (LinearLayout) findViewById(R.id.fm_info_land_page);
		m_layoutLandWords = (LinearLayout) findViewById(R.id.fm_info_land_words);
		
		m_layoutPortThumb = (LinearLayout) findViewById(R.id.fm_info_port_thumb);
		m_ivPortThumb = (ImageView) findViewById(R.id.fm_info_port_thumb_img);

		m_layoutPortThumb.setVisibility( View.GONE );
		
		m_ivPortIcon = (ImageView)findViewById(R.id.fm_info_port_icon);
		m_tvPortName = (TextView)findViewById(R.id.fm_info_port_name);
		m_tvPortTitleType = (TextView)findViewById(R.id.fm_info_port_type_title);
		m_tvPortTitleLocation = (TextView)findViewById(R.id.fm_info_port_location_title);
		m_tvPortTitleSize = (TextView)findViewById(R.id.fm_info_port_size_title);
		m_tvPortTitleContents = (TextView)findViewById(R.id.fm_info_port_contents_title);
		m_tvPortTitleModified = (TextView)findViewById(R.id.fm_info_port_modified_title);
		m_tvPortTitleAttributes = (TextView)findViewById(R.id.fm_info_port_attributes_title);
		m_tvPortType = (TextView)findViewById(R.id.fm_info_port_type_text);
		m_tvPortLocation = (TextView)findViewById(R.id.fm_info_port_location_text);
		m_tvPortSize = (TextView)findViewById(R.id.fm_info_port_size_text);
		m_tvPortContents = (TextView)findViewById(R.id.fm_info_port_contents_text);
		m_tvPortModified = (TextView)findViewById(R.id.fm_info_port_modified_text);
		m_tvPortAttributes = (TextView)findViewById(R.id.fm_info_port_attributes_text);
		
		m_layoutLandThumb = (LinearLayout) findViewById(R.id.fm_info_land_thumb);
		m_ivLandThumb = (ImageView) findViewById(R.id.fm_info_land_thumb_img);

		m_layoutLandThumb.setVisibility( View.GONE );
		
		m_ivLandIcon = (ImageView)findViewById(R.id.fm_info_land_icon);
		m_tvLandName = (TextView)findViewById(R.id.fm_info_land_name);
		m_tvLandTitleType = (TextView)findViewById(R.id.fm_info_land_type_title);
		m_tvLandTitleLocation = (TextView)findViewById(R.id.fm_info_land_location_title);
		m_tvLandTitleSize = (TextView)findViewById(R.id.fm_info_land_size_title);
		m_tvLandTitleContents = (TextView)findViewById(R.id.fm_info_land_contents_title);
		m_tvLandTitleModified = (TextView)findViewById(R.id.fm_info_land_modified_title);
		m_tvLandTitleAttributes = (TextView)findViewById(R.id.fm_info_land_attributes_title);
		m_tvLandType = (TextView)findViewById(R.id.fm_info_land_type_text);
		m_tvLandLocation = (TextView)findViewById(R.id.fm_info_land_location_text);
		m_tvLandSize = (TextView)findViewById(R.id.fm_info_land_size_text);
		m_tvLandContents = (TextView)findViewById(R.id.fm_info_land_contents_text);
		m_tvLandModified = (TextView)findViewById(R.id.fm_info_land_modified_text);
		m_tvLandAttributes = (TextView)findViewById(R.id.fm_info_land_attributes_text);
		
		m_pbPortProgressSize = (ProgressBar)findViewById(R.id.fm_info_port_size_progress);
		m_pbLandProgressSize = (ProgressBar)findViewById(R.id.fm_info_land_size_progress);
		m_pbPortProgressContents = (ProgressBar)findViewById(R.id.fm_info_port_contents_progress);
		m_pbLandProgressContents = (ProgressBar)findViewById(R.id.fm_info_land_contents_progress);
		
		m_tvPortTitleDocTitle = (TextView)findViewById(R.id.fm_info_port_title_title);
		m_tvPortTitleDocAuthor = (TextView)findViewById(R.id.fm_info_port_author_title);
		m_tvPortTitleDocModifiedBy = (TextView)findViewById(R.id.fm_info_port_modified_by_title);
		m_tvPortTitleDocPage = (TextView)findViewById(R.id.fm_info_port_page_title);
		m_tvPortTitleDocWords = (TextView)findViewById(R.id.fm_info_port_words_title);
		m_tvLandTitleDocTitle = (TextView)findViewById(R.id.fm_info_land_title_title);
		m_tvLandTitleDocAuthor = (TextView)findViewById(R.id.fm_info_land_author_title);
		m_tvLandTitleDocModifiedBy = (TextView)findViewById(R.id.fm_info_land_modified_by_title);
		m_tvLandTitleDocPage = (TextView)findViewById(R.id.fm_info_land_page_title);
		m_tvLandTitleDocWords = (TextView)findViewById(R.id.fm_info_land_words_title);
		m_tvPortDocTitle = (TextView)findViewById(R.id.fm_info_port_title_text);
		m_tvPortDocAuthor = (TextView)findViewById(R.id.fm_info_port_author_text);
		m_tvPortDocModifiedBy = (TextView)findViewById(R.id.fm_info_port_modified_by_text);
		m_tvPortDocPage = (TextView)findViewById(R.id.fm_info_port_page_text);
		m_tvPortDocWords = (TextView)findViewById(R.id.fm_info_port_words_text);
		m_tvLandDocTitle = (TextView)findViewById(R.id.fm_info_land_title_text);
		m_tvLandDocAuthor = (TextView)findViewById(R.id.fm_info_land_author_text);
		m_tvLandDocModifiedBy = (TextView)findViewById(R.id.fm_info_land_modified_by_text);
		m_tvLandDocPage = (TextView)findViewById(R.id.fm_info_land_page_text);
		m_tvLandDocWords = (TextView)findViewById(R.id.fm_info_land_words_text);
		
		// Type, location and modified labels are always in the width lists; the others are added
		// only when their rows are shown, so hidden rows do not widen the column.
		m_arryTvPortTitle.add(m_tvPortTitleType);
		m_arryTvPortTitle.add(m_tvPortTitleLocation);
		m_arryTvPortTitle.add(m_tvPortTitleModified);
		m_arryTvLandTitle.add(m_tvLandTitleType);
		m_arryTvLandTitle.add(m_tvLandTitleLocation);
		m_arryTvLandTitle.add(m_tvLandTitleModified);

		// The contents row appears only for folders, whose counts come from getLocalSubfolders.
		if (!isFolder)
		{
			m_layoutPortContents.setVisibility(View.GONE);
			m_layoutLandContents.setVisibility(View.GONE);
		}else{
			m_arryTvLandTitle.add(m_tvLandTitleContents);
			m_arryTvPortTitle.add(m_tvPortTitleContents);
		}
		
		if ( isNoSize )
		{
			m_layoutPortSize.setVisibility(View.GONE);
			m_layoutLandSize.setVisibility(View.GONE);
		}else{
			m_arryTvPortTitle.add(m_tvPortTitleSize);
			m_arryTvLandTitle.add(m_tvLandTitleSize);
		}
		// Page and word rows show for a doc, docx or hwp file with a thumbnail record, or when the
		// intent gave document type 1 or 6.
		if ((isDoc && m_oThumbItem!=null)||(m_nDocType == 1 || m_nDocType == 6))
		{
			m_layoutLandPage.setVisibility(View.VISIBLE);
			m_layoutPortPage.setVisibility(View.VISIBLE);
			if(isWordsNumSupport()) {
				m_layoutLandWords.setVisibility(View.VISIBLE);
				m_layoutPortWords.setVisibility(View.VISIBLE);
			}
			m_arryTvLandTitle.add(m_tvLandTitleDocPage);
			m_arryTvPortTitle.add(m_tvPortTitleDocPage);
			m_arryTvPortTitle.add(m_tvPortTitleDocWords);
			m_arryTvLandTitle.add(m_tvLandTitleDocWords);
		}
		
		// A new document has no file on disk, so the attributes row stays hidden.
		if ( isNewDoc ) {
			m_layoutPortAttributes.setVisibility(View.GONE);
			m_layoutLandAttributes.setVisibility(View.GONE);
		}
	}

	private void updateDocInfo(Intent intent){
		m_nDocType = intent.getIntExtra( "key_current_file_doc_type", -1 );
		m_nDocPage = intent.getIntExtra("key_current_file_doc_page", 0 );
		m_nDocWord = intent.getIntExtra("key_current_file_doc_words", 0 );
	}
	private void updateInfo() // main UI
	{
		int nBgId = 0;

		// The portrait frame background is set only for the text, doc, docx and pdf type labels;
		// other types keep the layout's background.
		switch( m_nTypeId )
		{
		case R.string.fm_property_type_text:
		case R.string.fm_property_type_doc:
		case R.string.fm_property_type_docx:
		case R.string.fm_property_type_pdf:
			nBgId = R.drawable.file_bg_page_preview_portrait;
			break;
		}

		if ( nBgId > 0 )
		{
			m_layoutPortThumb.setBackgroundResource( nBgId);
			m_layoutLandThumb.setBackgroundResource( nBgId);
		}

		if(m_bitmapIcon != null)
		{
			m_ivPortIcon.setImageBitmap(m_bitmapIcon);
			m_ivLandIcon.setImageBitmap(m_bitmapIcon);
		}
		
		if(m_strFileName != null)
		{
			m_tvPortName.setText(m_strFileName);
			m_tvLandName.setText(m_strFileName);
			int getWidth = getTextWidth(m_strFileName);
			m_tvPortName.setWidth(getWidth);
			m_tvLandName.setWidth(getWidth);
			m_tvPortName.setSelected(true);
			m_tvLandName.setSelected(true);
		}

		if( m_nTypeId > 0 )
		{
			m_tvPortType.setText(m_nTypeId);
			m_tvLandType.setText(m_nTypeId);
			
			int getWidth = getTextWidth(m_nTypeId);
			m_tvPortType.setWidth(getWidth);
			m_tvLandType.setWidth(getWidth);
		}
		
		// An empty or missing location is shown as "/".
		if ( m_strLocation == null || m_strLocation.length() == 0 )
		          m_strLocation = "/";
		// Text and width are applied from the view's message queue, after updateInfo returns, so
		// they replace the location width that getTextWidth(int) sets as a side effect during this
		// method.
		m_tvPortLocation.post(new Runnable() {
	
			@Override
			public void run() {
				int getWidth = getTextWidth(m_strLocation);
				m_tvPortLocation.setText(m_strLocation);
				m_tvPortLocation.setWidth(getWidth);

			}
		});
		m_tvLandLocation.post(new Runnable() {
			
			@Override
			public void run() {
				int getWidth = getTextWidth(m_strLocation);
				m_tvLandLocation.setText(m_strLocation);
				m_tvLandLocation.setWidth(getWidth);
			}
		});

		// Size and counts are rendered now; for a folder, ContentsHandler renders them again as
		// counting proceeds.
		onChangeSize();
		onChangeCount();

		if(isNewDoc)
		{
			m_tvPortModified.setText(R.string.fm_property_no_save);
			m_tvLandModified.setText(R.string.fm_property_no_save);
			
			int getWidth = getTextWidth(m_strLocation);
			m_tvPortModified.setWidth(getWidth);
			m_tvLandModified.setWidth(getWidth);
		}
		else
		{
			m_tvPortModified.setText(FileUtils.getDateString( this,m_nLastModified));
			m_tvLandModified.setText(FileUtils.getDateString( this,m_nLastModified));
			
			int getWidth = getTextWidth(FileUtils.getDateString( this,m_nLastModified));
			m_tvPortModified.setWidth(getWidth);
			m_tvLandModified.setWidth(getWidth);
		}
		
		// Row shown only when setLocalInfo chose an attribute string.
		if ( m_nAttributesId > 0 )
		{
			m_layoutPortAttributes.setVisibility( View.VISIBLE );
			m_layoutLandAttributes.setVisibility( View.VISIBLE);
			m_tvPortAttributes.setText(m_nAttributesId);
			m_tvLandAttributes.setText(m_nAttributesId);
			
			int getWidth = getTextWidth(m_nAttributesId);
			m_tvPortAttributes.setWidth(getWidth);
			m_tvLandAttributes.setWidth(getWidth);
			// Added here so that setTextTitleSize, which onCreate calls after updateInfo, includes
			// this label.
			m_arryTvPortTitle.add(m_tvPortTitleAttributes);
			m_arryTvLandTitle.add(m_tvLandTitleAttributes);
		}
		else
		{
			m_layoutPortAttributes.setVisibility( View.GONE );
			m_layoutLandAttributes.setVisibility( View.GONE);
		}
		
		// Empty values are not shown
		if(m_strDocTitle != null && m_strDocTitle.length() != 0 ) {
			m_layoutPortTitle.setVisibility(View.VISIBLE);
			m_layoutLandTitle.setVisibility(View.VISIBLE);
			
			m_tvPortDocTitle.setText(m_strDocTitle);
			m_tvLandDocTitle.setText(m_strDocTitle);
			
			int getWidth = getTextWidth(m_strDocTitle);
			m_tvPortDocTitle.setWidth(getWidth);
			m_tvLandDocTitle.setWidth(getWidth);

			m_arryTvLandTitle.add(m_tvLandTitleDocTitle);
			m_arryTvPortTitle.add(m_tvPortTitleDocTitle);

		}

		if(m_strDocAuthor != null && m_strDocAuthor.length() != 0 ) {
		}
		
		if(m_strDocLastEditor != null && m_strDocLastEditor.length() != 0 && !isPdf ) {
		}


		// Page and word values are written only for doc, docx and hwp files.
		if (isDoc)
		{
			String strPageTxt = Integer.toString(m_nDocPage);
			String strWordTxt = Integer.toString(m_nDocWord);

			m_tvPortDocPage.setText(strPageTxt);
			m_tvLandDocPage.setText(strPageTxt);
			m_tvPortDocWords.setText(strWordTxt);
			m_tvLandDocWords.setText(strWordTxt);
			
			
			int getWidth = getTextWidth(Integer.toString(m_nDocPage));
			m_tvPortDocPage.setWidth(getWidth);
			m_tvLandDocPage.setWidth(getWidth);
			getWidth = getTextWidth(Integer.toString(m_nDocWord));
			
			m_tvPortDocWords.setWidth(getWidth);
			m_tvLandDocWords.setWidth(getWidth);
			if(isWordsNumSupport()) {
				m_layoutLandWords.setVisibility(View.VISIBLE);
				m_layoutPortWords.setVisibility(View.VISIBLE);
			} else {
				m_layoutLandWords.setVisibility(View.GONE);
				m_layoutPortWords.setVisibility(View.GONE);
			}
		}
	}
	
	private int getTextWidth(String _str)
	{
		// Measured with the landscape type label's paint, and 3 px are added to the measured
		// width.
		int nWidth = (int)m_tvLandType.getPaint().measureText(_str);
		return nWidth+3;
	}
	
	private int getTextWidth(int _nStr)
	{		
		// Also sets both location views to the unpadded width as a side effect before returning
		// the padded width.
		int nWidth = (int)m_tvLandType.getPaint().measureText(getString(_nStr));
		
		m_tvPortLocation.setWidth(nWidth);
		m_tvLandLocation.setWidth(nWidth);
		
		return nWidth+3;
	}
	
	private void getLocalSubfolders(File _oDir)
	{
		// Stops the recursion once the screen is finishing, so a long scan ends early after the
		// user leaves.
		if (isFinishing())
			return;
		final File oDir = _oDir;
		
		// Two listings split the entries into folders and files; names starting with '.' are
		// skipped in both. listFiles returns null when the path is not a readable directory, which
		// counts as zero entries.
		File[] fileFolder = oDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if (file.getName().charAt(0) == '.')
					return false;
				
				return file.isDirectory();
			}
		});
		
		File[] fileFile = oDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if (file.getName().charAt(0) == '.')
					return false;
				return !file.isDirectory();
			}
		});
		int nLengthFolder = 0;
		int nLengthFile = 0;
		
		if ( fileFolder != null )
		{
			nLengthFolder = fileFolder.length;
		}
		if ( fileFile != null )
		{
			nLengthFile = fileFile.length;
		}
		
		// Counts for this level are added before recursing. For example, a folder with 2
		// subfolders and 3 files adds 2 and 3, sends one message for the counts and one per file
		// size, and then descends into each subfolder, last first.
		m_nContentsFolder += nLengthFolder;
		m_nContentsFile += nLengthFile;
		m_oInfoHandler.sendEmptyMessage(INFO_ACTION_CHANGE_CONTENTS);
		
		for(;nLengthFile>0; nLengthFile--)
		{
			m_nContentsSize += fileFile[nLengthFile - 1].length();
			m_oInfoHandler.sendEmptyMessage(INFO_ACTION_CHANGE_CONTENTS);
		}
		
		for(;nLengthFolder>0; nLengthFolder--)
		{
			getLocalSubfolders(fileFolder[nLengthFolder - 1]);
		}
	}

	private class ContentsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			
			// Messages that arrive after finish, including those from still-running worker
			// threads, are dropped.
			if(isFinishing())
				return;

			switch(msg.what)
			{
			case INFO_ACTION_END_CONTENTS:
				m_pbPortProgressSize.setVisibility(View.GONE);
				m_pbLandProgressSize.setVisibility(View.GONE);
				m_pbPortProgressContents.setVisibility(View.GONE);
				m_pbLandProgressContents.setVisibility(View.GONE);
				break;
			case INFO_ACTION_CHANGE_CONTENTS:
				onChangeSize();
				onChangeCount();
				break;
			case INFO_ACTION_CHANGE_THUMBNAIL:
				onChangeThumbnail();
				break;
			// Shows all four progress bars and counts the folder on a new thread;
			// INFO_ACTION_END_CONTENTS hides the bars when the whole tree is done.
			case INFO_ACTION_GET_CONTENTS_LOCAL:
				
				final FileListItem localItem = (FileListItem) msg.obj;
				
				if(localItem != null)
				{
					m_pbPortProgressSize.setVisibility(View.VISIBLE);
					m_pbLandProgressSize.setVisibility(View.VISIBLE);
					m_pbPortProgressContents.setVisibility(View.VISIBLE);
					m_pbLandProgressContents.setVisibility(View.VISIBLE);
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							File folder = new File(localItem.getAbsolutePath());
							getLocalSubfolders(folder);
							m_oInfoHandler.sendEmptyMessage(INFO_ACTION_END_CONTENTS);
						}
					}).start();
				}
				
				break;

			case INFO_ACTION_GET_THUMBNAIL:
				
				// Loads the thumbnail on a new thread and then asks the main thread to display it.
				final FileListItem thumbnailItem = (FileListItem) msg.obj;
				
				if(thumbnailItem != null)
				{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getThumbnail(thumbnailItem);
							m_oInfoHandler.sendEmptyMessage(INFO_ACTION_CHANGE_THUMBNAIL);
						}
					}).start();
				}
				
				break;
			}
		}
	}

	private IntentFilter getSdcardIntentFilter()
	{
	    // Media broadcasts carry a file: URI, so the filter needs the file scheme to match
	    // ACTION_MEDIA_UNMOUNTED.
	    IntentFilter retVal = new IntentFilter();
	    retVal.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	    retVal.addDataScheme( "file" );
	    return retVal;
	}

	@Override
	public void isSdCardAction( String nowAction )
	{
		// The receiver is registered only after m_oFileItem is set, so the item is non-null here.
		// The screen closes when the file is no longer present after a media event.
		FileListItem item = (FileListItem) m_oFileItem;
		File file = new File(item.getAbsolutePath());

		if (!file.exists())
		{
			finish();
		}
	}

}
