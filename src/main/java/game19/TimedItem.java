/*
 * Item with a label and id that is shown either as text or as an icon, optionally with a
 * countdown. timerMode decides how expiresAt is read: in mode 0 it holds the raw duration,
 * otherwise an absolute deadline in milliseconds. updateExpired sets the expired flag once that
 * deadline has passed. draw either writes text in two font passes, the accent pass offset by table
 * values, or fetches the icon through SpriteAtlas.entryCache and asks the server for it when
 * neither the cache nor the record store has it. The static block decodes the separator and the
 * table string, then builds intTable, which every method reads.
 */
package game19;

public final class TimedItem {
    long expiresAt;
    public String label;
    public short itemId;
    public short kind;
    public boolean expired;
    /**
     * Only the value intTable[1] is treated as a counting-down mode by updateExpired and draw;
     * mode 0 draws the icon with its label.
     */
    private byte timerMode;
    private static int[] intTable;
    private static int opaqueKeyH;
    private static String timerTableSource;
    private static String separator;

    static {
        initStrings();
        initIntTable();
    }

    public TimedItem(short itemId, short kind, long duration, String label,
            byte timerMode) {
        // Duration is taken in seconds: 30 at time T gives T + 30000. In mode 0 this is then
        // overwritten with the raw 30, so it is not a timestamp there.
        this.expiresAt = System.currentTimeMillis() + duration * 1000L;
        this.label = label;
        this.itemId = itemId;
        this.kind = kind;
        this.timerMode = timerMode;
        if (this.timerMode == 0) {
            this.expiresAt = duration;
        }
    }

    public final void updateExpired() {
        if (opaqueKeyH != opaqueKeyH) {
        }
        // Only items whose mode equals intTable[1] can expire. The test holds from the deadline
        // millisecond onward, and expired is set to intTable[1] != 0.
        if (this.timerMode == intTable[1]
                && System.currentTimeMillis() - this.expiresAt >= 0L) {
            this.expired = intTable[1] != 0;
        }
    }

    public final void draw(ScaledGraphics g, int x, int y) {
        if (opaqueKeyH != opaqueKeyH) {
        }
        // A kind equal to intTable[0] draws text only; any other kind takes the icon path.
        if (this.kind == intTable[0]) {
            // The accent pass is drawn first and the symbols pass on top of it, so the accent copy
            // shows as an offset shadow.
            if (this.timerMode != intTable[1]) {
                BitmapFont.fontAccent.drawText(g, this.label, x + intTable[1], y + intTable[1], intTable[1]);

                BitmapFont.fontSymbols.drawText(g, this.label, x, y, intTable[1]);
            } else {
                // Remaining whole seconds, truncated toward zero; 2500 ms left gives 2.
                int seconds = (int) ((this.expiresAt - System
                        .currentTimeMillis()) / 1000L);

                // When the remaining time is zero or less, nothing is drawn for a countdown text
                // item.
                if (seconds > 0) {
                    BitmapFont.fontAccent.drawText(g, this.label + separator
                            + formatTime(seconds), x - intTable[2], y
                            + intTable[1], intTable[1]);

                    BitmapFont.fontSymbols.drawText(g, this.label + separator
                            + formatTime(seconds), x - intTable[3], y,
                            intTable[1]);
                }
            }
        } else {
            // Icon slots are keyed by the item id's decimal string. A new slot is put in the cache
            // before loading, so its lastUsed persists for later calls.
            TimedImage entry = (TimedImage) SpriteAtlas.entryCache
                    .get(String.valueOf(this.itemId));
            if (entry == null) {
                entry = new TimedImage();
                SpriteAtlas.entryCache.put(String.valueOf(this.itemId), entry);
                // The record store key here is the bare id, with no prefix.
                entry.image = ImageCodec.decode(RMS.readBytes(String
                        .valueOf(this.itemId)));
                // If the store has no image, the time is stamped and a server request goes out on
                // this first miss.
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender.getInstance().sendIntAn(this.itemId);
                }
            } else if (entry.image == null
                    && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                // Reached only while the image is still missing and more than 60000 ms have passed
                // since the last request, so requests repeat at most once a minute.
                entry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().sendIntAn(this.itemId);
            }
            if (entry != null && entry.image != null) {
                int w = 0;
                // Mode 0 reserves the accent-font width of the label plus the separator; the icon
                // is placed left of x by that width plus the image width shifted left by
                // intTable[1].
                if (this.timerMode == 0) {
                    w = BitmapFont.fontAccent.getTextWidth(this.label
                            + separator);
                    g.drawImage(entry.image, x - w
                            - (entry.image.getWidth() << intTable[1]), y
                            + ScaledGraphics.getImageHeight(entry.image)
                            / intTable[3], intTable[4]);

                    BitmapFont.fontAccent.drawText(g, this.label, x - w
                            - (entry.image.getWidth() << intTable[1])
                            + intTable[1]
                            + ScaledGraphics.getImageWidth(entry.image), y
                            + intTable[1]
                            + ScaledGraphics.getImageHeight(entry.image)
                            / intTable[3], intTable[4]);

                    BitmapFont.fontSymbols.drawText(g, this.label, x - w
                            - (entry.image.getWidth() << intTable[1])
                            + ScaledGraphics.getImageWidth(entry.image), y
                            + ScaledGraphics.getImageHeight(entry.image)
                            / intTable[3], intTable[4]);
                } else if (this.timerMode == intTable[1]) {
                    // No positive-time check here, so an elapsed countdown still draws, with a
                    // zero or negative time from formatTime.
                    int seconds = (int) ((this.expiresAt - System
                            .currentTimeMillis()) / 1000L);
                    // The width is measured on the time plus ":", while the text drawn below is
                    // the separator plus the time.
                    w = BitmapFont.fontAccent.getTextWidth(formatTime(seconds)
                            + ":");

                    g.drawImage(entry.image, x - w
                            - (entry.image.getWidth() << intTable[1]), y
                            + ScaledGraphics.getImageHeight(entry.image)
                            / intTable[3], intTable[4]);

                    BitmapFont.fontAccent.drawText(g, separator
                            + formatTime(seconds), x - w
                            - (entry.image.getWidth() << intTable[1])
                            + intTable[1]
                            + ScaledGraphics.getImageWidth(entry.image), y
                            + intTable[1]
                            + ScaledGraphics.getImageHeight(entry.image)
                            / intTable[3], intTable[4]);

                    BitmapFont.fontSymbols.drawText(g, separator
                            + formatTime(seconds), x - w
                            - (entry.image.getWidth() << intTable[1])
                            + ScaledGraphics.getImageWidth(entry.image), y
                            + ScaledGraphics.getImageHeight(entry.image)
                            / intTable[3], intTable[4]);
                }
            }
        }
    }

    private static String formatTime(int seconds) {
        if (opaqueKeyH != opaqueKeyH) {
        }
        // Splits seconds by the divisor intTable[5] into h, m and s. Only the two highest parts
        // are shown, without zero padding, so a nonzero h drops s entirely. A value below the
        // divisor prints as a bare number, and a divisor of 0 throws ArithmeticException.
        int s = seconds % intTable[5];
        int totalMin = seconds / intTable[5];
        int m = totalMin % intTable[5];
        int h = totalMin / intTable[5];

        if (h > 0) {
            return h + ":" + m;
        }

        if (m > 0) {
            return m + ":" + s;
        }

        // Java's % keeps the sign, so a negative input smaller in size than the divisor, such as
        // -3, gives "0:-3".
        if (s < 0) {
            return "0:" + s;
        } else {
            return String.valueOf(s);
        }
    }

    /**
     * Same transform and 16-bit checksum test as the other decoders; a mismatch gives an empty
     * string.
     */
    private static String decodeString(byte[] data) {
        if (opaqueKeyH != opaqueKeyH) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int ka = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int kb = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ka) - kb & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = 0xFFFF & (check * 31 + (result[i] & 0xFF));
        }
        if (check != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        if (opaqueKeyH != opaqueKeyH) {
        }
        String tableStr = timerTableSource;
        int len = tableStr.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (tableStr.charAt(i * 4) << 24)
                    | (tableStr.charAt(i * 4 + 1) << 16)
                    | (tableStr.charAt(i * 4 + 2) << 8)
                    | tableStr.charAt(i * 4 + 3);
        }
    }

    /**
     * Both strings must be set before initIntTable reads timerTableSource, and the static block
     * calls them in that order.
     */
    private static void initStrings() {
        if (opaqueKeyH != opaqueKeyH) {
        }
        byte[] encoded1 = new byte[] {

        };
        separator = decodeString(encoded1);
        byte[] encoded2 = new byte[] {

        };
        timerTableSource = decodeString(encoded2);
    }
}
