/*
 * Holds one entry of a file list, either a local file or a web-storage item, and builds its
 * display and on-disk paths from a parent path plus a name split into base name and extension.
 * setName splits local names, while setWebName puts the extension in webExt, which getFullFileName
 * and getAbsolutePath prefer over ext. getRealFileName and getRealPath prefer ext instead. The two
 * equal overloads compare items through getAbsolutePath. Icon and thumbnail bitmaps are transient,
 * so a serialized and restored item comes back with both null.
 */
package com.privenex.filemanager.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.privenex.common.util.FileUtils;

import java.io.Serializable;

public class FileListItem implements Serializable {
	
	private static final long serialVersionUID = -4601406543156323623L;
	
	public int			type				= 1;
	public int			serviceType			= -1;
	public boolean		isFolder			= true;
	public boolean		isSelect			= false;
	public boolean		isSDCard			= false;
	public boolean		isStorageTitle		= false;
	public int			storageTitleType	= -1;
	public boolean		isSyncFolder		= false;
	public int			syncFolderIconId 	= 0;
	public String		path				= "";
	public String		name				= "";
    public String		ext					= "";
    public long			updateTime			= 0;
    public long			size				= 0;
    public long			accessTime			= 0;
    public int			recentPkey			= 0;
    public boolean		isFavorite			= false;			// 북마크 항목 표시 여부 (Local)
    public boolean		isFormTypeImpossibility = false;
    public transient	Bitmap	icon		= null;
    public transient	Bitmap	thumbnail	= null;
    public String		fileId   			= "";
    public String		parentFileId		= "";
    public String		contentSrc			= "";				// 웹하드에서 컨텐츠 미리보기 Src
    public String		webExt				= "";				// 웹하드 전용 확장자 필드
    public String		accountId			= "";				// 계정의 고유 식별자

	/**
	 * Shallow copy: each field is assigned, so the strings and both bitmaps are the same objects
	 * as in the source item.
	 */
	public FileListItem cloneItem() {
		FileListItem clone = new FileListItem();
		
		clone.type				= this.type;
		clone.serviceType		= this.serviceType;
		clone.isFolder			= this.isFolder;
		clone.isSelect			= this.isSelect;
		clone.isSDCard			= this.isSDCard;
		clone.isStorageTitle	= this.isStorageTitle;
		clone.storageTitleType	= this.storageTitleType;
		clone.isSyncFolder		= this.isSyncFolder;
		clone.syncFolderIconId	= this.syncFolderIconId;
		clone.path				= this.path;
		clone.name				= this.name;
		clone.ext				= this.ext;
		clone.updateTime		= this.updateTime;
		clone.size				= this.size;
		clone.accessTime		= this.accessTime;
		clone.recentPkey		= this.recentPkey;
		clone.isFavorite		= this.isFavorite;			// 북마크 항목 표시 여부 (Local)
		clone.icon				= this.icon;
		clone.thumbnail			= this.thumbnail;
		clone.fileId 			= this.fileId;
		clone.parentFileId		= this.parentFileId;
		clone.contentSrc		= this.contentSrc;			// 웹하드에서 컨텐츠 미리보기 Src
		clone.webExt			= this.webExt;
		clone.accountId			= this.accountId;
		clone.isFormTypeImpossibility = this.isFormTypeImpossibility;
		
		return clone;
	}
	
    /**
     * Paths are compared case-sensitively here. The fileId test is one-sided: a null fileId on
     * this item matches any fileId on the other, while a non-null one must be equal.
     */
    public boolean equal(FileListItem item) {
        return type == item.type
        		&& serviceType == item.serviceType
        		&& this.getAbsolutePath().equals(item.getAbsolutePath())
        		&& (this.fileId == null || this.fileId.equals(item.fileId));
    }
    
    /**
     * Unlike the other overload, serviceType and fileId are ignored and the path comparison
     * ignores case.
     */
    public boolean equal(int type, String szFullPath) {
        return (this.type == type
        		&& getAbsolutePath().compareToIgnoreCase(szFullPath) == 0);
    }

    public void setName(String name) {
    	int lastExt = name.lastIndexOf( '.' );
    	// Splits only when the dot is not first, not last, and leaves an extension of 1 to 4
    	// characters. For "report.docx" the dot is at 6, 6 > 11-6 = 5, giving name "report" and
    	// ext "docx". For ".bashrc" (dot at 0) or "data.backup" (dot at 4, not > 11-6 = 5), the
    	// whole string becomes the name. In that case ext keeps whatever value it already had.
    	if(lastExt > 0 && lastExt > name.length() - 6 && lastExt != name.length()-1) {
    		this.name = name.substring(0, lastExt);
    		this.ext = name.substring(lastExt + 1);
    	} else {
       		this.name = name;
    	}
    }

    /**
     * With a non-empty ext, the name is stored unsplit and ext is cleared, so the extension lives
     * only in webExt. A null or empty ext falls back to setName.
     */
    public void setWebName(String name, String ext) {
    	if(ext == null || ext.length() == 0) {
    		setName( name );
    	} else {
       		this.name = name;
       		this.ext = "";
       		this.webExt = ext;
    	}
    }

    /** 고유 전체 경로(path + filename)를 반환한다. */
    public String getAbsolutePath() {
    	String fullPath = null;
    		// For an SD-card item whose path is the external storage root itself, or lies outside
    		// it, only getPath() is returned and no filename is appended.
    		if(isSDCard) {
        		String rootPath = Environment.getExternalStorageDirectory().toString();
        		
        		if(path.equals(rootPath) || path.startsWith(rootPath + "/") == false) {
        			fullPath = getPath();
        			return fullPath;
        		}
        	}
    		
        // Mapping root "/" to "" lets "/" + filename produce "/name" rather than "//name". If the
        // filename is also empty, the result is "/".
        if(path.equals("/"))
        	fullPath = "";
        else
        	fullPath = path;
        
        String filename = getFullFileName();
        
        if(filename != null && filename.length() != 0)
        	fullPath += "/" + filename;
        else if(fullPath.equals(""))
        	fullPath = "/";

        return fullPath;
    }
    
    public String getFullFileName() {
    	// webExt wins over ext here. getRealFileName checks them in the opposite order.
    	if(webExt != null && webExt.length() != 0)
      		return name + "." + webExt;
    	else if(ext != null && ext.length() != 0)
    		return name + "." + ext;
    	else
    		return name;
    }
    
    /** 로컬 형식 전체 파일명을 반환한다. */
    public String getRealFileName() {
    	if(ext != null && ext.length() != 0)
    		return name + "." + ext;
    	else if(webExt != null && webExt.length() != 0)
    		return name + "." + webExt;
    	else
    		return name;
    }

    /** 로컬 형식 전체 경로(path + filename)를 반환한다. */
    public String getRealPath() {
        String fullPath = null;
        
        if(path.equals("/"))
        	fullPath = "";
        else
        	fullPath = path;
        
    	String filename = getRealFileName();
    	
        // The separator is appended even when the filename is empty. Path "/docs" with name ""
        // gives "/docs/", and path "/" with name "a", ext "txt" gives "/a.txt".
        fullPath += "/" + filename;

        return fullPath;
    }

    /** 절대 경로
     * @return "/" 이면 "" 로 리턴 한다. */
    public String getPath(){
        // String.replace rewrites every non-overlapping "//" in one pass, so "a//b" becomes "a/b",
        // but "///" becomes "//".
        String szPath = path.replace("//", "/");
        
        if(szPath.equals("/"))
        	szPath = "";
        
    	return szPath;
    }

    /**
     * Folders, and files with neither webExt nor ext, always return false. Otherwise the
     * extension, webExt first, is judged by FileUtils.isSupported.
     */
    public boolean isSupported() {
    	String extension;
    	boolean isSupport = false;
    	
    	if(!isFolder) {
	    	if(webExt != null && webExt.length() != 0)
	    		extension = webExt;
	    	else if(ext != null && ext.length() != 0)
	    		extension = ext;
	    	else
	    		return false;
	    	
	    	isSupport = FileUtils.isSupported(extension);
    	}
    	
    	return isSupport;
    }
}
