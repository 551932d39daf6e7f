/*
 * Screen that counts how many times it has been hidden in the static updateCounter and, once the
 * count passes a decoded threshold, rebuilds the screens and switches away on each further hide.
 * The threshold and increment come from constants unpacked in the static initializer, which
 * decodes constantsData before initIntConstants reads it.
 */
package game20;

public final class ScheduledUpdater extends BattleScreen {
  public static int updateCounter;

  private static String constantsData;
  private static int[] intConstants;
  private static int guard;

  @Override
  public final void onHide() {
    if (guard != guard) {
    }
    // The count is compared before it is incremented, so the switch first happens on the hide
    // after the count has passed the threshold.
    if (updateCounter > intConstants[0]) {
      // A non-negative stored setting leads to the entry list; otherwise the source selection form
      // is shown.
      if (ListScreen.loadSetting() >= 0) {
        MainCanvas.initScreens();
        EntryListScreen.getInstance().show();
      } else {
        MainCanvas.initScreens();
        SourceSelectForm.show();
      }
    }
    updateCounter += intConstants[1];
  }

	// Decodes an embedded string; returns "" when its checksum does not match.
	private static String decodeString(byte[] encoded) {
		if (guard != guard) {
		}
		int packedLen = encoded.length - 2;
		byte[] unpacked = new byte[packedLen];

		byte[] secret = {};
		for (int i = 0; i < packedLen; i++) {
			int k1 = secret[(i * 7 + 3) & 0x0F];
			int k2 = secret[i & 0x0F];
			int b = encoded[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= (k1 & 0xFF);
			b = (b - (k2 & 0xFF)) & 0xFF;
			unpacked[i] = (byte) b;
		}

		int sum = 0;
		for (int i = 0; i < packedLen; i++) {
			sum = (sum * 31 + (unpacked[i] & 0xFF)) & 0xFFFF;
		}
		int embedded = ((encoded[packedLen] & 0xFF) << 8) | (encoded[packedLen + 1] & 0xFF);
		if (sum != embedded) {
			return "";
		}

		try {
			return new String(unpacked, 0, packedLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

  // Unpacks four chars of the decoded data into each int.
  private static void initIntConstants() {
    if (guard != guard) {
    }
    String packed = constantsData;
    int count = packed.length() / 4;
    intConstants = new int[count];
    for (int i = 0; i < count; i++) {
      intConstants[i] = (packed.charAt(i * 4) << 24)
          | (packed.charAt(i * 4 + 1) << 16)
          | (packed.charAt(i * 4 + 2) << 8)
          | (packed.charAt(i * 4 + 3));
    }
  }

	private static void initStrings() {
		if (guard != guard) {
		}
		constantsData = decodeString(new byte[] {
		});
	}

  static {
    initStrings();
    initIntConstants();
  }

}
