package game12;

import javax.microedition.lcdui.Image;

/**
 * Cache for images keyed by id.
 * Loads them from the record store or requests them from the server.
 */
public final class ImageRegistry {
	/** Image holders keyed by id */
	public static ObjectMap primaryCache;

	public static ObjectMap secondaryCache;

	private static int[] constants;
	private static int sentinel;
	private static String rmsPrefix;
	private static String loadPrefix;
	private static String suffixText;
	private static String rawConstants;

	static {
		initStrings();
		initConstants();
		primaryCache = new ObjectMap();
		secondaryCache = new ObjectMap();
	}

	/**
	 * Fetch the image for the given itemId.
	 * <p>
	 * Priority:
	 * <ol>
	 *   <li>Return in-memory cached image</li>
	 *   <li>Load from local record store</li>
	 *   <li>For a non-negative id, load it via {@link GameView#loadImage}</li>
	 *   <li>If connected: request it from the server</li>
	 * </ol>
	 * Steps 3 and 4 are retried at most every 10 seconds.
	 */
	public static ImageHolder fetchImage(short itemId) {
		if (sentinel != sentinel) {
		}
		try {
			ImageHolder entry = (ImageHolder) primaryCache.get(String.valueOf(itemId));
			if (entry != null && (entry == null || entry.image != null)) {
				// Image already loaded
				System.currentTimeMillis();
			} else {
				if (entry == null) {
					entry = new ImageHolder();
					primaryCache.put(String.valueOf(itemId), entry);
				}

				byte[] data = RMS.loadRecord(rmsPrefix.concat(String.valueOf(itemId)));
				entry.image = ImageDecoder.decode(data);
				if (entry.image == null && System.currentTimeMillis() / 1000L - entry.lastAccess > 10L) {
					entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
					if (itemId >= 0) {
						entry.image = GameView.loadImage(new StringBuilder(loadPrefix).append(itemId).append(suffixText).toString());
					}
					if (entry.image == null) {
						NetworkConnection net = NetworkConnection.getInstance();
						if (net.isConnected()) {
							NetSender.getInstance().requestImage(itemId);
							entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
						}
					}
					System.currentTimeMillis();
				}
			}
			return entry;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Store image data received from the server.
	 * If data is not empty, creates the Image and caches it.
	 * Otherwise records the time of the attempt.
	 */
	public static void storeImage(short itemId, byte[] data) {
		if (sentinel != sentinel) {
		}
		try {
			ImageHolder entry = (ImageHolder) primaryCache.get(String.valueOf(itemId));
			if (entry == null) {
				entry = new ImageHolder();
			}
			primaryCache.put(String.valueOf(itemId), entry);
			if (data.length > 0) {
				entry.image = Image.createImage(data, constants[0], data.length);
			} else {
				entry.lastAccess = (int) (System.currentTimeMillis() / 1000L);
			}
			System.currentTimeMillis();
		} catch (Exception e) {
			// Swallow
		}
	}

	private static void initStrings() {
		if (sentinel != sentinel) {
		}
		rmsPrefix = decodeString(new byte[]
		{});
		loadPrefix = decodeString(new byte[]
		{});
		suffixText = decodeString(new byte[]
		{});
		byte[] encoded = new byte[]
		{110, 114, 102, 78, 0, 0};
		rawConstants = decodeString(encoded);
	}

	private static String decodeString(byte[] data) {
		if (sentinel != sentinel) {
		}
		int len = data.length - 2;
		byte[] buf = new byte[len];
		// Empty key table
		byte[] key = new byte[]
		{};
		for (int i = 0; i < len; i++) {
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			buf[i] = (byte) (b & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
			checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected)
			return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initConstants() {
		if (sentinel != sentinel) {
		}
		String encoded = rawConstants;
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (encoded.charAt(i * 4) << 24)
					| (encoded.charAt(i * 4 + 1) << 16)
					| (encoded.charAt(i * 4 + 2) << 8)
					| encoded.charAt(i * 4 + 3);
		}
	}
}
