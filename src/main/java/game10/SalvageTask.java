/*
 * Repeatedly sends items from the player's unit buffs array for a chosen slot type, after moving
 * close to one fixed board actor. Each execute step calls moveTo toward that actor when it is more
 * than table[2] away on either axis, applies controller action table[3], sends matching items if
 * Navigator reports any, then waits one second and clears Navigator.spriteSheet. The constructor's
 * slot selects the items: table[4] means every non-null item, and any other value matches
 * template.typeId.
 */
package game10;

public class SalvageTask extends BaseTask {
    private static int[] table;
    private int slot;
    private static String tableSource;

    public SalvageTask(int slot) {
        // Resets base state before storing the slot.
        this.reset();
        this.slot = slot;
    }

    @Override
    protected void execute() {
        if (BaseTask.isDone(Unit.getInstance())) {
            BaseTask.setDone(table[0] != 0);
        } else {
            // Distance is checked per axis, so with a limit of 2, an x offset of 3 alone triggers
            // the move.
            if (Board.findActor(table[1]) != null && (Math.abs(Board.findActor(table[1]).posX - Unit.getInstance().posX) > table[2] || Math.abs(Board.findActor(table[1]).posY - Unit.getInstance().posY) > table[2])) {
                Unit.moveTo(Board.findActor(table[1]).posX, Board.findActor(table[1]).posY);
            }

            Board.getController().apply(table[3]);
            // Items are sent only when Navigator.itemCount() is positive.
            if (Navigator.itemCount() > 0) {
                for (int i = table[0]; i < Unit.getInstance().buffs.length; ++i) {
                    FeedItem item = Unit.getInstance().buffs[i];
                    if (this.slot == table[4]) {
                        if (item != null) {
                            GameSender.getInstance().sendByteTagN(item.sourceId);
                            // A 10 ms pause separates the sends.
                            AppController.sleepFor(10L);
                        }
                    } else if (item != null && item.template.typeId == this.slot) {
                        GameSender.getInstance().sendByteTagN(item.sourceId);
                        AppController.sleepFor(10L);
                    }
                }
            }

            AppController.sleepFor(1000L);
            // Cleared only after the one-second wait.
            Navigator.spriteSheet = null;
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
        // Eleven text bytes plus two checksum bytes; index 11 keeps its default value of zero.
        byte[] data = new byte[13];
        data[0] = -43;
        data[1] = 87;
        data[2] = -75;
        data[3] = 69;
        data[4] = 24;
        data[5] = -69;
        data[6] = -44;
        data[7] = -123;
        data[8] = 21;
        data[9] = -19;
        data[10] = 126;
        data[12] = -9;
        label = decodeText(data);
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

    static {
        initStrings();
        initTable();
    }
}
