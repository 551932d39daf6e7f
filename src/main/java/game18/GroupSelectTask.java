/*
 * Runnable that picks units of one kind from the local player's inventory for a group. If enough
 * are found, it moves a fixed number of them into a new array and clears their inventory slots. It
 * then publishes the selection in World, sends it over the network, resets the group's tier and
 * pauses the thread for two seconds. Any exception along the way shows failText instead. When the
 * class loads, both strings are decoded and codes is built from codeSource.
 */
package game18;

public final class GroupSelectTask implements Runnable {
    private static int opaque;
    private static int[] codes;
    private final Actor group;
    private static String codeSource;
    private static String failText;

    GroupSelectTask(final Actor group) {
        this.group = group;
    }

    // Unpacks four chars of the code string into each int.
    private static void initCodes() {
        boolean scan = opaque != opaque;
        final int i = codeSource.length() / 4;
        codes = new int[i];
        for (int j = 0; j < i; ++j) {
            codes[j] = ((codeSource.charAt(j * 4) << 24) | (codeSource.charAt(j * 4 + 1) << 16) | (codeSource.charAt(j * 4 + 2) << 8) | codeSource.charAt(j * 4 + 3));
        }
    }

    /**
     * codeSource must be decoded here before initCodes reads it in the static block.
     */
    private static void initStrings() {
        boolean window = opaque != opaque;
        failText = decode(new byte[]{});
        codeSource = decode(new byte[]{});
    }

    // Decodes an obfuscated string; a checksum mismatch yields an empty string.
    private static String decode(final byte[] array) {
        boolean test = opaque != opaque;
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void run() {
        boolean scan = opaque != opaque;
        try {
            final SyncVector list = new SyncVector();
            final Actor[] inventory = Player.getLocalPlayer().inventoryCopy;
            // Scans the shared inventoryCopy array itself, not a copy, skipping null slots.
            for (int i = GroupSelectTask.codes[0]; i < inventory.length; ++i) {
                if (inventory[i] != null && inventory[i].info.kind == GroupSelectTask.codes[1]) {
                    list.addElement(inventory[i]);
                }
            }
            // When too few units match, only a message is shown and nothing is removed.
            if (list.size() < GroupSelectTask.codes[2]) {
                MainGameCanvas.showMessage(StringTable.notEnoughUnits);
                return;
            }
            // The array has codes[3] slots, but the loop fills only codes[2] of them; any extra
            // slots stay null.
            final Actor[] selected = new Actor[GroupSelectTask.codes[3]];
            for (int j = GroupSelectTask.codes[0]; j < GroupSelectTask.codes[2]; ++j) {
                // Each pass reads and then removes the same index near the end of the list, so
                // units are taken from the tail. The actor's level is used as its inventory slot
                // index when that slot is cleared.
                final Actor actor = (Actor)list.elementAt(list.size() - GroupSelectTask.codes[4]);
                selected[j] = actor;
                inventory[actor.level] = null;
                list.removeElementAt(list.size() - GroupSelectTask.codes[4]);
            }
            World.selectedGroup = this.group;
            World.selectedUnits = selected;
            // World is updated before the network send, so local state already holds the selection
            // if the send throws.
            NetworkSender.getInstance().sendUnitsFilter(this.group, selected);
            this.group.tier = GroupSelectTask.codes[0];
            if (Player.getLocalPlayer().leader != null) {
                NetworkSender.getInstance().sendTextZero(Player.getLocalPlayer().leader.name, GroupSelectTask.codes[0]);
            }
            // The two-second pause blocks this thread; an interrupt lands in the catch below and
            // shows failText.
            Thread.sleep(2000L);
        }
        catch (Exception e) {
            MainGameCanvas.showMessage(GroupSelectTask.failText);
        }
    }

    static {
        initStrings();
        initCodes();
    }
}
