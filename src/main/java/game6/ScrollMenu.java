/*
 * Shows a row of menu buttons along the bottom of the game canvas and scrolls it sideways with
 * keys, taps, long presses and flings. setItems loads and lays out a list, tick runs once per
 * frame to turn latched keys and pointer input into selection, scroll and deferred-action changes,
 * and updateScroll applies momentum, eases the drawn position and fires the chosen button when its
 * countdown ends. paint draws the row shifted by the eased position, so scrollOffset is the
 * logical position and scrollTarget is what is on screen. Scroll state and the fade timer are
 * static and shared by every instance. The static initializer builds the constant table that all
 * other code, the constructor included, reads.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class ScrollMenu implements Callback {
    /**
     * Horizontal width of one slot: item i starts at leftMargin + i * itemHeight.
     */
    private int itemHeight;
    private Button hintItem;
    private SyncedList itemList;
    /**
     * Action built at the end of each tick and consumed by the action key on the following tick.
     */
    private Button pendingAction;
    private int leftMargin;
    // Opaque value used only by the always-false self comparisons below.
    private static int guard;
    private Button exitItem;
    /**
     * Ticks the pointer has stayed down during a drag; past constants[11] a still pointer counts
     * as a long press.
     */
    private int swipeTicks;
    /**
     * Set when a drag begins while a fling is still moving, so that touch only stops the fling and
     * cannot select.
     */
    private boolean fastScroll;
    /**
     * Ticks left before the selected item fires; updateScroll counts it down.
     */
    private int actionDelay;
    boolean locked;
    private static String selectedIconPath;
    /**
     * Pointer X at drag start; set to constants[15] once a tap or long press has picked an item.
     */
    private int snapTarget;
    private static int scrollTarget;
    private int scrollSpeed;
    private int listHeight;
    private int listY;
    private static int maxOffset;
    private static String itemIconPath;
    private int scrollRemainder;
    /**
     * Unpacked numeric table; every tuning value, key index and sentinel in this class is read
     * from it by index.
     */
    private static int[] constants;
    private boolean dragging;
    private int scrollDelta;
    public boolean needsRefresh;
    public boolean active;
    public byte cooldown;
    /**
     * Width of the touch area that starts a drag, measured from leftMargin.
     */
    private int scrollLimit;
    public int selectedIndex;
    private static Image itemIcon;
    private static int scrollOffset;
    private int itemY;
    private static Image selectedIcon;
    /**
     * Recent pointer X samples, newest at index 0, used for per-tick movement and fling velocity.
     */
    private int[] history;
    private static int fadeTimer;

    public ScrollMenu() {
        // Needs the static initializer to have filled constants, since both buttons and the
        // history size read it.
        this.exitItem = new Button(StringTable.exitLabel, constants[0]);
        // The hint button exists only without pointer input and sits near the bottom-right corner;
        // tick checks it through MenuScreen.isPointerOver to close the menu.
        this.hintItem = (GameCanvas.pointerEnabled ? null
                : new Button(StringTable.hintLabel, constants[0], GameCanvas.screenWidth - constants[1],
                        GameCanvas.screenHeight - MenuScreen.itemOffsetY + constants[2]));
        this.pendingAction = null;
        this.history = new int[constants[3]];
    }

    static {
        // initStrings must run first because initConstants unpacks the string it decodes and the
        // icons load from the paths it decodes.
        initStrings();
        initConstants();
        itemIcon = GameCanvas.loadImage(itemIconPath);
        selectedIcon = GameCanvas.loadImage(selectedIconPath);
    }

    public final void updateSelection() {
        if (guard != guard)
            ;
        // With pointer input the selection resets to the constants[0] entry whenever a non-empty
        // list is loaded.
        if (GameCanvas.pointerEnabled && this.itemList != null && this.itemList.size() > 0)
            this.selectedIndex = constants[0];
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes.
    private static String decodeString(byte[] encoded) {
        if (guard != guard)
            ;
        // The last two bytes are not payload, so an input shorter than two bytes fails with a
        // negative array size.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        int i;
        for (i = 0; i < len; i++) {
            int b1 = encoded[i] & 0xFF;
            int b2 = i * 13 & 0xFF;
            int b3 = key[(i * 7 + 3) & 15] & 0xFF;
            int b4 = key[i & 15] & 0xFF;
            // Each output byte XORs the input with a position term (i * 13, low 8 bits) and one
            // key byte, then subtracts a second key byte, all kept to 8 bits.
            result[i] = (byte) ((b1 ^ b2 ^ b3) - b4 & 0xFF);
        }
        int checksum = 0;
        for (i = 0; i < len; ) {
            // Rolling hash kept to 16 bits: decoded bytes 65, 66 give 65, then 65 * 31 + 66 =
            // 2081, which must match trailer bytes 0x08, 0x21.
            checksum = checksum * 31 + (result[i] & 0xFF) & 0xFFFF;
            i++;
        }
        int expected = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        // A checksum mismatch or an encoding failure returns an empty string instead of throwing,
        // so callers get "" for bad data.
        if (checksum != expected)
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

        /** The command of the entries (Playlist's logs, data = the entry's index), which have no listener of their own. */
    static int entryCommand() {
        return constants[25];
    }

    /** The command of the item after the entries (StringTable.extraLabel), which has no listener of its own. */
    static int extraCommand() {
        return constants[26];
    }

    @Override
    public final void onEvent(int event, Object data) {
        if (guard != guard)
            ;
        // Only the constants[14] event is handled; it carries a ChatLog, as built for
        // pendingAction in tick.
        if (event == constants[14]) {
            ChatLog entry = (ChatLog) data;
            // The list is rebuilt from the playlist after removal, so each entry button's data is
            // its new position in Playlist.entries.
            this.itemList.removeAllElements();
            Playlist.getInstance().removePending(entry.name);
            Playlist.getInstance().entries.removeElement(entry);
            int i = constants[0];
            for (i = constants[0]; i < Playlist.getInstance().entries.size(); i++) {
                entry = (ChatLog) Playlist.getInstance().entries.elementAt(i);
                this.itemList
                        .addElement(new Button(entry.name, null, constants[25], Integer.valueOf(i)));
            }
            this.itemList.addElement(new Button(StringTable.extraLabel, null, constants[26], null));
            for (i = constants[0]; i < this.itemList.size(); i++) {
                Button item = (Button) this.itemList.elementAt(i);
                // Labels wider than the slot minus constants[5] are split into lines kept in
                // options; paint draws those instead of the label.
                if (BitmapFont.fontJ.measureWidth(item.label) > this.itemHeight - constants[5])
                    item.options = BitmapFont.fontJ.splitLines(item.label, this.itemHeight - constants[5]);
            }
            // Not raised to zero here, unlike setItems; with 4 slots of 40 px on a 240 px screen
            // this is -80, and the clamps below then leave scrollOffset at constants[0] because
            // the lower clamp runs last.
            maxOffset = this.itemList.size() * this.itemHeight - GameCanvas.screenWidth;
            scrollOffset = this.selectedIndex * this.itemHeight
                    + this.itemHeight - GameCanvas.screenWidth / constants[6];
            if (scrollOffset > maxOffset)
                scrollOffset = maxOffset;
            if (scrollOffset < 0)
                scrollOffset = constants[0];
            // The drawn position jumps at once only at the first or last item; elsewhere
            // updateScroll eases toward the new offset.
            if (this.selectedIndex == this.itemList.size() - constants[2]
                    || this.selectedIndex == 0)
                scrollTarget = scrollOffset;
        }
    }

    // Unpacks the decoded constant string, four chars per big-endian int.
    private static void initConstants() {
        if (guard != guard);
        String encoded = constantsData;
        // Characters past the last full group of four are ignored.
        int count = encoded.length() / 4;
        constants = new int[count];
        int i = 0;
        for (i = 0; i < count; i++) {
            int b1 = encoded.charAt(i * 4) << 24;
            int b2 = encoded.charAt(i * 4 + 1) << 16;
            int b3 = encoded.charAt(i * 4 + 2) << 8;
            int b4 = encoded.charAt(i * 4 + 3);
            // Chars are packed big-endian, so chars 0, 0, 1, 44 give 1 << 8 | 44 = 300; since
            // chars are 16-bit, a char above 255 would overlap the next byte when ORed.
            constants[i] = b1 | b2 | b3 | b4;
        }
    }

    public final void setItems(SyncedList items) {
        if (guard != guard)
            ;
        // The locked and needsRefresh flags are reset before the empty-list check, so they are
        // cleared even when no list is loaded.
        this.locked = (constants[0] != 0);
        this.needsRefresh = (constants[0] != 0);
        SpeechBubble.current = null;
        SubtitleState.reset();
        // An empty list returns early and keeps the previous itemList, layout and active flag.
        if (items.size() == 0)
            return;
        this.itemList = items;
        this.itemHeight = constants[4];
        this.listHeight = constants[4];
        int i = constants[0];
        for (i = constants[0]; i < items.size(); i++) {
            Button item = (Button) items.elementAt(i);
            if (BitmapFont.fontJ.measureWidth(item.label) > this.itemHeight - constants[5])
                item.options = BitmapFont.fontJ.splitLines(item.label, this.itemHeight - constants[5]);
        }
        // Centers the row when it fits the screen; when it is wider the margin becomes
        // constants[2].
        this.leftMargin = (GameCanvas.screenWidth
                - items.size() * this.itemHeight) / constants[6];
        if (this.leftMargin <= 0)
            this.leftMargin = constants[2];
        // Places the row above the bottom chrome, and higher again with pointer input.
        this.listY = GameCanvas.screenHeight - this.listHeight
                - (MenuChrome.thickness + constants[2]);
        if (GameCanvas.pointerEnabled)
            this.listY -= constants[3];
        this.itemY = this.listY;
        this.active = (constants[2] != 0);
        this.selectedIndex = constants[0];
        // For example, 10 slots of 40 px on a 240 px screen give 160; a row shorter than the
        // screen gives a negative result, raised here to constants[0].
        maxOffset = this.itemList.size() * this.itemHeight - GameCanvas.screenWidth;
        if (maxOffset < 0)
            maxOffset = constants[0];
        scrollOffset = constants[0];
        scrollTarget = constants[0];
        fadeTimer = constants[7];
        // The touch area covers the row's width minus constants[2], but never more than the screen
        // width minus constants[6].
        this.scrollLimit = items.size() * this.itemHeight - constants[2];
        if (this.scrollLimit > GameCanvas.screenWidth - constants[6])
            this.scrollLimit = GameCanvas.screenWidth - constants[6];
        if (GameCanvas.pointerEnabled)
            this.selectedIndex = constants[8];
    }

    public final void tick() {
        if (guard != guard)
            ;
        if (!this.active)
            return;
        if (this.cooldown > 0)
            this.cooldown = (byte) (this.cooldown - constants[2]);
        boolean changed = (constants[0] != 0);
        // Keys form one else-if chain, so at most one key acts per tick, in this priority order;
        // left and right wrap around the ends.
        if (GameCanvas.keyLatched[constants[6]] || GameCanvas.keyLatched[constants[9]]) {
            changed = (constants[2] != 0);
            this.selectedIndex -= constants[2];
            if (this.selectedIndex < 0)
                this.selectedIndex = this.itemList.size() - constants[2];
        } else if (GameCanvas.keyLatched[constants[5]] || GameCanvas.keyLatched[constants[10]]) {
            changed = (constants[2] != 0);
            this.selectedIndex += constants[2];
            if (this.selectedIndex > this.itemList.size() - constants[2])
                this.selectedIndex = constants[0];
        } else if (GameCanvas.keyLatched[constants[11]]) {
            // pendingAction still holds the value built at the end of the previous tick, because
            // it is cleared below only after this check.
            if (this.pendingAction != null) {
                if (this.pendingAction.actionId > 0)
                    if (this.pendingAction.listener == (World.getGlobalSink())) {
                        World.getGlobalSink().dispatch(this.pendingAction.actionId,
                                this.pendingAction.data);
                    } else {
                        onEvent(this.pendingAction.actionId, this.pendingAction.data);
                    }
            } else {
                // With nothing pending, the action key schedules the selected item to fire after
                // constants[6] ticks.
                this.actionDelay = constants[6];
            }
        } else if (GameCanvas.keyLatched[constants[12]]) {
            if (this.exitItem.actionId > 0) {
                onEvent(this.exitItem.actionId, this.exitItem.data);
            } else {
                this.actionDelay = constants[6];
            }
        } else if (!this.locked && (GameCanvas.keyLatched[constants[13]]
                || MenuScreen.isPointerOver(this.hintItem))) {
            this.active = (constants[0] != 0);
            SubtitleState.reset();
            if (this.needsRefresh) {
                PacketSender.getInstance().sendFourBytes((byte) constants[2],
                        GameScreen.current().skin.entity.id,
                        constants[8], constants[0]);
                this.needsRefresh = (constants[0] != 0);
            }
        }
        this.pendingAction = null;
        // Rebuilt each tick: only for key control with a real selection whose label matches a
        // playlist entry of group constants[6].
        if (World.selectionEnabled
                && !GameCanvas.pointerEnabled && this.selectedIndex != constants[8]) {
            Button item = (Button) this.itemList.elementAt(this.selectedIndex);
            ChatLog entry;
            if ((entry = Playlist.getInstance().findEntry(item.label)) != null
                    && entry.group == constants[6])
                this.pendingAction = new Button(StringTable.actionLabel, this, constants[14],
                        entry);
        }
        if (changed) {
            // Puts the selected slot's far edge at the screen point screenWidth / constants[6],
            // then clamps to the scrollable range.
            scrollOffset = this.selectedIndex * this.itemHeight +
                    this.itemHeight - GameCanvas.screenWidth / constants[6];
            if (scrollOffset > maxOffset)
                scrollOffset = maxOffset;
            if (scrollOffset < 0)
                scrollOffset = constants[0];
            if (this.selectedIndex == this.itemList.size() - constants[2]
                    || this.selectedIndex == 0)
                scrollTarget = scrollOffset;
        }
        // A release outside the list closes the menu.
        if (this.cooldown <= 0
                && !this.locked
                && GameCanvas.pointerDown
                && !GameCanvas.pointerInArea(this.leftMargin, this.listY, this.scrollLimit, this.listHeight)
                && !this.dragging) {
            // Consumes the pointer flag and resets drag state so the closing touch is not also
            // treated as a drag.
            this.swipeTicks = this.snapTarget = constants[0];
            this.dragging = (constants[0] != 0);
            this.active = (constants[0] != 0);
            GameCanvas.pointerDown = (constants[0] != 0);
            return;
        }
        if (GameCanvas.pointerDown) {
            if (!this.dragging &&
                    GameCanvas.pointerInArea(this.leftMargin, this.listY, this.scrollLimit, this.listHeight)) {
                // Filling the history with the start X makes the first movement and velocity
                // readings zero rather than a jump from stale samples.
                for (int i = constants[0]; i < this.history.length; i++)
                    this.history[i] = GameCanvas.pointerX;
                this.snapTarget = GameCanvas.pointerX;
                this.dragging = (constants[2] != 0);
                // A touch while a fling is moving only stops it: fastScroll is set, the speed
                // cleared, and tap selection is blocked for this touch.
                this.fastScroll = (this.scrollSpeed != 0) ? ((constants[2] & 0x1) != 0)
                        : ((constants[0] & 0x1) != 0);
                this.scrollSpeed = constants[0];
            } else if (this.dragging) {
                this.swipeTicks += constants[2];
                if (this.swipeTicks > constants[11] &&
                        this.snapTarget == GameCanvas.pointerX && !this.fastScroll) {
                    this.snapTarget = constants[15];
                    // Maps the pointer to a slot in list space: offset 80, pointer 70, margin 10
                    // and slot 40 give (80 + 70 - 10) / 40 = 3.
                    this.selectedIndex = (scrollOffset + GameCanvas.pointerX - this.leftMargin)
                            / this.itemHeight;
                }
                int dx = GameCanvas.pointerX - this.history[constants[0]];
                // Any movement drops the selection to the constants[8] value, so a drag never
                // fires an item.
                if (dx != 0 && this.selectedIndex != constants[8])
                    this.selectedIndex = constants[8];
                for (int i = this.history.length - constants[2]; i > 0; i--)
                    this.history[i] = this.history[i - constants[2]];
                this.history[constants[0]] = GameCanvas.pointerX;
                // The content moves opposite the finger, and the logical offset is kept within
                // range.
                scrollOffset -= dx;
                if (scrollOffset < 0)
                    scrollOffset = constants[0];
                if (scrollOffset > maxOffset)
                    scrollOffset = maxOffset;
                // The drawn position may overshoot the range, but past either end each move is
                // divided by constants[6], which damps the overshoot.
                if (scrollTarget < 0 || scrollTarget > maxOffset)
                    dx /= constants[6];
                scrollTarget -= dx;
            }
        }
        // Runs in the same tick as the block above and consumes the pointer flag.
        if (GameCanvas.pointerDown && this.dragging) {
            int endDrag = GameCanvas.pointerX - this.history[constants[0]];
            GameCanvas.pointerDown = (constants[0] != 0);
            // A touch that moved less than constants[16] from both the last sample and its start
            // counts as a tap: it picks the slot under the pointer and fires after constants[17]
            // ticks.
            if (Trig.abs(endDrag) < constants[16] &&
                    Trig.abs(GameCanvas.pointerX - this.snapTarget) < constants[16] &&
                    !this.fastScroll) {
                this.scrollSpeed = constants[0];
                scrollOffset = scrollTarget;
                this.snapTarget = constants[15];
                this.selectedIndex = (scrollOffset + GameCanvas.pointerX - this.leftMargin)
                        / this.itemHeight;
                this.swipeTicks = constants[0];
                this.actionDelay = constants[17];
            } else if (this.selectedIndex != constants[8] &&
                    this.swipeTicks > constants[11]) {
                this.swipeTicks = constants[0];
                this.actionDelay = constants[2];
            } else if (this.selectedIndex == constants[8] && !this.fastScroll) {
                // After an overshoot the logical offset returns to the nearer bound, and
                // updateScroll eases the drawn position back.
                if (scrollTarget < 0) {
                    scrollOffset = constants[0];
                } else if (scrollTarget > maxOffset) {
                    scrollOffset = maxOffset;
                } else {
                    int velocity = 0;
                    // Velocity adds the last three per-sample moves, one per tick, from the
                    // history.
                    velocity += GameCanvas.pointerX -
                            this.history[constants[0]];
                    velocity += this.history[constants[0]] -
                            this.history[constants[2]];
                    velocity += this.history[constants[2]] -
                            this.history[constants[6]];
                    int maxVel = constants[17];
                    // Only swipes beyond either bound fling, and then at the capped value;
                    // moderate speeds give zero, so the row stops.
                    if (velocity > maxVel) {
                        velocity = maxVel;
                    } else if (velocity < constants[18]) {
                        velocity = constants[18];
                    } else {
                        velocity = constants[0];
                    }
                    // The sign is flipped because a finger moving right scrolls the content toward
                    // lower offsets.
                    this.scrollSpeed = velocity * -constants[19];
                }
            }
            this.dragging = (constants[0] != 0);
            this.swipeTicks = constants[0];
            GameCanvas.pointerDown = (constants[0] != 0);
        }
        // Clearing latched keys here makes each press act in one tick only.
        GameCanvas.clearKeys();
        GameCanvas.clearKeyPressed();
    }

    public final void paint(ScaledGraphics g) {
        if (guard != guard)
            ;
        try {
            // Resets any earlier translation, then shifts by the eased scrollTarget so items can
            // be drawn at list coordinates.
            g.translate(-g.getOriginX(), -g.getOriginY());
            g.translate(-scrollTarget, constants[0]);
            // Both branches draw the same layout; the key-driven branch only raises icons and text
            // by constants[21].
            if (GameCanvas.pointerEnabled) {
                for (int i = constants[0]; i < this.itemList.size(); i++) {
                    if (i == this.selectedIndex) {
                        g.drawImage(selectedIcon,
                                this.leftMargin + i * this.itemHeight + constants[2],
                                this.itemY + constants[2], constants[0]);
                    } else {
                        g.drawImage(itemIcon,
                                this.leftMargin + i * this.itemHeight + constants[2],
                                this.itemY + constants[2], constants[0]);
                    }
                    String[] lines;
                    if ((lines = ((Button) this.itemList.elementAt(i)).options) == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((Button) this.itemList.elementAt(i)).label;
                    }
                    // Centers the block of lines vertically in the row, constants[20] pixels per
                    // line.
                    int textY = this.itemY + (this.listHeight - lines.length * constants[20]) / constants[6]
                            + constants[2];
                    for (int j = constants[0]; j < lines.length; j++) {
                        if (World.selectionEnabled) {
                            if (Playlist.getInstance().hasPending(lines[j])) {
                                // Labels with pending playlist entries alternate between two fonts
                                // on a frameTicks cycle of constants[17], which makes them blink.
                                if (GameCanvas.frameTicks % constants[17] > constants[11]) {
                                    BitmapFont.fontDefault.drawText(g, lines[j],
                                            this.leftMargin + i * this.itemHeight + this.itemHeight
                                                    / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontJ.drawText(g, lines[j],
                                            this.leftMargin + i * this.itemHeight + this.itemHeight
                                                    / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontJ.drawText(g, lines[j],
                                        this.leftMargin + i * this.itemHeight + this.itemHeight
                                                / constants[6] - constants[6],
                                        textY + j * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontJ.drawText(g, lines[j],
                                    this.leftMargin + i * this.itemHeight + this.itemHeight / constants[6] -
                                            constants[6],
                                    textY + j * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                for (int i = constants[0]; i < this.itemList.size(); i++) {
                    if (i == this.selectedIndex) {
                        g.drawImage(selectedIcon,
                                this.leftMargin + i * this.itemHeight + constants[2],
                                this.itemY + constants[2] - constants[21], constants[0]);
                    } else {
                        g.drawImage(itemIcon,
                                this.leftMargin + i * this.itemHeight + constants[2],
                                this.itemY + constants[2] - constants[21], constants[0]);
                    }
                    String[] lines;
                    if ((lines = ((Button) this.itemList.elementAt(i)).options) == null) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((Button) this.itemList.elementAt(i)).label;
                    }
                    int textY = this.itemY + (this.listHeight - lines.length * constants[20]) / constants[6]
                            + constants[2] - constants[21];
                    for (int j = constants[0]; j < lines.length; j++) {
                        if (World.selectionEnabled) {
                            if (Playlist.getInstance().hasPending(lines[j])) {
                                if (GameCanvas.frameTicks % constants[17] > constants[11]) {
                                    BitmapFont.fontDefault.drawText(g, lines[j],
                                            this.leftMargin + i * this.itemHeight + this.itemHeight
                                                    / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                } else {
                                    BitmapFont.fontJ.drawText(g, lines[j],
                                            this.leftMargin + i * this.itemHeight + this.itemHeight
                                                    / constants[6] - constants[6],
                                            textY + j * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.fontJ.drawText(g, lines[j],
                                        this.leftMargin + i * this.itemHeight + this.itemHeight
                                                / constants[6] - constants[6],
                                        textY + j * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.fontJ.drawText(g, lines[j],
                                    this.leftMargin + i * this.itemHeight + this.itemHeight / constants[6] -
                                            constants[6],
                                    textY + j * constants[20], constants[6]);
                        }
                    }
                }
            }
            g.translate(-g.getOriginX(), -g.getOriginY());
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (guard != guard);
        itemIconPath = decodeString(new byte[] {});
        selectedIconPath = decodeString(new byte[] {});
        // Must be decoded before initConstants reads constantsData.
        constantsData = decodeString(new byte[] {
                112, -41, 30, -124, -122, 107, -6, -125, -82, -86, -125, -107,
                -97, 60, -67, -32, -96, 7, -18, 40, -74, 59, -86, -84,
                -2, -102, 83, 68, 111, -20, -115, -113, -105, 48, -3, -89,
                -85, -120, 25, -85, -50, -54, 35, 54, 63, -36, 93, 67,
                0, -89, -114, 49, 22, -101, 10, 72, 30, 58, -13, -7,
                15, -116, 48, -48, -104, -44, 33, 3, 7, -28, 126, 108,
                110, 106, -61, -58, -33, 124, -3, 39, 39, -128, 109, 87,
                59, 56, -87, 2, -66, 90, -109, 102, -81, 44, -51, -21,
                -112, 55, -2, -65, -90, 11, -102, -67, 75, 75, 92, 59,
                -70, 83, -33, 41, -64, 103, -50, 103, 86, -37, -68, 87,
                125, -6, 51, 24, -118, -108, 25, -43
        });
    }

    public final void updateScroll() {
        if (guard != guard)
            ;
        // Momentum applies only after release; while dragging, tick moves the offset directly.
        if (this.scrollSpeed != 0 && !this.dragging) {
            scrollOffset += this.scrollSpeed / constants[19];
            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            } else if (scrollOffset > maxOffset) {
                scrollOffset = maxOffset;
            } else {
                // Inside the range the drawn position follows the fling exactly; at a bound the
                // offset stops and the easing below catches up.
                scrollTarget = scrollOffset;
            }
            // Speed decays by the ratio constants[22] / constants[17] each call and snaps to zero
            // inside the band from constants[23] to constants[19], so it settles instead of
            // creeping.
            this.scrollSpeed = this.scrollSpeed * constants[22] / constants[17];
            if (this.scrollSpeed < constants[19] &&
                    this.scrollSpeed > constants[23])
                this.scrollSpeed = constants[0];
        }
        if (scrollTarget != scrollOffset && !this.dragging) {
            // Fixed-point easing: the gap, shifted left by constants[6] bits, builds up in
            // scrollRemainder, the whole part moves the target, and the mask keeps the fraction
            // for the next call.
            this.scrollDelta = scrollOffset - scrollTarget << constants[6];
            this.scrollRemainder += this.scrollDelta;
            scrollTarget += this.scrollRemainder >> constants[9];
            this.scrollRemainder &= constants[24];
        }
        if (this.itemY > this.listY) {
            // Slides the row toward listY by a fraction of the gap, with at least one pixel per
            // call so it always arrives.
            int step = this.itemY - this.listY >> constants[2];
            if (step <= 0)
                step = constants[2];
            this.itemY -= step;
        }
        if (fadeTimer != 0) {
            fadeTimer >>= constants[2];
            if (fadeTimer < 0)
                fadeTimer = constants[0];
        }
        if (this.actionDelay > 0) {
            this.actionDelay -= constants[2];
            // Item selection in the world stays disabled for every tick of the countdown.
            World.selectionEnabled = (constants[0] != 0);
            if (this.actionDelay == 0) {
                this.active = (constants[0] != 0);
                // A negative selection skips firing, though the menu still closes.
                if (this.selectedIndex >= 0) {
                    Button item = (Button) this.itemList.elementAt(this.selectedIndex);
                    if (item != null)
                        item.fireAction();
                }
            }
        }
    }

    /**
     * Has no initializer, so the value set by initStrings during the static block is not
     * overwritten.
     */
    private static String constantsData;

    public boolean reducedMode;
}
