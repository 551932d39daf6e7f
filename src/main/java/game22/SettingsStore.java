/*
 * Keeps the music, sound-effect and hint flags and a high score as static state, and persists them
 * as one byte record in RMS under storeKey. The static initializer decodes the key and an int
 * table, then sets the defaults from that table; load overwrites the statics from the record and
 * save writes them back. The record is three booleans followed by a four-byte int, seven bytes in
 * all.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    public static boolean musicOn;
    public static boolean sfxOn;
    public static boolean hintsOn;
    public static int highScore;

    private static int[] intTable;
    private static String intTableSource;
    private static String storeKey;
    private static int opaqueValue;

    static {
        initStrings();
        initIntTable();
        // sfxOn, hintsOn and highScore all take their defaults from intTable[2].
        musicOn = intTable[0] != 0;
        sfxOn = intTable[2] != 0;
        hintsOn = intTable[2] != 0;
        highScore = intTable[2];
    }

    public static void load() {

        byte[] data = RMS.getBytes(storeKey);
        // With no record, only musicOn is reset; the other statics keep their current values.
        if (data == null) {
            musicOn = intTable[0] != 0;
            return;
        }

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            musicOn = dis.readBoolean();
            sfxOn = dis.readBoolean();
            hintsOn = dis.readBoolean();
            // The score is read only when enough bytes remain, so a record holding just the three
            // flags leaves highScore unchanged.
            if (dis.available() >= intTable[1]) {
                highScore = dis.readInt();
            }
            dis.close();
        } catch (Exception ex) {
            // A failed read resets only musicOn, and any flags read before the failure stay
            // updated.
            musicOn = intTable[0] != 0;
        }
    }

    public static void save() {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(musicOn);
            dos.writeBoolean(sfxOn);
            dos.writeBoolean(hintsOn);
            dos.writeInt(highScore);
            // Flushing before toByteArray makes sure every written byte has reached the buffer;
            // errors are swallowed, so callers get no signal of failure.
            dos.flush();
            RMS.putBytes(storeKey, baos.toByteArray());
        } catch (Exception ex) {
        }
    }

    // Unpacks the decoded source string into ints, four chars per value.
    private static void initIntTable() {

        String text = intTableSource;
        // Same packing as in SettingsForm2, four chars per int, with any chars past a multiple of
        // four dropped.
        int count = text.length() / 4;
        intTable = new int[count];
        int idx = 0;
        while (idx < count) {
            intTable[idx] = (text.charAt(idx * 4) << 24) | (text.charAt(idx * 4 + 1) << 16) | (text.charAt(idx * 4 + 2) << 8) | text.charAt(idx * 4 + 3);
            idx++;
        }
    }

    private static void initStrings() {

        // Must run before initIntTable, which reads intTableSource.
        storeKey = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] arr) {

        int outLen = arr.length - 2;
        byte[] out = new byte[outLen];
        byte[] key = {};

        int i = 0;
        while (i < outLen) {
            // Same decoding as in SettingsForm2: an XOR with position and key bytes, then a key
            // subtraction, checked against a 16-bit rolling sum.
            out[i] = (byte)((arr[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            out[i] = (byte)((out[i] & 0xFF) - (key[i & 0xF] & 0xFF));
            i++;
        }

        int sum = 0;
        i = 0;
        while (i < outLen) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
            i++;
        }

        int mask = ((arr[outLen] & 0xFF) << 8) | (arr[outLen + 1] & 0xFF);
        if (sum != mask) {
            return "";
        }

        try {
            return new String(out, 0, outLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
