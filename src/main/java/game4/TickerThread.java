/*
 * Runs on its own thread to repeat a send of a Post's weight, pacing sends by CommandRouter.delay
 * and counting them against the Post's power. lastTickTime starts at zero, so the first pass sends
 * at once. After each send the thread sleeps and only then records the time, so the next send
 * waits for a further full delay. An interrupt during the sleep ends run quietly.
 */
package game4;

/**
 * Repeatedly sends the host's weight through the PacketSender, waiting
 * CommandRouter.delay after each send, while the board is the active screen.
 * Stops once the host's power count of sends is reached or
 * GameState.pendingCount() is no longer positive.
 */

public class TickerThread implements Runnable
{
    /** Supplies the value to send and the number of sends. */

    private Post host;

    /** Time in milliseconds of the last send. */

    private long lastTickTime;









    private static int[] decodedKeys;

    private static String encodedStrings;
    private static int opaqueCounter = 0;
    static
    {
        initEncodedStrings();
        initDecodedKeys();
    }




    TickerThread(Post boardMap)
    {
        // weight and power are read from this Post on every pass, so changes to it take effect
        // while run is going.
        host = boardMap;
    }

    @Override
    public final void run()
    {
        try
        {
            // The count starts from a table constant and is compared with power only after it is
            // incremented by a send.
            int i = decodedKeys[0];
            // The do-while tests pendingCount only after a pass, so the first pass runs even when
            // nothing is pending.
            do
            {
                // Checked on every pass, so leaving the board stops the thread before its next
                // send.
                if (!(GameScreen.activeScreen instanceof Board))
                {
                    return;
                }
                // Between sends the loop keeps re-testing this condition without blocking.
                if ((System.currentTimeMillis() - lastTickTime) >= CommandRouter.delay)
                {
                    PacketSender.getInstance().sendByteO(host.weight);
                    Thread.sleep(CommandRouter.delay);
                    lastTickTime = System.currentTimeMillis();
                    i++;
                    if (i >= host.power)
                    {
                        return;
                    }
                }
            }
            while (GameState.pendingCount() > 0);
        }
        catch (InterruptedException ie)
        {
        }
    }



    private static void initDecodedKeys()
    {
        String packed = encodedStrings;
        // Packs four chars into each int, high byte first, as Sprite4 does; leftover chars are
        // dropped.
        int count = packed.length() / 4;
        decodedKeys = new int[count];
        for (int i = 0; i < count; i++)
        {
            decodedKeys[i] = (packed.charAt(i*4) << 24) |
                             (packed.charAt(i*4+1) << 16) |
                             (packed.charAt(i*4+2) << 8) |
                              packed.charAt(i*4+3);
        }
    }

    private static String decodeString(byte[] d)
    {
        // The last two bytes hold the big-endian checksum compared after decoding; a mismatch
        // returns an empty string.
        int len = d.length - 2;
        byte[] r = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++)
        {
            int a = d[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = ((k[(i * 7 + 3) & 0x0F]) & 0xFF);
            int e = k[i & 0x0F] & 0xFF;
            r[i] = (byte)(((a ^ b ^ c) - e) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++)
        {
            chk = (chk * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        int expect = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (chk != expect)
            return "";
        try
        {
            return new String(r, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
             return"";
        }
    }

    private static void initEncodedStrings()
    {
        byte[] d = {-97,123,-84,2,0,0};
        encodedStrings = decodeString(d);
    }
}
