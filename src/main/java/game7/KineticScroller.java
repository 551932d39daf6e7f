/*
 * Turns pointer drags inside a rectangular viewport into a scroll offset along one axis, with
 * rubber-band overscroll, fling momentum and tap or hold selection of a fixed-size item. configure
 * sets the viewport, item size and scroll range. Each frame, update reads the pointer state kept
 * as statics on MainGameCanvas, step moves the positions toward their targets, and draw or
 * drawClipped clips and shifts the graphics by those positions. With horizontal false the code
 * reads pointerX and moves the secondary fields; with it true it reads pointerY and moves the
 * primary fields, with a column grid for selection. All tuning numbers come from constantTable,
 * built once in the static initializer.
 */
package game7;

public final class KineticScroller {
    private static String encodedTable;
    private static int[] constantTable;
    private static int opaqueGuard;
    public static KineticScroller instance;
    private boolean horizontal;
    public int boundsX;
    public int boundsY;
    public int boundsWidth;
    public int boundsHeight;
    /**
     * Targets are where step eases the matching positions toward; a drag clamps targets to the
     * range from zero to the axis maximum, but positions may overshoot that range.
     */
    private int secondaryTarget;
    private int primaryTarget;
    public int secondaryPos;
    public int primaryPos;
    private int secondaryVel;
    private int primaryVel;
    /**
     * Fixed-point accumulators used by step, so easing moves that are too small for one frame can
     * build up over later frames.
     */
    private int secondaryAccum;
    private int primaryAccum;
    /**
     * Upper scroll limits set by configure as content length minus viewport length, never below
     * the table floor.
     */
    private int secondaryMax;
    private int primaryMax;
    /**
     * Recent pointer samples along the active axis, newest in slot constantTable[2]; drag deltas
     * and the release velocity are measured against them.
     */
    private int[] history;
    private boolean dragging;
    public int pageSize;
    private int pageIndex;
    private int columns;
    /**
     * Stored scaled by constantTable[10]; step divides it back down before adding it to the
     * target.
     */
    private int flingVelocity;
    /**
     * Pointer coordinate where the press began; tap detection measures total travel from it.
     */
    private int touchAnchor;
    /**
     * Set when a press lands while a fling is still running; while it is set, tap, hold and
     * fling-on-release handling are all skipped.
     */
    private boolean edgeLocked;
    /**
     * Frames counted while dragging; once above constantTable[4] with the pointer still on its
     * anchor, the item under it is selected.
     */
    private int idleFrames;

    static {
        // initConstants reads encodedTable, so the table must be decoded first.
        initEncodedTable();
        initConstants();
    }

    public KineticScroller() {
        // History length and the starting axis both come from the constant table.
        history = new int[constantTable[0]];
        horizontal = constantTable[1] != 0;
    }

    public final void draw(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        int x = boundsX;
        int y = boundsY;
        int w = boundsWidth;
        int h = boundsHeight;
        // Clips to the viewport (height reduced by a constant), then translates by the negated
        // origin and by the negated scroll positions, so content drawn at content coordinates
        // appears scrolled.
        g.setClip(x, y, w, h - constantTable[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-secondaryPos, -primaryPos);
    }

    public final void drawClipped(ScaledGraphics g, int x, int y, int width, int height) {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        // Same transform as draw, but clipped to a rectangle the caller supplies instead of the
        // configured bounds.
        g.setClip(x, y, width, height - constantTable[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-secondaryPos, -primaryPos);
    }

    /**
     * Handles one frame of pointer input and returns a new ScrollResult; it clears
     * MainGameCanvas.pointerReleased once it has handled a release.
     */
    public final ScrollResult update() {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        // Not horizontal: tracks pointerX and drives secondaryTarget and secondaryPos; the branch
        // below mirrors it for pointerY and the primary fields.
        if (!horizontal) {
            KineticScroller self = this;
            int orgX = boundsX;
            int orgY = boundsY;
            int width = boundsWidth;
            int height = boundsHeight;
            if (MainGameCanvas.pointerDown) {
                // A press starts a drag only when it lands inside the viewport; presses outside
                // are ignored.
                if (!self.dragging && MainGameCanvas.isPointerInRectBounds(orgX, orgY, width, height)) {
                    // Filling every slot with the press coordinate makes the first frame's delta
                    // and any early release velocity measure from the press point, not from stale
                    // samples.
                    for (int i = constantTable[2]; i < self.history.length; i++) {
                        self.history[i] = MainGameCanvas.pointerX;
                    }
                    self.touchAnchor = MainGameCanvas.pointerX;
                    self.dragging = constantTable[1] != 0;
                    self.pageIndex = constantTable[3];
                    // Touching during a fling stops it and records that fact, so this gesture will
                    // not also count as a tap or hold.
                    self.edgeLocked = self.flingVelocity != 0
                            ? (constantTable[1] & 1) != 0
                            : (constantTable[2] & 1) != 0;
                    self.flingVelocity = constantTable[2];
                } else if (self.dragging) {
                    // Hold detection: enough frames pass without the pointer leaving its anchor.
                    // For example, with secondaryTarget 120, pointerX 70, orgX 10 and pageSize 50,
                    // the index is (120 + 70 - 10) / 50 = 3.
                    idleFrames += constantTable[1];
                    if (idleFrames > constantTable[4] && touchAnchor == MainGameCanvas.pointerX && !edgeLocked) {
                        touchAnchor = constantTable[5];
                        pageIndex = (secondaryTarget + MainGameCanvas.pointerX - orgX) / pageSize;
                    }
                    int diff = MainGameCanvas.pointerX - this.history[constantTable[2]];
                    // Any movement cancels a hold selection made earlier in the drag.
                    if (diff != 0 && pageIndex != constantTable[3]) {
                        pageIndex = constantTable[3];
                    }
                    // Shifts samples one slot older, dropping the oldest, before the newest is
                    // written.
                    for (int i = this.history.length - constantTable[1]; i > 0; i--) {
                        self.history[i] = self.history[i - constantTable[1]];
                    }
                    self.history[constantTable[2]] = MainGameCanvas.pointerX;
                    // Content moves opposite to the pointer; the target is clamped but the
                    // position below is not, which allows visible overscroll that step later pulls
                    // back.
                    self.secondaryTarget = self.secondaryTarget - diff;
                    if (self.secondaryTarget < 0) {
                        self.secondaryTarget = constantTable[2];
                    }
                    if (self.secondaryTarget > self.secondaryMax) {
                        self.secondaryTarget = self.secondaryMax;
                    }
                    if (self.secondaryPos < 0 || self.secondaryPos > self.secondaryMax) {
                        // Rubber band: outside the range each pointer movement moves the content
                        // by only a fraction.
                        diff /= constantTable[6];
                    }
                    self.secondaryPos -= diff;
                }
            }
            int result = constantTable[2];
            // Release: a small move since the last sample and since the anchor counts as a tap;
            // otherwise a finished hold reports its selection; otherwise the content snaps back
            // into range or starts a fling.
            if (MainGameCanvas.pointerReleased && self.dragging) {
                int diff = MainGameCanvas.pointerX - self.history[constantTable[2]];
                MainGameCanvas.pointerReleased = (constantTable[2] != 0);
                if (TrigTables.abs(diff) < constantTable[7]
                        && TrigTables.abs(MainGameCanvas.pointerX - self.touchAnchor) < constantTable[7]
                        && !self.edgeLocked) {
                    self.flingVelocity = constantTable[2];
                    // Setting the target to the current position stops step from easing further,
                    // so the tap selects what is under the pointer now.
                    self.secondaryTarget = self.secondaryPos;
                    self.touchAnchor = constantTable[5];
                    self.pageIndex = (self.secondaryTarget + MainGameCanvas.pointerX - orgX) / self.pageSize;
                    self.idleFrames = constantTable[2];
                    result = constantTable[1];
                } else if (self.pageIndex != constantTable[3] && self.idleFrames > constantTable[4]) {
                    self.idleFrames = constantTable[2];
                    result = constantTable[1];
                } else if (self.pageIndex == constantTable[3] && !self.edgeLocked) {
                    if (self.secondaryPos < 0) {
                        self.secondaryTarget = constantTable[2];
                    } else if (self.secondaryPos > self.secondaryMax) {
                        self.secondaryTarget = self.secondaryMax;
                    } else {
                        // The sum telescopes to the pointer minus history[constantTable[6]], the
                        // travel over the last few samples; pointer 200 against a sample of 170
                        // gives 30.
                        int velocity = MainGameCanvas.pointerX - self.history[constantTable[2]]
                                + (self.history[constantTable[2]] - self.history[constantTable[1]])
                                + (self.history[constantTable[1]] - self.history[constantTable[6]]);
                        int capped;
                        // Only velocities beyond either limit start a fling, and those are set to
                        // the limit itself; anything between gives the constant at index 2.
                        if (velocity > constantTable[8]) {
                            capped = constantTable[8];
                        } else if (velocity < constantTable[9]) {
                            capped = constantTable[9];
                        } else {
                            capped = constantTable[2];
                        }
                        // Negated so the fling keeps the content moving the way the drag moved it,
                        // and scaled up for step's division.
                        self.flingVelocity = -capped * constantTable[10];
                    }
                }
                self.dragging = (constantTable[2] != 0);
                self.idleFrames = constantTable[2];
                MainGameCanvas.pointerReleased = (constantTable[2] != 0);
            }
            ScrollResult res = new ScrollResult();
            res.pageIndex = self.pageIndex;
            // The flag holds bit 0 of result, which is set from constantTable[1] only when a tap
            // or hold selection finishes this frame.
            res.flinging = (result & 1) != 0;
            res.dragging = self.dragging;
            return res;
        }
        KineticScroller self = this;
        int orgX = boundsX;
        int orgY = boundsY;
        int width = boundsWidth;
        int height = boundsHeight;
        if (MainGameCanvas.pointerDown) {
            if (!self.dragging && MainGameCanvas.isPointerInRectBounds(orgX, orgY, width, height)) {
                for (int i = constantTable[2]; i < self.history.length; i++) {
                    self.history[i] = MainGameCanvas.pointerY;
                }
                self.touchAnchor = MainGameCanvas.pointerY;
                self.dragging = constantTable[1] != 0;
                self.pageIndex = constantTable[3];
                self.edgeLocked = self.flingVelocity != 0
                        ? (constantTable[1] & 1) != 0
                        : (constantTable[2] & 1) != 0;
                self.flingVelocity = constantTable[2];
            } else if (self.dragging) {
                idleFrames += constantTable[1];
                if (idleFrames > constantTable[4] && touchAnchor == MainGameCanvas.pointerY && !edgeLocked) {
                    touchAnchor = constantTable[5];
                    // Grid selection: with columns 4, row 2 and column 1 the index is 2 * 4 + 1 =
                    // 9.
                    if (columns > constantTable[1]) {
                        int rowIdx = (primaryTarget + MainGameCanvas.pointerY - orgY) / pageSize;
                        int colIdx = (secondaryTarget + MainGameCanvas.pointerX - orgX) / pageSize;
                        pageIndex = rowIdx * columns + colIdx;
                    } else {
                        pageIndex = (primaryTarget + MainGameCanvas.pointerY - orgY) / pageSize;
                    }
                }
                int diff = MainGameCanvas.pointerY - this.history[constantTable[2]];
                if (diff != 0 && pageIndex != constantTable[3]) {
                    pageIndex = constantTable[3];
                }
                for (int i = this.history.length - constantTable[1]; i > 0; i--) {
                    self.history[i] = self.history[i - constantTable[1]];
                }
                self.history[constantTable[2]] = MainGameCanvas.pointerY;
                self.primaryTarget = self.primaryTarget - diff;
                if (self.primaryTarget < 0) {
                    self.primaryTarget = constantTable[2];
                }
                if (self.primaryTarget > self.primaryMax) {
                    self.primaryTarget = self.primaryMax;
                }
                if (self.primaryPos < 0 || self.primaryPos > self.primaryMax) {
                    diff /= constantTable[6];
                }
                self.primaryPos -= diff;
            }
        }
        int result = constantTable[2];
        if (MainGameCanvas.pointerReleased && self.dragging) {
            int diff = MainGameCanvas.pointerY - self.history[constantTable[2]];
            MainGameCanvas.pointerReleased = (constantTable[2] != 0);
            if (TrigTables.abs(diff) < constantTable[7]
                    && TrigTables.abs(MainGameCanvas.pointerY - self.touchAnchor) < constantTable[7]
                    && !self.edgeLocked) {
                self.flingVelocity = constantTable[2];
                self.primaryTarget = self.primaryPos;
                self.touchAnchor = constantTable[5];
                if (self.columns > constantTable[1]) {
                    int rowIdx = (self.primaryTarget + MainGameCanvas.pointerY - orgY) / self.pageSize;
                    int colIdx = (self.secondaryTarget + MainGameCanvas.pointerX - orgX) / self.pageSize;
                    self.pageIndex = rowIdx * self.columns + colIdx;
                } else {
                    self.pageIndex = (self.primaryTarget + MainGameCanvas.pointerY - orgY) / self.pageSize;
                }
                self.idleFrames = constantTable[2];
                result = constantTable[1];
            } else if (self.pageIndex != constantTable[3] && self.idleFrames > constantTable[4]) {
                self.idleFrames = constantTable[2];
                result = constantTable[1];
            } else if (self.pageIndex == constantTable[3] && !self.edgeLocked) {
                if (self.primaryPos < 0) {
                    self.primaryTarget = constantTable[2];
                } else if (self.primaryPos > self.primaryMax) {
                    self.primaryTarget = self.primaryMax;
                } else {
                    int velocity = MainGameCanvas.pointerY - self.history[constantTable[2]]
                            + (self.history[constantTable[2]] - self.history[constantTable[1]])
                            + (self.history[constantTable[1]] - self.history[constantTable[6]]);
                    int capped;
                    if (velocity > constantTable[8]) {
                        capped = constantTable[8];
                    } else if (velocity < constantTable[9]) {
                        capped = constantTable[9];
                    } else {
                        capped = constantTable[2];
                    }
                    self.flingVelocity = -capped * constantTable[10];
                }
            }
            self.dragging = (constantTable[2] != 0);
            self.idleFrames = constantTable[2];
            MainGameCanvas.pointerReleased = (constantTable[2] != 0);
        }
        ScrollResult res = new ScrollResult();
        res.pageIndex = self.pageIndex;
        res.flinging = (result & 1) != 0;
        res.dragging = self.dragging;
        return res;
    }

    /**
     * Only the active axis gets a new maximum, from itemCount * itemSize minus the viewport
     * length; for example, 10 items of 40 in a 300 viewport give 100.
     */
    public final void configure(
            int itemCount,
            int itemSize,
            int regionX,
            int regionY,
            int viewportW,
            int viewportH,
            boolean isHorizontal,
            int colCount) {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        boundsX = regionX;
        boundsY = regionY;
        pageSize = itemSize;
        boundsWidth = viewportW;
        boundsHeight = viewportH;
        horizontal = isHorizontal;
        columns = colCount;
        if (isHorizontal) {
            primaryMax = itemCount * itemSize - viewportH;
        } else {
            secondaryMax = itemCount * itemSize - viewportW;
        }
        // Both maxima are floored, which also covers content shorter than the viewport and the
        // axis left over from an earlier call.
        if (primaryMax < 0) {
            primaryMax = constantTable[2];
        }
        if (secondaryMax < 0) {
            secondaryMax = constantTable[2];
        }
    }

    public final void step() {
        int tmp;
        if (opaqueGuard != opaqueGuard) {
            tmp = -opaqueGuard;
        }
        // Fling runs only after the finger lifts; when it hits either end the target is clamped
        // and the position is left for the easing below.
        if (flingVelocity != 0 && !dragging) {
            if (horizontal) {
                primaryTarget = primaryTarget + flingVelocity / constantTable[10];
                if (primaryTarget < 0) {
                    primaryTarget = constantTable[2];
                } else if (primaryTarget > primaryMax) {
                    primaryTarget = primaryMax;
                } else {
                    primaryPos = primaryTarget;
                }
            } else {
                secondaryTarget = secondaryTarget + flingVelocity / constantTable[10];
                if (secondaryTarget < 0) {
                    secondaryTarget = constantTable[2];
                } else if (secondaryTarget > secondaryMax) {
                    secondaryTarget = secondaryMax;
                } else {
                    secondaryPos = secondaryTarget;
                }
            }
            // Decays the fling by the ratio of two constants each frame, and ends it once it falls
            // inside the small band between constantTable[12] and constantTable[10].
            flingVelocity = flingVelocity * constantTable[11] / constantTable[8];
            if (flingVelocity < constantTable[10] && flingVelocity > constantTable[12]) {
                flingVelocity = constantTable[2];
            }
        }
        if (secondaryPos != secondaryTarget && !dragging) {
            // Easing: the gap to the target is scaled up, added to the accumulator, and the whole
            // part shifted back down moves the position; the accumulator is then masked before the
            // next frame.
            secondaryVel = secondaryTarget - secondaryPos << constantTable[6];
            secondaryAccum += secondaryVel;
            secondaryPos += secondaryAccum >> constantTable[13];
            secondaryAccum &= constantTable[14];
        }
        if (primaryPos != primaryTarget && !dragging) {
            primaryVel = primaryTarget - primaryPos << constantTable[6];
            primaryAccum += primaryVel;
            primaryPos += primaryAccum >> constantTable[13];
            primaryAccum &= constantTable[14];
        }
    }

    // Moves the scroll target so the given offset lies within the viewport, clamped to the scroll range.
    public final void scrollTo(int offset) {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        if (horizontal) {
            // Centres the item: it subtracts the spare viewport length beyond one item, divided by
            // constantTable[6], from the offset, then clamps.
            primaryTarget = offset - (boundsHeight - pageSize) / constantTable[6];
            if (primaryTarget < 0) {
                primaryTarget = constantTable[2];
            }
            if (primaryTarget > primaryMax) {
                primaryTarget = primaryMax;
                return;
            }
        } else {
            secondaryTarget = offset - (boundsWidth - pageSize) / constantTable[6];
            if (secondaryTarget < 0) {
                secondaryTarget = constantTable[2];
            }
            if (secondaryTarget > secondaryMax) {
                secondaryTarget = secondaryMax;
            }
        }
    }

    /**
     * Puts positions, targets, easing state, both maxima and the viewport size back to one table
     * constant; fling, drag state, history, origin, page size and columns are left unchanged.
     */
    public final void reset() {
        int tmp;
        if (opaqueGuard != opaqueGuard) {
            tmp = -opaqueGuard;
        }
        secondaryTarget = constantTable[2];
        primaryTarget = constantTable[2];
        secondaryPos = constantTable[2];
        primaryPos = constantTable[2];
        secondaryVel = constantTable[2];
        primaryVel = constantTable[2];
        secondaryAccum = constantTable[2];
        primaryAccum = constantTable[2];
        secondaryMax = constantTable[2];
        primaryMax = constantTable[2];
        boundsWidth = constantTable[2];
        boundsHeight = constantTable[2];
    }

    // Decodes an encoded byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] input) {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        // The last two bytes are not payload; they hold the checksum compared below.
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] keyA = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with a value from its position and with one key byte, another key
            // byte is subtracted, and only the low 8 bits are kept.
            result[i] = (byte) (((int) input[i] & 255 ^ i * 13 & 255 ^ (int) keyA[i * 7 + 3 & 15] & 255) - ((int) keyA[i & 15] & 255) & 255);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash of the decoded bytes, multiplied by 31 each step and kept to 16 bits,
            // then checked against the two trailing bytes read big-endian.
            check = check * 31 + ((int) result[i] & 255) & 65535;
        }
        int expected = ((int) input[len] & 255) << 8 | (int) input[len + 1] & 255;
        if (check != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedTable() {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        // Holds the decoded text that initConstants turns into constantTable.
        encodedTable = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded table into one int constant.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
            int arg = -opaqueGuard;
        }
        String s = encodedTable;
        // Characters after the last full group of four are dropped; ten characters give two
        // constants.
        int n = s.length() / 4;
        constantTable = new int[n];
        for (int i = 0; i < n; i++) {
            constantTable[i] = (int) s.charAt(i * 4) << 24 | (int) s.charAt(i * 4 + 1) << 16 | (int) s.charAt(i * 4 + 2) << 8 | (int) s.charAt(i * 4 + 3);
        }
    }
}
