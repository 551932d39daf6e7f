/*
 * Runs a menu of MenuItem entries laid out side by side in a row that scrolls sideways, driven by
 * keys or by pointer taps, drags and flings. The static initializer decodes the resource names and
 * the intConstants table before any instance exists, and every method reads that table. setItems
 * must store a non-empty list before update, paint, animate or onEvent touch items; show only
 * reactivates a list already stored. Each tick update turns input into a selection, a close or a
 * drag, and animate turns the results into motion and into the delayed dispatch of the chosen
 * item. scrollOffset, targetOffset, maxScroll and scrollDecay are static, so all instances share
 * one scroll state.
 */
package game8;

import javax.microedition.lcdui.Image;

/**
 * Implements ValueListener so that the delete entry built in update can name this menu as its
 * listener and come back through onEvent.
 */
public final class ScrollMenu implements ValueListener {

    /**
     * The list being shown; setItems stores only non-empty lists, and onEvent clears and refills
     * this same vector in place.
     */
    private SyncVector items;
    /**
     * Height of the row's hit rectangle; setItems makes it equal to itemHeight.
     */
    private int viewportHeight;
    /**
     * While positive, update lowers it by intConstants[2] each tick, and a tap outside the row
     * cannot close the menu.
     */
    public byte pauseTimer;
    /**
     * X position of the first slot; setItems computes it so a short row sits in the middle of the
     * view.
     */
    private int leftMargin;
    /**
     * Rebuilt at the end of input handling on every update; while set, key intConstants[11] runs
     * its action instead of scheduling the selected item.
     */
    private MenuItem pendingItem = null;
    /**
     * Offset the row should settle at, kept between 0 and maxScroll; targetOffset follows it.
     */
    private static int scrollOffset;
    /**
     * Used as the size of each slot along the row and, less intConstants[5], as the width labels
     * are wrapped to.
     */
    private int itemHeight;

    /**
     * The title and label strings are passed to GameView.loadImage as image names;
     * encodedConstants is unpacked into intConstants.
     */
    private static String encodedTitle;
    private static String encodedLabel;
    private static String encodedConstants;
    // Never changes; only read by the no-op guards at the top of each method
    private static int noopFlag;

    /**
     * Built only when pointer input is off; update closes the menu when GameScene2.isTargetable
     * reports this item. The initializer can read intConstants because the static block runs
     * before any instance field is set.
     */
    private MenuItem backItem = GameView.pointerEnabled ? null : new MenuItem(StringTable.backLabel, ScrollMenu.intConstants[0], GameView.viewWidth - intConstants[1], GameView.viewHeight - GameScene2.offsetY + ScrollMenu.intConstants[2]);
    /**
     * Offset that paint actually draws with; animate eases it toward scrollOffset, and during a
     * drag it may pass either end of the range.
     */
    private static int targetOffset;
    /**
     * Current vertical position of the row; animate moves it toward targetY whenever it is below
     * that line.
     */
    private int itemY;
    /**
     * Setting it to intConstants[8] marks that no item is picked; the code that indexes items by
     * selection checks for that value.
     */
    public int selectedIndex;
    private int targetY;
    /**
     * Its action decides what key intConstants[12] does: a positive action goes to onEvent,
     * otherwise the selected item is dispatched after a delay.
     */
    private MenuItem selectedAction = new MenuItem(StringTable.selectLabel, intConstants[0]);

    /**
     * Carries the fractional part of the fixed-point easing in animate from frame to frame.
     */
    private int scrollRemainder;
    /**
     * Largest allowed scrollOffset: row length (items.size() * itemHeight) minus
     * GameView.viewWidth.
     */
    private static int maxScroll;
    /**
     * True from a press inside the row until the pointer is released.
     */
    private boolean dragging;
    /**
     * Counts update ticks during a drag; a count over intConstants[11] is what makes a hold count
     * as a long press.
     */
    private int dragTicks;
    /**
     * Shifted right on every animate call until it reaches zero.
     */
    private static int scrollDecay;

    /**
     * update handles input only while this is true; closing, tapping outside and the end of a
     * delayed dispatch clear it.
     */
    public boolean active;

    /**
     * When set, closing the menu with the back key or back item sends a packet first and then
     * clears it; setItems resets it.
     */
    public boolean needsRepaint;
    private static Image itemImage;
    private static Image selectedImage;
    /**
     * Countdown run by animate; when it reaches zero the menu closes and the selected item is
     * dispatched.
     */
    private int pendingTicks;
    /**
     * Recent GameView.viewWidth samples taken during a drag, newest at index intConstants[0]; its
     * length is intConstants[3].
     */
    private int[] offsetHistory;
    private static int[] intConstants;
    /**
     * While true, neither the back key, the back item nor a tap outside can close the menu.
     */
    boolean locked;
    /**
     * Holds GameView.viewWidth from the start of a drag; it is replaced by intConstants[15] once a
     * press has picked an item, so the long-press check stops matching.
     */
    private int lastOffset;
    private int offsetDelta;
    /**
     * Set when a press lands while a fling is still running, which keeps that press from selecting
     * anything.
     */
    private boolean wasDragged;
    /**
     * Width of the pointer hit rectangle: row length less intConstants[2], capped at
     * GameView.viewWidth - intConstants[6].
     */
    private int maxScrollTarget;
    /**
     * Fling speed scaled up by intConstants[19]; animate applies it to scrollOffset and decays it.
     */
    private int scrollVelocity;

    public ScrollMenu() {
        pendingItem = null;
        // Depends on intConstants, which the static block has filled before any constructor runs.
        offsetHistory = new int[intConstants[3]];
    }

    static {
        // Order matters: initIntConstants reads encodedConstants, and the image loads need the
        // decoded names.
        initEncodedData();
        initIntConstants();
        itemImage = GameView.loadImage(encodedTitle);
        selectedImage = GameView.loadImage(encodedLabel);
    }

    /**
     * In pointer mode with a non-empty list, resets the selection to intConstants[0]; otherwise
     * leaves it alone.
     */
    public final void updateSelection() {
        if (noopFlag != noopFlag) {
        }
        if (GameView.pointerEnabled && items != null && items.size() > 0) {
            selectedIndex = intConstants[0];
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        if (noopFlag != noopFlag) {
        }
        // The last two bytes are the checksum and are not decoded.
        int encLen = data.length - 2;
        byte[] decoded = new byte[encLen];
        byte[] mask = {};
        for (int i = 0; i < encLen; i++) {
            // Each byte is XORed with its position times 13 and with one mask entry picked from
            // the index, then another mask entry is subtracted, all modulo 256.
            decoded[i] = (byte) (((data[i] & 255) ^ (i * 13) & 255 ^ (mask[i * 7 + 3 & 15] & 255)) - (mask[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < encLen; i++) {
            // A rolling hash times 31, kept to 16 bits by the mask.
            checksum = (checksum * 31) + (decoded[i] & 255) & 65535;
        }
        // The stored checksum is big-endian: high byte first.
        int storedChecksum = ((data[encLen] & 255) << 8) | (data[encLen + 1] & 255);
        if (checksum != storedChecksum) {
            return "";
        }
        try {
            return new String(decoded, 0, encLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onEvent(int eventType, Object param) {
        if (noopFlag != noopFlag) {
        }
        if (eventType == intConstants[14]) {
            ChatLog chatMsg = (ChatLog) param;
            // Because setItems keeps the caller's vector rather than a copy, this clears the
            // caller's list as well.
            items.removeAllElements();
            Navigator.getInstance().removeMarked(chatMsg.author);
            Navigator.getInstance().items.removeElement(chatMsg);
            for (int i = intConstants[0]; i < Navigator.getInstance().items.size(); i++) {
                ChatLog msg = (ChatLog) Navigator.getInstance().items.elementAt(i);
                // Each rebuilt item carries its position in Navigator's list as data, so later
                // dispatches can find the entry.
                items.addElement(new MenuItem(msg.author, null, intConstants[25], Integer.valueOf(i)));
            }
            items.addElement(new MenuItem(StringTable.closeLabel, null, intConstants[26], null));
            for (int i = intConstants[0]; i < items.size(); i++) {
                MenuItem item = (MenuItem) items.elementAt(i);
                // Labels wider than the slot are split into lines for paint; shorter labels keep
                // lines as they were.
                if (BitmapFont.fontItalic.stringWidth(item.label) > itemHeight - intConstants[5]) {
                    item.lines = BitmapFont.fontItalic.splitText(item.label, itemHeight - intConstants[5]);
                }
            }
            // Recomputes the scroll range for the new count; unlike setItems, it does not raise a
            // negative result to zero.
            maxScroll = (items.size() * itemHeight) - GameView.viewWidth;
            // Puts the end of the selected slot GameView.viewWidth / intConstants[6] from the left
            // edge. For example, with itemHeight 40, selectedIndex 3 and that quotient at 60, the
            // offset is 3*40+40-60 = 100, which is then clamped to the range.
            scrollOffset = (selectedIndex * itemHeight + itemHeight) - (GameView.viewWidth / intConstants[6]);
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = intConstants[0];
            }
            // At index 0 or items.size() - intConstants[2], the drawn offset jumps straight to the
            // new value; at other indexes animate eases it.
            if (selectedIndex == items.size() - intConstants[2] || selectedIndex == 0) {
                targetOffset = scrollOffset;
            }
        }
    }

    // Unpacks four chars of the decoded string into each int constant
    private static void initIntConstants() {
        if (noopFlag != noopFlag) {
        }
        String data = encodedConstants;
        int count = data.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    /**
     * locked, needsRepaint, SpeechBubble and Banner are reset even for an empty vector. An empty
     * vector leaves the old list, layout and active flag untouched.
     */
    public final void setItems(SyncVector items) {
        if (noopFlag != noopFlag) {
        }
        locked = intConstants[0] != 0;
        needsRepaint = intConstants[0] != 0;
        SpeechBubble.current = null;
        Banner.reset();
        if (items.size() != 0) {
            this.items = items;
            itemHeight = intConstants[4];
            viewportHeight = intConstants[4];
            for (int i = intConstants[0]; i < items.size(); i++) {
                MenuItem item = (MenuItem) items.elementAt(i);
                if (BitmapFont.fontItalic.stringWidth(item.label) > itemHeight - intConstants[5]) {
                    item.lines = BitmapFont.fontItalic.splitText(item.label, itemHeight - intConstants[5]);
                }
            }
            // The margin is the width left over in the view divided by intConstants[6]; a zero or
            // negative result is replaced by intConstants[2].
            int totalWidth = items.size() * itemHeight;
            leftMargin = (GameView.viewWidth - totalWidth) / intConstants[6];
            if (leftMargin <= 0) {
                leftMargin = intConstants[2];
            }
            // The row rests viewportHeight plus PanelRenderer.marginOffset plus intConstants[2]
            // above the bottom of the view; pointer mode lifts it by another intConstants[3].
            targetY = GameView.viewHeight - viewportHeight - (PanelRenderer.marginOffset + intConstants[2]);
            if (GameView.pointerEnabled) {
                targetY -= intConstants[3];
            }
            // Starting at targetY means animate has no slide to run for a fresh list.
            itemY = targetY;
            active = intConstants[2] != 0;
            selectedIndex = intConstants[0];
            maxScroll = (this.items.size() * itemHeight) - GameView.viewWidth;
            if (maxScroll < 0) {
                maxScroll = intConstants[0];
            }
            scrollOffset = intConstants[0];
            targetOffset = intConstants[0];
            scrollDecay = intConstants[7];
            // The hit rectangle spans the row but never more than the view width less
            // intConstants[6].
            maxScrollTarget = items.size() * itemHeight - intConstants[2];
            if (maxScrollTarget > GameView.viewWidth - intConstants[6]) {
                maxScrollTarget = GameView.viewWidth - intConstants[6];
            }
            if (GameView.pointerEnabled) {
                // Pointer mode starts with nothing picked, so the first tap does the picking.
                selectedIndex = intConstants[8];
            }
        }
    }

    /** Shows the menu with the items last set. */
    public final void show() {
        // Leaves the layout, selection and scroll position as they were.
        active = items != null;
    }

    /**
     * One tick of input: key moves, actions and close come first (only one per tick, because of
     * the else-if chain), then the delete entry is rebuilt and the row recentred, then pointer
     * close, drag and release are handled, then the key state is cleared.
     */
    public final void update() {
        if (noopFlag != noopFlag) {
        }
        if (active) {
            if (pauseTimer > 0) {
                pauseTimer -= intConstants[2];
            }
            boolean selectionChanged = intConstants[0] != 0;

            if (GameView.pressedKeys[intConstants[6]] || GameView.pressedKeys[intConstants[9]]) {
                selectionChanged = intConstants[2] != 0;
                selectedIndex -= intConstants[2];
                if (selectedIndex < 0) {
                    // Moving back from index 0 wraps to items.size() - intConstants[2].
                    selectedIndex = items.size() - intConstants[2];
                }

            } else if (GameView.pressedKeys[intConstants[5]] || GameView.pressedKeys[intConstants[10]]) {
                selectionChanged = intConstants[2] != 0;
                selectedIndex += intConstants[2];
                if (selectedIndex > items.size() - intConstants[2]) {
                    // Moving past items.size() - intConstants[2] wraps to intConstants[0].
                    selectedIndex = intConstants[0];
                }

            } else if (GameView.pressedKeys[intConstants[11]]) {
                // pendingItem still holds the value built on the previous tick, because it is
                // rebuilt further down.
                if (pendingItem != null) {
                    if (pendingItem.action > 0) {
                        // Actions owned by World go to World.handleAction; any other listener is
                        // served by this menu's onEvent.
                        if (pendingItem.listener == World.getInstance()) {
                            World.getInstance().handleAction(pendingItem.action, pendingItem.data);
                        } else {
                            onEvent(pendingItem.action, pendingItem.data);
                        }
                    }
                } else {
                    // With no pending action, the selected item is dispatched by animate after
                    // intConstants[6] ticks.
                    pendingTicks = intConstants[6];
                }
            } else {
                if (GameView.pressedKeys[intConstants[12]]) {
                    if (selectedAction.action > 0) {
                        onEvent(selectedAction.action, selectedAction.data);
                    } else {
                        pendingTicks = intConstants[6];
                    }
                } else if (!locked && (GameView.pressedKeys[intConstants[13]] || GameScene2.isTargetable(backItem))) {
                    active = intConstants[0] != 0;
                    Banner.reset();
                    if (needsRepaint) {
                        // Sends the player's entity id before closing, and clears the flag so the
                        // packet goes out at most once per setItems.
                        MessagePacketSender.getInstance().sendBytes3((byte) intConstants[2], Creature.getInstance().entity.info.id, intConstants[8], intConstants[0]);
                        needsRepaint = intConstants[0] != 0;
                    }
                }
            }
            // Rebuilt from the current selection on each tick, so it always matches the item that
            // was selected when input was last handled.
            pendingItem = null;
            // Only when the World UI is active, pointer input is off and an item is selected. A
            // Navigator entry with the same label and kind intConstants[6] gets a delete item that
            // routes back to onEvent.
            if (World.uiActive && !GameView.pointerEnabled && selectedIndex != intConstants[8]) {
                MenuItem menuItem = (MenuItem) items.elementAt(selectedIndex);
                ChatLog navItem = Navigator.getInstance().findItem(menuItem.label);
                if (navItem != null && navItem.kind == intConstants[6]) {
                    pendingItem = new MenuItem(StringTable.deleteLabel, this, intConstants[14], navItem);
                }
            }

            if (selectionChanged) {
                // Same recentring as in onEvent, run only when a key moved the selection.
                scrollOffset = (selectedIndex * itemHeight + itemHeight) - (GameView.viewWidth / intConstants[6]);
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (scrollOffset < 0) {
                    scrollOffset = intConstants[0];
                }
                if (selectedIndex == items.size() - intConstants[2] || selectedIndex == 0) {
                    targetOffset = scrollOffset;
                }
            }
            // A tap outside the menu closes it
            if (pauseTimer <= 0 && !locked && GameView.pointerPressed && !GameView.isTapInRect(leftMargin, targetY, maxScrollTarget, viewportHeight) && !dragging) {
                // Ends the drag state and consumes the press; the early return skips the key
                // clearing at the end of this method for this tick.
                lastOffset = dragTicks = intConstants[0];
                dragging = intConstants[0] != 0;
                active = intConstants[0] != 0;
                GameView.pointerPressed = intConstants[0] != 0;
                return;
            }
            if (GameView.dragActive) {
                int dragDistance;
                // A drag starts only when the press is inside the row's hit rectangle.
                if (!dragging && GameView.isTapInRect(leftMargin, targetY, maxScrollTarget, viewportHeight)) {
                    for (int i = intConstants[0]; i < offsetHistory.length; i++) {
                        offsetHistory[intConstants[0]] = GameView.viewWidth;
                    }
                    // The position at the start of the drag is kept for the long-press and tap
                    // checks.
                    lastOffset = GameView.viewWidth;
                    dragging = intConstants[2] != 0;
                    // wasDragged takes the low bit of intConstants[2] if a fling is still running,
                    // otherwise that of intConstants[0]; the fling is then stopped.
                    wasDragged = scrollVelocity != 0 ? (intConstants[2] & 1) != 0 : (intConstants[0] & 1) != 0;
                    scrollVelocity = intConstants[0];
                } else if (dragging) {
                    dragTicks += intConstants[2];
                    // A long press: after more than intConstants[11] ticks with no movement from
                    // the start, this picks the slot under the pointer. For example, scrollOffset
                    // 100, GameView.viewWidth 130, leftMargin 10 and itemHeight 40 give
                    // (100+130-10)/40 = 5.
                    if (dragTicks > intConstants[11] && lastOffset == GameView.viewWidth && !wasDragged) {
                        lastOffset = intConstants[15];
                        selectedIndex = (scrollOffset + GameView.viewWidth - leftMargin) / itemHeight;
                    }
                    // Any movement since the last sample drops the selection, so a drag never
                    // dispatches an item.
                    if ((dragDistance = GameView.viewWidth - offsetHistory[intConstants[0]]) != 0 && selectedIndex != intConstants[8]) {
                        selectedIndex = intConstants[8];
                    }
                    // Shifts the history one place so the newest sample lands at index
                    // intConstants[0].
                    for (int i = offsetHistory.length - intConstants[2]; i > 0; i--) {
                        offsetHistory[i] = offsetHistory[i - intConstants[2]];
                    }
                    offsetHistory[intConstants[0]] = GameView.viewWidth;
                    // scrollOffset is clamped to the range, but targetOffset below is not, so the
                    // drawn row can be pulled past either end.
                    scrollOffset -= dragDistance;
                    if (scrollOffset < 0) {
                        scrollOffset = intConstants[0];
                    }
                    if (scrollOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    }
                    // Dragging past either end moves at half speed
                    if (targetOffset < 0 || targetOffset > maxScroll) {
                        dragDistance /= intConstants[6];
                    }
                    targetOffset -= dragDistance;
                }
            }
            if (GameView.pointerPressed && dragging) {
                // On release, movement since the last sample decides the case: a tap, the end of a
                // long press, or a fling.
                int dragDelta = GameView.viewWidth - offsetHistory[intConstants[0]];
                GameView.pointerPressed = intConstants[0] != 0;
                // A tap moves less than intConstants[16] both since the last sample and since the
                // drag started. It stops motion, picks the slot under the pointer and schedules
                // dispatch after intConstants[17] ticks.
                if (Trig.absValue(dragDelta) < intConstants[16] && Trig.absValue(GameView.viewWidth - lastOffset) < intConstants[16] && !wasDragged) {
                    scrollVelocity = intConstants[0];
                    scrollOffset = targetOffset;
                    lastOffset = intConstants[15];
                    selectedIndex = (scrollOffset + GameView.viewWidth - leftMargin) / itemHeight;
                    dragTicks = intConstants[0];
                    pendingTicks = intConstants[17];
                } else if (selectedIndex != intConstants[8] && dragTicks > intConstants[11]) {
                    dragTicks = intConstants[0];
                    pendingTicks = intConstants[2];
                } else if (selectedIndex == intConstants[8] && !wasDragged) {
                    // If the row was pulled past an end, scrollOffset snaps to that end and
                    // animate eases the drawn offset back.
                    if (targetOffset < 0) {
                        scrollOffset = intConstants[0];
                    } else if (targetOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    } else {
                        // Fling speed from the last few recorded touch positions
                        int edgeDiff = (GameView.viewWidth - offsetHistory[intConstants[0]] + (offsetHistory[intConstants[0]] - offsetHistory[intConstants[2]]) + (offsetHistory[intConstants[2]] - offsetHistory[intConstants[6]]));
                        int velocitySign;
                        // Movement above intConstants[17] or below intConstants[18] picks that
                        // bound, and anything between picks intConstants[0]. The velocity is the
                        // negated bound times intConstants[19].
                        if (edgeDiff > intConstants[17]) {
                            velocitySign = intConstants[17];
                        } else if (edgeDiff < intConstants[18]) {
                            velocitySign = intConstants[18];
                        } else {
                            velocitySign = intConstants[0];
                        }
                        scrollVelocity = -velocitySign * intConstants[19];
                    }
                }
                // Every release ends the drag, whichever case ran.
                dragging = intConstants[0] != 0;
                dragTicks = intConstants[0];
                GameView.pointerPressed = intConstants[0] != 0;
            }
            // Both key arrays are cleared after each active tick that did not return early.
            GameView.clearKeys();
            GameView.clearNewKeys();
        }
    }

    /**
     * Resets the translation to the origin and shifts left by targetOffset, so slot i is drawn at
     * leftMargin + i * itemHeight. Any exception is swallowed, which can leave a frame partly
     * drawn. The two branches differ only in that the non-pointer one raises images and text by
     * intConstants[21].
     */
    public final void paint(ScaledGraphics graphics) {
        if (noopFlag != noopFlag) {
        }
        try {
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            graphics.translate(-targetOffset, intConstants[0]);
            if (GameView.pointerEnabled) {
                for (int i = intConstants[0]; i < items.size(); i++) {
                    if (i == selectedIndex) {
                        graphics.drawImage(selectedImage, leftMargin + i * itemHeight + intConstants[2], itemY + intConstants[2], intConstants[0]);
                    } else {
                        graphics.drawImage(itemImage, leftMargin + i * itemHeight + intConstants[2], itemY + intConstants[2], intConstants[0]);
                    }
                    String[] lines;
                    // An item with no wrapped lines is drawn as one line holding its label.
                    if ((lines = ((MenuItem) items.elementAt(i)).lines) == null) {
                        String[] single = new String[intConstants[2]];
                        single[intConstants[0]] = ((MenuItem) items.elementAt(i)).label;
                        lines = single;
                    }
                    // Centres the block of lines vertically in the slot, with intConstants[20] as
                    // the line height.
                    int textY = itemY + (viewportHeight - lines.length * intConstants[20]) / intConstants[6] + intConstants[2];
                    for (int j = intConstants[0]; j < lines.length; j++) {
                        if (World.uiActive) {
                            if (Navigator.getInstance().isMarked(lines[j])) {
                                // Marked entries blink between the two fonts
                                if (GameView.frameCounter % intConstants[17] > intConstants[11]) {
                                    // Text is placed itemHeight / intConstants[6] into the slot,
                                    // less intConstants[6], and aligned by anchor intConstants[6].
                                    BitmapFont.fontMono.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                                } else {
                                    BitmapFont.fontItalic.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                                }
                            } else {
                                BitmapFont.fontItalic.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                            }
                        } else {
                            BitmapFont.fontItalic.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                        }
                    }
                }
            } else {
                // The same drawing as the pointer branch, raised by intConstants[21].
                for (int i = intConstants[0]; i < items.size(); i++) {
                    if (i == selectedIndex) {
                        graphics.drawImage(selectedImage, leftMargin + i * itemHeight + intConstants[2], itemY + intConstants[2] - intConstants[21], intConstants[0]);
                    } else {
                        graphics.drawImage(itemImage, leftMargin + i * itemHeight + intConstants[2], itemY + intConstants[2] - intConstants[21], intConstants[0]);
                    }

                    String[] lines;
                    if ((lines = ((MenuItem) items.elementAt(i)).lines) == null) {
                        String[] single = new String[intConstants[2]];
                        single[intConstants[0]] = ((MenuItem) items.elementAt(i)).label;
                        lines = single;
                    }
                    int textY = itemY + (viewportHeight - lines.length * intConstants[20]) / intConstants[6] + intConstants[2] - intConstants[21];
                    for (int j = intConstants[0]; j < lines.length; j++) {
                        if (World.uiActive) {
                            if (Navigator.getInstance().isMarked(lines[j])) {
                                if (GameView.frameCounter % intConstants[17] > intConstants[11]) {
                                    BitmapFont.fontMono.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6] , textY + j * intConstants[20], intConstants[6]);
                                } else {
                                    BitmapFont.fontItalic.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                                }
                            } else {
                                BitmapFont.fontItalic.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                            }
                        } else {
                            BitmapFont.fontItalic.drawText(graphics, lines[j], leftMargin + i * itemHeight + itemHeight / intConstants[6] - intConstants[6], textY + j * intConstants[20], intConstants[6]);
                        }
                    }
                }
            }
            // Puts the translation back to the origin so later painting is not shifted by the
            // scroll.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        } catch (Exception e) {
        }
    }

    private static void initEncodedData() {
        if (noopFlag != noopFlag) {
        }
        // Each result comes from decodeString, so a checksum mismatch leaves "" in the field.
        encodedTitle = decodeString(new byte[]{});
        encodedLabel = decodeString(new byte[]{});
        // The 128-byte array is 126 payload bytes followed by a 2-byte checksum; initIntConstants
        // reads the decoded text four chars at a time.
        byte[] encodedData = new byte[128];
        encodedData[0] = 112;
        encodedData[1] = -41;
        encodedData[2] = 30;
        encodedData[3] = -124;
        encodedData[4] = -122;
        encodedData[5] = 107;
        encodedData[6] = -6;
        encodedData[7] = -125;
        encodedData[8] = -82;
        encodedData[9] = -86;
        encodedData[10] = -125;
        encodedData[11] = -107;
        encodedData[12] = -97;
        encodedData[13] = 60;
        encodedData[14] = -67;
        encodedData[15] = -32;
        encodedData[16] = -96;
        encodedData[17] = 7;
        encodedData[18] = -18;
        encodedData[19] = 40;
        encodedData[20] = -74;
        encodedData[21] = 59;
        encodedData[22] = -86;
        encodedData[23] = -84;
        encodedData[24] = -2;
        encodedData[25] = -102;
        encodedData[26] = 83;
        encodedData[27] = 68;
        encodedData[28] = 111;
        encodedData[29] = -20;
        encodedData[30] = -115;
        encodedData[31] = -113;
        encodedData[32] = -105;
        encodedData[33] = 48;
        encodedData[34] = -3;
        encodedData[35] = -89;
        encodedData[36] = -85;
        encodedData[37] = -120;
        encodedData[38] = 25;
        encodedData[39] = -85;
        encodedData[40] = -50;
        encodedData[41] = -54;
        encodedData[42] = 35;
        encodedData[43] = 54;
        encodedData[44] = 63;
        encodedData[45] = -36;
        encodedData[46] = 93;
        encodedData[47] = 67;
        encodedData[49] = -89;
        encodedData[50] = -114;
        encodedData[51] = 49;
        encodedData[52] = 22;
        encodedData[53] = -101;
        encodedData[54] = 10;
        encodedData[55] = 72;
        encodedData[56] = 30;
        encodedData[57] = 58;
        encodedData[58] = -13;
        encodedData[59] = -7;
        encodedData[60] = 15;
        encodedData[61] = -116;
        encodedData[62] = 48;
        encodedData[63] = -48;
        encodedData[64] = -104;
        encodedData[65] = -44;
        encodedData[66] = 33;
        encodedData[67] = 3;
        encodedData[68] = 7;
        encodedData[69] = -28;
        encodedData[70] = 126;
        encodedData[71] = 108;
        encodedData[72] = 110;
        encodedData[73] = 106;
        encodedData[74] = -61;
        encodedData[75] = -58;
        encodedData[76] = -33;
        encodedData[77] = 124;
        encodedData[78] = -3;
        encodedData[79] = 39;
        encodedData[80] = 39;
        encodedData[81] = -128;
        encodedData[82] = 109;
        encodedData[83] = 87;
        encodedData[84] = 59;
        encodedData[85] = 56;
        encodedData[86] = -87;
        encodedData[87] = 2;
        encodedData[88] = -66;
        encodedData[89] = 90;
        encodedData[90] = -109;
        encodedData[91] = 102;
        encodedData[92] = -81;
        encodedData[93] = 44;
        encodedData[94] = -51;
        encodedData[95] = -21;
        encodedData[96] = -112;
        encodedData[97] = 55;
        encodedData[98] = -2;
        encodedData[99] = -65;
        encodedData[100] = -90;
        encodedData[101] = 11;
        encodedData[102] = -102;
        encodedData[103] = -67;
        encodedData[104] = 75;
        encodedData[105] = 75;
        encodedData[106] = 92;
        encodedData[107] = 59;
        encodedData[108] = -70;
        encodedData[109] = 83;
        encodedData[110] = -33;
        encodedData[111] = 41;
        encodedData[112] = -64;
        encodedData[113] = 103;
        encodedData[114] = -50;
        encodedData[115] = 103;
        encodedData[116] = 86;
        encodedData[117] = -37;
        encodedData[118] = -68;
        encodedData[119] = 87;
        encodedData[120] = 125;
        encodedData[121] = -6;
        encodedData[122] = 51;
        encodedData[123] = 24;
        encodedData[124] = -118;
        encodedData[125] = -108;
        encodedData[126] = 25;
        encodedData[127] = -43;
        encodedConstants = decodeString(encodedData);
    }

    /**
     * Runs whether or not the menu is active: fling motion, easing of the drawn offset, the upward
     * slide of the row, the scrollDecay shift and the countdown to dispatch.
     */
    public final void animate() {
        if (noopFlag != noopFlag) {
        }
        if (scrollVelocity != 0 && !dragging) {
            // A fling moves scrollOffset by scrollVelocity / intConstants[19] per frame. At either
            // end it is clamped and targetOffset is left for the easing below; inside the range
            // the drawn offset follows directly.
            scrollOffset += scrollVelocity / intConstants[19];
            if (scrollOffset < 0) {
                scrollOffset = intConstants[0];
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            } else {
                targetOffset = scrollOffset;
            }
            // Speed is scaled by intConstants[22] / intConstants[17] each frame and set to
            // intConstants[0] once it falls strictly between intConstants[23] and
            // intConstants[19].
            scrollVelocity = (scrollVelocity * intConstants[22]) / intConstants[17];
            if (scrollVelocity < intConstants[19] && scrollVelocity > intConstants[23]) {
                scrollVelocity = intConstants[0];
            }
        }
        // Eases the drawn offset towards the scroll offset using fixed-point steps
        if (targetOffset != scrollOffset && !dragging) {
            // The gap is shifted left by intConstants[6] into fixed point and added to the carry.
            // The whole part (carry >> intConstants[9]) moves the drawn offset, and the mask keeps
            // the fraction for the next frame.
            offsetDelta = scrollOffset - targetOffset << intConstants[6];
            scrollRemainder += offsetDelta;
            targetOffset += scrollRemainder >> intConstants[9];
            scrollRemainder &= intConstants[24];
        }
        if (itemY > targetY) {
            // Each frame covers part of the remaining gap (shifted right by intConstants[2]), with
            // intConstants[2] as the least step, so the row always reaches targetY.
            int step = (itemY - targetY) >> intConstants[2];
            if (step <= 0) {
                step = intConstants[2];
            }
            itemY -= step;
        }
        // Shifts scrollDecay right by intConstants[2]; a negative result is set to zero.
        if (scrollDecay != 0 && (scrollDecay >>= intConstants[2]) < 0) {
            scrollDecay = intConstants[0];
        }
        if (pendingTicks > 0) {
            pendingTicks -= intConstants[2];
            // Each frame of the countdown also clears World.uiActive.
            World.uiActive = intConstants[0] != 0;
            MenuItem item;
            if (pendingTicks == 0) {
                active = intConstants[0] != 0;
                // At zero the menu closes, and the selected item is dispatched only if the index
                // is not negative and the element is not null.
                if (selectedIndex >= 0 && (item = (MenuItem) items.elementAt(selectedIndex)) != null) {
                    item.dispatch();
                }
            }
        }
    }

}
