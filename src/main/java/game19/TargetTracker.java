/*
 * Drives the actor to the location given by a record from Actor.getRecord and works there until
 * the record shows completion. setup and resume load the record; when it is missing, update
 * requests data from the world and reads the record again after two seconds. Once at the target,
 * each update applies an effect and uses items when health or energy fall below scaled thresholds.
 */
package game19;

public final class TargetTracker
        extends Task {
    /**
     * Effect id copied from the record's size and passed to applyEffect on arrival.
     */
    private int animationId;
    private static int guard;
    private static String doneMessage;
    private static String title;
    private static String constantData;
    private RecordHeader entry;
    private static int[] constants;

    @Override
    public final String toString() {
        return title;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, mismatch yields ""
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] xk = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = encoded[i] & 0xFF;
            int a = (b ^ ((i * 13) & 0xFF)) & 0xFF;
            int k = xk[(i * 7 + 3) & 0xF] & 0xFF;
            a = (a ^ k) & 0xFF;
            int mask = xk[i & 0xF] & 0xFF;
            int decoded = (a - mask) & 0xFF;
            out[i] = (byte) decoded;
        }

        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = ((chk * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (chk != expected) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks four chars of the constant string into each int
    private static void initConstants() {
        String s = constantData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public final void setup() {
        super.reset();
        entry = Actor.getRecord(constants[0]);
        if (entry != null) {
            animationId = entry.size;
            targetDirection = entry.count;
            // Keeps the current cell as the target when the actor already faces the record's
            // direction on a cell that divides evenly by constants[1]; otherwise the target falls
            // back to constants[1] itself.
            if (TileMap.directionCode == entry.count && TileMap.cellCode % constants[1] == 0) {
                targetCell = TileMap.cellCode;
                return;
            }
        }

        targetCell = constants[1];
    }

    @Override
    public void resume() {
        // Re-reads the record before the base resume, so later updates see current values.
        entry = Actor.getRecord(constants[0]);
        super.resume();
    }

    private static void initStrings() {
        doneMessage = decodeString(new byte[]{});
        title = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{});
    }

    @Override
    public final void update() {
        if (entry == null) {
            // With no record, data is requested only while the current direction passes isGameKey;
            // the task then waits two seconds, reads the record again, and ends this update.
            if (TileMap.isGameKey(TileMap.directionCode)) {
                World.requestData(constants[2], constants[3], constants[4]);
                SessionManager.pause(2000L);
                entry = Actor.getRecord(constants[0]);
                animationId = entry.size;
                targetDirection = entry.count;
                if (TileMap.directionCode == entry.count && TileMap.cellCode % constants[1] == 0) {
                    targetCell = TileMap.cellCode;
                    return;
                }
                return;
            } else {
                // Heads toward constants[0] and constants[5], then carries on into the checks
                // below while the record is still missing.
                navigate(constants[0], constants[5], constants[6], constants[6]);
            }
        }

        // A negative direction, such as a negative count copied from the record, ends the task.
        if (targetDirection < 0) {
            Settings.returnToMenu();
        } else if (isBlocked(Actor.getInstance())) {
            // When the actor is blocked, a turn runs only while fleeing; otherwise this update
            // does nothing.
            if (Actor.fleeing) {
                runTurn(constants[0] != 0);
            }
        } else if (TileMap.directionCode != targetDirection || TileMap.cellCode != targetCell) {
            navigate(targetDirection, targetCell, targetX, targetY);
        } else {
            if (entry != null) {
                // The record counts as complete once offsetY has reached offsetX.
                if (entry.offsetY >= entry.offsetX) {
                    Settings.showNotice(doneMessage);
                    Settings.returnToMenu();
                    return;
                }
            }

            applyEffect(animationId, constants[7]);
            // The health threshold is frameIndex times healthPercent over constants[8]; with 500,
            // 40 and a divisor of 100, it is 200.
            if (Actor.getInstance().health < Actor.getInstance().frameIndex * Actor.healthPercent / constants[8]) {
                Actor.getInstance().activateItem(constants[9]);
            }

            if (Actor.getInstance().energy < Actor.getInstance().expireTime * Actor.energyPercent / constants[8]) {
                int now = (int) (System.currentTimeMillis() / 1000L);

                for (int i = constants[4]; i < Actor.getInstance().activeEffects.size(); i++) {
                    SpawnSlot slot;
                    // Time left is spacing minus the seconds elapsed since column; spacing 60,
                    // column 1000 and now 1030 leave 30. A matching effect with at least
                    // constants[3] left skips the item.
                    if ((slot = (SpawnSlot) Actor.getInstance().activeEffects.elementAt(i)).tile.typeId == constants[10] && slot.spacing - (now - slot.column) >= constants[3]) {
                        return;
                    }
                }

                Actor.getInstance().activateItem(constants[11]);
            }
        }
    }

    static {
        initStrings();
        initConstants();
    }
}
