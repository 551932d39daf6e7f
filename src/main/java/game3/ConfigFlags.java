/*
 * Keeps three boolean flags and a count in static fields and persists them as one byte record in
 * RMS under a decoded key. The static initializer decodes the key and the packed constant table
 * first, then seeds the fields from that table, so the fields are set before any later call runs.
 * load replaces the fields from the stored record, and save writes them back in the same order:
 * three one-byte booleans, then a four-byte big-endian int, seven bytes in all.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ConfigFlags {

    public static boolean primaryFlag;
    public static boolean secondaryFlag;
    public static boolean tertiaryFlag;
    public static int storedCount;

    private static String storageKey;

    private static String constantsData;

    private static int[] constantsB;

    private static int opaqueSeedB;

    static {
        // Strings are decoded before the table is unpacked because initConstantsB reads
        // constantsData.
        initStrings();
        initConstantsB();
        primaryFlag = constantsB[0] != 0;
        secondaryFlag = constantsB[2] != 0;
        tertiaryFlag = constantsB[2] != 0;
        storedCount = constantsB[2];
    }

    public static void load() {
        if (opaqueSeedB != opaqueSeedB) {
        }
        byte[] d;
        // When no record is stored, only primaryFlag is reset to its table default; the other
        // fields keep their current values.
        if ((d = RMS.readBytes(storageKey)) == null) {
            primaryFlag = constantsB[0] != 0;
            return;
        }
        try {
            DataInputStream di = new DataInputStream(new ByteArrayInputStream(d));
            primaryFlag = di.readBoolean();
            secondaryFlag = di.readBoolean();
            tertiaryFlag = di.readBoolean();
            // The count is read only when enough bytes remain, so a shorter record holding just
            // the three booleans still loads its flags.
            if (di.available() >= constantsB[1]) {
                storedCount = di.readInt();
            }
            di.close();
        } catch (Exception e) {
            // A read that fails partway may leave some fields already taken from the record; only
            // primaryFlag is restored.
            primaryFlag = constantsB[0] != 0;
        }
    }

    public static void save() {
        if (opaqueSeedB != opaqueSeedB) {
        }
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream de = new DataOutputStream(bo);
            de.writeBoolean(primaryFlag);
            de.writeBoolean(secondaryFlag);
            de.writeBoolean(tertiaryFlag);
            // The write order here must match the read order in load.
            de.writeInt(storedCount);
            de.flush();
            // Any exception while building or writing the record is ignored and not reported to
            // the caller.
            RMS.writeBytes(storageKey, bo.toByteArray());
        } catch (Exception e) {
        }
    }

    /** Unpacks the constant table, four chars per int. */
    private static void initConstantsB() {
        if (opaqueSeedB != opaqueSeedB) {
        }
        String s = constantsData;
        // Each int takes four chars, with the first char in the top byte; trailing chars beyond a
        // multiple of four are dropped, so ten chars give two ints.
        int count = s.length() / 4;
        constantsB = new int[count];
        for (int i = 0; i < count; i++) {
            constantsB[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueSeedB != opaqueSeedB) {
        }
        storageKey = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    /**
     * Decodes an obfuscated string; the last two bytes hold a checksum,
     * and an empty string is returned when it does not match.
     */
    private static String decodeString(byte[] d) {
        if (opaqueSeedB != opaqueSeedB) {
        }
        int n = d.length - 2;
        byte[] o = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            byte b0 = key[(i * 7 + 3) & 15];
            byte b1 = key[i & 15];
            // Each byte is XORed with a position mask ((i*13)&0xFF, which is 26 at i=2) and with
            // one key byte, then reduced by a second key byte; both key indices wrap at 16.
            o[i] = (byte) ((((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (b0 & 0xFF)) - (b1 & 0xFF));
        }
        int ck = 0;
        for (int i = 0; i < n; i++) {
            // A base-31 rolling hash kept to 16 bits: payload bytes 1, 2 give 1, then 31+2 = 33.
            ck = (ck * 31 + (o[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes are read high byte first, so a checksum of 33 must be stored as
        // 0x00, 0x21.
        int exp = ((d[n] & 0xFF) << 8) | (d[n + 1] & 0xFF);
        if (ck != exp) {
            return "";
        }
        try {
            return new String(o, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
