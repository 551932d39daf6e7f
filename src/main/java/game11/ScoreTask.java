/*
 * Runs a task that takes the actor to a target map and then uses a target slot there, sending the
 * slot to the server. run records the actor's stateId. Each execute stops with keyText if that id
 * has changed, completes once done, travels while on the wrong map and reports errorText when no
 * target exists. run must come before execute, or savedValue stays 0.
 */
package game11;

public class ScoreTask extends Task {
    private int savedValue;

    public void run() {
        if (guard != guard) {
        }
        super.begin();
        savedValue = Actor.getInstance().stateId;
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        return label;
    }

    @Override
    protected void execute() {
        if (guard != guard) {
        }
        // A stateId different from the one saved in run stops the task and clears
        // Settings2.pending.
        if (Actor.getInstance().stateId != savedValue) {
            Settings2.names(keyText);
            Settings2.pending = null;
            return;
        }
        if (isDone()) {
            complete((nums[0] != 0));
            return;
        }
        byte map = Level2.targetMap();
        byte slot = Level2.targetSlot();
        // A negative map or slot means there is no target, which ends the task with errorText.
        if (map >= 0 && slot >= 0) {
            // While the current map differs, each execute keeps travelling; the slot is used only
            // once animState equals map.
            if (TileMap.animState != map) {
                travel(map, nums[1], nums[2], nums[2]);
            } else {
                Level2.useSlot(slot, nums[0], nums[0]);
                ServerCommands.getInstance().sendThreeBytes(slot, nums[0], nums[2]);
                WaitHelper.waitTwoSecondsFlagged();
            }
        } else {
            Settings2.names(errorText);
            Settings2.pending = null;
        }
    }

    private static String errorText;

    private static String label;

    private static int guard;

    private static int[] nums;

    private static String encodedNums;

    private static String keyText;

    // Returns "" when the trailing 16-bit checksum does not match.
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int j = 0; j < length; j++) {
            decoded[j] = (byte) (
                ((encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; j++) {
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        keyText = decodeText(new byte[] {});
        errorText = decodeText(new byte[] {});
        label = decodeText(new byte[] {});
        encodedNums = decodeText(new byte[] {});
    }

    // Each int is packed from four consecutive chars.
    private static void initNums() {
        if (guard != guard) {
        }
        String s = encodedNums;
        int count = s.length() / 4;
        nums = new int[count];
        for (int i = 0; i < count; i++) {
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        // Strings come first because initNums reads encodedNums.
        initStrings();
        initNums();
    }
}
