/*
 * A BaseTask that cycles through standing spots on map constants[10], targeting ground items of
 * type constants[11] found at a matching sensor cell, and ends once the count of that type reaches
 * constants[12]. Each instance fills four coordinate arrays; stepIndex picks the current spot in
 * targetX and targetY and the sensor cell in sensorX and sensorY. A count above bestLevel advances
 * the step, and past the last step it wraps and moves to the next zone. run must be called first;
 * stepIndex and bestLevel are static and shared by all instances.
 */
package game9;

public class TargetTracker extends BaseTask {
    private int[] targetX;
    private static int[] constants;
    private int[] sensorX;
    private static String constantSource;
    private int[] sensorY;
    private static String failMessage;
    private static String name;
    private static int stepIndex;
    private static int bestLevel;
    private static int guard;
    private int[] targetY;

    static {
        initStrings();
        initConstants();
        // stepIndex starts at constants[1] once per class load, not per instance or per run.
        stepIndex = constants[1];
    }

    public TargetTracker() {
        // Each array has constants[0] entries, but only the slots at constants[1] and constants[3]
        // are set; any others stay 0.
        int[] xs = new int[constants[0]];
        xs[constants[1]] = constants[2];
        xs[constants[3]] = constants[4];
        targetX = xs;

        int[] ys = new int[constants[0]];
        ys[constants[1]] = constants[5];
        ys[constants[3]] = constants[6];
        targetY = ys;

        int[] sxs = new int[constants[0]];
        sxs[constants[1]] = constants[7];
        sxs[constants[3]] = constants[8];
        sensorX = sxs;

        int[] sys = new int[constants[0]];
        sys[constants[1]] = constants[5];
        sys[constants[3]] = constants[9];
        sensorY = sys;
    }

    public void run() {
        if (guard != guard) {
        }
        super.prepare();
        targetMap = constants[10];
        targetZone = constants[1];
        // The current count becomes the baseline, so only later gains advance the step.
        bestLevel = Unit.countItemsOfType(constants[11]);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = ((checksum * 31) + (out[j] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (guard != guard) {
        }
        if (BaseTask.shouldPause()) {
            // A pause request sets the paused flag from constants[3] and skips the step.
            setPaused(constants[3] != 0);
            return;
        }

        if (targetMap == TileMap.currentNode) {
            if (Unit.countItemsOfType(constants[11]) >= constants[12]) {
                // Reaching constants[12] items prints failMessage and clears Console.activeTask.
                Console.names(failMessage);
                Console.activeTask = null;
            } else if (Unit.getInstance().posX != targetX[stepIndex] || Unit.getInstance().posY != targetY[stepIndex]) {
                Unit.moveTo(targetX[stepIndex], targetY[stepIndex]);
            } else {
                findTarget();
                if (Unit.countItemsOfType(constants[11]) > bestLevel) {
                    bestLevel = Unit.countItemsOfType(constants[11]);
                    // A gain advances the step by constants[3]; passing the end of targetX resets
                    // it to constants[1] and bumps targetZone, which wraps to constants[1] above
                    // constants[13], before changeZone.
                    stepIndex += constants[3];
                    if (stepIndex >= targetX.length) {
                        stepIndex = constants[1];
                        targetZone += constants[3];
                        if (targetZone > constants[13]) {
                            targetZone = constants[1];
                        }
                        changeZone(targetZone);
                    }
                }
            }
        } else {
            // Off the target map every update only calls travelTo.
            travelTo(constants[10], constants[14], constants[14], constants[14]);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        failMessage = decodeString(new byte[]{});
        name = decodeString(new byte[]{});
        constantSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the constant source into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = constantSource;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        return name;
    }

    void findTarget() {
        if (guard != guard) {
        }
        Unit2 target;
        // Scans groundItems from index constants[1], skipping null entries.
        for (int i = constants[1]; i < GameScene.groundItems.size(); i++) {
            // Every matching entry overwrites nearestPickup and sends its spriteId, so with
            // several matches the last one scanned stays as nearestPickup.
            if ((target = (Unit2) GameScene.groundItems.elementAt(i)) != null && !target.alive && target.tile.typeId == constants[11] && target.posX == sensorX[stepIndex] && target.posY == sensorY[stepIndex]) {
                Unit.getInstance().nearestPickup = target;
                PacketSender.getInstance().sendShortZ(target.spriteId);
            }
        }
    }
}
