/*
 * Stand-in for the maker's context-aware conversion helpers: an int as bytes, high byte first.
 */
package android.hardware.contextaware.utilbundle;

public class CaConvertUtil {
    public static byte[] intToByteArr(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * (size - 1 - i)));
        }
        return bytes;
    }
}
