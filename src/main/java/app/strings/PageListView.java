/*
 * Shows a horizontally scrolling row of labelled items that is driven each frame: handleInput
 * reads keys and the pointer, animate runs easing, fling and the close countdown, and paint draws
 * the row. setItems must run before the others, because it installs the SyncVector, wraps long
 * labels and derives the row position, the hit rectangle and the scroll bounds. Two scroll values
 * work together: scrollOffset is the clamped goal and scrollTarget is the painted position that
 * eases toward it. Choosing an item arms pauseTicks, and when animate counts it down to zero the
 * view stops and the item's event is dispatched. Layout numbers come from consts, which the static
 * initializer fills before any instance exists.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class PageListView implements Consumer {

    /**
     * When true, the close key, the exit item and a release outside the list cannot close the
     * view; setItems resets it from consts[0].
     */
    boolean locked;
    public boolean animating;
    public byte cooldown;
    /**
     * Used as the horizontal step between items: item i is drawn at listX plus i times this value,
     * and the scroll bounds are in the same unit.
     */
    private int itemHeight;
    private int bottomY;
    private int listX;
    private int listY;
    private int topPadding;
    /**
     * Scroll goal in pixels, kept between zero and maxScroll. This field is static, as are
     * maxScroll, scrollTarget and fadeTicks, so every instance shares them.
     */
    private static int scrollOffset;
    private static int maxScroll;
    /**
     * Width of the pointer hit rectangle that starts at listX; it is capped so the rectangle never
     * runs past the screen edge by more than setItems allows.
     */
    private int scrollLimit;
    /**
     * Painted scroll position. paint translates by its negative, animate eases it toward
     * scrollOffset, and a drag moves it with no clamp, so the row can visibly overscroll.
     */
    private static int scrollTarget;
    /**
     * Fixed-point carry for the easing in animate, so steps smaller than one pixel still add up
     * over frames.
     */
    private int scrollRemainder;
    private int targetOffset;
    /**
     * Fling speed scaled by consts[19]; animate divides by that factor before adding it to
     * scrollOffset.
     */
    private int scrollVelocity;
    private boolean dragging;
    /**
     * Set at press time when a fling was still running, so that press stops the fling instead of
     * selecting an item on tap or long press.
     */
    private boolean snapped;
    /**
     * Frames left before the view closes and dispatches the selected item; zero means no
     * countdown.
     */
    private int pauseTicks;
    private int frameCount;
    public int selectedIndex;
    /**
     * Recent pointerX samples, newest at index consts[0], used for drag deltas and for fling speed
     * on release.
     */
    private int[] yHistory;
    private ScreenItem exitItem;
    private ScreenItem defaultItem;
    /**
     * Optional action offered for the selected item; handleInput rebuilds it every frame and runs
     * it on the confirm key.
     */
    private ScreenItem pendingAction;
    private SyncVector items;
    private int scrollStep;
    private static int fadeTicks;
    public boolean selectionChanged;
    private static Image normalImage;
    private static Image selectedImage;

    private static String normalImagePath;
    private static String selectedImagePath;
    private static int[] consts;
    private static String encodedConsts;
    private static int guard;

    /**
     * Fills both image paths and encodedConsts through decode. It must run before initConstants,
     * which reads encodedConsts.
     */
    private static void initEncoded() {
        if (guard != guard) {
        }
        normalImagePath = decode(new byte[]{});
        selectedImagePath = decode(new byte[]{});
        byte[] b = new byte[128];
        b[0] = 112;
        b[1] = -41;
        b[2] = 30;
        b[3] = -124;
        b[4] = -122;
        b[5] = 107;
        b[6] = -6;
        b[7] = -125;
        b[8] = -82;
        b[9] = -86;
        b[10] = -125;
        b[11] = -107;
        b[12] = -97;
        b[13] = 60;
        b[14] = -67;
        b[15] = -32;
        b[16] = -96;
        b[17] = 7;
        b[18] = -18;
        b[19] = 40;
        b[20] = -74;
        b[21] = 59;
        b[22] = -86;
        b[23] = -84;
        b[24] = -2;
        b[25] = -102;
        b[26] = 83;
        b[27] = 68;
        b[28] = 111;
        b[29] = -20;
        b[30] = -115;
        b[31] = -113;
        b[32] = -105;
        b[33] = 48;
        b[34] = -3;
        b[35] = -89;
        b[36] = -85;
        b[37] = -120;
        b[38] = 25;
        b[39] = -85;
        b[40] = -50;
        b[41] = -54;
        b[42] = 35;
        b[43] = 54;
        b[44] = 63;
        b[45] = -36;
        b[46] = 93;
        b[47] = 67;
        b[49] = -89;
        b[50] = -114;
        b[51] = 49;
        b[52] = 22;
        b[53] = -101;
        b[54] = 10;
        b[55] = 72;
        b[56] = 30;
        b[57] = 58;
        b[58] = -13;
        b[59] = -7;
        b[60] = 15;
        b[61] = -116;
        b[62] = 48;
        b[63] = -48;
        b[64] = -104;
        b[65] = -44;
        b[66] = 33;
        b[67] = 3;
        b[68] = 7;
        b[69] = -28;
        b[70] = 126;
        b[71] = 108;
        b[72] = 110;
        b[73] = 106;
        b[74] = -61;
        b[75] = -58;
        b[76] = -33;
        b[77] = 124;
        b[78] = -3;
        b[79] = 39;
        b[80] = 39;
        b[81] = -128;
        b[82] = 109;
        b[83] = 87;
        b[84] = 59;
        b[85] = 56;
        b[86] = -87;
        b[87] = 2;
        b[88] = -66;
        b[89] = 90;
        b[90] = -109;
        b[91] = 102;
        b[92] = -81;
        b[93] = 44;
        b[94] = -51;
        b[95] = -21;
        b[96] = -112;
        b[97] = 55;
        b[98] = -2;
        b[99] = -65;
        b[100] = -90;
        b[101] = 11;
        b[102] = -102;
        b[103] = -67;
        b[104] = 75;
        b[105] = 75;
        b[106] = 92;
        b[107] = 59;
        b[108] = -70;
        b[109] = 83;
        b[110] = -33;
        b[111] = 41;
        b[112] = -64;
        b[113] = 103;
        b[114] = -50;
        b[115] = 103;
        b[116] = 86;
        b[117] = -37;
        b[118] = -68;
        b[119] = 87;
        b[120] = 125;
        b[121] = -6;
        b[122] = 51;
        b[123] = 24;
        b[124] = -118;
        b[125] = -108;
        b[126] = 25;
        b[127] = -43;
        encodedConsts = decode(b);
    }

    // Unpacks four chars per int from the decoded constant string.
    private static void initConstants() {
        // Ints are packed big-endian, first char highest, and trailing chars beyond a multiple of
        // four are dropped: a 10-char string yields two ints.
        if (guard != guard) {
        }
        String src = encodedConsts;
        int len = src.length();
        consts = new int[(len / 4)];
        for (int idx = 0; idx < consts.length; idx++) {
            consts[idx] = ((src.charAt(idx * 4) << 24) | (src.charAt((idx * 4) + 1) << 16)) | (src.charAt((idx * 4) + 2) << 8) | src.charAt((idx * 4) + 3);
        }
    }

    /**
     * Reads consts, so it relies on the static initializer having already run. exitItem exists
     * only without touch input, placed from the right and bottom screen edges.
     */
    public PageListView() {
        this.defaultItem = new ScreenItem(StringTable.defaultLabel, consts[0]);
        this.exitItem = MainCanvas.touchEnabled ? null : new ScreenItem(StringTable.exitLabel, consts[0], MainCanvas.screenWidth - consts[1], (MainCanvas.screenHeight - MenuScreen4.yOffset) + consts[2]);
        this.pendingAction = null;
        this.yHistory = new int[consts[3]];
    }

    /**
     * On touch devices with a non-empty list, resets the highlight to consts[0]; with no items it
     * leaves selectedIndex alone.
     */
    public final void refreshSelection() {
        if (guard != guard) {
        }
        if (MainCanvas.touchEnabled && this.items != null && this.items.size() > 0) {
            this.selectedIndex = consts[0];
        }
    }

    /**
     * Only actionId consts[14] is handled, as sent by the pendingAction built in handleInput. It
     * deletes the given ChatLog from NavHistory and rebuilds the list from the remaining entries
     * plus a trailing add item, each payload being the entry's index. Labels are re-wrapped and
     * the scroll is recentred on the current selection. Unlike setItems, it does not clamp
     * maxScroll to zero.
     */
    @Override
    public final void accept(int actionId, Object target) {
        if (guard != guard) {
        }
        if (actionId == consts[14]) {
            ChatLog entry = (ChatLog) target;
            // Clears the shared SyncVector in place, so any holder of the same list sees the
            // rebuilt contents.
            this.items.removeAllElements();
            NavHistory.getInstance().unmark(entry.name);
            NavHistory.getInstance().entries.removeElement(entry);
            for (int i = consts[0]; i < NavHistory.getInstance().entries.size(); i++) {
                ChatLog log = (ChatLog) NavHistory.getInstance().entries.elementAt(i);
                this.items.addElement(new ScreenItem(log.name, null, consts[25], Integer.valueOf(i)));
            }
            this.items.addElement(new ScreenItem(StringTable.addLabel, null, consts[26], null));
            for (int i = consts[0]; i < this.items.size(); i++) {
                ScreenItem item = (ScreenItem) this.items.elementAt(i);
                // Labels wider than the item width minus the consts[5] margin are split into
                // lines; paint uses these lines instead of the raw text.
                if (BitmapFont.fontJumbo.stringWidth(item.text) > (this.itemHeight - consts[5])) {
                    item.lines = BitmapFont.fontJumbo.splitLines(item.text, this.itemHeight - consts[5]);
                }
            }
            // Full row width minus screen width, e.g. 8 items × 40 − 240 = 80 pixels of scroll.
            this.maxScroll = (this.items.size() * this.itemHeight) - MainCanvas.screenWidth;
            this.scrollOffset = ((this.selectedIndex * this.itemHeight) + this.itemHeight) - (MainCanvas.screenWidth / consts[6]);
            if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
            if (this.scrollOffset < 0) {
                this.scrollOffset = consts[0];
            }
            // Only at the first or last item does the painted position jump at once; elsewhere
            // animate eases toward the new goal.
            if (this.selectedIndex == (this.items.size() - consts[2]) || this.selectedIndex == 0) {
                this.scrollTarget = this.scrollOffset;
            }
        }
    }

    /**
     * An empty list keeps the previous items and layout, although the flags, SpeechBubble and
     * banner are still reset. Otherwise it wraps labels, centres the row, places it above the
     * bottom edge, opens the view (animating) and zeroes both scroll values.
     */
    public final void setItems(SyncVector list) {
        if (guard != guard) {
        }
        this.locked = consts[0] != 0;
        this.selectionChanged = consts[0] != 0;
        SpeechBubble.current = null;
        Banner.resetBanner();
        if (list.size() != 0) {
            this.items = list;
            this.itemHeight = consts[4];
            this.topPadding = consts[4];
            for (int i = consts[0]; i < list.size(); i++) {
                ScreenItem item = (ScreenItem) list.elementAt(i);
                if (BitmapFont.fontJumbo.stringWidth(item.text) > (this.itemHeight - consts[5])) {
                    item.lines = BitmapFont.fontJumbo.splitLines(item.text, this.itemHeight - consts[5]);
                }
            }
            // Centres the row horizontally. If the row is wider than the screen, e.g. 8 × 40 = 320
            // against 240, the result is negative and consts[2] is used as the left edge instead.
            this.listX = (MainCanvas.screenWidth - (list.size() * this.itemHeight)) / consts[6];
            if (this.listX <= 0) {
                this.listX = consts[2];
            }
            // Vertical position of the row, measured up from the screen bottom past topPadding and
            // GlowEffect.rightColor; touch devices lift it by a further consts[3].
            this.bottomY = (MainCanvas.screenHeight - this.topPadding) - (GlowEffect.rightColor + consts[2]);
            if (MainCanvas.touchEnabled) {
                this.bottomY -= consts[3];
            }
            this.listY = this.bottomY;
            this.animating = consts[2] != 0;
            this.selectedIndex = consts[0];
            this.maxScroll = (this.items.size() * this.itemHeight) - MainCanvas.screenWidth;
            if (this.maxScroll < 0) {
                this.maxScroll = consts[0];
            }
            this.scrollOffset = consts[0];
            this.scrollTarget = consts[0];
            // Decays by a right shift on each animate call.
            this.fadeTicks = consts[7];
            // The hit width is the row width, capped near the screen width so a long row does not
            // make the whole screen count as inside.
            this.scrollLimit = ((list.size() * this.itemHeight) - consts[2]);
            if (this.scrollLimit > (MainCanvas.screenWidth - consts[6])) {
                this.scrollLimit = MainCanvas.screenWidth - consts[6];
            }
            if (MainCanvas.touchEnabled) {
                // Touch starts with no item highlighted, using the consts[8] sentinel that
                // handleInput and paint compare against.
                this.selectedIndex = consts[8];
            }
        }
    }

    /**
     * Advances one frame, in this order: fling motion, easing of scrollTarget, sliding listY up to
     * bottomY, fade decay, then the close countdown. Input is read separately by handleInput.
     */
    public final void animate() {
        if (guard != guard) {
        }
        // A fling moves scrollOffset only while the pointer is not dragging. Hitting either bound
        // stops scrollTarget from following directly, and easing then settles it.
        if (!(this.scrollVelocity == 0 || this.dragging)) {
            this.scrollOffset += this.scrollVelocity / consts[19];
            if (this.scrollOffset < 0) {
                this.scrollOffset = consts[0];
            } else if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            } else {
                this.scrollTarget = this.scrollOffset;
            }
            // Decays the speed by the ratio consts[22]/consts[17] each frame; a small remaining
            // speed in the range tested below is zeroed so the fling ends.
            this.scrollVelocity = (this.scrollVelocity * consts[22]) / consts[17];
            if (this.scrollVelocity < consts[19]) {
                if (this.scrollVelocity > consts[23]) {
                    this.scrollVelocity = consts[0];
                }
            }
        }
        if (!(this.scrollTarget == this.scrollOffset || this.dragging)) {
            // The gap is scaled up by a shift and added to the carry. The integer part after the
            // consts[9] shift moves scrollTarget, and the bits kept by the consts[24] mask carry
            // into the next frame.
            this.scrollStep = (this.scrollOffset - this.scrollTarget) << consts[6];
            this.scrollRemainder += this.scrollStep;
            this.scrollTarget += this.scrollRemainder >> consts[9];
            this.scrollRemainder &= consts[24];
        }
        if (this.listY > this.bottomY) {
            // Closes part of the gap to bottomY each frame; a zero or negative step is replaced by
            // consts[2] so a small gap still shrinks.
            int delta = (this.listY - this.bottomY) >> consts[2];
            if (delta <= 0) {
                delta = consts[2];
            }
            this.listY -= delta;
        }
        if (this.fadeTicks != 0) {
            this.fadeTicks >>= consts[2];
            if (this.fadeTicks < 0) {
                this.fadeTicks = consts[0];
            }
        }
        // Hints are switched off on every countdown frame. At zero the view stops and the selected
        // item's dispatchEvent runs; no item is fetched when selectedIndex is negative.
        if (this.pauseTicks > 0) {
            this.pauseTicks -= consts[2];
            Assets.hintsEnabled = consts[0] != 0;
            if (this.pauseTicks == 0) {
                this.animating = consts[0] != 0;
                if (this.selectedIndex >= 0) {
                    ScreenItem selected = (ScreenItem) this.items.elementAt(this.selectedIndex);
                    if (selected != null) {
                        selected.dispatchEvent();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the view is open. Keys are checked in a fixed priority, so only one of
     * previous, next, confirm, default or close acts per frame; pointer gestures are handled after
     * them. The key and touch flags are cleared at the end, so each press is seen once.
     */
    public final void handleInput() {
        if (guard != guard) {
        }
        if (this.animating) {
            if (this.cooldown > 0) {
                this.cooldown -= consts[2];
            }
            boolean changed = consts[0] != 0;
            if (MainCanvas.keyHeld[consts[6]] || MainCanvas.keyHeld[consts[9]]) {
                changed = consts[2] != 0;
                // Moving left from the first item wraps to the last, and moving right from the
                // last wraps to the first.
                this.selectedIndex -= consts[2];
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - consts[2];
                }
            } else if (MainCanvas.keyHeld[consts[5]] || MainCanvas.keyHeld[consts[10]]) {
                changed = consts[2] != 0;
                this.selectedIndex += consts[2];
                if (this.selectedIndex > (this.items.size() - consts[2])) {
                    this.selectedIndex = consts[0];
                }
            } else if (MainCanvas.keyHeld[consts[11]]) {
                // The pending action goes to the root listener when it owns it, otherwise to this
                // view's own accept; a non-positive code does nothing.
                if (this.pendingAction != null) {
                    if (this.pendingAction.code > 0) {
                        if (this.pendingAction.listener == Assets.getRootListener()) {
                            Assets.getRootListener().accept(this.pendingAction.code, this.pendingAction.payload);
                        } else {
                            accept(this.pendingAction.code, this.pendingAction.payload);
                        }
                    }
                } else {
                    // With no pending action, confirming starts the close countdown that later
                    // dispatches the selected item.
                    this.pauseTicks = consts[6];
                }
            } else if (MainCanvas.keyHeld[consts[12]]) {
                if (this.defaultItem.code > 0) {
                    accept(this.defaultItem.code, this.defaultItem.payload);
                } else {
                    this.pauseTicks = consts[6];
                }
            } else if (!this.locked && (MainCanvas.keyHeld[consts[13]] || MenuScreen4.canSelect(this.exitItem))) {
                this.animating = consts[0] != 0;
                Banner.resetBanner();
                if (this.selectionChanged) {
                    // Tells the server about the change only when selectionChanged was set, then
                    // clears it so it is sent once.
                    MessageSender.getInstance().sendMoveCommand((byte) consts[2], Unit.getLocalPlayer().animator.state, consts[8], consts[0]);
                    this.selectionChanged = consts[0] != 0;
                }
            }
            this.pendingAction = null;
            // The offer exists only on key devices with hints on and an item selected, when the
            // item's label matches a NavHistory entry whose gold equals consts[6]; it wires
            // accept's delete action to that entry.
            if (Assets.hintsEnabled && !MainCanvas.touchEnabled && this.selectedIndex != consts[8]) {
                Object currentItem = this.items.elementAt(this.selectedIndex);
                ChatLog existing = NavHistory.getInstance().find(((ScreenItem) currentItem).text);
                if (existing != null && existing.gold == consts[6]) {
                    this.pendingAction = new ScreenItem(StringTable.eventLabel, this, consts[14], existing);
                }
            }
            if (changed) {
                // Centres the selected item, e.g. (3 × 40 + 40) − 240 / 2 = 40 for item 3 at width
                // 40 on a 240-pixel screen with a divisor of 2, then clamps the result to
                // 0..maxScroll.
                this.scrollOffset = ((this.selectedIndex * this.itemHeight) + this.itemHeight) - (MainCanvas.screenWidth / consts[6]);
                if (this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                if (this.scrollOffset < 0) {
                    this.scrollOffset = consts[0];
                }
                if (this.selectedIndex == (this.items.size() - consts[2]) || this.selectedIndex == 0) {
                    this.scrollTarget = this.scrollOffset;
                }
            }

            // A release outside the list closes it.
            if (this.cooldown <= 0 && !this.locked && MainCanvas.pointerHeld
                    && !MainCanvas.isPointerInside(this.listX, this.bottomY, this.scrollLimit, this.topPadding)
                    && !this.dragging) {
                // Resets the drag state and consumes the pointer flag before returning, which
                // skips the key and touch clearing at the end of this method for this frame.
                this.frameCount = this.targetOffset = consts[0];
                this.dragging = consts[0] != 0;
                this.animating = consts[0] != 0;
                MainCanvas.pointerHeld = consts[0] != 0;
                return;
            }

            if (MainCanvas.pointerDown) {
                // A press inside the hit rectangle starts a drag. The history is filled with the
                // press x so the first delta is zero, and any running fling is stopped.
                if (!this.dragging && MainCanvas.isPointerInside(this.listX, this.bottomY, this.scrollLimit, this.topPadding)) {
                    for (int i = consts[0]; i < this.yHistory.length; i++) {
                        this.yHistory[i] = MainCanvas.pointerX;
                    }
                    this.targetOffset = MainCanvas.pointerX;
                    this.dragging = consts[2] != 0;
                    this.snapped = (this.scrollVelocity != 0) ? (consts[2] & 1) != 0 : (consts[0] & 1) != 0;
                    this.scrollVelocity = consts[0];
                } else if (this.dragging) {
                    this.frameCount += consts[2];
                    // A long press: after more than consts[11] frames at the exact press x, the
                    // item under the pointer is selected, e.g. (80 + 100 − 20) / 40 = 4 with
                    // scrollOffset 80, pointerX 100, listX 20 and width 40. Setting targetOffset
                    // to consts[15] prevents a repeat.
                    if (this.frameCount > consts[11] && this.targetOffset == MainCanvas.pointerX && !this.snapped) {
                        this.targetOffset = consts[15];
                        this.selectedIndex = ((this.scrollOffset + MainCanvas.pointerX) - this.listX) / this.itemHeight;
                    }
                    int delta = MainCanvas.pointerX - this.yHistory[consts[0]];
                    // Any movement cancels the highlight, so dragging never selects.
                    if (delta != 0 && this.selectedIndex != consts[8]) {
                        this.selectedIndex = consts[8];
                    }
                    for (int i = this.yHistory.length - consts[2]; i > 0; i--) {
                        this.yHistory[i] = this.yHistory[i - consts[2]];
                    }
                    this.yHistory[consts[0]] = MainCanvas.pointerX;
                    this.scrollOffset -= delta;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = consts[0];
                    }
                    if (this.scrollOffset > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                    }
                    // Past either bound the painted position moves by only a fraction of the
                    // finger's motion, giving resistance while scrollOffset stays clamped.
                    if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
                        delta /= consts[6];
                    }
                    this.scrollTarget -= delta;
                }
            }
            if (MainCanvas.pointerHeld && this.dragging) {
                int delta = MainCanvas.pointerX - this.yHistory[consts[0]];
                MainCanvas.pointerHeld = consts[0] != 0;
                // A tap, meaning little movement both since the last sample and since the press,
                // jumps the painted position to the goal, selects the item under the pointer and
                // starts a longer countdown than a long-press release.
                if (TrigTable.absValue(delta) < consts[16] && TrigTable.absValue(MainCanvas.pointerX - this.targetOffset) < consts[16] && !this.snapped) {
                    this.scrollVelocity = consts[0];
                    this.scrollOffset = this.scrollTarget;
                    this.targetOffset = consts[15];
                    this.selectedIndex = ((this.scrollOffset + MainCanvas.pointerX) - this.listX) / this.itemHeight;
                    this.frameCount = consts[0];
                    this.pauseTicks = consts[17];
                } else if (this.selectedIndex != consts[8] && this.frameCount > consts[11]) {
                    this.frameCount = consts[0];
                    this.pauseTicks = consts[2];
                } else if (this.selectedIndex == consts[8] && !this.snapped) {
                    // When released while overscrolled, scrollOffset is pinned to the nearest
                    // bound and animate eases the row back. Otherwise the last three sample
                    // differences give the release speed, which is mapped to a fling velocity
                    // opposite to the finger's direction.
                    if (this.scrollTarget < 0) {
                        this.scrollOffset = consts[0];
                    } else if (this.scrollTarget > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                    } else {
                        int velocity = delta
                                + (this.yHistory[consts[0]] - this.yHistory[consts[2]])
                                + (this.yHistory[consts[2]] - this.yHistory[consts[6]]);
                        if (velocity > consts[17]) {
                            velocity = consts[17];
                        } else if (velocity < consts[18]) {
                            velocity = consts[18];
                        } else {
                            velocity = consts[0];
                        }
                        this.scrollVelocity = -velocity * consts[19];
                    }
                }
                this.dragging = consts[0] != 0;
                this.frameCount = consts[0];
                MainCanvas.pointerHeld = consts[0] != 0;
            }

            MainCanvas.clearKeyStates();
            MainCanvas.clearTouchFlags();
        }
    }

    /**
     * Resets translation, shifts left by scrollTarget, and draws each item's background image
     * followed by its lines. The two branches differ only in the key-device branch being raised by
     * consts[21]. Any exception ends the frame's drawing silently.
     */
    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
        }
        try {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.translate(-this.scrollTarget, consts[0]);
            String[] lines;
            int textY;
            if (MainCanvas.touchEnabled) {
                for (int i = consts[0]; i < this.items.size(); i++) {
                    if (i == this.selectedIndex) {
                        g.drawImage(selectedImage, (i * this.itemHeight) + this.listX + consts[2], this.listY + consts[2], consts[0]);
                    } else {
                        g.drawImage(normalImage, (i * this.itemHeight) + this.listX + consts[2], this.listY + consts[2], consts[0]);
                    }
                    lines = ((ScreenItem) this.items.elementAt(i)).lines;
                    if (lines == null) {
                        lines = new String[consts[2]];
                        lines[consts[0]] = ((ScreenItem) this.items.elementAt(i)).text;
                    }
                    // Centres the block of lines vertically inside topPadding, at consts[20]
                    // pixels per line.
                    textY = (this.listY
                            + ((this.topPadding - (lines.length * consts[20])) / consts[6])) + consts[2];
                    for (int k = consts[0]; k < lines.length; k++) {
                        if (Assets.hintsEnabled) {
                            if (NavHistory.getInstance().isMarked(lines[k])) {
                                // Marked NavHistory labels alternate between the large and jumbo
                                // fonts depending on the frame counter, so they blink while hints
                                // are on.
                                if (MainCanvas.frameCounter % consts[17] > consts[11]) {
                                    BitmapFont.fontLarge.drawText(g, lines[k],
                                            (this.listX + (i * this.itemHeight))
                                                    + ((this.itemHeight / consts[6]) - consts[6]),
                                            textY + (k * consts[20]), consts[6]);
                                } else {
                                    BitmapFont.fontJumbo.drawText(g, lines[k],
                                            (this.listX + (i * this.itemHeight))
                                                    + ((this.itemHeight / consts[6]) - consts[6]),
                                            textY + (k * consts[20]), consts[6]);
                                }
                            } else {
                                BitmapFont.fontJumbo.drawText(g, lines[k],
                                        (this.listX + (i * this.itemHeight))
                                                + ((this.itemHeight / consts[6]) - consts[6]),
                                        textY + (k * consts[20]), consts[6]);
                            }
                        } else {
                            BitmapFont.fontJumbo.drawText(g, lines[k],
                                    (this.listX + (i * this.itemHeight))
                                            + ((this.itemHeight / consts[6]) - consts[6]),
                                    textY + (k * consts[20]), consts[6]);
                        }
                    }
                }
            } else {
                for (int i = consts[0]; i < this.items.size(); i++) {
                    if (i == this.selectedIndex) {
                        g.drawImage(selectedImage, (i * this.itemHeight) + this.listX + consts[2],
                                (this.listY + consts[2]) - consts[21], consts[0]);
                    } else {
                        g.drawImage(normalImage, (i * this.itemHeight) + this.listX + consts[2],
                                (this.listY + consts[2]) - consts[21], consts[0]);
                    }
                    lines = ((ScreenItem) this.items.elementAt(i)).lines;
                    if (lines == null) {
                        lines = new String[consts[2]];
                        lines[consts[0]] = ((ScreenItem) this.items.elementAt(i)).text;
                    }
                    textY = ((this.listY
                            + ((this.topPadding - (lines.length * consts[20])) / consts[6]))
                            + consts[2])
                            - consts[21];
                    for (int k = consts[0]; k < lines.length; k++) {
                        if (Assets.hintsEnabled) {
                            if (NavHistory.getInstance().isMarked(lines[k])) {
                                if (MainCanvas.frameCounter % consts[17] > consts[11]) {
                                    BitmapFont.fontLarge.drawText(g, lines[k],
                                            (this.listX + (i * this.itemHeight))
                                                    + ((this.itemHeight / consts[6]) - consts[6]),
                                            textY + (k * consts[20]), consts[6]);
                                } else {
                                    BitmapFont.fontJumbo.drawText(g, lines[k],
                                            (this.listX + (i * this.itemHeight))
                                                    + ((this.itemHeight / consts[6]) - consts[6]),
                                            textY + (k * consts[20]), consts[6]);
                                }
                            } else {
                                BitmapFont.fontJumbo.drawText(g, lines[k],
                                        (this.listX + (i * this.itemHeight))
                                                + ((this.itemHeight / consts[6]) - consts[6]),
                                        textY + (k * consts[20]), consts[6]);
                            }
                        } else {
                            BitmapFont.fontJumbo.drawText(g, lines[k],
                                    (this.listX + (i * this.itemHeight))
                                            + ((this.itemHeight / consts[6]) - consts[6]),
                                    textY + (k * consts[20]), consts[6]);
                        }
                    }
                }
            }
            g.translate(-g.getTranslateX(), -g.getTranslateY());
        } catch (Exception ignore) {
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decode(byte[] arr) {
        if (guard != guard) {
        }
        // Each byte is unmixed with its index times 13 and two key positions; a 16-bit rolling
        // checksum (times 31 plus byte) is then compared with the last two input bytes, read
        // big-endian.
        byte[] data = new byte[arr.length - 2];
        byte[] key = new byte[0];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ((((arr[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < data.length; i++) {
            checksum = ((data[i] & 0xFF) + (checksum * 31)) & 0xFFFF;
        }
        if (checksum != (((arr[data.length] & 0xFF) << 8) | (arr[data.length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(data, 0, data.length, "UTF-8");
        } catch (Exception ignore) {
            return "";
        }
    }

    static {
        // Order matters: the paths and encodedConsts must exist before consts is unpacked and the
        // two images are loaded.
        initEncoded();
        initConstants();
        normalImage = MainCanvas.loadImage(normalImagePath);
        selectedImage = MainCanvas.loadImage(selectedImagePath);
    }

    // ---- members its callers use ----
    public boolean lowMemory;
    public boolean open;
}
