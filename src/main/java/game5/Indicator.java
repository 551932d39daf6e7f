/*
 * Holds the unit at a remembered position. saveState records the current node and music id, and
 * each update either calls applyAction to get back to them or resets state once both match. While
 * the unit is engaged, update instead applies a flag, and only when Unit.flagJ is set. The display
 * name joins a prefix with one of two labels chosen by a settings index.
 */
package game5;

public class Indicator extends BaseTask {

    private static String zeroLabel;
    private static String namePrefix;
    private static String otherLabel;
    private static int[] numbers;
    private static String numberData;
    private static int opaque;

    static {
        // initStrings runs first because initNumbers reads numberData.
        initStrings();
        initNumbers();
    }

    // Decodes an encrypted string constant; returns "" when the trailing checksum does not match.
    private static String decode(byte[] b0) {
        int a = b0.length - 2;
        byte[] b1 = new byte[a];
        byte[] b2 = {};
        for (int i = 0; i < a; i++) {
            b1[i] = (byte) (((b0[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((b2[((i * 7) + 3) & 0xF]) & 0xFF)) - (b2[i & 0xF] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < a; i++) {
            h = (h * 31 + (b1[i] & 0xFF)) & 0xFFFF;
        }
        if (h != (((b0[a] & 0xFF) << 8 | (b0[a + 1] & 0xFF)))) {
            return "";
        }
        try {
            return new String(b1, 0, a, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        zeroLabel = decode(new byte[]{});
        otherLabel = decode(new byte[]{});
        namePrefix = decode(new byte[]{});
        numberData = decode(new byte[]{16, 31, -70, 59, 0, 1});
    }

    // Unpacks four chars per entry into the number table.
    private static void initNumbers() {
        String i = numberData;
        int a1 = i.length() / 4;
        numbers = new int[a1];
        for (int x = 0; x < a1; x++) {
            numbers[x] = (i.charAt(x * 4)) << 24 | (i.charAt(x * 4 + 1)) << 16 | (i.charAt(x * 4 + 2)) << 8 | (i.charAt(x * 4 + 3));
        }
    }

    @Override
    public String toString() {
        // A selectedIndexF of 0 picks zeroLabel and any other value picks otherLabel. The result
        // is namePrefix, then the label, then ")".
        String s = SettingsForm5.selectedIndexF == 0 ? zeroLabel : otherLabel;
        return new StringBuilder(namePrefix).append(s).append(")").toString();
    }

    @Override
    protected void update() {
        Unit unit = Unit.getInstance();
        if (isEngaged(unit)) {
            // When engaged with flagJ clear, this call does nothing.
            if (Unit.flagJ) {
                applyFlag(numbers[0] != 0);
            }
        } else {
            // A difference in either the node or the music id from the saved values triggers
            // applyAction with the saved pair plus colorTable and phaseT. resetState runs only
            // when both match.
            if ((TileMap.currentNode != lastActionCode) || (TileMap.musicId != defaultFrame)) {
                applyAction(lastActionCode, defaultFrame, colorTable, phaseT);
            } else {
                resetState();
            }
        }
    }

    public void saveState() {
        // The two captures come after init(), so the current node and music id are what remain
        // saved.
        init();
        lastActionCode = TileMap.currentNode;
        defaultFrame = TileMap.musicId;
    }
}
