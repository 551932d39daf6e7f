/*
 * Pairs an Asset with a scale value and builds a display name by replacing "#" in the asset path.
 * The static initializer decodes keyFormat and then unpacks it into an integer table of asset
 * sizes that getName compares against.
 */
package game4;

public final class Variant {

	
	public Asset asset;
	
	public int scaleValue;
	
	private String cachedName;
	private static int opaqueGuard;
	private static String keyFormat;
	private static int[] constants;
	 static {
				// Order matters: initConstants reads keyFormat, which initStatics assigns first.
				initStatics();
					initConstants();
		}
	private static void initStatics() {
				keyFormat = decodeString(new byte[]{});
			}
			private static String decodeString(byte[] encoded) {
				int len = encoded.length - 2;
				byte[] raw = new byte[len];
				byte[] mask = {};
				for (int i = 0; i < len; i++) {
					raw[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF) & 0xFF);
				}
				int checksum = 0;
				for (int i = 0; i < len; i++) {
					checksum = (checksum * 31 + (raw[i] & 0xFF)) & 0xFFFF;
				}
				int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
				if (checksum != expected) {
					return "";
				}
				try {
					return new String(raw, 0, len, "UTF-8");
				} catch (Exception ex) {
					return "";
				}
			}

	private static void initConstants() {
						String data = keyFormat;
				int count = data.length() / 4;
				constants = new int[count];
				for (int i = 0; i < count; i++) {
								// Four chars make one int, most significant first.
								constants[i] = (data.charAt(i * 4) << 24)
								 | (data.charAt(i * 4 + 1) << 16)
								 | (data.charAt(i * 4 + 2) << 8)
								 | data.charAt(i * 4 + 3);
			}
			}

	/**
	 * Computed on the first call and reused afterwards, so later changes to asset or scaleValue
	 * are not reflected. When asset.size equals any of three table entries, the scale is written
	 * in thousandths, so 1500 gives "1.5". Otherwise it is written as the raw integer, "1500".
	 */
	public final String getName() {
		if (cachedName == null) {
			if ((asset.size == constants[0])
					|| (asset.size == constants[1]) || (asset.size == constants[2])) {
				float fval = (float) scaleValue / 1000f;
				cachedName = GameUtil.replaceAll(asset.path, "#",
						String.valueOf(fval));
			} else {
				cachedName = GameUtil.replaceAll(asset.path, "#",
						String.valueOf(scaleValue));
			}
		}
		return cachedName;
	}
}
