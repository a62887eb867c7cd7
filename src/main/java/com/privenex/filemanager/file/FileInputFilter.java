/*
 * Builds two Android input filters for a file or folder name field. The first drops forbidden
 * characters, stops at a line break and caps the length. The second cuts any insertion down to the
 * room that is left. Both read the shared maximum length, and setEditFolder picks the toast
 * wording, so calling the setters changes how later edits are filtered. A filter that returns null
 * keeps the typed input unchanged.
 */
package com.privenex.filemanager.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.define.FMDefine;
import com.privenex.filemanager.porting.FileError;
import com.privenex.polarisviewer5.R;

public class FileInputFilter
{
	private InputFilter[] filters = new InputFilter[2];
	private Context context = null;
	private Toast m_ToastMsg = null;
	private boolean m_bEditFolder = false;
	private int m_nMaxLength = FMDefine.MAX_FILENAME_LENGTH;
	
	public FileInputFilter(Context context)
	{
		this.context = context;

		filters[0] = new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				// Room left once the replaced span is gone; for example, max 10, dest length 8 and
				// 2 chars selected gives 10 - (8 - 2) = 4.
				int nRestCount = m_nMaxLength - (dest.length() - (dend - dstart));
				// Only source[start, end) is the new input.
				source = source.subSequence(start, end); end = end - start; start = 0;
				
				// The room is negative when the existing text is already over the limit, for
				// example after setMaxLength lowers it; the input is then accepted as typed.
				if(nRestCount < 0)
				{
					return null;
				}
				else
				{
					String sequenceFiltered = new String();
					boolean bTwoChar = false;
					
					if((end - start) > 0)	// 들어온 글자가 있는 경우
					{
						for(int i=0; i<(end-start); i++)
						{
							if(isValidChar(source.charAt(i)))
							{
								// When the kept text already fills the room, the filter returns
								// early with a length toast; if the previous char closes a
								// surrogate pair, it also drops the last kept char.
								if(sequenceFiltered.length() >= nRestCount)	// 최대 길이보다 들어온 글자의 개수가 긴 경우
								{
									if(i > 0 && Character.isSurrogatePair(source.charAt(i-1), source.charAt(i)))	// 이모지일 경우
									{
										onToastMessage(FMDefine.Result.FAIL_INVALID_FILELENGTH);
										return sequenceFiltered.subSequence(0, sequenceFiltered.length() - 1);
									}
									else
									{
										onToastMessage(FMDefine.Result.FAIL_INVALID_FILELENGTH);
										return sequenceFiltered;
									}
								}
								
								// Surrogate pairs are never appended here: the high half sets
								// bTwoChar and is skipped, the low half is skipped because it
								// closes the pair, and at the last index bTwoChar stops the low
								// half.
								if(i + 1 < (end - start)) // i+1 index까지 길이가 온 경우
								{
									if(Character.isSurrogatePair(source.charAt(i), source.charAt(i+1))) // 현재의 index가 이모지의 시작인 경우
										bTwoChar = true; /* 여기서 다음, 이전 char를 체크하지 않는 이유는
															source에서 데이터가 잘리는 위치를 보장할 수 없기 때문에 바로 바로 next char를 체크해주어야 한다.
														*/
									else if(i != 0 && Character.isSurrogatePair(source.charAt(i-1), source.charAt(i))) // 현재의 index가 이모지의 끝부분인 경우
										bTwoChar = false;
									else
									{
										sequenceFiltered = sequenceFiltered + source.charAt(i);
										bTwoChar = false;
									}
								}
								else // 들어온 문자열의 마지막 글자의 차례인 경우
								{
									if(!bTwoChar) /* 이모지의 끝 부분을 처리할때도 마지막 글자가 여기서 filtered되기 때문에 마지막 글자가 filtered 되면 안된다 */
									{
										sequenceFiltered = sequenceFiltered + source.charAt(i);
									}
									
								}
							}

							// Scanning stops at the first CR or LF and returns without a toast, so
							// nothing typed after the break is inserted.
							if(isCarriageReturn(source.charAt(i)))
								return sequenceFiltered;
						}
						
						// Any dropped char makes the result differ from the source, which shows
						// the invalid-name toast; otherwise null keeps the input as typed.
						if(!sequenceFiltered.equals(source.toString()))
						{
							onToastMessage(FMDefine.Result.FAIL_INVALID_FILENAME);
							return sequenceFiltered;
						}
						else
							return null;
					}
					else	// 들어온 글자가 없는 경우
					{
						return null;
					}
				}
			}
		};
		
		filters[1] = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				int nRestCount = m_nMaxLength - (dest.length() - (dend - dstart));
				
				// For example, with room 3 a 5-char paste keeps its first 3 chars.
				if(nRestCount >= 0 && (end - start) > nRestCount)
				{
					onToastMessage(FMDefine.Result.FAIL_INVALID_FILELENGTH);
					return source.subSequence(start, start + nRestCount);
				}
				
				return null;
			}
		};
	}
	
	public InputFilter[] getFilters()
	{
		return filters;
	}
	
	public void setMaxLength(int len)
	{
		m_nMaxLength = len;
	}
	
	public void setEditFolder(boolean check)
	{
		m_bEditFolder = check;
	}
	
	private void onToastMessage(int nError)
	{
		String error = new String();
		if(nError == FMDefine.Result.FAIL_INVALID_FILELENGTH)
		{
			if(m_bEditFolder)
				error = String.format(context.getResources().getString(R.string.fm_err_invalid_folder_length), m_nMaxLength);
			else
				error = String.format(context.getResources().getString(R.string.fm_err_invalid_file_length), m_nMaxLength);
		}
		else
			error = FileError.getErrorMessage(context, nError);
		
		// One Toast is reused, so repeated rejections replace its text instead of queuing new
		// toasts.
		if(m_ToastMsg == null)
			m_ToastMsg = Toast.makeText(context, error, Toast.LENGTH_SHORT);
		else
			m_ToastMsg.setText(error);
		
		m_ToastMsg.show();
	}
	
	private boolean isValidChar(char check)
	{
		return !(check =='\\' || check =='/' || check ==':' || check =='*' 
				|| check =='?' || check =='"' || check =='<' || check =='>' 
				|| check =='|' || check =='\u263a');
	}
	
	private boolean isCarriageReturn(char check)
	{
		return (check == '\n' || check =='\r');
	}
}
