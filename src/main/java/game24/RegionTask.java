/*
 * Keeps the player working in one map region, given as an index and a layer, through a
 * per-instance state machine that BaseTask advances by calling tick. The first state travels to
 * the region. The reload state sends a request and waits for World's session to acknowledge each
 * stage. The check state moves the player next to an NPC and sends one message per matching
 * inventory slot. Shared game state comes from static members of TileMap, World and Unit. The
 * static block must run initStrings before initNumbers, because the numbers table is parsed from
 * numbersData.
 */
package game24;

public class RegionTask extends game24.BaseTask {
    private final int regionX;
    private final int regionY;
    /**
     * The static initializer has already filled numbers before any instance exists, so this
     * initializer can index it.
     */
    private int state = RegionTask.numbers[0];
    private int repeatCount;
    public volatile boolean finished;
    private static String reloadPrefix;
    private static String taskName;
    private static String numbersData;
    private static int[] numbers;
    private static int opaque;

    static {
        initStrings();
        initNumbers();
    }

    public RegionTask(final int regionX, final int regionY) {
        this.repeatCount = numbers[0];
        this.finished = (numbers[0] != 0);
        // reset runs before the fields below are assigned, so it cannot undo them; the inherited
        // app and defaultFrame fields then mirror the region coordinates.
        super.reset();
        this.regionX = regionX;
        this.regionY = regionY;
        this.app = regionX;
        this.defaultFrame = regionY;
    }

    @Override
    protected void tick() {
        // The completion check runs before the state dispatch on every tick, so it can end the
        // task from any state; a state outside 0 to 2 makes the tick do nothing.
        if (this.isDone(game24.Unit.getInstance())) {
            this.finish(numbers[0] != 0);
            return;
        }
        switch (this.state) {
            case 0: {
                this.startRegion();
                break;
            }
            case 1: {
                this.reloadRegion();
                break;
            }
            case 2: {
                this.checkRegion();
                break;
            }
        }
    }

    private void startRegion() {
        if (game24.TileMap.currentIndex == this.regionX && game24.TileMap.currentLayer == this.regionY) {
            this.state = numbers[2];
        } else {
            // travelTo is called again on each tick until the map index and layer both match, and
            // only then does the state advance.
            this.travelTo(this.regionX, this.regionY, numbers[1], numbers[1]);
        }
    }

    private void reloadRegion() {
        // If the player has left the region, the task falls back to the first state, which travels
        // back.
        if (game24.TileMap.currentIndex != this.regionX || game24.TileMap.currentLayer != this.regionY) {
            this.state = numbers[0];
            return;
        }
        // The reload sequence only proceeds while World.busy is set; otherwise the tick returns
        // and tries again later.
        if (!game24.World.busy) {
            return;
        }
        game24.World.session().pendingFlag = numbers[0];
        // A fresh records array of size numbers[3] is published on World before it is sent, so the
        // send and World see the same array.
        game24.World.records = new Record[numbers[3]];
        game24.MessageSender.getInstance().sendItemsCounted(numbers[0], game24.World.records);
        game24.World.session().stage = numbers[2];
        final long currentTimeMillis = System.currentTimeMillis();
        // Polls every 100 ms until the session acknowledges the stage just set. Leaving early,
        // because busy cleared or 10 seconds passed, keeps the state unchanged, so the next tick
        // restarts the whole sequence.
        while (game24.World.session().ackStage != numbers[2]) {
            game24.Bootstrap.pause(100L);
            if (!game24.World.busy) {
                return;
            }
            if (System.currentTimeMillis() - currentTimeMillis > 10000L) {
                return;
            }
        }
        final long currentTimeMillis2 = System.currentTimeMillis();
        // A fixed two-second wait that still aborts if busy clears.
        while (System.currentTimeMillis() - currentTimeMillis2 < 2000L) {
            game24.Bootstrap.pause(100L);
            if (!game24.World.busy) {
                return;
            }
        }
        game24.MessageSender.getInstance().sendActionG();
        game24.World.session().stage = numbers[4];
        final long currentTimeMillis3 = System.currentTimeMillis();
        // Waits up to 10 seconds for busy to clear; if it is still set afterwards, the cycle is
        // not counted.
        while (game24.World.busy) {
            game24.Bootstrap.pause(100L);
            if (System.currentTimeMillis() - currentTimeMillis3 > 10000L) {
                break;
            }
        }
        if (game24.World.busy) {
            return;
        }
        // The counter only grows after a full cycle has completed, and the running total is shown
        // in the message.
        this.repeatCount += numbers[2];
        game24.GameScreen.showMessage(new StringBuilder(RegionTask.reloadPrefix).append(this.repeatCount).append(")").toString());
        // The state only moves on when the vibrationEnabled setting is on; otherwise the task
        // stays in the reload state and repeats the cycle on later ticks.
        if (GameSettings.vibrationEnabled) {
            this.finished = (numbers[2] != 0);
            this.state = numbers[4];
        }
    }

    private void checkRegion() {
        if (game24.TileMap.currentIndex != this.regionX || game24.TileMap.currentLayer != this.regionY) {
            this.finished = (numbers[0] != 0);
            this.state = numbers[0];
        } else if (!game24.TileMap.isTriggerTile(game24.TileMap.currentIndex) && !game24.TileMap.isDoorTile(game24.TileMap.currentIndex)) {
            this.finished = (numbers[0] != 0);
            this.state = numbers[2];
        } else {
            // If the NPC exists but is more than numbers[6] away on either axis, the player is
            // teleported to it and the tick ends; the next tick checks the distance again.
            if (game24.World.findNpc(numbers[5]) != null && (Math.abs(game24.World.findNpc(numbers[5]).posX - game24.Unit.getInstance().posX) > numbers[6] || Math.abs(game24.World.findNpc(numbers[5]).posY - game24.Unit.getInstance().posY) > numbers[6])) {
                game24.Unit.teleportTo(game24.World.findNpc(numbers[5]).posX, game24.World.findNpc(numbers[5]).posY);
                return;
            }
            game24.World.session().selectMode(numbers[7]);
            // An empty cleared-levels list means every non-null slot qualifies.
            final int[] clearedLevels = GameSettings.getClearedLevels();
            if (game24.Notifier.countItems() > 0) {
                final Record[] slots = game24.Unit.getInstance().slots;
                for (int i = numbers[0]; i < slots.length; i++) {
                    final Record record;
                    if ((record = slots[i]) != null && (clearedLevels.length == 0 || contains(record.meta.id, clearedLevels))) {
                        // Sends the depth of each matching slot, with a 10 ms gap between sends.
                        game24.MessageSender.getInstance().sendByteN(record.depth);
                        game24.Bootstrap.pause(10L);
                    }
                }
            }
            game24.Bootstrap.pause(1000L);
            this.finished = (numbers[0] != 0);
            this.state = numbers[2];
        }
    }

    /**
     * Linear scan, returning the flags derived from numbers[2] on a match and numbers[0]
     * otherwise.
     */
    private static boolean contains(final int value, final int[] values) {
        for (int i = numbers[0]; i < values.length; i++) {
            if (values[i] == value) {
                return numbers[2] != 0;
            }
        }
        return numbers[0] != 0;
    }

    @Override
    public String toString() {
        return RegionTask.taskName;
    }

    // Unpacks four chars per int into the numeric constants table.
    private static void initNumbers() {
        final String data;
        // Characters beyond the last full group of four are ignored. For example, chars 0,0,1,2
        // give 1<<8|2 = 258. Chars above 0xFF are not masked, so they overlap the neighbouring
        // byte.
        final int n = (data = RegionTask.numbersData).length() / 4;
        numbers = new int[n];
        for (int j = 0; j < n; ++j) {
            RegionTask.numbers[j] = (data.charAt(j * 4) << 24 | data.charAt(j * 4 + 1) << 16 | data.charAt(j * 4 + 2) << 8 | data.charAt(j * 4 + 3));
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
    private static String decodeString(final byte[] encoded) {
        // The final two bytes are a big-endian checksum: a 31-multiplier hash of the decoded
        // bytes, kept to 16 bits.
        final int n = encoded.length - 2;
        final byte[] decoded = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ i * 13 & 0xFF ^ (key[(i * 7 + 3 & 0xF)] & 0xFF)) - (key[(i & 0xF)] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < n; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((encoded[n] & 0xFF) << 8 | (encoded[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        RegionTask.reloadPrefix = RegionTask.decodeString(new byte[] {});
        RegionTask.taskName = RegionTask.decodeString(new byte[] {});
        RegionTask.numbersData = RegionTask.decodeString(new byte[] {});
    }
}
