package com.privenex.polarisoffice5.common;

import android.content.Context;

import com.diotek.diodict3.service.DictionaryService;
import com.privenex.common.config.RuntimeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Bridge to the dictionary service. Keeps the service's dictionaries per source language (index 0
 * to 3 : Korean, English, Chinese, Japanese) and the dictionary chosen for each language, stored in
 * the preferences 90 to 93.
 */
public class DictionarySearchControl
{
	private static final int					LANGUAGE_COUNT = 4;
	private static final int					PREFERENCE_DICTIONARY = 90;		// + language index

	private static DictionarySearchControl		m_oInstance = null;

	private Context								m_Context = null;
	private ArrayList<ArrayList<DictionaryInfo>>	m_DicList = new ArrayList<ArrayList<DictionaryInfo>>();
	private ArrayList<DictionaryInfo>			m_DicInfo = new ArrayList<DictionaryInfo>();

	private DictionarySearchControl(Context context)
	{
		m_Context = context;
		for (int i = 0; i < LANGUAGE_COUNT; i++)
			m_DicList.add(new ArrayList<DictionaryInfo>());
	}

	public static synchronized DictionarySearchControl getInstance(Context context)
	{
		if (m_oInstance == null)
			m_oInstance = new DictionarySearchControl(context);
		return m_oInstance;
	}

	public void setContext(Context context)
	{
		m_Context = context;
	}

	/**
	 * Reads the dictionaries from the service into the lists of their source languages, each
	 * sorted by target language, then name.
	 */
	public void getDicListNSortFromDiotek()
	{
		for (int i = 0; i < LANGUAGE_COUNT; i++)
			m_DicList.get(i).clear();

		for (DictionaryService.Dictionary dic : DictionaryService.getDictionaries())
		{
			if (dic.from < 1 || dic.from > LANGUAGE_COUNT)
				continue;
			DictionaryInfo info = new DictionaryInfo();
			info.dicType = dic.id;
			info.dicWhat = Integer.toString(dic.to);
			info.dicName = dic.name;
			m_DicList.get(dic.from - 1).add(info);
		}

		Comparator<DictionaryInfo> order = new Comparator<DictionaryInfo>()
		{
			@Override
			public int compare(DictionaryInfo a, DictionaryInfo b)
			{
				int n = a.dicWhat.compareTo(b.dicWhat);
				return n != 0 ? n : a.dicName.compareTo(b.dicName);
			}
		};
		for (int i = 0; i < LANGUAGE_COUNT; i++)
			Collections.sort(m_DicList.get(i), order);
	}

	/**
	 * The dictionaries of a language, 1 to 4 : Korean, English, Chinese, Japanese. The list is
	 * kept and refilled by getDicListNSortFromDiotek.
	 */
	public ArrayList<DictionaryInfo> getDicList(int language)
	{
		return m_DicList.get(language - 1);
	}

	/** A language whose stored choice is not among its dictionaries gets its first one. */
	public void initDB()
	{
		for (int i = 0; i < LANGUAGE_COUNT; i++)
		{
			ArrayList<DictionaryInfo> list = m_DicList.get(i);
			if (list.size() > 0 && find(list, getStoredType(i)) == null)
				RuntimeConfig.getInstance().setIntPreference(m_Context, PREFERENCE_DICTIONARY + i, list.get(0).dicType);
		}
	}

	/** Reads the chosen dictionary of each language; a language without one gets dicType 0. */
	public void readDictionaryDB()
	{
		m_DicInfo = new ArrayList<DictionaryInfo>();
		for (int i = 0; i < LANGUAGE_COUNT; i++)
		{
			DictionaryInfo info = find(m_DicList.get(i), getStoredType(i));
			m_DicInfo.add(info != null ? info : new DictionaryInfo());
		}
	}

	public ArrayList<DictionaryInfo> getDicInfo()
	{
		return m_DicInfo;
	}

	/** Chooses the dictionary at position of the list of language index (0 to 3) and stores it. */
	public void setDicInfo(int languageIndex, int position)
	{
		DictionaryInfo info = m_DicList.get(languageIndex).get(position);
		RuntimeConfig.getInstance().setIntPreference(m_Context, PREFERENCE_DICTIONARY + languageIndex, info.dicType);
		if (m_DicInfo.size() == LANGUAGE_COUNT)
			m_DicInfo.set(languageIndex, info);
	}

	public void stopDictionaryService()
	{
		m_Context = null;
	}

	private int getStoredType(int languageIndex)
	{
		return RuntimeConfig.getInstance().getIntPreference(m_Context, PREFERENCE_DICTIONARY + languageIndex, 0);
	}

	private static DictionaryInfo find(ArrayList<DictionaryInfo> list, int type)
	{
		for (DictionaryInfo info : list)
		{
			if (info.dicType == type && type != 0)
				return info;
		}
		return null;
	}
}
