/*
 * A row of ScreenItem entries laid out along the x axis, with key and touch navigation, drag
 * scrolling, flings and an eased view position. setItems lays out the items and resets the scroll
 * state. handleInput runs each frame: it moves the selection, tracks pointer samples and starts
 * flings. update moves flings forward, eases targetScroll toward scrollOffset, slides the row into
 * place and fires the selected item when fadeTicks runs out. paint draws the icons and wrapped
 * labels, shifted by targetScroll. scrollOffset, maxScroll, targetScroll and flingDecay are
 * static, so every instance shares them.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class ScrollMenu implements Callback {

    /**
     * Scroll position that input and flings set directly; update eases targetScroll toward it, and
     * paint draws with targetScroll, not with this value.
     */
    private static int scrollOffset;
    /**
     * Furthest scroll position: total row width (items.size() * itemHeight) minus the screen
     * width. setItems floors it at intTable[0].
     */
    private static int maxScroll;
    /**
     * Scaled gap between scrollOffset and targetScroll for one easing step in update.
     */
    private int scrollDelta;
    /**
     * Carries the low bits of the easing accumulator between frames, so small steps add up instead
     * of being lost.
     */
    private int scrollRemainder;
    /**
     * Set in setItems and shifted right on each update call; it is reset to intTable[0] if the
     * shift leaves it negative.
     */
    private static int flingDecay;

    /**
     * Index into items. It can also hold intTable[8], which handleInput assigns while the pointer
     * moves during a drag and which setItems assigns in compact layout. Code that reads it checks
     * for intTable[8] before using it as an index.
     */
    public int selectedIndex;

    /**
     * Frames the pointer has been held since a tracked press began. Compared against intTable[11]
     * to tell a hold from a tap.
     */
    private int holdTicks;
    /**
     * Pointer x at the start of a tracked press. Replaced by intTable[15] once a press has
     * selected an item.
     */
    private int pressX;
    /**
     * Countdown decremented on each handleInput call. Closing the menu by releasing outside the
     * row only happens once it is zero or less.
     */
    public byte pressFrames;
    /**
     * Set by a press inside the row and cleared on release. While it is set, update runs neither
     * fling nor easing, so the view follows the finger.
     */
    private boolean inertia;
    /**
     * Chosen when a tracked press starts, based on whether a fling was still moving. It vetoes the
     * tap and hold selection paths and the fling on release.
     */
    private boolean dragging;
    /**
     * Fling speed kept as a scaled value: update adds scrollVelocity / intTable[19] per frame and
     * decays it.
     */
    private int scrollVelocity;
    /**
     * Frames left before the menu closes and the selected item's action fires. Nonzero values also
     * clear World.optionsActive on every update.
     */
    private int fadeTicks;

    private static Image normalIcon;
    private static Image highlightIcon;
    private java.util.Vector items;
    /**
     * When set, closing the menu sends a packet through PacketSender and then clears this flag, so
     * the packet goes out once.
     */
    public boolean pressed;
    /**
     * Blocks both closing by key or home item and closing by a pointer release outside the row.
     */
    boolean locked;
    /**
     * Horizontal step per item; item i starts at labelX + i * itemHeight. It is also the basis for
     * the label wrap width.
     */
    private int itemHeight;
    /**
     * Left edge of the row. Centered when the items fit, otherwise pushed to intTable[2].
     */
    private int labelX;
    /**
     * Current top of the row. update moves it up toward maxLabelY whenever it is larger.
     */
    private int labelY;
    private int totalItemHeight;
    private int maxLabelY;
    /**
     * Width of the pointer hit rectangle for the row, capped in setItems.
     */
    private int maxTouchScroll;

    /**
     * Recent pointer x samples, newest at index intTable[0]. They give per-frame drag deltas and
     * the fling speed on release.
     */
    private int[] offsetHistory;

    /**
     * Scroll position actually drawn. It may sit outside [0, maxScroll] during a drag, and then
     * scrolling resists.
     */
    private static int targetScroll;
    /**
     * Gates handleInput. It is cleared by closing and by the fadeTicks countdown.
     */
    public boolean active;
    public int direction;
    public boolean lowMemory;

    /**
     * Context action rebuilt on every handleInput call. It is non-null only while options are
     * shown and the selected log qualifies.
     */
    private ScreenItem pendingItem;
    private ScreenItem backItem;
    /**
     * Null in compact layout. handleInput still passes it to MenuScreen5.canSelect when deciding
     * whether to close.
     */
    private ScreenItem homeItem;

    // decoded constant table and image resource paths
    private static int[] intTable;
    private static String tableData;
    private static String normalIconPath;
    private static String highlightIconPath;

    private static int guard;

    static {
        // initStrings must run first: initIntTable reads tableData, and both icon loads below need
        // the decoded paths.
        initStrings();
        initIntTable();
        normalIcon = GameCanvas.loadImage(normalIconPath);
        highlightIcon = GameCanvas.loadImage(highlightIconPath);
    }

    public ScrollMenu() {
        pendingItem = null;
        // The back action takes its code from intTable[0]; handleInput only forwards it to handle
        // when that code is positive.
        backItem = new ScreenItem(StringConstants.backLabel, intTable[0]);
        // In full layout the home item is placed relative to the bottom-right of the screen, using
        // the same offsetY as MenuScreen5.
        homeItem = (GameCanvas.compactLayout)
                ? null
                : new ScreenItem(StringConstants.homeLabel, intTable[0],
                                 GameCanvas.screenWidth - intTable[1],
                                 GameCanvas.screenHeight - MenuScreen5.offsetY
                                 + intTable[2]);
        // Number of pointer samples kept for delta and fling estimates.
        offsetHistory = new int[intTable[3]];
    }

    /**
     * In compact layout with at least one item, resets the selection to intTable[0]. In any other
     * case it does nothing.
     */
    public final void refreshSelection() {
        if (guard != guard) {
        }

        if (GameCanvas.compactLayout) {
            if (items != null && items.size() > 0) {
                selectedIndex = intTable[0];
            }
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] data) {
        if (guard != guard) {
        }

        // The last two bytes hold a checksum, so the payload is two bytes shorter than the input.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^
                              (key[(i * 7 + 3) & 0xF] & 0xFF)) -
                              (key[i & 0xF] & 0xFF) & 0xFF);
        }

        // 16-bit polynomial hash with base 31, masked on each step. For payload bytes 1 and 2:
        // 0*31+1 = 1, then 1*31+2 = 33, so the trailer must be 0x00 0x21.
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The trailer is read big-endian: the first byte is the high byte of the expected hash.
        if (hash != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void handle(int action, Object data) {
        if (guard != guard) {
        }

        if (action == intTable[14]) {
            MessageLog log = (MessageLog) data;
            items.removeAllElements();
            Navigator.getInstance().removeOption(log.title);
            Navigator.getInstance().items.removeElement(log);

            // Each rebuilt entry carries its index in Navigator's list as data, so a later handler
            // can find the log again.
            for (int i = intTable[0];
                    i < Navigator.getInstance().items.size(); i++) {
                MessageLog msg = (MessageLog) Navigator.getInstance().
                                 items.
                                 elementAt(i);
                items.addElement(new ScreenItem(msg.title, null,
                                                intTable[25], Integer.valueOf(i)));
            }

            items.addElement(new ScreenItem(StringConstants.closeLabel, null,
                                            intTable[26], null));

            // Entries whose text is wider than itemHeight minus intTable[5] get wrapped lines.
            // Narrower ones are drawn from text.
            for (int i = intTable[0]; i < items.size(); i++) {
                ScreenItem item = (ScreenItem) items.elementAt(i);
                if (BitmapFont.mainFont.measureWidth(item.text) >
                        itemHeight - intTable[5]) {
                    item.labels = BitmapFont.mainFont.wrapLines(item.text,
                                   itemHeight - intTable[5]);
                }
            }

            maxScroll = items.size() * itemHeight - GameCanvas.screenWidth;
            // Scrolls so the selected item's right edge sits a fixed fraction of the screen from
            // the left. With itemHeight 40, index 3 and width 240, the raw value is 160 minus 240
            // / intTable[6], then clamped to [0, maxScroll].
            scrollOffset = (selectedIndex * itemHeight + itemHeight -
                            GameCanvas.screenWidth / intTable[6]);

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = intTable[0];
            }

            // At index 0 or at items.size() minus intTable[2], targetScroll jumps straight to the
            // new offset instead of easing there.
            if (selectedIndex == items.size() - intTable[2] ||
                    selectedIndex == 0) {
                targetScroll = scrollOffset;
            }
        }
    }

    // Unpacks four chars per int from the decoded table string.
    private static void initIntTable() {
        if (guard != guard) {
        }

        String data = tableData;
        // Characters past the last full group of four are ignored.
        int count = data.length() / 4;
        intTable = new int[count];

        for (int i = 0; i < count; i++) {
            // Each group of four chars builds one int, first char in the top byte. The chars 0, 0,
            // 1, 44 give 256 + 44 = 300.
            intTable[i] = (data.charAt(i * 4) << 24) |
                          (data.charAt(i * 4 + 1) << 16) |
                          (data.charAt(i * 4 + 2) << 8) |
                          data.charAt(i * 4 + 3);
        }
    }

    /**
     * Every call first resets the flags and clears ChatBubble and StatusBar. An empty vector then
     * returns early, keeping the previous items and layout.
     */
    public final void setItems(java.util.Vector newItems) {
        if (guard != guard) {
        }

        locked = (intTable[0] != 0);
        pressed = (intTable[0] != 0);
        ChatBubble.current = null;
        StatusBar.reset();

        if (newItems.size() == 0) {
            return;
        }

        items = newItems;
        // Both values come from one table entry: itemHeight is the step along x, and
        // totalItemHeight is the row's vertical extent and hit-rect height.
        itemHeight = intTable[4];
        totalItemHeight = intTable[4];

        for (int i = intTable[0]; i < newItems.size(); i++) {
            ScreenItem item = (ScreenItem) newItems.elementAt(i);
            if (BitmapFont.mainFont.measureWidth(item.text) >
                    itemHeight - intTable[5]) {
                item.labels = BitmapFont.mainFont.wrapLines(item.text,
                               itemHeight - intTable[5]);
            }
        }

        // Centers the row. With width 240 and three items of 40, the raw value is (240 - 120) /
        // intTable[6]. When the items overflow, the result is at most zero and falls back to
        // intTable[2].
        labelX = (GameCanvas.screenWidth - newItems.size() * itemHeight) /
                 intTable[6];
        if (labelX <= 0) {
            labelX = intTable[2];
        }

        // Places the row above the panel margin at the bottom of the screen. Compact layout lifts
        // it further by intTable[3].
        maxLabelY = GameCanvas.screenHeight - totalItemHeight -
                    (PanelRenderer.marginSize + intTable[2]);
        if (GameCanvas.compactLayout) {
            maxLabelY -= intTable[3];
        }
        labelY = maxLabelY;

        active = (intTable[2] != 0);
        selectedIndex = intTable[0];
        maxScroll = items.size() * itemHeight - GameCanvas.screenWidth;

        if (maxScroll < 0) {
            maxScroll = intTable[0];
        }

        scrollOffset = intTable[0];
        targetScroll = intTable[0];
        flingDecay = intTable[7];
        // The hit rectangle spans the row's width but never more than the screen width minus
        // intTable[6], so long rows stay grabbable across the screen.
        maxTouchScroll = newItems.size() * itemHeight - intTable[2];

        if (maxTouchScroll > GameCanvas.screenWidth - intTable[6]) {
            maxTouchScroll = GameCanvas.screenWidth - intTable[6];
        }

        if (GameCanvas.compactLayout) {
            selectedIndex = intTable[8];
        }
    }

    /**
     * Handles one frame of input and must be called each frame while the menu is shown. It clears
     * key and held-key state at the end, so each key press acts only once.
     */
    public final void handleInput() {
        if (guard != guard) {
        }

        if (!active) {
            return;
        }

        if (pressFrames > 0) {
            pressFrames -= intTable[2];
        }

        boolean scrolled = (intTable[0] != 0);

        // The key checks form one else-if chain, so at most one key acts per frame and earlier
        // keys take priority. Moving past either end wraps the selection around.
        if (GameCanvas.keyStates[intTable[6]] ||
                GameCanvas.keyStates[intTable[9]]) {
            scrolled = (intTable[2] != 0);
            selectedIndex -= intTable[2];
            if (selectedIndex < 0) {
                selectedIndex = items.size() - intTable[2];
            }
        } else if (GameCanvas.keyStates[intTable[5]] ||
                   GameCanvas.keyStates[intTable[10]]) {
            scrolled = (intTable[2] != 0);
            selectedIndex += intTable[2];
            if (selectedIndex > items.size() - intTable[2]) {
                selectedIndex = intTable[0];
            }
        } else if (GameCanvas.keyStates[intTable[11]]) {
            if (pendingItem != null) {
                if (pendingItem.code > 0) {
                    if (pendingItem.listener == World.currentScreen()) {
                        World.currentScreen().dispatch(pendingItem.code,
                                                       pendingItem.data);
                    } else {
                        handle(pendingItem.code, pendingItem.data);
                    }
                }
            } else {
                fadeTicks = intTable[6];
            }
        } else if (GameCanvas.keyStates[intTable[12]]) {
            if (backItem.code > 0) {
                handle(backItem.code, backItem.data);
            } else {
                fadeTicks = intTable[6];
            }
        } else if (!locked &&
                   (GameCanvas.keyStates[intTable[13]] ||
                    MenuScreen5.canSelect(homeItem))) {
            active = (intTable[0] != 0);
            StatusBar.reset();

            if (pressed) {
                PacketSender.getInstance().sendThreeBytes((byte) intTable[2],
                        Actor.getInstance().sprite.owner.spriteId, intTable[8], intTable[0]);
                pressed = (intTable[0] != 0);
            }
        }

        // Cleared on every call, so a context action exists only in frames where the test below
        // passes again.
        pendingItem = null;

        if (World.optionsActive) {
            if (!GameCanvas.compactLayout && selectedIndex != intTable[8]) {
                ScreenItem item = (ScreenItem) items.elementAt(selectedIndex);
                MessageLog log = Navigator.getInstance().
                                 findItem(item.
                                          text);
                // Only logs whose priority equals intTable[6] get a context action. Its code
                // intTable[14] is the one handle reacts to.
                if (log != null && log.priority == intTable[6]) {
                    pendingItem = new ScreenItem(StringConstants.contextLabel,
                            this, intTable[14], log);
                }
            }
        }

        // Same offset formula and clamping as in handle, applied after a key moved the selection.
        if (scrolled) {
            scrollOffset = (selectedIndex * itemHeight + itemHeight -
                            GameCanvas.screenWidth / intTable[6]);

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = intTable[0];
            }

            if (selectedIndex == items.size() - intTable[2] ||
                    selectedIndex == 0) {
                targetScroll = scrollOffset;
            }
        }

        // A pointer release outside the row, with no tracked press and pressFrames used up, closes
        // the menu. It consumes the pointer event and returns before any touch handling below.
        if (pressFrames <= 0 && !locked && GameCanvas.pointerActive &&
                !GameCanvas.isPointerInRect(labelX, maxLabelY, maxTouchScroll,
                                            totalItemHeight) &&
                !inertia) {
            pressX = intTable[0];
            holdTicks = intTable[0];
            inertia = intTable[0] != 0;
            active = intTable[0] != 0;
            GameCanvas.pointerActive = intTable[0] != 0;
            return;
        }

        if (GameCanvas.pointerDown) {
            // A new press inside the row starts tracking. Filling the history with the current x
            // makes the first delta zero, and any running fling stops.
            if (!inertia &&
                    GameCanvas.isPointerInRect(labelX, maxLabelY, maxTouchScroll,
                                               totalItemHeight)) {
                for (int i = intTable[0]; i < offsetHistory.length; i++) {
                    offsetHistory[i] = GameCanvas.pointerX;
                }
                pressX = GameCanvas.pointerX;
                inertia = intTable[2] != 0;
                dragging = (scrollVelocity != 0) ?
                           ((intTable[2] & 1) != 0) :
                           ((intTable[0] & 1) != 0);
                scrollVelocity = intTable[0];
            } else if (inertia) {
                // While tracking, a pointer held still past intTable[11] frames picks the item
                // under it. With scrollOffset 80, pointerX 100, labelX 20 and itemHeight 40, that
                // is (80 + 100 - 20) / 40 = 4.
                holdTicks += intTable[2];

                if (holdTicks > intTable[11] &&
                        pressX == GameCanvas.pointerX && !dragging) {
                    pressX = intTable[15];
                    selectedIndex = (scrollOffset + GameCanvas.pointerX -
                                     labelX) / itemHeight;
                }

                // Any movement since the last sample turns the selection into the intTable[8]
                // value, so a drag never ends on a highlighted item.
                int delta = GameCanvas.pointerX - offsetHistory[intTable[0]];
                if (delta != 0 && selectedIndex != intTable[8]) {
                    selectedIndex = intTable[8];
                }

                // Shifts the history one slot older before storing the newest sample at the front.
                for (int i = offsetHistory.length - intTable[2]; i > 0; i--) {
                    offsetHistory[i] = offsetHistory[i - intTable[2]];
                }

                offsetHistory[intTable[0]] = GameCanvas.pointerX;
                // Content moves against the finger. scrollOffset is clamped, but targetScroll is
                // not. Once targetScroll is already outside the range, the delta is divided by
                // intTable[6], which makes the row resist past its ends.
                scrollOffset -= delta;

                if (scrollOffset < 0) {
                    scrollOffset = intTable[0];
                }
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }

                if (targetScroll < 0 || targetScroll > maxScroll) {
                    delta /= intTable[6];
                }
                targetScroll -= delta;
            }
        }

        // Release of a tracked press. It is handled as a tap, a hold that selected an item, or the
        // end of a drag.
        if (GameCanvas.pointerActive && inertia) {
            int vel = GameCanvas.pointerX - offsetHistory[intTable[0]];
            GameCanvas.pointerActive = intTable[0] != 0;

            // A tap needs both the last motion and the total motion from pressX under
            // intTable[16]. It snaps the view, picks the item under the pointer and starts a
            // fadeTicks countdown of intTable[17].
            if (TrigMath.abs(vel) < intTable[16] &&
                    TrigMath.abs(GameCanvas.pointerX - pressX) < intTable[16] &&
                    !dragging) {
                scrollVelocity = intTable[0];
                scrollOffset = targetScroll;
                pressX = intTable[15];
                selectedIndex = (scrollOffset + GameCanvas.pointerX -
                                 labelX) / itemHeight;
                holdTicks = intTable[0];
                fadeTicks = intTable[17];
            } else if (selectedIndex != intTable[8] &&
                       holdTicks > intTable[11]) {
                holdTicks = intTable[0];
                fadeTicks = intTable[2];
            } else if (selectedIndex == intTable[8] && !dragging) {
                // After a drag that overshot, scrollOffset is set to the nearest bound, and update
                // eases targetScroll back.
                if (targetScroll < 0) {
                    scrollOffset = intTable[0];
                } else if (targetScroll > maxScroll) {
                    scrollOffset = maxScroll;
                } else {
                    // The sum telescopes to pointerX minus offsetHistory[intTable[6]]: the motion
                    // across several recent samples.
                    int combined = vel + (offsetHistory[intTable[0]] -
                                         offsetHistory[intTable[2]]) +
                                 (offsetHistory[intTable[2]] -
                                  offsetHistory[intTable[6]]);
                    // The sum is mapped to one of three fixed values: intTable[17] above that
                    // limit, intTable[18] below the lower limit, and intTable[0] in between.
                    int capped = (combined > intTable[17]) ?
                                 intTable[17] :
                                 ((combined < intTable[18]) ?
                                  intTable[18] :
                                  intTable[0]);
                    // Negated so the fling continues in the drag's direction. It is scaled by
                    // intTable[19] because update divides by the same entry.
                    scrollVelocity = -(capped * intTable[19]);
                }
            }

            inertia = intTable[0] != 0;
            holdTicks = intTable[0];
            GameCanvas.pointerActive = intTable[0] != 0;
        }

        GameCanvas.clearKeyStates();
        GameCanvas.clearHeldKeys();
    }

    /**
     * Clears any earlier translation, then shifts by -targetScroll so items are drawn at their row
     * positions. An exception drops the rest of the frame. The two layout branches differ only in
     * the intTable[21] vertical lift used in full layout.
     */
    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
        }

        try {
            g.translate(-g.getOriginX(), -g.getOriginY());
            g.translate(-targetScroll, intTable[0]);

            int lineY;
            String text;

            if (GameCanvas.compactLayout) {
                for (int i = intTable[0]; i < items.size(); i++) {
                    if (i == selectedIndex) {
                        g.drawImage(highlightIcon,
                                    labelX + i * itemHeight + intTable[2],
                                    labelY + intTable[2], intTable[0]);
                    } else {
                        g.drawImage(normalIcon,
                                    labelX + i * itemHeight + intTable[2],
                                    labelY + intTable[2], intTable[0]);
                    }

                    // Items without wrapped lines are drawn as a single line of their text.
                    String[] lines = ((ScreenItem) items.elementAt(i)).labels;
                    if (lines == null) {
                        lines = new String[intTable[2]];
                        lines[intTable[0]] = ((ScreenItem) items.elementAt(i)).
                                             text;
                    }

                    // Centers the block of lines vertically in the row, with lines spaced
                    // intTable[20] apart.
                    lineY = labelY +
                            (totalItemHeight -
                             lines.length * intTable[20]) / intTable[6] +
                            intTable[2];

                    for (int j = intTable[0]; j < lines.length; j++) {
                        // While options are shown, lines that Navigator knows as options blink:
                        // the font switches based on frameCounter % intTable[17].
                        if (World.optionsActive) {
                            text = lines[j];
                            if (Navigator.getInstance().hasOption(text)) {
                                if ((GameCanvas.frameCounter % intTable[17]) >
                                        intTable[11]) {
                                    BitmapFont.defaultFont.drawString(g, text,
                                        labelX + i * itemHeight +
                                        itemHeight / intTable[6] - intTable[6],
                                        lineY + j * intTable[20], intTable[6]);
                                } else {
                                    BitmapFont.mainFont.drawString(g, text,
                                        labelX + i * itemHeight +
                                        itemHeight / intTable[6] - intTable[6],
                                        lineY + j * intTable[20], intTable[6]);
                                }
                            } else {
                                BitmapFont.mainFont.drawString(g, text,
                                    labelX + i * itemHeight +
                                    itemHeight / intTable[6] - intTable[6],
                                    lineY + j * intTable[20], intTable[6]);
                            }
                        } else {
                            text = lines[j];
                            BitmapFont.mainFont.drawString(g, text,
                                labelX + i * itemHeight +
                                itemHeight / intTable[6] - intTable[6],
                                lineY + j * intTable[20], intTable[6]);
                        }
                    }
                }
            } else {
                // Full layout: same drawing as above, lifted by intTable[21].
                for (int i = intTable[0]; i < items.size(); i++) {
                    if (i == selectedIndex) {
                        g.drawImage(highlightIcon,
                                    labelX + i * itemHeight + intTable[2],
                                    labelY + intTable[2] - intTable[21],
                                    intTable[0]);
                    } else {
                        g.drawImage(normalIcon,
                                    labelX + i * itemHeight + intTable[2],
                                    labelY + intTable[2] - intTable[21],
                                    intTable[0]);
                    }

                    String[] lines = ((ScreenItem) items.elementAt(i)).labels;
                    if (lines == null) {
                        lines = new String[intTable[2]];
                        lines[intTable[0]] = ((ScreenItem) items.elementAt(i)).
                                             text;
                    }

                    lineY = labelY +
                            (totalItemHeight -
                             lines.length * intTable[20]) / intTable[6] +
                            intTable[2] - intTable[21];

                    for (int j = intTable[0]; j < lines.length; j++) {
                        if (World.optionsActive) {
                            text = lines[j];
                            if (Navigator.getInstance().hasOption(text)) {
                                if ((GameCanvas.frameCounter % intTable[17]) >
                                        intTable[11]) {
                                    BitmapFont.defaultFont.drawString(g, text,
                                        labelX + i * itemHeight +
                                        itemHeight / intTable[6] - intTable[6],
                                        lineY + j * intTable[20], intTable[6]);
                                } else {
                                    BitmapFont.mainFont.drawString(g, text,
                                        labelX + i * itemHeight +
                                        itemHeight / intTable[6] - intTable[6],
                                        lineY + j * intTable[20], intTable[6]);
                                }
                            } else {
                                BitmapFont.mainFont.drawString(g, text,
                                    labelX + i * itemHeight +
                                    itemHeight / intTable[6] - intTable[6],
                                    lineY + j * intTable[20], intTable[6]);
                            }
                        } else {
                            text = lines[j];
                            BitmapFont.mainFont.drawString(g, text,
                                labelX + i * itemHeight +
                                itemHeight / intTable[6] - intTable[6],
                                lineY + j * intTable[20], intTable[6]);
                        }
                    }
                }
            }

            g.translate(-g.getOriginX(), -g.getOriginY());
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Fills the icon paths and the table string used by initIntTable. Each one passes through
     * decodeText's checksum.
     */
    private static void initStrings() {
        if (guard != guard) {
        }

        normalIconPath = decodeText(new byte[] {
        });
        highlightIconPath = decodeText(new byte[] {
        });

        tableData = decodeText(new byte[] {
                                             112, -41, 30, -124, -122, 107, -6,
                                             -125, -82, -86, -125, -107, -97,
                                             60, -67, -32, -96, 7, -18, 40, -74,
                                             59, -86, -84, -2, -102, 83, 68,
                                             111, -20, -115, -113, -105, 48,
                                             -3, -89, -85, -120, 25, -85, -50,
                                             -54, 35, 54, 63, -36, 93, 67, 0,
                                             -89, -114, 49, 22, -101, 10, 72,
                                             30, 58, -13, -7, 15, -116, 48,
                                             -48, -104, -44, 33, 3, 7, -28,
                                             126, 108, 110, 106, -61, -58, -33,
                                             124, -3, 39, 39, -128, 109, 87,
                                             59, 56, -87, 2, -66, 90, -109,
                                             102, -81, 44, -51, -21, -112, 55,
                                             -2, -65, -90, 11, -102, -67, 75,
                                             75, 92, 59, -70, 83, -33, 41, -64,
                                             103, -50, 103, 86, -37, -68, 87,
                                             125, -6, 51, 24, -118, -108, 25,
                                             -43
                                         });
    }

    /**
     * Per-frame animation step, separate from handleInput. It does no fling or easing while a
     * press is tracked.
     */
    public final void update() {
        if (guard != guard) {
        }

        if (scrollVelocity != 0 && !inertia) {
            // Moves by the scaled fling speed. Inside the range, targetScroll follows at once; at
            // a bound, scrollOffset is clamped and easing takes over.
            scrollOffset += scrollVelocity / intTable[19];

            if (scrollOffset < 0) {
                scrollOffset = intTable[0];
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            } else {
                targetScroll = scrollOffset;
            }

            // Decays the speed by the ratio intTable[22] / intTable[17], and stops it once it
            // falls between intTable[23] and intTable[19].
            scrollVelocity = scrollVelocity * intTable[22] / intTable[17];

            if (scrollVelocity < intTable[19] &&
                    scrollVelocity > intTable[23]) {
                scrollVelocity = intTable[0];
            }
        }

        if (targetScroll != scrollOffset && !inertia) {
            // Subtraction binds tighter than the shift, so the whole gap is scaled up. Each frame,
            // targetScroll advances by the accumulator shifted right by intTable[9], and the
            // masked remainder carries the fraction to the next frame.
            scrollDelta = scrollOffset - targetScroll << intTable[6];
            scrollRemainder += scrollDelta;
            targetScroll += scrollRemainder >> intTable[9];
            scrollRemainder &= intTable[24];
        }

        if (labelY > maxLabelY) {
            // Same precedence rule: the gap is shifted down. A result of zero or less becomes
            // intTable[2], so the row always reaches maxLabelY.
            int delta = labelY - maxLabelY >> intTable[2];
            if (delta <= 0) {
                delta = intTable[2];
            }
            labelY -= delta;
        }

        if (flingDecay != 0) {
            if ((flingDecay >>= intTable[2]) < 0) {
                flingDecay = intTable[0];
            }
        }

        // When the countdown reaches zero, the menu deactivates and the selected item's action
        // fires if selectedIndex is non-negative.
        if (fadeTicks > 0) {
            fadeTicks -= intTable[2];
            World.optionsActive = intTable[0] != 0;

            if (fadeTicks == 0) {
                active = intTable[0] != 0;
                if (selectedIndex >= 0) {
                    ScreenItem item = (ScreenItem) items.elementAt(
                                              selectedIndex);
                    if (item != null) {
                        item.fireAction();
                    }
                }
            }
        }
    }
}
