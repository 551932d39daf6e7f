/*
 * Keeps three boolean flags and one int in static fields and persists them as one binary record
 * under storeKey. Class initialization decodes the key and constant data, then sets defaults. load
 * overwrites them from the record, and save writes them back in the same order: three booleans,
 * then a four-byte int.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {

    public static boolean musicOn;
    public static boolean sfxOn;
    public static boolean autoSave;
    public static int     extraValue;

    private static int opaqueFlag;
    private static String storeKey;
    private static String constantsData;
    private static int[] intConstants;

    // Packs every four chars of the decoded constant string into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) { 
            opaqueFlag = 0; 
        }
        String s = constantsData;
        // Trailing chars beyond a multiple of four are dropped; each group of four becomes one
        // int, shifted by 24, 16, 8 and 0.
        intConstants = new int[s.length() / 4];
        for (int i = 0; i < intConstants.length; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static void load() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        byte[] data = RMS.readBytes(storeKey);
        // A missing record resets only musicOn; sfxOn, autoSave and extraValue keep their current
        // values.
        if (data == null) {
            musicOn = intConstants[0] != 0;
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            musicOn      = dis.readBoolean();
            sfxOn        = dis.readBoolean();
            autoSave      = dis.readBoolean();
            // extraValue is read only when at least intConstants[1] bytes remain, so a record with
            // just the three booleans still loads and leaves extraValue unchanged.
            if (dis.available() >= intConstants[1]) {
                extraValue = dis.readInt();
            }
            dis.close();
        } catch (Exception ex) {
            // A read failure resets only musicOn; flags read before the failure keep their new
            // values.
            musicOn = intConstants[0] != 0;
        }
    }

    /**
     * Writes seven bytes, one per boolean and four for the int, matching what load reads; any
     * exception is caught here and not reported.
     */
    public static void save() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(musicOn);
            dos.writeBoolean(sfxOn);
            dos.writeBoolean(autoSave);
            dos.writeInt(extraValue);
            dos.flush();
            RMS.writeBytes(storeKey, baos.toByteArray());
        } catch (Exception ignored) { }
    }

    static {
        // Strings come first because initConstants parses constantsData; musicOn takes its default
        // from intConstants[0] and the other three from intConstants[2].
        initStrings();
        initConstants();
        musicOn      = intConstants[0] != 0;
        sfxOn        = intConstants[2] != 0;
        autoSave      = intConstants[2] != 0;
        extraValue   = intConstants[2];
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        storeKey = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] enc) {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        // Same routine as in SettingsForm6: a per-byte XOR and subtraction with positions of k,
        // then a 16-bit rolling checksum compared with the big-endian last two bytes.
        int len = enc.length - 2, sum = 0;
        byte[] dec = new byte[len];
        byte[] k   = new byte[] {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        }
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (sum != expected) { return ""; }
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

}
