/*
 * Collects the app's shared constants under one outer class, in nested holders for request and
 * result codes, intent actions, bundle and extra keys, preference keys, sort, content and media
 * type codes, file extensions, locale codes and native library names. State lives in only two
 * places: MimeInfo is a mutable record built from a file path, and OfficeDefaultPath computes its
 * directory strings once, when that class is first initialised. Every int and String constant here
 * is a compile-time constant, so javac copies its value into each class that reads it, and
 * changing a value means rebuilding those readers too.
 */
package com.privenex.common.define;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Most holders here are inner (non-static) classes. They can still be read as CMDefine.X.NAME
 * without an instance because every member is a static final compile-time constant. Before Java 16
 * that is the only kind of static member an inner class may declare.
 */
public class CMDefine {	
	/*-----------------------------------------------------------------------
	Using Global
	-----------------------------------------------------------------------*/
	public class BaseRequest {
		/**
		 * BaseResult repeats these four values exactly. So a request code and the result code for
		 * the same area are equal ints and cannot be told apart by value alone.
		 */
		public static final int CM = 0x100;			//	256
		public static final int FM = 0x200;			//	512
		public static final int DM = 0x300;			//	768
		public static final int PO = 0x1000;		//	4096
	}
	
	/**
	 * Kept in step with BaseRequest. Changing one table without the other breaks the one-to-one
	 * match between request and result values.
	 */
	public class BaseResult {
		public static final int CM = 0x100;			//	256
		public static final int FM = 0x200;			//	512
		public static final int DM = 0x300;			//	768
		public static final int PO = 0x1000;		//	4096
	}
	
	
	public class Action {
		/**
		 * Each action is a full dotted name under one package prefix. Senders and receivers match
		 * it as an exact string, so the text must stay unique and unchanged.
		 */
		static final public String CLOSE = "com.privenex.polarisviewer5.CLOSE";
		static final public String ADD_ACCOUNT = "com.privenex.polarisviewer5.ADD_ACCOUNT";
		static final public String DEACTIVE = "com.privenex.polarisviewer5.DEACTIVE";
	}
	
	
	public class MaxLength {
		/**
		 * Upper bounds for the four user-entry fields. EMAIL is the largest at 128 and NAME the
		 * smallest at 30.
		 */
		public static final int NICKNAME = 50;
		public static final int PASSWORD = 50;
		public static final int NAME = 30;
		public static final int EMAIL = 128;
	}

	public class TextSaveMode {
		/**
		 * TextSaveMode and ContentMode both define SAVE_AS, but with different values (1 here, 0
		 * there), so the two sets must not be mixed. Passing ContentMode.SAVE_AS where a
		 * TextSaveMode is expected reads as SAVE.
		 */
		public static final int SAVE = 0;
		public static final int SAVE_AS = 1;
	}

	public class ContentMode {
		public static final int SAVE_AS = 0;
		public static final int SAVE_AS_NEW = 1;	
	}
	
	
	public class InternalCmdType {
        /**
         * Command codes run from NONE at 0 to AUTO_TEST at 4, with the one negative code outside
         * that range. A test such as value > DM_INTCMD_NONE therefore never selects it.
         */
        public final static int DM_INTCMD_NONE                      = 0;
        public final static int DM_INTCMD_NEWDOC                    = 1;   //Insert new doc
        public final static int DM_INTCMD_TEMPLATE                  = 2;   //set template path
        public final static int DM_INTCMD_MANUAL                    = 3;   //set manual mode flag
        public final static int DM_INTCMD_AUTO_TEST                 = 4;   //set auto test mode
        public final static int DM_INTCMD_NO_POLARIS                = -1;   //set no polaris execution
        /**
         * Unlike its neighbours, this is a String key rather than a command code. It is the only
         * non-int member of the holder.
         */
        public final static String DM_CMD_KEYSTR                    = "INTCMD";
	}
	
	// save type pattern
	public class CF {
		/**
		 * The text key_value is also common_wheelButton.VALUE. Values stored under both constants
		 * in one bundle or map overwrite each other.
		 */
		public static final String KEY_INDEX = "key_index";
		public static final String KEY_TYPE = "key_type";
		public static final String KEY_VALUE = "key_value";
	}
	
	
	/**
	 * Static, so it can be created without a CMDefine instance. All fields are public so callers
	 * can fill in what the constructor leaves unset.
	 */
	public static class MimeInfo {
        public Uri     fileUri;    // file uri
        public Uri     mediaUri;   // media/file uri
        public Uri     contentUri; // content uri
        public String  fileName;   // file path
        public String  mimeType;   // media/file type
        public int     mediaType;  // media/file type
        public int        id;      // media/file id
        /**
         * Sets only the path, the file URI and defaults: mediaUri and contentUri stay null and
         * mimeType starts empty until a caller fills them. A null fileName makes new File throw
         * NullPointerException, so a path is required.
         */
        public MimeInfo(String fileName){
            // -1 marks that no media id has been assigned yet. Callers must check for it before
            // using id as a real lookup key.
            this.id          = -1;
            this.fileName    = fileName;
            this.mediaType  = MediaType.OTHER;
            // Builds a file-scheme URI from the given path. This is the only URI the constructor
            // sets.
            this.fileUri     = Uri.fromFile(new File(fileName));//file://...
            this.mediaUri     = null;
            this.contentUri = null;
            this.mimeType     = "";
        }
    }
	
	/**
	 * MediaStore와 MimeTypMap의 type을 통합한 type
	 */
    public class MediaType {
    	/**
    	 * OTHER is 0 and is the type every new MimeInfo starts with until a caller detects
    	 * another.
    	 */
    	public static final int OTHER       = 0;
        public static final int IMAGE       = 1;
        public static final int AUDIO       = 2;
        public static final int VIDEO       = 3;
        public static final int DOCUMENTS   = 4;
    }

    public class ContentType {
    	/**
    	 * Codes 0 to 13 are contiguous but not grouped by format family. ALL (11) sits between IMG
    	 * (10) and PPS (12), so a range test such as value <= IMG leaves out PPS and PPSX.
    	 */
    	public static final int NONE        = 0;
    	public static final int DOC         = 1;
    	public static final int PPT         = 2;
    	public static final int XLS         = 3;
    	public static final int DOCX        = 4;
    	public static final int PPTX        = 5;
    	public static final int XLSX        = 6;
    	public static final int PDF         = 7;
    	public static final int TXT         = 8;
    	public static final int HWP         = 9;
    	public static final int IMG         = 10;
    	public static final int ALL         = 11;
    	public static final int PPS         = 12;
    	public static final int PPSX        = 13;
    }
	
	/**
	 * Interface fields are already implicitly public static final. The extensions are lowercase
	 * with no leading dot. The template forms dotx, dot, xltx, xlt, potx and pot, plus xml, rtf,
	 * zip, csv and asc, have no matching ContentType code.
	 */
	public interface ExtType {
    	public static final String DOC      = "doc";
    	public static final String PPT      = "ppt";
    	public static final String XLS      = "xls";
    	public static final String DOCX     = "docx";
    	public static final String DOTX     = "dotx";	
    	public static final String DOT      = "dot";    	
    	public static final String PPTX     = "pptx";
    	public static final String XLSX     = "xlsx";
    	public static final String XLTX     = "xltx";	
    	public static final String XLT      = "xlt";
    	public static final String POTX     = "potx";	
    	public static final String POT      = "pot";
    	public static final String PDF      = "pdf";
    	public static final String TXT      = "txt";
    	public static final String XML      = "xml";
    	public static final String HWP      = "hwp";
    	public static final String RTF      = "rtf";
    	public static final String ZIP      = "zip";
    	public static final String CSV      = "csv";
    	public static final String ASC      = "asc";
    	public static final String PPS      = "pps";
    	public static final String PPSX     = "ppsx";	
    }

	// save format
	public class Format {
		/**
		 * Only two save formats, compared directly by value, so a third format would take 2.
		 */
		public static final int OFFICE_2003 	= 0;
		public static final int OFFICE_2007 	= 1;
	}
	
	// sort type
	public class Sort {
		/**
		 * Sort codes run 0 to 6. In Preference, the TYPES and ALLTYPES sort keys end in the same
		 * digit as these codes: SORT_NAME_TYPES is 61 for NAME 1, and SORT_TYPE_ALLTYPES is 55 for
		 * TYPE 5. The browser and favorite keys do not follow this: SORT_TYPE_BROWSER is 44, not
		 * 45, and SORT_NAME_FAVORITE is 72.
		 */
		public static final int NONE 			= 0;
		public static final int NAME 			= 1;
		public static final int DATE 			= 2;
		public static final int SIZE 			= 3;
		public static final int PATH 			= 4;
		public static final int TYPE 			= 5;
		public static final int RECENT 			= 6;
	}

	// Preference constants
	public class Preference {
	    /**
	     * Preference keys are int ids, not strings. All values in this holder are distinct, but
	     * they are declared out of numeric order (START_FOLDER at 94 sits with 11 to 14). A new
	     * key must therefore be checked against the whole list, not just its neighbours.
	     */
	    public static final int LAST_TAB = 1;
	    public static final int LAST_TYPE = 2;
	    public static final int LAST_PATH = 3;
	    public static final int LAST_STORAGE = 4;

		public static final int DEFAULT_FORMAT 			= 11;
		public static final int CREATE_BACKUP 			= 12;
	    public static final int SHOW_EXT 				= 13;
	    public static final int AUTO_FIT 				= 14;
	    public static final int START_FOLDER 			= 94;
	    
	    public static final int TEXT_FONT_SIZE 			= 21;
	    public static final int TEXT_THEME 				= 22;
	    public static final int TEXT_ENCODING 			= 23;
	    public static final int TEXT_FONT_TYPE 			= 24;
	    
	    /**
	     * These three display flags take 96, 97 and 95, again not in declaration order.
	     */
	    public static final int HAND_ANIMATION 			= 96;
	    public static final int VIEW_SPLASH 			= 97;
	    public static final int NAVIGATION_OVERLAY 		= 95;

		public static final int LICENSE_SHOWED 			= 84;
		public static final int LICENSE_AGREE 			= 85;
		/**
		 * The dictionary keys take 90 to 93 in the order KO, EN, ZH, JA, the same order Dictionary
		 * uses for its target offsets 0 to 3.
		 */
		public static final int DICTIONARY_KO 			= 90;
		public static final int DICTIONARY_EN 			= 91;
		public static final int DICTIONARY_ZH 			= 92;
		public static final int DICTIONARY_JA 			= 93;
		
		
		public static final int SORT_NAME_BROWSER 		= 41;
		public static final int SORT_DATE_BROWSER 		= 42;
		public static final int SORT_SIZE_BROWSER 		= 43;
		public static final int SORT_TYPE_BROWSER 		= 44;
		
		/**
		 * Sort field keys are 31 for browser, 32 for all types, 33 for types and 34 for favorite.
		 * The 32 and 34 entries are declared further down.
		 */
		public static final int SORT_FIELD_BROWSER 		= 31;
		public static final int SORT_FIELD_TYPES 		= 33;
		
		public static final int SORT_NAME_TYPES 		= 61;
		public static final int SORT_DATE_TYPES 		= 62;
		public static final int SORT_SIZE_TYPES 		= 63;
		public static final int SORT_PATH_TYPES 		= 64;
		public static final int SORT_TYPE_TYPES 		= 65;
		
		public static final int SORT_NAME_ALLTYPES 		= 51;
		public static final int SORT_DATE_ALLTYPES 		= 52;
		public static final int SORT_SIZE_ALLTYPES 		= 53;
		public static final int SORT_PATH_ALLTYPES 		= 54;
		public static final int SORT_TYPE_ALLTYPES 		= 55;
		
		/**
		 * The favorite group starts with RECENT at 71, so each later key is one above the matching
		 * TYPES digit: NAME is 72 here but 61 in TYPES.
		 */
		public static final int SORT_RECENT_FAVORITE 	= 71;
		public static final int SORT_NAME_FAVORITE		= 72;
		public static final int SORT_DATE_FAVORITE		= 73;
		public static final int SORT_SIZE_FAVORITE		= 74;
		public static final int SORT_PATH_FAVORITE		= 75;
		public static final int SORT_TYPE_FAVORITE		= 76;

		public static final int SORT_FIELD_ALLTYPES 	= 32;
		public static final int SORT_FIELD_FAVORITE 	= 34;

		/**
		 * Values from 200 up lie above every sort and storage key. The shape keys at 210 to 213
		 * come in pairs, each with a 2003 variant.
		 */
		public static final int RECENT_SYMBOL 			= 200;
		
		public static final int RECENT_SHAPE_PPT 		= 210;
		public static final int RECENT_SHAPE_2003_PPT 	= 211;
		
		public static final int RECENT_SHAPE 			= 212;
		public static final int RECENT_SHAPE_2003 		= 213;
		
		//storage 형식
		public static final int STORAGE_INDEX_00 		= 100;
		/**
		 * Twenty-five slots follow the rule STORAGE_INDEX_nn = 100 + nn, so _07 is 107 and _24 is
		 * 124. The range stops short of 200, which is already RECENT_SYMBOL.
		 */
		public static final int STORAGE_INDEX_01 		= 101;
		public static final int STORAGE_INDEX_02 		= 102;
		public static final int STORAGE_INDEX_03 		= 103;
		public static final int STORAGE_INDEX_04 		= 104;
		public static final int STORAGE_INDEX_05 		= 105;
		public static final int STORAGE_INDEX_06 		= 106;
		public static final int STORAGE_INDEX_07		= 107;
		public static final int STORAGE_INDEX_08		= 108;
		public static final int STORAGE_INDEX_09		= 109;
		public static final int STORAGE_INDEX_10		= 110;
		public static final int STORAGE_INDEX_11		= 111;
		public static final int STORAGE_INDEX_12		= 112;
		public static final int STORAGE_INDEX_13		= 113;
		public static final int STORAGE_INDEX_14		= 114;
		public static final int STORAGE_INDEX_15		= 115;
		public static final int STORAGE_INDEX_16		= 116;
		public static final int STORAGE_INDEX_17		= 117;
		public static final int STORAGE_INDEX_18		= 118;
		public static final int STORAGE_INDEX_19		= 119;
		public static final int STORAGE_INDEX_20		= 120;
		public static final int STORAGE_INDEX_21		= 121;
		public static final int STORAGE_INDEX_22		= 122;
		public static final int STORAGE_INDEX_23		= 123;
		public static final int STORAGE_INDEX_24		= 124;

		/**
		 * The sync group spans 80 to 83, with SYNC_USE at 80 declared last. It sits directly below
		 * LICENSE_SHOWED at 84.
		 */
		public static final int SYNC_PERIOD				= 81;
		public static final int SYNC_WIFI_ONLY			= 82;
		public static final int SYNC_MAX_SIZE			= 83;
		public static final int SYNC_USE 				= 80;
		
		// sync noti connect popup
		public static final int NOT_SHOW_CONNETPOPUP_UPDATE 				= 301;
		/**
		 * Popup suppression keys run 301 to 310 in declaration order, one per popup.
		 */
		public static final int NOT_SHOW_CONNETPOPUP_EULA 					= 302;
		public static final int NOT_SHOW_CONNETPOPUP_COPYRIGHT 				= 303;
		public static final int NOT_SHOW_CONNETPOPUP_MAIN_HELP 				= 304;
		public static final int NOT_SHOW_CONNETPOPUP_SEND_EMAIL 			= 305;
		public static final int NOT_SHOW_CONNETPOPUP_SAMUNGAPPS 			= 306;
		public static final int NOT_SHOW_CONNETPOPUP_OFFICE_DOWNLOAD_SAMUNGAPPS = 307;
		public static final int NOT_SHOW_CONNETPOPUP_RUN_SHARE 				= 308;
		public static final int NOT_SHOW_CONNETPOPUP_RUN_GOOGLE_SEARCH 		= 309;
		public static final int NOT_SHOW_CONNETPOPUP_INFRA_HOME 			= 310;
	}
	
	public class Dictionary {
		/**
		 * Each id encodes a source and a target. The source base is a multiple of ten (KO 0, EN
		 * 10, ZH 20, JA 30), and the added offset names the target (0 KO, 1 EN, 2 ZH, 3 JA). So
		 * EN_ZH is 10 + 2 = 12, and JA_JA is 30 + 3 = 33.
		 */
		public static final int KO 			= 0;
		
		public static final int KO_EN 		= KO +1;
		public static final int KO_ZH 		= KO +2;
		public static final int KO_JA 		= KO +3;
		/**
		 * Offset 0 is Korean, so KO_KO equals KO and every *_KO pair equals its bare base: EN_KO
		 * is 10, the same int as EN. Code cannot tell a base from its Korean pair by value.
		 */
		public static final int KO_KO 		= KO +0;

		public static final int EN 			= 0x0A;///10
		public static final int EN_EN 		= EN+1;
		public static final int EN_ZH 		= EN+2;
		public static final int EN_JA 		= EN+3;
		public static final int EN_KO 		= EN+0;

		public static final int ZH 			= 0x14;///20
		public static final int ZH_EN 		= ZH+1;
		/**
		 * ZH defines only the EN and KO targets, giving 21 and 20.
		 */
		public static final int ZH_KO 		= ZH+0;

		public static final int JA 			= 0x1E;///30
		/**
		 * Declared out of offset order: JA_JA is 33, JA_EN 31, JA_KO 30. JA has no ZH target.
		 */
		public static final int JA_JA 		= JA+3;
		public static final int JA_EN 		= JA+1;
		public static final int JA_KO 		= JA+0;
	}
	
	public class common_wheelButton {
		/**
		 * Bundle keys for a wheel picker. VALUE has the same text as CF.KEY_VALUE.
		 */
		public final static String TITLE_ID 	= "key_title_id";
		public final static String WHEEL_TYPE 	= "key_wheel_type";
		public final static String DATA_TYPE 	= "key_data_type";
		public final static String MIN 			= "key_min";
		public final static String MAX 			= "key_max";
		public final static String VALUE 		= "key_value";
	}
	
	public class common_inputNumber {
		/**
		 * common_inputNumber and common_inputKey share the text of TITLE_TEXT, FILED_TYPE,
		 * FILED_GET_VALUE, FILED_SET_VALUE and INPUT_FIELDHINT. A constant from either holder
		 * reads the same bundle entry.
		 */
		public final static String TITLE_TEXT 	= "key_title_text";
		public final static String FILED_TYPE 	= "key_filed_type";
		public final static String FILED_MAX 	= "key_filed_max";
		public final static String FILED_GET_VALUE 	= "key_filed_get_value";
		public final static String FILED_SET_VALUE 	= "key_filed_set_value";
		public final static String INPUT_FIELDHINT 	= "key_input_filedhint";
	}
	
	public class common_inputKey {
		public final static String TITLE_TEXT 	= "key_title_text";
		public final static String FILED_TYPE 	= "key_filed_type";
		public final static String FILED_GET_VALUE 	= "key_filed_get_value";
		public final static String FILED_SET_VALUE 	= "key_filed_set_value";
		public final static String FILED_GET_LISTVALUE 	= "key_filed_get_listvalue";		
		public final static String DESCRIPTION_TEXT 	= "key_description_text";
		public final static String INPUT_FIELDHINT 	= "key_input_filedhint";
	}
	
	public class ExtraKey {
		/**
		 * Intent extra key names. Matching is on the string, not the field name, and some strings
		 * differ from their field: SYNC_SERVIER_TYPE is key_sync_service_type, and SEARCH_KEY uses
		 * a hyphen. Sender and receiver must use the same constant.
		 */
		public static final String	OPEN_FILE 			= "key_filename";
		public static final String	TEMPLATE_FILE 		= "key_template_file";
		public static final String	CURRENT_FILE 		= "key_current_file";
		public static final String	CONTENT_TYPE 		= "key_content_type";
		public static final String	CONTENT_MODE 		= "key_content_mode";		
		public static final String	NEW_FILE 			= "key_new_file";
		public static final String	VERSION_NO	 		= "key_version";
		public static final String	AUTO_SAVE_TEST	 	= "key_auto_save_test";
		public static final String	INTERNAL_MODE	 	= "key_interanl_mode";		
		public static final String	SEARCH_KEY	 		= "search-key";		
		public static final String	TXT_SAVE_MODE	 	= "key_save_mode";
		public static final String	NAVI_ACTION	 		= "key_navi_action";
		public static final String	SAVE_PENDRAW	 	= "key_save_include_pendraw";
		public static final String	CURRENT_FILE_DOC_PAGE 	= "key_current_file_doc_page";
		public static final String	CURRENT_FILE_DOC_WORDS 	= "key_current_file_doc_words";
		public static final String	CURRENT_FILE_DOC_TYPE 	= "key_current_file_doc_type";
		public static final String	NEW_PPT_TEMPLATE 	= "key_ppt_template";
		public static final String	SYNC_CURRENT_FILE 	= "key_sync_current_file";
		
		public static final String	BROADCAST_MODE 			= "key_broadcast_mode";
		public static final String	BROADCAST_FILE 			= "key_broadcast_file_path";
		public static final String	BROADCAST_MASTER 		= "key_broadcast_master";
		
		public static final String	SYNC_STORAGE_ID 		= "key_sync_storage_id";
		public static final String	SYNC_SERVIER_TYPE 		= "key_sync_service_type";
		public static final String	SYNC_FILE_PATH 			= "key_sync_file_path";
		public static final String	SYNC_FILE_ID 			= "key_sync_file_id";
		public static final String	SYNC_TARGET_ID 			= "key_sync_target_id";
		public static final String	SYNC_CONTENTSRC 		= "key_contentsrc";
		public static final String	SYNC_UPDATETIME 		= "key_sync_updatetime";
		public static final String	SYNC_SIZE 				= "key_sync_size";
		public static final String	SYNC_SAVEAS 			= "key_saveas";
		public static final String	SAVE_MENU_TYPE 			= "key_save_menu";
		
		public static final String	PPS_FILE 				= "key_pps_file";
		public static final String	PPS_FILE_PATH 			= "key_pps_file_path";
		public static final String	PRINT_ACCOUNT 			= "print_account";

	}

    public class LocaleType {
        /**
         * Locale ids 0 to 56 are contiguous, and each has a same-named string in LocaleStr.
         * Pairing is by name only, since the ids are not positions in LocaleStr, which also holds
         * zh and id with no id here.
         */
        public  static final int DM_UK_ENGLISH                  = 0;
        public  static final int DM_KOREAN                      = 1;
        public  static final int DM_BULGARIAN					= 2;
        public  static final int DM_CROATIAN					= 3;
        public  static final int DM_CZECH						= 4;
        public  static final int DM_DANISH						= 5;
        public  static final int DM_DUTCH						= 6;
        public  static final int DM_FINNISH						= 7;
        public  static final int DM_FRENCH						= 8;
        public  static final int DM_GERMAN						= 9;
        public  static final int DM_GREEK						= 10;
        public  static final int DM_HUNGARIAN					= 11;
        public  static final int DM_ICELANDIC					= 12;
        public  static final int DM_ITALIAN						= 13;
        public  static final int DM_MACEDONIAN_FYROM			= 14;
        public  static final int DM_NORWEGIAN					= 15;
        public  static final int DM_POLISH						= 16;
        public  static final int DM_PORTUGUESE					= 17;
        public  static final int DM_ROMANIAN                    = 18;
        public  static final int DM_SERBIAN						= 19;
        public  static final int DM_SLOVAK						= 20;
        public  static final int DM_SLOVENIAN					= 21;
        public  static final int DM_SPANISH						= 22;
        public  static final int DM_SWEDISH 					= 23;
        public  static final int DM_TURKISH						= 24;
        public  static final int DM_RUSSIAN						= 25;
        public  static final int DM_ARABIC						= 26;
        public  static final int DM_HEBREW						= 27;
        public  static final int DM_S_CHINESE					= 28;
        public  static final int DM_T_CHINESE_TW				= 29;
        public  static final int DM_T_CHINESE_HK				= 30;
        public  static final int DM_BRAZILIAN_PORTUGUESE		= 31;
        public  static final int DM_SPANISH_MEXICO			    = 32;
        public  static final int DM_CANADIAN_FRENCH             = 33;
        public  static final int DM_US_ENGLISH                  = 34;
        public  static final int DM_DUTCH_BELGIUM               = 35;
        public  static final int DM_ENGLISH_AUSTRAILIA          = 36;
        public  static final int DM_ENGLISH_CANADA              = 37;
        public  static final int DM_ENGLISH_IRELAND             = 38;
        public  static final int DM_FRENCH_SWITZERLAND          = 39;
        public  static final int DM_FRENCH_BELGIUM              = 40;
        public  static final int DM_GERMAN_SWITZERLAND          = 41;
        public  static final int DM_ITALIAN_SWITZERLAND         = 42;
        // russian (israel)
        public static final int DM_RUSSIAN_ISRAEL               = 43;
        // japanese
        public static final int DM_JAPANESE                     = 44;
        // kazakhstani
        public static final int DM_KAZAKHSTAN                   = 45;
        // lithuanian & latvian
        public static final int DM_LITHUANIAN                   = 46;
        public static final int DM_LATVIAN                      = 47;
        // estonian
        public static final int DM_ESTONIAN                     = 48;
        // vietnamese
        public static final int DM_VIETNAMESE                   = 49;
        // hebrew, deprecated "iw" code
        public static final int DM_HEBREW2                      = 50;
        // thai
        public static final int DM_THAI                         = 51;
        // malay, indonesia
        public static final int DM_INDONESIA                    = 52;
        public static final int DM_MALAY                        = 53;
        public static final int DM_FARSI                        = 54;
        public static final int DM_UKRAINIAN                    = 55;
        public static final int DM_SPANISH_SA                   = 56;
    }

    public  class LocaleStr {
        /**
         * Codes take the Locale.toString() form: either a bare language code, or language_COUNTRY
         * with an underscore such as zh_CN or pt_BR, never the hyphenated language-tag form.
         */
        static final public String DML_STR_UK_ENGLISH = "en";                       //   uk_english
        static final public String DML_STR_KOREAN = "ko";                           //   korean
        static final public String DML_STR_BULGARIAN = "bg";                        //   bulgarian
        static final public String DML_STR_CROATIAN = "hr";							//   croatian
        static final public String DML_STR_CZECH = "cs";							//   czech
        static final public String DML_STR_DANISH = "da";							//   danish
        static final public String DML_STR_DUTCH = "nl";							//   dutch
        static final public String DML_STR_FINNISH = "fi";							//   finnish
        static final public String DML_STR_FRENCH = "fr";							//   french
        static final public String DML_STR_GERMAN = "de";							//   german
        /**
         * Greek alone among the single-language entries carries a country, so a bare el is not
         * equal to this string.
         */
        static final public String DML_STR_GREEK = "el_GR";							//   greek
        static final public String DML_STR_HUNGARIAN = "hu";						//   hungarian
        static final public String DML_STR_ICELANDIC = "is";						//   icelandic
        static final public String DML_STR_ITALIAN = "it";							//   italian
        static final public String DML_STR_MACEDONIAN_FYROM = "mk";					//   macedonian_fYROM
        static final public String DML_STR_NORWEGIAN = "no";						//   norwegian
        static final public String DML_STR_POLISH = "pl";							//   polish
        static final public String DML_STR_PORTUGUESE = "pt";						//   portuguese
        static final public String DML_STR_ROMANIAN = "ro";                         //   romanian
        static final public String DML_STR_SERBIAN = "sr";							//   serbian
        static final public String DML_STR_SLOVAK = "sk";							//   slovak
        static final public String DML_STR_SLOVENIAN = "sl";						//   slovenian
        static final public String DML_STR_SPANISH = "es";							//   spanish
        static final public String DML_STR_SWEDISH = "sv";							//   swedish
        static final public String DML_STR_TURKISH = "tr";							//   turkish
        static final public String DML_STR_RUSSIAN = "ru";							//   russian
        static final public String DML_STR_ARABIC = "ar";							//   arabic
        /**
         * Both the older and newer ISO 639 codes are kept for Hebrew (iw, he) and Indonesian (in,
         * id). java.util.Locale has long reported the older iw and in from getLanguage().
         */
        static final public String DML_STR_HEBREW = "iw";							//   hebrew
        static final public String DML_STR_HEBREW2 = "he";							//   hebrew deprecated code
        static final public String DML_STR_S_CHINESE = "zh_CN";                		//   s-chinese
        static final public String DML_STR_T_CHINESE_TW = "zh_TW";                	//   t-chinese(taiwan)
        static final public String DML_STR_T_CHINESE_HK = "zh_HK";                	//   t-chinese(hongkong)
        static final public String DML_STR_CHINESE = "zh";							//   chinese
        static final public String DML_STR_BRAZILIAN_PORTUGUESE = "pt_BR";	        //   brazilian_portuguese
        static final public String DML_STR_DUTCH_BELGIUM = "nl_BE";	                //   dutch belgium.
        static final public String DML_STR_ENGLISH_AUSTRAILIA = "en_AU";	        //   uk_english(autrailia)
        static final public String DML_STR_US_ENGLISH = "en_US";	                //   us_english(United States)
        static final public String DML_STR_ENGLISH_CANADA = "en_CA";	            //   uk_english(Canada)
        static final public String DML_STR_ENGLISH_IRELAND = "en_IE";	            //   uk_english(Ireland)
        static final public String DML_STR_CANADIAN_FRENCH = "fr_CA";               //   canadian french language code
        static final public String DML_STR_FRENCH_SWITZERLAND = "fr_CH";	        //   french swiss
        static final public String DML_STR_FRENCH_BELGIUM = "fr_BE";	            //   french belgium
        static final public String DML_STR_GERMAN_SWITZERLAND= "de_CH";	            //   german swiss
        static final public String DML_STR_ITALIAN_SWITZERLAND = "it_CH";	        //   italian swiss
        static final public String DML_STR_SPANISH_MEXICO = "es_MX";	            //   spanish mexico
        static final public String DML_STR_SPANISH_SA = "es_SA";	                //   spanish
        static final public String DML_STR_RUSSIAN_ISRAEL= "ru_IL";                 //	russian
        static final public String DML_STR_JAPANESE= "ja";                          //	japanese
        static final public String DML_STR_KAZAKHSTAN= "kk";                        //	kazakhstani
        static final public String DML_STR_LITHUANIAN= "lt";                        //	Lithuanian
        static final public String DML_STR_LATVIAN= "lv";                           //	Latvian
        static final public String DML_STR_ESTONIAN= "et";                          //	Estonian
        static final public String DML_STR_VIETNAMESE= "vi";                        //	Vietnamese
        static final public String DML_STR_THAI= "th";                              //	Thai
        static final public String DML_STR_INDONESIA= "in";                         //	Indonesia
        static final public String DML_STR_INDONESIA_1= "id";                       //	Indonesia(deprecated)
        static final public String DML_STR_MALAY= "ms";                             //	Malay
        static final public String DML_STR_FARSI= "fa";                             //	Farsi
        static final public String DML_STR_UKRAINIAN = "uk";                        //  ukrainian
    }

    public class ConfigString {
		/**
		 * Bare library names, without a lib prefix or .so suffix.
		 */
		public static final String SO_LIB = "polarisviewer5";
	    public static final String SO_LIB_CRYPTO = "crypto";
	    public static final String SO_LIB_TEXTPRINT = "polaristextprint5v";
	    public static final String SO_LIB_NATIVECRASHHANDLER = "NativeCrashHandler5v";
	    public static final String SO_LIB_EXT = "EX_Engine5v";
	    public static final String SO_LIB_SDK = "polarisviewerSDK";	    
	}
    
	public class ConfigEnv {
        /**
         * Both flags are constant true. As compile-time constants, any branch that tests them is
         * fixed when the reading class is compiled.
         */
        public static final boolean DM_DEF_LOCALE_UKENG = true;
        public static final boolean DM_LOCALE_GLOVAL    = true;
	}	
	
	public class RegisterType{
		/**
		 * NONE is 0, so an int field left at Java's default value reads as no registration.
		 */
		static public final int  NONE				= 0;
		static public final int  USER_EMAIL			= 1;
		static public final int  USER_PATTERN		= 2;
	}
	
    public class MultiOpen_handler {
        public final static int START_DOCUMENT = 1;
    }
    
    /**
     * Must stay static: it declares a static method and non-constant static fields, which an inner
     * class could not do before Java 16.
     */
    public static class OfficeDefaultPath {
 
        /**
         * Directory names only, with no slashes. The paths below join them to roots that end in a
         * slash.
         */
        public final static String TEMP_DIR_NAME       	= "polarisTemp";
        public final static String PRINT_DIR_NAME       = "polarisPrint";
        public final static String BOOKMARK_DIR_NAME    = "polarisBookmark";
        public final static String SEND_EMAIL_DIR_NAME = "polarisEmail";
 
        /* Returns the external storage root path with a trailing slash */
        public static String getExternalStoragePath() {
            /* Return the path to the Storage */
            return Environment.getExternalStorageDirectory().toString() + "/" ;
            
        }
        /**
         * Static fields are set in textual order when the class is first used, so SDROOT_PATH must
         * stay above the paths built from it. Moving it below them would be rejected as an illegal
         * forward reference. The storage root is read only once, at that point. With a root of
         * /sdcard, SDROOT_PATH is /sdcard/.
         */
        public  static final String SDROOT_PATH       		= getExternalStoragePath();
        /**
         * The two roots differ only by the leading dot. On Unix-like file systems a dot-prefixed
         * directory is hidden from normal listings, while the other root stays visible.
         */
        public  static final String OFFICE_ROOT_PATH        = SDROOT_PATH + ".PolarisViewer5/";
        public  static final String SEND_EMAIL_ROOT_PATH = SDROOT_PATH + "PolarisViewer5/";
        /**
         * Unlike the roots, the derived paths have no trailing slash, so callers must add a
         * separator before a file name. For a root of /sdcard/, BOOKMARK_PATH ends in
         * /polarisBookmark.
         */
        public  static final String BOOKMARK_PATH       	= OFFICE_ROOT_PATH + BOOKMARK_DIR_NAME;
        public  static final String TEMP_PATH       		= OFFICE_ROOT_PATH + TEMP_DIR_NAME;
        public  static final String PRINT_PATH              = OFFICE_ROOT_PATH + PRINT_DIR_NAME;
        /**
         * The email folder sits under the visible root, not the dot-prefixed one the bookmark,
         * temp and print paths use.
         */
        public  static final String SEND_EMAIL_PATH  = SEND_EMAIL_ROOT_PATH + SEND_EMAIL_DIR_NAME;
    }

    public class Service {
    	public static final String ROOT					= "ROOT";
    }
}
