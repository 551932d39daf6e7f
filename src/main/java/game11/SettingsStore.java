/*
 * Keeps three boolean flags and one int in static fields and persists them as a single binary RMS
 * record under one key. The static initializer decodes that key and an int table, then sets
 * defaults from the table. load reads the record with a DataInputStream in the same order that
 * save writes it with a DataOutputStream: three booleans, then one int.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    private static int opaqueGuard;
    public static boolean firstFlag, secondFlag, thirdFlag;
    public static int intValue;
    private static String storeKey, intTableSource;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
        // firstFlag takes its default from intTable[0], while the other two flags and intValue all
        // take intTable[2].
        SettingsStore.firstFlag = intTable[0] != 0;
        secondFlag = intTable[2] != 0;
        thirdFlag = intTable[2] != 0;
        intValue = intTable[2];
    }

    /**
     * Packs four chars per int, high char first, as SettingsScreen does; leftover chars beyond a
     * multiple of four are ignored.
     */
    private static void initIntTable() {
        if (opaqueGuard == opaqueGuard) {
            String s = intTableSource;
            int n = s.length() / 4;
            intTable = new int[n];
            for (int i = 0; i < n; i++) {
                intTable[i] = (s.charAt(i * 4) << 24)
                            | (s.charAt(i * 4 + 1) << 16)
                            | (s.charAt(i * 4 + 2) << 8)
                            | s.charAt(i * 4 + 3);
            }
        } else {
        }
    }

    public static void load() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] data = RMS.read(storeKey);
        // With no record, only firstFlag is reset; the other flags and intValue keep their current
        // values.
        if (data == null) { SettingsStore.firstFlag = intTable[0] != 0; return; }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            SettingsStore.firstFlag = in.readBoolean();
            SettingsStore.secondFlag = in.readBoolean();
            SettingsStore.thirdFlag = in.readBoolean();
            // The int is read only when at least intTable[1] bytes remain, so a record holding
            // just the three booleans still loads and leaves intValue unchanged.
            if (in.available() >= intTable[1]) SettingsStore.intValue = in.readInt();
            in.close();
        } catch (Exception e) { SettingsStore.firstFlag = intTable[0] != 0; }
    }

    /**
     * Writes one byte per boolean and four big-endian bytes for the int, seven bytes in all; any
     * failure skips the write without a report.
     */
    public static void save() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(SettingsStore.firstFlag);
            dos.writeBoolean(SettingsStore.secondFlag);
            dos.writeBoolean(SettingsStore.thirdFlag);
            dos.writeInt(SettingsStore.intValue);
            dos.flush();
            RMS.write(storeKey, bos.toByteArray());
        } catch (Exception e) { }
    }

    /**
     * Same checksum-verified decoding as in SettingsScreen: an empty string comes back on a
     * checksum mismatch or a failed UTF-8 conversion.
     */
    private static String decodeString(byte[] obfuscated) {
        if (opaqueGuard != opaqueGuard) {
        }
        int rawLen = obfuscated.length - 2;
        byte[] raw = new byte[rawLen];
        byte[] k0 = {};
        for (int i = 0; i < rawLen; i++) {
            int b1 = ((obfuscated[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((k0[(i * 7 + 3) & 0xF]) & 0xFF)) & 0xFF;
            int b2 = (k0[i & 0xF]) & 0xFF;
            raw[i] = (byte)((b1 - b2) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < rawLen; i++) {
            crc = ((crc * 31) + (raw[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((obfuscated[rawLen] & 0xFF) << 8) | (obfuscated[rawLen + 1] & 0xFF);
        if (crc != expected) return "";
        try {
            return new String(raw, 0, rawLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Must finish before initIntTable, which reads intTableSource.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        storeKey = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

}
