/*
 * Waits until the unit is back on the cell and frame captured at construction, then drives one
 * fixed exchange with the world: it sets tuning values, sends a selection packet, polls until the
 * tuning's phase acknowledgement matches, waits five seconds, sends a done packet and idles. Every
 * wait polls in 100 ms steps and returns at once when World.active goes false. The static block
 * decodes the strings first because initIntTable packs its table from the decoded intTableSource.
 */
package game16;

class IdleTask extends BaseTask {
    private static String label;

    private static int[] intTable;
    private static int opaqueSeed;
    private static String intTableSource;

    static {
        initStrings();
        initIntTable();
    }

    IdleTask() {
        super.initBase();
        // The position saved here is the return point: tick walks back to it whenever the current
        // cell or flag byte has changed.
        targetCell = GameData2.currentCell;
        defaultFrame = GameData2.flagByte;
    }

    @Override
    protected void tick() {
        if (opaqueSeed != opaqueSeed) {
        }
        Unit self = Unit.getInstance();
        if (shouldStop(self)) {
            setDone(intTable[0] != 0);
            return;
        }

        if (targetCell != GameData2.currentCell || defaultFrame != GameData2.flagByte) {
            moveToward(targetCell, defaultFrame, intTable[4], intTable[4]);
            return;
        }

        if (!World.active) return;

        // Posts array is replaced before sendSelection so the packet carries a freshly sized,
        // empty array.
        World.getTuning().slotCount = intTable[0];
        World.posts = new Post[intTable[1]];
        PacketSender.getInstance().sendSelection(intTable[0], World.posts);

        World.getTuning().phase = intTable[2];
        // Blocks the tick thread until another party writes the matching phaseDone value into the
        // shared tuning object.
        while (World.getTuning().phaseDone != intTable[2]) {
            AntiTamper.sleepFor((long) 100);
            if (!World.active) return;
        }

        long elapsed = System.currentTimeMillis();
        // Fixed five-second pause, measured from wall-clock time so sleep drift does not extend
        // it.
        while (System.currentTimeMillis() - elapsed < (long)5000) {
            AntiTamper.sleepFor((long) 100);
            if (!World.active) return;
        }

        PacketSender.getInstance().sendDone();
        World.getTuning().phase = intTable[3];
        // Once done is sent the tick never returns while the world stays active, so no later work
        // in this task runs.
        while (World.active)
            AntiTamper.sleepFor((long) 100);
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = intTableSource;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
            intTable[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeBytes(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            b -= key[i & 0x0F] & 0xFF;
            buf[i] = (byte) (b & 0xFF);
        }
        int hash = 0;
        // Rolling hash kept to 16 bits: decoded bytes 65, 66 give 65, then 65*31+66 = 2081, which
        // must equal the big-endian value of the two trailing bytes or decoding yields an empty
        // result.
        for (int i = 0; i < len; i++)
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return label;
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        label = decodeBytes(new byte[]{});
        intTableSource = decodeBytes(new byte[]{});
    }
}
