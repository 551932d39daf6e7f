/*
 * Holds an item's id, type, label and mode with an expiry time, and draws it as text or as an icon
 * with text. The mode decides how expiresAt is read: mode 0 keeps the given value, and other modes
 * turn it into an absolute time in milliseconds. checkExpiry sets expired once the clock passes
 * expiresAt, for the mode equal to numberTable[1]. drawItem draws text only for one item type. For
 * other types it loads the item's icon from SpriteCache2's map, falling back to record storage and
 * then to a network request made at most once a minute.
 */
package game18;

public final class TimedItem
{
	public short itemId;
	private static String textA;
	private static String textB;
	long expiresAt;
	private static int[] numberTable;
	private static int opaqueGuard = 0;
	private byte mode;
	public boolean expired;
	public short itemType;
	public String label;
	
	static
	{
		// initStrings runs first because initNumberTable parses textA.
		initStrings();
		initNumberTable();
	}
	
	public TimedItem(short itemId, short itemType, long duration, String label, byte mode)
	{
		// duration is in seconds: 30 gives now plus 30000 ms.
		this.expiresAt = System.currentTimeMillis() + duration * 1000L;
		this.label = label;
		this.itemId = itemId;
		this.itemType = itemType;
		this.mode = mode;
		
		// in mode 0 the value is kept as given
		if(this.mode == 0)
			this.expiresAt = duration;
	}
	
	public final void checkExpiry()
	{
		if(opaqueGuard != opaqueGuard);
		
		// Only items whose mode equals numberTable[1] can expire.
		if(this.mode == numberTable[1])
		{
			long elapsed = System.currentTimeMillis() - this.expiresAt;
			
			// elapsed becomes zero or positive once now reaches expiresAt: expiresAt 1000 and now
			// 1200 give 200.
			if(elapsed >= 0L)
			{
				this.expired = numberTable[1] != 0;
			}
		}
	}
	
	// every four characters of the decoded text form one int
	private static void initNumberTable()
	{
		if(opaqueGuard != opaqueGuard);
		
		String data = textA;
		int numberCount = data.length() / 4;
		numberTable = new int[numberCount];
		for(int i = 0; i < numberCount; i++)
		{
			numberTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data
					.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}
	
	private static void initStrings()
	{
		if(opaqueGuard != opaqueGuard);
		
		textB = decodeString(new byte[0]);
		textA = decodeString(new byte[0]);
	}
	
	public final void drawItem(ScaledGraphics g, int x, int y)
	{
		if(opaqueGuard != opaqueGuard);
		
		CacheEntry entry;
		
		int value;
		
		// Items of type numberTable[0] are drawn as text only; every other type draws the icon
		// cached under itemId.
		if(this.itemType == numberTable[0])
		{
			if(this.mode != numberTable[1])
			{
				// The label is drawn twice: with tipFont, offset by numberTable[1] on both axes,
				// then with labelFont at x, y.
				BitmapFont.tipFont.drawString(g, this.label, x + numberTable[1],
						y + numberTable[1], numberTable[1]);
				
				BitmapFont.labelFont.drawString(g, this.label, x, y, numberTable[1]);
			}
			else
			{
				// Remaining whole seconds; the countdown is drawn only while this is positive, so
				// a past item of this type shows nothing.
				value = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
				
				if(value > 0)
				{
					BitmapFont.tipFont.drawString(g, this.label + textB +
							formatDuration(value), x - numberTable[2], y + numberTable[1], numberTable[1]);
					
					BitmapFont.labelFont.drawString(g, this.label + textB +
							formatDuration(value), x - numberTable[3], y, numberTable[1]);
				}
			}
		}
		else
		{
			// Icons are shared in SpriteCache2.entryCache under the decimal item id.
			entry = (CacheEntry)SpriteCache2.entryCache.get(String.valueOf(this.itemId));
			
			if(entry == null)
			{
				// A new entry is stored before loading, so a missing image is requested here once
				// and later calls go through the timed branch.
				entry = new CacheEntry();
				SpriteCache2.entryCache.put(String.valueOf(this.itemId), entry);
				entry.image = Assets.decodeImage(RMS.read(String.valueOf(this.itemId)));
				
				if(entry.image == null)
				{
					entry.lastAccess = System.currentTimeMillis();
					
					NetworkSender sender = NetworkSender.getInstance();
					
					sender.sendAmount(this.itemId);
				}
			}
			else if(entry.image == null)
			{
				long elapsed = System.currentTimeMillis() - entry.lastAccess;
				
				// ask again at most once a minute
				if(elapsed > 60000L)
				{
					entry.lastAccess = System.currentTimeMillis();
					
					NetworkSender sender = NetworkSender.getInstance();
					
					sender.sendAmount(this.itemId);
				}
			}
			
			// entry is never null at this point; only a loaded image is drawn.
			if(entry != null && entry.image != null)
			{
				if(this.mode == 0)
				{
					// Width of the label plus textB; together with the icon width shifted by
					// numberTable[1], it places the icon left of x.
					value = BitmapFont.tipFont.stringWidth(this.label + textB);
					
					g.drawImage(entry.image, x - value - (entry.image.getWidth() <<
							numberTable[1]), y + ScaledGraphics.getImageHeight(entry.image) /
							numberTable[3], numberTable[4]);
					
					// The text starts just right of the icon, drawn first with tipFont nudged by
					// numberTable[1], then with labelFont.
					BitmapFont.tipFont.drawString(g, this.label, x - value -
							(entry.image.getWidth() << numberTable[1]) + numberTable[1] +
									ScaledGraphics.getImageWidth(entry.image), y + numberTable[1] +
											ScaledGraphics.getImageHeight(entry.image) / numberTable[3],
							numberTable[4]);
					
					BitmapFont.labelFont.drawString(g, this.label, x - value -
							(entry.image.getWidth() << numberTable[1]) +
									ScaledGraphics.getImageWidth(entry.image), y +
											ScaledGraphics.getImageHeight(entry.image) / numberTable[3],
							numberTable[4]);
				}
				else if(this.mode == numberTable[1])
				{
					// In this mode the text is textB followed by the remaining time, and the icon
					// is moved left by the width of that time plus a colon.
					value = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
					
					// Past items give a negative value here, which formatDuration turns into "0:"
					// and the negative remainder.
					int textWidth = BitmapFont.tipFont.stringWidth(formatDuration(value) + ":");
					
					g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() <<
							numberTable[1]), y + ScaledGraphics.getImageHeight(entry.image) /
							numberTable[3], numberTable[4]);
					
					BitmapFont.tipFont.drawString(g, new StringBuilder(textB)
							.append(formatDuration(value)).toString(), x - textWidth -
							(entry.image.getWidth() << numberTable[1]) + numberTable[1] +
									ScaledGraphics.getImageWidth(entry.image), y + numberTable[1] +
											ScaledGraphics.getImageHeight(entry.image) / numberTable[3],
							numberTable[4]);
					
					BitmapFont.labelFont.drawString(g, new StringBuilder(textB)
							.append(formatDuration(value)).toString(), x - textWidth -
							(entry.image.getWidth() << numberTable[1]) +
									ScaledGraphics.getImageWidth(entry.image), y +
											ScaledGraphics.getImageHeight(entry.image) / numberTable[3],
							numberTable[4]);
				}
			}
		}
	}
	
	/**
	 * numberTable[5] serves as the base for both seconds per minute and minutes per hour. The
	 * result is hours:minutes when there are hours, minutes:seconds when there are minutes, and
	 * otherwise seconds alone, with no zero padding.
	 */
	private static String formatDuration(int seconds)
	{
		if(opaqueGuard != opaqueGuard);
		
		int secs = seconds % numberTable[5];
		int totalMinutes = seconds / numberTable[5];
		int mins = totalMinutes % numberTable[5];
		int hours = totalMinutes / numberTable[5];
		
		return hours > 0 ? hours + ":" + mins : mins > 0 ? mins + ":" + secs : secs < 0 ? "0:"
				.concat(String.valueOf(secs)) : String.valueOf(secs);
	}
	
	// the last two bytes hold a checksum; a mismatch yields an empty string
	private static String decodeString(byte[] encoded)
	{
		if(opaqueGuard != opaqueGuard);
		
		byte[] key = new byte[0];
		int length = encoded.length;
		
		// The buffer leaves out the two trailing checksum bytes.
		byte[] buffer = new byte[length - 2];
		for(int i = 0; i < buffer.length; i++)
		{
			byte b = encoded[i];
			
			buffer[i] = (byte)(((b & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] &
					0xFF) & 0xFF);
		}
		
		int checksum = 0;
		for(int i = 0; i < buffer.length; i++)
		{
			// 16-bit rolling hash: bytes 1 and 2 give 33, compared with the big-endian trailer.
			checksum = (checksum * 31) + (buffer[i] & 0xFF) & 0xFFFF;
		}
		
		int storedChecksum = ((encoded[length - 2] & 0xFF) << 8) | (encoded[length - 1] & 0xFF);
		if(checksum != storedChecksum)
			return "";
		try
		{
			return new String(buffer, 0, buffer.length, "UTF-8");
		}
		catch(Exception e)
		{
			return "";
		}
	}
}
