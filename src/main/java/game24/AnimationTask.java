/*
 * Plays a sprite animation at a fixed point as a task in the shared activeQueue. spawn builds a
 * task and queues it. Each tick, update first resolves the SpriteSet for setId, asking
 * MessageSender for it and asking again every 3 seconds until its frameOrder exists. It then
 * resolves the image from the cache or RMS, asking again every 6 seconds while it is missing, and
 * advances frameIndex. run draws every piece of the current frame. cacheSet and storeMap fill the
 * two static caches from received bytes; purgeSets and purgeMaps drop stale entries.
 */
package game24;

import java.util.Hashtable;

// 动画
public final class AnimationTask extends Scheduler
{
	/**
	 * SpriteSets keyed by the decimal string of setId, shared by all tasks, so each set is fetched
	 * once for all animations using it.
	 */
	private static Hashtable bullets;
	private TimedImage image;

	/**
	 * TimedImages keyed the same way as bullets.
	 */
	private static Hashtable images;


	private short setId;
	private int posX;
	private int posY;
	private byte loops = (byte)intTable[0];
	private int frameIndex;
	private boolean endless;
	/**
	 * An absolute time from System.currentTimeMillis, or -1 when no duration was given and the
	 * loop count decides when to stop.
	 */
	private long expireAt = 0L;
	private int direction;

	public static void spawn(short setId, int x, int y, byte loops, short duration, int direction)
	{
		AnimationTask animation = new AnimationTask();
		animation.setId = setId;
		animation.posX = x;
		animation.posY = y;
		animation.loops = loops;
		// Whether the task is endless depends only on the sign of loops; the value comes from
		// intTable.
		if(animation.loops < 0)
			animation.endless = (intTable[1] != 0);
		else
			animation.endless = (intTable[0] != 0);
		// A positive duration makes time the stop rule, and loops is then ignored in update.
		if(duration > 0)
			animation.expireAt = System.currentTimeMillis() + duration * intTable[2];
		else
			animation.expireAt = -1L;
		animation.direction = direction;
		activeQueue.addElement(animation);
	}

	@Override
	public final void run(ScaledGraphics renderTarget)
	{
		// Nothing is drawn until update has loaded both the image and a set whose frameOrder
		// exists.
		if(image == null || image.image == null)
			return;
		if(currentSet().frameOrder == null)
			return;
		MapData entry = currentSet().frames[currentSet().frameOrder[frameIndex]];
		for(int j = intTable[0]; j < entry.spriteY.length; j++)
		{
			SpriteSet set = currentSet();
			int tile = entry.tileIds[j];
			Rect frame = set.cells[tile];
			// The piece's spriteY is added to posX when direction is positive and subtracted
			// otherwise, mirroring the horizontal placement; the two calls also pass different
			// intTable flags.
			if(direction > 0)
				renderTarget.drawRegion(image.image, frame.x, frame.width, frame.y, frame.height, intTable[0], posX + entry.spriteY[j], posY + entry.spriteX[j] - intTable[1], intTable[3]);
			else
				renderTarget.drawRegion(image.image, frame.x, frame.width, frame.y, frame.height, intTable[4], posX - entry.spriteY[j], posY + entry.spriteX[j] - intTable[1], intTable[5]);
		}
	}

	private static String intTableSource;
	private static String mapKeyPrefix;
	private static SpriteSet[] sets;
	private static int[] intTable;
	private static int opaqueFlag;

	/**
	 * Returns an empty string when the trailing two-byte checksum fails or UTF-8 decoding throws,
	 * so callers get "" rather than an exception.
	 */
	private static String decodeText(byte[] textBytes)
	{
		int length = textBytes.length - 2;
		byte[] result = new byte[length];
		byte[] keyBytes = {};
		for(int i = 0; i < length; i++)
		{
			result[i] = (byte)(((textBytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[(i * 7 + 3) & 0x0F] & 0xFF) & 0xFF) - (keyBytes[i & 0x0F] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for(int i = 0; i < length; i++)
		{
			// A 16-bit rolling hash over the decoded bytes, for example {1, 2} gives 1 and then
			// 1*31+2 = 33.
			checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		// The last two input bytes are the expected checksum, high byte first.
		int expected = (((textBytes[length] & 0xFF) << 8) | (textBytes[length + 1] & 0xFF));
		if(checksum != expected)
			return "";
		try
		{
			return new String(result, 0, length, "UTF-8");
		}
		catch(Exception e)
		{
			return "";
		}
	}

	private SpriteSet currentSet()
	{
		return sets[setId];
	}

	/**
	 * Packs each group of four chars into one int, first char highest; chars past the last full
	 * group are ignored, so 10 chars give 2 ints.
	 */
	private static void loadIntTable()
	{
		String source = intTableSource;
		int count = source.length() / 4;
		intTable = new int[count];
		for(int i = 0; i < count; i++)
		{
				intTable[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16)
								| (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
		}
	}

	@Override
	public final void update()
	{
		// Every exception is swallowed, so a failure only skips the rest of this tick.
		try
		{
			// Re-read on every tick, so a set delivered later by cacheSet replaces the placeholder
			// stored here.
			sets[setId] = (SpriteSet)bullets.get(String.valueOf(setId));
			if(sets[setId] == null)
			{
					// An empty placeholder marks the set as requested; its null frameOrder
					// triggers the retry branch below.
					sets[setId] = new SpriteSet();
					bullets.put(String.valueOf(setId), sets[setId]);
					currentSet().requestTime = System.currentTimeMillis();
					MessageSender.getInstance().sendByteShort((byte)intTable[1], setId);
			}
			else
			{
				if(currentSet().frameOrder == null && System.currentTimeMillis() - currentSet().requestTime > 3000L)
				{
					currentSet().requestTime = System.currentTimeMillis();
					MessageSender.getInstance().sendByteShort((byte)intTable[1], setId);
				}
			}
			// The image is only looked up once the set is complete, so set data always comes
			// before image data.
			if(currentSet().frameOrder != null)
			{
				image = (TimedImage)images.get(String.valueOf(setId));
				if(image == null)
				{
						image = new TimedImage();
						images.put(String.valueOf(setId), image);
						// The RMS copy is tried first; only a failed decode leads to a network
						// request.
						byte[] bytes = RMS.readBytes(new StringBuilder(mapKeyPrefix).append(setId).toString());
						image.image = ImageDecoder.decode(bytes);
						if(image.image == null)
						{
							image.lastAccess = System.currentTimeMillis();
							MessageSender.getInstance().sendByteShort((byte)intTable[0], setId);
						}
				}
				else
				{
					if(image.image == null && System.currentTimeMillis() - image.lastAccess > 6000L)
					{
						image.lastAccess = System.currentTimeMillis();
						MessageSender.getInstance().sendByteShort((byte)intTable[0], setId);
					}
				}
			}
			if(image == null || image.image == null)
				return;
			if(currentSet().frameOrder == null)
				return;
			frameIndex += intTable[1];
			// At the end of frameOrder, a timed task restarts until expireAt has passed. For
			// example, with expireAt 500 ms away the sequence repeats and the task is removed on
			// the first wrap after that.
			if(frameIndex >= currentSet().frameOrder.length)
			{
				if(expireAt != -1L)
				{
					if(expireAt - System.currentTimeMillis() <= 0L)
					{
						activeQueue.removeElement(this);
					}
					else
					{
						frameIndex = intTable[0];
					}
				}
				else
				{
					if(!endless)
					{
							// A finite task counts down loops once per pass and leaves the queue
							// when the count reaches zero or less.
							loops -= intTable[1];
							if(loops <= 0)
							{
								activeQueue.removeElement(this);
							}
							else
							{
								frameIndex = intTable[0];
							}
					}
					else
					{
						frameIndex = intTable[0];
					}
				}
			}
			// Refreshed on every drawn tick, which keeps purgeMaps from evicting an image that is
			// still in use.
			image.createdAt = System.currentTimeMillis();
		}
		catch(Exception e)
		{
		}
	}

	private static void initStrings()
	{
		mapKeyPrefix = decodeText(new byte[]{});
		intTableSource = decodeText(new byte[]{});
	}

	/**
	 * Decodes and caches the image even when decoding fails, then saves the raw bytes to RMS
	 * unless storageMode equals intTable[1].
	 */
	public static void storeMap(short setId, byte[] bytes)
	{
		TimedImage entry = (TimedImage)images.get(String.valueOf(setId));
		if(entry == null)
		{
			entry = new TimedImage();
			images.put(String.valueOf(setId), entry);
		}
		entry.image = ImageDecoder.decode(bytes);
		if(GameMidlet.storageMode != intTable[1])
		{
			RMS.write(mapKeyPrefix.concat(String.valueOf(setId)), bytes);
		}
	}

	/**
	 * Only replaces a missing or incomplete set, so a set that already has a frameOrder is never
	 * overwritten.
	 */
	public static void cacheSet(short setId, byte[] bytes)
	{
		SpriteSet old = (SpriteSet)bullets.get(String.valueOf(setId));
		if(old == null || old.frameOrder == null)
		{
			SpriteSet set = new SpriteSet();
			set = parseSet(setId, bytes);
			if(set != null)
			{
				bullets.put(String.valueOf(setId), set);
			}
		}
	}

	/**
	 * Reads a byte cell count, then per cell a skipped byte and unsigned x, width, y, height. Next
	 * comes a short frame count, then per frame a byte piece count and two shorts and a tile byte
	 * per piece. A short count and the frameOrder shorts end the data. Any read error returns
	 * null.
	 */
	private static SpriteSet parseSet(short setId, byte[] data)
	{
		try
		{
			SpriteSet set = new SpriteSet();
			java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(data);
			java.io.DataInputStream dis = new java.io.DataInputStream(bais);
			set.cells = new Rect[dis.readByte()];
			for(int i = intTable[0]; i < set.cells.length; i++)
			{
					set.cells[i] = new Rect();
					dis.readByte();
					set.cells[i].x = dis.readUnsignedByte();
					set.cells[i].width = dis.readUnsignedByte();
					set.cells[i].y = dis.readUnsignedByte();
					set.cells[i].height = dis.readUnsignedByte();
			}
			set.frames = new MapData[dis.readShort()];
			for(int i = intTable[0]; i < set.frames.length; i++)
			{
					set.frames[i] = new MapData();
					byte size = dis.readByte();
					set.frames[i].spriteY = new short[size];
					set.frames[i].spriteX = new short[size];
					set.frames[i].tileIds = new byte[size];
					for(int j = intTable[0]; j < size; j++)
					{
						set.frames[i].spriteY[j] = dis.readShort();
						set.frames[i].spriteX[j] = dis.readShort();
						set.frames[i].tileIds[j] = dis.readByte();
					}
			}
			short frameCount = dis.readShort();
			set.frameOrder = new short[frameCount];
			for(int i = intTable[0]; i < frameCount; i++)
			{
				set.frameOrder[i] = dis.readShort();
			}
			return set;
		}
		catch(Exception e)
		{
			return null;
		}
	}


	

	/**
	 * Drops sets whose timestamp, taken when the SpriteSet was built, is more than ten minutes
	 * old.
	 */
	public static void purgeSets()
	{
		try
		{
			java.util.Enumeration keys = bullets.keys();
			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				SpriteSet set = (SpriteSet)bullets.get(key);
				if(System.currentTimeMillis() - set.timestamp > 600000L)
				{
					bullets.remove(key);
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Drops images not drawn in the last minute.
	 */
	public static void purgeMaps()
	{
		try
		{
			java.util.Enumeration keys = images.keys();
			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				TimedImage entry = (TimedImage)images.get(key);
				if(System.currentTimeMillis() - entry.createdAt > 60000L)
				{
					images.remove(key);
				}
			}
		}
		catch(Exception e)
		{
		}
	}


	static
	{
		// The strings must be decoded before loadIntTable parses intTableSource, and the table
		// must exist before sets is sized from it.
		initStrings();
		loadIntTable();
		sets = new SpriteSet[intTable[3]];
		images = new Hashtable();
		bullets = new Hashtable();
	}

}
