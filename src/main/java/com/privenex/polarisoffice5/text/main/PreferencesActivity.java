package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.common.util.text.CharsetDetector;
import com.privenex.polarisoffice5.common.WheelButton;
import com.privenex.polarisoffice5.text.control.TextWheelButton;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisviewer5.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Text viewer preferences: font size, background theme and encoding. Takes the current values as
 * the extras "FontSize", "Theme" and "Encoding" (0 = auto detect, n = entry n - 1 of the charset
 * list) and returns the chosen ones under the same names with RESULT_OK. With the extra "UTF-8"
 * (an .asc file) the encoding is fixed.
 */
public class PreferencesActivity extends Activity implements TEConstant.StringReference, TEConstant.Type, TEConstant.Flag
{
	/** Font sizes of the preset buttons, in TextWheelButton's preset order. */
	private static final int[] FONTSIZE_PRESETS = { 8, 9, 10, 12, 14, 16, 20 };
	private static final int[] FONTSIZE_PRESET_IDS = { R.id.tvFontSize8, R.id.tvFontSize9, R.id.tvFontSize10,
		R.id.tvFontSize12, R.id.tvFontSize14, R.id.tvFontSize16, R.id.tvFontSize20 };
	private static final int[] THEME_IDS = { R.id.ivTheme01, R.id.ivTheme02, R.id.ivTheme03 };

	private int m_nFontSize;
	private int m_nTheme;
	private int m_nEncoding;

	private TextWheelButton m_WheelFontSize;
	private ListView m_lvEncoding;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.te_preferences);

		Intent intent = getIntent();
		m_nFontSize = intent.getIntExtra(SR_FONTSIZE, 10);
		m_nTheme = intent.getIntExtra(SR_THEME, TYPE_THEME_YELLOW);
		m_nEncoding = intent.getIntExtra(SR_ENCODING, 0);
		boolean bFixedEncoding = intent.getStringExtra(SR_ISASCFILE) != null;

		// font size
		m_WheelFontSize = (TextWheelButton)findViewById(R.id.wheelFontSize);
		m_WheelFontSize.initLayout(this, WheelButton.TYPE_03_WIDE, 0);
		m_WheelFontSize.addIntData(1, 20, 20, 1, m_nFontSize, -1);
		for( int i = 0; i < FONTSIZE_PRESET_IDS.length; i++ )
		{
			final int nPreset = i;
			findViewById(FONTSIZE_PRESET_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setFontSizeSelected(nPreset);
					m_WheelFontSize.setData(FONTSIZE_PRESETS[nPreset], true);
				}
			});
		}
		setFontSizeSelected(presetIndexOf(m_nFontSize));

		// theme
		for( int i = 0; i < THEME_IDS.length; i++ )
		{
			final int nTheme = i;
			findViewById(THEME_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setThemeSelected(nTheme);
				}
			});
		}
		setThemeSelected(m_nTheme);

		// encoding: auto detect, then the charsets the detector knows and this runtime supports,
		// in the order the editor keeps them
		ArrayList<String> encodings = new ArrayList<String>();
		encodings.add(getString(R.string.string_text_editor_encoding_auto_detect));
		String[] charsets = CharsetDetector.getAllDetectableCharsets();
		for( int i = 0; i < charsets.length; i++ )
		{
			if( Charset.isSupported(charsets[i]) )
				encodings.add(charsets[i]);
		}
		m_lvEncoding = (ListView)findViewById(R.id.lvEncoding);
		m_lvEncoding.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_lvEncoding.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, encodings));
		if( m_nEncoding >= 0 && m_nEncoding < encodings.size() )
			m_lvEncoding.setItemChecked(m_nEncoding, true);
		m_lvEncoding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				m_nEncoding = position;
			}
		});
		if( bFixedEncoding )
			m_lvEncoding.setEnabled(false);

		findViewById(R.id.title_menu_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra(SR_FONTSIZE, m_nFontSize);
				result.putExtra(SR_THEME, m_nTheme);
				result.putExtra(SR_ENCODING, m_nEncoding);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	private int presetIndexOf(int nFontSize)
	{
		for( int i = 0; i < FONTSIZE_PRESETS.length; i++ )
		{
			if( FONTSIZE_PRESETS[i] == nFontSize )
				return i;
		}
		return FLAG_INVALID;
	}

	/**
	 * Marks preset nPreset (0..6) as chosen and takes its size; FLAG_INVALID (-99) marks none, the
	 * size then comes from setFontSizeAtWheelButton.
	 */
	public void setFontSizeSelected(int nPreset)
	{
		for( int i = 0; i < FONTSIZE_PRESET_IDS.length; i++ )
			findViewById(FONTSIZE_PRESET_IDS[i]).setSelected(i == nPreset);
		if( nPreset >= 0 && nPreset < FONTSIZE_PRESETS.length )
			m_nFontSize = FONTSIZE_PRESETS[nPreset];
	}

	/** Wheel index i stands for font size i + 1. */
	public void setFontSizeAtWheelButton(int nIndex)
	{
		m_nFontSize = nIndex + 1;
	}

	private void setThemeSelected(int nTheme)
	{
		m_nTheme = nTheme;
		for( int i = 0; i < THEME_IDS.length; i++ )
			findViewById(THEME_IDS[i]).setSelected(i == nTheme);
	}
}
