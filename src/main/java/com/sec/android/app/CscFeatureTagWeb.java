/*
 * Holds web-feature tag keys as public static final String constants, plus one typed no-tag
 * constant each for String, boolean and int. The class has no methods and no mutable state; other
 * code reads the fields directly. Every initializer is a compile-time constant, so the Java
 * compiler copies each value into the classes that reference it. Every key string begins with
 * "CscFeature_Web_", but the field names use three different prefixes, so the string value, not
 * the field name, is the text each constant carries.
 */
package com.sec.android.app;

/**
 * The class declares only static constants and no constructor, so Java gives it a public
 * no-argument one; an instance would carry no state, and the fields are read through the class.
 */
public class CscFeatureTagWeb {
//String
	public static final String Str_NoTag = "";
	
	//String
	public static final String CscFeatureTagWeb_SetHomepageURL = "CscFeature_Web_SetHomepageURL";
	/**
	 * These fields are compile-time constants, so editing a string here has no effect on an
	 * already-compiled class that used the old value until that class is recompiled. Renaming a
	 * field breaks source references but leaves the string it holds unchanged.
	 */
	public static final String CscFeatureTagWeb_SetUserAgent = "CscFeature_Web_SetUserAgent";
	public static final String CscFeatureTagWeb_SetUAProfile = "CscFeature_Web_SetUAProfile";
	public static final String CscFeatureTagWeb_DefBookmarkFolderName = "CscFeature_Web_DefBookmarkFolderName";
	
	//boolean
	public static final boolean Bool_NoTag = false;
	
	//int
	public static final int Int_NoTag = 0;
	
	/**
	 * From here on the keys have no type comments, and the field names alone do not show whether a
	 * tag is meant to hold a boolean, a string or a number.
	 */
	public static final String CscFeatureTagWeb_DisableNavigationBarOptionMenu = "CscFeature_Web_DisableNavigationBarOptionMenu";
	public static final String CscFeatureTagWeb_EnableAutoBookmarkSetBySim = "CscFeature_Web_EnableAutoBookmarkSetBySim";
	public static final String CscFeatureTagWeb_DisableVoiceSearch = "CscFeature_Web_DisableVoiceSearch";
	public static final String CscFeatureTagWeb_SupportDownloadSaveAs = "CscFeature_Web_SupportDownloadSaveAs";
	public static final String CscFeatureTagWeb_DisableBookmarkSync = "CscFeature_Web_DisableBookmarkSync";
	
	public static final String CscFeatureTagWeb_SupportVcfUpload = "CscFeature_Web_SupportVcfUpload";
	/**
	 * The field is named Highlight_ComposingRegion, but its key reads
	 * EnableHighlightComposingRegion, so a text search for the key will not find this field by
	 * name.
	 */
	public static final String CscFeatureTagWeb_Highlight_ComposingRegion = "CscFeature_Web_EnableHighlightComposingRegion";
	public static final String CscFeatureTagWeb_DisableRSS = "CscFeature_Web_DisableRSS";
	public static final String CscFeatureTagWeb_EnableHomepageOption = "CscFeature_Web_EnableHomepageOption";
	/**
	 * The key contains "Bool_" although the field name does not. The reverse happens at
	 * BlockSDCDDownload and UseDeviceIdInHeader, so a Bool marker on one side says nothing about
	 * the other.
	 */
	public static final String CscFeatureTagWeb_EnableEmoji = "CscFeature_Web_Bool_EnableEmoji";
	
	public static final String CscFeatureTagWeb_Bool_EnableUAProfile = "CscFeature_Web_Bool_EnableUAProfile";
	public static final String CscFeatureTagWeb_EnableDeleteAllBookmarks = "CscFeature_Web_EnableDeleteAllBookmarks";
	public static final String CscFeatureTagWeb_EnableDownloadedFolderInNotificationBar = "CscFeature_Web_EnableDownloadedFolderInNotificationBar";
	public static final String CscFeatureTagWeb_SupportDownloadedFileNameInChineseChar = "CscFeature_Web_SupportDownloadedFileNameInChineseChar";
	public static final String CscFeatureTagWeb_EnableOverwritingBookmark = "CscFeature_Web_EnableOverwritingBookmark";

	/**
	 * The key uses a lowercase "bool_" and the word Priority, while the field name reads Prioriry.
	 * Java string equality is case-sensitive, so "bool_" and "Bool_" count as different text.
	 */
	public static final String CscFeatureTagWeb_EnablePrioriryUserBookmark = "CscFeature_Web_bool_EnablePriorityUserBookmark";
	public static final String CscFeatureTagWeb_UseTempModelName = "CscFeature_Web_UseTempModelName";
	
	/**
	 * The field and key names alone do not say what unit or format a value for this tag would use.
	 */
	public static final String CscFeatureTagWeb_SetTcpConnTimeoutAs = "CscFeature_Web_SetTcpConnTimeoutAs";
	public static final String CscFeatureTagWeb_EnableDeleteAllOnDownloadList = "CscFeature_Web_EnableDeleteAllOnDownloadList";
	public static final String CscFeatureTagWeb_EnableMultipleApn4 = "CscFeature_Web_EnableMultipleApn4";
	public static final String CscFeatureTagWeb_EnablePopup4MaxLengthReachedDuringUrlInput = "CscFeature_Web_EnablePopup4MaxLengthReachedDuringUrlInput";
	public static final String CscFeatureTagWeb_EnableOperatorToolbar = "CscFeature_Web_EnableOperatorToolbar";

	public static final String CscFeatureTagWeb_EnableOptionEditTextDuringFullHwr = "CscFeature_Web_EnableOptionEditTextDuringFullHwr"; 
	public static final String CscFeatureTagWeb_SetOffOverviewModeAsDefault = "CscFeature_Web_SetOffOverviewModeAsDefault"; 
	
	/**
	 * This field uses the CscFeatureTag_Web_Bool_ prefix, while its key is plain
	 * CscFeature_Web_BlockSDCDDownload without any Bool marker.
	 */
	public static final String CscFeatureTag_Web_Bool_BlockSDCDDownload = "CscFeature_Web_BlockSDCDDownload";
	
	/**
	 * The field name ends in DeviceID, but the key reads UseDeviceIdInHeader; only the key text is
	 * inlined into compiled callers.
	 */
	public static final String CscFeatureTag_Web_Bool_DeviceID = "CscFeature_Web_UseDeviceIdInHeader";
		
	/**
	 * Each field whose name starts with CscFeature_Web_ (this one and the group from
	 * EnableAutoSimHomeUrlInProfile to the end) has a name identical to its string value. The
	 * CscFeatureTagWeb_ and CscFeatureTag_Web_ fields do not always follow this.
	 */
	public static final String CscFeature_Web_AddCharSetToHttpHeader = "CscFeature_Web_AddCharSetToHttpHeader";
	
	
	public static final String CscFeatureTagWeb_ShowVersionInSetting = "CscFeature_Web_ShowVersionInSetting";
	public static final String CscFeatureTagWeb_Bool_DisableSetFactoryResetHomeToPrefHome = "CscFeature_Web_Bool_DisableSetFactoryResetHomeToPrefHome";
	public static final String CscFeatureTagWeb_RemoveBrowserIconInBookmarkThumbnailWidget = "CscFeature_Web_RemoveBrowserIconInBookmarkThumbnailWidget";
		
	public static final String CscFeatureTagWeb_BookmarkPreloadOnChrome = "CscFeature_Web_BookmarkPreloadOnChrome";
	public static final String CscFeatureTagWeb_DisableUserAgentVendor = "CscFeature_Web_Bool_DisableUserAgentVendor";
		
	/**
	 * Beyond the shared prefix, this field name and its key have no words in common, so this line
	 * is the only link between them.
	 */
	public static final String CscFeatureTagWeb_Bool_EnableGateConfig = "CscFeature_Web_EnableLogStabililtyTest";
	public static final String CscFeatureTagWeb_Bool_ShowRoamingDialog = "CscFeature_Web_EnableRoamingDialog";
	
	public static final String CscFeatureTagWeb_EnableSecDrmConverter4ExternalApk = "CscFeature_Web_EnableSecDrmConverter4ExternalApk";
	public static final String CscFeatureTagWeb_Bool_BlockChargeAtHighTemperature = "CscFeature_Web_Bool_BlockChargeAtHighTemperature";
	public static final String CscFeatureTagWeb_EnablePromptToExit ="CscFeature_Web_EnablePromptToExit";
	public static final String CscFeatureTagWeb_EnableDeletingTodayHistory ="CscFeature_Web_EnableDeletingTodayHistory";
	
	public static final String CscFeatureTagWeb_SetDownloadFolderNameByMimeType = "CscFeature_Web_SetDownloadFolderNameByMimeType";
	public static final String CscFeatureTagWeb_ShowDownloadProgressOnNotification = "CscFeature_Web_ShowDownloadProgressOnNotification";
	
	public static final String CscFeatureTagWeb_ShowWifiAPList = "CscFeature_Web_ShowWifiAPList";
	
	public static final String CscFeatureTagWeb_SupportDownloadedFileNameInUtf8 = "CscFeature_Web_SupportDownloadedFileNameInUtf8";

	public static final String CscFeatureTagWeb_PartialDisableStockBrowser = "CscFeature_Web_Bool_PartialDisableStockBrowser";
	public static final String CscFeatureTagWeb_EnableImage2Play = "CscFeature_Web_EnableImage2Play";
	public static final String CscFeatureTagWeb_DisableMostVisitedHomepage = "CscFeature_Web_DisableMostVisitedHomepage";
	public static final String CscFeatureTagWeb_SupportOfflineStartupPage = "CscFeature_Web_SupportOfflineStartupPage";

	public static final String CscFeatureTagWeb_AddWmlToHttpAcceptHeader4 = "CscFeature_Web_AddWmlToHttpAcceptHeader4";
	public static final String CscFeatureTagWeb_DisableGoogleInBrowserSearchEngine = "CscFeature_Web_DisableGoogleInBrowserSearchEngine";
	/**
	 * The field name ends in SpellChecking while the key ends in Spelling; the two differ past the
	 * shared Prediction_ part.
	 */
	public static final String CscFeatureTagWeb_DisablePrediction_SpellChecking = "CscFeature_Web_DisablePrediction_Spelling";
	
	public static final String CscFeatureTagWeb_Bool_DisableAllSearchEngineExceptGoogle = "CscFeature_Web_DisableAllSearchEngineExceptGoogle";
	public static final String CscFeatureTagWeb_ParseXHtmlToHtml = "CscFeature_Web_ParseXHtmlToHtml";
	public static final String CscFeatureTagWeb_DisableRedirectionChooser = "CscFeature_Web_DisableRedirectionChooser";
	
	/**
	 * In the CscFeatureTagWeb_ fields, the key is usually the field name with CscFeatureTagWeb_
	 * replaced by CscFeature_Web_, as here; the exceptions noted above break that pattern.
	 */
	public static final String CscFeatureTagWeb_AddOptionToTerminate = "CscFeature_Web_AddOptionToTerminate";
	
	public static final String CscFeature_Web_EnableAutoSimHomeUrlInProfile = "CscFeature_Web_EnableAutoSimHomeUrlInProfile";
	
	public static final String CscFeature_Web_DefaultPrefFor = "CscFeature_Web_DefaultPrefFor";
	
	public static final String CscFeature_Web_TerminateAppOnCloseAllAction = "CscFeature_Web_TerminateAppOnCloseAllAction";

	public static final String CscFeature_Web_SupportHebrewFileName = "CscFeature_Web_SupportHebrewFileName";
	public static final String CscFeature_Web_EnableErrPopupDuringRoamingInternetUse = "CscFeature_Web_EnableErrPopupDuringRoamingInternetUse";
	public static final String CscFeature_Web_EnableConnectionGuideDuringAirplaneMode = "CscFeature_Web_EnableConnectionGuideDuringAirplaneMode";

	public static final String CscFeature_Web_BlockZoomBaseOnTouchPosition = "CscFeature_Web_BlockZoomBaseOnTouchPosition";
	public static final String CscFeature_Web_AdjustColor = "CscFeature_Web_AdjustColor";
	public static final String CscFeature_Web_RemovePartialViewDuringHorizontalScroll = "CscFeature_Web_RemovePartialViewDuringHorizontalScroll";
	public static final String CscFeature_Web_OverrideUserAgent = "CscFeature_Web_OverrideUserAgent";
	public static final String CscFeature_Web_EnableDesktopSiteAsDefault = "CscFeature_Web_EnableDesktopSiteAsDefault";
	public static final String CscFeature_Web_MaxConnectionPerHost = "CscFeature_Web_MaxConnectionPerHost";
	public static final String CscFeature_Web_EnableWifiOption4LargeFileDownload = "CscFeature_Web_EnableWifiOption4LargeFileDownload";
	public static final String CscFeature_Web_ResetCookiesOnSimCardChanging = "CscFeature_Web_ResetCookiesOnSimCardChanging";
	public static final String CscFeature_Web_DisableMenuSaveContentsInAnchorLink = "CscFeature_Web_DisableMenuSaveContentsInAnchorLink";
	public static final String CscFeature_Web_DisableChooser4 = "CscFeature_Web_DisableChooser4";
	/**
	 * The class keeps no array or list of its keys, so any code that needs every tag must name
	 * each field itself. A field added here is not picked up anywhere else automatically.
	 */
	public static final String CscFeature_Web_Bool_SkipSettingDefaultBookmarkImage = "CscFeature_Web_Bool_SkipSettingDefaultBookmarkImage";
}
