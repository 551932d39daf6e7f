/*
 * A task that works toward an entry chosen by targetId for the local player. setTarget stores the
 * id and a pending mode and records the current map values. update then checks, in turn, whether
 * the player is already the target, whether idle handling applies, whether the map changed and
 * whether health is at or below a threshold. Only then does it act on the pending mode, sending
 * the entry's priority byte or queueing a command. hasNearbyItem and notifyNearby match the
 * player's slots against Settings2.enemies by the same rule.
 */
package unnamed;

public class TargetSeeker extends BaseTask2 {
    public static int selectedIndex;
    private static int opaqueGuard;
    private static String errorMessage;
    private int pendingMode;
    private static String encodedTable;
    private static int[] tableNumbers;
    private int targetId;
    private static String displayText;

    static {
        // initStrings runs first because the table is unpacked from encodedTable.
        initStrings();
        initNumbers();
        new SyncVector();
    }

    // Packs every four characters of the decoded table into one int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String table = encodedTable;
        int count = table.length() / 4;
        tableNumbers = new int[count];
        for(int index = 0; index < count; index++) {
            tableNumbers[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        errorMessage = decodeString(new byte[]{});
        displayText = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    private static Monster findSelected() {
        if (opaqueGuard != opaqueGuard) {
        }
        Monster result = null;
        // Keeps the last match, not the first, and returns null when no unit is live, outside the
        // state in table entry 1, and of kind selectedIndex; every element is cast to Monster.
        for(int index = tableNumbers[0]; index < Game.units.size(); index++) {
            Monster candidate;
            if ((candidate = (Monster)Game.units.elementAt(index)).state != 0 && candidate.state != tableNumbers[1] && candidate.kind == selectedIndex) {
                result = candidate;
            }
        }
        return result;
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (this.isCurrentTarget(Mob.getLocalPlayer())) {
            if (Mob.autoMode) {
                this.setActive(tableNumbers[0] != 0);
            }
        } else {
            if (Mob.getLocalPlayer().isActiveFlag && Mob.debugEnabled) {
                processIdle();
                return;
            }
            // On a map change it navigates with table entry 3 for both coordinates, since
            // setTarget records no position.
            if (app != TileMap.animMode || defaultFrame != TileMap.modeByte) {
                this.navigate(app, defaultFrame, tableNumbers[3], tableNumbers[3]);
                return;
            }
            // At or below the health threshold the task only handles matching nearby items, then
            // returns without going on to the target.
            if (Settings2.getHealth() <= tableNumbers[2]) {
                if (this.hasNearbyItem()) {
                    this.notifyNearby();
                    AppLauncher.sleepQuietly(200L);
                }
                return;
            }
            if (this.pendingMode == 0) {
                if (Settings2.isOwned(this.targetId)) {
                    // While no matching unit exists, the entry's priority byte is sent with a 300
                    // ms pause; once one exists, a command for selectedIndex is queued instead.
                    if (findSelected() == null) {
                        GameSender.getInstance().sendByteO(Settings2.getEntry(this.targetId).priority);
                        AppLauncher.sleepQuietly(300L);
                    } else {
                        this.queueCommand(selectedIndex, this.computeFlag(Mob.attackMode, Mob.skillMode, Mob.targetMode));
                    }
                } else {
                    // If the player no longer owns the id, errorMessage is shown and the shared
                    // selection is cleared.
                    Settings2.showError(errorMessage);
                    Settings2.selection = null;
                }
            }
            if (this.pendingMode == tableNumbers[1]) {
                if (Settings2.isOwned(this.targetId)) {
                    GameSender.getInstance().sendByteO(Settings2.getEntry(this.targetId).priority);
                    // This mode resends the priority byte on every update, with only a 25 ms
                    // pause.
                    AppLauncher.sleepQuietly(25L);
                } else {
                    Settings2.showError(errorMessage);
                    Settings2.selection = null;
                }
            }
        }

    }

    boolean hasNearbyItem() {
        if (opaqueGuard != opaqueGuard) {
        }
        Mob player = Mob.getLocalPlayer();

        // A match is a non-null, unselected slot whose info.key equals a positive enemy id; the
        // first match returns the flag from table entry 1, and no match returns the flag from
        // entry 0.
        for(int slotIndex = tableNumbers[0]; slotIndex < player.slots.length; ++slotIndex) {
            Message slot = player.slots[slotIndex];

            for(int enemyIndex = tableNumbers[0]; enemyIndex < Settings2.enemies.length; ++enemyIndex) {
                if (slot != null && Settings2.enemies[enemyIndex] > 0 && slot.info.key == Settings2.enemies[enemyIndex] && !slot.selected) {
                    return tableNumbers[1] != 0;
                }
            }
        }

        return tableNumbers[0] != 0;
    }

    public void setTarget(int id, int mode) {
        if (opaqueGuard != opaqueGuard) {
        }
        // resetBase runs before the id and mode are stored; the current map mode and frame byte
        // become the spot that update compares against.
        super.resetBase();
        this.targetId = id;
        app = TileMap.animMode;
        defaultFrame = TileMap.modeByte;
        this.pendingMode = mode;
    }

    void notifyNearby() {
        if (opaqueGuard != opaqueGuard) {
        }
        Mob player = Mob.getLocalPlayer();

        for(int slotIndex = tableNumbers[0]; slotIndex < player.slots.length; ++slotIndex) {
            Message slot = player.slots[slotIndex];

            for(int enemyIndex = tableNumbers[0]; enemyIndex < Settings2.enemies.length; ++enemyIndex) {
                // Unlike hasNearbyItem, this does not stop at the first match: each matching slot
                // and enemy pair sends the slot's priority with a 50 ms pause, so a slot matching
                // two ids is sent twice.
                if (slot != null && Settings2.enemies[enemyIndex] > 0 && slot.info.key == Settings2.enemies[enemyIndex] && !slot.selected) {
                    GameSender.getInstance().sendByteAa(slot.priority);
                    AppLauncher.sleepQuietly(50L);
                }
            }
        }

    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int index = 0; index < length; index++) {
            // Same byte transform and 16-bit checksum check as the decoders in the other classes.
            decoded[index] = (byte) (((data[index] & 0xff) ^ ((index * 13) & 0xff) ^ (key[((index * 7 + 3) & 15)] & 0xff)) - (key[(index & 15)] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = (checksum * 31 + (decoded[k] & 0xff)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return displayText;
    }
}
