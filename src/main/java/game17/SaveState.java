/*
 * Holds a saved id, an int array and a flag, and persists them as two RMS records. The value,
 * array and extra-flag accessors read and write either local copies or GameState fields, and
 * isFlagSet reads either a fixed constant result or Actor.hasWide. storeState checks and records
 * the three values, then saveState writes them. loadState reads the values record back, and
 * hasSavedFlag reads the flag record during class init. restoreValues switches the accessors to
 * the stored array and resetState switches them back, while isLocalMode picks the routing from
 * inGame and whether GameState.screen is a Monster. startMode checks the loaded state and the id
 * before installing a PlaybackSession as the screen.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SaveState {
    public static int currentId;
    public static int[] values;
    public static boolean flagSaved;
    private static boolean loaded;
    private static boolean inGame;
    private static boolean cachedFlag;
    private static boolean useLocal;
    private static int[] localValues;
    private static int tempValue;

    private static String flagKey;
    private static String valuesKey;
    private static String errorNotLoaded;
    private static String errorInvalidId;
    private static String errorBusy;
    private static int[] constants;
    private static String constantsSource;

    static {
        // initStrings must run before decodeConstants, which reads constantsSource. hasSavedFlag
        // below reads storage, so the first access to the class performs RMS I/O.
        initStrings();
        decodeConstants();
        currentId = constants[2];
        values = new int[constants[0]];
        values[constants[1]] = constants[2];
        loaded = constants[0] != 0;
        flagSaved = hasSavedFlag();
        inGame = constants[1] != 0;
        cachedFlag = constants[1] != 0;
        useLocal = constants[1] != 0;
        localValues = new int[constants[0]];
        localValues[constants[1]] = constants[2];
        tempValue = constants[1];
    }

    /**
     * Gives one of two constant results depending on inGame and whether the current screen is a
     * Monster.
     */
    private static boolean isLocalMode() {
        return inGame && GameState.screen instanceof Monster ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Writes to tempValue only when isLocalMode and useLocal both hold. getValue checks the same
     * condition, so a read returns what was written in the same mode.
     */
    public static void setValue(int val) {
        if (isLocalMode() && useLocal) {
            tempValue = val;
        } else {
            GameState.stateValue = val;
        }
    }

    /**
     * Sets the same values as the static block. localValues is replaced with a new array rather
     * than cleared in place.
     */
    public static void resetState() {
        inGame = constants[1] != 0;
        cachedFlag = constants[1] != 0;
        useLocal = constants[1] != 0;
        localValues = new int[constants[0]];
        localValues[constants[1]] = constants[2];
        tempValue = constants[1];
    }

    public static void startMode() {
        if (!loaded) {
            GameState.showMessage(errorNotLoaded);
            return;
        }
        if (currentId != constants[2] && !isValidId(currentId)) {
            GameState.showMessage(errorInvalidId);
            return;
        }
        // A pending reset only shows a message. Unlike the two checks above it does not return, so
        // the session still starts.
        if (GameState.pendingReset) {
            GameState.pendingReset = constants[1] != 0;
            GameState.showMessage(errorBusy);
        }
        PlaybackSession session = new PlaybackSession();
        // The session is prepared before it becomes the current screen.
        session.prepare();
        GameState.screen = session;
    }

    public static boolean isFlagSet() {
        return isLocalMode() && cachedFlag ? constants[0] != 0 : Actor.hasWide;
    }

    public static int getValue() {
        return isLocalMode() && useLocal ? tempValue : GameState.stateValue;
    }

    /**
     * An id is valid when TileMap.labels is non-null and 0 <= id < labels.length. With five
     * labels, 4 is valid but 5 and -1 are not. Callers skip this check for an id equal to
     * constants[2].
     */
    public static boolean isValidId(int id) {
        return TileMap.labels == null || id < 0 || id >= TileMap.labels.length ? constants[1] != 0 : constants[0] != 0;
    }

    /**
     * Null or blank text gives the same default array the static block builds. Otherwise the text
     * is split on commas and each trimmed part is parsed, so "3, 4,5" becomes [3, 4, 5], while "1,
     * x" makes Integer.parseInt throw NumberFormatException.
     */
    public static int[] parseValues(String text) {
        if (text == null) {
            int[] arr = new int[constants[0]];
            arr[constants[1]] = constants[2];
            return arr;
        }
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            int[] arr = new int[constants[0]];
            arr[constants[1]] = constants[2];
            return arr;
        }
        String[] parts = GameState.split(trimmed, ",");
        int[] result = new int[parts.length];
        for (int j = constants[1]; j < parts.length; j++)
            result[j] = Integer.parseInt(parts[j].trim());
        return result;
    }

    /**
     * The local array is the stored values array itself, not a copy. Arrays no longer than
     * constants[0] fall back to resetState.
     */
    public static void restoreValues() {
        if (values == null || values.length <= constants[0]) {
            resetState();
            return;
        }
        inGame = constants[0] != 0;
        cachedFlag = constants[0] != 0;
        useLocal = constants[0] != 0;
        localValues = values;
        tempValue = constants[1];
    }

    /**
     * An invalid id is rejected before any field changes, and a null or empty array is replaced
     * with the default. saveState swallows its exceptions, so the result does not show whether the
     * write succeeded.
     */
    public static boolean storeState(int id, int[] vals, boolean flagged) {
        if (id != constants[2] && !isValidId(id)) {
            return constants[1] != 0;
        }

        if (vals == null || vals.length == 0) {
            vals = new int[constants[0]];
            vals[constants[1]] = constants[2];
        }

        currentId = id;
        values = vals;
        flagSaved = flagged;
        loaded = constants[0] != 0;
        saveState();
        return constants[0] != 0;
    }

    private static void initStrings() {
        flagKey = decodeString(new byte[]{});
        valuesKey = decodeString(new byte[]{});
        errorNotLoaded = decodeString(new byte[]{});
        errorInvalidId = decodeString(new byte[]{});
        errorBusy = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the source string into one int.
    private static void decodeConstants() {
        String s = constantsSource;
        int n = s.length() / 4;
        constants = new int[n];
        for (int j = 0; j < n; j++)
            constants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum.
    private static String decodeString(byte[] e) {
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] k = {};
        for (int j = 0; j < len; j++)
            d[j] = (byte) ((e[j] & 0xFF ^ (j * 13) & 0xFF ^ k[(j * 7 + 3) & 0x0F] & 0xFF) - (k[j & 0x0F] & 0xFF) & 0xFF);
        int chk = 0;
        for (int j = 0; j < len; j++)
            chk = (chk * 31 + (d[j] & 0xFF)) & 0xFFFF;
        int exp = ((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF);
        if (chk != exp) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    public static int[] getValues() {
        return isLocalMode() && useLocal ? localValues : GameState.defaultValues;
    }

    /**
     * Reads the layout saveState writes: an int id, an int count, count ints, then a boolean. A
     * missing record leaves every field unchanged, and any read error ends loading quietly.
     */
    public static void loadState() {
        byte[] rec = RMS.readRecord(valuesKey);
        if (rec == null) {
            return;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(rec);
            DataInputStream dis = new DataInputStream(bais);

            currentId = dis.readInt();
            int count = dis.readInt();
            // The count is bounded by constants[3] before allocation, so a corrupt record cannot
            // request a huge array.
            if (count < 0 || count > constants[3]) {
                return;
            }

            values = new int[count];
            for (int j = constants[1]; j < count; j++) {
                values[j] = dis.readInt();
            }

            flagSaved = dis.readBoolean();
            loaded = constants[0] != 0;

            dis.close();
            bais.close();
        } catch (Exception e) {
        }
    }

    /**
     * Compares the first byte of the flag record with constants[0]. saveState writes either
     * constants[0] or constants[2] there, so the flag round-trips.
     */
    private static boolean hasSavedFlag() {
        byte[] rec = RMS.readRecord(flagKey);
        if (rec == null) {
            return constants[0] != 0;
        }
        return rec[constants[1]] == constants[0] ? constants[0] != 0 : constants[1] != 0;
    }

    private static void saveState() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeInt(currentId);
            dos.writeInt(values.length);
            for (int j = constants[1]; j < values.length; j++) {
                dos.writeInt(values[j]);
            }
            dos.writeBoolean(flagSaved);
            dos.flush();

            RMS.writeRecord(valuesKey, baos.toByteArray());
            // The flag is also written as its own record, so hasSavedFlag can read it without
            // parsing the values record.
            RMS.writeRecord(flagKey, flagSaved ? constants[0] : constants[2]);

            dos.close();
            baos.close();
        } catch (Exception e) {
        }
    }

    public static boolean isExtraEnabled() {
        return isLocalMode() && useLocal ? constants[0] != 0 : GameState.extraFlag;
    }
}
