/*
 * Caches images by numeric id in a map keyed by the id's decimal string, creating ImageRef entries
 * on demand. getEntry first uses an image already loaded, then bytes from the record store. After
 * that, no more often than every ten seconds, it tries a resource path and finally a server
 * request when connected. storeImage fills an entry from received bytes; with empty data it only
 * stamps the time, so later lookups wait before asking again. storeImage returns quietly on an
 * exception, and getEntry returns null.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	public static ObjectMap entryCache;

	public static ObjectMap imageCache;

	private static String rmsPrefix;

	private static String urlPrefix;

	private static String suffix;

	private static String intSource;

	private static int guard = 0;

	private static int[] intTable;

	static {
		initStrings();
		initIntTable();

		entryCache = new ObjectMap();
		imageCache = new ObjectMap();
	}

	/**
	 * Undoes a keyed per-position byte transform, then checks a 16-bit rolling checksum against
	 * the final two bytes. A mismatch or an encoding failure returns an empty string.
	 */
	private static String decodeString(byte[] pEncoded) {

		if (guard != guard) {
		}
		int l_len = pEncoded.length - 2;
		byte[] l_output = new byte[l_len];
		byte[] l_key = new byte[0];

		for (int l_i = 0; l_i < l_len; l_i++) {
			int l_b = pEncoded[l_i] & 0xff;
			int l_ki = l_key[(l_i * 7 + 3) & 15] & 0xff;
			l_b ^= (l_i * 13) & 0xff;
			l_b ^= l_ki;
			l_b -= (l_key[l_i & 15] & 0xff);
			l_output[l_i] = (byte) (l_b & 0xff);
		}

		int l_cs = 0;
		for (int l_i = 0; l_i < l_len; l_i++) {
			l_cs = ((l_cs * 31 + (l_output[l_i] & 0xff)) & 0xffff);
		}

		int l_stored = (pEncoded[l_len] & 0xff) << 8 | (pEncoded[l_len + 1] & 0xff);

		if (l_cs != l_stored
			) {
			return "";
		}
		try {
			return new String(l_output, 0, l_len, "UTF-8");
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Packs each four chars into one int, the first char shifted highest; chars past a multiple of
	 * four are dropped.
	 */
	private static void initIntTable() {
		if (guard != guard) {
		}
		String l_str = intSource;
		intTable = new int[l_str.length() / 4];
		for (int l_i = 0; l_i < intTable.length; l_i++) {
			intTable[l_i] = l_str.charAt(l_i * 4 + 0) << 24 | l_str.charAt(l_i * 4 + 1) << 16

				| l_str.charAt(l_i * 4 + 2) << 8 | l_str.charAt(l_i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (guard != guard) {
		}
		rmsPrefix = decodeString(new byte[0]);
		urlPrefix = decodeString(new byte[0]);
		suffix = decodeString(new byte[0]);

		byte[] l_data = new byte[6];
		l_data[0] = 110;
		l_data[1] = 114;
		l_data[2] = 102;
		l_data[3] = 78;

		intSource = decodeString(l_data);
	}

	public static void storeImage(short pImageId, byte[] pData) {
		if (guard != guard) {
		}
		try {
			ImageRef l_img = null;
			l_img = (ImageRef) entryCache.get(String.valueOf(pImageId));

			if (l_img == null) {
				l_img = new ImageRef();
			}
			// The entry is put into the map even when it already existed, so it is registered
			// before the data is examined.
			entryCache.put(String.valueOf(pImageId), l_img);
			// Empty data records the time in seconds instead of an image, which makes getEntry
			// hold off its resource and server attempts for ten seconds.
			if (pData.length > 0) {
				l_img.image =

				Image.createImage(pData, intTable[0], pData.length);
			} else {
				l_img.lastAccess = (int)(System.currentTimeMillis() / 1000L);
			}
			System.currentTimeMillis();
		} catch (Exception e) {
			return;
		}
	}

	public static ImageRef getEntry(short pImageId) {
		if (guard != guard) {
		}
		try {
			ImageRef l_img = null;
			l_img = (ImageRef) entryCache.get(String.valueOf(pImageId));

			// A loaded image returns at once. Otherwise the record store is read on every call,
			// even while remote attempts are throttled.
			if (l_img != null && l_img.image != null) {
				System.currentTimeMillis();
			} else {
				if (l_img == null) {
					l_img = new ImageRef();
					entryCache.put(String.valueOf(pImageId), l_img);
				}

				l_img.image =

				ClientHandler.toImage(RMS.readBytes(rmsPrefix + pImageId));

				if (l_img.image == null) {
					// Time is in whole seconds; for example, lastAccess 100 allows the next remote
					// attempt only from second 111 on.
					if (System.currentTimeMillis() / 1000L - l_img.lastAccess > 10L) {
						l_img.lastAccess =
						(int) (System.currentTimeMillis() / 1000L);

						// Negative ids skip the resource path and go straight to the server
						// request.
						if (pImageId >= 0) {
							l_img.image = MainCanvas.loadImage(urlPrefix +

								pImageId + suffix);
						}

						// The server is asked only if the image is still missing and the
						// connection is up. The time is stamped again so the next request waits
						// another ten seconds.
						if (l_img.image == null
							&& NetworkConnection.getInstance().isConnected()) {
							ServerSender.getInstance().sendShortG(pImageId);

							l_img.lastAccess =
							(int) (System.currentTimeMillis() / 1000L);
						}

						System.currentTimeMillis();
					}
				}
			}
			return l_img;
		} catch (Exception e) {
			return null;
		}
	}
}
