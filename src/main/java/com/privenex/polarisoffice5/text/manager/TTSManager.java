/*
 * Reads the editor's text aloud one layout line at a time through Android TextToSpeech,
 * highlighting each spoken line in the edit control. onTTS requests audio focus and creates the
 * engine; onInit picks a language and, after 300 ms, calls sayText, which speaks one line and
 * moves the start offset to the next line. Each utterance completion schedules the next sayText
 * through mPrevHandler unless a button press stopped speech or the end was reached; in those end
 * cases doneTTS shuts the engine down and audio focus is released 500 ms later. Pause, forward,
 * rewind, audio focus changes, headset plugging and activity pause/resume all steer this shared
 * position and flag state.
 */
package com.privenex.polarisoffice5.text.manager;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.view.Gravity;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.HeadsetBroadcastReceiver;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisviewer5.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own engine-init and utterance-completion listener; the TEConstant interfaces supply
 * the show-mode and TTS-mode constants used below.
 */
public class TTSManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, TEConstant.Type, TEConstant.StringReference, TEConstant.Flag
{
	private TextToSpeech m_TTS = null;
	private final int BGM_RESUME = 1;
	private AudioManager.OnAudioFocusChangeListener m_AudioFocusListener;
	private AudioManager m_AudioManager;
	private TextEditorActivity m_activity;
	/**
	 * This field, m_bStopDuringTTS and the selection fields below keep what onPause saw, so
	 * onResume can restore the selection and restart reading.
	 */
	private int m_stopTTSPosition = 0;
	private boolean m_bStopDuringTTS = false;
	private boolean m_bIsSelected = false;
	/**
	 * Offset where the next sayText call starts scanning; each spoken line moves it to the first
	 * offset of the following line.
	 */
	private int m_ttsStartingPosition = 0;
	private int m_ttsSelectionPosition = 0;
	private int m_ttsSelectionPosition2 = 0;
	/**
	 * Set once sayText's scan reaches the end of the text; the next utterance completion then ends
	 * reading instead of continuing.
	 */
	private boolean m_finish = false;
	/**
	 * True when speech was stopped on purpose (pause, forward, rewind, progress announcement), so
	 * the completion that the stop triggers is swallowed instead of advancing to the next line.
	 */
	private boolean m_bPressBtn = false;
	private int m_TTSMode = 0;
	/**
	 * lineS is the layout line where the current segment starts and lineE the line of the scan
	 * offset; a segment ends when they differ.
	 */
	private int lineS;
	private int lineE;
	private boolean m_bIsPlay = false;
	/**
	 * True only while movePrevLine calls sayText, so reaching the end of text ends reading instead
	 * of marking it finished.
	 */
	private boolean m_isPrev = false;

	/**
	 * Tracks whether audio focus is held, so it is requested and abandoned at most once per
	 * session.
	 */
	private boolean hasAudioFocus = false;
	private HeadsetBroadcastReceiver mReceiver = null;
	/**
	 * Holds the last completion time plus MINIMUM_TIME_FOR_A_LINE; onUtteranceCompleted uses it to
	 * pace lines.
	 */
	private long mPrevStartTime = 0;
	private final long MINIMUM_TIME_FOR_A_LINE = 500L;
	private int MSG_DELAY_PLAY_TTS = 5;

	public TTSManager(TextEditorActivity activity) {
		this.m_activity = activity;

		initialize();
		registerReceiver();
	}
	
	private void initialize() {
		this.m_AudioManager = (AudioManager)this.m_activity.getSystemService(Context.AUDIO_SERVICE);
		
		// audio focus change listener
		this.m_AudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Ducking only pauses, so a later AUDIOFOCUS_GAIN can resume through play();
				// transient or permanent loss ends the whole session.
				switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					pause();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS:
					doneTTS();
					break;
				case AudioManager.AUDIOFOCUS_GAIN:
					play();
					break;
				}
			}
		};		
	}

	public boolean isPressBtn() {
		return m_bPressBtn;
	}

	public void setPressBtn(boolean b) {
		m_bPressBtn = b;
	}

	/**
	 * Runs when an utterance tagged "textEditorTTS" finishes. Normally it schedules the next
	 * sayText on mPrevHandler; after a deliberate stop it only clears the press flag; when
	 * finished or no longer playing it ends the session.
	 */
	public void onUtteranceCompleted(String uttId) {
		if (!isPressBtn()) {
			// Because mPrevStartTime is the previous completion time plus 500 ms, the next line is
			// delayed when two completions are under 1000 ms apart: a completion at t=0 stores
			// 500, one at t=800 gives 300 < 500 and waits 500 ms, one at t=1200 gives 700 and
			// plays at once.
			if (m_finish == false && isPlay() == true) {
				// Delay the next line when the previous one finished too quickly
				if(System.currentTimeMillis() - mPrevStartTime < MINIMUM_TIME_FOR_A_LINE)
					mPrevHandler.sendEmptyMessageDelayed(MSG_DELAY_PLAY_TTS, MINIMUM_TIME_FOR_A_LINE);
				else
					mPrevHandler.sendEmptyMessage(MSG_DELAY_PLAY_TTS);
			} else {
				doneTTS();
			}
		} else {
			// A completion caused by a stop: consume the flag so the next real completion advances
			// again.
			setPressBtn(false);
		}
		mPrevStartTime = System.currentTimeMillis() + MINIMUM_TIME_FOR_A_LINE;
	}

	/*
	 * to prevent TTS error (-2 : LANG_NOT_SUPPORTED) 
	 */
	public void onInit(int status) {

		// Only a successful init is handled; on failure it just logs and leaves the engine, show
		// mode and audio focus as they are.
		if (status == TextToSpeech.SUCCESS) {
			if (m_TTS != null) {
				m_TTS.setEngineByPackageName(m_TTS.getDefaultEngine());
				
				m_TTS.setOnUtteranceCompletedListener(this);
				
				try{
					// Entries are packed from index 0, so a non-null first element means at least
					// one listed locale is country-available.
					Locale[] arrAvailableLanguage = checkLanguage();
					boolean hasAvailableLanguage = (arrAvailableLanguage[0] != null)? true: false;
					
					// With no current language, or one without a country, the first
					// country-available locale replaces it; if none exists the language is left
					// unchanged and the check after this block fails.
					if(m_TTS.getLanguage() == null) {
						if(hasAvailableLanguage) {
							m_TTS.setLanguage(arrAvailableLanguage[0]);
						}
					}
					else if(m_TTS.getLanguage().getCountry().equals("")) {
						if(hasAvailableLanguage) {
							m_TTS.setLanguage(arrAvailableLanguage[0]);
						}
					}
					else {
						// When Utils.isL() holds, the engine's current language is reapplied, and
						// Locale.US replaces it if setLanguage reports missing data or no support.
						if(Utils.isL()) {
							int nCheckLanguageResult = m_TTS.setLanguage(m_TTS.getLanguage());
							
							if(nCheckLanguageResult == TextToSpeech.LANG_MISSING_DATA || nCheckLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
								m_TTS.setLanguage(Locale.US);
							}
						}
						else {
							/*
							 * Before Android 5: find out the default language from the
							 * engine preferences, falling back to Locale.US
							 * -------------------------- Start
							 */
				            ContentResolver resolver = m_activity.getContentResolver();
				            // Otherwise the default engine and language are read from the secure
				            // settings and resolved with Utils.parseEnginePrefFromList; the system
				            // default locale is used when nothing is found.
				            String engine = Settings.Secure.getString(resolver, "tts_default_synth");
				            String tempDefaultLocale = Settings.Secure.getString(resolver, "tts_default_lang");
				            Locale mCachedDefaultLocale = Locale.getDefault();
				            String mDefaultLocale = Utils.parseEnginePrefFromList(tempDefaultLocale, engine);				
							if (mDefaultLocale != null && mDefaultLocale.length() > 0) {
								// The parsed value is used as both language and country.
								mCachedDefaultLocale = new Locale(mDefaultLocale, mDefaultLocale);
							}
							
							// Any level of availability is accepted; anything else falls back to
							// Locale.US.
							if(m_TTS.isLanguageAvailable(mCachedDefaultLocale) == TextToSpeech.LANG_AVAILABLE ||
									m_TTS.isLanguageAvailable(mCachedDefaultLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
									m_TTS.isLanguageAvailable(mCachedDefaultLocale) ==  TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
								int nCheckLanguageResult = m_TTS.setLanguage(mCachedDefaultLocale);
								
								if(nCheckLanguageResult == TextToSpeech.LANG_MISSING_DATA || nCheckLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
									m_TTS.setLanguage(Locale.US);
								}
							}
							else {
								m_TTS.setLanguage(Locale.US);								
							}
							/*------------------------------------------------------------------------ End */
						}
					}
					
					// Playback starts only if some listed locale is country-available and the
					// language now set is not LANG_NOT_SUPPORTED (-2); otherwise a failure toast
					// is shown and the session ends.
					if(hasAvailableLanguage && m_TTS.isLanguageAvailable(m_TTS.getLanguage()) != -2) {						
						// Posted on the edit control's handler with a 300 ms delay, so the first
						// sayText runs after onTTS has already set m_ttsStartingPosition.
						m_activity.getEditCtrl().postDelayed(new Runnable() {
							@Override
							public void run() {
								setIsPlay(true);
		
								// SMG cane
								if(CMModelDefine.SAMSUNG.IS_CANE()) {
									// On the IS_CANE() path the edit control's textReadAndPlay
									// starts reading instead of sayText, opening with a spoken
									// guide only in whole-text mode.
									if(getTTSMode() == FLAG_TTSMODE_WHOLE) {
										String ment = m_activity.getResources().getString(R.string.dm_tts_start_whole_guide);
										m_activity.getEditCtrl().textReadAndPlay(TTSManager.this, ment, false);
									}
									else
										m_activity.getEditCtrl().textReadAndPlay(TTSManager.this, "", false);
								} else {
									sayText();
								}
							}
						}, 300);
					}					
					else {
						onTTSSettingFail();
						doneTTS();
					}
				}
				catch(NullPointerException e) {
					// A null language or country anywhere above is treated like an unsupported
					// language.
					onTTSSettingFail();
					doneTTS();
				}
			}
		}
		else {
			// No doneTTS here, so TTS show mode and audio focus stay as onTTS set them.
			CMLog.e("TextEditorActivity", "Could not initialize TextToSpeech.");
		}
	}

	public boolean isPlay() {
		return m_bIsPlay;
	}

	public void setIsPlay(boolean b) {
		m_bIsPlay = b;
	}

	/**
	 * Returns an array as long as the candidate list, holding the candidates the engine reports as
	 * LANG_COUNTRY_AVAILABLE in list order, followed by nulls; with no engine every entry is null.
	 */
	public Locale[] checkLanguage() {
		int nCount = 0;
		final Locale arrCompareLanguage[] =
			{ Locale.US,
				Locale.KOREA,
				Locale.UK,
				Locale.GERMAN,
				Locale.FRANCE,
				Locale.ITALY,
				new Locale("spa", "ESP"),
				Locale.SIMPLIFIED_CHINESE,
				Locale.TRADITIONAL_CHINESE,
				Locale.TAIWAN,
				Locale.JAPAN
			};
		
		final int MAX_LANGUAGE_SIZE = arrCompareLanguage.length;
		Locale arrAvailableLanguage[] = new Locale[MAX_LANGUAGE_SIZE];
		
		if(m_TTS != null) {
			for(int i=0; i<MAX_LANGUAGE_SIZE; i++)
			{
				int nResult = m_TTS.isLanguageAvailable(arrCompareLanguage[i]);
				
				// LANG_AVAILABLE and LANG_COUNTRY_VAR_AVAILABLE results are not counted.
				if (nResult == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					arrAvailableLanguage[nCount++] = arrCompareLanguage[i];
				}
			}
		}		
		
		return arrAvailableLanguage;
	}


	private void onTTSSettingFail() {
		CMLog.e("TextEditorActivity", "Language is not available.");
		
		Toast toast = Toast.makeText(this.m_activity, this.m_activity.getResources().getText(R.string.te_tts_not_found_tts_engine), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Ends the session and remembers where to resume: the user selection if one exists, otherwise
	 * the start of the line being read. The line start is read before doneTTS because doneTTS
	 * clears the TTS highlight to 0,0.
	 */
	public void onPause() {
		if (m_TTS != null) {
			int ttsLineStart = m_activity.getEditCtrl().getTTSSelectStart();
			doneTTS();
			m_bStopDuringTTS = true;
			if(m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0) {
				m_bIsSelected = true;
				m_ttsSelectionPosition = m_activity.getEditCtrl().getSelectionStart();
				m_ttsSelectionPosition2 = m_activity.getEditCtrl().getSelectionEnd();
			} else {
				m_bIsSelected = false;
				m_stopTTSPosition = ttsLineStart;
				m_ttsStartingPosition = ttsLineStart;
			}
		}
	}
	
	/**
	 * Only acts after onPause stopped a session; restores the selection or cursor, then restarts
	 * through onTTS(int).
	 */
	public void onResume() {
		if(m_bStopDuringTTS) {
			m_bStopDuringTTS = false;
			if(true == m_bIsSelected) {
				m_activity.getEditCtrl().setSelection(m_ttsSelectionPosition, m_ttsSelectionPosition2);
			} else {
				m_activity.getEditCtrl().setSelection(m_stopTTSPosition);
			}
			// Posting lets the rest of the resume work finish before the engine is created.
			new Handler().post(new Runnable() {
				public void run() {
					onTTS(m_stopTTSPosition);
				}
			});
		}
	}
	
	private void stop() {
		if(m_TTS != null)
			m_TTS.stop();
	}

	/**
	 * Resumes after a pause by speaking the whole highlighted line again, found by walking back
	 * from the last highlighted character to the start of its layout line.
	 */
	public void play() {
		if (m_activity != null)
			m_activity.ttsButtonImageChange(false);

		String str = m_activity.getEditCtrl().getText().toString();

		// Both offsets begin at the last highlighted character; end stays there while start moves
		// back.
		int start = m_activity.getEditCtrl().getTTSSelectEnd() -1;
		int end = m_activity.getEditCtrl().getTTSSelectEnd() -1;
		int prevline = m_activity.getEditCtrl().getLayout().getLineForOffset(start);
		int curline = m_activity.getEditCtrl().getLayout().getLineForOffset(end);

		// A single-line text is spoken whole.
		if (curline == 0 && m_activity.getEditCtrl().getLineCount() == 1) {
			textReadAndPlay(str);
		} else {
			// walk back to the beginning of the current line
			while (prevline == curline && start > 0) {
				Layout layout = m_activity.getEditCtrl().getLayout();
				start--;
				prevline = layout.getLineForOffset(start);
			}

			if(prevline != curline)
				start++;			
			
			if (start >= 0)
				textReadAndPlay(str.substring(start, end + 1));
		}
	}
	
	public void setTTSStartPos(int nPos) {
		m_ttsStartingPosition = nPos;
	}
	
	public void pause() {
		if(m_activity != null)
			m_activity.ttsButtonImageChange(true);
		
		// The press flag makes the completion caused by stop() be swallowed, so reading stays on
		// the current line until play().
		setPressBtn(true);
		stop();
	}

	/**
	 * Skips the rest of the current line: any pending paced next-line message is dropped and
	 * reading restarts at the end of the current highlight.
	 */
	public void forward() {
		if(m_TTS != null) {
			if(m_TTS.isSpeaking() == true) {
				setPressBtn(true);
				stop();
			}
			// Without this, a delayed message from onUtteranceCompleted could call sayText a
			// second time.
			mPrevHandler.removeMessages(MSG_DELAY_PLAY_TTS);
			m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectEnd();
			sayText();
		}
	}

	public void rewind() {
		if(m_TTS != null) {
			if(m_TTS.isSpeaking() == true) {
				setPressBtn(true);
				stop();
			}
			mPrevHandler.removeMessages(MSG_DELAY_PLAY_TTS);
			movePrevLine();
		}
	}
	
	/**
	 * Fallback for rewinds that reach the top: restart from offset 0.
	 */
	private void negativeCase() {
		m_ttsStartingPosition = 0;
		sayText();
	}	

	// Move back to the nearest previous line that has text and speak from its start
	private void movePrevLine() {
		// Scans backward from the start of the highlighted line until it reaches the line above
		// curline.
		int selEnd = m_activity.getEditCtrl().getTTSSelectStart();		
		int curline = m_activity.getEditCtrl().getLayout().getLineForOffset(selEnd);

		while(--selEnd >= 0) {
			int line = m_activity.getEditCtrl().getLayout().getLineForOffset(selEnd);

			// not yet on the line above the current one
			if(curline - 1 != line)
				continue;

			// tracCount walks back to the start of that line; tmpSelEnd is one past its last
			// character.
			int tracCount = selEnd;
			int tmpSelEnd = selEnd+1;
			
			while(true) {
				int temp = m_activity.getEditCtrl().getLayout().getLineForOffset(tracCount);

				if (line != temp) {
					tracCount++;
					
					int[] pos;							 
					// Narrows the line to its non-whitespace span for the blank check below.
					pos = trim(tracCount, tmpSelEnd);
					
					String tmpStr;
					String tmpStr2;
					String str = m_activity.getEditCtrl().getText().toString();
						
					tmpStr = str.substring(pos[0], pos[1]);

					tmpStr2 = tmpStr.trim();
			
					if ((tmpStr2.equals("\r\n") || tmpStr2.equals("\n\r") || tmpStr2.equals("\r") || tmpStr2.equals("\n")||tmpStr2.equals("")) && curline > 0)
					{ 
						// blank line: look one line further up
						curline--;
						// Breaking out lets the outer loop keep stepping back, now looking for the
						// line above the blank one; this repeats over runs of blank lines.
						break;						 							
					}

					if (selEnd<0){ 
						negativeCase();
						return;
					}

					// find the start of the line containing selEnd
					line= m_activity.getEditCtrl().getLayout().getLineForOffset(selEnd);
					int temp2;

					while(true) {
						temp2 = m_activity.getEditCtrl().getLayout().getLineForOffset(selEnd);

						if (line != temp2) {
							selEnd++;
							// selEnd is now the first offset of the previous non-blank line;
							// sayText with m_isPrev set speaks from there.
							m_ttsStartingPosition = selEnd;
							m_isPrev = true;
							sayText();
							m_isPrev = false;
							return;
						}

						if (--selEnd<0) { 
							negativeCase();
							return;
						}
					}
				}
				// Passing offset 0 while still on that line means it is the first line, so reading
				// restarts from the top.
				if (--tracCount<0) {
					m_isPrev = true;
					negativeCase();
					m_isPrev = false;
					return;
				}
			}			
		}
		
		// No earlier line was found, for example when the highlight is already on the first line.
		negativeCase();
	}	

	/**
	 * Ends a session on the UI thread: restores title mode and editing focus, clears the highlight
	 * and play state, shuts down and drops the engine, and shows a completion toast for the
	 * current mode.
	 */
	public void doneTTS() {
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				m_activity.setShowMode(TYPE_SHOW_TITLE_MODE);
				m_activity.getEditCtrl().setFocusable(true);
				m_activity.getEditCtrl().setTTSSelection(0, 0);
				m_activity.getEditCtrl().invalidate();
				setIsPlay(false);
				m_activity.ttsButtonImageChange(false);
				// Calls made when the engine is already gone skip the shutdown.
				if(m_TTS != null) {
					m_TTS.stop();
					m_TTS.shutdown();
					m_TTS = null;
					m_finish = false;
				}
				// Audio focus is abandoned only after 500 ms; an onTTS inside that window cancels
				// this message and keeps focus.
				BGMResumeHandler.sendEmptyMessageDelayed(BGM_RESUME, 500);
				if(m_TTSMode == FLAG_TTSMODE_WHOLE)
					Toast.makeText(m_activity, m_activity.getResources().getString(R.string.te_tts_whole_done), Toast.LENGTH_SHORT).show();
				else if(m_TTSMode == FLAG_TTSMODE_SELECTED)
					Toast.makeText(m_activity, m_activity.getResources().getString(R.string.te_tts_selected_done), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Starts a session from the user selection or the edit control's TTS start position; speaking
	 * itself begins in onInit once the engine is ready.
	 */
	public void onTTS() {
		// Block TTS while TalkBack is running
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && !CMModelDefine.SAMSUNG.IS_CANE()) {
			AccessibilityManager am = (AccessibilityManager)m_activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
			// If TalkBack is among the enabled spoken-feedback services, a toast is shown and no
			// session starts.
			List<AccessibilityServiceInfo> asList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
			
			for(int i=0; i<asList.size(); i++) {
				AccessibilityServiceInfo vasInfo = asList.get(i);
				
				if(vasInfo.getId().equals("com.google.android.marvin.talkback/.TalkBackService"))
				{
					if(CMModelDefine.SAMSUNG.IS_CANE()) {
						break; // next code to start TTS
					}
					else {
						Toast.makeText(m_activity, m_activity.getString(R.string.toastpopup_TTS_Talkback_error), Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
		
		m_activity.setShowMode(TYPE_SHOW_TTS_MODE);
		
		BGMPause();
		// The constructor returns before the engine is ready; onInit is called back later.
		m_TTS = new TextToSpeech(m_activity, this);
		
		// With a non-empty selection, reading starts at the selection start: the highlight
		// collapses there, the view scrolls up if the selection top is above the visible area, and
		// the selection is reduced to a cursor.
		if(m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0) {
			m_activity.getEditCtrl().setTTSSelection(m_activity.getEditCtrl().getSelectionStart(), m_activity.getEditCtrl().getSelectionStart());
			m_ttsStartingPosition = m_activity.getEditCtrl().getSelectionStart();
			Rect selRect = m_activity.getEditCtrl().getSelectboundRect(true);
			Rect drawingRect = new Rect();
			m_activity.getEditCtrl().getDrawingRect(drawingRect);
			if(drawingRect.top > selRect.top)
				m_activity.getEditCtrl().scrollTo(0, selRect.top);
			m_activity.getEditCtrl().setSelection(m_ttsStartingPosition);
		} else {
			// Without a selection the edit control chooses the start, and reading begins at its
			// TTS selection start.
			m_activity.getEditCtrl().setTTSStartSelection();
			m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectStart();
		}
	}

	/**
	 * Restart path used by onResume: no TalkBack check, and m_ttsStartingPosition keeps the value
	 * onPause stored.
	 */
	private void onTTS(int pos) { //stop 후 다시보기
		m_activity.setShowMode(TYPE_SHOW_TTS_MODE);
		BGMPause();
		m_TTS = new TextToSpeech(m_activity, this);
		
		m_activity.getEditCtrl().setTTSSelection(pos, pos);
	}
	
	/**
	 * Requests music-stream focus; the pending delayed abandon is cancelled first so a quick
	 * restart keeps focus.
	 */
	private void BGMPause() {
		BGMResumeHandler.removeMessages(BGM_RESUME);
		if(m_AudioManager != null && hasAudioFocus == false) {
			this.m_AudioManager.requestAudioFocus(m_AudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			hasAudioFocus = true;
		}
	}	
	
	/**
	 * Called through BGMResumeHandler 500 ms after doneTTS; gives focus back only if it is held.
	 */
	private void BGMResume() {
		if( m_AudioManager != null && hasAudioFocus == true) {
			m_AudioManager.abandonAudioFocus(m_AudioFocusListener);
			hasAudioFocus = false;
		}
	}
	
	/**
	 * Speaks one segment from m_ttsStartingPosition: ttsSelEnd advances one character at a time
	 * until it reaches another layout line or the end of text, then the span is trimmed,
	 * highlighted and spoken, and the start offset moves to ttsSelEnd. Blank spans are skipped by
	 * restarting at ttsSelEnd.
	 */
	private void sayText() {
		if(m_TTS != null) {
		
			String str = m_activity.getEditCtrl().getText().toString();
			// A start at or past the end of text ends the session.
			if(str.length() > m_ttsStartingPosition) {
				lineS = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
				lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);

				int ttsSelStart = m_ttsStartingPosition;
				int ttsSelEnd = m_ttsStartingPosition;

				String strSpeak ="";
				String tmpStr = "";
				int[] pos;
				while(true) {

					//m_isPrev case is directly called from movePrevLine()
					if(m_finish == false || m_isPrev==true) {

						//ttsSelEnd change
						lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(ttsSelEnd);

						// Reaching the end marks the session finished, so the last partial line is
						// still spoken and the next completion ends reading; during a rewind it
						// ends reading at once.
						if(ttsSelEnd >= str.length()) {

							if(m_isPrev==true) {//Turn off TTS when you cannot play the TTS
								doneTTS();
								return;
							}

							m_finish = true;
						}
						else { 
							// A rewind that lands before the end clears a finished flag left from
							// reading the last line.
							if(m_finish==true && m_isPrev==true) {
								m_finish = false;
							}
						}
					}

					if(lineS != lineE || m_finish) {
						// An empty span at the finish means nothing is left to read.
						if(ttsSelStart >= ttsSelEnd) {
							doneTTS();
							return;
						}
						if(str.length()<ttsSelEnd) {// out of bounds exception handling
							setPressBtn(false);
							doneTTS();
							return;
						}
						else {
							strSpeak = str.substring(ttsSelStart, ttsSelEnd);
						}
						tmpStr = strSpeak.trim();

						if(tmpStr.equals("")) {//Jump the blank line
							// Blank span: the next segment starts at ttsSelEnd and both line
							// counters move to the line of the following character.
							lineS = m_activity.getEditCtrl().getLayout().getLineForOffset(ttsSelEnd+1);
							lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(ttsSelEnd+1);

							ttsSelStart = ttsSelEnd;
							m_ttsStartingPosition=ttsSelEnd;
						}
						else {
							// pos holds the highlight bounds; null means trim hit an index error
							// and already ended the session.
							pos = trim(ttsSelStart, ttsSelEnd);

							if(pos != null) {
								// Set before speaking so the completion-triggered sayText
								// continues with the next line.
								m_ttsStartingPosition=ttsSelEnd;

								// Register the extra values in TTS.speak with UtteranceId.
								HashMap<String, String> params = new HashMap<String, String>(); 
								String utterance = "textEditorTTS"; 
								params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utterance); 
					
								if(m_TTS != null) {
									// Nothing to speak: move on to the next line
									if (strSpeak.equals ("\r\n") || strSpeak.equals("\n\r") || strSpeak.equals("\n") || strSpeak.equals("\r") || tmpStr.equals("")) {
										onUtteranceCompleted("textEditorTTS");
									} else {
										m_activity.getEditCtrl().setTTSSelection(pos[0],pos[1]);
										// QUEUE_FLUSH drops anything still queued, so only the
										// current line is pending.
										m_TTS.speak(tmpStr,  TextToSpeech.QUEUE_FLUSH, params);
										
										// Enables the TTS toolbar if needed and redraws it and the
										// editor to show the new highlight.
										m_activity.runOnUiThread(new Runnable() {
											public void run() {
												if(m_activity.isTTSToolbarEnable() == false) {
													m_activity.setTTSToolbarEnable(true);
												}
												m_activity.getTTSToolbar().invalidate();
												m_activity.getEditCtrl().invalidate();
												
											}
										});
									}//end else
								}//end if(m_TTS != null)
							}//end if(pos != null)
							break;
						}
					}

					ttsSelEnd++;
				}//end while
			}//end if(str.length() > m_ttsStartingPosition)
			else {
				setPressBtn(false);
				doneTTS();
			}
		}
	}

	/**
	 * Returns {first, end}: first is the first index in s..e that is not space, newline, carriage
	 * return or tab, and end is one past the last such character before e; a bound with no match
	 * stays at s or e. Example: "  ab \n" with s=0, e=6 gives {2, 4}.
	 */
	private int[] trim(int s, int e) {
		int[] pos = new int[2];
		
		String str = m_activity.getEditCtrl().getText().toString();
		pos[0] = s;
		pos[1] = e;
		try{
			for(int i=s; i<e+1; i++) {
				if(str.charAt(i)!=' ' && str.charAt(i)!='\n' && str.charAt(i)!='\r' && str.charAt(i)!='\t') {
					pos[0]=i;
					break;
				} 
			}
			
			for(int i=e; i>=s ; i--) {
				if(i==0){
					break;
				}
				if(str.charAt(i-1)!=' ' && str.charAt(i-1)!='\n' && str.charAt(i-1)!='\r' && str.charAt(i-1)!='\t') {
					pos[1]=i;
					break;
				}
			} 
		}	
		catch(StringIndexOutOfBoundsException e2)
		{
			// An index past the text ends the session and returns null, which sayText checks.
			doneTTS();
			return null;
		}
		return pos;
	}

	/*
	 * TTS play mode 
	 * 0 : TTS_MODE_WHOLE
	 * 1 : TTS_MODE_SELECTED
	 */
	public void setTTSMode(int nMode) {
			m_TTSMode = nMode;		
	}
	
	public int getTTSMode() {
			return m_TTSMode;		
	}
	
	/**
	 * While playing, it clears the press flag and speaks strPlay, so its completion continues to
	 * the next line; otherwise it speaks a progress message formatted from calcPosition and sets
	 * the press flag so that completion is swallowed. Always returns true.
	 */
	public boolean textReadAndPlay(String strPlay) {
		 HashMap<String, String> params = new HashMap<String, String>();
		 String utterance = "textEditorTTS";
		 params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utterance);
		
		m_activity.getEditCtrl().invalidate();
		if(m_TTS != null) {	
			String strRet = strPlay;
			if(true == isPlay()) {
				setPressBtn(false);
			} else {
				int nPosition = m_activity.getEditCtrl().calcPosition();
				strRet = String.format(m_activity.getResources().getString(R.string.te_tts_percentage2), nPosition);
				setPressBtn(true);
			}
			m_TTS.speak(strRet.trim(),  TextToSpeech.QUEUE_FLUSH, params);

			// The next sayText then continues after the current highlight.
			m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectEnd();
		}	
		return true;	
	}
	
	/**
	 * Listens for headset plug broadcasts; the receiver forwards to mStopHandler, which toggles
	 * play/pause on the activity. Only the first call registers.
	 */
	private void registerReceiver() {
		if(mReceiver == null) {
			
			mReceiver = new HeadsetBroadcastReceiver();
			mReceiver.setHandler(mStopHandler); // 현재 TTS를 pause한다.
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			m_activity.registerReceiver(mReceiver, filter);
		}		
	}
	
	public void unregisterReceiver() {
		if(mReceiver != null) {
			m_activity.unregisterReceiver(mReceiver);
		}		
	}	
	
	/**
	 * Reports false when no engine exists.
	 */
	public boolean isSpeaking() {
		return (m_TTS != null)? m_TTS.isSpeaking() : false;
	}
	
	/**
	 * Any message runs sayText; used for the immediate and paced next-line messages from
	 * onUtteranceCompleted, and cleared by forward and rewind.
	 */
	private Handler mPrevHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sayText();
		}		
	};
	
	/**
	 * Delivers the delayed BGM_RESUME from doneTTS; other message codes are ignored.
	 */
	private Handler BGMResumeHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			switch ( msg.what )
			{
			case BGM_RESUME:
				BGMResume();
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * Any message toggles the activity's play/pause button.
	 */
	final private Handler mStopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_activity.onPlayPauseTTSButton();
	    }
	};	
}
