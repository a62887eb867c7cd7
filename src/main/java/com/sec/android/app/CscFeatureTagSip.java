package com.sec.android.app;

/* CSC SIP feature tags */
public class CscFeatureTagSip {

    /** Indicates about Word-type(multi or single-tap) for AddWord
       *  <<Values>>
       *  Qwerty Type : SINGLE_TAP, PRIME_QWERTY
       *  12-Keypad Type : MULTI_TAP or SINGLE_TAP, PRIME, WIDE
       *  Note: Default type is SINGLE_TAP (for QWERTY type), SINGLE_TAP (for 12-Keypad type)
       */
    public static final String TAG_CSCFEATURE_SIP_ADDWORD_TYPE = "CscFeature_Sip_AddWordType";

    /** When KeyboardBlankType is 'No comma & Period key' or 'No Period key',
       *  add comma key as default key.
       */
    public static final String TAG_CSCFEATURE_SIP_ADD_COMMA_KEY_AS_DEFAULT = "CscFeatureSipAddCommaKeyAsDefault";

    /** Indicates about display alternative chars and symbol chars when user input
       *  True : enable
       *  False : disable
       *  Currently used in China and Japan (symbol)
       *  Note : for China, alternative chars (Pinyin-keypad or Hand-writing)
       */
    public static final String TAG_CSCFEATURE_SIP_ALTERNATIVE_CHAR_POPUP_INPUT = "CscFeature_Sip_AlternativeCharPopupInput";

    /** Do not change handwriting mode for sip text fields
       *  if spen is detached until the handwriting is actually draw
       */
    public static final String TAG_CSCFEATURE_SIP_CHANGE_HWRMODE_WITH_SPEN_DETACHED = "CscFeature_Sip_Change_Hwrmode_With_Spen_Detached";

    /** Enables the showing language list in MULTI input language popup on landscape mode */
    public static final String TAG_CSCFEATURE_SIP_CONFIG_LANGUAGE_LIST= "CscFeature_Sip_ConfigLanguageList";

    /** Indicates about default multi-modal key
       *  True : default multi-modal key is SwYPE
       *  False : default multi-modal key is VoiceRecognition
       */
    public static final String TAG_CSCFEATURE_SIP_DEFAULT_MULTIMODALKEY_AS = "CscFeature_Sip_DefaultMultiModalKeyAs";

    /** Indicates about default multi-modal key on handwriting mode(ex China)
       *  True : default multi-modal key on handwriting mode is symbol-key
       *  False : default multi-modal key on handwriting mode is change-handwriting-type key
       */
    public static final String TAG_CSCFEATURE_SIP_DEFAULT_MULTIMODALKEY_ON_HANDWRITING_AS = "CscFeature_Sip_DefaultMultiModalKeyOnHandwritingAs";

    /** Indicates whether to off Auto Substitution as default by Voice Command policy
       *  In fact, Auto Subsitution is handled by TTS or STR
       *  True = off Auto Substitution menu as default
       *  False = on Auto Substitution menu as default
       */
    public static final String TAG_CSCFEATURE_SIP_DEFAULT_OFF_4_AUTO_SUBSTITUTION = "CscFeature_Sip_DefaultOff4AutoSubstitution";

    /** Limit auto completion char-count
       *  ex) set 2 -> display only its 3 auto completion for more than 3 auto completion
       *  -1 means don't set
       */
    public static final String TAG_CSCFEATURE_SIP_DEF_CHAR_CNT_4_WORD_COMPLETION = "CscFeature_Sip_DefCharCnt4WordCompletion";

    /** Disable the automatic addword */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_AUTOMATIC_ADDWORD= "CscFeature_Sip_DisableAutomaticAddword";

    /** Indicates about auto-correction and auto-capitalization
       *  True : enable
       *  False : disable
       */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_AUTO_CORRECTION = "CscFeature_Sip_DisableAutoCorrection";

    /** Disable keypad swipe actions for opening and closing the menu. */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_MENU_KEYBOARD_SWIPE = "CscFeature_Sip_DisableMenuKeyboardSwipe";

    /** Indicates about multi_input_language
       *  True : support multi_input_language, can show MULTIINPUTLANGUAGE POPUP
       *  False : display only one input language
       */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_MULTI_INPUTLANGUAGE = "CscFeature_Sip_DisableMultiInputLanuage";

    /** Disable Personalized Data(Word and Learning)
    */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_PERSONALIZED_DATA = "CscFeature_Sip_DisablePersonalizedData";

    /** Disables pinch zoom actions for showing one hand keyboard */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_PINCHZOOMINOUT_TRIGGER_FOR_ONEHAND = "CscFeature_Sip_DisablePinchZoomInOutTriggerForOndhandOperation";

    /**
     * This key uses the "CscFeature_Sip_" form, while some keys in this class start with
     * "CscFeatureSip" and one with "CscFeature_SIP_". Keep each key in its own form, since the
     * whole text identifies the entry.
     */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_SPACE_SUGGESTION = "CscFeature_Sip_DisableSpaceSuggestion";


    /** remove the symbol key in CM key for English(USA)
    */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_SYMBOL_IN_CM_KEY = "CscFeatureSipDisableSymbolInCMKey";

    /** Disable temporaty dynamic model. */
    public static final String TAG_CSCFEATURE_SIP_DISABLE_TEMPORARY_DYNAMIC_MODELS = "CscFeature_Sip_Disable_Temporary_Dynamic_Models";

    /** Enables Comma key umlaut popup for German input language.
    */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_COMMA_KEY_UMLAUT_POPUP = "CscFeature_Sip_EnableCommaKeyUmlautPopup";

    /** Enable continuous input for all edit field of Japan model */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_CONTINUOUS_INPUT_IN_ALL_EDITFIELD = "CscFeature_Sip_EnableContinuousInputInAllEditField";

    /** Indicates about display language toggle button in english mode
       *  True : show
       *  False : hide
       */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_LANGUAGE_TOGGLE_BUTTON = "CscFeature_Sip_EnableLanguageToggleButton";

    /** Enables the extra the Keyboard layout of autolocalized languages. */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_LOCAL_EXTRA_KEYBOARD = "CscFeature_Sip_EnableLocalExtraKeyboard";

    /** Enables to USE security setting for selecting English Type in FIELD TEST
    */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_PREFERRED_ENGLISH_TYPE_AS_US = "CscFeature_SIP_EnablePreferredEnglishTypeAsUS";

    /** Indicates about settings of using secondary symbol keyboard
       *  True : enable(XT9 engine keyboard(vp symbol-keyboard) in Arabic-edgeTouch)
       *  False : display only QWERTY-keyboard in Arabic-edgeTouch
       */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_SECONDARY_SYMBOL = "CscFeature_Sip_EnableSecondarySymbol";

    /** Indicates about settings of using smiley symbol keyboard as default symbol
       *  True : enable(XT9 engine keyboard(vp symbol-keyboard))
       *  False : display only P-symbol-keyboard(preload)
       */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_SMILEY_SYMBOL = "CscFeature_Sip_EnableSmileySymbol";

    /** Indicates about settings of using symbol keyboard
       *  True : enable symbol keyboard
       *  False : disable symbol keyboard
       */
    public static final String TAG_CSCFEATURE_SIP_ENABLE_SYMBOL_IN_SECONDARY = "CscFeature_Sip_EnableSymbolInSecondary";

    /** Exclude the built-in keypad for softkeyboard */
    public static final String TAG_CSCFEATURE_SIP_EXCLUDE_SAMSUNG_KEYPAD= "CscFeature_Sip_ExcludeSamsungKeypad";

    /** Set the value of fixed language swiping operating distance. */
    public static final String TAG_CSCFEATURE_SIP_FIXED_LANGUAGE_SWYPING_OPERATING_DISTANCE = "CscFeature_Sip_FixedLanguageSwypingOperatingDistance";

    /** Keep keypad popup when HWKEY is available
       *  True : Soft-keypad will be shown even HW-key is available
       *  False : Soft-keypad will be hidden if HW-key is available
       *  note: default value, because some of SIP related code, is False
       */
    public static final String TAG_CSCFEATURE_SIP_KEEPKEYPADDURINGHWKEYAVAILABLE = "CscFeature_Sip_KeepKeypadDuringHwKeyAvailable";

    /** Indictes it is necessary to keep preferred keyboard_type(12-Keyboard or
       *  QWERTY-Keyboard or 3X4-Keyboard or 3X4-Korean-Keyboard or
       *  Stylus-Keyboard or Handwriting-Keyboard)
       **/
    public static final String TAG_CSCFEATURE_SIP_KEEP_DEF_INPUT_METHOD_AS = "CscFeature_Sip_KeepDefInputMethodAs";

    /** Indicates about qwerty type for hardware keyboard
       *  1 : qwerty keyboard with CM key
       *  0 : original qwerty keyboard
       */
    public static final String TAG_CSCFEATURE_SIP_LANGQWERTYTYPE4HWKEY = "CscFeature_Sip_LangQwertyType4HwKey";

    /** Indicates about multi_modal pop_up
       *  not_support : don't support CHAM & kt multi_modal pop-up
       *  default : support multi_modal pop-up
       *  kt : support kt multi_modal pop-up
       */
    public static final String TAG_CSCFEATURE_SIP_MULTIMODAL_POPUP_DISPLAY = "CscFeature_Sip_MultiModalPopupDisplay";

    /**
     * Renaming this constant leaves the key untouched. Changing the key text changes which
     * configuration entry is read.
     */
    public static final String TAG_CSCFEATURE_SIP_NEXTBUTTON_BLUE_DEFAULT = "CscFeature_Sip_NextButtonBlueDefault";

    /** Longpressable Exclamation mark is sent instead of Normal Exclamation mark */
    public static final String TAG_CSCFEATURE_SIP_NORMAL_LONGPRESSABLE_ICON = "CscFeature_Sip_Normal_Longpressable_Icon";

    /** Indicates whetehr the built-in keypad is included for softkeyboard
       **/
    public static final String TAG_CSCFEATURE_SIP_NOT_INCLUDE_SAMSUNG_KEYPAD = "CscFeature_Sip_NotIncludeSamsungKeypad";

    /** Indicates for number of candidates
       * It will default is 0 if nothing is mentioned like in jpn CSC
       * If CSC mentions any values, it will be used like in kor csc
       */
    public static final String TAG_CSCFEATURE_SIP_NUMBER_OF_CANDIDATES = "CscFeature_Sip_NumberOfCandidates";

    /** Indictes about usage of continuous input for password fields. */
    public static final String TAG_CSCFEATURE_SIP_PASSWORD_CONTINUOUS_INPUT = "CscFeature_Sip_PasswordContinuousInput";

    /**
     * As in the RIL tags, this compile-time constant is copied into each class that uses it, so
     * those classes must be recompiled after the text changes.
     */
    public static final String TAG_CSCFEATURE_SIP_REPLACELOCALCURRENCYAS = "CscFeature_Sip_ReplaceLocalCurrencyAs";

    /** The value of CSCFeature shall replace the existing pattern to a new one under
      * 'Continuous input mode' when switching languages.
      */
    public static final String TAG_CSCFEATURE_SIP_REPLACE_LABEL_ON_CONTINUOUS_INPUT = "CscFeature_Sip_ReplaceLabelOnContinuousInput";

    /** As the Japan model and all other models display symbol layout differently,we cannot replace
      * symbol layout to others, so we have added this optional feature to replace the Japan model's
      * symbol layout with other models.
      */
    public static final String TAG_CSCFEATURE_SIP_REPLACE_SYMBOL_LAYOUT_4 = "CscFeature_Sip_ReplaceSymbolLayout4";

    /** Indictes about showing the longpressable icon - Exclamation Mark[!]. */
    public static final String TAG_CSCFEATURE_SIP_SMILE_LONGPRESSABLE_ICON = "CscFeature_Sip_Smile_Longpressable_Icon";

    /** Indicates about stay pop_up of multi_modal key
       *  True : stay open multi_modal pop_up
       *  False :  normal pop_up
       */
    public static final String TAG_CSCFEATURE_SIP_STAY_MULTIMODAL_POPUP = "CscFeature_Sip_StayMultiModalPopUp";

    /** Indicates about display symbol-keyboard with some alternative some symbol chars
       *  True : enable symbol-keyboard with some alternative some symbol chars
       *  False : disable
       */
    public static final String TAG_CSCFEATURE_SIP_SYMBOL_POPUP_INPUT = "CscFeature_Sip_SymbolPopupInput";

    /** Indicates about default check setting value of traceGuide at dialog
       *  True : default is Checked
       *  False : default is UnChecked
       */
    public static final String TAG_CSCFEATURE_SIP_TRACEGUIDEDIALOG_CHECK_DEFAULT = "CscFeature_Sip_TraceGuideDialogCheckDefault";

    /** Indicates about showing pop-up(which shows how to swype) on 1st swipe.
       *  True : display "how to use swype" pop_up on 1st swype
       *  False : not display at 1st swype
       */
    public static final String TAG_CSCFEATURE_SIP_TUTORIAL_POPUP_TYPE = "CscFeature_Sip_TutorialPopupType";

    /** Use Back Key instead of hiding keypad. SW Keyboard Closed on Back Key Press.*/
    public static final String TAG_CSCFEATURE_SIP_USE_BACKKEY_TO_CLOSE_POPUP_KEYBOARD = "CscFeature_Sip_UseBackKeyToClosePopupKeyboard";

    /** enable/disable cm symbol-key on qwerty-keyboard
       *  True : enable
       *  False : disable
       */
    public static final String TAG_CSCFEATURE_SIP_USE_SYMBOL_IN_CM_KEY = "CscFeature_Sip_UseSymbolInCMKey";
}
