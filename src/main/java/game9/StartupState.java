/*
 * Advances a task one step per update toward the next scene route. run records the Unit version,
 * and each update compares it again. A changed version or negative ids from Scene show an error
 * and clear Console.currentTask. When the current node differs from the next one, the task travels
 * there first. The route is entered only on a later update once the node matches, followed by a
 * packet send and a clock pause.
 */
package game9;

public class StartupState extends BaseTask {

    /**
     * Version snapshot taken in run; update must not run before it.
     */
    private int	_version;

    public void run() {
        super.begin();
        this._version = Unit.getInstance().version;
    }

    @Override
    protected void update() {
        // A version change since run aborts the task instead of continuing on stale data.
        if (Unit.getInstance().version != this._version) {
            MessageBox.show(errorMsgVersion);
            Console.currentTask = null;
            return;
        }
        // A finished task reports constTable[0] != 0 and stops further steps.
        if (isFinished()) {
            finish(constTable[0] != 0);
            return;
        }
        byte nextNodeId = Scene.nextNode();
        byte nextRouteIdx = Scene.nextRoute();
        // Negative values from either call are treated as invalid.
        if (nextNodeId < 0 || nextRouteIdx < 0) {
            MessageBox.show(errorMsgBad);
            Console.currentTask = null;
            return;
        }
        if (TileMap.currentNode != nextNodeId) {
            // Travel comes first; this update ends, and a later one enters the route once
            // TileMap.currentNode matches.
            travelTo(nextNodeId, constTable[1], constTable[2], constTable[2]);
            return;
        }
        // Entering the route, sending its index to the server and arming the clock happen in this
        // order on one update.
        Scene.enterRoute(nextRouteIdx, constTable[0], constTable[0]);
        PacketSender.getInstance().sendThreeByteF(nextRouteIdx, constTable[0], constTable[2]);
        Clock.armAndPauseTwoSeconds();
    }

    @Override
    public String toString() {
        return label;
    }

    private static String errorMsgVersion;
    private static String errorMsgBad;
    private static String label;
    private static String packedConstStr;

    private static void initStrings() {
        byte[] _s0 = {};
        errorMsgVersion = decodeString(_s0);
        byte[] _s1 = {};
        errorMsgBad = decodeString(_s1);
        byte[] _s2 = {};
        label = decodeString(_s2);
        byte[] _s3 = {};
        packedConstStr = decodeString(_s3);
    }

    private static int[] constTable;
    private static void initConstTable() {
        String _s = packedConstStr;
        constTable = new int[_s.length() / 4];
        for (int i = 0; i < constTable.length; i++) {
            constTable[i] = (_s.charAt(i * 4)     << 24)
                          | (_s.charAt(i * 4 + 1) << 16)
                          | (_s.charAt(i * 4 + 2) << 8)
                          | _s.charAt(i * 4 + 3);
        }
    }

    static {
        // Decoding must precede the table build, which reads packedConstStr.
        initStrings();
        initConstTable();
    }

    private static int opaqueFlag;

    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] _key = {};
        int len = encoded.length - 2;
        byte[] buf = new byte[len];

        for (int i = 0; i < len; i++) {
            byte k = (byte)((i * 13) & 0xFF);
            byte kj = (byte)((_key[(i * 7 + 3) & 0xF] & 0xFF));
            byte ki = (byte)((_key[i & 0xF] & 0xFF));
            // XOR with (i*13)&0xFF and a key byte, then subtraction of another key byte, gives
            // each output byte.
            buf[i] = (byte)((((encoded[i] & 0xFF) ^ k) ^ kj) - ki);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // A mismatch between the stored big-endian check and the computed one returns "".
        int storedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != storedChecksum) return "";

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
