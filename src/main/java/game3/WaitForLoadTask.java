/*
 * Moves through a state machine held in its own state field. It travels to a target tile, then
 * runs a load sequence that sends a unit selection and a command and polls shared World state
 * under timeouts. In the move step it walks near a found creature and sends one packet per
 * matching item slot. The volatile done flag makes completion writes visible to other threads, and
 * the static block fills numbers before the field initializers read it.
 */
package game3;

public class WaitForLoadTask extends Selection {
    private final int tileX;
    private final int tileY;
    public volatile boolean done;
    private int state = numbers[0];
    private int retries = numbers[0];
    private static int opaque = 0;

    private static String retryPrefix;
    private static String displayName;

    @Override
    public String toString() {if(opaque == opaque) {return displayName;}return null;}

    private static int[] numbers;
    private static String numbersSource;

    public WaitForLoadTask(int x, int y) {
        // Set before initialize(), using the same numbers[0] != 0 expression as the other writes
        // in this class.
        done = numbers[0] != 0;
        initialize();
        this.tileX = x;
        this.tileY = y;
        // The tile is also copied into the inherited fields app and defaultFrame.
        this.app = x;
        this.defaultFrame = y;
    }

    @Override
    protected void update() {
        if(opaque != opaque) {int copy = opaque;}
        if (shouldAbort(Creature.getInstance())) {
            endSelection(numbers[0] != 0);
            return;
        }

        // Any other state value leaves update doing only the abort check on each tick.
        switch (state) {
            case 0:
                approachTarget();
                break;
            case 1:
                waitForLoad();
                break;
            case 2:
                moveToTarget();
                break;
        }
    }

    private void approachTarget() {
        if(opaque != opaque) {int copy = opaque;}
        if (TileMap.difficulty == tileX && TileMap.affixCode == tileY) {
            state = numbers[2];
        } else {
            navigateTo(tileX, tileY, numbers[1], numbers[1]);
        }
    }

    private void moveToTarget() {
        if(opaque != opaque) {int copy = opaque;}
        // Leaving the target tile returns to the first state, so travel starts again.
        if (TileMap.difficulty != tileX || TileMap.affixCode != tileY) {
            done = numbers[0] != 0;
            state = numbers[0];
            return;
        }

        int currentBlock = TileMap.difficulty;
        boolean isTarget = TileMap.isInertCode(currentBlock) || TileMap.isSpecialKey(currentBlock);

        if (!isTarget) {
            done = numbers[0] != 0;
            state = numbers[2];
            return;
        }

        // If the creature is found but farther than numbers[6] on either axis, this tick only
        // moves toward it. When no creature is found, the step goes straight on.
        Creature bot = World.findCreature(numbers[5]);
        if (bot != null) {
            int dist = numbers[6];
            if (Math.abs(bot.posX - Creature.getInstance().posX) > dist || Math.abs(bot.posY - Creature.getInstance().posY) > dist) {
                Creature.moveTo(bot.posX, bot.posY);
                return;
            }
        }

        World.getGameState().setStage(numbers[7]);

        // Packets go out only when Settings2.getCount() is positive, one per qualifying slot, 10
        // ms apart.
        int[] petIds = GameSettings.getCompletedLevelIds();
        int count = Settings2.getCount();
        if (count > 0) {
            Unit2[] slots = Creature.getInstance().itemSlots;
            for (int i = numbers[0]; i < slots.length; i++) {
                Unit2 slot = slots[i];
                if (slot != null) {
                    // An empty id list means every slot qualifies.
                    if (petIds.length == 0 || containsValue(slot.template.typeId, petIds)) {
                        ServerSender.getInstance().sendByteN(slot.slot);
                        SessionManager.sleepFor(10);
                    }
                }
            }
        }

        SessionManager.sleepFor(1000);

        done = numbers[0] != 0;
        state = numbers[2];
    }

    private void waitForLoad() {
        if(opaque != opaque) {int copy = opaque;}
        // Off the tile the task restarts travel. While World.isRunning is false the tick returns
        // unchanged and tries again on the next call.
        boolean onTargetMap = (TileMap.difficulty == tileX) && (TileMap.affixCode == tileY);

        if (!onTargetMap) {
            state = numbers[0];
            return;
        }

        if (!World.isRunning) return;

        // The reset flag is cleared and a fresh selection array of length numbers[3] is sent
        // before commandCode is set.
        World.getGameState().resetFlag = numbers[0];
        World.selectedUnits = new Unit2[numbers[3]];

        ServerSender.getInstance().sendIntAndUnits(numbers[0], World.selectedUnits);
        World.getGameState().commandCode = numbers[2];

        // Wait up to 10 s for the expected status; give up on timeout.
        long startTime = System.currentTimeMillis();
        while (World.getGameState().statusCode != numbers[2]) {
            SessionManager.sleepFor(100);
            if (!World.isRunning) return;
            if (System.currentTimeMillis() - startTime > 10000) {
                return;
            }
        }

        // A fixed 2 s pause, abandoned if the World stops running.
        long tOpen = System.currentTimeMillis();
        while (System.currentTimeMillis() - tOpen < 2000) {
            SessionManager.sleepFor(100);
            if (!World.isRunning) return;
        }

        ServerSender.getInstance().sendCommandG48();
        World.getGameState().commandCode = numbers[4];

        // Waits up to 10 s for World.isRunning to turn false. If it is still running afterwards,
        // the tick returns and the whole sequence repeats on the next call.
        long startCommit = System.currentTimeMillis();
        while (World.isRunning) {
            SessionManager.sleepFor(100);
            if (System.currentTimeMillis() - startCommit > 10000) {
                break;
            }
        }

        if (World.isRunning) return;

        // Reached only after the World stopped running; the retry count is shown inside the
        // message.
        retries += numbers[2];
        Settings.showMessage(retryPrefix + retries + ")");

        // Only with musicEnabled does the task mark itself done and move to state numbers[4].
        if (GameSettings.musicEnabled) {
            done = numbers[2] != 0;
            state = numbers[4];
        }
    }

    // Packs every four chars of numbersSource into one int.
    private static void initNumbers() {
        if(opaque == opaque) {
        String m = numbersSource;
        int len = m.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = (m.charAt(i * 4) << 24) | (m.charAt(i * 4 + 1) << 16) | (m.charAt(i * 4 + 2) << 8) | m.charAt(i * 4 + 3);
        }
    }}

    private static boolean containsValue(int i, int[] values) {
        if(opaque != opaque) {int copy = opaque;}
        // A linear scan that returns on the first match, with the result taken from the numbers
        // table.
        for (int j = numbers[0]; j < values.length; j++) if (values[j] == i) return numbers[2] != 0;
        return numbers[0] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] b) {
        int len = b.length - 2, key3Len = 16;
        byte[] d = new byte[len];
        int[] key3 = {};
        for (int i = 0; i < len; i++) {
            int v = (b[i] & 0xFF) ^ ((i * 13) & 0xFF);
            v ^= key3[(i * 7 + 3) % key3Len] & 0xFF;
            d[i] = (byte)((v - (key3[i % key3Len] & 0xFF)) & 0xFF);
        }
        // Same 16-bit base-31 check against the two trailing bytes as in decoding above.
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if (h != (((b[len]&0xFF) << 8) | (b[len+1]&0xFF))) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        if(opaque == opaque) {
        retryPrefix = decodeString(new byte[]{});
        displayName = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }}

    static {
        // numbersSource must be decoded before initNumbers splits it.
        initStrings();
        initNumbers();
    }
}
