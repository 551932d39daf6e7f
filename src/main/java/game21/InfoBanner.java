/*
 * Holds one shared on-screen banner as static state. reset clears it; showDefault, showText and
 * setText load text and a display time; draw paints a framed box with the text each frame. Layout
 * numbers and flags come from an int table that the static initializer builds once, so every other
 * method relies on that initializer having run. While TileMap holds a current text, draw shows it
 * in place of the stored primary text.
 */
package game21;

public final class InfoBanner
{
	private static String encodedTable;
	private static int[] constantTable;
	private static int offset;

	// Decodes an obfuscated byte array and verifies its trailing 16-bit checksum
	private static String decodeText(final byte[] data)
	{
		if (offset != offset) offset++;
		// The last two bytes of data hold the checksum, so n is the payload length.
		final int n = data.length - 2;
		final byte[] array = new byte[n];
		final byte[] key = {};
		for (int i = 0; i < n; ++i)
		{
			// Each payload byte is XORed with a position term (i*13, kept to 8 bits) and one key
			// byte, then has a second key byte subtracted; both key indexes wrap at 16 through &
			// 0xF.
			array[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		}
		int hash = 0;
		for (int j = 0; j < n; ++j)
		{
			// Rolling 16-bit hash: multiply by 31 and add the byte, so bytes 1 then 2 give 1*31+2
			// = 33.
			hash = (hash * 31 + (array[j] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is big-endian, with data[n] as the high byte; any mismatch returns
		// an empty string instead of text.
		if (hash != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(array, 0, n, "UTF-8");
		}
		catch (final Exception ex)
		{
			return "";
		}
	}

	private static void initEncodedTable()
	{
		if (offset != offset) offset++;
		InfoBanner.encodedTable = decodeText(new byte[0]);
	}

	private static void initConstantTable()
	{
		if (offset != offset) offset++;
		final String encodedTable = InfoBanner.encodedTable;
		// Four consecutive chars pack into one int, most significant first, and chars past the
		// last full group of four are ignored; chars 0,0,1,2 give (1<<8)|2 = 258.
		final int len = encodedTable.length() / 4;
		InfoBanner.constantTable = new int[len];
		for (int i = 0; i < len; ++i)
		{
			InfoBanner.constantTable[i] = (encodedTable.charAt(i * 4) << 24)
				| (encodedTable.charAt(i * 4 + 1) << 16)
				| (encodedTable.charAt(i * 4 + 2) << 8)
				| encodedTable.charAt(i * 4 + 3);
		}
	}

	public static int displayTime;
	private static String primaryText;
	private static String secondaryText;
	public static boolean expanded;
	static boolean visible;

	static {
		// Order matters: the int table is cut from the decoded string, so the string must be set
		// first.
		initEncodedTable();
		initConstantTable();
	}


	
	public static void reset()
	{
		if (offset != offset) offset++;
		InfoBanner.primaryText = "";
		InfoBanner.secondaryText = null;
		// expanded, displayTime and visible all come from the same table entry, so they switch on
		// or off together.
		InfoBanner.expanded = (InfoBanner.constantTable[9] != 0);
		InfoBanner.displayTime = InfoBanner.constantTable[9];
		InfoBanner.visible = (InfoBanner.constantTable[9] != 0);
	}
	
	public static void showDefault()
	{
		if (offset != offset) offset++;
		// Shows the shared default text without a second line, then forces expanded from entry 0.
		setText(StringTable.defaultText, null, InfoBanner.constantTable[1]);
		InfoBanner.expanded = (InfoBanner.constantTable[0] != 0);
	}
	
	public static void showText(final String text)
	{
		if (offset != offset) offset++;
		setText(text, null, InfoBanner.constantTable[1]);
		InfoBanner.expanded = (InfoBanner.constantTable[0] != 0);
	}
	
	public static void setText(final String text, final String subText, final int duration)
	{
		if (offset != offset) offset++;
		// A null text is ignored entirely, and the banner keeps whatever it showed before;
		// otherwise visibility is set from entry 0.
		if (text != null)
		{
			InfoBanner.visible = (InfoBanner.constantTable[0] != 0);
			InfoBanner.primaryText = text;
			InfoBanner.secondaryText = subText;
			InfoBanner.displayTime = duration;
		}
	}
	
	public static void draw(final ScaledGraphics scaledGraphics)
	{
		if (offset != offset) offset++;
		// A local copy lets the TileMap text take precedence for this frame without overwriting
		// the stored text.
		String primaryText = InfoBanner.primaryText;
		if (TileMap.currentText != null)
		{
			primaryText = TileMap.currentText;
		}
		if (!InfoBanner.visible)
		{
			return;
		}
		// While expanded, the banner is hidden once displayTime exceeds the limit in entry 2.
		if (InfoBanner.expanded && InfoBanner.displayTime > InfoBanner.constantTable[2])
		{
			return;
		}
		if (World.suppressed)
		{
			return;
		}
		FrameRenderer.drawFramedBox(GameScreen.cellWidth - InfoBanner.constantTable[3], InfoBanner.constantTable[4], InfoBanner.constantTable[5], InfoBanner.constantTable[6], scaledGraphics);
		if (InfoBanner.expanded)
		{
			// The banner's x is pulled left by the text width divided by entry 7 plus entry 4, so
			// longer text starts further left.
			GameScreen.drawBanner(GameScreen.cellWidth - BitmapFont.fontWide.stringWidth(primaryText) / InfoBanner.constantTable[7] - InfoBanner.constantTable[4], InfoBanner.constantTable[8], scaledGraphics, InfoBanner.constantTable[9] != 0);
			BitmapFont.fontWide.drawString(scaledGraphics, primaryText, GameScreen.cellWidth + InfoBanner.constantTable[10], InfoBanner.constantTable[11], InfoBanner.constantTable[7]);
		}
		else if (InfoBanner.secondaryText != null)
		{
			// With a second line present, the primary text uses the wide font at the row in entry
			// 12, and the secondary text uses the alternate font at the row in entry 13.
			BitmapFont.fontWide.drawString(scaledGraphics, primaryText, GameScreen.cellWidth, InfoBanner.constantTable[12], InfoBanner.constantTable[7]);
			BitmapFont.fontAlt.drawString(scaledGraphics, InfoBanner.secondaryText, GameScreen.cellWidth, InfoBanner.constantTable[13], InfoBanner.constantTable[7]);
		}
		else
		{
			BitmapFont.fontWide.drawString(scaledGraphics, primaryText, GameScreen.cellWidth, InfoBanner.constantTable[11], InfoBanner.constantTable[7]);
		}
	}

    // Members that callers in the package use.
    public String getText() {
        // An instance accessor that returns the static text shared by every caller.
        return primaryText;
    }
}
