/*
 * Holds one Wi-Fi channel's number, frequency and two bit sets of mode and flag indices, and lets
 * it be copied, printed or passed through an Android Parcel. In the Parcel, channel and frequency
 * come first, then each bit set as a count followed by its set indices. createFromParcel must read
 * fields in the same order that writeToParcel writes them.
 */
package android.net.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

public class WifiChannel implements Parcelable {
    public int channel;
    public int frequency;
    public BitSet mode;
    public BitSet flags;

    public static class ChannelMode {
       public static final int CHANNEL_B = 0;
       public static final int CHANNEL_A = 1;
       public static final int CHANNEL_G = 2;

       public static final String[] strings = {
         "B",
         "A",
         "G"
       };

       public static final String varName = "mode";
    }

    public static class ChannelFlag {
        public static final int NO_FLAG = 0;
        public static final int NO_IBSS = 1;

       public static final String[] strings = {
         "NONE",
         "NO_IBSS"
       };
       public static final String varName = "flag";
    }


    public WifiChannel() {
        mode = new BitSet();
        flags = new BitSet();
    }

    /**
     * Sets exactly one bit in each set, so passing ChannelMode.CHANNEL_G sets mode bit 2; a
     * negative argument makes BitSet.set throw.
     */
    public WifiChannel(int channel, int frequency, int mode, int flags) {
        this.channel = channel;
        this.frequency = frequency;
        this.mode = new BitSet();
        this.mode.set(mode);
        this.flags = new BitSet();
        this.flags.set(flags);
    }

    public WifiChannel(WifiChannel source) {
        channel = source.channel;
        frequency = source.frequency;
        // Clones so the copy and the source do not share BitSet objects.
        mode = (BitSet) source.mode.clone();
        flags = (BitSet) source.flags.clone();
    }

    public String toString() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("channel:").append(channel).append("\n");
        sbuf.append("frequency:").append(frequency).append("\n");

        int i;

        sbuf.append("mode:");
        // size() is the allocated bit count, not the number of set bits, so the length check skips
        // bits that have no label. Mode labels are joined with no separator, so bits 0 and 2 print
        // "BG".
        for (i = 0; i < mode.size(); i++) {
            if (mode.get(i) && i < ChannelMode.strings.length) {
               sbuf.append(ChannelMode.strings[i]);
            }
        }
        sbuf.append("\n");


        sbuf.append("flags:");
        for (i = 0; i < flags.size(); i++) {
            if (flags.get(i) && i < ChannelFlag.strings.length) {
                sbuf.append(ChannelFlag.strings[i] + " ");
            }
        }
        sbuf.append("\n");

        return sbuf.toString();
    }

    private static BitSet readBitSet(Parcel src) {
        // Each index takes four bytes, so a count of 1000 with 8 bytes left is cut to 2 reads.
        int cardinality = Math.min(src.readInt(), src.dataAvail() / 4);

        BitSet set = new BitSet();
        for (int i = 0; i < cardinality; i++) {
            int index = src.readInt();
            // Skips negative indices because BitSet.set throws on them.
            if (index >= 0) {
                set.set(index);
            }
        }

        return set;
    }

    // Writes the number of set bits followed by the index of each set bit.
    private static void writeBitSet(Parcel dest, BitSet set) {
        int nextSetBit = -1;

        dest.writeInt(set.cardinality());

        // Starting from -1 makes the first search begin at bit 0; for bits {0,2} the writes are 2,
        // 0, 2.
        while ((nextSetBit = set.nextSetBit(nextSetBit + 1)) != -1) {
            dest.writeInt(nextSetBit);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiChannel> CREATOR =
                new Creator<WifiChannel>() {
        public WifiChannel createFromParcel(Parcel in) {
            WifiChannel config = new WifiChannel();
            config.channel = in.readInt();
            config.frequency = in.readInt();

            config.mode = readBitSet(in);
            config.flags = readBitSet(in);


            return config;
        }

        public WifiChannel[] newArray(int size) {
            return new WifiChannel[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channel);
        dest.writeInt(frequency);
        writeBitSet(dest, mode);
        // The flags parameter shadows the field, so this.flags is needed here.
        writeBitSet(dest, this.flags);
    }

}
