/*
 * Drives one target tile through a small state machine from step(): it walks to the tile, runs a
 * handshake cycle with Board, and in a third state closes in on a unit and sends one byte packet
 * per qualifying item slot. The handshake sends a request, waits up to 10 s for an
 * acknowledgement, pauses 2 s, sends a second signal, then waits up to 10 s for Board to go
 * inactive before counting the cycle. Each state handler first compares TileMap.cellType and
 * TileMap.musicTrack with the target, and being off the tile sends state back to numbers[0]. All
 * constants come from the static numbers table, built after the strings because it parses
 * numberData.
 */
package game4;

public class SyncWaitTask extends GameTask {
    private static String taskName;
    private static String numberData;
    private final int targetX;
    private final int targetY;
    /**
     * Completed handshake cycles; it is only increased after Board has closed, and the running
     * total is shown in the alert.
     */
    private int cycles;
    private int state;
    /**
     * Volatile, so a write made during step() is visible to another thread that reads the flag
     * without locking.
     */
    public volatile boolean done;
    private static int[] numbers;
    private static String cycleMessagePrefix;
    private static int opaqueValue;

    static {
        initStrings();
        initNumbers();
    }

    public SyncWaitTask(int targetX, int targetY) {
        // The counters are set from the numbers table before super.init(); the target is then also
        // copied into the inherited destX/destY.
        this.state = numbers[0];
        this.cycles = numbers[0];
        this.done = numbers[0] != 0;
        super.init();
        this.targetX = targetX;
        this.targetY = targetY;
        this.destX = targetX;
        this.destY = targetY;
    }

    @Override
    protected void step() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // Checked before the switch on every step, so a stop condition ends the task whatever
        // state it is in.
        if (this.shouldStop(Unit.getLocalPlayer())) {
            this.finishWith(numbers[0] != 0);
            return;
        }
        // The cases are literal 0 to 2 while state is always assigned from numbers entries; any
        // other value makes step() do nothing.
        switch (this.state) {
            case 0:
                this.approach();
                return;
            case 1:
                this.performCycle();
                return;
            case 2:
                this.syncUnits();
                break;
            default:
                break;
        }
    }

    private void approach() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // Arrival advances state to numbers[2]; until both coordinates match, moveToTile is issued
        // again on each step.
        if (TileMap.cellType == this.targetX && TileMap.musicTrack == this.targetY) {
            this.state = numbers[2];
            return;
        }
        this.moveToTile(this.targetX, this.targetY, numbers[1], numbers[1]);
    }

    private void performCycle() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        if (TileMap.cellType == this.targetX && TileMap.musicTrack == this.targetY) {
            // With Board inactive the method returns without changing state, so the next step
            // retries the whole cycle.
            if (!Board.active) {
                return;
            }
            Board.getStats().requestType = numbers[0];
            Board.posts = new Post[numbers[3]];
            PacketSender.getInstance().sendIntAndUnits(numbers[0], Board.posts);
            Board.getStats().phase = numbers[2];
            long waitStart = System.currentTimeMillis();
            // Polls every 100 ms. Returning on a timeout or a closed Board leaves state unchanged,
            // so the next step resends the request from the start.
            while (Board.getStats().ack != numbers[2]) {
                GameEngine.sleepQuietly(100L);
                if (!Board.active) {
                    return;
                }
                // The wait continues while elapsed time is at most 10000 ms; after roughly 101
                // polls of 100 ms it gives up.
                if (System.currentTimeMillis() - waitStart <= 10000L) continue;
                return;
            }
            long pauseStart = System.currentTimeMillis();
            while (System.currentTimeMillis() - pauseStart < 2000L) {
                GameEngine.sleepQuietly(100L);
                if (Board.active) continue;
                return;
            }
            PacketSender.getInstance().sendSignalG();
            Board.getStats().phase = numbers[4];
            long leaveStart = System.currentTimeMillis();
            // Waits up to 10 s for Board to close; if it is still open afterwards, the cycle is
            // not counted.
            while (Board.active) {
                GameEngine.sleepQuietly(100L);
                if (System.currentTimeMillis() - leaveStart <= 10000L) continue;
                break;
            }
            if (Board.active) {
                return;
            }
            this.cycles += numbers[2];
            GameScreen.showAlert(new StringBuilder(cycleMessagePrefix)
                    .append(this.cycles).append(")").toString());
            // Only with Settings.vibrateOn does the task mark itself done and move to numbers[4];
            // otherwise the next step starts another cycle.
            if (Settings.vibrateOn) {
                this.done = numbers[2] != 0;
                this.state = numbers[4];
            }
            return;
        }
        this.state = numbers[0];
    }

    private void syncUnits() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        if (TileMap.cellType == this.targetX && TileMap.musicTrack == this.targetY) {
            // When neither blocking check holds for the current cell, syncing is skipped and state
            // goes straight to numbers[2].
            if (!TileMap.isBlockingTile(TileMap.cellType) && !TileMap.isBlocking(TileMap.cellType)) {
                this.done = numbers[0] != 0;
                this.state = numbers[2];
                return;
            }
            // When unit numbers[5] exists and is farther than numbers[6] on either axis, one move
            // toward it is issued and the step ends, so the distance check repeats next step.
            if (Board.findUnit(numbers[5]) != null && (Math.abs(Board.findUnit(numbers[5]).posX - Unit.getLocalPlayer().posX) > numbers[6] || Math.abs(Board.findUnit(numbers[5]).posY - Unit.getLocalPlayer().posY) > numbers[6])) {
                Unit.moveTo(Board.findUnit(numbers[5]).posX, Board.findUnit(numbers[5]).posY);
                return;
            }
            Board.getStats().setState(numbers[7]);
            int[] stages = Settings.getStages();
            if (GameState.getCount() > 0) {
                Post[] slots = Unit.getLocalPlayer().itemSlots;
                for (int i = numbers[0]; i < slots.length; ++i) {
                    Post post;
                    // An empty stages array lets every non-null slot through; otherwise only slots
                    // whose data id is listed in stages are sent, 10 ms apart.
                    if ((post = slots[i]) == null || stages.length != 0 && !SyncWaitTask.contains(post.data.id, stages))
                        continue;
                    PacketSender.getInstance().sendByteN(post.weight);
                    GameEngine.sleepQuietly(10L);
                }
            }
            // A fixed 1 s pause after sending, before the state change.
            GameEngine.sleepQuietly(1000L);
            this.done = numbers[0] != 0;
            this.state = numbers[2];
            return;
        }
        this.done = numbers[0] != 0;
        this.state = numbers[0];
    }

    @Override
    public String toString() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        return taskName;
    }

    // Packs every four characters of the data string into one int.
    private static void initNumbers() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each character is shifted into its own byte position; characters 0, 0, 1, 2 give
            // 258. Trailing characters beyond a multiple of four are ignored.
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decode(byte[] data) {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with i*13 and one key byte, then a second key byte is subtracted,
            // all modulo 256.
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // A base-31 rolling hash kept to 16 bits, compared with the last two input bytes read
            // big-endian.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean contains(int value, int[] values) {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // Linear scan from index numbers[0]; a match returns numbers[2] != 0, otherwise the result
        // is numbers[0] != 0.
        int index = numbers[0];
        while (index < values.length) {
            if (values[index] == value) {
                return numbers[2] != 0;
            }
            ++index;
        }
        return numbers[0] != 0;
    }

    private static void initStrings() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        cycleMessagePrefix = decode(new byte[]{});
        taskName = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }
}
