/*
 * Task that hunts creatures whose actorType equals the static targetId and sends item and slot
 * values through ServerSender. start records the slot, phase, map state and color mode. update
 * then finishes, idles, or walks back when off the recorded map; otherwise it runs one of two
 * steps. When Settings2.remaining() is at or below keys[2], it sends matching items. Otherwise it
 * acts by phase: phase 0 attacks a live target or sends the slot priority if none is found, and
 * phase keys[1] resends the priority. Either phase reports noTargetMessage and clears
 * Settings2.currentTask once the slot is gone. isNearby and attackAll share one item-by-id scan.
 */
package game14;

public class TargetAttack extends Task {
    private static String label;
    private static String noTargetMessage;
    private static int[] keys;
    private static String keyData;
    private static int opaqueGuard;
    public static int targetId;
    private int slot;
    private int phase;

    static {
        initStrings();
        initKeys();
        // A SyncVector is built during class initialization and the reference is not kept.
        new SyncVector();
    }

    // Packs every four chars of keyData into one int.
    private static void initKeys() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        String s;
        int len = (s = keyData).length() / 4;
        keys = new int[len];
        for (int i = 0; i < len; i++) {
            keys[i] = ((((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)) | (s.charAt(i * 4 + 2) << 8)) | s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        noTargetMessage = decode(new byte[]{});
        label = decode(new byte[]{});
        keyData = decode(new byte[]{});
    }

    private static Creature2 findTarget() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        Creature2 target = null;
        // The whole list is scanned and target is overwritten, so the last match wins.
        for (int i = keys[0]; i < World.creatures.size(); i++) {
            Creature2 c;
            // Creatures in state 0 or state keys[1] are skipped.
            if ((((((c = ((Creature2) World.creatures.elementAt(i))).state != 0) && (c.state != keys[1])) && (c.actorType == targetId))))
                target = c;
        }
        return target;
    }

    @Override
    protected void update() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        if (shouldStop(Unit.getInstance())) {
            if (Unit.enabledJ) {
                finish((keys[0] != 0));
                return;
            }
        } else {
            // While the player is active and debugMode4 is set, the task only idles.
            if ((Unit.getInstance().active && Unit.debugMode4)) {
                idle();
                return;
            }
            // Actions run only on the map state and color mode recorded by start; the else branch
            // walks back to it.
            if (((app == TileMap.animState) && (defaultFrame == TileMap.colorMode))) {
                // This branch returns even when no item matches, so no phase step runs on that
                // update.
                if (Settings2.remaining() <= keys[2]) {
                    if (isNearby()) {
                        attackAll();
                        RuntimeState.sleepQuietly(200);
                    }
                    return;
                }
                if (phase == 0) {
                    if (Settings2.hasSlot(slot)) {
                        // With no live target, the slot priority is sent and the task waits 300 ms
                        // before a later update checks again.
                        if (findTarget() == null) {
                            ServerSender.getInstance().sendByteO(Settings2.getSlot(slot).priority);
                            RuntimeState.sleepQuietly(300);
                        } else {
                            attack(targetId, attackMode(Unit.enabledS, Unit.enabledT, Unit.enabledU));
                        }
                    } else {
                        // Without the slot, the message is reported and currentTask is cleared.
                        Settings2.names(noTargetMessage);
                        Settings2.currentTask = null;
                    }
                }
                // This is a separate check, not an else. While phase equals keys[1], the priority
                // is resent on every update with a 25 ms pause.
                if (phase == keys[1]) {
                    if (Settings2.hasSlot(slot)) {
                        ServerSender.getInstance().sendByteO(Settings2.getSlot(slot).priority);
                        RuntimeState.sleepQuietly(25);
                    } else {
                        Settings2.names(noTargetMessage);
                        Settings2.currentTask = null;
                    }
                }
            } else
                moveTo(app, defaultFrame, keys[3], keys[3]);
        }
    }

    boolean isNearby() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        Unit player = Unit.getInstance();
        // Returns at the first unselected item whose def id equals a positive entry of itemIds;
        // entries of 0 or less never match.
        for (int i = keys[0]; i < player.items.length; i++) {
            Unit2 objU = player.items[i];
            for (int j = keys[0]; j < Settings2.itemIds.length; j++) {
                if ((((objU != null) && (Settings2.itemIds[j] > 0)) && ((objU.def.id == Settings2.itemIds[j]) && (!objU.selected)))) {
                    return (keys[1] != 0);
                }
            }
        }
        return (keys[0] != 0);
    }

    public void start(int slot, int phase) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        // The map state is captured after reset; update compares against it to choose between
        // acting and walking back.
        super.reset();
        this.slot = slot;
        app = TileMap.animState;
        defaultFrame = TileMap.colorMode;
        this.phase = phase;
    }

    void attackAll() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        Unit player = Unit.getInstance();
        for (int i = keys[0]; i < player.items.length; i++) {
            Unit2 objU = player.items[i];
            for (int j = keys[0]; j < Settings2.itemIds.length; j++) {
                if ((((objU != null) && (Settings2.itemIds[j] > 0)) && ((objU.def.id == Settings2.itemIds[j]) && (!objU.selected)))) {
                    // Unlike isNearby, every match is sent with a 50 ms pause, so an id listed
                    // twice in itemIds is sent twice per item.
                    ServerSender.getInstance().sendByteValueAa(objU.priority);
                    RuntimeState.sleepQuietly(50);
                }
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] enc) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        int n = enc.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            // For example, i=2 XORs with 26 and key slot 1, then subtracts key slot 2.
            int v = (((enc[i] & 255) ^ ((i * 13) & 255)) ^ (key[(((i * 7) + 3) & 15)] & 255));
            out[i] = (byte) (((v - (key[(i & 15)] & 255)) & 255));
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            h = (((h * 31) + (out[i] & 255)) & 65535);
        }
        // The trailer is read big-endian, so bytes 1 and 2 give 258.
        int expected = ((((enc[n] & 255) << 8) | (enc[(n + 1)] & 255)));
        if ((h != expected)) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        return label;
    }
}
