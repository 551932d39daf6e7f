/*
 * Sends target.level through PacketSender over and over while the current screen is a World,
 * pausing MainMenuController.delayMs between sends. It stops after target.score sends, counted
 * from constants[0], when Console reports no pending entries, or on interrupt. The constants table
 * is built once when the class loads.
 */
package game9;

public class PeriodicSender implements Runnable
{


	/**
	 * Supplies both the value sent and the cap on how many sends happen.
	 */
	private Message target;
	/**
	 * Starts at 0, so the first pass sends at once.
	 */
	private long lastSent;


    private static String decodedStrings;
    private static int opaqueFlag;
    private static int[] constants;


    static
    {
    	initDecodedStrings();
    	initConstants();
    }


    PeriodicSender(Message msg2)
    {
    	target = msg2;
    }


    private static void initConstants()
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	String s = decodedStrings;
    	int count = (s.length()) / 4;
    	constants = new int[count];
    	for (int i = 0; i < count; i++)
    	{
    		constants[i] = ((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3)));
    	}
    }


    @Override
    public final void run()
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	try
    	{
    		// The count starts at constants[0] and is compared against target.score after each
    		// send.
    		int count = constants[0];
    		do
    		{
    			if (!(MainCanvas.currentScreen instanceof World)) {
					return;
				}
    			// continue jumps to the while test, so a pass that is too early still ends the
    			// loop if Console has nothing pending.
    			if (System.currentTimeMillis() - lastSent < MainMenuController.delayMs) {
					continue;
				}
    			PacketSender.getInstance().sendByteAm(target.level);
    			Thread.sleep(MainMenuController.delayMs);
    			// Stamped after the sleep, so the next pass keeps hitting continue until another
    			// delayMs has passed, which gives about twice delayMs between sends.
    			lastSent = System.currentTimeMillis();
    			count++;
    			// Stops once the running count reaches target.score.
    			if (count >= target.score) {
					return;
				}
    		} while (Console.pendingCount() > 0);
    	}
    	catch(InterruptedException interruptedexception)
    	{
    	}
    }


    private static String decryptString(byte[] data)
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	int length = data.length - 2;
    	byte[] output = new byte[length];
    	byte[] key = new byte[]{
        };
    	for (int i = 0; i < length; i++)
    	{
    		output[i] = (byte)((((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
    	}
    	int checksum = 0;
    	for (int i = 0; i < length; i++)
    	{
    		checksum = (checksum * 31 + (output[i] & 0xff)) & 0xffff;
    	}
    	if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff)))
    	{
    		return "";
    	}
    	try
    	{
    		return new String(output, 0, length, "UTF-8");
    	}
    	catch(Exception ex)
    	{
    		return "";
    	}
    }


    private static void initDecodedStrings()
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	byte[] data = new byte[6];
		data[0] = (byte)(0x9F);
		data[1] = (byte)(0x7B);
		data[2] = (byte)(0xAC);
		data[3] = (byte)(0x02);
    	decodedStrings = decryptString(data);
    }


}
