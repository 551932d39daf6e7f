/*
 * Sends the owning card's slot to the server, at most once per GameCommands.pointLimit
 * milliseconds, as a Runnable for its own thread. The loop continues while Notifier.count() is
 * positive. It stops early when the active screen is no longer a World, or when the send counter,
 * seeded from the first table entry, reaches the card's cooldown. The static block fills that
 * table by decoding a checksummed byte array and packing its characters four at a time into ints.
 */
package game23;

public class PreloadThread
    implements Runnable
{

    PreloadThread(Card card)
    {
        owner = card;
    }

    @Override
    public final void run()
    {
        try
        {
            int i = numbers[0];
            // This is a do-while, so the checks run at least once even when Notifier.count() is
            // already zero.
            do
            {
                if(!(GameScreen.activeScreen instanceof World))
                    return;
                // lastRunTime starts at 0, so the first pass sends at once; later passes keep
                // looping without sending until a full pointLimit has passed since the last send.
                if(System.currentTimeMillis() - lastRunTime >= GameCommands.pointLimit)
                {
                    ServerSender.getInstance().sendByteO(owner.slot);
                    Thread.sleep(GameCommands.pointLimit);
                    lastRunTime = System.currentTimeMillis();
                    i++;
                    // An interrupt during the sleep lands in the empty catch below and ends the
                    // thread quietly.
                    if(i >= owner.cooldown)
                        return;
                }
            } while(Notifier.count() > 0);
        }
        catch(InterruptedException _ex) { }
    }

    private Card owner;
    private long lastRunTime;
    private static int[] numbers;

    // Unpacks four chars of the decoded table into each int.
    private static void initNumbers() {
        String s = encodedStrings;
        int n = s.length() / 4;
        numbers = new int[n];
        for (int ii = 0; ii < n; ii++)
            numbers[ii] = (s.charAt(4*ii) << 24) |
                          (s.charAt(4*ii+1) << 16) |
                          (s.charAt(4*ii+2) << 8) |
                          s.charAt(4*ii+3);
    }

    // Decodes the packed table; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] buf) {
        int n = buf.length - 2;
        byte[] chars = new byte[n];
        byte[] key = new byte[] { };
        for (int ii = 0; ii < n; ii++)
            chars[ii] = (byte)((((((int)buf[ii] & 0xff) ^ ((ii * 13) & 0xff))
                                ^ ((int)key[((ii*7)+3) & 15] & 0xff))
                                - ((int)key[ii & 15] & 0xff)) & 0xff);
        int hash = 0;
        for (int ii = 0; ii < n; ii++)
            hash = ((hash * 31) + ((int)chars[ii] & 0xff)) & 0xffff;
        // The checksum is a 16-bit rolling hash with multiplier 31, stored big-endian: decoded
        // bytes {1, 2} give 1, then 33, so the last two bytes must be 0 and 33.
        if (hash != ((((int)buf[n] & 0xff) << 8) | (int)buf[n+1] & 0xff))
            return "";

        String result;
        try {
            result = new String(chars, 0, n, "UTF-8");
        } catch (Exception ex) {
            result = "";
        }
        return result;
    }

    private static String encodedStrings;

    private static void initEncodedStrings() {
        encodedStrings = decodeString(new byte[] {
                         -97, 123, -84, 2, 0, 0 });
    }

    static {
        // initEncodedStrings must run first, because initNumbers reads encodedStrings and would
        // hit null otherwise.
        initEncodedStrings();
        initNumbers();
    }

}
