/*
 * Keeps three on/off flags and one int in a single RMS record that DataOutputStream writes: three
 * boolean bytes followed by a four-byte big-endian int. The static block sets defaults from an
 * integer table built from a decoded string. load replaces the fields from the record, and save
 * writes them back. Both work only on the static fields, so callers must call save after changing
 * a field for the change to outlive the session.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    /**
     * The RMS key that load and save share.
     */
    private static String storageKey;
    private static String intTableSource;
    private static int[] intConstantTable;
    private static int opGuardFlag;

    // Поле 1: вкл/выкл
    public static boolean firstFlag;

    // Поле 2: вкл/выкл
    public static boolean secondFlag;

    // Поле 3: вкл/выкл
    public static boolean thirdFlag;

    // Поле 4: целое число
    public static int storedValue;

    static {
        // initStrings must come first, because initIntConstants parses the intTableSource it sets.
        initStrings();
        initIntConstants();
        // Defaults: firstFlag comes from entry [0], while the other two flags and storedValue all
        // come from entry [2].
        firstFlag = intConstantTable[0] != 0;
        secondFlag = intConstantTable[2] != 0;
        thirdFlag = intConstantTable[2] != 0;
        storedValue = intConstantTable[2];
    }

    // Метод для загрузки настроек
    public static void load() {
        if (opGuardFlag != SettingsStore.opGuardFlag) {
            return;
        }

        // No record means there is nothing saved yet.
        byte[] data = RMS.read(storageKey);
        if (data == null) {
            // Если настроек нет — значения по умолчанию
            firstFlag = intConstantTable[0] != 0;
            return;
        }

        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // Fields are read in the order save writes them; changing one side without the other
            // shifts every later field.
            firstFlag = in.readBoolean();
            secondFlag = in.readBoolean();
            thirdFlag = in.readBoolean();

            // если данных меньше, чем нужно — оставляем значение по умолчанию
            if (in.available() >= intConstantTable[1]) {
                // The int is read only when at least entry [1] bytes remain, so an older
                // three-byte record keeps the current storedValue.
                storedValue = in.readInt();
            }

            in.close();
        } catch (Exception e) {
            // Flags read before the failure keep their new values; only firstFlag is put back to
            // its default.
            firstFlag = intConstantTable[0] != 0;
        }
    }

    // Метод для сохранения настроек
    public static void save() {
        if (opGuardFlag != SettingsStore.opGuardFlag) {
            return;
        }

        try {
            // The record is built in memory and written once, so a failure while writing leaves
            // the previous record in RMS.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeBoolean(firstFlag);
            out.writeBoolean(secondFlag);
            out.writeBoolean(thirdFlag);
            // Always written, so records that save produces are seven bytes long.
            out.writeInt(storedValue);
            out.flush();
            RMS.write(storageKey, buffer.toByteArray());
        } catch (Exception e) {
            // ошибка сохранения, игнорируем
        }
    }

    private static void initIntConstants() {
        if (opGuardFlag != SettingsStore.opGuardFlag) {
            return;
        }
        String table = intTableSource;
        int count = table.length() / 4;
        intConstantTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Four characters per int, high character first, as in SettingsForm6; leftover
            // characters are dropped.
            intConstantTable[i] = table.charAt(i * 4) << 24
                    | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opGuardFlag != SettingsStore.opGuardFlag) {
            return;
        }
        // Both values go through the same masked decoding and checksum check; a mismatch gives "".
        storageKey = decodeStorageText(new byte[] {});
        intTableSource = decodeStorageText(new byte[] {});
    }

    private static String decodeStorageText(byte[] data) {
        if (opGuardFlag != SettingsStore.opGuardFlag) {
            return "";
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] mask = new byte[] {};
        for (int i = 0; i < length; i++) {
            // Same transform as SettingsForm6.decodeText: XOR with (i * 13) & 0xff and one mask
            // byte, then subtract a second mask byte modulo 256.
            int value = (data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (mask[(i * 7 + 3) & 0x0f] & 0xff);
            decoded[i] = (byte) ((value - (mask[i & 0x0f] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        // The last two bytes hold the big-endian 16-bit checksum of the decoded text.
        int stored = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
