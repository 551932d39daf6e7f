/*
 * Walks the player's unit back to a home point held in static OptionsForm2 fields. prepare copies
 * the home map, layer and coordinates into the base task. Each execute restarts if the current map
 * or layer differs, calls Navigator.complete once the unit stands on the home coordinates, and
 * otherwise moves toward them, or takes the current position as home when either coordinate equals
 * table[1], pausing 500 ms per step.
 */
package game10;

public class ReturnHomeTask extends BaseTask {
    private static int[] table;
    private static String tableSource;

    @Override
    protected void execute() {
        if (BaseTask.isDone(Unit.getInstance())) {
            BaseTask.setDone(table[0] != 0);
        } else {
            if (TileMap.animPhase == this.mapId && TileMap.rotation == this.layer) {
                // Arrival needs an exact match on both coordinates.
                if (Unit.getInstance().posX == OptionsForm2.spawnLimit && Unit.getInstance().posY == OptionsForm2.cacheSize) {
                    Navigator.complete();
                } else {
                    // Both coordinates must differ from table[1] for a move; if either equals it,
                    // the current position replaces both. For example, x equal to table[1] and y
                    // equal to 40 makes the unit's own x and y the new home.
                    if (OptionsForm2.spawnLimit != table[1] && OptionsForm2.cacheSize != table[1]) {
                        Unit.moveTo(OptionsForm2.spawnLimit, OptionsForm2.cacheSize);
                    } else {
                        OptionsForm2.spawnLimit = Unit.getInstance().posX;
                        OptionsForm2.cacheSize = Unit.getInstance().posY;
                    }

                    // The pause follows either a move or a recorded position, but not arrival.
                    AppController.sleepFor(500L);
                }
            } else {
                this.start(this.mapId, this.layer, table[1], table[1]);
            }

        }
    }

    private static String label;

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        label = decodeText(new byte[]{});
        tableSource = decodeText(new byte[]{});
    }

    // Every four characters of the source string pack one int, high byte first.
    private static void initTable() {
        String source = tableSource;
        int count = source.length() / 4;
        table = new int[count];
        for (int i = 0; i < count; ++i) {
            table[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        return label;
    }

    public void prepare() {
        super.reset();
        // Map, layer and target coordinates come from OptionsForm2.maxRetries, gridWidth,
        // spawnLimit and cacheSize, in that order.
        this.mapId = OptionsForm2.maxRetries;
        this.layer = OptionsForm2.gridWidth;
        this.targetX = OptionsForm2.spawnLimit;
        this.targetY = OptionsForm2.cacheSize;
    }

    public ReturnHomeTask() {
    }

    static {
        initStrings();
        initTable();
    }

}
