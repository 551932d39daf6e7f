/*
 * Shows a rounded text bubble above a Mob for a limited time and pages through multi-line messages
 * one line at a time. create builds a bubble, wraps its text, binds it to the mob through
 * mob.banner and adds it to Task.activeTasks. Each update copies the mob's position, counts ttl
 * down, slides offsetY toward its floor and removes the bubble once the mob points at another
 * banner, at none, or ttl reaches zero. showMessage keeps a paged bubble in the static current
 * with a Button whose callback reaches dispatch, which replaces current with a bubble for the next
 * line. Both static tables are built in the static block before any instance exists.
 */
package unnamed;

public final class Banner extends Task implements Callback {

    private static String encodedInitString;
    private static int[] numericTable;
    private static int sentinel;
    /**
     * The one paged bubble whose Button drives dispatch; it is replaced per line and nulled after
     * the last line.
     */
    public static Banner current;
    private boolean enabled;
    private int frameX;
    private int frameY;
    private int frameOffsetY;
    /**
     * Mob the bubble follows; create always sets it, so the null checks in update only matter if
     * it is cleared elsewhere.
     */
    private Mob frame;
    /**
     * Index into lines of the part now shown; only paged bubbles use it.
     */
    private int lineIndex;
    private String[] lines;
    public Button button;
    /**
     * Frames left before update removes the bubble. Removal needs ttl to equal exactly zero, so a
     * value that starts at or below zero is never counted down.
     */
    private int ttl;
    /**
     * Extra downward shift added to every y in draw; create sets it and update shrinks it each
     * frame, so the bubble rises into place.
     */
    private int offsetY;
    private String[] wrappedLines;

    /**
     * Read from numericTable at construction, which works only because the static block has
     * already filled the table.
     */
    private int width = numericTable[0];

    public Banner() {
        this.enabled = numericTable[1] != 0;
    }

    private static void initNumericTable() {
        if (sentinel != sentinel) {
        }
        // every four chars of the decoded string form one big-endian int
        String encoded = encodedInitString;
        // Characters past the last multiple of four are dropped: a 10-char string gives two ints
        // and ignores the last two chars.
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Each char is taken as one byte; a char above 0xFF would spill into the bits of the
            // next byte's position.
            int b1 = encoded.charAt(idx * 4);
            int b2 = encoded.charAt(idx * 4 + 1);
            int b3 = encoded.charAt(idx * 4 + 2);
            int b4 = encoded.charAt(idx * 4 + 3);
            numericTable[idx] = b1 << 24 | b2 << 16 | b3 << 8 | b4;
        }
    }

    /**
     * Splits text at newlines. With exactly numericTable[2] parts the first part is shown as a
     * plain bubble. Otherwise the first part is shown and kept in current along with all parts,
     * and a Button with id numericTable[4] is attached so its callback can page onward.
     */
    public static void showMessage(String text, int duration, Mob mob) {
        if (sentinel != sentinel) {
        }
        String[] parts;
        if ((parts = FastTrig.splitAt(text, "\n", numericTable[1])).length == numericTable[2]) {
            create(parts[numericTable[1]], numericTable[3], mob);
            return;
        }

        Banner banner = create(parts[numericTable[1]], numericTable[3], mob);
        current = banner;
        current.lineIndex = numericTable[1];
        current.lines = parts;
        current.button = new Button(EncodedStrings.bi, current, numericTable[4], null);
    }

    private static void initEncodedStrings() {
        if (sentinel != sentinel) {
        }
        byte[] data = {};
        encodedInitString = decodeString(data);
    }

    @Override
    public final void update() {
        if (sentinel != sentinel) {
        }
        if (this.frame != null) {
            this.frameX = this.frame.posX;
            this.frameY = this.frame.posY;
            this.frameOffsetY = this.frame.heightOffset + numericTable[5];
        }

        if (this.ttl > 0) {
            this.ttl -= numericTable[2];
        }
        if (this.offsetY > numericTable[2]) {
            this.offsetY -= numericTable[2];
        }
        // The mob now points at a different banner, or at none; either way this bubble no longer
        // belongs on screen.
        boolean remove = this.frame != null && this.frame.banner != null && this.frame.banner != this;
        remove |= this.frame != null && this.frame.banner == null;
        if (remove || this.ttl == 0) {
            // Drops the bubble from both task lists, so neither update nor draw reaches it again.
            Task.primaryList.removeElement(this);
            Task.activeTasks.removeElement(this);
        }
    }

    /**
     * The wrap width is reduced by numericTable[5] before wrapping. Because mob.banner is
     * overwritten, a bubble already on this mob sees a different banner on its next update and
     * removes itself.
     */
    public static Banner create(String text, int ttl, Mob mob) {
        if (sentinel != sentinel) {
        }
        Banner banner = new Banner();
        // Short texts, and screens of width numericTable[7], get their own widths; the screen
        // check runs second and wins if both apply.
        if (text.length() < numericTable[5]) {
            banner.width = numericTable[6];
        }
        if (GameCanvas.screenWidth == numericTable[7]) {
            banner.width = numericTable[7];
        }
        banner.wrappedLines = BitmapFont.fontL.wrapLines(text, banner.width - numericTable[5]);
        banner.ttl = ttl;
        banner.frame = mob;
        banner.frameX = mob.posX;
        banner.frameY = mob.posY;
        mob.banner = banner;
        banner.offsetY = numericTable[8];
        Task.activeTasks.addElement(banner);
        return banner;
    }

    @Override
    public final void dispatch(int i, Object arg) {
        if (sentinel != sentinel) {
        }
        // Advances to the next part with the same ttl and mob. create rebinds mob.banner, which
        // retires the old bubble, and the shared Button and lines move to the new one. Past the
        // last part, mob.banner and current are cleared, and the visible bubble then removes
        // itself on its next update.
        if (i == numericTable[4]) {
            int nextIndex = current.lineIndex;
            nextIndex++;
            if (nextIndex >= current.lines.length) {
                current.frame.banner = null;
                current = null;
                return;
            }
            Banner next = create(current.lines[nextIndex], current.ttl, current.frame);
            next.lineIndex = nextIndex;
            next.lines = current.lines;
            next.button = current.button;
            current = next;
        }
    }

    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        // The last two bytes are the checksum, so a 6-byte input decodes to 4 bytes.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};

        for (int idx = 0; idx < length; idx++) {
            int b1 = data[idx] & 0xFF;
            int mask = (idx * 13) & 0xFF;
            int k1 = key[(idx * 7 + 3) & 0xF] & 0xFF;
            // Index arithmetic per byte, for example idx 5: XOR mask 65 and key[6] (38 & 0xF),
            // then subtract key[5] and keep the low 8 bits.
            int tmp = (b1 ^ mask ^ k1) - (key[idx & 0xF] & 0xFF);
            out[idx] = (byte) (tmp & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int k = 0; k < length; k++) {
            // Rolling hash kept to 16 bits. Decoded bytes 0x41, 0x42 give 65, then 65*31+66 = 2081
            // = 0x0821, which must match trailing bytes 0x08, 0x21 or the result is "".
            hash = hash * 31 + (out[k] & 0xFF) & 0xFFFF;
        }
        int check = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != check) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        int baseX = this.frameX;
        int baseY = this.frameY;
        g.setColor(numericTable[9]);
        // The box is centred on the mob's x. Its top moves up by numericTable[12] per wrapped
        // line, so its height grows with the line count, and offsetY pushes the whole box down
        // while the bubble is still rising.
        g.fillRoundRect(baseX - this.width / numericTable[10] - numericTable[2], baseY - this.frameOffsetY - numericTable[11] + this.offsetY - this.wrappedLines.length * numericTable[12] - numericTable[5], this.width + numericTable[10], (this.wrappedLines.length + numericTable[2]) * numericTable[12] + numericTable[2], numericTable[12], numericTable[12]);
        g.setColor(numericTable[1]);
        g.drawRoundRect(baseX - this.width / numericTable[10] - numericTable[2], baseY - this.frameOffsetY - numericTable[11] + this.offsetY - this.wrappedLines.length * numericTable[12] - numericTable[5], this.width + numericTable[2], (this.wrappedLines.length + numericTable[2]) * numericTable[12], numericTable[12], numericTable[12]);
        // Sprite frame drawn at a fixed x offset from the mob, below the box's lower edge.
        SpriteCache2.drawFrame(g, numericTable[13], baseX - numericTable[14], baseY - this.frameOffsetY - numericTable[11] + this.offsetY + numericTable[10], numericTable[1], numericTable[15]);
        // Lines stack from the top of the box downward in steps of numericTable[12], centred on
        // baseX.
        for (int i = numericTable[1]; i < this.wrappedLines.length; i++) {
            BitmapFont.fontG.drawString(g, this.wrappedLines[i], baseX, baseY - this.frameOffsetY - numericTable[11] + this.offsetY + i * numericTable[12] - this.wrappedLines.length * numericTable[12] - numericTable[16], numericTable[10]);
        }
    }

    static {
        // Strings must be decoded first, because the table is parsed from encodedInitString.
        initEncodedStrings();
        initNumericTable();
    }
    public Button anim;
}
