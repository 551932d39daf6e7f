/*
 * Keeps three boolean flags and one int in static fields and stores them as one byte record under
 * storeKey. The static initializer decodes storeKey and the number source, builds numberTable and
 * seeds defaults from it; load overwrites them from the record, and save writes them back in the
 * order flagI, flagJ, flagK, storedInt.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;
    public static int storedInt;
    private static String storeKey;
    private static String numberSource;
    private static int[] numberTable;

    static {
        initStrings();
        initNumberTable();
        flagI = (numberTable[0] != 0);
        // flagJ and flagK share the numberTable[2] default, which also seeds storedInt.
        flagJ = (numberTable[2] != 0);
        flagK = (numberTable[2] != 0);
        storedInt = numberTable[2];
    }

    /**
     * With no record or on any read error only flagI is reset; the others keep their values, and
     * on an error the fields read before it keep their new values.
     */
    public static void load() {
        DataInputStream stream;
        byte[] data = RMS.readBytes(storeKey);
        if (data == null) {
            flagI = (numberTable[0] != 0);
            return;
        }
        try {
            stream = new DataInputStream(new ByteArrayInputStream(data));
            flagI = stream.readBoolean();
            flagJ = stream.readBoolean();
            flagK = stream.readBoolean();
            // storedInt is read only if at least numberTable[1] bytes remain, so a record with
            // just the three booleans still loads.
            if (stream.available() >= numberTable[1]) {
                storedInt = stream.readInt();
            }
            stream.close();
        } catch (Exception e) {
            flagI = (numberTable[0] != 0);
        }
    }

    /**
     * Writes all four values, three one-byte booleans then a four-byte int, matching the read
     * order in load; any exception is dropped silently.
     */
    public static void save() {
        DataOutputStream stream;
        ByteArrayOutputStream bos;
        try {
            bos = new ByteArrayOutputStream();
            stream = new DataOutputStream(bos);
            stream.writeBoolean(flagI);
            stream.writeBoolean(flagJ);
            stream.writeBoolean(flagK);
            stream.writeInt(storedInt);
            stream.flush();
            RMS.writeBytes(storeKey, bos.toByteArray());
        } catch (Exception e) {
        }
    }

    // Cada inteiro da tabela vem de 4 caracteres consecutivos (big-endian)
    private static void initNumberTable() {
        String encoded = numberSource;
        int count = encoded.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Same four-chars-per-int packing as SettingsForm6.initNumberTable.
            numberTable[i] = (encoded.charAt(i * 4) << 24) |
                    (encoded.charAt(i * 4 + 1) << 16) |
                    (encoded.charAt(i * 4 + 2) << 8) |
                    encoded.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        storeKey = decodeString(new byte[] {});
        numberSource = decodeString(new byte[] {});
    }

    // Decodifica uma string ofuscada; os 2 últimos bytes são o checksum, se não bater retorna ""
    private static String decodeString(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        // Same per-byte scheme and checksum as SettingsForm6.decodeString; a mismatch or encoding
        // error returns an empty string.
        for (int i = 0; i < length; i++) {
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= (key[(i * 7 + 3) & 15] & 0xFF);
            val -= (key[i & 15] & 0xFF);
            decoded[i] = (byte)(val & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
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
