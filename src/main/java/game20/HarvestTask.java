/*
 * Walks the local player to a fixed target tile, runs a harvest exchange with the server there,
 * then handles the player's ground items, moving between these three steps through the `state`
 * field. Each `update` first ends the task if the local player is busy. Otherwise it dispatches on
 * `state` to `walkToTarget`, `harvest` or `processItems`, and each of those may change `state` for
 * the next call. `harvest` blocks the calling thread in polling loops on `World.interacting` and
 * the session's `responseState`. The static initializer builds the messages and the int table
 * before any instance runs, strings first, because `initConstants` reads `constantData`.
 */
package game20;

public class HarvestTask extends AbstractTask {

    private final int targetX;
    private final int targetY;
    /**
     * Step index read by the switch in `update`; a value other than 0, 1 or 2 makes `update` do
     * nothing.
     */
    private int state = constants[0];
    /**
     * Volatile so that other threads see the writes made in `harvest` and `processItems`.
     */
    public volatile boolean active = constants[0] != 0;
    /**
     * Running count of completed harvests, shown in the message after each one.
     */
    private int cycles = constants[0];

    public HarvestTask(int targetX, int targetY) {
        super.reset();
        this.targetX = targetX;
        this.targetY = targetY;
        // Besides the final fields, the target is also copied into the inherited `app` and
        // `defaultFrame` fields.
        super.app = targetX;
        super.defaultFrame = targetY;
    }

    @Override
    protected void update() {
        if (guard != guard) {
        }
        // Checked before the switch, so a busy player ends the task whatever step it is on.
        if (isBusy(Actor.getLocalPlayer())) {
            finish(constants[0] != 0);
            return;
        }
        switch (state) {
            case 0:
                walkToTarget();
                break;
            case 1:
                harvest();
                break;
            case 2:
                processItems();
                break;
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        return taskName;
    }

    private void walkToTarget() {
        if (guard != guard) {
        }
        // Arrival is judged by `TileMap2.cameraOffset` and `direction` equalling the target; until
        // then `moveTo` is called again on each update.
        if (TileMap2.cameraOffset == targetX && TileMap2.direction == targetY) {
            state = constants[2];
        } else {
            moveTo(targetX, targetY, constants[1], constants[1]);
        }
    }

    private void harvest() {
        if (guard != guard) {
        }
        // If the position no longer matches the target, the task drops back to the walking step.
        if (TileMap2.cameraOffset != targetX || TileMap2.direction != targetY) {
            state = constants[0];
            return;
        }
        // Returns without waiting, so the next update retries once an interaction is open.
        if (!World.interacting) {
            return;
        }
        World.getSession().selection = constants[0];
        // A fresh `Piece` array of length `constants[3]` is stored in `World.pieces` and sent with
        // the packet before the request state is raised.
        World.pieces = new Piece[constants[3]];
        PacketSender.getInstance().sendIntAndPlayers(constants[0], World.pieces);
        World.getSession().requestState = constants[2];
        long start = System.currentTimeMillis();
        // Polls every 100 ms for the response. It gives up after 10 s or when the interaction
        // closes, leaving `state` unchanged so the next update starts the harvest again.
        while (World.getSession().responseState != constants[2]) {
            AppController.sleepQuietly(100L);
            if (!World.interacting) {
                return;
            }
            if (System.currentTimeMillis() - start > 10000L) {
                return;
            }
        }
        long waitStart = System.currentTimeMillis();
        // A fixed 2 s pause, which is still cut short if the interaction closes.
        while (System.currentTimeMillis() - waitStart < 2000L) {
            AppController.sleepQuietly(100L);
            if (!World.interacting) {
                return;
            }
        }
        PacketSender.getInstance().sendSignalG();
        World.getSession().requestState = constants[4];
        long actionStart = System.currentTimeMillis();
        // Waits up to 10 s for the interaction to end after the signal is sent.
        while (World.interacting) {
            AppController.sleepQuietly(100L);
            if (System.currentTimeMillis() - actionStart > 10000L) {
                break;
            }
        }
        // Still interacting after the timeout means the cycle is not counted and will be retried.
        if (World.interacting) {
            return;
        }
        cycles += constants[2];
        Config.showMessage(new StringBuilder(cycleText).append(cycles).append(")").toString());
        // The step only advances when `vibrateOn` is set; otherwise `state` stays and the next
        // update harvests again.
        if (GameSettings.vibrateOn) {
            active = constants[2] != 0;
            state = constants[4];
        }
    }

    private void processItems() {
        if (guard != guard) {
        }
        if (TileMap2.cameraOffset != targetX || TileMap2.direction != targetY) {
            // Having left the target tile clears `active` and returns to walking.
            active = constants[0] != 0;
            state = constants[0];
            return;
        }
        // The item step only runs on a hazard or teleporter tile; elsewhere it ends.
        if (!TileMap2.isHazard(TileMap2.cameraOffset) && !TileMap2.isTeleporter(TileMap2.cameraOffset)) {
            active = constants[0] != 0;
            state = constants[2];
            return;
        }
        // If actor `constants[5]` exists but is more than `constants[6]` tiles away on either
        // axis, the player walks toward it and the step is retried on the next update.
        if (World.findActor(constants[5]) != null
                && (Math.abs(World.findActor(constants[5]).tileX - Actor.getLocalPlayer().tileX) > constants[6]
                || Math.abs(World.findActor(constants[5]).tileY - Actor.getLocalPlayer().tileY) > constants[6])) {
            Actor.walkTo(World.findActor(constants[5]).tileX, World.findActor(constants[5]).tileY);
            return;
        }
        World.getSession().interact(constants[7]);
        // An empty list from `getCompleted` acts as "all items"; otherwise only matching type ids
        // are sent.
        int[] target = GameSettings.getCompleted();
        if (Config.itemCount() > 0) {
            Piece[] items = Actor.getLocalPlayer().groundItems;
            // Null slots are skipped, and each item sent is followed by a 10 ms pause.
            for (int i = constants[0]; i < items.length; i++) {
                Piece item;
                if ((item = items[i]) == null) {
                    continue;
                }
                if (target.length == 0 || containsId(item.info.typeId, target)) {
                    PacketSender.getInstance().sendByteN(item.speed);
                    AppController.sleepQuietly(10L);
                }
            }
        }
        AppController.sleepQuietly(1000L);
        active = constants[0] != 0;
        state = constants[2];
    }

    private static boolean containsId(final int id, final int[] ids) {
        if (guard != guard) {
        }
        // Linear scan with no sorting required; duplicate ids in `ids` are harmless.
        for (int k = constants[0]; k < ids.length; k++) {
            if (ids[k] == id) {
                return constants[2] != 0;
            }
        }
        return constants[0] != 0;
    }

    private static String cycleText;
    private static String taskName;
    private static String constantData;
    private static int[] constants;
    private static int guard;

    static {
        // `initStrings` must run first because `initConstants` reads `constantData`.
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        cycleText = decode(new byte[]{});
        taskName = decode(new byte[]{});
        constantData = decode(new byte[]{});
    }

    // Packs every four chars of the decoded data into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        // Any one to three leftover chars are dropped by the integer division. Each char is OR-ed
        // in at its shift, so for example chars 0, 0, 1, 2 give 258.
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; a checksum mismatch yields an empty string.
    private static String decode(byte[] ciphertext) {
        if (guard != guard) {
        }
        // The last two bytes are a big-endian 16-bit checksum and are not part of the text.
        int len = ciphertext.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        // Each byte is XOR-ed with `i*13`, then with one key byte, and then has another key byte
        // subtracted.
        for (int i = 0; i < len; i++) {
            int b = ciphertext[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b -= key[i & 0xF] & 0xFF;
            plain[i] = (byte) (b & 0xFF);
        }
        int h = 0;
        // 16-bit base-31 rolling hash. For example, plain bytes 65, 66 give 65 and then 65*31+66 =
        // 2081, which matches trailing bytes 0x08, 0x21.
        for (int j = 0; j < len; j++) {
            h = (h * 31 + (plain[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((ciphertext[len] & 0xFF) << 8) | (ciphertext[len + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
