/*
 * Turns pointer input from GameScreen into scroll offsets for a list or grid along one axis,
 * chosen by vertical. configure sets the geometry and limits. After that, updateAndGetState runs
 * each frame to handle press, drag and release, and stepMomentum decays any fling and eases the
 * shown positions toward their targets. draw or paint then clips and translates the graphics by
 * those positions. Each update returns a fresh ScrollFrame, and a release clears the shared
 * GameScreen.pointerHeld flag.
 */
package game4;

public final class ScrollController {
    private static String encodedString;
    private static int[] numberTable;
    private static int guardValue;

    static {
        initEncodedString();
        initNumberTable();
    }

    private int columns;
    /**
     * Recent pointer coordinates on the scroll axis, newest at index numberTable[2]; each drag
     * frame shifts them one slot toward the end.
     */
    private int[] history = new int[numberTable[0]];
    /**
     * scrollTarget is always clamped to the scroll limits, but scrollPos may pass them while
     * dragging and is eased back by stepMomentum. crossTarget and crossPos work the same way on
     * the other axis.
     */
    private int scrollTarget;
    public int scrollPos;
    /**
     * Fixed-point accumulator; only its whole part moves scrollPos, and the masked remainder
     * carries to the next frame.
     */
    private int scrollVelFrac;
    private int scrollAccelFrac;
    private int crossTarget;
    public int crossPos;
    private int crossAccel;
    private int crossVelFrac;
    public int viewCross;
    public int viewLength;
    private int maxCrossScroll;
    private int maxScroll;
    private int flingVelocity;
    private int selectedIndex;
    private boolean dragging;
    /**
     * Decided at press time from whether a fling was still running. While set, it blocks the hold
     * selection, the tap selection and a new fling on release.
     */
    private boolean locked;
    public int originX;
    public int originY;
    /**
     * This default is overwritten by configure.
     */
    private boolean vertical = numberTable[1] != 0;
    /**
     * The coordinate where the press began. It is replaced by numberTable[5] once a selection
     * fires, so the hold check stops matching the original press point.
     */
    private int touchAnchor;
    private int idleFrames;
    public int cellSize;
    public static ScrollController instance;

    public final void paint(ScaledGraphics g, int originX, int originY, int width, int height) {
        // Trims numberTable[1] off the clip height. It first undoes any existing offset, then
        // shifts by the negative scroll offsets, so content drawn in content coordinates appears
        // scrolled.
        g.setClip(originX, originY, width, height - numberTable[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-crossPos, -scrollPos);
    }

    private static void initNumberTable() {
        String source = encodedString;
        int tableSize = source.length() / 4;
        numberTable = new int[tableSize];
        // Every four chars of the decoded string form one int, high byte first.
        for (int idx = 0; idx < tableSize; idx++) {
            numberTable[idx] = source.charAt(idx * 4) << 24 |
                               source.charAt(idx * 4 + 1) << 16 |
                               source.charAt(idx * 4 + 2) << 8 |
                               source.charAt(idx * 4 + 3);
        }
    }

    public final ScrollFrame updateAndGetState() {
        if (vertical) {
            int originX_ = originX;
            int originY_ = originY;
            int viewWidth = viewCross;
            int viewHeight = viewLength;
            if (GameScreen.pointerDown) {
                if (!dragging && GameScreen.isTapInside(originX_, originY_, viewWidth, viewHeight)) {
                    // A press inside the view seeds the history, records the anchor, starts a
                    // drag, clears the selection and stops any fling.
                    for (int i = numberTable[2]; i < history.length; i++) {
                        history[numberTable[2]] = GameScreen.pointerY;
                    }
                    touchAnchor = GameScreen.pointerY;
                    dragging = numberTable[1] != 0;
                    selectedIndex = numberTable[3];
                    locked = flingVelocity != 0 ? (numberTable[1] & 1) != 0 : (numberTable[2] & 1) != 0;
                    flingVelocity = numberTable[2];
                } else if (dragging) {
                    // idleFrames counts frames in the drag. A hold longer than numberTable[4]
                    // frames at the anchor, when not locked, selects the cell under the pointer.
                    idleFrames += numberTable[1];
                    if (idleFrames > numberTable[4] && touchAnchor == GameScreen.pointerY && !locked) {
                        touchAnchor = numberTable[5];
                        if (columns > numberTable[1]) {
                            // Grid lookup when columns exceeds numberTable[1]. For example, with
                            // cellSize 40, scrollTarget 100 and the pointer 30 below originY, the
                            // row is 130/40 = 3; with crossTarget 0 and the pointer 90 right of
                            // originX, the column is 2; with 4 columns the index is 3*4+2 = 14.
                            int row = (scrollTarget + GameScreen.pointerY - originY_) / cellSize;
                            int col = (crossTarget + GameScreen.pointerX - originX_) / cellSize;
                            selectedIndex = row * columns + col;
                        } else {
                            selectedIndex = (scrollTarget + GameScreen.pointerY - originY_) / cellSize;
                        }
                    }
                    int deltaY = GameScreen.pointerY - history[numberTable[2]];
                    // Any movement cancels a pending selection.
                    if (deltaY != 0 && selectedIndex != numberTable[3]) {
                        selectedIndex = numberTable[3];
                    }
                    for (int i = history.length - numberTable[1]; i > 0; i--) {
                        history[i] = history[i - numberTable[1]];
                    }
                    history[numberTable[2]] = GameScreen.pointerY;
                    // The target follows the drag and is clamped to [numberTable[2], maxScroll].
                    scrollTarget -= deltaY;
                    if (scrollTarget < 0) {
                        scrollTarget = numberTable[2];
                    }
                    if (scrollTarget > maxScroll) {
                        scrollTarget = maxScroll;
                    }
                    // Past either limit, the visible position moves by only a fraction of the
                    // drag, which gives resistance at the edges.
                    if (scrollPos < 0 || scrollPos > maxScroll) {
                        deltaY /= numberTable[6];
                    }
                    scrollPos -= deltaY;
                }
            }
            int moveFlag = numberTable[2];
            if (GameScreen.pointerHeld && dragging) {
                // Release handling: a small last step that also stays near the anchor counts as a
                // tap and selects at the pointer. A selection made by holding also sets moveFlag.
                int deltaY = GameScreen.pointerY - history[numberTable[2]];
                GameScreen.pointerHeld = numberTable[2] != 0;
                if (FastTrig.abs(deltaY) < numberTable[7] &&
                    FastTrig.abs(GameScreen.pointerY - touchAnchor) < numberTable[7] &&
                    !locked) {
                    flingVelocity = numberTable[2];
                    scrollTarget = scrollPos;
                    touchAnchor = numberTable[5];
                    if (columns > numberTable[1]) {
                        int row = (scrollTarget + GameScreen.pointerY - originY_) / cellSize;
                        int col = (crossTarget + GameScreen.pointerX - originX_) / cellSize;
                        selectedIndex = row * columns + col;
                    } else {
                        selectedIndex = (scrollTarget + GameScreen.pointerY - originY_) / cellSize;
                    }
                    idleFrames = numberTable[2];
                    moveFlag = numberTable[1];
                } else if (selectedIndex != numberTable[3] && idleFrames > numberTable[4]) {
                    idleFrames = numberTable[2];
                    moveFlag = numberTable[1];
                } else if (selectedIndex == numberTable[3] && !locked) {
                    // With no selection, a release past a limit snaps the target back to that
                    // limit. Otherwise the three history steps add up to pointerY minus
                    // history[numberTable[6]], and that sum picks a fling speed.
                    if (scrollPos < 0) {
                        scrollTarget = numberTable[2];
                    } else if (scrollPos > maxScroll) {
                        scrollTarget = maxScroll;
                    } else {
                        int velSum = GameScreen.pointerY - history[numberTable[2]] +
                                     history[numberTable[2]] - history[numberTable[1]] +
                                     (history[numberTable[1]] - history[numberTable[6]]);
                        // speed is only ever one of three table values: numberTable[8] above that
                        // bound, numberTable[9] below the lower one, and numberTable[2] otherwise.
                        int speed = velSum > numberTable[8] ? numberTable[8] :
                                    (velSum < numberTable[9] ? numberTable[9] : numberTable[2]);
                        // Scaled by numberTable[10]; stepMomentum divides by the same value each
                        // frame.
                        flingVelocity = -speed * numberTable[10];
                    }
                }
                // Ends the drag, restarts the frame count and consumes the release flag shared
                // through GameScreen.
                dragging = numberTable[2] != 0;
                idleFrames = numberTable[2];
                GameScreen.pointerHeld = numberTable[2] != 0;
            }
            ScrollFrame state;
            state = new ScrollFrame();
            state.selectedIndex = selectedIndex;
            // moving reports whether this frame's release made a selection.
            state.moving = (moveFlag & 1) != 0;
            state.dragging = dragging;
            return state;
        }

        // The horizontal branch mirrors the vertical one on pointerX and crossTarget/crossPos. Its
        // selection index is a single column count, with no grid rows.
        int originX_ = originX;
        int originY_ = originY;
        int viewWidth = viewCross;
        int viewHeight = viewLength;
        if (GameScreen.pointerDown) {
            if (!dragging && GameScreen.isTapInside(originX_, originY_, viewWidth, viewHeight)) {
                for (int i = numberTable[2]; i < history.length; i++) {
                    history[numberTable[2]] = GameScreen.pointerX;
                }
                touchAnchor = GameScreen.pointerX;
                dragging = numberTable[1] != 0;
                selectedIndex = numberTable[3];
                locked = flingVelocity != 0 ? (numberTable[1] & 1) != 0 : (numberTable[2] & 1) != 0;
                flingVelocity = numberTable[2];
            } else if (dragging) {
                idleFrames += numberTable[1];
                if (idleFrames > numberTable[4] && touchAnchor == GameScreen.pointerX && !locked) {
                    touchAnchor = numberTable[5];
                    selectedIndex = (crossTarget + GameScreen.pointerX - originX_) / cellSize;
                }
                int deltaX = GameScreen.pointerX - history[numberTable[2]];
                if (deltaX != 0 && selectedIndex != numberTable[3]) {
                    selectedIndex = numberTable[3];
                }
                for (int i = history.length - numberTable[1]; i > 0; i--) {
                    history[i] = history[i - numberTable[1]];
                }
                history[numberTable[2]] = GameScreen.pointerX;
                crossTarget -= deltaX;
                if (crossTarget < 0) {
                    crossTarget = numberTable[2];
                }
                if (crossTarget > maxCrossScroll) {
                    crossTarget = maxCrossScroll;
                }
                if (crossPos < 0 || crossPos > maxCrossScroll) {
                    deltaX /= numberTable[6];
                }
                crossPos -= deltaX;
            }
        }

        int moveFlag = numberTable[2];
        if (GameScreen.pointerHeld && dragging) {
            int deltaX = GameScreen.pointerX - history[numberTable[2]];
            GameScreen.pointerHeld = numberTable[2] != 0;
            if (FastTrig.abs(deltaX) < numberTable[7] &&
                FastTrig.abs(GameScreen.pointerX - touchAnchor) < numberTable[7] &&
                !locked) {
                flingVelocity = numberTable[2];
                crossTarget = crossPos;
                touchAnchor = numberTable[5];
                selectedIndex = (crossTarget + GameScreen.pointerX - originX_) / cellSize;
                idleFrames = numberTable[2];
                moveFlag = numberTable[1];
            } else if (selectedIndex != numberTable[3] && idleFrames > numberTable[4]) {
                idleFrames = numberTable[2];
                moveFlag = numberTable[1];
            } else if (selectedIndex == numberTable[3] && !locked) {
                if (crossPos < 0) {
                    crossTarget = numberTable[2];
                } else if (crossPos > maxCrossScroll) {
                    crossTarget = maxCrossScroll;
                } else {
                    int velSum = GameScreen.pointerX - history[numberTable[2]] +
                                 history[numberTable[2]] - history[numberTable[1]] +
                                 (history[numberTable[1]] - history[numberTable[6]]);
                    int speed = velSum > numberTable[8] ? numberTable[8] :
                                (velSum < numberTable[9] ? numberTable[9] : numberTable[2]);
                    flingVelocity = -speed * numberTable[10];
                }
            }
            dragging = numberTable[2] != 0;
            idleFrames = numberTable[2];
            GameScreen.pointerHeld = numberTable[2] != 0;
        }
        ScrollFrame state;
        state = new ScrollFrame();
        state.selectedIndex = selectedIndex;
        state.moving = (moveFlag & 1) != 0;
        state.dragging = dragging;
        return state;
    }

    /**
     * Zeros positions, targets, accumulators, limits and view size using numberTable[2]. It leaves
     * fling, drag state, history, selection, origin and cell size as they are, so configure is
     * needed before reuse.
     */
    public final void reset() {
        crossTarget = numberTable[2];
        scrollTarget = numberTable[2];
        crossPos = numberTable[2];
        scrollPos = numberTable[2];
        crossAccel = numberTable[2];
        scrollAccelFrac = numberTable[2];
        crossVelFrac = numberTable[2];
        scrollVelFrac = numberTable[2];
        maxCrossScroll = numberTable[2];
        maxScroll = numberTable[2];
        viewCross = numberTable[2];
        viewLength = numberTable[2];
    }

    public final void draw(ScaledGraphics g) {
        // Same as paint, but uses the rectangle stored by configure.
        g.setClip(originX, originY, viewCross, viewLength - numberTable[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-crossPos, -scrollPos);
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] keys = new byte[]{};
        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((((int) data[i] & 0xFF ^ i * 13 & 0xFF ^ (int) keys[i * 7 + 3 & 0xF] & 0xFF) - ((int) keys[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + ((int) result[i] & 0xFF) & 0xFFFF;
        }
        // The last two bytes hold the expected checksum.
        int stored = (((int) data[len] & 0xFF) << 8) | ((int) data[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedString() {
        byte[] data = new byte[] {};
        encodedString = decodeString(data);
    }

    /**
     * Call once per frame after updateAndGetState. Fling and easing both pause while dragging.
     */
    public final void stepMomentum() {
        if (flingVelocity != 0 && !dragging) {
            if (vertical) {
                // The position copies the target only when no clamp happened. A clamped target is
                // reached through the easing below instead.
                scrollTarget += flingVelocity / numberTable[10];
                if (scrollTarget < 0) {
                    scrollTarget = numberTable[2];
                } else if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                } else {
                    scrollPos = scrollTarget;
                }
            } else {
                crossTarget += flingVelocity / numberTable[10];
                if (crossTarget < 0) {
                    crossTarget = numberTable[2];
                } else if (crossTarget > maxCrossScroll) {
                    crossTarget = maxCrossScroll;
                } else {
                    crossPos = crossTarget;
                }
            }
            // Decays by the ratio numberTable[11]/numberTable[8]. The fling stops once it falls
            // strictly between numberTable[12] and numberTable[10].
            flingVelocity = flingVelocity * numberTable[11] / numberTable[8];
            if (flingVelocity < numberTable[10] && flingVelocity > numberTable[12]) {
                flingVelocity = numberTable[2];
            }
        }
        // Ease the visible positions toward their targets using fixed-point steps.
        if (crossPos != crossTarget && !dragging) {
            // The gap is scaled up by a left shift and added to the accumulator. The right-shifted
            // whole part moves the position, and the mask keeps the remainder, so small gaps still
            // close over several frames.
            crossAccel = (crossTarget - crossPos) << numberTable[6];
            crossVelFrac += crossAccel;
            crossPos += crossVelFrac >> numberTable[13];
            crossVelFrac &= numberTable[14];
        }
        if (scrollPos != scrollTarget && !dragging) {
            scrollAccelFrac = (scrollTarget - scrollPos) << numberTable[6];
            scrollVelFrac += scrollAccelFrac;
            scrollPos += scrollVelFrac >> numberTable[13];
            scrollVelFrac &= numberTable[14];
        }
    }

    /**
     * Takes a content coordinate, not an item count. It subtracts (view length minus one cell)
     * divided by numberTable[6], clamps the result into the limits, and leaves stepMomentum to
     * ease toward it.
     */
    public final void scrollToPosition(int index) {
        if (vertical) {
            scrollTarget = index - (viewLength - cellSize) / numberTable[6];
            if (scrollTarget < 0) {
                scrollTarget = numberTable[2];
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
                return;
            }
        } else {
            crossTarget = index - (viewCross - cellSize) / numberTable[6];
            if (crossTarget < 0) {
                crossTarget = numberTable[2];
            }
            if (crossTarget > maxCrossScroll) {
                crossTarget = maxCrossScroll;
            }
        }
    }

    /**
     * Must run before updates. Only the chosen axis gets a new limit, equal to the content length
     * minus the view length: for example, 10 items of 40 in a 300 view give 100. A negative limit,
     * meaning the content fits, is clamped to numberTable[2].
     */
    public final void configure(int count, int itemSize, int left, int top, int viewW, int viewH, boolean isVertical, int cols) {
        originX = left;
        originY = top;
        cellSize = itemSize;
        viewCross = viewW;
        viewLength = viewH;
        vertical = isVertical;
        columns = cols;
        if (isVertical) {
            maxScroll = count * itemSize - viewH;
        } else {
            maxCrossScroll = count * itemSize - viewW;
        }
        if (maxScroll < 0) {
            maxScroll = numberTable[2];
        }
        if (maxCrossScroll < 0) {
            maxCrossScroll = numberTable[2];
        }
    }
}
