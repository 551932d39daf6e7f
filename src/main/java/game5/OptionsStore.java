/*
 * Keeps three on/off settings and a saved version number in static fields and persists them as one
 * byte record through RMS. save writes the three booleans and then a four-byte int with
 * DataOutputStream. load reads them back in that same order, so the two methods must change
 * together. Defaults come from a table of ints unpacked at class load, and load falls back to them
 * when no record exists or reading fails.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class OptionsStore {
    public static boolean loadedFlag;
    public static boolean hasMusic;
    public static boolean hasSfx;
    public static int savedVersion;

    private static final String storeKey = decodeString(new byte[]{});

    public static void load() {
        byte[] data = RMS.loadBytes(storeKey);
        if (data == null) {
            // Without a record only loadedFlag is reset; hasMusic, hasSfx and savedVersion keep
            // what the static block gave them.
            loadedFlag = integers[0] != 0;
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            loadedFlag = in.readBoolean();
            hasMusic = in.readBoolean();
            hasSfx = in.readBoolean();

            // The int is read only when enough bytes remain, so a shorter record holding just the
            // three booleans still loads; a record written by save holds 7 bytes, leaving 4 here.
            if (in.available() >= integers[1]) {
                savedVersion = in.readInt();
            }
            in.close();
        } catch (Exception e) {
            // Fields read before the failure keep their new values; only loadedFlag is reset.
            loadedFlag = integers[0] != 0;
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            out.writeBoolean(loadedFlag);
            out.writeBoolean(hasMusic);
            out.writeBoolean(hasSfx);
            out.writeInt(savedVersion);
            out.flush();
            RMS.saveBytes(storeKey, baos.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * Declared before integers because static initializers run in text order and initIntegers
     * reads this field.
     */
    private static final String encodedIntegers = decodeString(new byte[]{});

    private static final int[] integers = initIntegers();

    // Packs every four characters of the decoded string into one int.
    private static int[] initIntegers() {
        String encoded = encodedIntegers;
        int count = encoded.length() / 4;
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char is shifted into one byte lane, so the chars 0,0,1,2 give 0x0102, which is
            // 258; a trailing group shorter than four chars is dropped by the division above.
            result[i] = ((encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3)));
        }
        return result;
    }

    static {
        loadedFlag = integers[0] != 0;
        hasMusic = integers[2] != 0;
        hasSfx = integers[2] != 0;
        savedVersion = integers[2];
    }

    private static int opaqueSeed;

    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xFF and one key byte, then has a second key byte
            // subtracted; the minus binds before & 0xFF, so 5 - 10 wraps to 251.
            dec[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected 16-bit rolling checksum over the decoded
        // bytes, high byte first; for decoded bytes 65 and 66 the loop above yields 65*31+66 =
        // 2081.
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
