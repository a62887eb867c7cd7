/*
 * Spools text lines through a temporary file: a constructor opens a writer that truncates the
 * file, add writes each string plus a line separator, and finishAdd closes the writer. Afterwards
 * get opens a reader on first use and returns the lines in order, then null at the end. reset
 * closes the reader so the next get starts again at the first line, and finishGet closes it and
 * deletes the file. If opening the writer fails it stays null and add writes nothing.
 */
package com.privenex.polarisoffice5.text.manager;

import android.content.Context;

import com.privenex.polarisoffice5.text.main.TextEditorActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LineList implements TEConstant.Path{
	
	private BufferedWriter out = null;
	private BufferedReader in = null;
	private TextEditorActivity m_activity = null;
	
	public LineList()
	{
		try
		{			    
			out = new BufferedWriter(new FileWriter(PATH_LINELIST));
		}
		catch ( IOException e ) { } 		
	}
	
	/**
	 * The context must be a TextEditorActivity, or the cast throws ClassCastException.
	 */
	public LineList(Context context)
	{
		m_activity = (TextEditorActivity) context;
		
		try
		{
			out = new BufferedWriter(new FileWriter(TextEditorActivity.PATH_LINELIST));						    
		}
		catch ( IOException e ) { } 		
	}	
	
	public void add(String str)
	{
		try {
			if ( out != null ) {
				out.write(str);
				out.newLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void finishAdd()
	{
		try {
			if ( out != null ) {
				out.close();
				out = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void finishGet()
	{
		try {
			if ( in != null ) {
				in.close();
				in = null;
			}
			
			File printtemp = new File(PATH_LINELIST);
			
			if ( printtemp.exists() )
				printtemp.delete();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delete()
	{
		File file = new File(PATH_LINELIST);
		
		if ( file.exists() )
			file.delete();
	}
	
	public String get()
	{
		String	str = null;
		
		try {
			if ( in == null ) {
				in = new BufferedReader(new FileReader(PATH_LINELIST));
			}
			
			str = in.readLine();
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		return str;
	}
	
	public void reset()
	{	
		try {
			if ( in != null ) {	
				in.close();		
				in = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	
}
