/*
 * Stores one saved selection: an id, a list of ids and a keep flag. It is persisted through RMS
 * under two keys and read back by loadSelection and readKeepFlag. A second set of fields holds
 * overrides of the global Settings, which the getters and setSlot use instead only while isActive
 * holds. restoreSelection switches the overrides on with selectedIds as the slot list, and
 * resetSelection returns them to their defaults. applySelection validates and saves a new
 * selection, while openSelection checks the saved one and then adds a configured WorkerTask.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** Saved selection state, with per-selection overrides of the global settings. */
public final class SavedSelection
{
    /**
     * Switched on together by restoreSelection and off by resetSelection; they take effect only
     * while isActive holds.
     */
    private static boolean active;
    private static boolean overrideFlag;
    private static boolean useSlot;

    private static int[] slotList;
    private static int pendingSlot;

    /**
     * constants[2] is accepted as an id by applySelection and openSelection without the isValidId
     * check.
     */
    public static int selectedId;
    public static int[] selectedIds;
    public static boolean keepSelection;
    /**
     * Set by applySelection or a complete loadSelection; openSelection refuses to run until then.
     */
    private static boolean selectionSet;

    private static String messageNoSave;
    private static String flagStorageKey;
    private static String selectionStorageKey;
    private static int[] constants;
    /**
     * initStrings must run before initConstants, and both before readKeepFlag, which needs
     * flagStorageKey and constants.
     */
    static
    {
        initStrings();
        initConstants();
        selectedId = constants[2];
        selectedIds = new int[]{ constants[2] };
        selectionSet = constants[0] != 0;
        keepSelection = readKeepFlag();

        active = constants[1] != 0;
        overrideFlag = constants[1] != 0;
        useSlot = constants[1] != 0;
        slotList = new int[]{ constants[2] };
        pendingSlot = constants[1];
    }

    /** True while a selection is active and the current task is a Monster. */
    private static boolean isActive()
    {
        return active && Settings.currentTask instanceof Monster;
    }

    /**
     * While the override applies, the slot goes only to pendingSlot and Settings.selectedSlot is
     * left unchanged.
     */
    public static void setSlot(int slot)
    {
        if (isActive() && useSlot)
        {
            pendingSlot = slot;
        }
        else
        {
            Settings.selectedSlot = slot;
        }
    }

    /**
     * Matches the static defaults and creates a fresh slot list, so an array obtained earlier from
     * getSlotList is not changed.
     */
    public static void resetSelection()
    {
        active = constants[1] != 0;
        overrideFlag = constants[1] != 0;
        useSlot = constants[1] != 0;
        slotList = new int[]{ constants[2] };
        pendingSlot = constants[1];
    }

    /**
     * Adds the task only after three checks: a saved selection exists, the id is the constants[2]
     * value or valid, and any pending reset notice has been cleared and logged once.
     */
    public static void openSelection()
    {
        if (selectionSet == false)
        {
            Settings.logMessage(messageNoSave);
            return;
        }

        if (selectedId != constants[2] && !isValidId(selectedId))
        {
            Settings.logMessage(errorBadId);
            return;
        }

        if (Settings.resetNotice)
        {
            Settings.resetNotice = constants[1] != 0;
            Settings.logMessage(messageReset);
        }

        WorkerTask task = new WorkerTask();
        task.configure();
        Settings.addTask(task);
    }

    /**
     * Returns the constants[0] flag only when both isActive and overrideFlag hold; otherwise the
     * unit's W feature setting decides.
     */
    public static boolean isEnabled()
    {
        if (isActive() && overrideFlag)
        {
            return constants[0] != 0;
        }
        return Unit.featureWEnabled;
    }

    public static int getSlot()
    {
        if (isActive() && useSlot)
        {
            return pendingSlot;
        }
        return Settings.selectedSlot;
    }

    /**
     * An id is valid as an index into TileMap.textLines, and never while that array is null.
     */
    public static boolean isValidId(int id)
    {
        return TileMap.textLines != null && id >= 0 && id < TileMap.textLines.length;
    }

    /**
     * Null or blank text gives a one-element array; otherwise pieces are split on commas and
     * trimmed, and a non-numeric piece throws NumberFormatException.
     */
    public static int[] parseIds(String text)
    {
        if (text == null) return new int[]{ constants[2] };
        String trimmed = text.trim();
        if (trimmed.length() == 0) return new int[]{ constants[2] };
        String[] parts = Settings.split(trimmed, ",");
        int[] ids = new int[parts.length];
        for (int i = constants[1]; i < parts.length; i++)
        {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    /**
     * slotList becomes the same array object as selectedIds, not a copy. Too short a list falls
     * back to resetSelection.
     */
    public static void restoreSelection()
    {
        if (selectedIds != null && selectedIds.length > constants[0])
        {
            active = constants[0] != 0;
            overrideFlag = constants[0] != 0;
            useSlot = constants[0] != 0;
            slotList = selectedIds;
            pendingSlot = constants[1];
        }
        else
        {
            resetSelection();
        }
    }

    /**
     * Uses the same id rule as openSelection. A null or empty list is replaced before saving, and
     * an invalid id leaves all state unchanged.
     */
    public static boolean applySelection(int id, int[] ids, boolean keep)
    {
        if (id == constants[2] || isValidId(id))
        {
            if (ids == null || ids.length == 0) ids = new int[]{ constants[2] };
            selectedId = id;
            selectedIds = ids;
            keepSelection = keep;
            selectionSet = constants[0] != 0;
            saveSelection();
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    private static void initStrings()
    {
        flagStorageKey = decodeString(new byte[]
        {
        });

        selectionStorageKey = decodeString(new byte[]
        {
        });

        messageNoSave = decodeString(new byte[]
        {
        });

        errorBadId = decodeString(new byte[]
        {
        });

        messageReset = decodeString(new byte[]
        {
        });

        constantsData = decodeString(new byte[]
        {
        });
    }

    /**
     * Same packing as in ItemLoader: four chars per int, with leftover chars ignored.
     */
    private static void initConstants()
    {
        String generated = constantsData;
        int count = generated.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++)
        {
            constants[i] = generated.charAt(i * 4) << 24 | generated.charAt(i * 4 + 1) << 16 | generated.charAt(i * 4 + 2) << 8 | generated.charAt(i * 4 + 3);
        }
    }

    private static String messageReset;

    private static String errorBadId;

    private static String constantsData;

    /**
     * Same scheme as ItemLoader.decodeString: position and key mixing, then a trailing 16-bit
     * checksum that yields an empty string on mismatch.
     */
    private static String decodeString(byte[] ct)
    {
        int ct_pos;
        int pt_pos;
        int key_idx;
        int idx;
        byte[] pt;
        byte[] key = new byte[]
        {
        };

        pt = new byte[ct.length - 2];
        key_idx = 0;
        ct_pos = 0;
        pt_pos = 0;

        while (ct_pos < pt.length)
        {
            idx = ((ct[pt_pos] & 0xff) ^ pt_pos * 13 & 0xff) ^ (key[key_idx++ * 7 + 3 & 0xF] & 0xff);
            pt[ct_pos] = (byte)((idx - (key[ct_pos & 0xF] & 0xff)) & 0xff);
            ct_pos++;
            pt_pos++;
        }

        int checksum, i;
        checksum = 0;

        for (i = 0; i < pt.length; i++)
        {
            checksum = (checksum * 31 + (pt[i] & 0xff)) & 0xffff;
        }

        int trailing_checksum = ((ct[ct.length - 2] & 0xff) << 8) | (ct[ct.length - 1] & 0xff);

        if (checksum != trailing_checksum)
        {
            return "";
        }

        try
        {
            return new String(pt, 0, pt.length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** Returns the selection's slot list while active, otherwise the global one. */
    public static int[] getSlotList()
    {
        if (isActive() && useSlot)
        {
            return slotList;
        }
        return Settings.slotList;
    }

    /**
     * Reads the layout written by saveSelection: id, count, count ints, then the keep flag.
     * selectedId is assigned before the count check, so an out-of-range count keeps the new id
     * with the old list and leaves selectionSet unchanged.
     */
    public static void loadSelection()
    {
        byte[] data = RMS.loadData(selectionStorageKey);
        if (data == null) return;
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            selectedId = dis.readInt();
            int count = dis.readInt();
            if (count < 0 || count > constants[3]) return;
            selectedIds = new int[count];
            for (int i = constants[1]; i < count; i++)
            {
                selectedIds[i] = dis.readInt();
            }
            keepSelection = dis.readBoolean();
            selectionSet = constants[0] != 0;
            dis.close();
            bais.close();
        }
        catch (Exception e) { }
    }

    /**
     * A missing record gives the constants[0] flag; otherwise the byte at constants[1] is compared
     * with constants[0].
     */
    private static boolean readKeepFlag()
    {
        byte[] data = RMS.loadData(flagStorageKey);
        if (data == null) return constants[0] != 0;
        return data[constants[1]] == constants[0] ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Writes the full record first and then a separate flag value under flagStorageKey, which
     * readKeepFlag reads at startup. Any failure is swallowed.
     */
    private static void saveSelection()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(selectedId);
            dos.writeInt(selectedIds.length);
            for (int i = constants[1]; i < selectedIds.length; i++)
            {
                dos.writeInt(selectedIds[i]);
            }
            dos.writeBoolean(keepSelection);
            dos.flush();
            RMS.save(selectionStorageKey, baos.toByteArray());
            RMS.saveValue(flagStorageKey, keepSelection ? constants[0] : constants[2]);
            dos.close();
            baos.close();
        }
        catch (Exception e) { }
    }

    /**
     * Unlike isEnabled, this override depends on useSlot, not overrideFlag.
     */
    public static boolean isFallbackEnabled()
    {
        if (isActive() && useSlot)
        {
            return constants[0] != 0;
        }
        return Settings.fallbackEnabled;
    }
}
