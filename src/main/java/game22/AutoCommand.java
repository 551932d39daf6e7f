/*
 * A task that, on each tick, walks the local player toward a player looked up in SpriteTable when
 * either axis gap exceeds a table threshold, selects a SpriteTable entry, and sends the parentId
 * of chosen item slots through NetworkSender. The label and int table are decoded once in the
 * static initializer: decodeString yields text, and initIntTable packs every four chars of that
 * text into one int. The unitType given to the constructor decides which slots are sent. Once the
 * local player is stopped, the tick only sets the done flag and returns.
 */
package game22;

public class AutoCommand extends BaseTask {
    private static String encodedIntTable;
    private static String label;
    private static int[] intTable;
    private static int guard;
    private int unitType;

    static {
        // initStrings must run first because initIntTable reads encodedIntTable, which would still
        // be null in the other order.
        AutoCommand.initStrings();
        AutoCommand.initIntTable();
    }

    /**
     * The base state is reset before unitType is stored, so tick always filters slots by the value
     * passed here.
     */
    public AutoCommand(int unitType) {
        this.reset();
        this.unitType = unitType;
    }

    /**
     * Each byte is XORed with index*13 and with the key byte at (index*7+3)&15, then the key byte
     * at index&15 is subtracted, all modulo 256; both key positions wrap within 16 bytes, so at
     * index 1 they are 10 and 1.
     */
    private static String decodeString(byte[] data) {
        String empty = "";
        int index = 0;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        while(index < length) {
            int keyByte = key[index & 15] & 255;
            decoded[index] = (byte)(index * 13 & 255 ^ data[index] & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte)(decoded[index] - keyByte & 255);
            ++index;
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        index = 0;
        while(index < length) {
            // A rolling hash, multiplied by 31 and kept to 16 bits, so it always fits the two
            // trailing bytes.
            checksum = checksum * 31 + (decoded[index] & 255) & 65535;
            ++index;
        }

        // The trailing bytes are read big-endian; a mismatch, or a failed UTF-8 conversion below,
        // yields an empty string instead of an exception.
        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return empty;
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return empty;
        }
    }

    @Override  // game22.BaseTask
    protected void tick() {
        if(isStopped(Player.getLocalPlayer())) {
            // The done flag comes from the table rather than being fixed.
            if(intTable[0] != 0) {
                this.setDone(true);
            }
            else {
                this.setDone(false);
            }

            return;
        }

        // The target is re-fetched for each use; a walk starts only when dx or dy alone exceeds
        // intTable[2], so small diagonal drift is ignored.
        if(SpriteTable.findPlayer(intTable[1]) != null && (Math.abs(SpriteTable.findPlayer(intTable[1]).posX - Player.getLocalPlayer().posX) > intTable[2] || Math.abs(SpriteTable.findPlayer(intTable[1]).posY - Player.getLocalPlayer().posY) > intTable[2])) {
            Player.walkTo(SpriteTable.findPlayer(intTable[1]).posX, SpriteTable.findPlayer(intTable[1]).posY);
        }
        SpriteTable.instance().select(intTable[3]);
        // Slots are scanned only when Config reports a count above zero, starting from the index
        // held in intTable[0].
        if(Config.count() > 0) {
            int index = intTable[0];
            while(index < Player.getLocalPlayer().itemSlots.length) {
                Message slot = Player.getLocalPlayer().itemSlots[index];
                // When unitType equals intTable[4], every non-empty slot is sent; otherwise only
                // slots whose info.type equals unitType.
                if(this.unitType == intTable[4]) {
                    if(slot != null) {
                        NetworkSender.getInstance().sendItemId(slot.parentId);
                        // A 10 ms pause separates consecutive sends.
                        Launcher.sleep(10L);
                    }
                }
                else if(slot != null && slot.info.type == this.unitType) {
                    NetworkSender.getInstance().sendItemId(slot.parentId);
                    Launcher.sleep(10L);
                }

                ++index;
            }
        }
        // After the pass the task waits one second and clears Config.current.
        Launcher.sleep(1000L);
        Config.current = null;
    }

    private static void initStrings() {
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
        AutoCommand.label = AutoCommand.decodeString(data);
        AutoCommand.encodedIntTable = AutoCommand.decodeString(new byte[]{});
    }

    private static void initIntTable() {
        int index = 0;
        // Integer division drops a trailing one to three chars, so a 10-char string gives 2 ints.
        int count = AutoCommand.encodedIntTable.length() / 4;
        AutoCommand.intTable = new int[count];
        while(index < count) {
            AutoCommand.intTable[index] = AutoCommand.encodedIntTable.charAt(index * 4) << 24 | AutoCommand.encodedIntTable.charAt(index * 4 + 1) << 16 | AutoCommand.encodedIntTable.charAt(index * 4 + 2) << 8 | AutoCommand.encodedIntTable.charAt(index * 4 + 3);
            ++index;
        }
    }

    @Override
    public String toString() {
        // Returns the decoded label, which is empty if its checksum failed.
        return AutoCommand.label;
    }
}
