/*
 * Tracks a scrolling list's position along one axis. step() reads the shared GameCanvas pointer
 * state to start, follow and end a drag, detect a tap or long hold on an item, and launch a fling.
 * animate() then moves the target offsets by the decaying fling velocity and eases the displayed
 * offsets toward them, and draw()/drawAt() clip and translate a ScaledGraphics by the displayed
 * offsets. configure() sets the sizes and limits the other methods read, so it should run before
 * them.
 */
package game6;

/**
 * Scroll state with drag and kinetic animation along an axis.
 */
public final class ScrollController {
    private static String constantsText;
    private static int[] constants;
    static { initStrings(); initConstants(); }

    /**
     * viewStart and viewEnd act as the viewport's width and height: step() passes them to
     * pointerInArea and draw() passes them to setClip.
     */
    public int originX, originY, itemSize, viewStart, viewEnd;
    private int columns;
    private boolean horizontal;
    /**
     * Target offsets, kept within [constants[2], maxOffset]; the public offsetV/offsetH are the
     * displayed values that animate() eases toward these and that may overshoot during a drag.
     */
    private int rawOffsetV, rawOffsetH;
    public int offsetV, offsetH;
    private int accelV, accelH;
    private int velocityV, velocityH, maxOffsetV, maxOffsetH;
    /**
     * Recent pointer positions along the drag axis, newest first; the fling speed is taken from
     * the first few entries.
     */
    private int[] positionHistory = new int[constants[0]];
    /**
     * pageIndex holds the chosen item or the sentinel constants[3]; lastTouchPos is set to
     * constants[5] once a selection fires so the hold test does not repeat; flingVelocity is
     * scaled up by constants[10].
     */
    private int pageIndex, lastTouchPos, holdTicks, flingVelocity;
    /**
     * locked is set when a press lands during a running fling, so stopping a fling never selects
     * an item.
     */
    private boolean tracking, locked;

    public static ScrollController current;

    public ScrollController() { horizontal = (constants[1] != 0); }

    /**
     * maxOffset is content length minus viewport extent: 10 items of 40 px in a 300 px extent
     * gives 400 - 300 = 100. Only the active axis's limit is recomputed; the other keeps its old
     * value, and a negative limit becomes constants[2].
     */
    public final void configure(int itemCount, int itemSizePx,
            int originXPx, int originYPx, int viewStartPx, int viewEndPx,
            boolean horizontalLayout, int columnCount) {
        originX = originXPx;
        originY = originYPx;
        itemSize = itemSizePx;
        viewStart = viewStartPx;
        viewEnd = viewEndPx;
        horizontal = horizontalLayout;
        columns = columnCount;
        if (horizontal) {
            maxOffsetH = itemSizePx * itemCount - viewEndPx;
        } else {
            maxOffsetV = itemSizePx * itemCount - viewStartPx;
        }
        if (maxOffsetH < 0) maxOffsetH = constants[2];
        if (maxOffsetV < 0) maxOffsetV = constants[2];
    }

    public final void reset() {
        rawOffsetV = rawOffsetH = offsetV = offsetH = accelV = accelH = velocityV = velocityH = maxOffsetV = maxOffsetH = viewStart = viewEnd = constants[2];
    }

    /**
     * Per-frame motion. The fling moves the target and copies it to the displayed offset only
     * while in range, then decays by constants[11]/constants[8] and snaps to constants[2] once
     * inside (constants[12], constants[10]).
     */
    public final void animate() {
        if (flingVelocity != 0 && !tracking) {
            if (horizontal) {
                rawOffsetH += flingVelocity / constants[10];
                if (rawOffsetH < 0) rawOffsetH = constants[2];
                else if (rawOffsetH > maxOffsetH) rawOffsetH = maxOffsetH;
                else offsetH = rawOffsetH;
            } else {
                rawOffsetV += flingVelocity / constants[10];
                if (rawOffsetV < 0) rawOffsetV = constants[2];
                else if (rawOffsetV > maxOffsetV) rawOffsetV = maxOffsetV;
                else offsetV = rawOffsetV;
            }
            flingVelocity = flingVelocity * constants[11] / constants[8];
            if (flingVelocity < constants[10] && flingVelocity > constants[12]) flingVelocity = constants[2];
        }
        if (offsetV != rawOffsetV && !tracking) {
            // Subtraction binds tighter than the shift, so the gap is scaled before it feeds the
            // fixed-point velocity; the mask afterwards drops bits of the velocity.
            accelV = rawOffsetV - offsetV << constants[6];
            velocityV += accelV;
            offsetV += velocityV >> constants[13];
            velocityV &= constants[14];
        }
        if (offsetH != rawOffsetH && !tracking) {
            accelH = rawOffsetH - offsetH << constants[6];
            velocityH += accelH;
            offsetH += velocityH >> constants[13];
            velocityH &= constants[14];
        }
    }

    /**
     * Moves only the target, clamped to the scroll range; animate() then eases the displayed
     * offset there.
     */
    public final void dragTo(int position) {
        if (horizontal) {
            rawOffsetH = position - (viewEnd - itemSize) / constants[6];
            if (rawOffsetH < 0) rawOffsetH = constants[2];
            if (rawOffsetH > maxOffsetH) rawOffsetH = maxOffsetH;
        } else {
            rawOffsetV = position - (viewStart - itemSize) / constants[6];
            if (rawOffsetV < 0) rawOffsetV = constants[2];
            if (rawOffsetV > maxOffsetV) rawOffsetV = maxOffsetV;
        }
    }

    /**
     * Returns a new ScrollResult on each call.
     */
    public final ScrollResult step() {
        int originX = this.originX, originY = this.originY;
        int size = this.viewStart, vs = this.viewEnd;
        if (horizontal) {
            int ox = originX, oy = originY;
            int delta = 0;
            // While the pointer is down: a press inside the viewport begins tracking, and later
            // calls count hold ticks, check for a long hold and apply drag deltas.
            if (GameCanvas.pointerDown) {
                if (!tracking && GameCanvas.pointerInArea(ox, oy, size, vs)) {
                    // Filling the whole history with the press position makes the first deltas and
                    // the fling sum start from zero rather than from an old gesture.
                    for (int i = constants[2]; i < positionHistory.length; i++) positionHistory[i] = GameCanvas.pointerY;
                    lastTouchPos = GameCanvas.pointerY;
                    tracking = constants[1] != 0;
                    pageIndex = constants[3];
                    locked = (flingVelocity != 0) ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
                    flingVelocity = constants[2];
                } else if (tracking) {
                    holdTicks += constants[1];
                    // Long hold: more than constants[4] ticks with the pointer still exactly where
                    // it was pressed.
                    if (holdTicks > constants[4] && lastTouchPos == GameCanvas.pointerY && !locked) {
                        lastTouchPos = constants[5];
                        if (columns > constants[1]) {
                            // Grid index example: itemSize 50, rawOffsetH 100 and pointer 30 past
                            // oy give col 2; rawOffsetV 0 and pointer 70 past ox give row 1; with
                            // 3 columns the index is 2*3+1 = 7.
                            int col = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                            int row = (rawOffsetV + GameCanvas.pointerX - ox) / itemSize;
                            pageIndex = col * columns + row;
                        } else {
                            pageIndex = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                        }
                    }
                    // Any movement cancels a pending selection.
                    if ((delta = GameCanvas.pointerY - positionHistory[constants[2]]) != 0
                            && pageIndex != constants[3]) pageIndex = constants[3];
                    for (int i = positionHistory.length - constants[1]; i > 0; i--)
                        positionHistory[i] = positionHistory[i - constants[1]];
                    positionHistory[constants[2]] = GameCanvas.pointerY;
                    rawOffsetH -= delta;
                    if (rawOffsetH < 0) rawOffsetH = constants[2];
                    if (rawOffsetH > maxOffsetH) rawOffsetH = maxOffsetH;
                    // Past either end the displayed offset follows at a fraction of the motion
                    // while the target stays clamped, so animate() later pulls it back.
                    if (offsetH < 0 || offsetH > maxOffsetH) delta /= constants[6];
                    offsetH -= delta;
                }
            }
            int moved = constants[2];
            // Clearing GameCanvas.pointerDown in this block consumes the press, so the next step()
            // call does not process it again, and tracking ends.
            if (GameCanvas.pointerDown && tracking) {
                delta = GameCanvas.pointerY - positionHistory[constants[2]];
                GameCanvas.pointerDown = (constants[2] != 0);
                // A tap is total movement under constants[7] from both the last sample and the
                // press point; the target is set to the displayed offset so easing stops under the
                // selected item.
                if (Trig.abs(delta) < constants[7]
                        && Trig.abs(GameCanvas.pointerY - lastTouchPos) < constants[7]
                        && !locked) {
                    flingVelocity = constants[2];
                    rawOffsetH = offsetH;
                    lastTouchPos = constants[5];
                    if (columns > constants[1]) {
                        int col = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                        int row = (rawOffsetV + GameCanvas.pointerX - ox) / itemSize;
                        pageIndex = col * columns + row;
                    } else {
                        pageIndex = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                    }
                    holdTicks = constants[2];
                    moved = constants[1];
                } else if (pageIndex != constants[3] && holdTicks > constants[4]) {
                    holdTicks = constants[2];
                    moved = constants[1];
                } else if (pageIndex == constants[3] && !locked) {
                    if (offsetH < 0) rawOffsetH = constants[2];
                    else if (offsetH > maxOffsetH) rawOffsetH = maxOffsetH;
                    else {
                        // The three differences cancel to pointer minus
                        // positionHistory[constants[6]], the net motion over the sampled span:
                        // pointer 200 and that entry 140 give 60.
                        int avg = GameCanvas.pointerY - positionHistory[constants[2]]
                                + (positionHistory[constants[2]] - positionHistory[constants[1]])
                                + (positionHistory[constants[1]] - positionHistory[constants[6]]);
                        int clamped;
                        // Only motion beyond constants[8] or below constants[9] flings; anything
                        // in between gives clamped = constants[2], so no fling.
                        if (avg > constants[8]) clamped = constants[8];
                        else if (avg < constants[9]) clamped = constants[9];
                        else clamped = constants[2];
                        // Negated because moving the pointer forward moves content back; animate()
                        // divides the constants[10] factor out again.
                        flingVelocity = -clamped * constants[10];
                    }
                }
                tracking = (constants[2] != 0);
                holdTicks = constants[2];
                GameCanvas.pointerDown = (constants[2] != 0);
            }
            ScrollResult r = new ScrollResult();
            r.pageIndex = pageIndex;
            r.moved = (moved & 1) != 0;
            r.dragging = tracking;
            return r;
        }
        // The other-axis branch mirrors the one above using pointerX, offsetV and a single-column
        // item index.
        int delta = 0;
        if (GameCanvas.pointerDown) {
            if (!tracking && GameCanvas.pointerInArea(originX, originY, size, vs)) {
                for (int i = constants[2]; i < positionHistory.length; i++) positionHistory[i] = GameCanvas.pointerX;
                lastTouchPos = GameCanvas.pointerX;
                tracking = constants[1] != 0;
                pageIndex = constants[3];
                locked = (flingVelocity != 0) ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
                flingVelocity = constants[2];
            } else if (tracking) {
                holdTicks += constants[1];
                if (holdTicks > constants[4] && lastTouchPos == GameCanvas.pointerX && !locked) {
                    lastTouchPos = constants[5];
                    pageIndex = (rawOffsetV + GameCanvas.pointerX - originX) / itemSize;
                }
                if ((delta = GameCanvas.pointerX - positionHistory[constants[2]]) != 0
                        && pageIndex != constants[3]) pageIndex = constants[3];
                for (int i = positionHistory.length - constants[1]; i > 0; i--)
                    positionHistory[i] = positionHistory[i - constants[1]];
                positionHistory[constants[2]] = GameCanvas.pointerX;
                rawOffsetV -= delta;
                if (rawOffsetV < 0) rawOffsetV = constants[2];
                if (rawOffsetV > maxOffsetV) rawOffsetV = maxOffsetV;
                if (offsetV < 0 || offsetV > maxOffsetV) delta /= constants[6];
                offsetV -= delta;
            }
        }
        int moved = constants[2];
        if (GameCanvas.pointerDown && tracking) {
            delta = GameCanvas.pointerX - positionHistory[constants[2]];
            GameCanvas.pointerDown = (constants[2] != 0);
            if (Trig.abs(delta) < constants[7]
                    && Trig.abs(GameCanvas.pointerX - lastTouchPos) < constants[7]
                    && !locked) {
                flingVelocity = constants[2];
                rawOffsetV = offsetV;
                lastTouchPos = constants[5];
                pageIndex = (rawOffsetV + GameCanvas.pointerX - originX) / itemSize;
                holdTicks = constants[2];
                moved = constants[1];
            } else if (pageIndex != constants[3] && holdTicks > constants[4]) {
                holdTicks = constants[2];
                moved = constants[1];
            } else if (pageIndex == constants[3] && !locked) {
                if (offsetV < 0) rawOffsetV = constants[2];
                else if (offsetV > maxOffsetV) rawOffsetV = maxOffsetV;
                else {
                    int avg = GameCanvas.pointerX - positionHistory[constants[2]]
                            + (positionHistory[constants[2]] - positionHistory[constants[1]])
                            + (positionHistory[constants[1]] - positionHistory[constants[6]]);
                    int clamped;
                    if (avg > constants[8]) clamped = constants[8];
                    else if (avg < constants[9]) clamped = constants[9];
                    else clamped = constants[2];
                    flingVelocity = -clamped * constants[10];
                }
            }
            tracking = (constants[2] != 0);
            holdTicks = constants[2];
            GameCanvas.pointerDown = (constants[2] != 0);
        }
        ScrollResult r = new ScrollResult();
        r.pageIndex = pageIndex;
        r.moved = (moved & 1) != 0;
        r.dragging = tracking;
        return r;
    }

    /**
     * Clips to the viewport, cancels any prior translation, then shifts by the displayed offsets;
     * offsetV goes to x and offsetH to y.
     */
    public final void draw(ScaledGraphics g) {
        g.setClip(originX, originY, viewStart, viewEnd - constants[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-offsetV, -offsetH);
    }

    /**
     * Same as draw() but with a caller-given clip rectangle.
     */
    public final void drawAt(ScaledGraphics g, int cx, int cy, int cw, int ch) {
        g.setClip(cx, cy, cw, ch - constants[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-offsetV, -offsetH);
    }

    private static void initConstants() { String s = constantsText; int n = s.length()/4; constants = new int[n]; for (int i=0;i<n;i++) constants[i] = ((s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|(s.charAt(i*4+3))); }
    private static void initStrings() { constantsText = decodeString(new byte[] {}); }
    /**
     * The last two bytes hold a 16-bit checksum (hash*31 plus each byte, kept to 16 bits) of the
     * decoded body; a mismatch or a UTF-8 failure returns an empty string.
     */
    private static String decodeString(byte[] e) { int l=e.length-2; byte[] d=new byte[l]; byte[] k={}; for(int i=0;i<l;i++){d[i]=(byte)(((e[i]&0xff)^((i*0x0d)&0xff)^(k[(i*7+3)&0x0f]&0xff))-(k[i&0x0f]&0xff)&0xff);} int ck=0; for(int i=0;i<l;i++){ck=(ck*31+(d[i]&0xff))&0xffff;} int ic=((e[l]&0xff)<<8)|(e[l+1]&0xff); if(ck!=ic) return ""; try{return new String(d,0,l,"UTF-8");}catch(Exception ex){return "";} }

    public int scrollX;
    public int scrollY;
}
