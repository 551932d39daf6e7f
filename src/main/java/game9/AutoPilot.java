/*
 * Runs a task, one step per update call, that keeps the player's unit at a saved spot on a
 * configured map node. It ends the task once a positive hp exceeds 15 percent of the level's
 * World.bullets entry. Each step handles recovery first, then travels to the node, then walks to
 * the spot. While parked it either holds position or, in the other mode, periodically sends a
 * selection of nearby live units. The node, frames and spot live in SettingsForm10 fields, which
 * this task also writes when it records a spot, and every tuning number comes from intTable.
 */
package game9;

public class AutoPilot extends BaseTask
{
    private static String tableData;
    public static BaseTask nextScreen;
    private static String messageText;
    /**
     * Keeps hold mode on across steps even after status drops to or below intTable[1]; it starts
     * as whether intTable[0] is non-zero.
     */
    private boolean holding;
    /**
     * Zero at load, so the first parked scan is not held back by the 300 ms gap.
     */
    private static long lastScanTime;
    private static int[] intTable;
    private static String titleText;
    
    public AutoPilot() {
        this.holding = (AutoPilot.intTable[0] != 0);
    }
    
    /**
     * Sets the base fields to SettingsForm10's depth and sizeY, although update itself reads
     * SettingsForm10 directly rather than these base fields.
     */
    public void resetPosition() {
        super.resetState();
        super.defaultFrame = SettingsForm10.sizeY;
        super.app = SettingsForm10.depth;
    }
    
    @Override
    protected void update() {
        // Uses fallbackHp whenever hp is zero or negative.
        final long currentHp = (Unit.getInstance().hp > 0L) ? Unit.getInstance().hp : Unit.getInstance().fallbackHp;
        // Integer division truncates: 29 against a table value of 200 gives 14.
        final long percent = currentHp * 100L / World.bullets[Unit.getInstance().level];
        // With hp 40 of 200 the percentage is 20, which exceeds 15, so the task sends intTable[0],
        // shows its message and moves on; 20 of 200 gives 10 and keeps it running.
        if (!((Unit.getInstance().hp > 0L && Math.abs(percent) <= 15L) || (Unit.getInstance().hp <= 0L && Math.abs(percent) >= 0L))) {
            PacketSender.getInstance().sendByteAi(AutoPilot.intTable[0]);
            Console.showMessage(AutoPilot.messageText);
            // A queued nextScreen takes priority over the console's own next task, and it is
            // cleared so it runs once.
            if (AutoPilot.nextScreen != null) {
                Console.currentTask = AutoPilot.nextScreen;
                AutoPilot.nextScreen = null;
                return;
            }
            Console.nextTask();
        }
        else if (Unit.getInstance().status > AutoPilot.intTable[1] || this.holding) {
            // Hold mode persists only while the chosen entry has its low bit set: intTable[2] when
            // status is above intTable[7], otherwise intTable[0].
            this.holding = (Unit.getInstance().status > AutoPilot.intTable[7] ? (AutoPilot.intTable[2] & 0x1) != 0x0 : (AutoPilot.intTable[0] & 0x1) != 0x0);
            if (BaseTask.needsRecovery(Unit.getInstance())) {
                BaseTask.recover(AutoPilot.intTable[2] != 0);
                return;
            }
            // The hold branch parks on frame sizeY, while the branch below uses sizeX on the same
            // depth node.
            if (TileMap.currentNode != SettingsForm10.depth || TileMap.flagByte != SettingsForm10.sizeY) {
                travelTo(SettingsForm10.depth, SettingsForm10.sizeY, AutoPilot.intTable[6], AutoPilot.intTable[6]);
                return;
            }
            if (Unit.getInstance().posX == SettingsForm10.limit && Unit.getInstance().posY == SettingsForm10.retries) {
                Console.holdPosition();
                return;
            }
            PacketSender.getInstance().sendByteAi(AutoPilot.intTable[5]);
            // intTable[6] marks an unset coordinate. If either saved coordinate equals it, the
            // current position becomes the spot instead of walking, so the next step finds the
            // unit already there.
            if (SettingsForm10.limit != AutoPilot.intTable[6] && SettingsForm10.retries != AutoPilot.intTable[6]) {
                Unit.walkTo(SettingsForm10.limit, SettingsForm10.retries);
            }
            else {
                SettingsForm10.limit = Unit.getInstance().posX;
                SettingsForm10.retries = Unit.getInstance().posY;
            }
            GameRuntime.sleepFor(500L);
        }
        else {
            if (BaseTask.needsRecovery(Unit.getInstance())) {
                BaseTask.recover(AutoPilot.intTable[2] != 0);
                return;
            }
            if (TileMap.currentNode != SettingsForm10.depth || TileMap.flagByte != SettingsForm10.sizeX) {
                travelTo(SettingsForm10.depth, SettingsForm10.sizeX, AutoPilot.intTable[6], AutoPilot.intTable[6]);
                return;
            }
            if (Unit.getInstance().posX == SettingsForm10.limit && Unit.getInstance().posY == SettingsForm10.retries) {
                // lastScanTime only advances when a selection is sent, so with nobody in range the
                // scan repeats on every 100 ms step.
                if (System.currentTimeMillis() - AutoPilot.lastScanTime >= 300L) {
                    final SyncVector nearby = new SyncVector();
                    // The range test is a square of half-width intTable[3] around the player, not
                    // a circle.
                    for (int i = AutoPilot.intTable[0]; i < World.units.size(); ++i) {
                        final Unit other = (Unit)World.units.elementAt(i);
                        if (other.health > 0 && Math.abs(Unit.getInstance().posX - other.posX) <= AutoPilot.intTable[3] && Math.abs(Unit.getInstance().posY - other.posY) <= AutoPilot.intTable[3]) {
                            // The size check comes before the add, so the list can reach
                            // Limits.maxUnits plus one entries.
                            if (nearby.size() > Limits.maxUnits) {
                                break;
                            }
                            nearby.addElement(other);
                            // A selection is sent after every addition and carries the whole list
                            // so far, so three units in range give sends of one, two and three
                            // units.
                            if (other.health > 0 && Math.abs(Unit.getInstance().posX - other.posX) <= AutoPilot.intTable[3] && Math.abs(Unit.getInstance().posY - other.posY) <= AutoPilot.intTable[3]) {
                                PacketSender.getInstance().sendSelection(new SyncVector(), nearby, AutoPilot.intTable[4]);
                                AutoPilot.lastScanTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
                GameRuntime.sleepFor(100L);
                return;
            }
            PacketSender.getInstance().sendByteAi(AutoPilot.intTable[5]);
            if (SettingsForm10.limit != AutoPilot.intTable[6] && SettingsForm10.retries != AutoPilot.intTable[6]) {
                Unit.walkTo(SettingsForm10.limit, SettingsForm10.retries);
            }
            else {
                SettingsForm10.limit = Unit.getInstance().posX;
                SettingsForm10.retries = Unit.getInstance().posY;
            }
            GameRuntime.sleepFor(500L);
        }
    }
    
    // Unpacks four chars of the table string into each int
    private static void initIntTable() {
        // Only whole groups of four chars count: a 10-char string yields two ints and drops its
        // last two chars, and the first char of each group lands highest.
        final String gk = AutoPilot.tableData;
        final int length = gk.length() / 4;
        AutoPilot.intTable = new int[length];
        for (int i = 0; i < length; ++i) {
            AutoPilot.intTable[i] = (gk.charAt(4 * i) << 24 | gk.charAt(4 * i + 1) << 16 | gk.charAt(4 * i + 2) << 8 | gk.charAt(4 * i + 3));
        }
    }
    
    private static void initStrings() {
        AutoPilot.messageText = decode(new byte[]{});
        AutoPilot.titleText = decode(new byte[]{});
        AutoPilot.tableData = decode(new byte[]{});
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch gives ""
    private static String decode(final byte[] data) {
        final int length = data.length - 2;
        final byte[] out = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // XORs each input byte with the low byte of i*13 and the key byte at (7i+3) & 15, then
            // subtracts the key byte at i & 15, wrapping to 0..255.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // A rolling hash kept in 16 bits: decoded bytes 0x41 0x42 give 65, then 65*31+66 =
            // 2081, so the trailer must be 0x08 0x21, high byte first.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    @Override
    public String toString() {
        return AutoPilot.titleText;
    }
    
    static {
        // The strings are decoded before the table is built because initIntTable reads tableData.
        initStrings();
        initIntTable();
        AutoPilot.lastScanTime = 0L;
    }
}
