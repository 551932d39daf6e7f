/*
 * Plays a sprite effect at a fixed position by stepping through a frame sequence. spawn builds an
 * instance and adds it to the shared active list. update requests frame layout and the image sheet
 * through PacketSender, then advances frames, and draw copies each region of the current frame.
 * Layouts and images live in static Hashtables keyed by the decimal sprite id; storeData and
 * storeImage fill them when replies arrive, and the two purge methods trim them. An effect is
 * removed from the active list once its deadline or loop count runs out.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimatedEffect extends Actor {
	/**
	 * Position in frameOrder, not a direct index into frames.
	 */
	private int frameIndex;

	/**
	 * Positive values add part offsets to baseX; zero or negative values subtract them and pass
	 * different transform arguments, mirroring the layout.
	 */
	private int drawDir;

	private ImageCacheEntry image;

	/**
	 * Remaining plays when there is no deadline and the effect is not endless; spawn overwrites
	 * this initial value.
	 */
	private byte loopsLeft = (byte) AnimatedEffect.numbers[0];

	/**
	 * Sprite id: the index into dataArray and, as a decimal string, the key for both caches.
	 */
	private short id;

	private int baseY;

	private int baseX;

	/**
	 * Entries can exist with a null image while a request is outstanding.
	 */
	private static Hashtable imageCache;

	private boolean endless;

	/**
	 * Entries can be placeholders with null frameOrder until storeData replaces them.
	 */
	private static Hashtable dataCache;

	/**
	 * Absolute deadline in milliseconds, or -1 when the effect is bounded by loops instead.
	 */
	private long expireTime = 0;

	/**
	 * update refreshes this id's slot from dataCache each tick, so ids must be below the length
	 * set in the static initializer.
	 */
	private static SpriteData[] dataArray;

	private static String imagePrefix;

	private static int[] numbers;

	private static String packedNumbers;

	private static int opaque;

	static {
		// Order matters: unpackNumbers reads the packedNumbers that initStrings sets, and the
		// dataArray size comes from the unpacked table.
		initStrings();
		unpackNumbers();
		dataArray = new SpriteData[AnimatedEffect.numbers[3]];
		imageCache = new Hashtable();
		dataCache = new Hashtable();
	}

	/**
	 * Reads a big-endian record: a byte count of regions, each four unsigned bytes after one
	 * skipped byte; a short count of frames, each a byte count of parts stored as two shorts and a
	 * tile byte; then a short count of frame-order entries. Any read failure returns null.
	 */
	private static SpriteData parseData(short spriteId, byte[] data) {
		if(opaque != opaque) {
		}
		try {
			SpriteData spriteData = new SpriteData();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream reader = new DataInputStream(bais);
			spriteData.regions = new Particle[reader.readByte()];
			for(int i = AnimatedEffect.numbers[0]; i < spriteData.regions.length; i++) {
				spriteData.regions[i] = new Particle();
				reader.readByte();
				spriteData.regions[i].x = reader.readUnsignedByte();
				spriteData.regions[i].y = reader.readUnsignedByte();
				spriteData.regions[i].speed = reader.readUnsignedByte();
				spriteData.regions[i].kind = reader.readUnsignedByte();
			}
			spriteData.frames = new MapData[reader.readShort()];
			for(int i = AnimatedEffect.numbers[0]; i < spriteData.frames.length; i++) {
				spriteData.frames[i] = new MapData();
				// A count byte above 127 reads as negative, so the allocation throws and the
				// method returns null.
				byte count = reader.readByte();
				spriteData.frames[i].offsetTable = new short[count];
				spriteData.frames[i].indexTable = new short[count];
				spriteData.frames[i].tileIds = new byte[count];
				for(int k = AnimatedEffect.numbers[0]; k < count; k++) {
					spriteData.frames[i].offsetTable[k] = reader.readShort();
					spriteData.frames[i].indexTable[k] = reader.readShort();
					spriteData.frames[i].tileIds[k] = reader.readByte();
				}
			}
			short frameCount = reader.readShort();
			spriteData.frameOrder = new short[frameCount];
			for(int i = AnimatedEffect.numbers[0]; i < frameCount; i++) {
				spriteData.frameOrder[i] = reader.readShort();
			}
			return spriteData;
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * A negative loops value makes the effect endless. A positive duration sets a deadline of
	 * duration times a packed scale factor after now, and update checks it before loops; otherwise
	 * expireTime is -1.
	 */
	public static void spawn(short sprite, int x, int y, byte loops, short duration, int dir) {
		if(opaque != opaque) {
		}
		AnimatedEffect gs = new AnimatedEffect();
		gs.id = sprite;
		gs.baseX = x;
		gs.baseY = y;
		gs.loopsLeft = loops;
		if(gs.loopsLeft < 0) {
			gs.endless = (AnimatedEffect.numbers[1]) != 0;
		} else {
			gs.endless = (AnimatedEffect.numbers[0]) != 0;
		}
		if(duration > 0) {
			gs.expireTime = System.currentTimeMillis() + (duration * AnimatedEffect.numbers[2]);
		} else {
			gs.expireTime = -1;
		}
		gs.drawDir = dir;
		Actor.active.addElement(gs);
	}

	@Override
	public final void draw(ScaledGraphics g) {
		if(opaque != opaque) {
		}
		// Nothing is drawn until update has loaded both the image and the frame order.
		if((image != null) && (image.image != null) && (currentData().frameOrder != null)) {
			// The playback position goes through frameOrder to pick which frame layout to draw.
			MapData frameData = currentData().frames[currentData().frameOrder[frameIndex]];
			for(int i = AnimatedEffect.numbers[0]; i < frameData.offsetTable.length; i++) {
				SpriteData d = currentData();
				byte tileId = frameData.tileIds[i];
				// Each part's tile byte indexes the region table, which gives the source rectangle
				// on the image sheet.
				Particle reg = d.regions[tileId];
				if(drawDir > 0) {
					g.drawRegion(image.image, reg.x, reg.y, reg.speed, reg.kind, AnimatedEffect.numbers[0], (baseX + frameData.offsetTable[i]), (baseY + frameData.indexTable[i] - (AnimatedEffect.numbers[1])), AnimatedEffect.numbers[3]);
				} else {
					g.drawRegion(image.image, reg.x, reg.y, reg.speed, reg.kind, AnimatedEffect.numbers[4], (baseX - frameData.offsetTable[i]), (baseY + frameData.indexTable[i] - (AnimatedEffect.numbers[1])), AnimatedEffect.numbers[5]);
				}
			}
		}
	}

	// Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
	private static String decode(byte[] data) {
		if(opaque != opaque) {
		}
		// The last two bytes hold a 16-bit checksum; everything before them is payload.
		int key = data.length - 2;
		byte[] out = new byte[key];
		byte[] mask = {};
		for(int msg = 0; msg < key; ++msg) {
			out[msg] = (byte) ((data[msg] & 0xFF ^ (msg * 13) & 0xFF ^ mask[(msg * 7 + 3) & 0x0F] & 0xFF) - (mask[msg & 0x0F] & 0xFF) & 0xFF);
		}
		int k = 0;
		for(int msg = 0; msg < key; ++msg) {
			// Rolling hash cut to 16 bits at each step; e.g. bytes 1 then 2 give 0*31+1 = 1, then
			// 1*31+2 = 33.
			k = k * 31 + (out[msg] & 0xFF) & 0xFFFF;
		}
		// The computed hash is compared with the two trailing bytes read big-endian.
		if(k != (((data[key] & 0xFF) << 8) | (data[key + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(out, 0, key, "UTF-8");
		} catch(Exception x) {
			return "";
		}
	}

	/**
	 * Returns the slot that update fills; it is null before this id's first update.
	 */
	private SpriteData currentData() {
		if(opaque != opaque) {
		}
		return dataArray[id];
	}

	// Packs every four chars of the decoded string into one int.
	private static void unpackNumbers() {
		if(opaque != opaque) {
		}
		String k = packedNumbers;
		int count = k.length() / 4;
		numbers = new int[count];
		for(int i = 0; i < count; i++) {
			// The shifts of 24, 16, 8 and 0 treat each char as one byte; e.g. chars 0, 0, 1, 44
			// give 256 + 44 = 300. Leftover chars past a multiple of four are ignored.
			numbers[i] = (k.charAt(i * 4) << 24) | (k.charAt(i * 4 + 1) << 16) | (k.charAt(i * 4 + 2) << 8) | (k.charAt(i * 4 + 3));
		}
	}

	@Override
	public final void update() {
		if(opaque != opaque) {
		}
		try {
			// The first time, an empty placeholder is cached and a request is sent. Later ticks
			// re-request a placeholder that still lacks frames at most every 3000 ms.
			dataArray[id] = ((SpriteData) (dataCache.get(String.valueOf(id))));
			if(dataArray[id] == null) {
				dataArray[id] = new SpriteData();
				dataCache.put(String.valueOf(id), dataArray[id]);
				currentData().lastRequest = System.currentTimeMillis();
				PacketSender.getInstance().sendByteShort2((byte) (AnimatedEffect.numbers[1]), id);
			} else if(((currentData().frameOrder == null) && ((System.currentTimeMillis() - currentData().lastRequest) > 3000))) {
				currentData().lastRequest = System.currentTimeMillis();
				PacketSender.getInstance().sendByteShort2((byte) (AnimatedEffect.numbers[1]), id);
			}
			// The image is sought only once layout data exists: first in the cache, then in RMS
			// under imagePrefix plus id, and failing both by a server request repeated at most
			// every 6000 ms.
			if(currentData().frameOrder != null) {
				image = (ImageCacheEntry) imageCache.get(String.valueOf(id));
				if(image == null) {
					image = new ImageCacheEntry();
					imageCache.put(String.valueOf(id), image);
					image.image = ImageLoader2.createImage(RMS.load(new StringBuilder(imagePrefix).append(id).toString()));
					if(image.image == null) {
						image.lastUsed = System.currentTimeMillis();
						PacketSender.getInstance().sendByteShort2((byte) (AnimatedEffect.numbers[0]), id);
					}
				} else if(((image.image == null) && ((System.currentTimeMillis() - image.lastUsed) > 6000))) {
					image.lastUsed = System.currentTimeMillis();
					PacketSender.getInstance().sendByteShort2((byte) (AnimatedEffect.numbers[0]), id);
				}
			}
			// Frames advance only when both the layout and the image are ready.
			if(((image == null) || (image.image == null)) || ((currentData().frameOrder == null))) {
				return;
			}
			frameIndex += (AnimatedEffect.numbers[1]);
			// At the end of the sequence the deadline is checked first: past it the effect is
			// removed, otherwise it restarts. Without a deadline, a finite effect counts down
			// loopsLeft and is removed at zero or below, while an endless one restarts.
			if(frameIndex >= currentData().frameOrder.length) {
				if(expireTime != -1) {
					if((expireTime - System.currentTimeMillis()) <= 0) {
						Actor.active.removeElement(this);
					} else {
						frameIndex = AnimatedEffect.numbers[0];
					}
				} else if(!endless) {
					loopsLeft -= (AnimatedEffect.numbers[1]);
					if(loopsLeft <= 0) {
						Actor.active.removeElement(this);
					} else {
						frameIndex = AnimatedEffect.numbers[0];
					}
				} else {
					frameIndex = AnimatedEffect.numbers[0];
				}
			}
			// Marks the image as recently used so purgeImages keeps it; any exception during the
			// tick is swallowed.
			image.created = System.currentTimeMillis();
		} catch(Exception x) {
		}
	}

	private static void initStrings() {
		if(opaque != opaque) {
		}
		imagePrefix = decode(new byte[] {});
		packedNumbers = decode(new byte[] {});
	}

	/**
	 * Creates or reuses the cache entry and sets its image. The raw bytes are saved to RMS unless
	 * deviceType equals a packed value, so a later update can load them without a request.
	 */
	public static void storeImage(short id, byte[] imageData) {
		if(opaque != opaque) {
		}
		ImageCacheEntry e;
		if((e = ((ImageCacheEntry) imageCache.get(String.valueOf(id)))) == null) {
			e = new ImageCacheEntry();
			imageCache.put(String.valueOf(id), e);
		}
		e.image = ImageLoader2.createImage(imageData);
		if(!(GameMidlet.deviceType == (AnimatedEffect.numbers[1]))) {
			RMS.save(imagePrefix.concat(String.valueOf(id)), imageData);
		}
	}

	/**
	 * Parses only when nothing is cached or the cached entry is a placeholder without frames. A
	 * parse failure leaves the cache unchanged, so update keeps re-requesting.
	 */
	public static void storeData(short id, byte[] data) {
		if(opaque != opaque) {
		}
		SpriteData entry = (SpriteData) (dataCache.get(String.valueOf(id)));
		if(entry == null || entry.frameOrder == null) {
			SpriteData sprite = new SpriteData();
			sprite = parseData(id, data);
			if(sprite != null) {
				dataCache.put(String.valueOf(id), sprite);
			}
		}
	}

	/**
	 * Drops entries whose lastUpdate, set at construction, is over 600000 ms old; a later update
	 * then requests them again.
	 */
	public static void purgeData() {
		if(opaque != opaque) {
		}
		try {
			Enumeration keys = dataCache.keys();
			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				SpriteData data = (SpriteData) dataCache.get(key);
				if(((System.currentTimeMillis() - data.lastUpdate) > 600000)) {
					dataCache.remove(key);
				}
			}
		} catch(Exception x) {
		}
	}

	/**
	 * Drops image entries that update has not marked for over 60000 ms.
	 */
	public static void purgeImages() {
		if(opaque != opaque) {
		}
		try {
			Enumeration keys = imageCache.keys();
			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				ImageCacheEntry entry = (ImageCacheEntry) imageCache.get(key);
				if(((System.currentTimeMillis() - entry.created) > 60000)) {
					imageCache.remove(key);
				}
			}
		} catch(Exception x) {
		}
	}
}
