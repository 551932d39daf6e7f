/*
 * Holds a persisted selection (selectedId, an id list and an enabled flag) alongside a separate
 * saved special-mode state. It answers whether the current index, the id list and the extended
 * flag come from that saved state or from Settings2. setSelection validates and stores a new
 * selection and serialises it through RMS, and loadFromStore reads it back in the same field
 * order. restoreFromIds switches to the saved state using ids, and reset returns to defaults. The
 * getters consult the saved state only according to isSpecialActive and useSaved. startMode checks
 * the data, then installs a prepared SyncWorker as Settings2.currentScreen.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SettingsStore2 {

    private static String flagKey;
    private static String dataKey;
    private static String noDataMessage;
    private static String invalidIdMessage;
    private static String hintMessage;
    private static String numberPoolText;
    // Numeric constants unpacked from numberPoolText, four chars per value
    private static int[] numberPool;

    /**
     * Its initial pool value is accepted by setSelection and startMode without an isValidId check.
     */
    public static int selectedId;
    /**
     * setSelection replaces a null or empty list with a default array built the same way as in the
     * static block.
     */
    public static int[] ids;
    public static boolean enabled;

    /**
     * startMode shows noDataMessage and stops while this is unset.
     */
    private static boolean hasData;

    /**
     * inSpecialMode, altFlag and useSaved are set together by restoreFromIds and reset, and they
     * decide which source the getters use.
     */
    private static boolean inSpecialMode;
    private static boolean altFlag;
    private static boolean useSaved;
    /**
     * savedList and savedIndex serve getIds, getCurrent and setCurrent whenever the saved state
     * applies.
     */
    private static int[] savedList;
    private static int savedIndex;

    static {
        // readFlag needs flagKey, and every default needs numberPool, so both decode steps must
        // come first.
        initStrings();
        decodeNumbers();
        selectedId = numberPool[2];
        int[] initialIds = new int[numberPool[0]];
        initialIds[numberPool[1]] = numberPool[2];
        ids = initialIds;
        hasData = (numberPool[0] != 0);
        enabled = readFlag();
        inSpecialMode = (numberPool[1] != 0);
        altFlag = (numberPool[1] != 0);
        useSaved = (numberPool[1] != 0);
        int[] initialSaved = new int[numberPool[0]];
        initialSaved[numberPool[1]] = numberPool[2];
        savedList = initialSaved;
        savedIndex = numberPool[1];
    }

    private static boolean isSpecialActive() {
        // Depends on both inSpecialMode and Settings2.currentScreen being a Mode instance.
        if (inSpecialMode && (Settings2.currentScreen instanceof Mode)) return (numberPool[0] != 0);
        return (numberPool[1] != 0);
    }

    public static void reset() {
        inSpecialMode = (numberPool[1] != 0);
        altFlag = (numberPool[1] != 0);
        useSaved = (numberPool[1] != 0);
        int[] fresh = new int[numberPool[0]];
        fresh[numberPool[1]] = numberPool[2];
        savedList = fresh;
        savedIndex = numberPool[1];
    }

    public static boolean isActive() {
        if (isSpecialActive() && altFlag) return (numberPool[0] != 0);
        return Mob.flagW;
    }

    /**
     * Checks run in order: data present, then the id is either its initial value or valid, then a
     * one-time hint. The hint clears Settings2.hintPending so it is shown once. prepare runs
     * before the worker becomes the screen.
     */
    public static void startMode() {
        if (!hasData) {
            Settings2.showNotice(noDataMessage);
            return;
        }
        if (selectedId != numberPool[2] && !isValidId(selectedId)) {
            Settings2.showNotice(invalidIdMessage);
            return;
        }
        if (Settings2.hintPending) {
            Settings2.hintPending = (numberPool[1] != 0);
            Settings2.showNotice(hintMessage);
        }
        SyncWorker syncWorker = new SyncWorker();
        syncWorker.prepare();
        Settings2.currentScreen = syncWorker;
    }

    public static boolean isValidId(int id) {
        // Valid ids index into TileMap.labelStrings; while that array is null, no id is valid.
        if (TileMap.labelStrings != null && id >= 0 && id < TileMap.labelStrings.length) return (numberPool[0] != 0);
        return (numberPool[1] != 0);
    }

    public static int getCurrent() {
        if (isSpecialActive() && useSaved) return savedIndex;
        return Settings2.currentIndex;
    }

    public static void setCurrent(int idx) {
        // Writes go to the same place getCurrent reads from, so the two stay consistent.
        if (isSpecialActive() && useSaved) {
            savedIndex = idx;
        } else {
            Settings2.currentIndex = idx;
        }
    }

    public static boolean setSelection(int newId, int[] newIds, boolean newEnabled) {
        // A rejected id returns before any field or the store changes. On success, all three
        // fields are replaced, data is marked present and the selection is persisted.
        if (newId != numberPool[2] && !isValidId(newId)) return (numberPool[1] != 0);
        if (newIds == null || newIds.length == 0) {
            newIds = new int[numberPool[0]];
            newIds[numberPool[1]] = numberPool[2];
        }
        selectedId = newId;
        ids = newIds;
        enabled = newEnabled;
        hasData = (numberPool[0] != 0);
        saveToStore();
        return (numberPool[0] != 0);
    }

    /**
     * Splits on commas with GameUtils.split and parses each trimmed part with Integer.parseInt, so
     * an empty part such as in "3,,4" throws NumberFormatException; null or blank input returns
     * the default array.
     */
    public static int[] parseIds(String input) {
        if (input == null) {
            int[] fallback = new int[numberPool[0]];
            fallback[numberPool[1]] = numberPool[2];
            return fallback;
        }
        input = input.trim();
        if (input.length() == 0) {
            int[] fallback = new int[numberPool[0]];
            fallback[numberPool[1]] = numberPool[2];
            return fallback;
        }
        String[] parts = GameUtils.split(input, ",");
        int[] result = new int[parts.length];
        for (int i = numberPool[1]; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    public static int[] getIds() {
        if (isSpecialActive() && useSaved) return savedList;
        return Settings2.defaultIds;
    }

    public static void restoreFromIds() {
        // savedList takes the ids array itself, so later changes to ids through setSelection
        // replace rather than alter it.
        if (ids != null && ids.length > numberPool[0]) {
            inSpecialMode = (numberPool[0] != 0);
            altFlag = (numberPool[0] != 0);
            useSaved = (numberPool[0] != 0);
            savedList = ids;
            savedIndex = numberPool[1];
            return;
        }
        reset();
    }

    public static boolean isExtended() {
        if (isSpecialActive() && useSaved) return (numberPool[0] != 0);
        return Settings2.extendedFlag;
    }

    /**
     * Reads the fields in saveToStore's order: selectedId, count, the ids, then enabled. A count
     * outside 0..numberPool[3] stops reading after selectedId is already assigned. Errors are
     * swallowed, which keeps whatever fields were read so far.
     */
    public static void loadFromStore() {
        byte[] data = RMS.read(dataKey);
        if (data == null) return;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            selectedId = dis.readInt();
            int count = dis.readInt();
            if (count < 0 || count > numberPool[3]) return;

            ids = new int[count];
            for (int i = numberPool[1]; i < count; i++) {
                ids[i] = dis.readInt();
            }

            enabled = dis.readBoolean();
            hasData = (numberPool[0] != 0);

            dis.close();
            bais.close();
        } catch (Exception e) {
        }
    }

    /**
     * Writes big-endian ints through DataOutputStream (selectedId and the length take 8 bytes
     * before the ids), then enabled as one byte. It also writes the separate flag record that
     * readFlag reads at startup. Exceptions are swallowed.
     */
    private static void saveToStore() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeInt(selectedId);
            dos.writeInt(ids.length);
            for (int i = numberPool[1]; i < ids.length; i++) {
                dos.writeInt(ids[i]);
            }
            dos.writeBoolean(enabled);
            dos.flush();

            RMS.write(dataKey, baos.toByteArray());
            RMS.writeFlag(flagKey, enabled ? numberPool[0] : numberPool[2]);
            dos.close();
            baos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Compares the record's byte with the value saveToStore writes for an enabled selection; a
     * missing record gives the same result as a match.
     */
    private static boolean readFlag() {
        byte[] data = RMS.read(flagKey);
        if (data == null) return (numberPool[0] != 0);
        if (data[numberPool[1]] == numberPool[0]) return (numberPool[0] != 0);
        return (numberPool[1] != 0);
    }

    /**
     * The two keys name RMS records, and the three messages are passed to Settings2.showNotice.
     */
    private static void initStrings() {
        flagKey = decodeString(new byte[]{});
        dataKey = decodeString(new byte[]{});
        noDataMessage = decodeString(new byte[]{});
        invalidIdMessage = decodeString(new byte[]{});
        hintMessage = decodeString(new byte[]{});
        numberPoolText = decodeString(new byte[]{});
    }

    private static void decodeNumbers() {
        String s = numberPoolText;
        // Integer division drops a trailing group shorter than four chars.
        int count = s.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // Last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        // The stored trailer must equal this 16-bit hash of the decoded bytes, or decoding yields
        // an empty string.
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
