/*
 * Models spell-scroll meta-data that an app component declares in XML. A scroll owns spells and
 * spell sets, each spell owns ingredients (named inputs) and effects (intent templates), and every
 * level can carry extra attributes through ExtraAttr.Owner. getMetaData loads the component's
 * meta-data and getComponentMetaData builds the tree top-down from it, while
 * createPseudoSpellScroll builds a one-spell tree that just launches an activity. A caller then
 * picks a Spell and calls cast, which compiles each effect by filling {{name}} placeholders from a
 * Bundle or from ingredient defaults, then starts activities or services or sends broadcasts.
 * Every level is Parcelable, and each writeToParcel must stay in step, field by field, with the
 * matching Parcel constructor.
 */
package android.app;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.sec.R;
import com.samsung.android.os.ProductShip;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SpellScroll information.
 */
public final class SpellScroll extends ExtraAttr.Owner implements Parcelable {
	/**
	 * True only when ProductShip.isProductShip() returns 0; it gates the Log.d calls in
	 * getMetaData and the missing-context warning in getComponentMetaData.
	 */
	private static final boolean DEBUG = ProductShip.isProductShip() == 0;
	private final static String TAG = "SpellScroll";

	/**
	 * One named input of a spell, built from an <ingredient> element or a Parcel.
	 * SpellEffect.compile substitutes its Bundle value, or its default when the Bundle lacks the
	 * name, into {{name}} placeholders. Its isArray, isSingleArray and valueDelimiter extras
	 * decide whether a substituted intent extra is stored as a String or a String array.
	 */
	public static class Ingredient extends ExtraAttr.Owner implements Parcelable {
		/**
		 * Defines whether the ingredient is mandatory or not.
		 *  Optional.
		 *  Default: false
		 */
		public static final String EXTRA_ATTR_KEY_IS_MANDATORY = "isMandatory";
		/** 
		 * Defines the screen layout type for the ingredient input.
		 *  Optional.
		 */
		public static final String EXTRA_ATTR_KEY_SCREEN_TYPE = "screenType";
		/**
		 * Defines whether the ingredient is an array or not.
		 *  Optional.
		 *  Default: false
		 * If "isArray" = true, a compiled extra using the ingredient is divided with the delimiter
		 * {@link #EXTRA_ATTR_KEY_VALUE_DELIMITER} into a String array.
		 */
		public static final String EXTRA_ATTR_KEY_IS_ARRAY = "isArray";
		/**
		 * Defines whether the ingredient should be single array or not.
		 *  Optional.
		 *  Default: false
		 * If "isSingleArray" = true, a compiled extra using the ingredient becomes
		 * the single element of a String array.
		 */
		public static final String EXTRA_ATTR_KEY_IS_SINGLE_ARRAY = "isSingleArray";
		/**
		 * Defines the delimiter used to split array values of the ingredient.
		 * Optional.
		 * Default: ";"
		 */
		public static final String EXTRA_ATTR_KEY_VALUE_DELIMITER = "valueDelimiter";
		/**
		 * Defines the ingredient input timing.
		 *  Optional.
		 */
		public static final String EXTRA_ATTR_KEY_INPUT_TIMING = "inputTiming";
		/**
		 * Defines the ingredient value display format.
		 *  Optional.
		 */
		public static final String EXTRA_ATTR_KEY_DISPLAY_FORMAT = "displayFormat";
		/**
		 * Text validation pattern for Ingredient.
		 * Optional.
		 */
		public static final String EXTRA_ATTR_KEY_TEXT_VALIDATOR = "textValidator";

		/**
		 * Serves both as the placeholder key inside {{...}} and as the key looked up in the user
		 * Bundle; the XML constructor rejects a null or empty value.
		 */
		private final String mName;
		private final int mLabelId;
		private final int mLabelForId;

		private final int mInputType;
		private final String mDefaultValue;

		/**
		 * Hashes only the final fields and is computed once at the end of each constructor;
		 * hashCode XORs in super.hashCode() on every call, so extra attributes added after
		 * construction still count.
		 */
		private final int mLocalHash;

		/* package */Ingredient(Context packageContext, AttributeSet attr) {

			// The numeric indexes are positions within R.styleable.Ingredient and must follow that
			// styleable's order; a missing resource reads as 0, a missing int as 0 and a missing
			// string as null.
			TypedArray ta = packageContext.obtainStyledAttributes(attr, R.styleable.Ingredient);
			mName = ta.getString(1);
			mLabelId = ta.getResourceId(0, 0);
			mLabelForId = ta.getResourceId(2, 0);
			mInputType = ta.getInt(4, 0x00000000);
			mDefaultValue = ta.getString(3);

			// Recycled before validation so that the exceptions below never leave the TypedArray
			// unreturned.
			ta.recycle();

			// A zero label id means the attribute was missing or not a resource reference. Both
			// checks throw IllegalArgumentException, which getComponentMetaData catches and logs,
			// stopping the parse.
			if (mLabelId == 0) {
				throw new IllegalArgumentException("Ingredient label must be a resource reference.");
			}
			if (mName == null || mName.length() == 0) {
				throw new IllegalArgumentException("name may not be null!");
			}
			// Must run last: it reads final fields set above, and calling it earlier would hash
			// zeros and nulls.
			mLocalHash = calculateLocalHash();
		}

		/* package */Ingredient(Parcel in) {

			// Reads in exactly the order writeToParcel writes: name, label, labelFor, input type,
			// default value, then the extra attributes.
			mName = in.readString();
			mLabelId = in.readInt();
			mLabelForId = in.readInt();
			mInputType = in.readInt();
			mDefaultValue = in.readString();

			readExtraAttrs(in);

			mLocalHash = calculateLocalHash();
		}

		/**
		 * @see android.os.Parcelable#describeContents()
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mName);
			dest.writeInt(mLabelId);
			dest.writeInt(mLabelForId);
			dest.writeInt(mInputType);
			dest.writeString(mDefaultValue);

			// The extra-attribute Bundle goes last, matching the readExtraAttrs call at the end of
			// the Parcel constructor; adding a field means adding it on both sides in the same
			// position.
			mBundle.writeToParcel(dest, flags);
		}

		public String getName() {
			return mName;
		}

		public int getLabelId() {
			return mLabelId;
		}

		public int getLabelForId() {
			return mLabelForId;
		}

		public int getInputType() {
			return mInputType;
		}

		public String getDefaultValue() {
			return mDefaultValue;
		}

		public String getTextValidator() {
			return getExtraString(EXTRA_ATTR_KEY_TEXT_VALIDATOR);
		}
		
		/**
		 * Boolean.valueOf yields true only for the text "true" in any letter case; null or any
		 * other text yields false, so the same rule applies to isSingleArray and isArray below.
		 */
		public boolean isMandatory() {
			return Boolean.valueOf(getExtraString(EXTRA_ATTR_KEY_IS_MANDATORY));
		}
		
		public String getScreenType() {
			return getExtraString(EXTRA_ATTR_KEY_SCREEN_TYPE);
		}
		
		public boolean isSingleArray() {
			return Boolean.valueOf(getExtraString(EXTRA_ATTR_KEY_IS_SINGLE_ARRAY));
		}

		public boolean isArray() {
			return Boolean.valueOf(getExtraString(EXTRA_ATTR_KEY_IS_ARRAY));
		}
		
		/**
		 * Passes "" as the fallback; SpellEffect.compile treats a null or empty delimiter as ";".
		 */
		public String getValueDelimiter() {
			return getExtraString(EXTRA_ATTR_KEY_VALUE_DELIMITER,"");
		}
		
		public String getInputTiming() {
			return getExtraString(EXTRA_ATTR_KEY_INPUT_TIMING);
		}
		
		public String getDisplayFormat() {
			return getExtraString(EXTRA_ATTR_KEY_DISPLAY_FORMAT);
		}

		/* package */void dump(PrintWriter pw){
			pw.println("      Ingredient: name=" + mName
					+ ", hashCode=" + hashCode()
					+ ", labelId=" + mLabelId
					+ ", labelForId=" + mLabelForId
					);
			
			pw.println("        defaultValue=" + mDefaultValue
					+ ", inputType=" + mInputType
					);
			
			if(getExtraAttrsString().length() > 0)
				pw.println("        extraAttrs: " + getExtraAttrsString());
		}
		
		/**
		 * Example: label 5, labelFor 3 and input type 1 give 5^3 = 6, then 6^1 = 7, before the
		 * name and default-value hashes are XORed in; null strings are simply skipped.
		 */
		private int calculateLocalHash() {
			// start with non member variables hashcode
			int ret = mLabelId;
			ret ^= mLabelForId;
			ret ^= mInputType;

			if (mName != null) {
				ret ^= mName.hashCode();
			}
			if (mDefaultValue != null) {
				ret ^= mDefaultValue.hashCode();
			}

			return ret;
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Combines the fixed local hash with the superclass hash, which equals relies on for
			// its quick first check.
			return mLocalHash ^ super.hashCode();
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object otherObj) {
			boolean ret = false;

			// Compares hash codes first, and these already include super.hashCode(), so a
			// difference in fields or extras usually ends the check early. The field test then
			// treats two null names or two null defaults as equal and one null as different, and
			// super.equals settles the extra attributes last.
			if (otherObj instanceof Ingredient) {
				Ingredient other = (Ingredient) otherObj;
				// check local hash quickly
				if (this.hashCode() == other.hashCode()) {
					ret = ((mLabelId == other.mLabelId) && (mLabelForId == other.mLabelForId) && (mInputType == other.mInputType) && !((mName != null) && (other.mName == null)) && !((mName == null) && (other.mName != null)) && ((mName == null) || mName.equals(other.mName)) && !((mDefaultValue != null) && (other.mDefaultValue == null)) && !((mDefaultValue == null) && (other.mDefaultValue != null))
							&& ((mDefaultValue == null) || mDefaultValue.equals(other.mDefaultValue)));
					if (ret) {
						ret = super.equals(otherObj);
					}
				}
			}
			return ret;
		}
	}

	/**
	 * Holds one or more intent templates plus extras (type, flags, hasAlternatives) that apply to
	 * all of them. compile copies each template, adds the flags, sets the type and fills
	 * placeholders, returning one Intent per template in insertion order.
	 */
	public static class SpellEffect extends ExtraAttr.Owner implements Parcelable {

		public static final String EXTRA_ATTR_KEY_INTENT_TYPE = "type";
		public static final String EXTRA_ATTR_KEY_INTENT_FLAGS = "flags";

		public static final String EXTRA_ATTR_KEY_ALTERNATIVES = "hasAlternatives";

		/**
		 * Every added intent is copied with new Intent(intent), so later changes to the caller's
		 * Intent do not reach the stored template.
		 */
		private List<Intent> mIntents = new ArrayList<Intent>();;

		/* package */SpellEffect() {
		}

		/* package */SpellEffect(Parcel in) {

			// Reads the count, then that many intents, then the extras, the same order
			// writeToParcel uses; a count of zero or less reads no intents.
			int size = in.readInt();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					addIntent(Intent.CREATOR.createFromParcel(in));
				}
			}
			readExtraAttrs(in);
		}

		@Override
		public int hashCode() {
			// XORs each intent's toInsecureString hash and, when extras exist, its extras'
			// toString hash, so reordering intents leaves the hash unchanged even though equals
			// compares them position by position.
			int ret = super.hashCode();

			if (mIntents.size() != 0) {
				for (Intent intent : mIntents) {
					ret ^= intent.toInsecureString().hashCode();
					if (intent.getExtras() != null) {
						ret ^= intent.getExtras().toString().hashCode();
					}
				}
			}
			return ret;
		}

		@Override
		public boolean equals(Object otherObj) {
			boolean ret = false;
			if (otherObj instanceof SpellEffect) {
				SpellEffect other = (SpellEffect) otherObj;

				// The lists must match in length and position by position: each pair must give the
				// same toInsecureString and either both lack extras or both have extras with the
				// same toString. Only then does super.equals compare the extra attributes.
				if (mIntents.size() == other.mIntents.size()) {
					int size = mIntents.size();
					for (int i = 0; i < size; i++) {
						Intent mineIntent = mIntents.get(i);
						Intent otherIntent = other.mIntents.get(i);

						if (mineIntent == null && otherIntent != null) {
							return ret;
						}
						else if (mineIntent != null && otherIntent == null) {
							return ret;
						}
						else if (mineIntent == null && otherIntent == null) {
							// has no intent, both.
						}
						else {
							if (!mineIntent.toInsecureString().equals(otherIntent.toInsecureString())) {
								return ret;
							}
							if (mineIntent.getExtras() == null && otherIntent.getExtras() != null) {
								return ret;
							}
							else if (mineIntent.getExtras() != null && otherIntent.getExtras() == null) {
								return ret;
							}
							else if (mineIntent.getExtras() != null && otherIntent.getExtras() != null) {
								if (!mineIntent.getExtras().toString().equals(otherIntent.getExtras().toString())) {
									return ret;
								}
							}
						}
					}
					ret = super.equals(other);
				}
			}

			return ret;
		}

		/**
		 * @see android.os.Parcelable#describeContents()
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mIntents.size());
			if (mIntents.size() > 0) {
				for (Intent intent : mIntents) {
					intent.writeToParcel(dest, flags);
				}
			}
			mBundle.writeToParcel(dest, flags);
		}

		@Deprecated
		public void setIntent(Intent intent) {
			// Appends a copy exactly like addIntent; existing intents stay in the list.
			mIntents.add(new Intent(intent));
		}

		public void addIntent(Intent intent) {
			mIntents.add(new Intent(intent));
		}

		public boolean hasAlternatives() {
			return Boolean.valueOf(getExtraString(EXTRA_ATTR_KEY_ALTERNATIVES));
		}

		public String getIntentType() {
			return getExtraString(EXTRA_ATTR_KEY_INTENT_TYPE);
		}

		/**
		 * Example: flags "FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP" splits on | into two
		 * trimmed tokens, giving 0x10000000 | 0x04000000 = 0x14000000; a null flags string yields
		 * 0.
		 */
		public int getIntentFlags() {
			int ret = 0;

			ret = convertIntentFlags(getExtraString(EXTRA_ATTR_KEY_INTENT_FLAGS));

			return ret;
		}

		/**
		 * Built lazily on the first call of convertIntentFlags and only touched inside that static
		 * synchronized method, so two threads cannot build it at once or read it half filled.
		 */
		private static Map<String, Integer> sIntentFlagTable = null;

		private static synchronized int convertIntentFlags(String intentFlagStr) {
			int ret = 0;
			if (intentFlagStr == null) {
				return ret;
			}
			if (sIntentFlagTable == null) {
				sIntentFlagTable = new HashMap<String, Integer>();
				sIntentFlagTable.put("FLAG_ACTIVITY_NO_HISTORY", 0x40000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_SINGLE_TOP", 0x20000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_NEW_TASK", 0x10000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_MULTIPLE_TASK", 0x08000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_CLEAR_TOP", 0x04000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_FORWARD_RESULT", 0x02000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_PREVIOUS_IS_TOP", 0x01000000);
				sIntentFlagTable.put("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS", 0x00800000);
				sIntentFlagTable.put("FLAG_ACTIVITY_BROUGHT_TO_FRONT", 0x00400000);
				sIntentFlagTable.put("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED", 0x00200000);
				sIntentFlagTable.put("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", 0x00100000);
				sIntentFlagTable.put("FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET", 0x00080000);
				sIntentFlagTable.put("FLAG_ACTIVITY_NO_USER_ACTION", 0x00040000);
				sIntentFlagTable.put("FLAG_ACTIVITY_REORDER_TO_FRONT", 0x00020000);
				sIntentFlagTable.put("FLAG_ACTIVITY_NO_ANIMATION", 0x00010000);
				sIntentFlagTable.put("FLAG_ACTIVITY_CLEAR_TASK", 0x00008000);
				sIntentFlagTable.put("FLAG_ACTIVITY_TASK_ON_HOME", 0x00004000);
			}
			// StringTokenizer skips empty pieces, so "A||B" gives two tokens. An unknown name is
			// logged and skipped instead of failing the whole value.
			StringTokenizer st = new StringTokenizer(intentFlagStr, "|");
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
				Integer flag = sIntentFlagTable.get(token);
				if (flag == null) {
					Log.w(TAG, "Unknown flag found in 'flags': [" + token + "]");
					continue;
				}
				ret |= flag.intValue();
			}
			return ret;
		}

		/**
		 * Replaces every occurrence of {{lookFor}} in src. Example: src "tel:{{num}}", lookFor
		 * "num", replaceTo "555" gives "tel:555". When the placeholder is absent the input string
		 * comes back unchanged, which compile uses through equals to detect whether an ingredient
		 * applied.
		 */
		private String compileDataInternal(String src, String lookFor, String replaceTo) {
			String data = src;
			if (data.contains("{{" + lookFor + "}}")) {
				data = data.replace("{{" + lookFor + "}}", replaceTo);
			}
			return data;
		}

		/**
		 * Compile intent data/extras using designated List<Ingredient> and
		 * Bundle information.
		 * 
		 * @param compileSpec
		 *            : Compile spec specifier i.e. List<Ingredient>
		 * @param userInput
		 *            : User specified value set
		 * @return valid intent object (not null) for the given result type.
		 */
		public List<Intent> compile(List<Ingredient> compileSpec, Bundle userInput) {

			// An effect without intents throws IllegalStateException; Spell.cast catches it and
			// returns false.
			if (mIntents.size() == 0) {
				throw new IllegalStateException("No intent information in this spelleffect[" + SpellEffect.this + "]");
			}

			List<Intent> ret = new ArrayList<Intent>();

			for (Intent intent : mIntents) {
				// Works on a copy so the stored template keeps its placeholders for later
				// compiles.
				Intent newIntent = new Intent(intent);

				// Flags and type come from this effect's extras and are applied to every template,
				// even when userInput is null.
				newIntent.addFlags(getIntentFlags());
				if (getIntentType() != null) {
					// setDataAndType keeps the data URI while the type is set.
					newIntent.setDataAndType(newIntent.getData(), getIntentType());
				}

				// Without a Bundle no placeholder is filled, and ingredient defaults are not
				// applied either.
				if (userInput == null) {
					ret.add(newIntent);
					continue;
				}

				// Compile Data work
				for (Ingredient ingredient : compileSpec) {
					// Ingredients apply in compileSpec order, each rewriting the current data URI.
					// A Bundle value wins over the default, and with neither the placeholder text
					// stays in the URI.
					String value = userInput.getString(ingredient.getName());

					if (newIntent.getData() != null) {
						String newData = newIntent.getData().toString();
						if (value != null) {
							String tmprV = compileDataInternal(newData, ingredient.getName(), value);
							// Intent.setData would clear the MIME type, so setDataAndType is
							// passed the current type to keep what was set above.
							newIntent.setDataAndType(Uri.parse(tmprV), newIntent.getType());
						}
						else if (ingredient.getDefaultValue() != null) {
							String tmprV = compileDataInternal(newData, ingredient.getName(), ingredient.getDefaultValue());
							newIntent.setDataAndType(Uri.parse(tmprV), newIntent.getType());
						}
					}
				}

				// Every non-null extra is rebuilt from its toString form as a String or a String
				// array, so non-String extras such as ints come out as text.
				if (newIntent.getExtras() != null) {
					Bundle oldExtras = newIntent.getExtras();
					Bundle newExtras = new Bundle();
					Set<String> keys = oldExtras.keySet();
					for (String key : keys) {
						Object element = oldExtras.get(key);
						String value = null;
						if (element != null) {
							value = element.toString();
						}
						if (value != null) {
							boolean isSingleArray = false;
							boolean isArray = false;
							String delimitor = "";
							// When several ingredients change the value, the array settings of the
							// last one that changed it win; an ingredient whose placeholder is
							// absent leaves the settings alone.
							for (Ingredient ingredient : compileSpec) {
								String tmpStr = userInput.getString(ingredient.getName());
								String userData = null;
								String tmprV = null;
								if (tmpStr != null) {
									userData = tmpStr;
									tmprV = compileDataInternal(value, ingredient.getName(), userData);
								}
								else if (ingredient.getDefaultValue() != null) {
									userData = ingredient.getDefaultValue();
									tmprV = compileDataInternal(value, ingredient.getName(), userData);
								}
								else {
									tmprV = value;
								}
								// A change in the text is the only sign that this ingredient's
								// placeholder was present in the extra.
								if (!tmprV.equals(value)) {
									isSingleArray = ingredient.isSingleArray();
									isArray = ingredient.isArray();
									delimitor = ingredient.getValueDelimiter();
									value = tmprV;
								}
							}
							// isSingleArray takes precedence over isArray. Example with isArray
							// and delimiter ";": value "a;b;;c" becomes {"a", "b", "c"}, because
							// tokenizeValues drops empty pieces; with isSingleArray it becomes
							// {"a;b;;c"}.
							if (isSingleArray) {
								newExtras.putStringArray(key, new String[] { value });
							}
							else if(isArray) {
								// An empty delimiter, which is what getValueDelimiter returns when
								// the attribute is absent, falls back to ";".
								if(delimitor == null || delimitor.length() == 0){
									delimitor = ";";
								}
								newExtras.putStringArray(key, tokenizeValues(value, delimitor));
							}
							else {
								newExtras.putString(key, value);
							}
						}
						else {
							// keep the key with a null value
							newExtras.putString(key, null);
						}
					}
					// Replaces the whole extras set with the rebuilt Bundle, which holds every
					// original key.
					newIntent.replaceExtras(newExtras);
				}

				ret.add(newIntent);
			}

			return ret;
		}

		/**
		 * StringTokenizer treats each character of delimiter as a separator and returns no empty
		 * pieces, so "a;;b" yields two elements and a value made only of delimiters yields an
		 * empty array.
		 */
		private String[] tokenizeValues(String value, String delimiter) {
			List<String> valueList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(value, delimiter);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.length() > 0) {
					valueList.add(token);
				}
			}
			return valueList.toArray(new String[valueList.size()]);
		}

		/* package */void dump(PrintWriter pw){
			pw.println("hashCode=" + hashCode()
					+ ", type=" + getIntentType()
					+ ", flags=" + getIntentFlags()
					);
			
			if(getExtraAttrsString().length() > 0)
				pw.println("      extraAttrs: " + getExtraAttrsString());
			
			for (Intent intent : mIntents) {
				pw.println("      Intent: " + intent);
			}
		}
	}

	/**
	 * A named action. Its ingredients describe inputs, its effects are cast in order, and its
	 * extras select the cast action, help text, spell set and a match pattern. It is built from a
	 * <spell> element, from an ActivityInfo as a pseudo spell named "launch", or from a Parcel.
	 */
	public static class Spell extends ExtraAttr.Owner implements Parcelable {

		public static final int CAST_ACTION_ACTIVITY = 0;
		public static final int CAST_ACTION_SERVICE = 1;
		public static final int CAST_ACTION_BROADCAST = 2;

		public static final String EXTRA_ATTR_KEY_CAST_ACTION = "castAction";
		public static final String EXTRA_ATTR_KEY_IS_REPRESENTATIVE = "isRepresentative";
		public static final String EXTRA_ATTR_KEY_HELP_TEXT = "helpText";
		public static final String EXTRA_ATTR_KEY_SPELL_SET_NAME = "spellSetName";
		
		public static final String EXTRA_ATTR_KEY_MATCH_PATTERN = "matchPattern";
		
		/**
		 * The spell name which is dynamically generated for a pseudo spell for
		 * non-SpellScroll-ready application.
		 */
		private static final String PSEUDO_SPELL_NAME = "launch";

		/**
		 * Built lazily inside the static synchronized convertCastAction, which is its only reader.
		 */
		private static Map<String, Integer> sCastActionTable = null;
		
		/**
		 * Both lists keep the order elements were added. compile passes mIngredients to every
		 * effect and returns results in mEffects order, which cast relies on to pair each effect
		 * with its compiled intents.
		 */
		private List<Ingredient> mIngredients = new ArrayList<Ingredient>();
		private List<SpellEffect> mEffects = new ArrayList<SpellEffect>();

		private final String mName;
		private final int mLabelId;
		private final int mIconId;
		private final int mHintId;

		/**
		 * Derived by calculateId from the scroll name and the spell name; String.hashCode is fixed
		 * by the language, so the same pair gives the same id in every process.
		 */
		private final long mId;

		private final int mDefaultCastAction;

		private final boolean mIsPseudo;

		private final String mNonLocalizedLabel;

		private final int mLocalHash;

		/* package */Spell(Context packageContext, ActivityInfo info, String spellScrollName) {
			// Label and icon fall back to the application's ones when the activity has none; the
			// hint reuses the label id.
			int labelId = info.labelRes;
			int iconId = info.icon;
			ApplicationInfo appInfo = info.applicationInfo;
			if (appInfo != null) {
				if (labelId == 0) {
					labelId = appInfo.labelRes;
				}
				if (iconId == 0) {
					iconId = appInfo.icon;
				}
			}

			mName = PSEUDO_SPELL_NAME;
			mLabelId = labelId;
			mIconId = iconId;
			mHintId = mLabelId;

			mId = calculateId(spellScrollName, mName);

			mDefaultCastAction = CAST_ACTION_ACTIVITY;
			mIsPseudo = true;
			
			// Prefers the activity's literal label, then the application's; an empty activity
			// label also falls through, and the final value is never null.
			String nonLocalizedLabelString = null;
			if(info.nonLocalizedLabel != null){
				nonLocalizedLabelString = info.nonLocalizedLabel.toString();
			}

			if (nonLocalizedLabelString == null || nonLocalizedLabelString.length() == 0) {
				if (appInfo != null && appInfo.nonLocalizedLabel != null) {
					nonLocalizedLabelString = appInfo.nonLocalizedLabel.toString();
				}
			}
			if (nonLocalizedLabelString == null) {
				nonLocalizedLabelString = "";
			}
			mNonLocalizedLabel = nonLocalizedLabelString;

			mLocalHash = calculateLocalHash();
		}

		/* package */Spell(Context packageContext, AttributeSet attr, String spellScrollName, int defaultCastAction) {

			// The numeric indexes are positions within R.styleable.Spell; a missing resource reads
			// as 0.
			TypedArray ta = packageContext.obtainStyledAttributes(attr, R.styleable.Spell);
			mName = ta.getString(2);
			mLabelId = ta.getResourceId(0, 0);
			mIconId = ta.getResourceId(1, 0);
			mHintId = ta.getResourceId(3, 0);

			ta.recycle();

			if (mName == null || mName.length() == 0) {
				throw new IllegalArgumentException("name may not be null!");
			}

			// Runs after the name check, because calculateId calls hashCode on the name and would
			// throw on null.
			mId = calculateId(spellScrollName, mName);

			mDefaultCastAction = defaultCastAction;

			if (mLabelId == 0) {
				throw new IllegalArgumentException("Spell label must be a resource reference.");
			}

			mNonLocalizedLabel = "";
			mIsPseudo = false;
			mLocalHash = calculateLocalHash();
		}
		
		/* package */Spell(Parcel in) {
			// Reads in writeToParcel's order: id, cast action, name, label, icon, hint, counted
			// effects, counted ingredients, extras, pseudo flag and literal label. Nested effects
			// and ingredients read their own fields in the middle of this stream.
			mId = in.readLong();

			mDefaultCastAction = in.readInt();

			mName = in.readString();
			mLabelId = in.readInt();
			mIconId = in.readInt();
			mHintId = in.readInt();

			int size = 0;
			// load Effects
			size = in.readInt();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					addEffect(new SpellEffect(in));
				}
			}
			// load Ingredients
			size = in.readInt();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					addIngredient(new Ingredient(in));
				}
			}

			readExtraAttrs(in);

			mIsPseudo = (in.readInt() != 0);
			mNonLocalizedLabel = in.readString();

			mLocalHash = calculateLocalHash();
		}


		private int calculateLocalHash() {
			// start with non member variables hashcode
			int ret = mDefaultCastAction;
			// Example: cast action 0, label 1, icon 0 and hint 0 give 1; the shift below then
			// makes it 1^4 = 5 for a pseudo spell and 1^2 = 3 otherwise, before the name hash is
			// XORed in.
			ret ^= mLabelId;
			ret ^= mIconId;
			ret ^= mHintId;

			// shuffle bits so that mIsPseudo affects the hash
			ret ^= (ret << (mIsPseudo ? 2 : 1));

			if (mName != null) {
				ret ^= mName.hashCode();
			}

			return ret;
		}


		public String getNonLocalizedLabel() {
			return mNonLocalizedLabel;
		}

		/**
		 * The high word comes from the scroll-name hash and the low word from the spell-name hash,
		 * then the hash of "scroll/spell" shifted left 16 is XORed across the middle. Example:
		 * hashes 1, 2 and 3 give (0x100000002) ^ 0x30000 = 0x100030002. The int-to-long cast
		 * sign-extends, so a negative spell-name hash sets all upper 32 bits in the OR. A null
		 * name throws NullPointerException.
		 */
		private long calculateId(String spellScrollName, String spellName) {
			// spellscroll name + spell should not be null
			int idHpart = spellScrollName.hashCode();
			int idLpart = spellName.hashCode();
			int idWpart = (spellScrollName + "/" + spellName).hashCode();
			long id = ((long) idHpart << 32 | idLpart) ^ ((long) idWpart << 16);
			return id;
		}

		/**
		 * @see android.os.Parcelable#describeContents()
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {

			// The order here is the contract with the Parcel constructor; each count is written
			// before its items so the reader knows how many nested objects to build.
			dest.writeLong(mId);

			dest.writeInt(mDefaultCastAction);

			dest.writeString(mName);
			dest.writeInt(mLabelId);
			dest.writeInt(mIconId);
			dest.writeInt(mHintId);

			// write Effects
			if (mEffects == null) {
				dest.writeInt(0);
			}
			else {
				dest.writeInt(mEffects.size());
				List parcelEffects = new ArrayList<SpellEffect>();
				for (SpellEffect effect : mEffects) {
					effect.writeToParcel(dest, flags);
				}
			}
			// write Ingredients
			if (mIngredients == null) {
				dest.writeInt(0);
			}
			else {
				dest.writeInt(mIngredients.size());
				for (Ingredient ingre : mIngredients) {
					ingre.writeToParcel(dest, flags);
				}
			}

			mBundle.writeToParcel(dest, flags);

			dest.writeInt((mIsPseudo ? 1 : 0));
			dest.writeString(mNonLocalizedLabel);

		}

		public void addEffect(SpellEffect effect) {
			mEffects.add(effect);
		}

		public void addIngredient(Ingredient ingre) {
			mIngredients.add(ingre);
		}

		public List<SpellEffect> getEffects() {
			// copy list for getter
			return new ArrayList<SpellEffect>(mEffects);
		}

		public List<Ingredient> getIngredients() {
			// copy list for getter
			return new ArrayList<Ingredient>(mIngredients);
		}

		/**
		 * Returns false for a null name, since String.equals(null) is false, and for a spell
		 * without ingredients.
		 */
		public boolean hasIngredientName(String ingredientName) {

			for (Ingredient ingre : mIngredients) {
				if (ingre.getName() != null) {
					if (ingre.getName().equals(ingredientName)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Compiles all effects of this spell and casts their intents.
		 * 
		 * @param context
		 * @param userInput
		 * @return true if every effect was cast
		 */
		public boolean cast(Context context, Bundle userInput) {
			boolean ret = false;
			try {
				// compile throws when there are no effects; that and any other exception reach the
				// catch below, so cast logs and returns false rather than throwing.
				List<List<Intent>> spells = compile(userInput);
				if (spells == null || spells.size() == 0) {
					Log.w(TAG, "Casting a spell failed. [" + getId() + "] " + ": no spell effect exists!");
					return ret;
				}
				// compile adds one list per effect, so this guards the index pairing in the loop
				// below.
				if (mEffects.size() != spells.size()) {
					Log.w(TAG, "The number of compiled effects desn't match to the one of SpellEffects.");
					return ret;
				}

				int size = mEffects.size();
				int idx = 0;
				// Effects are cast in order, and intents already sent by earlier effects stay sent
				// when a later effect fails.
				for (idx = 0; idx < size; idx++) {
					List<Intent> alternatives = spells.get(idx);
					SpellEffect effect = mEffects.get(idx);
					boolean hasAlternatives = effect.hasAlternatives();
					String intentTargetNameForCastFailure = null;
					boolean isSuccessAny = false;
					// With hasAlternatives the intents are tried until one succeeds; without it
					// every intent is sent and the first failure aborts the whole cast.
					for (Intent intent : alternatives) {
						try {
							if (intent.getComponent() != null) {
								// Remembers the last component tried so that the failure below can
								// name it; it stays null when no intent has an explicit component.
								intentTargetNameForCastFailure = intent.getComponent().flattenToString();
							}
							ComponentName comp = null;
							switch (getCastAction()) {
								case CAST_ACTION_ACTIVITY:
									context.startActivity(intent);
									break;
								case CAST_ACTION_SERVICE:
									// startService returns null when no service matched. With
									// alternatives that moves on to the next intent; without them
									// a null result still counts as cast.
									comp = context.startService(intent);
									if (comp == null && hasAlternatives) {
										continue;
									}
									break;
								case CAST_ACTION_BROADCAST:
									context.sendBroadcast(intent);
									break;
								// Reached only when mDefaultCastAction holds a value outside the
								// three constants, since getCastAction maps unknown names back to
								// it; it logs, and the intent still counts as cast.
								default:
									Log.w(TAG, "Unknown cast action was given. [" + getCastAction() + "]");
									break;
							}
							isSuccessAny = true;
							if (hasAlternatives) {
								break;
							}
						}
						catch (ActivityNotFoundException e) {
							// Without alternatives the exception goes on to the outer catch,
							// ending the cast with false.
							if (!hasAlternatives) {
								throw e;
							}
							Log.w(TAG, "ActivityNotFoundException : " + intent );
							continue;
						}
					}
					// Also reached for an empty intent list; the exception is caught by the outer
					// catch, so cast returns false.
					if (!isSuccessAny) {
						throw new ActivityNotFoundException(intentTargetNameForCastFailure);
					}
				}
				ret = true;
			}
			catch (Exception e) {
				// Catches everything thrown above, including IllegalStateException from compile
				// and the ActivityNotFoundException thrown for an effect with no success.
				Log.w(TAG, "Casting a spell failed. [" + getId() + "] " + ": " + e.getMessage());
				e.printStackTrace();
			}
			return ret;
		}

		/**
		 * Compile whole Effects in this Spell.
		 * 
		 * @param userInput
		 *            : "{{varname}} -> value" conversion should be dealt in
		 *            compile() method
		 * @return list of list of compiled Intent object, to check the
		 *         alternative designation
		 */
		public List<List<Intent>> compile(Bundle userInput) {

			// Every effect receives the full ingredient list, so each one can use any ingredient's
			// placeholder.
			if (mEffects == null || mEffects.size() == 0) {
				throw new IllegalStateException("No spell effect information in this spell[" + Spell.this + "]");
			}
			List<List<Intent>> ret = new ArrayList<List<Intent>>();

			for (SpellEffect effect : mEffects) {
				ret.add(effect.compile(mIngredients, userInput));
			}

			return ret;
		}

		public long getId() {
			return mId;
		}

		/**
		 * Example: " startService " trims to "startService" and gives CAST_ACTION_SERVICE; any
		 * unknown name gives -1, which getCastAction replaces with the default. getCastAction only
		 * passes non-null strings, so trim cannot fail here.
		 */
		private static synchronized int convertCastAction(String castAction) {
			if (sCastActionTable == null) {
				sCastActionTable = new HashMap<String, Integer>();
				sCastActionTable.put("startActivity", CAST_ACTION_ACTIVITY);
				sCastActionTable.put("startService", CAST_ACTION_SERVICE);
				sCastActionTable.put("sendBroadcast", CAST_ACTION_BROADCAST);
			}

			String convKey = castAction.trim();

			return sCastActionTable.containsKey(convKey) ? sCastActionTable.get(convKey) : -1;
		}

		/**
		 * The castAction extra overrides the default only when it names a known action.
		 */
		public int getCastAction() {
			int castAction = mDefaultCastAction;
			String castActionStr = getExtraString(EXTRA_ATTR_KEY_CAST_ACTION);
			if (castActionStr != null) {
				castAction = convertCastAction(castActionStr);
			}
			if (castAction == -1) {
				castAction = mDefaultCastAction;
			}
			return castAction;
		}

		public String getName() {
			return mName;
		}

		public int getLabelId() {
			return mLabelId;
		}

		public int getIconId() {
			return mIconId;
		}

		public int getHintId() {
			return mHintId;
		}

		public boolean isPseudo() {
			return mIsPseudo;
		}

		public int getHelpTextId() {
			return getExtraInt(EXTRA_ATTR_KEY_HELP_TEXT);
		}

		public boolean isRepresentative() {
			return Boolean.valueOf(getExtraString(EXTRA_ATTR_KEY_IS_REPRESENTATIVE));
		}
		
		public String getSpellSetName() {
			return getExtraString(EXTRA_ATTR_KEY_SPELL_SET_NAME);
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// The XOR over ingredients and effects ignores order, while equals compares both lists
			// by position, so equal spells always get equal hashes.
			int ret = mLocalHash ^ super.hashCode();

			// add member variables hashcode
			for (Ingredient ingre : mIngredients) {
				ret ^= ingre.hashCode();
			}

			for (SpellEffect effect : mEffects) {
				ret ^= effect.hashCode();
			}

			return ret;
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object otherObj) {
			// Checks scalar fields first, then the name, the list sizes, each effect and
			// ingredient by position, and finally the extras through super.equals.
			boolean ret = false;

			if (otherObj instanceof Spell) {
				Spell other = (Spell) otherObj;

				// check member variable equality
				if (mId == other.mId && mDefaultCastAction == other.mDefaultCastAction && mLabelId == other.mLabelId && mIconId == other.mIconId && mHintId == other.mHintId && mIsPseudo == other.mIsPseudo) {
					// check string(nullable) variable
					if ((mName == null && other.mName != null) || (mName != null && other.mName == null) || (mName != null && !mName.equals(other.mName))) {
						return ret;
					}
					if (mEffects.size() != other.mEffects.size()) {
						return ret;
					}
					if (mIngredients.size() != other.mIngredients.size()) {
						return ret;
					}
					
					// check list
					for (int i = 0; i < mEffects.size(); i++) {
						if (!mEffects.get(i).equals(other.mEffects.get(i))) {
							return ret;
						}
					}
					for (int i = 0; i < mIngredients.size(); i++) {
						if (!mIngredients.get(i).equals(other.mIngredients.get(i))) {
							return ret;
						}
					}
					// check super class
					ret = super.equals(otherObj);
				}
			}
			return ret;
		}
		
		public String getMatchPattern(){
			return getExtraString(EXTRA_ATTR_KEY_MATCH_PATTERN);
		}
		
		
		/**
		 * The whole input must match, since matches is used rather than find. Example: pattern
		 * "call .*" matches "call home" but not "please call home". The pattern is compiled on
		 * each call, and an invalid pattern or a null input is logged and counts as no match.
		 */
		public boolean match(String input){
			boolean ret = false;
			String pattern = getMatchPattern();
			if (pattern != null && pattern.length() != 0) {
				try {
					Pattern p = Pattern.compile(pattern);
					Matcher m = p.matcher(input);
					ret = m.matches();
				}
				catch (Exception e) {
					Log.w(TAG, "Match failed in " + getName() + " for [" + input + "] : " + e.getMessage());
				}
			}
			return ret;
		}

		/* package */void dump(PrintWriter pw){
			pw.println("name=" + mName
					+ ", id=" + mId
					+ ", hashCode=" + hashCode()
					+ ", labelId=" + mLabelId
					+ ", nonLocalizedLabel=[" + mNonLocalizedLabel + "]"
					);
			pw.println("    iconId=" + mIconId
					+ ", isPseudo=" + mIsPseudo
					+ ", hintId=" + mHintId
					);
			pw.println("    defaultCastAction=" + mDefaultCastAction
					+ ", Number of effects = " + mEffects.size()
					);
			
			if(getExtraAttrsString().length() > 0)
				pw.println("    extraAttrs: " + getExtraAttrsString());
			
			for (Ingredient ingre : mIngredients) {
				ingre.dump(pw);
			}
			int index = 1;
			for (SpellEffect effect : mEffects) {
				pw.print("      Effect #" + index + ": ");
				effect.dump(pw);
				index++;
			}
			
		}
	}

	/**
	 * A named group read from a <spellset> element; its extras carry a set type, yes and no spell
	 * names, and a ;-separated list of spell names.
	 */
	public static class SpellSet extends ExtraAttr.Owner implements Parcelable{
		public static final String EXTRA_ATTR_KEY_SET_TYPE = "setType";
		public static final String EXTRA_ATTR_KEY_YES_SPELL = "yes";
		public static final String EXTRA_ATTR_KEY_NO_SPELL = "no";
		public static final String EXTRA_ATTR_KEY_SPELLLIST = "list";

		private final String mName;
		private final int mLabelId;
		private final int mHintId;

		private final int mLocalHash;

		/* package */SpellSet(Context packageContext, AttributeSet attr) {
			// The numeric indexes are positions within R.styleable.SpellSet; missing resources
			// read as 0 and a missing name as null, which the check below rejects.
			TypedArray ta = packageContext.obtainStyledAttributes(attr, R.styleable.SpellSet);
			mName = ta.getString(1);
			mLabelId = ta.getResourceId(0, 0);
			mHintId = ta.getResourceId(2, 0);
			ta.recycle();

			if (mName == null || mName.length() == 0) {
				throw new IllegalArgumentException("name may not be null!");
			}
			if (mLabelId == 0) {
				throw new IllegalArgumentException("SpellSet label must be a resource reference.");
			}
			mLocalHash = calculateLocalHash();
		}

		/* package */SpellSet(Parcel in) {

			mName = in.readString();
			mLabelId = in.readInt();
			mHintId = in.readInt();

			readExtraAttrs(in);

			mLocalHash = calculateLocalHash();
		}
		
		private int calculateLocalHash() {
			// start with non member variables hashcode
			int ret = mLabelId;
			ret ^= mHintId;

			if (mName != null) {
				ret ^= mName.hashCode();
			}

			return ret;
		}


		/**
		 * @see android.os.Parcelable#describeContents()
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {

			dest.writeString(mName);
			dest.writeInt(mLabelId);
			dest.writeInt(mHintId);


			mBundle.writeToParcel(dest, flags);
		}

		public String getName() {
			return mName;
		}

		public int getLabelId() {
			return mLabelId;
		}
		
		public int getHintId() {
			return mHintId;
		}
		
		public String getSetType() {
			return getExtraString(EXTRA_ATTR_KEY_SET_TYPE);
		}
		
		public String getYesSpellName() {
			return getExtraString(EXTRA_ATTR_KEY_YES_SPELL);
		}
		public String getNoSpellName() {
			return getExtraString(EXTRA_ATTR_KEY_NO_SPELL);
		}
		
		/**
		 * Example: "a;;b" gives ["a", "b"]; a null value or one like ";;" that yields no names
		 * gives null rather than an empty list.
		 */
		public List<String> getSpellList(){
			String spellList = getExtraString(EXTRA_ATTR_KEY_SPELLLIST);
			if(spellList != null){
				List<String> list = new ArrayList<String>();
				StringTokenizer st = new StringTokenizer(spellList,";");
				while(st.hasMoreTokens()){
					String token = st.nextToken();
					if(token.length() > 0){
						list.add(token);
					}
				}
				if(list.size() > 0){
					return list;
				}
			}
			return null;
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// The local part covers name, label and hint; super.hashCode() adds the extra
			// attributes.
			return mLocalHash ^ super.hashCode();
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object otherObj) {
			boolean ret = false;

			// A null and a non-null name differ, two nulls match; label and hint must match, then
			// super.equals compares the extras.
			if (otherObj instanceof SpellSet) {
				SpellSet other = (SpellSet) otherObj;

				// check member variable equality
				if ((mName == null && other.mName != null) || (mName != null && other.mName == null) || (mName != null && !mName.equals(other.mName))) {
						return ret;
				}
				if (mLabelId != other.mLabelId || mHintId != other.mHintId) {
					return ret;
				}
				// check super class
				ret = super.equals(otherObj);
			}
			return ret;
		}
		
		
		/* package */void dump(PrintWriter pw) {
			pw.println(
					"name=" + mName
					+ ", hashCode=" + hashCode()
							+ ", labelId=" + mLabelId
							+ ", hintId=" + mHintId
					);
			if (getExtraAttrsString().length() > 0) {
				pw.println("    extraAttrs: " + getExtraAttrsString());
			}
		}
	}
	
	/**
	 * Rebuilds a scroll through the Parcel constructor, which reads fields in the order
	 * writeToParcel writes them.
	 */
	public final static Parcelable.Creator<SpellScroll> CREATOR = new Parcelable.Creator<SpellScroll>() {
		@Override
		public SpellScroll createFromParcel(Parcel in) {
			return new SpellScroll(in);
		}

		@Override
		public SpellScroll[] newArray(int size) {
			return new SpellScroll[size];
		}
	};

	/**
	 * Meta-data name passed to loadXmlMetaData in getMetaData.
	 */
	private static final String LABEL_SPELLSCROLL = "android.app.spellscroll";
	/**
	 * Element names matched by getComponentMetaData; any other element, or a known one in the
	 * wrong place, pushes null onto the owner stack and is ignored.
	 */
	private static final String XML_ELEMENT_SPELLSCROLL = "spellscroll";
	private static final String XML_ELEMENT_SPELL = "spell";
	private static final String XML_ELEMENT_SPELLSET = "spellset";
	private static final String XML_ELEMENT_SPELLEFFECT = "spelleffect";
	private static final String XML_ELEMENT_SPELLEXTRAATTR = "extra-attr";
	private static final String XML_ELEMENT_INTENT = "intent";
	private static final String XML_ELEMENT_INGREDIENT = "ingredient";

	/**
	 * Component whose meta-data declared this scroll, or the activity for a pseudo scroll;
	 * writeToParcel and dump call methods on it directly.
	 */
	private final ComponentName mSpellScrollComponent;

	private final String mTargetPackage;
	private final int mLabelId;
	private final int mHintId;
	private final int mIconId;
	private final String mName;
	private final int mPriority;

	// managed by user
	private boolean mDisabled;

	private final String mNonLocalizedLabel;
	
	/**
	 * Changed only together in addSpell: the map gives lookup by name and rejects duplicate names,
	 * the list keeps insertion order for getSpells, getSpell() and dump.
	 */
	private Map<String, Spell> mSpellsMap = new HashMap<String, Spell>();
	private List<Spell> mSpellList = new ArrayList<Spell>();

	private List<SpellSet> mSpellSetList = new ArrayList<SpellSet>();

	/**
	 * Covers the final scalar fields and the component only; hashCode adds mDisabled, the spells
	 * and the spell sets on each call.
	 */
	private final int mLocalHash;

	/**
	 * Copies the scalar fields and assigns the same mBundle and mSpellSetList objects, so a spell
	 * set added through either copy appears in both.
	 */
	private SpellScroll(SpellScroll info) {

		mName = info.mName;
		mTargetPackage = info.mTargetPackage;
		mLabelId = info.mLabelId;
		mHintId = info.mHintId;
		mIconId = info.mIconId;
		mSpellScrollComponent = info.mSpellScrollComponent;
		mPriority = info.mPriority;
		mBundle = info.mBundle;
		mDisabled = info.mDisabled;

		mNonLocalizedLabel = info.mNonLocalizedLabel;

		mSpellSetList = info.mSpellSetList;

		mLocalHash = calculateLocalHash();
	}

	/**
	 * Creates the SpellScroll part of a pseudo-SpellScroll for an activity
	 * that has no spellscroll meta-data. Label and icon fall back to the
	 * application's ones.
	 * 
	 * @param packageContext
	 *            Context of the target package
	 * @param info
	 *            ActivityInfo object for an enabled, exported activity
	 * @param spellScrollComponent
	 *            Component of the activity
	 * @param disabled
	 *            Inherit "disabled" field from "parent"
	 */
	private SpellScroll(Context packageContext, ActivityInfo info, ComponentName spellScrollComponent, boolean disabled) {

		// Label and icon fall back to the application's ones when the activity has none.
		int labelId = info.labelRes;
		int iconId = info.icon;

		ApplicationInfo appInfo = info.applicationInfo;
		if (appInfo != null) {
			if (labelId == 0) {
				labelId = appInfo.labelRes;
			}
			if (iconId == 0) {
				iconId = appInfo.icon;
			}
		}

		// Name and target package both come from the activity's package; priority is 0, and label
		// and hint share the same id.
		mName = info.packageName;
		mHintId = labelId;
		mPriority = 0;

		mTargetPackage = info.packageName;
		mIconId = iconId;
		mLabelId = mHintId;

		mSpellScrollComponent = spellScrollComponent;
		mDisabled = disabled;
		
		String nonLocalizedLabelString = null;
		if(info.nonLocalizedLabel != null){
			nonLocalizedLabelString = info.nonLocalizedLabel.toString();
		}
		if (nonLocalizedLabelString == null || nonLocalizedLabelString.length() == 0) {
			if (appInfo != null && appInfo.nonLocalizedLabel != null) {
				nonLocalizedLabelString = appInfo.nonLocalizedLabel.toString();
			}
		}
		if (nonLocalizedLabelString == null) {
			nonLocalizedLabelString = "";
		}
		mNonLocalizedLabel = nonLocalizedLabelString;

		mLocalHash = calculateLocalHash();
	}

	private SpellScroll(Context packageContext, AttributeSet attr, ComponentName spellscrollComponentName, boolean disabled) {

		mSpellScrollComponent = spellscrollComponentName;

		// The numeric indexes are positions within R.styleable.SpellScroll; missing resources and
		// the priority read as 0, missing strings as null.
		TypedArray ta = packageContext.obtainStyledAttributes(attr, R.styleable.SpellScroll);

		String name = ta.getString(2);
		mHintId = ta.getResourceId(5, 0);
		mPriority = ta.getInt(3, 0);

		String targetPackage = ta.getString(4);
		int iconId = ta.getResourceId(1, 0);
		int labelId = ta.getResourceId(0, 0);

		ta.recycle();

		// A missing label falls back to the application label; only when that is also 0 does
		// construction fail, and the icon follows the same rule.
		if (labelId == 0) {
			if (packageContext.getApplicationInfo() != null) {
				labelId = packageContext.getApplicationInfo().labelRes;
			}
			if (labelId == 0) {
				throw new IllegalArgumentException("spellscroll label must be a resource reference.");
			}
		}
		mLabelId = labelId;

		if (iconId == 0) {
			if (packageContext.getApplicationInfo() != null) {
				iconId = packageContext.getApplicationInfo().icon;
			}
			if (iconId == 0) {
				throw new IllegalArgumentException("spellscroll icon must be a resource reference.");
			}
		}
		mIconId = iconId;

		if (targetPackage == null) {
			// fall back to the component's package
			targetPackage = spellscrollComponentName.getPackageName();
		}
		mTargetPackage = targetPackage;

		// targetPackage is mandatory
		if (mTargetPackage == null || mTargetPackage.length() == 0) {
			throw new IllegalArgumentException("targetPackage may not be null!");
		}

		// Example: a <spellscroll> with neither name nor targetPackage in package a.b gets
		// targetPackage "a.b" from its component and then name "a.b" as well.
		if (name == null || name.length() == 0) {
			name = mTargetPackage;
		}
		mName = name;

		mDisabled = disabled;

		mNonLocalizedLabel = "";

		mLocalHash = calculateLocalHash();
	}

	/**
	 * Like the other local hashes, a plain XOR of the fixed fields, skipping nulls.
	 */
	private int calculateLocalHash() {
		// start with non member variables hashcode
		int ret = mLabelId;
		ret ^= mHintId;
		ret ^= mIconId;
		ret ^= mPriority;

		if (mName != null) {
			ret ^= mName.hashCode();
		}

		if (mTargetPackage != null) {
			ret ^= mTargetPackage.hashCode();
		}

		if (mSpellScrollComponent != null) {
			ret ^= mSpellScrollComponent.hashCode();
		}

		return ret;
	}

	/**
	 * clone SpellScroll information itself. The SpellSet list and the extra
	 * attributes are shared with this object; spells are not copied.
	 * 
	 * @return user-clone of SpellScroll object
	 */
	public SpellScroll shallowCopy() {
		return new SpellScroll(this);
	}

	public String getNonLocalizedLabel() {
		return mNonLocalizedLabel;
	}

	/**
	 * Creates a pseudo-SpellScroll which contains a "launch" Spell whose
	 * effect launches the given activity.
	 */
	public static SpellScroll createPseudoSpellScroll(Context cxt, ActivityInfo info, boolean disabled) {
		// Returns null only for a null info. The pseudo constructors never read packageContext, so
		// a null from createPackageContext does not stop creation.
		SpellScroll ret = null;

		if (info != null) {
			ComponentName serviceCompName = new ComponentName(info.packageName, info.name);

			Context packageContext = createPackageContext(cxt, serviceCompName);

			ret = new SpellScroll(packageContext, info, serviceCompName, disabled);

			Spell spell = new Spell(packageContext, info, ret.getName());
			ret.addSpell(spell);

			SpellEffect effect = new SpellEffect();
			spell.addEffect(effect);

			// compile later turns this flags extra into the launch flags through
			// convertIntentFlags, so each cast starts the activity in a new task and clears
			// activities above it.
			ExtraAttr extra = new ExtraAttr("flags", "FLAG_ACTIVITY_NEW_TASK|FLAG_ACTIVITY_CLEAR_TOP");
			effect.addExtraAttr(extra);

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(serviceCompName);
			effect.addIntent(intent);
		}
		return ret;
	}

	public Context getPackageContext(Context cxt) {
		return createPackageContext(cxt, mSpellScrollComponent);
	}

	/**
	 * Logs and returns null when the package is missing or the context cannot be made; callers
	 * must handle the null. Flags 0 request a plain package context.
	 */
	private static Context createPackageContext(Context cxt, ComponentName componentName) {
		Context ret = null;
		try {
			ret = cxt.createPackageContext(componentName.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG,  "Package not found " + componentName.getPackageName());
		}
		catch (SecurityException e) {
			Log.e(TAG, "Can't make context for " + componentName.getPackageName(), e);
		}
		return ret;
	}

	/**
	 * Reads the META-DATA of given PackageItemInfo to prepare SpellScroll
	 * information
	 */
	public static SpellScroll getMetaData(Context cxt, PackageItemInfo info, int defaultCastAction, boolean disabled) {
		SpellScroll ret = null;

		if (info != null) {
			// loadXmlMetaData returns null when the component has no meta-data under this name,
			// which leaves ret null.
			XmlResourceParser parser = info.loadXmlMetaData(cxt.getPackageManager(), LABEL_SPELLSCROLL);
			if (parser != null) {
				ComponentName serviceCompName = new ComponentName(info.packageName, info.name);
				ret = getComponentMetaData(cxt, parser, serviceCompName, defaultCastAction, disabled);
				parser.close();
				if (DEBUG) {
					if (ret != null) {
						Log.d(TAG, "Checked " + serviceCompName.flattenToString() + ",name=" + ret.getName() + ",packageName=" + ret.getTargetPackage() + ",label=" + ret.getLabelId() + ",icon=" + ret.getIconId() + ",hint=" + ret.getHintId() + ",priority=" + ret.getPriority());
					}
					else {
						Log.d(TAG, "Checked " + serviceCompName.flattenToString() + ", no spellscroll meta-data");
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Walks the XML once, building objects as start tags arrive. spellScroll, spell and
	 * spellEffect hold the current parents, so child elements attach only inside the right parent,
	 * and ownerStack tracks the innermost element that can own <extra-attr> children.
	 */
	private static SpellScroll getComponentMetaData(Context cxt, XmlPullParser parser, ComponentName componentName, int defaultCastAction, boolean disabled) {
		SpellScroll ret = null;

		SpellScroll spellScroll = null;
		Spell spell = null;
		SpellEffect spellEffect = null;

		Context packageContext = createPackageContext(cxt, componentName);
		if (packageContext == null) {
			if (DEBUG) {
				Log.w(TAG, "packageContext for " + componentName.flattenToString() + " cannot be created!");
			}
			return ret;
		}

		// Start tags push either an owner or null, and end tags pop, so the top is the innermost
		// element; null entries keep pushes and pops balanced for elements that own no extras.
		Stack<ExtraAttr.Owner> ownerStack = new Stack<ExtraAttr.Owner>();
		try {
			int type;

			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					AttributeSet attr = Xml.asAttributeSet(parser);
					if (attr == null) {
						continue;
					}
					if (XML_ELEMENT_SPELLSCROLL.equals(name)) {
						// A later <spellscroll> element would replace both ret and the current
						// parent.
						ret = spellScroll = new SpellScroll(packageContext, attr, componentName, disabled);
						if (!parser.isEmptyElementTag()) {
							ownerStack.push(spellScroll);
						}

					}
					else if (XML_ELEMENT_SPELL.equals(name) && spellScroll != null) {
						// Spells take the scroll's name so calculateId ties their ids to this
						// scroll.
						spell = new Spell(packageContext, attr, spellScroll.getName(), defaultCastAction);
						spellScroll.addSpell(spell);
						if (!parser.isEmptyElementTag()) {
							ownerStack.push(spell);
						}
					}
					else if (XML_ELEMENT_INGREDIENT.equals(name) && spell != null) {
						Ingredient ingredient = new Ingredient(packageContext, attr);
						spell.addIngredient(ingredient);
						if (!parser.isEmptyElementTag()) {
							ownerStack.push(ingredient);
						}

					}
					else if (XML_ELEMENT_SPELLEFFECT.equals(name) && spell != null) {
						spellEffect = new SpellEffect();
						spell.addEffect(spellEffect);
						if (!parser.isEmptyElementTag()) {
							ownerStack.push(spellEffect);
						}
					}
					else if (XML_ELEMENT_INTENT.equals(name) && spellEffect != null) {
						// Intent.parseIntent reads the whole <intent> element including its end
						// tag, which is why this branch pushes nothing onto ownerStack.
						Intent intent = Intent.parseIntent(packageContext.getResources(), parser, attr);

						// a spell effect can hold multiple intents
						spellEffect.addIntent(intent);

					}
					else if (XML_ELEMENT_SPELLEXTRAATTR.equals(name)) {
						// The extra goes to the innermost owner; when that entry is null, as for
						// an unknown parent element, the extra is dropped.
						ExtraAttr extraAttr = new ExtraAttr(packageContext, attr);
						ExtraAttr.Owner owner = ownerStack.peek();
						if (owner != null) {
							owner.addExtraAttr(extraAttr);
						}
					}
					else if (XML_ELEMENT_SPELLSET.equals(name) && spellScroll != null) {
						SpellSet spellSet = new SpellSet(packageContext, attr);
						spellScroll.addSpellSet(spellSet);
						if (!parser.isEmptyElementTag()) {
							ownerStack.push(spellSet);
						}
					}
					else{
						// Keeps the stack depth in step with the XML nesting for elements this
						// parser does not use.
						ownerStack.push(null);
					}
				}
				else if (type == XmlPullParser.END_TAG) {
					// <extra-attr> pushes nothing, so it must not pop.
					if (!XML_ELEMENT_SPELLEXTRAATTR.equals(name)) {
						ownerStack.pop();
					}
					
					// Clearing the current spell and effect makes later <ingredient>,
					// <spelleffect> or <intent> elements outside them fall to the ignore branch.
					if (XML_ELEMENT_SPELL.equals(name)) {
						spell = null;
					}
					else if (XML_ELEMENT_INGREDIENT.equals(name)) {
						// Do nothing
					}
					else if (XML_ELEMENT_SPELLEFFECT.equals(name)) {
						spellEffect = null;
					}
					else if (XML_ELEMENT_SPELLSET.equals(name)) {
						// Do nothing
					}

				}
			}
		}
		catch (IllegalArgumentException e) {
			// Stops parsing; ret keeps whatever scroll was built before the rejected element, or
			// stays null when the spellscroll element itself was rejected.
			Log.w(TAG, "Invalid attribute in metadata for " + componentName.flattenToShortString() + ": " + e.getMessage());
		}
		catch (XmlPullParserException e) {
			// Malformed XML or a read error discards the partial result.
			Log.w(TAG, "Reading SpellScroll metadata for " + componentName.flattenToShortString(), e);
			ret = null;
		}
		catch (IOException e) {
			Log.w(TAG, "Reading SpellScroll metadata for " + componentName.flattenToShortString(), e);
			ret = null;
		}

		return ret;
	}

	// API section

	public ComponentName getSpellScrollComponent() {
		return mSpellScrollComponent;
	}

	public String getName() {
		return mName;
	}

	public String getTargetPackage() {
		return mTargetPackage;
	}

	public int getLabelId() {
		return mLabelId;
	}

	public int getHintId() {
		return mHintId;
	}

	public int getIconId() {
		return mIconId;
	}

	public int getPriority() {
		return mPriority;
	}

	public boolean isDisabled() {
		return mDisabled;
	}


	/**
	 * Returns a copy, so callers can iterate it without holding this object's lock.
	 */
	public synchronized List<Spell> getSpells() {
		return new ArrayList<Spell>(mSpellList);
	}
	
	/**
	 * Returns the first spell added, or null when there is none.
	 */
	public synchronized Spell getSpell() {
		Spell ret = null;
		
		if (mSpellList.size() > 0) {
			ret = mSpellList.get(0);
		}
		
		return ret;
	}

	public synchronized Spell getSpell(String spellName) {
		Spell ret = null;

		if (mSpellsMap != null) {
			ret = mSpellsMap.get(spellName);
		}

		return ret;
	}

	public synchronized List<String> getSpellNames() {
		List<String> ret = new ArrayList<String>();
		for (Spell spell : mSpellList) {
			ret.add(spell.getName());
		}
		return ret;
	}

	/**
	 * The first spell with a given name wins; later ones are logged and dropped, which also
	 * decides the outcome of merge.
	 */
	public synchronized void addSpell(Spell spell) {
		if (mSpellsMap.containsKey(spell.getName())) {
			Log.w(TAG, "Spell [" + spell.getName() + "] allready exists!!! it will be ignored!");
		}
		else {
			mSpellsMap.put(spell.getName(), spell);
			mSpellList.add(spell);
		}
	}

	public synchronized void addSpellSet(SpellSet spellSet) {
		mSpellSetList.add(spellSet);
	}

	/**
	 * Returns the first set whose name equals spellSetName, skipping sets without a name; null
	 * when none matches.
	 */
	public synchronized SpellSet getSpellSet(String spellSetName) {
		SpellSet ret = null;

		for (SpellSet set : mSpellSetList) {
			if (set.getName() == null) {
				continue;
			}
			if (set.getName().equals(spellSetName)) {
				ret = set;
				break;
			}
		}

		return ret;
	}

	/**
	 * Judge SpellScrollInfo object can be merged or not. To be merged, two
	 * SpellScroll table should have the same targetPackage.
	 * 
	 * @param spellScroll
	 *            : SpellScroll to be compared
	 * @return true if the given SpellScroll can be merged into this one
	 * @throws IllegalArgumentException
	 */
	public boolean isMergable(SpellScroll spellScroll) {
		boolean isMergable = false;

		if (spellScroll == null) {
			throw new IllegalArgumentException("Given SpellScrollInfo is null!");
		}

		// Only the target package decides; name, component, priority and disabled state may
		// differ.
		if (mTargetPackage.equals(spellScroll.getTargetPackage()))
			isMergable = true;

		return isMergable;
	}

	/**
	 * Merge the spells of the given SpellScroll into this one, if
	 * {@link #isMergable(SpellScroll)} allows it.
	 */
	public synchronized void merge(SpellScroll spellScroll) {

		if (spellScroll != null) {
			if (isMergable(spellScroll)) {
				// getSpells returns a copy, so iterating it while adding to this scroll never
				// touches the other scroll's lists; spells whose names already exist here are
				// dropped.
				List<Spell> spells = spellScroll.getSpells();
				for (Spell spell : spells) {
					addSpell(spell);
				}

				// Once either side is disabled, the merged scroll stays disabled.
				mDisabled = (mDisabled || spellScroll.isDisabled());
			}
		}
	}

	/**
	 * Changes the value of hashCode, which mixes mDisabled in.
	 */
	public void setDisabled() {
		mDisabled = true;
	}

	public synchronized String getMatchedInstantSpell(String payload) {
		String ret = null;

		// Iterates the map's values, so when several spells match, which one is returned follows
		// HashMap order rather than insertion order.
		for (Spell spell : mSpellsMap.values()) {
			if (spell.match(payload)) {
				ret = spell.getName();
				break;
			}
		}
		return ret;
	}

	/**
	 * True as soon as any spell has an ingredient with this name.
	 */
	public synchronized boolean hasIngredientName(String ingredientName) {
		boolean ret = false;

		for (Spell spell : mSpellList) {
			if (spell.hasIngredientName(ingredientName)) {
				ret = true;
				break;
			}
		}

		return ret;
	}


	// Parcelable section

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(mName);

		mSpellScrollComponent.writeToParcel(dest, flags);

		dest.writeString(mTargetPackage);
		dest.writeInt(mLabelId);
		dest.writeInt(mHintId);
		dest.writeInt(mIconId);
		dest.writeInt(mPriority);

		// Spells are written in the map's iteration order, so the list rebuilt by the Parcel
		// constructor follows that order rather than the original insertion order.
		if (mSpellsMap.size() == 0) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(mSpellsMap.size());
			for (Spell spell : mSpellsMap.values()) {
				spell.writeToParcel(dest, flags);
			}
		}

		if (mSpellSetList.size() == 0) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(mSpellSetList.size());
			for (SpellSet spellSet : mSpellSetList) {
				spellSet.writeToParcel(dest, flags);
			}
		}

		mBundle.writeToParcel(dest, flags);

		dest.writeInt(mDisabled ? 1 : 0);
		dest.writeString(mNonLocalizedLabel);
	}

	/* package */SpellScroll(Parcel in) {

		// Reads in writeToParcel's order; addSpell rebuilds both the map and the list, and extras
		// come after the spells and spell sets.
		mName = in.readString();

		mSpellScrollComponent = ComponentName.readFromParcel(in);

		mTargetPackage = in.readString();

		mLabelId = in.readInt();
		mHintId = in.readInt();
		mIconId = in.readInt();
		mPriority = in.readInt();

		int size = 0;
		// load Spells
		size = in.readInt();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				addSpell(new Spell(in));
			}
		}
		// load SpellSets
		size = in.readInt();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				addSpellSet(new SpellSet(in));
			}
		}

		readExtraAttrs(in);

		mDisabled = in.readInt() != 0;

		mNonLocalizedLabel = in.readString();

		mLocalHash = calculateLocalHash();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// mLocalHash is fixed, but spells, spell sets and mDisabled are read on each call, so the
		// hash changes whenever addSpell, addSpellSet, merge or setDisabled changes them.
		int ret = mLocalHash ^ super.hashCode();

		// shuffle bit to ensure disabled status affects hash
		// deeply(shifted by one or two bits)
		ret ^= (ret << (mDisabled ? 2 : 1));

		// get member objects hashCodes.
		for (Spell spell : mSpellList) {
			ret ^= spell.hashCode();
		}

		for (SpellSet spellSet : mSpellSetList) {
			ret ^= spellSet.hashCode();
		}

		return ret;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object otherObj) {
		// Spells are compared as a name-keyed map, so their order is ignored; spell sets are
		// compared as a list, so their order matters.
		boolean ret = false;

		if (otherObj instanceof SpellScroll) {
			SpellScroll other = (SpellScroll) otherObj;

			// check member variable equality
			if (mLabelId == other.mLabelId && mHintId == other.mHintId && mIconId == other.mIconId && mPriority == other.mPriority && mDisabled == other.mDisabled) {
				// check string(nullable) variable
				if ((mName == null && other.mName != null) || (mName != null && other.mName == null) || (mName != null && !mName.equals(other.mName))) {
					return ret;
				}
				if ((mTargetPackage == null && other.mTargetPackage != null) || (mTargetPackage != null && other.mTargetPackage == null)
						|| (mTargetPackage != null && !mTargetPackage.equals(other.mTargetPackage))) {
					return ret;
				}
				if ((mSpellScrollComponent == null && other.mSpellScrollComponent != null) || (mSpellScrollComponent != null && other.mSpellScrollComponent == null)
						|| (mSpellScrollComponent != null && !mSpellScrollComponent.equals(other.mSpellScrollComponent))) {
					return ret;
				}
				if (!mSpellsMap.equals(other.mSpellsMap) || !mSpellSetList.equals(other.mSpellSetList)) {
					return ret;
				}
				// check super class
				ret = super.equals(otherObj);
			}
		}
		return ret;
	}

	/**
	 * The header lines are printed without the lock; only the walks over the spell and spell set
	 * lists hold it, and null entries are skipped without taking a number.
	 */
	public void dump(PrintWriter pw) {

		pw.println("  name=" + mName + ", targetPackage=" + mTargetPackage);
		pw.println("  disabled=" + mDisabled + ", hashCode=" + hashCode());
		pw.println("  spellScrollComponent=" + mSpellScrollComponent.flattenToString());
		pw.println("  labelId=" + mLabelId + ", iconId=" + mIconId + ", hintId=" + mHintId + ", priority=" + mPriority);
		pw.println("  Number of spells = " + mSpellList.size());
		if(getExtraAttrsString().length() > 0)
			pw.println("  extraAttrs: " + getExtraAttrsString());
		
		int idx = 1;
		synchronized (this) {
			for (Spell spell : mSpellList) {
				if (spell != null) {
					pw.print("  Spell #" + idx + ": ");
					spell.dump(pw);
					idx++;
				}
			}
			idx = 1;
			for (SpellSet spellSet : mSpellSetList) {
				if (spellSet != null) {
					pw.print("  SpellSet #" + idx + ": ");
					spellSet.dump(pw);
					idx++;
				}
			}
		}
	}
}
