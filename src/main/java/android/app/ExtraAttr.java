/*
 * Models a named extra attribute that carries either a string value or a resource label id, and
 * gathers such attributes into an Owner backed by a Bundle. Each ExtraAttr caches an XOR hash of
 * its fields when it is built. Owner keeps a running XOR of the hashes of the attributes it holds,
 * so Owner.equals can reject unequal sets cheaply before it compares bundle entries.
 * readExtraAttrs rebuilds that running hash after unparcelling, so a restored copy compares equal
 * to its source.
 */
package android.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;

import com.android.internal.sec.R;

/**
 * All four fields are final, and the cached hash is computed last because calculateLocalHash reads
 * the other three.
 */
final class ExtraAttr {
    private final String mName;
    private final String mValue;
    private final int mLabelId;
    private final int mLocalHash;

    ExtraAttr(Context context, AttributeSet set)
    {
        // Styleable index 0 is the label resource id, 1 the name and 2 the value; a missing label
        // reads as 0, which Owner.addExtraAttr stores as a string entry.
        TypedArray sa = context.obtainStyledAttributes(set, R.styleable.SpellExtraAttr);
        mName = sa.getString(1);
        mValue = sa.getString(2);
        mLabelId = sa.getResourceId(0, 0);
        sa.recycle();

        mLocalHash = calculateLocalHash();
    }

    ExtraAttr(String name, String value)
    {
        mName = name;
        mValue = value;
        mLabelId = 0;
        mLocalHash = calculateLocalHash();
    }

    ExtraAttr(String name, int labelId)
    {
        mName = name;
        mValue = null;
        mLabelId = labelId;
        mLocalHash = calculateLocalHash();
    }

    /**
     * XORs the hashes of the non-null name and value with the label id; for example, name "a"
     * (hash 97) with a null value and label 0 gives 97. XOR ignores order, so swapping name and
     * value gives the same hash, and equals tells such pairs apart.
     */
    private int calculateLocalHash()
    {
        int hc = 0;
        if (mName != null) {
            hc ^= mName.hashCode();
        }

        if (mValue != null) {
            hc ^= mValue.hashCode();
        }

        hc ^= mLabelId;
        return hc;
    }

    public String getName()
    {
        return mName;
    }

    public String getValue()
    {
        return mValue;
    }


    public int getLabelId()
    {
        return mLabelId;
    }

    @Override
    public int hashCode() {
        return mLocalHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ExtraAttr) {
            final ExtraAttr bi = (ExtraAttr)obj;
            // The cached hash is a fast reject; after it, name and value must match with null
            // handled, and the label ids must be equal.
            if (mLocalHash != bi.mLocalHash
                    || (mName == null && bi.mName != null)
                    || (mName != null && bi.mName == null)
                    || (mName != null && !mName.equals(bi.mName))
                    || (mValue == null && bi.mValue != null)
                    || (mValue != null && bi.mValue == null)
                    || (mValue != null && !mValue.equals(bi.mValue))
                    || mLabelId != bi.mLabelId) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Helper class to wrap various {@link ExtraAttr}.
     * {@hide}
     */
    public static class Owner {
        /**
         * Running XOR of the hashes of each attribute added or read; it is 0 for an empty owner,
         * and adding an equal attribute twice restores its earlier value.
         */
        private int mLocalHash = 0;
        protected Bundle mBundle = new Bundle();

        public String getExtraString(String key)
        {
            return mBundle.getString(key);
        }

        public String getExtraString(String key, String defaultValue) {
            return mBundle.getString(key, defaultValue);
        }

        public int getExtraInt(String key)
        {
            return mBundle.getInt(key);
        }

        public int getExtraInt(String key, int defaultValue) {
            return mBundle.getInt(key, defaultValue);
        }

        public void addExtraAttr(ExtraAttr extra)
        {
            if (extra == null || extra.getName() == null) {
                return;
            }

            // A zero label id selects a string entry, otherwise the id is stored as an int under
            // the name; a later attribute with the same name replaces the entry.
            if (extra.getLabelId() == 0) {
                mBundle.putString(extra.getName(), extra.getValue());
            } else {
                mBundle.putInt(extra.getName(), extra.getLabelId());
            }
            mLocalHash ^= extra.hashCode();
        }

        String getExtraAttrsString()
        {
            StringBuilder sb = new StringBuilder();
            for (String key : mBundle.keySet()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(key);
                sb.append('=');
                // getInt yields 0 for string entries, so label ids print as numbers and strings as
                // themselves, e.g. "k=5, t=v", joined in keySet order.
                if (mBundle.getInt(key) == 0) {
                    sb.append(mBundle.getString(key));
                } else {
                    sb.append(mBundle.getInt(key));
                }
            }
            return sb.toString();
        }

        /**
         * Reads the extra attributes written by Bundle.writeToParcel and adds them to the local
         * hash, as addExtraAttr does, so a parcelled copy equals its source.
         */
        void readExtraAttrs(Parcel in)
        {
            mBundle.readFromParcel(in);
            for (String key : mBundle.keySet()) {
                // Mirrors addExtraAttr: an int of 0 marks a string entry, and the matching
                // ExtraAttr is rebuilt only to reproduce its hash.
                int labelId = mBundle.getInt(key);
                mLocalHash ^= (labelId == 0 ? new ExtraAttr(key, mBundle.getString(key)) : new ExtraAttr(key, labelId)).hashCode();
            }
        }

        @Override
        public int hashCode() {
            return mLocalHash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Owner) {
                final Owner bio = (Owner)obj;
                // Hash and size are checked before the per-key loop, which then requires the same
                // int and string under each key; a key missing from the other bundle reads as 0
                // and null there.
                if (mLocalHash != bio.mLocalHash
                        || this.mBundle.size() != bio.mBundle.size()) {
                    return false;
                }
                for (String key : mBundle.keySet()) {
                    if (mBundle.getInt(key) != bio.mBundle.getInt(key)) {
                        return false;
                    }
                    String s1 = mBundle.getString(key);
                    String s2 = bio.mBundle.getString(key);

                    if (s1 == null && s2 != null) {
                        return false;
                    } else if (s1 != null && s2 == null) {
                        return false;
                    } else if (s1 != null && !s1.equals(s2)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    }
}
