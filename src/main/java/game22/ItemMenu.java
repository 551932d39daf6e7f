/*
 * Shows a horizontal strip of menu items, each occupying itemHeight pixels along x, that can be
 * scrolled by keys or by pointer drag and flick, and activates the chosen item's action. setItems
 * loads and lays out the list and must run before processInput, paint or updateScroll, since they
 * index items. processInput turns key and pointer input into a new selection, a scroll goal, a
 * velocity or a press countdown. updateScroll runs the coasting and easing and fires the selected
 * item when the countdown ends, and paint draws the strip at the eased position. The scroll
 * position fields are static, so all instances share them, and setItems resets them.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class ItemMenu implements Listener
{
    public boolean  active;
    /**
     * Holds MenuItem objects; stays null until setItems receives a non-empty vector.
     */
    private SyncVector items;
    /**
     * Index into items, or the constants[8] value, which the input code treats as "nothing
     * selected" while dragging.
     */
    public int      selectedIndex;
    /**
     * Counts down by one step per processInput call; the tap-outside-to-close check waits until it
     * reaches zero or below.
     */
    public byte     cooldown;
    /**
     * Counts processInput calls while the pointer is held; past constants[11] a still pointer
     * becomes a long-press selection.
     */
    private int     holdCounter;
    private MenuItem defaultItem;
    /**
     * Rebuilt at the end of each processInput call, so the fire key acts on the item computed
     * during the previous call.
     */
    private MenuItem pendingItem;
    private MenuItem touchArea;
    private boolean scrolling;
    /**
     * Goal scroll position, kept within 0..maxScrollOffset by the clamps in processInput and
     * updateScroll.
     */
    private static int scrollOffset;
    /**
     * Total strip width minus screen width, that is, how far the strip can scroll.
     */
    private static int maxScrollOffset;
    private int        headerHeight;
    private int        itemHeight;
    private int        leftX;
    private int        bottomY;
    private int        itemY;
    /**
     * Recent pointer x values; index 0 is the newest, and older entries shift toward the end.
     */
    private int[] positionHistory;
    /**
     * Coasting speed in units scaled by constants[19]; updateScroll divides by that factor before
     * moving scrollOffset.
     */
    private int scrollVelocity;
    private static Image iconNormal;
    private static Image iconSelected;
    /**
     * Records whether the touch landed while the strip was still coasting, and gates the tap,
     * long-press and flick paths.
     */
    private boolean snapped;
    private int scrollDelta;
    private static int flickSpeed;
    /**
     * Displayed scroll position; paint translates by it, and updateScroll eases it toward
     * scrollOffset.
     */
    private static int targetOffset;
    /**
     * Fixed-point carry for the easing step, keeping the fractional movement that a single shift
     * would drop.
     */
    private int scrollRemainder;
    /**
     * Pointer x at press time, compared on release to tell a tap from a drag; it is set to
     * constants[15] once a selection is made.
     */
    private int lastPosition;
    public boolean  soundPending;
    /**
     * Delay in updateScroll calls before the selected item fires; zero means idle.
     */
    private int pressTimer;
    boolean         locked;
    /**
     * Width of the pointer hit rectangle: the strip width, capped to fit the screen.
     */
    private int lastScrollLimit;
    /**
     * Table of numeric settings that every method indexes.
     */
    private static int[] constants;
    private static String encodedConstants;
    private static String iconNormalName;
    private static String iconSelectedName;
    private static int debugFlag;
    
    static {
        // Order matters: initStrings must fill encodedConstants and the image names before
        // initConstants unpacks the table and the images load, and all other members read
        // constants.
        initStrings();
        initConstants();
        iconNormal = GameCanvas.loadImage(iconNormalName);
        iconSelected = GameCanvas.loadImage(iconSelectedName);
    }
    
    public ItemMenu() {
        this.defaultItem = new MenuItem(StringTable.defaultLabel, ItemMenu.constants[0]);
        // touchArea is built only on devices without a pointer, placed from the screen's
        // bottom-right corner and offset by BattleHud.y; processInput tests it as a close target.
        this.touchArea = (GameCanvas.hasPointer ? null : new MenuItem(StringTable.touchLabel, ItemMenu.constants[0], GameCanvas.screenWidth - ItemMenu.constants[1], GameCanvas.screenHeight - BattleHud.y + ItemMenu.constants[2]));
        this.pendingItem = null;
        // The history length sets how many past pointer samples the flick estimate can reach.
        this.positionHistory = new int[ItemMenu.constants[3]];
    }
    
    /**
     * Only pointer devices with a non-empty list reset the selection, which clears a stale
     * highlight after input.
     */
    public final void resetSelection() {
        if (GameCanvas.hasPointer && this.items != null && this.items.size() > 0) {
            this.selectedIndex = ItemMenu.constants[0];
        }
    }
    
    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(final byte[] data) {
        final byte[] decoded = new byte[data.length - 2];
        final byte[] key = {};
        for (int i = 0; i < decoded.length; ++i) {
            // Each output byte mixes the input byte with a value derived from its index and two
            // key bytes chosen by index masks, so the same input byte decodes differently at each
            // position.
            decoded[i] = (byte)(((data[i] & 0xFF) ^ i * 13 & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < decoded.length; ++j) {
            // Rolling hash with multiplier 31, kept to 16 bits at each step so it can be compared
            // with the two trailing bytes.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        // The trailing two bytes are read big-endian, high byte first.
        if (checksum != ((data[decoded.length] & 0xFF) << 8 | (data[decoded.length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Handles only action constants[14], which carries the ChatLog whose info item was fired. It
     * removes that log from Navigator, rebuilds this menu from the remaining logs plus a back
     * item, re-wraps long labels and recentres the scroll on the current selection.
     */
    @Override
    public final void handle(final int actionId, final Object data) {
        if (actionId == ItemMenu.constants[14]) {
            final ChatLog chatLog = (ChatLog)data;
            this.items.removeAllElements();
            Navigator.getInstance().removeName(chatLog.prefix);
            Navigator.getInstance().items.removeElement(chatLog);
            // Each remaining log becomes an item whose action data is its index in Navigator's
            // list at rebuild time.
            for (int i = ItemMenu.constants[0]; i < Navigator.getInstance().items.size(); ++i) {
                final ChatLog chatLog2 = (ChatLog)Navigator.getInstance().items.elementAt(i);
                this.items.addElement(new MenuItem(chatLog2.prefix, null, ItemMenu.constants[25], Integer.valueOf(i)));
            }
            this.items.addElement(new MenuItem(StringTable.backLabel, null, ItemMenu.constants[26], null));
            for (int j = ItemMenu.constants[0]; j < this.items.size(); ++j) {
                final MenuItem menuItem = (MenuItem)this.items.elementAt(j);
                // Labels wider than the item width minus a margin are wrapped into lines, and
                // paint draws those lines instead of the raw label.
                if (BitmapFont.basicFont.getStringWidth(menuItem.label) > this.itemHeight - ItemMenu.constants[5]) {
                    menuItem.options = BitmapFont.basicFont.wrapLines(menuItem.label, this.itemHeight - ItemMenu.constants[5]);
                }
            }
            ItemMenu.maxScrollOffset = this.items.size() * this.itemHeight - GameCanvas.screenWidth;
            // The goal puts the selected item's right edge at screenWidth / constants[6] from the
            // left; division binds before subtraction. With itemHeight 40 and selectedIndex 3, the
            // right edge is 160, from which that screen fraction is subtracted before clamping.
            if ((ItemMenu.scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / ItemMenu.constants[6]) > ItemMenu.maxScrollOffset) {
                ItemMenu.scrollOffset = ItemMenu.maxScrollOffset;
            }
            if (ItemMenu.scrollOffset < 0) {
                ItemMenu.scrollOffset = ItemMenu.constants[0];
            }
            // At the first and last items the displayed position jumps straight to the goal
            // instead of easing.
            if (this.selectedIndex == this.items.size() - ItemMenu.constants[2] || this.selectedIndex == 0) {
                ItemMenu.targetOffset = ItemMenu.scrollOffset;
            }
        }
    }
    
    // Unpacks four chars per value into the constant table.
    private static void initConstants() {
        // A trailing remainder of fewer than four chars is ignored by the length / 4 sizing.
        final String encodedConstants = ItemMenu.encodedConstants;
        ItemMenu.constants = new int[encodedConstants.length() / 4];
        for (int i = 0; i < ItemMenu.constants.length; ++i) {
            ItemMenu.constants[i] = ((encodedConstants.charAt(i * 4) << 24 | encodedConstants.charAt(i * 4 + 1) << 16 | encodedConstants.charAt(i * 4 + 2) << 8 | encodedConstants.charAt(i * 4 + 3)));
        }
    }
    
    /**
     * An empty vector returns after the flags are reset and the banners are cleared, leaving the
     * previous items and layout in place.
     */
    public final void setItems(final SyncVector items) {
        this.locked = (ItemMenu.constants[0] != 0);
        this.soundPending = (ItemMenu.constants[0] != 0);
        SpeechBubble.current = null;
        StatusBanner.reset();
        if (items.size() == 0) {
            return;
        }
        this.items = items;
        // Items are square: the strip's height and each item's width share the same value.
        this.headerHeight = (this.itemHeight = ItemMenu.constants[4]);
        for (int i = ItemMenu.constants[0]; i < items.size(); ++i) {
            final MenuItem menuItem = (MenuItem)items.elementAt(i);
            if (BitmapFont.basicFont.getStringWidth(menuItem.label) > this.itemHeight - ItemMenu.constants[5]) {
                menuItem.options = BitmapFont.basicFont.wrapLines(menuItem.label, this.itemHeight - ItemMenu.constants[5]);
            }
        }
        // Centres the strip horizontally; if the items overflow the screen, the left edge is
        // pinned to constants[2] instead.
        if ((this.leftX = (GameCanvas.screenWidth - items.size() * this.itemHeight) / ItemMenu.constants[6]) <= 0) {
            this.leftX = ItemMenu.constants[2];
        }
        // Places the strip above the bottom border, and higher still on pointer devices.
        this.bottomY = GameCanvas.screenHeight - this.headerHeight - (WidgetRenderer.borderWidth + ItemMenu.constants[2]);
        if (GameCanvas.hasPointer) {
            this.bottomY -= ItemMenu.constants[3];
        }
        this.itemY = this.bottomY;
        this.active = (ItemMenu.constants[2] != 0);
        this.selectedIndex = ItemMenu.constants[0];
        // Example: 6 items of width 50 on a 240-wide screen give 300 - 240 = 60 pixels of scroll;
        // 4 items give -40, which is clamped because there is nothing to scroll.
        if ((ItemMenu.maxScrollOffset = this.items.size() * this.itemHeight - GameCanvas.screenWidth) < 0) {
            ItemMenu.maxScrollOffset = ItemMenu.constants[0];
        }
        ItemMenu.scrollOffset = ItemMenu.constants[0];
        ItemMenu.targetOffset = ItemMenu.constants[0];
        ItemMenu.flickSpeed = ItemMenu.constants[7];
        // Hit width for pointer checks: the total strip width, capped to the screen width minus a
        // margin.
        this.lastScrollLimit = items.size() * this.itemHeight - ItemMenu.constants[2];
        if (this.lastScrollLimit > GameCanvas.screenWidth - ItemMenu.constants[6]) {
            this.lastScrollLimit = GameCanvas.screenWidth - ItemMenu.constants[6];
        }
        if (GameCanvas.hasPointer) {
            // On pointer devices nothing starts selected until a tap or long press picks an item.
            this.selectedIndex = ItemMenu.constants[8];
        }
    }
    
    /**
     * Runs one input step: keys first, then the tap-outside close check, then drag tracking and
     * release handling. Key flags are cleared at the end, except on the early close return.
     */
    public final void processInput() {
        if (!this.active) {
            return;
        }
        if (this.cooldown > 0) {
            this.cooldown -= (byte)ItemMenu.constants[2];
        }
        boolean moved = ItemMenu.constants[0] != 0;
        // Moving back from the first item wraps to the last, and moving forward from the last
        // wraps to the first.
        if (GameCanvas.keyPressedFlags[ItemMenu.constants[6]] || GameCanvas.keyPressedFlags[ItemMenu.constants[9]]) {
            moved = (ItemMenu.constants[2] != 0);
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - ItemMenu.constants[2];
            }
        }
        else if (GameCanvas.keyPressedFlags[ItemMenu.constants[5]] || GameCanvas.keyPressedFlags[ItemMenu.constants[10]]) {
            moved = (ItemMenu.constants[2] != 0);
            ++this.selectedIndex;
            if (this.selectedIndex > this.items.size() - ItemMenu.constants[2]) {
                this.selectedIndex = ItemMenu.constants[0];
            }
        }
        else if (GameCanvas.keyPressedFlags[ItemMenu.constants[11]]) {
            if (this.pendingItem != null) {
                if (this.pendingItem.actionId > 0) {
                    // The pending item's action goes to the active sprite table if that is its
                    // listener; otherwise this menu handles it.
                    if (this.pendingItem.listener == SpriteTable.getActive()) {
                        SpriteTable.getActive().handle(this.pendingItem.actionId, this.pendingItem.actionData);
                    }
                    else {
                        this.handle(this.pendingItem.actionId, this.pendingItem.actionData);
                    }
                }
            }
            else {
                // Without a pending item, the key starts the press countdown, and updateScroll
                // fires the selected item when it ends.
                this.pressTimer = ItemMenu.constants[6];
            }
        }
        else if (GameCanvas.keyPressedFlags[ItemMenu.constants[12]]) {
            if (this.defaultItem.actionId > 0) {
                this.handle(this.defaultItem.actionId, this.defaultItem.actionData);
            }
            else {
                this.pressTimer = ItemMenu.constants[6];
            }
        }
        else if (!this.locked && (GameCanvas.keyPressedFlags[ItemMenu.constants[13]] || BattleHud.isTargetable(this.touchArea))) {
            this.active = (ItemMenu.constants[0] != 0);
            StatusBanner.reset();
            if (this.soundPending) {
                NetworkSender.getInstance().sendThreeBytes((byte)ItemMenu.constants[2], Player.getLocalPlayer().renderer.info.accountId, ItemMenu.constants[8], ItemMenu.constants[0]);
                this.soundPending = (ItemMenu.constants[0] != 0);
            }
        }
        this.pendingItem = null;
        // On key devices, an item whose label matches a Navigator log at level constants[6] gets
        // an info action pointing back to handle().
        if (SpriteTable.spritesReady && !GameCanvas.hasPointer && this.selectedIndex != ItemMenu.constants[8]) {
            final MenuItem menuItem = (MenuItem)this.items.elementAt(this.selectedIndex);
            ChatLog item;
            if ((item = Navigator.getInstance().findItem(menuItem.label)) != null && item.level == ItemMenu.constants[6]) {
                this.pendingItem = new MenuItem(StringTable.infoLabel, this, ItemMenu.constants[14], item);
            }
        }
        if (moved) {
            if ((ItemMenu.scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / ItemMenu.constants[6]) > ItemMenu.maxScrollOffset) {
                ItemMenu.scrollOffset = ItemMenu.maxScrollOffset;
            }
            if (ItemMenu.scrollOffset < 0) {
                ItemMenu.scrollOffset = ItemMenu.constants[0];
            }
            if (this.selectedIndex == this.items.size() - ItemMenu.constants[2] || this.selectedIndex == 0) {
                ItemMenu.targetOffset = ItemMenu.scrollOffset;
            }
        }
        // A press outside the strip's rectangle, once cooldown has run out and no drag is active,
        // closes the menu and consumes the press.
        if (this.cooldown <= 0 && !this.locked && GameCanvas.anyPressed && !GameCanvas.isPointerInRect(this.leftX, this.bottomY, this.lastScrollLimit, this.headerHeight) && !this.scrolling) {
            // The chained assignment gives holdCounter and lastPosition the same value and derives
            // scrolling from it.
            this.scrolling = (this.lastPosition = (this.holdCounter = ItemMenu.constants[0])) != 0;
            this.active = (ItemMenu.constants[0] != 0);
            GameCanvas.anyPressed = (ItemMenu.constants[0] != 0);
            return;
        }
        if (GameCanvas.pointerDown) {
            if (!this.scrolling && GameCanvas.isPointerInRect(this.leftX, this.bottomY, this.lastScrollLimit, this.headerHeight)) {
                // Filling the whole history with the press position makes the first drag delta and
                // the flick sum start at zero.
                for (int i = ItemMenu.constants[0]; i < this.positionHistory.length; ++i) {
                    this.positionHistory[i] = GameCanvas.pointerX;
                }
                this.lastPosition = GameCanvas.pointerX;
                this.scrolling = (ItemMenu.constants[2] != 0);
                // Zeroing the velocity right after reading it means a touch stops any coasting.
                this.snapped = (this.scrollVelocity != 0) ? ((ItemMenu.constants[2] & 0x1) != 0x0) : ((ItemMenu.constants[0] & 0x1) != 0x0);
                this.scrollVelocity = ItemMenu.constants[0];
            }
            else if (this.scrolling) {
                ++this.holdCounter;
                // Long press: after enough held calls with the pointer back at lastPosition, the
                // item under the pointer is chosen. With scrollOffset 30, pointerX 100, leftX 10
                // and itemHeight 40, that is (30 + 100 - 10) / 40 = item 3.
                if (this.holdCounter > ItemMenu.constants[11] && this.lastPosition == GameCanvas.pointerX && !this.snapped) {
                    this.lastPosition = ItemMenu.constants[15];
                    this.selectedIndex = (ItemMenu.scrollOffset + GameCanvas.pointerX - this.leftX) / this.itemHeight;
                }
                int dragDelta = GameCanvas.pointerX - this.positionHistory[ItemMenu.constants[0]];
                // Any movement cancels the selection, so a drag never ends in an accidental
                // activation.
                if (dragDelta != 0 && this.selectedIndex != ItemMenu.constants[8]) {
                    this.selectedIndex = ItemMenu.constants[8];
                }
                for (int j = this.positionHistory.length - ItemMenu.constants[2]; j > 0; --j) {
                    this.positionHistory[j] = this.positionHistory[j - ItemMenu.constants[2]];
                }
                this.positionHistory[ItemMenu.constants[0]] = GameCanvas.pointerX;
                if ((ItemMenu.scrollOffset -= dragDelta) < 0) {
                    ItemMenu.scrollOffset = ItemMenu.constants[0];
                }
                if (ItemMenu.scrollOffset > ItemMenu.maxScrollOffset) {
                    ItemMenu.scrollOffset = ItemMenu.maxScrollOffset;
                }
                // While the displayed position is past either end, drag moves it by a reduced
                // amount, which resists overscroll; the goal itself stays clamped.
                if (ItemMenu.targetOffset < 0 || ItemMenu.targetOffset > ItemMenu.maxScrollOffset) {
                    dragDelta /= ItemMenu.constants[6];
                }
                ItemMenu.targetOffset -= dragDelta;
            }
        }
        if (GameCanvas.anyPressed && this.scrolling) {
            final int releaseDelta = GameCanvas.pointerX - this.positionHistory[ItemMenu.constants[0]];
            GameCanvas.anyPressed = (ItemMenu.constants[0] != 0);
            // A release close to both the last sample and the press point counts as a tap: the
            // item under the pointer is selected and the countdown starts with constants[17].
            if (FixedTrig.abs(releaseDelta) < ItemMenu.constants[16] && FixedTrig.abs(GameCanvas.pointerX - this.lastPosition) < ItemMenu.constants[16] && !this.snapped) {
                this.scrollVelocity = ItemMenu.constants[0];
                ItemMenu.scrollOffset = ItemMenu.targetOffset;
                this.lastPosition = ItemMenu.constants[15];
                this.selectedIndex = (ItemMenu.scrollOffset + GameCanvas.pointerX - this.leftX) / this.itemHeight;
                this.holdCounter = ItemMenu.constants[0];
                this.pressTimer = ItemMenu.constants[17];
            }
            else if (this.selectedIndex == ItemMenu.constants[8] || this.holdCounter <= ItemMenu.constants[11]) {
                if (this.selectedIndex == ItemMenu.constants[8] && !this.snapped) {
                    // A release with the displayed position past an end sets the goal to that end,
                    // so updateScroll eases it back.
                    if (ItemMenu.targetOffset < 0) {
                        ItemMenu.scrollOffset = ItemMenu.constants[0];
                    }
                    else if (ItemMenu.targetOffset > ItemMenu.maxScrollOffset) {
                        ItemMenu.scrollOffset = ItemMenu.maxScrollOffset;
                    }
                    else {
                        final int flickDistance;
                        int flick;
                        // The three differences telescope to pointerX minus
                        // positionHistory[constants[6]], the movement across the recent samples.
                        // It is clipped to constants[17] or constants[18], or treated as no flick.
                        if ((flickDistance = GameCanvas.pointerX - this.positionHistory[ItemMenu.constants[0]] + (this.positionHistory[ItemMenu.constants[0]] - this.positionHistory[ItemMenu.constants[2]]) + (this.positionHistory[ItemMenu.constants[2]] - this.positionHistory[ItemMenu.constants[6]])) > ItemMenu.constants[17]) {
                            flick = ItemMenu.constants[17];
                        }
                        else if (flickDistance < ItemMenu.constants[18]) {
                            flick = ItemMenu.constants[18];
                        }
                        else {
                            flick = ItemMenu.constants[0];
                        }
                        // The velocity is opposite to the finger's direction, because dragging
                        // right reduces the scroll offset.
                        this.scrollVelocity = -flick * ItemMenu.constants[19];
                    }
                }
            }
            else {
                // A long hold that kept its selection fires on the next countdown step.
                this.holdCounter = ItemMenu.constants[0];
                this.pressTimer = ItemMenu.constants[2];
            }
            this.scrolling = (ItemMenu.constants[0] != 0);
            this.holdCounter = ItemMenu.constants[0];
            GameCanvas.anyPressed = (ItemMenu.constants[0] != 0);
        }
        GameCanvas.resetKeys();
        GameCanvas.resetKeyHandled();
    }
    
    public final void paint(final ScaledGraphics scaledGraphics) {
        try {
            scaledGraphics.translate(-scaledGraphics.getOriginX(), -scaledGraphics.getOriginY());
            // Only the displayed offset shifts the drawing; scrollOffset is the goal that
            // updateScroll eases toward.
            scaledGraphics.translate(-ItemMenu.targetOffset, ItemMenu.constants[0]);
            if (GameCanvas.hasPointer) {
                for (int i = ItemMenu.constants[0]; i < this.items.size(); ++i) {
                    if (i == this.selectedIndex) {
                        scaledGraphics.drawImage(ItemMenu.iconSelected, this.leftX + i * this.itemHeight + ItemMenu.constants[2], this.itemY + ItemMenu.constants[2], ItemMenu.constants[0]);
                    }
                    else {
                        scaledGraphics.drawImage(ItemMenu.iconNormal, this.leftX + i * this.itemHeight + ItemMenu.constants[2], this.itemY + ItemMenu.constants[2], ItemMenu.constants[0]);
                    }
                    String[] options;
                    if ((options = ((MenuItem)this.items.elementAt(i)).options) == null) {
                        (options = new String[ItemMenu.constants[2]])[ItemMenu.constants[0]] = ((MenuItem)this.items.elementAt(i)).label;
                    }
                    // Centres the label's lines vertically within the strip, using constants[20]
                    // as the line height.
                    final int textY = this.itemY + (this.headerHeight - options.length * ItemMenu.constants[20]) / ItemMenu.constants[6] + ItemMenu.constants[2];
                    for (int j = ItemMenu.constants[0]; j < options.length; ++j) {
                        if (SpriteTable.spritesReady) {
                            if (Navigator.getInstance().containsName(options[j])) {
                                // Names found in Navigator alternate between two fonts over a
                                // frameTick cycle of length constants[17], so they blink.
                                if (GameCanvas.frameTick % ItemMenu.constants[17] > ItemMenu.constants[11]) {
                                    BitmapFont.labelFont.drawString(scaledGraphics, options[j], this.leftX + i * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY + j * ItemMenu.constants[20], ItemMenu.constants[6]);
                                }
                                else {
                                    BitmapFont.basicFont.drawString(scaledGraphics, options[j], this.leftX + i * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY + j * ItemMenu.constants[20], ItemMenu.constants[6]);
                                }
                            }
                            else {
                                BitmapFont.basicFont.drawString(scaledGraphics, options[j], this.leftX + i * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY + j * ItemMenu.constants[20], ItemMenu.constants[6]);
                            }
                        }
                        else {
                            BitmapFont.basicFont.drawString(scaledGraphics, options[j], this.leftX + i * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY + j * ItemMenu.constants[20], ItemMenu.constants[6]);
                        }
                    }
                }
            }
            else {
                // Same drawing as the pointer branch, raised by constants[21].
                for (int k = ItemMenu.constants[0]; k < this.items.size(); ++k) {
                    if (k == this.selectedIndex) {
                        scaledGraphics.drawImage(ItemMenu.iconSelected, this.leftX + k * this.itemHeight + ItemMenu.constants[2], this.itemY + ItemMenu.constants[2] - ItemMenu.constants[21], ItemMenu.constants[0]);
                    }
                    else {
                        scaledGraphics.drawImage(ItemMenu.iconNormal, this.leftX + k * this.itemHeight + ItemMenu.constants[2], this.itemY + ItemMenu.constants[2] - ItemMenu.constants[21], ItemMenu.constants[0]);
                    }
                    String[] options2;
                    if ((options2 = ((MenuItem)this.items.elementAt(k)).options) == null) {
                        (options2 = new String[ItemMenu.constants[2]])[ItemMenu.constants[0]] = ((MenuItem)this.items.elementAt(k)).label;
                    }
                    final int textY2 = this.itemY + (this.headerHeight - options2.length * ItemMenu.constants[20]) / ItemMenu.constants[6] + ItemMenu.constants[2] - ItemMenu.constants[21];
                    for (int l = ItemMenu.constants[0]; l < options2.length; ++l) {
                        if (SpriteTable.spritesReady) {
                            if (Navigator.getInstance().containsName(options2[l])) {
                                if (GameCanvas.frameTick % ItemMenu.constants[17] > ItemMenu.constants[11]) {
                                    BitmapFont.labelFont.drawString(scaledGraphics, options2[l], this.leftX + k * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY2 + l * ItemMenu.constants[20], ItemMenu.constants[6]);
                                }
                                else {
                                    BitmapFont.basicFont.drawString(scaledGraphics, options2[l], this.leftX + k * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY2 + l * ItemMenu.constants[20], ItemMenu.constants[6]);
                                }
                            }
                            else {
                                BitmapFont.basicFont.drawString(scaledGraphics, options2[l], this.leftX + k * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY2 + l * ItemMenu.constants[20], ItemMenu.constants[6]);
                            }
                        }
                        else {
                            BitmapFont.basicFont.drawString(scaledGraphics, options2[l], this.leftX + k * this.itemHeight + this.itemHeight / ItemMenu.constants[6] - ItemMenu.constants[6], textY2 + l * ItemMenu.constants[20], ItemMenu.constants[6]);
                        }
                    }
                }
            }
            // Resets the origin again so later drawing is not shifted by the scroll translation.
            scaledGraphics.translate(-scaledGraphics.getOriginX(), -scaledGraphics.getOriginY());
        }
        catch (Exception ex) {}
    }
    
    private static void initStrings() {
        ItemMenu.iconNormalName = decodeString(new byte[0]);
        ItemMenu.iconSelectedName = decodeString(new byte[0]);
        ItemMenu.encodedConstants = decodeString(new byte[] { 112, -41, 30, -124, -122, 107, -6, -125, -82, -86, -125, -107, -97, 60, -67, -32, -96, 7, -18, 40, -74, 59, -86, -84, -2, -102, 83, 68, 111, -20, -115, -113, -105, 48, -3, -89, -85, -120, 25, -85, -50, -54, 35, 54, 63, -36, 93, 67, 0, -89, -114, 49, 22, -101, 10, 72, 30, 58, -13, -7, 15, -116, 48, -48, -104, -44, 33, 3, 7, -28, 126, 108, 110, 106, -61, -58, -33, 124, -3, 39, 39, -128, 109, 87, 59, 56, -87, 2, -66, 90, -109, 102, -81, 44, -51, -21, -112, 55, -2, -65, -90, 11, -102, -67, 75, 75, 92, 59, -70, 83, -33, 41, -64, 103, -50, 103, 86, -37, -68, 87, 125, -6, 51, 24, -118, -108, 25, -43 });
    }
    
    /**
     * Advances the per-tick animation: coasting, easing of the displayed offset, slide-in of the
     * strip, flick-speed decay and the press countdown.
     */
    public final void updateScroll() {
        if (this.scrollVelocity != 0 && !this.scrolling) {
            // A coasting step that would pass either end is clamped there; only an in-range step
            // copies the goal directly to the displayed offset.
            if ((ItemMenu.scrollOffset += this.scrollVelocity / ItemMenu.constants[19]) < 0) {
                ItemMenu.scrollOffset = ItemMenu.constants[0];
            }
            else if (ItemMenu.scrollOffset > ItemMenu.maxScrollOffset) {
                ItemMenu.scrollOffset = ItemMenu.maxScrollOffset;
            }
            else {
                ItemMenu.targetOffset = ItemMenu.scrollOffset;
            }
            // Velocity decays by the ratio constants[22] / constants[17] each tick and is zeroed
            // once it falls inside the dead band between constants[23] and constants[19].
            this.scrollVelocity = this.scrollVelocity * ItemMenu.constants[22] / ItemMenu.constants[17];
            if (this.scrollVelocity < ItemMenu.constants[19] && this.scrollVelocity > ItemMenu.constants[23]) {
                this.scrollVelocity = ItemMenu.constants[0];
            }
        }
        if (ItemMenu.targetOffset != ItemMenu.scrollOffset && !this.scrolling) {
            // Easing step: the gap is scaled up by a shift, added to the remainder, and the
            // integer part shifted back out moves targetOffset. The masked remainder carries the
            // fraction into the next tick, so small gaps still close.
            this.scrollDelta = ItemMenu.scrollOffset - ItemMenu.targetOffset << ItemMenu.constants[6];
            this.scrollRemainder += this.scrollDelta;
            ItemMenu.targetOffset += this.scrollRemainder >> ItemMenu.constants[9];
            this.scrollRemainder &= ItemMenu.constants[24];
        }
        if (this.itemY > this.bottomY) {
            int step;
            // Moves itemY toward bottomY by a shifted fraction of the remaining gap, with a
            // minimum step of constants[2].
            if ((step = this.itemY - this.bottomY >> ItemMenu.constants[2]) <= 0) {
                step = ItemMenu.constants[2];
            }
            this.itemY -= step;
        }
        // Decays flickSpeed by a right shift each tick, and a negative result is forced to
        // constants[0].
        if (ItemMenu.flickSpeed != 0 && (ItemMenu.flickSpeed >>= ItemMenu.constants[2]) < 0) {
            ItemMenu.flickSpeed = ItemMenu.constants[0];
        }
        if (this.pressTimer > 0) {
            this.pressTimer -= ItemMenu.constants[2];
            SpriteTable.spritesReady = (ItemMenu.constants[0] != 0);
            // When the countdown reaches zero the menu deactivates, then fires the selected item's
            // action if the index is non-negative.
            if (this.pressTimer == 0) {
                this.active = (ItemMenu.constants[0] != 0);
                MenuItem menuItem;
                if (this.selectedIndex >= 0 && (menuItem = (MenuItem)this.items.elementAt(this.selectedIndex)) != null) {
                    menuItem.fireAction();
                }
            }
        }
    }

    /**
     * Only reactivates the menu; items, selection and scroll state keep the values from the last
     * setItems or handle call.
     */
    public void open() {
        this.active = true;
    }
}
