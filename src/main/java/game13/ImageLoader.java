/*
 * Caches images in memory under their id string. getImage reloads any missing or image-less entry
 * from local storage. At most every 10 seconds it also tries a bundled resource, for non-negative
 * ids, and then asks the server while connected. putImage is the receiving side: it fills the same
 * entry from bytes, or stamps it on an empty reply so getImage waits before asking again. The
 * static block decodes the strings before the number table and then creates both maps.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	
	private static String cachePrefix;
	private static String prefixText;
	private static String suffixText;
	
	public static ObjectMap imageCache;
	public static ObjectMap spriteCache;
	
	// never true; the guard has no effect
	private static int guardFlag;
	private static String encodedText;
	private static int[] numberTable;
	
	static {
		initStrings();
		initNumberTable();
		imageCache = new ObjectMap();
		spriteCache = new ObjectMap();
	}
	
	// the last two bytes hold a checksum; "" is returned when it does not match
	private static String decodeText(byte abyte0[]) {
		if (guardFlag != guardFlag) {
		}
		int k = abyte0.length - 2;
		byte abyte1[] = new byte[k];
		byte abyte2[] = {};
		for (int i = 0; i < k; i++) {
			abyte1[i] = (byte) ((abyte0[i] & 0xff ^ 13 * i & 0xff ^ abyte2[7
			    * i + 3 & 0xf] & 0xff) - (abyte2[i & 0xf] & 0xff) & 0xff);
		}
		int j = 0;
		for (int i = 0; i < k; i++) {
			j = 31 * j + (abyte1[i] & 0xff) & 0xffff;
		}
		int l = (abyte0[k] & 0xff) << 8 | abyte0[k + 1] & 0xff;
		if (j != l)
			return "";
		try {
			return new String(abyte1, 0, k, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}
	
	// packs every four chars of the decoded text into one int
	private static void initNumberTable() {
		if (guardFlag != guardFlag) {
		}
		int i = 4;
		String a = encodedText;
		numberTable = new int[a.length() / i];
		for (int i1 = 0; i1 < numberTable.length; i1++) {
			numberTable[i1] = (int) a.charAt(i * i1) << 24
			    | (int) a.charAt(i * i1 + 1) << 16
			    | (int) a.charAt(i * i1 + 2) << 8
			    | (int) a.charAt(i * i1 + 3);
		}
	}
	
	public static CacheEntry3 getImage(short s) {
		if (guardFlag != guardFlag) {
		}
		try {
			CacheEntry3 f;
			// An entry with a null image is retried on every call: storage is read each time, and
			// the slower fallbacks run only when lastUsed is over 10 seconds old.
			if ((f = (CacheEntry3) imageCache.get(String.valueOf(s))) == null
			    || f != null && f.image == null) {
				if (f == null) {
					f = new CacheEntry3();
					imageCache.put(String.valueOf(s), f);
				}
				f.image = ImageLoader2.toImage(RMS.load(cachePrefix
				    .concat(String.valueOf(s))));
				if (f.image == null
				    && System.currentTimeMillis() / 1000L - f.lastUsed > 10L) {
					// The stamp is in whole seconds to match the age check; a stamp of 1000 allows
					// the next attempt at 1011.
					f.lastUsed = (int) (System.currentTimeMillis() / 1000L);
					// Negative ids skip the bundled resource and go straight to the server
					// request.
					if (s >= 0) {
						Image loadedImg = MainCanvas
						    .loadImage(new StringBuilder(prefixText)
						        .append(s).append(suffixText).toString());
						f.image = loadedImg;
					}
					if (f.image == null
					    && ServerConnection.getInstance().isConnected()) {
						// If not connected, the entry stays empty until the next 10-second window.
						PacketSender.getInstance().requestImage(s);
						f.lastUsed = (int) (System.currentTimeMillis() / 1000L);
					}
					System.currentTimeMillis();
				}
			} else {
				System.currentTimeMillis();
			}
			return f;
		} catch (Exception _ex) {
			return null;
		}
	}
	
	private static void initStrings() {
		if (guardFlag != guardFlag) {
		}
		cachePrefix = decodeText(new byte[] {});
		prefixText = decodeText(new byte[] {});
		suffixText = decodeText(new byte[] {});
		byte abyte0[] = new byte[6];
		abyte0[0] = 110;
		abyte0[1] = 114;
		abyte0[2] = 102;
		abyte0[3] = 78;
		encodedText = decodeText(abyte0);
	}
	
	public static void putImage(short w, byte[] b) {
		if (guardFlag != guardFlag) {
		}
		try {
			CacheEntry3 f = null;
			// The entry is created if absent and put back either way, so a reply for an id that
			// was never requested still lands in the cache.
			if ((f = (CacheEntry3) imageCache.get(String.valueOf(w))) == null)
				f = new CacheEntry3();
			imageCache.put(String.valueOf(w), f);
			// An empty payload stamps lastUsed, which makes getImage wait 10 seconds before
			// requesting again.
			if (b.length > 0) {
				// numberTable[0] is passed as the start offset into b; if createImage throws, the
				// entry keeps its previous image.
				Image a = Image.createImage(b, numberTable[0], b.length);
				f.image = a;
			} else {
				f.lastUsed = (int) (System.currentTimeMillis() / 1000L);
			}
			System.currentTimeMillis();
		} catch (Exception _ex) {
		}
	}
    /** A name as the saved name lists keep it: trimmed. */
    public static String convert(String text) {
        return normalize(text);
    }
    /**
     * Null becomes "", so callers can compare names without checking for null.
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
