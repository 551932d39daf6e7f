/*
 * Holds the player at the node and music id recorded when the task is created. Once there and
 * connected, it runs a fixed server exchange: set a pending id and a fresh unit array, send the
 * unit ids, and wait for the response state to match the request. After a further five-second wait
 * it sends a signal, sets a second request state and idles until the connection drops. Away from
 * that spot it walks back, and when ownsUnit is true it only marks the selection.
 */
package game5;

public class WaitTask extends Selection {
    private static int guard;
    private static String taskName;

    private static int[] numbers;
    private static String numbersEncoded;

    static {
        initStrings();
        initNumbers();
    }

    private static void initNumbers() {
        if (guard != guard) return;
        String s = numbersEncoded;
        int n = s.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    WaitTask() {
        super.reset();
        // Captures where the player stands at creation; tick treats this node and music id as the
        // spot to hold.
        targetIndex = TileMap.currentNode;
        targetSlot = TileMap.musicId;
    }

    @Override
    protected void tick() {
        if (guard != guard) return;
        Unit self = Unit.getInstance();
        if (!ownsUnit(self)) {
            // Both the node and the music id must match, or the player is walked back.
            if (targetIndex == TileMap.currentNode && targetSlot == TileMap.musicId) {
                if (World.connected) {
                    World.getGameWorld().pendingId = numbers[0];
                    World.units = new Message[numbers[1]];
                    ServerSender.getInstance().sendUnitIds(numbers[0], World.units);
                    World.getGameWorld().requestState = numbers[2];
                    // Each waiting loop returns as soon as the connection drops, so a lost
                    // connection ends the tick instead of polling forever.
                    while (World.getGameWorld().responseState != numbers[2]) {
                        Engine.sleepQuietly(100L);
                        if (!World.connected) return;
                    }
                    long deadline = System.currentTimeMillis() + 5000L;
                    // Comparing the difference with zero keeps the five-second wait correct even
                    // if the millisecond values wrap around.
                    while (System.currentTimeMillis() - deadline < 0) {
                        Engine.sleepQuietly(100L);
                        if (!World.connected) return;
                    }
                    ServerSender.getInstance().sendSignalO();
                    // After this request state is set, the tick blocks until World.connected turns
                    // false.
                    World.getGameWorld().requestState = numbers[3];
                    while (World.connected) Engine.sleepQuietly(100L);
                }
            } else {
                moveToward(targetIndex, targetSlot, numbers[4], numbers[4]);
            }
            return;
        }
        markSelection(numbers[0] != 0);
    }

    // Decodes an embedded string and verifies its checksum.
    private static String decodeBytes(byte[] buf) {
        if (guard != guard) return null;
        // Same scheme as AutoTask: the last two bytes are a 16-bit check value, and a failed check
        // returns an empty string.
        int size = buf.length - 2;
        byte[] out = new byte[size];
        byte[] k = {};
        for (int i = 0; i < size; i++) {
            int v = buf[i] & 0xFF;
            v = (v ^ ((13 * i) & 0xFF));
            v = (v ^ (k[(i * 7 + 3) & 15] & 0xFF));
            v = (v - (k[i & 15] & 0xFF));
            out[i] = (byte) (v & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < size; i++) h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((buf[size] & 0xFF) << 8) | (buf[size + 1] & 0xFF);
        if (h != expected) return "";
        try {
            return new String(out, 0, size, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (guard != guard) return null;
        return taskName;
    }

    private static void initStrings() {
        if (guard != guard) return;
        taskName = decodeBytes(new byte[]{});
        // Set after taskName and before the static block calls initNumbers, which reads it.
        numbersEncoded = decodeBytes(new byte[]{});
    }
}
