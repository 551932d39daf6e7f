/*
 * Turns pointer input, read from MainGameCanvas's shared static fields, into a scroll offset for a
 * list or grid of equal cells along the one axis chosen by vertical. configure sets the view
 * rectangle, cell size and scroll limit. Each frame, updateScroll handles press, drag and release
 * and returns a ScrollResult, animateSprings moves currentX/currentY toward targetX/targetY and
 * runs flings, and draw or drawInRect clips and translates a ScaledGraphics by the current offset.
 * Every tuning value is read by index from constantTable, which the static initializer builds
 * before any instance exists.
 */
package game18;

public final class FlingScroller {
    private static String encodedStrings;
    private static int[] constantTable;
    /**
     * Screen rectangle of the view. updateScroll only starts a drag for touches inside it, and
     * subtracts viewX/viewY to turn pointer coordinates into content coordinates.
     */
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    /**
     * Scroll offset the view is heading for. Drags, flings and centerOn move it, and each of them
     * clamps it so it never goes past maxX/maxY.
     */
    private int targetX;
    private int targetY;
    /**
     * Offset used for drawing. It follows the finger directly during a drag and otherwise chases
     * the target in animateSprings.
     */
    public int currentX;
    public int currentY;
    /**
     * Per-axis spring state for animateSprings: the force is recomputed every step from the gap to
     * the target, while the velocity accumulates across steps.
     */
    private int springForceX;
    private int springForceY;
    private int springVelX;
    private int springVelY;
    /**
     * Largest scroll offset per axis, set by configure from the item count, cell size and view
     * size.
     */
    private int maxX;
    private int maxY;
    /**
     * Edge length of one cell in content units; dividing a content coordinate by it gives a cell
     * index.
     */
    public int cellSize;
    /**
     * True from a press inside the view until the release is handled. While it is set,
     * animateSprings leaves both axes alone.
     */
    private boolean dragging;
    /**
     * Chooses the axis: updateScroll, animateSprings and centerOn each have a separate branch per
     * axis.
     */
    private boolean vertical;
    /**
     * Set when the press stopped a running fling. For the rest of that gesture it blocks tap
     * selection, long-press selection and a new fling.
     */
    private boolean locked;
    /**
     * Pointer coordinate at press time; the tap and long-press tests compare the pointer against
     * it.
     */
    private int touchAnchor;
    /**
     * Fling speed, scaled up by slot 10. animateSprings divides by that slot to get the per-frame
     * step.
     */
    private int flingVelocity;
    /**
     * Counts drag frames since the press. Above slot 4, a pointer still at the anchor counts as a
     * long press.
     */
    private int idleFrames;
    /**
     * Recent pointer coordinates on the scroll axis, newest at index 0, shifted one place on every
     * drag frame.
     */
    private int[] positionHistory;
    /**
     * Selected cell index. The slot-3 value is what the code compares against to mean that nothing
     * is selected.
     */
    private int snapIndex;
    /**
     * Cells per row. Above slot 1, the vertical branch maps a touch to a grid cell instead of to a
     * row.
     */
    private int columns;
    public static FlingScroller sharedInstance;

    public FlingScroller() {
        // History length comes from slot 0, and the axis defaults from slot 1 until configure
        // overrides it.
        this.positionHistory = new int[FlingScroller.constantTable[0]];
        this.vertical = (FlingScroller.constantTable[1] != 0);
    }

    /**
     * Like draw, but clips to the given rectangle instead of the stored view. Cancelling the
     * existing translation first makes the scroll offset apply from the origin, so repeated calls
     * do not pile up offsets.
     */
    public final void drawInRect(final ScaledGraphics scaledGraphics, final int x, final int y, final int width, final int height) {
        scaledGraphics.setClip(x, y, width, height - FlingScroller.constantTable[1]);
        scaledGraphics.translate(-scaledGraphics.getTranslateX(), -scaledGraphics.getTranslateY());
        scaledGraphics.translate(-this.currentX, -this.currentY);
    }

    /**
     * Call once per frame. The two axis branches run the same steps, except that only the vertical
     * one uses columns to map touches onto a grid. The result's changed flag is true only on the
     * frame a release is handled as a tap or as the end of a long press.
     */
    public final ScrollResult updateScroll() {
        final int viewX = this.viewX;
        final int viewY = this.viewY;
        final int viewWidth = this.viewWidth;
        final int viewHeight = this.viewHeight;
        if (this.vertical) {
            if (MainGameCanvas.isPointerDown) {
                // A new press inside the view fills the whole history with the current coordinate,
                // so the first drag delta and the later flick sum both start at zero.
                if (!this.dragging && MainGameCanvas.isTouchInRect(viewX, viewY, viewWidth, viewHeight)) {
                    for (int i = FlingScroller.constantTable[2]; i < this.positionHistory.length; ++i) {
                        this.positionHistory[i] = MainGameCanvas.pointerY;
                    }
                    this.touchAnchor = MainGameCanvas.pointerY;
                    this.dragging = (FlingScroller.constantTable[1] != 0);
                    this.snapIndex = FlingScroller.constantTable[3];
                    // A touch that interrupts a running fling only stops it and does not select.
                    this.locked = ((this.flingVelocity != 0) ? ((FlingScroller.constantTable[1] & 0x1) != 0x0) : ((FlingScroller.constantTable[2] & 0x1) != 0x0));
                    this.flingVelocity = FlingScroller.constantTable[2];
                } else if (this.dragging) {
                    this.idleFrames += FlingScroller.constantTable[1];
                    // Long press: enough frames held, the pointer exactly at the anchor, and no
                    // fling interrupted by this press.
                    if (this.idleFrames > FlingScroller.constantTable[4] && this.touchAnchor == MainGameCanvas.pointerY && !this.locked) {
                        this.touchAnchor = FlingScroller.constantTable[5];
                        if (this.columns <= FlingScroller.constantTable[1]) {
                            // Example: targetY 100, pointerY 130, viewY 50 and cellSize 40 give
                            // (100 + 130 - 50) / 40 = 4.
                            this.snapIndex = (this.targetY + MainGameCanvas.pointerY - viewY) / this.cellSize;
                        } else {
                            // Example with columns 3: row 4 and column 2 give index 4 * 3 + 2 =
                            // 14.
                            final int row = (this.targetY + MainGameCanvas.pointerY - viewY) / this.cellSize;
                            final int column = (this.targetX + MainGameCanvas.pointerX - viewX) / this.cellSize;
                            this.snapIndex = row * this.columns + column;
                        }
                    }
                    int delta = MainGameCanvas.pointerY - this.positionHistory[FlingScroller.constantTable[2]];
                    // Any movement after a long-press selection cancels it, so dragging away does
                    // not report the selection on release.
                    if (delta != 0 && this.snapIndex != FlingScroller.constantTable[3]) {
                        this.snapIndex = FlingScroller.constantTable[3];
                    }
                    // Shifts the history toward the end, dropping the oldest entry, before index 0
                    // takes the current coordinate.
                    for (int j = this.positionHistory.length - FlingScroller.constantTable[1]; j > 0; --j) {
                        this.positionHistory[j] = this.positionHistory[j - FlingScroller.constantTable[1]];
                    }
                    this.positionHistory[FlingScroller.constantTable[2]] = MainGameCanvas.pointerY;
                    // The target is clamped but currentY below is not. The view can therefore
                    // overshoot the edges while the finger is down, and the spring pulls it back
                    // after release.
                    this.targetY -= delta;
                    if (this.targetY < 0) {
                        this.targetY = FlingScroller.constantTable[2];
                    }
                    if (this.targetY > this.maxY) {
                        this.targetY = this.maxY;
                    }
                    // Dragging past the edges moves at reduced speed.
                    if (this.currentY < 0 || this.currentY > this.maxY) {
                        delta /= FlingScroller.constantTable[6];
                    }
                    this.currentY -= delta;
                }
            }
            int tapped = FlingScroller.constantTable[2];
            // isInteracting is consumed as a one-shot flag: it is cleared here and again at the
            // end, and the release is handled only if this scroller owns the drag.
            if (MainGameCanvas.isInteracting && this.dragging) {
                final int lastDelta = MainGameCanvas.pointerY - this.positionHistory[FlingScroller.constantTable[2]];
                MainGameCanvas.isInteracting = (FlingScroller.constantTable[2] != 0);
                // Tap: both the last-frame movement and the total travel from the anchor are under
                // slot 7. Setting the target to the current offset freezes the view, and the cell
                // under the pointer becomes the selection.
                if (Trig.abs(lastDelta) < FlingScroller.constantTable[7] && Trig.abs(MainGameCanvas.pointerY - this.touchAnchor) < FlingScroller.constantTable[7] && !this.locked) {
                    this.flingVelocity = FlingScroller.constantTable[2];
                    this.targetY = this.currentY;
                    this.touchAnchor = FlingScroller.constantTable[5];
                    if (this.columns <= FlingScroller.constantTable[1]) {
                        this.snapIndex = (this.targetY + MainGameCanvas.pointerY - viewY) / this.cellSize;
                    } else {
                        final int row = (this.targetY + MainGameCanvas.pointerY - viewY) / this.cellSize;
                        final int column = (this.targetX + MainGameCanvas.pointerX - viewX) / this.cellSize;
                        this.snapIndex = row * this.columns + column;
                    }
                    this.idleFrames = FlingScroller.constantTable[2];
                    tapped = FlingScroller.constantTable[1];
                } else if (this.snapIndex != FlingScroller.constantTable[3] && this.idleFrames > FlingScroller.constantTable[4]) {
                    this.idleFrames = FlingScroller.constantTable[2];
                    tapped = FlingScroller.constantTable[1];
                } else if (this.snapIndex == FlingScroller.constantTable[3] && !this.locked) {
                    if (this.currentY < 0) {
                        this.targetY = FlingScroller.constantTable[2];
                    } else if (this.currentY > this.maxY) {
                        this.targetY = this.maxY;
                    } else {
                        // The three differences telescope to pointerY minus the history entry at
                        // index slot 6, which is the travel over the last few frames.
                        final int recentMotion = MainGameCanvas.pointerY - this.positionHistory[FlingScroller.constantTable[2]]
                                + (this.positionHistory[FlingScroller.constantTable[2]] - this.positionHistory[FlingScroller.constantTable[1]])
                                + (this.positionHistory[FlingScroller.constantTable[1]] - this.positionHistory[FlingScroller.constantTable[6]]);
                        int direction;
                        // Motion above slot 8 or below slot 9 picks that bound, and anything in
                        // between picks slot 2, so recentMotion selects one of only three values.
                        if (recentMotion > FlingScroller.constantTable[8]) {
                            direction = FlingScroller.constantTable[8];
                        } else if (recentMotion < FlingScroller.constantTable[9]) {
                            direction = FlingScroller.constantTable[9];
                        } else {
                            direction = FlingScroller.constantTable[2];
                        }
                        // Negated to match targetY -= delta in the drag. Scaling by slot 10 means
                        // animateSprings' division by the same slot gives back -direction as the
                        // first frame's step.
                        this.flingVelocity = -direction * FlingScroller.constantTable[10];
                    }
                }
                this.dragging = (FlingScroller.constantTable[2] != 0);
                this.idleFrames = FlingScroller.constantTable[2];
                MainGameCanvas.isInteracting = (FlingScroller.constantTable[2] != 0);
            }
            // A new result object is built on every call, so callers may keep it.
            final ScrollResult scrollResult = new ScrollResult();
            scrollResult.snapIndex = this.snapIndex;
            scrollResult.changed = ((tapped & 0x1) != 0x0);
            scrollResult.dragging = this.dragging;
            return scrollResult;
        } else {
            // Horizontal branch: the same steps using pointerX, targetX and currentX. The snap
            // index always uses the single-row form, and columns is ignored.
            if (MainGameCanvas.isPointerDown) {
                if (!this.dragging && MainGameCanvas.isTouchInRect(viewX, viewY, viewWidth, viewHeight)) {
                    for (int k = FlingScroller.constantTable[2]; k < this.positionHistory.length; ++k) {
                        this.positionHistory[k] = MainGameCanvas.pointerX;
                    }
                    this.touchAnchor = MainGameCanvas.pointerX;
                    this.dragging = (FlingScroller.constantTable[1] != 0);
                    this.snapIndex = FlingScroller.constantTable[3];
                    this.locked = ((this.flingVelocity != 0) ? ((FlingScroller.constantTable[1] & 0x1) != 0x0) : ((FlingScroller.constantTable[2] & 0x1) != 0x0));
                    this.flingVelocity = FlingScroller.constantTable[2];
                } else if (this.dragging) {
                    this.idleFrames += FlingScroller.constantTable[1];
                    if (this.idleFrames > FlingScroller.constantTable[4] && this.touchAnchor == MainGameCanvas.pointerX && !this.locked) {
                        this.touchAnchor = FlingScroller.constantTable[5];
                        // Example: targetX 80, pointerX 30, viewX 10 and cellSize 20 give (80 + 30
                        // - 10) / 20 = 5.
                        this.snapIndex = (this.targetX + MainGameCanvas.pointerX - viewX) / this.cellSize;
                    }
                    int delta = MainGameCanvas.pointerX - this.positionHistory[FlingScroller.constantTable[2]];
                    if (delta != 0 && this.snapIndex != FlingScroller.constantTable[3]) {
                        this.snapIndex = FlingScroller.constantTable[3];
                    }
                    for (int l = this.positionHistory.length - FlingScroller.constantTable[1]; l > 0; --l) {
                        this.positionHistory[l] = this.positionHistory[l - FlingScroller.constantTable[1]];
                    }
                    this.positionHistory[FlingScroller.constantTable[2]] = MainGameCanvas.pointerX;
                    this.targetX -= delta;
                    if (this.targetX < 0) {
                        this.targetX = FlingScroller.constantTable[2];
                    }
                    if (this.targetX > this.maxX) {
                        this.targetX = this.maxX;
                    }
                    if (this.currentX < 0 || this.currentX > this.maxX) {
                        delta /= FlingScroller.constantTable[6];
                    }
                    this.currentX -= delta;
                }
            }
            int tapped = FlingScroller.constantTable[2];
            if (MainGameCanvas.isInteracting && this.dragging) {
                final int lastDelta = MainGameCanvas.pointerX - this.positionHistory[FlingScroller.constantTable[2]];
                MainGameCanvas.isInteracting = (FlingScroller.constantTable[2] != 0);
                if (Trig.abs(lastDelta) < FlingScroller.constantTable[7] && Trig.abs(MainGameCanvas.pointerX - this.touchAnchor) < FlingScroller.constantTable[7] && !this.locked) {
                    this.flingVelocity = FlingScroller.constantTable[2];
                    this.targetX = this.currentX;
                    this.touchAnchor = FlingScroller.constantTable[5];
                    this.snapIndex = (this.targetX + MainGameCanvas.pointerX - viewX) / this.cellSize;
                    this.idleFrames = FlingScroller.constantTable[2];
                    tapped = FlingScroller.constantTable[1];
                } else if (this.snapIndex != FlingScroller.constantTable[3] && this.idleFrames > FlingScroller.constantTable[4]) {
                    this.idleFrames = FlingScroller.constantTable[2];
                    tapped = FlingScroller.constantTable[1];
                } else if (this.snapIndex == FlingScroller.constantTable[3] && !this.locked) {
                    if (this.currentX < 0) {
                        this.targetX = FlingScroller.constantTable[2];
                    } else if (this.currentX > this.maxX) {
                        this.targetX = this.maxX;
                    } else {
                        final int recentMotion = MainGameCanvas.pointerX - this.positionHistory[FlingScroller.constantTable[2]]
                                + (this.positionHistory[FlingScroller.constantTable[2]] - this.positionHistory[FlingScroller.constantTable[1]])
                                + (this.positionHistory[FlingScroller.constantTable[1]] - this.positionHistory[FlingScroller.constantTable[6]]);
                        int direction;
                        if (recentMotion > FlingScroller.constantTable[8]) {
                            direction = FlingScroller.constantTable[8];
                        } else if (recentMotion < FlingScroller.constantTable[9]) {
                            direction = FlingScroller.constantTable[9];
                        } else {
                            direction = FlingScroller.constantTable[2];
                        }
                        this.flingVelocity = -direction * FlingScroller.constantTable[10];
                    }
                }
                this.dragging = (FlingScroller.constantTable[2] != 0);
                this.idleFrames = FlingScroller.constantTable[2];
                MainGameCanvas.isInteracting = (FlingScroller.constantTable[2] != 0);
            }
            final ScrollResult scrollResult2 = new ScrollResult();
            scrollResult2.snapIndex = this.snapIndex;
            scrollResult2.changed = ((tapped & 0x1) != 0x0);
            scrollResult2.dragging = this.dragging;
            return scrollResult2;
        }
    }

    /**
     * Sets offsets, spring state, limits and view size to slot 2. viewX, viewY, cellSize, columns,
     * vertical, dragging, flingVelocity and the history keep their values. configure recomputes
     * only its own axis's limit, so calling reset first stops the other axis from keeping a limit
     * from an earlier configuration.
     */
    public final void reset() {
        this.currentX = (this.currentY = FlingScroller.constantTable[2]);
        this.targetX = (this.targetY = FlingScroller.constantTable[2]);
        this.springForceX = (this.springForceY = FlingScroller.constantTable[2]);
        this.springVelX = (this.springVelY = FlingScroller.constantTable[2]);
        this.maxX = (this.maxY = FlingScroller.constantTable[2]);
        this.viewWidth = (this.viewHeight = FlingScroller.constantTable[2]);
    }

    /**
     * Clips to the configured view, with the height reduced by slot 1, and shifts drawing by the
     * current offset so content can be drawn in its own coordinates; call it before drawing the
     * content.
     */
    public final void draw(final ScaledGraphics scaledGraphics) {
        scaledGraphics.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - FlingScroller.constantTable[1]);
        scaledGraphics.translate(-scaledGraphics.getTranslateX(), -scaledGraphics.getTranslateY());
        scaledGraphics.translate(-this.currentX, -this.currentY);
    }

    /**
     * Call once per frame after updateScroll. During a drag it changes nothing, since updateScroll
     * moves the current offset itself.
     */
    public final void animateSprings() {
        if (this.flingVelocity != 0 && !this.dragging) {
            if (this.vertical) {
                // The fling moves the target. Inside the limits, current is set equal to it so the
                // view moves directly; when the target is clamped at a limit, the spring below
                // carries current there.
                this.targetY += this.flingVelocity / FlingScroller.constantTable[10];
                if (this.targetY < 0) {
                    this.targetY = FlingScroller.constantTable[2];
                } else if (this.targetY > this.maxY) {
                    this.targetY = this.maxY;
                } else {
                    this.currentY = this.targetY;
                }
            } else {
                this.targetX += this.flingVelocity / FlingScroller.constantTable[10];
                if (this.targetX < 0) {
                    this.targetX = FlingScroller.constantTable[2];
                } else if (this.targetX > this.maxX) {
                    this.targetX = this.maxX;
                } else {
                    this.currentX = this.targetX;
                }
            }
            // Decay: each frame the velocity is multiplied by slot 11 and divided by slot 8. Once
            // it lies strictly between slot 12 and slot 10, it is stopped.
            this.flingVelocity = this.flingVelocity * FlingScroller.constantTable[11] / FlingScroller.constantTable[8];
            if (this.flingVelocity < FlingScroller.constantTable[10] && this.flingVelocity > FlingScroller.constantTable[12]) {
                this.flingVelocity = FlingScroller.constantTable[2];
            }
        }
        if (this.currentX != this.targetX && !this.dragging) {
            // Spring step: the gap to the target, shifted left by slot 6, is added to the
            // velocity. Current then moves by the velocity shifted right by slot 13, and only the
            // bits of slot 14 carry into the next frame.
            this.springForceX = this.targetX - this.currentX << FlingScroller.constantTable[6];
            this.springVelX += this.springForceX;
            this.currentX += this.springVelX >> FlingScroller.constantTable[13];
            this.springVelX &= FlingScroller.constantTable[14];
        }
        if (this.currentY != this.targetY && !this.dragging) {
            this.springForceY = this.targetY - this.currentY << FlingScroller.constantTable[6];
            this.springVelY += this.springForceY;
            this.currentY += this.springVelY >> FlingScroller.constantTable[13];
            this.springVelY &= FlingScroller.constantTable[14];
        }
    }

    /**
     * Moves only the target, so the spring scrolls the view there. The target is position minus
     * (view size - cellSize) divided by slot 6, clamped to the axis range.
     */
    public final void centerOn(final int position) {
        if (this.vertical) {
            this.targetY = position - (this.viewHeight - this.cellSize) / FlingScroller.constantTable[6];
            if (this.targetY < 0) {
                this.targetY = FlingScroller.constantTable[2];
            }
            if (this.targetY > this.maxY) {
                this.targetY = this.maxY;
            }
        } else {
            this.targetX = position - (this.viewWidth - this.cellSize) / FlingScroller.constantTable[6];
            if (this.targetX < 0) {
                this.targetX = FlingScroller.constantTable[2];
            }
            if (this.targetX > this.maxX) {
                this.targetX = this.maxX;
            }
        }
    }

    /**
     * Stores the view and sets the chosen axis's limit to content length minus view length.
     * Example: itemCount 10, cellSize 40 and viewHeight 300 give maxY 100; with viewHeight 500 the
     * result of -100 is clamped. Both limits are clamped, but only one is recomputed.
     */
    public final void configure(final int itemCount, final int cellSize, final int viewX, final int viewY, final int viewWidth, final int viewHeight, final boolean vertical, final int columns) {
        this.viewX = viewX;
        this.viewY = viewY;
        this.cellSize = cellSize;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.vertical = vertical;
        this.columns = columns;
        if (vertical) {
            this.maxY = itemCount * cellSize - viewHeight;
        } else {
            this.maxX = itemCount * cellSize - viewWidth;
        }
        if (this.maxY < 0) {
            this.maxY = FlingScroller.constantTable[2];
        }
        if (this.maxX < 0) {
            this.maxX = FlingScroller.constantTable[2];
        }
    }

    static {
        // The string is decoded before the table is built because the table is read from it, and
        // both must exist before the constructor indexes the table.
        initEncodedStrings();
        initConstantTable();
    }

    // Decodes the payload and returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(final byte[] array) {
        // Each output byte is the input byte XORed with the low byte of i * 13 and with key entry
        // (i * 7 + 3) & 15, then reduced by key entry i & 15 modulo 256. The last two input bytes
        // hold the checksum, so length excludes them.
        final int length = array.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; ++j) {
            // Example: decoded bytes 1 and 2 give 1, then 1 * 31 + 2 = 33, so the trailing bytes
            // would have to be 0x00 and 0x21.
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        int expected = 0;
        expected |= (array[length] & 0xFF) << 8;
        expected |= (array[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    private static void initEncodedStrings() {
        FlingScroller.encodedStrings = decodeString(new byte[0]);
    }

    // Every four chars of the decoded string form one int constant.
    private static void initConstantTable() {
        final String encodedStrings = FlingScroller.encodedStrings;
        // Example: chars with codes 0, 0, 1 and 2 pack big-endian into 0x00000102, which is 258. A
        // trailing group of fewer than four chars is dropped by the division.
        final int count = encodedStrings.length() / 4;
        FlingScroller.constantTable = new int[count];
        for (int i = 0; i < count; ++i) {
            FlingScroller.constantTable[i] = ((encodedStrings.charAt(i * 4) << 24) | encodedStrings.charAt(i * 4 + 1) << 16 | encodedStrings.charAt(i * 4 + 2) << 8 | encodedStrings.charAt(i * 4 + 3));
        }
    }
    public int top;
}
