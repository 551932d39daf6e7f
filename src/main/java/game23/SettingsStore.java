/*
 * Persists three boolean flags and one int as a single RMS byte record under stateKey. The record
 * holds three booleans and then a four-byte int, in DataOutputStream format. Class initialization
 * decodes the strings, builds the integer table and sets the defaults; loadState then restores the
 * values and saveState writes them. A missing or unreadable record resets only primaryFlag, and
 * the int is read only when enough bytes remain, so a shorter record leaves storedInt unchanged.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    private static String stateKey;
    private static String intTableSource;
    public static boolean primaryFlag;
    public static boolean secondaryFlag;
    public static boolean tertiaryFlag;
    public static int storedInt;
    private static int[] constants;
    private static int opGuard;

    static {
        initStrings();
        initConstants();
        // primaryFlag defaults from constants[0], while the other two flags and storedInt all come
        // from constants[2].
        primaryFlag = constants[0] != 0;
        secondaryFlag = constants[2] != 0;
        tertiaryFlag = constants[2] != 0;
        storedInt = constants[2];
    }

    public static void loadState() {
        byte[] data = RMS.getBytes(stateKey);
        // With no record, only primaryFlag is reset; the other flags and storedInt keep their
        // current values.
        if (data == null) {
            primaryFlag = constants[0] != 0;
            return;
        }
        try {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            primaryFlag = stream.readBoolean();
            secondaryFlag = stream.readBoolean();
            tertiaryFlag = stream.readBoolean();
            // A record too short for the int, judged against constants[1], keeps the current
            // storedInt.
            if (stream.available() >= constants[1]) {
                storedInt = stream.readInt();
            }
            stream.close();
        } catch (Exception e) {
            // Values read before the failure remain, and only primaryFlag falls back to its
            // default.
            primaryFlag = constants[0] != 0;
        }
    }

    public static void saveState() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeBoolean(primaryFlag);
            out.writeBoolean(secondaryFlag);
            out.writeBoolean(tertiaryFlag);
            // The int is always written, so a record saved here holds 3 one-byte booleans and 4
            // int bytes, 7 bytes in total.
            out.writeInt(storedInt);
            out.flush();
            // If writing fails, the exception is swallowed and the previous record stays.
            RMS.setBytes(stateKey, bos.toByteArray());
        } catch (Exception e) {
            // ignore
        }
    }

    // Each table entry is packed from four characters of the source string.
    private static void initConstants() {
        // Uses the same big-endian four-character packing as the settings form's table.
        String src = intTableSource;
        int len = src.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i += 1) {
            constants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        // Must run before initConstants, which reads intTableSource.
        stateKey = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        // Uses the same decoding, 16-bit checksum and empty-string fallback as the settings form.
        byte[] out = new byte[buf.length - 2];
        byte[] key = new byte[] {};

        for (int i = 0; i < out.length; i += 1) {
            out[i] = (byte)((((buf[i] & 255) ^ (i * 13 & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < out.length; i += 1) {
            checksum = checksum * 31 + (out[i] & 255) & '\uffff';
        }

        int expected = ((buf[buf.length - 2] & 255) << 8) | (buf[buf.length - 1] & 255);
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(out, 0, out.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
