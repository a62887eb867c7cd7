package com.privenex.polarisoffice5.common;

/**
 * A dictionary of the dictionary service: its id (0 : no dictionary), the language it translates
 * into ("1" to "4" : Korean, English, Chinese, Japanese) and its name.
 */
public class DictionaryInfo
{
	public int		dicType		= 0;
	public String	dicWhat		= "";
	public String	dicName		= "";
}
