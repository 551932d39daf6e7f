/*
 * Shows a horizontally scrolling strip of menu tiles near the bottom of the screen and turns key
 * presses and touch drags, taps, long presses and flings into selection, scrolling and item
 * actions. A static initializer decodes a byte table into the shared `constants` array, which
 * every method indexes, and then loads the two tile images. `setItems` (or `show`) must install a
 * non-empty list before `updateKeys`, `updateScroll` or `paint` run, since they read `items`
 * without a null check. `updateKeys` turns input into a target offset, a fling speed or an action
 * countdown. `updateScroll` eases the drawn offset toward the target and fires the chosen item.
 * `paint` draws the tiles at the drawn offset. The scroll offsets are static, so every instance
 * shares them.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class PageMenu implements Listener {

    /**
     * While false, `updateKeys` returns at once. It is cleared by the close input, by a touch
     * outside the panel, and when the action countdown in `updateScroll` reaches zero.
     */
    public boolean active;
    /**
     * A vector of `MenuItem`; it stays null until `setItems` receives a non-empty vector.
     */
    private SyncVector items;
    /**
     * In pointer mode `constants[8]` serves as the no-selection marker: a drag sets it, and
     * `updateKeys` skips the page lookup while it is set.
     */
    public int selectedIndex;
    /**
     * The pointer x at the start of a drag; a release near it counts as a tap, and it is moved to
     * `constants[15]` once a tap or long press has been taken.
     */
    private int snapTarget;
    /**
     * True from a press inside the panel until the matching release; while it is set,
     * `updateScroll` neither flings nor eases.
     */
    private boolean snapping;
    /**
     * When set, closing through the close key or hit area sends a message to the server and clears
     * the flag; `setItems` also clears it.
     */
    public boolean dirty;
    /**
     * While true, the menu cannot be closed by the close key, the hit area or a touch outside the
     * panel.
     */
    boolean busy;
    public byte pauseTimer;
    /**
     * The decoded text that `initConstants` unpacks, four characters per int.
     */
    private static String packedConstants;
    private static String itemImageName;
    private static String selectedImageName;
    private static Image itemImage;
    private static Image selectedImage;
    private static int[] constants;
    /**
     * The target horizontal offset in pixels; every writer here clamps it to the range 0 to
     * `maxOffset`.
     */
    private static int scrollOffset;
    /**
     * The offset that `paint` actually draws. It chases `scrollOffset` in `updateScroll`, and
     * during a drag it may pass the ends, giving resistance past the edges.
     */
    private static int settledOffset;
    /**
     * Strip width minus screen width; for example, 8 tiles of 40 px on a 240 px screen give 320 -
     * 240 = 80.
     */
    private static int maxOffset;
    /**
     * Fling velocity, scaled by `constants[19]`; `updateScroll` moves by `scrollSpeed /
     * constants[19]` each call and then decays it.
     */
    private int scrollSpeed;
    /**
     * Scaled difference between the target and drawn offsets, used as a fixed-point step.
     */
    private int scrollDelta;
    /**
     * Accumulates the fixed-point steps so sub-pixel motion is carried from one call to the next
     * instead of lost.
     */
    private int scrollRemainder;
    /**
     * Width of the touch region that starts a drag, capped in `setItems` so it fits the screen.
     */
    private int maxScroll;
    /**
     * Recent pointer x samples, newest first; the release code uses the last few to judge swipe
     * speed.
     */
    private int[] history;
    /**
     * Despite the name, this is each tile's horizontal pitch: tile i starts at `listX + i *
     * itemHeight`.
     */
    private int itemHeight;
    /**
     * Left edge of the strip, centred when the strip is narrower than the screen.
     */
    private int listX;
    /**
     * Current top of the strip; `updateScroll` slides it up toward `maxListY`.
     */
    private int listY;
    private int maxListY;
    private int panelHeight;
    /**
     * Counts `updateKeys` calls during a drag; more than `constants[11]` with the pointer still at
     * its start counts as a long press.
     */
    private int holdTicks;
    private static int flingDecay;
    /**
     * Records whether a fling was running when the current touch began; if so, the touch neither
     * selects nor flings.
     */
    private boolean wasMoving;
    /**
     * Rebuilt on each `updateKeys` call, so the select key acts on the item built during the
     * previous call.
     */
    private MenuItem pendingAction;
    private int actionState; // used in updateScroll
    /**
     * Handles the back key: when its action id is positive it is dispatched to `handleEvent`,
     * otherwise the action countdown starts.
     */
    private MenuItem backItem;
    /**
     * Close button built only without pointer events; `updateKeys` checks it with
     * `BattleScreen.canHit`.
     */
    private MenuItem hitArea;
    private static int guard;

    /**
     * Reads `constants`, which the static initializer has already filled by the time any instance
     * is built; the history length comes from `constants[3]`.
     */
    public PageMenu() {
        this.backItem = new MenuItem(StringTable.backLabel, constants[0]);
        this.hitArea = GameCanvas.hasPointerEvents ? null : new MenuItem(StringTable.closeLabel, constants[0], GameCanvas.screenWidth - constants[1], (GameCanvas.screenHeight - BattleScreen.offsetY) + constants[2]);
        this.pendingAction = null;
        this.history = new int[constants[3]];
    }

    public final void resetSelection() {
        // Has effect only in pointer mode with a non-empty list; otherwise the selection stays as
        // it is.
        if (!GameCanvas.hasPointerEvents || this.items == null || this.items.size() <= 0) {
            return;
        }
        this.selectedIndex = constants[0];
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // The last two bytes of the input hold a big-endian 16-bit checksum, so only the bytes
        // before them are decoded.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};

        for (int k = 0; k < len; k++) {
            // Each output byte is the input byte XORed with `(k * 13) & 0xFF` and with key byte
            // `(k * 7 + 3) & 15`, minus key byte `k & 15`. Both key indexes wrap within 16.
            decoded[k] = (byte) ((encoded[k] & 0xFF ^ k * 13 & 0xFF ^ key[k * 7 + 3 & 15] & 0xFF) - (key[k & 15] & 0xFF));
        }

        int checksum = 0;
        for (int m = 0; m < len; m++) {
            // A rolling hash kept to 16 bits, h = (h * 31 + b) mod 65536; for the bytes 1, 2 it
            // gives 1, then 31 + 2 = 33.
            checksum = checksum * 31 + (decoded[m] & 0xFF) & 0xFFFF;
        }

        // The stored checksum is the high byte shifted left 8, ORed with the low byte.
        int expected = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            // A failed UTF-8 conversion yields the same empty result as a checksum mismatch.
            return "";
        }
    }

    @Override
    public final void handleEvent(int eventType, Object payload) {
        // Reacts only to event `constants[14]`, the action id that `updateKeys` gives the
        // page-select item, whose payload is a `ChatLog`.
        if (eventType != constants[14]) {
            return;
        }
        ChatLog chatLog = (ChatLog) payload;
        // The list is rebuilt from scratch after the page is removed from the navigator. Each
        // remaining page gets an item carrying its index as payload, and an add item goes last.
        this.items.removeAllElements();
        PageNavigator.getInstance().removeOption(chatLog.title);
        PageNavigator.getInstance().pages.removeElement(chatLog);

        for (int j = constants[0]; j < PageNavigator.getInstance().pages.size(); j++) {
            ChatLog page = (ChatLog) PageNavigator.getInstance().pages.elementAt(j);
            this.items.addElement(new MenuItem(page.title, null, constants[25], Integer.valueOf(j)));
        }

        this.items.addElement(new MenuItem(StringTable.addLabel, null, constants[26], null));

        for (int j = constants[0]; j < this.items.size(); j++) {
            MenuItem item = (MenuItem) this.items.elementAt(j);
            // Labels wider than a tile less `constants[5]` are wrapped into lines; `paint` draws
            // the wrapped lines in place of the text.
            if (BitmapFont.jFont.stringWidth(item.text) > this.itemHeight - constants[5]) {
                item.labels = BitmapFont.jFont.wrapLines(item.text, this.itemHeight - constants[5]);
            }
        }

        // Unlike `setItems`, this does not clamp `maxOffset` at zero. For a strip narrower than
        // the screen, the two clamps below then leave `scrollOffset` at `constants[0]`.
        maxOffset = this.items.size() * this.itemHeight - GameCanvas.screenWidth;
        // Aims the target so the right edge of the selected tile sits at the screen width divided
        // by `constants[6]`, then clamps it.
        scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / constants[6];
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
        }
        if (scrollOffset < 0) {
            scrollOffset = constants[0];
        }
        // At either end of the list, the drawn offset jumps straight to the target instead of
        // easing. The end index matches the one the key wrap-around uses.
        if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
            settledOffset = scrollOffset;
        }
        return;

    }

    // Unpacks four characters of the decoded string into each int.
    private static void initConstants() {
        String s = packedConstants;
        // Characters past the last full group of four are ignored.
        int count = s.length() / 4;
        constants = new int[count];

        for (int k = 0; k < count; k++) {
            // Packs four characters big-endian into one int, shifting them left by 24, 16, 8 and 0
            // and ORing the results.
            constants[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
        }

    }

    static {
        // The order matters: the strings must be decoded before `initConstants` unpacks one of
        // them, and before the image loads use the other two.
        initStaticStrings();
        initConstants();
        itemImage = GameCanvas.loadImage(itemImageName);
        selectedImage = GameCanvas.loadImage(selectedImageName);
    }

    public final void setItems(SyncVector newItems) {
        // `busy` and `dirty` are reset before the empty check, so an empty vector still clears
        // them while leaving the old list in place.
        this.busy = constants[0] != 0;
        this.dirty = constants[0] != 0;
        SpeechBubble.current = null;
        Banner.reset();
        if (newItems.size() == 0) {
            return;
        }

        this.items = newItems;
        this.itemHeight = constants[4];
        this.panelHeight = constants[4];

        for (int k = constants[0]; k < newItems.size(); k++) {
            MenuItem item = (MenuItem) newItems.elementAt(k);
            if (BitmapFont.jFont.stringWidth(item.text) > this.itemHeight - constants[5]) {
                item.labels = BitmapFont.jFont.wrapLines(item.text, this.itemHeight - constants[5]);
            }
        }

        // Centres the strip; for example, 4 tiles of 40 px on a 240 px screen leave 80 px, divided
        // by `constants[6]`. A strip as wide as the screen or wider starts at `constants[2]`.
        this.listX = (GameCanvas.screenWidth - newItems.size() * this.itemHeight) / constants[6];
        if (this.listX <= 0) {
            this.listX = constants[2];
        }

        // The panel sits above the status bar; in pointer mode it is raised a further
        // `constants[3]`.
        this.maxListY = GameCanvas.screenHeight - this.panelHeight - (StatusBar.height + constants[2]);
        if (GameCanvas.hasPointerEvents) {
            this.maxListY -= constants[3];
        }

        // `listY` starts already at its resting row, so `updateScroll` slides it only if something
        // else sets it lower.
        this.listY = this.maxListY;
        this.active = constants[2] != 0;
        this.selectedIndex = constants[0];
        maxOffset = this.items.size() * this.itemHeight - GameCanvas.screenWidth;
        if (maxOffset < 0) {
            maxOffset = constants[0];
        }

        scrollOffset = constants[0];
        settledOffset = constants[0];
        flingDecay = constants[7];
        // The touch region spans the strip less `constants[2]`, but no more than the screen width
        // less `constants[6]`.
        this.maxScroll = newItems.size() * this.itemHeight - constants[2];
        if (this.maxScroll > GameCanvas.screenWidth - constants[6]) {
            this.maxScroll = GameCanvas.screenWidth - constants[6];
        }
        if (GameCanvas.hasPointerEvents) {
            // In pointer mode the list opens with nothing selected.
            this.selectedIndex = constants[8];
        }

    }

    public final void updateKeys() {
        if (!this.active) {
            return;
        }

        // The touch-outside close below waits until this countdown reaches zero.
        if (this.pauseTimer > 0) {
            this.pauseTimer -= (constants[2]);
        }

        boolean moved = (constants[0] != 0);

        // The key branches form an else-if chain, so at most one key takes effect per call and
        // earlier branches win. The first two branches step the selection with wrap-around at both
        // ends.
        if (GameCanvas.loadedFlags[constants[6]] || GameCanvas.loadedFlags[constants[9]]) {
            moved = (0 != constants[2]);
            this.selectedIndex -= constants[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - constants[2];
            }

        } else if (GameCanvas.loadedFlags[constants[5]] || GameCanvas.loadedFlags[constants[10]]) {
            moved = (0 != constants[2]);
            this.selectedIndex += constants[2];
            if (this.selectedIndex > this.items.size() - constants[2]) {
                this.selectedIndex = constants[0];
            }

        } else if (GameCanvas.loadedFlags[constants[11]]) {
            if (this.pendingAction != null) {
                if (this.pendingAction.actionId > 0) {
                    // An action owned by the current unit goes to that unit. Any other action is
                    // handled here, which for the page-select id removes that page.
                    if (this.pendingAction.callback == World.currentUnit()) {
                        World.currentUnit().handleEvent(this.pendingAction.actionId, this.pendingAction.payload);
                    } else {
                        this.handleEvent(this.pendingAction.actionId, this.pendingAction.payload);
                    }
                }
            } else {
                // Starts the countdown that `updateScroll` ends by closing the menu and firing the
                // selected item.
                this.actionState = constants[6];
            }
        } else if (GameCanvas.loadedFlags[constants[12]]) {
            if (this.backItem.actionId > 0) {
                this.handleEvent(this.backItem.actionId, this.backItem.payload);
            } else {
                this.actionState = constants[6];
            }
        } else if (!this.busy && (GameCanvas.loadedFlags[constants[13]] || BattleScreen.canHit(this.hitArea))) {
            this.active = constants[0] != 0;
            Banner.reset();
            if (this.dirty) {
                // The message carries the profile id of the current unit's owner.
                ServerSender.getInstance().sendTripleBytes((byte) constants[2], Unit.getInstance().owner.profile.id, constants[8], constants[0]);
                this.dirty = constants[0] != 0;
            }
        }

        this.pendingAction = null;

        if (World.showPageActions && !GameCanvas.hasPointerEvents && this.selectedIndex != constants[8]) {
            MenuItem item = (MenuItem) this.items.elementAt(this.selectedIndex);
            ChatLog page;

            // A select action is offered only for a page found by the tile's text whose `groupId`
            // equals `constants[6]`.
            if ((page = PageNavigator.getInstance().findPage(item.text)) != null && page.groupId == constants[6]) {
                this.pendingAction = new MenuItem(StringTable.selectLabel, this, constants[14], page);
            }
        }

        // Key movement recentres the target the same way `handleEvent` does.
        if (moved) {
            scrollOffset = this.selectedIndex * this.itemHeight + this.itemHeight - GameCanvas.screenWidth / constants[6];
            if (scrollOffset > maxOffset) {
                scrollOffset = maxOffset;
            }
            if (scrollOffset < 0) {
                scrollOffset = constants[0];
            }
            if (this.selectedIndex == this.items.size() - constants[2] || this.selectedIndex == 0) {
                settledOffset = scrollOffset;
            }
        }

        // A flagged touch outside the panel while no drag is running closes the menu and consumes
        // the flag, unless the pause countdown or `busy` holds it open.
        if (this.pauseTimer <= 0 && !this.busy && GameCanvas.isTouchDown && !GameCanvas.isPointInRect(this.listX, this.maxListY, this.maxScroll, this.panelHeight) && !this.snapping) {
            this.holdTicks = constants[0];
            this.snapTarget = constants[0];
            this.snapping = constants[0] != 0;
            this.active = constants[0] != 0;
            GameCanvas.isTouchDown = constants[0] != 0;
            return;
        }

        if (GameCanvas.pointerPressed) {
            if (!this.snapping && GameCanvas.isPointInRect(this.listX, this.maxListY, this.maxScroll, this.panelHeight)) {
                // Filling the whole history with the press position makes the first drag delta and
                // the swipe estimate start at zero.
                for (int k = constants[0]; k < this.history.length; k++) {
                    this.history[k] = GameCanvas.pointerX;
                }

                this.snapTarget = GameCanvas.pointerX;
                this.snapping = constants[2] != 0;
                // Remembers whether a fling was running, then stops it, so touching a moving list
                // only halts it.
                this.wasMoving = this.scrollSpeed != 0 ? (constants[2] & 1) != 0 : (constants[0] & 1) != 0;
                this.scrollSpeed = constants[0];

            } else if (this.snapping) {
                this.holdTicks += constants[2];
                // A long press requires the pointer to stay exactly at the press x; it then
                // selects the tile under the pointer. For example, with offset 80, pointer 100,
                // `listX` 0 and pitch 40, the index is (80 + 100 - 0) / 40 = 4.
                if (this.holdTicks > constants[11] && this.snapTarget == GameCanvas.pointerX && !this.wasMoving) {
                    this.snapTarget = constants[15];
                    this.selectedIndex = (scrollOffset + GameCanvas.pointerX - this.listX) / this.itemHeight;
                }

                int delta;
                // Any pointer movement clears the selection.
                if ((delta = GameCanvas.pointerX - this.history[constants[0]]) != 0 && this.selectedIndex != constants[8]) {
                    this.selectedIndex = constants[8];
                }

                for (int k = this.history.length - constants[2]; k > 0; k--) {
                    this.history[k] = this.history[k - constants[2]];
                }

                this.history[constants[0]] = GameCanvas.pointerX;
                // The target follows the finger but stays clamped, while the drawn offset follows
                // it too. Once the drawn offset is already outside the range, it moves only by the
                // delta divided by `constants[6]`, giving resistance past the ends.
                if ((scrollOffset -= delta) < 0) {
                    scrollOffset = constants[0];
                }
                if (scrollOffset > maxOffset) {
                    scrollOffset = maxOffset;
                }

                if (settledOffset < 0 || settledOffset > maxOffset) {
                    delta /= constants[6];
                }

                settledOffset -= delta;
            }
        }

        // Resolves the end of a drag: a tap, a long press or a swipe, in that order of priority.
        if (GameCanvas.isTouchDown && this.snapping) {
            int delta = GameCanvas.pointerX - this.history[constants[0]];
            GameCanvas.isTouchDown = constants[0] != 0;
            // A tap must move less than `constants[16]` both since the last sample and since the
            // press. It cancels any fling and jumps the drawn offset to the target.
            if (TrigTables.abs(delta) < constants[16] && TrigTables.abs(GameCanvas.pointerX - this.snapTarget) < constants[16] && !this.wasMoving) {
                this.scrollSpeed = constants[0];
                scrollOffset = settledOffset;
                this.snapTarget = constants[15];
                this.selectedIndex = (scrollOffset + GameCanvas.pointerX - this.listX) / this.itemHeight;
                this.holdTicks = constants[0];
                // A tap waits `constants[17]` ticks before firing, while a long press below waits
                // `constants[2]` ticks.
                this.actionState = constants[17];

            } else if (this.selectedIndex != constants[8] && this.holdTicks > constants[11]) {
                this.holdTicks = constants[0];
                this.actionState = constants[2];

            } else if (this.selectedIndex == constants[8] && !this.wasMoving) {
                // After an overshoot, the target snaps to the nearer end and `updateScroll` eases
                // the drawn offset back.
                if (settledOffset < 0) {
                    scrollOffset = constants[0];
                } else if (settledOffset > maxOffset) {
                    scrollOffset = maxOffset;
                } else {
                    // The three terms telescope to `pointerX - history[constants[6]]`, the
                    // distance covered over the last few samples.
                    delta = GameCanvas.pointerX - this.history[constants[0]];
                    delta += this.history[constants[0]] - this.history[constants[2]];
                    delta += this.history[constants[2]] - this.history[constants[6]];
                    // Only a swipe beyond the `constants[17]` or `constants[18]` thresholds
                    // flings, at the clamped value. Anything in between gives no fling.
                    if (delta > constants[17]) {
                        delta = constants[17];
                    } else if (delta < constants[18]) {
                        delta = constants[18];
                    } else {
                        delta = constants[0];
                    }
                    // The sign is negated because a rightward drag lowers the offset.
                    this.scrollSpeed = -delta * constants[19];
                }
            }

            this.snapping = constants[0] != 0;
            this.holdTicks = constants[0];
            GameCanvas.isTouchDown = constants[0] != 0;
        }

        // Clearing the key states every call makes each press act once.
        GameCanvas.clearKeys();
        GameCanvas.clearKeyStates();
    }

    public final void paint(ScaledGraphics graphics) {
        try {
            // Resets any earlier translation, then shifts left by the drawn offset so tile
            // positions can be written in strip coordinates.
            graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
            graphics.translate(-settledOffset, constants[0]);
            int y;
            String[] labels;

            if (GameCanvas.hasPointerEvents) {
                for (int index = constants[0]; index < this.items.size(); index++) {
                    if (index == this.selectedIndex) {
                        graphics.drawImage(selectedImage, this.listX + index * this.itemHeight + constants[2], this.listY + constants[2], constants[0]);
                    } else {
                        graphics.drawImage(itemImage, this.listX + index * this.itemHeight + constants[2], this.listY + constants[2], constants[0]);
                    }

                    if ((labels = ((MenuItem) this.items.elementAt(index)).labels) == null) {
                        labels = new String[constants[2]];
                        labels[constants[0]] = ((MenuItem) this.items.elementAt(index)).text;
                    }

                    // Centres the label block vertically in the panel, using `constants[20]` as
                    // the line height.
                    y = this.listY + (this.panelHeight - labels.length * constants[20]) / constants[6] + constants[2];

                    for (int line = constants[0]; line < labels.length; line++) {
                        // In page-action mode, labels that match a navigator option alternate
                        // between two fonts as `frameCounter` cycles modulo `constants[17]`.
                        if (World.showPageActions) {
                            if (PageNavigator.getInstance().containsOption(labels[line])) {
                                if (GameCanvas.frameCounter % constants[17] > constants[11]) {
                                    BitmapFont.defaultFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                                } else {
                                    BitmapFont.jFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.jFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.jFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                // The branch for devices without pointer events differs from the pointer branch
                // only in raising tiles and labels by `constants[21]`.
                for (int index = constants[0]; index < this.items.size(); index++) {
                    if (index == this.selectedIndex) {
                        graphics.drawImage(selectedImage, this.listX + index * this.itemHeight + constants[2], this.listY + constants[2] - constants[21], constants[0]);
                    } else {
                        graphics.drawImage(itemImage, this.listX + index * this.itemHeight + constants[2], this.listY + constants[2] - constants[21], constants[0]);
                    }

                    if ((labels = ((MenuItem) this.items.elementAt(index)).labels) == null) {
                        labels = new String[constants[2]];
                        labels[constants[0]] = ((MenuItem) this.items.elementAt(index)).text;
                    }

                    // Same vertical centring as in the pointer branch, less `constants[21]`.
                    y = this.listY + (this.panelHeight - labels.length * constants[20]) / constants[6] + constants[2] - constants[21];

                    for (int line = constants[0]; line < labels.length; line++) {
                        if (World.showPageActions) {
                            if (PageNavigator.getInstance().containsOption(labels[line])) {
                                if (GameCanvas.frameCounter % constants[17] > constants[11]) {
                                    BitmapFont.defaultFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                                } else {
                                    BitmapFont.jFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                                }
                            } else {
                                BitmapFont.jFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                            }
                        } else {
                            BitmapFont.jFont.drawString(graphics, labels[line], this.listX + index * this.itemHeight + this.itemHeight / constants[6] - constants[6], y + line * constants[20], constants[6]);
                        }
                    }
                }
            }

            graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
            return;
        } catch (Exception ex) {
        }
    }

    private static void initStaticStrings() {
        // Decodes the two tile image names and then the packed table for `initConstants`.
        itemImageName = decodeString(new byte[]{});
        selectedImageName = decodeString(new byte[]{});
        byte data[] = new byte[128];
        data[0] = (byte) 112;
        data[1] = (byte) -41;
        data[2] = (byte) 30;
        data[3] = (byte) -124;
        data[4] = (byte) -122;
        data[5] = (byte) 107;
        data[6] = (byte) -6;
        data[7] = (byte) -125;
        data[8] = (byte) -82;
        data[9] = (byte) -86;
        data[10] = (byte) -125;
        data[11] = (byte) -107;
        data[12] = (byte) -97;
        data[13] = (byte) 60;
        data[14] = (byte) -67;
        data[15] = (byte) -32;
        data[16] = (byte) -96;
        data[17] = (byte) 7;
        data[18] = (byte) -18;
        data[19] = (byte) 40;
        data[20] = (byte) -74;
        data[21] = (byte) 59;
        data[22] = (byte) -86;
        data[23] = (byte) -84;
        data[24] = (byte) -2;
        data[25] = (byte) -102;
        data[26] = (byte) 83;
        data[27] = (byte) 68;
        data[28] = (byte) 111;
        data[29] = (byte) -20;
        data[30] = (byte) -115;
        data[31] = (byte) -113;
        data[32] = (byte) -105;
        data[33] = (byte) 48;
        data[34] = (byte) -3;
        data[35] = (byte) -89;
        data[36] = (byte) -85;
        data[37] = (byte) -120;
        data[38] = (byte) 25;
        data[39] = (byte) -85;
        data[40] = (byte) -50;
        data[41] = (byte) -54;
        data[42] = (byte) 35;
        data[43] = (byte) 54;
        data[44] = (byte) 63;
        data[45] = (byte) -36;
        data[46] = (byte) 93;
        data[47] = (byte) 67;
        data[49] = (byte) -89;
        data[50] = (byte) -114;
        data[51] = (byte) 49;
        data[52] = (byte) 22;
        data[53] = (byte) -101;
        data[54] = (byte) 10;
        data[55] = (byte) 72;
        data[56] = (byte) 30;
        data[57] = (byte) 58;
        data[58] = (byte) -13;
        data[59] = (byte) -7;
        data[60] = (byte) 15;
        data[61] = (byte) -116;
        data[62] = (byte) 48;
        data[63] = (byte) -48;
        data[64] = (byte) -104;
        data[65] = (byte) -44;
        data[66] = (byte) 33;
        data[67] = (byte) 3;
        data[68] = (byte) 7;
        data[69] = (byte) -28;
        data[70] = (byte) 126;
        data[71] = (byte) 108;
        data[72] = (byte) 110;
        data[73] = (byte) 106;
        data[74] = (byte) -61;
        data[75] = (byte) -58;
        data[76] = (byte) -33;
        data[77] = (byte) 124;
        data[78] = (byte) -3;
        data[79] = (byte) 39;
        data[80] = (byte) 39;
        data[81] = (byte) -128;
        data[82] = (byte) 109;
        data[83] = (byte) 87;
        data[84] = (byte) 59;
        data[85] = (byte) 56;
        data[86] = (byte) -87;
        data[87] = (byte) 2;
        data[88] = (byte) -66;
        data[89] = (byte) 90;
        data[90] = (byte) -109;
        data[91] = (byte) 102;
        data[92] = (byte) -81;
        data[93] = (byte) 44;
        data[94] = (byte) -51;
        data[95] = (byte) -21;
        data[96] = (byte) -112;
        data[97] = (byte) 55;
        data[98] = (byte) -2;
        data[99] = (byte) -65;
        data[100] = (byte) -90;
        data[101] = (byte) 11;
        data[102] = (byte) -102;
        data[103] = (byte) -67;
        data[104] = (byte) 75;
        data[105] = (byte) 75;
        data[106] = (byte) 92;
        data[107] = (byte) 59;
        data[108] = (byte) -70;
        data[109] = (byte) 83;
        data[110] = (byte) -33;
        data[111] = (byte) 41;
        data[112] = (byte) -64;
        data[113] = (byte) 103;
        data[114] = (byte) -50;
        data[115] = (byte) 103;
        data[116] = (byte) 86;
        data[117] = (byte) -37;
        data[118] = (byte) -68;
        data[119] = (byte) 87;
        data[120] = (byte) 125;
        data[121] = (byte) -6;
        data[122] = (byte) 51;
        data[123] = (byte) 24;
        data[124] = (byte) -118;
        data[125] = (byte) -108;
        data[126] = (byte) 25;
        data[127] = (byte) -43;
        packedConstants = decodeString(data);
    }

    public final void updateScroll() {
        if (this.scrollSpeed != 0 && !this.snapping) {
            // A fling moves the target. Inside the range, the drawn offset jumps with it; at a
            // clamped end, the easing below closes the gap instead.
            if ((scrollOffset += (this.scrollSpeed / constants[19])) < 0) {
                scrollOffset = constants[0];
            } else if (scrollOffset > maxOffset) {
                scrollOffset = maxOffset;
            } else {
                settledOffset = scrollOffset;
            }

            // Decays the fling by `constants[22] / constants[17]` each call. Once the speed falls
            // between `constants[23]` and `constants[19]`, it is zeroed.
            this.scrollSpeed = this.scrollSpeed * constants[22] / constants[17];
            if (this.scrollSpeed < constants[19] && this.scrollSpeed > constants[23]) {
                this.scrollSpeed = constants[0];
            }
        }

        if (settledOffset != scrollOffset && !this.snapping) {
            // Fixed-point easing: the scaled gap is added to the remainder, the whole part moves
            // the drawn offset, and the mask `constants[24]` keeps only the fractional bits.
            this.scrollDelta = (scrollOffset - settledOffset) << constants[6];
            this.scrollRemainder += this.scrollDelta;
            settledOffset = settledOffset + (this.scrollRemainder >> constants[9]);
            this.scrollRemainder &= constants[24];
        }

        if (this.listY > this.maxListY) {
            int step;
            // Slides the strip up by a shifted share of the remaining gap, with a minimum step of
            // `constants[2]`, so it always arrives.
            if ((step = (this.listY - this.maxListY) >> constants[2]) <= 0) {
                step = constants[2];
            }
            this.listY = this.listY - step;
        }

        if (flingDecay != 0) {
            // Shifts `flingDecay` right by `constants[2]` on each call until it reaches zero.
            flingDecay >>= constants[2];
            if (flingDecay < 0) {
                flingDecay = constants[0];
            }
        }

        if (this.actionState > 0) {
            this.actionState -= constants[2];
            // Page-action mode is switched off on every tick of a running countdown.
            World.showPageActions = constants[0] != 0;

            // When the countdown ends, the menu closes first and then fires the selected item; a
            // negative marker index fires nothing.
            if (this.actionState == 0) {
                this.active = constants[0] != 0;
                MenuItem item;
                if (this.selectedIndex >= 0 && (item = (MenuItem) this.items.elementAt(this.selectedIndex)) != null) {
                    item.fire();
                }
            }
        }

    }

    public boolean isSimpleMode;
    public boolean simpleMode;
    public void open() {
        // Reactivates the current list without rebuilding it or resetting the scroll.
        this.active = true;
    }
    /** Shows the given items as the open list. */
    public void show(SyncVector newItems) {
        // If the vector is empty, `setItems` returns early, but `open` still runs, so the previous
        // list is shown again.
        setItems(newItems);
        open();
    }
}
