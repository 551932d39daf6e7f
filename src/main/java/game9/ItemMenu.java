/*
 * Shows a horizontally scrolling row of menu tiles with wrapped labels near the bottom of the
 * screen, driven by keys or pointer drags. setItems lays out the tiles from a vector of MenuItem.
 * handleKeys reads key and pointer state on each call to move the selection, start or end a drag,
 * close the menu, or schedule a fire. updateScroll moves the fling, eases the drawn offset toward
 * the target, slides the row into place and fires the chosen item when its delay runs out, and
 * paint draws the tiles shifted by the drawn offset. Scroll state is static and shared by all
 * instances, while selection and drag state belong to each instance. Every numeric parameter is
 * read from a constants table unpacked at class load, and setItems must run before handleKeys,
 * updateScroll or paint, which dereference items.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class ItemMenu implements Callback {
    private static String itemImageName;
    private static String selectedImageName;
    /**
     * Decoded text whose characters initConstants packs four at a time into constants.
     */
    private static String encodedConstants;
    /**
     * Horizontal offset actually drawn by paint. It trails scrollOffset while easing and, during a
     * drag, may move past 0 or maxScroll.
     */
    private static int displayOffset;
    private static int guardValue;
    private static int[] constants;
    private static Image itemIcon;
    /**
     * Target horizontal scroll, kept between 0 and maxScroll by each write in this class.
     */
    private static int scrollOffset;
    /**
     * Row width minus screen width. setItems clamps it at zero.
     */
    private static int maxScroll;
    /**
     * Set in setItems and shifted right on each updateScroll until it reaches zero.
     */
    private static int flashTimer;
    private static Image selectedIcon;
    private SyncVector items;
    /**
     * While false, handleKeys returns at once. It is cleared when the menu closes or when
     * moveDelay expires.
     */
    public boolean active;
    /**
     * Decremented on each handleKeys call. While it is positive, a press outside the row does not
     * close the menu.
     */
    public byte cooldown;
    /**
     * Index into items, or the sentinel constants[8] that touch mode uses while no tile is picked.
     * updateScroll fires only an index of zero or more.
     */
    public int selectedIndex;
    /**
     * Used as the horizontal pitch of one tile; tile i starts at offsetX + i * itemHeight.
     */
    private int itemHeight;
    /**
     * Height of the tile row, used for the pointer hit rectangle and to centre labels vertically.
     */
    private int itemAreaHeight;
    /**
     * Number of handleKeys calls the pointer has been held during the current drag, which tells a
     * long press from a tap.
     */
    private int frameCounter;
    private int bottomY;
    /**
     * Current row y. updateScroll moves it toward bottomY whenever it lies below bottomY.
     */
    private int listY;
    /**
     * Number of updateScroll calls until the selected item fires. Zero means nothing is scheduled.
     */
    private int moveDelay;
    private int scrollDelta;
    /**
     * Fixed-point remainder carried between easing steps, so that slow approaches still advance.
     */
    private int scrollFraction;
    /**
     * X of the first tile. It centres the row when the row fits on the screen.
     */
    private int offsetX;
    /**
     * Width of the pointer hit rectangle that starts at offsetX.
     */
    private int maxOffset;
    /**
     * Fling speed in units of 1/constants[19] pixels per update. It is zeroed whenever a press
     * starts.
     */
    private int scrollVelocity;
    /**
     * When set, neither the close key nor the hint target closes the menu.
     */
    boolean locked;
    /**
     * True while a drag that began inside the row is in progress.
     */
    private boolean snapping;
    /**
     * True when the press began while a fling was still moving. Such a press scrolls but never
     * selects.
     */
    private boolean bounced;
    /**
     * Recent pointer x samples, newest at index constants[0]. A release reads them to estimate
     * swipe speed.
     */
    private int[] offsetHistory;
    /**
     * Pointer x where the press began. It is replaced by constants[15] once a long press has
     * picked a tile.
     */
    private int targetOffset;
    /**
     * If set when the menu closes, one packet is sent and the flag is cleared.
     */
    public boolean dirty;
    /**
     * Action run by the select key.
     */
    private MenuItem cursorItem;
    /**
     * Close target checked through GameMenu.canSelectTarget. It is null on touch devices.
     */
    private MenuItem hintItem;
    /**
     * Remove action offered for the highlighted entry. handleKeys rebuilds it on each call.
     */
    private MenuItem pendingEvent;

    static {
        // The order matters: initConstants reads encodedConstants, which initStatics fills, and
        // the image names are decoded before the images load.
        initStatics();
        initConstants();
        itemIcon = MainCanvas.loadImage(itemImageName);
        selectedIcon = MainCanvas.loadImage(selectedImageName);
    }

    public ItemMenu() {
        cursorItem = new MenuItem(StringTable.selectLabel, constants[0]);
        // On touch devices no close hint is built. Otherwise it is placed near the lower-right
        // corner relative to the active layout.
        hintItem = MainCanvas.touchSupported ? null
                : new MenuItem(StringTable.closeLabel, constants[0],
                        MainCanvas.screenWidth - constants[1],
                        MainCanvas.screenHeight - GameMenu.activeLayoutCode + constants[2]);
        pendingEvent = null;
        // History length is constants[3]. The fling estimate reads the entries at indexes
        // constants[2] and constants[6], so those indexes must lie inside this array.
        offsetHistory = new int[constants[3]];
    }

    public final void resetSelection() {
        if (guardValue != guardValue) { int v = guardValue; }
        // Acts only on touch devices with a non-empty list; in every other case the selection is
        // left as it is.
        if (MainCanvas.touchSupported && items != null && items.size() > 0) {
            selectedIndex = constants[0];
        }
    }

    // Decodes a packed string; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardValue != guardValue) { int v = guardValue; }
        // Expects at least two bytes. The last two hold a big-endian 16-bit checksum of the
        // decoded data.
        int dataLen = encoded.length - 2;
        byte[] data = new byte[dataLen];
        byte[] key = new byte[]{};

        // Each byte is XORed with the low byte of i*13, XORed with a key byte picked by
        // (i*7+3)&15, then has the key byte at i&15 subtracted. Key indexes are masked to 0..15.
        for (int i = 0; i < dataLen; i++) {
            int b = encoded[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 15] & 0xFF;
            b -= key[i & 15] & 0xFF;
            data[i] = (byte) b;
        }

        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash kept to 16 bits. For decoded bytes {1, 2}, sum becomes 1 and then
            // 1*31+2 = 33.
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }

        // The high byte comes first, so trailing bytes 0x00 and 0x21 give 33, which matches the
        // example above.
        int expected = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }

        try {
            // Decoded bytes are read as UTF-8. An encoding failure also yields "".
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void invoke(int id, Object data) {
        if (guardValue != guardValue) { int v = guardValue; }
        // Handles only the remove action. data must then be the MessageLog to drop, and any other
        // id does nothing.
        if (id == constants[14]) {
            MessageLog entry = (MessageLog) data;
            // Cleared first so that the rebuilt list mirrors NavigationMenu's remaining entries
            // one for one.
            items.removeAllElements();

            NavigationMenu.getInstance().removeName(entry.keyName);
            NavigationMenu.getInstance().entries.removeElement(entry);

            for (int i = constants[0]; i < NavigationMenu.getInstance().entries.size(); i++) {
                MessageLog e2 = (MessageLog) NavigationMenu.getInstance().entries.elementAt(i);
                // Each rebuilt item carries its entry index as data and action constants[25].
                items.addElement(new MenuItem(e2.keyName, null, constants[25], Integer.valueOf(i)));
            }

            // A footer item is appended after the entries, so the list is never left empty.
            items.addElement(new MenuItem(StringTable.footerLabel, null, constants[26], null));

            // Labels wider than a tile minus the margin constants[5] are wrapped into options,
            // which paint draws line by line.
            for (int i = constants[0]; i < items.size(); i++) {
                MenuItem item = (MenuItem) items.elementAt(i);
                if (BitmapFont.fontOutline.measureText(item.text) > itemHeight - constants[5]) {
                    item.options = BitmapFont.fontOutline.wrapLines(item.text, itemHeight - constants[5]);
                }
            }

            maxScroll = items.size() * itemHeight - MainCanvas.screenWidth;
            // Puts the selected tile near the middle of the screen. With itemHeight 40, a
            // 240-pixel screen and a divisor of 2, index 5 gives 5*40+40-120 = 120.
            scrollOffset = selectedIndex * itemHeight + itemHeight - MainCanvas.screenWidth / constants[6];

            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            if (scrollOffset < 0) scrollOffset = constants[0];

            // At the first and last index, the drawn offset jumps straight to the target instead
            // of easing.
            if (selectedIndex == items.size() - constants[2] || selectedIndex == 0) {
                displayOffset = scrollOffset;
            }
        }
    }

    // Unpacks four chars per int from the decoded constant string.
    private static void initConstants() {
        if (guardValue != guardValue) { int v = guardValue; }
        String packed = encodedConstants;
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Each character is treated as one byte, the highest first. The characters 0x00, 0x00,
            // 0x01, 0x02 give 258. Characters left over beyond a multiple of four are ignored.
            constants[i] = (packed.charAt(i * 4) << 24) |
                           (packed.charAt(i * 4 + 1) << 16) |
                           (packed.charAt(i * 4 + 2) << 8) |
                           packed.charAt(i * 4 + 3);
        }
    }

    public final void setItems(SyncVector newItems) {
        if (guardValue != guardValue) { int v = guardValue; }
        // Lock, dirty flag, bubble and notice are reset before the empty check. An empty vector
        // therefore still clears them, but it keeps the old items and does not activate the menu.
        locked = constants[0] != 0;
        dirty = constants[0] != 0;
        TextBubble.current = null;
        NoticePanel.reset();

        if (newItems.size() == 0) return;

        items = newItems;
        // Tile pitch and row height share the value constants[4].
        itemHeight = constants[4];
        itemAreaHeight = constants[4];

        for (int i = constants[0]; i < newItems.size(); i++) {
            MenuItem item = (MenuItem) newItems.elementAt(i);
            if (BitmapFont.fontOutline.measureText(item.text) > itemHeight - constants[5]) {
                item.options = BitmapFont.fontOutline.wrapLines(item.text, itemHeight - constants[5]);
            }
        }

        // Centres the row. When the row is wider than the screen the result is not positive, so
        // the row starts at constants[2] instead.
        offsetX = (MainCanvas.screenWidth - newItems.size() * itemHeight) / constants[6];
        if (offsetX <= 0) offsetX = constants[2];

        // Rests the row above the box inset. Touch devices lift it further by constants[3].
        bottomY = MainCanvas.screenHeight - itemAreaHeight
                - (BoxRenderer.insetOffset + constants[2]);
        if (MainCanvas.touchSupported) bottomY -= constants[3];
        // The row starts at its resting y, so updateScroll's slide has nothing to do until listY
        // is moved below bottomY.
        listY = bottomY;

        active = constants[2] != 0;
        selectedIndex = constants[0];
        maxScroll = items.size() * itemHeight - MainCanvas.screenWidth;
        if (maxScroll < 0) maxScroll = constants[0];

        displayOffset = scrollOffset = constants[0];
        flashTimer = constants[7];
        // Hit width is the row width minus constants[2], capped at the screen width minus
        // constants[6].
        maxOffset = newItems.size() * itemHeight - constants[2];
        if (maxOffset > MainCanvas.screenWidth - constants[6]) {
            maxOffset = MainCanvas.screenWidth - constants[6];
        }

        if (MainCanvas.touchSupported) {
            // Touch mode opens with no tile picked, so a tap or long press is needed before
            // anything fires.
            selectedIndex = constants[8];
        }
    }

    public final void handleKeys() {
        if (guardValue != guardValue) { int v = guardValue; }
        if (!active) return;

        // Becomes non-zero only when a key moved the selection, which triggers the recentring
        // further down.
        int flag = constants[0];

        if (cooldown > 0) cooldown -= constants[2];

        // Previous keys wrap from the first tile to the last.
        if (MainCanvas.keyStates[constants[6]] || MainCanvas.keyStates[constants[9]]) {
            flag = constants[2];
            selectedIndex -= constants[2];
            if (selectedIndex < 0) {
                selectedIndex = items.size() - constants[2];
            }
        } else if (MainCanvas.keyStates[constants[5]] || MainCanvas.keyStates[constants[10]]) {
            flag = constants[2];
            selectedIndex += constants[2];
            if (selectedIndex > items.size() - constants[2]) {
                selectedIndex = constants[0];
            }
        } else if (MainCanvas.keyStates[constants[11]]) {
            // A pending remove action goes to World.handleAction when World is its listener, or
            // otherwise to this invoke. Without one, the key schedules the selected tile to fire.
            if (pendingEvent != null) {
                if (pendingEvent.actionId > 0) {
                    if (pendingEvent.listener == World.getInstance()) {
                        World.getInstance().handleAction(pendingEvent.actionId, pendingEvent.data);
                    } else {
                        invoke(pendingEvent.actionId, pendingEvent.data);
                    }
                }
            } else {
                moveDelay = constants[6];
            }
        } else if (MainCanvas.keyStates[constants[12]]) {
            // Runs the cursor action if it has an id. Otherwise it schedules the selected tile,
            // like the key above.
            if (cursorItem.actionId > 0) {
                invoke(cursorItem.actionId, cursorItem.data);
            } else {
                moveDelay = constants[6];
            }
        } else if (!locked && (MainCanvas.keyStates[constants[13]] || GameMenu.canSelectTarget(hintItem))) {
            active = constants[0] != 0;
            NoticePanel.reset();
            if (dirty) {
                PacketSender.getInstance().sendThreeBytes(
                        (byte) constants[2], Unit.getInstance().info.owner.id,
                        constants[8], constants[0]);
                dirty = constants[0] != 0;
            }
        }

        pendingEvent = null;
        // In highlight mode on key devices, a selected entry whose priority is constants[6] gets a
        // remove option for the action key on the next call.
        if (World.highlightMode && !MainCanvas.touchSupported && selectedIndex != constants[8]) {
            MenuItem item = (MenuItem) items.elementAt(selectedIndex);
            MessageLog entry = NavigationMenu.getInstance().findEntry(item.text);
            if (entry != null && entry.priority == constants[6]) {
                pendingEvent = new MenuItem(StringTable.removeLabel, this, constants[14], entry);
            }
        }

        if (flag != 0) {
            // Recentres the target on the new selection, using the same formula and clamps as
            // invoke.
            scrollOffset = selectedIndex * itemHeight + itemHeight - MainCanvas.screenWidth / constants[6];
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            if (scrollOffset < 0) scrollOffset = constants[0];
            if (selectedIndex == items.size() - constants[2] || selectedIndex == 0) {
                displayOffset = scrollOffset;
            }
        }

        // The else branch runs only with no cooldown, no lock, the pointer pressed outside the row
        // and no drag in progress. A press outside the row therefore closes the menu.
        if (cooldown > 0 || locked || !MainCanvas.pointerDown
                || MainCanvas.isPointerInRect(offsetX, bottomY, maxOffset, itemAreaHeight)
                || snapping) {
            if (MainCanvas.pointerActive) {
                // A press that starts in the row fills the history with its x, so the first
                // movement delta is zero. It also stops any fling and records whether one was
                // still moving.
                if (!snapping && MainCanvas.isPointerInRect(offsetX, bottomY, maxOffset, itemAreaHeight)) {
                    for (int i = constants[0]; i < offsetHistory.length; i++) {
                        offsetHistory[i] = MainCanvas.pointerX;
                    }
                    targetOffset = MainCanvas.pointerX;
                    snapping = constants[2] != 0;
                    bounced = (scrollVelocity != 0) ?
                            (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
                    scrollVelocity = constants[0];
                } else if (snapping) {
                    frameCounter += constants[2];
                    // Holding still past constants[11] calls picks the tile under the pointer.
                    // With scrollOffset 80, pointerX 130, offsetX 10 and itemHeight 40, the index
                    // is 200/40 = 5.
                    if (frameCounter > constants[11] && targetOffset == MainCanvas.pointerX && !bounced) {
                        targetOffset = constants[15];
                        selectedIndex = (scrollOffset + MainCanvas.pointerX - offsetX) / itemHeight;
                    }

                    int moveFlag;
                    // Any movement since the last sample drops the pick, so a drag cannot fire a
                    // tile.
                    if ((moveFlag = MainCanvas.pointerX - offsetHistory[constants[0]]) != 0
                            && selectedIndex != constants[8]) {
                        selectedIndex = constants[8];
                    }

                    // Shifts the history one place toward the end and stores the newest x at the
                    // front.
                    for (int i = offsetHistory.length - constants[2]; i > 0; i--) {
                        offsetHistory[i] = offsetHistory[i - constants[2]];
                    }
                    offsetHistory[constants[0]] = MainCanvas.pointerX;

                    // The target moves against the pointer and is clamped. The drawn offset
                    // follows unclamped, but moves more slowly once it is out of bounds, which
                    // gives the overscroll its resistance.
                    scrollOffset -= moveFlag;
                    if (scrollOffset < 0) scrollOffset = constants[0];
                    if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                    if (displayOffset < 0 || displayOffset > maxScroll) {
                        moveFlag /= constants[6];
                    }
                    displayOffset -= moveFlag;
                }
            }
        } else {
            frameCounter = targetOffset = constants[0];
            snapping = constants[0] != 0;
            active = constants[0] != 0;
            MainCanvas.pointerDown = constants[0] != 0;
            return;
        }

        // Release of a drag. pointerDown here marks the release, so it is cleared at once to
        // handle the release only once.
        if (MainCanvas.pointerDown && snapping) {
            int delta = MainCanvas.pointerX - offsetHistory[constants[0]];
            MainCanvas.pointerDown = constants[0] != 0;

            // A short, still tap that did not interrupt a fling picks the tile under the pointer
            // and schedules it to fire after constants[17] updates.
            if (Trig.abs(delta) < constants[16]
                    && Trig.abs(MainCanvas.pointerX - targetOffset) < constants[16]
                    && !bounced) {
                scrollVelocity = constants[0];
                scrollOffset = displayOffset;
                targetOffset = constants[15];
                selectedIndex = (scrollOffset + MainCanvas.pointerX - offsetX) / itemHeight;
                frameCounter = constants[0];
                moveDelay = constants[17];
            } else if (selectedIndex != constants[8]
                    && frameCounter > constants[11]) {
                frameCounter = constants[0];
                moveDelay = constants[2];
            } else if (selectedIndex == constants[8] && !bounced) {
                // An overscrolled release only sets the target back to the nearest edge, and
                // updateScroll eases the drawn offset there.
                if (displayOffset < 0) {
                    scrollOffset = constants[0];
                } else if (displayOffset > maxScroll) {
                    scrollOffset = maxScroll;
                } else {
                    // The three deltas telescope to pointerX minus offsetHistory[constants[6]],
                    // the distance moved over the last few samples.
                    int vel = (MainCanvas.pointerX - offsetHistory[constants[0]])
                            + (offsetHistory[constants[0]] - offsetHistory[constants[2]])
                            + (offsetHistory[constants[2]] - offsetHistory[constants[6]]);
                    int capped;
                    // Only swipes beyond the two thresholds fling, and they do so at the capped
                    // speed; slower releases get zero velocity.
                    if (vel > constants[17]) capped = constants[17];
                    else if (vel < constants[18]) capped = constants[18];
                    else capped = constants[0];
                    // Negated because dragging right scrolls the row toward lower offsets.
                    scrollVelocity = -capped * constants[19];
                }
            }

            snapping = constants[0] != 0;
            frameCounter = constants[0];
            MainCanvas.pointerDown = constants[0] != 0;
        }

        MainCanvas.clearKeyQueue();
        MainCanvas.clearSpriteFlagsAll();
    }

    public final void paint(ScaledGraphics g) {
        if (guardValue != guardValue) { int v = guardValue; }
        try {
            // Resets to the origin and then shifts left by the drawn offset, so tiles are drawn at
            // their unscrolled x.
            g.translate(-g.getOffsetX(), -g.getOffsetY());
            g.translate(-displayOffset, constants[0]);

            // The two branches differ only in a vertical lift of constants[21] on key devices.
            if (MainCanvas.touchSupported) {
                for (int i = constants[0]; i < items.size(); i++) {
                    if (i == selectedIndex) {
                        g.drawImage(selectedIcon,
                                offsetX + i * itemHeight + constants[2],
                                listY + constants[2], constants[0]);
                    } else {
                        g.drawImage(itemIcon,
                                offsetX + i * itemHeight + constants[2],
                                listY + constants[2], constants[0]);
                    }

                    String[] lines = ((MenuItem) items.elementAt(i)).options;
                    // Unwrapped labels are drawn as a single line.
                    if (lines == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((MenuItem) items.elementAt(i)).text;
                    }

                    // Centres the block of lines, each constants[20] pixels tall, within the row
                    // height.
                    int ty = listY + (itemAreaHeight - lines.length * constants[20]) / constants[6]
                            + constants[2];

                    for (int k = constants[0]; k < lines.length; k++) {
                        if (World.highlightMode) {
                            // Highlighted names blink, switching to the bold font whenever
                            // frameCount modulo constants[17] exceeds constants[11].
                            if (NavigationMenu.getInstance().hasName(lines[k])) {
                                if (MainCanvas.frameCount % constants[17] > constants[11]) {
                                    // Text is anchored near the tile centre, with offset and
                                    // anchor both given by constants[6].
                                    BitmapFont.fontBold.drawText(g, lines[k],
                                            offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                            ty + k * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontOutline.drawText(g, lines[k],
                                            offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                            ty + k * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontOutline.drawText(g, lines[k],
                                        offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                        ty + k * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontOutline.drawText(g, lines[k],
                                    offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                    ty + k * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                for (int i = constants[0]; i < items.size(); i++) {
                    if (i == selectedIndex) {
                        g.drawImage(selectedIcon,
                                offsetX + i * itemHeight + constants[2],
                                listY + constants[2] - constants[21], constants[0]);
                    } else {
                        g.drawImage(itemIcon,
                                offsetX + i * itemHeight + constants[2],
                                listY + constants[2] - constants[21], constants[0]);
                    }

                    String[] lines = ((MenuItem) items.elementAt(i)).options;
                    if (lines == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((MenuItem) items.elementAt(i)).text;
                    }

                    // The same centring as on touch devices, lifted by constants[21].
                    int ty = listY + (itemAreaHeight - lines.length * constants[20]) / constants[6]
                            + constants[2] - constants[21];

                    for (int k = constants[0]; k < lines.length; k++) {
                        if (World.highlightMode) {
                            if (NavigationMenu.getInstance().hasName(lines[k])) {
                                if (MainCanvas.frameCount % constants[17] > constants[11]) {
                                    BitmapFont.fontBold.drawText(g, lines[k],
                                            offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                            ty + k * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontOutline.drawText(g, lines[k],
                                            offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                            ty + k * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontOutline.drawText(g, lines[k],
                                        offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                        ty + k * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontOutline.drawText(g, lines[k],
                                    offsetX + i * itemHeight + itemHeight / constants[6] - constants[6],
                                    ty + k * constants[20], constants[6]);
                        }
                    }
                }
            }

            // Restores the origin so that later painting is not shifted by the scroll.
            g.translate(-g.getOffsetX(), -g.getOffsetY());
        } catch (Exception e) {
        }
    }

    private static void initStatics() {
        if (guardValue != guardValue) { int v = guardValue; }
        itemImageName = decodeString(new byte[]{});
        selectedImageName = decodeString(new byte[]{});

        // The last two bytes of this table are the checksum that decodeString checks before the
        // text is accepted.
        byte[] encoded = new byte[128];
        encoded[0] = 112; encoded[1] = -41; encoded[2] = 30; encoded[3] = -124;
        encoded[4] = -122; encoded[5] = 107; encoded[6] = -6; encoded[7] = -125;
        encoded[8] = -82; encoded[9] = -86; encoded[10] = -125; encoded[11] = -107;
        encoded[12] = -97; encoded[13] = 60; encoded[14] = -67; encoded[15] = -32;
        encoded[16] = -96; encoded[17] = 7; encoded[18] = -18; encoded[19] = 40;
        encoded[20] = -74; encoded[21] = 59; encoded[22] = -86; encoded[23] = -84;
        encoded[24] = -2; encoded[25] = -102; encoded[26] = 83; encoded[27] = 68;
        encoded[28] = 111; encoded[29] = -20; encoded[30] = -115; encoded[31] = -113;
        encoded[32] = -105; encoded[33] = 48; encoded[34] = -3; encoded[35] = -89;
        encoded[36] = -85; encoded[37] = -120; encoded[38] = 25; encoded[39] = -85;
        encoded[40] = -50; encoded[41] = -54; encoded[42] = 35; encoded[43] = 54;
        encoded[44] = 63; encoded[45] = -36; encoded[46] = 93; encoded[47] = 67;
        encoded[49] = -89; encoded[50] = -114; encoded[51] = 49; encoded[52] = 22;
        encoded[53] = -101; encoded[54] = 10; encoded[55] = 72; encoded[56] = 30;
        encoded[57] = 58; encoded[58] = -13; encoded[59] = -7; encoded[60] = 15;
        encoded[61] = -116; encoded[62] = 48; encoded[63] = -48; encoded[64] = -104;
        encoded[65] = -44; encoded[66] = 33; encoded[67] = 3; encoded[68] = 7;
        encoded[69] = -28; encoded[70] = 126; encoded[71] = 108; encoded[72] = 110;
        encoded[73] = 106; encoded[74] = -61; encoded[75] = -58; encoded[76] = -33;
        encoded[77] = 124; encoded[78] = -3; encoded[79] = 39; encoded[80] = 39;
        encoded[81] = -128; encoded[82] = 109; encoded[83] = 87; encoded[84] = 59;
        encoded[85] = 56; encoded[86] = -87; encoded[87] = 2; encoded[88] = -66;
        encoded[89] = 90; encoded[90] = -109; encoded[91] = 102; encoded[92] = -81;
        encoded[93] = 44; encoded[94] = -51; encoded[95] = -21; encoded[96] = -112;
        encoded[97] = 55; encoded[98] = -2; encoded[99] = -65; encoded[100] = -90;
        encoded[101] = 11; encoded[102] = -102; encoded[103] = -67; encoded[104] = 75;
        encoded[105] = 75; encoded[106] = 92; encoded[107] = 59; encoded[108] = -70;
        encoded[109] = 83; encoded[110] = -33; encoded[111] = 41; encoded[112] = -64;
        encoded[113] = 103; encoded[114] = -50; encoded[115] = 103; encoded[116] = 86;
        encoded[117] = -37; encoded[118] = -68; encoded[119] = 87; encoded[120] = 125;
        encoded[121] = -6; encoded[122] = 51; encoded[123] = 24; encoded[124] = -118;
        encoded[125] = -108; encoded[126] = 25; encoded[127] = -43;

        encodedConstants = decodeString(encoded);
    }

    public final void updateScroll() {
        if (guardValue != guardValue) { int v = guardValue; }
        // A fling is applied only when no drag is in progress. The drawn offset jumps with the
        // target only while the target is inside the bounds; at an edge it eases instead.
        if (scrollVelocity != 0 && !snapping) {
            scrollOffset += scrollVelocity / constants[19];
            if (scrollOffset < 0) scrollOffset = constants[0];
            else if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            else displayOffset = scrollOffset;

            // Velocity decays by the ratio constants[22]/constants[17] on each update and stops
            // once it falls into the dead band between constants[23] and constants[19].
            scrollVelocity = scrollVelocity * constants[22] / constants[17];
            if (scrollVelocity < constants[19] && scrollVelocity > constants[23]) {
                scrollVelocity = constants[0];
            }
        }

        if (displayOffset != scrollOffset && !snapping) {
            // Fixed-point easing. The gap is scaled up, added to the carried fraction, and the
            // whole part moves the drawn offset while the mask keeps the remainder.
            scrollDelta = (scrollOffset - displayOffset) << constants[6];
            scrollFraction += scrollDelta;
            displayOffset += scrollFraction >> constants[9];
            scrollFraction &= constants[24];
        }

        if (listY > bottomY) {
            int delta;
            // The slide step is the gap shifted right by constants[2], but at least 1, so listY
            // ends exactly at bottomY.
            if ((delta = listY - bottomY >> constants[2]) <= 0) {
                delta = constants[2];
            }
            listY -= delta;
        }

        // Arithmetic shifting never lifts a negative value to zero, so a negative result is forced
        // to zero.
        if (flashTimer != 0 && (flashTimer >>= constants[2]) < 0) {
            flashTimer = constants[0];
        }

        if (moveDelay > 0) {
            // Highlight mode is cleared while the fire is pending. At zero, the menu closes and
            // then fires the selected item; a negative sentinel fires nothing.
            moveDelay -= constants[2];
            World.highlightMode = constants[0] != 0;
            if (moveDelay == 0) {
                active = constants[0] != 0;
                if (selectedIndex >= 0) {
                    MenuItem item = (MenuItem) items.elementAt(selectedIndex);
                    if (item != null) {
                        item.fire();
                    }
                }
            }
        }
    }

    /** Opens the menu at its first item. */
    public final void open() {
        // Activates the menu even when resetSelection changed nothing, so key devices keep their
        // earlier selection.
        resetSelection();
        active = true;
    }
}
