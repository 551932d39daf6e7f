/*
 * Turns pointer input from GameView into a scroll offset and a cell selection, and eases the drawn
 * offset toward its target. configure sets the geometry and scroll limits. advance starts,
 * continues and ends drags and reports a ScrollState. settle applies any fling and moves
 * currentX/currentY toward targetX/targetY. applyTransform and clipAndOffset shift a
 * ScaledGraphics by that offset. When vertical is set, every step reads the pointer's x coordinate
 * and uses the X fields; otherwise it reads y and uses the Y fields.
 */
package game8;

public final class ScrollController {
    public int currentY;
    public int currentX;
    /**
     * Only settle eases toward targetX and targetY. Drags, scrollTo and settle replace a negative
     * target with constant(2) and cap it at maxX or maxY. currentX and currentY stay unclamped
     * while a drag is under way.
     */
    private int targetY;
    private int targetX;
    /**
     * These are fixed-point accumulators used only by settle's easing. accelX and accelY hold the
     * last scaled gap added to them.
     */
    private int velocityY;
    private int velocityX;
    private int accelY;
    private int accelX;
    public int viewW;
    public int viewH;
    private int maxY;
    private int maxX;
    /**
     * Set when a press begins, from whether a fling was still running. While it is set, hold
     * selection, tap selection and the release fling are all skipped.
     */
    private boolean locked;
    private boolean dragging;
    private boolean vertical = constant(1) != 0;
    /**
     * Recent pointer coordinates, newest at index constant(2). Each drag step shifts them one
     * slot.
     */
    private int[] history = new int[constant(0)];
    public int originX;
    public int originY;
    public int cellSize;
    private int flingVelocity;
    /**
     * Counts drag steps since the press. Compared with constant(4), it separates a hold from a
     * quick release.
     */
    private int idleTicks;
    /**
     * The press coordinate. Once a hold or tap picks a cell it becomes constant(5), so the hold
     * test stops matching the press point.
     */
    private int anchor;
    /**
     * The chosen cell. constant(3) means none, and any pointer movement during a drag restores it.
     */
    private int snapIndex;
    private int columns;

    public static ScrollController instance;

    // Constant pool packed as text, four chars per int.
    private static String packedText;
    private static void initPackedText() {
        packedText = decodeText(new byte[] {});
    }
    private static int[] constants;
    private static void initConstants() {
        String s = packedText;
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Chars are ORed unmasked, so a char above 0xff overlaps the neighbouring byte.
            constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) |
                           (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }
    static { initPackedText(); initConstants(); }
    private static int constant(int idx) { return constants[idx]; }

    /**
     * Handles one pointer update. A press inside the view starts a drag, and a continuing drag
     * moves the target and current offsets. The closing block ends the drag, choosing between a
     * tap selection, confirming a hold selection and a fling. The two branches match, except that
     * the vertical one uses pointerX and the X fields and can pick a cell in a grid.
     */
    public final ScrollState advance() {
        if (vertical) {
            if (GameView.pointerDown) {
                // A drag starts only when none is running and the tap lies in the view rectangle.
                // Filling history with the press point makes the first delta and the release swipe
                // measure from there.
                if (!dragging && GameView.isTapInRect(originX, originY, viewW, viewH)) {
                    for (int i = constant(2); i < history.length; i++) history[i] = GameView.pointerX;
                    anchor = GameView.pointerX;
                    dragging = constant(1) != 0;
                    snapIndex = constant(3);
                    locked = flingVelocity != 0 ? (constant(1) & 1) != 0 : (constant(2) & 1) != 0;
                    flingVelocity = constant(2);
                } else if (dragging) {
                    idleTicks += constant(1);
                    // Held still long enough: select the cell under the pointer
                    if (idleTicks > constant(4) && anchor == GameView.pointerX && !locked) {
                        anchor = constant(5);
                        if (columns > constant(1)) {
                            // In a grid the column index comes from x and the row index from y.
                            // For example, targetX 100, pointerX 50, originY 30 and cellSize 40
                            // give col 3; with columns 4 and row 1, snapIndex becomes 13.
                            int col = (targetX + GameView.pointerX - originY) / cellSize;
                            int row = (targetY + GameView.pointerY - originX) / cellSize;
                            snapIndex = col * columns + row;
                        } else {
                            snapIndex = (targetX + GameView.pointerX - originY) / cellSize;
                        }
                    }
                    // Movement since the previous step. Any nonzero delta cancels a cell picked by
                    // holding.
                    int delta = GameView.pointerX - history[constant(2)];
                    if (delta != 0 && snapIndex != constant(3)) {
                        snapIndex = constant(3);
                    }

                    // Moves every sample one slot toward the end, dropping the oldest, so the
                    // newest can be stored at the front.
                    for (int i = history.length - constant(1); i > 0; i--) {
                        history[i] = history[i - constant(1)];
                    }

                    history[constant(2)] = GameView.pointerX;
                    // The target follows the finger but stays in range. currentX is unclamped and
                    // moves by only delta/constant(6) once it is already past an end.
                    targetX -= delta;
                    if (targetX < 0) targetX = constant(2);
                    if (targetX > maxX) targetX = maxX;
                    if (currentX < 0 || currentX > maxX) delta /= constant(6);
                    currentX -= delta;
                }
            }
            // snapped becomes constant(1) only when this call confirms a selection, and
            // ScrollState keeps its low bit.
            int snapped = constant(2);
            if (GameView.pointerDown && dragging) {
                int velocity = GameView.pointerX - history[constant(2)];
                GameView.pointerDown = constant(2) != 0;
                // Little recent motion and little travel from the press point count as a tap: the
                // scroll stops where it is and the cell under the pointer is selected.
                if (Math.abs(velocity) < constant(7) && Math.abs(GameView.pointerX - anchor) < constant(7) && !locked) {
                    flingVelocity = constant(2);
                    targetX = currentX;
                    anchor = constant(5);
                    if (columns > constant(1)) {
                        int col = (targetX + GameView.pointerX - originY) / cellSize;
                        int row = (targetY + GameView.pointerY - originX) / cellSize;
                        snapIndex = col * columns + row;
                    } else {
                        snapIndex = (targetX + GameView.pointerX - originY) / cellSize;
                    }
                    idleTicks = constant(2);
                    snapped = constant(1);
                } else if (snapIndex != constant(3) && idleTicks > constant(4)) {
                    idleTicks = constant(2);
                    snapped = constant(1);
                } else if (snapIndex == constant(3) && !locked) {
                    if (currentX < 0) {
                        targetX = constant(2);
                    } else if (currentX > maxX) {
                        targetX = maxX;
                    } else {
                        // Fling from the movement over the last recorded frames
                        int swipe = GameView.pointerX - history[constant(2)] + (history[constant(2)] - history[constant(1)]) + (history[constant(1)] - history[constant(6)]);
                        // The three differences telescope to pointerX minus history[constant(6)].
                        // Only a swipe above constant(8) or below constant(9) keeps a value,
                        // capped at that bound; anything between becomes constant(2).
                        if (swipe > constant(8)) {
                            swipe = constant(8);
                        } else if (swipe < constant(9)) {
                            swipe = constant(9);
                        } else {
                            swipe = constant(2);
                        }
                        // The fling runs against the finger's direction, scaled by constant(10);
                        // settle divides by the same constant when it moves the target.
                        flingVelocity = -swipe * constant(10);
                    }
                }
                // Clearing dragging and pointerDown means the next press must pass the start test
                // again.
                dragging = constant(2) != 0;
                idleTicks = constant(2);
                GameView.pointerDown = constant(2) != 0;
            }
            ScrollState s = new ScrollState();
            s.index = snapIndex;
            s.snapped = ((snapped) & 1) != 0;
            s.dragging = dragging;
            return s;
        } else {
            // Same steps along y, with no columns case: the cell is (targetY + pointerY - originX)
            // / cellSize.
            if (GameView.pointerDown) {
                if (!dragging && GameView.isTapInRect(originX, originY, viewW, viewH)) {
                    for (int i = constant(2); i < history.length; i++) history[i] = GameView.pointerY;
                    anchor = GameView.pointerY;
                    dragging = constant(1) != 0;
                    snapIndex = constant(3);
                    locked = flingVelocity != 0 ? (constant(1) & 1) != 0 : (constant(2) & 1) != 0;
                    flingVelocity = constant(2);
                } else if (dragging) {
                    idleTicks += constant(1);
                    if (idleTicks > constant(4) && anchor == GameView.pointerY && !locked) {
                        anchor = constant(5);
                        snapIndex = (targetY + GameView.pointerY - originX) / cellSize;
                    }
                    int delta = GameView.pointerY - history[constant(2)];
                    if (delta != 0 && snapIndex != constant(3)) {
                        snapIndex = constant(3);
                    }

                    for (int i = history.length - constant(1); i > 0; i--) {
                        history[i] = history[i - constant(1)];
                    }

                    history[constant(2)] = GameView.pointerY;
                    targetY -= delta;
                    if (targetY < 0) targetY = constant(2);
                    if (targetY > maxY) targetY = maxY;
                    if (currentY < 0 || currentY > maxY) delta /= constant(6);
                    currentY -= delta;
                }
            }
            int snapped = constant(2);
            if (GameView.pointerDown && dragging) {
                int velocity = GameView.pointerY - history[constant(2)];
                GameView.pointerDown = constant(2) != 0;
                if (Math.abs(velocity) < constant(7) && Math.abs(GameView.pointerY - anchor) < constant(7) && !locked) {
                    flingVelocity = constant(2);
                    targetY = currentY;
                    anchor = constant(5);
                    snapIndex = (targetY + GameView.pointerY - originX) / cellSize;
                    idleTicks = constant(2);
                    snapped = constant(1);
                } else if (snapIndex != constant(3) && idleTicks > constant(4)) {
                    idleTicks = constant(2);
                    snapped = constant(1);
                } else if (snapIndex == constant(3) && !locked) {
                    if (currentY < 0) {
                        targetY = constant(2);
                    } else if (currentY > maxY) {
                        targetY = maxY;
                    } else {
                        int swipe = GameView.pointerY - history[constant(2)] + (history[constant(2)] - history[constant(1)]) + (history[constant(1)] - history[constant(6)]);
                        if (swipe > constant(8)) {
                            swipe = constant(8);
                        } else if (swipe < constant(9)) {
                            swipe = constant(9);
                        } else {
                            swipe = constant(2);
                        }
                        flingVelocity = -swipe * constant(10);
                    }
                }
                dragging = constant(2) != 0;
                idleTicks = constant(2);
                GameView.pointerDown = constant(2) != 0;
            }
            ScrollState s = new ScrollState();
            s.index = snapIndex;
            s.snapped = ((snapped) & 1) != 0;
            s.dragging = dragging;
            return s;
        }
    }

    /**
     * Clips to the view rectangle with its height reduced by constant(1). It then translates by
     * the negated getOffsetX/getOffsetY values and by the negated scroll position; currentY is
     * applied along x and currentX along y.
     */
    public final void applyTransform(ScaledGraphics g) {
        g.setClip(originX, originY, viewW, viewH - constant(1));
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-currentY, -currentX);
    }

    /**
     * Sets twelve position, motion, limit and view-size fields to constant(2). dragging,
     * flingVelocity, history, the selection and the origins keep their values, so configure is
     * needed again to restore viewW, viewH and the limits.
     */
    public final void reset() {
        int initial = constant(2);
        targetY = targetX = currentY = currentX = accelY = accelX = velocityY = velocityX =
            maxY = maxX = viewW = viewH = initial;
    }

    /**
     * Sets the target so that position sits (view extent - cellSize)/constant(6) into the view,
     * then clamps it like a drag. Only the target changes, so settle carries out the move.
     */
    public final void scrollTo(int position) {
        if (vertical) {
            targetX = position - (viewH - cellSize) / constant(6);
            if (targetX < 0) targetX = constant(2);
            if (targetX > maxX) targetX = maxX;
        } else {
            targetY = position - (viewW - cellSize) / constant(6);
            if (targetY < 0) targetY = constant(2);
            if (targetY > maxY) targetY = maxY;
        }
    }

    /**
     * The limit is content length minus view extent. For example, 10 cells of 40 with viewH 300
     * give maxX 100, while 5 cells give -100, which becomes constant(2). The other direction's
     * limit keeps its earlier value.
     */
    public final void configure(int count, int cellSize, int originX, int originY, int viewW, int viewH, boolean vertical, int columns) {
        this.originX = originX;
        this.originY = originY;
        this.cellSize = cellSize;
        this.viewW = viewW;
        this.viewH = viewH;
        this.vertical = vertical;
        this.columns = columns;
        if (vertical) {
            maxX = count * cellSize - viewH;
        } else {
            maxY = count * cellSize - viewW;
        }
        if (maxX < 0) maxX = constant(2);
        if (maxY < 0) maxY = constant(2);
    }

    /**
     * Same transform as applyTransform, but clipped to the caller's rectangle.
     */
    public final void clipAndOffset(ScaledGraphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h - constant(1));
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-currentY, -currentX);
    }

    // Decodes text whose last two bytes hold a checksum; returns "" on mismatch.
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] buffer = new byte[length];
        byte[] table = {};
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) ((((data[i]) & 0xff ^ (i * 13) & 0xff ^ ((table[(i * 7 + 3) & 0xf]) & 0xff))
                - ((table[(i & 0xf)]) & 0xff)) & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + ((buffer[i]) & 0xff)) & 0xffff;
        }
        if (hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) return "";
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Does nothing while dragging. A running fling first pushes the target by
     * flingVelocity/constant(10); inside range the current offset jumps straight to it, while at
     * an end only the target is set and the easing below pulls the offset there.
     */
    public final void settle() {
        if (flingVelocity != 0 && !dragging) {
            if (vertical) {
                targetX += flingVelocity / constant(10);
                if (targetX < 0) {
                    targetX = constant(2);
                } else if (targetX > maxX) {
                    targetX = maxX;
                } else {
                    currentX = targetX;
                }
            } else {
                targetY += flingVelocity / constant(10);
                if (targetY < 0) {
                    targetY = constant(2);
                } else if (targetY > maxY) {
                    targetY = maxY;
                } else {
                    currentY = targetY;
                }
            }
            // Each call scales the fling by constant(11)/constant(8). It is zeroed once it lies
            // strictly between constant(12) and constant(10).
            flingVelocity = (flingVelocity * constant(11)) / constant(8);
            if (flingVelocity < constant(10) && flingVelocity > constant(12)) flingVelocity = constant(2);
        }
        // Ease the current position toward the target in fixed point
        if (currentY != targetY && !dragging) {
            // The gap is shifted up by constant(6) bits and added to the velocity, and the
            // position moves by velocity >> constant(13). The constant(14) mask decides which bits
            // carry into the next call.
            accelY = (targetY - currentY) << constant(6);
            velocityY += accelY;
            currentY += velocityY >> constant(13);
            velocityY &= constant(14);
        }
        if (currentX != targetX && !dragging) {
            accelX = (targetX - currentX) << constant(6);
            velocityX += accelX;
            currentX += velocityX >> constant(13);
            velocityX &= constant(14);
        }
    }
}
