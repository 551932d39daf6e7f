/*
 * Holds a persisted selection, made of a single id, an id list and a flag, together with a staged
 * copy that can stand in for the values otherwise read from Settings2. isStaging combines the
 * staging switch with whether the current screen is a Navigator; each getter and setStagedValue
 * returns or writes staged data only when that test and the matching staged flag both hold.
 * saveSelection validates the id, stores the selection in the public fields and persists it
 * through RMS in a layout that loadFromStore reads back. commitSelection requires a saved or
 * loaded selection and a valid id before it installs a configured SyncTask as the current screen.
 * The static block decodes strings before unpacking numbers and then restores savedFlag from its
 * own record.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SelectionStore {
    private static int guard;

    // Constant pool unpacked from numberData at class init
    private static int[] numbers;

    /**
     * Raw staging switch; the staged getters consult it only through isStaging, which also looks
     * at the current screen.
     */
    private static boolean staging;

    /**
     * Saved single id; the value numbers[2] is both its initial value and exempt from the
     * isValidIndex check in saveSelection and commitSelection.
     */
    public static int selectedId;

    /**
     * Gate for commitSelection, set by a successful saveSelection or by a loadFromStore that reads
     * the whole record.
     */
    private static boolean hasSaved;

    /**
     * Staged counterpart to Settings2.fallbackValue, returned by getCurrentValue while the staged
     * overrides apply.
     */
    private static int stagedValue;

    /**
     * Saved id list; saveSelection replaces a null or empty list with the same default array the
     * static block builds.
     */
    public static int[] selectedIds;

    /**
     * Staged list returned by getActiveIds; stageCurrent shares the selectedIds array itself
     * rather than copying it.
     */
    private static int[] stagedIds;

    /**
     * stagedAllowed gates isAllowed, and stagedActive gates getActiveIds, getCurrentValue,
     * isActive and setStagedValue, each only while isStaging holds.
     */
    private static boolean stagedAllowed, stagedActive;

    /**
     * Persisted flag, written inside the data record and also as its own int record, so readFlag
     * can restore it at class load without reading the data record.
     */
    public static boolean savedFlag;

    /**
     * RMS keys under which the flag and the data record are stored; saved data is found again only
     * if these names decode the same way.
     */
    private static String flagRecordName;
    private static String dataRecordName;
    private static String notSavedMessage;
    private static String invalidSelectionMessage;
    private static String resetMessage;
    private static String numberData;

    static {
        // Order matters: initNumbers parses numberData from initStrings, and readFlag needs both
        // numbers and flagRecordName.
        initStrings();
        initNumbers();
        selectedId = numbers[2];
        final int[] ids = new int[numbers[0]];
        ids[numbers[1]] = numbers[2];
        selectedIds = ids;
        hasSaved = numbers[0] != 0;
        // Only the flag is restored at load; the id and the list come back only when loadFromStore
        // is called.
        savedFlag = readFlag();
        staging = numbers[1] != 0;
        stagedAllowed = numbers[1] != 0;
        stagedActive = numbers[1] != 0;
        final int[] staged = new int[numbers[0]];
        staged[numbers[1]] = numbers[2];
        stagedIds = staged;
        stagedValue = numbers[1];
    }

    /**
     * Combines the staging switch with whether the current screen is a Navigator, so a screen
     * change alone can move every staged getter between staged and Settings2 values.
     */
    private static boolean isStaging() {
        if (guard != guard) {  }
        if (staging && Settings2.currentScreen instanceof Navigator) return numbers[0] != 0;
        return numbers[1] != 0;
    }

    /**
     * Writes the staged value only under the same condition getCurrentValue reads it, and
     * otherwise writes Settings2.fallbackValue, so a set always shows in the next get.
     */
    public static void setStagedValue(final int value) {
        if (guard != guard) {  }
        if (isStaging() && stagedActive) {
            SelectionStore.stagedValue = value;
        } else {
            Settings2.fallbackValue = value;
        }
    }

    /**
     * Restores the staging fields to exactly what the static block sets, undoing stageCurrent.
     */
    public static void resetStaging() {
        if (guard != guard) {  }
        staging = numbers[1] != 0;
        stagedAllowed = numbers[1] != 0;
        stagedActive = numbers[1] != 0;
        int[] ids = new int[numbers[0]];
        ids[numbers[1]] = numbers[2];
        stagedIds = ids;
        stagedValue = numbers[1];
    }

    /**
     * Shows a message and stops when nothing has been saved or loaded, or when the single id is
     * neither the exempt value nor a valid label index. A pending Settings2 reset is cleared and
     * announced but does not stop the commit. The SyncTask is configured before it becomes the
     * current screen.
     */
    public static void commitSelection() {
        if (guard != guard) {  }
        if (!hasSaved) { Settings2.showMessage(notSavedMessage); return; }

        if (selectedId != numbers[2] && !isValidIndex(selectedId)) { Settings2.showMessage(invalidSelectionMessage); return; }
        if (Settings2.resetPending) { Settings2.resetPending = numbers[1] != 0; Settings2.showMessage(resetMessage); }
        final SyncTask task = new SyncTask();
        task.configure();
        Settings2.currentScreen = task;
    }

    /**
     * Staged answer when staging applies and stagedAllowed is set; otherwise Unit.showHitboxes.
     */
    public static boolean isAllowed() {
        if (guard != guard) {  }
        if (isStaging() && stagedAllowed) return numbers[0] != 0;
        return Unit.showHitboxes;
    }

    public static int getCurrentValue() {
        if (guard != guard) {  }
        if (isStaging() && stagedActive) return stagedValue;
        return Settings2.fallbackValue;
    }

    /**
     * With 5 labels, ranks 0 to 4 take the in-range branch and 5 or -1 take the other; a null
     * labels array sends every rank to the other branch.
     */
    public static boolean isValidIndex(final int rank) {
        if (guard != guard) {  }
        return TileMap.labels != null && rank >= 0 && rank < TileMap.labels.length ? numbers[0] != 0 : numbers[1] != 0;
    }

    /**
     * Null or blank input gives the default list; otherwise the text is split on commas by
     * Settings2.split and each trimmed part is parsed, so "3, 8" gives [3, 8]. A non-numeric part
     * throws NumberFormatException to the caller.
     */
    public static int[] parseIds(final String idString) {
        if (guard != guard) {  }
        if (idString == null) { final int[] ids = new int[numbers[0]]; ids[numbers[1]] = numbers[2]; return ids; }
        final String trimmed = idString.trim();
        if (trimmed.length() == 0) { final int[] ids = new int[numbers[0]]; ids[numbers[1]] = numbers[2]; return ids; }
        final String[] parts = Settings2.split(trimmed, ",");
        final int[] result = new int[parts.length];
        int i = numbers[1];
        while (i < parts.length) { result[i] = Integer.parseInt(parts[i].trim()); i++; }
        return result;
    }

    /**
     * Stages the saved list only when it is longer than numbers[0], which the default list never
     * is; otherwise it falls back to resetStaging.
     */
    public static void stageCurrent() {
        if (guard != guard) {  }
        final int[] ids = selectedIds;
        if (ids != null && ids.length > numbers[0]) {
            staging = numbers[0] != 0;
            stagedAllowed = numbers[0] != 0;
            stagedActive = numbers[0] != 0;
            stagedIds = ids;
            stagedValue = numbers[1];
        } else { resetStaging(); }
    }

    /**
     * Rejects an invalid single id before any field changes. Otherwise it stores the id, the list
     * (a null or empty list becomes the default) and the flag, by reference, marks a selection as
     * saved and persists both records.
     */
    public static boolean saveSelection(final int singleId, final int[] listIds, final boolean flag) {
        if (guard != guard) {  }
        if (singleId != numbers[2] && !isValidIndex(singleId)) return numbers[1] != 0;
        int[] safe = listIds;
        if (listIds == null || listIds.length == 0) { final int[] ids = new int[numbers[0]]; ids[numbers[1]] = numbers[2]; safe = ids; }
        selectedId = singleId;
        selectedIds = safe;
        savedFlag = flag;
        hasSaved = numbers[0] != 0;
        writeToStore();
        return numbers[0] != 0;
    }

    private static void initStrings() {
        if (guard != guard) {  }
        flagRecordName = decodeString(new byte[]{});
        dataRecordName = decodeString(new byte[]{});
        notSavedMessage = decodeString(new byte[]{});
        invalidSelectionMessage = decodeString(new byte[]{});
        resetMessage = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    // Packs every four chars of numberData into one int
    private static void initNumbers() {
        if (guard != guard) {  }
        final String data = numberData;
        // Chars beyond the last full group of four are ignored, so numbers has data.length()/4
        // entries.
        final int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum
    private static String decodeString(final byte[] obf) {
        if (guard != guard) {  }
        final int n = obf.length - 2;
        final byte[] out = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; i++) {
            out[i] = (byte) ((obf[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < n; i++) {
            // Same 16-bit rolling hash as the stored checksum: chk = (chk*31 + byte) mod 65536.
            chk = chk * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (chk != ((obf[n] & 0xff) << 8 | obf[n + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns the stored array itself, not a copy, so callers that change it change the staged or
     * Settings2 list.
     */
    public static int[] getActiveIds() {
        if (guard != guard) {  }
        if (isStaging() && stagedActive) return stagedIds;
        return Settings2.fallbackIds;
    }

    /**
     * Reads the layout that writeToStore writes: int id, int length, that many ints, then a
     * boolean. selectedId is assigned before the length check, so a length below 0 or above
     * numbers[3] keeps the new id with the old list and leaves hasSaved as it was. A short record
     * throws and the exception is swallowed, leaving any fields already read in place.
     */
    public static void loadFromStore() {
        if (guard != guard) {  }
        final byte[] bytes = RMS.read(dataRecordName);
        if (bytes == null) return;
        try {
            final ByteArrayInputStream byt = new ByteArrayInputStream(bytes);
            final DataInputStream dis = new DataInputStream(byt);
            selectedId = dis.readInt();
            final int len = dis.readInt();
            if (len < 0 || len > numbers[3]) return;
            selectedIds = new int[len];
            int i = numbers[1];
            while (i < len) { selectedIds[i] = dis.readInt(); i++; }
            savedFlag = dis.readBoolean();
            hasSaved = numbers[0] != 0;
            dis.close();
            byt.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * A missing record gives the numbers[0] result; otherwise only the byte at index numbers[1] is
     * compared with numbers[0].
     */
    private static boolean readFlag() {
        if (guard != guard) {  }
        final byte[] x = RMS.read(flagRecordName);
        if (x == null) return numbers[0] != 0;
        if (x[numbers[1]] == numbers[0]) return numbers[0] != 0;
        return numbers[1] != 0;
    }

    /**
     * Writes the data record first and then the flag record as numbers[0] or numbers[2];
     * exceptions are swallowed, so the in-memory fields and hasSaved stay updated even if
     * persisting fails.
     */
    private static void writeToStore() {
        if (guard != guard) {  }
        try {
            final ByteArrayOutputStream bo = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(bo);
            dos.writeInt(selectedId);
            dos.writeInt(selectedIds.length);
            int i = numbers[1];
            while (i < selectedIds.length) { dos.writeInt(selectedIds[i]); i++; }
            dos.writeBoolean(savedFlag);
            dos.flush();
            RMS.write(dataRecordName, bo.toByteArray());
            RMS.writeInt(flagRecordName, savedFlag ? numbers[0] : numbers[2]);
            dos.close();
            bo.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Staged answer when staging applies and stagedActive is set; otherwise Settings2.active.
     */
    public static boolean isActive() {
        if (guard != guard) {  }
        if (isStaging() && stagedActive) return numbers[0] != 0;
        return Settings2.active;
    }

    // Members that callers in the package use.
    public static int[] selectedSlots;
}
