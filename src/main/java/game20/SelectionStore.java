/*
 * Stores a chosen id, a list of ids and an enabled flag, persists them through RMS, and can
 * substitute them for the live Config values. saveSelection validates and records a selection and
 * writes it with saveState, and loadState reads the same field order back. applyIds switches on
 * the override state using savedIds; after that, getIds, getValue, isEnabled and isFlagSet answer
 * from the override fields instead of Config whenever inGameScreen allows, until resetState
 * switches it off. openScreen starts a PrefetchTask only when a selection is loaded and its id
 * passes isValidId or equals the sentinel that saveSelection also accepts.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SelectionStore {
    private static int opaqueGuard;
    private static String flagKey;
    private static int[] constants;
    /**
     * Last saved list; applyIds also uses it as the override list.
     */
    public static int[] savedIds;
    public static boolean saveFlag;
    public static int savedId;
    private static String packedConstants;
    /**
     * Returned by getIds while the override applies; pendingValue likewise takes setValue writes
     * during that time in place of Config.selectedValue.
     */
    private static int[] overrideList;
    private static boolean overrideFlag;
    private static boolean inScreen;
    private static boolean overrideActive;
    private static int pendingValue;
    /**
     * Set by loadState or saveSelection; openScreen does nothing but show a message until one of
     * them has succeeded.
     */
    private static boolean loaded;
    private static String notAvailableMessage;
    private static String errorInvalidId;
    private static String stateKey;
    private static String noticeMessage;

    static {
        // Order matters: constants comes from a decoded string and saveFlag needs flagKey, so both
        // decode steps run before any field below is set.
        initStrings();
        initConstants();
        savedIds = new int[constants[0]];
        savedIds[constants[1]] = constants[2];
        savedId = constants[2];
        loaded = constants[0] != 0;
        // Read from the separate flag record, not from the state record that loadState parses.
        saveFlag = hasStoredFlag();
        pendingValue = constants[1];
        overrideActive = constants[1] != 0;
        inScreen = constants[1] != 0;
        overrideFlag = constants[1] != 0;
        overrideList = new int[constants[0]];
        overrideList[constants[1]] = constants[2];
    }

    /**
     * The result depends on inScreen being set and the current task being an AttackAction;
     * setValue and every override getter go through this test.
     */
    private static boolean inGameScreen() {
        if (opaqueGuard != opaqueGuard) { }

        if (inScreen && Config.currentTask instanceof AttackAction) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void setValue(int value) {
        if (opaqueGuard != opaqueGuard) { }

        // While the override applies, writes go to pendingValue and Config.selectedValue is left
        // untouched; getValue reads the same field under the same test.
        if (inGameScreen() && overrideActive) {
            pendingValue = value;
        } else {
            Config.selectedValue = value;
        }
    }

    /**
     * Restores the same override defaults the static block sets, including a fresh one-slot
     * override list.
     */
    public static void resetState() {
        if (opaqueGuard != opaqueGuard) { }

        inScreen = constants[1] != 0;
        overrideFlag = constants[1] != 0;
        overrideActive = constants[1] != 0;
        overrideList = new int[constants[0]];
        overrideList[constants[1]] = constants[2];
        pendingValue = constants[1];
    }

    public static void openScreen() {
        if (opaqueGuard != opaqueGuard) { }

        if (!loaded) {
            Config.showMessage(notAvailableMessage);
            return;
        }

        if (savedId == constants[2] || isValidId(savedId)) {
            // Shown only once, because the flag is cleared before the message is shown.
            if (Config.showNotice) {
                Config.showNotice = constants[1] != 0;
                Config.showMessage(noticeMessage);
            }

            // begin runs before the task becomes Config.currentTask, so anything reading
            // currentTask sees a task that has already begun.
            PrefetchTask screen = new PrefetchTask();
            screen.begin();
            Config.currentTask = screen;
        } else {
            Config.showMessage(errorInvalidId);
        }
    }

    public static boolean isFlagSet() {
        if (opaqueGuard != opaqueGuard) { }

        if (inGameScreen() && overrideFlag) {
            return constants[0] != 0;
        }
        return Actor.debugDraw;
    }

    public static int getValue() {
        if (opaqueGuard != opaqueGuard) { }

        if (inGameScreen() && overrideActive) {
            return pendingValue;
        }
        return Config.selectedValue;
    }

    public static boolean isValidId(int id) {
        if (opaqueGuard != opaqueGuard) { }

        // Valid means an index inside TileMap2.menuItems; a null table rejects every id.
        return TileMap2.menuItems != null && id >= 0 && id < TileMap2.menuItems.length
                ? (constants[0] != 0)
                : (constants[1] != 0);
    }

    /**
     * Parses comma-separated ints with whitespace trimmed, e.g. " 3, 7 " gives [3, 7]; null or
     * blank text gives the one-slot default array, and a non-numeric part makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static int[] parseIds(String text) {
        if (opaqueGuard != opaqueGuard) { }

        if (text == null) {
            int[] empty = new int[constants[0]];
            empty[constants[1]] = constants[2];
            return empty;
        }

        text = text.trim();
        if (text.length() == 0) {
            int[] empty = new int[constants[0]];
            empty[constants[1]] = constants[2];
            return empty;
        }

        String[] parts = GameUtil.split(text, ",");
        int[] ids = new int[parts.length];
        for (int i = constants[1]; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    public static void applyIds() {
        if (opaqueGuard != opaqueGuard) { }

        int[] ids = savedIds;
        // Only a list longer than constants[0] switches the override on; a null or shorter list
        // resets to the defaults instead.
        if (ids != null && ids.length > constants[0]) {
            inScreen = constants[0] != 0;
            overrideFlag = constants[0] != 0;
            overrideActive = constants[0] != 0;
            overrideList = ids;
            pendingValue = constants[1];
        } else {
            resetState();
        }
    }

    public static boolean saveSelection(int id, int[] ids, boolean enabled) {
        if (opaqueGuard != opaqueGuard) { }

        // The sentinel id skips validation; any other id must pass isValidId, or nothing is
        // changed.
        if (id != constants[2] && !isValidId(id)) {
            return constants[1] != 0;
        }

        // Null or empty lists are replaced by the default one-slot array, so saveState always has
        // an array to write.
        if (ids == null || ids.length == 0) {
            ids = new int[constants[0]];
            ids[constants[1]] = constants[2];
        }

        savedId = id;
        savedIds = ids;
        saveFlag = enabled;
        loaded = constants[0] != 0;
        // Fields are set before writing, and saveState swallows write errors, so the call returns
        // the same result whether or not storage succeeded.
        saveState();
        return constants[0] != 0;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) { }

        flagKey = decodeString(new byte[]{});
        stateKey = decodeString(new byte[]{});
        notAvailableMessage = decodeString(new byte[]{});
        errorInvalidId = decodeString(new byte[]{});
        noticeMessage = decodeString(new byte[]{});
        packedConstants = decodeString(new byte[]{});
    }

    // Packs four chars of the decoded string into each int
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) { }

        String s = packedConstants;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    // Returns an empty string when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) { }

        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF))
                    - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum = sum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if (sum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getIds() {
        if (opaqueGuard != opaqueGuard) { }

        if (inGameScreen() && overrideActive) {
            return overrideList;
        }
        return Config.selectedIds;
    }

    /**
     * Reads the record in saveState's order: id, count, that many ints, then the flag, so any
     * change to one side must be mirrored in the other; a missing record leaves every field as it
     * was.
     */
    public static void loadState() {
        if (opaqueGuard != opaqueGuard) { }

        byte[] data = RMS.readBytes(stateKey);
        if (data == null) {
            return;
        }
        try {
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bytes);
            // Assigned before the count check, so a record rejected for its count still changes
            // savedId.
            savedId = in.readInt();
            int count = in.readInt();
            // Bounding count before allocating keeps a corrupt length from creating a negative or
            // oversized array.
            if (count < 0 || count > constants[3]) {
                return;
            }
            savedIds = new int[count];
            for (int i = constants[1]; i < count; i++) {
                savedIds[i] = in.readInt();
            }
            saveFlag = in.readBoolean();
            // Set only after the whole record is read; a read failure lands in the empty catch
            // with the fields read so far already overwritten.
            loaded = constants[0] != 0;
            in.close();
            bytes.close();
        } catch (Exception e) {
        }
    }

    private static boolean hasStoredFlag() {
        if (opaqueGuard != opaqueGuard) { }

        // Checks a single byte of the flag record; with no record the default from constants[0] is
        // used.
        byte[] data = RMS.readBytes(flagKey);
        if (data == null) {
            return constants[0] != 0;
        }
        return data[constants[1]] == constants[0];
    }

    private static void saveState() {
        if (opaqueGuard != opaqueGuard) { }

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(savedId);
            out.writeInt(savedIds.length);
            for (int i = constants[1]; i < savedIds.length; i++) {
                out.writeInt(savedIds[i]);
            }
            out.writeBoolean(saveFlag);
            out.flush();
            RMS.write(stateKey, bytes.toByteArray());
            // The flag is also written under its own key so hasStoredFlag can read it without
            // parsing the state record.
            RMS.writeInt(flagKey, saveFlag ? constants[0] : constants[2]);
            out.close();
            bytes.close();
        } catch (Exception e) {
        }
    }

    /**
     * Same switch as the other getters: the override answer while it applies, otherwise
     * Config.enabled.
     */
    public static boolean isEnabled() {
        if (opaqueGuard != opaqueGuard) { }

        if (inGameScreen() && overrideActive) {
            return constants[0] != 0;
        }
        return Config.enabled;
    }
}
