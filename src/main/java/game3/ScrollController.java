/*
 * Turns pointer input on a scrolling strip or grid of pages into a scroll offset and a chosen page
 * index. configure sets the view rectangle, page size and limits; update runs once per frame on
 * MainCanvas pointer state and returns a ScrollResult; step then animates flings and eases the
 * shown position toward its target; draw or drawBounds apply that position to the graphics. When
 * horizontal is set the code reads pointerY and moves posX, targetX and maxX, otherwise pointerX
 * with the Y fields.
 */
package game3;

public final class ScrollController {
    public static ScrollController instance;
    private boolean edgeLocked;
    public int pageSize;
    private int velocityY;
    private int flingVelocity;
    public int posX;
    private int accelY;
    private int maxX;
    private int columns;
    private int maxY;
    private int velocityX;
    /**
     * Pointer coordinate at press time; taps and long-presses are recognized only near it, and it
     * is overwritten with consts[5] once a page is picked so the same touch cannot pick again.
     */
    private int anchor;
    private int accelX;
    /**
     * Recent pointer samples along the scroll axis, newest in slot consts[2]; update shifts them
     * each frame and reads release speed from them.
     */
    private int[] history = new int[consts[0]];
    public int viewW;
    public int viewH;
    public int viewX;
    public int viewY;
    private int pageIndex;
    private boolean touching;
    private int holdTicks;
    private int targetX;
    public int posY;
    private boolean horizontal = consts[1] != 0;
    private int targetY;
    private static int[] consts;
    private static String packed;
    private static int guard;

    // Builds the int table from the decoded string, four chars per value.
    private static void unpackConsts() {
        if (guard != guard) {
            return;
        }
        String _p = packed;
        int _n = _p.length() / 4;
        consts = new int[_n];
        for (int _i = 0; _i < _n; _i++)
            consts[_i] = (_p.charAt(_i * 4) << 24) | (_p.charAt(_i * 4 + 1) << 16) | (_p.charAt(_i * 4 + 2) << 8) | _p.charAt(_i * 4 + 3);
    }

    public final void draw(ScaledGraphics graphics, int x, int y, int width, int height) {
        if (guard != guard) {
            return;
        }
        graphics.setClip(x, y, width, height - consts[1]);
        // The existing translation is removed first so the scroll offset is absolute, not added to
        // earlier translations; the X translation takes posY and the Y translation takes posX.
        graphics.translate(-graphics.getScaledTranslateX(), -graphics.getScaledTranslateY());
        graphics.translate(-posY, -posX);
    }

    // Decodes a byte block whose last two bytes hold a checksum of the result; returns "" on mismatch.
    private static String decodePacked(byte[] _enc) {
        if (guard != guard) {
            return "";
        }
        int _n = _enc.length - 2;
        byte[] _t = new byte[_n];
        byte[] _k = new byte[]{};
        for (int _i = 0; _i < _n; _i++)
            _t[_i] = (byte)((_enc[_i] & 0xFF ^ (_i * 13) & 0xFF ^ _k[(_i * 7 + 3) & 15] & 0xFF) - (_k[_i & 15] & 0xFF) & 0xFF);
        int _h = 0; for (int _i = 0; _i < _n; _i++) _h = (_h * 31 + (_t[_i] & 0xFF)) & 0xFFFF;
        if (_h != ((_enc[_n] & 0xFF) << 8 | (_enc[_n + 1] & 0xFF))) return "";
        try { return new String(_t, 0, _n, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initPacked() {
        if (guard != guard) {
            return;
        }
        packed = decodePacked(new byte[]{});
    }

    static {
        initPacked();
        unpackConsts();
    }

    /**
     * Handles one frame: a press inside the view starts a touch, held frames drag the content, and
     * the release flag ends the touch and chooses between tap, long-press selection, edge
     * snap-back or fling.
     */
    public final ScrollResult update() {
        if (guard != guard) {
            return new ScrollResult();
        }
        if (horizontal) {
            ScrollController _sc = this;
            int x = _sc.viewX;
            int y = _sc.viewY;
            int width = _sc.viewW;
            int height = _sc.viewH;
            if (MainCanvas.mouseDown) {
                // Filling every history slot with the press coordinate keeps samples from an
                // earlier touch out of later deltas and speeds.
                if (!touching && MainCanvas.pointerInRect(x, y, width, height)) {
                    for (int i = consts[2]; i < _sc.history.length; i++) _sc.history[i] = MainCanvas.pointerY;
                    _sc.anchor = MainCanvas.pointerY;
                    _sc.touching = consts[1] != 0;
                    _sc.pageIndex = consts[3];
                    // edgeLocked takes one of two flag values depending on whether a fling was
                    // still running at the press; while set, page selection is skipped. The
                    // running fling is then stopped.
                    _sc.edgeLocked = _sc.flingVelocity != 0 ? ((consts[1] & 1) != 0) : ((consts[2] & 1) != 0);
                    _sc.flingVelocity = consts[2];
                } else if (touching) {
                    holdTicks += consts[1];
                    // A long-press needs holdTicks above consts[4] with the pointer exactly on the
                    // anchor.
                    if (holdTicks > consts[4] && anchor == MainCanvas.pointerY && !edgeLocked) {
                        anchor = consts[5];
                        if (columns > consts[1]) {
                            // Content offset plus pointer offset inside the view, divided by
                            // pageSize (which must be nonzero); e.g. targetX 100, pointerY 70, y
                            // 20, pageSize 50 gives 150 / 50 = 3, and targetY 0, pointerX 60, x 10
                            // gives column 1, so 4 columns give 3 * 4 + 1 = 13.
                            int pageX = (targetX + MainCanvas.pointerY - y) / pageSize;
                            int pageY = (targetY + MainCanvas.pointerX - x) / pageSize;
                            pageIndex = pageX * columns + pageY;
                        } else {
                            pageIndex = (targetX + MainCanvas.pointerY - y) / pageSize;
                        }
                    }
                    int delta = MainCanvas.pointerY - history[consts[2]];
                    // Any movement after a long-press selection cancels it.
                    if (delta != 0 && pageIndex != consts[3]) {
                        pageIndex = consts[3];
                    }
                    // Older samples move up one slot before the new one is stored.
                    for (int i = history.length - consts[1]; i > 0; i--) _sc.history[i] = _sc.history[i - consts[1]];
                    _sc.history[consts[2]] = MainCanvas.pointerY;
                    // targetX is clamped to 0..maxX but posX is not, so the content can be pulled
                    // past an edge; step later eases posX back to the clamped target.
                    _sc.targetX -= delta;
                    if (_sc.targetX < 0) {
                        _sc.targetX = consts[2];
                    }
                    if (_sc.targetX > _sc.maxX) {
                        _sc.targetX = _sc.maxX;
                    }
                    // Dragging past the edges moves at half speed
                    if (_sc.posX < 0 || _sc.posX > _sc.maxX) {
                        delta /= consts[6];
                    }
                    _sc.posX -= delta;
                }
            }
            int _moving = consts[2];
            // keyDown1 is cleared at once so a release is handled in only one frame.
            if (MainCanvas.keyDown1 && _sc.touching) {
                int _prev = MainCanvas.pointerY - _sc.history[consts[2]];
                MainCanvas.keyDown1 = consts[2] != 0;
                // A tap needs both the last frame's move and the total move from the anchor under
                // consts[7]; it stops any fling and freezes targetX at posX so the content stays
                // put.
                if (MathUtil.abs(_prev) < consts[7] && MathUtil.abs(MainCanvas.pointerY - _sc.anchor) < consts[7] && !_sc.edgeLocked) {
                    _sc.flingVelocity = consts[2];
                    _sc.targetX = _sc.posX;
                    _sc.anchor = consts[5];
                    if (_sc.columns > consts[1]) {
                        int pageX = (_sc.targetX + MainCanvas.pointerY - y) / _sc.pageSize;
                        int pageY = (_sc.targetY + MainCanvas.pointerX - x) / _sc.pageSize;
                        _sc.pageIndex = pageX * _sc.columns + pageY;
                    } else {
                        _sc.pageIndex = (_sc.targetX + MainCanvas.pointerY - y) / _sc.pageSize;
                    }
                    _sc.holdTicks = consts[2];
                    _moving = consts[1];
                } else if (_sc.pageIndex != consts[3] && _sc.holdTicks > consts[4]) {
                    _sc.holdTicks = consts[2];
                    _moving = consts[1];
                } else if (_sc.pageIndex == consts[3] && !_sc.edgeLocked) {
                    // Released past an edge, the target snaps to the nearest limit and step eases
                    // posX there.
                    if (_sc.posX < 0) {
                        _sc.targetX = consts[2];
                    } else if (_sc.posX > _sc.maxX) {
                        _sc.targetX = _sc.maxX;
                    } else {
                        // The three differences telescope to pointerY - history[consts[6]]; e.g.
                        // pointer 100 and that sample 40 give 60.
                        int _vel = MainCanvas.pointerY - _sc.history[consts[2]] + (_sc.history[consts[2]] - _sc.history[consts[1]]) + (_sc.history[consts[1]] - _sc.history[consts[6]]);
                        // Only speeds beyond consts[8] or below consts[9] survive, clamped to that
                        // bound; anything between becomes consts[2]. The sign is flipped to match
                        // the drag, where the offset moves by minus the pointer change, and step
                        // divides the consts[10] scale back out.
                        if (_vel > consts[8]) _vel = consts[8];
                        else if (_vel < consts[9]) _vel = consts[9];
                        else _vel = consts[2];
                        _sc.flingVelocity = -_vel * consts[10];
                    }
                }
                _sc.touching = consts[2] != 0;
                _sc.holdTicks = consts[2];
                MainCanvas.keyDown1 = consts[2] != 0;
            }
            ScrollResult _res = new ScrollResult();
            _res.pageIndex = _sc.pageIndex;
            _res.moving = (_moving & 1) != 0;
            _res.touching = _sc.touching;
            return _res;
        }
        // Mirror of the branch above for the other axis, with no grid case.
        ScrollController _sc = this;
        int x = _sc.viewX;
        int y = _sc.viewY;
        int width = _sc.viewW;
        int height = _sc.viewH;
        if (MainCanvas.mouseDown) {
            if (!touching && MainCanvas.pointerInRect(x, y, width, height)) {
                for (int i = consts[2]; i < _sc.history.length; i++) _sc.history[i] = MainCanvas.pointerX;
                _sc.anchor = MainCanvas.pointerX;
                _sc.touching = consts[1] != 0;
                _sc.pageIndex = consts[3];
                _sc.edgeLocked = _sc.flingVelocity != 0 ? ((consts[1] & 1) != 0) : ((consts[2] & 1) != 0);
                _sc.flingVelocity = consts[2];
            } else if (touching) {
                holdTicks += consts[1];
                if (holdTicks > consts[4] && anchor == MainCanvas.pointerX && !edgeLocked) {
                    anchor = consts[5];
                    pageIndex = (targetY + MainCanvas.pointerX - x) / pageSize;
                }
                int delta = MainCanvas.pointerX - history[consts[2]];
                if (delta != 0 && pageIndex != consts[3]) {
                    pageIndex = consts[3];
                }
                for (int i = history.length - consts[1]; i > 0; i--) _sc.history[i] = _sc.history[i - consts[1]];
                _sc.history[consts[2]] = MainCanvas.pointerX;
                _sc.targetY -= delta;
                if (_sc.targetY < 0) {
                    _sc.targetY = consts[2];
                }
                if (_sc.targetY > _sc.maxY) {
                    _sc.targetY = _sc.maxY;
                }
                if (_sc.posY < 0 || _sc.posY > _sc.maxY) {
                    delta /= consts[6];
                }
                _sc.posY -= delta;
            }
        }
        int _moving = consts[2];
        if (MainCanvas.keyDown1 && _sc.touching) {
            int _prev = MainCanvas.pointerX - _sc.history[consts[2]];
            MainCanvas.keyDown1 = consts[2] != 0;
            if (MathUtil.abs(_prev) < consts[7] && MathUtil.abs(MainCanvas.pointerX - _sc.anchor) < consts[7] && !_sc.edgeLocked) {
                _sc.flingVelocity = consts[2];
                _sc.targetY = _sc.posY;
                _sc.anchor = consts[5];
                // e.g. targetY 120, pointerX 45, x 5, pageSize 40 gives 160 / 40 = 4.
                _sc.pageIndex = (_sc.targetY + MainCanvas.pointerX - x) / _sc.pageSize;
                _sc.holdTicks = consts[2];
                _moving = consts[1];
            } else if (_sc.pageIndex != consts[3] && _sc.holdTicks > consts[4]) {
                _sc.holdTicks = consts[2];
                _moving = consts[1];
            } else if (_sc.pageIndex == consts[3] && !_sc.edgeLocked) {
                if (_sc.posY < 0) {
                    _sc.targetY = consts[2];
                } else if (_sc.posY > _sc.maxY) {
                    _sc.targetY = _sc.maxY;
                } else {
                    int _vel = MainCanvas.pointerX - _sc.history[consts[2]] + (_sc.history[consts[2]] - _sc.history[consts[1]]) + (_sc.history[consts[1]] - _sc.history[consts[6]]);
                    if (_vel > consts[8]) _vel = consts[8];
                    else if (_vel < consts[9]) _vel = consts[9];
                    else _vel = consts[2];
                    _sc.flingVelocity = -_vel * consts[10];
                }
            }
            _sc.touching = consts[2] != 0;
            _sc.holdTicks = consts[2];
            MainCanvas.keyDown1 = consts[2] != 0;
        }
        ScrollResult _res = new ScrollResult();
        _res.pageIndex = _sc.pageIndex;
        _res.moving = (_moving & 1) != 0;
        _res.touching = _sc.touching;
        return _res;
    }

    /**
     * Sets positions, motion, limits and view size to consts[2]; touching, flingVelocity,
     * pageIndex, history and the view origin keep their values.
     */
    public final void reset() {
        if (guard != guard) {
            return;
        }
        targetY = consts[2];
        targetX = consts[2];
        posY = consts[2];
        posX = consts[2];
        accelY = consts[2];
        accelX = consts[2];
        velocityY = consts[2];
        velocityX = consts[2];
        maxY = consts[2];
        maxX = consts[2];
        viewW = consts[2];
        viewH = consts[2];
    }

    public final void drawBounds(ScaledGraphics graphics) {
        if (guard != guard) {
            return;
        }
        graphics.setClip(viewX, viewY, viewW, viewH - consts[1]);
        graphics.translate(-graphics.getScaledTranslateX(), -graphics.getScaledTranslateY());
        graphics.translate(-posY, -posX);
    }

    /**
     * Runs each frame after update; neither block moves a position while touching, so a drag keeps
     * direct control.
     */
    public final void step() {
        if (guard != guard) {
            return;
        }
        if (flingVelocity != 0 && !touching) {
            if (horizontal) {
                // The new target is clamped, and posX is copied straight from it only while it is
                // in range; otherwise the easing below moves posX.
                targetX += flingVelocity / consts[10];
                if (targetX < 0) {
                    targetX = consts[2];
                } else if (targetX > maxX) {
                    targetX = maxX;
                } else {
                    posX = targetX;
                }
            } else {
                targetY += flingVelocity / consts[10];
                if (targetY < 0) {
                    targetY = consts[2];
                } else if (targetY > maxY) {
                    targetY = maxY;
                } else {
                    posY = targetY;
                }
            }
            // Each frame the fling shrinks by consts[11] / consts[8] and is zeroed once inside the
            // band between consts[12] and consts[10], so it ends instead of creeping.
            flingVelocity = flingVelocity * consts[11] / consts[8];
            if (flingVelocity < consts[10] && flingVelocity > consts[12]) {
                flingVelocity = consts[2];
            }
        }
        // Eases the position towards the target in fixed point
        if (posY != targetY && !touching) {
            // The gap is scaled up and added to the running velocity, only the part above
            // consts[13] bits moves posY, and the consts[14] mask limits what carries into the
            // next frame.
            accelY = (targetY - posY) << consts[6];
            velocityY += accelY;
            posY += velocityY >> consts[13];
            velocityY &= consts[14];
        }
        if (posX != targetX && !touching) {
            accelX = (targetX - posX) << consts[6];
            velocityX += accelX;
            posX += velocityX >> consts[13];
            velocityX &= consts[14];
        }
    }

    /**
     * Sets only the target, so step scrolls there smoothly; e.g. target 200, viewH 120, pageSize
     * 40 subtracts 80 / consts[6] from 200, then clamps to 0..maxX.
     */
    public final void centerOn(int target) {
        if (guard != guard) {
            return;
        }
        if (horizontal) {
            targetX = target - (viewH - pageSize) / consts[6];
            if (targetX < 0) {
                targetX = consts[2];
            }
            if (targetX > maxX) {
                targetX = maxX;
            }
        } else {
            targetY = target - (viewW - pageSize) / consts[6];
            if (targetY < 0) {
                targetY = consts[2];
            }
            if (targetY > maxY) {
                targetY = maxY;
            }
        }
    }

    /**
     * horizontal takes the vertical argument, and only the matching limit is computed; e.g. 10
     * pages of 40 in a view 120 high gives maxX 280, while the other limit keeps its old value.
     * Content shorter than the view gives a negative limit, which is replaced by consts[2].
     */
    public final void configure(int totalPages, int pageSizeVal, int x, int y, int width, int height, boolean vertical, int cols) {
        if (guard != guard) {
            return;
        }
        viewX = x;
        viewY = y;
        pageSize = pageSizeVal;
        viewW = width;
        viewH = height;
        horizontal = vertical;
        columns = cols;
        if (vertical) {
            maxX = totalPages * pageSizeVal - height;
        } else {
            maxY = totalPages * pageSizeVal - width;
        }
        if (maxX < 0) {
            maxX = consts[2];
        }
        if (maxY < 0) {
            maxY = consts[2];
        }
    }
    public int offsetY;
}
