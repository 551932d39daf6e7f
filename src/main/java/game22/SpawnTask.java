/*
 * Runnable that spends items from the local player's slots to send a unit over the network. run
 * gathers slots whose item category matches a table constant and stops with a notice when too few
 * exist. Otherwise it empties that many slots and hands the unit plus the removed items to
 * SpriteTable's pending fields and to NetworkSender. Any exception along the way shows a decoded
 * error text instead.
 */
package game22;

public final class SpawnTask implements Runnable {
    /**
     * Set once in the constructor; run resets its level after sending.
     */
    private final Message unit;
    private static int[] intTable;
    private static String encodedTableSource;
    private static String encodedErrorText;
    private static int opFlag;

    SpawnTask(Message unit) {
        this.unit = unit;
    }

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
		{
            int opCopy = 0;
        }
        // Parsed from the string initStrings decoded, four chars per int.
        String source = encodedTableSource;
        int count = source.length() / 4;
        intTable = new int[count];

        for(int i = 0; i < count; ++i) {
            intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    private static void initStrings() {
		{
            int opCopy = 0;
        }
        encodedErrorText = decodeString(new byte[]{});
        encodedTableSource = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
		{
            int opCopy = 0;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        // Each byte is unmixed with its position and two key bytes, then the 16-bit checksum is
        // compared.
        for(int i = 0; i < length; ++i) {
            int value = encoded[i] & 255;
            int position = i * 13 & 255;
            int mixKey = key[i * 7 + 3 & 15] & 255;
            int offsetKey = key[i & 15] & 255;
            decoded[i] = (byte)((value ^ position ^ mixKey) - offsetKey & 255);
        }

        int checksum = 0;

        for(int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public void run() {
		{
            int opCopy = 0;
        }
        try {
            SyncVector matching = new SyncVector();
            Message[] slots = Player.getLocalPlayer().itemSlots;

            int i;
            for(i = intTable[0]; i < slots.length; ++i) {
                // Null slots are skipped, and matching keeps slot order.
                if (slots[i] != null && slots[i].info.category == intTable[1]) {
                    matching.addElement(slots[i]);
                }
            }

            // Nothing is removed unless enough matching items exist.
            if (matching.size() < intTable[2]) {
                GameCanvas.showInfo(StringTable.notEnoughItems);
                return;
            }

            // consumed is sized by a separate constant; any elements past the number taken stay
            // null.
            Message[] consumed = new Message[intTable[3]];

            // Items are taken from the end of matching, so the highest-index slots go first. Each
            // is cleared through its parentId, which must equal its index in slots.
            for(i = intTable[0]; i < intTable[2]; ++i) {
                Message last = (Message)matching.elementAt(matching.size() - intTable[4]);
                consumed[i] = last;
                slots[last.parentId] = null;
                matching.removeElementAt(matching.size() - intTable[4]);
            }

            // The slots are already cleared here, so if the send throws they stay empty while the
            // catch shows the error.
            SpriteTable.pendingUnit = this.unit;
            SpriteTable.pendingUnits = consumed;
            NetworkSender.getInstance().sendUnitAndUnits(this.unit, consumed);
            this.unit.level = intTable[0];
            if (Player.getLocalPlayer().followTarget2 != null) {
                NetworkSender.getInstance().sendStringByteC(Player.getLocalPlayer().followTarget2.displayName, intTable[0]);
            }

            // Blocks the running thread for two seconds after sending; an interrupt lands in the
            // catch and shows the error text.
            Thread.sleep(2000L);
        } catch (Exception e) {
            GameCanvas.showInfo(encodedErrorText);
        }

    }

    static {
        // The strings are decoded before the table that is built from them.
        initStrings();
        initIntTable();
    }
}
