/*
 * Background task that, while the current screen is a World, sends config.posX through
 * ServerCommands at intervals of CommandHandler.threshold milliseconds. It stops after
 * config.index sends, when the screen stops being a World, when Settings2.remaining() is no longer
 * positive, or when interrupted. Its constants come from intTable, built at class load from a
 * decoded string, in the same way as in the tile class.
 */
package game11;

public class RepaintLoop implements Runnable 
{
	private Post config;
    /**
     * Starts at 0, so the first interval check passes as soon as the loop begins.
     */
    private long lastTick;
    private static int guardValue;
    private static String encodedText;
    private static int[] intTable;
    static 
    {
    	initEncodedText();
    	buildIntTable();
    }
    RepaintLoop(final Post config) 
    {
    	this.config = config;
    }
    
    @Override
    public final void run() {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        try {
            // Counts sends starting from intTable[0]; it is compared with config.index after each
            // send.
            int n = intTable[0];
            do {
                if (!(MainCanvas.currentScreen instanceof World)) {
                    return;
                }
                // When the interval has not passed yet, the loop checks again at once without
                // sleeping.
                if (System.currentTimeMillis() - lastTick >= CommandHandler.threshold) {
                    ServerCommands.getInstance().sendByteI(this.config.posX);
                    Thread.sleep(CommandHandler.threshold);
                    // Measured after the sleep, so the next send waits one more full threshold;
                    // sends end up about two thresholds apart.
                    lastTick = System.currentTimeMillis();
                    n++;
                    if (n >= this.config.index) {
                        return;
                    }
                }
            } while (Settings2.remaining() > 0);
        }
        catch (InterruptedException ex) {}
    }
    
    // Packs every four characters of the decoded text into one int.
    private static void buildIntTable()
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
    	final String text = encodedText;
    	final int n = text.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
        {
        	intTable[i] = text.charAt(i * 4) << 24 | 
        			text.charAt(i * 4 + 1) << 16 | 
        			text.charAt(i * 4 + 2) << 8 | 
        			text.charAt(i * 4 + 3);
        }
    }
    
    // Decodes the data bytes; the last two bytes hold a checksum, on mismatch an empty string is returned.
    private static String decodeText(final byte[] encodedArray)
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        final int len = encodedArray.length - 2;
        final byte[] textBytes = new byte[len];
        final byte[] keyBytes = {};
        final byte[] decodeKey = keyBytes;
        for (int i = 0; i < len; i++)
        {
        	textBytes[i] = (byte)(((encodedArray[i] & 255) ^ ((i * 13) & 255) ^ (decodeKey[(i * 7 + 3) & 15] & 255)) - (decodeKey[i & 15] & 255) & 255);
    	}
        int checkSum = 0;
        for (int i = 0; i < len; i++)
        {
            checkSum = (checkSum * 31 + (textBytes[i] & 255) & 65535);
        }
        final int storedChecksum = ((encodedArray[len] & 255) << 8) | (encodedArray[len + 1] & 255);
        if (checkSum != storedChecksum)
        {
            return "";
        }
        try
        {
            return new String(textBytes, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }
    
    private static void initEncodedText()
    {
    	int tag = guardValue;
    	if (tag != guardValue)
		{
			tag++; // Nothing
		}
        // Six bytes: four are decoded, and the last two are read as the checksum.
        final byte[] dataBytes = new byte[6];
        dataBytes[0] = -97;
        dataBytes[1] = 123;
        dataBytes[2] = -84;
        dataBytes[3] = 2;
        encodedText = decodeText(dataBytes);
    }
}
