/*
 * Hands items from the local player's slots to a named player: tick walks into range, asks the
 * server to start an exchange, and once GameScreen reports an open dialog it offers a batch of
 * non-pending items and confirms it. mode picks the item kind, and intConstants[0] stands for any
 * kind. With a WalkRouteTask parent and a specific kind the order runs in group mode. It then
 * waits for the dialog to close, records outcome and count in Settings through updateStats, and
 * clears GameState.current on failure.
 */
package game4;

public class UnitOrder extends Selection {
    /**
     * Item kind compared with category.kind; intConstants[0] selects items of any kind and is what
     * the single-argument constructor sets.
     */
    private int mode;
    /**
     * Set after a successful group exchange.
     */
    private long lastRetryTime = 0;

    private static int opaqueFlag ;
    private static int[] intConstants;
    private static String msgTimeout;
    private static String msgWaitTimeout;
    private static String msgDone;
    private static String msgNoTarget;
    private static String labelAll;
    private static String labelMode;
    private static String intTableSource;
    static {
        // Decoding must run first since initIntConstants reads intTableSource.
        initStringConstants();
        initIntConstants();
    }

    private static void initIntConstants() {
        
        // every four chars of the decoded string form one int
        String s = intTableSource;
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int i = 0; i < len; i++) {
            // Four chars form one int, first char most significant, so the table length is the
            // string length divided by four, dropping any remainder.
            intConstants[i] = (s.charAt(i * 4) << 24) |
                              (s.charAt(i * 4 + 1) << 16) |
                              (s.charAt(i * 4 + 2) << 8) |
                              (s.charAt(i * 4 + 3));
        }
    }



    private static void initStringConstants() {
        
        byte[] ENCRYPTED_0 = new byte[]{};
        msgTimeout = decodeString(ENCRYPTED_0);
        byte[] b7 = new byte[]{};
        msgWaitTimeout = decodeString(b7);
        byte[] b6 = new byte[]{};
        msgDone = decodeString(b6);
        byte[] b5 = new byte[]{};
        msgNoTarget = decodeString(b5);
        byte[] b4 = new byte[]{};
        labelAll = decodeString(b4);
        byte[] b3 = new byte[]{};
        labelMode = decodeString(b3);
        byte[] ENCRYPTED_3 = new byte[]{};
        intTableSource = decodeString(ENCRYPTED_3);
    }

    private static String decodeString(byte[] data) {
        final byte[] enc = data;
        final int plainLen = enc.length - 2;
        final byte[] xored = new byte[plainLen];
        int signCheckSum = 0;
        byte[] mask = new byte[]{};
        // Each byte is reversed with a position-dependent XOR and subtraction; both mask indices
        // wrap at 16.
        for (int i = 0; i < plainLen; i++) {
            byte enc_ChecksumA = (byte) (enc[i] & 0xFF);
            byte _step = (byte) ((i * 13) & 0xFF);
            byte maskByte = (byte) (mask[((i * 7) + 3) & 0xF] & 0xFF);
            byte key = (byte) ((enc_ChecksumA ^ _step ^ maskByte) - (mask[i & 0xF] & 0xFF) & 0xFF);
            xored[i] = key;
        }

        // the last two bytes hold a 16-bit checksum of the decoded text
        for (int i = 0; i < plainLen; i++) {
            // This 16-bit times-31 rolling hash must equal the big-endian trailer, or the empty
            // string is returned; an encoding error also yields empty.
            signCheckSum = (signCheckSum * 31 + (xored[i] & 0xFF)) & 0xFFFF;
        }
        int checksum_2_read = ((enc[plainLen] & 0xFF) << 8) | (enc[plainLen + 1] & 0xFF);
        if (signCheckSum != checksum_2_read) {
            return "";
        }
        try {
            return new String(xored, 0, plainLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Time of the last exchange request, spacing requests at least 500 ms apart while the target
     * stays in range.
     */
    private long lastMoveTime;
    /**
     * Player name looked up on each tick through GameEngine.findProfileByName.
     */
    private String name;
    
    public UnitOrder(String name, int mode) {
        super.reset();
        this.name = name;
        this.mode = mode;
    }
    
    public UnitOrder(String name) {
        super.reset();
        this.name = name;
        this.mode = intConstants[0];
    }
    
    /**
     * Looks for the first slot holding a non-pending item; the result is the flag taken from
     * intConstants[2] if one exists, otherwise from intConstants[1].
     */
    private boolean hasIdleUnits() {
        Post[] slots = Unit.getLocalPlayer().itemSlots;
        for (int i = intConstants[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].pending) {
                return intConstants[2] != 0;
            }
        }
        return intConstants[1] != 0;
    }
    
    /**
     * Counts non-null entries whatever their pending state; the count starts at intConstants[1],
     * which is also returned for a null array.
     */
    private int countUnits(Post[] units) {
        int count = intConstants[1];
        if (units == null) return intConstants[1];
        for (int i = intConstants[1]; i < units.length; i++) {
            if (units[i] != null) count++;
        }
        return count;
    }
    
    /**
     * Stackable items count by their power and others by one: a stackable slot with power 5 plus
     * one plain slot of the same kind add 6.
     */
    private int countUnitsOfType(int itemMode) {
        Post[] slots = Unit.getLocalPlayer().itemSlots;
        int count = intConstants[1];
        for (int i = intConstants[1]; i < slots.length; i++) {
            Post item;
            if ((item = slots[i]) != null && !item.pending && item.category.kind == itemMode) {
                if (item.category.stackable) {
                    count += item.power;
                } else {
                    count++;
                }
            }
        }
        return count;
    }
    
    /**
     * Counts non-pending items of every kind, each as one, unlike countUnitsOfType, which counts
     * stacks by power.
     */
    private int countIdleUnits() {
        Post[] slots = Unit.getLocalPlayer().itemSlots;
        int count = intConstants[1];
        for (int i = intConstants[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].pending) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Both a WalkRouteTask parent and a specific mode are required; with mode intConstants[0] the
     * order runs ungrouped.
     */
    private boolean isGroupMode() {
        return (parentTask instanceof WalkRouteTask && mode != intConstants[0]) ? intConstants[2] != 0 : intConstants[1] != 0;
    }
    
    /**
     * Records a failure, closes an open dialog only when resetAI is set, and clears
     * GameState.current so the current state ends.
     */
    private void reportFailure(String msg, int count, boolean resetAI) {
        updateStats(intConstants[1] != 0, msg, count);
        if (resetAI && GameScreen.dialogOpen) {
            GameScreen.getInstance().closeDialog();
        }
        GameState.current = null;
    }

    @Override
    protected void tick() {
        
        // Evaluated once per tick so every branch below uses the same mode.
        boolean isGroup = isGroupMode();
        int availableUnits;

        // Any-kind orders test for any non-pending item; specific orders need at least one counted
        // item of that kind.
        if (mode == intConstants[0]) {
            availableUnits = hasIdleUnits() ? 1 : 0;
        } else {
            availableUnits = countUnitsOfType(mode) > 0 ? intConstants[2] : intConstants[1];
        }
        
        if (isInterrupted(Unit.getLocalPlayer())) {
            finish(intConstants[1] != 0);
        } else if (availableUnits != 0) {
            Post[] selectedUnits = new Post[intConstants[3]];
            Unit targetPlayer;
            if ((targetPlayer = GameEngine.findProfileByName(name)) != null) {
                // A target more than intConstants[4] away on either axis is walked toward instead
                // of being sent a request.
                if (Math.abs(targetPlayer.posX - Unit.getLocalPlayer().posX) > intConstants[4] || Math.abs(targetPlayer.posY - Unit.getLocalPlayer().posY) > intConstants[4]) {
                    Unit.moveTo(targetPlayer.posX, targetPlayer.posY);
                } else {
                    if (System.currentTimeMillis() - lastMoveTime >= 500) {
                        if (lastRetryTime == 0 || System.currentTimeMillis() - lastRetryTime >= 0) {
                            PacketSender.getInstance().sendIntAb(targetPlayer.teamId);
                            lastMoveTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            // This runs on the same tick as the request only if the dialog is already open;
            // otherwise a later tick reaches it.
            if (GameScreen.dialogOpen) {
                int count = (mode == intConstants[0] ? countIdleUnits() : countUnitsOfType(mode));
                // Clamped because selectUnits fills an array of length intConstants[3] and would
                // otherwise index past its end.
                count = count >= intConstants[3] ? intConstants[3] : count;
                GameScreen.getInstance().selectedIndex = intConstants[1];
                Post[] units = selectUnits(count, mode);
                int selectedCount;
                // With nothing to offer the tick ends, and group mode also ends the current state.
                if ((selectedCount = countUnits(units)) <= 0) {
                    if (isGroup) GameState.current = null;
                    return;
                }
                GameScreen.offeredItems = units;
                PacketSender.getInstance().sendIntAndUnits(intConstants[1], GameScreen.offeredItems);
                GameScreen.getInstance().confirmState = intConstants[2];
                long packetWaitStart = System.currentTimeMillis();
                // A window of about 300 ms in which the dialog may close; closing here counts as a
                // timeout failure in group mode.
                while (System.currentTimeMillis() - packetWaitStart < 300) {
                    GameEngine.sleepQuietly(100L);
                    if (!GameScreen.dialogOpen) {
                        if (isGroup) reportFailure(msgTimeout, selectedCount, intConstants[1] != 0);
                        return;
                    }
                }
                // Confirmation is sent only after the dialog stayed open through the wait.
                PacketSender.getInstance().sendSignalG();
                GameScreen.getInstance().confirmState = intConstants[2];
                // Ungrouped orders empty the offered slots right after confirming; each item's
                // weight field serves as its slot index.
                if (!isGroup) {
                    for (int i = intConstants[1]; i < intConstants[3]; i++) {
                        if (units[i] != null) {
                            int slotIdx = units[i].weight;
                            Unit.getLocalPlayer().itemSlots[slotIdx] = null;
                        }
                    }
                }


                
                if (isGroup) {
                    long aiWaitStart = System.currentTimeMillis();
                    // Group mode waits up to 15 s; if the dialog is still open, the failure report
                    // closes it when intConstants[2] is nonzero and the slots are kept.
                    while (GameScreen.dialogOpen && System.currentTimeMillis() - aiWaitStart < 15000L) {
                        GameEngine.sleepQuietly(200L);
                    }
                    if (GameScreen.dialogOpen) {
                        reportFailure(msgWaitTimeout, selectedCount, intConstants[2] != 0);
                        return;
                    }
                    // Slots are cleared only after the dialog closed within the limit.
                    for (int i = intConstants[1]; i < intConstants[3]; i++) {
                        if (units[i] != null) {
                            int slotIdx = units[i].weight;
                            Unit.getLocalPlayer().itemSlots[slotIdx] = null;
                        }
                    }
                    updateStats(intConstants[2] != 0, msgDone, selectedCount);
                    lastRetryTime = System.currentTimeMillis();
                } else {
                    // Ungrouped orders wait with no time limit until the dialog closes.
                    while (GameScreen.dialogOpen) {
                        GameEngine.sleepQuietly(200L);
                    }
                }
            }
        } else {
            // With no usable item the order alerts with msgNoTarget and ends the current state.
            GameScreen.showAlert(msgNoTarget);
            GameState.current = null;
        }
    }
    
    /**
     * Does nothing outside group mode. Success resets Settings.stateD to intConstants[1]. Failure
     * adds intConstants[2] to it and subtracts the same from stateC while stateC is positive.
     */
    private void updateStats(boolean success, String reason, int count) {
        
        if (!isGroupMode()) return;
        Settings.stateB = mode;
        Settings.stateE = count;
        if (success) {
            Settings.stateD = intConstants[1];
        } else {
            Settings.stateD += intConstants[2];
            if (Settings.stateC > 0) Settings.stateC -= intConstants[2];
        }
    }
    
    @Override
    public String toString() {
        
        // Any-kind orders show labelAll then the name; others show labelMode, mode, a slash and
        // the name, so mode 3 for name x ends in 3/x.
        if (mode == intConstants[0]) {
            return new StringBuilder(labelAll).append(name).toString();
        } else {
            return new StringBuilder(labelMode).append(mode).append("/").append(name).toString();
        }
    }
    
    /**
     * Takes non-pending slots in slot order, matching type unless type is intConstants[0], until
     * count runs out; unused entries stay null, and the caller must keep count at most
     * intConstants[3].
     */
    public Post[] selectUnits(int count, int type) {
        
        Post[] slots = Unit.getLocalPlayer().itemSlots;
        Post[] selected = new Post[intConstants[3]];
        int index = intConstants[1];
        for (int i = intConstants[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].pending && count > 0) {
                if (type == intConstants[0] || slots[i].category.kind == type) {
                    selected[index++] = slots[i];
                    count--;
                }
            }
        }
        return selected;
    }
}
