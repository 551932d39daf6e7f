/*
 * Holds the player at the spot recorded when the task was built, then runs a connected-session
 * exchange from there. At construction the current animPhase and rotation become the destination;
 * update navigates back whenever the player has left it. At the spot, with the board connected,
 * update sends an empty unit selection, waits until the session reports ready, waits another five
 * seconds, sends a request, then blocks until the connection drops.
 */
package game10;

public class Relocator extends BaseTask {
    private static String label;
    private static String intTableSource;
    private static int opaqueFlag;
    private static int[] intTable;

    Relocator() {
        // The destination is captured after the base init, from the tile state at construction
        // time.
        super.init();
        xPos = TileMap.animPhase;
        yPos = TileMap.rotation;
    }

    @Override
    protected void update() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // A stale player state only applies the flag.
            if (isStale(Unit.getInstance())) { applyFlag(intTable[0] != 0); return; }
            if (xPos == TileMap.animPhase && yPos == TileMap.rotation) {
                if (Board.connected) {
                    Board.getSession().sessionId = intTable[0];
                    // A fresh array of intTable[1] empty slots is sent along with the session id.
                    Board.selectedUnits = new FeedItem[intTable[1]];
                    GameSender.getInstance().sendIntAndUnits(intTable[0], Board.selectedUnits);
                    Board.getSession().state = intTable[2];
                    // Polls every 100 ms until ready reaches intTable[2], returning early once
                    // disconnected.
                    while (Board.getSession().ready != intTable[2]) {
                        AppController.sleepFor(100L);
                        if (!Board.connected) return;
                    }
                    // This records the start time; the loop below waits 5000 ms from it, returning
                    // early on disconnect.
                    long deadline = System.currentTimeMillis();
                    while (System.currentTimeMillis() - deadline < 5000L) {
                        AppController.sleepFor(100L);
                        if (!Board.connected) return;
                    }
                    GameSender.getInstance().sendEmptyRequestG();
                    Board.getSession().state = intTable[3];
                    // Holds this update until the connection ends.
                    while (Board.connected) {
                        AppController.sleepFor(100L);
                    }
                }
            } else {
                navigate(xPos, yPos, intTable[4], intTable[4]);
            }
        }
    }

    /**
     * 每四个字符拼成一个整数。
     */
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            String encoded = intTableSource;
            intTable = new int[encoded.length() / 4];
            for (int i = 0; i < intTable.length; i++) {
                // Packs each four chars into one int, high char first, as in the string decoder's
                // callers.
                intTable[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 |
                        encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            }
        }
    }

    /**
     * 解码字节数组, 校验和不符时返回空串。
     * @param source 待解码数据。
     * @return 解码后的文本。
     */
    private static String decodeString(byte[] source) {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            int payloadLen = source.length - 2;
            byte[] buffer = new byte[payloadLen];
            byte[] keyTable = new byte[] {};
            // 解密
            for (int i = 0; i < payloadLen; i++) {
                // XOR with the low byte of i*13 and a key byte, then subtraction of a second key
                // byte, modulo 256.
                buffer[i] = (byte) ((( (source[i] & 0xFF) ^ ((i * 13) & 0xFF)
                        ^ (keyTable[(i * 7 + 3) & 15] & 0xFF)
                        ) - (keyTable[i & 15] & 0xFF)
                ) & 0xFF);
            }
            // 校验
            int calculatedChecksum = 0;
            for (int i = 0; i < payloadLen; i++) {
                calculatedChecksum = ((calculatedChecksum * 31) + (buffer[i] & 0xFF)) & 0xFFFF;
            }

            // Compares against the trailing big-endian checksum; a mismatch returns the empty
            // string.
            if (calculatedChecksum == (((source[payloadLen] & 0xFF) << 8) | (source[payloadLen + 1] & 0xFF))) {
                try {
                    return new String(buffer, 0, payloadLen, "UTF-8");
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            return label;
        }
        return "";
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // Must run before initIntTable, which reads intTableSource.
            label = decodeString(new byte[] {});
            intTableSource = decodeString(new byte[] {});
        }
    }

    static {
        initStrings();
        initIntTable();
    }


}
