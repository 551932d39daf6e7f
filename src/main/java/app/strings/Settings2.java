package app.strings;

import java.util.Vector;

/**
 * The bot's pick settings: the item ids it picks, the ignored names, the bullets per map, and
 * the slot it works on; the helpers read the local player's slots.
 */
public class Settings2 {
    public static Vector[] bullets;
    public static Object currentPath;
    public static Object currentScreen;
    public static int dirtyFlag;
    public static boolean enabled;
    public static int[] enemies;
    public static boolean hasBullets;
    public static Settings2 instance = new Settings2();
    public static boolean pendingNotice;
    public static boolean refreshEnabled;
    public static int[] selectedIds;
    public static int selectedValue;
    public static Object selection;
    public boolean vibrate;
    /** On to the next slot. */
    public static void advance() {
        int count = getSlotCount();
        selectedValue = count > 0 ? (selectedValue + 1) % count : 0;
    }

    /** How many inventory places of the local player are free. */
    public static int availableCount() {
        Post[] items = Unit.getLocalPlayer().inventory;
        int free = 0;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] == null) {
                free++;
            }
        }
        return free;
    }

    public static void clearActions() {
        selection = null;
        currentPath = null;
        pendingNotice = false;
    }

    public static int currentValue() {
        return selectedValue;
    }

    public static int getSlotCount() {
        Post[] slots = Unit.getLocalPlayer().slots;
        return slots == null ? 0 : slots.length;
    }

    public static boolean hasItemAt(int slot) {
        return itemAt(slot) != null;
    }

    public static Post itemAt(int slot) {
        return Console.findUnit(slot);
    }

    public static boolean isIgnored(String name) {
        return SettingsForm3.isIgnored(name);
    }

    public static boolean isSelected(int id) {
        for (int i = 0; selectedIds != null && i < selectedIds.length; i++) {
            if (selectedIds[i] == id) {
                return true;
            }
        }
        return false;
    }

    /** Shows the name of what is missing. */
    public static void setName(String name) {
        Console.showMessage(name);
    }

    /** True when the item is one of those chosen to pick. */
    public static boolean shouldPick(Item3 item) {
        return item != null && isSelected(item.id);
    }
}
