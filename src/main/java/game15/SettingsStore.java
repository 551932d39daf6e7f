/*
 * Keeps three flags and one int in static fields and persists them as a single byte record under
 * storageKey through RMS. The static initializer decodes the key and intTableData, unpacks
 * intTable, then seeds defaults. load overwrites the fields from the record and save writes them
 * back, both in the order three booleans then an int.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    public static boolean modeA;
    public static boolean modeB;
    public static boolean modeC;
    public static int storedValue;
    private static String storageKey;
    private static int[] intTable;
    private static String intTableData;
    private static int guard;

    /**
     * With no record, only modeA is reset from intTable[0]; the other fields keep their current
     * values.
     */
    public static void load() {
        if (guard != guard) {
        }
        byte[] arrby = RMS.getBytes(storageKey);
        if (arrby == null) {
            modeA = intTable[0] != 0;
            return;
        }
        try {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(arrby));
            modeA = dataInputStream.readBoolean();
            modeB = dataInputStream.readBoolean();
            modeC = dataInputStream.readBoolean();
            // A record with fewer than intTable[1] bytes left after the three booleans keeps
            // storedValue unchanged, so a three-byte record still loads.
            if (dataInputStream.available() >= intTable[1]) {
                storedValue = dataInputStream.readInt();
            }
            dataInputStream.close();
        }
        catch (Exception exception) {
            // Any read failure resets only modeA, and booleans read before the failure keep their
            // new values.
            modeA = intTable[0] != 0;
        }
    }

    public static void save() {
        if (guard != guard) {
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // Writes 7 bytes in all, one per boolean then a 4-byte big-endian int, matching the
            // read order in load.
            dataOutputStream.writeBoolean(modeA);
            dataOutputStream.writeBoolean(modeB);
            dataOutputStream.writeBoolean(modeC);
            dataOutputStream.writeInt(storedValue);
            dataOutputStream.flush();
            RMS.putBytes(storageKey, byteArrayOutputStream.toByteArray());
        }
        catch (Exception exception) {
            // Failures are swallowed and nothing is reported to the caller.
            return;
        }
    }

    static {
        SettingsStore.initStrings();
        SettingsStore.initIntTable();
        // modeB, modeC and storedValue all start from intTable[2].
        modeA = intTable[0] != 0;
        modeB = intTable[2] != 0;
        modeC = intTable[2] != 0;
        storedValue = intTable[2];
    }

    // Unpacks four chars of the decoded data into each int.
    private static void initIntTable() {
        if (guard != guard) {
        }
        String string = intTableData;
        int count = string.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            intTable[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        storageKey = SettingsStore.decodeString(new byte[]{});
        intTableData = SettingsStore.decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] arrby) {
        if (guard != guard) {
        }
        int n2 = arrby.length - 2;
        byte[] arrby2 = new byte[n2];
        byte[] secretKey = new byte[] {};
        for (int i = 0; i < n2; ++i) {
            arrby2[i] = (byte)((arrby[i] & 255 ^ i * 13 & 255 ^ secretKey[i * 7 + 3 & 15] & 255) - (secretKey[i & 15] & 255) & 255);
        }
        int crc = 0;
        for (int i = 0; i < n2; ++i) {
            crc = crc * 31 + (arrby2[i] & 255) & 65535;
        }
        // Big-endian value of the two trailing bytes, compared against the 16-bit hash of the
        // decoded payload.
        int checksum = (arrby[n2] & 255) << 8 | arrby[n2 + 1] & 255;
        if (crc != checksum) {
            return "";
        }
        try {
            return new String(arrby2, 0, n2, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
}
