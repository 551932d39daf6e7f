/*
 * Turns pointer input into scrolling along one axis of a clipped viewport and into item selection.
 * configure sets the viewport rectangle, item size and scroll bounds. Each frame, advance reads
 * GameCanvas pointer state to drag, detect taps and long presses, and start flings; step then
 * moves the resting offset by the fling and eases the drawn target position toward it with a
 * spring. draw clips to the viewport and translates by the target pair, so content can be painted
 * at content coordinates. When horizontal is set, pointerY drives the H fields; otherwise pointerX
 * drives the V fields.
 */
package game10;

/**
 * A drag-to-fling scrolling viewport.
 * Handles the target/offset pairs for both axes, drag tracking with velocity summing,
 * fling continuation with friction, springy easing toward the offset, and selection by tap.
 * Works in both vertical and horizontal modes.
 */
public final class FlingScroller {
    /**
     * originX, originY, viewWidth and viewHeight form the rectangle that advance hit-tests and
     * draw clips to.
     */
    public int originX;
    public int originY;
    public int viewWidth;
    public int viewHeight;
    /**
     * Set by a press inside the view and cleared in the release part of advance; step neither
     * flings nor springs while it is set.
     */
    private boolean dragging;
    /**
     * Item index reported by advance; table entry 3 marks no selection, and any pointer movement
     * during a drag clears a long-press pick back to it.
     */
    private int selectedIndex;
    /**
     * Pointer coordinate at press; a long press needs the pointer still on it, and once a pick is
     * made it is moved to table entry 5 so the same pick does not fire again.
     */
    private int anchorTouch;
    /**
     * Recent pointer samples on the active axis, newest first, shifted one slot on each dragging
     * frame; its length is table entry 0.
     */
    private int[] history = new int[decodeTable[0]];
    /**
     * Stored multiplied by table entry 10; step moves the offset by it divided by that entry, so
     * friction can shrink it gradually in integer steps.
     */
    private int flingVelocity;
    /**
     * Resting positions that the drawn targets spring toward, kept between the lower clamp and
     * maxOffset.
     */
    private int offsetV;
    private int offsetH;
    /**
     * Drawn scroll positions; draw translates by their negation, and during a drag they may pass
     * the bounds, which the spring in step later undoes.
     */
    public int targetV;
    public int targetH;
    /**
     * Spring state touched only by step.
     */
    private int accelV;
    private int accelH;
    private int velocityV;
    private int velocityH;
    /**
     * Largest resting offset per axis, set by configure.
     */
    private int maxOffsetV;
    private int maxOffsetH;
    public int itemSize;
    /**
     * Frames counted while dragging; past table entry 4 a still pointer counts as a long press.
     */
    private int stillTicks;
    /**
     * Chooses which pointer coordinate and which field pair advance uses; its default comes from
     * table entry 1.
     */
    private boolean horizontal = decodeTable[1] != 0;
    /**
     * Above table entry 1, horizontal-mode picks map pointer position onto a grid of this many
     * columns.
     */
    private int columnCount;
    /**
     * Chosen at press from one of two table entries, depending on whether a fling was still
     * moving; while set, advance makes no tap or long-press pick and starts no fling.
     */
    private boolean locked;
    public static FlingScroller shared;
    /**
     * decodeTable is filled once at class load by initConstants from encodedStrings, and every
     * tuning number in this class is read from it.
     */
    private static String encodedStrings; private static int[] decodeTable;

    public FlingScroller() {
    }

    /**
     * Puts both axes' offset, target, spring and bound fields, plus viewWidth and viewHeight, to
     * table entry 2, so configure has to run again before the view rectangle is usable.
     */
    public void reset() {
        this.offsetV = this.targetV = this.accelV = this.velocityV = this.maxOffsetV = this.viewWidth = decodeTable[2];
        this.offsetH = this.targetH = this.accelH = this.velocityH = this.maxOffsetH = this.viewHeight = decodeTable[2];
    }

    /**
     * Places the active axis's resting offset so position p lands inside the view, by subtracting
     * the free view space (view extent minus itemSize) divided by table entry 6, then clamping to
     * the bounds; only the offset moves, and step springs the target after it.
     */
    public void setOffset(int p) {
        if (this.horizontal) {
            this.offsetH = p - (this.viewHeight - this.itemSize) / decodeTable[6];
            if (this.offsetH < 0) {
                this.offsetH = decodeTable[2];
            }
            if (this.offsetH > this.maxOffsetH) {
                this.offsetH = this.maxOffsetH;
            }
        } else {
            this.offsetV = p - (this.viewWidth - this.itemSize) / decodeTable[6];
            if (this.offsetV < 0) {
                this.offsetV = decodeTable[2];
            }
            if (this.offsetV > this.maxOffsetV) {
                this.offsetV = this.maxOffsetV;
            }
        }
    }

    /**
     * Stores the rectangle and layout and recomputes the bound for the chosen axis only, as
     * content length minus view extent: 10 items of 30 in a 200 view give 300 - 200 = 100.
     * Horizontal mode measures against viewH, the other mode against viewW.
     */
    public void configure(int itemCount, int itemHeight, int snapX, int snapY, int viewW, int viewH, boolean isHorizontal, int columns) {
        this.originX = snapX;
        this.originY = snapY;
        this.itemSize = itemHeight;
        this.viewWidth = viewW;
        this.viewHeight = viewH;
        this.horizontal = isHorizontal;
        this.columnCount = columns;
        if (isHorizontal) {
            this.maxOffsetH = itemCount * itemHeight - viewH;
        } else {
            this.maxOffsetV = itemCount * itemHeight - viewW;
        }
        // Content shorter than the view gives a negative bound; both bounds are clamped, so the
        // other axis's older value also stays non-negative.
        if (this.maxOffsetH < 0) {
            this.maxOffsetH = decodeTable[2];
        }
        if (this.maxOffsetV < 0) {
            this.maxOffsetV = decodeTable[2];
        }
    }

    /**
     * Clips to the viewport with its height shortened by table entry 1, translates by the negated
     * getOffsetX and getOffsetY values, then shifts by the negated targets so items are drawn at
     * content coordinates.
     */
    public void draw(ScaledGraphics g) {
        g.setClip(this.originX, this.originY, this.viewWidth, this.viewHeight - decodeTable[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-this.targetV, -this.targetH);
    }

    /**
     * Works like draw but clips to a caller-supplied rectangle; the shift still comes from this
     * scroller's targets.
     */
    public void drawClipped(ScaledGraphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h - decodeTable[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-this.targetV, -this.targetH);
    }

    /**
     * Handles one frame of pointer input and returns the selected index, whether a selection was
     * made this frame, and whether a drag is under way. The two branches mirror each other, and
     * only the horizontal one supports grid picks.
     */
    public ScrollResult advance() {
        if (this.horizontal) {
            FlingScroller self = this;
            int left = this.originX;
            int top = this.originY;
            int width = this.viewWidth;
            int height = this.viewHeight;
            if (GameCanvas.pointerPressed) {
                // A drag starts only inside the viewport; the history is filled with the current
                // coordinate so the first delta and the fling sum start from zero.
                if (!self.dragging && GameCanvas.isPointerInRect(left, top, width, height)) {
                    for (int i = decodeTable[2]; i < self.history.length; i++) {
                        self.history[i] = GameCanvas.pointerY;
                    }
                    self.anchorTouch = GameCanvas.pointerY;
                    self.dragging = decodeTable[1] != 0;
                    self.selectedIndex = decodeTable[3];
                    if (self.flingVelocity != 0) {
                        self.locked = (decodeTable[1] & 1) != 0;
                    } else {
                        self.locked = (decodeTable[2] & 1) != 0;
                    }
                    // Pressing stops any fling in progress.
                    self.flingVelocity = decodeTable[2];
                } else if (self.dragging) {
                    self.stillTicks += decodeTable[1];
                    // Long press: once enough frames have passed with the pointer exactly on the
                    // anchor, the item under it is picked.
                    if (self.stillTicks > decodeTable[4] && self.anchorTouch == GameCanvas.pointerY && !self.locked) {
                        self.anchorTouch = decodeTable[5];
                        if (self.columnCount > decodeTable[1]) {
                            // With offsetH 40, pointerY - top 60 and itemSize 50, row is 2; with
                            // offsetV 0 and pointerX - left 120, col is 2; three columns give
                            // index 8.
                            int row = (self.offsetH + GameCanvas.pointerY - top) / self.itemSize;
                            int col = (self.offsetV + GameCanvas.pointerX - left) / self.itemSize;
                            self.selectedIndex = row * self.columnCount + col;
                        } else {
                            self.selectedIndex = (self.offsetH + GameCanvas.pointerY - top) / self.itemSize;
                        }
                    }

                    // Movement since the previous frame; any movement cancels a long-press pick.
                    int delta = GameCanvas.pointerY - self.history[decodeTable[2]];
                    if (delta != 0 && self.selectedIndex != decodeTable[3]) {
                        self.selectedIndex = decodeTable[3];
                    }
                    for (int i = self.history.length - decodeTable[1]; i > 0; i--) {
                        self.history[i] = self.history[i - decodeTable[1]];
                    }
                    self.history[decodeTable[2]] = GameCanvas.pointerY;
                    // The resting offset follows the pointer but stays in bounds, while the drawn
                    // target below is allowed past them.
                    self.offsetH -= delta;
                    if (self.offsetH < 0) {
                        self.offsetH = decodeTable[2];
                    }
                    if (self.offsetH > self.maxOffsetH) {
                        self.offsetH = self.maxOffsetH;
                    }
                    // Past either bound, the target takes only delta divided by table entry 6, so
                    // overscroll meets resistance.
                    if (self.targetH < 0 || self.targetH > self.maxOffsetH) {
                        delta = delta / decodeTable[6];
                    }
                    self.targetH -= delta;
                }
            }
            int selectionMade = decodeTable[2];
            // GameCanvas.keyPressed ends the drag here; it is cleared so the same event is not
            // handled twice.
            if (GameCanvas.keyPressed && self.dragging) {
                int releaseDelta = GameCanvas.pointerY - self.history[decodeTable[2]];
                GameCanvas.keyPressed = decodeTable[2] != 0;
                // Tap: when movement in the last frame and from the anchor are both below table
                // entry 7, the offset snaps to the drawn target so the picked index matches what
                // is shown.
                if (TrigTables.absValue(releaseDelta) < decodeTable[7] && TrigTables.absValue(GameCanvas.pointerY - self.anchorTouch) < decodeTable[7] && !self.locked) {
                    self.flingVelocity = decodeTable[2];
                    self.offsetH = self.targetH;
                    self.anchorTouch = decodeTable[5];
                    if (self.columnCount > decodeTable[1]) {
                        int row = (self.offsetH + GameCanvas.pointerY - top) / self.itemSize;
                        int col = (self.offsetV + GameCanvas.pointerX - left) / self.itemSize;
                        self.selectedIndex = row * self.columnCount + col;
                    } else {
                        self.selectedIndex = (self.offsetH + GameCanvas.pointerY - top) / self.itemSize;
                    }
                    self.stillTicks = decodeTable[2];
                    selectionMade = decodeTable[1];
                } else if (self.selectedIndex != decodeTable[3] && self.stillTicks > decodeTable[4]) {
                    self.stillTicks = decodeTable[2];
                    selectionMade = decodeTable[1];
                } else if (self.selectedIndex == decodeTable[3] && !self.locked) {
                    if (self.targetH < 0) {
                        self.offsetH = decodeTable[2];
                    } else if (self.targetH > self.maxOffsetH) {
                        self.offsetH = self.maxOffsetH;
                    } else {
                        // The three differences collapse to pointerY minus the history slot at
                        // entry 6: pointer 100 and that sample 75 give 25. Values above entry 8 or
                        // below entry 9 become that limit, and values between them become zero, so
                        // no fling starts.
                        int vel = GameCanvas.pointerY - self.history[decodeTable[2]]
                            + (self.history[decodeTable[2]] - self.history[decodeTable[1]])
                            + (self.history[decodeTable[1]] - self.history[decodeTable[6]]);
                        if (vel > decodeTable[8]) {
                            vel = decodeTable[8];
                        } else if (vel < decodeTable[9]) {
                            vel = decodeTable[9];
                        } else {
                            vel = decodeTable[2];
                        }
                        // Negated because moving the pointer one way moves the offset the other
                        // way, and multiplied by entry 10 to match how step divides it.
                        self.flingVelocity = -vel * decodeTable[10];
                    }
                }
                self.dragging = decodeTable[2] != 0;
                self.stillTicks = decodeTable[2];
                GameCanvas.keyPressed = decodeTable[2] != 0;
            }

            ScrollResult r = new ScrollResult();
            r.offset = self.selectedIndex;
            // The low bit of selectionMade becomes atEdge.
            r.atEdge = (selectionMade & 1) != 0;
            r.dragging = self.dragging;
            return r;
        } else {
            FlingScroller self = this;
            int left = this.originX;
            int top = this.originY;
            int width = this.viewWidth;
            int height = this.viewHeight;
            if (GameCanvas.pointerPressed) {
                // Mirrors the horizontal branch on pointerX and the V fields, but picks a single
                // index and never a grid cell.
                if (!self.dragging && GameCanvas.isPointerInRect(left, top, width, height)) {
                    for (int i = decodeTable[2]; i < self.history.length; i++) {
                        self.history[i] = GameCanvas.pointerX;
                    }
                    self.anchorTouch = GameCanvas.pointerX;
                    self.dragging = decodeTable[1] != 0;
                    self.selectedIndex = decodeTable[3];
                    if (self.flingVelocity != 0) {
                        self.locked = (decodeTable[1] & 1) != 0;
                    } else {
                        self.locked = (decodeTable[2] & 1) != 0;
                    }
                    self.flingVelocity = decodeTable[2];
                } else if (self.dragging) {
                    self.stillTicks += decodeTable[1];
                    if (self.stillTicks > decodeTable[4] && self.anchorTouch == GameCanvas.pointerX && !self.locked) {
                        self.anchorTouch = decodeTable[5];
                        // Single-row pick, (offsetV + pointerX - left) / itemSize: for example,
                        // (30 + 70) / 50 = 2.
                        self.selectedIndex = (self.offsetV + GameCanvas.pointerX - left) / self.itemSize;
                    }

                    int delta = GameCanvas.pointerX - self.history[decodeTable[2]];
                    if (delta != 0 && self.selectedIndex != decodeTable[3]) {
                        self.selectedIndex = decodeTable[3];
                    }
                    for (int i = self.history.length - decodeTable[1]; i > 0; i--) {
                        self.history[i] = self.history[i - decodeTable[1]];
                    }
                    self.history[decodeTable[2]] = GameCanvas.pointerX;
                    self.offsetV -= delta;
                    if (self.offsetV < 0) {
                        self.offsetV = decodeTable[2];
                    }
                    if (self.offsetV > self.maxOffsetV) {
                        self.offsetV = self.maxOffsetV;
                    }
                    if (self.targetV < 0 || self.targetV > self.maxOffsetV) {
                        delta = delta / decodeTable[6];
                    }
                    self.targetV -= delta;
                }
            }
            int selectionMade = decodeTable[2];
            if (GameCanvas.keyPressed && self.dragging) {
                int releaseDelta = GameCanvas.pointerX - self.history[decodeTable[2]];
                GameCanvas.keyPressed = decodeTable[2] != 0;
                if (TrigTables.absValue(releaseDelta) < decodeTable[7] && TrigTables.absValue(GameCanvas.pointerX - self.anchorTouch) < decodeTable[7] && !self.locked) {
                    self.flingVelocity = decodeTable[2];
                    self.offsetV = self.targetV;
                    self.anchorTouch = decodeTable[5];
                    self.selectedIndex = (self.offsetV + GameCanvas.pointerX - left) / self.itemSize;
                    self.stillTicks = decodeTable[2];
                    selectionMade = decodeTable[1];
                } else if (self.selectedIndex != decodeTable[3] && self.stillTicks > decodeTable[4]) {
                    self.stillTicks = decodeTable[2];
                    selectionMade = decodeTable[1];
                } else if (self.selectedIndex == decodeTable[3] && !self.locked) {
                    if (self.targetV < 0) {
                        self.offsetV = decodeTable[2];
                    } else if (self.targetV > self.maxOffsetV) {
                        self.offsetV = self.maxOffsetV;
                    } else {
                        // The same collapsing sum as in the horizontal branch, taken on pointerX.
                        int vel = GameCanvas.pointerX - self.history[decodeTable[2]]
                            + (self.history[decodeTable[2]] - self.history[decodeTable[1]])
                            + (self.history[decodeTable[1]] - self.history[decodeTable[6]]);
                        if (vel > decodeTable[8]) {
                            vel = decodeTable[8];
                        } else if (vel < decodeTable[9]) {
                            vel = decodeTable[9];
                        } else {
                            vel = decodeTable[2];
                        }
                        self.flingVelocity = -vel * decodeTable[10];
                    }
                }
                self.dragging = decodeTable[2] != 0;
                self.stillTicks = decodeTable[2];
                GameCanvas.keyPressed = decodeTable[2] != 0;
            }

            ScrollResult r = new ScrollResult();
            r.offset = self.selectedIndex;
            r.atEdge = (selectionMade & 1) != 0;
            r.dragging = self.dragging;
            return r;
        }
    }

    /**
     * Moves the scroller by one frame after advance: first it moves the resting offset by any
     * fling and applies friction, then it springs each target toward its offset. Both parts are
     * skipped while dragging.
     */
    public void step() {
        int offset;
        int position;

        if (this.flingVelocity != 0 && !this.dragging) {
            if (this.horizontal) {
                this.offsetH += this.flingVelocity / decodeTable[10];
                if (this.offsetH < 0) {
                    this.offsetH = decodeTable[2];
                } else if (this.offsetH > this.maxOffsetH) {
                    this.offsetH = this.maxOffsetH;
                } else {
                    // Inside the bounds the target tracks the flung offset directly; at a bound
                    // the offset stops and the spring below eases the target in.
                    this.targetH = this.offsetH;
                }
            } else {
                this.offsetV += this.flingVelocity / decodeTable[10];
                if (this.offsetV < 0) {
                    this.offsetV = decodeTable[2];
                } else if (this.offsetV > this.maxOffsetV) {
                    this.offsetV = this.maxOffsetV;
                } else {
                    this.targetV = this.offsetV;
                }
            }
            // Friction scales the speed by entry 11 over entry 8; once the speed falls between
            // entry 12 and entry 10 it is zeroed, so integer rounding cannot leave it creeping.
            this.flingVelocity = this.flingVelocity * decodeTable[11] / decodeTable[8];
            if (this.flingVelocity < decodeTable[10] && this.flingVelocity > decodeTable[12]) {
                this.flingVelocity = decodeTable[2];
            }
        }

        if (this.targetV != this.offsetV && !this.dragging) {
            // Spring: the gap from target to offset, shifted left by entry 6, is added to the
            // velocity; the target moves by the velocity shifted right by entry 13, and masking
            // with entry 14 keeps only those bits as carry for the next frame.
            offset = this.offsetV - this.targetV << decodeTable[6];
            this.accelV = offset;
            this.velocityV += this.accelV;
            position = this.targetV;
            this.targetV = position + (this.velocityV >> decodeTable[13]);
            this.velocityV &= decodeTable[14];
        }

        if (this.targetH != this.offsetH && !this.dragging) {
            offset = this.offsetH - this.targetH << decodeTable[6];
            this.accelH = offset;
            this.velocityH += this.accelH;
            position = this.targetH;
            this.targetH = position + (this.velocityH >> decodeTable[13]);
            this.velocityH &= decodeTable[14];
        }
    }

    /**
     * Undoes a per-index byte transform using the key array, then checks a 16-bit rolling checksum
     * (c*31 plus each byte) against the last two input bytes; a mismatch or a decoding failure
     * yields an empty string.
     */
    private static String decodeString(byte[] b){int n=b.length-2;byte[]o=new byte[n];byte[]k={};for(int i=0;i<n;i++){int x=(b[i]&0xFF)^((i*13)&0xFF)^(k[(i*7+3)&0xF]&0xFF);o[i]=(byte)((x-(k[i&0xF]&0xFF))&0xFF);}int c=0;for(int i=0;i<n;i++)c=((c*31)+(o[i]&0xFF))&0xFFFF;if(c!=(((b[n]&0xFF)<<8)|(b[n+1]&0xFF)))return "";try{return new String(o,0,n,"UTF-8");}catch(Exception e){return "";}}
    private static void initEncodedStrings() { encodedStrings = decodeString(new byte[]{}); }
    /**
     * Packs each four chars of encodedStrings into one int with the first char in the top byte;
     * chars left over beyond a multiple of four are ignored.
     */
    private static void initConstants() { String s=encodedStrings; decodeTable=new int[s.length()/4]; for(int i=0;i<decodeTable.length;i++) decodeTable[i]=(s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|s.charAt(i*4+3); }
    static{initEncodedStrings();initConstants();}
    public int focusColor;
    public int rowHeight;
}
