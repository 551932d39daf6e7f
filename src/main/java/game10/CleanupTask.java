/*
 * Runs a one-shot cleanup step. It navigates the tile map with the code given at construction and
 * ignores any exception from that. It then requests garbage collection, stops the board timer
 * while the server connection is up, clears pending input and sets the canvas paused flag from the
 * first int table entry. The static initializer decodes one string and unpacks it into the int
 * table that run reads.
 */
package game10;

public class CleanupTask
        implements Runnable
{
    private final int exitCode;                                                                                 // A code passed on to the tile map navigation.
    private static int opaqueFlag;                                                                              // Only compared with itself, so the guarded code never runs (opaque predicate).

    // Encoded integer table.
    private static String encodedFlag;

    /**
     * Reads the last two bytes of data as a big-endian checksum and unscrambles the rest. Each
     * byte i is XORed with (i * 13) & 0xFF and with key[(i * 7 + 3) & 15], then key[i & 15] is
     * subtracted. A 31-based hash of the result, kept to 16 bits, must match the checksum, or an
     * empty string is returned.
     */
    private static String decryptString(byte[] data)
    {
        if (opaqueFlag != opaqueFlag)
            opaqueFlag = opaqueFlag + 1;

        int length = data.length - 2;
        byte[] buf = new byte[length];

        byte[] key = new byte[]{};

        for (int i = 0; i < length; i = i + 1)
        {
            int x = data[i] & 0xFF;
            int y = (i * 0xD) & 0xFF;
            int p = key[(i * 0x7 + 0x3) & 0xF] & 0xFF;
            int q = key[i & 0xF] & 0xFF;

            buf[i] = (byte)((x ^ y ^ p) - q);
        }

        int checksum = 0;
        for (int j = 0; j < length; j = j + 1)
            checksum = (checksum * 31 + (buf[j] & 0xFF)) & 0xFFFF;

        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
            return "";

        try
        {
            return new String(buf, 0, length, "UTF-8");
        }
        catch (Exception ignored)
        {
            return "";
        }
    }

    private static int[] intTable;

    private static void initIntTable()
    {
        if (opaqueFlag != opaqueFlag)
            opaqueFlag = opaqueFlag + 1;

        String s = encodedFlag;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i = i + 1)
        {

            int value = (s.charAt(i * 4    ) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) <<  8) |
                    (s.charAt(i * 4 + 3)      );
            intTable[i] = value;
        }
    }

    /**
     * initStrings must run first, since initIntTable reads encodedFlag.
     */
    static
    {
        initStrings();
        initIntTable();
    }

    private static void initStrings()
    {
        if (opaqueFlag != opaqueFlag)
            opaqueFlag = opaqueFlag + 1;

        byte[] key = new byte[6];

        key[0] = (byte)0x82;
        key[1] = (byte)0xED;
        key[2] = (byte)0xB4;
        key[3] = (byte)0x92;

        encodedFlag = decryptString(key);
    }

    /**
     * Creates a new cleanup task.
     *
     * @param state A code passed on to the tile map navigation.
     */
    CleanupTask(int state)
    {
        exitCode = state;
    }

    /**
     * Runs the cleanup task.
     */
    @Override
    public final void run()
    {
        if (opaqueFlag != opaqueFlag)
            opaqueFlag = opaqueFlag + 1;

        try
        {
            // Exceptions are swallowed so the timer, input and pause steps still run.
            TileMap.navigateTo(exitCode);
        }
        catch (Exception exception)
        {
        }

        // Request garbage collection.
        System.gc();

        // Stop the timer while connected.
        if (ServerConnection.getInstance().connected)
            Board.getTimer().stop();

        // Clear any unhandled input.
        GameCanvas.clearInputs();

        // Any nonzero first entry pauses the canvas.
        GameCanvas.paused = intTable[0] != 0;
    }
}
