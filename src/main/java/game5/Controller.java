/*
 * Drives a multi-stage scripted sequence for the player's unit, one step per update call. Static
 * initialisation fills the string fields and then unpacks numberData into the numbers table, which
 * every branch reads for node ids, option indices and stage targets. update first checks
 * completion, then handles the engaged and menu-less states, and otherwise hands off to
 * handleStage. handleStage picks an action from unit.stage and the current tileLayer image id.
 * Most branches either send a menu choice and clear the wait flag, or call applyAction toward a
 * node until TileMap.currentNode matches it, then queue an action and advance with setStage.
 */
package game5;

public class Controller extends BaseTask {

    /**
     * Shown by update once isFinished reports the sequence complete.
     */
    private static String doneMessage;
    /**
     * Returned by toString as the display name.
     */
    private static String taskName;
    /**
     * Menu entry text that stages 0 and 8 look for by comparing column numbers[2] of each row in
     * the target's sprite name table.
     */
    private static String optionName;
    /**
     * Filled by initNumbers from numberData; every index read in this class must be below its
     * length or the access throws ArrayIndexOutOfBoundsException.
     */
    private static int[] numbers;
    private static int opaque;
    /**
     * Packed source for numbers, four chars per int, assigned by initStrings.
     */
    private static String numberData;

    static {
        // initStrings must run before initNumbers, because initNumbers reads numberData, which
        // stays null until initStrings assigns it; reversing the two calls would throw
        // NullPointerException at numberData.length().
        initStrings();
        initNumbers();
    }

    public Controller() {
        // Delegates per-instance setup to BaseTask.init.
        super.init();
    }

    /**
     * Picks one step from unit.stage and unit.tileLayer.imageId. update passes its World target as
     * action and its World cell as target, so inside this method target is the cell byte. A stage
     * or image id that no branch matches does nothing.
     */
    public void handleStage(Unit unit, int action, byte target) {
        switch (unit.stage) {
            case 0: {
                // target indexes Npc.infos directly, so it must be a valid index into that array.
                SpriteInfo spriteInfo = Npc.infos[target];
                // Scans rows from numbers[2] and compares column numbers[2] of each row with
                // optionName; the first match wins and later duplicates are ignored. With no match
                // the stage returns without clearing the wait flag.
                for (int i = numbers[2]; i < spriteInfo.names.length; i++) {
                    if (spriteInfo.names[i][numbers[2]].equals(optionName)) {
                        World.selectOption(target, i, numbers[2]);
                        Waiter.clearWaitFlag();
                        return;
                    }
                }
                return;
            }
            case 1: {
                // Stage 1 maps the current image id to a menu choice for target. Only image id 0
                // calls World.selectOption before sending.
                if (unit.tileLayer.imageId == 0) {
                    World.selectOption(target, numbers[2], numbers[2]);
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[2], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[4]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[5]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[6]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[2], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                return;
            }
            case 2: {
                if (unit.tileLayer.imageId == 0) {
                    // Searches unit.buffs for the first non-null entry whose info.typeId equals
                    // numbers[7] and uses it through its width field. The wait flag is cleared
                    // whether or not such an entry was found.
                    for (int i = numbers[2]; i < unit.buffs.length; i++) {
                        Message msg;
                        if ((msg = unit.buffs[i]) != null && msg.info.typeId == numbers[7]) {
                            ServerSender.getInstance().useItem(msg.width);
                            break;
                        }
                    }
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    // applyAction is called toward node numbers[8] until TileMap.currentNode
                    // equals it; then numbers[3] is queued and the stage advances. The later
                    // stages repeat this reach-then-advance pattern with other nodes.
                    if (TileMap.currentNode == numbers[8]) {
                        queueAction(numbers[3]);
                        setStage(numbers[2], numbers[1]);
                    } else {
                        applyAction(numbers[8], numbers[3], numbers[3], numbers[3]);
                    }
                }
                return;
            }
            case 3: {
                if (unit.tileLayer.imageId == 0) {
                    // Waits 2000 ms through Engine.sleepQuietly before selecting an option on
                    // numbers[6] and sending a command.
                    Engine.sleepQuietly(2000L);
                    World.selectOption(numbers[6], numbers[2], numbers[2]);
                    ServerSender.getInstance().sendCommand(numbers[0], numbers[2], numbers[5]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    // Same buff search as stage 2, but it matches typeId numbers[9].
                    for (int i = numbers[2]; i < unit.buffs.length; i++) {
                        Message msg;
                        if ((msg = unit.buffs[i]) != null && msg.info.typeId == numbers[9]) {
                            ServerSender.getInstance().useItem(msg.width);
                            break;
                        }
                    }
                    Waiter.clearWaitFlag();
                    return;
                }
                // Image ids numbers[4] and numbers[5] both walk to node numbers[9], but they
                // advance to different stages, numbers[1] and numbers[4].
                if (unit.tileLayer.imageId == numbers[4]) {
                    if (TileMap.currentNode == numbers[9]) {
                        queueAction(numbers[3]);
                        setStage(numbers[1], numbers[1]);
                    } else {
                        applyAction(numbers[9], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                if (unit.tileLayer.imageId == numbers[5]) {
                    if (TileMap.currentNode == numbers[9]) {
                        queueAction(numbers[3]);
                        setStage(numbers[4], numbers[1]);
                    } else {
                        applyAction(numbers[9], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                return;
            }
            case 4: {
                // Stage 4 serves three image ids across two nodes. Ids 0 and numbers[1] use node
                // numbers[10], and id numbers[4] uses node numbers[9]. Each queues a different
                // action, numbers[3], numbers[11] or numbers[12], before its setStage.
                if (unit.tileLayer.imageId == 0) {
                    if (TileMap.currentNode == numbers[10]) {
                        queueAction(numbers[3]);
                        setStage(numbers[3], numbers[1]);
                    } else {
                        applyAction(numbers[10], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    if (TileMap.currentNode == numbers[10]) {
                        queueAction(numbers[11]);
                        setStage(numbers[5], numbers[1]);
                    } else {
                        applyAction(numbers[10], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                if (unit.tileLayer.imageId == numbers[4]) {
                    if (TileMap.currentNode == numbers[9]) {
                        queueAction(numbers[12]);
                        setStage(numbers[6], numbers[1]);
                    } else {
                        applyAction(numbers[9], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                return;
            }
            case 5: {
                if (unit.tileLayer.imageId == 0) {
                    // Both image ids here target node numbers[13]. Id 0 moves to stage numbers[5],
                    // and id numbers[1] queues numbers[14] and moves to stage numbers[15].
                    if (TileMap.currentNode == numbers[13]) {
                        queueAction(numbers[3]);
                        setStage(numbers[5], numbers[1]);
                    } else {
                        applyAction(numbers[13], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    if (TileMap.currentNode == numbers[13]) {
                        queueAction(numbers[14]);
                        setStage(numbers[15], numbers[1]);
                    } else {
                        applyAction(numbers[13], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                return;
            }
            case 6: {
                if (unit.tileLayer.imageId == 0) {
                    if (TileMap.currentNode == numbers[16]) {
                        queueAction(numbers[3]);
                        setStage(numbers[3], numbers[1]);
                    } else {
                        applyAction(numbers[16], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    // Image ids numbers[1], numbers[4] and numbers[5] each call applyAction on a
                    // different node with second argument numbers[17], then pause 500 ms. None of
                    // them clears the wait flag or changes the stage.
                    applyAction(numbers[4], numbers[17], numbers[3], numbers[3]);
                    Engine.sleepQuietly(500L);
                    return;
                }
                if (unit.tileLayer.imageId == numbers[4]) {
                    applyAction(numbers[18], numbers[17], numbers[3], numbers[3]);
                    Engine.sleepQuietly(500L);
                    return;
                }
                if (unit.tileLayer.imageId == numbers[5]) {
                    applyAction(numbers[16], numbers[17], numbers[3], numbers[3]);
                    Engine.sleepQuietly(500L);
                    return;
                }
                return;
            }
            case 7: {
                // Stage 7 first reaches node numbers[18]. From image id numbers[1] onward it
                // answers a long chain of menu choices keyed by image id. The ids are tested in
                // order, so if two table entries hold the same value only the earlier branch ever
                // runs.
                if (unit.tileLayer.imageId == 0) {
                    if (TileMap.currentNode == numbers[18]) {
                        queueAction(numbers[3]);
                        setStage(numbers[3], numbers[1]);
                    } else {
                        applyAction(numbers[18], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                if (unit.tileLayer.imageId == numbers[1]) {
                    // action here is update's World target, so applyAction is sent toward that
                    // node before the option is selected on target.
                    applyAction(action, numbers[17], numbers[3], numbers[3]);
                    World.selectOption(target, numbers[2], numbers[2]);
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[4]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[2], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[5]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[6]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[19]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[20]) {
                    World.selectOption(target, numbers[2], numbers[2]);
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[21]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[2], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[22]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[0]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[23]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[24]) {
                    World.selectOption(target, numbers[2], numbers[2]);
                    ServerSender.getInstance().sendMenuChoice(target, numbers[2], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[25]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[26]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[27]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[4], numbers[3]);
                    Waiter.clearWaitFlag();
                    return;
                }
                if (unit.tileLayer.imageId == numbers[28]) {
                    ServerSender.getInstance().sendMenuChoice(target, numbers[1], numbers[3]);
                    Waiter.clearWaitFlag();
                }
                return;
            }
            case 8: {
                // Same approach to node numbers[16] as stage 6 uses for image id 0.
                if (unit.tileLayer.imageId == 0) {
                    if (TileMap.currentNode == numbers[16]) {
                        queueAction(numbers[3]);
                        setStage(numbers[3], numbers[1]);
                    } else {
                        applyAction(numbers[16], numbers[3], numbers[3], numbers[3]);
                    }
                    return;
                }
                // Every nonzero image id reaches this point. It moves toward action, opens
                // target's menu and chooses the row whose first column equals optionName, pausing
                // one second after a match. Unlike stage 0, openMenu runs first, and the loop
                // breaks instead of returning.
                applyAction(action, numbers[17], numbers[3], numbers[3]);
                World.openMenu(target);
                SpriteInfo spriteInfo = Npc.infos[target];
                for (int i = numbers[2]; i < spriteInfo.names.length; i++) {
                    if (spriteInfo.names[i][numbers[2]].equals(optionName)) {
                        World.selectOption(target, i, numbers[2]);
                        Waiter.clearWaitFlag();
                        Engine.sleepQuietly(1000L);
                        break;
                    }
                }
                return;
            }
        }
    }

    // Decodes an encrypted string constant; returns "" when the trailing checksum does not match.
    private static String decode(byte[] b0) {
        // a is the payload length; the final two bytes of b0 are not decoded but hold the expected
        // checksum.
        int a = b0.length - 2;
        byte[] b1 = new byte[a];
        byte[] b2 = {};
        for (int i = 0; i < a; i++) {
            b1[i] = (byte) (((b0[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((b2[((i * 7) + 3) & 0xF]) & 0xFF)) - (b2[i & 0xF] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < a; i++) {
            // Rolling hash h = h*31 + byte, kept to 16 bits. For the payload bytes 0x41,0x42 it
            // gives (65*31 + 66) & 0xFFFF = 2081.
            h = (h * 31 + (b1[i] & 0xFF)) & 0xFFFF;
        }
        // Reads b0[a] as the high byte and b0[a+1] as the low byte, so trailing bytes 0x08,0x21
        // give 2081. A mismatch yields the empty string rather than an exception.
        if (h != (((b0[a] & 0xFF) << 8 | (b0[a + 1] & 0xFF)))) {
            return "";
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only satisfies the
            // checked exception that the charset-name overload declares.
            return new String(b1, 0, a, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isFinished(Unit unit) {
        // Stage numbers[0] or beyond counts as the end state. The result is then whether
        // numbers[1] is nonzero, and before that whether numbers[2] is nonzero, so the table alone
        // decides the answer on each side.
        if (unit.stage >= numbers[0]) {
            return numbers[1] != 0;
        }
        return numbers[2] != 0;
    }

    @Override
    protected void update() {
        Unit unit = Unit.getInstance();
        // Completion is checked before anything else. On finish the method shows doneMessage and
        // sets Game.activeTask to null.
        if (isFinished(unit)) {
            Game.showMessage(doneMessage);
            Game.activeTask = null;
            return;
        }
        byte target = World.getTarget();
        byte cell = World.getCell();
        // While isEngaged holds, only applyFlag runs and no stage logic executes in this call.
        if (isEngaged(unit)) {
            applyFlag(numbers[2] != 0);
            return;
        }
        // With no tileLayer, the unit heads to the target node through applyAction if it is
        // elsewhere. Once there, it selects the cell's option, sends choice numbers[2] and resets
        // defaultFrame to numbers[3].
        if (unit.tileLayer == null) {
            if (TileMap.currentNode != target) {
                applyAction(target, numbers[17], numbers[3], numbers[3]);
            } else {
                World.selectOption(cell, numbers[2], numbers[2]);
                ServerSender.getInstance().sendMenuChoice(cell, numbers[2], numbers[3]);
                Waiter.clearWaitFlag();
                defaultFrame = numbers[3];
            }
            return;
        }
        // Image ids at or above entries.length minus numbers[1] take the same path as a missing
        // layer.
        if (unit.tileLayer.imageId >= unit.tileLayer.entries.length - numbers[1]) {
            if (TileMap.currentNode != target) {
                applyAction(target, numbers[17], numbers[3], numbers[3]);
            } else {
                World.selectOption(cell, numbers[2], numbers[2]);
                ServerSender.getInstance().sendMenuChoice(cell, numbers[2], numbers[3]);
                Waiter.clearWaitFlag();
                defaultFrame = numbers[3];
            }
            return;
        }
        // target goes to handleStage's action parameter and cell to its target parameter.
        handleStage(unit, target, cell);
    }

    @Override
    public String toString() {
        // taskName is set once at class load, so every instance reports the same name.
        return taskName;
    }

    // Unpacks four chars per entry into the number table.
    private static void initNumbers() {
        String i = numberData;
        int a1 = i.length() / 4;
        numbers = new int[a1];
        for (int x = 0; x < a1; x++) {
            // Each group of four chars forms one int with the first char in the top byte, so chars
            // 0x00,0x00,0x01,0x02 give 0x0102 = 258. Chars are shifted without masking, so only
            // values up to 0xFF stay within their own byte. Leftover chars beyond a multiple of
            // four are dropped by the integer division above.
            numbers[x] = (i.charAt(x * 4)) << 24 | (i.charAt(x * 4 + 1)) << 16 | (i.charAt(x * 4 + 2)) << 8 | (i.charAt(x * 4 + 3));
        }
    }

    private static void initStrings() {
        // optionName, doneMessage and taskName are read later by handleStage, update and toString;
        // numberData is consumed right away by initNumbers.
        optionName = decode(new byte[]{});
        doneMessage = decode(new byte[]{});
        taskName = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }
}
