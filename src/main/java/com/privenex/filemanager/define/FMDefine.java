package com.privenex.filemanager.define;

import com.privenex.common.define.CMModelDefine;

/**
 * Shared file manager constants. The int and String values here are compile-time constants, so
 * they are copied into every class that uses them; changing one means rebuilding those classes
 * too. MAX_FILENAME_LENGTH is the exception: it comes from a method call, is fixed once when this
 * class initializes, and is read at run time. The nested classes are inner, not static, which is
 * why they can only hold constant fields like these.
 */
public class FMDefine
{
	/** 확장자의 최대 길이*/
	public static final int MAX_EXTENSION_LENGTH = 5;
	/** 한글과 영문을 모두 지원하는 범용적인 폴더명/파일명의 길이 제한*/
	public static final int MAX_FILENAME_LENGTH = CMModelDefine.I.MAX_FILE_LENGTH();
	
	/** 프로그레스를 업데이트할 단위로 사용할 파일의 개수*/
	public static final int PROGRESS_FILE_COUNT = 400;
	
	/** Broadcast Open/Close시 전달하는 데이터의 개수*/
	public static final int BROADCAST_DATA_COUNT = 200;
	
	/** Broadcast Open/Close시 전달받는 스캔 정보의 개수*/
	public static final int BROADCAST_SCAN_COUNT = 400;
	
	/************************************************************************
	 * File Manager Request Code Define
	************************************************************************/
	public class Request
	{
		/**
		 * Private base for the request codes. With 0x0100 = 256 the codes run from 257 to 260, so
		 * a new request takes FMRequest + 5 and no two codes match.
		 */
		private static final int FMRequest = 0x0100;
		public static final int DIALOG_ADD_WEBSTORAGE	= FMRequest + 1;
		public static final int DIALOG_ADD_ACCOUNT		= FMRequest + 2;
		public static final int DIALOG_SELECT_CLOUD		= FMRequest + 3;
		public static final int DIALOG_SIGN_UP			= FMRequest + 4;
	}
	
	/************************************************************************
	 * File Manager Popup State Define
	************************************************************************/
	public class Popup
	{
		/* Common Popup */
		public static final int POPUP_PASTE_OVERWRITE_COPY	= 200;
	    /**
	     * Popup states are grouped by hundreds: 100s for unzip, 200s for paste and 300s for web
	     * storage. A new popup takes the next free number in its own group, so states from
	     * different groups never collide.
	     */
	    public static final int POPUP_PASTE_OVERWRITE_MOVE  = 201;

	    /* Unzip Popup */
	    public static final int POPUP_UNZIP_PREVIEW			= 100;
	    public static final int POPUP_UNZIP_OVERWRITE		= 101;
	    public static final int POPUP_UNZIP_GOTO_FOLDER		= 102;
	    
	    /* Web Storage Popup */
	    public static final int POPUP_DOWNLOAD_WEBFILE      = 300;
	    public static final int POPUP_DOWNLOAD_OVERWRITE	= 301;
	    public static final int POPUP_UPLOAD_OVERWRITE      = 302;
	    public static final int POPUP_COPY_CONFIRM          = 303;
	    public static final int POPUP_MOVE_CONFIRM          = 304;
	}
	
	/************************************************************************
	 * File Manager Copy/Delete Result Define
	************************************************************************/
	public class Result
	{
		/** Success */
		public static final int SUCCESS 			= 0;
	    /** 기타 에러 (디스크 FULL)*/
	    public static final int FAIL_UNKNOWN       	= -1;
	    /** 현재 디렉토리에 대한 연산*/
	    public static final int FAIL_SAMEDIR       	= -2;
	    /** 중복된 이름 존재*/
	    public static final int FAIL_ALREADY_EXIST 	= -3;
	    /** 먼저 소스를 선택해 주십시오.*/
	    public static final int FAIL_SRC_NOT_EXIST 	= -4;
	    /** 원본 경로 정의 안됨*/
	    public static final int FAIL_SRC_NOT_DEFINED= -5;
	    /** 잘못된 작업입니다.*/
	    public static final int FAIL_INVALID_OPERATION = -6;
	    /** 사용자 취소*/
	    public static final int FAIL_USER_CANCELED	= -7;
	    /** 네트워크 오류*/
	    public static final int FAIL_NETWORK_ERROR 	= -8;
	    /** 파일이름에 다음 문자를 포함할 수 없습니다 */
		public static final int FAIL_INVALID_FILENAME = -9;
		/** 파일이름의 길이 제한 초과 */
		public static final int FAIL_INVALID_FILELENGTH = -10;
		/** 폴더에 대한 재귀적 처리주소*/
		public static final int FAIL_RECURSIVE_FOLDER = -11;
		/** Webstorage Copy/Move/Download/Local->Remote Job Busy*/
		public static final int FAIL_WEBSTORAGE_BUSY = -12;
		/** 이름 변경 오류*/
		public static final int FAIL_RENAME_ERROR = -13;
		/** 파일 삭제 시 잠금 해제 하라는 메시지*/
		public static final int FAIL_HIDDEN_DELETE_FILE = -14;
		/** 파일 이동 시 잠금 해제 하라는 메시지*/
		public static final int FAIL_HIDDEN_MOVE_FILE = -15;
		/** 폴더가 비어있지 않음*/
		public static final int FAIL_FOLDER_NOT_EMPTY = -16;
		/** 복사 파일의 용량이 너무 큽니다.*/
		public static final int FAIL_UPLOAD_LIMIT = -17;
		
		
		
		/** 웹스토리지 파일 로드 Progress Code*/
		public static final int PROGRESS_INIT = 1;
		/**
		 * Progress codes are positive and failures negative, with SUCCESS at 0, so they share this
		 * class without overlapping. Failure codes use every value from -1 to -31 but not in
		 * declaration order (-27 comes before -26, and -29 before -28), so the next new failure
		 * takes -32.
		 */
		public static final int PROGRESS_UNIT = 2;
		public static final int PROGRESS_IN	  = 3;
		public static final int PROGRESS_OUT  = 4;
		public static final int PROGRESS_END  = 5;
		
		public static final int PROGRESS_SUB_IN	  = 6;
		public static final int PROGRESS_SUB_INIT = 7;
		public static final int PROGRESS_SUB_USE  = 8;
		
		
		/** 4XX 에러코드를 위함*/
		/** 원격 파일 작업 시, 잘못된 요청의 경우*/
		public static final int FAIL_BAD_REQUEST	= -18;
		/** 원격 파일 작업 시, 인증에러*/
		public static final int FAIL_UNAUTHORIZED	= -19;
		/** 원격 파일 작업 시, 접근이 거부되었음.*/
		public static final int FAIL_FORBIDDEN		= -20;
		/** 주어진 URI에 대응되는 경로를 찾을수 없음.*/
		public static final int FAIL_PATH_NOT_FOUND	= -21;
		/** 해당 URI에는 method 방식이 허용되지 않음*/
		public static final int FAIL_NOT_ALLOWED_METHOD	= -22;
		/** 해당 URI에는 conflict*/
		public static final int FAIL_CONFLICT	= -23;
		/** 해당 메소드는 require LENGTH가 필요함*/
		public static final int FAIL_LENGTH_REQUIRE	= -24;
		/** 해당 메소드는 PRECONDITION 필요함*/
		public static final int FAIL_PRECONDITION	= -25;
		/** BAD GATEWAY*/
		public static final int FAIL_BAD_GATEWAY = -27;
		
		/** 5XX 에러코드를 위함*/
		public static final int FAIL_SERVER_ERROR	= -26;
		/** 단말 메모리 부족*/
		public static final int FAIL_INSUFFICIENT_MEMORY = -29;
		/** 서비스 사용 불가*/
		public static final int FAIL_SERVICE_UNAVAILABLE = -28;
		
		/** Webstorage Access Denied Define*/
		/** 거부된 접근*/
		public static final int FAIL_ACCESS_REFUSED	= -30;
		/** 잘못된 계정*/
		public static final int FAIL_INVALID_ACCOUNT	= -31;
		
		
	}

	/************************************************************************
	 * File Manager Handler State Define
	************************************************************************/
	public class HandlerState
	{
		/**
		 * States run consecutively from 0 to 18. A new state takes 19, since reusing a number
		 * would make two states indistinguishable.
		 */
		public static final int INIT_STATE			= 0;
		public static final int PROG_START			= 1;
		public static final int PROG_UNIT			= 2;
		public static final int PROG_INC			= 3;
		public static final int PROG_VAL			= 4;
		public static final int PROG_SUB_USE		= 5;
		public static final int PROG_SUB_START		= 6;
		public static final int PROG_SUB_VAL		= 7;
		public static final int PROG_END			= 8;
		public static final int PROG_SUCCESS		= 9;
		public static final int PROG_CANCEL			= 10;
		public static final int PROG_FAIL			= 11;
		public static final int FILE_DONE			= 12;
		public static final int GOTO_FOLDER         = 13;
	    public static final int TYPE_EXPAND         = 14;
	    public static final int TYPE_LOADING        = 15;
	    public static final int TYPE_REFRESH        = 16;
	    public static final int TYPE_WAIT           = 17;
		public static final int NAVI_POPUP          = 18;
	}
	
	/************************************************************************
	 * File Manager Unit Type Define
	************************************************************************/
	public class Unit
	{
		/**
		 * GB is 1,073,741,824, close to the int maximum of 2,147,483,647. Multiplying sizes by
		 * these in int arithmetic overflows from 2 GB upward, so widen to long first. NONE is 1,
		 * which leaves a plain byte count unchanged.
		 */
		public static final int NONE				= 1;
		public static final int KB					= 1024;
		public static final int MB					= 1024 * 1024;
		public static final int GB					= 1024 * 1024 * 1024;
	}
	
	/************************************************************************
	 * File Manager Codepage Define
	************************************************************************/
	public class Charset
	{
        /**
         * These are charset names for Java lookups. Only UTF-8 is guaranteed on every Java
         * platform; whether windows-949 and Shift-JIS resolve depends on the runtime's charset
         * support.
         */
        public static final String KOR              = "windows-949";
        public static final String JPN              = "Shift-JIS";
        public static final String ENG              = "UTF-8";
	}
	
	/************************************************************************
	 * File Manager DRM Right State Define
	************************************************************************/
	public class DrmRightState
	{
		/**
		 * NOT_DRM is -1, which keeps a file without DRM distinct from one whose DRM right is
		 * INVALID (0).
		 */
		public static final int NOT_DRM 			= -1;
	    public static final int INVALID 			= 0;
	    public static final int VALID 				= 1;
	}

	/************************************************************************
	 * File Manager Storage Title Type Define
	************************************************************************/
	public class StorageTitleType
	{
		public static final int NONE				= -1;
		public static final int LOADING				= 0;
		public static final int EMPTY				= 1;
		public static final int EXPAND				= 2;
		public static final int COLLAPSE			= 3;
	}
	
	/************************************************************************
	 * File Manager Search Type Define
	************************************************************************/
	public class SearchType
	{
		public static final int SEARCH_KEY	= 0;
	    public static final int SEARCH_DOC	= 1;
		public static final int SEARCH_XLS	= 2;
		public static final int SEARCH_PPT	= 3;
		public static final int SEARCH_PDF	= 4;
		public static final int SEARCH_TXT	= 5;
		public static final int SEARCH_ALL	= 6;
	}

	/************************************************************************
	 * File Manager List Type Define
	************************************************************************/
	public class ListType
	{
		public static final int NORMAL				= 0;
		public static final int RECENT				= 1;
		public static final int FAVORITE			= 2;
		public static final int SEARCH				= 3;
		public static final int TYPE				= 4;
	}
	
	/************************************************************************
	 * File Manager SelectedItem Mode Define
	************************************************************************/
	public class SelectMode
	{
		public static final int NONE				= 0;
		public static final int ALL					= 1;
		public static final int FILE				= 2;
	}

	/************************************************************************
	 * File Manager Media DB Action Define
	************************************************************************/
	public class MediaDBAction
	{
		public static final int NONE				= 0;
		public static final int INSERT				= 1;
		public static final int DELETE				= 2;
		public static final int UPDATE				= 3;
	}
	
	/************************************************************************
	 * File Manager Remote File Download Mode Define
	************************************************************************/
	public class DownloadMode
	{
		/**
		 * NONE is -1 here, while DeleteMode and CopyMode use 0, so compare each mode only against
		 * its own class's NONE.
		 */
		public static final int NONE				= -1;
		public static final int DOWNLOAD            = 0;
		public static final int WEBLOAD				= 1;
	}
	
	/************************************************************************
	 * File Manager File Delete Mode Define
	************************************************************************/
	public class DeleteMode
	{
		public static final int NONE				= 0;
		public static final int DELETE				= 1;
		public static final int MOVE				= 2;
	}
	
	/************************************************************************
	 * File Manager File Copy Mode Define
	************************************************************************/
	public class CopyMode
	{
		public static final int NONE				= 0;
		public static final int COPY				= 1;
		public static final int MOVE				= 2;
	}
	
	/************************************************************************
	 * File Manager Operation Mode Define
	************************************************************************/
	public class Operation
	{
		/**
		 * Operations are grouped: 0 to 5 for file work, 10 to 12 for login and transfer, and 20
		 * and 21 for search. A new operation takes the next number in its group.
		 */
		public static final int COPY				= 0;
		public static final int MOVE				= 1;
		public static final int DELETE				= 2;
		public static final int RENAME				= 3;
		public static final int WEB_COPY			= 4;
		public static final int WEB_MOVE			= 5;
		
		public static final int LOGIN				= 10;
		public static final int UPLOAD				= 11;
		public static final int DOWNLOAD			= 12;
		public static final int SEARCH				= 20;
		public static final int SEARCH_PATH			= 21;
	}
	
	/************************************************************************
	 * File Manager File Filter Mode Define
	************************************************************************/
	public class FilterType
	{
		public static final int ALL					= 0;
		public static final int FOLDER				= 1;
		public static final int IMAGE				= 2;
		public static final int SUPPORT             = 3;
		public static final int BROADCAST			= 4;
	}
	
	/************************************************************************
	 * File Manager Internal Feature Mode Define
	************************************************************************/
	public class InternalMode
	{
		/**
		 * Values 0 to 5 are list views and 11 to 17 are task modes such as copy, move, save,
		 * upload and download.
		 */
		public static final int NONE				= 0;
		public static final int FILE_NORMAL			= 1;
		public static final int FILE_RECENT			= 2;
		public static final int FILE_SEARCH			= 3;
		public static final int FILE_FAVORITE		= 4;
		public static final int FILE_MANAGE			= 5;
		
		public static final int FILE_COPY			= 11;
		public static final int FILE_MOVE			= 12;
		public static final int FILE_SAVE			= 13;
		public static final int FILE_UPLOAD         = 14;
		public static final int FILE_DOWNLOAD		= 15;
		public static final int FILE_LOCATION		= 16;
		public static final int FILE_BROADCAST		= 17;
	}
	
	/************************************************************************
	 * File Manager File Type Define
	************************************************************************/
	public class Type
	{
		public static final int ROOT				= 0;
		public static final int LOCAL				= 1;
		public static final int WEBSTORAGE			= 2;
        public static final int SELECT              = 5;
        public static final int EMPTY               = 6;
	}
	
	/************************************************************************
	 * File Manager Extra Data Key String Define
	************************************************************************/
	public class ExtraKey
	{
		/**
		 * Extras are matched on these string values, not on the constant names, so a value must
		 * not change while any sender or reader still uses the old one. LOGIN_ID maps to
		 * "key_signup_id".
		 */
		public static final String CURRENT_PATH		= "key_current_folder";
		public static final String CURRENT_FILE		= "key_current_file";
		public static final String STORAGE_TYPE		= "key_storage_type";
		public static final String INTERNAL_MODE	= "key_interanl_mode";
		
		public static final String FILE_ITEM		= "key_file_item";
		public static final String FILE_COUNT		= "key_file_count";
		public static final String NEW_FOLDER		= "key_new_folder";
		public static final String RENAME_FOLDER	= "key_rename_folder";
		
		public static final String SELECT_FILES		= "key_select_files";
		
		public static final String SERVICE_TYPE		= "key_service_type";
		public static final String SERVICE_ID		= "key_service_id";
		public static final String LOGIN_ID			= "key_signup_id";
		public static final String LOGIN_PASSWORD	= "key_login_password";
	}
}
