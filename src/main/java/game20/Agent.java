/*
 * Runs one step of a scripted multi-stage sequence for the local player each time the task
 * framework calls update(). The stage comes from the player's actionId, and the sub-step within it
 * comes from the player's effectSprites.index. Each step does one of four things: moves with
 * moveTo, changes tile state through World, sends a packet through PacketSender, or opens and
 * answers a character dialog. Every constant used in these decisions is read from the static
 * numbers table, which the static initializer fills by decoding encodedNumbers. isActive decides
 * when the whole sequence counts as done.
 */
package game20;

public class Agent extends AbstractTask {
    /**
     * Compared only with itself; an int never differs from itself, so every empty if-block that
     * tests it has no effect.
     */
    private static int opaqueFlag;
    /**
     * Shown to the player by update() once isActive reports true.
     */
    private static String doneMessage;
    /**
     * Packed text that initNumbers unpacks into numbers; it must be decoded before initNumbers
     * runs.
     */
    private static String encodedNumbers;
    /**
     * Matched against the first-column cell of each sprite table row in actionId cases 0 and 8.
     */
    private static String targetName;
    /**
     * Shared constant table indexed throughout; every index used here must be below its length, or
     * the access throws.
     */
    private static int[] numbers;
    private static String displayName;

    /**
     * Runs the inherited reset so the saved task fields start from their reset values before the
     * first update.
     */
    public Agent() {
        super.reset();
    }

    /**
     * Splits on actionId against the threshold numbers[0]: at or above it the result is numbers[1]
     * != 0, below it the result is numbers[2] != 0. So the outcome depends only on which side of
     * the threshold the player is, never on any other state.
     */
    public boolean isActive(Actor actor) {
        if (opaqueFlag != opaqueFlag) {
        }

        return actor.actionId >= numbers[0] ? numbers[1] != 0 : numbers[2] != 0;
    }

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag) {
        }

        Actor actor = Actor.getLocalPlayer();
        if (this.isActive(actor)) {
            // Reports completion and drops Config.spriteSheet; no further step is taken on this
            // call.
            Config.showMessage(doneMessage);
            Config.spriteSheet = null;
        } else {
            // Both slots are read once per call and passed on, so every branch below works on the
            // same pair.
            byte currentSlot = World.getCurrentSlot();
            byte targetSlot = World.getTargetSlot();
            if (isBusy(actor)) {
                // While the player is busy, the task finishes with the flag numbers[2] != 0 and no
                // step is attempted.
                finish(numbers[2] != 0);
            } else if (actor.effectSprites == null) {
                if (TileMap2.cameraOffset != currentSlot) {
                    this.moveTo(currentSlot, numbers[17], numbers[3], numbers[3]);
                } else {
                    World.setTileState(targetSlot, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                    this.defaultFrame = numbers[3];
                }
            } else if (actor.effectSprites.index >= actor.effectSprites.frames.length - numbers[1]) {
                if (TileMap2.cameraOffset != currentSlot) {
                    this.moveTo(currentSlot, numbers[17], numbers[3], numbers[3]);
                } else {
                    World.setTileState(targetSlot, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                    this.defaultFrame = numbers[3];
                }
            } else {
                this.handleAction(actor, currentSlot, targetSlot);
            }

        }
    }

    /**
     * Dispatches on actionId, then on effectSprites.index, to the single action for the current
     * sub-step. Many branches check that TileMap2.cameraOffset already equals a target before
     * selecting a character and choosing a dialog option; otherwise they call moveTo toward that
     * target and leave the request for a later update. Index values are matched in an if/else
     * chain, so if two numbers entries are equal, only the first matching branch runs. An actionId
     * outside 0 to 8, or an index with no branch, does nothing.
     */
    public void handleAction(Actor actor, int currentSlot, byte targetSlot) {
        if (opaqueFlag != opaqueFlag) {
        }

        int index;
        SpriteDef spriteDef;
        switch (actor.actionId) {
            case 0:
                spriteDef = AnimatedSprite.defs[targetSlot];

                // Searches the target slot's sprite table from row numbers[2] for a row whose
                // first cell equals targetName, and uses that row's position as the tile state. If
                // no row matches, the method returns without changing anything.
                for (index = numbers[2]; index < spriteDef.table.length; ++index) {
                    if (spriteDef.table[index][numbers[2]].equals(targetName)) {
                        World.setTileState(targetSlot, index, numbers[2]);
                        Sleeper.pauseFlagged2s();
                        return;
                    }
                }

                return;
            case 1:
                // Each index value sends one three-byte packet for targetSlot with a different
                // middle value. Only index 0 also resets the tile state first.
                if (actor.effectSprites.index == 0) {
                    World.setTileState(targetSlot, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[1]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[4]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[5]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[6]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                }
                break;
            case 2:
                if (actor.effectSprites.index == 0) {
                    // Sends the speed of the first non-null ground item whose type is numbers[7].
                    // The pause after the loop happens even when no item matches.
                    for (index = numbers[2]; index < actor.groundItems.length; ++index) {
                        Piece piece;
                        if ((piece = actor.groundItems[index]) != null && piece.info.type == numbers[7]) {
                            PacketSender.getInstance().sendByteO(piece.speed);
                            break;
                        }
                    }

                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[1]) {
                    // Already at position numbers[8], the dialog is opened and option numbers[2]
                    // is chosen; otherwise the player only moves there.
                    if (TileMap2.cameraOffset == numbers[8]) {
                        this.selectTile(numbers[3]);
                        this.moveCursor(numbers[2], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[8], numbers[3], numbers[3], numbers[3]);
                }
                break;
            case 3:
                if (actor.effectSprites.index == 0) {
                    // Waits two seconds before setting the tile state of slot numbers[6] and
                    // sending the string request.
                    AppController.sleepQuietly(2000L);
                    World.setTileState(numbers[6], numbers[2], numbers[2]);
                    PacketSender.getInstance().sendStringE(numbers[0], numbers[2], numbers[5]);
                    Sleeper.pauseFlagged2s();
                } else {
                    if (actor.effectSprites.index == numbers[1]) {
                        // Same scan as case 2, but for ground items of type numbers[9]; the method
                        // then returns, so none of the later index checks run.
                        for (index = numbers[2]; index < actor.groundItems.length; ++index) {
                            Piece piece;
                            if ((piece = actor.groundItems[index]) != null && piece.info.type == numbers[9]) {
                                PacketSender.getInstance().sendByteO(piece.speed);
                                break;
                            }
                        }

                        Sleeper.pauseFlagged2s();
                        return;
                    }

                    // Index numbers[4] and index numbers[5] both need position numbers[9] and
                    // differ only in the dialog option chosen.
                    if (actor.effectSprites.index == numbers[4]) {
                        if (TileMap2.cameraOffset == numbers[9]) {
                            this.selectTile(numbers[3]);
                            this.moveCursor(numbers[1], numbers[1]);
                            return;
                        }

                        this.moveTo(numbers[9], numbers[3], numbers[3], numbers[3]);
                        return;
                    }

                    if (actor.effectSprites.index == numbers[5]) {
                        if (TileMap2.cameraOffset == numbers[9]) {
                            this.selectTile(numbers[3]);
                            this.moveCursor(numbers[4], numbers[1]);
                            return;
                        }

                        this.moveTo(numbers[9], numbers[3], numbers[3], numbers[3]);
                        return;
                    }
                }
                break;
            case 4:
                if (actor.effectSprites.index == 0) {
                    // The first two sub-steps talk at position numbers[10] and the third at
                    // numbers[9], each selecting a different character and option.
                    if (TileMap2.cameraOffset == numbers[10]) {
                        this.selectTile(numbers[3]);
                        this.moveCursor(numbers[3], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[10], numbers[3], numbers[3], numbers[3]);
                } else if (actor.effectSprites.index == numbers[1]) {
                    if (TileMap2.cameraOffset == numbers[10]) {
                        this.selectTile(numbers[11]);
                        this.moveCursor(numbers[5], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[10], numbers[3], numbers[3], numbers[3]);
                } else if (actor.effectSprites.index == numbers[4]) {
                    if (TileMap2.cameraOffset == numbers[9]) {
                        this.selectTile(numbers[12]);
                        this.moveCursor(numbers[6], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[9], numbers[3], numbers[3], numbers[3]);
                }
                break;
            case 5:
                if (actor.effectSprites.index == 0) {
                    // Both sub-steps need position numbers[13], then pick different characters and
                    // options.
                    if (TileMap2.cameraOffset == numbers[13]) {
                        this.selectTile(numbers[3]);
                        this.moveCursor(numbers[5], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[13], numbers[3], numbers[3], numbers[3]);
                } else if (actor.effectSprites.index == numbers[1]) {
                    if (TileMap2.cameraOffset == numbers[13]) {
                        this.selectTile(numbers[14]);
                        this.moveCursor(numbers[15], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[13], numbers[3], numbers[3], numbers[3]);
                }
                break;
            case 6:
                // After the dialog at numbers[16], the next three index values each move to a new
                // position with direction numbers[17] and wait half a second.
                if (actor.effectSprites.index == 0) {
                    if (TileMap2.cameraOffset == numbers[16]) {
                        this.selectTile(numbers[3]);
                        this.moveCursor(numbers[3], numbers[1]);
                    } else {
                        this.moveTo(numbers[16], numbers[3], numbers[3], numbers[3]);
                    }
                } else if (actor.effectSprites.index == numbers[1]) {
                    this.moveTo(numbers[4], numbers[17], numbers[3], numbers[3]);
                    AppController.sleepQuietly(500L);
                } else if (actor.effectSprites.index == numbers[4]) {
                    this.moveTo(numbers[18], numbers[17], numbers[3], numbers[3]);
                    AppController.sleepQuietly(500L);
                } else if (actor.effectSprites.index == numbers[5]) {
                    this.moveTo(numbers[16], numbers[17], numbers[3], numbers[3]);
                    AppController.sleepQuietly(500L);
                }
                break;
            case 7:
                if (actor.effectSprites.index == 0) {
                    if (TileMap2.cameraOffset == numbers[18]) {
                        this.selectTile(numbers[3]);
                        this.moveCursor(numbers[3], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[18], numbers[3], numbers[3], numbers[3]);
                } else if (actor.effectSprites.index == numbers[1]) {
                    // Moves back to currentSlot and resets the tile state in the same call before
                    // sending the first packet of the long per-index sequence below.
                    this.moveTo(currentSlot, numbers[17], numbers[3], numbers[3]);
                    World.setTileState(targetSlot, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[4]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[5]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[6]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[19]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[20]) {
                    World.setTileState(targetSlot, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[21]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[22]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[0]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[23]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[24]) {
                    World.setTileState(targetSlot, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[2], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[25]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[26]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[27]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[4], numbers[3]);
                    Sleeper.pauseFlagged2s();
                } else if (actor.effectSprites.index == numbers[28]) {
                    PacketSender.getInstance().sendThreeByteF(targetSlot, numbers[1], numbers[3]);
                    Sleeper.pauseFlagged2s();
                }
                break;
            case 8:
                // Index 0 talks at position numbers[16]. Every other index moves back, clears the
                // target tile state, and then repeats the targetName search from case 0 with an
                // extra one-second wait.
                if (actor.effectSprites.index == 0) {
                    if (TileMap2.cameraOffset == numbers[16]) {
                        this.selectTile(numbers[3]);
                        this.moveCursor(numbers[3], numbers[1]);
                        break;
                    }

                    this.moveTo(numbers[16], numbers[3], numbers[3], numbers[3]);
                } else {
                    this.moveTo(currentSlot, numbers[17], numbers[3], numbers[3]);
                    World.clearTileState(targetSlot);
                    spriteDef = AnimatedSprite.defs[targetSlot];

                    for (index = numbers[2]; index < spriteDef.table.length; ++index) {
                        if (spriteDef.table[index][numbers[2]].equals(targetName)) {
                            World.setTileState(targetSlot, index, numbers[2]);
                            Sleeper.pauseFlagged2s();
                            AppController.sleepQuietly(1000L);
                            return;
                        }
                    }
                }
        }

    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Returns the decoded display name, which may be empty if decoding failed its checksum.
        return displayName;
    }

    /**
     * Decodes all text fields, including encodedNumbers. It must run before initNumbers, which
     * reads that field.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }

        targetName = decodeString(new byte[]{});
        doneMessage = decodeString(new byte[]{});
        displayName = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    // Unpacks four chars of the encoded string into each int.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String source;
        // Integer division drops trailing characters. For example, a 10-character string yields 2
        // ints, and the last 2 characters are ignored.
        int count = (source = encodedNumbers).length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; ++i) {
            // Characters are 16-bit, so a character above 255 overlaps the bits of its neighbour
            // when ORed in. With characters 0, 0, 1, 44 the result is 256 | 44 = 300.
            numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    static {
        // Order matters: strings first, then numbers, so that encodedNumbers is set when it is
        // unpacked.
        initStrings();
        initNumbers();
    }

    // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Every byte except the last two is payload; those two hold a big-endian 16-bit checksum.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = new byte[]{};

        int i;
        for (i = 0; i < length; ++i) {
            // Each payload byte is XORed with the low byte of i*13 and with the key byte at
            // (i*7+3)&15, then the key byte at i&15 is subtracted, all modulo 256. Key positions
            // wrap every 16 bytes.
            plain[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
        }

        i = 0;

        for (int j = 0; j < length; ++j) {
            // Rolling hash kept to 16 bits. For payload bytes 1 and 2 it goes 0 → 1 → 1*31+2 = 33.
            i = (i * 31 + (plain[j] & 255)) & '\uffff';
        }

        // Any checksum mismatch returns an empty string instead of the decoded text.
        if (i != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                // If the payload is not decodable as UTF-8 the result is also "", so callers see
                // only text or an empty string.
                return new String(plain, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Requests to the character the agent talks to: open its dialog, pick an option. They go out
    // through PacketSender.request with their opcodes.
    protected void selectTile(int npc) {
        // Opcode 63 takes one boxed argument, the character id; moveCursor below uses opcode 64
        // with option and value.
        PacketSender.getInstance().request(63, new Object[] {npc});
    }

    protected void moveCursor(int option, int value) {
        PacketSender.getInstance().request(64, new Object[] {option, value});
    }

    /**
     * waitFor and applyResult follow the same pattern with opcodes 65 and 66 and the same argument
     * shapes as selectTile and moveCursor.
     */
    protected void waitFor(int npc) {
        PacketSender.getInstance().request(65, new Object[] {npc});
    }

    protected void applyResult(int option, int value) {
        PacketSender.getInstance().request(66, new Object[] {option, value});
    }
}
