/*
 * Keeps process-wide static references to the application object, which the constructor sets, and
 * to the current viewer, text editor and slide show activities, which callers register through the
 * setters and read through the getters. Before calling the superclass, onCreate sets the notice
 * URL and starts NoticeService. A static helper deletes cache files recursively.
 */
package com.privenex.polarisoffice5;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.notice.NoticeService;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;

import java.io.File;

public class MyApplication extends Application {

	public static MyApplication	m_oApplication = null;
	public static EvBaseViewerActivity 	m_oCurrentActivity = null;
	public static TextEditorActivity 		m_oCurrentTextEditor = null;
	public static SlideShowActivity 		m_oSlideShow = null;
	
	public static MyApplication getInstance() {
		return m_oApplication;
	}

	public MyApplication(){
		super();
		// The instance is stored when the framework constructs the application, so getInstance
		// returns null until then.
		m_oApplication = this;
	}
	
	
	@Override
	public void onCreate() {
		
        NoticeNotifyManager.setNoticeUrl(this);
        startService(new Intent(this, NoticeService.class));
		
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public void setCurrentViewer(EvBaseViewerActivity a_oViewer)
	{
		m_oCurrentActivity = a_oViewer;
	}
	
	public void setCurrentTextEditor(TextEditorActivity a_oEditor)
	{
		m_oCurrentTextEditor = a_oEditor;
	}
	
	public void setCurrentSlideShow(SlideShowActivity a_oSlideShow)
	{
		m_oSlideShow = a_oSlideShow;
	}
	
	public EvBaseViewerActivity getCurrentViewer()
	{
		return m_oCurrentActivity;
	}
		
	public TextEditorActivity getTextEditor()
	{
		return m_oCurrentTextEditor;
	}
	
	public SlideShowActivity getSlideShow()
	{
		return m_oSlideShow;
	}

	// Recursively deletes the files under the given directory (the cache directory if null)
	public static void clearApplicationCache(Context context,File dir){
        if(dir==null)
         dir = context.getCacheDir();
        if(dir==null)
         return;
        
        // listFiles returns null when dir is not a readable directory; the resulting
        // NullPointerException is swallowed by the catch below.
        File[] children = dir.listFiles();
        // Only files are deleted and subdirectories are left in place, so the tree keeps its
        // folders. The first exception ends the loop and skips the remaining children.
        try{
         for(int i=0;i<children.length;i++)
          if(children[i].isDirectory())
           clearApplicationCache(context, children[i]);
          else children[i].delete();
        }
        catch(Exception e){}
       }
	 
}
