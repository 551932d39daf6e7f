/*
 * A hunting task that either rests or hunts at the configured map spot, chosen from the player's
 * experience ratio and facing2, and hands off when the ratio leaves range. At the hunt spot it
 * scans living mobs within a fixed tile range and sends them in a packet, no more often than every
 * 300 ms. When it ends it shows a message and passes control to followUp if one is set, or else
 * finishes the task. configure sets the rest zone as the starting destination.
 */
package game20;

public class AutoWalker extends AbstractTask {
    private static String constantsText;
    /**
     * Used only once, at the end: it becomes Config.currentTask and is then cleared.
     */
    public static AbstractTask followUp;
    private static String finishMessage;
    /**
     * Reads the decoded table, which the static block has filled before any instance exists.
     */
    private boolean retreating = AutoWalker.constants[0] != 0;
    /**
     * Shared by all instances; the second static block sets it to 0, so the first scan is not
     * throttled.
     */
    private static long lastScanTime;
    private static int[] constants;
    private static int opaque;
    private static String label;

    private static void initStrings() {
        if (opaque != opaque) {
        }
        finishMessage = AutoWalker.decodeString(new byte[]{});
        label = AutoWalker.decodeString(new byte[]{});
        constantsText = AutoWalker.decodeString(new byte[]{});
    }

    @Override
    protected void update() {
        if (opaque != opaque) {
        }
        // Percent of the level's World.bullets entry, using negativeExperience when experience is
        // not positive; with experience 30 and an entry of 200 this gives 15, while 40 would give
        // 20 and fall through to the end of the walk.
        long ratio = 100L * (Actor.getLocalPlayer().experience > 0L ? Actor.getLocalPlayer().experience : Actor.getLocalPlayer().negativeExperience) / World.bullets[Actor.getLocalPlayer().level];
        if (Actor.getLocalPlayer().experience > 0L && Math.abs(ratio) <= 15L || Actor.getLocalPlayer().experience <= 0L && Math.abs(ratio) >= 0L) {
            // Rest branch: entered when facing2 is above constants[1] or a rest is already in
            // progress, and the retreating flag is recomputed against constants[7] on every pass.
            if (Actor.getLocalPlayer().facing2 > constants[1] || this.retreating) {
                this.retreating = Actor.getLocalPlayer().facing2 > constants[7] ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
                if (isBusy(Actor.getLocalPlayer())) {
                    finish(constants[2] != 0);
                    return;
                }
                // At the rest location but off the spot, it sends a byte and walks back; if either
                // spot coordinate equals constants[6], the current tile becomes the spot instead.
                // On the spot it holds.
                if (TileMap2.cameraOffset == AutoConfig.mapId && TileMap2.direction == AutoConfig.restZone) {
                    if (Actor.getLocalPlayer().tileX != AutoConfig.spotX || Actor.getLocalPlayer().tileY != AutoConfig.spotY) {
                        PacketSender.getInstance().sendByteAi(constants[5]);
                        if (AutoConfig.spotX == constants[6] || AutoConfig.spotY == constants[6]) {
                            AutoConfig.spotX = Actor.getLocalPlayer().tileX;
                            AutoConfig.spotY = Actor.getLocalPlayer().tileY;
                        } else {
                            Actor.walkTo(AutoConfig.spotX, AutoConfig.spotY);
                        }
                        AppController.sleepQuietly(500L);
                        return;
                    }
                    Config.hold();
                    return;
                }
                // Elsewhere, the task travels to the rest zone and the next update checks again.
                this.moveTo(AutoConfig.mapId, AutoConfig.restZone, constants[6], constants[6]);
                return;
            }
            if (isBusy(Actor.getLocalPlayer())) {
                finish(constants[2] != 0);
                return;
            }
            if (TileMap2.cameraOffset == AutoConfig.mapId && TileMap2.direction == AutoConfig.huntZone) {
                if (Actor.getLocalPlayer().tileX == AutoConfig.spotX && Actor.getLocalPlayer().tileY == AutoConfig.spotY) {
                    // A scan happens only every 300 ms, but the 100 ms sleep below runs either
                    // way.
                    if (System.currentTimeMillis() - lastScanTime >= 300L) {
                        SynchronizedVector nearby = new SynchronizedVector();
                        // Counts a mob when it is alive and within constants[3] tiles on both
                        // axes, a square around the player.
                        for (int i = constants[0]; i < World.mobs.size(); i++) {
                            Actor actor;
                            if ((actor = (Actor) World.mobs.elementAt(i)).health > 0) {
                                if (Math.abs(Actor.getLocalPlayer().tileX - actor.tileX) <= constants[3] && Math.abs(Actor.getLocalPlayer().tileY - actor.tileY) <= constants[3]) {
                                    // Adding while size ≤ maxTargets allows maxTargets + 1
                                    // entries; with maxTargets 2, entries are added at sizes 0, 1
                                    // and 2.
                                    if (nearby.size() <= Config.maxTargets) {
                                        nearby.addElement(actor);
                                        // The list is sent after each addition, so one scan can
                                        // send several growing lists, each with an empty first
                                        // list, and restamp lastScanTime each time.
                                        if (actor.health > 0 && Math.abs(Actor.getLocalPlayer().tileX - actor.tileX) <= constants[3] && Math.abs(Actor.getLocalPlayer().tileY - actor.tileY) <= constants[3]) {
                                            PacketSender.getInstance().sendTwoListsWithMode(new SynchronizedVector(), nearby, constants[4]);
                                            lastScanTime = System.currentTimeMillis();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    AppController.sleepQuietly(100L);
                    return;
                }
                // Off the hunt spot: the same re-spot or walk step as in the rest branch.
                PacketSender.getInstance().sendByteAi(constants[5]);
                if (AutoConfig.spotX == constants[6] || AutoConfig.spotY == constants[6]) {
                    AutoConfig.spotX = Actor.getLocalPlayer().tileX;
                    AutoConfig.spotY = Actor.getLocalPlayer().tileY;
                } else {
                    Actor.walkTo(AutoConfig.spotX, AutoConfig.spotY);
                }
                AppController.sleepQuietly(500L);
                return;
            }
            this.moveTo(AutoConfig.mapId, AutoConfig.huntZone, constants[6], constants[6]);
            return;
        }
        // End of the walk: one byte is sent and the message shown before control passes on.
        PacketSender.getInstance().sendByteAi(constants[0]);
        Config.showMessage(finishMessage);
        if (AutoWalker.followUp != null) {
            Config.currentTask = AutoWalker.followUp;
            AutoWalker.followUp = null;
        } else {
            Config.finishTask();
        }
    }

    static {
        AutoWalker.initStrings();
        AutoWalker.initInts();
    }

    // The last two input bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            output[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int hash = 0;
        int j = 0;
        while (j < length) {
            hash = hash * 31 + (output[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        if (hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initInts() {
        if (opaque != opaque) {
        }
        constants = AutoWalker.decodeIntGroup(constantsText);
    }

    // Every four chars form one big-endian int.
    private static int[] decodeIntGroup(String text) {
        if (opaque != opaque) {
        }
        int count = text.length() / 4;
        int[] values = new int[count];
        int i = 0;
        while (i < count) {
            values[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
            ++i;
        }
        return values;
    }

    @Override
    public String toString() {
        if (opaque != opaque) {
        }
        return label;
    }

    /**
     * reset runs first, then the destination is set to the rest zone on the configured map.
     */
    public void configure() {
        if (opaque != opaque) {
        }
        super.reset();
        defaultFrame = AutoConfig.restZone;
        app = AutoConfig.mapId;
    }

    static {
        lastScanTime = 0L;
    }
}
