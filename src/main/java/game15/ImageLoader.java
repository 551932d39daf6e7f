/*
 * Keeps one ImageRef per image number in imageCache, keyed by the number's decimal string, and
 * fills its image from up to three sources. getImage looks up or creates the entry and tries the
 * record store first, then a bundled image whose name is built from a prefix, the number and a
 * suffix, then a request to the server through PacketSender. storeImage writes raw image bytes
 * into the same entry, so getImage calls that follow return the filled entry. The static
 * initializer decodes the prefixes and a packed number table before the caches are created, so
 * every static is ready before any method runs.
 */
package game15;

import javax.microedition.lcdui.Image;

// Loads and caches images by number (RMS, image name, or server request)
public final class ImageLoader {
    private static String   imageUrlSuffix;
    private static String   numberSource;
    private static int      opaqueGuard;
    /**
     * Ints unpacked from numberSource; storeImage passes the first as the start offset into the
     * image bytes.
     */
    private static int[]    numbers;
    private static String   imageUrlPrefix;
    private static String   rmsKeyPrefix;
	/**
	 * Entries stay in the map even while their image is null, so their lastUsed stamp can throttle
	 * later retries.
	 */
	public static ObjectMap imageCache;
	public static ObjectMap spareCache;

    /**
     * Undoes a per-byte XOR and subtraction over all but the last two bytes, then checks a 16-bit
     * rolling hash of the result against those two bytes read high byte first. For decoded bytes 1
     * and 2 the hash runs 0*31+1 = 1, then 1*31+2 = 33, so the trailer must be 0x00 0x21. A hash
     * mismatch or a failed UTF-8 conversion yields an empty string.
     */
    private static String decodeString(final byte[] encodedArray) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        final byte[] decoded = new byte[encodedArray.length - 2];
        final byte[] key = {};

        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (byte)(((encodedArray[i] & 0xFF) ^ (i * 13 & 0xff) ^ (key[0x0F & (i * 7 + 3)] & 0xff))
                    - (key[i & 0x0F] & 0xff));
        }

        int calculatedCheckSum = 0;
        for (int i = 0; i < decoded.length; i++) {
            calculatedCheckSum = ((31 * calculatedCheckSum) + (0xff & decoded[i])) & 0XFfFF;
        }

        final int expectedCheckSum = (((encodedArray[encodedArray.length - 2] & 0xff) << 8)
                | ((encodedArray[encodedArray.length - 1] & 0Xff)));

        if (calculatedCheckSum != expectedCheckSum) {
            return "";
        }

        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Packs each four chars into one int, first char in the highest position; a trailing group
     * shorter than four is dropped, so 9 chars give 2 ints.
     */
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        final String digits = numberSource;
        numbers = new int[digits.length() / 4];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = (digits.charAt(i * 4) << 24) | (digits.charAt(i * 4 + 1) << 16) | (digits.charAt(i * 4 + 2) << 8) | digits.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        rmsKeyPrefix = decodeString(new byte[]{});
        imageUrlPrefix = decodeString(new byte[]{});
        imageUrlSuffix = decodeString(new byte[]{});
        numberSource = decodeString(new byte[]{(byte) 110, (byte) 114, (byte) 102, (byte) 78, (byte) 0, (byte) 0});
    }

    static {
        initStrings();
        initNumbers();
        imageCache = new ObjectMap();
        spareCache = new ObjectMap();
    }

	/**
	 * Returns the entry even when its image is still null, so callers check image and call again
	 * later; the record store is retried on every call, the slower sources less often.
	 */
	public static ImageRef getImage(short imageNumber) {
            if (opaqueGuard != opaqueGuard) {
                opaqueGuard++;
            }

            try {
                ImageRef imgRef;
                ImageRef cached = (ImageRef) imageCache.get(String.valueOf(imageNumber));
                
                // Load the image unless a cached reference already holds it
                if (cached == null || cached.image == null) {
                    // The new entry is stored before any loading so that later calls find it and
                    // its lastUsed stamp.
                    if (cached == null) {
                        imgRef = new ImageRef();
                        imageCache.put(String.valueOf(imageNumber), imgRef);
                    } else {
                        imgRef = cached;
                    }
                    
                    // Try loading from RMS (Record Management System)
                    imgRef.image = ImageDecoder.decode(RMS.readBytes(rmsKeyPrefix + String.valueOf(imageNumber)));
                    
                    // The bundled image and the server are tried at most once per 10 seconds per
                    // entry: with lastUsed 100, a call at second 105 skips them (5 is not over 10)
                    // and one at second 111 tries again.
                    if (imgRef.image == null && System.currentTimeMillis() / 1000L - imgRef.lastUsed > 10L) {
                        imgRef.lastUsed = (int) (System.currentTimeMillis() / 1000L);

                        // Try loading by image name
                        if (imageNumber >= 0) {
                            imgRef.image = GameScreen.loadImage(imageUrlPrefix + imageNumber + imageUrlSuffix);
                        }

                        // Request from server if still not loaded
                        if (imgRef.image == null && NetworkConnection.getInstance().isConnected()) {
                            PacketSender.getInstance().sendShortOrder(imageNumber);
                            imgRef.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                        }

                        System.currentTimeMillis();
                    }
                } else {
                    // Use cached reference
                    imgRef = cached;
                    System.currentTimeMillis();
                }
                return imgRef;
            } catch (Exception ex) {
                return null;
            }
	}

	/**
	 * Creates the entry if needed and stores it either way. Empty data only stamps lastUsed, which
	 * holds back getImage's next slow retry for 10 seconds, and any failure is swallowed, leaving
	 * the image null.
	 */
	public static void storeImage(short imgNr, byte[] imgData) {
		if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

		try {
			ImageRef imgRef = (ImageRef)imageCache.get(String.valueOf(imgNr));
			if (imgRef == null) {
				imgRef = new ImageRef();
			}
			imageCache.put(String.valueOf(imgNr), imgRef);
 
			if (imgData.length > 0) {
				imgRef.image = Image.createImage(imgData, numbers[0], imgData.length);
            } else {
                imgRef.lastUsed = (int)(System.currentTimeMillis() / 1000);
            }

            System.currentTimeMillis();
		} catch (Exception error) {
		}
	}

	/** An image from its encoded bytes (PNG), or null where there are none or they don't decode. */
	public static Image createImage(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** A name as the name lists keep it. */
	public static String normalize(String name) {
		return name == null ? "" : name.trim();
	}

	/**
	 * Same result as normalize: null becomes an empty string, otherwise surrounding whitespace is
	 * trimmed.
	 */
	public static String normalizeName(String name) {
		return normalize(name);
	}

	public static String key(String name) {
		return normalize(name);
	}
}
