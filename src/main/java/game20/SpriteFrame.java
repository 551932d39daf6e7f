/*
 * Records the sprite position and flags of one Piece when constructed. The constructor tests the
 * piece's kind in a fixed order and reads both coordinates from the World tables for that kind,
 * indexed by expectedCode; a piece of no listed kind gets numbers[0] for both. Flags come from
 * World.flagsByCode whatever the kind.
 */
package game20;

public final class SpriteFrame {

    private static int opaqueGuard;

    int spriteX;

    int spriteY;

    int spriteFlags;

    // Decodes an obfuscated string; yields an empty string when the checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int from = data.length-2;
        byte[] buffer = new byte[from];
        byte[] key = new byte[] {};
        for (int j = 0; j < from; j++) {
			buffer[j] =  (byte) (((data[j] & 0xff) ^ ((j*13) & 0xff) ^ (key[(j*7+3)&0xf] & 0xff)) - (key[(j&0xf)] & 0xff) & 0xff);
		}
        int sum = 0;
        for (int j = 0; j < from; j++) {
			sum = (sum*31+(buffer[j] & 0xff)) & 0x0000ffff;
		}
        if (sum != ((data[from]&0xff) << 8 | (data[from+1]&0xff))) return "";
        try {
            return new String(buffer,0,from, "UTF-8");
        } catch (Exception ex) {}
        return "";
    }

    private static String numberText;

    private static int[] numbers;

    static {
		initStrings();
		initNumbers();
	}

	public SpriteFrame(Piece group) {
		// The checks run in this order, so a piece that is both unmodifiable and of special type
		// uses the unmodifiable tables.
		if (group.isUnmodifiable()) {
			spriteX = World.unmodifiableX[group.expectedCode];
			spriteY = World.unmodifiableY[group.expectedCode];
		} else if (group.hasSpecialType()) {
			spriteX = World.specialX[group.expectedCode];
			spriteY = World.specialY[group.expectedCode];
		} else if (group.isTypeOne()) {
			spriteX = World.typeOneX[group.expectedCode];
			spriteY = World.typeOneY[group.expectedCode];
		} else {
			spriteX = numbers[0];
			spriteY = numbers[0];
		}
		// Read for every kind, so expectedCode must be a valid index into flagsByCode even when
		// the fallback coordinates are used.
		spriteFlags = World.flagsByCode[group.expectedCode];
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Four payload bytes come before the two checksum bytes that decodeString checks.
        numberText = decodeString(new byte[] {-114,-70,69,8,0,0});
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String numberString = numberText;
        int l = numberString.length() >> 2;
        numbers = new int[l];
        for (int i = 0; i < l; i++) {
            int p = i << 2;
            numbers[i] = (numberString.charAt(p) << 24) | (numberString.charAt(p+1) << 16) | (numberString.charAt(p+2) << 8) | numberString.charAt(p+3);
        }
    }
}
