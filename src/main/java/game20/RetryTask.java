/*
 * A repeating task that ends once the local player's health drops to zero or below. When the
 * task's x and y differ from TileMap2.cameraOffset and TileMap2.direction, it calls moveTo with
 * its own bounds. When they match, it walks the player to the configured spawn tile and, once
 * there, shows the decoded message no more than once a minute. toString returns the decoded title.
 * The static initializer fills both strings and numericTable before any update runs.
 */
package game20;

public class RetryTask extends AbstractTask
{
    private static int opaqueSeed;
    private static String message;
    private static String encodedNumbers;
    private static String title;
    private static int[] numericTable;

    private static void initNumericTable()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int length = encodedNumbers.length() / 4;
        numericTable = new int[length];
        for (int i = 0; i < length; i++)
        {
            numericTable[i] = ((int) encodedNumbers.charAt(i * 4) << 24) | ((int) encodedNumbers.charAt(i * 4 + 1) << 16) |
                              ((int) encodedNumbers.charAt(i * 4 + 2) << 8) | (int) encodedNumbers.charAt(i * 4 + 3);
        }
    }

    /**
     * Starts at 0, so the message shows on the first update that reaches the spawn tile.
     */
    private long lastRetryTime;

    @Override
    public String toString()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        return title;
    }

    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        message = decodeString(new byte[]{'1', (byte)0xB4, '/', 'B', (byte)0x88, (byte)0xA8, (byte) 2, 'h', '=', 'A', 'b', (byte)0xD2, (byte)0xFB, 92, ' ', 'W', (byte) 2, 'p', (byte)0xEC, '(', (byte)0xC9, (byte)0xA6, (byte)0xA6, (byte)0x94, '6', (byte)0xB4, (byte)0xFB, 'P', 'J', 'w', (byte)0xE8, 't', 'h', 0, (byte)0x8B, '\u001C', '*', '\t', 'S', (byte)0xC8, (byte)0xEC, 'm', (byte)0x85, (byte)0xAF, (byte)0x85, (byte)0xF1, (byte)0xC8, '6', (byte)0xFE, 22, (byte)0xFE, '+', '{', 'I', (byte)0xC9, (byte)0x98, (byte)0xB0});
        title = decodeString(new byte[]{   });
        encodedNumbers = decodeString(new byte[]{'D', 9, (byte)0x8E, 'c', 0, 1});
    }

    static
    {
        initStrings();
        initNumericTable();
    }

    /**
     * Reverses the per-byte mix of index salt and two key lookups, then checks the big-endian
     * 16-bit checksum in the last two bytes. Index 0, for example, uses salt 0 and key bytes 3 and
     * 0.
     */
    private static String decodeString(byte[] encoded)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{28, (byte)0xE6, 'r', 'X', '^', 'n', '9', 0, 29, (byte)0xE2, (byte)0xE2, (byte)0xD9, 6, 21, (byte)0x8D, 'r'};

        for (int i = 0; i < len; i++)
        {
            // Mix in index salt + circular-read key bytes
            int mixed = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            // Subtract second key layer (circular)
            int unmixed = (mixed - (key[i & 0xF] & 0xFF)) & 0xFF;
            buf[i] = (byte) unmixed;
        }

        // Verify checksum
        int check = 0;
        for (int i = 0; i < len; i++)
            check = (check * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (check != stored)
            return "";

        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    @Override
    protected void update()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // The health check comes first, so a dead player ends the task before any movement. The
        // value passed to finish comes from table entry 0.
        if (Actor.getLocalPlayer().health <= 0)
        {
            finish(!(numericTable[0] == 0));
            return;
        }
        if (x == TileMap2.cameraOffset && y == TileMap2.direction)
        {
            if (Actor.getLocalPlayer().tileX != Config.spawnX ||
                Actor.getLocalPlayer().tileY != Config.spawnY)
            {
                // Walks one step toward spawn, then blocks this thread for 500 ms. The return
                // keeps the message from showing until the player stands on the tile.
                Actor.walkTo(Config.spawnX, Config.spawnY);
                AppController.sleepQuietly(500L);
                return;
            }
            // Retry at most once a minute
            if (System.currentTimeMillis() - lastRetryTime >= 60000L)
            {
                Config.showMessage(message);
                // The timestamp is read after showMessage returns, so the minute is counted from
                // then.
                lastRetryTime = System.currentTimeMillis();
            }
        }
        else
        {
            // Until the position matches, each update moves using the task's own x, y, width and
            // height.
            moveTo(x, y, width, height);
        }
    }
}
