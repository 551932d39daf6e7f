/*
 * A static subtitle ticker. enqueue and enqueueStyled append DialogueEntry items to pending, after
 * isRepeat has dropped exact repeats or merged text sharing a prefix into the showing or last
 * queued entry. update, called once per frame, drives a state machine: idle takes the next entry,
 * enter eases the text in from the right edge, hold counts ticks up to the entry's duration, exit
 * scrolls it left out of view, and wait pauses before returning to idle. draw paints the bar and
 * the clipped text at scrollX only while an entry is current and the active screen has no
 * upButton. reset clears the queue and returns to idle.
 */
package game12;

public final class SubtitleQueue {
    // 数值常量（由打包字符串解码）
    private static String packedNumbers;
    private static int[] numbers;

    // 显示状态：0=进场 numbers[8]=停留 numbers[12]=出场 numbers[10]=等待 numbers[16]=空闲
    private static int  scrollX;
    private static int  barHeight;  // 字幕栏高度
    private static int  panelX;     // 字幕栏左边X
    private static int  state;
    private static int  tick;
    /**
     * The measured width of current.text, recomputed when text is merged in. The exit state uses
     * it to tell when the text has left.
     */
    private static int  textWidth;

    private static DialogueEntry current;
    /**
     * A first-in, first-out queue of entries waiting for the idle state.
     */
    private static SyncVector    pending;

    static {
        loadPackedNumbers();
        unpackNumbers();
        pending = new SyncVector();
        state = numbers[16];  // 初始空闲，不显示字幕栏
        panelX = numbers[8];
        barHeight = numbers[14];
    }

    /**
     * 更新字幕状态（每帧调用，推进滚动动画）
     */
    public static void update() {
        if (state == 0) {  // 进场：文字从右边滑入
            // The text moves a fraction 1/numbers[12] of the remaining distance each frame. For
            // example, panelX 100, scrollX 400 and a divisor of 4 give scrollX 325. Because the
            // steps shrink, a threshold snaps it into place and switches to hold.
            if ((scrollX += (panelX - scrollX) / numbers[12]) - panelX < numbers[12]) {
                scrollX = panelX + numbers[8];
                state = numbers[8];
                tick = numbers[9];
                return;
            }
        } else if (state == numbers[8]) {  // 停留，时长由当前条目决定
            // The tick grows by numbers[13] each frame until it passes the entry's own duration.
            if ((tick += numbers[13]) > current.duration) {
                state = numbers[12];
                tick = numbers[9];
                return;
            }
        } else if (state == numbers[12]) {  // 出场：文字滑出左边
            // The scroll speed depends on where the text's right end is: numbers[15] per frame
            // while it is left of the screen-width threshold, numbers[8] otherwise.
            if (scrollX + textWidth < panelX + GameView.screenWidth - numbers[14]) {
                scrollX -= numbers[15];
            } else {
                scrollX -= numbers[8];
            }
            // The exit finishes once the text's right edge passes panelX, then a fixed wait of
            // numbers[6] ticks follows.
            if (scrollX + textWidth < panelX) {
                state = numbers[10];
                tick = numbers[9];
                return;
            }
        } else if (state == numbers[10]) {  // 等待下一条
            if ((tick += numbers[13]) > numbers[6]) {
                state = numbers[16];
                tick = numbers[9];
                return;
            }
        } else if (state == numbers[16]) {  // 空闲状态：检查是否有待显示的字幕
            if (pending.size() > 0) {
                DialogueEntry entry = (DialogueEntry) pending.firstElement();
                pending.removeElementAt(numbers[9]);
                // 防止相同的字幕连续显示
                if (current != null && entry.text.equals(current.text)) {
                    return;
                }
                current = entry;
                // 使用条目的字体测量文字宽度
                textWidth = entry.style.measureWidth(current.text);
                tick = numbers[9];
                state = numbers[9];
                scrollX = GameView.screenWidth;
                return;
            }
            // With the queue empty, clearing current stops draw from painting the bar.
            current = null;
        }
    }

    /** 绘制字幕 */
    public static void draw(ScaledGraphics g) {
        // 计算字幕栏位置和宽度
        int sepX = panelX;
        int sepY = GameView.screenHeight - numbers[0];
        int sepWidth = GameView.screenWidth;

        // 触屏模式下调整字幕栏参数
        if (GameView.touchMode) {
            if (GameView.screenWidth >= numbers[1]) {
                sepX = numbers[2];
                sepWidth = GameView.screenWidth - numbers[3];
            } else {
                sepX = numbers[4];
                sepWidth = GameView.screenWidth - numbers[5] - numbers[6];
            }
            sepY = GameView.screenHeight - numbers[7];
            // In touch mode, draw also rewrites panelX, which update uses as the target for
            // entering and exiting, so the animation follows the touch layout.
            panelX = sepX + numbers[8];
        }

        // Subtitles are hidden while the current screen has an upButton, such as a ChoiceDialog or
        // MessageBox that has been shown.
        if (current != null && (GameView.currentScreen == null || GameView.currentScreen.upButton == null)) {
            g.setClip(numbers[9], numbers[9], GameView.screenWidth, GameView.screenHeight);

            // 绘制字幕栏背景（定位在屏幕底部）
            if (GameView.touchMode) {
                // 触屏模式：使用面板
                PanelRenderer.drawPanel(sepX, sepY - numbers[10], sepWidth + numbers[6], barHeight + numbers[11], g);
            } else {
                // 普通模式：填充矩形
                g.setColor(numbers[9]);
                g.fillRect(sepX - numbers[8], sepY, sepWidth + numbers[8], barHeight);
            }

            // 绘制文字（裁剪在字幕栏内）
            g.setClip(sepX, sepY, sepWidth, barHeight);
            current.style.drawString(g, current.text, scrollX, sepY + numbers[12], numbers[9]);
        }
    }

    /**
     * 入队 — 使用默认字体样式
     * @param text 字幕文本
     */
    public static void enqueue(String text) {
        if (StringUtil.isEmpty(text)) return;
        if (isRepeat(text)) return;

        // 特定屏幕宽度下设置字幕栏位置
        if (GameView.screenWidth == numbers[17]) {
            panelX = numbers[13];
        }

        // 限制队列大小
        if (pending.size() > numbers[6]) {
            pending.removeElementAt(numbers[9]);
        }

        // 加入待播队列，使用默认样式
        pending.addElement(new DialogueEntry(text));
    }

    /**
     * 入队 — 指定颜色和字体
     * @param text 字幕文本
     * @param color 文字颜色
     * @param style 字体样式
     */
    public static void enqueueStyled(String text, int color, BitmapFont style) {
        if (StringUtil.isEmpty(text)) return;
        if (isRepeat(text)) return;

        // 特定屏幕宽度下设置字幕栏位置
        if (GameView.screenWidth == numbers[17]) {
            panelX = numbers[13];
        }

        // 限制队列大小
        if (pending.size() > numbers[6]) {
            pending.removeElementAt(numbers[9]);
        }

        // 加入待播队列，使用指定样式
        pending.addElement(new DialogueEntry(text, style, color));
    }

    /** 是否空闲（无字幕在播放且队列为空） */
    public static boolean isIdle() {
        // Reports idle only when the state machine is idle and nothing is queued.
        if (state == numbers[16] && pending.size() == 0) {
            return numbers[13] != 0;
        }
        return numbers[9] != 0;
    }

    /** 重置字幕系统 */
    public static void reset() {
        // Only the queue, current entry, state and tick are cleared. scrollX, panelX and barHeight
        // keep their values.
        pending.removeAllElements();
        current = null;
        state = numbers[16];
        tick = numbers[9];
    }

    /** 判断重复，前缀相同时合并文本 */
    private static boolean isRepeat(String text) {
        // An exact match with the showing entry, or with the last queued one, counts as handled,
        // so the caller drops it.
        if (current != null && current.text != null && text.equals(current.text)) {
            return numbers[13] != 0;
        }
        if (pending.size() > 0 && text.equals(((DialogueEntry) pending.lastElement()).text)) {
            return numbers[13] != 0;
        }

        // Text shorter than the prefix length numbers[11] is never merged.
        if (text.length() < numbers[11]) return numbers[9] != 0;

        // Merging into the showing entry needs a shared prefix of length numbers[11] and a state
        // code below the exit code.
        if (current != null && current.text != null && state < numbers[12] &&
            current.text.length() >= numbers[11] &&
            text.substring(numbers[9], numbers[11]).equals(current.text.substring(numbers[9], numbers[11]))) {

            int diffIdx;
            // Starting at numbers[18], the scan advances while chars match and fall outside the
            // range numbers[19] to numbers[20]. The rest of the new text becomes the appended
            // part. For example, a stop at index 6 in "Found shield" appends "shield", giving
            // "Found sword, shield".
            for (diffIdx = numbers[18]; diffIdx < text.length() && diffIdx < current.text.length() &&
                   (text.charAt(diffIdx) < numbers[19] || text.charAt(diffIdx) > numbers[20]) &&
                    text.charAt(diffIdx) == current.text.charAt(diffIdx); diffIdx++) {
            }

            String addedPart = text.substring(diffIdx, text.length());

            // 合并文本
            DialogueEntry entry = current;
            entry.text = entry.text + ", " + addedPart;
            textWidth = entry.style.measureWidth(entry.text);

            // 重置状态以重新显示合并后的文本
            state = numbers[8];
            tick = numbers[9];

            return numbers[13] != 0;
        }

        // 检查待播队列中是否可以合并
        String lastQueued;
        // The same prefix merge is applied to the last queued entry, and its state is left
        // untouched because it has not started showing yet.
        if (pending.size() > 0 && (lastQueued = ((DialogueEntry) pending.lastElement()).text).length() >= numbers[11] &&
                text.substring(numbers[9], numbers[11]).equals(lastQueued.substring(numbers[9], numbers[11]))) {

            int diffIdx;
            for (diffIdx = numbers[18]; diffIdx < text.length() && diffIdx < lastQueued.length() &&
                   (text.charAt(diffIdx) < numbers[19] || text.charAt(diffIdx) > numbers[20]) &&
                    text.charAt(diffIdx) == lastQueued.charAt(diffIdx); diffIdx++) {
            }

            String addedPart = text.substring(diffIdx, text.length());
            ((DialogueEntry) pending.lastElement()).text = lastQueued + ", " + addedPart;

            return numbers[13] != 0;
        }

        return numbers[9] != 0;
    }

    private static void loadPackedNumbers() {
        packedNumbers = decode(new byte[]{});
    }

    private static void unpackNumbers() {
        String s = packedNumbers;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same XOR-and-subtract decoding and 16-bit checksum as the dialog classes, and
     * returns an empty string when the stored checksum does not match.
     */
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
