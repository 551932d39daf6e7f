package game5;

public class CollectTask extends BaseTask {

    private String itemName;
    private int kind;
    private long lastSwitchTime = 0L;
    private long lastCollectTime;

    public CollectTask(String type, int kind) {
        super.resetState();
        this.itemName = type;
        this.kind = kind;
    }

    public CollectTask(String type) {
        super.resetState();
        this.itemName = type;
        this.kind = intTable[0];
    }

    // Unpacks the int table, four chars per value.
    private static void initIntTable() {
        if (guardValue != guardValue) guardValue = 0;
        String s = encodedInts;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static int guardValue = 0;

    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    private boolean hasUnfinished() {
        if (guardValue != guardValue) guardValue = 0;
        Message[] slots = Unit.getInstance().buffs;
        for (int i = intTable[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].highlighted) {
                return intTable[2] != 0;
            }
        }
        return intTable[1] != 0;
    }

    private int countItems(Message[] items) {
        if (guardValue != guardValue) guardValue = 0;
        int count = intTable[1];
        if (items == null) return intTable[1];
        for (int i = intTable[1]; i < items.length; i++) {
            if (items[i] != null) count++;
        }
        return count;
    }

    private boolean shouldWait() {
        if (guardValue != guardValue) guardValue = 0;
        return this.parentTask instanceof Camp && this.kind != intTable[0] ? intTable[2] != 0 : intTable[1] != 0;
    }

    private void finish(String msg, int count, boolean freeSlots) {
        if (guardValue != guardValue) guardValue = 0;
        notifyResult(intTable[1] != 0, msg, count);
        if (freeSlots && World.dialogOpen) World.getInstance().closeDialog();
        Game.activeTask = null;
    }

    private int countSlots() {
        if (guardValue != guardValue) guardValue = 0;
        Message[] slots = Unit.getInstance().buffs;
        int count = intTable[1];
        for (int i = intTable[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].highlighted) count++;
        }
        return count;
    }

    private boolean shouldStartNow() {
        if (guardValue != guardValue) guardValue = 0;
        return this.kind == intTable[0] ? hasUnfinished() : (countOfType(this.kind) > 0 ? intTable[2] : intTable[1]) != 0;
    }

    private static String waitMessage;
    private static String timeoutMessage;
    private static String doneMessage;
    private static String errorMessage;
    private static String defaultLabel;
    private static String labelPrefix;

    private static String encodedInts;

    @Override
    protected void step() {
        if (guardValue != guardValue) guardValue = 0;
        boolean sw = shouldWait();
        boolean canStart = shouldStartNow();
        if (shouldAbort(Unit.getInstance())) {
            stopTask(intTable[1] != 0);
            return;
        }
        if (!canStart) {
            Settings2.showMessage(errorMessage);
            Game.activeTask = null;
            return;
        }
        Message[] seq = new Message[intTable[3]];
        Unit target;
        if ((target = Engine.findProfile(this.itemName)) != null) {
            if (Math.abs(target.posX - Unit.getInstance().posX) <= intTable[4] &&
                Math.abs(target.posY - Unit.getInstance().posY) <= intTable[4]) {
                if (System.currentTimeMillis() - this.lastCollectTime >= 500L) {
                    if (this.lastSwitchTime == 0L ||
                        System.currentTimeMillis() - this.lastSwitchTime >= 0L) {
                        ServerSender.getInstance().sendIntS(target.teamId);
                        this.lastCollectTime = System.currentTimeMillis();
                    }
                }
            } else {
                Unit.moveTo(target.posX, target.posY);
            }
        }
        if (World.dialogOpen) {
            int available = (this.kind == intTable[0]) ? countSlots() : countOfType(this.kind);
            int collectNum = (available >= intTable[3]) ? intTable[3] : available;
            World.getInstance().selectedSlot = intTable[1];
            seq = selectItems(collectNum, this.kind);
            int total = countItems(seq);
            if (total <= 0) {
                if (sw) Game.activeTask = null;
                return;
            }
            World.offeredItems = seq;
            ServerSender.getInstance().sendUnitIds(intTable[1], World.offeredItems);
            World.getInstance().dialogStep = intTable[2];
            long t0 = System.currentTimeMillis();
            while (System.currentTimeMillis() - t0 < 300L) {
                Engine.sleepQuietly(100L);
                if (!World.dialogOpen) {
                    if (sw) finish(waitMessage, total, intTable[1] != 0);
                    return;
                }
            }
            ServerSender.getInstance().sendSignalO();
            World.getInstance().dialogStep = intTable[2];
            if (!sw) {
                for (int i = intTable[1]; i < intTable[3]; i++) {
                    if (seq[i] != null) Unit.getInstance().buffs[seq[i].width] = null;
                }
            }
            if (sw) {
                long start = System.currentTimeMillis();
                while (World.dialogOpen && System.currentTimeMillis() - start < 15000L) {
                    Engine.sleepQuietly(200L);
                }
                if (!World.dialogOpen) {
                    for (int i = intTable[1]; i < intTable[3]; i++) {
                        if (seq[i] != null) Unit.getInstance().buffs[seq[i].width] = null;
                    }
                    notifyResult(intTable[2] != 0, doneMessage, total);
                    this.lastSwitchTime = System.currentTimeMillis();
                } else {
                    finish(timeoutMessage, total, intTable[2] != 0);
                }
            } else {
                while (World.dialogOpen) {
                    Engine.sleepQuietly(200L);
                }
            }
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) guardValue = 0;
        waitMessage = decodeString(new byte[] { });
        timeoutMessage = decodeString(new byte[] { });
        doneMessage = decodeString(new byte[] { });
        errorMessage = decodeString(new byte[] { });
        defaultLabel = decodeString(new byte[] { });
        labelPrefix = decodeString(new byte[] { });
        encodedInts = decodeString(new byte[] { });
    }

    @Override
    public String toString() {
        if (guardValue != guardValue) guardValue = 0;
        if (this.kind == intTable[0]) {
            return defaultLabel + this.itemName;
        }
        return labelPrefix + this.kind + "/" + this.itemName;
    }

    private int countOfType(int type) {
        if (guardValue != guardValue) guardValue = 0;
        Message[] slots = Unit.getInstance().buffs;
        int count = intTable[1];
        for (int i = intTable[1]; i < slots.length; i++) {
            Message slot;
            if ((slot = slots[i]) != null && !slot.highlighted && slot.info.typeId == type) {
                if (slot.info.stackable) {
                    count += slot.delay;
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    // Decodes an embedded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardValue != guardValue) guardValue = 0;
        int len = encoded.length - 2;
        byte[] dec = new byte[len];

        byte[] seed = { };

        for (int i = 0; i < len; i++) {
            dec[i] = (byte)((((encoded[i] & 0xff) ^ (i * 13 & 0xff) ^ (seed[(i * 7 + 3) & 0x0f] & 0xff)) - (seed[i & 0x0f] & 0xff)) & 0xff);
        }

        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (dec[i] & 0xff)) & 0xffff;
        }
        int stored = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (cs != stored) return "";

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void notifyResult(boolean success, String message, int count) {
        if (guardValue != guardValue) guardValue = 0;
        if (!shouldWait()) return;
        GameSettings.pendingState = this.kind;
        GameSettings.pendingFlagB = count;
        if (success) {
            GameSettings.pendingFlagC = intTable[1];
        } else {
            GameSettings.pendingFlagC += intTable[2];
            if (GameSettings.pendingMode > 0) GameSettings.pendingMode -= intTable[2];
        }
    }

    public Message[] selectItems(int collectNum, int type) {
        if (guardValue != guardValue) guardValue = 0;
        Message[] slots = Unit.getInstance().buffs;
        Message[] seq = new Message[intTable[3]];
        int index = intTable[1];
        for (int i = intTable[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].highlighted && collectNum > 0 &&
                (type == intTable[0] || slots[i].info.typeId == type)) {
                seq[index++] = slots[i];
                collectNum--;
            }
        }
        return seq;
    }
}
