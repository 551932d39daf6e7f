/*
 * A task that travels toward a numbered destination while staying on the map and layer that were
 * current when the destination was set. setDestination captures TileMap.animPhase and
 * TileMap.rotation. Each execute then marks the task done once the player's unit is done, restarts
 * on a map or layer change when Unit.cacheEnabled is set, and otherwise calls travel.
 */
package game10;

public class GoToTask extends BaseTask {
    private static int[] table;
    public int destination;
    private static String pendingText;
    private static String reachedText;
    private static String prefixText;
    private static String tableSource;

    public GoToTask() {
    }

    public void setDestination(int destination) {
        // Resets base state first so earlier progress does not carry over.
        super.reset();
        this.mapId = TileMap.animPhase;
        this.layer = TileMap.rotation;
        this.destination = destination;
    }

    @Override
    protected void execute() {
        if (BaseTask.isDone(Unit.getInstance())) {
            BaseTask.setDone(table[0] != 0);
        } else if (Unit.cacheEnabled && (TileMap.animPhase != this.mapId || TileMap.rotation != this.layer)) {
            this.start(this.mapId, this.layer, table[1], table[1]);
        } else {
            this.travel(this.destination);
        }
    }

    @Override
    public String toString() {
        // Builds the prefix, then the reached label when destination equals table[0] or the
        // pending label otherwise, then a closing parenthesis.
        return (new StringBuilder(prefixText)).append(this.destination == table[0] ? reachedText : pendingText).append(")").toString();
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

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        // placeholder for the 16-byte decoding key
        byte[] key = new byte[16];

        for (int i = 0; i < length; ++i) {
            plain[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (plain[i] & 255) & '\uffff';
        }

        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        prefixText = decodeText(new byte[]{});
        reachedText = decodeText(new byte[]{});
        pendingText = decodeText(new byte[]{});
        tableSource = decodeText(new byte[]{});
    }

    static {
        initStrings();
        initTable();
    }

}
