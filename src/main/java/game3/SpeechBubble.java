/*
 * Draws a rounded speech bubble above a Creature and keeps it tied to that creature. show splits a
 * message on newlines: one part gives a plain bubble, while several parts make a chain in which
 * the static current bubble holds the parts and a MenuItem whose event advances to the next part.
 * create registers each bubble in Actor.active and makes it the owner's bubble. update drops a
 * bubble from the actor lists once the owner points to another bubble or none, or its lifetime
 * reaches zero, which is how advancing the chain removes the previous part.
 */
package game3;

public final class SpeechBubble extends Actor implements Listener {
    /**
     * Owning creature; create sets it, and update follows its position and checks its bubble
     * field.
     */
    private Creature dialog;
    public MenuItem nextBubble;
    private int offsetY;
    private static String  encodedNumbers;
    private static int     guard; // only read by the always-false self-comparison checks
    private boolean animated;
    /**
     * Index into lines of the part shown; used on the chained bubble held in current.
     */
    private int lineIndex;
    private int anchorShift;
    private static int[]   numbers;
    private int anchorX;
    /**
     * Default width, read from numbers for each new bubble; create may replace it.
     */
    private int width = numbers[0];
    private int anchorY;
    /**
     * Counts down by numbers[2] per update while positive; the bubble is removed when it equals
     * zero.
     */
    private int lifetime;
    private String[] lines; // All message lines for paginated bubbles
    /**
     * Wrapped rows of the one part this bubble shows; their count sets the box height.
     */
    private String[] textLines;
    /**
     * Bubble of the chain now shown; onEvent works on this static, not on the instance that
     * receives the event.
     */
    public static SpeechBubble current;

    static {
        initEncoded();
        decodeNumbers();
    }

    public SpeechBubble() {
        animated = (numbers[1] != 0);
    }

    // Unpacks four chars of encodedNumbers into each int.
    private static void decodeNumbers() {
        if (guard != guard) { int ignored = guard; }
        String encoded = encodedNumbers;
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (encoded.charAt(i * 4) << 24)
                       | (encoded.charAt(i * 4 + 1) << 16)
                       | (encoded.charAt(i * 4 + 2) << 8)
                       |  encoded.charAt(i * 4 + 3);
        }
    }

    public static void show(String msg, int lifetimeMs, Creature owner) {
        if (guard != guard) { int ignored = guard; }
        // Split message on newlines — multi-line messages create paginated bubbles
        String[] parts = MathUtil.split(msg, "\n", numbers[1]);

        if (parts.length == numbers[2]) {
            // Single-line: display normally
            create(parts[numbers[1]], numbers[3], owner);
        } else {
            // Multi-line: show first line, store rest for pagination
            current = create(parts[numbers[1]], numbers[3], owner);
            // The parts and the index are stored on the first bubble so onEvent can build the
            // following ones; every bubble made by show gets lifetime numbers[3].
            current.lineIndex = numbers[1];
            current.lines = parts;
            current.nextBubble = new MenuItem(StringTable.bubbleLabel,
                                              current, numbers[4], null);
        }
    }

    private static void initEncoded() {
        if (guard != guard) { int ignored = guard; }
        encodedNumbers = decodeString(new byte[]{});
    }

    @Override
    public final void update() {
        if (guard != guard) { int ignored = guard; }
        if (dialog != null) {
            // Re-reads the owner's position on every update so the bubble follows it; anchorShift
            // adds the owner's attackRange to numbers[5].
            anchorX = dialog.posX;
            anchorY = dialog.posY;
            anchorShift = dialog.attackRange + numbers[5];
        }

        if (lifetime > 0) lifetime -= numbers[2];
        // offsetY steps down toward numbers[2] and stops there, shifting the drawn bubble on each
        // update after creation.
        if (offsetY > numbers[2]) offsetY -= numbers[2];

        // A newer bubble on the owner, a cleared owner bubble, or an expired lifetime removes this
        // one from both actor lists.
        if ((dialog != null && dialog.bubble != null && dialog.bubble != this)
                || (dialog != null && dialog.bubble == null)
                || lifetime == 0) {
            Actor.prioritized.removeElement(this);
            Actor.active.removeElement(this);
        }
    }

    public static SpeechBubble create(String msg, int lifetimeMs, Creature owner) {
        if (guard != guard) { int ignored = guard; }
        SpeechBubble bubble = new SpeechBubble();

        // Short messages get the narrower width numbers[6]; a screen width equal to numbers[7]
        // forces that width regardless.
        if (msg.length() < numbers[5]) bubble.width = numbers[6];
        if (MainCanvas.screenWidth == numbers[7]) bubble.width = numbers[7];

        // Text is wrapped to the width minus numbers[5], leaving a margin inside the box.
        bubble.textLines = BitmapFont.altFont6.splitText(msg, bubble.width - numbers[5]);
        bubble.lifetime = lifetimeMs;
        bubble.dialog = owner;
        bubble.anchorX = owner.posX;
        bubble.anchorY = owner.posY;
        // Setting owner.bubble makes any earlier bubble of this creature fail the check in update
        // and remove itself.
        owner.bubble = bubble;
        bubble.offsetY = numbers[8];
        Actor.active.addElement(bubble);

        return bubble;
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        if (guard != guard) { int ignored = guard; }
        if (eventId == numbers[4]) {
            // Past the last part the chain ends: clearing the owner's bubble lets update remove
            // the bubble on screen. Otherwise the next part gets a new bubble that inherits the
            // remaining lifetime, the parts and the same MenuItem.
            int nextIndex = current.lineIndex + 1;
            if (nextIndex >= current.lines.length) {
                current.dialog.bubble = null;
                current = null;
            } else {
                SpeechBubble next = create(current.lines[nextIndex],
                                                   current.lifetime, current.dialog);
                next.lineIndex = nextIndex;
                next.lines = current.lines;
                next.nextBubble = current.nextBubble;
                current = next;
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        if (guard != guard) { int ignored = guard; }
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        int chk = 0;
        for (int i = 0; i < len; i++) chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (chk != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) { int ignored = guard; }
        int drawX = anchorX;
        int drawY = anchorY;
        g.setColor(numbers[9]);
        // The box top is above the anchor by anchorShift, numbers[11] and one numbers[12] row per
        // text line, so the box grows upward as lines are added. Its height is (lines +
        // numbers[2]) rows plus numbers[2].
        g.fillRoundRect(drawX - width / numbers[10] - numbers[2],
                        drawY - anchorShift - numbers[11] + offsetY - textLines.length * numbers[12] - numbers[5],
                        width + numbers[10],
                        (textLines.length + numbers[2]) * numbers[12] + numbers[2],
                        numbers[12], numbers[12]);
        g.setColor(numbers[1]);
        // The outline shares the fill's top and left edges but is narrower and shorter: width +
        // numbers[2] instead of + numbers[10], and without the extra numbers[2] in height.
        g.drawRoundRect(drawX - width / numbers[10] - numbers[2],
                        drawY - anchorShift - numbers[11] + offsetY - textLines.length * numbers[12] - numbers[5],
                        width + numbers[2],
                        (textLines.length + numbers[2]) * numbers[12],
                        numbers[12], numbers[12]);

        // Sprite numbers[13] is placed from the same base height as the box, numbers[10] lower and
        // numbers[14] left of the anchor.
        ImageCache2.drawSpriteSimple(g, numbers[13], drawX - numbers[14],
                             drawY - anchorShift - numbers[11] + offsetY + numbers[10],
                             numbers[1], numbers[15]);

        // Row i is drawn (textLines.length - i) rows above the base, less numbers[16]. With 3
        // rows, row 0 sits 3 rows up and row 2 one row up, so the last row is nearest the owner.
        for (int i = numbers[1]; i < textLines.length; i++) {
            BitmapFont.altFont1.drawText(g, textLines[i], drawX,
                                   drawY - anchorShift - numbers[11] + offsetY
                                       + i * numbers[12] - textLines.length * numbers[12] - numbers[16],
                                   numbers[10]);
        }
    }
    public MenuItem centerButton;
}
