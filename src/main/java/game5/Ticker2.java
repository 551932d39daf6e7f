/*
 * A Runnable that, while the World screen is shown, sends job.width through ServerSender once
 * every CommandHandler.timeLimit milliseconds, sleeping that long after each send. It stops on
 * interrupt, on a screen change, when Game.pendingCount is zero or below, or once the send count,
 * starting from a table value, reaches job.delay.
 */
package game5;

public class Ticker2 implements Runnable {

    private Message job;
    /**
     * Starts at 0, so the first loop pass sends at once for any ordinary timeLimit.
     */
    private long lastTick;
    private static String encodedString;   static{   initEncodedString();   }   private static int[] intTable;   static{   initIntTable();   }   private static int opaqueFlag;
	private static void initIntTable()
	{
	if(opaqueFlag != opaqueFlag) {   opaqueFlag=0;   }   String intStr = encodedString;   	int count = intStr.length() / 4;   	intTable = new int[count];   	for (int i = 0; i < count; i++)   	{    intTable[i] =(intStr.charAt(i * 4) << 24) | (intStr.charAt(i * 4 + 1) << 16)    | (intStr.charAt(i * 4 + 2) << 8) | intStr.charAt(i * 4 + 3);   	}   }
	private static String decodeString(byte str[])
	{
	if(opaqueFlag != opaqueFlag) {   opaqueFlag=0;   }   int len = str.length - 2;  	byte[] res = new byte[len];  	byte[] xorKey = new byte[] {};
	// Xor data...
	for (int sIdx = 0; sIdx < len; sIdx ++)	{   	res[sIdx] = (byte)((((str[sIdx] & 0xFF) ^ ((sIdx * 13) & 0xFF) ^ (xorKey[(sIdx * 7 + 3) & 15] & 0xFF))    - (xorKey[sIdx & 15] & 0xFF)) & 0xFF); 	}
	// Check checksum at the end...
	int checksumVal = 0;    for (int sIdx = 0; sIdx < len; sIdx++)   	{    checksumVal = (checksumVal * 31 + (res[sIdx] & 0xFF)) & 0xFFFF;   	}  	if (checksumVal != (((str[len] & 0xFF) << 8) | (str[len + 1] & 0xFF)))   	{    return "";   	}
	// Success! Return the decoded string...
	try   	{    return new String(res, 0, len, "UTF-8");   	}   	catch (Exception ex)   	{    return "";   	}   }
	private static void initEncodedString()
{   if(opaqueFlag != opaqueFlag) {   opaqueFlag=0;   }   encodedString = decodeString(new byte[] { -97,123,-84,2,0,0 });   }   

    Ticker2(Message job) {
        this.job = job;
    }

    @Override
    public final void run() {
if(opaqueFlag != opaqueFlag) {   opaqueFlag=0;   }

	int digiTim = intTable[0];
		for (;;)
		{
			if (!(GameCanvas.currentScreen instanceof World)) return;
			// Between sends the loop keeps re-checking the screen and the pending count without
			// sleeping.
			if ((System.currentTimeMillis() - lastTick) >= CommandHandler.timeLimit)
			{
					ServerSender.getInstance().sendByteH(job.width);
				try
				{
					Thread.sleep(CommandHandler.timeLimit);
				}
				catch (InterruptedException ie)
				{
				return;
				}
				// Set after the sleep, so the next send waits a further full timeLimit after
				// waking.
				lastTick = System.currentTimeMillis();
				digiTim++;
				// The send count is checked only after a send, so at least one send always happens
				// before this exit.
				if (digiTim >= job.delay) return;
			}
			// keep ticking only while jobs are pending
			if (Game.pendingCount() <= 0)
			{
				return;
			}
		}

	}

}
