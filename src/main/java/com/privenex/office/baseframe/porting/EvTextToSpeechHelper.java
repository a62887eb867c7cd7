/*
 * Reads a document aloud with the Android TextToSpeech engine. It asks the EvInterface for text
 * one piece at a time through IGetTextToSpeachString request codes, and speaks each piece under
 * one fixed utterance id, so that onUtteranceCompleted can go on to the next request. Delayed
 * steps (first play, next line, spoken page guides) all pass through messageHandler, and none of
 * them run after finalizeSpeech sets m_bClose. m_nHelperStatus decides whether text is spoken or
 * more is fetched. Audio focus changes and a headset-plug receiver pause or stop playback, and on
 * IS_CANE devices spoken page guides come before and between the text.
 */
package com.privenex.office.baseframe.porting;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.HeadsetBroadcastReceiver;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the engine's init and completion callbacks, and the constant interfaces that let
 * codes such as eEV_TTS_REQUEST_STOP and eEV_ACTIONBAR_TTS_STOP_EVENT be used without
 * qualification. One instance serves one reading session, because m_bClose is never cleared once
 * it is set.
 */
public class EvTextToSpeechHelper implements
        TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener,
        E.EV_DOCEXTENSION_TYPE,
        EvBaseE,
        EvBaseE.BaseActivityEventType,
        EvBaseE.EV_ACTIONBAR_EVENT,
        E.EV_TTS_HELPER_STATUS,
        E.EV_TTS_REQUEST_TYPE,
        E.EV_TTS_START_MODE {
    /**
     * messageHandler에서 처리하는 메시지 종류
     */
    private static final int PLAY_HANDLER_MSG = 0;
    /**
     * Posted after engine init with a 300 ms delay, or by initializeFocusTTS(false) with a 50 ms
     * delay, to start the first read.
     */
    private static final int INIT_HANDLER_MSG = 1;
    /**
     * Posted when a page guide finishes; it either continues reading or only re-enables the
     * toolbar, depending on the toolbar play flag.
     */
    private static final int AFTER_GUIDE_FOR_CANE_HANDLER_MSG = 2;
    private static final int FIRST_PLAY_HANDELER_MSG = 3;
    private static final int FIRST_PLAY_FOR_CANE_HANDELER_MSG = 4;
    /**
     * Posted 200 ms after a successful init on IS_CANE devices; it speaks the start-mode guide
     * through speakGuide(true).
     */
    private static final int INIT_FOR_CANE_HANDELER_MSG = 5;
    private static final int SPEAK_GUIDE_FOR_CANE_HANDELER_MSG = 6;
    /** TTS를 실행시키고 있는 Activity */
    private EvBaseViewerActivity mActivity = null;
    /** TTS Object */
    private TextToSpeech m_TtsEngine = null;
    /** TTS Speak Parameter */
    private HashMap<String, String> DUMMY_PARAMS = new HashMap<String, String>();
    /** TTS Speak Parameter의 UtteranceID 값 */
    private String strHashMap = "officeTTS";
    /** 읽어야 할 텍스트가 들어있는 변수 */
    private String m_strReadTTS = null;

    /**
     * Becomes true only in a successful onInit; until then speakString does nothing and
     * speechString stores the text without speaking it.
     */
    private boolean m_bTTSInit = false;
    /**
     * Set only by finalizeSpeech, after which the handler, speechString, speakGuide, setReadString
     * and setSpeakStringAfterScroll all return at once.
     */
    private boolean m_bClose = false;

    /**
     * Set from outside through setGuideRequestFlag. While it is true, speechString stops the guide
     * instead of speaking, and speakString and speakGuide return silently.
     */
    private boolean m_bGuideRequestFlag = false;
    /**
     * True while the start-mode guide from speakGuide(true) is being spoken; doCompletedForGuide
     * clears it and posts the first play.
     */
    private boolean m_bStartModeSpeak = false;
    /**
     * Guide progress: a guide is pending, the guide was spoken, text after the guide is pending,
     * that text was spoken. initManageGuideFlag clears all four together.
     */
    private boolean m_bReqGuideSpeak = false;
    private boolean m_bGuideSpoken = false;
    private boolean m_bReqStrAfterGuide = false;
    private boolean m_bStrSpokenAfterGuide = false;

    /**
     * Values set here are 0 (stop), 2 (pause), 3 (ready or playing), 4 (restart after interrupted
     * speech) and 5 (stopped for guide). speechString speaks only at 3, and doPlayHandler acts
     * only at 3 and 4.
     */
    private int m_nHelperStatus = 0;
    /** TTS 기능을 실제 처리하는 Native 클래스 */
    private EvInterface mEvInterface = null;
    /**
     * 0, 1 or 2. Mode 0 fetches with request 0, and modes 1 and 2 fetch with request 256. The
     * finish toast uses the whole-document message only for mode 0.
     */
    private int m_nStartMode = 0;

    private final String HEADSET_BRAODCAST_MESSAGE = "android.intent.action.HEADSET_PLUG";
    private AudioManager mAudioManager;
    private HeadsetBroadcastReceiver mReceiver = null;
    /**
     * Records that BGMPause has already requested focus, so focus is requested once and
     * finalizeSpeech abandons it once.
     */
    private boolean hasAudioFocus = false;

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that created the
     * helper. Posting steps as messages lets removeAllMessages cancel them before they run.
     */
    protected final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            //TTS 기능 종료 후 지연된 메시지가 올 수도 있으므로..
            if (m_bClose) {
                return;
            }
            switch (msg.what) {
                case PLAY_HANDLER_MSG:
                    doPlayHandler();
                    break;
                case INIT_HANDLER_MSG:
                    // Mode 1 fetches fresh text with request 256 instead of speaking a stored
                    // string; other modes speak m_strReadTTS if one was stored before init
                    // finished.
                    if(m_nStartMode == 1) {
                        mEvInterface.IGetTextToSpeachString(256);
                    } else if (m_strReadTTS != null) {
                        m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
                    }
                    break;
                case AFTER_GUIDE_FOR_CANE_HANDLER_MSG:
                    // Requires mActivity to be a WordEditorActivity. When play is on, reading
                    // resumes with request 16384; otherwise only the toolbar is made usable again.
                    if(((WordEditorActivity) mActivity).getTTSToolbarPlayFlag()) {
                        mEvInterface.IGetTextToSpeachString(16384);
                    } else {
                        ((WordEditorActivity)mActivity).enableTTSToolbar(true);
                    }
                    break;
                case FIRST_PLAY_FOR_CANE_HANDELER_MSG:
                    doFirstPlayHandlerForCane();
                    break;
                case INIT_FOR_CANE_HANDELER_MSG:
                    speakGuide(true);
                    break;
                case SPEAK_GUIDE_FOR_CANE_HANDELER_MSG:
                    speakGuide(false);
                    break;
                default:
                    break;
            }
        }
    };

    /** 마지막 발화 완료 시간 + MINIMUM_TIME_FOR_A_LINE */
    private long mPrevStartTime = 0;
    /** 이전 발화 완료 후 이 시간 안에 다음 발화가 끝나면 PlayHandler를 이 시간만큼 지연시켜 실행함 */
    private final long MINIMUM_TIME_FOR_A_LINE = 500;
    /** 오디오 포커스 변경 리스너 */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Regaining focus presses play on the editor, a transient or permanent loss ends the
        // session, and a duckable loss only presses pause.
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case (AudioManager.AUDIOFOCUS_GAIN):
                    if (mActivity != null && mActivity instanceof WordEditorActivity) {
                        ((WordEditorActivity) mActivity).onPlayTTSButton();
                    }
                    break;
                case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                // stop(false) also calls onEndTextToSpeech, so losing focus ends the whole TTS
                // session rather than pausing it.
                case (AudioManager.AUDIOFOCUS_LOSS):
                    stop(false);
                    break;
                case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
                    if (mActivity != null && mActivity instanceof WordEditorActivity) {
                        ((WordEditorActivity) mActivity).onPauseTTSButton();
                    }
                    break;
            }
        }
    };
    /** 이어폰 연결 상태 변경시 재생중지 핸들러 */
    private final Handler mStopHandler = new Handler() {
        // The headset receiver is given this handler, and any message it sends pauses playback
        // whatever its what value is.
        public void handleMessage(Message msg) {
            ((WordEditorActivity) mActivity).onPauseTTSButton();
        }
    };
    /** TTS 사용할 수 있는 문서인지 체크하는 함수
     * @param nDocType 문서타입
     * @return boolean true 지원 false 비 지원 문서 */
    public static boolean isSupportTTS(int nDocType) {
        // True for exactly three document type codes; any other value, 0 included, gives false.
        return nDocType == 2 || nDocType == 18 || nDocType == 12;
    }
    /**
     * 생성자
     */
    public EvTextToSpeechHelper(EvBaseViewerActivity activity) {
        mActivity = activity;

        mEvInterface = EvInterface.getInterface();
        // Every speak call passes DUMMY_PARAMS, so each utterance carries the id officeTTS, and
        // onUtteranceCompleted ignores completions with any other id.
        DUMMY_PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, strHashMap);
        mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested before the engine exists, so other players pause as soon as TTS
        // starts.
        BGMPause();
        registerReceiver();
        // Engine start-up is asynchronous and reports to onInit later; until then m_bTTSInit stays
        // false and text is only stored.
        m_TtsEngine = new TextToSpeech(mActivity, this);
        m_bTTSInit = false;
        m_bGuideRequestFlag = false;
        initManageGuideFlag();
    }

    /**
     * TTS를 실행 완료 - 각종 variable, unregisterReceiver
     */
    public void finalizeSpeech() {
        // Set first, so that any message already queued on messageHandler is dropped instead of
        // speaking after shutdown.
        m_bClose = true;

        if(mAudioManager != null && hasAudioFocus) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            hasAudioFocus = false;
        }

        initManageGuideFlag();
        m_bGuideRequestFlag = false;
        // Tells the EvInterface that reading has stopped before the engine itself is shut down.
        mEvInterface.IGetTextToSpeachString(eEV_TTS_REQUEST_STOP);
        // stop and shutdown run whether or not onInit has reported success.
        if(m_TtsEngine != null) {
            m_TtsEngine.stop();
            m_TtsEngine.shutdown();
        }

        // 재생 모드에 따른 완료 Toast메시지 띄우자.
        int nStrMsg;
        // Read before setFocusMode(false) below changes the start mode to 1, so the toast
        // describes the session that just ended.
        if(m_nStartMode == 0) {
            nStrMsg = R.string.te_tts_whole_done;
        } else {
            nStrMsg = R.string.te_tts_selected_done;
        }
        Toast toast = Toast.makeText(mActivity,
                mActivity.getResources().getText(nStrMsg),
                Toast.LENGTH_SHORT);
        toast.show();

        unregisterReceiver();
        setFocusMode(false);
        // Status 3 after finishing matches the value that speechString requires.
        m_nHelperStatus = 3;
    }

    /**
     * 읽을 문자열을 세팅하고 재생관련 조건에 따라 읽기를 실행함
     * @param string 읽을 문자열 @note m_strReadTTS 해당 변수에 세팅
     */
    public void speechString(String string) {
        if(m_bClose) {
            return;
        }

        // A pending guide request stops the guide. The incoming string is dropped, because
        // setReadString has not yet run.
        if(m_bGuideRequestFlag) {
            onStopForGuide();
            return;
        }

        // Stored even when the engine is not ready, so onInit can speak it as soon as
        // initialization succeeds.
        setReadString(string);
        //Init Success and Deploy String
        if(!m_bTTSInit || m_strReadTTS == null)
            return;
        // Only status 3 speaks. A paused (2) or stopped (0) helper keeps the string so that play
        // or resume can read it.
        if(m_nHelperStatus != 3)
            return;
        //Speaking?,  Stop
        if (m_TtsEngine.isSpeaking()) {
            m_TtsEngine.stop();
            messageHandler.removeMessages(PLAY_HANDLER_MSG);
            initManageGuideFlag();
            m_nHelperStatus = 4;
            messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
        }
        else {
            // The toolbar change runs on the UI thread through runOnUiThread.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ((WordEditorActivity)mActivity).enableTTSToolbar(true);
                }
            });
            m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
        }
    }

    public void onGuideStart() {
        // Clears queued play and init steps so that the page guide posted 200 ms later is not
        // talked over.
        removeAllMessages();
        messageHandler.sendEmptyMessageDelayed(SPEAK_GUIDE_FOR_CANE_HANDELER_MSG, 200);
    }

    /**
     * Builds the spoken page guide. The format string receives the total page count first and the
     * current page second, so 10 pages at page 3 fills them as (10, 3).
     */
    public void speakGuide(boolean bStartMode) {
        if(m_bClose)
            return;
        if(m_bGuideRequestFlag)
            return;

        String strSpeakPageMsg;
        String strSpeakStartMode;
        int nCurPgNum;

        EV.CONFIG_INFO configInfo = mEvInterface.IGetConfig();
        EV.PAGE_DISPLAY_INFO[] info = mEvInterface.IGetPageDisplayInfo();
        // Uses the page shown in the first display entry when it is valid, and otherwise the
        // current page from the config.
        if( info[0].isValidInfo() ) {
            nCurPgNum =  info[0].nPageNum;
        } else {
            nCurPgNum = configInfo.nCurPage;
        }

        if(bStartMode) {
            // Whole-document mode puts the start guide line in front of the page message; the
            // other modes speak only the page message.
            if(m_nStartMode == 0) {
                strSpeakStartMode = mActivity.getResources().getText(R.string.dm_tts_start_whole_guide).toString();
                strSpeakPageMsg = strSpeakStartMode + "\n" + String.format(mActivity.getResources().getString(R.string.dm_tts_start_pagenum_guide), configInfo.nTotalPages, nCurPgNum);
            } else {
                strSpeakPageMsg = String.format(mActivity.getResources().getString(R.string.dm_tts_start_pagenum_guide), configInfo.nTotalPages, nCurPgNum);
            }
            m_bStartModeSpeak = true;
        }
        else {
            // Paused and playing states use different resource strings for the same page numbers.
            if(!((WordEditorActivity)mActivity).getTTSToolbarPlayFlag())
                strSpeakPageMsg = String.format(mActivity.getResources().getString(R.string.dm_tts_pause_pagenum_guide), configInfo.nTotalPages, nCurPgNum);
            else
                strSpeakPageMsg = String.format(mActivity.getResources().getString(R.string.dm_tts_pagenum_guide_after_scroll), configInfo.nTotalPages, nCurPgNum);
        }
        
        // Marks a pending guide, so that doCompletedForGuide sends its completion to
        // AFTER_GUIDE_FOR_CANE_HANDLER_MSG.
        m_bReqGuideSpeak = true;
        speakString("speakGuide", strSpeakPageMsg);
        // The toolbar stays disabled during the start guide; doFirstPlayHandlerForCane enables it
        // again afterwards.
        if(m_bStartModeSpeak) {
            ((WordEditorActivity) mActivity).enableTTSToolbar(false);
        }
    }

    public void setSpeakStringAfterScroll(String reStartStr) {
        if(m_bClose) {
            return;
        }

        // Always stores the string. It is spoken only when a guide has already been spoken and
        // play is on.
        setReadString(reStartStr);
        //Set After Guide String
        if(m_bGuideSpoken) {
            if(((WordEditorActivity)mActivity).getTTSToolbarPlayFlag()) {
                // Routes the completion of this utterance to the branch of doCompletedForGuide
                // that resets the guide flags and continues reading.
                m_bReqStrAfterGuide = true;
                speakString("setSpeakStringAfterScroll", m_strReadTTS);
                ((WordEditorActivity) mActivity).enableTTSToolbar(true);
            }
        }
    }

    public void setReadString(String readStr) {
        if(m_bClose) {
            return;
        }

        m_strReadTTS = readStr;
    }

    public void speakString(String strCallFunc, String speakString) {
        // Null text, a pending guide request or an uninitialized engine each make the call do
        // nothing.
        if(speakString == null) {
            return;
        }

        if(m_bGuideRequestFlag) {
            return;
        }

        if(!m_bTTSInit) {
            return;
        }

        // Stops current speech, then QUEUE_FLUSH drops anything queued, so only this text plays.
        if (m_TtsEngine.isSpeaking()) {
            m_TtsEngine.stop();
        }

        m_TtsEngine.speak(speakString, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
    }

    /**
     * TTS 엔진이 실행되었을 때 사용하는 콜백 함수
     * @param status The status of the initialization.
     */
    public void onInit(int status) {
        // The vendor code decides the path: a match takes the extended initialization, and
        // anything else takes onInitNormal.
        if(CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ) { // Cane TTS onInit
            onInitForSamsung(status);
        } else {
            onInitNormal(status); // Normal Android Version
        }
    }

    /**
     * 삼성 단말용 UI 스펙이 적용된 초기화 처리
     * @param status The status of the initialization.
     */
    public void onInitForSamsung(int status)
    {
        if (status == TextToSpeech.SUCCESS) {
            // The callback can arrive when no engine reference is held; it is then ignored.
            if (m_TtsEngine == null)
                return;
            m_bTTSInit = true;
            m_TtsEngine.setEngineByPackageName(m_TtsEngine.getDefaultEngine());
            m_TtsEngine.setOnUtteranceCompletedListener(this);

            try {
                // Listed locales the engine supports at country level, packed from index 0; a null
                // in slot 0 means none qualified.
                Locale[] arrAvailableLanguage = checkLanguageForSamsung();
                boolean hasAvailableLanguage;
                hasAvailableLanguage = (arrAvailableLanguage[0] != null)? true : false;

                // A null language, or one with an empty country, falls back to the first
                // qualifying listed locale; it is left unchanged if there is none.
                if( m_TtsEngine.getLanguage() == null ) {
                    if(hasAvailableLanguage)
                        m_TtsEngine.setLanguage(arrAvailableLanguage[0]);
                } else if(m_TtsEngine.getLanguage().getCountry().equals("")) {
                    if(hasAvailableLanguage)
                        m_TtsEngine.setLanguage(arrAvailableLanguage[0]);
                } else if(Utils.isL()) {
                    // Resets the current language and switches to US English when it is
                    // unsupported or missing data.
                    int errorCode = m_TtsEngine.setLanguage(m_TtsEngine.getLanguage());
                    if(errorCode == TextToSpeech.LANG_NOT_SUPPORTED || errorCode == TextToSpeech.LANG_MISSING_DATA) {
                        m_TtsEngine.setLanguage(Locale.US);
                    }
                } else {
                    // Otherwise reads the system default engine and language from secure settings,
                    // and uses the device default locale when parsing yields nothing.
                    String mDefaultSynth = Settings.Secure.getString(mActivity.getContentResolver(), "tts_default_synth");
                    String mDefaultLocale = Settings.Secure.getString(mActivity.getContentResolver(), "tts_default_lang");
                    String strLocale  = Utils.parseEnginePrefFromList(mDefaultLocale, mDefaultSynth);

                    Locale locale;
                    if( strLocale == null || strLocale.length() <= 0) {
                        locale = Locale.getDefault();
                    } else {
                        // The parsed string is used as both the language and the country of the
                        // locale.
                        locale = new Locale(strLocale, strLocale);
                    }

                    // Accepts availability at language, country or variant level; anything else
                    // falls back to US English.
                    if (  m_TtsEngine.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE
                            || m_TtsEngine.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_AVAILABLE
                            || m_TtsEngine.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {

                        int errorCode;
                        errorCode = m_TtsEngine.setLanguage(locale); // local locale
                        if(errorCode == TextToSpeech.LANG_NOT_SUPPORTED || errorCode == TextToSpeech.LANG_MISSING_DATA)
                            m_TtsEngine.setLanguage(Locale.US);
                    } else {
                        m_TtsEngine.setLanguage(Locale.US);
                    }
                }

                // Continues only when a listed locale exists and the chosen language is supported;
                // otherwise it shows a toast and raises the TTS stop event.
                if ( hasAvailableLanguage && m_TtsEngine.isLanguageAvailable(m_TtsEngine.getLanguage()) != TextToSpeech.LANG_NOT_SUPPORTED ) {
                    // IS_CANE devices start with the spoken guide after 200 ms and leave the
                    // status unchanged; doFirstPlayHandlerForCane sets it to 3 later.
                    if(CMModelDefine.SAMSUNG.IS_CANE()) {
                        messageHandler.sendEmptyMessageDelayed(INIT_FOR_CANE_HANDELER_MSG, 200);
                    } else {
                        // Modes 0 and 2 with stored text speak it after 300 ms. Mode 1 with no
                        // text goes through initializeFocusTTS(false), which posts the init
                        // message 50 ms later.
                        if (m_strReadTTS != null) {
                            if (m_nStartMode == 0) {
                                messageHandler.sendEmptyMessageDelayed(INIT_HANDLER_MSG, 300);
                            } else if (m_nStartMode == 2) {
                                messageHandler.sendEmptyMessageDelayed(INIT_HANDLER_MSG, 300);
                            }
                        } else if (m_nStartMode == 1) {
                            initializeFocusTTS(false);
                        }
                        m_nHelperStatus = 3;
                    }


                } else {
                    onTTSSettingFail();
                    mActivity.OnActionBarEvent(eEV_ACTIONBAR_TTS_STOP_EVENT);
                }
            }
            catch (Exception e)
            {
                 onTTSSettingFail();
                 mActivity.OnActionBarEvent(eEV_ACTIONBAR_TTS_STOP_EVENT);
            }
        } else {
            // Failure leaves m_bTTSInit false, so every later speak request does nothing.
            Toast.makeText(mActivity,
                           mActivity.getResources().getText(R.string.toastpopup_fail_texttospeech),
                           Toast.LENGTH_SHORT).show();
            m_bTTSInit = false;
        }
    }

    public void initializeFocusTTS(boolean bMarking) {
        // Marking switches to mode 2 and requests text at once with code 256. Without marking,
        // only a nonzero mode posts the delayed init; mode 0 does nothing.
        if(bMarking) {
            m_nStartMode = 2;
            mEvInterface.IGetTextToSpeachString(256);
        } else {
            if(m_nStartMode != 0) {
                messageHandler.sendEmptyMessageDelayed(INIT_HANDLER_MSG, 50);
            }
        }
    }

    public void initializeWholeTTS(boolean bFocus) {
        // Requests text with code 0 only when bFocus is false.
        if(!bFocus) {
            mEvInterface.IGetTextToSpeachString(0);
        }
    }

    /**
     * 일반 ANDROID 단말용 초기화 처리
     * @param status The status of the initialization.
     */
    public void onInitNormal(int status)
    {
        if (status == TextToSpeech.SUCCESS) {
            m_bTTSInit = true;
            m_TtsEngine.setEngineByPackageName(m_TtsEngine.getDefaultEngine());
            m_TtsEngine.setOnUtteranceCompletedListener(this);

            // Fails when none of the eleven listed locales is country-available. Because of
            // short-circuiting, setLanguage is then never called; otherwise a default locale
            // reported unsupported also fails.
            if (checkLanguage() == 0 || m_TtsEngine.setLanguage(Locale.getDefault()) == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast toast = Toast.makeText(mActivity,
                        mActivity.getResources().getText(R.string.te_tts_not_found_tts_engine),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mActivity.OnActionBarEvent(eEV_ACTIONBAR_TTS_STOP_EVENT);
                return;
            }

            // Pending text is spoken at once. Mode 1 without text requests text with 256. In any
            // other case the status stays unchanged, so nothing speaks until play or resume sets
            // it to 3.
            if (m_strReadTTS != null) {
                m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
                m_nHelperStatus = 3;
            } else if(m_nStartMode == 1) {
                m_nHelperStatus = 3;
                mEvInterface.IGetTextToSpeachString(256);
            }
        }
        else {
            Toast.makeText(mActivity,
                           mActivity.getResources().getText(R.string.toastpopup_fail_texttospeech),
                           Toast.LENGTH_SHORT).show();
            m_bTTSInit = false;
        }
    }
    /**
     * 재생 상태에 따라 다음 문자열을 요청하거나 멈췄던 문자열을 다시 읽음
     */
    public void doPlayHandler() {
        // Status 3 fetches the next piece with request 0, and status 4 replays the stored text.
        // Statuses 0, 2 and 5 do nothing, which is how a pause takes effect: the current utterance
        // ends and nothing more is fetched.
        switch(m_nHelperStatus) {
            case 3:
                mEvInterface.IGetTextToSpeachString(0);
                break;
            case 4:
                m_nHelperStatus = 3;
                speechString(m_strReadTTS);
                break;
            default:
                break;
        }
    }

    public void doFirstPlayHandlerForCane() {
        // Sets status 3 before requesting, so that speechString speaks the text the request
        // returns.
        m_nHelperStatus = 3;
        switch (m_nStartMode) {
            case 0:
                mEvInterface.IGetTextToSpeachString(0);
                break;
            case 1:
                mEvInterface.IGetTextToSpeachString(256);
                break;
            case 2:
                mEvInterface.IGetTextToSpeachString(256);
                break;
            default:
                break;
        }
        ((WordEditorActivity)mActivity).enableTTSToolbar(true);
    }

    public void doCompletedForGuide() {
        // The order of the branches matters. A guide request stops the guide; the start guide
        // leads to the first play; a page guide leads to AFTER_GUIDE; plain text leads to the next
        // play. Once a guide has been spoken and no text after it is pending, nothing is posted
        // and reading waits.
        if(m_bGuideRequestFlag)
            onStopForGuide();
        else if(m_bStartModeSpeak) { //Play Toolbar 버튼이 보이게 하기 위해
            m_bStartModeSpeak = false;
            m_bReqGuideSpeak = false;
            messageHandler.sendEmptyMessage(FIRST_PLAY_FOR_CANE_HANDELER_MSG);
        } else if(m_bReqGuideSpeak)  { //Guide 문구 읽은 후
            m_bGuideSpoken = true;
            m_bReqGuideSpeak = false;
            messageHandler.sendEmptyMessage(AFTER_GUIDE_FOR_CANE_HANDLER_MSG);
        } else if(!m_bGuideSpoken || m_bReqStrAfterGuide) {
            if(m_bReqStrAfterGuide) {
                // Clears every guide flag and sets status 3, so that the next PLAY fetches
                // ordinary text again.
                m_bReqStrAfterGuide = false;
                m_bStrSpokenAfterGuide = true;
                initManageGuideFlag();
                m_nHelperStatus = 3;
                messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
            } else
                messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
        }
    }

    public void onUtteranceCompleted(String utteranceId) {
        // Completions of utterances without the officeTTS id are ignored.
        if (utteranceId.compareTo(strHashMap) == 0) {
            removeAllMessages();
            // mPrevStartTime holds the last completion time plus 500. If the last completion was
            // at 10000, it is 10500; a completion at 10900 gives 400 and is delayed 500 ms, while
            // one at 11100 gives 600 and plays at once. The first completion compares with 0 and
            // plays at once.
            if ((System.currentTimeMillis() - mPrevStartTime) < MINIMUM_TIME_FOR_A_LINE) {
                if(CMModelDefine.SAMSUNG.IS_CANE()) {
                    doCompletedForGuide();
                } else {
                    messageHandler.sendEmptyMessageDelayed(PLAY_HANDLER_MSG, MINIMUM_TIME_FOR_A_LINE);
                }
            } else {
                if(CMModelDefine.SAMSUNG.IS_CANE()) {
                    doCompletedForGuide();
                } else {
                    messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
                }
            }
            mPrevStartTime = System.currentTimeMillis() + MINIMUM_TIME_FOR_A_LINE;
        }
    }

    /**
     * 현재 문자열 재생
     */
    public void play() {
        BGMPause();
        m_nHelperStatus = 3;
        speechString(m_strReadTTS);
    }

    /**
     * TTS 속성바에 있는 다음 버튼 클릭시 호출
     */
    public void nextLine() {
        BGMPause();
        m_nHelperStatus = 3;
        // Drops any queued PLAY step so that the line is not fetched twice; request 0 reads
        // forward.
        messageHandler.removeMessages(PLAY_HANDLER_MSG);
        mEvInterface.IGetTextToSpeachString(0);
    }
    
    /**
     * TTS 속성바에 있는 이전 버튼 클릭시 호출
     */
    public void prevLine() {
        BGMPause();
        m_nHelperStatus = 3;
        messageHandler.removeMessages(PLAY_HANDLER_MSG);
        // Same as nextLine, but uses request 12288.
        mEvInterface.IGetTextToSpeachString(12288);
    }
    
    /**
     * TTS 속성바에 있는 일시중지 버튼 클릭시 호출
     */
    public void pause() {
        // Only changes the status; the current utterance finishes, and doPlayHandler then fetches
        // nothing.
        m_nHelperStatus = 2;
    }
    
    /**
     * TTS 속성바에 있는 재생 버튼 클릭시 호출
     */
    public void resume() {
        BGMPause();
        m_nHelperStatus = 3;
        // With no stored text, resuming only sets the status and requests focus.
        if(m_strReadTTS != null) {
            speechString(m_strReadTTS);
        }
    }

    public void resumeForGuide() {
        BGMPause();
        // Posts the after-guide step and also tries to speak the stored string through
        // setSpeakStringAfterScroll.
        messageHandler.sendEmptyMessage(AFTER_GUIDE_FOR_CANE_HANDLER_MSG);
        if(m_strReadTTS != null) {
            setSpeakStringAfterScroll(m_strReadTTS);
        }
    }

    /**
     * TTS를 Stop기능 
     */
    public int stop(boolean bTTSToolbar) {
        // Returns the engine's stop result. Status 0 keeps completions from fetching more text.
        m_nHelperStatus = 0;
        int nRetValue = m_TtsEngine.stop();
        if(CMModelDefine.SAMSUNG.IS_CANE()) {
            initManageGuideFlag();
        }

        //TTS 툴바에서 호출된 경우가 아니면 TTS 종료 처리
        if(!bTTSToolbar) {
            ((WordEditorActivity)mActivity).onEndTextToSpeech();
        }
        return nRetValue;
    }

    public void onStopForGuide() {
        // Acts only while a guide request is set. Clearing the stored text means resume cannot
        // replay stale text, and status 5 is the state changeHelperStatus waits for.
        if(m_bGuideRequestFlag) {
            removeAllMessages();
            m_bStartModeSpeak = false;
            initManageGuideFlag();
            m_TtsEngine.stop();
            m_strReadTTS = null;
            ((WordEditorActivity)mActivity).enableTTSToolbar(false);
            m_nHelperStatus = 5;
        }
    }

    public void removeAllMessages() {
        messageHandler.removeMessages(INIT_HANDLER_MSG);
        messageHandler.removeMessages(PLAY_HANDLER_MSG);

        // The other message kinds are removed only when IS_CANE() is true.
        if(CMModelDefine.SAMSUNG.IS_CANE()) {
            messageHandler.removeMessages(FIRST_PLAY_FOR_CANE_HANDELER_MSG);
            messageHandler.removeMessages(INIT_FOR_CANE_HANDELER_MSG);
            messageHandler.removeMessages(AFTER_GUIDE_FOR_CANE_HANDLER_MSG);
            messageHandler.removeMessages(SPEAK_GUIDE_FOR_CANE_HANDELER_MSG);
        }
    }

    public void changeHelperStatus(int nBtnId) {
        // Leaves status 5 only while play is on. Prev and next set 3, and play/pause sets 2; any
        // other id stops speech and resets the guide flags but keeps status 5.
        if(m_nHelperStatus != 5) {
            return;
        }
        if(!((WordEditorActivity) mActivity).getTTSToolbarPlayFlag()) {
            return;
        }

        if(m_TtsEngine.isSpeaking()) {
            m_TtsEngine.stop();
        }
        initManageGuideFlag();
        switch(nBtnId) {
            case R.id.tts_prev: //이전 버튼 클릭시 상태 변경
                m_nHelperStatus = 3;
                break;
            case R.id.tts_playpause: //재생/일시정지 버튼 클릭시 상태 변경
                m_nHelperStatus = 2;
                break;
            case R.id.tts_next: //다음 버튼 클릭시 상태 변경
                m_nHelperStatus = 3;
                break;
        }
    }

    public void BGMPause() {
        // Requests permanent music-stream focus once, which makes other players pause;
        // finalizeSpeech abandons it.
        if(mAudioManager != null && !hasAudioFocus) {
            mAudioManager.requestAudioFocus(mAudioFocusListener,
                                            // Use the music stream.
                                            AudioManager.STREAM_MUSIC,
                                            // Request permanent focus.
                                            AudioManager.AUDIOFOCUS_GAIN);
            hasAudioFocus = true;
        }
    }
    private void registerReceiver() {
        // Registers at most once; each headset plug broadcast is sent to mStopHandler.
        if(mReceiver == null) {
            mReceiver = new HeadsetBroadcastReceiver();
            mReceiver.setHandler(mStopHandler);
            IntentFilter filter = new IntentFilter();
            filter.addAction(HEADSET_BRAODCAST_MESSAGE);
            mActivity.registerReceiver(mReceiver, filter);
        }
    }
    public void unregisterReceiver() {
        if(mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }
    /**
     * 지원 언어 목록 중 TTS 엔진에서 사용 가능한 언어를 앞에서부터 채운 배열을 반환한다.
     * @return 사용 가능한 Locale 배열 (남는 칸은 null)
     */
    public Locale[] checkLanguageForSamsung() {
        // Eleven slots, one per listed locale, so nCount never runs past the end. With only KOREA
        // and JAPAN country-available, the result is [KOREA, JAPAN] followed by nine nulls;
        // without an engine it is all nulls.
        Locale[]  arrAvailable = new Locale[11];
        int nCount = 0;

        Locale[] arrLocaleList = new Locale[] {	Locale.US,
                Locale.KOREA,
                Locale.UK,
                Locale.GERMAN,
                Locale.FRANCE,
                Locale.ITALY,
                new Locale("spa","ESP"),
                Locale.SIMPLIFIED_CHINESE,
                Locale.TRADITIONAL_CHINESE,
                Locale.TAIWAN,
                Locale.JAPAN };

        if(m_TtsEngine != null) {
            for(int i=0; i<arrLocaleList.length; i++ ) {
                if( m_TtsEngine.isLanguageAvailable(arrLocaleList[i]) == TextToSpeech.LANG_COUNTRY_AVAILABLE ) {
                    arrAvailable[nCount++] = arrLocaleList[i];
                }
            }
        }

        return arrAvailable;
    }

    /**
     * Counts the same eleven locales, but only those reported at country level; a locale available
     * only at language level is not counted.
     */
    public int checkLanguage() {
        int nAvailableCount = 0;

        if(m_TtsEngine == null)
            return 0;

        if(m_TtsEngine.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.GERMAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(new Locale("spa","ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            ++nAvailableCount;
        }

        return nAvailableCount;
    }

    /**
     * Leaves m_bStartModeSpeak and m_bGuideRequestFlag unchanged; callers reset those separately.
     */
    public void initManageGuideFlag() {
        m_bReqGuideSpeak = false;
        m_bGuideSpoken = false;
        m_bReqStrAfterGuide = false;
        m_bStrSpokenAfterGuide = false;
    }

    public void setFocusMode(boolean bFocus) {
        // Sets mode 1 for any argument; finalizeSpeech relies on this after it has chosen its
        // toast.
        m_nStartMode = 1;
    }
    /**
     * 현재 스크롤에 의한 Guide문구 읽는 요청이 왔는지에 대한 부울 설정 Set 함수.
     * @param bRestartRequest Guide문구 읽는 요청 시 true, false로 리셋
     */
    public void setGuideRequestFlag(boolean bRestartRequest) {
        m_bGuideRequestFlag = bRestartRequest;
    }

    /**
     * 현재 스크롤에 의한 Guide문구 읽는 요청이 왔는지에 대한 부울 설정 Get 함수.
     * @return boolean 현재 스크롤에 의한 Guide문구 읽는 요청 시 true, 아닐 시 false
     */
    public boolean getGuideRequestFlag() {return m_bGuideRequestFlag;}

    /**
     * Give callers read access to the guide flags and status without letting them change them.
     */
    public boolean getReqGuideSpeakFlag() { return m_bReqGuideSpeak; }

    public boolean getGuideSpokenFlag() { return m_bGuideSpoken; }

    public boolean getReqStrAfterGuideFlag() { return m_bReqStrAfterGuide; }

    public boolean getStrSpokenAfterGuide() { return m_bStrSpokenAfterGuide; }

    public int getManageTTSStatus() {return m_nHelperStatus;}

    public boolean getStartModeSpeak() {return m_bStartModeSpeak;}

    public void FlagLog(String strCallFunc) {
        // Logs at error level the calling function name, each guide flag that is currently true
        // and the current status.
        CMLog.e("FlagLog" , " callFunc = " + strCallFunc);
        if(m_bStartModeSpeak)
            CMLog.e("FlagLog" , " StartModeSpeak " + m_bStartModeSpeak);
        if(m_bGuideRequestFlag)
            CMLog.e("FlagLog" , " GuideRequestFlag " + m_bGuideRequestFlag);
        if(m_bReqGuideSpeak)
            CMLog.e("FlagLog" , " ReqPgNum " + m_bReqGuideSpeak);
        if(m_bGuideSpoken)
            CMLog.e("FlagLog" , " SpokenPgNum " + m_bGuideSpoken);
        if(m_bReqStrAfterGuide)
            CMLog.e("FlagLog" , " ReqAfterString " + m_bReqStrAfterGuide);
        if(m_bStrSpokenAfterGuide)
            CMLog.e("FlagLog" , " SpokenAfterString " + m_bStrSpokenAfterGuide);
        if(((WordEditorActivity)mActivity).getTTSToolbarPlayFlag())
            CMLog.e("FlagLog" , "WordEditorPlayFlag " + ((WordEditorActivity)mActivity).getTTSToolbarPlayFlag());
        CMLog.e("FlagLog" , "HelperCurStatus = " + m_nHelperStatus);
        CMLog.e("FlagLog" , "");
    }

    private void onTTSSettingFail() {
        // Shows the same centered message that onInitNormal uses when no usable language is found.
        Toast toast = Toast.makeText(mActivity, mActivity.getResources().getText(R.string.te_tts_not_found_tts_engine),Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
