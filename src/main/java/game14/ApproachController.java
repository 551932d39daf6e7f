package game14;

public class ApproachController extends Task {
    private static String CYCLE_MESSAGE_PREFIX;
    private static String NAME;
    private static String NUMBER_DATA;
    private static int[] NUMBERS;

    private final int targetX;
    private final int targetY;
    private int cycles;
    /**
     * state drives the switch in step; it reads NUMBERS, which the static block has already
     * filled.
     */
    private int state = NUMBERS[0];
    /**
     * volatile, so writes made by step are visible to any other thread that reads done.
     */
    public volatile boolean done;

    static {
        // initStrings must precede initNumbers, because initNumbers parses NUMBER_DATA.
        initStrings();
        initNumbers();
    }

    public ApproachController(int tx, int ty) {
        cycles = NUMBERS[0];
        done = NUMBERS[0] != 0;
        super.init();
        targetX = tx;
        targetY = ty;

        // The target is also copied into the inherited cellX and cellY fields.
        this.cellX = tx;
        this.cellY = ty;
    }

    // Decodes an embedded string; returns an empty string when the trailing checksum does not match.
    private static String decode(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum, a rolling hash times 31 over the
        // decoded bytes, masked to 0xffff.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the numeric constants, four chars per int.
    private static void initNumbers() {
        String s = NUMBER_DATA;
        // A group of four chars becomes one int, high bits first; for example chars 0, 0, 0, 5
        // give 5. Leftover chars are ignored.
        int count = s.length() / 4;
        NUMBERS = new int[count];
        for (int i = 0; i < count; i++) {
            NUMBERS[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        CYCLE_MESSAGE_PREFIX = decode(new byte[]{});
        NAME = decode(new byte[]{});
        NUMBER_DATA = decode(new byte[]{});
    }

    @Override
    protected void step() {
        // The stop check runs before any state handler on every step.
        if (shouldStop(Unit.getInstance())) {
            endWith(NUMBERS[0] != 0);
            return;
        }

        // Values other than 0, 1 and 2 make step do nothing.
        switch (state) {
            case 0:
                moveTowardTarget();
                break;
            case 1:
                runCycle();
                break;
            case 2:
                collectItems();
                break;
            default:
                break;
        }
    }

    private void moveTowardTarget() {
        if (TileMap.animState == targetX && TileMap.colorMode == targetY) {
            state = NUMBERS[2];
            return;
        }
        walkTo(targetX, targetY, NUMBERS[1], NUMBERS[1]);
    }

    private void runCycle() {
        // If the unit has left the target tile, the controller returns to walking.
        if (TileMap.animState != targetX || TileMap.colorMode != targetY) {
            state = NUMBERS[0];
            return;
        }
        if (!World.running) return;

        // The request is sent first; then stateB is set, and ackState is polled every 100 ms for
        // up to 10 s. A timeout or World.running going false ends the attempt without counting it.
        World.getSession().stateA = NUMBERS[0];
        World.pendingItems = new Unit2[NUMBERS[3]];
        ServerSender.getInstance().sendIntAndUnits(NUMBERS[0], World.pendingItems);

        World.getSession().stateB = NUMBERS[2];
        for(long start = System.currentTimeMillis(); World.getSession().ackState != NUMBERS[2]; ) {
            RuntimeState.sleepQuietly(100);
            if (!World.running) return;
            if (System.currentTimeMillis() - start > 10000) return;
        }

        // A fixed 2 s pause follows the acknowledgement.
        for (long wait = System.currentTimeMillis(); System.currentTimeMillis() - wait < 2000; ) {
            RuntimeState.sleepQuietly(100);
            if (!World.running) return;
        }

        ServerSender.getInstance().sendSimpleHg();

        World.getSession().stateB = NUMBERS[4];
        // This waits up to 10 s for World.running to drop. A cycle only counts if it did; for
        // example, still running at 10 s means an early return and no increment.
        for(long start = System.currentTimeMillis(); World.running; ) {
            RuntimeState.sleepQuietly(100);
            if (System.currentTimeMillis() - start > 10000) break;
        }

        // Still running after the timeout: the cycle did not complete.
        if (World.running) return;

        cycles += NUMBERS[2];
        Settings2.names(CYCLE_MESSAGE_PREFIX + cycles + ")");
        
        // With Settings.vibrate set, one counted cycle marks the controller done and moves it to
        // the NUMBERS[4] state.
        if (Settings.vibrate) {
            done = NUMBERS[2] != 0;
            state = NUMBERS[4];
        }
    }

    private void collectItems() {
        if (TileMap.animState != targetX || TileMap.colorMode != targetY) {
            done = NUMBERS[0] != 0;
            state = NUMBERS[0];
            return;
        }
        
        // A tile that is neither a movement key nor a special node skips collection.
        if (!TileMap.isMovementKey(TileMap.animState) && !TileMap.isSpecialNode(TileMap.animState)) {
            done = NUMBERS[0] != 0;
            state = NUMBERS[2];
            return;
        }
        
        // The unit with id NUMBERS[5] is approached first whenever it is farther than NUMBERS[6]
        // on either axis.
        if (World.findUnit(NUMBERS[5]) != null && (Math.abs(World.findUnit(NUMBERS[5]).posX - Unit.getInstance().posX) > NUMBERS[6] || Math.abs(World.findUnit(NUMBERS[5]).posY - Unit.getInstance().posY) > NUMBERS[6])) {
            Unit.moveTo(World.findUnit(NUMBERS[5]).posX, World.findUnit(NUMBERS[5]).posY);
            return;
        }
        
        World.getSession().setState(NUMBERS[7]);
        
        // An empty whitelist accepts every item. Otherwise only items whose def.id is listed are
        // sent, one sendByteN call per item with a 10 ms gap, and only when Settings2.getCount()
        // is positive.
        int[] whitelist = Settings.getUnlockedItems();
        if(Settings2.getCount() > 0) {
            Unit2[] itemz = Unit.getInstance().items;
            int i = NUMBERS[0];
            while(i < itemz.length) {
                Unit2 item = null;
                if ((item = itemz[i]) != null && (whitelist.length == 0 || containsId(item.def.id, whitelist))) {
                    ServerSender.getInstance().sendByteN(item.priority);
                    RuntimeState.sleepQuietly(10L);
                }
                i++;
            }
        }
        
        // A 1 s pause follows before the state is reset.
        RuntimeState.sleepQuietly(1000L);
        
        done = NUMBERS[0] != 0;
        state = NUMBERS[2];
    }

    /**
     * This is a linear scan that stops at the first match.
     */
    private static boolean containsId(int id, int[] ids) {
        int i = NUMBERS[0];
        while(i < ids.length) {
            if(ids[i] == id) return NUMBERS[2] != 0;
            i++;
        }
        return NUMBERS[0] != 0;
    }

    @Override
    public String toString() {
        return NAME;
    }
}
