/*
 * Turns pointer input into scrolling of a viewport along one axis and keeps two positions per
 * axis: a target offset and a rendered display position that eases toward it. configure sets the
 * geometry and the scroll limit, and reset clears all positions. update reads the static pointer
 * state in GameCanvas and handles press, drag, tap, long press and release, then returns a new
 * ScrollResult; animate advances any fling and the spring easing; draw and drawTo clip and
 * translate a ScaledGraphics by the display position. update and animate do not call each other.
 * Every numeric constant comes from lookupTable, which the static initializer fills once from
 * decodeString.
 */
package game5;

/**
 * Scroll physics for a scrollable viewport.
 * Handles drag/fling/momentum scrolling with spring animation,
 * along either of two axes selected by the orientation flag.
 */
public final class Scroller {

    // Decoded numeric constants
    private static int[] lookupTable;

    // Encoded constant string
    private static String lookupText;

    static {
        // Decode the constant string and populate the lookup table (4 chars per int)
        lookupText = decodeString(new byte[]{});
        // Each group of four chars is packed big-endian into one int, first char in the top bits;
        // integer division drops any chars left over past a multiple of four.
        String s = lookupText;
        int count = s.length() / 4;
        lookupTable = new int[count];
        for (int i = 0; i < count; i++) {
            lookupTable[i] = s.charAt(i * 4) << 24
                | s.charAt(i * 4 + 1) << 16
                | s.charAt(i * 4 + 2) << 8
                | s.charAt(i * 4 + 3);
        }
    }

    // Scroll axis flag; selects which pointer coordinate and offsets are used
    private boolean horizontal = lookupTable[1] != 0;

    // Viewport position and size
    public int originX, originY;
    /**
     * In the flag-true mode the scroll limit is computed from the height, and in the other mode
     * from the width.
     */
    public int extentX, extentY;

    // Current scroll offset (what position to scroll TO)
    int offsetY;
    /**
     * Target offsets. Each clamp that touches them replaces a value below zero with table entry 2
     * and a value above the matching maxOffset with that maximum.
     */
    int offsetX;

    // Rendered scroll position (animated toward offsetX/Y)
    public int displayX;
    /**
     * Rendered positions. While dragging they can go past the limits (rubber banding), and animate
     * pulls them back toward the targets once the drag ends.
     */
    public int displayY;

    // Animation state
    private int momentumY;
    /**
     * Spring state: stepY is the scaled gap to the target, and momentumY accumulates it across
     * frames so easing keeps a remainder between ticks.
     */
    private int stepY;
    private int momentumX;
    private int stepX;

    // Scroll bounds
    private int maxOffsetY;
    /**
     * Upper bounds for the target offsets, set by configure and cleared by reset.
     */
    private int maxOffsetX;

    // Number of columns
    private int columns;

    // Interaction state
    private boolean edgeLock;
    /**
     * True from a press inside the viewport until the release branch of update ends the drag.
     */
    private boolean dragging;
    /**
     * Pointer coordinate at the press, compared with the current pointer to detect a hold or a
     * tap; set to table entry 5 once an item has been picked.
     */
    private int lastTouch;
    /**
     * Frames counted while dragging; once above table entry 4 with an unmoved pointer, the item
     * under the pointer is picked.
     */
    private int idleFrames;
    /**
     * Item picked by a tap or long press; table entry 3 means no item is picked, and ScrollResult
     * reports this value as its index.
     */
    private int pageIndex;
    /**
     * Fling speed held scaled by table entry 10; animate divides it back before adding it to the
     * offset and then decays it.
     */
    private int flingVelocity;

    // Size of each scrollable item
    public int cellSize;

    // Recent touch positions, newest first (for velocity calculation)
    private int[] touchHistory;

    // Static reference to an instance
    public static Scroller current;

    public Scroller() {
        // Its length sets how many past pointer samples are kept; the fling estimate reads the
        // slot at table entry 6, so the array must be longer than that entry.
        touchHistory = new int[lookupTable[0]];
    }

    /**
     * Set all scroll parameters at once.
     *
     * @param contentLength number of items
     * @param itemSize size of each snappable item
     * @param x viewport x origin
     * @param y viewport y origin
     * @param width viewport width
     * @param height viewport height
     * @param isHorizontalScroll orientation flag
     * @param columnCount number of columns
     */
    public final void configure(int contentLength, int itemSize, int x, int y, int width, int height, boolean isHorizontalScroll, int columnCount) {
        // Only the limit for the active mode is recomputed; the other limit keeps its earlier
        // value before the negative checks below.
        this.originX = x;
        this.originY = y;
        this.cellSize = itemSize;
        this.extentX = width;
        this.extentY = height;
        this.horizontal = isHorizontalScroll;
        this.columns = columnCount;

        if (isHorizontalScroll) {
            // Example: 10 items of 40 pixels in a 300-pixel-tall viewport give maxOffsetX = 400 -
            // 300 = 100.
            this.maxOffsetX = contentLength * itemSize - height;
        } else {
            this.maxOffsetY = contentLength * itemSize - width;
        }

        // Content shorter than the viewport gives a negative limit, which is replaced by table
        // entry 2.
        if (this.maxOffsetX < 0) {
            this.maxOffsetX = lookupTable[2];
        }
        if (this.maxOffsetY < 0) {
            this.maxOffsetY = lookupTable[2];
        }
    }

    /**
     * Reset all scroll state.
     */
    public final void reset() {
        // Clears positions, spring state, limits and extents, but keeps origin, cell size,
        // columns, mode and any drag in progress.
        this.offsetY = lookupTable[2];
        this.offsetX = lookupTable[2];
        this.displayY = lookupTable[2];
        this.displayX = lookupTable[2];
        this.stepY = lookupTable[2];
        this.stepX = lookupTable[2];
        this.momentumY = lookupTable[2];
        this.momentumX = lookupTable[2];
        this.maxOffsetY = lookupTable[2];
        this.maxOffsetX = lookupTable[2];
        this.extentX = lookupTable[2];
        this.extentY = lookupTable[2];
    }

    /**
     * Programmatically scroll so the item at the given position
     * is centered in the viewport, clamped to the scroll bounds.
     */
    public final void snapTo(int index) {
        if (this.horizontal) {
            // Subtracts a fraction of the free space beside one cell from the given position, so
            // the cell lands away from the leading edge, then clamps to the scroll range.
            this.offsetX = index - (this.extentY - this.cellSize) / lookupTable[6];
            if (this.offsetX < 0) {
                this.offsetX = lookupTable[2];
            }
            if (this.offsetX > this.maxOffsetX) {
                this.offsetX = this.maxOffsetX;
                // The early returns only skip the rest of the method; nothing follows the clamp in
                // either branch.
                return;
            }
        } else {
            this.offsetY = index - (this.extentX - this.cellSize) / lookupTable[6];
            if (this.offsetY < 0) {
                this.offsetY = lookupTable[2];
            }
            if (this.offsetY > this.maxOffsetY) {
                this.offsetY = this.maxOffsetY;
                return;
            }
        }
    }

    /**
     * Set up a clip region for drawing scrollable content.
     * Clips to the viewport area and translates the graphics context.
     */
    public final void draw(ScaledGraphics g) {
        // The clip height is reduced by table entry 1.
        g.setClip(this.originX, this.originY, this.extentX, this.extentY - lookupTable[1]);
        // Cancels any existing translation so the scroll shift below starts from the raw
        // coordinate system.
        g.translate(-g.getOriginX(), -g.getOriginY());
        // displayY shifts drawing along x and displayX along y, matching update, where in the
        // flag-true mode the pointer's y moves offsetX.
        g.translate(-this.displayY, -this.displayX);
    }

    /**
     * Same as draw, but with an explicitly given clip rectangle.
     */
    public final void drawTo(ScaledGraphics g, int x, int y, int width, int height) {
        // Same steps as draw, but the caller's rectangle replaces the viewport for clipping.
        g.setClip(x, y, width, height - lookupTable[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-this.displayY, -this.displayX);
    }

    /**
     * Frame-tick update: handle input, fling physics, and spring animation.
     *
     * @return ScrollResult with current index, scrolled flag, and dragging state
     */
    public final ScrollResult update() {
        if (this.horizontal) {
            int viewportX = this.originX;
            int viewportY = this.originY;
            int vw = this.extentX;
            int vh = this.extentY;

            // The press branch either starts a drag or, on later frames, extends the drag in
            // progress; the release block after it runs whether or not the pointer is still
            // pressed.
            if (GameCanvas.pointerPressed) {
                // Pointer pressed inside viewport -> start drag
                if (!this.dragging && GameCanvas.isPointInRect(viewportX, viewportY, vw, vh)) {
                    // Filling the whole history with the press position makes the first drag delta
                    // and any early velocity estimate start from zero motion.
                    for (int i = lookupTable[2]; i < this.touchHistory.length; i++) {
                        this.touchHistory[i] = GameCanvas.pointerY;
                    }
                    this.lastTouch = GameCanvas.pointerY;
                    this.dragging = lookupTable[1] != 0;
                    this.pageIndex = lookupTable[3];
                    // edgeLock records whether a fling was still running when this press began;
                    // while set, the press only stops the fling and cannot pick an item.
                    this.edgeLock = this.flingVelocity != 0 ? (lookupTable[1] & 1) != 0 : (lookupTable[2] & 1) != 0;
                    this.flingVelocity = lookupTable[2];
                } else if (this.dragging) {
                    // Dragging -> update offset
                    this.idleFrames += lookupTable[1];

                    // If held stationary long enough, select the item under the pointer
                    if (this.idleFrames > lookupTable[4] && this.lastTouch == GameCanvas.pointerY && !this.edgeLock) {
                        // Long press: the pointer has not moved from the press point for enough
                        // frames. Setting lastTouch to table entry 5 stops the pick from repeating
                        // on later frames.
                        this.lastTouch = lookupTable[5];
                        if (this.columns > lookupTable[1]) {
                            // Grid example: cellSize 50, offsetX 120 and pointer 30 below the
                            // viewport top give col 150/50 = 3; offsetY 0 and pointer 70 right of
                            // the left edge give row 1; with 4 columns the index is 3*4 + 1 = 13.
                            int col = (this.offsetX + GameCanvas.pointerY - viewportY) / this.cellSize;
                            int row = (this.offsetY + GameCanvas.pointerX - viewportX) / this.cellSize;
                            this.pageIndex = col * this.columns + row;
                        } else {
                            this.pageIndex = (this.offsetX + GameCanvas.pointerY - viewportY) / this.cellSize;
                        }
                    }

                    // Calculate delta and reset page if touch moved
                    int touchDelta = GameCanvas.pointerY - this.touchHistory[lookupTable[2]];
                    // Any movement after a pick cancels it, so a long press followed by a drag
                    // selects nothing.
                    if (touchDelta != 0 && this.pageIndex != lookupTable[3]) {
                        this.pageIndex = lookupTable[3];
                    }

                    // Shift touch history
                    for (int i = this.touchHistory.length - lookupTable[1]; i > 0; i--) {
                        // Shifts samples one slot toward the end from the back, so no value is
                        // overwritten before it is copied; the oldest falls off.
                        this.touchHistory[i] = this.touchHistory[i - lookupTable[1]];
                    }
                    this.touchHistory[lookupTable[2]] = GameCanvas.pointerY;

                    // Update offset (with rubber banding at edges)
                    this.offsetX -= touchDelta;
                    // The target offset is clamped right away, while the display position below
                    // may overshoot the range.
                    if (this.offsetX < 0) {
                        this.offsetX = lookupTable[2];
                    }
                    if (this.offsetX > this.maxOffsetX) {
                        this.offsetX = this.maxOffsetX;
                    }

                    if (this.displayX < 0 || this.displayX > this.maxOffsetX) {
                        // Outside the range the drag moves the display by only a fraction of the
                        // pointer motion, which gives the rubber-band effect.
                        touchDelta /= lookupTable[6];
                    }
                    this.displayX -= touchDelta;
                }
            }

            // === HORIZONTAL RELEASE / FLING ===
            int dirty = lookupTable[2];
            // GameCanvas.isTouchDown acts as the release signal here; clearing it consumes the
            // event so the release is handled once.
            if (GameCanvas.isTouchDown && this.dragging) {
                int touchDelta = GameCanvas.pointerY - this.touchHistory[lookupTable[2]];
                GameCanvas.isTouchDown = lookupTable[2] != 0;

                // Tap: little motion in the last frame and since the press. The target is set to
                // the current display position, which ends any overshoot without a spring back.
                if (TrigTables.abs(touchDelta) < lookupTable[7]
                        && TrigTables.abs(GameCanvas.pointerY - this.lastTouch) < lookupTable[7]
                        && !this.edgeLock) {
                    // Small movement -> select the item under the pointer
                    this.flingVelocity = lookupTable[2];
                    this.offsetX = this.displayX;
                    this.lastTouch = lookupTable[5];
                    if (this.columns > lookupTable[1]) {
                        int col = (this.offsetX + GameCanvas.pointerY - viewportY) / this.cellSize;
                        int row = (this.offsetY + GameCanvas.pointerX - viewportX) / this.cellSize;
                        this.pageIndex = col * this.columns + row;
                    } else {
                        this.pageIndex = (this.offsetX + GameCanvas.pointerY - viewportY) / this.cellSize;
                    }
                    this.idleFrames = lookupTable[2];
                    // dirty marks that an item was picked on this release; it becomes
                    // ScrollResult.moved.
                    dirty = lookupTable[1];
                } else if (this.pageIndex != lookupTable[3] && this.idleFrames > lookupTable[4]) {
                    // Held stationary -> keep selected item
                    this.idleFrames = lookupTable[2];
                    dirty = lookupTable[1];
                } else if (this.pageIndex == lookupTable[3] && !this.edgeLock) {
                    // Fast drag -> calculate fling velocity
                    if (this.displayX < 0) {
                        this.offsetX = lookupTable[2];
                    } else if (this.displayX > this.maxOffsetX) {
                        this.offsetX = this.maxOffsetX;
                    } else {
                        // The three differences cancel out to the pointer minus the history slot
                        // at table entry 6, that is, the motion over that many recent frames.
                        int velocity = GameCanvas.pointerY - this.touchHistory[lookupTable[2]]
                                + (this.touchHistory[lookupTable[2]] - this.touchHistory[lookupTable[1]])
                                + (this.touchHistory[lookupTable[1]] - this.touchHistory[lookupTable[6]]);
                        int clamped;
                        // Only a speed beyond one of the two thresholds starts a fling, and it is
                        // set to that threshold; a slower release gets table entry 2.
                        if (velocity > lookupTable[8]) {
                            clamped = lookupTable[8];
                        } else if (velocity < lookupTable[9]) {
                            clamped = lookupTable[9];
                        } else {
                            clamped = lookupTable[2];
                        }
                        // The sign flips because moving the pointer by +d moves the offset by -d,
                        // as in the drag branch.
                        this.flingVelocity = -clamped * lookupTable[10];
                    }
                }

                // Ends the drag on every release, even when no branch above matched.
                this.dragging = lookupTable[2] != 0;
                this.idleFrames = lookupTable[2];
                GameCanvas.isTouchDown = lookupTable[2] != 0;
            }

            // Build scroll result
            ScrollResult result = new ScrollResult();
            // A new result is made each call, so callers may keep it across frames.
            result.index = this.pageIndex;
            result.moved = (dirty & 1) != 0;
            result.dragging = this.dragging;
            return result;
        } else {
            // === VERTICAL SCROLLING ===
            // Same logic on the other axis, without columns

            int viewportX = this.originX;
            int viewportY = this.originY;
            int vw = this.extentX;
            int vh = this.extentY;

            if (GameCanvas.pointerPressed) {
                if (!this.dragging && GameCanvas.isPointInRect(viewportX, viewportY, vw, vh)) {
                    // Same history fill as the other mode so the first delta is zero.
                    for (int i = lookupTable[2]; i < this.touchHistory.length; i++) {
                        this.touchHistory[i] = GameCanvas.pointerX;
                    }
                    this.lastTouch = GameCanvas.pointerX;
                    this.dragging = lookupTable[1] != 0;
                    this.pageIndex = lookupTable[3];
                    this.edgeLock = this.flingVelocity != 0 ? (lookupTable[1] & 1) != 0 : (lookupTable[2] & 1) != 0;
                    this.flingVelocity = lookupTable[2];
                } else if (this.dragging) {
                    this.idleFrames += lookupTable[1];

                    if (this.idleFrames > lookupTable[4] && this.lastTouch == GameCanvas.pointerX && !this.edgeLock) {
                        this.lastTouch = lookupTable[5];
                        // Item = (offsetY + pointer distance from the left edge) / cellSize; e.g.
                        // 120 + 30 over 50 gives item 3.
                        this.pageIndex = (this.offsetY + GameCanvas.pointerX - viewportX) / this.cellSize;
                    }

                    int touchDelta = GameCanvas.pointerX - this.touchHistory[lookupTable[2]];
                    if (touchDelta != 0 && this.pageIndex != lookupTable[3]) {
                        this.pageIndex = lookupTable[3];
                    }

                    // Same back-to-front shift of the history as in the other mode.
                    for (int i = this.touchHistory.length - lookupTable[1]; i > 0; i--) {
                        this.touchHistory[i] = this.touchHistory[i - lookupTable[1]];
                    }
                    this.touchHistory[lookupTable[2]] = GameCanvas.pointerX;

                    this.offsetY -= touchDelta;
                    if (this.offsetY < 0) {
                        this.offsetY = lookupTable[2];
                    }
                    if (this.offsetY > this.maxOffsetY) {
                        this.offsetY = this.maxOffsetY;
                    }

                    // Same rubber banding: the display follows the pointer less while it is out of
                    // range.
                    if (this.displayY < 0 || this.displayY > this.maxOffsetY) {
                        touchDelta /= lookupTable[6];
                    }
                    this.displayY -= touchDelta;
                }
            }

            // === VERTICAL RELEASE / FLING ===
            int dirty = lookupTable[2];
            if (GameCanvas.isTouchDown && this.dragging) {
                int touchDelta = GameCanvas.pointerX - this.touchHistory[lookupTable[2]];
                GameCanvas.isTouchDown = lookupTable[2] != 0;

                // Tap test with the same thresholds as the other mode.
                if (TrigTables.abs(touchDelta) < lookupTable[7]
                        && TrigTables.abs(GameCanvas.pointerX - this.lastTouch) < lookupTable[7]
                        && !this.edgeLock) {
                    this.flingVelocity = lookupTable[2];
                    this.offsetY = this.displayY;
                    this.lastTouch = lookupTable[5];
                    this.pageIndex = (this.offsetY + GameCanvas.pointerX - viewportX) / this.cellSize;
                    this.idleFrames = lookupTable[2];
                    dirty = lookupTable[1];
                } else if (this.pageIndex != lookupTable[3] && this.idleFrames > lookupTable[4]) {
                    this.idleFrames = lookupTable[2];
                    dirty = lookupTable[1];
                } else if (this.pageIndex == lookupTable[3] && !this.edgeLock) {
                    if (this.displayY < 0) {
                        this.offsetY = lookupTable[2];
                    } else if (this.displayY > this.maxOffsetY) {
                        this.offsetY = this.maxOffsetY;
                    } else {
                        // Again this sum telescopes to the pointer minus the history slot at table
                        // entry 6.
                        int velocity = GameCanvas.pointerX - this.touchHistory[lookupTable[2]]
                                + (this.touchHistory[lookupTable[2]] - this.touchHistory[lookupTable[1]])
                                + (this.touchHistory[lookupTable[1]] - this.touchHistory[lookupTable[6]]);
                        int clamped;
                        if (velocity > lookupTable[8]) {
                            clamped = lookupTable[8];
                        } else if (velocity < lookupTable[9]) {
                            clamped = lookupTable[9];
                        } else {
                            clamped = lookupTable[2];
                        }
                        // Stored scaled by table entry 10, which animate divides back out.
                        this.flingVelocity = -clamped * lookupTable[10];
                    }
                }

                // Release always ends the drag; the idle count restarts for the next press.
                this.dragging = lookupTable[2] != 0;
                this.idleFrames = lookupTable[2];
                GameCanvas.isTouchDown = lookupTable[2] != 0;
            }

            ScrollResult result = new ScrollResult();
            result.index = this.pageIndex;
            result.moved = (dirty & 1) != 0;
            result.dragging = this.dragging;
            return result;
        }
    }

    /**
     * Physics animation tick, called once per frame.
     * Applies fling velocity with deceleration and spring easing toward target offset.
     */
    public final void animate() {
        // Apply fling velocity
        if (this.flingVelocity != 0 && !this.dragging) {
            // When the fling carries the offset past a limit it is clamped, but the display is not
            // copied that frame; the spring below brings it there.
            if (this.horizontal) {
                this.offsetX += this.flingVelocity / lookupTable[10];
                if (this.offsetX < 0) {
                    this.offsetX = lookupTable[2];
                } else if (this.offsetX > this.maxOffsetX) {
                    this.offsetX = this.maxOffsetX;
                } else {
                    this.displayX = this.offsetX;
                }
            } else {
                this.offsetY += this.flingVelocity / lookupTable[10];
                if (this.offsetY < 0) {
                    this.offsetY = lookupTable[2];
                } else if (this.offsetY > this.maxOffsetY) {
                    this.offsetY = this.maxOffsetY;
                } else {
                    this.displayY = this.offsetY;
                }
            }

            // Decay velocity toward 0
            this.flingVelocity = this.flingVelocity * lookupTable[11] / lookupTable[8];
            // Once the speed falls inside the window between entries 12 and 10 it is set to table
            // entry 2, so it does not creep forever.
            if (this.flingVelocity < lookupTable[10] && this.flingVelocity > lookupTable[12]) {
                this.flingVelocity = lookupTable[2];
            }
        }

        // Spring easing toward target position
        if (this.displayY != this.offsetY && !this.dragging) {
            // Java binds the subtraction before the shift, so the gap itself is scaled, not only
            // displayY.
            this.stepY = this.offsetY - this.displayY << lookupTable[6];
            this.momentumY += this.stepY;
            // Only the whole part of the scaled momentum moves the display; the mask then keeps
            // only the bits table entry 14 selects for the next frame.
            this.displayY += this.momentumY >> lookupTable[13];
            this.momentumY &= lookupTable[14];
        }

        // Same easing on the other axis; both run whenever their positions differ, whichever mode
        // is active.
        if (this.displayX != this.offsetX && !this.dragging) {
            this.stepX = this.offsetX - this.displayX << lookupTable[6];
            this.momentumX += this.stepX;
            this.displayX += this.momentumX >> lookupTable[13];
            this.momentumX &= lookupTable[14];
        }
    }

    /**
     * Decode an encoded constant string.
     * The format is [payload bytes...] [2-byte checksum]; returns "" on checksum mismatch.
     */
    private static String decodeString(byte[] encoded) {
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] xorKey = new byte[0];

        // Each byte is XORed with its index times 13 and with one key byte, then has another key
        // byte subtracted, all modulo 256.
        for (int i = 0; i < payloadLen; i++) {
            int b = encoded[i] & 0xFF;
            int m1 = (i * 13) & 0xFF;
            int m2 = xorKey[(i * 7 + 3) & 0xF] & 0xFF;
            int decoded = (b ^ m1 ^ m2) & 0xFF;
            int m3 = xorKey[i & 0xF] & 0xFF;
            payload[i] = (byte) ((decoded - m3) & 0xFF);
        }

        // Verify checksum
        int checksum = 0;
        // Rolling hash: multiply by 31, add the decoded byte, keep the low 16 bits.
        for (int i = 0; i < payloadLen; i++) {
            checksum = ((checksum * 31) + (payload[i] & 0xFF)) & 0xFFFF;
        }

        // The last two bytes hold the expected hash, high byte first.
        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        // Decodes the payload as UTF-8; any exception gives an empty string, just as a hash
        // mismatch does.
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
