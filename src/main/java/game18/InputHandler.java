/*
 * Runs one automated step per update for the local player, picking the step from the player's
 * state and the current animation frame. onUpdate checks, in order, isActive, then isBlocked, then
 * whether the player has no animator or is on its last frames; only then does it pass the world
 * cursor's X and Y to handleEvent. handleEvent sends network actions or changes a world cell, then
 * pauses or sleeps. All branch values and arguments come from the static constants table. The
 * static initializer decodes the strings first and then builds that table from one of them.
 */
package game18;

public class InputHandler extends BaseTask {

    /**
     * Compared with the first column of each frameNames row; the index of the first matching row
     * becomes the cell value set for the slot.
     */
    private static String targetKey;

    private static String errorMessage;

    private static String label;

    /**
     * Decoded text that initConstants packs into constants, so it has to be assigned before
     * initConstants runs.
     */
    private static String encodedConstants;

    /**
     * Supplies every branch value and argument used in this class; the highest index read is 28,
     * so the table must hold at least 29 entries.
     */
    private static int[] constants;

    private static int opaqueFlag = 0;

    static {
        // Order matters: initConstants reads encodedConstants, which is only assigned here.
        initStaticStrings();
        initConstants();
    }

    public InputHandler() {
        // Runs the base task's setup for each new handler before it is scheduled.
        super.init();
    }

    /**
     * Switches on player.state and then compares animator.frameIndex against entries of constants;
     * each matching branch does one step and returns, so later calls move on as the frame changes.
     * A frame with no match does nothing. onUpdate passes the cursor X as mode and the cursor Y as
     * slot.
     */
    public void handleEvent(Player player, int mode, byte slot) {
        if (opaqueFlag != 0) {
            int noop = 0;
        }

        // There is no default case, so a state outside 0 to 8 leaves the method without any
        // action.
        switch (player.state) {
        case 0: {
            // Scans the slot's tile spec rows from index constants[2]; the first row whose first
            // name equals targetKey becomes the cell value. If no row matches, it returns without
            // a pause.
            TileSpec spec = TileActor.tileSpecs[slot];

            for (int idx = constants[2]; idx < spec.frameNames.length; idx++) {
                if (spec.frameNames[idx][constants[2]].equals(targetKey)) {
                    World.setCell(slot, idx, constants[2]);

                    ThreadPauser.pauseWithFlagG();

                    return;
                }
            }

            return;
        }

        case 1: {
            // Frame 0 also clears the slot's cell before sending; the later frames only send a
            // byte triple, each with its own middle value.
            if (player.animator.frameIndex == 0) {
                World.setCell(slot, constants[2], constants[2]);

                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            }

            if (player.animator.frameIndex == constants[1]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            }

            if (player.animator.frameIndex == constants[4]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            }

            if (player.animator.frameIndex == constants[5]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            }

            if (player.animator.frameIndex == constants[6]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            }

            return;
        }

        case 2: {
            if (player.animator.frameIndex == 0) {
                // Sends the level of the first non-null inventory actor whose type equals
                // constants[7]; the break stops after one send. The pause below runs even when
                // nothing matched.
                for (int idx = constants[2]; idx < player.inventoryCopy.length; idx++) {
                    Actor actor;

                    if ((actor = player.inventoryCopy[idx]) != null) {
                        if (actor.info.type == constants[7]) {
                            NetworkSender.getInstance().sendByteD(actor.level);

                            break;
                        }
                    }
                }

                ThreadPauser.pauseWithFlagG();

                return;
            }

            if (player.animator.frameIndex == constants[1]) {
                // If the map is already on level constants[8], it selects and runs the task step;
                // otherwise it asks for that level, so a later call after the level changes takes
                // the first branch.
                if (TileMap.levelIndex == constants[8]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[2], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[8], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            }

            return;
        }

        case 3: {
            if (player.animator.frameIndex == 0) {
                // Blocks the calling thread for 2000 ms before it changes the cell and sends.
                Scheduler.sleep(2000L);

                World.setCell(constants[6], constants[2], constants[2]);

                NetworkSender.getInstance().sendBytesWithShort(constants[0],
                        constants[2], constants[5]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[1]) {
                // Same inventory search as state 2, but it matches type constants[9].
                for (int idx = constants[2]; idx < player.inventoryCopy.length; idx++) {
                    Actor actor;

                    if ((actor = player.inventoryCopy[idx]) != null) {
                        if (actor.info.type == constants[9]) {
                            NetworkSender.getInstance().sendByteD(actor.level);

                            break;
                        }
                    }
                }

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[4]) {
                // This frame and the next both need level constants[9]; they differ only in the
                // runTask argument.
                if (TileMap.levelIndex == constants[9]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[1], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[9], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else if (player.animator.frameIndex == constants[5]) {
                if (TileMap.levelIndex == constants[9]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[4], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[9], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            }

            return;
        }

        case 4: {
            if (player.animator.frameIndex == 0) {
                if (TileMap.levelIndex == constants[10]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[3], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[10], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else if (player.animator.frameIndex == constants[1]) {
                if (TileMap.levelIndex == constants[10]) {
                    this.selectTarget(constants[11]);

                    this.runTask(constants[5], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[10], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else if (player.animator.frameIndex == constants[4]) {
                // Unlike the two branches above it, this frame checks level constants[9] rather
                // than constants[10].
                if (TileMap.levelIndex == constants[9]) {
                    this.selectTarget(constants[12]);

                    this.runTask(constants[6], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[9], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            }

            return;
        }

        case 5: {
            if (player.animator.frameIndex == 0) {
                if (TileMap.levelIndex == constants[13]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[5], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[13], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else if (player.animator.frameIndex == constants[1]) {
                if (TileMap.levelIndex == constants[13]) {
                    // The second frame selects constants[14] instead of constants[3] and runs step
                    // constants[15].
                    this.selectTarget(constants[14]);

                    this.runTask(constants[15], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[13], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            }

            return;
        }

        case 6: {
            if (player.animator.frameIndex == 0) {
                if (TileMap.levelIndex == constants[16]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[3], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[16], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else if (player.animator.frameIndex == constants[1]) {
                // From the second frame on, state 6 sends an action with no level check, using
                // constants[17] as the second argument, and then sleeps 500 ms instead of pausing.
                this.sendAction(constants[4], constants[17], constants[3],
                        constants[3]);

                Scheduler.sleep(500L);

                return;
            } else if (player.animator.frameIndex == constants[4]) {
                this.sendAction(constants[18], constants[17], constants[3],
                        constants[3]);

                Scheduler.sleep(500L);

                return;
            } else if (player.animator.frameIndex == constants[5]) {
                this.sendAction(constants[16], constants[17], constants[3],
                        constants[3]);

                Scheduler.sleep(500L);

                return;
            }

            return;
        }

        case 7: {
            if (player.animator.frameIndex == 0) {
                if (TileMap.levelIndex == constants[18]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[3], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[18], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else if (player.animator.frameIndex == constants[1]) {
                // Uses mode, the cursor X, as the target of the action; then it clears the slot's
                // cell and sends the first triple.
                this.sendAction(mode, constants[17], constants[3],
                        constants[3]);

                World.setCell(slot, constants[2], constants[2]);

                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[4]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[5]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[6]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[19]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[20]) {
                // Some later frames clear the cell again before sending, as this one and frame
                // constants[24] do.
                World.setCell(slot, constants[2], constants[2]);

                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[21]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[22]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[0]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[23]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[24]) {
                World.setCell(slot, constants[2], constants[2]);

                NetworkSender.getInstance().sendByteTriple(slot, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[25]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[26]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[27]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[4],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            } else if (player.animator.frameIndex == constants[28]) {
                NetworkSender.getInstance().sendByteTriple(slot, constants[1],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                return;
            }

            return;
        }

        case 8: {
            if (player.animator.frameIndex == 0) {
                if (TileMap.levelIndex == constants[16]) {
                    this.selectTarget(constants[3]);

                    this.runTask(constants[3], constants[1]);

                    return;
                } else {
                    this.sendAction(constants[16], constants[3], constants[3],
                            constants[3]);

                    return;
                }
            } else {
                // Any frame other than 0 sends the action, clears the cell and then repeats state
                // 0's row search. The 1000 ms sleep follows the pause only when a row matches.
                this.sendAction(mode, constants[17], constants[3],
                        constants[3]);

                World.setCell(slot, constants[2], constants[2]);

                TileSpec spec = TileActor.tileSpecs[slot];

                for (int idx = constants[2]; idx < spec.frameNames.length; idx++) {
                    if (spec.frameNames[idx][constants[2]].equals(targetKey)) {
                        World.setCell(slot, idx, constants[2]);

                        ThreadPauser.pauseWithFlagG();

                        Scheduler.sleep(1000L);

                        return;
                    }
                }

                return;
            }

        }
        }
    }

    // Decodes an encoded string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] a) {
        if (opaqueFlag != 0) {
            int cond = 0;
        }
        // The last two bytes of the input hold the checksum, high byte first; the rest is payload.
        int len = a.length - 2;
        byte[] out = new byte[len];
        byte[] t = new byte[] {};

        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XOR the low byte of i*13 XOR the table byte at
            // (i*7+3) mod 16, minus the table byte at i mod 16, cut to 8 bits. For example, i = 1
            // uses table indexes 10 and 1.
            out[i] = (byte) ((((a[i] & 0xFF) ^ ((i * 13) & 0xFF))
                    ^ (t[(i * 7 + 3) & 0x0F] & 0xFF)) - (t[i & 0x0F] & 0xFF));
        }

        int chk = 0;

        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: chk = chk*31 + byte. For bytes 0x41 and 0x42 it goes
            // 65, then 65*31+66 = 2081.
            chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        if (chk != (((a[len] & 0xFF) << 8) | (a[len + 1] & 0xFF))) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8; a decoding exception also gives "".
            return new String(out, 0, len, "UTF-8");
        } catch (Exception exc) {
            return "";
        }
    }

    /**
     * Returns constants[1] != 0 when state reaches constants[0], and constants[2] != 0 otherwise,
     * so the result depends only on which side of that threshold the state is.
     */
    public boolean isActive(Player player) {
        if (opaqueFlag != 0) {
            int cond = 0;
        }

        if (player.state >= constants[0]) {
            return constants[1] != 0;
        }

        return constants[2] != 0;
    }

    @Override
    protected void onUpdate() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }

        // When active, the update only queues errorMessage and clears pendingSprite, without
        // reading the cursor.
        Player player = Player.getLocalPlayer();

        if (this.isActive(player)) {
            Network.queueMessage(errorMessage);

            Network.pendingSprite = null;

            return;
        }

        // The cursor X is compared with the level index, and the cursor Y is used as the cell
        // slot.
        byte x = World.getCursorX();
        byte y = World.getCursorY();

        if (this.isBlocked(player)) {
            // When blocked, it only sets the flag from constants[2] and skips all movement.
            this.setFlag(constants[2] != 0);

            return;
        }

        // A null animator is handled here, before frameIndex is read below.
        if (player.animator == null) {
            if (TileMap.levelIndex != x) {
                // When the cursor X is not the current level, it asks for that level; otherwise it
                // clears the cell, sends the triple, pauses and resets defaultFrame.
                this.sendAction(x, constants[17], constants[3], constants[3]);
            } else {
                World.setCell(y, constants[2], constants[2]);

                NetworkSender.getInstance().sendByteTriple(y, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                this.defaultFrame = constants[3];
            }

            return;
        }

        // Treats the last frames as finished: with 5 frames, every frame index from 5 -
        // constants[1] onward takes the same path as a missing animator.
        if (player.animator.frameIndex >= (player.animator.frames.length
                - constants[1])) {
            if (TileMap.levelIndex != x) {
                this.sendAction(x, constants[17], constants[3], constants[3]);
            } else {
                World.setCell(y, constants[2], constants[2]);

                NetworkSender.getInstance().sendByteTriple(y, constants[2],
                        constants[3]);

                ThreadPauser.pauseWithFlagG();

                this.defaultFrame = constants[3];
            }

            return;
        }

        // Reached only with an animator whose frame is before that tail.
        this.handleEvent(player, x, y);
    }

    @Override
    public String toString() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }

        // Returns the decoded label.
        return label;
    }

    // Packs every four characters of the decoded table into one int.
    private static void initConstants() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }

        // Needs initStaticStrings to have run first, since it reads encodedConstants.
        String text = encodedConstants;

        // Characters past the last full group of four are dropped; for example, 10 characters give
        // 2 ints.
        int count = text.length() / 4;

        constants = new int[count];

        for (int i = 0; i < count; i++) {
            // Characters are shifted into 8-bit slots of the int; any bits of a char above the low
            // 8 are merged into the slot above.
            constants[i] = (text.charAt(i * 4) << 24)
                    | (text.charAt(i * 4 + 1) << 16)
                    | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
        }
    }

    private static void initStaticStrings() {
        if (opaqueFlag != 0) {
            int cond = 0;
        }

        // Decoded one after another; encodedConstants comes last and is the input to
        // initConstants.
        targetKey = decodeString(new byte[] {});

        errorMessage = decodeString(new byte[] {});

        label = decodeString(new byte[] {});

        encodedConstants = decodeString(new byte[] {});
    }

}
