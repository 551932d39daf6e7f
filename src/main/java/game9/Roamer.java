/*
 * Drives a roaming hunt on a node and frame set by moveTo. Each update handles recovery first.
 * When sound is on and no StatusMonitor, AutoPlayer or AutoFarmState task is current, it compares
 * StatusMonitor time fields with SettingsForm6 values to finish the task or send an item code. At
 * the node and frame it may go home, collects loot, attacks the nearest live monster when auto
 * attack is on, and otherwise hunts mapIndex; elsewhere it travels there.
 */
package game9;

public class Roamer extends BaseTask
{
    private static String tableData;
    /**
     * Used both as the animation index for the title and as the hunt argument.
     */
    public int mapIndex;
    private static String suffixText;
    private static String prefixText;
    private static String fallbackText;
    private static int[] intTable;
    
    private static void initStrings() {
        Roamer.suffixText = decode(new byte[]{});
        Roamer.prefixText = decode(new byte[]{});
        Roamer.fallbackText = decode(new byte[]{});
        Roamer.tableData = decode(new byte[]{});
    }
    
    // Unpacks four chars of the table string into each int
    private static void initIntTable() {
        final String gk = Roamer.tableData;
        final int length = gk.length() / 4;
        Roamer.intTable = new int[length];
        for (int i = 0; i < length; ++i) {
            Roamer.intTable[i] = (gk.charAt(4 * i) << 24 | gk.charAt(4 * i + 1) << 16 | gk.charAt(4 * i + 2) << 8 | gk.charAt(4 * i + 3));
        }
    }
    
    @Override
    public String toString() {
        final String s = Console.showDetails ? Roamer.suffixText : "";
        // Index 0 or anything past the array falls back to the generic title.
        if (this.mapIndex > 0 && this.mapIndex < Actor.animations.length) {
            return Roamer.prefixText + Actor.animations[this.mapIndex].name + s;
        }
        return Roamer.fallbackText + s;
    }
    
    @Override
    protected void update() {
        if (BaseTask.needsRecovery(Unit.getInstance())) {
            // If recovery is needed but the unit has not bounced, the step does nothing, not even
            // travel.
            if (Unit.bounced) {
                BaseTask.recover(Roamer.intTable[0] != 0);
                return;
            }
        }
        else {
            if (SettingsForm6.soundOn) {
                if (!(Console.currentTask instanceof StatusMonitor) && !(Console.currentTask instanceof AutoPlayer) && !(Console.currentTask instanceof AutoFarmState)) {
                    // First finishing rule: the time fields at intTable[1] and intTable[2] equal
                    // gridWidth and gridHeight.
                    if (StatusMonitor.getTimeField(Roamer.intTable[1]) == SettingsForm6.gridWidth && StatusMonitor.getTimeField(Roamer.intTable[2]) == SettingsForm6.gridHeight) {
                        Console.finishTask(Roamer.intTable[0] != 0);
                        return;
                    }
                    // Second rule needs fullscreen off, gridWidth plus intTable[0], gridHeight and
                    // weekday intTable[3]; it sets two StatusMonitor flags before finishing.
                    if (!SettingsForm6.fullscreenOn && StatusMonitor.getTimeField(Roamer.intTable[1]) == SettingsForm6.gridWidth + Roamer.intTable[0] && StatusMonitor.getTimeField(Roamer.intTable[2]) == SettingsForm6.gridHeight && StatusMonitor.getWeekday() == Roamer.intTable[3]) {
                        StatusMonitor.syncPending = (Roamer.intTable[4] != 0);
                        StatusMonitor.roundActive = (Roamer.intTable[0] != 0);
                        Console.finishTask(Roamer.intTable[0] != 0);
                        return;
                    }
                    if (SettingsForm6.vibrationOn) {
                        if (StatusMonitor.reviewNeeded) {
                            Console.finishTask(Roamer.intTable[0] != 0);
                            return;
                        }
                        // Sends the code of item intTable[5] only when the time matches speedLevel
                        // and difficulty and the item is held, then sleeps 200 ms.
                        if (StatusMonitor.getTimeField(Roamer.intTable[1]) == SettingsForm6.speedLevel && StatusMonitor.getTimeField(Roamer.intTable[2]) == SettingsForm6.difficulty && Console.hasItem(Roamer.intTable[5]) && !StatusMonitor.reviewNeeded) {
                            PacketSender.getInstance().sendTextO(Console.getItem(Roamer.intTable[5]).code);
                            GameRuntime.sleepFor(200L);
                        }
                    }
                }
            }
            // With intTable[6] as the frame any frame on the node will do, so the current one is
            // adopted and the check below passes at once.
            if (super.app == TileMap.currentNode && super.defaultFrame == Roamer.intTable[6]) {
                super.defaultFrame = TileMap.flagByte;
            }
            if (super.app == TileMap.currentNode && super.defaultFrame == TileMap.flagByte) {
                // Going home needs autoReturn on, an idle console that can return, at most
                // intTable[7] items and a node outside the char range.
                if (Unit.autoReturn && !Console.busy && Console.canReturn() && Console.itemCount() <= Roamer.intTable[7] && !TileMap.isInCharRange(TileMap.currentNode)) {
                    BaseTask.goHome();
                    return;
                }
                // Looting does not end the step, so an attack or a hunt still follows.
                if (this.hasLoot()) {
                    super.collectLoot(Roamer.intTable[8]);
                }
                // findTarget runs twice, once to test and once to assign, so the monster list is
                // scanned twice.
                if (Console.autoAttack && this.findTarget() != null) {
                    Unit.getInstance().target = this.findTarget();
                    super.attackTarget(Roamer.intTable[8]);
                    return;
                }
                this.beforeHunt();
                hunt(this.mapIndex, this.selectMode(Unit.enableS, Unit.debugDraw, Unit.enableU));
            }
            else {
                travelTo(super.app, super.defaultFrame, super.colorTable, super.phaseT);
            }
        }
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch gives ""
    private static String decode(final byte[] data) {
        final int length = data.length - 2;
        final byte[] out = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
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
    
    /**
     * resetState runs first, so the node, frame and index set after it are the ones that stay;
     * clock records whether the node is walkable.
     */
    public void moveTo(final int mapIndex, final int app, final int defaultFrame) {
        super.resetState();
        super.app = app;
        super.defaultFrame = defaultFrame;
        this.mapIndex = mapIndex;
        super.clock = TileMap.isWalkable(app);
    }
    
    static {
        initStrings();
        initIntTable();
    }
    /** The nearest monster still alive around the player, or null. */
    public Unit findTarget() {
        Unit self = Unit.getInstance();
        if (self == null) {
            return null;
        }
        Unit nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < World.monsters.size(); i++) {
            Unit monster = (Unit) World.monsters.elementAt(i);
            if (monster != null && monster.health > 0) {
                int distance = StatusMonitor.isqrtDistance(self.posX, self.posY, monster.posX, monster.posY);
                // Strict less-than keeps the first of equal distances: distances 5, 3, 3 pick the
                // second monster. With no live monster the result stays null.
                if (distance < best) {
                    best = distance;
                    nearest = monster;
                }
            }
        }
        return nearest;
    }
}
