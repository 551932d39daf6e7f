/*
 * Runs a horizontally scrolling row of menu items that is steered by keys or by touch drags, taps
 * and flings. Its static initializer first decodes the embedded strings, then unpacks the integer
 * table that every other method indexes, and then loads the two slot images. setItems lays out a
 * new row and activates the menu. After that, update is called for input and animate for motion
 * and delayed actions, while paint draws the row shifted by scrollTarget. The scroll fields are
 * static, so every instance shares one scroll position.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class ScrollMenu implements IndexedConsumer {
    /**
     * The menu entries, read as MenuItem elements; setItems replaces it and accept rebuilds it in
     * place.
     */
    private SyncVector items;
    /**
     * A context entry offered for the current selection; update recreates it on every active
     * frame.
     */
    private MenuItem hoverItem;
    boolean busy;
    public boolean active;
    private boolean inhibit;
    /**
     * The target of one of the action keys in update, fired through accept when it has a positive
     * action id.
     */
    private MenuItem cursorItem;
    /**
     * Null in touch layout, so only the non-touch layout gets a touchable close target near the
     * bottom right.
     */
    private MenuItem footerItem;
    /**
     * The vertical position where items are drawn; animate moves it toward baseY whenever it lies
     * below.
     */
    private int listY;
    private int baseY;
    /**
     * Slot height. It sets the height of the touch region and is used for centering text
     * vertically.
     */
    private int itemSpacing;
    private int marginX;
    /**
     * Despite the name, this is each slot's horizontal width: slot i starts at marginX + i *
     * rowHeight.
     */
    private int rowHeight;
    /**
     * Width of the touch region that starts at marginX; it is the row width capped by the screen
     * width.
     */
    private int viewLimit;
    private boolean dragging;
    /**
     * Recent pointer x positions, newest at index constants[0]; release uses them to measure fling
     * speed.
     */
    private int[] positionHistory;
    /**
     * The pointer x at press time, used to tell a stationary press from a drag; it is overwritten
     * once a long press has selected.
     */
    private int snapPos;
    /**
     * Largest scrollOffset, that is, total row width minus screen width.
     */
    private static int maxScroll;
    /**
     * The clamped logical scroll position. scrollTarget eases toward it.
     */
    private static int scrollOffset;
    /**
     * Fling speed, scaled up by constants[19]; animate divides it back down and decays it.
     */
    private int scrollVelocity;
    /**
     * The drawn scroll position. During a drag it may leave the 0..maxScroll range for a stretch
     * effect.
     */
    private static int scrollTarget;
    private static int flashTimer;
    /**
     * Index of the highlighted item. Once a drag has moved, update sets it to constants[8], and
     * that value then skips the hover lookup.
     */
    public int selected;
    /**
     * Frames left before the selected item's action fires; animate counts it down.
     */
    private int pendingAction;
    /**
     * Frames the pointer has been held during the current drag; long-press detection compares it
     * with constants[11].
     */
    private int dragTicks;

    static {
        // Must run before initConstants, which parses the constantsData string that this call
        // produces.
        initEncodedStrings();
        initConstants();
        itemImage = GameView.loadImage(ScrollMenu.itemImageName);
        selectedImage = GameView.loadImage(ScrollMenu.selectedImageName);
    }

    public ScrollMenu() {
        cursorItem = new MenuItem(StringConstants.cursorLabel, constants[0]);
        footerItem = GameView.touchLayout ? null : new MenuItem(
            StringConstants.footerLabel, constants[0],
            GameView.screenWidth - constants[1],
            GameView.screenHeight - MenuScreen3.menuY + constants[2]);
        hoverItem = null;
        // The history length decides how many past pointer samples the release logic can reach.
        positionHistory = new int[constants[3]];
    }

    public final void resetSelected() {
        // Runs only in touch layout with a non-empty list, so a null or empty item list is left
        // alone.
        if (GameView.touchLayout && items != null && items.size() > 0) {
            selected = constants[0];
        }
    }

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // A 31-multiplier rolling hash over the decoded bytes, kept to 16 bits; it is compared
        // with the trailing two bytes read big-endian.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        // A failed UTF-8 conversion also yields an empty string rather than an exception.
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void accept(int actionId, Object data) {
        if (actionId == constants[14]) {
            ChatLog pg = (ChatLog) data;
            // Rebuilds the row from the remaining pages. Each page becomes an entry that carries
            // its index, and a back entry is added at the end.
            items.removeAllElements();
            PageNavigator.getInstance().removeTag(pg.speaker);
            PageNavigator.getInstance().pages.removeElement(pg);
            for (int i = constants[0]; i < PageNavigator.getInstance()
                    .pages.size(); i++) {
                pg = (ChatLog) PageNavigator.getInstance()
                        .pages.elementAt(i);
                items.addElement(
                    new MenuItem(pg.speaker, null, constants[25], Integer.valueOf(i)));
            }
            items.addElement(
                new MenuItem(StringConstants.backLabel, null, constants[26], null));
            // Labels wider than a slot, minus constants[5] of padding, are pre-wrapped into
            // options; paint then draws those lines instead of the text.
            for (int i = constants[0]; i < items.size(); i++) {
                MenuItem item = (MenuItem) items.elementAt(i);
                if (BitmapFont.fontHint.measureWidth(item.text) > rowHeight - constants[5]) {
                    item.options = BitmapFont.fontHint.wrapLines(item.text, rowHeight - constants[5]);
                }
            }
            // Unlike setItems, this does not clamp maxScroll at zero. A short list leaves it
            // negative, and the two clamps below then put scrollOffset at 0: first it is set to
            // the negative maximum, then raised to zero.
            maxScroll = items.size() * rowHeight - GameView.screenWidth;
            // Places the selected slot's right edge screenWidth / constants[6] from the left. For
            // example, with selected 4, width 40 and a half-width of 120: 4*40 + 40 - 120 = 80.
            scrollOffset = selected * rowHeight + rowHeight - GameView.screenWidth / constants[6];
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            }
            // At either end of the list the drawn position jumps straight to the offset rather
            // than easing, so a wrap from last to first does not sweep across the whole row.
            if (selected == items.size() - constants[2] || selected == 0) {
                scrollTarget = scrollOffset;
            }
        }
    }

    // Unpacks the encoded constant table, four chars per int.
    private static void initConstants() {
        // Each int is built from four chars taken as big-endian bytes. For example, the chars 0,
        // 0, 1, 2 give 1<<8 | 2 = 258.
        String s = constantsData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    public final void setItems(SyncVector menuItems) {
        // Resets the busy and sound flags and clears any bubble and captions before the new list
        // is checked.
        busy = constants[0] != 0;
        playingSound = constants[0] != 0;
        TextBubble.current = null;
        CaptionManager.clear();
        // An empty vector returns early and keeps the previous items and layout.
        if (menuItems.size() == 0) {
            return;
        }
        items = menuItems;
        rowHeight = constants[4];
        itemSpacing = constants[4];
        for (int i = constants[0]; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (BitmapFont.fontHint.measureWidth(item.text) > rowHeight - constants[5]) {
                item.options = BitmapFont.fontHint.wrapLines(item.text, rowHeight - constants[5]);
            }
        }
        // Splits the width left over after all slots; if the row is as wide as the screen or
        // wider, this is zero or negative and constants[2] is used instead.
        marginX = (GameView.screenWidth - items.size() * rowHeight) / constants[6];
        if (marginX <= 0) {
            marginX = constants[2];
        }
        // Places the row above the bottom border, one slot height up; touch layout lifts it a
        // further constants[3].
        baseY = GameView.screenHeight - itemSpacing
                - (PanelRenderer.borderWidth + constants[2]);
        if (GameView.touchLayout) {
            baseY -= constants[3];
        }
        listY = baseY;
        active = constants[2] != 0;
        selected = constants[0];
        // For example, 10 slots 40 wide on a 240-wide screen give 400 - 240 = 160. A row narrower
        // than the screen clamps to 0, so it cannot scroll.
        maxScroll = items.size() * rowHeight - GameView.screenWidth;
        if (maxScroll < 0) {
            maxScroll = constants[0];
        }
        scrollOffset = constants[0];
        scrollTarget = constants[0];
        flashTimer = constants[7];
        // The touch region covers the whole row, but never more than the screen width minus
        // constants[6].
        viewLimit = items.size() * rowHeight - constants[2];
        if (viewLimit > GameView.screenWidth - constants[6]) {
            viewLimit = GameView.screenWidth - constants[6];
        }
        if (GameView.touchLayout) {
            selected = constants[8];
        }
    }

    /**
     * Runs one input frame while the menu is active. At most one key action is taken per frame,
     * with decrement checked first, then increment, then the action keys, then close. Touch
     * handling follows, and the frame ends by clearing key and touch state.
     */
    public final void update() {
        if (active) {
            // cooldown delays the tap-outside-to-close check below after the menu opens.
            if (cooldown > 0) {
                cooldown -= constants[2];
            }
            int moveDir = constants[0];
            // The first pair of keys moves the selection backward and the second pair forward;
            // both wrap around at the ends.
            if (!GameView.keyHeld[constants[6]]
                    && !GameView.keyHeld[constants[9]]) {
                if (!GameView.keyHeld[constants[5]]
                        && !GameView.keyHeld[constants[10]]) {
                    if (GameView.keyHeld[constants[11]]) {
                        if (hoverItem != null) {
                            if (hoverItem.actionId > 0) {
                                // The context entry is sent to the world's active listener when
                                // that is its listener; otherwise this menu's accept handles it.
                                if (hoverItem.listener == World
                                        .getActiveListener()) {
                                    World.getActiveListener().accept(
                                        hoverItem.actionId,
                                        hoverItem.actionData);
                                } else {
                                    accept(hoverItem.actionId,
                                        hoverItem.actionData);
                                }
                            }
                        } else {
                            // With no context entry, the key schedules the selected item's action
                            // through animate instead of firing it directly.
                            pendingAction = constants[6];
                        }
                    } else if (GameView.keyHeld[constants[12]]) {
                        if (cursorItem.actionId > 0) {
                            accept(cursorItem.actionId,
                                cursorItem.actionData);
                        } else {
                            pendingAction = constants[6];
                        }
                    } else if (!busy && (GameView.keyHeld[constants[13]] || MenuScreen3.isTouched(footerItem))) {
                        active = constants[0] != 0;
                        CaptionManager.clear();
                        if (playingSound) {
                            NetSender.getInstance().sendPacket(
                                (byte) constants[2],
                                Actor.getLocalPlayer().sprite.info.playerId,
                                constants[8], constants[0]);
                            playingSound = constants[0] != 0;
                        }
                    }
                } else {
                    moveDir = constants[2];
                    selected += constants[2];
                    if (selected > items.size() - constants[2]) {
                        selected = constants[0];
                    }
                }
            } else {
                moveDir = constants[2];
                selected -= constants[2];
                if (selected < 0) {
                    selected = items.size() - constants[2];
                }
            }
            // The hover entry is rebuilt from scratch on each frame and exists only for non-touch
            // layout with hints on, and only when the selected label matches a page on channel
            // constants[6].
            hoverItem = null;
            if (World.hintsEnabled && !GameView.touchLayout
                    && selected != constants[8]) {
                MenuItem item = (MenuItem) items.elementAt(selected);
                ChatLog pg;
                if ((pg = PageNavigator.getInstance().findPage(item.text)) != null
                        && pg.channel == constants[6]) {
                    hoverItem = new MenuItem(
                        StringConstants.contextLabel,
                        this, constants[14], pg);
                }
            }
            // Re-centers on the new selection only when a key moved it, using the same formula as
            // accept.
            if (moveDir != 0) {
                scrollOffset = selected * rowHeight + rowHeight - GameView.screenWidth / constants[6];
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
                if (scrollOffset < 0) {
                    scrollOffset = constants[0];
                }
                if (selected == items.size() - constants[2] || selected == 0) {
                    scrollTarget = scrollOffset;
                }
            }
            // A new touch outside the row's region, once cooldown has run out, closes the menu and
            // consumes the touch. It returns before the end-of-frame clearing.
            if (cooldown <= 0 && !busy && GameView.touchDown
                    && !GameView.isPointerInRegion(marginX, baseY, viewLimit, itemSpacing)
                    && !dragging) {
                dragTicks = snapPos = constants[0];
                dragging = constants[0] != 0;
                active = constants[0] != 0;
                GameView.touchDown = constants[0] != 0;
                return;
            } else {
                int dx;
                if (GameView.pointerDown) {
                    // A press inside the region starts a drag. The history is filled with the
                    // press x, so the first delta and any fling measure start from zero.
                    if (!dragging && GameView.isPointerInRegion(marginX, baseY, viewLimit, itemSpacing)) {
                        for (int j = constants[0]; j < positionHistory.length; j++) {
                            positionHistory[j] = GameView.pointerX;
                        }
                        snapPos = GameView.pointerX;
                        dragging = constants[2] != 0;
                        // inhibit is taken from one of two constants, depending on whether a fling
                        // was still running. When true, it blocks the long-press and tap
                        // selections below.
                        inhibit = scrollVelocity != 0 ? (constants[2]
                            & 1) != 0
                            : (constants[0] & 1) != 0;
                        scrollVelocity = constants[0];
                    } else if (dragging) {
                        dragTicks += constants[2];
                        // Long press: the drag is held past constants[11] frames and the pointer
                        // is still at its press x. The slot under the pointer becomes selected;
                        // for example, offset 60, pointer 100, margin 20 and width 40 give 140/40
                        // = 3.
                        if (dragTicks > constants[11] && snapPos == GameView.pointerX
                                && !inhibit) {
                            snapPos = constants[15];
                            selected = (scrollOffset + GameView.pointerX - marginX) / rowHeight;
                        }
                        // Any horizontal movement cancels a selection by setting the marker value,
                        // so a drag never ends up as a pick.
                        if ((dx = GameView.pointerX
                                - positionHistory[constants[0]]) != 0
                                && selected != constants[8]) {
                            selected = constants[8];
                        }
                        // Shifts the history back one slot so that index constants[0] can take the
                        // newest x.
                        for (int i2 = positionHistory.length
                                - constants[2]; i2 > 0; i2--) {
                            positionHistory[i2] = positionHistory[i2
                                - constants[2]];
                        }
                        positionHistory[constants[0]] = GameView.pointerX;
                        // The logical offset follows the pointer but is clamped. The drawn target
                        // is moved separately, so it can stretch past the ends.
                        if ((scrollOffset -= dx) < 0) {
                            scrollOffset = constants[0];
                        }
                        if (scrollOffset > maxScroll) {
                            scrollOffset = maxScroll;
                        }
                        // Once the target is beyond either end, movement is divided by
                        // constants[6], which makes overscroll feel resistant.
                        if (scrollTarget < 0 || scrollTarget > maxScroll) {
                            dx /= constants[6];
                        }
                        scrollTarget -= dx;
                    }
                }
                // Release handling. A near-stationary release is a tap; a held long-press
                // selection fires sooner; otherwise the list bounces back or flings.
                if (GameView.touchDown && dragging) {
                    dx = GameView.pointerX
                            - positionHistory[constants[0]];
                    GameView.touchDown = constants[0] != 0;
                    // A tap needs both the last-frame movement and the total movement from the
                    // press to stay under constants[16].
                    if (TrigLookup.abs(dx) < constants[16]
                            && TrigLookup.abs(GameView.pointerX - snapPos) < constants[16]
                            && !inhibit) {
                        scrollVelocity = constants[0];
                        scrollOffset = scrollTarget;
                        snapPos = constants[15];
                        selected = (scrollOffset + GameView.pointerX - marginX) / rowHeight;
                        dragTicks = constants[0];
                        // The tap's action fires after constants[17] frames of animate, not at
                        // once.
                        pendingAction = constants[17];
                    } else if (selected != constants[8]
                            && dragTicks > constants[11]) {
                        dragTicks = constants[0];
                        pendingAction = constants[2];
                    } else if (selected == constants[8] && !inhibit) {
                        // Releasing in overscroll sets the offset to the nearer bound, and animate
                        // then eases the drawn target back.
                        if (scrollTarget < 0) {
                            scrollOffset = constants[0];
                        } else if (scrollTarget > maxScroll) {
                            scrollOffset = maxScroll;
                        } else {
                            int velocity;
                            // The three differences telescope to pointerX minus
                            // positionHistory[constants[6]], which is the travel over the last few
                            // samples.
                            dx = GameView.pointerX
                                    - positionHistory[constants[0]]
                                    + positionHistory[constants[0]]
                                    - positionHistory[constants[2]]
                                    + positionHistory[constants[2]]
                                    - positionHistory[constants[6]];
                            // Only movement beyond the thresholds flings, with a fixed speed in
                            // each direction; smaller moves give no fling. The sign is inverted
                            // because dragging right scrolls left.
                            if (dx > constants[17]) {
                                velocity = constants[17];
                            } else if (dx < constants[18]) {
                                velocity = constants[18];
                            } else {
                                velocity = constants[0];
                            }
                            scrollVelocity = -velocity * constants[19];
                        }
                    }
                    dragging = constants[0] != 0;
                    dragTicks = constants[0];
                    GameView.touchDown = constants[0] != 0;
                }
            }
            GameView.clearKeyStates();
            GameView.clearTouchFlags();
        }
    }

    /**
     * Draws each slot image, using the highlighted image for the selected index, with its label
     * lines centered. The two layouts differ only by the constants[21] vertical shift in the
     * non-touch branch.
     */
    public final void paint(ScaledGraphics g) {
        try {
            int ox = g.getOffsetX();
            int oy = g.getOffsetY();
            // Drops any existing offset, then shifts the row left by the drawn scroll position so
            // that slot positions can be computed in row coordinates.
            g.translate(-ox, -oy);
            g.translate(-scrollTarget, constants[0]);
            if (GameView.touchLayout) {
                for (int i = constants[0]; i < items.size(); i++) {
                    if (i == selected) {
                        g.drawImage(selectedImage,
                            marginX + i * rowHeight + constants[2],
                            listY + constants[2], constants[0]);
                    } else {
                        g.drawImage(itemImage,
                            marginX + i * rowHeight + constants[2],
                            listY + constants[2], constants[0]);
                    }
                    String[] lines;
                    if ((lines = ((MenuItem) items.elementAt(i)).options) == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((MenuItem) items.elementAt(i)).text;
                    }
                    // Centers the label block vertically in the slot: the space left after
                    // lines.length lines of constants[20] height is split by constants[6].
                    int fmx = listY
                            + (itemSpacing - lines.length
                            * constants[20])
                            / constants[6] + constants[2];
                    for (int l = constants[0]; l < lines.length; l++) {
                        // When hints are on, labels that carry a tag alternate between two fonts,
                        // depending on where frameTick falls in a constants[17] cycle.
                        if (World.hintsEnabled) {
                            if (PageNavigator.getInstance()
                                    .hasTag(lines[l])) {
                                if (GameView.frameTick % constants[17] > constants[11]) {
                                    BitmapFont.fontInfo.drawString(
                                        g,
                                        lines[l],
                                        marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                        fmx + l * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontHint.drawString(
                                        g,
                                        lines[l],
                                        marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                        fmx + l * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontHint.drawString(
                                    g,
                                    lines[l],
                                    marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                    fmx + l * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontHint.drawString(
                                g,
                                lines[l],
                                marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                fmx + l * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                for (int i = constants[0]; i < items.size(); i++) {
                    if (i == selected) {
                        g.drawImage(selectedImage,
                            marginX + i * rowHeight + constants[2],
                            listY + constants[2] - constants[21], constants[0]);
                    } else {
                        g.drawImage(itemImage,
                            marginX + i * rowHeight + constants[2],
                            listY + constants[2] - constants[21], constants[0]);
                    }
                    String[] lines;
                    if ((lines = ((MenuItem) items.elementAt(i)).options) == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((MenuItem) items.elementAt(i)).text;
                    }
                    int fmx = listY
                            + (itemSpacing - lines.length
                            * constants[20])
                            / constants[6] + constants[2] - constants[21];
                    for (int l = constants[0]; l < lines.length; l++) {
                        if (World.hintsEnabled) {
                            if (PageNavigator.getInstance()
                                    .hasTag(lines[l])) {
                                if (GameView.frameTick % constants[17] > constants[11]) {
                                    BitmapFont.fontInfo.drawString(
                                        g,
                                        lines[l],
                                        marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                        fmx + l * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontHint.drawString(
                                        g,
                                        lines[l],
                                        marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                        fmx + l * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontHint.drawString(
                                    g,
                                    lines[l],
                                    marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                    fmx + l * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontHint.drawString(
                                g,
                                lines[l],
                                marginX + i * rowHeight + rowHeight / constants[6] - constants[6],
                                fmx + l * constants[20], constants[6]);
                        }
                    }
                }
            }
            g.translate(-g.getOffsetX(), -g.getOffsetY());
        } catch (Exception ex) {
        }
    }

    private static void initEncodedStrings() {
        // The decoded names are passed to GameView.loadImage for the two slot images.
        itemImageName = decodeString(new byte[]{});
        selectedImageName = decodeString(new byte[]{});
        // The constant table is stored as a checksummed byte block; element 48 is left at its
        // default of zero.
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
        constantsData = decodeString(data);
    }

    /**
     * Runs once per frame. It advances the fling, eases the drawn position toward the logical one,
     * slides the row toward baseY, shifts the flash timer down, and counts down the pending
     * action.
     */
    public final void animate() {
        if (scrollVelocity != 0 && !dragging) {
            // The fling moves the offset and drags the target along with it. At a bound it stops
            // moving the target, which the easing below then brings in.
            scrollOffset += scrollVelocity / constants[19];
            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            } else {
                scrollTarget = scrollOffset;
            }
            // Decays the fling by the ratio constants[22] / constants[17] on each frame; once it
            // is inside the small band around zero, it stops.
            scrollVelocity = scrollVelocity * constants[22] / constants[17];
            if (scrollVelocity < constants[19] && scrollVelocity > constants[23]) {
                scrollVelocity = constants[0];
            }
        }
        if (scrollTarget != scrollOffset && !dragging) {
            // Fixed-point easing. The gap is scaled up by constants[6], the whole part after
            // shifting by constants[9] is added to the target, and the bits kept by the
            // constants[24] mask carry over to the next frame.
            scrollDelta = scrollOffset - scrollTarget << constants[6];
            scrollRemainder += scrollDelta;
            scrollTarget += scrollRemainder >> constants[9];
            scrollRemainder &= constants[24];
        }
        if (listY > baseY) {
            int step;
            // The row slides up by a shifted fraction of its distance from baseY, at least
            // constants[2] per frame, so it always arrives.
            if ((step = listY - baseY >> constants[2]) <= 0) {
                step = constants[2];
            }
            listY -= step;
        }
        if (flashTimer != 0 && (flashTimer >>= constants[2]) < 0) {
            flashTimer = constants[0];
        }
        // While an action is pending, hints are turned off. When the count reaches zero, the menu
        // closes and the selected item's action fires, but only for a non-negative index with a
        // non-null entry.
        if (pendingAction > 0) {
            pendingAction -= constants[2];
            World.hintsEnabled = constants[0] != 0;
            if (pendingAction == 0) {
                active = constants[0] != 0;
                MenuItem item;
                if (selected >= 0
                        && (item = (MenuItem) items.elementAt(selected)) != null) {
                    item.fireAction();
                }
            }
        }
    }

    private static int[] constants;
    private static String selectedImageName;
    private static Image selectedImage;
    private static String itemImageName;
    private static Image itemImage;
    private static String constantsData;
    /**
     * Counted down by update and checked before a touch outside the row may close the menu.
     */
    public byte cooldown;
    /**
     * When set, closing the menu sends one packet for the local player and then clears the flag.
     */
    public boolean playingSound;
    /**
     * Scratch value for the easing gap in animate, after scaling.
     */
    private int scrollDelta;
    /**
     * Holds the fractional easing bits between animate calls so that small gaps still close.
     */
    private int scrollRemainder;
    public boolean shown;
    public boolean dirty;
    public int selectedIndex;
    public int direction;
}
