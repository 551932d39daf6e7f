/*
 * A BaseHandler task that walks the creature through a cycle of positions in the target map phase.
 * At each position it sends a selection for tracked-type sprites on a paired alternate position.
 * It advances whenever the count of that type rises. The coordinate lists are per-instance arrays
 * filled in the constructor, while stepIndex, bestScore and the constant table are static and
 * shared. run() resets the base state and samples the starting count. update() is then called
 * repeatedly and performs either one move, or one round of selection and progress check, per call.
 */
package game8;

public class PathWalker extends BaseHandler {

    private int[] targetX;
    private int[] targetY;
    private int[] altX;
    private int[] altY;
    private static int[] numericTable;
    private static String label;
    private static String exitMessage;
    private static String encodedTable;
    private static int stepIndex;
    private static int bestScore;
    private static int opaqueGuard;

    static {
        initStrings();
        initNumericTable();
        // stepIndex starts at entry 1, the same value it wraps back to in update.
        stepIndex = numericTable[1];
    }

    public PathWalker() {
        // Each array has entry 0 slots. Only the slots at entries 1 and 3 are filled, so any other
        // slots stay zero.
        int[] targetXs = new int[numericTable[0]];
        targetXs[numericTable[1]] = numericTable[2];
        targetXs[numericTable[3]] = numericTable[4];
        targetX = targetXs;
        int[] targetYs = new int[numericTable[0]];
        targetYs[numericTable[1]] = numericTable[5];
        targetYs[numericTable[3]] = numericTable[6];
        targetY = targetYs;
        int[] altXs = new int[numericTable[0]];
        altXs[numericTable[1]] = numericTable[7];
        altXs[numericTable[3]] = numericTable[8];
        altX = altXs;
        int[] altYs = new int[numericTable[0]];
        altYs[numericTable[1]] = numericTable[5];
        altYs[numericTable[3]] = numericTable[9];
        altY = altYs;
    }

    public void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        super.reset();
        app = numericTable[10];
        defaultFrame = numericTable[1];
        // Only a rise above this sampled count moves stepIndex on in update.
        bestScore = Creature.countOfType(numericTable[11]);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the checksum, so the payload is two bytes shorter than the input.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int idx = 0; idx < len; idx++) {
            decoded[idx] = (byte) ((encoded[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int k = 0; k < len; k++) {
            hash = hash * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (hash != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (BaseHandler.shouldStop()) {
            // Entry 3 is given to finish as a boolean, where nonzero means true.
            finish(numericTable[3] != 0);
            return;
        }
        if (app == TileMap.animPhase) {
            // Reaching entry 12 shows exitMessage and clears Session.activeTask.
            if (Creature.countOfType(numericTable[11]) >= numericTable[12]) {
                Session.names(exitMessage);
                Session.activeTask = null;
                return;
            }
            // The creature first walks to the current target. Selection happens only once it
            // stands there exactly.
            if (Creature.getInstance().posX != targetX[stepIndex] || Creature.getInstance().posY != targetY[stepIndex]) {
                Creature.moveTo(targetX[stepIndex], targetY[stepIndex]);
                return;
            }
            selectUnits();
            if (Creature.countOfType(numericTable[11]) > bestScore) {
                bestScore = Creature.countOfType(numericTable[11]);
                // A rise moves stepIndex on by entry 3. Passing the end of targetX wraps it to
                // entry 1 and bumps defaultFrame, which itself wraps after entry 13, and then
                // selects that zone.
                if ((stepIndex += numericTable[3]) >= targetX.length) {
                    stepIndex = numericTable[1];
                    defaultFrame += numericTable[3];
                    if (defaultFrame > numericTable[13]) {
                        defaultFrame = numericTable[1];
                    }
                    selectZone(defaultFrame);
                    return;
                }
            }
        } else {
            // Outside the target phase, the else branch calls travelTo instead of walking the
            // cycle.
            travelTo(numericTable[10], numericTable[14], numericTable[14], numericTable[14]);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        exitMessage = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded table into one int.
    private static void initNumericTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String source = encodedTable;
        int count = source.length() / 4;
        numericTable = new int[count];
        for (int index = 0; index < count; index++) {
            numericTable[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

    void selectUnits() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Every inactive sprite of the tracked type on the current step's alternate position
        // becomes nearestMarker and has its frameId sent. With several matches, the last one stays
        // as nearestMarker.
        for (int i = numericTable[1]; i < World.sprites.size(); i++) {
            Sprite sprite;
            if ((sprite = (Sprite) World.sprites.elementAt(i)) != null && !sprite.active && sprite.cell.typeId == numericTable[11] && sprite.posX == altX[stepIndex] && sprite.posY == altY[stepIndex]) {
                Creature.getInstance().nearestMarker = sprite;
                MessagePacketSender.getInstance().sendShortZ(sprite.frameId);
            }
        }
    }
}
