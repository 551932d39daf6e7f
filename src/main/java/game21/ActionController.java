/*
 * Runs a multi-stage scripted routine for the local player as a BotTask. Each update reads the
 * player and stops with a message once isDone holds. When the player has no skin, or its frame is
 * near the end, it runs a reset step; otherwise it passes the player, cursor X and cursor Y to
 * handleAction. handleAction branches on pc.stage and then pc.skin.frame, and each branch sets
 * world cells and sends cell actions, uses an ability, picks and sets a target, or queues travel
 * to a node. Every numeric argument comes from the static opcodes table, which initOpcodes builds
 * from opcodeSource, so initStrings has to run first.
 */
package game21;

public class ActionController extends BotTask {
    /**
     * Compared with column opcodes[2] of each tile name table row to find the index that
     * World.setCell receives.
     */
    private static String keyToken;
    /**
     * Shown through Settings2.showMessage once isDone reports completion.
     */
    private static String errorMessage;
    /**
     * Returned by toString as the task label.
     */
    private static String labelText;
    /**
     * Packed source of the opcodes table, read only by initOpcodes, so it must be assigned before
     * that method runs.
     */
    private static String opcodeSource;
    /**
     * Holds the integer constants for every branch below; indices up to 28 are read, so the source
     * string needs at least 29 groups of four chars, or an access throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] opcodes;
    static { initStrings(); initOpcodes(); }

    private static void initStrings() {
        keyToken = decodeText(new byte[]{});
        errorMessage = decodeText(new byte[]{});
        labelText = decodeText(new byte[]{});
        opcodeSource = decodeText(new byte[]{});
    }

    /**
     * Unpacks the opcode table, four chars per value.
     */
    private static void initOpcodes() {
        String source = opcodeSource;
        // Integer division drops a trailing group shorter than four chars.
        int count = source.length() / 4;
        opcodes = new int[count];
        for (int k = 0; k < count; k++) {
            // Chars go into byte positions from high to low, so chars 0x01, 0x02, 0x03, 0x04 give
            // 0x01020304; chars are ORed without masking, so a char above 0xff spills into the
            // next higher byte.
            opcodes[k] = source.charAt(k * 4) << 24 | source.charAt(k * 4 + 1) << 16 | source.charAt(k * 4 + 2) << 8
                    | source.charAt(k * 4 + 3);
        }
    }

    /**
     * Decodes an encoded text; the last two bytes hold a checksum, a mismatch gives an empty string.
     */
    private static String decodeText(byte[] encoded) {
        // The last two bytes hold the stored checksum, so the payload is everything before them.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int k = 0; k < length; k++) {
            // Each byte is XORed with k*13 and with the key byte at (k*7+3) mod 16, then the key
            // byte at k mod 16 is subtracted, and the result wraps into 0..255.
            decoded[k] = (byte) ((encoded[k] & 0xff ^ k * 13 & 0xff ^ key[k * 7 + 3 & 0xf] & 0xff) - (key[k & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            // Rolling hash kept to 16 bits: payload bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 =
            // 33.
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian, with the high byte first and the low byte second.
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The catch covers the checked UnsupportedEncodingException that this String
            // constructor declares.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public ActionController() {
        super.resetTask();
    }

    /**
     * Runs the step for the player's current stage and skin frame.
     */
    public void handleAction(Unit pc, int node, byte row) {
        // Only stages 0 to 8 have branches, so any other stage does nothing; inside a stage, a
        // frame that matches none of the listed values also does nothing.
        switch (pc.stage) {
            case 0: {
                // row indexes the tile type table directly; the loop sets the cell to the first
                // name table row whose column opcodes[2] equals keyToken.
                TileInfo ti = TileEntity.tileTypes[row];
                for (int k = opcodes[2]; k < ti.nameTable.length; k++) {
                    if (ti.nameTable[k][opcodes[2]].equals(keyToken)) {
                        World.setCell(row, k, opcodes[2]);
                        // The wait runs only when a match is found; with no match nothing is set
                        // and nothing waits.
                        Pacer.waitSecondary();
                        break;
                    }
                }
                break;
            }
            case 1: {
                if (pc.skin.frame == 0) {
                    // Only frame 0 sets the cell before sending; the later frames of this stage
                    // only send, and each send is followed by Pacer.waitSecondary.
                    World.setCell(row, opcodes[2], opcodes[2]);
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[1]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[2], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[4]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[5]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[6]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[2], opcodes[3]);
                    Pacer.waitSecondary();
                }
                break;
            }
            case 2: {
                if (pc.skin.frame == 0) {
                    // Scans ability slots from index opcodes[2], skips null slots, and uses the
                    // rank of the first slot whose data type equals opcodes[7]; the wait below
                    // runs whether or not a slot matched.
                    for (int k = opcodes[2]; k < pc.abilities.length; k++) {
                        Unit4 slot = pc.abilities[k];
                        if (slot == null) continue;
                        if (slot.data.type == opcodes[7]) {
                            PacketSender.getInstance().useAbility(slot.rank);
                            break;
                        }
                    }
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[1]) {
                    // Targets are picked only when the player is already at node opcodes[8];
                    // otherwise travel to that node is queued instead.
                    if (TileMap.currentNode == opcodes[8]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[2], opcodes[1]);
                    } else {
                        queueAction(opcodes[8], opcodes[3], opcodes[3], opcodes[3]);
                    }
                }
                break;
            }
            case 3: {
                if (pc.skin.frame == 0) {
                    // Fixed 2000 ms pause, then the cell at opcodes[6] is set and an action is
                    // sent.
                    AppHost.sleepQuietly(2000L);
                    World.setCell(opcodes[6], opcodes[2], opcodes[2]);
                    PacketSender.getInstance().sendAction(opcodes[0], opcodes[2], opcodes[5]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[1]) {
                    for (int k = opcodes[2]; k < pc.abilities.length; k++) {
                        Unit4 slot = pc.abilities[k];
                        if (slot == null) continue;
                        // Same slot scan as stage 2, but it matches type opcodes[9].
                        if (slot.data.type == opcodes[9]) {
                            PacketSender.getInstance().useAbility(slot.rank);
                            break;
                        }
                    }
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[4]) {
                    // Frames opcodes[4] and opcodes[5] both need node opcodes[9] and differ only
                    // in the first setTarget argument.
                    if (TileMap.currentNode == opcodes[9]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[1], opcodes[1]);
                    } else {
                        queueAction(opcodes[9], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else if (pc.skin.frame == opcodes[5]) {
                    if (TileMap.currentNode == opcodes[9]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[4], opcodes[1]);
                    } else {
                        queueAction(opcodes[9], opcodes[3], opcodes[3], opcodes[3]);
                    }
                }
                break;
            }
            case 4: {
                if (pc.skin.frame == 0) {
                    // The first two frames of stage 4 need node opcodes[10] and the third needs
                    // opcodes[9]; each calls chooseTarget with a different value.
                    if (TileMap.currentNode == opcodes[10]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[3], opcodes[1]);
                    } else {
                        queueAction(opcodes[10], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else if (pc.skin.frame == opcodes[1]) {
                    if (TileMap.currentNode == opcodes[10]) {
                        chooseTarget(opcodes[11]);
                        setTarget(opcodes[5], opcodes[1]);
                    } else {
                        queueAction(opcodes[10], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else if (pc.skin.frame == opcodes[4]) {
                    if (TileMap.currentNode == opcodes[9]) {
                        chooseTarget(opcodes[12]);
                        setTarget(opcodes[6], opcodes[1]);
                    } else {
                        queueAction(opcodes[9], opcodes[3], opcodes[3], opcodes[3]);
                    }
                }
                break;
            }
            case 5: {
                if (pc.skin.frame == 0) {
                    // Stage 5 works only at node opcodes[13], and the two frames differ in their
                    // chooseTarget and setTarget values.
                    if (TileMap.currentNode == opcodes[13]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[5], opcodes[1]);
                    } else {
                        queueAction(opcodes[13], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else if (pc.skin.frame == opcodes[1]) {
                    if (TileMap.currentNode == opcodes[13]) {
                        chooseTarget(opcodes[14]);
                        setTarget(opcodes[15], opcodes[1]);
                    } else {
                        queueAction(opcodes[13], opcodes[3], opcodes[3], opcodes[3]);
                    }
                }
                break;
            }
            case 6: {
                if (pc.skin.frame == 0) {
                    if (TileMap.currentNode == opcodes[16]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[3], opcodes[1]);
                    } else {
                        queueAction(opcodes[16], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else if (pc.skin.frame == opcodes[1]) {
                    // Frames opcodes[1], opcodes[4] and opcodes[5] each queue travel with
                    // opcodes[17] as the second argument, then pause 500 ms.
                    queueAction(opcodes[4], opcodes[17], opcodes[3], opcodes[3]);
                    AppHost.sleepQuietly(500L);
                } else if (pc.skin.frame == opcodes[4]) {
                    queueAction(opcodes[18], opcodes[17], opcodes[3], opcodes[3]);
                    AppHost.sleepQuietly(500L);
                } else if (pc.skin.frame == opcodes[5]) {
                    queueAction(opcodes[16], opcodes[17], opcodes[3], opcodes[3]);
                    AppHost.sleepQuietly(500L);
                }
                break;
            }
            case 7: {
                if (pc.skin.frame == 0) {
                    if (TileMap.currentNode == opcodes[18]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[3], opcodes[1]);
                    } else {
                        queueAction(opcodes[18], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else if (pc.skin.frame == opcodes[1]) {
                    // Travels to node, the cursor X passed in by update, rather than to a table
                    // value.
                    queueAction(node, opcodes[17], opcodes[3], opcodes[3]);
                    World.setCell(row, opcodes[2], opcodes[2]);
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[4]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[2], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[5]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[6]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[19]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[20]) {
                    // Of the stage 7 frames after frame 0, only opcodes[1], opcodes[20] and
                    // opcodes[24] set the cell before sending; the others only send.
                    World.setCell(row, opcodes[2], opcodes[2]);
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[21]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[2], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[22]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[0]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[23]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[24]) {
                    World.setCell(row, opcodes[2], opcodes[2]);
                    PacketSender.getInstance().sendCellAction(row, opcodes[2], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[25]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[26]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[27]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[4], opcodes[3]);
                    Pacer.waitSecondary();
                } else if (pc.skin.frame == opcodes[28]) {
                    PacketSender.getInstance().sendCellAction(row, opcodes[1], opcodes[3]);
                    Pacer.waitSecondary();
                }
                break;
            }
            case 8: {
                if (pc.skin.frame == 0) {
                    if (TileMap.currentNode == opcodes[16]) {
                        chooseTarget(opcodes[3]);
                        setTarget(opcodes[3], opcodes[1]);
                    } else {
                        queueAction(opcodes[16], opcodes[3], opcodes[3], opcodes[3]);
                    }
                } else {
                    // Every nonzero frame lands here: queue travel to the cursor node, clear the
                    // cell at row, then set the first index whose name matches keyToken, waiting
                    // one extra second after the match.
                    queueAction(node, opcodes[17], opcodes[3], opcodes[3]);
                    World.clearCell(row);
                    TileInfo ti2 = TileEntity.tileTypes[row];
                    for (int k = opcodes[2]; k < ti2.nameTable.length; k++) {
                        if (ti2.nameTable[k][opcodes[2]].equals(keyToken)) {
                            World.setCell(row, k, opcodes[2]);
                            Pacer.waitSecondary();
                            AppHost.sleepQuietly(1000L);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Checks whether the player's stage has reached the final one.
     */
    public boolean isDone(Unit pc) {
        // The result depends only on table values: a stage at or above opcodes[0] returns whether
        // opcodes[1] is nonzero, and any lower stage returns whether opcodes[2] is nonzero.
        if (pc.stage >= opcodes[0]) return opcodes[1] != 0;
        return opcodes[2] != 0;
    }

    /**
     * Main update loop.
     */
    @Override
    protected void update() {
        // The checks run in a fixed order: completion, busy state, missing skin, end of frames,
        // and only then handleAction.
        Unit pc = Unit.getLocalPlayer();
        if (isDone(pc)) {
            Settings2.showMessage(errorMessage);
            // After the message, Settings2.spriteSheet is cleared and the update returns with no
            // further step.
            Settings2.spriteSheet = null;
            return;
        }
        // Cursor X serves as a node id and cursor Y as a row, both as bytes.
        byte cx = World.getCursorX();
        byte cy = World.getCursorY();
        if (isBusy(pc)) {
            finish(opcodes[2] != 0);
            return;
        }
        // handleAction reads pc.skin.frame, so without a skin this reset runs instead: travel to
        // the cursor node if not there, otherwise set and send the cell at cursor Y and reset
        // defaultFrame.
        if (pc.skin == null) {
            if (TileMap.currentNode != cx) {
                queueAction(cx, opcodes[17], opcodes[3], opcodes[3]);
            } else {
                World.setCell(cy, opcodes[2], opcodes[2]);
                PacketSender.getInstance().sendCellAction(cy, opcodes[2], opcodes[3]);
                Pacer.waitSecondary();
                defaultFrame = opcodes[3];
            }
            return;
        }
        // Same reset when the frame is within opcodes[1] of the end; for example, with 10 frames
        // and opcodes[1] equal to 1, frames 9 and above take it.
        if (pc.skin.frame >= pc.skin.frames.length - opcodes[1]) {
            if (TileMap.currentNode != cx) {
                queueAction(cx, opcodes[17], opcodes[3], opcodes[3]);
            } else {
                World.setCell(cy, opcodes[2], opcodes[2]);
                PacketSender.getInstance().sendCellAction(cy, opcodes[2], opcodes[3]);
                Pacer.waitSecondary();
                defaultFrame = opcodes[3];
            }
            return;
        }
        handleAction(pc, cx, cy);
    }

    /**
     * Label of this task.
     */
    @Override
    public String toString() {
        return labelText;
    }
}
