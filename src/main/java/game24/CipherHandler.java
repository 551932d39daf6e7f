/*
 * Runs a multi-step task one tick at a time. Each tick stops with an error notice when isReady
 * holds and finishes when isDone holds. A unit with no sprite sheet, or one whose id is near the
 * end of its codes, takes a fixed travel, set-tile and send path. Any other unit goes to
 * handleEvent, which picks an action from the unit's command code and then its sprite sheet id.
 * Every numeric argument is read from constTable, which the static initializer fills from a
 * decoded string.
 */
package game24;

public class CipherHandler extends BaseTask {
    /**
     * Returned unchanged by toString.
     */
    private static String textValue;
    /**
     * Posted through Notifier when isReady reports true.
     */
    private static String errorText;
    /**
     * Compared with the first column of tile definition names in command codes 0 and 8.
     */
    private static String matchKey;
    /**
     * Packed four characters per int by initConstants; every index used in this class must be
     * below its length.
     */
    private static int[] constTable;
    private static int opaqueGuard;
    /**
     * Read only by initConstants.
     */
    private static String encodedConstants;

    static {
        // Order matters: initConstants reads encodedConstants, which initStrings assigns, so
        // swapping these would pack an unset string.
        initStrings();
        initConstants();
    }

    public CipherHandler() {
        super.reset();
    }

    /**
     * Called from tick with the target x as action and the target y as index, and only when the
     * sprite sheet is non-null with an id below codes.length minus constTable[1]. Every branch
     * that sends a message also clears the armed wait through SyncUtil before returning. A command
     * code outside 0 to 8, or an id no branch matches, does nothing.
     */
    public void handleEvent(Unit unit, int action, byte index) {
        switch (unit.commandCode) {
            case 0:
                int i1;
                {
                    // The scan starts at row constTable[2] and also uses that entry as the column
                    // compared. The first row whose entry equals matchKey becomes the tile. With
                    // no match the method returns without setting a tile or clearing the wait.
                    TileDefinition definition = AnimatedTile.definitions[index];
                    for (i1 = constTable[2]; i1 < definition.names.length; i1++) {
                        if (definition.names[i1][constTable[2]].equals(matchKey)) {
                            World.setTile(index, i1, constTable[2]);
                            SyncUtil.clearArmedBWait();
                            return;
                        }
                    }
                    return;
                }
            case 1:
                // Sheet id 0 sets the tile at index before sending. The other ids only send, with
                // the second argument chosen per id and the third always constTable[3].
                if (unit.spriteSheet.id == 0) {
                    World.setTile(index, constTable[2], constTable[2]);
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[2], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[4]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[5]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[6]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[2], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                // An id matching none of these ends the switch with no effect.
                break;
            case 2:
                Record item;
                if (unit.spriteSheet.id == 0) {
                    // Sends the depth of the first non-null slot record whose meta id is
                    // constTable[7]. If none matches, nothing is sent but the wait is still
                    // cleared.
                    for (i1 = constTable[2]; i1 < unit.slots.length; i1++) {
                        if ((item = unit.slots[i1]) != null && item.meta.id == constTable[7]) {
                            MessageSender.getInstance().sendByteO(item.depth);
                            break;
                        }
                    }
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    // Pattern used throughout: at the wanted map index, select a zone and perform
                    // an action; elsewhere, start travelling and return, so a later tick reaching
                    // this branch repeats the check.
                    if (TileMap.currentIndex == constTable[8]) {
                        selectZone(constTable[3]);
                        performAction(constTable[2], constTable[1]);
                        return;
                    }
                    travelTo(constTable[8], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                break;
            case 3:
                if (unit.spriteSheet.id == 0) {
                    // Pauses 2000 ms, then sets the tile addressed by constTable[6] rather than by
                    // index, and sends through sendBytesE instead of sendBytesF.
                    Bootstrap.pause(2000L);
                    World.setTile(constTable[6], constTable[2], constTable[2]);
                    MessageSender.getInstance().sendBytesE(constTable[0], constTable[2], constTable[5]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    // Same slot search as command code 2, but matching meta id constTable[9].
                    for (i1 = constTable[2]; i1 < unit.slots.length; i1++) {
                        if ((item = unit.slots[i1]) != null && item.meta.id == constTable[9]) {
                            MessageSender.getInstance().sendByteO(item.depth);
                            break;
                        }
                    }
                    SyncUtil.clearArmedBWait();
                    return;
                }
                // Ids constTable[4] and constTable[5] both go to map index constTable[9] and
                // differ only in the first performAction argument.
                if (unit.spriteSheet.id == constTable[4]) {
                    if (TileMap.currentIndex == constTable[9]) {
                        selectZone(constTable[3]);
                        performAction(constTable[1], constTable[1]);
                        return;
                    }
                    travelTo(constTable[9], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                if (unit.spriteSheet.id == constTable[5]) {
                    if (TileMap.currentIndex == constTable[9]) {
                        selectZone(constTable[3]);
                        performAction(constTable[4], constTable[1]);
                        return;
                    }
                    travelTo(constTable[9], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                break;
            case 4:
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == constTable[10]) {
                        selectZone(constTable[3]);
                        performAction(constTable[3], constTable[1]);
                        return;
                    }
                    travelTo(constTable[10], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    if (TileMap.currentIndex == constTable[10]) {
                        // Same map index as id 0, but a different zone and action.
                        selectZone(constTable[11]);
                        performAction(constTable[5], constTable[1]);
                        return;
                    }
                    travelTo(constTable[10], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                if (unit.spriteSheet.id == constTable[4]) {
                    // This id goes to map index constTable[9], not the constTable[10] used by the
                    // ids above.
                    if (TileMap.currentIndex == constTable[9]) {
                        selectZone(constTable[12]);
                        performAction(constTable[6], constTable[1]);
                        return;
                    }
                    travelTo(constTable[9], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                break;
            case 5:
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == constTable[13]) {
                        selectZone(constTable[3]);
                        performAction(constTable[5], constTable[1]);
                        return;
                    }
                    travelTo(constTable[13], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    if (TileMap.currentIndex == constTable[13]) {
                        // Id constTable[1] reuses the same map index as id 0 but selects zone
                        // constTable[14] and performs action constTable[15].
                        selectZone(constTable[14]);
                        performAction(constTable[15], constTable[1]);
                        return;
                    }
                    travelTo(constTable[13], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                break;
            case 6:
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == constTable[16]) {
                        selectZone(constTable[3]);
                        performAction(constTable[3], constTable[1]);
                        return;
                    }
                    travelTo(constTable[16], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    // These ids only travel, with constTable[17] as the second argument, then
                    // pause 500 ms. Nothing here checks arrival, so the branch runs again on later
                    // ticks while the id is unchanged.
                    travelTo(constTable[4], constTable[17], constTable[3], constTable[3]);
                    Bootstrap.pause(500L);
                    return;
                }
                if (unit.spriteSheet.id == constTable[4]) {
                    travelTo(constTable[18], constTable[17], constTable[3], constTable[3]);
                    Bootstrap.pause(500L);
                    return;
                }
                if (unit.spriteSheet.id == constTable[5]) {
                    travelTo(constTable[16], constTable[17], constTable[3], constTable[3]);
                    Bootstrap.pause(500L);
                    return;
                }
                break;
            case 7:
                if (unit.spriteSheet.id == 0) {
                    if (TileMap.currentIndex == constTable[18]) {
                        selectZone(constTable[3]);
                        performAction(constTable[3], constTable[1]);
                        return;
                    }
                    travelTo(constTable[18], constTable[3], constTable[3], constTable[3]);
                    return;
                }
                if (unit.spriteSheet.id == constTable[1]) {
                    // Travels toward action (the target x from tick), then sets the tile at index
                    // and sends, all in the same call.
                    travelTo(action, constTable[17], constTable[3], constTable[3]);
                    World.setTile(index, constTable[2], constTable[2]);
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[4]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[2], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[5]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[6]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                // Each remaining id only sends, with a second argument chosen per id. Ids
                // constTable[20] and constTable[24] also set the tile at index first.
                if (unit.spriteSheet.id == constTable[19]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[20]) {
                    World.setTile(index, constTable[2], constTable[2]);
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[21]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[2], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[22]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[0]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[23]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[24]) {
                    World.setTile(index, constTable[2], constTable[2]);
                    MessageSender.getInstance().sendBytesF(index, constTable[2], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[25]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[26]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[27]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[4], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                if (unit.spriteSheet.id == constTable[28]) {
                    MessageSender.getInstance().sendBytesF(index, constTable[1], constTable[3]);
                    SyncUtil.clearArmedBWait();
                    return;
                }
                break;
            case 8:
            {
                {
                    // Id 0 follows the travel-then-act pattern. Any other id travels toward
                    // action, resets the tile at index, then repeats the matchKey scan from
                    // command code 0, pausing 1000 ms after a match.
                    if (unit.spriteSheet.id == 0) {
                        if (TileMap.currentIndex == constTable[16]) {
                            selectZone(constTable[3]);
                            performAction(constTable[3], constTable[1]);
                            return;
                        }
                        travelTo(constTable[16], constTable[3], constTable[3], constTable[3]);
                        return;
                    }
                    travelTo(action, constTable[17], constTable[3], constTable[3]);
                    World.resetTile(index);
                    TileDefinition definition = AnimatedTile.definitions[index];
                    for (i1 = constTable[2]; i1 < definition.names.length; i1++) {
                        if (definition.names[i1][constTable[2]].equals(matchKey)) {
                            World.setTile(index, i1, constTable[2]);
                            SyncUtil.clearArmedBWait();
                            Bootstrap.pause(1000L);
                            return;
                        }
                    }
                    // With no matching row, break leaves the switch without clearing the wait.
                    break;
                }
            }
            default:
                break;
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        // The last two input bytes are a big-endian checksum, so the payload is two bytes shorter
        // than the input.
        int len = bytes.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int j = 0; j < len; j++) {
            // The byte is XORed with j*13 and with key[(j*7+3) & 15], then key[j & 15] is
            // subtracted, all kept to 8 bits. For example, j = 2 XORs with 26 and key[1], then
            // subtracts key[2].
            out[j] = (byte) ((bytes[j] & 0xFF ^ (j * 13) & 0xFF ^ key[(j * 7 + 3) & 0x0F] & 0xFF)
                    - (key[j & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int k = 0; k < len; k++) {
            // Rolling hash kept to 16 bits. For example, payload bytes 1 then 2 give 1, then
            // 1*31+2 = 33.
            sum = sum * 31 + (out[k] & 0xFF) & 0xFFFF;
        }
        // A mismatch yields "" instead of throwing, so callers get an empty string for damaged
        // input.
        if (sum != ((bytes[len] & 0xFF) << 8 | (bytes[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * tick treats true as a stop condition. The command code is compared with constTable[0]: at or
     * above it, the result is whether constTable[1] is non-zero; below it, whether constTable[2]
     * is non-zero.
     */
    public boolean isReady(Unit unit) {
        if (unit.commandCode >= constTable[0]) {
            return constTable[1] != 0;
        }
        return constTable[2] != 0;
    }

    @Override
    protected void tick() {
        Unit unit = Unit.getInstance();
        if (isReady(unit)) {
            // After posting, Notifier's sprite sheet is cleared and the rest of the tick is
            // skipped.
            Notifier.post(errorText);
            Notifier.spriteSheet = null;
            return;
        }
        // The target x serves as a map index for travel, and the target y as the tile index for
        // setTile and sends.
        byte tx = World.getTargetX();
        byte ty = World.getTargetY();
        // Checked before any sprite-sheet test, so a finished task ends even when the unit has no
        // sheet.
        if (isDone(unit)) {
            finish(constTable[2] != 0);
            return;
        }
        // With no sheet: travel to map index tx first, then on arrival set tile ty, send, clear
        // the wait and set defaultFrame to constTable[3].
        if (unit.spriteSheet == null) {
            if (TileMap.currentIndex != tx) {
                travelTo(tx, constTable[17], constTable[3], constTable[3]);
                return;
            }
            World.setTile(ty, constTable[2], constTable[2]);
            MessageSender.getInstance().sendBytesF(ty, constTable[2], constTable[3]);
            SyncUtil.clearArmedBWait();
            defaultFrame = constTable[3];
            return;
        }
        // An id within constTable[1] of the end of codes takes the same path as a missing sheet.
        // For example, with 10 codes, every id from 10 minus constTable[1] upward qualifies.
        if (unit.spriteSheet.id >= unit.spriteSheet.codes.length - constTable[1]) {
            if (TileMap.currentIndex != tx) {
                travelTo(tx, constTable[17], constTable[3], constTable[3]);
                return;
            }
            World.setTile(ty, constTable[2], constTable[2]);
            MessageSender.getInstance().sendBytesF(ty, constTable[2], constTable[3]);
            SyncUtil.clearArmedBWait();
            defaultFrame = constTable[3];
            return;
        }
        // Only sheets with an id below that bound reach the per-command dispatch.
        handleEvent(unit, tx, ty);
    }

    @Override
    public String toString() {
        return textValue;
    }

    // Packs each group of four characters into one int.
    private static void initConstants() {
        String encoded = encodedConstants;
        // Characters past the last full group of four are ignored; a 10-character string yields
        // two ints.
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int j = 0; j < count; j++) {
            // Chars are shifted whole, not masked to 8 bits, so a char above 255 spills into the
            // neighbouring byte through the OR.
            constTable[j] = (encoded.charAt(j * 4) << 24) | (encoded.charAt(j * 4 + 1) << 16)
                    | (encoded.charAt(j * 4 + 2) << 8) | encoded.charAt(j * 4 + 3);
        }
    }

    private static void initStrings() {
        matchKey = decodeString(new byte[]{});
        errorText = decodeString(new byte[]{});
        textValue = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }
}
