/*
 * Turns pointer input into a scroll offset along one axis of a list or grid view, with drag, tap,
 * long-press and fling handling. Each frame, update reads the static pointer state in GameCanvas,
 * moves the targets and shown offsets, and returns a ScrollResult with the picked index, whether a
 * pick completed and whether a drag is live. advanceAnimation then runs the fling and eases the
 * shown offset towards the target, and clipTo or clipToView apply that offset when drawing.
 * configure has to run first so the view rect, item size and limits are set. When horizontal is
 * set, targetX, posX and maxX follow the pointer's y coordinate and the view height; otherwise
 * targetY, posY and maxY follow its x coordinate and the view width.
 */
package game22;

public final class ScrollPhysics {
    public int viewX;
    public int viewY;
    public int itemSize;
    public int viewWidth;
    public int viewHeight;
    /**
     * posX and posY are the offsets used for drawing; a drag can push them past the limits, while
     * drag, fling and centerOn clamp the targets against zero and maxX or maxY.
     */
    public int posX, posY;
    private int targetX, targetY;
    /**
     * velocityX and velocityY carry the easing accumulator from one advanceAnimation call to the
     * next; stepX and stepY hold that frame's scaled distance to the target.
     */
    private int velocityX, velocityY;
    private int stepX, stepY;
    private int maxX;
    private int maxY;
    /**
     * Set when a press starts inside the view and cleared on release; while set, advanceAnimation
     * neither flings nor eases.
     */
    private boolean dragging;
    /**
     * Fixed at press time; while set it blocks long-press picks, tap picks and any new fling on
     * release.
     */
    private boolean locked;
    /**
     * Pointer coordinate where the press began; after a pick it is overwritten with constants[5],
     * so the anchor tests stop matching the press point.
     */
    private int touchAnchor;
    /**
     * Picked item index, or constants[3] when nothing is picked; any pointer movement during a
     * drag puts it back to constants[3].
     */
    private int pageIndex;
    /**
     * Recent pointer coordinates on the scroll axis, newest at index constants[2]; they feed both
     * the per-frame drag delta and the release speed.
     */
    private int[] positionHistory = new int[ScrollPhysics.constants[0]];
    /**
     * Counts drag frames in steps of constants[1]; once it passes constants[4], a pointer that has
     * not moved from the press point counts as a long press.
     */
    private int pressTicks;
    /**
     * Speed left after release; advanceAnimation adds it, divided by constants[10], to the target
     * each frame and then decays it.
     */
    private int flingVelocity;
    public static ScrollPhysics shared;
    /**
     * Above constants[1], picks in horizontal mode become grid picks, giving row * columnCount +
     * column.
     */
    private int columnCount;
    private boolean horizontal = ScrollPhysics.constants[1] != 0;
    private static String constantsString;
    private static int[] constants;

    static {
        // The string must be decoded before initConstants packs it, and both run before any
        // instance exists, which matters because the initializers of positionHistory and
        // horizontal read constants.
        initConstantsString();
        initConstants();
    }

    // Clips to the given area and moves the origin by the current scroll offset.
    public final void clipTo(ScaledGraphics surface, int x, int y, int width, int height) {
        // The clip height is reduced by constants[1]; the translate after the clip moves x by posY
        // and y by posX.
        surface.setClip(x, y, width, height - ScrollPhysics.constants[1]);
        // Undoing the surface's reported origin first means repeated calls in one frame leave a
        // single scroll shift instead of adding up.
        surface.translate(-surface.getOriginX(), -surface.getOriginY());
        surface.translate(-this.posY, -this.posX);
    }

    // Clips to this view's area and moves the origin by the current scroll offset.
    public final void clipToView(ScaledGraphics surface) {
        surface.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - ScrollPhysics.constants[1]);
        surface.translate(-surface.getOriginX(), -surface.getOriginY());
        surface.translate(-this.posY, -this.posX);
    }

    /**
     * Stores the view rect and layout and recomputes the limit only for the axis in use; the other
     * limit keeps its old value. The limit is content length minus visible length: 10 items of 20
     * in a horizontal view 150 high give maxX = 200 - 150 = 50. Offsets and targets are left
     * untouched.
     */
    public final void configure(int total, int itemSize, int x, int y, int width, int height, boolean horizontal, int columns) {
        this.viewX = x;
        this.viewY = y;
        this.itemSize = itemSize;
        this.viewWidth = width;
        this.viewHeight = height;
        this.horizontal = horizontal;
        this.columnCount = columns;
        if (this.horizontal) {
            this.maxX = total * itemSize - height;
        } else {
            this.maxY = total * itemSize - width;
        }
        // Content shorter than the view gives a negative limit, which becomes constants[2]; the
        // check also covers the axis this call did not recompute.
        if (this.maxX < 0) {
            this.maxX = ScrollPhysics.constants[2];
        }
        if (this.maxY < 0) {
            this.maxY = ScrollPhysics.constants[2];
        }
    }

    /**
     * Sets limits, offsets, targets, easing state and view size to constants[2]; the view origin,
     * item size, fling, drag state and history keep their values, so configure is needed again to
     * restore size and limits.
     */
    public final void reset() {
        this.maxX = ScrollPhysics.constants[2];
        this.maxY = ScrollPhysics.constants[2];
        this.velocityX = ScrollPhysics.constants[2];
        this.velocityY = ScrollPhysics.constants[2];
        this.posX = ScrollPhysics.constants[2];
        this.posY = ScrollPhysics.constants[2];
        this.targetX = ScrollPhysics.constants[2];
        this.targetY = ScrollPhysics.constants[2];
        this.stepX = ScrollPhysics.constants[2];
        this.stepY = ScrollPhysics.constants[2];
        this.viewWidth = ScrollPhysics.constants[2];
        this.viewHeight = ScrollPhysics.constants[2];
    }

    // Sets the scroll target from the given offset, shifted by part of the free view space.
    public final void centerOn(int position) {
        if (this.horizontal) {
            // Backs the target off by the spare space, view length minus one item, divided by
            // constants[6], then clamps it into the scroll range.
            this.targetX = position - (this.viewHeight - this.itemSize) / ScrollPhysics.constants[6];
            if (this.targetX < 0) {
                this.targetX = ScrollPhysics.constants[2];
            }
            if (this.targetX > this.maxX) {
                this.targetX = this.maxX;
                return;
            }
        } else {
            this.targetY = position - (this.viewWidth - this.itemSize) / ScrollPhysics.constants[6];
            if (this.targetY < 0) {
                this.targetY = ScrollPhysics.constants[2];
            }
            if (this.targetY > this.maxY) {
                this.targetY = this.maxY;
            }
        }
    }

    // Applies the fling and eases the visible offset towards the target.
    public final void advanceAnimation() {
        // The fling only runs with the finger up; inside the limits the shown offset jumps
        // straight to the new target, while at a limit only the target is clamped and the easing
        // below pulls the offset in.
        if (this.flingVelocity != 0 && !this.dragging) {
            if (this.horizontal) {
                this.targetX += this.flingVelocity / ScrollPhysics.constants[10];
                if (this.targetX < 0) {
                    this.targetX = ScrollPhysics.constants[2];
                } else if (this.targetX > this.maxX) {
                    this.targetX = this.maxX;
                } else {
                    this.posX = this.targetX;
                }
            } else {
                this.targetY += this.flingVelocity / ScrollPhysics.constants[10];
                if (this.targetY < 0) {
                    this.targetY = ScrollPhysics.constants[2];
                } else if (this.targetY > this.maxY) {
                    this.targetY = this.maxY;
                } else {
                    this.posY = this.targetY;
                }
            }
            // Each frame the fling is scaled by constants[11] / constants[8]; once it lies
            // strictly between constants[12] and constants[10] it is set to constants[2], so a
            // small leftover ends the fling.
            this.flingVelocity = this.flingVelocity * ScrollPhysics.constants[11] / ScrollPhysics.constants[8];
            if (this.flingVelocity < ScrollPhysics.constants[10] && this.flingVelocity > ScrollPhysics.constants[12]) {
                this.flingVelocity = ScrollPhysics.constants[2];
            }
        }
        // The whole difference is shifted, since - binds tighter than <<. The shifted distance is
        // added to velocityY, the part shifted right by constants[13] moves posY, and what the AND
        // with constants[14] keeps carries into the next frame.
        if (this.posY != this.targetY && !this.dragging) {
            this.stepY = this.targetY - this.posY << ScrollPhysics.constants[6];
            this.velocityY = this.velocityY + this.stepY;
            this.posY += this.velocityY >> ScrollPhysics.constants[13];
            this.velocityY = this.velocityY & ScrollPhysics.constants[14];
        }
        // Same easing on the X fields; both axes ease on every frame without a live drag, whatever
        // horizontal is set to.
        if (this.posX != this.targetX && !this.dragging) {
            this.stepX = this.targetX - this.posX << ScrollPhysics.constants[6];
            this.velocityX = this.velocityX + this.stepX;
            this.posX += this.velocityX >> ScrollPhysics.constants[13];
            this.velocityX = this.velocityX & ScrollPhysics.constants[14];
        }
    }

    private static void initConstantsString() {
        ScrollPhysics.constantsString = decodeString(new byte[0]);
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        String s = ScrollPhysics.constantsString;
        // Chars beyond the last full group of four are dropped: a 10-char string yields 2 ints.
        // Each int takes its first char as the highest byte.
        int n = s.length() / 4;
        ScrollPhysics.constants = new int[n];
        for (int i = 0; i < n; i++) {
            ScrollPhysics.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(final byte[] data) {
        // The last two bytes of data hold a big-endian check value and the bytes before them are
        // the payload, so data needs at least two bytes.
        final int length = data.length - 2;
        final byte[] array = new byte[length];
        final byte[] array2 = new byte[0];
        for (int i = 0; i < length; ++i) {
            // Each payload byte is XORed with i * 13 and with one key-table byte, then has another
            // key-table byte subtracted, all modulo 256; both lookups mask their index to 4 bits.
            array[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n = 0;
        for (int j = 0; j < length; ++j) {
            // A rolling hash, n * 31 plus each decoded byte and kept to 16 bits, must equal the
            // check value, or an empty string is returned instead of the payload.
            n = n * 31 + (array[j] & 0xFF) & 0xFFFF;
        }
        if (n != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Handles pointer drag, tap and release for this frame and reports the outcome.
    public final ScrollResult update() {
        // The horizontal branch returns by itself, so the code after it handles only the vertical
        // case.
        final int viewX = this.viewX;
        final int viewY = this.viewY;
        final int viewWidth = this.viewWidth;
        final int viewHeight = this.viewHeight;
        if (this.horizontal) {
            // A press begins a drag only if it starts inside the view; a press that starts outside
            // while no drag is live is ignored.
            if (GameCanvas.pointerDown) {
                if (!this.dragging && GameCanvas.isPointerInRect(viewX, viewY, viewWidth, viewHeight)) {
                    // Filling every slot with the press point makes the first frame's delta and
                    // the release speed start from zero movement.
                    for (int index = ScrollPhysics.constants[2]; index < this.positionHistory.length; index++) {
                        this.positionHistory[index] = GameCanvas.pointerY;
                    }
                    this.touchAnchor = GameCanvas.pointerY;
                    this.dragging = (ScrollPhysics.constants[1] != 0);
                    this.pageIndex = ScrollPhysics.constants[3];
                    // locked takes the low bit of constants[1] if a fling was running and that of
                    // constants[2] if not; the running fling is stopped either way.
                    this.locked = (this.flingVelocity != 0 && (ScrollPhysics.constants[1] & 0x1) != 0 || (this.flingVelocity == 0 && (ScrollPhysics.constants[2] & 0x1) != 0));
                    this.flingVelocity = ScrollPhysics.constants[2];
                } else if (this.dragging) {
                    this.pressTicks += ScrollPhysics.constants[1];
                    // Long press: enough frames held with the pointer exactly on the press point
                    // picks the item under it.
                    if (this.pressTicks > ScrollPhysics.constants[4] && this.touchAnchor == GameCanvas.pointerY && !this.locked) {
                        this.touchAnchor = ScrollPhysics.constants[5];
                        if (this.columnCount > ScrollPhysics.constants[1]) {
                            // The pick adds the scroll target to the pointer's place in the view:
                            // targetX 40, pointerY 130, viewY 50 and itemSize 20 give row (40 +
                            // 130 - 50) / 20 = 6.
                            int row = (this.targetX + GameCanvas.pointerY - viewY) / this.itemSize;
                            int column = (this.targetY + GameCanvas.pointerX - viewX) / this.itemSize;
                            this.pageIndex = row * this.columnCount + column;
                        } else {
                            this.pageIndex = (this.targetX + GameCanvas.pointerY - viewY) / this.itemSize;
                        }
                    }
                    // Movement since the previous frame; any movement cancels a pending pick.
                    int delta = GameCanvas.pointerY - this.positionHistory[ScrollPhysics.constants[2]];
                    if (delta != 0 && this.pageIndex != ScrollPhysics.constants[3]) {
                        this.pageIndex = ScrollPhysics.constants[3];
                    }
                    // Entries move towards the end of the array, the oldest being overwritten,
                    // before the newest coordinate is stored.
                    for (int index = this.positionHistory.length - ScrollPhysics.constants[1]; index > 0; --index) {
                        this.positionHistory[index] = this.positionHistory[index - ScrollPhysics.constants[1]];
                    }
                    this.positionHistory[ScrollPhysics.constants[2]] = GameCanvas.pointerY;
                    // The target follows the finger and is clamped into the scroll range.
                    this.targetX -= delta;
                    if (this.targetX < 0) {
                        this.targetX = ScrollPhysics.constants[2];
                    }
                    if (this.targetX > this.maxX) {
                        this.targetX = this.maxX;
                    }
                    // Past a limit the shown offset moves by only delta / constants[6], which
                    // resists dragging beyond the ends; after release, the easing pulls it back to
                    // the clamped target.
                    if (this.posX < 0 || this.posX > this.maxX) {
                        delta /= ScrollPhysics.constants[6];
                    }
                    this.posX -= delta;
                }
            }
            int moved = ScrollPhysics.constants[2];
            // A release is acted on once: anyPressed is cleared here and again after the branches.
            if (GameCanvas.anyPressed && this.dragging) {
                final int releaseDelta = GameCanvas.pointerY - this.positionHistory[ScrollPhysics.constants[2]];
                GameCanvas.anyPressed = (ScrollPhysics.constants[2] != 0);
                // Tap: movement below constants[7] both in the last frame and since the press
                // stops any fling, freezes the target at the shown offset and picks the item under
                // the pointer.
                if (FixedTrig.abs(releaseDelta) < ScrollPhysics.constants[7] && FixedTrig.abs(GameCanvas.pointerY - this.touchAnchor) < ScrollPhysics.constants[7] && !this.locked) {
                    this.flingVelocity = ScrollPhysics.constants[2];
                    this.targetX = this.posX;
                    this.touchAnchor = ScrollPhysics.constants[5];
                    if (this.columnCount > ScrollPhysics.constants[1]) {
                        int row = (this.targetX + GameCanvas.pointerY - viewY) / this.itemSize;
                        int column = (this.targetY + GameCanvas.pointerX - viewX) / this.itemSize;
                        this.pageIndex = row * this.columnCount + column;
                    } else {
                        this.pageIndex = (this.targetX + GameCanvas.pointerY - viewY) / this.itemSize;
                    }
                    this.pressTicks = ScrollPhysics.constants[2];
                    moved = ScrollPhysics.constants[1];
                } else if (this.pageIndex != ScrollPhysics.constants[3] && this.pressTicks > ScrollPhysics.constants[4]) {
                    this.pressTicks = ScrollPhysics.constants[2];
                    moved = ScrollPhysics.constants[1];
                } else if (this.pageIndex == ScrollPhysics.constants[3] && !this.locked) {
                    if (this.posX < 0) {
                        this.targetX = ScrollPhysics.constants[2];
                    } else if (this.posX > this.maxX) {
                        this.targetX = this.maxX;
                    } else {
                        // The three differences telescope to pointerY minus
                        // positionHistory[constants[6]], the movement over the last few frames.
                        int speed = GameCanvas.pointerY - this.positionHistory[ScrollPhysics.constants[2]] + (this.positionHistory[ScrollPhysics.constants[2]] - this.positionHistory[ScrollPhysics.constants[1]]) + (this.positionHistory[ScrollPhysics.constants[1]] - this.positionHistory[ScrollPhysics.constants[6]]);
                        int clamped;
                        // Speeds above constants[8] or below constants[9] take those values, and
                        // any speed between them gives constants[2]; the sign flips because the
                        // target moves opposite to the finger.
                        if (speed > ScrollPhysics.constants[8]) {
                            clamped = ScrollPhysics.constants[8];
                        } else if (speed < ScrollPhysics.constants[9]) {
                            clamped = ScrollPhysics.constants[9];
                        } else {
                            clamped = ScrollPhysics.constants[2];
                        }
                        this.flingVelocity = -clamped * ScrollPhysics.constants[10];
                    }
                }
                // Every release ends the drag and restarts the press counter, whichever branch
                // ran.
                this.dragging = (ScrollPhysics.constants[2] != 0);
                this.pressTicks = ScrollPhysics.constants[2];
                GameCanvas.anyPressed = (ScrollPhysics.constants[2] != 0);
            }
            final ScrollResult scrollResult = new ScrollResult();
            scrollResult.pageIndex = this.pageIndex;
            // Only the low bit counts, so moved tells whether this call completed a tap or
            // long-press pick.
            scrollResult.moved = (moved & 1) != 0;
            scrollResult.dragging = this.dragging;
            return scrollResult;
        }
        // Vertical mode: the same steps on pointerX, targetY, posY and maxY, with picks always as
        // one index and no grid.
        if (GameCanvas.pointerDown) {
            if (!this.dragging && GameCanvas.isPointerInRect(viewX, viewY, viewWidth, viewHeight)) {
                for (int positionHistory = ScrollPhysics.constants[2]; positionHistory < this.positionHistory.length; positionHistory++) {
                    this.positionHistory[positionHistory] = GameCanvas.pointerX;
                }
                this.touchAnchor = GameCanvas.pointerX;
                this.dragging = (ScrollPhysics.constants[1] != 0);
                this.pageIndex = ScrollPhysics.constants[3];
                this.locked = (this.flingVelocity != 0 && (ScrollPhysics.constants[1] & 0x1) != 0 || (this.flingVelocity == 0 && (ScrollPhysics.constants[2] & 0x1) != 0));
                this.flingVelocity = ScrollPhysics.constants[2];
            } else if (this.dragging) {
                this.pressTicks += ScrollPhysics.constants[1];
                if (this.pressTicks > ScrollPhysics.constants[4] && this.touchAnchor == GameCanvas.pointerX && !this.locked) {
                    this.touchAnchor = ScrollPhysics.constants[5];
                    // Index is (targetY + pointerX - viewX) / itemSize: targetY 60, pointerX 95,
                    // viewX 15 and itemSize 20 give (60 + 95 - 15) / 20 = 7.
                    this.pageIndex = (this.targetY + GameCanvas.pointerX - viewX) / this.itemSize;
                }
                int pageIndex = GameCanvas.pointerX - this.positionHistory[ScrollPhysics.constants[2]];
                if (pageIndex != 0) {
                    if (this.pageIndex != ScrollPhysics.constants[3]) {
                        this.pageIndex = ScrollPhysics.constants[3];
                    }
                }
                for (int positionHistory2 = this.positionHistory.length - ScrollPhysics.constants[1]; positionHistory2 > 0; --positionHistory2) {
                    this.positionHistory[positionHistory2] = this.positionHistory[positionHistory2 - ScrollPhysics.constants[1]];
                }
                this.positionHistory[ScrollPhysics.constants[2]] = GameCanvas.pointerX;
                this.targetY -= pageIndex;
                if (this.targetY < 0) {
                    this.targetY = ScrollPhysics.constants[2];
                }
                if (this.targetY > this.maxY) {
                    this.targetY = this.maxY;
                }
                // Outside the limits the shown offset follows only part of the drag, as in the
                // horizontal branch.
                if (this.posY < 0 || this.posY > this.maxY) {
                    pageIndex /= ScrollPhysics.constants[6];
                }
                this.posY -= pageIndex;
            }
        }
        int moved = ScrollPhysics.constants[2];
        if (GameCanvas.anyPressed && this.dragging) {
            final int n3 = GameCanvas.pointerX - this.positionHistory[ScrollPhysics.constants[2]];
            GameCanvas.anyPressed = (ScrollPhysics.constants[2] != 0);
            if (FixedTrig.abs(n3) < ScrollPhysics.constants[7] && FixedTrig.abs(GameCanvas.pointerX - this.touchAnchor) < ScrollPhysics.constants[7] && !this.locked) {
                this.flingVelocity = ScrollPhysics.constants[2];
                this.targetY = this.posY;
                this.touchAnchor = ScrollPhysics.constants[5];
                this.pageIndex = (this.targetY + GameCanvas.pointerX - viewX) / this.itemSize;
                this.pressTicks = ScrollPhysics.constants[2];
                moved = ScrollPhysics.constants[1];
            } else if (this.pageIndex != ScrollPhysics.constants[3] && this.pressTicks > ScrollPhysics.constants[4]) {
                this.pressTicks = ScrollPhysics.constants[2];
                moved = ScrollPhysics.constants[1];
            } else if (this.pageIndex == ScrollPhysics.constants[3] && !this.locked) {
                if (this.posY < 0) {
                    this.targetY = ScrollPhysics.constants[2];
                } else if (this.posY > this.maxY) {
                    this.targetY = this.maxY;
                } else {
                    // Telescopes to pointerX minus positionHistory[constants[6]] before it is
                    // capped and turned into a fling.
                    int n4 = GameCanvas.pointerX - this.positionHistory[ScrollPhysics.constants[2]] + (this.positionHistory[ScrollPhysics.constants[2]] - this.positionHistory[ScrollPhysics.constants[1]]) + (this.positionHistory[ScrollPhysics.constants[1]] - this.positionHistory[ScrollPhysics.constants[6]]);
                    int clamped;
                    if (n4 > ScrollPhysics.constants[8]) {
                        clamped = ScrollPhysics.constants[8];
                    } else if (n4 < ScrollPhysics.constants[9]) {
                        clamped = ScrollPhysics.constants[9];
                    } else {
                        clamped = ScrollPhysics.constants[2];
                    }
                    this.flingVelocity = -clamped * ScrollPhysics.constants[10];
                }
            }
            this.dragging = (ScrollPhysics.constants[2] != 0);
            this.pressTicks = ScrollPhysics.constants[2];
            GameCanvas.anyPressed = (ScrollPhysics.constants[2] != 0);
        }
        final ScrollResult scrollResult = new ScrollResult();
        scrollResult.pageIndex = this.pageIndex;
        scrollResult.moved = (moved & 1) != 0;
        scrollResult.dragging = this.dragging;
        return scrollResult;
    }
}
