/*
 * Runs a single-line ticker of queued messages near the bottom of the screen, with all state held
 * in static fields. enqueue drops muted text, merges repeats or same-prefix messages, and caps the
 * queue before appending. advance is a per-frame state machine: it pulls the next message, slides
 * it in, holds it, scrolls it off to the left and pauses. draw paints the strip and the current
 * message at slideX, while clear and isIdle let callers reset the ticker or wait for it to empty.
 */
package game20;

public final class MessageTicker {
    private static String encodedConstants;

    /**
     * The message being shown; while it is null, draw paints nothing.
     */
    private static Message current;
    private static SynchronizedVector queue;
    /**
     * Current x of the message text. It starts at the screen width for a new message and then
     * moves left.
     */
    private static int slideX;
    /**
     * Per-phase counter, reset to constants[9] at each phase change.
     */
    private static int frame;
    /**
     * State of advance. Each branch there hands off by writing the value that the next branch
     * tests.
     */
    private static int phase;
    /**
     * Pixel width of current.text, refreshed whenever that text is replaced or extended.
     */
    private static int textWidth;
    /**
     * Left edge that the text slides toward and scrolls past; draw moves it on pointer devices.
     */
    private static int baseX;

    /**
     * Height of the ticker strip, used for both the background and the clip.
     */
    private static int offsetX;

    private static int[] constants;
    private static void initEncodedConstants() {
        encodedConstants = decodeString(new byte[0]);
    }

    // 每四个字符拼成一个 int 常量
    private static void initConstants() {
        String encoded = encodedConstants;
        int expectedLength = encoded.length() / 4;
        constants = new int[expectedLength];
        for (int i = 0; i < expectedLength; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3));
        }
    }
    // 末尾两字节为校验和，不匹配时返回空串
    private static String decodeString(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int encodedByte = encoded[i] & 0xFF;
            int positionMask = (i * 13) & 0xFF;
            int keyByte = key[(i * 7 + 3) & 15] & 0xFF;
            int tmp = encodedByte ^ positionMask ^ keyByte;
            tmp = (tmp - (key[i & 15] & 0xFF)) & 0xFF;
            decoded[i] = (byte) tmp;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            int b = decoded[i] & 0xFF;
            checksum = ((checksum * 31) + b) & 0xFFFF;
        }
        int storedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum == storedChecksum) {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    static {
        initEncodedConstants();
        initConstants();
        queue = new SynchronizedVector();
        // Starting in the constants[16] phase means the first advance fetches from the queue, and
        // isIdle reports idle before anything is queued.
        phase = constants[16];
        baseX = constants[8];
        offsetX = constants[14];
    }

    /**
     * Chooses the strip rectangle, then paints a background and the clipped message text. Nothing
     * is drawn while no message is current, or while the current screen has a left soft key.
     */
    public static void draw(ScaledGraphics s) {
        int x = baseX;
        int y = MainCanvas.screenHeight - constants[0];
        int width = MainCanvas.screenWidth;
        // On pointer devices the strip is laid out by screen width, and baseX is moved as a side
        // effect, so advance aims at the new edge from the next frame.
        if (MainCanvas.hasPointer) {
            if (MainCanvas.screenWidth >= constants[1]) {
                x = constants[2];
                width = MainCanvas.screenWidth - constants[3];
            } else {
                x = constants[4];
                width = MainCanvas.screenWidth - constants[5] - constants[6];
            }
            y = MainCanvas.screenHeight - constants[7];
            baseX = x + constants[8];
        }
        if (current != null && (MainCanvas.currentScreen == null || MainCanvas.currentScreen.leftKey == null)) {
            s.setClip(constants[9], constants[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
            if (MainCanvas.hasPointer) {
                // Pointer layouts get a framed panel slightly taller than the strip; other devices
                // get a plain filled rectangle.
                FrameRenderer.drawPanel(x, y - constants[10], width + constants[6], offsetX + constants[11], s);
            } else {
                s.setColor(constants[9]);
                s.fillRect(x - constants[8], y, width + constants[8], offsetX);
            }
            // Clipping to the strip cuts off text that is entering from or leaving past either
            // edge.
            s.setClip(x, y, width, offsetX);
            current.font.drawText(s, current.text, slideX, y + constants[12], constants[9]);
        }
    }

    /**
     * Adds the text with Message's default font and duration, unless it is muted or absorbed by
     * isDuplicate.
     */
    public static void enqueue(String text) {
        if (MenuController.isMuted(text)) {
            return;
        }
        if (!isDuplicate(text)) {
            if (MainCanvas.screenWidth == constants[17]) {
                baseX = constants[13];
            }
            // When the queue already holds more than constants[6] items, the oldest is dropped
            // before the append, so the queue never exceeds constants[6] + 1 entries.
            if (queue.size() > constants[6]) {
                queue.removeElementAt(constants[9]);
            }
            queue.addElement(new Message(text));
        }
    }

    /**
     * Same as the other enqueue, but with a chosen font and a hold time in ticks, which the hold
     * phase compares frame against.
     */
    public static void enqueue(String text, int ticks, BitmapFont font) {
        if (MenuController.isMuted(text)) {
            return;
        }
        if (!isDuplicate(text)) {
            if (MainCanvas.screenWidth == constants[17]) {
                baseX = constants[13];
            }
            if (queue.size() > constants[6]) {
                queue.removeElementAt(constants[9]);
            }
            queue.addElement(new Message(text, font, ticks));
        }
    }

    /**
     * Returns constants[13] != 0 whenever the text repeats or is merged, telling enqueue to skip
     * it, and constants[9] != 0 when it should be queued. The checks run in order: exact match
     * with the current or last queued text, a length guard, merging into current, then merging
     * into the last queued message.
     */
    private static boolean isDuplicate(String text) {
        if (current != null && current.text != null && text.equals(current.text)) {
            return constants[13] != 0;
        }
        if (queue.size() > 0 && text.equals(((Message) queue.lastElement()).text)) {
            return constants[13] != 0;
        }
        // 文本过短时不合并
        if (text.length() < constants[11]) {
            // This guard also keeps the substring calls below in bounds, since both sides then
            // have at least constants[11] characters.
            return constants[9] != 0;
        }
        // 新消息与当前消息前缀相同时，合并到当前消息
        if (current != null && current.text != null && phase < constants[12]) {
            if (current.text.length() >= constants[11] && text.substring(constants[9], constants[11])
                    .equals(current.text.substring(constants[9], constants[11]))) {
                // The scan starts at constants[18], not at the prefix length. Worked example: with
                // prefix length 2, start 2 and no scanned character in the stop range, "ab:x" and
                // "ab:y" stop at index 3, so "y" is appended, giving "ab:x, y".
                int diffIndex = constants[18];
                // 在第一个不同的字符处，或字符落入 constants[19]..constants[20] 区间时停止
                while (diffIndex < text.length() && diffIndex < current.text.length()
                        && (text.charAt(diffIndex) < constants[19] || text.charAt(diffIndex) > constants[20])
                        && text.charAt(diffIndex) == current.text.charAt(diffIndex)) {
                    diffIndex++;
                }
                // 将后续文本追加到当前消息
                String appendedText = text.substring(diffIndex, text.length());
                current.text = current.text + ", " + appendedText;
                // The width is remeasured and the phase set back to the hold value with frame
                // reset, so the extended message gets a full hold again.
                textWidth = current.font.measureWidth(current.text);
                phase = constants[8];
                frame = constants[9];
                return constants[13] != 0;
            }
        }
        // 新消息与队列末尾消息前缀相同时，合并到该消息
        if (queue.size() > 0) {
            String lastQueuedText = ((Message) queue.lastElement()).text;
            if (lastQueuedText.length() >= constants[11] && text.substring(constants[9], constants[11])
                    .equals(lastQueuedText.substring(constants[9], constants[11]))) {
                int diffIndex = constants[18];
                // 在第一个不同的字符处，或字符落入 constants[19]..constants[20] 区间时停止
                while (diffIndex < text.length() && diffIndex < lastQueuedText.length()
                        && (text.charAt(diffIndex) < constants[19] || text.charAt(diffIndex) > constants[20])
                        && text.charAt(diffIndex) == lastQueuedText.charAt(diffIndex)) {
                    diffIndex++;
                }
                // 将后续文本追加到队列末尾消息
                String appendedText = text.substring(diffIndex, text.length());
                // Queued messages are measured only when fetched, so no width update is needed
                // here.
                String mergedText = lastQueuedText + ", " + appendedText;
                ((Message) queue.lastElement()).text = mergedText;
                return constants[13] != 0;
            }
        }
        return constants[9] != 0;
    }

    /**
     * Drops everything and returns to the fetch phase; the next advance finds an empty queue and
     * keeps current null.
     */
    public static void clear() {
        queue.removeAllElements();
        current = null;
        phase = constants[16];
        frame = constants[9];
    }

    /**
     * Reports idle only when advance is in its fetch phase and nothing is queued; a message that
     * is sliding, held or scrolling counts as busy.
     */
    public static boolean isIdle() {
        if (phase == constants[16] && queue.size() == 0) {
            return constants[13] != 0;
        }
        return constants[9] != 0;
    }

    /**
     * Call once per frame. The phases chain as the code writes them: 0 to constants[8], then
     * constants[12], constants[10], constants[16], and from a fetch back to constants[9].
     */
    public static void advance() {
        if (phase == 0) {
            // Integer easing: each frame closes 1/constants[12] of the gap. With a divisor of 4,
            // 240 heading toward 0 becomes 180, then 135.
            slideX += (baseX - slideX) / constants[12];
            // The slide ends once slideX is within constants[12] of baseX, or past it, and slideX
            // snaps to baseX + constants[8].
            if (slideX - baseX < constants[12]) {
                slideX = baseX + constants[8];
                phase = constants[8];
                frame = constants[9];
            }
        } else if (phase == constants[8]) {
            frame += constants[13];
            // Holds until frame, counted in steps of constants[13], passes current.ticks.
            if (frame > current.ticks) {
                phase = constants[12];
                frame = constants[9];
            }
        } else if (phase == constants[12]) {
            // The step size depends on whether the text's right end is already left of baseX +
            // screenWidth - constants[14].
            if (slideX + textWidth < baseX + MainCanvas.screenWidth - constants[14]) {
                slideX -= constants[15];
            } else {
                slideX -= constants[8];
            }
            // Once the whole text is left of baseX it is outside the strip, and the pause phase
            // begins.
            if (slideX + textWidth < baseX) {
                phase = constants[10];
                frame = constants[9];
            }
        } else if (phase == constants[10]) {
            frame += constants[13];
            // The pause lasts until frame exceeds constants[6], then advance returns to fetching.
            if (frame > constants[6]) {
                phase = constants[16];
                frame = constants[9];
            }
        } else if (phase == constants[16]) {
            if (queue.size() > 0) {
                Message msg = (Message) queue.firstElement();
                queue.removeElementAt(constants[9]);
                // A message equal to the one just shown is discarded without changing phase, so
                // the next frame takes the following one.
                if (current == null || !msg.text.equals(current.text)) {
                    current = msg;
                    textWidth = msg.font.measureWidth(current.text);
                    frame = constants[9];
                    phase = constants[9];
                    slideX = MainCanvas.screenWidth;
                }
            } else {
                // An empty queue clears current, which stops draw from painting the strip.
                current = null;
            }
        }
    }
}
