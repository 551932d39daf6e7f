package game9;

public class ClearTask extends BaseTask {
    private static String label;
    private int kind;
    private static String intSource;
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        initStrings();
        initIntTable();
    }
    public ClearTask(int kind) {
        this.reset();
        this.kind = kind;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeBytes(byte[] data) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            byte k = key[i & 0xF];
            byte m = key[(i * 7 + 3) & 0xF];
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (m & 0xFF);
            out[i] = (byte) ((v - (k & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        if (isDone(Unit.getInstance())) {
            setDone(intTable[0] != 0);
        } else {
            if (World.unitAt(intTable[1]) != null
                && (Math.abs((World.unitAt(intTable[1])).posX - Unit.getInstance().posX) > intTable[2] || Math.abs((World.unitAt(intTable[1])).posY - Unit.getInstance().posY) > intTable[2])) {
                Unit.moveTo((World.unitAt(intTable[1])).posX, (World.unitAt(intTable[1])).posY);
            }
            World.viewManager().release(intTable[3]);
            if (Console.pendingCount() > 0) {
                for (int i = intTable[0]; i < (Unit.getInstance()).attacks.length; i++) {
                    Message ipkt = (Unit.getInstance()).attacks[i];
                    if (kind == intTable[4]) {
                        if (ipkt != null) {
                            PacketSender.getInstance().sendByteN(ipkt.level);
                            GameRuntime.sleepFor(10);
                        }
                    } else if (ipkt != null && ipkt.cell.kind
                        == kind) {
                        PacketSender.getInstance().sendByteN(
                            ipkt.level);
                        GameRuntime.sleepFor(10);
                    }
                }
            }
            GameRuntime.sleepFor(1000);
            Console.pendingTarget = null;

        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        label = decodeBytes(new byte[]{-43, 87, -75, 69, 24, -69, -44, -123, 21, -19, 126, 0, -9});
        intSource = decodeBytes(new byte[]{});
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String source = intSource;
        int count = source.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (source.charAt(i * 4) << 24)
                | (source.charAt(i * 4 + 1) << 16)
                | (source.charAt(i * 4 + 2) << 8)
                | source.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return label;
    }


}
