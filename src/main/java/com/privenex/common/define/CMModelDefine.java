/*
 * Holds static feature switches, limits and device checks that callers query to decide which
 * functions to offer on the running device. Most switches return fixed values. The rest branch on
 * S.CURRNT_VENDOR(), which always returns SAMSUNG_VENDOR, so every vendor comparison here resolves
 * for that vendor. Many also match android.os.Build.MODEL, ignoring case, against literal lists in
 * the SAMSUNG class. Composite checks such as B.USE_GOOGLE_PRINT, B.USE_POLARIS_PRINT,
 * B.HIDE_INDICATOR_BAR and HOME.USE_CLOUDS combine those model lists with region checks that read
 * the ro.csc.sales_code system property. The only mutable state is in the Diotek class, whose
 * static flags cache a package lookup until Diotek.initialize() clears them.
 */
package com.privenex.common.define;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.HoverPopupWindow;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.porting.EvPrintHelper;

import java.util.List;

/**
 * Every member is static, so callers use the class name and its nested classes directly and never
 * need an instance.
 */
public class CMModelDefine {
    
    // PackageName Info.
    public static final String PACKAGE_NAME				= "com.privenex.polarisviewer5";
    public static final String PACKAGE_NAME_OFFICE		= "com.privenex.polarisoffice5";
    
    // Cloud Scheme Info      
    public static final String SCHEME_RECENT			= "polaris_office_recent://";
    public static final String SCHEME_FAVORITE			= "polaris_office_favorite://";
    
    /**
     * Content provider authority string; it is kept beside PACKAGE_NAME because it starts with the
     * same package prefix.
     */
    public static final String PROVIDER_FILE_SHARE		= "com.privenex.polarisviewer5.FileShareProvider";
    
    // Default Vendor Info.
    public static final String STANDARD_VENDOR          = "FV01";
    /**
     * Vendor codes compared against S.CURRNT_VENDOR(). Because that method returns SAMSUNG_VENDOR,
     * any check that compares with LG_VENDOR, such as HOME.USE_BROWSER or HOME.USE_ALLTYPES, takes
     * its non-LG branch.
     */
    public static final String LG_VENDOR                = "FV02";
    public static final String PANTECT_VENDOR           = "FV04";
    public static final String HTC_VENDOR               = "FV05";
    public static final String SAMSUNG_VENDOR           = "FT03";
    public static final String ASUS_VENDOR              = "FV06";
    public static final String SKTELESYS_VENDOR			= "FV09";
    public static final String PANASONIC_VENDOR			= "FV14";
    public static final String ACER_VENDOR              = "FV13";
    
    
    public static final String CUSTOM_BOOKMARK_PATH	  = "";	
    /**
     * Aliases the shared defaults in CMDefine.OfficeDefaultPath, so temp and print locations can
     * be read from the model definition without a second source of truth.
     */
    public static final String CUSTOM_TEMP_PATH       = CMDefine.OfficeDefaultPath.TEMP_PATH;
    public static final String CUSTOM_PRINT_PATH       = CMDefine.OfficeDefaultPath.PRINT_PATH;
    
    // @ Application Config...
    /***********************************************************************/
    /***********************************************************************/
    //
    public static class B
    {
        // * 2007 이상의 포맷을 사용할 것 인가	
        /**
         * 2007 문서를 사용할 것인가?
         * @return
         */
        public static final boolean SAVE_2007()
        {
        	return true;
        }
        
     	/**
     	 * Fixed false for every device; it does not consult SAMSUNG.IS_USE_EDIT_MODE, so a model
     	 * on that list still gets false here.
     	 */
     	public static final boolean HAS_EDITOR()
     	{
     		return false;
     	}

        // * PrinterSubActivity 를 사용할 것 인가
        /**
         * 인쇄기능을 사용할 것인가?
         * @return
         */
        public static final boolean USE_PRINT()
        {
        	return true;
        }
        
        // * Online Update로 버전체크 할 것인가
        /**
         * 온라인 업데이트 여부
         * @return
         */
        public static final boolean USE_ONLINE_UPDATE()
        {
        	// Online and live update switches are independent of each other: online checking is on
        	// and live checking is off, whatever the vendor.
        	return true;
        }
        
        // * Live Update로 버전체크 할 것인가
        /**
         * 라이브 업데이트 사용 여부
         * @return
         */
        public static final boolean USE_LIVE_UPDATE()
        {
        	return false;
        }
        
        // * Email 기능에 데이터 베이스를 사용할 것인가
        public static final boolean USE_EMAIL_DATABASE()
        {
        	return false;
        }

        /**
         * Email 필터 사용 여부
         * @return
         */
        public static final boolean USE_EMAIL_FILTER()
        {
        	return true;
        }
        
        // * AudioPlayer 에 ONE-SHOT 기능을 지원할것인가.
        /**
         * Audio One shot 사용 여부
         * @return
         */
        public static final boolean USE_AUDIO_ONESHOT()
        {
        	return true;
        }
        
        /**
         * BubblePopup 사용할 것인가?
         * @return
         */
        public static final boolean USE_BUBBLE_POPUP()
        {
        	return true;
        }
        
        // * Edit 일 경우 Default 포맷을 저장 포맷으로 한다.
        public static final boolean USE_DEFAULT_FORMAT()
        {
        	return false;
        }
         
        /**
         * LowStorage Popup 을 사용자에게 제공 해야 하는가?
         * @return
         */
        public static final boolean USE_LOW_STORAGE_CHECK()
        {
        	return true;
        }    
        
        /**
         * TextMark Reverse Mode를 사용할 것인가?
         * @return
         */
        public static final boolean USE_TEXTMARK_REVERSE()
        {
        	// True exactly when the vendor is SAMSUNG_VENDOR; with S.CURRNT_VENDOR() fixed, it
        	// currently always returns true.
        	return S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR);
        }
        
        // Hyperlink 기능지원 유무
		public static final boolean USE_HYPERLINK() {
			// 삼성은 hyperlink 를 사용하지 않음
			return !S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR);
		}
		
		// 엑셀문서 Sheet 보기옵션에서 AutoFit 출력여부
		public static final boolean USE_SETTING_AUTOFIT() {
			// Same vendor test as USE_TEXTMARK_REVERSE, so the AutoFit option and reverse text
			// marking switch on and off together when the vendor changes.
			return S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR);
		}
        
        // 한글지원 유무 : 무조건 지원함
		public static final boolean USE_HWP_EDIT_SUPPORT()
		{
			return true;
		}
		
        // * Web View 사용 여부 (삼성에서는 사용하지 않는다)
        public static final boolean USE_WEB_VIEW()
        {
            // With S.CURRNT_VENDOR() fixed at SAMSUNG_VENDOR this early return is taken, so the
            // method returns false.
            if(S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR)) return false;

            return true;
        }

		//표준안 vs LG 표준안
		public static final boolean USE_STANDARD_UI()
		{
			return true;
		}
		
		//파일매니저 기능 지원
		public static final boolean USE_FILE_MANAGER()
		{
			return false;
		}
		
		//파일 열기의 경우 웹사이트를 통해 열기
		public static final boolean USE_WEB_LOAD()
		{
			return true;
		}
		
        public static final boolean USE_FINISH_BACKKEY()
        {
        	return true;
        }
        
        //For external display in viewer mode
        public static final boolean USE_EXTERNAL_DISPLAY(View.OnClickListener listener )
        {
        	// The result depends only on the vendor branch; the listener argument is not read when
        	// deciding.
        	if(S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR))
        	{
                String board = "";
            
                if( board.equalsIgnoreCase( "MSM8960" ) )
                    return false;
        	}
            // Default result for every vendor other than SAMSUNG_VENDOR, and for that vendor
            // whenever the board comparison does not match.
            return true;
        }

        //SDK 16 class Availability checking 		
        public static final boolean USE_HOVERING(Context context)
		{
			// Starts as true and is cleared by a failed feature test or by any thrown error, so
			// the method returns true only when every step below completes.
			boolean bifHoveringInfoCompatible = true;
			
			// A new View is built only to supply a Context for the settings and feature lookups
			// and a target for HoverPopupWindow.get.
			View v = new View(context);
			
			try
			{
				// Reads the pen_hovering system setting with a default of 0, so a missing setting
				// counts as disabled; only the value 1 enables it.
				boolean bHoveringEnable = ( Settings.System.getInt(v.getContext().getContentResolver(), "pen_hovering", 0) == 1 ? true : false );
				
				// Both the system feature and the user setting must hold; if either is missing,
				// HoverPopupWindow is never touched and the method returns false.
				boolean bHoveringEnableinPackage = v.getContext().getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui");					
				
				if( bHoveringEnableinPackage && bHoveringEnable )					
				{							
					HoverPopupWindow.get(v).setHoverPopupType(2);
					HoverPopupWindow.get(v);

					HoverPopupWindow.get(v).setHoverDetectTime(800);
				}
				else
					bifHoveringInfoCompatible = false;
			}
			catch(NoSuchMethodError err)
			{
				// NoSuchMethodError is an Error, not an Exception, so it needs its own catch; the
				// generic catch below would let it escape.
				bifHoveringInfoCompatible = false;
			}
			catch(Exception e)
			{
				// Any other failure during the lookups or the popup setup also reports hovering as
				// unavailable rather than propagating.
				bifHoveringInfoCompatible = false;	
			}			
			return bifHoveringInfoCompatible;		
		}
        
        // [MODEL_CONFIG] EXIF 어플리케이션 정보 사용 여부.
        public static final boolean USE_EXIF_INFO()
        {
            return true;
        }
      
        // 가로보기 PDF 권한 연결
		public static final boolean SHOW_LAND_INDICATOR()
		{
			return true;
		}
		
		// 저장하기 완료 화면을 보여줄 것인가
		public static final boolean SHOW_SUCCESS_RESULT()
        {
			return false;
        }
		
		// 화면 복귀 시 키패드를 보여줄 것인가
		public static final boolean SHOW_RESUME_KEYPAD()
		{
			return false;
		}
		
		// 파일정보에 저장위치 표시
		public static final boolean SHOW_FILE_PATH()
		{
			return true;
		}
		
		// File List Dialog를 보여줄 것인가
		public static final boolean SHOW_FILE_LIST_DIALOG()
		{
			return true;
		}
		
		// 가로보기시 상단 상태바를 감출것인지 유무
		// 삼성에서는 H 모델에 적용
		public static final boolean HIDE_INDICATOR_BAR()
		{
			// Delegates to the H model list, so the status bar is hidden on exactly the models
			// IS_H matches, for example SM-N9005.
			return SAMSUNG.IS_H();
		}
		
        // 오른쪽 위 Function Popup Menu 사용
		public static final boolean USE_FUNCTION_POPUP()
	    {
	    	return true;
	    }
		
		// Tab View List 사용 여부 ( 전체, 문서, 표계산, 프리젠테이션, PDF )
		public static final boolean USE_TAB_VIEW_LIST()
		{
			return true;
		}
		
		// Edit Mode TwoLine Layout 사용 여부
		public static final boolean USE_TWO_LINE_EDIT()
		{
			return true;
		}
		
		// Multi Line 줄 Box 사용여부..
		public static final boolean USE_MULTI_LINE_VIEW()
		{
			return false;
		}
		
		// SheetBar에 제목표시 사용여부..
		public static final boolean USE_SHEET_TITLE_NAME()
		{
			return false;
		}
		
		// WEBDAV server 기능사용 여부..
		public static final boolean USE_WEBDAV()
		{
			return true;
		}
		
		// 다른 문서로 수정 기능 사용 여부
		public static final boolean USE_DOCUMENT_CHANGE()
		{
			return false;
		}
		
		// 도움말 메뉴 사용 여부
		public static final boolean USE_HELP_MENU()
		{
			return true;
		}
		
		// 설정 메뉴 사용 여부
		public static final boolean USE_SETTING_MENU()
		{
			return true;
		}
		// 메모리 누수 검사 사용여부
        public static final boolean USE_CHECK_MEMORYLEAK()
        {
         
            return true;
        }
	
		// Android Native Keypad 사용 여부
		public static final boolean USE_ANDROID_KEYPAD()
		{
            // Native keypad use follows the vendor test alone, so it is true for every model while
            // the vendor is SAMSUNG_VENDOR.
            return S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR);
		}
		
        // Kitkat 이상에서 Google Print 사용 여부
		public static final boolean USE_GOOGLE_PRINT(Context context)
		{
			// Below the release Utils.isKKOver checks for, the whole block is skipped and the
			// method returns false.
			if( Utils.isKKOver() )
			{
				// These model lists return true without asking EvPrintHelper; for example,
				// Build.MODEL SM-G900F passes IS_S5 and returns here.
				if( SAMSUNG.IS_S5() || SAMSUNG.IS_S5_MINI() || SAMSUNG.IS_S5_ZOOM()  ||
					SAMSUNG.IS_Kleos() || SAMSUNG.IS_Berluti() || SAMSUNG.IS_Arctic() ||
					SAMSUNG.IS_Fortuna())
				{
					return true;
				}
				else
				{
					// On other devices at or above that release, Google Print is chosen only when
					// EvPrintHelper reports no mobile print support, so the two print paths act as
					// alternatives.
					if( EvPrintHelper.isSupportMobilePrint(context) ==  false )
					{
						return true;
					}
				}
		
			}
			// Reached below that release, or when EvPrintHelper reports mobile print support on a
			// device outside the listed models.
			return false;
		}
		
		// Polaris Print 사용 여부. 삼성 H모델에서만 사용 (H-NEO 제외)
		public static final boolean USE_POLARIS_PRINT()
		{
		    // Trace: SM-N9005 passes IS_H and fails IS_H_NEO, giving true; SM-N750S fails IS_H,
		    // giving false.
		    return SAMSUNG.IS_H() && !SAMSUNG.IS_H_NEO();
		}		
		
		// 멀티 인스턴스 지원 여부
	    // 삼성 표준안에서만 사용
	    public static final boolean USE_MULTI_INSTANCE()
	    {
	    	// Multi-instance support follows the vendor test alone, with no model list, so it
	    	// matches USE_ANDROID_KEYPAD for every device.
	    	return S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR);
	    }
	    
        // 삼성은 슬라이드쇼 썸네일 지원안함
        public static boolean USE_THUMBNAILOFSLIDESHOW()
        {
            // Inverse of the vendor test: any vendor other than SAMSUNG_VENDOR gets true, so with
            // the fixed vendor the method falls through to false.
            if(!S.CURRNT_VENDOR().equals(SAMSUNG_VENDOR))
                return true;
            return false;
        }
	}
    
	/**
	 * Integer limits and modes. All are fixed constants except DIALOG_THEME, which branches on
	 * vendor and release.
	 */
	public static class I
    {
		public static final int MAX_FILE_LENGTH()
	    {
			return 60;
	    }
	    
	    public static final int MAX_RECENT_COUNT()
	    {
	    	return 20;
	    }
	    
		public static final int MIN_FAST_SCROLL_COUNT()
	    {
			return 30;
	    }
		
        // KeyString 저장/로딩 방식 사용
		public static final int REGISTER_TYPE()
	    {
			// 0 : SharedPreference
			// 1 : Database
			// 2 : File ( use VersionInfo )
			return 2;
	    }
		
		// 삼성 L 이상에서는 밝은 테마 사용
	    public static final int DIALOG_THEME()
	    {
	        // The light theme needs both SAMSUNG_VENDOR and Utils.isL(); any other combination
	        // falls through to the dark theme. Both results are AlertDialog theme IDs for the
	        // AlertDialog(Context, int) constructor.
	        if(S.CURRNT_VENDOR().equals(SAMSUNG_VENDOR) && Utils.isL())
	        {
	            return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
	        }
	        return AlertDialog.THEME_DEVICE_DEFAULT_DARK;
	    }
    }
	
	/**
	 * String-valued settings. CURRNT_VENDOR here is the single value that every vendor comparison
	 * in the class reads, so changing its return switches all vendor-dependent flags at once.
	 */
	public static class S
    {
	    /**
        * Intent로 전달하는 Cursor/Range가 위치 기반일 경우
        * @return :
        */
	    public static final String RECV_INTENT_FIND_BY_POS()
	    {
	    	return "0";
	    }
	    
	    /**
	    * Intent로 전달하는 Cursor/Range가 위치 기반일 경우
	    * @return :
	    */
	    public static final String SEND_INTENT_FIND_BY_POS()
	    {
	    	return "0";
	    }
	    
		/**
		 * 기본 Char Set 설정
		 * @return : CharacterSet
		 */
		public static final String DEFAULT_CHAR_SET()
		{
			// Charset name in the form that java.nio.charset.Charset.forName and String(byte[],
			// String) accept.
			return "UTF-8";
		}
		public static final String CURRNT_VENDOR(){
            // Hard-coded vendor. For example, HOME.USE_BROWSER returns true because this value
            // differs from LG_VENDOR, and B.USE_WEB_VIEW returns false because it equals
            // SAMSUNG_VENDOR.
            return CMModelDefine.SAMSUNG_VENDOR;
        }
    }
	
	
	/***********************************************************************/
	
	public static boolean isShowConnetNetWorkPopup(Context context, int key)
	{
		// The popup is shown only for a China sales code and a key whose stored boolean preference
		// is false or absent, with false as the default. The key doubles as the preference key, so
		// storing true under it suppresses that popup from then on.
		if(isChina())
		{
			// The run-share key is excluded outright, so its popup is never shown, whatever
			// preference is stored under it.
			if(key != CMDefine.Preference.NOT_SHOW_CONNETPOPUP_RUN_SHARE)
			{
				return !RuntimeConfig.getInstance().getBooleanPreference(context, key, false);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
   
	/**
	 * The vendor gate runs first, so the system property is read only for SAMSUNG_VENDOR.
	 */
	public static boolean isChina()
	{
		if(!S.CURRNT_VENDOR().equals(SAMSUNG_VENDOR))
			return false;
		
		// A null result and any thrown exception both fall back to an empty code, so the
		// comparisons below never dereference null.
		String code = null;
		try	{
			code = SystemProperties.get("ro.csc.sales_code");
			if( code == null) {
				code ="";
			}
		}catch(Exception e) {
			code ="";
		}
		
		// Five sales codes count as China, matched ignoring case, so a property value of chn also
		// qualifies.
		if( code.equalsIgnoreCase("CHN") || code.equalsIgnoreCase("CHM") 
	            || code.equalsIgnoreCase("CHU") || code.equalsIgnoreCase("CTC")
	            || code.equalsIgnoreCase("CHC"))
	            return true;
		
		return false;
	}
	
    /**
     * 이란 사업자 Code 확인 
     * @return
     */
    public static boolean isIRAN()
    {
        // Vendor gate first, as in isChina and isATT.
        if(!S.CURRNT_VENDOR().equals(SAMSUNG_VENDOR))
            return false;
        
        // 판매 코드를 읽지 않으므로 항상 빈 값
        String code = "";
        
        // Matches only the code THR, ignoring case.
        if( code.equalsIgnoreCase("THR")) 
            return true;
        
        return false;
    }
    
    
    /**
     * Vendor gate first, so the property read below happens only for SAMSUNG_VENDOR.
     */
    public static boolean isATT()
    {
    	if(!S.CURRNT_VENDOR().equals(SAMSUNG_VENDOR))
    	    return false;

		// Same property read and null or exception fallback to an empty code as isChina.
		String code = null;
		try	{
			code = SystemProperties.get("ro.csc.sales_code");
			if( code == null) {
				code ="";
			}
		}catch(Exception e) {
			code ="";
		}
		
		// True for either of two sales codes, ignoring case; an empty code from the fallback
		// matches neither and gives false.
		if( code.equalsIgnoreCase("AIO") || code.equalsIgnoreCase("ATT"))
		    return true;
		
    	return false;
    }
    
    /**
     * Expects a bare extension without the dot; for example, DOTX matches dotx because the
     * comparison ignores case. A null argument throws NullPointerException at the first
     * comparison.
     */
    public static boolean isSupportDocument(String string)
    {
		String[] documentList = { "dot", "dotx", "xlt", "xltx", "pot", "potx", "pps", "ppsx", "csv" };
        int nCount = documentList.length;
		
		for( int i = 0; i< nCount; ++i)
		{
			if( string.equalsIgnoreCase( documentList[i]) )
				return true;
		}
		
		// hwp is accepted only while B.USE_HWP_EDIT_SUPPORT() holds, which is currently always
		// true, so hwp returns true.
		if( CMModelDefine.B.USE_HWP_EDIT_SUPPORT() )
		{
			if( string.equalsIgnoreCase( "hwp" )) // Korean
				return true;
		}
		
		return false;
    }
    
    public static boolean isEpsonPrinter(Context context)
    {
    	if( !S.CURRNT_VENDOR().equals(SAMSUNG_VENDOR))
    		return false;

    	// 삼성, {SC-03E, SC-02E} 		
    	if( "SC-03E SC-02E".contains(android.os.Build.MODEL) )
    		return true;
    	
    	return false;
    }
   
    /**
     * The list is empty, so the loop body never runs and every input returns false; the argument
     * is never dereferenced, so null also returns false.
     */
    public static boolean isSupportBroadcast(String string)
    {
		String[] documentList = {};
        int nCount = documentList.length;
		
		for( int i = 0; i< nCount; ++i)
		{
			if( string.equalsIgnoreCase( documentList[i]) )
				return true;
		}
		
		return false;
    }
    
	// 삼성 Kitkat 단말에서 External 저장소 사용 여부
	public static boolean isKkDisuseExternal()
	{
		// KITKAT 단말에서는 External 디바이스에 write 사용하면 안된다.
		if( S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) && Utils.isKKOver() )
			return true;

		// Reached when the vendor is not SAMSUNG_VENDOR or Utils.isKKOver() is false; on those
		// devices, writing to external storage stays allowed.
		return false;
	}
    
    /*=============================================
     * DOCUMENT 부분
     *=============================================*/
    public static Uri getDocumentURI()
    {
    	// MediaStore.Files exists only from Honeycomb on, so on older releases the method returns
    	// null and callers must handle a null Uri. The argument names the external storage volume.
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
   			return MediaStore.Files.getContentUri("external");
		else
			return null;    	
    }
    
    // Mime type 이 있으면 Document 파일로 본다
    public static boolean isDocumentsFile( String type )
    {
    	// Only null gives false; the type string is not inspected, so any non-null value such as
    	// audio/mpeg gives true.
    	boolean bDocument = false;
    	
    	if( type != null )
    		bDocument = true;
    	
    	return bDocument;
    }
    
    /**
     * 확장자에 해당하는 추가 Mime type 반환
     * @param documents 확장자
     * @return
     */
	public static String getExtraMimeType(String documents)
	{
		// The two arrays are parallel: index i of extList maps to index i of typeList. For
		// example, MKV matches extList[2], ignoring case, and returns video/mkv.
		String[] extList = {"mp2", "aac", "mkv", "flv", "snb", "3gp"};
		String[] typeList = {"audio/mpeg", "audio/x-aac", "video/mkv", "video/flv", "application/snb", "video/3gp"};
		// Using the smaller length keeps both array reads in bounds if one array is edited without
		// the other.
		int nCount = Math.min(extList.length, typeList.length);
	
		for( int i = 0; i< nCount; ++i)
		{
			if( documents.equalsIgnoreCase(extList[i]) )
				return typeList[i];
		}
		// null means the extension is outside this table; a null argument throws
		// NullPointerException in the loop above.
		return null;
	}
	
    /**
     * 특별한 File 유형에 경우 처리
     * @param fileMimeType 파일 Mime type
     */
    public static boolean isParticularFile(String fileMimeType)
    {
        /*
         * .ram 의 경우 audio/x-pn-realaudio mimetype으로 전달됨
         * .avi 의 경우 video/x-msvideo mimetype으로 전달
         * .flv 의 경우 video/flv mimetype으로 전달됨
         */
        try{
        
            // A null MIME type skips the loop and returns false.
            if(fileMimeType != null)
            {
                // Whole-string matches only, ignoring case; a value carrying parameters after a
                // semicolon would not match any entry.
                String[] particularFileMimeTypeList = { "audio/x-pn-realaudio", "video/flv", "video/x-msvideo"  };
                int nCount = particularFileMimeTypeList.length;
                
                for( int i = 0; i< nCount; ++i)
                {
                    if( fileMimeType.equalsIgnoreCase( particularFileMimeTypeList[i]) )
                        return true;
                }           
            }
            
        }catch(Exception e){}
        
        // Reached for null, for an unlisted type, and after any exception swallowed by the empty
        // catch.
        return false;
    } 
    
    /*=============================================*/
    
	public static class HOME
    {
        /**
         * Returns 4 for every vendor and model; no branch affects the value.
         */
        public static final int MAX_HOME_COUNT(){
            
            int returnvalue;
            
            returnvalue = 4;
            return returnvalue;
        }

        // Vendor별 Home화면 Tab 구성 기능 유무
        public static final boolean USE_BROWSER()
        {
            // True for every vendor except LG_VENDOR, so it is true under the fixed
            // SAMSUNG_VENDOR.
            return !S.CURRNT_VENDOR().equals(CMModelDefine.LG_VENDOR);
        }
        
        // Vendor별 Home화면 Tab 구성 기능 유무
        public static final boolean USE_CLOUDS()
        {
            // Starts true and is cleared for LG_VENDOR. The SAMSUNG_VENDOR region checks then run
            // in the order China, Iran, isATT, and the first one that matches decides.
            boolean bUseClouds = true;
            if( S.CURRNT_VENDOR().equals(CMModelDefine.LG_VENDOR) )
            {
	            bUseClouds = false;
            }
            
            // Trace: sales code CHN makes isChina true and the result false. With code AIO,
            // isChina and isIRAN are false and isATT is true, so the result is false. Any other
            // code leaves it true.
            if( ((S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) && isChina())))
            {
            	bUseClouds = false;
            }
            else if( (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) && isIRAN()))
            {
                // An Iran match keeps clouds on and skips the isATT branch, because the else-if
                // chain stops at the first match.
                bUseClouds = true;
            }
            else if(S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) && isATT())
            {
                bUseClouds = false;
            }
            
            return bUseClouds;
        }
        
        /**
         * 제품 모델에 따른 ListView 의 ViewMode 에 대한 설정
         * @return
         */
        public static final boolean USE_ALLTYPES(Context context)
        {
    		// True only for LG_VENDOR, so false under the fixed vendor; the context argument does
    		// not affect the result.
    		if( S.CURRNT_VENDOR().equals(CMModelDefine.LG_VENDOR))
    			return true;
    		else
    			return false;
        }
        
        /**
         * 제품 모델에 따른 ListView 의 ViewMode 에 대한 설정
         * @return
         */
        public static final boolean USE_TYPES(Context context)
        {
    		return true;
        }
        
        /**
         * Favorite 기능에  대한 지원 유무
         * @return
         */
        public static final boolean USE_FAVORITE(Context context)
        {
    		return true;
        }
        
        public static final boolean USE_BROADCAST()
        {
        	return true;
        }
    }
    
    /**
     * Diotek 사전 서비스 연동 정보
     */
    public static class Diotek
    {    
        /**
         * Minimum accepted version, compared with versionName after every dot is removed: 4.0.0
         * becomes 400 and passes, while 3.9.9 becomes 399 and fails.
         */
        private static final int COMPATIBLE_DIOTEK_DIC_SERVICE_VERSION = 400;
        /**
         * Set on the first USE_DICTIONARY_SEARCH call, so later calls return the cached
         * m_installed without scanning; initialize() clears it to force a new scan.
         */
        private static boolean m_initialized = false;
        /**
         * Separate from the install check: only setLoadComplete and initialize write it, and
         * USE_DICTIONARY_SEARCH never reads it.
         */
        private static boolean m_loadComplete = false;
        /**
         * Cached scan result. It stays false until a matching package with a high enough version
         * is found.
         */
        private static boolean m_installed  = false;
        
        /**
         * Diotek 사전 사용 유무
         * @return
         */
        public static final boolean USE_DICTIONARY_SEARCH(Context context)
        {
        	// The flag is set before the scan starts, so if the scan throws, later calls return
        	// whatever m_installed held, false after initialize().
        	if( !m_initialized )
        	{
        		m_initialized = true;
        	}
        	else
        		return m_installed;
   	   	 
	   	 	// Walks the full installed package list on the first call only; this cost is why the
	   	 	// result is cached in the static fields.
	   	 	List<PackageInfo> lstPackageInfo =  context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
             int jend = lstPackageInfo.size();
	   	 
	   	 	for( int j = 0; j < jend ; j++)
	   	 	{	   	
	   	 		PackageInfo package_info = lstPackageInfo.get(j);
	   	 	
	   	 		// Stops at the first package whose name matches; if none matches, the loop ends
	   	 		// and the method returns m_installed unchanged.
	   	 		if( package_info.packageName.equals("com.diotek.diodict3.service"))
	   	 		{
	   	 			// After the dots are removed, a versionName that is not numeric makes parseInt
	   	 			// throw NumberFormatException, which the catch below treats as not installed.
	   	 			String s = package_info.versionName.replace(".", "");
	   	 			
	   	 			try	{
	   	 				
	   	 				if( Integer.parseInt(s ) >= COMPATIBLE_DIOTEK_DIC_SERVICE_VERSION )
	   	 					 m_installed   = true;
	   	 				else
	   	 					 m_installed  = false;
	   	 				
	   	 			}catch(Exception e) {
	   	 				e.printStackTrace();
	   	 				m_installed  = false;
	   	 						
	   	 			}
	   	 			
	   	 			// Returns as soon as the matching package has been evaluated, so later
	   	 			// packages in the list are never examined.
	   	 			return m_installed;
	   	 		}
	   	 	}
	   	 	return m_installed;
        }

        public static void initialize(  ) 
        {
        	// Resets all three flags, so the next USE_DICTIONARY_SEARCH rescans the package list
        	// and isLoadComplete reads false until setLoadComplete is called again.
        	m_initialized = false;
        	m_installed  = false;
        	m_loadComplete = false;
        }
        
        public static void setLoadComplete( boolean state )
        {
            m_loadComplete = state;
        }
        
        public static boolean isLoadComplete()
        {
            return m_loadComplete;
        }      
        
        
        /**
         * PDF문서 내 단어검색시 사전으로 텍스트를 Extra로 전달할지 여부
         * @param context
         * @return
         */
        public static boolean isSendTextFileAsExtraText(Context context)
        {
        	// Fixed false for every context; the argument is not read.
        	return false;
        }
        
        /**
         * PDF문서 내 단어검색시 사전으로 전달되는 플래그 키값
         * @return
         */
        public static String getExtraTextKey( )
        {
        	return "isSendToText"; 
        }
        
        /**
         * PDF문서 내 단어검색시 사전으로 전달되는 앱 이름 키값
         * @return
         */
        public static String getExtraAppName()
        {
        	return "fromAppName"; 
        }
        
    }
    
    /**
     * Device predicates. Each IS_ check except IS_KOREA first requires S.CURRNT_VENDOR() to equal
     * SAMSUNG_VENDOR; because && short-circuits, the model string is compared only after that test
     * passes.
     */
    public static class SAMSUNG
    {
        /**
         * 한국 삼성 판매 유무 
         * @return
         */
        public static final boolean IS_KOREA()
        {
    		return false;
        }
        
    	// Long Press 사용 유무
        public static final boolean USE_LONG_PRESS()
    	{
    		return true;
    	}
        
        public static final boolean USE_SBEAM()
		{
			// True from Ice Cream Sandwich on and false on earlier releases; neither vendor nor
			// model is consulted.
			return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
		}
        
        public static final boolean USE_DEVICE_CLOUD()
        {
          return false;    
        }
        
        // Application in SAMSUNG Apps. 다운로드
        public static final boolean USE_DOWNLOAD_FROM_SAUMSUNGAPPS(Context context)
        {
            // All three conditions must hold: Utils.isKnoxMode is false for the application
            // context, USE_ONLINE is true, and the model is on the IS_USE_EDIT_MODE list. For
            // example, SM-G900F passes the last two, so the result then depends only on
            // Utils.isKnoxMode.
            return (!Utils.isKnoxMode(context.getApplicationContext()) && USE_ONLINE() && IS_USE_EDIT_MODE());
        }
        
        // 온라인 기능 사용 여부 (특정 모델 제외)
        public static final boolean USE_ONLINE(){
            // Only the exact model SM-G870F0, ignoring case, is excluded; every other model and
            // every other vendor gets true.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR)){
                if(android.os.Build.MODEL.equalsIgnoreCase("SM-G870F0"))
                {
                  return false;
                }
            }
            return true;
        }
        
        
        /*************************************************************************
         *** Samsung's Old Model...
         ************************************************************************/
        
        // Galaxy N6... Cane...
        public static final boolean IS_CANE(){
        	
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR)
              		  //삼성, {GT-I8580, SHW-M570S, SHW-M570K}
              		  && (android.os.Build.MODEL.equalsIgnoreCase("GT-I8580") || 
              		  android.os.Build.MODEL.equalsIgnoreCase("SHW-M570S")  ||
              		  android.os.Build.MODEL.equalsIgnoreCase("SHW-M570K")))
          			return true;
          		else
          			return false;
        }
        
        // Samsung H
        public static final boolean IS_H(){
            // Feeds both HIDE_INDICATOR_BAR and USE_POLARIS_PRINT, so adding or removing a model
            // here changes both behaviours together.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
              		  && (android.os.Build.MODEL.equalsIgnoreCase("SM-N9005")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900K")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900L")  
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900S") 
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N9006")
      	          		|| android.os.Build.MODEL.equalsIgnoreCase("SM-N9008")
      	          		|| android.os.Build.MODEL.equalsIgnoreCase("SM-N9002")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N900")
      	          		|| android.os.Build.MODEL.equalsIgnoreCase("SM-N9009")
      	          		|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900A")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-N900A")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900V")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900J")
              			|| android.os.Build.MODEL.equalsIgnoreCase("Madrid")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900D")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SC-01F")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SCL22")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N900T")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N900P")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N900R4")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N900W8")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N9008V")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N9000Q")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N9007")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N9008S")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N9009V")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-N900U")))
          			return true;
          		else
          			return false;
        }
        
        
        
        // Samsung H-NEO
        public static final boolean IS_H_NEO(){
            // In USE_POLARIS_PRINT this list is subtracted from IS_H, so these models alone never
            // enable Polaris printing.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                      //삼성, {SM-N750S, SM-N750K, SM-N750L}
                      && (android.os.Build.MODEL.equalsIgnoreCase("SM-N750S")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N750K")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N750L")))
                return true;
            else
                return false;
        }
        // Samsung S5
        public static final boolean IS_S5(){
            // One of the lists that let USE_GOOGLE_PRINT return true without the EvPrintHelper
            // check on releases at or above the one Utils.isKKOver tests.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                            && (android.os.Build.MODEL.equalsIgnoreCase("SM-C115")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900H")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900F")
                                || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G900A")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900T")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900V")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900P")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900S")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900K")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900HQ")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900W8")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9008V")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9008W")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9009D")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9009W")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9006V")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9006W")
                                || android.os.Build.MODEL.equalsIgnoreCase("SCH-J003")
                                || android.os.Build.MODEL.equalsIgnoreCase("SCL23")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900J")
                                || android.os.Build.MODEL.equalsIgnoreCase("SGH-N098")
                                || android.os.Build.MODEL.equalsIgnoreCase("SC-04F")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900D")
                                || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G870A")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900M")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900I")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900R4")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900FQ")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900N")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900T1")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900L")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-C111")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900R7")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-C115M")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-C1158")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900R6")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-C115L")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-C1116")
                                || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G900AZ")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G900FD")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G9006W")
                                || android.os.Build.MODEL.equalsIgnoreCase("SM-G901F")
                                || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G850A")))
                            return true;
                        else
                            return false;
        }
        
        // Samsung S5 Mini
        public static final boolean IS_S5_MINI()
        {
            // Another of the model lists that USE_GOOGLE_PRINT checks before it falls back to
            // EvPrintHelper.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                    && (android.os.Build.MODEL.equalsIgnoreCase("SM-G830F")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G850F")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G800H")    
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G800F")
                        || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G800A")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G800Y")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G800M")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G800R4") ))
                return true;
            else
                return false;
        }
        
        //Samsung S5 Zoom
        public static final boolean IS_S5_ZOOM()
        {
            // Two-model list, checked by USE_GOOGLE_PRINT alongside IS_S5 and IS_S5_MINI.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                    //삼성, { SM-C115W, SM-C111M }
                    && (android.os.Build.MODEL.equalsIgnoreCase("SM-C115W")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-C111M")))
            return true;
            // Reached for any other model, or for a vendor other than SAMSUNG_VENDOR.
            return false;
        }
        
        /**
         * IS_Kleos, IS_Berluti, IS_Arctic and IS_Fortuna each match a single model, and
         * USE_GOOGLE_PRINT checks all four.
         */
        public static final boolean IS_Kleos()
        {
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                            //삼성, { SM-G510F }
                            && android.os.Build.MODEL.equalsIgnoreCase("SM-G510F"))
            	return true;
            // Reached for any other model, or for a vendor other than SAMSUNG_VENDOR.
            return false;
        }
        
        // Samsung SM-G8509V Berlutti 사용 여부    
        public static final boolean IS_Berluti()
        {
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                            //삼성, { SM-G8509V }
                            && android.os.Build.MODEL.equalsIgnoreCase("SM-G8509V"))
            	return true;
            return false;
        }
        
        // Samsung SM-G870W Arctic 사용 여부    
        public static final boolean IS_Arctic()
        {
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                            //삼성, { SM-G870W }
                            && android.os.Build.MODEL.equalsIgnoreCase("SM-G870W"))
            	return true;
            return false;
        }
        
     // Samsung SM-G5308W Fortuna 사용 여부    
        public static final boolean IS_Fortuna()
        {
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                            //삼성, { SM-G5308W }
                            && android.os.Build.MODEL.equalsIgnoreCase("SM-G5308W"))
            	return true;
            return false;
        }
        
        // HLITE Lte 
        public static final boolean IS_H_LITE()
        {
           // Separate from IS_H_NEO: this list holds SM-N7505 and SM-N750, while IS_H_NEO holds
           // the N750 variants with S, K and L suffixes.
           if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                  //삼성, {SM-N7505, SM-N750 }
                  && (android.os.Build.MODEL.equalsIgnoreCase("SM-N7505")
                      || android.os.Build.MODEL.equalsIgnoreCase("SM-N750")))
                         return true;
           else
                   return false;
         }
          
        // 삼성 제조사 판단
        public static final boolean IS_SAMSUNG(){
        	// Vendor test only, with no model check; under the fixed vendor it always returns
        	// true.
        	if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR))
    			return true;
    		else
    			return false;
        	
        }
        
        // Edit 기능을 제공하는 삼성 모델 여부
        public static final boolean IS_USE_EDIT_MODE(){
            // Allow-list read by USE_DOWNLOAD_FROM_SAUMSUNGAPPS; a model missing here fails that
            // check. It is independent of B.HAS_EDITOR, which stays false whatever the model.
            if (S.CURRNT_VENDOR().equals(CMModelDefine.SAMSUNG_VENDOR) 
                    && (android.os.Build.MODEL.equalsIgnoreCase("SM-C115")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900H")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900F")
                        || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G900A")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900T")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900V")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900P")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900S")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900K")
                        || android.os.Build.MODEL.equalsIgnoreCase("GT-I8200")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900HQ")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900W8")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G9008V")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G9008W")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G9009D")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G9009W")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G9006V")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900F")
                        || android.os.Build.MODEL.equalsIgnoreCase("SGH-N025")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N9008S")
                        || android.os.Build.MODEL.equalsIgnoreCase("SCH-J003")
                        || android.os.Build.MODEL.equalsIgnoreCase("SCL23")
                        || android.os.Build.MODEL.equalsIgnoreCase("SGH-N098")
                        || android.os.Build.MODEL.equalsIgnoreCase("SC-04F")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N750K")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N750L")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N750S")
                        || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G870A")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G710")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900M")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G3588V")  
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-T2558")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-T2556") 
                        || android.os.Build.MODEL.equalsIgnoreCase("GT-I9301I")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G350M")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G3502T")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900R4")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900FQ")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G900T1")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G355H")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-G7100")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-S765C")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N7502")
                        || android.os.Build.MODEL.equalsIgnoreCase("SM-N7506V")
                	    || android.os.Build.MODEL.equalsIgnoreCase("GT-I9515L")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G3558")
                	    || android.os.Build.MODEL.equalsIgnoreCase("GT-I9092" )
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G3568V")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G3586V")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-N9009V")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G900I")
                	    || android.os.Build.MODEL.equalsIgnoreCase("GT-I9515L")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G3556D")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-N7509V")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-N7507")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G900L")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G7105H")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G3559")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-C111")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G900R7")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-C115M")
                	    || android.os.Build.MODEL.equalsIgnoreCase("GT-S7583T")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G310R5")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-C1158")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-T255S")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G900R6")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-T2519")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-C115L")
                	    || android.os.Build.MODEL.equalsIgnoreCase("SM-G830F")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G850F")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G386T")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G800H")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G800F")         
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G3589W")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-C1116")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G800A")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N900U")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G800Y")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-N7500Q")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G906S")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G906L")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G906K")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G900AZ")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-C111M")
              			|| android.os.Build.MODEL.equalsIgnoreCase("GT-I9158V")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G900MD")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G750F")
              			|| android.os.Build.MODEL.equalsIgnoreCase("SM-G750H")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-C115W")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G800M")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G850S")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G850K")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G850L")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G7508Q")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G860P")
              		      || android.os.Build.MODEL.equalsIgnoreCase("GT-I9195F3")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G386U")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G800R4")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G8508S")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G5308W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G5608Q")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SM-G750A")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G900FD")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G901F")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G850A")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G9006W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G510F") 
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G3608")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G8509V")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G5309W") 
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G5609W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G386W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G850Y")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SGH-T399N")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G870W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G3609W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-G3139D")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-A7009W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-A5009W")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-A5008Q")
              		      || android.os.Build.MODEL.equalsIgnoreCase("SM-W2015")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G800HQ")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G3606")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G850M")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G386T1")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-A3009")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G5108Q")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G530Y")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G5306W")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G5307W")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G3609")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G850FQ")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G850W")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-A5000")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-A3000")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G739F")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G5108")
                          || android.os.Build.MODEL.equalsIgnoreCase("SC-02G")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G870D")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G7508W")
                          || android.os.Build.MODEL.equalsIgnoreCase("GT-I9301Q")
                          || android.os.Build.MODEL.equalsIgnoreCase("SM-G5109")
                          ))
            	return true;
            // Reached for any model not on the list, or for a vendor other than SAMSUNG_VENDOR.
            return false;
        }

        /**
         * Fixed true for every vendor and model.
         */
        public static final boolean DISABLE_EMOJI()
        {   
            return true;
        }
        
    }
}
