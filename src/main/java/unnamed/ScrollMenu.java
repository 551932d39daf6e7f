/*
 * Shows a horizontal strip of Button items near the bottom of the screen, moved by keys, pointer
 * drags and flings, and runs the chosen item's action after a short countdown. setItems must be
 * called first: it fills items, sizes the row and resets the static offsets that updateFrame,
 * animate and paint all read. Each frame updateFrame turns key flags and pointer state into
 * changes of selectedIndex, scrollOffset and targetOffset. animate then eases targetOffset toward
 * scrollOffset, decays the fling and counts animTicks down to the dispatch, while paint draws the
 * items shifted left by targetOffset. dispatch rebuilds the list after a MenuController entry is
 * removed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ScrollMenu
implements Callback {
    /**
     * Close button for small screens; null when GameCanvas.largeScreen is set, and used only as
     * the target passed to GameMenu2.isPointerOver.
     */
    private Button touchArea;
    /**
     * Horizontal step between slots: item i starts at originX + i * itemHeight, and the same value
     * less constants[5] bounds the wrapped label width.
     */
    private int itemHeight;
    private boolean tracking;
    /**
     * Fixed-point carry for the easing in animate; the bits kept by the constants[24] mask build
     * up until they add a whole step to targetOffset.
     */
    private int scrollRemainder;
    /**
     * Frames the pointer has stayed down while tracking; once past constants[11], a still press
     * selects the slot under it.
     */
    private int holdTicks;
    /**
     * Recent pointer x samples, newest at index 0, shifted each tracked frame; read for drag
     * deltas and fling speed.
     */
    private int[] history;
    /**
     * Fling speed scaled up by constants[19]; animate divides the scale back out when it moves
     * scrollOffset.
     */
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Drawn y of the row; animate slides it toward targetY whenever it is larger.
     */
    private int offsetY;
    /**
     * Left edge of the first slot, chosen so that a row narrower than the screen is centred.
     */
    private int originX;
    private SyncVector items;
    public boolean active;
    public int selectedIndex;
    /**
     * True when a press began while a fling was still moving; that press then only stops the
     * scroll and neither selects nor flings.
     */
    private boolean snapLocked;
    private static Image itemImage;
    private static Image selectedImage;
    /**
     * Pointer x at the start of a press; replaced by constants[15] once the pointer has made a
     * selection.
     */
    private int anchorValue;
    private int targetY;
    /**
     * Logical scroll position, kept within 0..maxScroll; static, so every instance shares it.
     */
    private static int scrollOffset;
    public boolean moving;
    boolean paused;
    /**
     * Offset that paint actually translates by; during a drag it may pass either end, and animate
     * eases it back to scrollOffset.
     */
    private static int targetOffset;
    /**
     * Width of the pointer hit area of the row, capped just under the screen width.
     */
    private int scrollLimit;
    /**
     * Set to constants[7] by setItems and shifted right by constants[2] on each animate call until
     * it reaches zero.
     */
    private static int flingDecay;
    /**
     * Frames during which a release outside the row does not close the menu; updateFrame counts it
     * down.
     */
    public byte cooldown;
    /**
     * Largest allowed scrollOffset: the total width of the items minus the screen width.
     */
    private static int maxScroll;
    /**
     * Numbers unpacked from constantsData in the static block; most sizes, indexes and flags in
     * this class are read from here.
     */
    private static int[] constants;
    private static String itemImageKey;
    private static String selectedImageKey;
    /**
     * Countdown to running the selected item's action; when animate brings it to zero, the menu
     * closes and dispatchAction runs.
     */
    private int animTicks;
    /**
     * Action button fired by the stageFlags[constants[12]] key.
     */
    private Button cursor;
    private static String constantsData;
    /**
     * Remove action for the selected entry in edit mode; rebuilt on every updateFrame call and run
     * by the stageFlags[constants[11]] key.
     */
    private Button pendingEntry;
    /**
     * Used as the vertical size of the row: hit-test height, resting y and label centring.
     */
    private int rowWidth;
    private static int noopMarker;

    static {
        // initStrings fills constantsData, which initConstants unpacks, so this order must hold,
        // and both must finish before anything reads constants.
        ScrollMenu.initStrings();
        ScrollMenu.initConstants();
        itemImage = GameCanvas.loadImage(itemImageKey);
        selectedImage = GameCanvas.loadImage(selectedImageKey);
    }

    public ScrollMenu() {
        this.cursor = new Button(EncodedStrings.cursorLabel, constants[0]);
        // The close button is placed at the bottom right once, from the screen size at
        // construction time.
        this.touchArea = GameCanvas.largeScreen ? null : new Button(EncodedStrings.closeLabel, constants[0], GameCanvas.screenWidth - constants[1], GameCanvas.screenHeight - GameMenu2.offsetY + constants[2]);
        this.pendingEntry = null;
        // Its length is constants[3]; the fling in updateFrame reads entries up to index
        // constants[6], so the array must be at least that long.
        this.history = new int[constants[3]];
    }

    public final void resetSelection() {
        if (noopMarker != noopMarker) {
        }
        // Only on large screens, and only with a non-empty list, is the selection moved back to
        // constants[0].
        if (GameCanvas.largeScreen && this.items != null && this.items.size() > 0) {
            this.selectedIndex = constants[0];
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        if (noopMarker != noopMarker) {
        }
        // The last two bytes hold the checksum, so only data.length - 2 bytes are payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each payload byte is XORed with the position term index * 13 and one key byte, then
            // has a second key byte subtracted, all modulo 256.
            decoded[index] = (byte) ((data[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Base-31 rolling hash kept to 16 bits; payload bytes 1 and 2 give (0 * 31 + 1) * 31 +
            // 2 = 33.
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is read high byte first from the two trailing bytes.
        if (checksum != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void dispatch(int n, Object object) {
        if (noopMarker != noopMarker) {
        }
        // Only action id constants[14] is handled, which updateFrame attaches to pendingEntry with
        // a MenuEntry as data; other ids do nothing.
        if (n == constants[14]) {
            MenuEntry menuEntry = (MenuEntry) object;
            // After the removed entry is dropped from MenuController, the list is rebuilt from the
            // remaining entries, so item indexes again match entry indexes.
            this.items.removeAllElements();
            MenuController.getInstance().removeFlag(menuEntry.label);
            MenuController.getInstance().entries.removeElement(menuEntry);
            for (int i = constants[0]; i < MenuController.getInstance().entries.size(); i++) {
                MenuEntry entry = (MenuEntry) MenuController.getInstance().entries.elementAt(i);
                // Each rebuilt item carries its entry index as an Integer, with action id
                // constants[25].
                this.items.addElement(new Button(entry.label, null, constants[25], Integer.valueOf(i)));
            }
            this.items.addElement(new Button(EncodedStrings.trailingItemLabel, null, constants[26], null));
            for (int i = constants[0]; i < this.items.size(); i++) {
                Button button = (Button) this.items.elementAt(i);
                // Labels wider than itemHeight - constants[5] are split into lines, the same rule
                // that setItems applies.
                if (BitmapFont.normalFont.measureWidth(button.text) > this.itemHeight - constants[5]) {
                    button.labels = BitmapFont.normalFont.wrapLines(button.text, this.itemHeight - constants[5]);
                }
            }
            ScrollMenu.maxScroll = this.items.size() * this.itemHeight - GameCanvas.screenWidth;
            // Puts the right edge of the selected slot at screenWidth / constants[6] from the
            // left, then clamps to 0..maxScroll.
            if ((ScrollMenu.scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / constants[6]) > ScrollMenu.maxScroll) {
                ScrollMenu.scrollOffset = ScrollMenu.maxScroll;
            }
            if (ScrollMenu.scrollOffset < 0) {
                ScrollMenu.scrollOffset = constants[0];
            }
            // At index 0 or at items.size() - constants[2], the value the wrap in updateFrame
            // assigns, the drawn offset jumps to the end instead of easing.
            if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
                ScrollMenu.targetOffset = ScrollMenu.scrollOffset;
            }
        }
    }

    // Unpacks four chars of the decoded data into each int.
    private static void initConstants() {
        if (noopMarker != noopMarker) {
        }
        String data = constantsData;
        // Any chars left over past a multiple of four are ignored.
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are combined high to low, so chars 0x01, 0x02, 0x03 and 0x04 give 0x01020304.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    public final void setItems(SyncVector syncVector) {
        if (noopMarker != noopMarker) {
        }
        // paused and moving are reset, and the banner and subtitles cleared, before the empty
        // check, so an empty list also clears them but keeps the previous items.
        this.paused = constants[0] != 0;
        this.moving = constants[0] != 0;
        Banner.current = null;
        SubtitleOverlay.clear();
        if (syncVector.size() == 0) {
            return;
        }
        this.items = syncVector;
        // Slot width and row height both come from constants[4].
        this.itemHeight = constants[4];
        this.rowWidth = constants[4];
        for (int i = constants[0]; i < syncVector.size(); i++) {
            Button button = (Button) syncVector.elementAt(i);
            if (BitmapFont.normalFont.measureWidth(button.text) > this.itemHeight - constants[5]) {
                button.labels = BitmapFont.normalFont.wrapLines(button.text, this.itemHeight - constants[5]);
            }
        }
        // Spare width divided by constants[6]; when the items are wider than the screen this is
        // not positive and originX falls back to constants[2].
        this.originX = (GameCanvas.screenWidth - syncVector.size() * this.itemHeight) / constants[6];
        if (this.originX <= 0) {
            this.originX = constants[2];
        }
        // The row rests above the bottom border; large screens raise it by a further constants[3].
        this.targetY = GameCanvas.screenHeight - this.rowWidth - (UiChrome.borderWidth + constants[2]);
        if (GameCanvas.largeScreen) {
            this.targetY -= constants[3];
        }
        this.offsetY = this.targetY;
        this.active = constants[2] != 0;
        this.selectedIndex = constants[0];
        // Clamped to zero when all the items fit on the screen, so no scrolling is possible.
        if ((ScrollMenu.maxScroll = this.items.size() * this.itemHeight - GameCanvas.screenWidth) < 0) {
            ScrollMenu.maxScroll = constants[0];
        }
        ScrollMenu.scrollOffset = constants[0];
        ScrollMenu.targetOffset = constants[0];
        ScrollMenu.flingDecay = constants[7];
        // The hit width is the total row width less constants[2], capped at the screen width less
        // constants[6].
        this.scrollLimit = syncVector.size() * this.itemHeight - constants[2];
        if (this.scrollLimit > GameCanvas.screenWidth - constants[6]) {
            this.scrollLimit = GameCanvas.screenWidth - constants[6];
        }
        if (GameCanvas.largeScreen) {
            // Large screens start on constants[8], the same value that a drag assigns to clear the
            // selection.
            this.selectedIndex = constants[8];
        }
    }

    public final void updateFrame() {
        if (noopMarker != noopMarker) {
        }
        // Nothing runs while inactive, not even the clearing of key flags at the end.
        if (!this.active) {
            return;
        }
        // constants[2] is also the step used for the selection, hold and animation counters below.
        if (this.cooldown > 0) {
            this.cooldown -= constants[2];
        }
        int moved = constants[0];
        // The constants[6] or constants[9] flags step back, wrapping to the last item; the
        // constants[5] or constants[10] flags step forward, wrapping to the first.
        if (GameCanvas.stageFlags[constants[6]] || GameCanvas.stageFlags[constants[9]]) {
            moved = constants[2];
            this.selectedIndex -= constants[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - constants[2];
            }
        } else if (GameCanvas.stageFlags[constants[5]] || GameCanvas.stageFlags[constants[10]]) {
            moved = constants[2];
            this.selectedIndex += constants[2];
            if (this.selectedIndex > this.items.size() - constants[2]) {
                this.selectedIndex = constants[0];
            }
        } else if (GameCanvas.stageFlags[constants[11]]) {
            // Confirm key: runs the pending remove action, through Game when Game is its listener
            // and otherwise through dispatch here; with no pending entry it starts the countdown
            // that fires the selected item.
            if (this.pendingEntry != null) {
                if (this.pendingEntry.actionId > 0) {
                    if (this.pendingEntry.listener == Game.getInstance()) {
                        Game.getInstance().handleAction(this.pendingEntry.actionId, this.pendingEntry.actionData);
                    } else {
                        this.dispatch(this.pendingEntry.actionId, this.pendingEntry.actionData);
                    }
                }
            } else {
                this.animTicks = constants[6];
            }
        } else if (GameCanvas.stageFlags[constants[12]]) {
            // The cursor key runs the cursor's action through dispatch when it has one, and
            // otherwise starts the same countdown.
            if (this.cursor.actionId > 0) {
                this.dispatch(this.cursor.actionId, this.cursor.actionData);
            } else {
                this.animTicks = constants[6];
            }
        } else if (!this.paused && (GameCanvas.stageFlags[constants[13]] || GameMenu2.isPointerOver(this.touchArea))) {
            this.active = constants[0] != 0;
            SubtitleOverlay.clear();
            if (this.moving) {
                GameSender.getInstance().sendFourBytes((byte) constants[2], Mob.getLocalPlayer().entity.info.iD, constants[8], constants[0]);
                this.moving = constants[0] != 0;
            }
        }
        // pendingEntry is rebuilt after the keys are read, so a confirm acts on the entry offered
        // on the previous frame.
        this.pendingEntry = null;
        // Only in edit mode on small screens, with a selection present, does an entry whose slot
        // is constants[6] offer removal.
        if (Game.editMode && !GameCanvas.largeScreen && this.selectedIndex != constants[8]) {
            Button button = (Button) this.items.elementAt(this.selectedIndex);
            MenuEntry menuEntry;
            if ((menuEntry = MenuController.getInstance().findEntry(button.text)) != null && menuEntry.slot == constants[6]) {
                this.pendingEntry = new Button(EncodedStrings.removeLabel, this, constants[14], menuEntry);
            }
        }
        if (moved != 0) {
            // With itemHeight 40, selectedIndex 3 and screenWidth / constants[6] equal to 80, the
            // offset is 3 * 40 + 40 - 80 = 80 before clamping.
            if ((ScrollMenu.scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / constants[6]) > ScrollMenu.maxScroll) {
                ScrollMenu.scrollOffset = ScrollMenu.maxScroll;
            }
            if (ScrollMenu.scrollOffset < 0) {
                ScrollMenu.scrollOffset = constants[0];
            }
            if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
                ScrollMenu.targetOffset = ScrollMenu.scrollOffset;
            }
        }
        // A release outside the item row closes the menu.
        if (this.cooldown <= 0 && !this.paused && GameCanvas.pointerHeld && !GameCanvas.isPointerInArea(this.originX, this.targetY, this.scrollLimit, this.rowWidth) && !this.tracking) {
            // Tracking is reset and pointerHeld is consumed so that the same release is not
            // handled twice.
            this.holdTicks = this.anchorValue = constants[0];
            this.tracking = constants[0] != 0;
            this.active = constants[0] != 0;
            GameCanvas.pointerHeld = constants[0] != 0;
            return;
        }
        if (GameCanvas.pointerDown) {
            // A press inside the row starts tracking; filling history with the current x makes the
            // first delta zero.
            if (!this.tracking && GameCanvas.isPointerInArea(this.originX, this.targetY, this.scrollLimit, this.rowWidth)) {
                for (int i = constants[0]; i < this.history.length; i++) {
                    this.history[i] = GameCanvas.pointerX;
                }
                this.anchorValue = GameCanvas.pointerX;
                this.tracking = constants[2] != 0;
                // snapLocked is true exactly when a fling was still moving, and that fling is then
                // stopped.
                this.snapLocked = this.scrollVelocity != 0 ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
                this.scrollVelocity = constants[0];
            } else if (this.tracking) {
                this.holdTicks += constants[2];
                if (this.holdTicks > constants[11] && this.anchorValue == GameCanvas.pointerX && !this.snapLocked) {
                    this.anchorValue = constants[15];
                    // The content x is scrollOffset + pointerX - originX; with 80, 130 and 10 that
                    // is 200, which with itemHeight 40 gives slot 5.
                    this.selectedIndex = (ScrollMenu.scrollOffset + GameCanvas.pointerX - this.originX) / this.itemHeight;
                }
                int delta;
                // Any movement of the pointer clears the selection.
                if ((delta = GameCanvas.pointerX - this.history[constants[0]]) != 0 && this.selectedIndex != constants[8]) {
                    this.selectedIndex = constants[8];
                }
                for (int i = this.history.length - constants[2]; i > 0; i--) {
                    this.history[i] = this.history[i - constants[2]];
                }
                this.history[constants[0]] = GameCanvas.pointerX;
                // scrollOffset follows the drag within 0..maxScroll, while targetOffset follows it
                // unclamped, moving only delta / constants[6] once past either end; animate later
                // eases it back.
                if ((ScrollMenu.scrollOffset -= delta) < 0) {
                    ScrollMenu.scrollOffset = constants[0];
                }
                if (ScrollMenu.scrollOffset > ScrollMenu.maxScroll) {
                    ScrollMenu.scrollOffset = ScrollMenu.maxScroll;
                }
                if (ScrollMenu.targetOffset < 0 || ScrollMenu.targetOffset > ScrollMenu.maxScroll) {
                    delta /= constants[6];
                }
                ScrollMenu.targetOffset -= delta;
            }
        }
        if (GameCanvas.pointerHeld && this.tracking) {
            int delta = GameCanvas.pointerX - this.history[constants[0]];
            GameCanvas.pointerHeld = constants[0] != 0;
            // A release that barely moved, with both the last-frame delta and the total travel
            // under constants[16], is a tap: the drawn position is kept, the slot under the
            // pointer is selected and animTicks is set to constants[17].
            if (FastTrig.abs(delta) < constants[16] && FastTrig.abs(GameCanvas.pointerX - this.anchorValue) < constants[16] && !this.snapLocked) {
                this.scrollVelocity = constants[0];
                ScrollMenu.scrollOffset = ScrollMenu.targetOffset;
                this.anchorValue = constants[15];
                this.selectedIndex = (ScrollMenu.scrollOffset + GameCanvas.pointerX - this.originX) / this.itemHeight;
                this.holdTicks = constants[0];
                this.animTicks = constants[17];
            } else if (this.selectedIndex != constants[8] && this.holdTicks > constants[11]) {
                this.holdTicks = constants[0];
                this.animTicks = constants[2];
            } else if (this.selectedIndex == constants[8] && !this.snapLocked) {
                if (ScrollMenu.targetOffset < 0) {
                    ScrollMenu.scrollOffset = constants[0];
                } else if (ScrollMenu.targetOffset > ScrollMenu.maxScroll) {
                    ScrollMenu.scrollOffset = ScrollMenu.maxScroll;
                } else {
                    // Fling speed from the last three pointer samples, clamped.
                    int distance;
                    int velocity;
                    // The sum reduces to pointerX - history[constants[6]]; past the limits it
                    // gives the fixed speed constants[17] or constants[18], and otherwise no
                    // fling.
                    if ((distance = GameCanvas.pointerX - this.history[constants[0]] + (this.history[constants[0]] - this.history[constants[2]])
                            + (this.history[constants[2]] - this.history[constants[6]])) > constants[17]) {
                        velocity = constants[17];
                    } else if (distance < constants[18]) {
                        velocity = constants[18];
                    } else {
                        velocity = constants[0];
                    }
                    // The sign is flipped because moving the pointer to higher x lowers the
                    // offset; the constants[19] scale is divided out in animate.
                    this.scrollVelocity = -velocity * constants[19];
                }
            }
            this.tracking = constants[0] != 0;
            this.holdTicks = constants[0];
            GameCanvas.pointerHeld = constants[0] != 0;
        }
        // Key flags and triggers are cleared on every active frame, so each press acts only once.
        GameCanvas.clearKeyFlags();
        GameCanvas.clearKeyTriggers();
    }

    public final void paint(ScaledGraphics scaledGraphics) {
        if (noopMarker != noopMarker) {
        }
        try {
            // Any earlier translation is undone first, then the drawing is shifted left by
            // targetOffset into content coordinates.
            scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
            scaledGraphics.translate(-ScrollMenu.targetOffset, constants[0]);
            // The two branches differ only in the upward shift of constants[21] applied on small
            // screens.
            if (GameCanvas.largeScreen) {
                for (int i = constants[0]; i < this.items.size(); i++) {
                    if (i == this.selectedIndex) {
                        scaledGraphics.drawImage(selectedImage, this.originX + i * this.itemHeight + constants[2], this.offsetY + constants[2], constants[0]);
                    } else {
                        scaledGraphics.drawImage(itemImage, this.originX + i * this.itemHeight + constants[2], this.offsetY + constants[2], constants[0]);
                    }
                    String[] lines;
                    // A label that was not wrapped is drawn as a single line.
                    if ((lines = ((Button) this.items.elementAt(i)).labels) == null) {
                        String[] single = new String[constants[2]];
                        single[constants[0]] = ((Button) this.items.elementAt(i)).text;
                        lines = single;
                    }
                    // The lines are centred vertically within rowWidth, at constants[20] per line.
                    int top = this.offsetY + (this.rowWidth - lines.length * constants[20]) / constants[6] + constants[2];
                    for (int line = constants[0]; line < lines.length; line++) {
                        if (Game.editMode) {
                            if (MenuController.getInstance().hasFlag(lines[line])) {
                                // Flagged entries blink between the two fonts.
                                if (GameCanvas.animationTick % constants[17] > constants[11]) {
                                    // The x is the slot's centre less constants[6]; constants[6]
                                    // is also passed as the last drawString argument.
                                    BitmapFont.highlightFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                            top + line * constants[20], constants[6]);
                                } else {
                                    BitmapFont.normalFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                            top + line * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.normalFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                        top + line * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.normalFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], top + line * constants[20],
                                    constants[6]);
                        }
                    }
                }
            } else {
                for (int i = constants[0]; i < this.items.size(); i++) {
                    if (i == this.selectedIndex) {
                        scaledGraphics.drawImage(selectedImage, this.originX + i * this.itemHeight + constants[2], this.offsetY + constants[2] - constants[21], constants[0]);
                    } else {
                        scaledGraphics.drawImage(itemImage, this.originX + i * this.itemHeight + constants[2], this.offsetY + constants[2] - constants[21], constants[0]);
                    }
                    String[] lines;
                    if ((lines = ((Button) this.items.elementAt(i)).labels) == null) {
                        String[] single = new String[constants[2]];
                        single[constants[0]] = ((Button) this.items.elementAt(i)).text;
                        lines = single;
                    }
                    int top = this.offsetY + (this.rowWidth - lines.length * constants[20]) / constants[6] + constants[2] - constants[21];
                    for (int line = constants[0]; line < lines.length; line++) {
                        if (Game.editMode) {
                            if (MenuController.getInstance().hasFlag(lines[line])) {
                                if (GameCanvas.animationTick % constants[17] > constants[11]) {
                                    BitmapFont.highlightFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                            top + line * constants[20], constants[6]);
                                } else {
                                    BitmapFont.normalFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                            top + line * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.normalFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6],
                                        top + line * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.normalFont.drawString(scaledGraphics, lines[line], this.originX + i * this.itemHeight + this.itemHeight / constants[6] - constants[6], top + line * constants[20],
                                    constants[6]);
                        }
                    }
                }
            }
            // The translation is reset again so that later drawing is not shifted.
            scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
            return;
        }
        catch (Exception e) {
            // Any exception while drawing ends this paint without rethrowing.
            return;
        }
    }

    private static void initStrings() {
        if (noopMarker != noopMarker) {
        }
        ScrollMenu.itemImageKey = ScrollMenu.decodeString(new byte[]{});
        ScrollMenu.selectedImageKey = ScrollMenu.decodeString(new byte[]{});
        // 126 payload bytes followed by the two checksum bytes that decodeString checks.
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
        ScrollMenu.constantsData = ScrollMenu.decodeString(data);
    }

    public final void animate() {
        if (noopMarker != noopMarker) {
        }
        // A fling moves scrollOffset by velocity / constants[19] per frame; the drawn offset
        // follows it only while it stays inside 0..maxScroll, and otherwise the easing below takes
        // over.
        if (this.scrollVelocity != 0 && !this.tracking) {
            if ((ScrollMenu.scrollOffset += this.scrollVelocity / constants[19]) < 0) {
                ScrollMenu.scrollOffset = constants[0];
            } else if (ScrollMenu.scrollOffset > ScrollMenu.maxScroll) {
                ScrollMenu.scrollOffset = ScrollMenu.maxScroll;
            } else {
                ScrollMenu.targetOffset = ScrollMenu.scrollOffset;
            }
            // Speed is scaled by constants[22] / constants[17] each frame and set to zero once it
            // falls between constants[23] and constants[19].
            this.scrollVelocity = this.scrollVelocity * constants[22] / constants[17];
            if (this.scrollVelocity < constants[19] && this.scrollVelocity > constants[23]) {
                this.scrollVelocity = constants[0];
            }
        }
        // Eases the drawn offset toward the scroll offset in fixed point.
        if (ScrollMenu.targetOffset != ScrollMenu.scrollOffset && !this.tracking) {
            // The gap is shifted up by constants[6] bits into the carry, and shifting the carry
            // down by constants[9] bits moves targetOffset by part of the gap; with shifts of 2
            // and 4, a gap of 10 gives 40, which moves 2 and carries 8.
            this.scrollDelta = ScrollMenu.scrollOffset - ScrollMenu.targetOffset << constants[6];
            this.scrollRemainder += this.scrollDelta;
            ScrollMenu.targetOffset += this.scrollRemainder >> constants[9];
            this.scrollRemainder &= constants[24];
        }
        if (this.offsetY > this.targetY) {
            int step;
            // offsetY moves toward targetY by the gap shifted right by constants[2], and by at
            // least constants[2] per frame, so it cannot stall short of targetY.
            if ((step = this.offsetY - this.targetY >> constants[2]) <= 0) {
                step = constants[2];
            }
            this.offsetY -= step;
        }
        if (ScrollMenu.flingDecay != 0 && (ScrollMenu.flingDecay >>= constants[2]) < 0) {
            ScrollMenu.flingDecay = constants[0];
        }
        // While the countdown runs, edit mode is forced off on every frame; on the last tick the
        // menu closes and the selected item's action is dispatched unless selectedIndex is
        // negative.
        if (this.animTicks > 0) {
            this.animTicks -= constants[2];
            Game.editMode = constants[0] != 0;
            if (this.animTicks == 0) {
                this.active = constants[0] != 0;
                Button button;
                if (this.selectedIndex >= 0 && (button = (Button) this.items.elementAt(this.selectedIndex)) != null) {
                    button.dispatchAction();
                }
            }
        }
    }
}
