/*
 * Scrolls a region along one axis, chosen by horizontal, turning MainCanvas pointer drags into a
 * target offset and easing the drawn offset toward it. Each frame, advance samples the pointer
 * into positionHistory while a drag lasts. On release it either picks a cell index, returned in a
 * ScrollStep, or sets flingVelocity. animate then moves the target by the fling, decays it, and
 * steps posX/posY toward targetX/targetY through accumulated velocity. configure sets the region,
 * cell size and scroll limits, and draw or drawOffset clip and translate a ScaledGraphics by the
 * current offset.
 */
package game9;

/**
 * Custom scrolling engine implementing proportional control
 * with a force-based feedback loop.
 */
public final class Scroller {
    // Numeric constants, unpacked from an encoded string when the class loads.
    private static String encodedConstants;
    private static int[] constants;

    public int posX, posY;
    private int targetX, targetY;
    public int right, left, top, cellSize;
    public int bottom;
    /**
     * configure overwrites this. When it is true, the X fields follow the pointer's Y coordinate.
     */
    private boolean horizontal = constants[1] != 0;
    private int idleFrames;
    private boolean dragging;
    private int pageIndex;
    private int flingVelocity;
    private int forceX, forceY;
    private int velocityX, velocityY;
    private int maxY, maxX;
    private int lastPointer;
    private boolean wasFlinging;
    
    private int columnCount;
    /**
     * Holds recent pointer samples along the scroll axis. The newest sample goes at constants[2],
     * and older samples shift toward higher indices on each drag frame.
     */
    private int[] positionHistory = new int[constants[0]];
    public static Scroller activeScroller;

    static {
        loadConstantString();
        unpackConstants();
    }

    private static void loadConstantString() {
        encodedConstants = decode(new byte[]{});
    }

    private static void unpackConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes the payload; the last two bytes hold a 16-bit checksum, and a mismatch yields "".
    private static String decode(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        // The two trailing bytes form a big-endian 16-bit value that must equal the running
        // checksum.
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void drawOffset(ScaledGraphics g, int curX, int curY, int w, int h) {
        // The first translate cancels the current offset. The second applies posY horizontally and
        // posX vertically, which matches advance driving posX from pointerY.
        g.setClip(curX, curY, w, h - constants[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-posY, -posX);
    }

    /**
     * Called once per frame. It returns a new ScrollStep and ends the drag when
     * MainCanvas.pointerDown is set.
     */
    public final ScrollStep advance() {
        if (horizontal) {
            int cl = left;
            int ct = top;
            int cw = right;
            int ch = bottom;
            if (MainCanvas.pointerActive) {
                // Starts a drag only when the pointer is inside the region. Filling the whole
                // history with the current pointer value makes the first frame's delta zero.
                if (!dragging && MainCanvas.isPointerInside(cl, ct, cw, ch)) {
                    for (int i = constants[2]; i < positionHistory.length; i++) {
                        positionHistory[i] = MainCanvas.pointerY;
                    }
                    lastPointer = MainCanvas.pointerY;
                    dragging = constants[1] != 0;
                    pageIndex = constants[3];
                    // Records whether a fling was still running when the touch began. wasFlinging
                    // then blocks the tap, hold and fling branches, so that touch only stops the
                    // motion.
                    wasFlinging = flingVelocity != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
                    flingVelocity = constants[2];
                }
                else if (dragging) {
                    idleFrames += constants[1];
                    // Treats the touch as a hold once idleFrames exceeds constants[4] and the
                    // pointer is back at lastPointer. Setting lastPointer to constants[5] keeps
                    // the hold from firing again during the same drag.
                    if (idleFrames > constants[4] && lastPointer == MainCanvas.pointerY && !wasFlinging) {
                        lastPointer = constants[5];
                        if(columnCount > constants[1]) {
                            // Worked example with cellSize 40, targetX 80, pointerY-ct 30, targetY
                            // 0, pointerX-cl 50 and columnCount 3: col = 110/40 = 2, row = 50/40 =
                            // 1, and the index is 2*3+1 = 7.
                            int col = (targetX + MainCanvas.pointerY - ct) / cellSize;
                            int row = (targetY + MainCanvas.pointerX - cl) / cellSize;
                            pageIndex = col * columnCount + row;
                        } else {
                            pageIndex = (targetX + MainCanvas.pointerY - ct) / cellSize;
                        }
                    }
                    int dragDelta = MainCanvas.pointerY - positionHistory[constants[2]];
                    // Any movement after a selection resets pageIndex to constants[3].
                    if (dragDelta != 0 && pageIndex != constants[3]) {
                        pageIndex = constants[3];
                    }
                    for (int i = positionHistory.length - constants[1]; i > 0; i--) {
                        positionHistory[i] = positionHistory[i - constants[1]];
                    }
                    positionHistory[constants[2]] = MainCanvas.pointerY;
                    // targetX is kept within bounds: below zero it becomes constants[2], and above
                    // maxX it becomes maxX. posX is not clamped, but once it is outside the range,
                    // each later delta is divided by constants[6], so overscroll moves more
                    // slowly.
                    targetX -= dragDelta;
                    if (targetX < 0) targetX = constants[2];
                    if (targetX > maxX) targetX = maxX;
                    if (posX < 0 || posX > maxX) {
                        dragDelta = dragDelta / constants[6];
                    }
                    posX -= dragDelta;
                }
            }
            int overlay = constants[2];
            if (MainCanvas.pointerDown && dragging) {
                // This is the movement since the last sampled frame, not since the press.
                int released = MainCanvas.pointerY - positionHistory[constants[2]];
                MainCanvas.pointerDown = constants[2] != 0;
                // A tap needs both the last-frame movement and the movement from lastPointer to
                // stay below constants[7] under Trig.abs. It then stops any fling, pins the target
                // to the current position and picks the cell under the pointer.
                if (Trig.abs(released) < constants[7] && Trig.abs(MainCanvas.pointerY - lastPointer) < constants[7] && !wasFlinging) {
                    flingVelocity = constants[2];
                    targetX = posX;
                    lastPointer = constants[5];
                    if(columnCount > constants[1]) {
                        int col = (targetX + MainCanvas.pointerY - ct) / cellSize;
                        int row = (targetY + MainCanvas.pointerX - cl) / cellSize;
                        pageIndex = col * columnCount + row;
                    } else {
                        pageIndex = (targetX + MainCanvas.pointerY - ct) / cellSize;
                    }
                    idleFrames = constants[2];
                    overlay = constants[1];
                }
                else if (pageIndex != constants[3] && idleFrames > constants[4]) {
                    idleFrames = constants[2];
                    overlay = constants[1];
                }
                else if (pageIndex == constants[3] && !wasFlinging) {
                    // Outside the bounds, the release springs the target back to the nearest limit
                    // instead of flinging.
                    if (posX < 0) {
                        targetX = constants[2];
                    }
                    else if (posX > maxX) {
                        targetX = maxX;
                    }
                    else {
                        // The three differences telescope to pointerY minus
                        // positionHistory[constants[6]].
                        int kickAvg = MainCanvas.pointerY - positionHistory[constants[2]] + (positionHistory[constants[2]] - positionHistory[constants[1]]) 
                            + (positionHistory[constants[1]] - positionHistory[constants[6]]);
                        int kickVel;
                        // Only sums outside the range constants[9]..constants[8] give a kick, and
                        // the kick equals the bound that was crossed.
                        if (kickAvg > constants[8]) kickVel = constants[8];
                        else if (kickAvg < constants[9]) kickVel = constants[9];
                        else kickVel = constants[2];
                        // Scaled by constants[10] here, because animate divides flingVelocity by
                        // constants[10] when it moves the target.
                        flingVelocity = -kickVel * constants[10];
                    }
                }
                // Every release ends the drag and clears pointerDown, whichever branch ran.
                dragging = constants[2] != 0;
                idleFrames = constants[2];
                MainCanvas.pointerDown = constants[2] != 0;
            }
            ScrollStep result = new ScrollStep();
            result.index = pageIndex;
            // Only the low bit of overlay sets snapped.
            result.snapped = (overlay & 1) != 0;
            result.dragging = dragging;
            return result;
        }
        else {
            int cl = left;
            int ct = top;
            int cw = right;
            int ch = bottom;
            if (MainCanvas.pointerActive) {
                if (!dragging && MainCanvas.isPointerInside(cl, ct, cw, ch)) {
                    for (int i = constants[2]; i < positionHistory.length; i++) {
                        positionHistory[i] = MainCanvas.pointerX;
                    }
                    lastPointer = MainCanvas.pointerX;
                    dragging = constants[1] != 0;
                    pageIndex = constants[3];
                    wasFlinging = flingVelocity != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
                    flingVelocity = constants[2];
                }
                else if (dragging) {
                    idleFrames += constants[1];
                    if (idleFrames > constants[4] && lastPointer == MainCanvas.pointerX && !wasFlinging) {
                        lastPointer = constants[5];
                        // In this axis columnCount is ignored, and the index is always a single
                        // row.
                        pageIndex = (targetY + MainCanvas.pointerX - cl) / cellSize;
                    }
                    int dragDelta = MainCanvas.pointerX - positionHistory[constants[2]];
                    if (dragDelta != 0 && pageIndex != constants[3]) {
                        pageIndex = constants[3];
                    }
                    for (int i = positionHistory.length - constants[1]; i > 0; i--) {
                        positionHistory[i] = positionHistory[i - constants[1]];
                    }
                    positionHistory[constants[2]] = MainCanvas.pointerX;
                    targetY -= dragDelta;
                    if (targetY < 0) targetY = constants[2];
                    if (targetY > maxY) targetY = maxY;
                    if (posY < 0 || posY > maxY) {
                        dragDelta = dragDelta / constants[6];
                    }
                    posY -= dragDelta;
                }
            }
            int overlay = constants[2];
            if (MainCanvas.pointerDown && dragging) {
                int released = MainCanvas.pointerX - positionHistory[constants[2]];
                MainCanvas.pointerDown = constants[2] != 0;
                if (Trig.abs(released) < constants[7] && Trig.abs(MainCanvas.pointerX - lastPointer) < constants[7] && !wasFlinging) {
                    flingVelocity = constants[2];
                    targetY = posY;
                    lastPointer = constants[5];
                    // Same tap handling as the other axis, with the X and Y roles swapped.
                    pageIndex = (targetY + MainCanvas.pointerX - cl) / cellSize;
                    idleFrames = constants[2];
                    overlay = constants[1];
                }
                else if (pageIndex != constants[3] && idleFrames > constants[4]) {
                    idleFrames = constants[2];
                    overlay = constants[1];
                }
                else if (pageIndex == constants[3] && !wasFlinging) {
                    if (posY < 0) {
                        targetY = constants[2];
                    }
                    else if (posY > maxY) {
                        targetY = maxY;
                    }
                    else {
                        int kickAvg = MainCanvas.pointerX - positionHistory[constants[2]] + (positionHistory[constants[2]] - positionHistory[constants[1]]) 
                            + (positionHistory[constants[1]] - positionHistory[constants[6]]);
                        int kickVel;
                        if (kickAvg > constants[8]) kickVel = constants[8];
                        else if (kickAvg < constants[9]) kickVel = constants[9];
                        else kickVel = constants[2];
                        flingVelocity = -kickVel * constants[10];
                    }
                }
                dragging = constants[2] != 0;
                idleFrames = constants[2];
                MainCanvas.pointerDown = constants[2] != 0;
            }
            ScrollStep result = new ScrollStep();
            result.index = pageIndex;
            result.snapped = (overlay & 1) != 0;
            result.dragging = dragging;
            return result;
        }
    }

    public final void reset() {
        // left, top, cellSize, horizontal, columnCount, pageIndex and flingVelocity are left as
        // they were. right, bottom and both limits are cleared, so configure must run again before
        // scrolling.
        targetX = targetY = posX = posY = forceX = forceY = velocityX = velocityY = maxX = maxY = right = bottom = constants[2];
    }

    public final void draw(ScaledGraphics g) {
        g.setClip(left, top, right, bottom - constants[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-posY, -posX);
    }

    public final void animate() {
        // The fling moves the target only while no drag is active.
        if (flingVelocity != 0 && !dragging) {
            if (horizontal) {
                targetX += flingVelocity / constants[10];
                if (targetX < 0) {
                    targetX = constants[2];
                }
                else if (targetX > maxX) {
                    targetX = maxX;
                }
                else {
                    // Inside the bounds the position jumps straight to the target. At a bound only
                    // the target is clamped, and the spring below eases the position there.
                    posX = targetX;
                }
            }
            else {
                targetY += flingVelocity / constants[10];
                if (targetY < 0) {
                    targetY = constants[2];
                }
                else if (targetY > maxY) {
                    targetY = maxY;
                }
                else {
                    posY = targetY;
                }
            }
            // Decays the fling by constants[11]/constants[8] each frame, evaluated left to right.
            // Once the value lies strictly between constants[12] and constants[10], it is set to
            // constants[2].
            flingVelocity = flingVelocity * constants[11] / constants[8];
            if (flingVelocity < constants[10] && flingVelocity > constants[12]) {
                flingVelocity = constants[2];
            }
        }
        if (posY != targetY && !dragging) {
            // Subtraction binds tighter than the shift, so the force is the whole distance shifted
            // left by constants[6]. Velocity accumulates that force, the position moves by
            // velocity shifted right by constants[13], and the mask with constants[14] then trims
            // what remains.
            forceY = targetY - posY << constants[6];
            velocityY += forceY;
            posY += velocityY >> constants[13];
            velocityY &= constants[14];
        }
        if (posX != targetX && !dragging) {
            forceX = targetX - posX << constants[6];
            velocityX += forceX;
            posX += velocityX >> constants[13];
            velocityX &= constants[14];
        }
    }

    /**
     * Sets only the target, so animate eases the view there over later frames. step is placed so
     * that the space beside its cell, region length minus cellSize, is divided by constants[6].
     */
    public final void centerOn(int step) {
        if (horizontal) {
            // The horizontal mode measures along bottom, which matches posX being applied
            // vertically.
            targetX = step - (bottom - cellSize) / constants[6];
            if (targetX < 0) {
                targetX = constants[2];
            }
            if (targetX > maxX) {
                targetX = maxX;
            }
        }
        else {
            targetY = step - (right - cellSize) / constants[6];
            if (targetY < 0) {
                targetY = constants[2];
            }
            if (targetY > maxY) {
                targetY = maxY;
            }
        }
    }

    /**
     * gridRows becomes cellSize and rowHeight becomes columnCount.
     */
    public final void configure(int gridCols, int gridRows, int startX, int startY, int regionW, int regionH, boolean columnGrid, int rowHeight) {
        this.left = startX;
        this.top = startY;
        this.cellSize = gridRows;
        this.right = regionW;
        this.bottom = regionH;
        this.horizontal = columnGrid;
        this.columnCount = rowHeight;
        
        if (columnGrid) {
            // The limit is the content length minus the visible length. For example, gridCols 10,
            // gridRows 40 and regionH 300 give maxX = 100. Only the active axis's limit is
            // recomputed.
            maxX = gridCols * gridRows - regionH;
        }
        else {
            maxY = gridCols * gridRows - regionW;
        }
        // When the content fits inside the region, the negative limit is replaced by constants[2].
        if (maxX < 0) maxX = constants[2];
        if (maxY < 0) maxY = constants[2];
    }
    public static Scroller sharedScroller;
    public int direction;
}
