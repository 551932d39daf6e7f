/*
 * Builds timed bubbles that follow a unit and are drawn through the Scheduler queues. create wraps
 * the text and adds the bubble to activeQueue. It also makes the bubble the owner's speechBubble,
 * which retires the owner's earlier bubble on its next update. show splits text on newlines; text
 * with several pages is tracked in the static current and paged by an item whose events reach
 * onEvent. update follows the owner's position and counts lifetime and fadeTimer down. It leaves
 * both queues when the owner has another bubble or none, or when lifetime reaches zero. run draws
 * the box, a sprite frame and the lines, all offset by fadeTimer.
 */
package game24;

/**
 * Speech bubble drawn above a unit's position.
 * Text with several lines is split into pages that are advanced through a menu item.
 */
public final class SpeechBubble extends Scheduler implements Callback {

    private Unit owner;
    private String[] lines;
    private int lifetime;
    /**
     * This default width comes from table entry 0 and can be replaced in create.
     */
    private int width = mulTable[0];
    /**
     * Starts at table entry 8 and drops by entry 2 each update while above entry 2. It is added to
     * every y in run, so the bubble shifts as it counts down.
     */
    private int fadeTimer;
    private int screenX;
    private int screenY;
    private int offsetY;
    private boolean autoHide;
    private String[] pages;
    private int pageIndex;
    public MenuItem pointer;
    /**
     * Holds the bubble of the multi-page sequence that is showing. onEvent reads this static field
     * rather than this, so only one paged sequence is tracked at a time.
     */
    public static SpeechBubble current;
    private static String encodedTable;
    private static int[] mulTable;
    private static int opaqueSeed;

    static {
        initEncodedStrings();
        initConstTable();
    }

    public SpeechBubble() {
        super();
        autoHide = mulTable[1] != 0;
    }

    private static void initEncodedStrings() {
        encodedTable = decodeString(new byte[]{});
    }

    private static void initConstTable() {
        String str = encodedTable;
        int numInts = str.length() / 4;
        mulTable = new int[numInts];
        for (int idx = 0; idx < numInts; idx++) {
            int byte0 = str.charAt(idx * 4 + 0);
            int byte1 = str.charAt(idx * 4 + 1);
            int byte2 = str.charAt(idx * 4 + 2);
            int byte3 = str.charAt(idx * 4 + 3);
            mulTable[idx] = (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
        }
    }

    private static String decodeString(byte[] data) {
        int inputLen = data.length - 2;
        byte[] decoded = new byte[inputLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < inputLen; i++) {
            int a = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(7 * i + 3) & 15] & 0xFF);
            decoded[i] = (byte) (a - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < inputLen; i++) {
            checksum = (31 * checksum + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[inputLen] & 0xFF) << 8) | (data[inputLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, inputLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void show(String text, int lifetime, Unit owner) {
        String[] pages = TrigUtil.splitString(text, "\n", mulTable[1]);
        // When the split gives exactly entry 2 pages, the bubble is made without paging state and
        // current is left unchanged.
        if (pages.length == mulTable[2]) {
            create(pages[mulTable[1]], mulTable[3], owner);
            return;
        }
        current = create(pages[mulTable[1]], mulTable[3], owner);
        current.pageIndex = mulTable[1];
        current.pages = pages;
        // The pointer item calls back to current with event id entry 4, the id that onEvent checks
        // for.
        current.pointer = new MenuItem(StringTable.pointerLabel, current, mulTable[4], null);
    }

    @Override
    public final void update() {
        if (owner != null) {
            this.screenX = owner.posX;
            this.screenY = owner.posY;
            this.offsetY = owner.baseY + mulTable[5];
        }
        // lifetime is decremented only while positive. Reaching exactly zero triggers removal
        // below. A negative lifetime never reaches zero, so such a bubble leaves only when its
        // owner's bubble changes.
        if (this.lifetime > 0) {
            this.lifetime -= mulTable[2];
        }
        if (this.fadeTimer > mulTable[2]) {
            this.fadeTimer -= mulTable[2];
        }
        // Drop the bubble once its owner shows another one or its time is up
        if ((owner != null && owner.speechBubble != null && owner.speechBubble != this) ||
            (owner != null && owner.speechBubble == null) ||
            lifetime == 0) {
            pendingQueue.removeElement(this);
            activeQueue.removeElement(this);
        }
    }

    public static SpeechBubble create(String text, int lifetime, Unit owner) {
        SpeechBubble bubble = new SpeechBubble();
        // Text shorter than entry 5 gets the narrower width from entry 6. A screen whose width
        // equals entry 7 then overrides either value.
        if (text.length() < mulTable[5]) {
            bubble.width = mulTable[6];
        }
        if (GameScreen.screenWidth == mulTable[7]) {
            bubble.width = mulTable[7];
        }
        // Text is wrapped to the bubble width minus entry 5, leaving room for padding.
        bubble.lines = BitmapFont.fontCaption.wrapText(text, bubble.width - mulTable[5]);
        bubble.lifetime = lifetime;
        bubble.owner = owner;
        bubble.screenX = owner.posX;
        bubble.screenY = owner.posY;
        // Replacing the owner's bubble makes any earlier bubble of this owner fail the check in
        // update, so it removes itself.
        owner.speechBubble = bubble;
        bubble.fadeTimer = mulTable[8];
        activeQueue.addElement(bubble);
        return bubble;
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        if (eventId == mulTable[4]) {
            int nextPage = current.pageIndex;
            nextPage++;
            // Example: with 3 pages at index 2, nextPage becomes 3, which is at least 3, so paging
            // ends. Clearing the owner's bubble lets the last page remove itself on its next
            // update.
            if (nextPage >= current.pages.length) {
                current.owner.speechBubble = null;
                current = null;
                return;
            }
            // The new page takes over the remaining lifetime, the page array and the pointer item.
            // The previous page drops out because the owner now points at the new bubble.
            SpeechBubble next = create(current.pages[nextPage], current.lifetime, current.owner);
            next.pageIndex = nextPage;
            next.pages = current.pages;
            next.pointer = current.pointer;
            current = next;
        }
    }

    @Override
    public final void run(ScaledGraphics g) {
        int centerX = this.screenX;
        int centerY = this.screenY;
        g.setColor(mulTable[9]);
        // The top edge rises by entry 12 for each wrapped line, so taller text grows upward from
        // the owner's position. The fill is entry 10 wider and entry 2 taller than the outline
        // drawn next.
        g.fillRoundRect(
            centerX - this.width / mulTable[10] - mulTable[2],
            centerY - this.offsetY - mulTable[11] + this.fadeTimer - this.lines.length * mulTable[12] - mulTable[5],
            this.width + mulTable[10],
            (this.lines.length + mulTable[2]) * mulTable[12] + mulTable[2],
            mulTable[12],
            mulTable[12]
        );
        g.setColor(mulTable[1]);
        g.drawRoundRect(
            centerX - this.width / mulTable[10] - mulTable[2],
            centerY - this.offsetY - mulTable[11] + this.fadeTimer - this.lines.length * mulTable[12] - mulTable[5],
            this.width + mulTable[2],
            (this.lines.length + mulTable[2]) * mulTable[12],
            mulTable[12],
            mulTable[12]
        );
        SpriteCache.drawFrame(g, mulTable[13], centerX - mulTable[14],
            centerY - this.offsetY - mulTable[11] + this.fadeTimer + mulTable[10], mulTable[1], mulTable[15]);
        // Line i is drawn i steps of entry 12 below the top line, which sits the line count times
        // entry 12 above the base.
        for (int i = mulTable[1]; i < this.lines.length; i++) {
            BitmapFont.fontHeader.draw(
                g,
                this.lines[i],
                centerX,
                centerY - this.offsetY - mulTable[11] + this.fadeTimer + i * mulTable[12]
                    - this.lines.length * mulTable[12] - mulTable[16],
                mulTable[10]
            );
        }
    }
}
