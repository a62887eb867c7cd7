/*
 * Records text edits as UndoCommand objects and replays them for undo and redo. Each command
 * carries a group number, and undo and redo pop and execute the run of same-numbered commands on
 * top of a stack as one unit, while numStack keeps one entry per group. Typing is merged into the
 * previous command until setOneWord forces a new one, and setOneAction(true) through
 * setOneAction(false) wraps several edits into one group.
 */
package com.privenex.polarisoffice5.text.manager;

import com.privenex.polarisoffice5.text.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandManager implements TEConstant.Size {

	private EditCtrl m_EditCtrl = null;
	
	private boolean m_bOneWord = false;
	private boolean m_bOneAction = false;
	/**
	 * addNumStack increments this before use and wraps it to 0 once it reaches 10, so new groups
	 * are numbered 1 to 10.
	 */
	private int m_nCmdNum = 0;
	/**
	 * Tells setOneAction(false) whether the open one-action group received any command, so an
	 * empty group can be withdrawn.
	 */
	private boolean m_bOneActionAddCmd = false;
	
	/**
	 * Both stacks keep their newest entry last; redoStack holds undone commands until a new edit
	 * clears it.
	 */
	private List<UndoCommand> currentStack;
	private List<UndoCommand> redoStack;
	private List<Integer> numStack;
	
	public CommandManager(EditCtrl editCtrl)
	{
		m_EditCtrl = editCtrl;
		
		currentStack = Collections.synchronizedList(new ArrayList<UndoCommand>());
		redoStack = Collections.synchronizedList(new ArrayList<UndoCommand>());
		numStack = Collections.synchronizedList(new ArrayList<Integer>());		
	}

	public void clearCommand()
	{
		this.redoStack.clear();
		this.currentStack.clear();
		this.numStack.clear();
		
		m_nCmdNum = 0;
	}
	
	/**
	 * Rewrites the last command only when the block and insert flag match, the given start is not
	 * before its start, and nLen fits its length. The text keeps its first (length - nLen)
	 * characters plus strText: last text "hello" (length 5), nLen 2 and strText "p!" give "help!".
	 * The start and length are left unchanged.
	 */
	public void replaceCommand(int nBlock, String strText, int nStart, int nLen, boolean bInsert)
	{
		if(currentStackLength()!=0)
		{
			UndoCommand LastCmd = currentStack.get(currentStackLength() - 1);
			if(nBlock == LastCmd.getBlock())
			{
				if(nStart >= LastCmd.getStart())
				{
					if(nLen <= LastCmd.getLength())
					{
						if(bInsert == LastCmd.isInsert())
						{
							String strReplaceText = LastCmd.getText();
							strReplaceText = strReplaceText.substring(0, LastCmd.getLength() - nLen);
							strReplaceText += strText;
							LastCmd.setText(strReplaceText);	
						}
					}
				}
			}
		}		
	}
	
	public void addCommand(int nBlock, String strText, int nStart, int nLen, boolean bInsert)
	{
		//Add undo queue
		if(currentStackLength() != 0 && !m_bOneWord)
		{
			//Add one word into last command
			if(checkOneWord(nBlock, strText, nStart, nLen, bInsert))
			{
				return;				
			}
		}
		
		// Inside a one-action group the command joins the group already opened by
		// setOneAction(true); otherwise it gets a new group number.
		if (m_bOneAction)
		{
			m_bOneActionAddCmd = true;
		}
		else
		{
			addNumStack();
		}

		m_bOneWord = false;
		
		redoStack.clear();
		
		// Free heap is read before building the command so that the drop below can estimate its
		// size.
		long freeHeapMem = 0;
		freeHeapMem = Runtime.getRuntime().freeMemory();
		
		UndoCommand command = new UndoCommand(m_EditCtrl, nBlock, strText, nStart, nLen, bInsert, m_nCmdNum);
		
		// Drop the oldest commands while free heap is smaller than the new command took
		long nMemSize = freeHeapMem - Runtime.getRuntime().freeMemory();
		while( nMemSize > Runtime.getRuntime().freeMemory() && currentStackLength() != 0){
			removeFirstStack();
		}
		
		currentStack.add(command);

		// Once more than SIZE_STACKCOUNT groups are held, the oldest whole group is dropped.
		if (numStack.size() > SIZE_STACKCOUNT) {
			removeFirstStack();
		}
		
	}
	
	/**
	 * Removes the leading run of commands sharing the first command's group number, then the
	 * oldest numStack entry. currentStack must not be empty.
	 */
	private void removeFirstStack()
	{
		int nNum = currentStack.get(0).getNum();
		while(currentStackLength() > 0 && nNum == currentStack.get(0).getNum())
		{
			currentStack.remove(0);
		}
		numStack.remove(0);
	}
	
	/**
	 * Insert text that ends where the last insert starts is prepended and moves the start back.
	 * With a last start of 10 and a new insert at 7 with length 3, the merged command starts at 7
	 * and is three characters longer. Delete text that begins where the last delete ends is
	 * appended. If the last text begins (insert) or ends (delete) with a space, newline or tab,
	 * only text equal to one of those merges. Any exception yields false, so a separate command is
	 * added.
	 */
	private boolean checkOneWord(int nBlock, String strText, int nStart, int nLen, boolean bInsert) 
	{
		boolean bReturn = false;		
		try 
		{
			UndoCommand LastCmd = currentStack.get(currentStackLength() - 1);
			String strLastTxt = LastCmd.getText();
			
			if(LastCmd.isInsert() != bInsert) 
				return bReturn;
			
			if(LastCmd.getBlock() != nBlock) 
				return bReturn;
			
			if(bInsert)
			{
				String strFirstChar = "";
				if(strLastTxt.length() > 0) strFirstChar = strLastTxt.substring(0, 1);
				
				if(strFirstChar.compareTo(" ") == 0 || strFirstChar.compareTo("\n") == 0 || strFirstChar.compareTo("\t") == 0) 
				{
					if(strText.compareTo(" ") != 0 && strText.compareTo("\n") != 0 && strText.compareTo("\t") != 0) 
						return bReturn;
				}
				
				if(nStart + nLen != LastCmd.getStart()) 
					return bReturn;
				
				LastCmd.setStart(nStart);
				strLastTxt = strText + strLastTxt;
			}
			else
			{
				String strLastChar = "";
				if(strLastTxt.length() > 0) strLastChar = strLastTxt.substring(strLastTxt.length() - 1);
				
				if(strLastChar.compareTo(" ") == 0 || strLastChar.compareTo("\n") == 0 || strLastChar.compareTo("\t") == 0) 
				{
					if(strText.compareTo(" ") != 0 && strText.compareTo("\n") != 0 && strText.compareTo("\t") != 0) 
						return bReturn;
				}
				
				if(LastCmd.getStart() + LastCmd.getLength() != nStart) 
					return bReturn;
				
				strLastTxt += strText;
			}
			
			LastCmd.setText(strLastTxt);
			LastCmd.setLength(LastCmd.getLength() + nLen);
			
			bReturn = true;
		} 
		catch(Exception e) 
		{
		}
		
		return bReturn;
	}
	
	public int currentStackLength()
	{
		return currentStack.toArray().length;
	}
	
	/**
	 * Executes each popped command and flips its insert flag, so running it again on redo reverses
	 * the undo. Returns the position from the last executed command, or -1 if nothing was undone.
	 */
	public int undo()
	{
		int nPos = -1;
		
		int length = currentStackLength();
		int nNum = 0;
		
		if (length > 0)
		{
			nNum = currentStack.get(length - 1).getNum();
			if (!numStack.isEmpty())
			{
				numStack.remove(numStack.size() - 1);
			}
		}
		
		while(length > 0 && nNum == currentStack.get(length - 1).getNum())
		{
			UndoCommand undoCommand = currentStack.get(length - 1);
			
			currentStack.remove(length - 1);
			
			nPos = undoCommand.execute();
			
			undoCommand.setInsert(!undoCommand.isInsert());
			
			redoStack.add(undoCommand);
			
			length = currentStackLength();	
		}
		
		return nPos;
	}
	
	public boolean hasMoreRedo()
	{
		return redoStack.toArray().length > 0 ? true : false;
	}

	public boolean hasMoreUndo()
	{
		return currentStack.toArray().length > 0 ? true : false;
	}

	/**
	 * Needs a non-empty redoStack, so callers should check hasMoreRedo first. It puts the group
	 * number back on numStack and returns the position from the last command run.
	 */
	public int redo()
	{
		int nPos = -1;
					
		int length = redoStack.toArray().length;
		int nNum = redoStack.get(length - 1).getNum();
		numStack.add(nNum);
				
		while(length > 0 && nNum == redoStack.get(length - 1).getNum())
		{
			UndoCommand redoCommand = redoStack.get(length - 1);
			
			redoStack.remove(length - 1);
			
			//execute redo
			nPos = redoCommand.execute();
			
			redoCommand.setInsert(!redoCommand.isInsert());
			
			currentStack.add(redoCommand);
			
			length = redoStack.toArray().length;	
		}
		
		return nPos;
	}
	
	public void setOneWord()
	{
		this.m_bOneWord = true;
	}
	
	/**
	 * Closing a group that received no command removes its numStack entry and steps the counter
	 * back, so the number is reused.
	 */
	public void setOneAction(boolean bOneAction)
	{
		m_bOneAction = bOneAction;
		if (bOneAction)
		{
			addNumStack();	
			m_bOneActionAddCmd = false;
		}
		else
		{
			if (m_bOneActionAddCmd == false)
			{
				numStack.remove(numStack.size() - 1);
				m_nCmdNum--;
			}
		}
	}
	
	private void addNumStack()
	{
		m_nCmdNum++;
		numStack.add(m_nCmdNum);
		if (m_nCmdNum >= 10)
		{
			m_nCmdNum = 0;
		}
	}
}
