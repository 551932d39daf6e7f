/*
 * Runs a task built around one entry looked up with Unit.findEntry. The entry supplies the home
 * value for hunt and the node to stand on, and activate picks the frame. Each update then travels
 * there, hunts, and uses items when two player meters fall below fractions set by intTable. The
 * task ends when the entry's span reaches its slot, or when app is negative. A missing entry is
 * first requested on a diagonal node, or approached by travel elsewhere.
 */
package game9;

public final class Gatekeeper extends BaseTask
{
    /**
     * Looked up again on every refresh, so it can become null between updates.
     */
    private SlotSpec target;
    /**
     * Copied from the entry's cost and passed to hunt.
     */
    private int homeX;
    private static String intTableData;
    private static String text;
    private static String deathMessage;
    private static int[] intTable;
    
    @Override
    public final String toString() {
        return Gatekeeper.text;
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
    
    // Unpacks four chars of the table string into each int
    private static void initIntTable() {
        final String gk = Gatekeeper.intTableData;
        final int length = gk.length() / 4;
        Gatekeeper.intTable = new int[length];
        for (int i = 0; i < length; ++i) {
            Gatekeeper.intTable[i] = (gk.charAt(4 * i) << 24 | gk.charAt(4 * i + 1) << 16 | gk.charAt(4 * i + 2) << 8 | gk.charAt(4 * i + 3));
        }
    }
    
    public final void activate() {
        super.resetState();
        this.target = Unit.findEntry(Gatekeeper.intTable[0]);
        if (this.target != null) {
            this.homeX = this.target.cost;
            super.app = this.target.rank;
            // A frame already divisible by intTable[1] is kept: with a divisor of 10, frame 20
            // stays while frame 25 falls back to 10.
            if (TileMap.currentNode == this.target.rank && TileMap.flagByte % Gatekeeper.intTable[1] == 0) {
                super.defaultFrame = TileMap.flagByte;
                return;
            }
        }
        super.defaultFrame = Gatekeeper.intTable[1];
    }
    
    @Override
    public void refresh() {
        this.target = Unit.findEntry(Gatekeeper.intTable[0]);
        super.refresh();
    }
    
    private static void initStrings() {
        Gatekeeper.deathMessage = decode(new byte[]{});
        Gatekeeper.text = decode(new byte[]{});
        Gatekeeper.intTableData = decode(new byte[]{});
    }
    
    @Override
    public final void update() {
        if (this.target == null) {
            if (TileMap.isDiagonalNode(TileMap.currentNode)) {
                // After the request the step waits two seconds, looks the entry up again and
                // returns without hunting.
                World.requestEntry(Gatekeeper.intTable[2], Gatekeeper.intTable[3], Gatekeeper.intTable[4]);
                GameRuntime.waitFor(2000L);
                this.target = Unit.findEntry(Gatekeeper.intTable[0]);
                this.homeX = this.target.cost;
                super.app = this.target.rank;
                if (TileMap.currentNode == this.target.rank && TileMap.flagByte % Gatekeeper.intTable[1] == 0) {
                    super.defaultFrame = TileMap.flagByte;
                    return;
                }
                return;
            }
            else {
                // There is no return here, so the rest of update still runs in the same step with
                // the current app and frame.
                travelTo(Gatekeeper.intTable[0], Gatekeeper.intTable[5], Gatekeeper.intTable[6], Gatekeeper.intTable[6]);
            }
        }
        if (super.app >= 0) {
            if (BaseTask.needsRecovery(Unit.getInstance())) {
                // Recovery is only acted on when bounced, but either way the step ends.
                if (Unit.bounced) {
                    BaseTask.recover(Gatekeeper.intTable[0] != 0);
                }
                return;
            }
            if (TileMap.currentNode != super.app || TileMap.flagByte != super.defaultFrame) {
                travelTo(super.app, super.defaultFrame, super.colorTable, super.phaseT);
                return;
            }
            // Once span reaches slot the task shows deathMessage and hands over to the next task.
            if (this.target != null && this.target.span >= this.target.slot) {
                Console.showMessage(Gatekeeper.deathMessage);
                Console.nextTask();
                return;
            }
            hunt(this.homeX, Gatekeeper.intTable[7]);
            // Thresholds are a scaled value over intTable[8]: with anchorX 100, maxP 30 and a
            // divisor of 100, the item is used while prevFrame is below 30.
            if (Unit.getInstance().prevFrame < Unit.getInstance().anchorX * Unit.maxP / Gatekeeper.intTable[8]) {
                Unit.getInstance().useItem(Gatekeeper.intTable[9]);
            }
            if (Unit.getInstance().health < Unit.getInstance().maxHealth * Unit.baseO / Gatekeeper.intTable[8]) {
                final int currentTimeMillis = (int)(System.currentTimeMillis() / 1000L);
                // Time left is duration minus seconds since startTime: an effect of 60 started 50
                // s ago has 10 left. Any matching effect with at least intTable[3] left skips the
                // item.
                for (int i = Gatekeeper.intTable[4]; i < Unit.getInstance().activeTargets.size(); ++i) {
                    final TileRef tileRef;
                    if ((tileRef = (TileRef)Unit.getInstance().activeTargets.elementAt(i)).info.id == Gatekeeper.intTable[10] && tileRef.duration - (currentTimeMillis - tileRef.startTime) >= Gatekeeper.intTable[3]) {
                        return;
                    }
                }
                Unit.getInstance().useItem(Gatekeeper.intTable[11]);
            }
        }
        else {
            Console.nextTask();
        }
    }
    
    static {
        initStrings();
        initIntTable();
    }
}
