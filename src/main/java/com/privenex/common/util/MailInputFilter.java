package com.privenex.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisviewer5.R;

/**
 * Supplies two InputFilters for an e-mail field: a character whitelist and a length cap, both
 * measured against m_MaxLength (128).
 */
public class MailInputFilter {

	private Context context;
	private InputFilter[] filters = new InputFilter[ 2 ]; // 필터 배열
	
	private Toast m_ToastMsg = null;
	private int m_MaxLength = 128;
	

	
	public MailInputFilter ( Context context ) {
		this.context = context;
		
		// Android runs filters in array order and passes each one the previous result, so this
		// whitelist runs before the length cap in filters[1].
		filters[ 0 ] = new InputFilter() { // 첫번째 필터
			
			// filter( 삽입할 CharSequence, 삽입 시작 위치, 삽입 끝 위치, 기존 문자열, 대체 시작 위치, 대체 끝 위치 )
			@Override
			public CharSequence filter ( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
				
				//입력 가능한 Max값
				int nRest = m_MaxLength - ( dest.length() - (  dend - dstart )  );
				
				// nRest is the room left once the replaced span is removed. With 120 chars in dest
				// and 2 being replaced, nRest = 128 - 118 = 10.
				if( nRest < 0 ) {
					return null;
				}
				
				//현재 입력 하고 있는 값의 filter
				String szValidValue = new String();
				
				if( ( end - start ) > 0 ) {
					for( int nIdx = 0; nIdx < ( end - start ); nIdx++ ) {
						if( isValidChar( source.charAt( start + nIdx ) )  ) {
							// Once the kept text fills nRest, the remaining characters are dropped
							// and only what fits is returned.
							if( szValidValue.length() >= nRest ) {
								onToastMessage( R.string.cm_err_regist_email_over );
								return szValidValue;
							}
							szValidValue = szValidValue + source.charAt( start + nIdx );
						}
					}
					
					//입력값 유효성 검증
					if( !szValidValue.equals( source.subSequence( start, end ).toString() ) ) {
						// Any rejected character makes the result differ from source, so the
						// stripped text replaces the input.
						onToastMessage( R.string.cm_err_regist_email_value );
						return szValidValue;
					}
				}
				return null; // null 반환 시 입력값을 그대로 허용
			}
		};
		
		// Trims any insertion longer than the remaining room. With nRest 3, a 5-char paste keeps
		// its first 3 chars.
		filters[ 1 ] = new InputFilter() { // 두번째 필터
			// filter( 삽입할 CharSequence, 삽입 시작 위치, 삽입 끝 위치, 기존 문자열, 대체 시작 위치, 대체 끝 위치 )
			@Override
			public CharSequence filter ( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
				//입력 가능한 Max값
				int nRest = m_MaxLength - ( dest.length() - (  dend - dstart )  );
				
				if( nRest < 0 || ( end - start ) <= nRest ) {
					return null;
				}
				onToastMessage( R.string.cm_err_regist_email_over );
				return source.subSequence( start, start + nRest );
			}
		};
	}
	
	public InputFilter[] getFilters () {
		return filters;
	}
	
	private void onToastMessage( int res_id ) {
		// One Toast is reused so rapid edits update the visible message instead of queueing new
		// ones.
		if( m_ToastMsg == null  ) {
			m_ToastMsg = Toast.makeText( context, res_id, Toast.LENGTH_SHORT );
		}
		else {
			m_ToastMsg.setText( res_id );
		}
		
		m_ToastMsg.show();
	}
	
	private boolean isValidChar( char ch ) {
		// When USE_EMAIL_FILTER() is false, every character passes and only the length is
		// enforced.
		if( CMModelDefine.B.USE_EMAIL_FILTER() == true ) {
			if( ( ch >= '0' && ch <= '9' ) ||
					( ch >= 'a' && ch <= 'z' ) ||
					( ch >= 'A' && ch <= 'Z' ) ||
					ch == '.' || ch == '@' || ch == '-' || ch == '_' ) {
				return true;
			}
			else return false;
		}
		else return true;
	}

}
