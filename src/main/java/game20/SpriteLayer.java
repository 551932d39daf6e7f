/*
 * Holds a list of Animation objects and runs them each frame. clearDead and clearMarked update
 * every animation, drop those that report dead, and can then empty the whole list when type and id
 * match values from intTable. drawSprites and paintSprites render each animation at the given x.
 * Animations flagged as shifted get their y moved down by an extra offset. The static initializer
 * decodes a checksummed byte array into a string and packs it into intTable, and every method
 * relies on that table.
 */
package game20;

public class SpriteLayer {
    private static int opaqueZero = 0;
    private static String encodedStrings;
    private static int[] intTable;

    /**
     * Entries are cast to Animation when read, and null entries are skipped by every loop.
     */
    public SynchronizedVector items = new SynchronizedVector();

    static {
        // initIntTable reads the string that initEncodedStrings stores, so this order is required.
        initEncodedStrings();
        initIntTable();
    }

    // Decodifica as strings
    private static String decodeString(byte[] data) {
        if (opaqueZero != (int) 0L) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; ++i) {
            // Applies the same per-byte XOR-and-subtract transform as ItemDef.decodeRankString,
            // written as one expression.
            int val = (data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            decoded[i] = (byte) ((val - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The final two bytes are a big-endian checksum. A mismatch or a UTF-8 failure yields an
        // empty string.
        int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != check) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedStrings() {
        if (opaqueZero != (int) 0L) {
        }

        byte[] encodedBytes = new byte[]{};
        encodedStrings = decodeString(encodedBytes);
    }

    private static void initIntTable() {
        if (opaqueZero != (int) 0L) {
        }

        String s = encodedStrings;
        // Packs four characters per int, big-endian, and drops any partial trailing group of fewer
        // than four characters.
        int size = s.length() / 4;
        intTable = new int[size];

        for (int i = 0; i < size; ++i) {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    public final void clearDead(byte type, int id) {
        if (opaqueZero != (int) 0L) {
        }

        // intTable[0]: índice inicial
        for (int i = intTable[0]; i < this.items.size(); ++i) {
            Animation animation;
            // size() is re-read on each pass, and i is decremented after a removal so the element
            // that shifts into slot i is still checked. With A, B, C and A dead at i 0, i drops to
            // -1, the loop raises it to 0, and B is examined.
            if ((animation = (Animation) this.items.elementAt(i)) != null) {
                animation.update();
                if (animation.dead) {
                    this.items.removeElement(animation);
                    --i;
                }
            }
        }

        // intTable[2]: target ID para limpar tudo do tipo 0
        if (type == 0 && id == intTable[2]) {
            // The update pass above always runs first, so every animation is still updated once
            // even when the list is then emptied.
            this.items.removeAllElements();
        }

        // intTable[3]: target tipo para limpar tudo do id 0
        if (type == intTable[3] && id == 0) {
            // type is a byte, so this branch can match only if intTable[3] lies between -128 and
            // 127.
            this.items.removeAllElements();
        }
    }

    public final void drawSprites(ScaledGraphics g, int x, int y, int offset) {
        if (opaqueZero != (int) 0L) {
        }

        // intTable[0]: índice inicial
        for (int i = intTable[0]; i < this.items.size(); ++i) {
            Animation animation;
            if ((animation = (Animation) this.items.elementAt(i)) != null) {
                // Only shifted animations get offset plus intTable[1] added to y. With y 10,
                // offset 5 and intTable[1] 2, they sit at 17 while the others stay at 10. x is
                // passed through unchanged.
                int yPos = y;

                if (animation.shifted) {
                    // intTable[1]: offset de transição
                    yPos = y + offset + intTable[1];
                }

                animation.draw(g, x, yPos);
            }
        }
    }

    // Mesma lógica que "clearDead"
    public final void clearMarked(byte type, int id) {
        if (opaqueZero != (int) 0L) {
        }

        for (int i = intTable[0]; i < this.items.size(); ++i) {
            Animation animation;
            if ((animation = (Animation) this.items.elementAt(i)) != null) {
                // update is called before dead is read, so an animation that finishes during this
                // call is removed in the same pass.
                animation.update();
                if (animation.dead) {
                    this.items.removeElement(animation);
                    --i;
                }
            }
        }

        // intTable[2]: target ID para limpar tudo do tipo 0
        if (type == 0 && id == intTable[2]) {
            this.items.removeAllElements();
        }

        // intTable[3]: target tipo para limpar tudo do id 0
        if (type == intTable[3] && id == 0) {
            this.items.removeAllElements();
        }
    }

    /**
     * Uses the same placement rule as drawSprites but calls paint on each animation instead of
     * draw.
     */
    public final void paintSprites(ScaledGraphics g, int x, int y, int offset) {
        if (opaqueZero != (int) 0L) {
        }

        for (int i = intTable[0]; i < this.items.size(); ++i) {
            Animation animation;
            if ((animation = (Animation) this.items.elementAt(i)) != null) {
                int yPos = y;

                if (animation.shifted) {
                    yPos = y + offset + intTable[1];
                }

                animation.paint(g, x, yPos);
            }
        }
    }
}
