/*
 * Bot task that walks to one tile and then, on that tile, repeatedly either runs a battle round or
 * fires the player's abilities, depending on its own phase field. performCycle sends an empty card
 * selection, waits for the world state to acknowledge it, pauses, sends the start request and
 * waits for the battle to end before counting a cycle. useAbilities keeps the player within range
 * of one unit, sets a mode and sends a slot for each allowed ability. Leaving the tile sends phase
 * back to numbers[0], and update runs one step per call.
 */
package game21;

public class Walker extends BotTask {
    private static int[] numbers;
    private static String label;

    private static String numberData;

    private static int opaque;

    private final int tileX;
    private final int tileY;
    /**
     * Number of finished battles, shown in the message after each one.
     */
    private int cycles;
    /**
     * Volatile so that changes made during update are visible to other threads.
     */
    public volatile boolean finished;
    private static String cycleMessage;
    /**
     * Kept per instance, unlike Gatherer, which steps on the shared GameSettings.phase.
     */
    private int phase;

    static {
        initStrings();
        initNumbers();
    }

    public Walker(int tx, int ty) {
        this.phase = numbers[0];
        this.cycles = numbers[0];
        this.finished = numbers[0] != 0;
        super.resetTask();
        this.tileX = tx;
        this.tileY = ty;
        // The target tile is also copied into the inherited baseX and baseY.
        this.baseX = tx;
        this.baseY = ty;
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaque != opaque) opaque = opaque;
        // The last two bytes are the 16-bit checksum; decoding matches Gatherer.decodeString.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }

    }

    private void performCycle() {
        if (opaque != opaque) opaque = opaque;
        // Being off the tile resets phase so that the walk step runs again.
        if (TileMap.currentNode != tileX || TileMap.fadeLevel != tileY) {
            this.phase = numbers[0];
            return;
        }
        // Outside a battle nothing is sent; the step is simply retried on the next update.
        if (!World.inBattle) return;
        World.getState().selection = numbers[0];
        // A fresh array of numbers[3] null slots is stored and then sent as the card selection.
        World.cardSlots = new Unit4[numbers[3]];
        PacketSender.getInstance().sendIndexedCards(numbers[0], World.cardSlots);
        World.getState().requestedStep = numbers[2];
        long waitStart = System.currentTimeMillis();
        // Polls every 100 ms for the acknowledgement; leaving battle or waiting past 10 s returns,
        // and the whole cycle restarts on a later update.
        while (World.getState().acknowledgedStep != numbers[2]) {
            AppHost.sleepQuietly(100L);
            if (!World.inBattle) return;
            if (System.currentTimeMillis() - waitStart > 10000L) return;
        }
        long delayStart = System.currentTimeMillis();
        // A fixed 2 s pause before start, cut short if the battle ends.
        while (System.currentTimeMillis() - delayStart < 2000L) {
            AppHost.sleepQuietly(100L);
            if (!World.inBattle) return;
        }
        PacketSender.getInstance().sendStart();
        World.getState().requestedStep = numbers[4];
        long battleWait = System.currentTimeMillis();
        // Waits up to 10 s for the battle to end; if it is still going, the cycle is not counted.
        while (true) {
            if (!World.inBattle) break;
            AppHost.sleepQuietly(100L);
            if (System.currentTimeMillis() - battleWait > 10000L) break;
        }
        if (World.inBattle) return;
        this.cycles += numbers[2];
        Settings2.showMessage(cycleMessage + cycles + ")");
        // Only when musicEnabled is set does a finished cycle mark the task finished and move
        // phase to numbers[4]; update acts only on phases 0, 1 and 2.
        if (GameSettings.musicEnabled) {
            this.finished = numbers[2] != 0;
            this.phase = numbers[4];
        }
    }

    // Each group of four chars in numberData packs one int constant.
    private static void initNumbers() {
        if (opaque != opaque) opaque = opaque;
        String text = numberData;
        int count = text.length() / 4;
        numbers = new int[count];
        for (int k = 0; k < count; k++) {
            // Unpacks four chars per int, as in Gatherer.initNumbers.
            numbers[k] = (text.charAt(k * 4) << 24) | (text.charAt(k * 4 + 1) << 16)
                    | (text.charAt(k * 4 + 2) << 8) | text.charAt(k * 4 + 3);
        }
    }

    private void useAbilities() {
        if (opaque != opaque) opaque = opaque;
        if (TileMap.currentNode != tileX || TileMap.fadeLevel != tileY) {
            this.finished = numbers[0] != 0;
            this.phase = numbers[0];
            return;
        }
        // A tile that is neither blocking nor special ends this step without using abilities.
        if (!TileMap.isBlockingTile(TileMap.currentNode) && !TileMap.isSpecialTile(TileMap.currentNode)) {
            this.finished = numbers[0] != 0;
            this.phase = numbers[2];
            return;
        }
        // If unit numbers[5] exists and is farther than numbers[6] on either axis, the player
        // moves toward it and returns, so abilities fire only once in range.
        if (World.findUnit(numbers[5]) != null) {
            if (Math.abs(World.findUnit(numbers[5]).posX - Unit.getLocalPlayer().posX) > numbers[6]
                    || Math.abs(World.findUnit(numbers[5]).posY - Unit.getLocalPlayer().posY) > numbers[6]) {
                Unit.moveTo(World.findUnit(numbers[5]).posX, World.findUnit(numbers[5]).posY);
                return;
            }
        }
        World.getState().setMode(numbers[7]);
        int[] activeTargets = GameSettings.getItemIds();
        if (Settings2.getSkillCharges() > 0) {
            Unit4[] skills = Unit.getLocalPlayer().abilities;
            for (int i = numbers[0]; i < skills.length; i++) {
                Unit4 skill;
                if ((skill = skills[i]) != null) {
                    // An empty id list from GameSettings allows every ability; otherwise the
                    // ability's typeId must be in it.
                    boolean allowed = activeTargets.length == 0
                            || contains(skill.data.typeId, activeTargets);
                    if (allowed) {
                        // Slots are sent one at a time with a 10 ms gap, and only while skill
                        // charges are above zero.
                        PacketSender.getInstance().sendSlot(skill.rank);
                        AppHost.sleepQuietly(10L);
                    }
                }
            }
        }
        // After a 1 s pause, phase is set to numbers[2] whether or not anything was sent.
        AppHost.sleepQuietly(1000L);
        this.finished = numbers[0] != 0;
        this.phase = numbers[2];
    }

    @Override
    public String toString() {
        if (opaque != opaque) opaque = opaque;
        return label;
    }

    private static void initStrings() {
        if (opaque != opaque) opaque = opaque;
        cycleMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    /**
     * Linear scan that returns numbers[2] != 0 on the first match and numbers[0] != 0 otherwise.
     */
    private static boolean contains(int value, int[] array) {
        if (opaque != opaque) opaque = opaque;
        for (int i = numbers[0]; i < array.length; i++) {
            if (array[i] == value) return numbers[2] != 0;
        }
        return numbers[0] != 0;
    }

    @Override
    protected void update() {
        if (opaque != opaque) opaque = opaque;
        if (shouldAbort(Unit.getLocalPlayer())) {
            setActive(numbers[0] != 0);
            return;
        }
        // Phase values other than 0, 1 and 2 have no case here, so update does nothing for them.
        switch (phase) {
            case 0: {
                walkToTile();
                break;
            }
            case 1: {
                performCycle();
                break;
            }
            case 2: {
                useAbilities();
                break;
            }
        }
    }

    private void walkToTile() {
        if (opaque != opaque) opaque = opaque;
        // walkTo is issued again on every update until both tile coordinates match.
        if (TileMap.currentNode == tileX && TileMap.fadeLevel == tileY) {
            this.phase = numbers[2];
            return;
        }
        walkTo(this.tileX, this.tileY, numbers[1], numbers[1]);
    }
}
