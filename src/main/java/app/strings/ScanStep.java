/*
 * A Task that cycles through fixed positions on one map and selects a matching marker at each,
 * until the count of item intTable[11] reaches intTable[12]. run resets the task and records the
 * starting count in bestScore. Each update checks, in order, death, travel to the target map, the
 * stop condition, walking to the current target and marker selection, and returns after the first
 * one that acts. Each rise in the count moves stepIndex to the next position; after the last
 * position the channel advances. stepIndex and bestScore are static, so all instances share them.
 */
package app.strings;

public class ScanStep extends Task {

    public ScanStep() {
        super();
        // Builds four parallel arrays of length intTable[0], setting only indexes intTable[1] and
        // intTable[3]. targetX and targetY hold where to stand; gridX and gridY hold the marker
        // cell looked for at the same step.
        targetX = new int[intTable[0]];
        targetX[intTable[1]] = intTable[2];
        targetX[intTable[3]] = intTable[4];
        targetY = new int[intTable[0]];
        targetY[intTable[1]] = intTable[5];
        targetY[intTable[3]] = intTable[6];
        gridX = new int[intTable[0]];
        gridX[intTable[1]] = intTable[7];
        gridX[intTable[3]] = intTable[8];
        gridY = new int[intTable[0]];
        gridY[intTable[1]] = intTable[5];
        gridY[intTable[3]] = intTable[9];
    }

    public void run() {
        super.reset();
        // Sets the values update reads. stepIndex is left as it was, so a new run resumes the
        // shared cycle.
        targetMap = intTable[10];
        channel = intTable[1];
        bestScore = World.countItems(intTable[11]);
    }

    @Override
    protected void update() {
        if (Task.isPlayerDead()) {
            handleDeath(intTable[3] != 0);
            return;
        }
        // Until the map state matches targetMap, each tick only travels toward it.
        if (targetMap != TileMap.bottomState) {
            travelTo(intTable[10], intTable[14], intTable[14], intTable[14]);
            return;
        }
        // Once the count reaches intTable[12], the task shows failMessage and ends itself by
        // clearing Console.activeTask.
        if (World.countItems(intTable[11]) >= intTable[12]) {
            Console.showMessage(failMessage);
            Console.activeTask = null;
            return;
        }
        // Each tick issues one move and returns; selection waits until the player stands exactly
        // on the target.
        if (World.getLocalPlayer().posX != targetX[stepIndex] || World.getLocalPlayer().posY != targetY[stepIndex]) {
            World.moveTo(targetX[stepIndex], targetY[stepIndex]);
            return;
        }
        selectMatchingItem();
        // Progress is detected only by the count rising above bestScore. Without a rise, the same
        // step is retried on the next tick.
        if (World.countItems(intTable[11]) > bestScore) {
            bestScore = World.countItems(intTable[11]);
            stepIndex += intTable[3];
            // After the last target the cycle restarts at intTable[1], and the channel advances,
            // wrapping back to intTable[1] once it passes intTable[13].
            if (stepIndex >= targetX.length) {
                stepIndex = intTable[1];
                channel += intTable[3];
                if (channel > intTable[13])
                    channel = intTable[1];
                changeChannel(channel);
            }
        }
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Indexed by stepIndex; all four arrays have the same length.
     */
    private int[] gridX;
    private int[] gridY;
    private int[] targetX;
    private int[] targetY;

    /**
     * Set only by the static initializer and by update, never by run.
     */
    private static int stepIndex;
    private static int bestScore;

    /**
     * Skips null and dirty markers and those whose sheet id is not intTable[11]. Every marker on
     * the current grid cell is selected and its kind sent, so with several matches the last one
     * stays selected.
     */
    void selectMatchingItem() {
        for (int i = intTable[1]; i < Assets.markers.size(); ++i) {
            Marker2 s;
            if ((s = (Marker2)Assets.markers.elementAt(i)) != null && !s.dirty && s.sheet.id == intTable[11]) {
                if (s.x == gridX[stepIndex] && s.y == gridY[stepIndex]) {
                    World.getLocalPlayer().selectedMarker = s;
                    MessageSender.getInstance().sendPageIndex(s.kind);
                }
            }
        }
    }

    private static String failMessage;
    private static String label;
    private static String encodedInts;
    private static int[] intTable;

    static {
        // initStrings must precede initIntTable, and stepIndex reads the finished table.
        initStrings();
        initIntTable();
        stepIndex = intTable[1];
    }

    private static void initStrings() {
        failMessage = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedInts = decodeString(new byte[] {});
    }

    // Every four chars of the decoded string form one int.
    private static void initIntTable() {
        String encoded = encodedInts;
        int size = encoded.length() / 4;
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = ((encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3));
        }
        intTable = values;
    }

    // Last two bytes of the input hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xff;
            int m = (i * 13) & 0xff;
            int k = key[(i * 7 + 3) & 0xf] & 0xff;
            v = v ^ m ^ k;
            int sub = key[i & 0xf] & 0xff;
            out[i] = (byte)((v - sub) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
