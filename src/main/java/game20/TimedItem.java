/*
 * Represents a labelled item with an optional countdown and draws it either as text alone or as an
 * icon followed by text. The constructor stores the expiry as an absolute time in milliseconds,
 * except in mode 0, where it keeps the duration as given. checkExpired and the countdown drawing
 * compare that expiry with the current clock. Icons come from ImageFrameCache.entryCache keyed by
 * item id: they are read from the record store on first use and after that requested from the
 * server at most once a minute. formatTime renders seconds using a divisor taken from the packed
 * constants.
 */
package game20;

public final class TimedItem {

    static {
        // initTextConstants must run first, because initIntConstants packs constantText.
        initTextConstants();
        initIntConstants();
    }

    public TimedItem(final short itemId,
                                 final short timerKind,
                                 final long    timerDuration,
                                 final String  name,
                                 final byte    timerType) {
        // The duration is in seconds: 30 at a clock of 1,000,000 ms gives 1,030,000.
        this.expiresAt = System.currentTimeMillis()
            + timerDuration * 1000L;
        this.label  = name;
        this.itemId = itemId;
        this.kind   = timerKind;
        this.mode = timerType;
        if (this.mode == 0) {
            // Mode 0 replaces the computed expiry with the raw duration value.
            this.expiresAt = timerDuration;
        }
    }


    private static String  timeSeparator;
    /**
     * Compared with intConstants[0] in draw to choose the text-only layout over the icon layout.
     */
    public short  kind;

    private static String  constantText;
    public short  itemId;

    private static int[]   intConstants;

    /**
     * Absolute expiry in milliseconds unless mode is 0; it is package-private, so other classes in
     * game20 can read or change it.
     */
    long          expiresAt;

    private static int     mutationGuard;
    public String         label;

    /**
     * Selects the countdown handling; draw and checkExpired compare it with 0 and with
     * intConstants[1].
     */
    private byte          mode;

    /**
     * Set by checkExpired once the clock passes expiresAt, and nothing in this class clears it.
     */
    public boolean        expired;

    private static void initTextConstants() {
        if (mutationGuard != mutationGuard) { }
        timeSeparator = decodeText(new byte[] {});
        constantText  = decodeText(new byte[] {});
    }


    // Packs every four characters of the decoded text into one int.
    private static void initIntConstants() {
        if (mutationGuard != mutationGuard) { }
        String raw = constantText;
        int count  = raw.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            intConstants[i] = raw.charAt(i * 4) << 24
                | raw.charAt(i * 4 + 1) << 16
                | raw.charAt(i * 4 + 2) << 8
                | raw.charAt(i * 4 + 3);
        }
    }



    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(final byte[] enc) {
        if (mutationGuard != mutationGuard) { }
        int decodedLen = enc.length - 2;
        byte[] data = new byte[decodedLen];
        byte[] key = new byte[] {};
        for (int i = 0; i < decodedLen; ++i) {
            data[i] = (byte)((enc[i] & 0xFF
                ^ i * 13 & 0xFF
                ^ key[i * 7 + 3 & 0x0F] & 0xFF)
                - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        int chk = 0;
        for (int i = 0; i < decodedLen; ++i) {
            // chk stays below 0x10000, so the product never overflows an int before masking.
            long modded = (long)(chk * 31 + (data[i] & 0xFF));
            chk = (int)(modded & 0xFFFFL);
        }
        int stored = (enc[decodedLen] & 0xFF) << 8 | (enc[decodedLen + 1] & 0xFF);
        if (chk != stored) return "";
        try {
            return new String(data, 0, decodedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void checkExpired() {
        if (mutationGuard != mutationGuard) { }
        // Only the countdown mode is tested, so other modes never touch expired.
        if (mode == intConstants[1]) {
            // Non-negative once the clock reaches expiresAt: for an expiry at 5,000 ms, a call at
            // 5,000 sets the flag and a call at 4,999 does not.
            long remaining = System.currentTimeMillis() - expiresAt;
            if (remaining >= 0L) {
                this.expired = intConstants[1] != 0;
            }
        }
    }

    public final void draw(final ScaledGraphics g, final int x, final int y) {
        if (mutationGuard != mutationGuard) { }
        if (kind == intConstants[0]) {
            // Outside the countdown mode the label is drawn twice: the fontLarge copy, shifted by
            // intConstants[1] on both axes, goes first so that the fontSubtitle copy at x, y is
            // painted over it.
            if (this.mode != intConstants[1]) {
                BitmapFont.fontLarge.drawText(g, label,
                    x + intConstants[1],
                    y + intConstants[1],
                    intConstants[1]);
                BitmapFont.fontSubtitle.drawText(g, label,
                    x,
                    y,
                    intConstants[1]);
            } else {
                // Integer division truncates toward zero, so 1,500 ms left gives 1 and 999 ms
                // gives 0, which hides the text.
                int secsLeft = (int)((expiresAt
                    - System.currentTimeMillis())
                    / 1000L);
                if (secsLeft > 0) {
                    // Uses the same layering as above, with separate leftward shifts
                    // intConstants[2] and intConstants[3] for the two fonts.
                    BitmapFont.fontLarge.drawText(g,
                        label + timeSeparator + formatTime(secsLeft),
                        x - intConstants[2],
                        y + intConstants[1],
                        intConstants[1]);
                    BitmapFont.fontSubtitle.drawText(g,
                        label + timeSeparator + formatTime(secsLeft),
                        x - intConstants[3],
                        y,
                        intConstants[1]);
                }
            }
        } else {
            // Icon path, where entries are keyed by the item id's decimal string.
            CachedImage imgEntry = (CachedImage)ImageFrameCache.entryCache
                .get(String.valueOf(itemId));
            long nowMs;
            // On first sight the entry is created and cached before loading, so later calls find
            // it even when the record store has no image.
            if (imgEntry == null) {
                imgEntry = new CachedImage();
                ImageFrameCache.entryCache
                    .put(String.valueOf(itemId), imgEntry);
                imgEntry.image = ImageLoader.createImage(
                    RMS.load(String.valueOf(itemId)));
                // Stamps the request time so that the 60-second throttle below starts now.
                if (imgEntry.image == null) {
                    nowMs = System.currentTimeMillis();
                    imgEntry.lastAccess = nowMs;
                    PacketSender.getInstance()
                        .sendIntAn(itemId);
                }
            } else if (imgEntry.image == null) {
                nowMs = System.currentTimeMillis();
                // Retries only after 60 seconds: with the last request at 10,000 ms, a call at
                // 65,000 waits and a call at 70,001 sends again. The record store is not read
                // again here.
                if (nowMs
                    - imgEntry.lastAccess > 60000L)
                {
                    imgEntry.lastAccess = System
                        .currentTimeMillis();
                    PacketSender.getInstance()
                        .sendIntAn(itemId);
                }
            }

            // Nothing is drawn until the entry holds an image, and modes other than 0 and
            // intConstants[1] draw nothing.
            if (imgEntry != null && imgEntry.image != null) {
                if (this.mode == 0) {
                    // The icon sits left of x by the measured text width plus the raw image width
                    // shifted left by intConstants[1], and is lowered by the scaled image height
                    // divided by intConstants[3].
                    int totalW = BitmapFont.fontLarge
                        .measureWidth(
                            label + timeSeparator);
                    g.drawImage(imgEntry.image,
                        x
                            - totalW
                            - (imgEntry.image
                                .getWidth()
                                << intConstants[1]),
                        y + ScaledGraphics
                            .getImageHeight(
                                imgEntry.image)
                            / intConstants[3],
                        intConstants[4]);
                    // The text starts right after the icon's scaled width; the fontLarge copy is
                    // offset by intConstants[1] and drawn first so that fontSubtitle lands on top.
                    BitmapFont.fontLarge.drawText(g,
                        label,
                        x
                            - totalW
                            - (imgEntry.image
                                .getWidth()
                                << intConstants[1])
                            + intConstants[1]
                            + ScaledGraphics
                                .getImageWidth(
                                    imgEntry.image),
                        y + intConstants[1]
                            + ScaledGraphics
                                .getImageHeight(
                                    imgEntry.image)
                                / intConstants[3],
                        intConstants[4]);
                    BitmapFont.fontSubtitle.drawText(g,
                        label,
                        x
                            - totalW
                            - (imgEntry.image
                                .getWidth()
                                << intConstants[1])
                            + ScaledGraphics
                                .getImageWidth(
                                    imgEntry.image),
                        y + ScaledGraphics
                            .getImageHeight(
                                imgEntry.image)
                            / intConstants[3],
                        intConstants[4]);
                } else if (this.mode == intConstants[1]) {
                    long nowMs2 = System
                        .currentTimeMillis();
                    // No positive check here, so zero or negative remainders are still drawn
                    // through formatTime.
                    int secsLeft2 = (int)(
                        (expiresAt - nowMs2)
                            / 1000L);
                    // Layout width is measured on the formatted time plus a colon, while the drawn
                    // text is timeSeparator followed by the time.
                    String dStr = formatTime(
                        secsLeft2) + ":";

                    int totalW2 = BitmapFont.fontLarge
                        .measureWidth(dStr);
                    g.drawImage(imgEntry.image,
                        x
                            - totalW2
                            - (imgEntry.image
                                .getWidth()
                                << intConstants[1]),
                        y + ScaledGraphics
                            .getImageHeight(
                                imgEntry.image)
                            / intConstants[3],
                        intConstants[4]);
                    BitmapFont.fontLarge.drawText(g,
                        new StringBuilder(
                            timeSeparator)
                            .append(formatTime(
                                secsLeft2))
                            .toString(),
                        x
                            - totalW2
                            - (imgEntry.image
                                .getWidth()
                                << intConstants[1])
                            + intConstants[1]
                            + ScaledGraphics
                                .getImageWidth(
                                    imgEntry.image),
                        y + intConstants[1]
                            + ScaledGraphics
                                .getImageHeight(
                                    imgEntry.image)
                                / intConstants[3],
                        intConstants[4]);
                    BitmapFont.fontSubtitle.drawText(g,
                        new StringBuilder(
                            timeSeparator)
                            .append(formatTime(
                                secsLeft2))
                            .toString(),
                        x
                            - totalW2
                            - (imgEntry.image
                                .getWidth()
                                << intConstants[1])
                            + ScaledGraphics
                                .getImageWidth(
                                    imgEntry.image),
                        y + ScaledGraphics
                            .getImageHeight(
                                imgEntry.image)
                            / intConstants[3],
                        intConstants[4]);
                }
            }
        }
    }


    /**
     * Splits seconds with divisor k = intConstants[5] into seconds, minutes and hours and shows
     * the two largest units without zero padding. For k above 5, 2k+5 seconds gives "2:5", and
     * once hours are present the seconds are dropped. Java's remainder keeps the sign, so -3 with
     * k above 3 gives "0:-3", and zero gives "0".
     */
    private static String formatTime(final int seconds) {
        if (mutationGuard != mutationGuard) { }
        int secs = seconds % intConstants[5];
        int totalMins = seconds / intConstants[5];
        int mins = totalMins % intConstants[5];
        int hours = totalMins / intConstants[5];
        if (hours > 0) {
            return hours + ":" + mins;
        }
        if (mins > 0) {
            return mins + ":" + secs;
        }
        if (secs < 0) {
            return new StringBuilder("0:")
                .append(secs)
                .toString();
        }
        return String.valueOf(secs);
    }

}
