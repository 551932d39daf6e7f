/*
 * Runs a loop, meant for its own thread, that sends the scene's level through NetworkSender and
 * advances frameIndex until frameIndex reaches CommandHandler.pollInterval, the current screen is
 * no longer a World, or Settings2.getState() is zero or below. Its integer table is decoded from a
 * string in the static block, which runs before any instance exists, as frameIndex's initial value
 * needs.
 */
package game18;

public class PollTask implements Runnable {
    private static int dummyOp3;
    private static int[] intTable;
    private static String stringTable;

    private Actor scene;
    private int frameIndex = intTable[0];
    private long lastTickTime;

    public PollTask(Actor scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        if (dummyOp3 != dummyOp3) {
        }

        // All three conditions are rechecked on every pass. lastTickTime is taken after the sleep,
        // so each send is followed by the sleep and then a busy wait of another delayMs before the
        // next send.
        while (frameIndex < CommandHandler.pollInterval
                && MainGameCanvas.currentScreen instanceof World && Settings2.getState() > 0) {
            if (System.currentTimeMillis() - lastTickTime >= CommandHandler.delayMs) {
                NetworkSender.getInstance().sendByteD(scene.level);
                // frameIndex starts at intTable[0] and grows by intTable[1] per send, so the count
                // of sends depends on those entries and pollInterval.
                frameIndex += intTable[1];
                Scheduler.sleep(CommandHandler.delayMs);
                lastTickTime = System.currentTimeMillis();
            }
        }
    }

    private static void initIntTable() {
        if (dummyOp3 != dummyOp3) {
        }
        String s = stringTable;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initStringTable() {
        if (dummyOp3 != dummyOp3) {
        }
        // Decoded at class load; its length divided by four sets the size of intTable.
        stringTable = PollTask.decodeString(new byte[]{-120, -103, -70, -70, -22, -55, 16, -24, 0, 1});
    }

    private static String decodeString(byte[] encoded) {
        if (dummyOp3 != dummyOp3) {
        }
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] steganoKey = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int value = encoded[i] & 0xFF;
            value ^= (i * 13) & 0xFF;
            value ^= steganoKey[(i * 7 + 3) & 0x0F] & 0xFF;
            value -= steganoKey[i & 0x0F] & 0xFF;
            payload[i] = (byte) (value & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < payloadLen; i++) {
            hash = (hash * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHash = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (hash != expectedHash) {
            return "";
        } else {
            try {
                return new String(payload, 0, payloadLen, "UTF-8");
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    static {
        // The string is decoded first because initIntTable reads it.
        PollTask.initStringTable();
        PollTask.initIntTable();
    }
}
