/*
 * Keeps one ImageSlot per item id in a shared map and fills its image from the cheapest source
 * available. getImage returns a cached image at once. Otherwise it decodes record-store data, and
 * if that fails and the slot's last attempt is over 10 seconds old, it tries a bundled resource
 * and then asks the server. storeImage writes server data into the same slot, so a later getImage
 * finds it.
 */
package game24;

import javax.microedition.lcdui.Image;

/**
 * Caches decoded images by item id. getImage checks memory first, then
 * the record store, then a bundled resource, and finally requests the image
 * over the network. storeImage puts received image data into the cache.
 */
public final class ImageCache {
	/**
	 * Keyed by the decimal string of the id; getImage and storeImage share slots through it.
	 */
	public static ObjectMap imageCache = new ObjectMap();
	public static ObjectMap altCache = new ObjectMap();
	private static int opaqueSeed;
	private static int[] intTable;
	private static String storeKeyPrefix;
	private static String tableText;
	private static String resourcePrefix;
	private static String resourceSuffix;

	static {
		// initStrings must run first, since initIntTable packs the tableText it sets.
		initStrings();
		initIntTable();
	}

	public static ImageSlot getImage(short id) {
		String key = String.valueOf(id);

		try {
			ImageSlot slot;
			if ((slot = (ImageSlot) imageCache.get(key)) != null && (slot == null || slot.image != null)) {
				System.currentTimeMillis();
			} else {
				if (slot == null) {
					slot = new ImageSlot();
					imageCache.put(key, slot);
				}

				// While the image is missing, the record store is read on every call; only the
				// resource and network steps are throttled.
				slot.image = ImageDecoder.decode(RMS.load(storeKeyPrefix.concat(key)));

				// retry the slower sources at most every 10 seconds
				if (slot.image == null && System.currentTimeMillis() / 1000L - slot.lastAccess > 10L) {
					slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);

					// Negative ids skip the bundled resource and go straight to the network step.
					if (id >= 0) {
						slot.image = GameScreen.loadImage(new StringBuilder(resourcePrefix).append(id).append(resourceSuffix).toString());
					}

					if (slot.image == null && NetworkClient.getInstance().isConnected()) {
						MessageSender.getInstance().sendIntAn(id);
						slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);
					}
					System.currentTimeMillis();
				}
			}

			return slot;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Empty data leaves the image as is but stamps lastAccess, so getImage waits 10 seconds before
	 * its next resource or network attempt; exceptions are swallowed.
	 */
	public static void storeImage(short id, byte[] data) {
		try {
			ImageSlot slot = (ImageSlot) imageCache.get(String.valueOf(id));
			if (slot == null) {
				slot = new ImageSlot();
			}

			imageCache.put(String.valueOf(id), slot);

			if (data.length > 0) {
				slot.image = Image.createImage(data, intTable[0], data.length);
			} else {
				slot.lastAccess = (int)(System.currentTimeMillis() / 1000L);
			}
			System.currentTimeMillis();
		} catch (Exception e) {
			return;
		}
	}

	private static void initIntTable() {
		String src = tableText;
		// Each four characters become one int, with the first character in the top byte; leftovers
		// beyond a multiple of four are dropped.
		int len = src.length() / 4;
		intTable = new int[len];
		for (int i = 0; i < len; i++) {
			intTable[i] = (src.charAt(i*4) << 24) | (src.charAt(i*4+1) << 16) |
				(src.charAt(i*4+2) << 8) | src.charAt(i*4+3);
		}
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] raw = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)
				^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
				- (key[i & 0x0F] & 0xFF));
		}
		// 16-bit checksum over the decoded bytes
		int h = 0;
		for (int i = 0; i < len; i++) {
			h = h * 31 + (raw[i] & 0xFF);
			h &= 0xFFFF;
		}
		int expected = ((encoded[len] & 0xFF) << 8)
			| (encoded[len + 1] & 0xFF);
		if (h != expected) return "";
		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		storeKeyPrefix = decodeString(new byte[]{});
		resourcePrefix = decodeString(new byte[]{});
		resourceSuffix = decodeString(new byte[]{});
		byte[] enc = new byte[]{110, 114, 102, 78, 0, 0};
		tableText = decodeString(enc);
	}
}
