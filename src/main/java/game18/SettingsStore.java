/*
 * Keeps sound, vibration and music switches plus a volume level in static fields and moves them to
 * and from one RMS byte record. The static block decodes the record key and the int table, then
 * sets defaults. load replaces them from the record and save writes them back, both as three
 * booleans followed by one int through Data streams. A record too short for the int leaves the
 * volume unchanged.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Three flags and a number, stored together as one record.
 */
public class SettingsStore {
    private static int opFlag = 0;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean musicEnabled;
    public static int volumeLevel;
    private static String storeKey;
    private static String intTableSource;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
        // Each flag compares its table entry with zero, and volumeLevel takes intTable[2]
        // directly; vibration, music and volume all start from that same entry.
        soundEnabled = intTable[0] != 0;
        vibrationEnabled = intTable[2] != 0;
        musicEnabled = intTable[2] != 0;
        volumeLevel = intTable[2];
    }

    /**
     * A missing record resets only soundEnabled and leaves the other three values as they were.
     */
    public static void load() {
        boolean _notEqual = opFlag != opFlag;
        byte[] data = RMS.readBytes(storeKey);
        if (data == null) {
            soundEnabled = intTable[0] != 0;
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            soundEnabled = dis.readBoolean();
            vibrationEnabled = dis.readBoolean();
            musicEnabled = dis.readBoolean();
            // save writes one byte per boolean and four for the int; the volume is read only when
            // at least intTable[1] bytes remain, so a three-byte record keeps the current volume.
            if (dis.available() >= intTable[1]) volumeLevel = dis.readInt();
            dis.close();
        } catch (Exception e) {
            // On a read error only soundEnabled is reset; flags read before the failure keep their
            // new values.
            soundEnabled = intTable[0] != 0;
        }
    }

    /**
     * Writes the four values in the order load reads them, giving a 7-byte record; any stream or
     * storage error is caught and nothing is reported.
     */
    public static void save() {
        boolean _notEqual = opFlag != opFlag;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(soundEnabled);
            dos.writeBoolean(vibrationEnabled);
            dos.writeBoolean(musicEnabled);
            dos.writeInt(volumeLevel);
            dos.flush();
            RMS.writeBytes(storeKey, baos.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * Trailing characters beyond a multiple of four are ignored; load uses index 1 and the static
     * block index 2, so the source must give at least three ints.
     */
    private static void initIntTable() {
        boolean _notEqual = opFlag != opFlag;
        String decoded = intTableSource;
        int count = decoded.length() / 4;
        intTable = new int[count];
        // Every four characters form one int, high byte first.
        for (int index = 0; index < count; index++) {
            intTable[index] = decoded.charAt(index * 4) << 24
                    | decoded.charAt(index * 4 + 1) << 16
                    | decoded.charAt(index * 4 + 2) << 8
                    | decoded.charAt(index * 4 + 3);
        }
    }

    /**
     * intTableSource must be decoded here because initIntTable reads it immediately afterwards.
     */
    private static void initStrings() {
        byte[] enc;
        boolean _notEqual = opFlag != opFlag;
        enc = new byte[] {};
        storeKey = decodeString(enc);
        enc = new byte[] {};
        intTableSource = decodeString(enc);
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        boolean _notEqual = opFlag != opFlag;
        byte[] result;
        byte[] mask;
        int xored;
        int decoded;
        int i;
        int checksum;
        int c;
        // Everything before the final two checksum bytes is payload.
        xored = data.length - 2;
        result = new byte[xored];
        mask = new byte[] {};
        decoded = 0;
        while (decoded < xored) {
            c = data[decoded] & 0xFF;
            // Both mask indices stay within 0..15, and the position term is the index times 13,
            // kept to 8 bits.
            int mi = (decoded * 7 + 3) & 0x0F;
            int mj = decoded & 0x0F;
            result[decoded] = (byte) (((c ^ (decoded * 13 & 0xFF)) ^ (mask[mi] & 0xFF)) - (mask[mj] & 0xFF) & 0xFF);
            decoded++;
        }
        checksum = 0;
        i = 0;
        while (i < xored) {
            c = result[i] & 0xFF;
            // Same 16-bit hash as the writer of each array must use: multiply by 31, add the byte,
            // then mask.
            checksum = checksum * 31 + c & 0xFFFF;
            i++;
        }
        // High byte first, so it must match the order in which the checksum was appended.
        int checksumBytes = ((data[xored] & 0xFF) << 8) | (data[xored + 1] & 0xFF);
        if (checksum != checksumBytes) {
            return "";
        }
        try {
            return new String(result, 0, xored, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
