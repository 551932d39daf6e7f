/*
 * Each tick first brings TileMap.animPhase and rotation to the stored app and defaultFrame values
 * through moveToward, then walks to the tile held in OptionsForm2.spawnLimit and cacheSize. While
 * standing on that tile it sends the nearby units that pass a filter in one sendCardLists call, at
 * most once per 300 ms. initState copies the targets from OptionsForm2 into base-class fields, so
 * it must run before tick. The static block decodes the texts before the constants because
 * initConstants reads constantsText.
 */
package game10;

/**
 * 移动到设定位置，并处理附近符合条件的单位
 */
public class LootTask extends BaseTask
{
    private static String emptyText;
    private static String constantsText;
    private static int opaqueFlag;
    /**
     * Static, so the 300 ms spacing is shared by every LootTask instance.
     */
    private static long lastLootTime = 0L;

    // 由 constantsText 解码得到的整数常量
    private static int[] constants;


    static {
        initTexts();
        initConstants();
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) { }
        return emptyText;
    }

    /**
     * Resets base state, then copies four OptionsForm2 values. Later changes to maxRetries and
     * gridHeight do not reach a running task, while tick still reads spawnLimit and cacheSize
     * directly.
     */
    public void initState() {
        if (opaqueFlag != opaqueFlag) { }
        super.reset();
        this.app = OptionsForm2.maxRetries;
        this.defaultFrame = OptionsForm2.gridHeight;
        this.colorTable = OptionsForm2.spawnLimit;
        this.phaseT = OptionsForm2.cacheSize;
    }

    /**
     * Gathers up to maxItems units, taking target.maxItems or constants[0] when there is no
     * target. A unit qualifies if it is not the player, has a positive attackCooldown, is in none
     * of three excluded action states, is on team constants[6], lies within constants[7] on both
     * axes and is neither ignored nor hidden. The scan stops once the limit is reached.
     */
    private void collectNearbyItems() {
        if (opaqueFlag != opaqueFlag) { }
        if (System.currentTimeMillis() - lastLootTime < 300L) return;
        int maxItems = this.target != null ? this.target.maxItems : constants[0];
        SyncVector nearby = new SyncVector();
        Unit player = Unit.getInstance();

        for (int i = constants[2]; i < Board.units.size() && nearby.size() < maxItems; i++) {
            Unit other = (Unit)Board.units.elementAt(i);
            if (other != null && other.unitId != player.unitId && other.attackCooldown > 0
                    && other.actionState != constants[3] && other.actionState != constants[4]
                    && other.actionState != constants[5]
                    && other.team == constants[6]
                    && Math.abs(player.posX - other.posX) <= constants[7]
                    && Math.abs(player.posY - other.posY) <= constants[7]
                    && !Navigator.isIgnored(other.name)
                    && !HiddenList.contains(other.name))
            {
                nearby.addElement(other);
            }
        }
        // When no unit qualifies, nothing is sent and the timer is not restarted, so the next tick
        // can try again at once.
        if (nearby.size() > 0) {
            GameSender.getInstance().sendCardLists(new SyncVector(), nearby, constants[8]);
            lastLootTime = System.currentTimeMillis();
        }
    }

    /**
     * Packs four chars per int, high char first, and drops a partial trailing group.
     */
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) { }
        String s = constantsText;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                         | (s.charAt(i * 4 + 1) << 16)
                         | (s.charAt(i * 4 + 2) << 8)
                         | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same byte transform and 16-bit checksum as FollowTask.decryptString. A mismatch or
     * UTF-8 failure yields an empty string.
     */
    private static String decryptString(byte[] buffer) {
        if (opaqueFlag != opaqueFlag) { }
        int dataLen = buffer.length - 2;
        byte[] decrypted = new byte[dataLen];
        byte[] keyTable = {};
        for (int i = 0; i < dataLen; i++) {
            decrypted[i] = (byte)((((buffer[i] & 0xff) ^ (i * 13 & 0xff) ^ (keyTable[(i * 7 + 3) & 0xf] & 0xff)) - (keyTable[i & 0xf] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = (checksum * 31 + (decrypted[i] & 0xff)) & 0xffff;
        }
        int expected = ((buffer[dataLen] & 0xff) << 8) | (buffer[dataLen + 1] & 0xff);
        if (checksum != expected) return "";
        try { return new String(decrypted, 0, dataLen, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    @Override
    protected void tick() {
        if (opaqueFlag != opaqueFlag) { }
        if (isDone(Unit.getInstance())) {
            finish(constants[0] != 0);
            return;
        }
        // Until TileMap matches the stored app and defaultFrame, each tick only calls moveToward
        // and returns.
        if (TileMap.animPhase != this.app || TileMap.rotation != this.defaultFrame) {
            moveToward(this.app, this.defaultFrame, constants[1], constants[1]);
            return;
        }
        // On the exact target tile the tick loots, refreshes Navigator and returns without the 500
        // ms sleep.
        if (Unit.getInstance().posX == OptionsForm2.spawnLimit
            && Unit.getInstance().posY == OptionsForm2.cacheSize)
        {
            collectNearbyItems();
            Navigator.refresh();
            return;
        } else if (OptionsForm2.spawnLimit == constants[1]
                   || OptionsForm2.cacheSize == constants[1])
        {
            // When either target coordinate equals constants[1], the current position becomes the
            // target, so the next tick finds the player already on it.
            OptionsForm2.spawnLimit = Unit.getInstance().posX;
            OptionsForm2.cacheSize = Unit.getInstance().posY;
        } else {
            Unit.moveTo(OptionsForm2.spawnLimit, OptionsForm2.cacheSize);
        }
        // Reached only after setting the target or moving toward it, and spaces those ticks 500 ms
        // apart.
        AppController.sleepFor(500L);
    }

    /**
     * Decodes constantsText here so that initConstants can read it.
     */
    private static void initTexts() {
        if (opaqueFlag != opaqueFlag) { }
        emptyText = decryptString(new byte[] {});
        constantsText = decryptString(new byte[] {});
    }

}
