/*
 * Drives a horizontal strip of menu entries that can be moved with keys or dragged with a pointer,
 * then fires the chosen entry after a short countdown. setItems must run first: it stores the
 * list, wraps long labels, lays out the strip and resets the scroll state that updateInput,
 * animate and paint all read. Each frame, updateInput turns latched keys and pointer state into
 * selection changes, drag offsets, fling speed or a pending action. animate then applies momentum,
 * eases the drawn offset, slides the strip and fires the selection when the countdown ends, and
 * paint draws icons and labels shifted by the drawn offset. The scroll offsets, the scroll limit
 * and the fade value are static, so every instance shares them, and all numeric settings come from
 * a packed table unpacked once at class load.
 */
package game21;

import javax.microedition.lcdui.Image;

/**
 * Horizontally scrolling menu strip with keypad and pointer navigation,
 * drag scrolling with momentum and a delayed trigger of the selected item.
 */
public final class MenuScreen implements Callback {
    /**
     * Acts as the open flag: updateInput returns at once while it is false. setItems assigns it,
     * and the key close, the outside-press close and the end of the fire countdown assign it
     * again.
     */
    public boolean needsRedraw;
    /**
     * When set at close time, closing also sends a move packet for the local player before this
     * flag is reassigned.
     */
    public boolean active;
    public int selectedIndex;
    /**
     * Delete offer for the current selection. It is rebuilt after the key checks of every
     * updateInput pass, so the confirm key acts on the offer built in the previous pass.
     */
    private UiElement pendingItem;
    /**
     * Entries shown in the strip, supplied by setItems and rebuilt in place by handle; null until
     * the first non-empty setItems call.
     */
    private SyncVector items;
    private UiElement backButton;
    private UiElement cursorItem;
    /**
     * Pointer X at the moment a drag began, compared on release to tell a tap from a drag. It is
     * replaced by constants[15] once a long press or a tap has picked an item.
     */
    private int scrollTarget;
    /**
     * Horizontal slot width of each entry: entry i starts at listX + i * itemHeight, and labels
     * wider than this less constants[5] are wrapped.
     */
    private int itemHeight;
    /**
     * Resting top Y of the strip, which itemTopY is moved towards in animate.
     */
    private int listBottom;
    /**
     * Vertical size of the strip, used as the hit box height and to centre label lines vertically;
     * setItems gives it the same value as itemHeight.
     */
    private int listWidth;
    /**
     * Recent pointer X samples, with the newest in slot constants[0]. The drag delta and the fling
     * speed are both read from this history.
     */
    private int[] recentPositions;
    /**
     * Set at press time from whether a fling was still running. A locked press picks no item by
     * long press or by tap, and starts no new fling.
     */
    private boolean scrollLocked;
    /**
     * Left edge of the strip before scrolling, centred when the strip is narrower than the screen.
     */
    private int listX;
    private static Image normalIcon;
    private static String normalIconName;
    private static Image selectedIcon;
    /**
     * Drawn top Y of the strip; animate steps it towards listBottom while it lies below that
     * value.
     */
    private int itemTopY;
    private static String selectedIconName;
    /**
     * Counts down once per updateInput while positive; until it stops being positive, a press
     * outside the strip does not close the menu.
     */
    public byte pauseTimer;
    private static int guardValue;
    /**
     * Frames the pointer has been held during the current drag; once past constants[11], a pointer
     * still at the press X counts as a long press.
     */
    private int dragFrames;
    /**
     * Fling speed in fixed point, scaled by constants[19]; animate adds velocity / constants[19]
     * to scrollOffset each tick and then decays it.
     */
    private int scrollVelocity;
    private boolean dragging;
    /**
     * Accumulated sub-step part of the easing; only the bits under the constants[24] mask are kept
     * between ticks.
     */
    private int scrollRemainder;
    private int scrollDelta;
    /**
     * Width of the pointer hit box for the strip, capped by setItems at the screen width less
     * constants[6].
     */
    private int maxListScroll;
    /**
     * Clamped rest position of the strip. paint draws with targetScroll instead, and animate eases
     * targetScroll towards this value.
     */
    private static int scrollOffset;
    /**
     * Largest allowed scrollOffset, the length of the strip beyond the screen width; for example,
     * 6 slots 40 pixels wide on a 176-pixel screen give 240 - 176 = 64.
     */
    private static int maxScrollOffset;
    /**
     * Offset that paint actually draws with. During a drag it follows the pointer and may pass
     * either end, and animate then pulls it back.
     */
    private static int targetScroll;
    /**
     * Set by setItems from constants[7] and shifted right by constants[2] on each animate tick
     * while it is non-zero.
     */
    private static int fadeAmount;
    /**
     * Countdown in animate ticks; the selected entry fires when it reaches zero. A tap sets it to
     * constants[17], the confirm keys to constants[6] and a long press that kept its selection to
     * constants[2].
     */
    private int pendingAction;
    /**
     * While set, neither the back key, the back button nor a press outside the strip closes the
     * menu.
     */
    boolean paused;
    /**
     * Decoded text holding the packed constants until initConstants unpacks it.
     */
    private static String constantTable;
    // Packed int constants, four chars per value.
    static int[] constants;

    static {
        // Order matters here: initStaticData decodes the icon names and the constant table, which
        // initConstants and the two image loads below both read.
        initStaticData();
        initConstants();
        normalIcon = GameScreen.loadImage(normalIconName);
        selectedIcon = GameScreen.loadImage(selectedIconName);
    }

    public MenuScreen() {
        this.cursorItem = new UiElement(StringTable.selectLabel, constants[0]);
        // A drawn back button exists only on devices without pointer events; its position counts
        // back from the right and bottom edges of the screen.
        this.backButton = GameScreen.hasPointerEvents
                ? null
                : new UiElement(StringTable.backLabel,
                        constants[0],
                        GameScreen.screenWidth - constants[1],
                        GameScreen.screenHeight - MenuScreen3.offsetY + constants[2]);
        this.pendingItem = null;
        // One slot per remembered pointer sample.
        this.recentPositions = new int[constants[3]];
    }

    /**
     * On pointer devices with a non-empty list, moves the selection to the constants[0] entry; in
     * every other case it does nothing.
     */
    public final void updateSelection() {
        if (guardValue != guardValue) {
        }
        if (GameScreen.hasPointerEvents && this.items != null && this.items.size() > 0) {
            this.selectedIndex = constants[0];
        }
    }

    /**
     * Reverses the byte mixing of a stored string. The last two bytes hold a checksum, and each
     * body byte is XORed with (i * 13) & 0xFF and a key byte, then reduced by another key byte.
     * The result is hashed as sum * 31 + b, kept to 16 bits, and a mismatch with the stored
     * checksum yields an empty array instead of the bytes.
     */
    private static byte[] rotateDecode(byte[] bytes) {
        int len = bytes.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((bytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int[] sum = new int[]{0};
        for (int i = 0; i < len; i++) sum[0] = ((sum[0] * 31 + (out[i] & 0xFF)) & 0xFFFF);
        // The checksum is stored high byte first; for example, 0x12 followed by 0x34 reads as
        // 0x1234.
        int recorded = ((bytes[len] & 0xFF) << 8) | (bytes[(len + 1)] & 0xFF);
        if (sum[0] != recorded) return new byte[0];
        return out;
    }

    /**
     * Reads the decoded payload as UTF-8; if the conversion throws, an empty string is returned
     * instead.
     */
    private static String decodeString(byte[] bytes) {
        if (guardValue != guardValue) {
        }
        byte[] payload = rotateDecode(bytes);
        try {
            return new String(payload, 0, payload.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void handle(int action, Object data) {
        if (guardValue != guardValue) {
        }
        if (action == constants[14]) {
            ChatLog entry = (ChatLog) data;
            // The strip is rebuilt from scratch, so entries are renumbered: each one gets action
            // constants[25] and its new list position as data.
            this.items.removeAllElements();
            MenuNavigator.getInstance().removeChecked(entry.label);
            MenuNavigator.getInstance().items.removeElement(entry);
            int i;
            for (i = constants[0]; i < MenuNavigator.getInstance().items.size(); i++) {
                ChatLog item = (ChatLog) MenuNavigator.getInstance().items.elementAt(i);
                this.items.addElement(new UiElement(item.label, null, constants[25], Integer.valueOf(i)));
            }

            // One trailing entry with action constants[26] is appended after the records on every
            // rebuild.
            this.items.addElement(new UiElement(StringTable.trailingItemLabel, null, constants[26], null));
            for (i = constants[0]; i < this.items.size(); i++) {
                UiElement element = (UiElement) this.items.elementAt(i);
                // Applies the same wrap rule as setItems to the freshly built elements.
                if (BitmapFont.fontBoldDigits.stringWidth(element.text) > this.itemHeight - constants[5]) {
                    element.lines = BitmapFont.fontBoldDigits.wrapToArray(element.text, this.itemHeight - constants[5]);
                }
            }

            // The limit is recomputed for the new count, while selectedIndex keeps its old value,
            // so the view recentres on the same position.
            maxScrollOffset = this.items.size() * this.itemHeight - GameScreen.screenWidth;
            scrollOffset = (this.selectedIndex * this.itemHeight + this.itemHeight - GameScreen.screenWidth / constants[6]);
            if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
            if (scrollOffset < 0) scrollOffset = constants[0];
            // At either end of the list the drawn offset jumps straight to the new value instead
            // of easing there.
            if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
                targetScroll = scrollOffset;
            }
        }
    }

    /**
     * Builds each int from four consecutive chars, most significant first; for example, char codes
     * 0, 0, 1 and 44 give 256 + 44 = 300. Chars left over after the last full group of four are
     * dropped.
     */
    private static void initConstants() {
        if (guardValue != guardValue) {
        }
        String s = constantTable;
        int[] v = new int[s.length() / 4];
        for (int i = 0; i < v.length; i++) {
            v[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
        constants = v;
    }

    /**
     * Opens the menu on a list. It resets paused and active from constants[0] and clears the
     * shared text popup and banner, then lays out the strip and resets scrolling. An empty list
     * returns right after those resets, so the previous items and layout stay in place.
     */
    public final void setItems(SyncVector items) {
        if (guardValue != guardValue) {
        }
        this.paused = constants[0] != 0;
        this.active = constants[0] != 0;
        TextPopup.current = null;
        InfoBanner.reset();
        if (items.size() == 0) return;
        this.items = items;
        // A single constant sets both the slot width and the vertical size of the strip.
        this.listWidth = this.itemHeight = constants[4];
        for (int i = constants[0]; i < items.size(); i++) {
            UiElement element = (UiElement) items.elementAt(i);
            if (BitmapFont.fontBoldDigits.stringWidth(element.text) > this.itemHeight - constants[5]) {
                element.lines = BitmapFont.fontBoldDigits.wrapToArray(element.text, this.itemHeight - constants[5]);
            }
        }

        // Centres the strip horizontally; for example, 4 slots of 40 on a 176-pixel screen leave
        // 16 spare pixels to split into margins. A strip wider than the screen gives a
        // non-positive result, which is replaced by constants[2].
        this.listX = (GameScreen.screenWidth - items.size() * this.itemHeight) / constants[6];
        if (this.listX <= 0) {
            this.listX = constants[2];
        }

        // Rests the strip above the bottom border; pointer devices lift it by a further
        // constants[3].
        this.listBottom = GameScreen.screenHeight - this.listWidth - (FrameRenderer.borderWidth + constants[2]);
        if (GameScreen.hasPointerEvents) this.listBottom -= constants[3];
        this.itemTopY = this.listBottom;
        needsRedraw = constants[2] != 0;
        this.selectedIndex = constants[0];
        // A list narrower than the screen has no room to scroll, so the limit is floored at
        // constants[0].
        maxScrollOffset = this.items.size() * this.itemHeight - GameScreen.screenWidth;
        if (maxScrollOffset < 0) {
            maxScrollOffset = constants[0];
        }

        scrollOffset = constants[0];
        targetScroll = constants[0];
        fadeAmount = constants[7];
        // The hit box covers the whole strip, but no more than the screen allows.
        this.maxListScroll = items.size() * this.itemHeight - constants[2];
        if (this.maxListScroll > GameScreen.screenWidth - constants[6]) {
            this.maxListScroll = GameScreen.screenWidth - constants[6];
        }

        // Pointer devices start with the constants[8] marker, which the key path below treats as
        // no selection.
        if (GameScreen.hasPointerEvents) {
            this.selectedIndex = constants[8];
        }
    }

    /**
     * Runs one input step while the menu is open. Latched keys move or confirm first, then the
     * delete offer is rebuilt, the view is recentred after a key move, and pointer press, drag and
     * release are handled.
     */
    public final void updateInput() {
        if (guardValue != guardValue) {
        }
        if (!needsRedraw) return;
        // Decrements by constants[2] per call; the outside-press close below waits until the timer
        // is no longer positive.
        if (this.pauseTimer > 0) this.pauseTimer = (byte) (this.pauseTimer - constants[2]);
        int selectionMoved = constants[0];
        // Either of two keys steps left, wrapping from the first entry to the last.
        if (GameScreen.keyLatched[constants[6]] || GameScreen.keyLatched[constants[9]]) {
            selectionMoved = constants[2];
            this.selectedIndex -= constants[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - constants[2];
            }
        } else if (GameScreen.keyLatched[constants[5]] || GameScreen.keyLatched[constants[10]]) {
            selectionMoved = constants[2];
            this.selectedIndex += constants[2];
            if (this.selectedIndex > this.items.size() - constants[2]) {
                this.selectedIndex = constants[0];
            }
        } else if (GameScreen.keyLatched[constants[11]]) {
            if (this.pendingItem == null) {
                this.pendingAction = constants[6];
            } else if (this.pendingItem.actionId > 0) {
                if (this.pendingItem.listener == World.getInstance()) {
                    World.getInstance().handleAction(this.pendingItem.actionId, this.pendingItem.data);
                } else {
                    this.handle(this.pendingItem.actionId, this.pendingItem.data);
                }
            }
        } else if (GameScreen.keyLatched[constants[12]]) {
            if (this.cursorItem.actionId > 0) {
                this.handle(this.cursorItem.actionId, this.cursorItem.data);
            } else this.pendingAction = constants[6];
        } else if (!this.paused && (GameScreen.keyLatched[constants[13]] || MenuScreen3.isItemActivated(this.backButton))) {
            this.needsRedraw = constants[0] != 0;
            InfoBanner.reset();
            if (this.active) {
                PacketSender.getInstance().sendMove((byte) constants[2], Unit.getLocalPlayer().stats.info.id, constants[8], constants[0]);
                this.active = constants[0] != 0;
            }
        }

        this.pendingItem = null;
        // Only in key mode with a real selection: an entry whose MenuNavigator record has index
        // constants[6] gets a delete offer, with this screen as its listener and the record as its
        // data.
        if (World.inputEnabled && !GameScreen.hasPointerEvents && this.selectedIndex != constants[8]) {
            UiElement item = (UiElement) this.items.elementAt(this.selectedIndex);
            ChatLog info = MenuNavigator.getInstance().findItem(item.text);
            if (info != null && info.index == constants[6]) {
                this.pendingItem = new UiElement(StringTable.deleteLabel, this, constants[14], info);
            }
        }

        if (selectionMoved != 0) {
            // Keeps the selected slot inside the view, using the same formula as handle.
            scrollOffset = (this.selectedIndex * this.itemHeight + this.itemHeight - GameScreen.screenWidth / constants[6]);
            if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
            if (scrollOffset < 0) scrollOffset = constants[0];
            if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
                targetScroll = scrollOffset;
            }
        }

        // A press outside the strip, once pauseTimer has run out, closes the menu and consumes the
        // press; the early return also skips the key clearing at the end.
        if (this.pauseTimer <= 0 && !this.paused && GameScreen.isPointerDown
                && !GameScreen.isPointerInBox(this.listX, this.listBottom, this.maxListScroll, this.listWidth)
                && !this.dragging) {
            this.dragFrames = this.scrollTarget = constants[0];
            this.dragging = constants[0] != 0;
            this.needsRedraw = constants[0] != 0;
            GameScreen.isPointerDown = constants[0] != 0;
            return;
        }
        // While pointerPressed is set, the first frame inside the box starts a drag and later
        // frames extend it.
        if (GameScreen.pointerPressed) {
            if (!this.dragging && GameScreen.isPointerInBox(this.listX, this.listBottom, this.maxListScroll, this.listWidth)) {
                // Filling every slot with the press X makes the first delta and the later fling
                // sum measure from the press point.
                for (int i = constants[0]; i < this.recentPositions.length; i++) {
                    this.recentPositions[i] = GameScreen.pointerX;
                }

                this.scrollTarget = GameScreen.pointerX;
                this.dragging = constants[2] != 0;
                this.scrollLocked = this.scrollVelocity != 0
                        ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
                this.scrollVelocity = constants[0];
            } else if (this.dragging) {
                this.dragFrames += constants[2];
                // A pointer held past constants[11] frames at exactly the press X, with no lock,
                // counts as a long press and picks the item under the pointer.
                if (this.dragFrames > constants[11] && this.scrollTarget == GameScreen.pointerX && !this.scrollLocked) {
                    this.scrollTarget = constants[15];
                    // Worked example: scrollOffset 64, pointerX 100, listX 4 and a slot width of
                    // 40 give (64 + 100 - 4) / 40 = 4.
                    this.selectedIndex = (scrollOffset + GameScreen.pointerX - this.listX) / this.itemHeight;
                }

                int posDelta;
                // Any movement since the last sample drops the selection to the constants[8]
                // marker, so a moving drag does not keep a selection.
                if ((posDelta = GameScreen.pointerX - this.recentPositions[constants[0]]) != 0 && this.selectedIndex != constants[8])
                    this.selectedIndex = constants[8];
                // Shifts the history back by the constants[2] stride, starting from the last slot,
                // so each sample is copied before it is overwritten.
                for (int i = this.recentPositions.length - constants[2]; i > 0; i--) {
                    this.recentPositions[i] = this.recentPositions[i - constants[2]];
                }

                this.recentPositions[constants[0]] = GameScreen.pointerX;
                // Dragging right lowers the offset; scrollOffset itself stays clamped to the list.
                scrollOffset -= posDelta;
                if (scrollOffset < 0) scrollOffset = constants[0];
                if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
                // Past either end, the drawn offset follows the pointer at only 1/constants[6] of
                // its movement, which gives a resisting overscroll.
                if (targetScroll < 0 || targetScroll > maxScrollOffset) {
                    posDelta /= constants[6];
                }

                targetScroll -= posDelta;
            }
        }

        // Handles release of an active drag. A small movement counts as a tap, an unselected or
        // short drag may fling, and a long press that kept its selection fires on the next tick.
        if (GameScreen.isPointerDown && this.dragging) {
            int posDelta = GameScreen.pointerX - this.recentPositions[constants[0]];
            GameScreen.isPointerDown = constants[0] != 0;
            // A tap needs both the last step and the total movement since the press to be under
            // constants[16]. The rest position snaps to the drawn offset so the view stops where
            // it is, the item under the pointer is selected, and the countdown starts at
            // constants[17].
            if (TrigTables.absValue(posDelta) < constants[16] && TrigTables.absValue(GameScreen.pointerX - this.scrollTarget) < constants[16] && !this.scrollLocked) {
                this.scrollVelocity = constants[0];
                scrollOffset = targetScroll;
                this.scrollTarget = constants[15];
                this.selectedIndex = (scrollOffset + GameScreen.pointerX - this.listX) / this.itemHeight;
                this.dragFrames = constants[0];
                this.pendingAction = constants[17];
            } else if (this.selectedIndex == constants[8] || this.dragFrames <= constants[11]) {
                // A release beyond either end sets the rest position to that end, and animate then
                // eases the drawn offset back to it.
                if (this.selectedIndex == constants[8] && !this.scrollLocked) {
                    if (targetScroll < 0) {
                        scrollOffset = constants[0];
                    } else if (targetScroll > maxScrollOffset) {
                        scrollOffset = maxScrollOffset;
                    } else {
                        // Fling speed from the last three pointer moves.
                        int flick = GameScreen.pointerX - this.recentPositions[constants[0]]
                                + (this.recentPositions[constants[0]] - this.recentPositions[constants[2]])
                                + (this.recentPositions[constants[2]] - this.recentPositions[constants[6]]);
                        int clamped;
                        // Only flicks above constants[17] or below constants[18] give momentum,
                        // saturated at those values; any flick between them leaves the velocity at
                        // constants[0].
                        if (flick > constants[17]) {
                            clamped = constants[17];
                        } else if (flick < constants[18]) {
                            clamped = constants[18];
                        } else {
                            clamped = constants[0];
                        }

                        // Negated so that it matches the drag sign, where moving the pointer right
                        // lowers the offset, and scaled by constants[19] into the fixed-point
                        // velocity.
                        this.scrollVelocity = -clamped * constants[19];
                    }
                }
            } else {
                // A long press that kept its selection sets the countdown to constants[2], so the
                // next animate tick fires it.
                this.dragFrames = constants[0];
                this.pendingAction = constants[2];
            }

            // Every release path ends the drag and consumes the pointer.
            this.dragging = constants[0] != 0;
            this.dragFrames = constants[0];
            GameScreen.isPointerDown = constants[0] != 0;
        }

        GameScreen.clearKeys();
        GameScreen.clearDisabledKeys();
    }

    /**
     * Draws every entry, not only the visible ones, in slots shifted left by targetScroll. Pointer
     * and key modes differ only in that key mode lifts icons and labels by constants[21]. Any
     * exception ends the frame's drawing without a report.
     */
    public final void paint(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        try {
            // Starts from the origin whatever translation the caller left, then applies the drawn
            // scroll offset.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.translate(-targetScroll, constants[0]);
            if (GameScreen.hasPointerEvents) {
                for (int i = constants[0]; i < this.items.size(); i++) {
                    if (i == this.selectedIndex) {
                        // The selected slot draws the selected icon and all others the normal one,
                        // each inset by constants[2] into its slot.
                        g.drawImage(selectedIcon, this.listX + i * this.itemHeight + constants[2],
                                this.itemTopY + constants[2], constants[0]);
                    } else {
                        g.drawImage(normalIcon, this.listX + i * this.itemHeight + constants[2],
                                this.itemTopY + constants[2], constants[0]);
                    }

                    String[] lines = ((UiElement) this.items.elementAt(i)).lines;
                    // A label that was not wrapped is drawn as a single line.
                    if (lines == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((UiElement) this.items.elementAt(i)).text;
                    }

                    // Centres the block of lines vertically within listWidth, with constants[20]
                    // pixels per line.
                    int textY = this.itemTopY + (this.listWidth - lines.length * constants[20])
                            / constants[6] + constants[2];
                    for (int j = constants[0]; j < lines.length; j++) {
                        // Checked marks show only while World input is enabled; otherwise every
                        // label uses the bold font.
                        if (World.inputEnabled) {
                            if (MenuNavigator.getInstance().isChecked(lines[j])) {
                                // Checked entries blink between the two fonts.
                                if (GameScreen.frameCounter % constants[17] > constants[11]) {
                                    // Label x is the slot centre less constants[6], drawn with
                                    // anchor constants[6].
                                    BitmapFont.fontInverse.drawString(g, lines[j], this.listX + i * this.itemHeight
                                                    + this.itemHeight / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontBoldDigits.drawString(g, lines[j], this.listX + i * this.itemHeight
                                                    + this.itemHeight / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontBoldDigits.drawString(g, lines[j], this.listX + i * this.itemHeight
                                                + this.itemHeight / constants[6] - constants[6],
                                        textY + j * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontBoldDigits.drawString(g, lines[j], this.listX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                    textY + j * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                for (int i = constants[0]; i < this.items.size(); i++) {
                    if (i == this.selectedIndex) {
                        g.drawImage(selectedIcon, this.listX + i * this.itemHeight + constants[2],
                                this.itemTopY + constants[2] - constants[21], constants[0]);
                    } else {
                        g.drawImage(normalIcon, this.listX + i * this.itemHeight + constants[2],
                                this.itemTopY + constants[2] - constants[21], constants[0]);
                    }

                    String[] lines = ((UiElement) this.items.elementAt(i)).lines;
                    if (lines == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((UiElement) this.items.elementAt(i)).text;
                    }

                    int textY = this.itemTopY + (this.listWidth - lines.length * constants[20])
                            / constants[6] + constants[2] - constants[21];
                    for (int j = constants[0]; j < lines.length; j++) {
                        if (World.inputEnabled) {
                            if (MenuNavigator.getInstance().isChecked(lines[j])) {
                                if (GameScreen.frameCounter % constants[17] > constants[11]) {
                                    BitmapFont.fontInverse.drawString(g, lines[j], this.listX + i * this.itemHeight
                                                    + this.itemHeight / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontBoldDigits.drawString(g, lines[j], this.listX + i * this.itemHeight
                                                    + this.itemHeight / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontBoldDigits.drawString(g, lines[j], this.listX + i * this.itemHeight
                                                + this.itemHeight / constants[6] - constants[6],
                                        textY + j * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontBoldDigits.drawString(g, lines[j], this.listX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                    textY + j * constants[20], constants[6]);
                        }
                    }
                }
            }

            // Returns to the origin so that later drawing on this graphics object is not shifted.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
        } catch (Exception ignored) {
        }
    }

    // Decodes the icon names and the packed constant table.
    private static void initStaticData() {
        if (guardValue != guardValue) {
        }
        normalIconName = decodeString(new byte[]{});
        selectedIconName = decodeString(new byte[]{});
        constantTable = decodeString(new byte[]{112, -41, 30, -124, -122, 107, -6, -125, -82, -86, -125, -107, -97, 60, -67, -32,
                -96, 7, -18, 40, -74, 59, -86, -84, -2, -102, 83, 68, 111, -20, -115, -113,
                -105, 48, -3, -89, -85, -120, 25, -85, -50, -54, 35, 54, 63, -36, 93, 67,
                0, -89, -114, 49, 22, -101, 10, 72, 30, 58, -13, -7, 15, -116, 48, -48,
                -104, -44, 33, 3, 7, -28, 126, 108, 110, 106, -61, -58, -33, 124, -3, 39,
                39, -128, 109, 87, 59, 56, -87, 2, -66, 90, -109, 102, -81, 44, -51, -21,
                -112, 55, -2, -65, -90, 11, -102, -67, 75, 75, 92, 59, -70, 83, -33, 41,
                -64, 103, -50, 103, 86, -37, -68, 87, 125, -6, 51, 24, -118, -108, 25, -43});
    }

    /**
     * Runs one animation tick: fling momentum, easing of the drawn offset, the strip slide, the
     * fade and the fire countdown. Momentum and easing both wait while a drag is active.
     */
    public final void animate() {
        if (guardValue != guardValue) {
        }
        if (this.scrollVelocity != 0 && !this.dragging) {
            // Hitting an end clamps the rest position and leaves the drawn offset to ease there;
            // within range, the drawn offset follows it exactly.
            scrollOffset += this.scrollVelocity / constants[19];
            if (scrollOffset < 0) scrollOffset = constants[0];
            else if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
            else targetScroll = scrollOffset;
            // Decays by a factor of constants[22] / constants[17] per tick, and stops once the
            // speed falls inside the band between constants[23] and constants[19].
            this.scrollVelocity = this.scrollVelocity * constants[22] / constants[17];
            if (this.scrollVelocity < constants[19] && this.scrollVelocity > constants[23]) {
                this.scrollVelocity = constants[0];
            }
        }

        // Ease the drawn scroll position towards the target, keeping the fractional rest.
        if (targetScroll != scrollOffset && !this.dragging) {
            // The gap is scaled up by constants[6] bits and accumulated. The drawn offset then
            // moves by the accumulator shifted down by constants[9] bits, and the masked low bits
            // carry over to the next tick.
            this.scrollDelta = scrollOffset - targetScroll << constants[6];
            this.scrollRemainder += this.scrollDelta;
            targetScroll += this.scrollRemainder >> constants[9];
            this.scrollRemainder &= constants[24];
        }

        if (this.itemTopY > this.listBottom) {
            int step;
            // The step is the gap shifted right by constants[2], floored at constants[2], so a
            // wide gap closes fast and a narrow one in small steps.
            if ((step = this.itemTopY - this.listBottom >> constants[2]) <= 0) {
                step = constants[2];
            }

            this.itemTopY -= step;
        }

        if (fadeAmount != 0) {
            fadeAmount >>= constants[2];
            if (fadeAmount < 0) fadeAmount = constants[0];
        }

        // Counts down, then closes the menu and fires the selected item.
        if (this.pendingAction > 0) {
            // Each tick of the countdown also writes World.inputEnabled from constants[0].
            this.pendingAction -= constants[2];
            World.inputEnabled = constants[0] != 0;
            if (this.pendingAction == 0) {
                this.needsRedraw = constants[0] != 0;
                UiElement selected;
                // needsRedraw is assigned before the entry fires, so any change that the action
                // makes to it is kept.
                if (this.selectedIndex >= 0 && (selected = (UiElement) this.items.elementAt(this.selectedIndex)) != null) {
                    selected.fireAction();
                }
            }
        }
    }

    // Members that callers in the package use.
    public boolean isSimpleMode;
}
