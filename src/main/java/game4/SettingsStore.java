/*
 * Keeps three on/off preferences and one int as static fields and saves them as one binary RMS
 * record. The static initializer decodes the record key and the packed int table, then sets
 * defaults from that table. load overwrites the fields from the record when it exists, and save
 * writes them back in the same layout of three booleans followed by one int.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    public static boolean soundOn;
    public static boolean hintsOn;
    public static boolean vibrateOn;
    public static int savedInt;

    private static int[] intTable2;
    private static String stringField2, s1;
    private static int intField2;

    static {
        initStrings();
        initIntTable2();
        // hintsOn, vibrateOn and savedInt all take their default from intTable2[2], while soundOn
        // uses intTable2[0].
        soundOn = intTable2[0] != 0;
        hintsOn = intTable2[2] != 0;
        vibrateOn = intTable2[2] != 0;
        savedInt = intTable2[2];
    }

    // Unpacks four chars of the packed constant string into each int.
    private static void initIntTable2() {
        if (intField2 != intField2) intField2 = intField2;
        String s = stringField2;
        int len = s.length() / 4;
        intTable2 = new int[len];
        for (int i = 0; i < len; i++) {
            // Same packing as in SettingsForm3: four chars per int at shifts 24, 16, 8 and 0.
            intTable2[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static void load() {
        if (intField2 != intField2) intField2 = intField2;
        byte[] data = RMS.readBytes(s1);
        // With no record, or when reading fails, only soundOn is reset; the other fields keep
        // their prior values or whatever was read before the failure.
        if (data == null) {
            soundOn = (intTable2[0] != 0);
        } else {
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                soundOn = dis.readBoolean();
                hintsOn = dis.readBoolean();
                vibrateOn = dis.readBoolean();
                // The int is read only when enough bytes remain, so a record holding just the
                // three booleans still loads and savedInt keeps its current value.
                if (dis.available() >= intTable2[1]) {
                    savedInt = dis.readInt();
                }
                dis.close();
            } catch (Exception e) {
                soundOn = (intTable2[0] != 0);
            }
        }
    }

    public static void save() {
        if (intField2 != intField2) intField2 = intField2;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // The layout must match load: three booleans, then the int.
            dos.writeBoolean(soundOn);
            dos.writeBoolean(hintsOn);
            dos.writeBoolean(vibrateOn);
            dos.writeInt(savedInt);
            dos.flush();
            // Any write error is swallowed, so a failed save leaves the previous record in place
            // with no signal to the caller.
            RMS.writeBytes(s1, bos.toByteArray());
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (intField2 != intField2) intField2 = intField2;
        // s1 is the RMS key used by both load and save.
        s1 = decodeString(new byte[]{});
        stringField2 = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (intField2 != intField2) intField2 = intField2;
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Same decoding and 16-bit checksum as SettingsForm3.decodeString; a mismatch or
            // encoding failure yields "".
            dec[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        if (h != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

}
