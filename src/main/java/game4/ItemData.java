/*
 * Holds a label, a width and height as shorts, and an enabled flag. The flag is taken from the
 * first entry of a table unpacked from decoded text when the class loads.
 */
package game4;

public final class ItemData 

{
	public ItemData(final String label, final short sizeX, final short sizeY)
	
	{
		super();
		// The static initializer has filled flags before any constructor runs, so flags[0] is
		// ready here.
		this.enabled = (ItemData.flags[0] != 0);
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.label = label;
	}

    private	static int[] flags;
    private static String textKey;

	static
	{
		{
			byte[] encoded = new byte[] { 30, -25, 8, -107, 0, 0 };
			textKey = Settings.decodeString(encoded);
		}
		
		{
			// every four characters of the key text form one int
			String text = textKey; 
			int len = text.length() / 4;
			flags = new int[len];
			for (int i = 0; i < len; i++) {
				// For example, chars 0x00, 0x01, 0x02, 0x03 give 0x00010203; a 10-char text gives
				// 2 ints and drops the last 2 chars.
				flags[i] = ((text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3));
			}
		};
	}

    public String label;

    public short sizeX;
    public short sizeY;

    public boolean enabled;
}
