/*
 * Groups static storage helpers under one interface. SdDetectHelper tests whether a directory is
 * the mounted primary external storage. SDCardList maps a known folder name to an icon. ExternalSD
 * keeps parallel tables of candidate external mount paths, icons and title resources, all indexed
 * by the same position, with one path table for Jelly Bean and later and one for earlier releases.
 * ExternalSD also asks StorageManager for the current volumes to find mounted USB paths, mounted
 * prefixes and the main storage.
 */
package com.privenex.filemanager.porting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.StorageVolumeExt;

import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.ArrayList;

public interface DeviceConfig {
	
	public static class SdDetectHelper {
		/**
		 * On the normal path, the directory must equal the external storage directory and the
		 * storage state must be mounted. If a NoSuchMethodError is raised, it instead requires a
		 * zero lastModified() and a case-insensitive match between path and the storage directory.
		 */
		public static boolean isSdCardDirectory(File dir, String path) {
			try {
				if (
					Environment.getExternalStorageDirectory().toString().compareTo(dir.getAbsolutePath()) == 0 && 
					Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0)
					return true;
			} catch (NoSuchMethodError e) {
				if (
					dir.lastModified() == 0 &&
					path.compareToIgnoreCase(Environment.getExternalStorageDirectory().toString()) == 0)
					return true;
			}
			return false;
		}
	}

	static public class SDCardList {
		/**
		 * Bounds the loop in getSDCardIcon. It must not exceed the length of either SDCARD array,
		 * or indexing throws.
		 */
		public static final int MAX_SDCARD_COUNT = 1;
		static public final String[] SDCARD_FOLDER_NAME = { "external_sd",
		};
		static public final int[] SDCARD_FOLDER_ICON  = {R.drawable.ico_sdcard_nosub_normal, };
		
		/**
		 * Returns null when no name matches. A match decodes a new Bitmap on every call.
		 */
		public static  Bitmap getSDCardIcon(Resources resources, String szSDCardName){
			Bitmap	sdcardIcon	= null;
			for ( int i = 0 ; i < MAX_SDCARD_COUNT ; i ++ ) {
				if ( SDCARD_FOLDER_NAME[i].equals(szSDCardName) ) {
					sdcardIcon	= BitmapFactory.decodeResource(resources, SDCARD_FOLDER_ICON[i]);
					break;
				}
			}
			return sdcardIcon;
		}
	}
	
    public static class ExternalSD {
		
		private static final String STORAGE_MOUNTED			= "mounted";
		private static final String STORAGE_TYPE_DEFAULT	= "fuse";
		private static final String STORAGE_TYPE_USB		= "usb";
		
        /**
         * The two path tables, the icon table and the name table all have seven entries, and
         * position i describes the same location in each.
         */
        private static final String[] EXTERNAL_FOLDER_PATH = { "/mnt/external_sd", "/Removable/MicroSD", "/mnt/extSdCard", "/mnt/sdcard2", "/mnt/extstorage", "/mnt/private", "/storage/PersonalPage" };
        private static final String[] EXTERNAL_FOLDER_PATH_JB = { "/storage/external_sd", "/Removable/MicroSD", "/storage/extSdCard", "/storage/sdcard2", "/storage/extstorage", "/storage/private", "/storage/PersonalPage" };
        private static final int[] EXTERNAL_FOLDER_ICON = { R.drawable.ico_sdcard_nosub_normal, R.drawable.ico_sdcard_nosub_normal, R.drawable.ico_sdcard_nosub_normal,
        													R.drawable.ico_sdcard_nosub_normal, R.drawable.ico_sdcard_nosub_normal, R.drawable.ico_sdcard_nosub_normal, R.drawable.ico_folder_nosub_normal };
        /**
         * A 0 entry means no title resource, so getFolderName returns null for that index. Only
         * index 5 has one.
         */
        private static final int[] EXTERNAL_FOLDER_NAME = { 0, 0, 0, 0, 0, R.string.po_title_security_box, 0 };

        public static boolean useExternalSD() {
        	return true;
        }
        
        /**
         * Since useExternalSD() returns true, this yields min(7, 7) = 7, the number of valid
         * indexes for the lookups below.
         */
        public static int getCount() {
        	int count = 0;
        	
        	if(useExternalSD() == false)
        		count = 0;
        	else {
        		count = EXTERNAL_FOLDER_PATH.length;
        		
        		if(count > EXTERNAL_FOLDER_ICON.length)
        			count = EXTERNAL_FOLDER_ICON.length;
        	}
        	
        	return count;
        }
        
        /**
         * The table is chosen by SDK level. An index past the end returns null, and the index must
         * be non-negative because a negative one passes the length check and then throws on array
         * access.
         */
        public static String getFolderPath(int index) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    	        if(index < EXTERNAL_FOLDER_PATH_JB.length) {
    	        	return EXTERNAL_FOLDER_PATH_JB[index];
    	        }
        	} else {
    	        if(index < EXTERNAL_FOLDER_PATH.length) {
    	        	return EXTERNAL_FOLDER_PATH[index];
    	        }
        	}
        	
        	return null;
        }
        
        public static String getFolderName(Resources res, int index) {
            if(index < EXTERNAL_FOLDER_NAME.length && EXTERNAL_FOLDER_NAME[index] != 0)
            	return res.getString(EXTERNAL_FOLDER_NAME[index]);
            
            return null;
        }
        
        public static Bitmap getFolderIcon(Resources res, int index) {
            if(index < EXTERNAL_FOLDER_ICON.length)
            	return BitmapFactory.decodeResource(res, EXTERNAL_FOLDER_ICON[index]);
            
            return null;
        }

        /**
         * A plain prefix test against the table for the running SDK level. For example, on Jelly
         * Bean or later "/storage/extSdCard/Download/a.pdf" matches entry 2.
         */
        public static boolean isSdCardFile(String path) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        		for (int i = 0; i < EXTERNAL_FOLDER_PATH_JB.length; i++) {
	    	        if ( path.startsWith(EXTERNAL_FOLDER_PATH_JB[i]) == true )
	    	            return true;
	    	    }
        	} else { 
        		for (int i = 0; i < EXTERNAL_FOLDER_PATH.length; i++) {
	    	        if ( path.startsWith(EXTERNAL_FOLDER_PATH[i]) == true )
	    	            return true;
	    	    }
        	}
    	    return false;
        }
        
        /**
    	 * 연결된  USB 리스트를 반환한다.
    	 * 참조 : StorageManager.getVolumeList()
    	 * @param paramContext Context
    	 * @return oMountList USB Path List
    	 */
        public static ArrayList<String>  getUSBMountList(Context paramContext) {
        	ArrayList<String>  oMountList = new ArrayList<String>();
        	StorageManager 	oStragemanager    = (StorageManager)paramContext.getSystemService(Context.STORAGE_SERVICE);
        	StorageVolume[]	arrayOfStorageVolume = oStragemanager.getVolumeList();
        	
        	for (StorageVolume localStorageVolume : arrayOfStorageVolume)
            {
                // StorageVolumeExt supplies the subsystem type. A volume is kept only when that
                // type is "usb" and its state is "mounted", both compared ignoring case, in the
                // order getVolumeList returns.
                String 		szMountType		= StorageVolumeExt.getSubSystem(localStorageVolume);
                String 		szStoragePath	= localStorageVolume.getPath();
                String		szIsMount		= oStragemanager.getVolumeState(szStoragePath);
                
                if(STORAGE_TYPE_USB.equalsIgnoreCase(szMountType) && STORAGE_MOUNTED.equalsIgnoreCase(szIsMount)){
                	oMountList.add(szStoragePath);
                }
            }
            return oMountList;
        }

        /**
    	 * 마운트 되어 있는 목록을 검색
    	 * 
    	 * @param paramContext Context
    	 * @param szPath 확인할 Path
    	 * @return true or false
    	 */
        public static boolean isMountedPath(Context paramContext, String szPath)
        {
        	boolean bResult = false;
        	StorageManager oStragemanager 		= (StorageManager)paramContext.getSystemService(Context.STORAGE_SERVICE);
        	StorageVolume[] arrayOfStorageVolume= oStragemanager.getVolumeList();
        	
        	for (StorageVolume localStorageVolume : arrayOfStorageVolume)
            {
                String szStoragePath = localStorageVolume.getPath();
                String szIsMount     = oStragemanager.getVolumeState(szStoragePath);
                
                // Stops at the first mounted volume whose path is a prefix of szPath. szPath must
                // not be null.
                if(szPath.startsWith(szStoragePath) && STORAGE_MOUNTED.equalsIgnoreCase(szIsMount)){
                	bResult = true;
                	break;
                }
            }
            return bResult;
        }

        /**
    	 * 경로가 Main Storage Path 인지 검색
    	 * 
    	 * @param paramContext Context
    	 * @param szPath 확인할 Path
    	 * @return true or false
    	 */
        public static boolean isMainStoragePath(Context paramContext, String szPath)
        {
        	boolean bResult = false;
        	StorageManager 	oStragemanager		= (StorageManager)paramContext.getSystemService(Context.STORAGE_SERVICE);
        	StorageVolume[]	arrayOfStorageVolume= oStragemanager.getVolumeList();
        	
        	for (StorageVolume localStorageVolume : arrayOfStorageVolume)
            {
                String szMountType   = StorageVolumeExt.getSubSystem(localStorageVolume);
                String szStoragePath = localStorageVolume.getPath();
                
                // Volumes whose subsystem type is not "fuse" are skipped, and the loop ends at the
                // first one that is. With no such volume, or a null path on either side, the
                // result is false.
                if(STORAGE_TYPE_DEFAULT.equalsIgnoreCase(szMountType) == false) continue;
                
                // 첫 번째 기본(fuse) 저장소만 확인한다.
                if(szPath != null && szStoragePath != null && szPath.startsWith(szStoragePath)){
                	bResult = true;
                }
            	break;
            }
            return bResult;
        }
    }

    public static class DeviceCloud {
    }
}
