/*
 * Keeps images by short id in imageCache, a ValueMap keyed by the id as a string. getImage returns
 * the cached slot, or tries to fill it from RMS, then from a bundled resource, then by asking the
 * server; the last two steps run at most once every ten seconds per id. storeImage puts received
 * image bytes into the same cache. With empty data it only records the time, so getImage waits
 * before asking again. The strings, the int table and both caches are set up when the class loads.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	private static String rmsPrefix;
	private static String prefixText;
	private static String suffixText;
	private static String tableSource;
	public static ValueMap imageCache;
	public static ValueMap altImageCache;
	private static int opaqueGuard;
	private static int[] intTable;

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};

		int index;
		for (index = 0; index < length; ++index) {
			out[index] = (byte)((data[index] & 255 ^ (index * 13) & 255 ^ (key[(index * 7 + 3) & 15] & 255) & 255) - (key[index & 15] & 255) & 255);
		}

		index = 0;

		for (int i = 0; i < length; ++i) {
			index = index * 31 + (out[i] & 255) & 65535;
		}

		if (index != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(out, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	// Packs every four characters of the decoded table source into one int.
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		String source = tableSource;
		int count = source.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
		}

	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		rmsPrefix = decodeString(new byte[]{});
		prefixText = decodeString(new byte[]{});
		suffixText = decodeString(new byte[]{});
		tableSource = decodeString(new byte[]{110, 114, 102, 78, 0, 0});
	}

	public static ImageSlot getImage(short id) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		try {
			ImageSlot slot;
			// A slot that already has an image is returned as it is.
			if ((slot = (ImageSlot)imageCache.get(String.valueOf(id))) != null && (slot == null || slot.image != null)) {
				System.currentTimeMillis();
			} else {
				if (slot == null) {
					slot = new ImageSlot();
					imageCache.put(String.valueOf(id), slot);
				}

				// RMS is read on every call while the image is missing. The resource and server
				// steps run only when the slot's lastUsed, in seconds, is more than 10 seconds
				// old.
				if ((slot.image = ImageDecoder.decode(RMS.read(rmsPrefix.concat(String.valueOf(id))))) == null && System.currentTimeMillis() / 1000L - slot.lastUsed > 10L) {
					slot.lastUsed = (int)(System.currentTimeMillis() / 1000L);
					// Negative ids skip the resource lookup and go straight to the server request.
					if (id >= 0) {
						slot.image = GameScreen.loadImage((new StringBuilder(prefixText)).append(id).append(suffixText).toString());
					}

					// The server is asked only while connected, and lastUsed is stamped again
					// after the request is sent.
					if (slot.image == null && ServerConnection.getInstance().isConnected()) {
						PacketSender.getInstance().sendShort(id);
						slot.lastUsed = (int)(System.currentTimeMillis() / 1000L);
					}

					System.currentTimeMillis();
				}
			}

			return slot;
		} catch (Exception e) {
			// Any exception during lookup or loading yields null instead of a slot.
			return null;
		}
	}

	public static void storeImage(short id, byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		try {
			ImageSlot slot;
			if ((slot = (ImageSlot)imageCache.get(String.valueOf(id))) == null) {
				slot = new ImageSlot();
			}

			// The slot is put in the cache whether it is new or existing, so a later getImage
			// finds it.
			imageCache.put(String.valueOf(id), slot);
			if (data.length > 0) {
				// The image is built from the data starting at the offset in table entry 0. If
				// decoding throws, the exception is swallowed and the slot keeps its previous
				// image.
				slot.image = Image.createImage(data, intTable[0], data.length);
			} else {
				// Empty data stamps lastUsed, which holds off getImage's resource and server steps
				// for 10 seconds.
				slot.lastUsed = (int)(System.currentTimeMillis() / 1000L);
			}

			System.currentTimeMillis();
		} catch (Exception e) {
		}

	}

	static {
		// The strings and the int table are set up before the caches, and initIntTable depends on
		// tableSource.
		initStrings();
		initIntTable();
		imageCache = new ValueMap();
		altImageCache = new ValueMap();
	}
    /** A name as the saved lists hold it (without the spaces around it). */
    public static String normalize(String p0) {
        // Null passes through as null. Otherwise String.trim removes leading and trailing
        // whitespace, so "  ab " becomes "ab".
        return p0 == null ? null : p0.trim();
    }
}
