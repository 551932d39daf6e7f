/*
 * Counts calls to cleanup in the static elapsed counter. Once that count passes a threshold taken
 * from the decoded numbers table, it rebuilds the game screens. It then shows either the menu
 * screen or the timer screen, depending on MenuScreen2.loadSelection(). The static block decodes
 * the string table first, because initNumbers unpacks numbersEncoded into the numbers array that
 * cleanup reads.
 */
package game10;

public final class ReloadScheduler extends MenuScreen3 {
	private static int[] numbers;
	private static String numbersEncoded;
	private static int opaqueGuard;
	public static int elapsed;
	
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) { }
		numbersEncoded = decodeString(new byte[]{});
}
	private static String decodeString(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) { return null; }

		int dataLen = encoded.length - 2;
		byte[] d = new byte[dataLen];

		byte[] key = {};

    // XOR decode: 3-layer key mixing
		for (int i = 0; i < dataLen; i++) {
			d[i] = (byte) ((((encoded[i] & 0xFF)
			    ^ (((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
			    - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}

    // Embedded hash verification: reject non-original keys
		int computed = 0;
		for (int i = 0; i < dataLen; i++) {
			computed = ((computed * 31) + (d[i] & 0xFF)) & 0xFFFF;
		}
		if (computed != ((encoded[dataLen] & 0xFF) << 8
		    | (encoded[dataLen + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(d, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	@Override
	public final void cleanup() {  
		if (opaqueGuard != opaqueGuard) { return; }
	  // Compared before the increment at the end, so the switch happens on the first call after
	  // elapsed has grown past numbers[0]; this method never resets elapsed.
	  if (elapsed > numbers[0]) {
	    if (MenuScreen2.loadSelection() >= 0) {	
	      GameCanvas.initScreens();
	      GameCanvas.menuScreen.show();
	    } else {
	      GameCanvas.initScreens();
	      GameCanvas.timerScreen.show();
	    }
	  }
	  elapsed += numbers[1];
	}
	static {
		initStrings();
		initNumbers();
	}
	private static void initNumbers() {
		if (opaqueGuard != opaqueGuard) { return; }
		String enc = numbersEncoded;
		int count = enc.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16)
				| (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
		}
	}
}
