/*
 * A task that keeps the local player at a recorded map spot and acts there. reset records the
 * current map mode, the frame byte and the player's coordinates. When the player is the current
 * target, update only sets the active flag, and only in auto mode. Otherwise, in auto mode with a
 * changed map, it passes the saved values to navigate; failing both, it queues and commits a
 * command built from the player's attack, skill and target modes. resolveTarget may call attackAt
 * before it looks up the monster at the source's position.
 */
package unnamed;

public class ProgressScreen extends BaseTask2 {
    private static String displayText;
    private static String encodedTable;
    private static int[] tableNumbers;
    private static int opaqueGuard;

    static {
        // The strings are decoded first because initNumbers reads encodedTable.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        displayText = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded table into one int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String table = encodedTable;
        int count = table.length() / 4;
        tableNumbers = new int[count];
        for (int index = 0; index < count; index++) {
            tableNumbers[index] = (table.charAt(index * 4) << 24) | (table.charAt(index * 4 + 1) << 16) | (table.charAt(index * 4 + 2) << 8) | table.charAt(index * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[16];
        key[1] = 83;
        key[2] = 41;
        key[3] = -4;
        key[4] = -15;
        key[5] = -50;
        key[6] = -119;
        key[7] = -26;
        key[8] = -64;
        key[9] = -111;
        key[10] = 107;
        key[11] = -104;
        key[12] = 127;
        key[13] = 92;
        key[14] = 62;
        key[15] = 120;
        byte[] keyRef = key;
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with the low byte of index*13 and key byte (index*7+3)&15, and
            // key byte index&15 is subtracted, modulo 256.
            decoded[index] = (byte) (((data[index] & 0xff) ^ ((index * 13) & 0xff) ^ (keyRef[((index * 7 + 3) & 15)] & 0xff)) - (keyRef[(index & 15)] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = (checksum * 31 + (decoded[k] & 0xff)) & 0xffff;
        }
        // A checksum mismatch returns an empty string, which toString then returns as the display
        // text.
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
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return displayText;
    }

    @Override
    protected final Monster resolveTarget(Mob source, int slot, int range, Mob other, boolean fire) {
        if (opaqueGuard != opaqueGuard) {
        }
        // attackAt runs only when the bonus is on and the bucket for the current map mode has
        // entries; the lookup at the source's position happens in both cases.
        if (Settings2.bonusEnabled && Settings2.buckets[TileMap.animMode].size() > 0) {
            attackAt(range, fire);
            return findAt(source.posX, source.posY);
        }
        return findAt(source.posX, source.posY);
    }

    public final void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The saved mode, frame byte and player position are what update compares against and
        // hands to navigate.
        super.resetBase();
        app = TileMap.animMode;
        defaultFrame = TileMap.modeByte;
        colorTable = Mob.getLocalPlayer().posX;
        phaseT = Mob.getLocalPlayer().posY;
    }

    @Override
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (isCurrentTarget(Mob.getLocalPlayer())) {
            if (Mob.autoMode) {
                // If the local player is already the target, auto mode only sets the active flag
                // from table entry 0 and queues nothing.
                setActive(tableNumbers[0] != 0);
                return;
            }
            return;
        }
        if (Mob.autoMode && (app != TileMap.animMode || defaultFrame != TileMap.modeByte)) {
            navigate(app, defaultFrame, colorTable, phaseT);
            return;
        }
        queueCommand(tableNumbers[1], computeFlag(Mob.attackMode, Mob.skillMode, Mob.targetMode));
        commit(tableNumbers[1]);
    }
}
