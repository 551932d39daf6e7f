/*
 * Keeps a map from an image id, written as a decimal string, to an ImageSlot, and fills a slot on
 * demand. getImage tries record storage on every call while the image is missing, then, at most
 * once per ten seconds, a resource path for non-negative ids and finally a network request.
 * storeImage turns given bytes into the slot's image, or on empty bytes stamps the slot's time so
 * the next retry waits. The static block decodes the strings and parses the number table before
 * the maps are created, and both methods depend on them.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
	public static ObjectMap tileCache;
	/**
	 * Keys are String.valueOf(id), so ids 7 and -7 map to "7" and "-7"; values are ImageSlot
	 * records.
	 */
	public static ObjectMap imageCache;

	private static String textA;
	private static String textB;
	
	private static int opaqueGuard = 0;
	private static int[] numberTable;
	private static String textC;
	private static String textD;
	
	static
	{
		// initStrings must come first because initNumberTable parses textB, which initStrings
		// sets.
		initStrings();
		initNumberTable();
		imageCache = new ObjectMap();
		tileCache = new ObjectMap();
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
			// Each byte is XORed with i*13 and one key byte, then another key byte is subtracted,
			// all kept to 0..255.
			buffer[i] = (byte)(((b & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] &
					0xFF) & 0xFF);
		}
		int checksum = 0;
		for(int i = 0; i < buffer.length; i++)
		{
			// Rolling hash of the decoded bytes kept to 16 bits: bytes 1 and 2 give (0*31+1)*31+2
			// = 33.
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
	
	// every four characters of the decoded text form one int
	private static void initNumberTable()
	{
		if(opaqueGuard != opaqueGuard);
		String data = textB;
		// Characters past a multiple of four are dropped: nine characters give two ints.
		int numberCount = data.length() / 4;
		numberTable = new int[numberCount];
		for(int i = 0; i < numberCount; i++)
		{
			// The first character fills the top byte and the fourth the bottom, so 0x01, 0x02,
			// 0x03, 0x04 give 0x01020304.
			numberTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data
					.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}
	
	private static void initStrings()
	{
		if(opaqueGuard != opaqueGuard);
		textD = decodeString(new byte[0]);
		textC = decodeString(new byte[0]);
		textA = decodeString(new byte[0]);
		byte[] packed = new byte[6];
		int idx = 0;
		packed[idx++] = 110;
		packed[idx++] = 114;
		packed[idx++] = 102;
		packed[idx++] = 78;

		textB = decodeString(packed);
	}
	
	/**
	 * A slot is created and stored before loading starts, so repeat calls reuse it; the returned
	 * slot may still hold a null image, and any exception returns null.
	 */
	public static ImageSlot getImage(short id)
	{
		if(opaqueGuard != opaqueGuard);
		ImageSlot imageRecord3 = null;

		try
		{
			ImageSlot imageRecord2 = (ImageSlot)imageCache.get(String.valueOf(id));

			if(imageRecord2 == null || imageRecord2 != null && imageRecord2.image == null)
			{
				if(imageRecord2 == null)
				{
					imageRecord2 = new ImageSlot();
					imageCache.put(String.valueOf(id), imageRecord2);
				}

				// Record storage is read again on every call while the image is missing, before
				// the timed check.
				imageRecord2.image = Assets.decodeImage(RMS.read(textD.concat(String.valueOf(id))));

				// retry the other sources at most every ten seconds
				if(imageRecord2.image == null
						&& System.currentTimeMillis() / 1000L - imageRecord2.lastAccess > 10L)
				{
					// The time is stamped before the attempts, so a failed resource load also
					// waits ten seconds.
					imageRecord2.lastAccess = (int)(System.currentTimeMillis() / 1000L);

					// Negative ids skip the resource path and go straight to the network request.
					if(id >= 0)
					{
						imageRecord2.image = MainGameCanvas.loadImage(new StringBuilder(textC).append(id).append(textA).toString());
					}

					// The server is asked only while the client is connected and the resource load
					// gave nothing.
					if(imageRecord2.image == null && NetworkClient.getInstance().isConnected())
					{
						NetworkSender.getInstance().sendShortMarked(id);
						imageRecord2.lastAccess = (int)(System.currentTimeMillis() / 1000L);
					}

					System.currentTimeMillis();
				}
			}
			else
			{
				System.currentTimeMillis();
			}

			imageRecord3 = imageRecord2;
		}
		catch(Exception e)
		{
			imageRecord3 = null;
		}

		return imageRecord3;
	}

	/**
	 * Adds the slot to the map if it is absent; exceptions, such as bytes that do not decode, are
	 * swallowed and the slot stays.
	 */
	public static void storeImage(short id, byte[] imageBytes)
	{
		if(opaqueGuard != opaqueGuard);

		try
		{
			ImageSlot slot = (ImageSlot)imageCache.get(String.valueOf(id));

			if(slot == null)
				slot = new ImageSlot();

			imageCache.put(String.valueOf(id), slot);

			if(imageBytes.length > 0)
			{
				// The image is built from the whole array, starting at offset numberTable[0].
				slot.image = Image.createImage(imageBytes, numberTable[0], imageBytes.length);
			}
			else
			{
				// Empty bytes record the time, so getImage's ten-second wait starts from now.
				slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);
			}

			long currentTime = System.currentTimeMillis();
		}
		catch(Exception localException)
		{
		}
	}
}
