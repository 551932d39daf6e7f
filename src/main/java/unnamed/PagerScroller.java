/*
 * Turns pointer input, read from GameCanvas's static fields, into a scroll offset with drag, tap
 * or long-press page selection, fling and spring-back. On each frame, computeFrame consumes the
 * pointer state, moves the target and displayed offsets, and reports a ScrollResult. stepAnimation
 * then carries any fling forward and eases posX or posY toward its target. The horizontal flag
 * picks which pointer axis and which X or Y fields are driven. configure sets bounds and limits,
 * and applyViewport or applyCurrentViewport clip and translate the graphics to the current offset
 * for drawing.
 */
package unnamed;

public final class PagerScroller {
    private static String constantText;
    private static int[] constants;
    static {
        initConstantText();
        initConstants();
    }
    public static PagerScroller current = null;
    public int right;
    public int bottom;
    public int left;
    public int top;
    /**
     * Holds the pointer coordinate where the current press began. It is set to constants[5] once a
     * page is picked, so the long-press test stops matching.
     */
    private int anchorX;
    private int pageIndex;
    /**
     * Holds where the scroll wants to be. It is reset to constants[2] when negative and capped at
     * maxX, while posX may overshoot and is pulled back by stepAnimation.
     */
    private int targetX;
    private int targetY;
    private int forceY;
    public int posY;
    private int velocityX;
    private int maxY;
    public int pageSize;
    private int forceX;
    /**
     * Counts frames the pointer has been held during a drag. Past constants[4], long-press
     * selection becomes possible.
     */
    private int holdCount;
    /**
     * Set when a press lands while a fling is still running. That press then only stops the fling
     * and never selects a page or starts a new fling.
     */
    private boolean snapLocked;
    private boolean horizontal;
    private int velocityY;
    private int maxX;
    private int columns;
    public int posX;
    private boolean dragging;
    /**
     * Holds recent pointer samples along the active axis, with the newest at constants[2].
     * computeFrame shifts it one slot per dragging frame.
     */
    private int[] history;
    /**
     * Holds fling speed scaled up by constants[10]. stepAnimation divides the scale back out when
     * moving the target and decays the speed on each call.
     */
    private int flingVelocity;
    private static int guard;
    {
        // The history length and starting orientation come from the decoded table. configure later
        // overrides horizontal.
        this.history = new int[constants[0]];
        this.horizontal = constants[1]!=0;
    }

    /**
     * Clips to the given rectangle, with its height shortened by constants[1]. It then cancels
     * whatever translation g already has, so the scroll shift is absolute, and translates with
     * posY as the x shift and posX as the y shift.
     */
    public final void applyViewport(ScaledGraphics g, int clipLeft, int clipTop, int clipWidth, int clipHeight) {
        if(guard!=guard)
        {
        }
        g.setClip(clipLeft, clipTop, clipWidth, clipHeight-constants[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-this.posY, -this.posX);
    }

    /**
     * Consumes this frame's pointer state and returns a fresh ScrollResult. The two halves mirror
     * each other but differ in which pointer axis and which target, position and limit fields they
     * use. Only the horizontal half handles several columns.
     */
    public final ScrollResult computeFrame()
    {
        if(guard!=guard)
        {
        }
        if(horizontal)
        {
            PagerScroller scroller = this;
            int pagerLeft = scroller.left;
            int pagerTop = scroller.top;
            int pagerWidth = scroller.right;
            int pagerHeight = scroller.bottom;
            if(GameCanvas.pointerDown)
            {
                // A fresh press inside the pager seeds every history slot with the current
                // pointer, so the first delta is zero and the fling sum starts flat.
                if(!scroller.dragging && GameCanvas.isPointerInArea(pagerLeft, pagerTop, pagerWidth, pagerHeight))
                {
                    for(int idx = constants[2]; idx < scroller.history.length; idx++)
                    {
                        scroller.history[idx] = GameCanvas.pointerY;
                    }
                    scroller.anchorX = GameCanvas.pointerY;
                    scroller.dragging = constants[1]!=0;
                    scroller.pageIndex = constants[3];
                    // A press that arrives mid-fling is locked out of selection and flinging, and
                    // the fling itself stops on the next line.
                    scroller.snapLocked = scroller.flingVelocity!=0?((constants[1]&1)!=0):((constants[2]&1)!=0);
                    scroller.flingVelocity = constants[2];
                } else
                if(scroller.dragging)
                {
                    scroller.holdCount += constants[1];
                    // This is a long press: the pointer has stayed exactly on its anchor for more
                    // than constants[4] frames, so the page under it is picked once.
                    if(scroller.holdCount>constants[4] && scroller.anchorX==GameCanvas.pointerY && !scroller.snapLocked)
                    {
                        scroller.anchorX = constants[5];
                        if(scroller.columns>constants[1])
                        {
                            // With several columns, the index is row times columns plus column.
                            // For example, with pageSize 40 and columns 3,
                            // targetX+pointerY-pagerTop = 110 gives row 2 and
                            // targetY+pointerX-pagerLeft = 50 gives column 1, so the index is 7.
                            int pageX = (scroller.targetX+GameCanvas.pointerY-pagerTop)/scroller.pageSize;
                            int pageY = (scroller.targetY+GameCanvas.pointerX-pagerLeft)/scroller.pageSize;
                            scroller.pageIndex = pageX*scroller.columns+pageY;
                        } else
                        {
                            scroller.pageIndex = (scroller.targetX+GameCanvas.pointerY-pagerTop)/scroller.pageSize;
                        }
                    }
                    // Any movement since the last sample cancels a pending selection.
                    int delta = GameCanvas.pointerY-scroller.history[constants[2]];
                    if(delta!=0 && scroller.pageIndex!=constants[3])
                    {
                        scroller.pageIndex = constants[3];
                    }
                    // Copying from the end downward moves each sample one slot older before it is
                    // overwritten.
                    for(int idx = scroller.history.length-constants[1]; idx > 0;)
                    {
                        int shifted[] = scroller.history;
                        shifted[idx] = shifted[idx-constants[1]];
                        idx--;
                    }
                    scroller.history[constants[2]] = GameCanvas.pointerY;
                    // The target follows the finger and is clamped, but posX moves freely. Past
                    // either edge, the delta is divided by constants[6], giving drag resistance
                    // that stepAnimation later undoes by pulling posX back to the clamped target.
                    scroller.targetX -= delta;
                    if(scroller.targetX<0)
                    {
                        scroller.targetX = constants[2];
                    }
                    if(scroller.targetX>scroller.maxX)
                    {
                        scroller.targetX = scroller.maxX;
                    }
                    if(scroller.posX<0 || scroller.posX>scroller.maxX)
                    {
                        delta /= constants[6];
                    }
                    scroller.posX -= delta;
                }
            }
            int movedFlag = constants[2];
            // A release is handled once. pointerHeld is cleared here and again below, so the next
            // frame does not re-enter this block.
            if(GameCanvas.pointerHeld && scroller.dragging)
            {
                int delta = GameCanvas.pointerY-scroller.history[constants[2]];
                GameCanvas.pointerHeld = constants[2]!=0;
                // This is a tap, with little motion both since the last sample and since the
                // anchor. The target is frozen at the current position so no spring runs, and the
                // page under the pointer is selected and reported as moved.
                if((FastTrig.abs(delta)<constants[7] && FastTrig.abs(GameCanvas.pointerY-scroller.anchorX)<constants[7]) && !scroller.snapLocked)
                {
                    scroller.flingVelocity = constants[2];
                    scroller.targetX = scroller.posX;
                    scroller.anchorX = constants[5];
                    if(scroller.columns>constants[1])
                    {
                        int pageX = (scroller.targetX+GameCanvas.pointerY-pagerTop)/scroller.pageSize;
                        int pageY = (scroller.targetY+GameCanvas.pointerX-pagerLeft)/scroller.pageSize;
                        scroller.pageIndex = pageX*scroller.columns+pageY;
                    } else
                    {
                        scroller.pageIndex = (scroller.targetX+GameCanvas.pointerY-pagerTop)/scroller.pageSize;
                    }
                    scroller.holdCount = constants[2];
                    movedFlag = constants[1];
                } else
                if(scroller.pageIndex!=constants[3] && scroller.holdCount>constants[4])
                {
                    scroller.holdCount = constants[2];
                    movedFlag = constants[1];
                } else
                if(scroller.pageIndex==constants[3] && !scroller.snapLocked)
                {
                    // When released past an edge, the target goes to the nearest limit and
                    // stepAnimation springs posX back.
                    if(scroller.posX<0)
                    {
                        scroller.targetX = constants[2];
                    } else
                    if(scroller.posX>scroller.maxX)
                    {
                        scroller.targetX = scroller.maxX;
                    } else
                    {
                        int recent;
                        int step;
                        // Movement over the last three samples decides the fling direction
                        recent = (((GameCanvas.pointerY-scroller.history[constants[2]])+(scroller.history[constants[2]]-scroller.history[constants[1]]))+(scroller.history[constants[1]]-scroller.history[constants[6]]));
                        // The three differences telescope to pointerY minus history[constants[6]].
                        // A sum above constants[8] or below constants[9] takes that bound as the
                        // step, and anything between gives no fling.
                        if(recent>constants[8])
                        {
                            step = constants[8];
                        } else
                        if(recent<constants[9])
                        {
                            step = constants[9];
                        } else
                        {
                            step = constants[2];
                        }
                        // The step is negated because content moves against the finger, as with
                        // targetX -= delta. It is scaled by constants[10], which stepAnimation
                        // divides back out.
                        scroller.flingVelocity = -step*constants[10];
                    }
                }
                // Whichever branch ran, a release ends the drag and clears the hold counter.
                scroller.dragging = constants[2]!=0;
                scroller.holdCount = constants[2];
                GameCanvas.pointerHeld = constants[2]!=0;
            }
            ScrollResult result = new ScrollResult();
            result.pageIndex = scroller.pageIndex;
            // moved is true only on the frame a tap or long-press selection is released.
            result.moved = (movedFlag&1)!=0;
            result.dragging = scroller.dragging;
            return result;
        }
        // In vertical mode the same flow is driven by pointerX and the Y fields. The page index is
        // always one-dimensional: targetY plus the pointer offset, divided by pageSize.
        PagerScroller scroller = this;
        int pagerLeft = scroller.left;
        int pagerTop = scroller.top;
        int pagerWidth = scroller.right;
        int pagerHeight = scroller.bottom;
        if(GameCanvas.pointerDown)
        {
            if(!scroller.dragging && GameCanvas.isPointerInArea(pagerLeft, pagerTop, pagerWidth, pagerHeight))
            {
                for(int idx = constants[2]; idx < scroller.history.length; idx++)
                {
                    scroller.history[idx] = GameCanvas.pointerX;
                }
                scroller.anchorX = GameCanvas.pointerX;
                scroller.dragging = constants[1]!=0;
                scroller.pageIndex = constants[3];
                scroller.snapLocked = scroller.flingVelocity!=0?((constants[1]&1)!=0):((constants[2]&1)!=0);
                scroller.flingVelocity = constants[2];
            } else
            if(scroller.dragging)
            {
                scroller.holdCount += constants[1];
                // Same long-press rule as the other mode, but it compares pointerX against the
                // anchor.
                if(scroller.holdCount>constants[4] && scroller.anchorX==GameCanvas.pointerX && !scroller.snapLocked)
                {
                    scroller.anchorX = constants[5];
                    scroller.pageIndex = (scroller.targetY+GameCanvas.pointerX-pagerLeft)/scroller.pageSize;
                }
                int delta = GameCanvas.pointerX-scroller.history[constants[2]];
                if(delta!=0 && scroller.pageIndex!=constants[3])
                {
                    scroller.pageIndex = constants[3];
                }
                // Ages the samples by one slot, oldest first, before the newest is stored.
                for(int idx = scroller.history.length-constants[1]; idx > 0;)
                {
                    int shifted[] = scroller.history;
                    shifted[idx] = shifted[idx-constants[1]];
                    idx--;
                }
                scroller.history[constants[2]] = GameCanvas.pointerX;
                scroller.targetY -= delta;
                if(scroller.targetY<0)
                {
                    scroller.targetY = constants[2];
                }
                if(scroller.targetY>scroller.maxY)
                {
                    scroller.targetY = scroller.maxY;
                }
                // As in the other mode, posY keeps moving past the limits but at a reduced rate.
                if(scroller.posY<0 || scroller.posY>scroller.maxY)
                {
                    delta /= constants[6];
                }
                scroller.posY -= delta;
            }
        }
        int movedFlag = constants[2];
        if(GameCanvas.pointerHeld && scroller.dragging)
        {
            int delta = GameCanvas.pointerX-scroller.history[constants[2]];
            GameCanvas.pointerHeld = constants[2]!=0;
            if((FastTrig.abs(delta)<constants[7] && FastTrig.abs(GameCanvas.pointerX-scroller.anchorX)<constants[7]) && !scroller.snapLocked)
            {
                scroller.flingVelocity = constants[2];
                scroller.targetY = scroller.posY;
                scroller.anchorX = constants[5];
                // For example, targetY 100, pointerX-pagerLeft 30 and pageSize 40 give page
                // (100+30)/40 = 3.
                scroller.pageIndex = (scroller.targetY+GameCanvas.pointerX-pagerLeft)/scroller.pageSize;
                scroller.holdCount = constants[2];
                movedFlag = constants[1];
            } else
            if(scroller.pageIndex!=constants[3] && scroller.holdCount>constants[4])
            {
                scroller.holdCount = constants[2];
                movedFlag = constants[1];
            } else
            if(scroller.pageIndex==constants[3] && !scroller.snapLocked)
            {
                // An overscrolled release only retargets the nearest limit and starts no fling.
                if(scroller.posY<0)
                {
                    scroller.targetY = constants[2];
                } else
                if(scroller.posY>scroller.maxY)
                {
                    scroller.targetY = scroller.maxY;
                } else
                {
                    int recent;
                    int step;
                    // Movement over the last three samples decides the fling direction
                    recent = (((GameCanvas.pointerX-scroller.history[constants[2]])+(scroller.history[constants[2]]-scroller.history[constants[1]]))+(scroller.history[constants[1]]-scroller.history[constants[6]]));
                    // Same three-way step choice as the horizontal half, using the telescoped
                    // pointerX movement.
                    if(recent>constants[8])
                    {
                        step = constants[8];
                    } else
                    if(recent<constants[9])
                    {
                        step = constants[9];
                    } else
                    {
                        step = constants[2];
                    }
                    scroller.flingVelocity = -step*constants[10];
                }
            }
            scroller.dragging = constants[2]!=0;
            scroller.holdCount = constants[2];
            GameCanvas.pointerHeld = constants[2]!=0;
        }
        ScrollResult result = new ScrollResult();
        result.pageIndex = scroller.pageIndex;
        result.moved = (movedFlag&1)!=0;
        result.dragging = scroller.dragging;
        return result;
    }

    /**
     * Sets the scroll offsets, spring state, both limits and the right and bottom extents to
     * constants[2]. left, top, pageSize, columns, pageIndex and drag or fling state are kept, and
     * the limits stay at that value until configure runs again.
     */
    public final void reset()
    {
        if(guard!=guard)
        {
        }
        this.targetY = constants[2];
        this.targetX = constants[2];
        this.posY = constants[2];
        this.posX = constants[2];
        this.forceY = constants[2];
        this.forceX = constants[2];
        this.velocityY = constants[2];
        this.velocityX = constants[2];
        this.maxY = constants[2];
        this.maxX = constants[2];
        this.right = constants[2];
        this.bottom = constants[2];
    }

    /**
     * Applies the same clip and translation as applyViewport, but over this pager's own left, top,
     * right and bottom.
     */
    public final void applyCurrentViewport(ScaledGraphics g) {
        if(guard!=guard)
        {
        }
        g.setClip(this.left, this.top, this.right, this.bottom-constants[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-this.posY, -this.posX);
    }

    // Decodes the packed constant text; an empty string is returned when the checksum does not match
    private static String decodeConstantText(byte encoded[])
    {
        if(guard!=guard)
        {
        }
        // Everything before the final two bytes is payload, and those two bytes carry the
        // checksum.
        int length = encoded.length-2;
        byte decoded[] = new byte[length];
        byte mask[] = {};
        for(int counter = 0; counter < length;)
        {
            decoded[counter] = ((byte)((((encoded[counter]&255)^((counter*13)&255)^(mask[((counter*7)+3)&15]&255))-(mask[counter&15]&255))&255));
            counter++;
        }
        int checksum = 0;
        for(int idx = 0; idx < length;)
        {
            checksum = (checksum*31+(decoded[idx]&255))&65535;
            idx++;
        }
        // A mismatch yields an empty string, and initConstants then builds an empty table.
        if(checksum!=((encoded[length]&255)<<8|(encoded[length+1]&255)))
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static void initConstantText()
    {
        if(guard!=guard)
        {
        }
        byte data[] = {};
        constantText = decodeConstantText(data);
    }

    // Packs every four characters of the constant text into one int
    private static void initConstants()
    {
        if(guard!=guard)
        {
        }
        String s = constantText;
        int keyArrayIdx = s.length();
        // Only whole groups of four characters become ints.
        int keyArrayLen = keyArrayIdx/4;
        int values[] = new int[keyArrayLen];
        for(int idx = 0; idx < keyArrayLen;)
        {
            values[idx] = (s.charAt(idx*4)<<24)|(s.charAt(idx*4+1)<<16)|(s.charAt(idx*4+2)<<8)|s.charAt(idx*4+3);
            idx++;
        }
        constants = values;
    }

    /**
     * Advances one animation frame and leaves each axis alone while a drag is active. A running
     * fling first moves the target, then a spring moves the displayed position toward it.
     */
    public final void stepAnimation() {
        if(guard!=guard)
        {
        }
        if(this.flingVelocity!=0 && !this.dragging)
        {
            if(this.horizontal)
            {
                // A fling that reaches a limit clamps the target but leaves posX to the spring
                // below, so the edge is approached smoothly rather than jumped to.
                this.targetX += this.flingVelocity/constants[10];
                if(this.targetX<0)
                {
                    this.targetX = constants[2];
                } else if(this.targetX>this.maxX)
                {
                    this.targetX = this.maxX;
                } else
                {
                    this.posX = this.targetX;
                }
            } else
            {
                this.targetY += this.flingVelocity/constants[10];
                if(this.targetY<0)
                {
                    this.targetY = constants[2];
                } else
                if(this.targetY>this.maxY)
                {
                    this.targetY = this.maxY;
                } else
                {
                    this.posY = this.targetY;
                }
            }
            // Decay multiplies before dividing, so truncation happens once on the scaled value.
            // Speeds between constants[12] and constants[10] are cleared so the fling ends instead
            // of creeping.
            this.flingVelocity = this.flingVelocity*constants[11]/constants[8];
            if(this.flingVelocity<constants[10] && this.flingVelocity>constants[12])
            {
                this.flingVelocity = constants[2];
            }
        }
        if(this.posY!=this.targetY && !this.dragging)
        {
            // This is the spring step. The gap shifted left by constants[6] is added to velocityY,
            // the position advances by velocityY shifted right by constants[13], and the mask with
            // constants[14] decides what velocity carries into the next frame.
            this.forceY = (this.targetY-this.posY)<<constants[6];
            this.velocityY += this.forceY;
            this.posY += this.velocityY>>constants[13];
            this.velocityY &= constants[14];
        }
        if(this.posX!=this.targetX && !this.dragging)
        {
            // Same spring on the X axis, run independently of the Y axis in the same call.
            this.forceX = (this.targetX-this.posX)<<constants[6];
            this.velocityX += this.forceX;
            this.posX += this.velocityX>>constants[13];
            this.velocityX &= constants[14];
        }
    }

    /**
     * Sets the target so value lands (extent minus pageSize)/constants[6] from the start of the
     * view, then clamps it to the limits. Only the target changes, and stepAnimation moves the
     * position. Horizontal mode measures the extent with bottom, and the other mode with right.
     */
    public final void centerOn(int value) {
        if(guard!=guard)
        {
        }
        if(this.horizontal)
        {
            this.targetX = value-(this.bottom-this.pageSize)/constants[6];
            if(this.targetX<0)
            {
                this.targetX = constants[2];
            }
            if(this.targetX>this.maxX)
            {
                this.targetX = this.maxX;
            }
        } else
        {
            this.targetY = value-(this.right-this.pageSize)/constants[6];
            if(this.targetY<0)
            {
                this.targetY = constants[2];
            }
            if(this.targetY>this.maxY)
            {
                this.targetY = this.maxY;
            }
        }
    }

    /**
     * Stores the bounds, page size, orientation and column count, then sets the chosen axis's
     * limit to pagerOrientation times pagerPageSize minus the visible extent, e.g. 10*40-120 =
     * 280. Content shorter than the view gives a negative limit, which becomes constants[2]. The
     * other axis keeps its earlier limit but is clamped the same way.
     */
    public final void configure(int pagerOrientation, int pagerPageSize, int pagerLeft, int pagerTop, int pagerWidth, int pagerHeight, boolean pagerHorizontal, int pagerColumns) {
        if(guard!=guard)
        {
        }
        this.left = pagerLeft;
        this.top = pagerTop;
        this.pageSize = pagerPageSize;
        this.right = pagerWidth;
        this.bottom = pagerHeight;
        this.horizontal = pagerHorizontal;
        this.columns = pagerColumns;
        if(this.horizontal)
        {
            this.maxX = pagerOrientation*pagerPageSize-pagerHeight;
        } else
        {
            this.maxY = pagerOrientation*pagerPageSize-pagerWidth;
        }
        if(this.maxX<0)
        {
            this.maxX = constants[2];
        }
        if(this.maxY<0)
        {
            this.maxY = constants[2];
        }
    }
}
