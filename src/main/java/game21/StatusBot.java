/*
 * StatusBot walks back to the node and fade level it recorded when it was created, then runs a
 * one-shot exchange over the connection. It resets the session id, sends a fresh array of
 * numTable[1] card slots, requests a state and polls every 100 ms for that state's
 * acknowledgement. It then pauses five seconds, sends the start packet, requests another state and
 * blocks until the connection ends. Every wait loop returns early once World.connected is false.
 */
package game21;

/**
 * Status checking bot.
 * 
 * <p>Walks back to the node it was created on, then, while connected,
 * resets the session id, sends the card list via
 * {@link PacketSender#sendIndexedCards}, waits for the requested state to be
 * acknowledged and sends {@link PacketSender#sendStart}. It then waits until
 * the connection ends.</p>
 */
public class StatusBot extends BotTask
{
    private static String label;
    private static String numKey;
    private static int[] numTable;
    private static int opaqueInt;
    /**
     * Strings are decoded first because initIntTable reads numKey.
     */
    static
    {
        initEncodedStrings();
        initIntTable();
    }

    /**
     * Records the current node and fade level as the goal, so update first returns the bot to this
     * spot.
     */
    StatusBot()
    {
        super.init();
        goal = TileMap.currentNode;
        goalSlot = TileMap.fadeLevel;
    }

    @Override
    protected void update()
    {
        if (isDone(Unit.getLocalPlayer()))
        {
            finish(numTable[0] != 0);
            return;
        }
        // Until both node and fade level match, each tick only travels, and the exchange below
        // starts only after the bot is back on its recorded spot.
        if (goal != TileMap.currentNode || goalSlot != TileMap.fadeLevel)
        {
            travelTo(goal, goalSlot, numTable[4], numTable[4]);
            return;
        }
        if (!World.connected) return;
        // Session
        World.getInstance().sessionId = numTable[0];
        // Cards
        World.cards = new Unit4[numTable[1]];
        PacketSender.getInstance().sendIndexedCards(numTable[0], World.cards);
        // Request state and wait for the acknowledgement.
        World.getInstance().requestState = numTable[2];
        // A disconnect while waiting ends update without sending the start packet.
        while (World.getInstance().ackState != numTable[2])
        {
            AppHost.sleepQuietly(100L);
            if (!World.connected) return;
        }
        final long startTime = System.currentTimeMillis();
        // The fixed five-second pause is still abandoned on a disconnect.
        while (System.currentTimeMillis() - startTime < 5000)
        {
            AppHost.sleepQuietly(100L);
            if (!World.connected) return;
        }
        PacketSender.getInstance().sendStart();
        // Wait until disconnected.
        World.getInstance().requestState = numTable[3];
        while (World.connected) AppHost.sleepQuietly(100L);
    }

    /**
     * Each group of four chars becomes one int, with the first char in the highest position; chars
     * past the last full group are ignored, so a ten-char key gives two ints.
     */
    private static void initIntTable() {
        final String table = numKey;
        final int count = table.length() / 4;
        numTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numTable[idx] = (table.charAt(idx * 4) << 24) |
                    (table.charAt(idx * 4 + 1) << 16) | (table.charAt(idx * 4 + 2) << 8) | table.charAt(idx * 4 + 3);
        }
    }

    private static String decodeString(byte[] encoded) {
        final int len = encoded.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] key = {};
        for (int idx = 0; idx < len; idx++) {
            decoded[idx] = (byte) (((encoded[idx] & 0xFF) ^ (idx * 13 & 0xFF) ^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int k = 0; k < len; k++) sum = (sum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
        if (sum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String toString()
    {
        return label;
    }

    private static void initEncodedStrings() {
        label = decodeString(new byte[]{});
        numKey = decodeString(new byte[]{});
    }
}
