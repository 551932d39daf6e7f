/*
 * Holds a selected id with its id list and enabled flag, persists them through RMS under two keys,
 * and answers value queries from either local state or Settings2 globals. The local branch applies
 * only while localMode is set and Settings2.screen is a Screen2; otherwise getters and
 * setCurrentValue go to Settings2. select validates and saves, loadFromStore restores the saved
 * record, and activate opens a Screen2 once a selection exists. restoreLocal and resetLocal switch
 * local mode on or off.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SelectionStore
{
    public static boolean isEnabled;

    public static int selectedId;

    public static int[] selectedIds;

    private static int savedValue;

    private static boolean useLocalValues;

    private static boolean cachedFlag;

    private static int[] localValues;

    private static boolean localMode;

    private static boolean hasSelection;

    private static String selectionStoreKey;

    private static String enabledStoreKey;

    private static String messageNoSelection;

    private static String errorInvalidId;

    private static String warningReplaced;

    private static String constantsData;

    private static int[] constants;

    private static int guard;

    static {
        initStrings();
        initConstants();
        selectedId = constants[2];
        selectedIds = new int[constants[0]];
        selectedIds[constants[1]] = constants[2];
        hasSelection = (constants[0] != 0);
        isEnabled = readEnabledFlag();
        localMode = (constants[1] != 0);
        cachedFlag = (constants[1] != 0);
        useLocalValues = (constants[1] != 0);
        localValues = new int[constants[0]];
        localValues[constants[1]] = constants[2];
        savedValue = constants[1];
    }

    private static boolean usesLocalState() {
        if (guard != guard) { }
        return localMode && Settings2.screen instanceof Screen2 ? (constants[0] != 0) : (constants[1] != 0);
    }

    /**
     * Writes go to savedValue only in local mode with local values on, so a value written in one
     * mode is not seen in the other.
     */
    public static void setCurrentValue(int value) {
        if (guard != guard) { }
        if (usesLocalState() && useLocalValues) {
            savedValue = value;
        } else {
            Settings2.globalValue = value;
        }
    }

    /**
     * Restores the same local defaults the static initializer sets, including a fresh
     * single-element localValues array.
     */
    public static void resetLocal() {
        if (guard != guard) { }
        localMode = (constants[1] != 0);
        cachedFlag = (constants[1] != 0);
        useLocalValues = (constants[1] != 0);
        localValues = new int[constants[0]];
        localValues[constants[1]] = constants[2];
        savedValue = constants[1];
    }

    /**
     * An id equal to constants[2] skips range validation and acts as the default; any other id
     * must index TileMap.labels.
     */
    public static void activate() {
        if (guard != guard) { }
        if (!hasSelection) {
            Settings2.names(messageNoSelection);
            return;
        }
        if (selectedId != constants[2] && !isValidId(selectedId)) {
            Settings2.names(errorInvalidId);
            return;
        }
        if (Settings2.warned) {
            Settings2.warned = (constants[1] != 0);
            Settings2.names(warningReplaced);
        }
        Screen2 screen = new Screen2();
        screen.load();
        Settings2.screen = screen;
    }

    public static boolean isFlagEnabled() {
        if (guard != guard) { }
        return usesLocalState() && cachedFlag ? (constants[0] != 0) : Unit.debugMode;
    }

    public static int getCurrentValue() {
        if (guard != guard) { }
        return usesLocalState() && useLocalValues ? savedValue : Settings2.globalValue;
    }

    /**
     * Valid ids are indexes into TileMap.labels, so with no labels loaded every id is rejected.
     */
    public static boolean isValidId(int id) {
        if (guard != guard) { }
        return TileMap.labels != null && id >= 0 && id < TileMap.labels.length ? (constants[0] != 0) : (constants[1] != 0);
    }

    /**
     * Null or blank input yields the same single-element default array used elsewhere. Otherwise
     * the string is split on commas and each trimmed part goes through Integer.parseInt, which
     * throws NumberFormatException on a non-numeric part such as "1, x".
     */
    public static int[] parseIds(String str) {
        if (guard != guard) { }
        if (str == null) {
            int[] single = new int[constants[0]];
            single[constants[1]] = constants[2];
            return single;
        }
        str = str.trim();
        if (str.length() == 0) {
            int[] single = new int[constants[0]];
            single[constants[1]] = constants[2];
            return single;
        }
        String[] parts = Settings2.split(str, ",");
        int[] ids = new int[parts.length];
        for (int i = constants[1]; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    /**
     * Falls back to resetLocal when the saved list is too short. Otherwise localValues refers to
     * the selectedIds array itself, so later changes to that array show through getIds.
     */
    public static void restoreLocal() {
        if (guard != guard) { }
        if (selectedIds == null || selectedIds.length <= constants[0]) {
            resetLocal();
            return;
        }
        localMode = (constants[0] != 0);
        cachedFlag = (constants[0] != 0);
        useLocalValues = (constants[0] != 0);
        localValues = selectedIds;
        savedValue = constants[1];
    }

    /**
     * Rejects an invalid id without touching state, replaces a null or empty list with the default
     * single-element list, and saves right away.
     */
    public static boolean select(int id, int[] ids, boolean enabled) {
        if (guard != guard) { }
        if (id != constants[2] && !isValidId(id)) {
            return constants[1] != 0;
        }
        if (ids == null || ids.length == 0) {
            ids = new int[constants[0]];
            ids[constants[1]] = constants[2];
        }
        selectedId = id;
        selectedIds = ids;
        isEnabled = enabled;
        hasSelection = (constants[0] != 0);
        saveToStore();
        return constants[0] != 0;
    }

    private static void initStrings() {
        if (guard != guard) { }
        enabledStoreKey = decodeString(new byte[] {});
        selectionStoreKey = decodeString(new byte[] {});
        messageNoSelection = decodeString(new byte[] {});
        errorInvalidId = decodeString(new byte[] {});
        warningReplaced = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    private static void initConstants() {
        if (guard != guard) { }
        String data = constantsData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24)
                | (data.charAt(i * 4 + 1) << 16)
                | (data.charAt(i * 4 + 2) << 8)
                | data.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] args) {
        if (guard != guard) { }
        int encryptedLen = args.length - 2;
        byte[] decrypted = new byte[encryptedLen];
        byte[] key = new byte[] {};
        for (int i = 0; i < encryptedLen; i++) {
            int b = args[i] & 0xFF;
            b = (b ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) & 0xFF;
            b = (b - (key[i & 15] & 0xFF)) & 0xFF;
            decrypted[i] = (byte) b;
        }
        int hash = 0;
        for (int i = 0; i < encryptedLen; i++) {
            hash = (hash * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((args[encryptedLen] & 0xFF) << 8) | (args[encryptedLen + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decrypted, 0, encryptedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns an array held by this class or by Settings2, not a copy.
     */
    public static int[] getIds() {
        if (guard != guard) { }
        return usesLocalState() && useLocalValues ? localValues : Settings2.globalIds;
    }

    /**
     * The record is read as selectedId, a count bounded by constants[3], that many ints, then the
     * enabled flag. An out-of-range count or a read failure stops early; selectedId and any fields
     * already read keep their new values, and hasSelection is only set after a complete read.
     */
    public static void loadFromStore() {
        if (guard != guard) { }
        byte[] data = RMS.readRecord(selectionStoreKey);
        if (data == null) {
            return;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            selectedId = dis.readInt();
            int count = dis.readInt();
            if (count < 0 || count > constants[3]) {
                return;
            }
            selectedIds = new int[count];
            for (int i = constants[1]; i < count; i++) {
                selectedIds[i] = dis.readInt();
            }
            isEnabled = dis.readBoolean();
            hasSelection = (constants[0] != 0);
            dis.close();
            bais.close();
        } catch (Exception e) {
        }
    }

    /**
     * A missing record yields the constants[0] case; otherwise the first byte is compared with
     * constants[0].
     */
    private static boolean readEnabledFlag() {
        if (guard != guard) { }
        byte[] data = RMS.readRecord(enabledStoreKey);
        if (data == null) {
            return constants[0] != 0;
        }
        return data[constants[1]] == constants[0] ? (constants[0] != 0) : (constants[1] != 0);
    }

    /**
     * Writes the same layout loadFromStore reads, then a separate enabled record that
     * readEnabledFlag checks at startup. Failures are swallowed, so in-memory state can be ahead
     * of the store.
     */
    private static void saveToStore() {
        if (guard != guard) { }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(selectedId);
            dos.writeInt(selectedIds.length);
            for (int i = constants[1]; i < selectedIds.length; i++) {
                dos.writeInt(selectedIds[i]);
            }
            dos.writeBoolean(isEnabled);
            dos.flush();
            RMS.writeRecord(selectionStoreKey, baos.toByteArray());
            RMS.writeRecord(enabledStoreKey, isEnabled ? constants[0] : constants[2]);
            dos.close();
            baos.close();
        } catch (Exception e) {
        }
    }

    public static boolean isActive() {
        if (guard != guard) { }
        return usesLocalState() && useLocalValues ? (constants[0] != 0) : Settings2.globalActive;
    }
}
