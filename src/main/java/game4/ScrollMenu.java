/*
 * Shows a horizontally scrolling menu of Widget items that is driven by keys or by pointer drags,
 * taps and flings. The static block decodes the icon names and the packed table intTable, which
 * holds nearly every size, key index and limit used here, and then loads the two icons. setItems
 * (or open) lays out a non-empty vector of items, and it must run before update or paint, because
 * both of them read items. Each frame, update turns input into selection, drag and fling state,
 * animateScroll eases the shared scroll offsets and fires the chosen item when its countdown ends,
 * and paint draws icons and wrapped labels shifted by scrollPosition. accept handles the remove
 * action that update attaches to a chat entry and rebuilds the list from Navigator.
 */
package game4;

import javax.microedition.lcdui.Image;

/**
 * Implementing Listener lets the remove widget built in update carry this menu as its target, so
 * update can send its action id back to accept.
 */
public final class ScrollMenu implements Listener {
    /**
     * Filled by decodeString in initStrings and used once in the static block to load itemIcon and
     * selectedIcon.
     */
    private static String iconName;
    private static String selectedIconName;
    /**
     * Encoded text that initIntTable unpacks into intTable, which the static block fills before
     * any instance exists because the field initializers below already read it.
     */
    private static String intTableData;
    private static int[] intTable;
    private static Image itemIcon;
    private static Image selectedIcon;
    /**
     * The scroll state is static, so every ScrollMenu instance shares it: scrollGoal is where the
     * list should settle, scrollPosition is the offset paint uses, and maxScroll bounds both.
     */
    private static int scrollGoal;
    private static int scrollPosition;
    private static int maxScroll;
    public boolean active;
    /**
     * Used as the horizontal step between items: paint places item i at itemX plus i times this
     * value, and maxScroll multiplies it by the item count.
     */
    private int rowHeight;
    /**
     * Vertical extent of each item, used for the pointer hit test and for centring label lines.
     */
    private int rowSpan;
    private Widget leftSoftKey = new Widget(StringTable.selectLabel, intTable[0]);
    /**
     * Created only when the device has no pointer input; otherwise it stays null and update passes
     * it to MenuScreen5.isPressed alongside the back key.
     */
    private Widget rightSoftKey = GameScreen.hasPointerEvents ? null : new Widget(StringTable.backLabel, intTable[0], GameScreen.screenWidth - intTable[1], GameScreen.screenHeight - MenuScreen5.offsetY + intTable[2]);
    private SyncVector items;
    private int itemX;
    private int itemY;
    /**
     * Recent pointer x samples with the newest at index 0; its length comes from table entry 3,
     * and update uses it for the drag delta and the fling velocity.
     */
    private int[] history;
    private boolean dragging;
    /**
     * Set from table entries when a press begins, depending on whether a fling was still running;
     * while it is set, releasing the pointer never selects an item.
     */
    private boolean reversed;
    /**
     * Holds the pointer x where the press began, and is replaced by table entry 15 once a hold or
     * tap has turned the press into a selection.
     */
    private int targetScroll;
    private int holdTicks;
    private int scrollDelta;
    /**
     * Running fixed-point accumulator for the easing step in animateScroll, so that distances
     * smaller than one whole step still add up over frames.
     */
    private int scrollRemainder;
    /**
     * Fling velocity scaled up by table entry 19; update sets it on release, and animateScroll
     * applies and decays it.
     */
    private int scrollSpeed;
    /**
     * Drawn y of the item strip; animateScroll slides it down to itemY whenever it is larger.
     */
    private int itemsY;
    /**
     * Width of the touchable strip passed to GameScreen.isTapInside, capped by setItems near the
     * screen width.
     */
    private int contentHeight;
    /**
     * Countdown that animateScroll decrements; when it reaches zero the menu closes and the
     * selected widget fires.
     */
    private int animTicks;
    private static int fadeTicks;
    /**
     * Table entry 8 serves as the no-selection value, and update checks against it before using
     * this as an index.
     */
    public int selectedIndex;
    public byte cooldown;
    public boolean notified;
    boolean busy;
    /**
     * Rebuilt on every update call; when present, key entry 11 fires it instead of the selected
     * item.
     */
    private Widget pendingItem = null;

    /**
     * Only sizes the pointer history, so setItems or open must run before update or paint.
     */
    public ScrollMenu() {
        this.history = new int[intTable[3]];
    }

    /**
     * Acts only on pointer devices with a non-empty list, and resets the selection to table entry
     * 0.
     */
    public final void selectFirstIfTouch() {
        if (GameScreen.hasPointerEvents && this.items != null && this.items.size() > 0) {
            this.selectedIndex = intTable[0];
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch gives "".
    private static String decodeString(byte[] data) {
        // The last two bytes are the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int index;
        for(index = 0; index < length; ++index) {
            // Each byte is XORed with its own index times 13 and with one key byte, then has a
            // second key byte subtracted, with every step kept to 8 bits.
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for(index = 0; index < length; ++index) {
            // Rolling hash in base 31 truncated to 16 bits; decoded bytes 1 then 2 give 1 and then
            // 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        // Reads the expected checksum big-endian from the two trailing bytes.
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            String result;
            try {
                // A failed UTF-8 conversion also yields an empty string rather than an exception.
                result = new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }

            return result;
        }
    }

    @Override
    public final void accept(int action, Object data) {
        if (action == intTable[14]) {
            ChatLog log = (ChatLog)data;
            this.items.removeAllElements();
            // The entry is dropped from Navigator's pending names and from its entries before the
            // list is rebuilt from what remains.
            Navigator.getInstance().removePending(log.name);
            Navigator.getInstance().entries.removeElement(log);

            int index;
            for(index = intTable[0]; index < Navigator.getInstance().entries.size(); ++index) {
                ChatLog other = (ChatLog)Navigator.getInstance().entries.elementAt(index);
                // Each remaining entry becomes a widget with action id table entry 25 and its
                // position in Navigator.entries as data.
                this.items.addElement(new Widget(other.name, null, intTable[25], Integer.valueOf(index)));
            }

            // A fixed last widget with action id table entry 26 is always appended after the
            // entries.
            this.items.addElement(new Widget(StringTable.lastItemLabel, null, intTable[26], null));

            for(index = intTable[0]; index < this.items.size(); ++index) {
                Widget item = (Widget)this.items.elementAt(index);
                // Labels wider than the item width minus table entry 5 are wrapped into lines
                // stored in options, which paint then draws instead of text.
                if (BitmapFont.lifeFont.measureWidth(item.text) > this.rowHeight - intTable[5]) {
                    item.options = BitmapFont.lifeFont.wrapLines(item.text, this.rowHeight - intTable[5]);
                }
            }

            maxScroll = this.items.size() * this.rowHeight - GameScreen.screenWidth;
            // Puts the selected item's far edge at screen width divided by table entry 6, then
            // clamps the result to the range 0 to maxScroll.
            scrollGoal = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / intTable[6];
            if (scrollGoal > maxScroll) {
                scrollGoal = maxScroll;
            }

            if (scrollGoal < 0) {
                scrollGoal = intTable[0];
            }

            // When the selection is index 0, or index size minus table entry 2, the offset jumps
            // straight to the goal instead of easing.
            if (this.selectedIndex == this.items.size() - intTable[2] || this.selectedIndex == 0) {
                scrollPosition = scrollGoal;
            }
        }

    }

    // Unpacks four chars of the table string into each int.
    private static void initIntTable() {
        String table = intTableData;
        int count = table.length() / 4;
        intTable = new int[count];

        for(int index = 0; index < count; ++index) {
            // Four chars form one int, high char first; char codes 0, 0, 1, 2 give 258. Trailing
            // chars beyond a multiple of four are ignored.
            intTable[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
        }

    }

    public final void setItems(SyncVector array) {
        // The flags and the bubble and caption are reset even when the new vector is empty; in
        // that case the method stops here and keeps the previous items and layout.
        this.busy = intTable[0] != 0;
        this.notified = intTable[0] != 0;
        SpeechBubble.current = null;
        Caption2.reset();
        if (array.size() != 0) {
            this.items = array;
            this.rowHeight = intTable[4];
            this.rowSpan = intTable[4];

            for(int index = intTable[0]; index < array.size(); ++index) {
                Widget item = (Widget)array.elementAt(index);
                if (BitmapFont.lifeFont.measureWidth(item.text) > this.rowHeight - intTable[5]) {
                    item.options = BitmapFont.lifeFont.wrapLines(item.text, this.rowHeight - intTable[5]);
                }
            }

            // Centres the whole strip horizontally, and falls back to table entry 2 when the items
            // are wider than the screen.
            this.itemX = (GameScreen.screenWidth - array.size() * this.rowHeight) / intTable[6];
            if (this.itemX <= 0) {
                this.itemX = intTable[2];
            }

            // Anchors the strip to the bottom of the screen above the frame margin, and raises it
            // by table entry 3 on pointer devices.
            this.itemY = GameScreen.screenHeight - this.rowSpan - (FrameRenderer.marginWidth + intTable[2]);
            if (GameScreen.hasPointerEvents) {
                this.itemY -= intTable[3];
            }

            this.itemsY = this.itemY;
            this.active = intTable[2] != 0;
            this.selectedIndex = intTable[0];
            // With 10 items 40 apart on a 240-wide screen this is 160; with 4 items it would be
            // -80 and is clamped.
            maxScroll = this.items.size() * this.rowHeight - GameScreen.screenWidth;
            if (maxScroll < 0) {
                maxScroll = intTable[0];
            }

            scrollGoal = intTable[0];
            scrollPosition = intTable[0];
            fadeTicks = intTable[7];
            // Total strip width, capped at the screen width minus table entry 6, which gives the
            // area where a press can start a drag.
            this.contentHeight = array.size() * this.rowHeight - intTable[2];
            if (this.contentHeight > GameScreen.screenWidth - intTable[6]) {
                this.contentHeight = GameScreen.screenWidth - intTable[6];
            }

            if (GameScreen.hasPointerEvents) {
                // Pointer devices start with the no-selection value, so nothing is highlighted
                // until a tap.
                this.selectedIndex = intTable[8];
            }
        }

    }

    public final void update() {
        // Runs once per frame while the menu is active; the key tests use keyHeld indexes taken
        // from the table.
        if (this.active) {
            if (this.cooldown > 0) {
                this.cooldown -= intTable[2];
            }

            int moved = intTable[0];
            // The first key pair moves the selection back and wraps to the end; the second pair,
            // below, moves it forward and wraps to index 0.
            if (!GameScreen.keyHeld[intTable[6]] && !GameScreen.keyHeld[intTable[9]]) {
                if (!GameScreen.keyHeld[intTable[5]] && !GameScreen.keyHeld[intTable[10]]) {
                    if (GameScreen.keyHeld[intTable[11]]) {
                        // An attached pending item goes to Board when Board is its listener and to
                        // accept otherwise; with none, animTicks starts the countdown that fires
                        // the selection.
                        if (this.pendingItem != null) {
                            if (this.pendingItem.actionId > 0) {
                                if (this.pendingItem.listener == Board.getInstance()) {
                                    Board.getInstance().handleAction(this.pendingItem.actionId, this.pendingItem.data);
                                } else {
                                    this.accept(this.pendingItem.actionId, this.pendingItem.data);
                                }
                            }
                        } else {
                            this.animTicks = intTable[6];
                        }
                    } else if (GameScreen.keyHeld[intTable[12]]) {
                        if (this.leftSoftKey.actionId > 0) {
                            this.accept(this.leftSoftKey.actionId, this.leftSoftKey.data);
                        } else {
                            this.animTicks = intTable[6];
                        }
                    } else if (!this.busy && (GameScreen.keyHeld[intTable[13]] || MenuScreen5.isPressed(this.rightSoftKey))) {
                        this.active = intTable[0] != 0;
                        Caption2.reset();
                        if (this.notified) {
                            PacketSender.getInstance().sendFourBytes((byte)intTable[2], Unit.getLocalPlayer().sprite.spriteInfo.iD, intTable[8], intTable[0]);
                            this.notified = intTable[0] != 0;
                        }
                    }
                } else {
                    moved = intTable[2];
                    this.selectedIndex += intTable[2];
                    if (this.selectedIndex > this.items.size() - intTable[2]) {
                        this.selectedIndex = intTable[0];
                    }
                }
            } else {
                moved = intTable[2];
                this.selectedIndex -= intTable[2];
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - intTable[2];
                }
            }

            this.pendingItem = null;
            // Only in key mode with highlighting on and a real selection is a remove action
            // attached, and only for a Navigator entry whose index equals table entry 6.
            if (Board.highlightPending && !GameScreen.hasPointerEvents && this.selectedIndex != intTable[8]) {
                Widget selected = (Widget)this.items.elementAt(this.selectedIndex);
                ChatLog log;
                if ((log = Navigator.getInstance().findEntry(selected.text)) != null && log.index == intTable[6]) {
                    this.pendingItem = new Widget(StringTable.removeLabel, this, intTable[14], log);
                }
            }

            if (moved != 0) {
                // The goal is recomputed only after a key move, using the same formula and
                // clamping as accept.
                scrollGoal = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / intTable[6];
                if (scrollGoal > maxScroll) {
                    scrollGoal = maxScroll;
                }

                if (scrollGoal < 0) {
                    scrollGoal = intTable[0];
                }

                if (this.selectedIndex == this.items.size() - intTable[2] || this.selectedIndex == 0) {
                    scrollPosition = scrollGoal;
                }
            }

            // The else branch runs only when the pointer is held outside the strip with no
            // cooldown, not busy and no drag in progress, which closes the menu.
            if (this.cooldown > 0 || this.busy || !GameScreen.pointerHeld || GameScreen.isTapInside(this.itemX, this.itemY, this.contentHeight, this.rowSpan) || this.dragging) {
                if (GameScreen.pointerDown) {
                    // A press that starts inside the strip fills the history with the current x so
                    // that the first delta is zero.
                    if (!this.dragging && GameScreen.isTapInside(this.itemX, this.itemY, this.contentHeight, this.rowSpan)) {
                        for(int index = intTable[0]; index < this.history.length; ++index) {
                            this.history[index] = GameScreen.pointerX;
                        }

                        this.targetScroll = GameScreen.pointerX;
                        this.dragging = intTable[2] != 0;
                        // Records whether a fling was still moving, then stops the fling, so a
                        // press on a moving list halts it instead of choosing an item.
                        this.reversed = this.scrollSpeed != 0 ? (intTable[2] & 1) != 0 : (intTable[0] & 1) != 0;
                        this.scrollSpeed = intTable[0];
                    } else if (this.dragging) {
                        this.holdTicks += intTable[2];
                        // After a hold longer than table entry 11 frames without leaving the start
                        // x, the item under the pointer is chosen: goal 80, pointer 130, itemX 10
                        // and spacing 40 give (80+130-10)/40 = 5.
                        if (this.holdTicks > intTable[11] && this.targetScroll == GameScreen.pointerX && !this.reversed) {
                            this.targetScroll = intTable[15];
                            this.selectedIndex = (scrollGoal + GameScreen.pointerX - this.itemX) / this.rowHeight;
                        }

                        int delta;
                        // Any pointer movement during a drag clears the selection.
                        if ((delta = GameScreen.pointerX - this.history[intTable[0]]) != 0 && this.selectedIndex != intTable[8]) {
                            this.selectedIndex = intTable[8];
                        }

                        // Shifts older samples back so index 0 can take the newest x.
                        for(int index = this.history.length - intTable[2]; index > 0; --index) {
                            this.history[index] = this.history[index - intTable[2]];
                        }

                        this.history[intTable[0]] = GameScreen.pointerX;
                        // The goal moves against the pointer and is clamped, while scrollPosition
                        // follows unclamped, which lets the list visibly overshoot its ends.
                        scrollGoal -= delta;
                        if (scrollGoal < 0) {
                            scrollGoal = intTable[0];
                        }

                        if (scrollGoal > maxScroll) {
                            scrollGoal = maxScroll;
                        }

                        // Dragging past either end moves at half speed.
                        if (scrollPosition < 0 || scrollPosition > maxScroll) {
                            delta /= intTable[6];
                        }

                        scrollPosition -= delta;
                    }
                }

                if (GameScreen.pointerHeld && this.dragging) {
                    int delta = GameScreen.pointerX - this.history[intTable[0]];
                    GameScreen.pointerHeld = intTable[0] != 0;
                    // A release with little movement near the start point counts as a tap: it
                    // selects the item under the pointer and starts the countdown at table entry
                    // 17.
                    if (FastTrig.abs(delta) < intTable[16] && FastTrig.abs(GameScreen.pointerX - this.targetScroll) < intTable[16] && !this.reversed) {
                        this.scrollSpeed = intTable[0];
                        scrollGoal = scrollPosition;
                        this.targetScroll = intTable[15];
                        this.selectedIndex = (scrollGoal + GameScreen.pointerX - this.itemX) / this.rowHeight;
                        this.holdTicks = intTable[0];
                        this.animTicks = intTable[17];
                    } else if (this.selectedIndex != intTable[8] && this.holdTicks > intTable[11]) {
                        this.holdTicks = intTable[0];
                        this.animTicks = intTable[2];
                    } else if (this.selectedIndex == intTable[8] && !this.reversed) {
                        // An overshot list snaps its goal back to the nearest bound and is eased
                        // there by animateScroll; otherwise the release becomes a fling.
                        if (scrollPosition < 0) {
                            scrollGoal = intTable[0];
                        } else if (scrollPosition > maxScroll) {
                            scrollGoal = maxScroll;
                        } else {
                            // Fling speed from the last three pointer moves.
                            int velocity = GameScreen.pointerX - this.history[intTable[0]] + (this.history[intTable[0]] - this.history[intTable[2]]) + (this.history[intTable[2]] - this.history[intTable[6]]);
                            int step;
                            // The velocity maps to one of just three steps, table entries 17, 18
                            // or 0, and is negated so the fling moves like a drag, against the
                            // pointer.
                            if (velocity > intTable[17]) {
                                step = intTable[17];
                            } else if (velocity < intTable[18]) {
                                step = intTable[18];
                            } else {
                                step = intTable[0];
                            }

                            this.scrollSpeed = -step * intTable[19];
                        }
                    }

                    this.dragging = intTable[0] != 0;
                    this.holdTicks = intTable[0];
                    GameScreen.pointerHeld = intTable[0] != 0;
                }

                GameScreen.clearBlocks();
                GameScreen.clearPanels();
            } else {
                // Ends the drag and deactivates the menu, which dismisses it when the pointer is
                // held outside it.
                this.holdTicks = intTable[0];
                this.targetScroll = intTable[0];
                this.dragging = intTable[0] != 0;
                this.active = intTable[0] != 0;
                GameScreen.pointerHeld = intTable[0] != 0;
            }
        }

    }

    public final void paint(ScaledGraphics graphics) {
        try {
            // Resets the translation to the origin and then shifts left by scrollPosition, so
            // items are drawn at their list coordinates.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            graphics.translate(-scrollPosition, intTable[0]);
            int index;
            // The two branches differ only in that the key-mode branch lifts icons and text by
            // table entry 21.
            if (GameScreen.hasPointerEvents) {
                for(index = intTable[0]; index < this.items.size(); ++index) {
                    if (index == this.selectedIndex) {
                        graphics.drawImage(selectedIcon, this.itemX + index * this.rowHeight + intTable[2], this.itemsY + intTable[2], intTable[0]);
                    } else {
                        graphics.drawImage(itemIcon, this.itemX + index * this.rowHeight + intTable[2], this.itemsY + intTable[2], intTable[0]);
                    }

                    String[] lines;
                    // Unwrapped labels are drawn as a one-line array holding the plain text.
                    if ((lines = ((Widget)this.items.elementAt(index)).options) == null) {
                        lines = new String[intTable[2]];
                        lines[intTable[0]] = ((Widget)this.items.elementAt(index)).text;
                    }

                    // Centres the label lines vertically within rowSpan, using table entry 20 as
                    // the line height.
                    int textY = this.itemsY + (this.rowSpan - lines.length * intTable[20]) / intTable[6] + intTable[2];

                    for(int line = intTable[0]; line < lines.length; ++line) {
                        if (Board.highlightPending) {
                            // Names held in Navigator's pending set blink, switching between
                            // debugFont and lifeFont with frameCounter modulo table entry 17.
                            if (Navigator.getInstance().containsPending(lines[line])) {
                                if (GameScreen.frameCounter % intTable[17] > intTable[11]) {
                                    BitmapFont.debugFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                                } else {
                                    BitmapFont.lifeFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                                }
                            } else {
                                BitmapFont.lifeFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                            }
                        } else {
                            BitmapFont.lifeFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                        }
                    }
                }
            } else {
                for(index = intTable[0]; index < this.items.size(); ++index) {
                    if (index == this.selectedIndex) {
                        graphics.drawImage(selectedIcon, this.itemX + index * this.rowHeight + intTable[2], this.itemsY + intTable[2] - intTable[21], intTable[0]);
                    } else {
                        graphics.drawImage(itemIcon, this.itemX + index * this.rowHeight + intTable[2], this.itemsY + intTable[2] - intTable[21], intTable[0]);
                    }

                    String[] lines;
                    if ((lines = ((Widget)this.items.elementAt(index)).options) == null) {
                        lines = new String[intTable[2]];
                        lines[intTable[0]] = ((Widget)this.items.elementAt(index)).text;
                    }

                    int textY = this.itemsY + (this.rowSpan - lines.length * intTable[20]) / intTable[6] + intTable[2] - intTable[21];

                    for(int line = intTable[0]; line < lines.length; ++line) {
                        if (Board.highlightPending) {
                            if (Navigator.getInstance().containsPending(lines[line])) {
                                if (GameScreen.frameCounter % intTable[17] > intTable[11]) {
                                    BitmapFont.debugFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                                } else {
                                    BitmapFont.lifeFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                                }
                            } else {
                                BitmapFont.lifeFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                            }
                        } else {
                            BitmapFont.lifeFont.drawText(graphics, lines[line], this.itemX + index * this.rowHeight + this.rowHeight / intTable[6] - intTable[6], textY + line * intTable[20], intTable[6]);
                        }
                    }
                }
            }

            // Puts the translation back at the origin for whoever draws next.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        } catch (Exception e) {
            // drawing errors are ignored
        }

    }

    /**
     * Must run before initIntTable, which reads intTableData.
     */
    private static void initStrings() {
        iconName = decodeString(new byte[0]);
        selectedIconName = decodeString(new byte[0]);
        // Holds 126 encoded bytes followed by the two-byte checksum that decodeString checks.
        byte[] data = new byte[128];
        data[0] = 112;
        data[1] = -41;
        data[2] = 30;
        data[3] = -124;
        data[4] = -122;
        data[5] = 107;
        data[6] = -6;
        data[7] = -125;
        data[8] = -82;
        data[9] = -86;
        data[10] = -125;
        data[11] = -107;
        data[12] = -97;
        data[13] = 60;
        data[14] = -67;
        data[15] = -32;
        data[16] = -96;
        data[17] = 7;
        data[18] = -18;
        data[19] = 40;
        data[20] = -74;
        data[21] = 59;
        data[22] = -86;
        data[23] = -84;
        data[24] = -2;
        data[25] = -102;
        data[26] = 83;
        data[27] = 68;
        data[28] = 111;
        data[29] = -20;
        data[30] = -115;
        data[31] = -113;
        data[32] = -105;
        data[33] = 48;
        data[34] = -3;
        data[35] = -89;
        data[36] = -85;
        data[37] = -120;
        data[38] = 25;
        data[39] = -85;
        data[40] = -50;
        data[41] = -54;
        data[42] = 35;
        data[43] = 54;
        data[44] = 63;
        data[45] = -36;
        data[46] = 93;
        data[47] = 67;
        data[49] = -89;
        data[50] = -114;
        data[51] = 49;
        data[52] = 22;
        data[53] = -101;
        data[54] = 10;
        data[55] = 72;
        data[56] = 30;
        data[57] = 58;
        data[58] = -13;
        data[59] = -7;
        data[60] = 15;
        data[61] = -116;
        data[62] = 48;
        data[63] = -48;
        data[64] = -104;
        data[65] = -44;
        data[66] = 33;
        data[67] = 3;
        data[68] = 7;
        data[69] = -28;
        data[70] = 126;
        data[71] = 108;
        data[72] = 110;
        data[73] = 106;
        data[74] = -61;
        data[75] = -58;
        data[76] = -33;
        data[77] = 124;
        data[78] = -3;
        data[79] = 39;
        data[80] = 39;
        data[81] = -128;
        data[82] = 109;
        data[83] = 87;
        data[84] = 59;
        data[85] = 56;
        data[86] = -87;
        data[87] = 2;
        data[88] = -66;
        data[89] = 90;
        data[90] = -109;
        data[91] = 102;
        data[92] = -81;
        data[93] = 44;
        data[94] = -51;
        data[95] = -21;
        data[96] = -112;
        data[97] = 55;
        data[98] = -2;
        data[99] = -65;
        data[100] = -90;
        data[101] = 11;
        data[102] = -102;
        data[103] = -67;
        data[104] = 75;
        data[105] = 75;
        data[106] = 92;
        data[107] = 59;
        data[108] = -70;
        data[109] = 83;
        data[110] = -33;
        data[111] = 41;
        data[112] = -64;
        data[113] = 103;
        data[114] = -50;
        data[115] = 103;
        data[116] = 86;
        data[117] = -37;
        data[118] = -68;
        data[119] = 87;
        data[120] = 125;
        data[121] = -6;
        data[122] = 51;
        data[123] = 24;
        data[124] = -118;
        data[125] = -108;
        data[126] = 25;
        data[127] = -43;
        intTableData = decodeString(data);
    }

    /**
     * Runs once per frame after update, advancing the fling, the easing, the strip slide and the
     * fire countdown.
     */
    public final void animateScroll() {
        if (this.scrollSpeed != 0 && !this.dragging) {
            // The offset follows the fling directly only while the goal stays within bounds; at a
            // bound the goal is clamped, and the easing below brings the offset back.
            scrollGoal += this.scrollSpeed / intTable[19];
            if (scrollGoal < 0) {
                scrollGoal = intTable[0];
            } else if (scrollGoal > maxScroll) {
                scrollGoal = maxScroll;
            } else {
                scrollPosition = scrollGoal;
            }

            // The speed is multiplied by table entry 22 over table entry 17 each frame, and is
            // zeroed once it lies strictly between table entries 23 and 19.
            this.scrollSpeed = this.scrollSpeed * intTable[22] / intTable[17];
            if (this.scrollSpeed < intTable[19] && this.scrollSpeed > intTable[23]) {
                this.scrollSpeed = intTable[0];
            }
        }

        // Eases the drawn position towards the goal using fixed-point steps.
        if (scrollPosition != scrollGoal && !this.dragging) {
            // The gap is shifted left by table entry 6 and added to the accumulator; the whole
            // part, shifted right by table entry 9, is applied.
            this.scrollDelta = scrollGoal - scrollPosition << intTable[6];
            this.scrollRemainder += this.scrollDelta;
            scrollPosition += this.scrollRemainder >> intTable[9];
            // Masking with table entry 24 keeps the leftover for the next frame, so that small
            // gaps still close.
            this.scrollRemainder &= intTable[24];
        }

        int step;
        if (this.itemsY > this.itemY) {
            // The strip slides by the gap shifted right by table entry 2, but by at least table
            // entry 2 per frame, so it always reaches itemY.
            if ((step = this.itemsY - this.itemY >> intTable[2]) <= 0) {
                step = intTable[2];
            }

            this.itemsY -= step;
        }

        if (fadeTicks != 0) {
            fadeTicks >>= intTable[2];
            if (fadeTicks < 0) {
                fadeTicks = intTable[0];
            }
        }

        if (this.animTicks > 0) {
            this.animTicks -= intTable[2];
            Board.highlightPending = intTable[0] != 0;
            // When the countdown reaches zero the menu closes and the selected widget fires, but
            // only when the index is non-negative.
            if (this.animTicks == 0) {
                this.active = intTable[0] != 0;
                Widget item;
                if (this.selectedIndex >= 0 && (item = (Widget)this.items.elementAt(this.selectedIndex)) != null) {
                    item.fire();
                }
            }
        }

    }

    static {
        // The order matters: the strings must be decoded before the table is unpacked, and both
        // are needed before the icons load or any instance is built.
        initStrings();
        initIntTable();
        itemIcon = GameScreen.loadImage(iconName);
        selectedIcon = GameScreen.loadImage(selectedIconName);
    }

    /** Opens the menu with the given entries. */
    public final void open(SyncVector items) {
        // Sets active directly after setItems, so the menu shows even for an empty vector, which
        // keeps the previous items.
        setItems(items);
        this.active = true;
    }
}
