/*
 * A BaseTask that records the local player's map id when run and checks it on every tick. A
 * changed map shows resetMessage and clears GameSettings.currentScene, and a cancelled task
 * finishes. Otherwise it reads the pending scene and slot from World: a negative value shows
 * errorMessage and clears the scene, and a scene that differs from AssetTable.animState triggers
 * travelTo. A matching scene selects the slot locally, sends it through NetSender and waits on
 * SyncTimer. tick compares against lastTick, which run sets after super.prepare().
 */
package game12;

public class TickTask2 extends BaseTask {
    private static int guardValue;
    private static int[] constTable;
    private static String constData;

    // Decoded inline strings.
    private static String resetMessage;
    private static String errorMessage;
    private static String displayName;
    /**
     * Holds the map id captured by run; tick treats any difference from it as the player having
     * left the map.
     */
    private int lastTick;

    static {
        // initStrings runs first because initIntTable unpacks constData.
        initStrings();
        initIntTable();
    }

    /**
     * The trailing two bytes form a 16-bit check value, and the rest is decoded byte by byte with
     * index- and key-dependent XOR and subtraction. The decoded bytes must hash, via h = (h * 31 +
     * b) & 0xFFFF, to the check value. Otherwise, or if UTF-8 conversion fails, the result is an
     * empty string.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        {
            final int deriveFactor = 31;
            final int lowByteMask = 0xFF;
            final int highByteMask = 0xFFFF;
            int dataLen = data.length;
            
            int outputLen = dataLen - 2;
            final byte[] outputData = new byte[outputLen];
            byte[] encryptedKey = new byte[] {};
            for (int stringBuilder = 0; stringBuilder < outputLen; stringBuilder++) {
                outputData[stringBuilder] = (byte) (((data[stringBuilder] & lowByteMask) ^ ((stringBuilder * 0xD) & lowByteMask) ^ (encryptedKey[((stringBuilder * 0x7) + 0x3) & 15] & 0xFF)) - (encryptedKey[stringBuilder & 15] & 0xFF));
            }
            int productSum = 0;
            for (int stringData = 0; stringData < outputLen; stringData++) {
                productSum = (productSum * deriveFactor) + (outputData[stringData] & lowByteMask);
                productSum = productSum & highByteMask;
            }
            int expectedHash = ((data[outputLen] & 0xFF) << 8) | (data[outputLen + 1] & 0xFF);
            if (productSum != expectedHash) {
                return "";
            }
            try {
                return new String(outputData, 0, outputLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Builds one int from each run of four chars; a 12-char constData gives 3 entries.
     */
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        {
            String s = constData;
            int j = s.length() / 4;
            constTable = new int[j];
            for (int i = 0; i < j; i++) {
                constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
            }
        }
    }

    public void run() {
        if (guardValue != guardValue) {
        }
        {
            super.prepare();
            // Captured after prepare, so the comparison in tick starts from the map the player was
            // on when the task began.
            lastTick = Actor.getLocalPlayer().mapId;
        }
    }

    @Override
    public String toString() {
        if (guardValue != guardValue) {
        }
        {
            return displayName;
        }
    }

    @Override
    protected void tick() {
        if (guardValue != guardValue) {
        }
        {
            // The map check comes first, so leaving the map aborts the task even when it is also
            // cancelled.
            if (Actor.getLocalPlayer().mapId != lastTick) {
                Notifier.show(resetMessage);
                GameSettings.currentScene = null;
            } else if (isCancelled()) {
                // The finish flag is true only when the first table entry is nonzero.
                finish(constTable[0] != 0);
            } else {
                byte pk = World.pendingScene();
                byte ck = World.pendingSlot();
                // A negative scene or slot counts as nothing pending, and the task gives up with
                // an error notice.
                if (pk < 0 || ck < 0) {
                    Notifier.show(errorMessage);
                    GameSettings.currentScene = null;
                } else if (AssetTable.animState != pk) {
                    // When the current scene is not the pending one, the task travels first; later
                    // ticks reach the select branch once animState matches.
                    travelTo(pk, constTable[1], constTable[2], constTable[2]);
                } else {
                    // Selects the slot locally before sending it, then blocks in
                    // SyncTimer.waitAndFlag.
                    World.select(ck, constTable[0], constTable[0]);
                    NetSender.getInstance().sendSlot(ck, constTable[0], constTable[2]);
                    SyncTimer.waitAndFlag();
                }
            }
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        {
            // All three messages and constData are decoded here, before initIntTable reads
            // constData.
            resetMessage = decodeString(new byte[] {});
            errorMessage = decodeString(new byte[] {});
            displayName = decodeString(new byte[] {});
            constData = decodeString(new byte[] {});
        }
    }
}
