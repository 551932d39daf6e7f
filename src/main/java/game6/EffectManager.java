/*
 * Keeps a shared list of Animation objects and steps and paints them for a caller that supplies a
 * mode, a tick and a drawing area. The update and advance methods step every effect, drop the ones
 * that report finished, then may clear the whole list based on mode and tick. The draw and render
 * methods paint each effect either at y or below the area. A static table of ints, built once at
 * class load, supplies the start index, the vertical gap and the mode and tick values that trigger
 * clearing.
 */
package game6;

public class EffectManager {

    /**
     * Entries are cast to Animation on every pass, and null entries are skipped rather than
     * removed.
     */
    public SyncedList effects = new SyncedList();
    private static int guard;
    private static String encodedParams;
    private static int[] params;

    static {
        // The order matters because initParams reads encodedParams, which initEncodedParams must
        // set first.
        initEncodedParams();
        initParams();
    }

    // Decodes an obfuscated constant; the last two bytes hold a checksum of the payload.
    private static String decodeString(byte[] data) {
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] key = new byte[]{};
        // Each payload byte is XORed with the low byte of i*13 and with one key byte, then has
        // another key byte subtracted, and is masked back to 0–255.
        for (int i = 0; i < payloadLen; i++) {
            int b0 = data[i] & 0xFF;
            int b1 = (i * 13) & 0xFF;
            int keyIdx = (i * 7 + 3) & 15;
            b0 ^= b1;
            b0 ^= key[keyIdx] & 0xFF;
            b0 -= key[i & 15] & 0xFF;
            decoded[i] = (byte) (b0 & 0xFF);
        }
        int checksum = 0;
        // Rolling hash kept to 16 bits: payload bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33,
        // so the stored pair must be 0x00, 0x21.
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int storedHi = data[payloadLen] & 0xFF;
        int storedLo = data[payloadLen + 1] & 0xFF;
        // On a mismatch the method returns an empty string, so the table built from it has zero
        // entries.
        if (checksum != ((storedHi << 8) | storedLo)) {
            return "";
        }
        try {
            // The charset-name overload declares UnsupportedEncodingException, which the catch
            // turns into an empty string.
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void updateEffects(byte mode, int tick) {
        // Removing an element shifts the later ones down one place, so --i makes the loop visit
        // the same index again.
        for(int i = params[0]; i < this.effects.size(); ++i) {
            Animation effect;
            if ((effect = (Animation)this.effects.elementAt(i)) != null) {
                effect.update();
                if (effect.finished) {
                    this.effects.removeElement(effect);
                    --i;
                }
            }
        }
        // Clearing happens after the stepping pass, when mode is 0 and tick equals params[2], or
        // when mode equals params[3] and tick is 0.
        if (mode == 0 && tick == params[2]) {
            this.effects.removeAllElements();
        }
        if (mode == params[3] && tick == 0) {
            this.effects.removeAllElements();
        }
    }

    public final void drawEffects(ScaledGraphics surface, int x, int y, int height) {
        for(int i = params[0]; i < this.effects.size(); ++i) {
            Animation effect;
            if ((effect = (Animation)this.effects.elementAt(i)) != null) {
                int drawY = y;
                // For y=10 and height=20, an effect with this flag is drawn at 30+params[1], and
                // any other effect is drawn at 10.
                if (effect.offsetBelow) {
                    drawY = y + height + params[1];
                }
                effect.draw(surface, x, drawY);
            }
        }
    }

    /**
     * The body matches updateEffects step for step, including the clearing rules.
     */
    public final void advanceEffects(byte mode, int tick) {
        for(int i = params[0]; i < this.effects.size(); ++i) {
            Animation effect;
            if ((effect = (Animation)this.effects.elementAt(i)) != null) {
                effect.update();
                if (effect.finished) {
                    this.effects.removeElement(effect);
                    --i;
                }
            }
        }
        if (mode == 0 && tick == params[2]) {
            this.effects.removeAllElements();
        }
        if (mode == params[3] && tick == 0) {
            this.effects.removeAllElements();
        }
    }

    // Packs every four characters of the decoded string into one int.
    private static void initParams() {
        String s = encodedParams;
        // Characters past the last full group of four are ignored, so a 10-character string yields
        // 2 ints. A character above 0xFF spills into the neighbouring byte lane through the OR.
        int len = s.length() / 4;
        params = new int[len];
        for (int i = 0; i < len; i++) {
            params[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initEncodedParams() {
        encodedParams = decodeString(new byte[]{});
    }

    public final void renderEffects(ScaledGraphics surface, int x, int y, int height) {
        // Placement matches drawEffects, but each effect's render method is called instead of
        // draw.
        for(int i = params[0]; i < this.effects.size(); ++i) {
            Animation effect;
            if ((effect = (Animation)this.effects.elementAt(i)) != null) {
                int drawY = y;
                if (effect.offsetBelow) {
                    drawY = y + height + params[1];
                }
                effect.render(surface, x, drawY);
            }
        }
    }
}
