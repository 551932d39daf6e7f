/*
 * Runs a horizontal strip of labelled items that can be picked with keys or touch, scrolled by
 * dragging with momentum, and whose selected item's action fires after a short countdown. setItems
 * must be called before the first update or render, because both index into the item vector it
 * stores. Each frame update turns keys and pointer input into a selection, a scroll offset and a
 * pending action. animate then applies momentum, eases the drawn offset toward the logical one,
 * slides the strip into place and fires the pending action. render draws from the eased offset.
 * The scroll offsets and their bound are static, so every instance shares them, and every tuning
 * value is read from a constant table filled when the class loads.
 */
package game16;

import javax.microedition.lcdui.Image;

/**
 * The class implements ValueListener so that the removal items it builds in update can name the
 * menu itself as their listener; their action then comes back through onAction.
 */
public final class ListMenu implements ValueListener
{
    public ListMenu() {
        pendingItem = null;
        // The fling estimate on release reads positionHistory[constants[6]], so the history length
        // taken from constants[3] must be greater than that index.
        positionHistory = new int[ListMenu.constants[3]];
    }
    
    public final void resetSelection() {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        // This applies only in compact mode and only with a non-empty list. Elsewhere the
        // selection is left as it is, which may be the no-selection marker that setItems sets in
        // compact mode.
        if (GameScreen.compactMode && this.items != null && this.items.size() > 0) {
            this.selectedIndex = ListMenu.constants[0];
        }
    }
    
    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] encoded) {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        // The last two bytes of the input are the checksum, so only the bytes before them carry
        // text.
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] keyBytes = {};
        for (int index = 0; index < length; ++index) {
            final byte b = encoded[index];
            // Each byte is first XORed with a mask that depends on its position: index times 13,
            // cut to 8 bits.
            final int n = (index * 13 & 0xFF) ^ (b & 0xFF);
            // The key position (index*7+3)&0xF always falls in 0..15. The second key lookup uses
            // index&0xF, which is in the same range.
            final int n2 = keyBytes[index * 7 + 3 & 0xF];
            final int n3 = 255;
            final int n4 = n2 & n3;
            // Operator precedence makes this n ^ (n4 & 255), because & binds tighter than ^.
            final int n5 = n ^ n4 & n3;
            final int n6 = keyBytes[index & 0xF] & 0xFF;
            decoded[index] = (byte)((n5 - n6 & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < length; ++k) {
            // This is a 16-bit rolling hash: multiply by 31, add the byte, then mask. For decoded
            // bytes {1, 2} it gives 1 and then 33, so the trailer would have to be 0x00 0x21.
            checksum = checksum * 31 + (decoded[k] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the two trailing bytes. Any mismatch yields
        // the empty string rather than partly decoded text.
        if (checksum != ((encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    @Override
    public final void onAction(final int action, final Object data) {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        // Only the removal action that update attaches to pendingItem is handled here. Its payload
        // is the ChatLog that should be dropped.
        if (action == ListMenu.constants[14]) {
            final ChatLog chatLog = (ChatLog)data;
            // The vector cleared here is the same SyncVector object passed to setItems, so the
            // caller's list changes as well.
            this.items.removeAllElements();
            MenuState.getInstance().removeKey(chatLog.label);
            MenuState.getInstance().items.removeElement(chatLog);
            // The strip is rebuilt from the ChatLogs that remain in MenuState. Each label carries
            // its position in that list as an Integer payload, so payloads stay dense after a
            // removal.
            for (int index = ListMenu.constants[0]; index < MenuState.getInstance().items.size(); ++index) {
                final ChatLog entry = (ChatLog)MenuState.getInstance().items.elementAt(index);
                this.items.addElement(new Label(entry.label, null, ListMenu.constants[25], Integer.valueOf(index)));
            }
            // A fixed extra item is always appended after the chat entries, so the list is never
            // empty after a removal.
            this.items.addElement(new Label(EncodedStrings.extraItemLabel, null, ListMenu.constants[26], null));
            for (int index = ListMenu.constants[0]; index < this.items.size(); ++index) {
                final Label item = (Label)this.items.elementAt(index);
                // Labels wider than the row step minus a margin get wrapped lines in options,
                // which render draws instead of the single text.
                if (BitmapFont.fontTitle.measureWidth(item.text) > this.rowHeight - ListMenu.constants[5]) {
                    item.options = BitmapFont.fontTitle.wrapLines(item.text, this.rowHeight - ListMenu.constants[5]);
                }
            }
            // The bound is recomputed because the list now has one fewer entry. With 6 items, a
            // step of 40 and a 240-wide screen it comes to 0.
            ListMenu.maxOffset = this.items.size() * this.rowHeight - GameScreen.screenWidth;
            // The logical offset is placed so the selected item sits near mid-screen: its right
            // edge minus a share of the screen width. It is then clamped to 0..maxOffset. For
            // example, index 5 and a step of 40 give 240 minus that share.
            if ((ListMenu.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / ListMenu.constants[6]) > ListMenu.maxOffset) {
                ListMenu.scrollOffset = ListMenu.maxOffset;
            }
            if (ListMenu.scrollOffset < 0) {
                ListMenu.scrollOffset = ListMenu.constants[0];
            }
            // At the first or last item, the drawn offset jumps straight to the logical one
            // instead of easing toward it.
            if (this.selectedIndex == this.items.size() - ListMenu.constants[2] || this.selectedIndex == 0) {
                ListMenu.targetOffset = ListMenu.scrollOffset;
            }
        }
    }
    
    // Unpacks four characters of the decoded string into each int constant.
    private static void initConstants() {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        final String source = ListMenu.constantsData;
        // Integer division drops any one to three trailing characters. Each character is ORed in
        // after an 8-bit shift, so values above 255 would spill into the next byte.
        final int count = source.length() / 4;
        ListMenu.constants = new int[count];
        for (int index = 0; index < count; ++index) {
            ListMenu.constants[index] = (source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3));
        }
    }
    
    public final void setItems(final SyncVector items) {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        // Both flags and the shared banner and text-bubble state are reset before the empty check.
        // An empty vector therefore still clears them but keeps the previous items, and the menu
        // stays inactive.
        this.busy = (ListMenu.constants[0] != 0);
        this.redraw = (ListMenu.constants[0] != 0);
        TextBubble.current = null;
        Banner.reset();
        if (items.size() == 0) {
            return;
        }
        this.items = items;
        // rowHeight acts as the horizontal step between items, because every x position is
        // contentX plus index times rowHeight. listHeight is the strip's vertical extent.
        this.rowHeight = ListMenu.constants[4];
        this.listHeight = ListMenu.constants[4];
        for (int index = ListMenu.constants[0]; index < items.size(); ++index) {
            final Label item = (Label)items.elementAt(index);
            if (BitmapFont.fontTitle.measureWidth(item.text) > this.rowHeight - ListMenu.constants[5]) {
                item.options = BitmapFont.fontTitle.wrapLines(item.text, this.rowHeight - ListMenu.constants[5]);
            }
        }
        // This centres the strip horizontally. For example, a 240-wide screen with 4 items of 40
        // leaves 80 pixels to share. When the strip is wider than the screen the result is not
        // positive, and the next line gives a small fixed left inset instead.
        this.contentX = (GameScreen.screenWidth - items.size() * this.rowHeight) / ListMenu.constants[6];
        if (this.contentX <= 0) {
            this.contentX = ListMenu.constants[2];
        }
        // The strip sits above the bottom arrows, and compact mode lifts it further. itemY starts
        // equal to bottomY, so this path needs no slide-in from animate.
        this.bottomY = GameScreen.screenHeight - this.listHeight - (FrameRenderer.arrowInset + ListMenu.constants[2]);
        if (GameScreen.compactMode) {
            this.bottomY -= ListMenu.constants[3];
        }
        this.itemY = this.bottomY;
        this.active = (ListMenu.constants[2] != 0);
        this.selectedIndex = ListMenu.constants[0];
        // The bound is clamped at zero so a strip that fits on screen cannot scroll.
        ListMenu.maxOffset = this.items.size() * this.rowHeight - GameScreen.screenWidth;
        if (ListMenu.maxOffset < 0) {
            ListMenu.maxOffset = ListMenu.constants[0];
        }
        ListMenu.scrollOffset = ListMenu.constants[0];
        ListMenu.targetOffset = ListMenu.constants[0];
        // The shared swipe value starts from the table here. animate then halves it each frame
        // until it reaches zero.
        ListMenu.swipeDecay = ListMenu.constants[7];
        // scrollLimit is the width of the touch area: the strip's total width capped at the screen
        // width minus a margin. update uses it with contentX, bottomY and listHeight in every hit
        // test.
        this.scrollLimit = items.size() * this.rowHeight - ListMenu.constants[2];
        if (this.scrollLimit > GameScreen.screenWidth - ListMenu.constants[6]) {
            this.scrollLimit = GameScreen.screenWidth - ListMenu.constants[6];
        }
        if (GameScreen.compactMode) {
            this.selectedIndex = ListMenu.constants[8];
        }
    }
    
    public final void update() {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        if (!this.active) {
            return;
        }
        // While wait is positive, a pointer release outside the strip does not close the menu.
        // This keeps the tap that opened the menu from closing it at once.
        if (this.wait > 0) {
            this.wait -= ListMenu.constants[2];
        }
        int selectionChanged = ListMenu.constants[0];
        // These two key slots step the selection backwards. Going below zero wraps to the last
        // item.
        if (!GameScreen.keyPressed[ListMenu.constants[6]] && !GameScreen.keyPressed[ListMenu.constants[9]]) {
            // These two key slots step forward. Going past the last item wraps back to the start
            // index.
            if (!GameScreen.keyPressed[ListMenu.constants[5]] && !GameScreen.keyPressed[ListMenu.constants[10]]) {
                if (GameScreen.keyPressed[ListMenu.constants[11]]) {
                    // The fire key acts on the pendingItem prepared on the previous frame, because
                    // pendingItem is rebuilt just below, after the keys are read. With no such
                    // item, the selected item fires after a short pendingAction countdown.
                    if (this.pendingItem != null) {
                        if (this.pendingItem.actionId > 0) {
                            // The item goes to the world's active listener only when it is that
                            // listener. Otherwise, including the removal items whose listener is
                            // this menu, it goes to onAction.
                            if (this.pendingItem.listener == World.getActiveListener()) {
                                World.getActiveListener().handleAction(this.pendingItem.actionId, this.pendingItem.payload);
                            }
                            else {
                                this.onAction(this.pendingItem.actionId, this.pendingItem.payload);
                            }
                        }
                    }
                    else {
                        this.pendingAction = ListMenu.constants[6];
                    }
                }
                else if (GameScreen.keyPressed[ListMenu.constants[12]]) {
                    if (this.backItem.actionId > 0) {
                        this.onAction(this.backItem.actionId, this.backItem.payload);
                    }
                    else {
                        this.pendingAction = ListMenu.constants[6];
                    }
                }
                else if (!this.busy && (GameScreen.keyPressed[ListMenu.constants[13]] || MapScene.isTargetable(this.hintButton))) {
                    this.active = (ListMenu.constants[0] != 0);
                    Banner.reset();
                    if (this.redraw) {
                        PacketSender.getInstance().sendThreeBytes((byte)ListMenu.constants[2], Player.getInstance().data.entity.iD, ListMenu.constants[8], ListMenu.constants[0]);
                        this.redraw = (ListMenu.constants[0] != 0);
                    }
                }
            }
            else {
                selectionChanged = ListMenu.constants[2];
                this.selectedIndex += ListMenu.constants[2];
                if (this.selectedIndex > this.items.size() - ListMenu.constants[2]) {
                    this.selectedIndex = ListMenu.constants[0];
                }
            }
        }
        else {
            selectionChanged = ListMenu.constants[2];
            this.selectedIndex -= ListMenu.constants[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - ListMenu.constants[2];
            }
        }
        // pendingItem is rebuilt on every frame. It exists only in non-compact mode, while chat is
        // unread, with a real selection whose label matches a ChatLog of the group given by
        // constants[6].
        this.pendingItem = null;
        // The value constants[8] acts as the no-selection marker: the item lookup is skipped when
        // selectedIndex equals it.
        if (World.unreadChat && !GameScreen.compactMode && this.selectedIndex != ListMenu.constants[8]) {
            final Label item = (Label)this.items.elementAt(this.selectedIndex);
            final ChatLog entry;
            if ((entry = MenuState.getInstance().findItem(item.text)) != null && entry.groupId == ListMenu.constants[6]) {
                this.pendingItem = new Label(EncodedStrings.removeLabel, this, ListMenu.constants[14], entry);
            }
        }
        if (selectionChanged != 0) {
            // The same centring and clamping as in onAction, applied only when a key moved the
            // selection.
            if ((ListMenu.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen.screenWidth / ListMenu.constants[6]) > ListMenu.maxOffset) {
                ListMenu.scrollOffset = ListMenu.maxOffset;
            }
            if (ListMenu.scrollOffset < 0) {
                ListMenu.scrollOffset = ListMenu.constants[0];
            }
            if (this.selectedIndex == this.items.size() - ListMenu.constants[2] || this.selectedIndex == 0) {
                ListMenu.targetOffset = ListMenu.scrollOffset;
            }
        }
        // A release outside the strip, with no drag in progress and no wait pending, closes the
        // menu and consumes the release. This path returns before resetKeys and clearPressed at
        // the end of update.
        if (this.wait <= 0 && !this.busy && GameScreen.pointerReleased) {
            if (!GameScreen.isPointerIn(this.contentX, this.bottomY, this.scrollLimit, this.listHeight) && !this.touchActive) {
                this.holdTicks = this.snapTarget = ListMenu.constants[0];
                this.touchActive = (ListMenu.constants[0] != 0);
                this.active = (ListMenu.constants[0] != 0);
                GameScreen.pointerReleased = (ListMenu.constants[0] != 0);
                return;
            }
        }
        if (GameScreen.pointerDown) {
            // Pressing inside the strip starts a drag. The history is filled with the current x so
            // the first frame's movement and any fling estimate start from zero.
            if (!this.touchActive && GameScreen.isPointerIn(this.contentX, this.bottomY, this.scrollLimit, this.listHeight)) {
                for (int index = ListMenu.constants[0]; index < this.positionHistory.length; ++index) {
                    this.positionHistory[index] = GameScreen.pointerX;
                }
                this.snapTarget = GameScreen.pointerX;
                this.touchActive = (ListMenu.constants[2] != 0);
                // reversed records whether this press interrupted running momentum. Such a press
                // then only stops the strip instead of picking or flinging.
                boolean flag = false;
                if (this.scrollVelocity != 0) {
                    flag = ((ListMenu.constants[2] & 0x1) != 0);
                }
                else {
                    flag = ((ListMenu.constants[0] & 0x1) != 0);
                }
                this.reversed = flag;
                this.scrollVelocity = ListMenu.constants[0];
            }
            else if (this.touchActive) {
                this.holdTicks += ListMenu.constants[2];
                // A long press that has not moved from the press point selects the item under the
                // finger. For example, offset 80, pointer x 130, contentX 10 and step 40 give
                // (80+130-10)/40 = 5.
                if (this.holdTicks > ListMenu.constants[11] && this.snapTarget == GameScreen.pointerX) {
                    if (!this.reversed) {
                        this.snapTarget = ListMenu.constants[15];
                        this.selectedIndex = (ListMenu.scrollOffset + GameScreen.pointerX - this.contentX) / this.rowHeight;
                    }
                }
                int scroll;
                // Any horizontal movement this frame drops the selection, so a drag never fires an
                // item.
                if ((scroll = GameScreen.pointerX - this.positionHistory[ListMenu.constants[0]]) != 0 && this.selectedIndex != ListMenu.constants[8]) {
                    this.selectedIndex = ListMenu.constants[8];
                }
                // The history shifts one slot toward the end so that index 0 always holds the
                // previous frame's x before it is overwritten with the current one.
                for (int shift = this.positionHistory.length - ListMenu.constants[2]; shift > 0; --shift) {
                    this.positionHistory[shift] = this.positionHistory[shift - ListMenu.constants[2]];
                }
                this.positionHistory[ListMenu.constants[0]] = GameScreen.pointerX;
                // The logical offset moves opposite to the finger and is clamped to 0..maxOffset.
                if ((ListMenu.scrollOffset -= scroll) < 0) {
                    ListMenu.scrollOffset = ListMenu.constants[0];
                }
                if (ListMenu.scrollOffset > ListMenu.maxOffset) {
                    ListMenu.scrollOffset = ListMenu.maxOffset;
                }
                // The drawn offset is not clamped. Once it is past either bound, further movement
                // is divided down, so the strip stretches with resistance and is pulled back on
                // release.
                if (ListMenu.targetOffset < 0 || ListMenu.targetOffset > ListMenu.maxOffset) {
                    scroll /= ListMenu.constants[6];
                }
                ListMenu.targetOffset -= scroll;
            }
        }
        if (GameScreen.pointerReleased && this.touchActive) {
            // The movement over the last frame; it is compared against the tap threshold below.
            final int vel = GameScreen.pointerX - this.positionHistory[ListMenu.constants[0]];
            GameScreen.pointerReleased = (ListMenu.constants[0] != 0);
            // A small last move, a release close to the press point and no interrupted momentum
            // count as a tap. The tapped item is selected, the drawn offset catches up at once,
            // and the action fires after constants[17] frames of animate.
            if (TrigTable.abs(vel) < ListMenu.constants[16] && TrigTable.abs(GameScreen.pointerX - this.snapTarget) < ListMenu.constants[16] && !this.reversed) {
                this.scrollVelocity = ListMenu.constants[0];
                ListMenu.scrollOffset = ListMenu.targetOffset;
                this.snapTarget = ListMenu.constants[15];
                this.selectedIndex = (ListMenu.scrollOffset + GameScreen.pointerX - this.contentX) / this.rowHeight;
                this.holdTicks = ListMenu.constants[0];
                this.pendingAction = ListMenu.constants[17];
            }
            else if (this.selectedIndex != ListMenu.constants[8] && this.holdTicks > ListMenu.constants[11]) {
                this.holdTicks = ListMenu.constants[0];
                this.pendingAction = ListMenu.constants[2];
            }
            else if (this.selectedIndex == ListMenu.constants[8] && !this.reversed) {
                // When the drag ended past either bound, the logical offset is set to that bound,
                // and animate eases the drawn offset back to it.
                if (ListMenu.targetOffset < 0) {
                    ListMenu.scrollOffset = ListMenu.constants[0];
                }
                else if (ListMenu.targetOffset > ListMenu.maxOffset) {
                    ListMenu.scrollOffset = ListMenu.maxOffset;
                }
                else {
                    // The three frame deltas telescope to pointerX minus
                    // positionHistory[constants[6]], the movement over the last few frames.
                    int velocity = GameScreen.pointerX - this.positionHistory[ListMenu.constants[0]] + (this.positionHistory[ListMenu.constants[0]] - this.positionHistory[ListMenu.constants[2]]) + (this.positionHistory[ListMenu.constants[2]] - this.positionHistory[ListMenu.constants[6]]);
                    // Only a flick beyond either threshold gives momentum, and it is set to that
                    // threshold's value. Anything in between gives none.
                    if (velocity > ListMenu.constants[17]) {
                        velocity = ListMenu.constants[17];
                    }
                    else if (velocity < ListMenu.constants[18]) {
                        velocity = ListMenu.constants[18];
                    }
                    else {
                        velocity = ListMenu.constants[0];
                    }
                    // The result is negated because the offset moves opposite to the finger. It is
                    // scaled into fixed point, and animate divides by the same factor.
                    this.scrollVelocity = -velocity * ListMenu.constants[19];
                }
            }
            // The drag state is cleared on every release, whichever case applied above.
            this.touchActive = (ListMenu.constants[0] != 0);
            this.holdTicks = ListMenu.constants[0];
            GameScreen.pointerReleased = (ListMenu.constants[0] != 0);
        }
        GameScreen.resetKeys();
        GameScreen.clearPressed();
    }
    
    public final void render(final ScaledGraphics graphics) {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        try {
            // The translation is reset to the origin and then shifted left by the eased
            // targetOffset. Items are drawn at fixed strip positions, and scrolling comes only
            // from this shift.
            graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
            graphics.translate(-ListMenu.targetOffset, ListMenu.constants[0]);
            // The compact and normal branches differ only in vertical placement: the normal one
            // draws icons and text raised by constants[21].
            if (GameScreen.compactMode) {
                for (int index = ListMenu.constants[0]; index < this.items.size(); ++index) {
                    if (index == this.selectedIndex) {
                        graphics.drawImage(ListMenu.selectedIcon, this.contentX + index * this.rowHeight + ListMenu.constants[2], this.itemY + ListMenu.constants[2], ListMenu.constants[0]);
                    }
                    else {
                        graphics.drawImage(ListMenu.itemIcon, this.contentX + index * this.rowHeight + ListMenu.constants[2], this.itemY + ListMenu.constants[2], ListMenu.constants[0]);
                    }
                    String[] lines;
                    // Items without wrapped lines are drawn as a one-line array holding their
                    // text.
                    if ((lines = ((Label)this.items.elementAt(index)).options) == null) {
                        final String[] single = new String[ListMenu.constants[2]];
                        single[ListMenu.constants[0]] = ((Label)this.items.elementAt(index)).text;
                        lines = single;
                    }
                    // Text is centred vertically in the strip. For example, a list height of 40
                    // and 2 lines of 12 leave 16 pixels of slack, shared above and below by the
                    // divisor.
                    final int lineY = this.itemY + (this.listHeight - lines.length * ListMenu.constants[20]) / ListMenu.constants[6] + ListMenu.constants[2];
                    for (int lineIndex = ListMenu.constants[0]; lineIndex < lines.length; ++lineIndex) {
                        // While chat is unread, lines that match a MenuState key blink by
                        // switching between two fonts on the frame counter. All other lines always
                        // use the title font.
                        if (World.unreadChat) {
                            if (MenuState.getInstance().containsKey(lines[lineIndex])) {
                                if (GameScreen.frameCounter % ListMenu.constants[17] > ListMenu.constants[11]) {
                                    // Text is anchored at the item's horizontal centre, the item's
                                    // x plus half the step, less a small offset.
                                    BitmapFont.fontLabel.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                                }
                                else {
                                    BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                                }
                            }
                            else {
                                BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                            }
                        }
                        else {
                            BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                        }
                    }
                }
            }
            else {
                for (int index = ListMenu.constants[0]; index < this.items.size(); ++index) {
                    if (index == this.selectedIndex) {
                        graphics.drawImage(ListMenu.selectedIcon, this.contentX + index * this.rowHeight + ListMenu.constants[2], this.itemY + ListMenu.constants[2] - ListMenu.constants[21], ListMenu.constants[0]);
                    }
                    else {
                        graphics.drawImage(ListMenu.itemIcon, this.contentX + index * this.rowHeight + ListMenu.constants[2], this.itemY + ListMenu.constants[2] - ListMenu.constants[21], ListMenu.constants[0]);
                    }
                    String[] lines;
                    if ((lines = ((Label)this.items.elementAt(index)).options) == null) {
                        final String[] single = new String[ListMenu.constants[2]];
                        single[ListMenu.constants[0]] = ((Label)this.items.elementAt(index)).text;
                        lines = single;
                    }
                    final int lineY = this.itemY + (this.listHeight - lines.length * ListMenu.constants[20]) / ListMenu.constants[6] + ListMenu.constants[2] - ListMenu.constants[21];
                    for (int lineIndex = ListMenu.constants[0]; lineIndex < lines.length; ++lineIndex) {
                        if (World.unreadChat) {
                            if (MenuState.getInstance().containsKey(lines[lineIndex])) {
                                if (GameScreen.frameCounter % ListMenu.constants[17] > ListMenu.constants[11]) {
                                    BitmapFont.fontLabel.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                                }
                                else {
                                    BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                                }
                            }
                            else {
                                BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                            }
                        }
                        else {
                            BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], this.contentX + index * this.rowHeight + this.rowHeight / ListMenu.constants[6] - ListMenu.constants[6], lineY + lineIndex * ListMenu.constants[20], ListMenu.constants[6]);
                        }
                    }
                }
            }
            // The translation is reset again so later drawing starts from the origin. Any
            // exception during drawing is swallowed, so a bad item simply stops the rest of the
            // strip from being drawn.
            graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        }
        catch (final Exception ex) {}
    }
    
    private static void initStrings() {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        // The two image paths are decoded first, because the static initializer loads the icons
        // from them after this method returns.
        ListMenu.itemImagePath = decodeString(new byte[0]);
        ListMenu.selectedImagePath = decodeString(new byte[0]);
        final byte[] array2;
        // The 128-byte table holds the encoded constant string, with its last two bytes as the
        // checksum that decodeString checks.
        final byte[] data2 = array2 = new byte[128];
        data2[0] = 112;
        array2[1] = -41;
        array2[2] = 30;
        array2[3] = -124;
        array2[4] = -122;
        array2[5] = 107;
        array2[6] = -6;
        array2[7] = -125;
        array2[8] = -82;
        array2[9] = -86;
        array2[10] = -125;
        array2[11] = -107;
        array2[12] = -97;
        array2[13] = 60;
        array2[14] = -67;
        array2[15] = -32;
        array2[16] = -96;
        array2[17] = 7;
        array2[18] = -18;
        array2[19] = 40;
        array2[20] = -74;
        array2[21] = 59;
        array2[22] = -86;
        array2[23] = -84;
        array2[24] = -2;
        array2[25] = -102;
        array2[26] = 83;
        array2[27] = 68;
        array2[28] = 111;
        array2[29] = -20;
        array2[30] = -115;
        array2[31] = -113;
        array2[32] = -105;
        array2[33] = 48;
        array2[34] = -3;
        array2[35] = -89;
        array2[36] = -85;
        array2[37] = -120;
        array2[38] = 25;
        array2[39] = -85;
        array2[40] = -50;
        array2[41] = -54;
        array2[42] = 35;
        array2[43] = 54;
        array2[44] = 63;
        array2[45] = -36;
        array2[46] = 93;
        array2[47] = 67;
        array2[49] = -89;
        array2[50] = -114;
        array2[51] = 49;
        array2[52] = 22;
        array2[53] = -101;
        array2[54] = 10;
        array2[55] = 72;
        array2[56] = 30;
        array2[57] = 58;
        array2[58] = -13;
        array2[59] = -7;
        array2[60] = 15;
        array2[61] = -116;
        array2[62] = 48;
        array2[63] = -48;
        array2[64] = -104;
        array2[65] = -44;
        array2[66] = 33;
        array2[67] = 3;
        array2[68] = 7;
        array2[69] = -28;
        array2[70] = 126;
        array2[71] = 108;
        array2[72] = 110;
        array2[73] = 106;
        array2[74] = -61;
        array2[75] = -58;
        array2[76] = -33;
        array2[77] = 124;
        array2[78] = -3;
        array2[79] = 39;
        array2[80] = 39;
        array2[81] = -128;
        array2[82] = 109;
        array2[83] = 87;
        array2[84] = 59;
        array2[85] = 56;
        array2[86] = -87;
        array2[87] = 2;
        array2[88] = -66;
        array2[89] = 90;
        array2[90] = -109;
        array2[91] = 102;
        array2[92] = -81;
        array2[93] = 44;
        array2[94] = -51;
        array2[95] = -21;
        array2[96] = -112;
        array2[97] = 55;
        array2[98] = -2;
        array2[99] = -65;
        array2[100] = -90;
        array2[101] = 11;
        array2[102] = -102;
        array2[103] = -67;
        array2[104] = 75;
        array2[105] = 75;
        array2[106] = 92;
        array2[107] = 59;
        array2[108] = -70;
        array2[109] = 83;
        array2[110] = -33;
        array2[111] = 41;
        array2[112] = -64;
        array2[113] = 103;
        array2[114] = -50;
        array2[115] = 103;
        array2[116] = 86;
        array2[117] = -37;
        array2[118] = -68;
        array2[119] = 87;
        array2[120] = 125;
        array2[121] = -6;
        array2[122] = 51;
        array2[123] = 24;
        array2[124] = -118;
        array2[125] = -108;
        array2[126] = 25;
        array2[127] = -43;
        // initConstants reads constantsData, so this method must run before it.
        ListMenu.constantsData = decodeString(array2);
    }
    
    public final void animate() {
        if (ListMenu.sentinel != ListMenu.sentinel) {
        }
        // Momentum runs only when no finger is down. The fixed-point velocity is divided back into
        // pixels for each frame's step.
        if (this.scrollVelocity != 0 && !this.touchActive) {
            if ((ListMenu.scrollOffset += this.scrollVelocity / ListMenu.constants[19]) < 0) {
                ListMenu.scrollOffset = ListMenu.constants[0];
            }
            else if (ListMenu.scrollOffset > ListMenu.maxOffset) {
                ListMenu.scrollOffset = ListMenu.maxOffset;
            }
            else {
                // Within bounds the drawn offset follows the logical one directly. At a bound it
                // is left behind and the easing step below pulls it in.
                ListMenu.targetOffset = ListMenu.scrollOffset;
            }
            // Velocity decays by the ratio constants[22]/constants[17] each frame. It is zeroed
            // once it falls inside the small band between constants[23] and constants[19], so it
            // cannot creep forever.
            this.scrollVelocity = this.scrollVelocity * ListMenu.constants[22] / ListMenu.constants[17];
            if (this.scrollVelocity < ListMenu.constants[19] && this.scrollVelocity > ListMenu.constants[23]) {
                this.scrollVelocity = ListMenu.constants[0];
            }
        }
        if (ListMenu.targetOffset != ListMenu.scrollOffset && !this.touchActive) {
            // Ease the drawn offset toward the scroll offset in fixed point.
            this.scrollDelta = ListMenu.scrollOffset - ListMenu.targetOffset << ListMenu.constants[6];
            // scrollRemainder keeps the low fractional bits between frames, so small gaps still
            // close instead of rounding to zero.
            this.scrollRemainder += this.scrollDelta;
            ListMenu.targetOffset += this.scrollRemainder >> ListMenu.constants[9];
            this.scrollRemainder &= ListMenu.constants[24];
        }
        // When itemY starts below its rest position, each frame moves it by a shifted fraction of
        // the gap, never less than a minimum step, until it reaches bottomY.
        if (this.itemY > this.bottomY) {
            int step;
            if ((step = this.itemY - this.bottomY >> ListMenu.constants[2]) <= 0) {
                step = ListMenu.constants[2];
            }
            this.itemY -= step;
        }
        // The shared swipe value halves each frame until it reaches zero.
        if (ListMenu.swipeDecay != 0 && (ListMenu.swipeDecay >>= ListMenu.constants[2]) < 0) {
            ListMenu.swipeDecay = ListMenu.constants[0];
        }
        if (this.pendingAction > 0) {
            this.pendingAction -= ListMenu.constants[2];
            // Unread-chat highlighting is cleared on every frame of the countdown.
            World.unreadChat = (ListMenu.constants[0] != 0);
            // When the countdown reaches zero the menu deactivates and the selected label fires
            // its own action. The lookup is skipped for a negative index.
            if (this.pendingAction == 0) {
                this.active = (ListMenu.constants[0] != 0);
                Label item;
                if (this.selectedIndex >= 0 && (item = (Label)this.items.elementAt(this.selectedIndex)) != null) {
                    item.fireAction();
                }
            }
        }
    }
    
    /**
     * Width of the strip's touch area, as set by setItems.
     */
    private int scrollLimit;
    /**
     * Fractional carry for easing targetOffset toward scrollOffset.
     */
    private int scrollRemainder;
    private int rowHeight;
    private static Image itemIcon;
    private static Image selectedIcon;
    private int listHeight;
    private int holdTicks;
    /**
     * Momentum in fixed point, scaled by constants[19]; negative values scroll the strip left.
     */
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Logical offset, clamped to 0..maxOffset. Because it is static, every instance shares it.
     */
    private static int scrollOffset;
    /**
     * Drawn offset used by render. It eases toward scrollOffset and may overshoot the bounds while
     * dragging.
     */
    private static int targetOffset;
    /**
     * Current vertical position of the strip; animate moves it toward bottomY.
     */
    private int itemY;
    private int bottomY;
    private boolean touchActive;
    private boolean reversed;
    /**
     * x where the current press began, or constants[15] after a tap or long press has used it.
     */
    private int snapTarget;
    public int selectedIndex;
    public byte wait;
    private SyncVector items;
    private int contentX;
    private Label pendingItem;
    /**
     * Recent pointer x positions, with the previous frame's at index 0.
     */
    private int[] positionHistory;
    boolean busy;
    /**
     * Field initializers read the constant table, which the static initializer fills before any
     * instance is built.
     */
    private Label backItem = new Label(EncodedStrings.backLabel, ListMenu.constants[0]);
    /**
     * Non-compact mode gets a hint button near the bottom-right corner; a tap on it closes the
     * menu like the close key.
     */
    private Label hintButton = GameScreen.compactMode ? null : new Label(EncodedStrings.hintLabel, ListMenu.constants[0], GameScreen.screenWidth - ListMenu.constants[1], GameScreen.screenHeight - MapScene.tileHeight + ListMenu.constants[2]);
    public boolean redraw;
    private static int swipeDecay;
    // Frames left until the selected item's action fires.
    private int pendingAction;
    public boolean active;
    /**
     * Largest logical offset: total strip width minus screen width, clamped at zero in setItems.
     */
    private static int maxOffset;
    private static String constantsData;
    private static String selectedImagePath;
    private static String itemImagePath;
    /**
     * Tuning values unpacked from constantsData. The table is package-visible and read throughout
     * this class.
     */
    static int[] constants;
    private static int sentinel;
    
    static {
        // The order matters: decoding fills the paths and constantsData, the constants are
        // unpacked from that string, and only then are the icons loaded from the paths.
        initStrings();
        initConstants();
        ListMenu.itemIcon = GameScreen.loadImage(ListMenu.itemImagePath);
        ListMenu.selectedIcon = GameScreen.loadImage(ListMenu.selectedImagePath);
    }
    public boolean visible;
    public void hide() {
        visible = false;
    }
    /**
     * paint draws whether or not visible is set; the flag is only toggled by hide and show.
     */
    public void paint(ScaledGraphics graphics) {
        render(graphics);
    }
    public void show() {
        visible = true;
    }
    /**
     * setItems runs before the flag is set, so an empty vector still marks the menu visible, with
     * its previous items.
     */
    public void show(SyncVector p0) {
        setItems(p0);
        show();
    }
}
