/*
 * Runs a task that, once reset, remembers the current map index, layer and player coordinates. On
 * each tick it then finishes, walks back to that spot during a boss fight, or performs an action
 * and sets its step. findTarget handles pending bullets on the current map before returning the
 * monster at the unit's position. The static initializer decodes the strings before the number
 * table they supply is unpacked into ints.
 */
package game24;

public class BattleAttack extends BaseTask {
    private static String displayName;
    private static int opaqueGuard;
    private static int[] numbers;
    private static String numberTable;

    static {
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        byte[] data = new byte[]{};
        displayName = decodeString(data);
        byte[] encoded = new byte[]{};
        numberTable = decodeString(encoded);
    }

    // Packs every four characters of the table into one int.
    private static void initNumbers() {
        String encoded = numberTable;
        int count = encoded.length() / 4;
        numbers = new int[count];
        int index = 0;
        while (index < count) {
            numbers[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
            index++;
        }
    }

    // Decodes a stored string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        // guard is the 16-byte key buffer and guardValue is reassigned to data, so the loop reads
        // input bytes through it; since gIndex stays 0, decoding starts at the first byte.
        byte[] guardValue;
        int payloadLength = data.length - 2;
        byte[] out = new byte[payloadLength];
        guardValue = new byte[16];
        int gIndex = 0;
        byte[] guard = guardValue;
        int g = gIndex;
        guardValue = data;
        int index = g;
        while (index < payloadLength) {
            int b = guardValue[index] & 255;
            int m = (index * 13) & 255;
            int t = guard[(index * 7 + 3) & 15] & 255;
            int a = guard[index & 15] & 255;
            out[index] = (byte) (((b ^ m ^ t) - a) & 255);
            index++;
        }
        int sum = 0;
        int from = 0;
        while (from < payloadLength) {
            int value = out[from] & 255;
            sum = ((sum * 31) + value) & 65535;
            from++;
        }
        int high = (data[payloadLength] & 255) << 8;
        int low = data[payloadLength + 1] & 255;
        int expected = high | low;
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, gIndex, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        return displayName;
    }

    @Override
    protected final Monster findTarget(Unit unit, int range, int targetUnitId, Unit unitRef, boolean priority) {
        if (Notifier.bulletsEnabled) {
            if (Notifier.bullets[TileMap.currentIndex].size() > 0) {
                handleTarget(targetUnitId, priority);
            }
        }
        return BaseTask.findMonsterAt(unit.posX, unit.posY);
    }

    /**
     * Extends the base reset by also capturing the player's posX and posY in colorTable and
     * phaseT, which tick later passes to travelTo.
     */
    public final void reset() {
        super.reset();
        app = TileMap.currentIndex;
        defaultFrame = TileMap.currentLayer;
        colorTable = Unit.getInstance().posX;
        phaseT = Unit.getInstance().posY;
    }

    @Override
    public final void tick() {
        if (isDone(Unit.getInstance())) {
            if (Unit.bossFight) {
                finish(numbers[0] != 0);
            }
        } else {
            // Walking back applies only during a boss fight; outside one, the action runs wherever
            // the player stands.
            if (Unit.bossFight && ((app != TileMap.currentIndex) || (defaultFrame != TileMap.currentLayer))) {
                travelTo(app, defaultFrame, colorTable, phaseT);
                return;
            }
            // Acts with table entry numbers[1] and the packed flags, then sets the step to that
            // same entry.
            performAction(numbers[1], packFlags(Unit.flagAs, Unit.flagAt, Unit.flagAu));
            setStep(numbers[1]);
        }
    }
}
