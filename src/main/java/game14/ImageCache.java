/*
 * Caches images in imageCache under the id's decimal string and fills each ImageSlot on demand:
 * first from the record store, then through GameScreen.loadImage for non-negative ids, then by
 * asking ServerSender while the socket client is connected. Server bytes come back through
 * putImage into the same slot. The slot's timestamp limits the loadImage and server attempts to
 * one per ten seconds.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class ImageCache {

	public static ObjectMap imageCache = new ObjectMap();
	public static ObjectMap pendingCache = new ObjectMap();
	private static String encodedDirectory;
	private static String encodedPrefix;
	private static String encodedKeys;
	private static String encodedSuffix;
	private static int[] intTable;
	private static int opaqueGuard = 0;

	static {
		// Strings must be decoded first, because the int table is unpacked from encodedKeys.
		ImageCache.initStrings();
		ImageCache.initIntTable();
	}

	// Decodes a checksummed, obfuscated UTF-8 string; yields "" on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		int length = data.length - 2;
		byte[] payload = new byte[length];
		byte[] keyStream = new byte[] {  };
		for (int i = 0; i < length; i++) {
			int raw = data[i] & 0xFF;
			int saltIndex = i * 7 + 3 & 0xF;
			payload[i] = (byte) (((raw ^ i * 13 & 0xFF ^ keyStream[saltIndex] & 0xFF) - (keyStream[i & 0xF] & 0xFF)) & 0xFF);
		}
		// The checksum is a base-31 rolling hash kept to 16 bits: payload bytes 1 and 2 give 1,
		// then 1*31+2 = 33. It is compared with the last two bytes read big-endian.
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
		}
		int stored = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (checksum != stored) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String encoded = encodedKeys;
		// Four chars make one int, with the first char highest: chars 0,0,1,2 give 258. Chars left
		// over past a multiple of four are dropped.
		int count = encoded.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			intTable[i] = encoded.charAt(i * 4) << 24
					| encoded.charAt(i * 4 + 1) << 16
					| encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}
	}

	public static ImageSlot getImage(short id) {
		if (opaqueGuard != opaqueGuard) {
			return null;
		}
		try {
			ImageSlot slot = (ImageSlot) imageCache.get(String.valueOf(id));
			if (slot == null || (slot != null && slot.image == null)) {
				if (slot == null) {
					slot = new ImageSlot();
					// The new slot is cached before loading so that its timestamp survives to the
					// next call.
					imageCache.put(String.valueOf(id), slot);
				}
				// The record store is read on every call while the image is missing; only the
				// steps below wait on the timer.
				byte[] data = RMS.load(encodedDirectory
						+ String.valueOf(id));
				slot.image = ImageDecoder.decode(data);
				// Retry a missing image at most every 10 seconds.
				if (slot.image == null
						&& System.currentTimeMillis() / 1000 - slot.expiresAt > 10) {
					slot.expiresAt = (int) (System.currentTimeMillis() / 1000);
					if (id >= 0) {
						slot.image = GameScreen.loadImage(encodedPrefix + id
								+ encodedSuffix);
					}
					if (slot.image == null
							&& SocketClient.getInstance().isConnected()) {
						ServerSender.getInstance().requestImage(id);
						slot.expiresAt = (int) (System.currentTimeMillis() / 1000);
					}
				}
			}
			return slot;
		} catch (Exception ex) {
			return null;
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		encodedDirectory = ImageCache.decodeString(new byte[] {  });
		encodedPrefix = ImageCache.decodeString(new byte[] {  });
		encodedSuffix = ImageCache.decodeString(new byte[] {  });
		encodedKeys = ImageCache.decodeString(new byte[] { 110, 114, 102, 78, 0, 0 });
	}

	/**
	 * Stores server bytes for an id. An empty array stamps the current second, so getImage holds
	 * off its next retry for ten seconds, and decoding errors are swallowed.
	 */
	public static void putImage(short id, byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		try {
			ImageSlot slot = (ImageSlot) imageCache.get(String.valueOf(id));
			if (slot == null) {
				slot = new ImageSlot();
			}
			// Putting the slot in the map before decoding keeps it cached even if createImage
			// throws.
			imageCache.put(String.valueOf(id), slot);
			if (data.length > 0) {
				slot.image = Image.createImage(data, intTable[0], data.length);
			} else {
				slot.expiresAt = (int) (System.currentTimeMillis() / 1000);
			}
		} catch (Exception ex) {
		}
	}
}
