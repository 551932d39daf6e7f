package game6;

/**
 * Scroll state with drag and kinetic animation along an axis.
 */
public final class ScrollController {
    private static String __s;
    private static int[] __i;
    static { __initStrings(); __initConstants(); }

    public int originX, originY, itemSize, viewStart, viewEnd;
    private int columns;
    private boolean horizontal;
    private int rawOffsetV, rawOffsetH;
    public int offsetV, offsetH;
    private int accelV, accelH;
    private int velocityV, velocityH, maxOffsetV, maxOffsetH;
    private int[] positionHistory = new int[__i[0]];
    private int pageIndex, lastTouchPos, holdTicks, flingVelocity;
    private boolean tracking, locked;

    public static ScrollController current;

    public ScrollController() { horizontal = (__i[1] != 0); }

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
        if (maxOffsetH < 0) maxOffsetH = __i[2];
        if (maxOffsetV < 0) maxOffsetV = __i[2];
    }

    public final void reset() {
        rawOffsetV = rawOffsetH = offsetV = offsetH = accelV = accelH = velocityV = velocityH = maxOffsetV = maxOffsetH = viewStart = viewEnd = __i[2];
    }

    public final void animate() {
        if (flingVelocity != 0 && !tracking) {
            if (horizontal) {
                rawOffsetH += flingVelocity / __i[10];
                if (rawOffsetH < 0) rawOffsetH = __i[2];
                else if (rawOffsetH > maxOffsetH) rawOffsetH = maxOffsetH;
                else offsetH = rawOffsetH;
            } else {
                rawOffsetV += flingVelocity / __i[10];
                if (rawOffsetV < 0) rawOffsetV = __i[2];
                else if (rawOffsetV > maxOffsetV) rawOffsetV = maxOffsetV;
                else offsetV = rawOffsetV;
            }
            flingVelocity = flingVelocity * __i[11] / __i[8];
            if (flingVelocity < __i[10] && flingVelocity > __i[12]) flingVelocity = __i[2];
        }
        if (offsetV != rawOffsetV && !tracking) {
            accelV = rawOffsetV - offsetV << __i[6];
            velocityV += accelV;
            offsetV += velocityV >> __i[13];
            velocityV &= __i[14];
        }
        if (offsetH != rawOffsetH && !tracking) {
            accelH = rawOffsetH - offsetH << __i[6];
            velocityH += accelH;
            offsetH += velocityH >> __i[13];
            velocityH &= __i[14];
        }
    }

    public final void dragTo(int position) {
        if (horizontal) {
            rawOffsetH = position - (viewEnd - itemSize) / __i[6];
            if (rawOffsetH < 0) rawOffsetH = __i[2];
            if (rawOffsetH > maxOffsetH) rawOffsetH = maxOffsetH;
        } else {
            rawOffsetV = position - (viewStart - itemSize) / __i[6];
            if (rawOffsetV < 0) rawOffsetV = __i[2];
            if (rawOffsetV > maxOffsetV) rawOffsetV = maxOffsetV;
        }
    }

    public final ScrollResult step() {
        int originX = this.originX, originY = this.originY;
        int size = this.viewStart, vs = this.viewEnd;
        if (horizontal) {
            int ox = originX, oy = originY;
            int delta = 0;
            if (GameCanvas.pointerDown) {
                if (!tracking && GameCanvas.pointerInArea(ox, oy, size, vs)) {
                    for (int i = __i[2]; i < positionHistory.length; i++) positionHistory[i] = GameCanvas.pointerY;
                    lastTouchPos = GameCanvas.pointerY;
                    tracking = __i[1] != 0;
                    pageIndex = __i[3];
                    locked = (flingVelocity != 0) ? (__i[1] & 1) != 0 : (__i[2] & 1) != 0;
                    flingVelocity = __i[2];
                } else if (tracking) {
                    holdTicks += __i[1];
                    if (holdTicks > __i[4] && lastTouchPos == GameCanvas.pointerY && !locked) {
                        lastTouchPos = __i[5];
                        if (columns > __i[1]) {
                            int col = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                            int row = (rawOffsetV + GameCanvas.pointerX - ox) / itemSize;
                            pageIndex = col * columns + row;
                        } else {
                            pageIndex = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                        }
                    }
                    if ((delta = GameCanvas.pointerY - positionHistory[__i[2]]) != 0
                            && pageIndex != __i[3]) pageIndex = __i[3];
                    for (int i = positionHistory.length - __i[1]; i > 0; i--)
                        positionHistory[i] = positionHistory[i - __i[1]];
                    positionHistory[__i[2]] = GameCanvas.pointerY;
                    rawOffsetH -= delta;
                    if (rawOffsetH < 0) rawOffsetH = __i[2];
                    if (rawOffsetH > maxOffsetH) rawOffsetH = maxOffsetH;
                    if (offsetH < 0 || offsetH > maxOffsetH) delta /= __i[6];
                    offsetH -= delta;
                }
            }
            int moved = __i[2];
            if (GameCanvas.pointerDown && tracking) {
                delta = GameCanvas.pointerY - positionHistory[__i[2]];
                GameCanvas.pointerDown = (__i[2] != 0);
                if (Trig.abs(delta) < __i[7]
                        && Trig.abs(GameCanvas.pointerY - lastTouchPos) < __i[7]
                        && !locked) {
                    flingVelocity = __i[2];
                    rawOffsetH = offsetH;
                    lastTouchPos = __i[5];
                    if (columns > __i[1]) {
                        int col = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                        int row = (rawOffsetV + GameCanvas.pointerX - ox) / itemSize;
                        pageIndex = col * columns + row;
                    } else {
                        pageIndex = (rawOffsetH + GameCanvas.pointerY - oy) / itemSize;
                    }
                    holdTicks = __i[2];
                    moved = __i[1];
                } else if (pageIndex != __i[3] && holdTicks > __i[4]) {
                    holdTicks = __i[2];
                    moved = __i[1];
                } else if (pageIndex == __i[3] && !locked) {
                    if (offsetH < 0) rawOffsetH = __i[2];
                    else if (offsetH > maxOffsetH) rawOffsetH = maxOffsetH;
                    else {
                        int avg = GameCanvas.pointerY - positionHistory[__i[2]]
                                + (positionHistory[__i[2]] - positionHistory[__i[1]])
                                + (positionHistory[__i[1]] - positionHistory[__i[6]]);
                        int clamped;
                        if (avg > __i[8]) clamped = __i[8];
                        else if (avg < __i[9]) clamped = __i[9];
                        else clamped = __i[2];
                        flingVelocity = -clamped * __i[10];
                    }
                }
                tracking = (__i[2] != 0);
                holdTicks = __i[2];
                GameCanvas.pointerDown = (__i[2] != 0);
            }
            ScrollResult r = new ScrollResult();
            r.pageIndex = pageIndex;
            r.moved = (moved & 1) != 0;
            r.dragging = tracking;
            return r;
        }
        int delta = 0;
        if (GameCanvas.pointerDown) {
            if (!tracking && GameCanvas.pointerInArea(originX, originY, size, vs)) {
                for (int i = __i[2]; i < positionHistory.length; i++) positionHistory[i] = GameCanvas.pointerX;
                lastTouchPos = GameCanvas.pointerX;
                tracking = __i[1] != 0;
                pageIndex = __i[3];
                locked = (flingVelocity != 0) ? (__i[1] & 1) != 0 : (__i[2] & 1) != 0;
                flingVelocity = __i[2];
            } else if (tracking) {
                holdTicks += __i[1];
                if (holdTicks > __i[4] && lastTouchPos == GameCanvas.pointerX && !locked) {
                    lastTouchPos = __i[5];
                    pageIndex = (rawOffsetV + GameCanvas.pointerX - originX) / itemSize;
                }
                if ((delta = GameCanvas.pointerX - positionHistory[__i[2]]) != 0
                        && pageIndex != __i[3]) pageIndex = __i[3];
                for (int i = positionHistory.length - __i[1]; i > 0; i--)
                    positionHistory[i] = positionHistory[i - __i[1]];
                positionHistory[__i[2]] = GameCanvas.pointerX;
                rawOffsetV -= delta;
                if (rawOffsetV < 0) rawOffsetV = __i[2];
                if (rawOffsetV > maxOffsetV) rawOffsetV = maxOffsetV;
                if (offsetV < 0 || offsetV > maxOffsetV) delta /= __i[6];
                offsetV -= delta;
            }
        }
        int moved = __i[2];
        if (GameCanvas.pointerDown && tracking) {
            delta = GameCanvas.pointerX - positionHistory[__i[2]];
            GameCanvas.pointerDown = (__i[2] != 0);
            if (Trig.abs(delta) < __i[7]
                    && Trig.abs(GameCanvas.pointerX - lastTouchPos) < __i[7]
                    && !locked) {
                flingVelocity = __i[2];
                rawOffsetV = offsetV;
                lastTouchPos = __i[5];
                pageIndex = (rawOffsetV + GameCanvas.pointerX - originX) / itemSize;
                holdTicks = __i[2];
                moved = __i[1];
            } else if (pageIndex != __i[3] && holdTicks > __i[4]) {
                holdTicks = __i[2];
                moved = __i[1];
            } else if (pageIndex == __i[3] && !locked) {
                if (offsetV < 0) rawOffsetV = __i[2];
                else if (offsetV > maxOffsetV) rawOffsetV = maxOffsetV;
                else {
                    int avg = GameCanvas.pointerX - positionHistory[__i[2]]
                            + (positionHistory[__i[2]] - positionHistory[__i[1]])
                            + (positionHistory[__i[1]] - positionHistory[__i[6]]);
                    int clamped;
                    if (avg > __i[8]) clamped = __i[8];
                    else if (avg < __i[9]) clamped = __i[9];
                    else clamped = __i[2];
                    flingVelocity = -clamped * __i[10];
                }
            }
            tracking = (__i[2] != 0);
            holdTicks = __i[2];
            GameCanvas.pointerDown = (__i[2] != 0);
        }
        ScrollResult r = new ScrollResult();
        r.pageIndex = pageIndex;
        r.moved = (moved & 1) != 0;
        r.dragging = tracking;
        return r;
    }

    public final void draw(ScaledGraphics g) {
        g.setClip(originX, originY, viewStart, viewEnd - __i[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-offsetV, -offsetH);
    }

    public final void drawAt(ScaledGraphics g, int cx, int cy, int cw, int ch) {
        g.setClip(cx, cy, cw, ch - __i[1]);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-offsetV, -offsetH);
    }

    private static void __initConstants() { String s = __s; int n = s.length()/4; __i = new int[n]; for (int i=0;i<n;i++) __i[i] = ((s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|(s.charAt(i*4+3))); }
    private static void __initStrings() { __s = __d(new byte[] {}); }
    private static String __d(byte[] e) { int l=e.length-2; byte[] d=new byte[l]; byte[] k={}; for(int i=0;i<l;i++){d[i]=(byte)(((e[i]&0xff)^((i*0x0d)&0xff)^(k[(i*7+3)&0x0f]&0xff))-(k[i&0x0f]&0xff)&0xff);} int ck=0; for(int i=0;i<l;i++){ck=(ck*31+(d[i]&0xff))&0xffff;} int ic=((e[l]&0xff)<<8)|(e[l+1]&0xff); if(ck!=ic) return ""; try{return new String(d,0,l,"UTF-8");}catch(Exception ex){return "";} }

    public int scrollX;
    public int scrollY;
}
