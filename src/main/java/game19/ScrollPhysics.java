package game19;

/**
 * The menu's kinetic list scroll:
 * the pointer drags the list, a tap picks the entry under it, a flick lets it run on and slow down, and
 * the drawn offset (offsetX, offsetY) eases towards the scroll position each frame.
 */
public class ScrollPhysics {
    public static ScrollPhysics instance;
    public int itemSize;
    public int offsetX;
    public int offsetY;
    public int posY;
    private int originX;
    private int originY;
    private int viewWidth;
    private int viewHeight;
    private boolean dragging;
    private int picked;
    private int anchor;
    private int[] history;
    private int flingSpeed;
    private int scrollX;
    private int scrollY;
    private int accelX;
    private int accelY;
    private int speedX;
    private int speedY;
    private int maxScrollX;
    private int maxScrollY;
    private int stillTicks;
    private boolean vertical;
    private int columns;
    private boolean locked;

    /** The scroll's constants, hidden with the package's other tables. */
    private static int[] constants;

    public void reset() {
        this.scrollX = this.offsetX = this.accelX = this.speedX = this.maxScrollX = this.viewWidth = constants[2];
        this.scrollY = this.offsetY = this.accelY = this.speedY = this.maxScrollY = this.viewHeight = constants[2];
    }

    public void centerOn(int position) {
        if (this.vertical) {
            this.scrollY = position - (this.viewHeight - this.itemSize) / constants[6];
            if (this.scrollY < 0) {
                this.scrollY = constants[2];
            }
            if (this.scrollY > this.maxScrollY) {
                this.scrollY = this.maxScrollY;
            }
        } else {
            this.scrollX = position - (this.viewWidth - this.itemSize) / constants[6];
            if (this.scrollX < 0) {
                this.scrollX = constants[2];
            }
            if (this.scrollX > this.maxScrollX) {
                this.scrollX = this.maxScrollX;
            }
        }
    }

    public void configure(int count, int itemSize, int originX, int originY, int viewWidth, int viewHeight, boolean vertical, int columns) {
        this.originX = originX;
        this.originY = originY;
        this.itemSize = itemSize;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.vertical = vertical;
        this.columns = columns;
        if (vertical) {
            this.maxScrollY = count * itemSize - viewHeight;
        } else {
            this.maxScrollX = count * itemSize - viewWidth;
        }
        if (this.maxScrollY < 0) {
            this.maxScrollY = constants[2];
        }
        if (this.maxScrollX < 0) {
            this.maxScrollX = constants[2];
        }
    }

    public void applyTransform(ScaledGraphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height - constants[1]);
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.translate(-this.offsetX, -this.offsetY);
    }

    // The pointer along the scroll's axis.
    private int along() {
        return this.vertical ? MainCanvas.pointerY : MainCanvas.pointerX;
    }

    // The entry under the pointer.
    private int entryAtPointer() {
        if (this.vertical) {
            int row = (this.scrollY + MainCanvas.pointerY - this.originY) / this.itemSize;
            if (this.columns > constants[1]) {
                return row * this.columns + (this.scrollX + MainCanvas.pointerX - this.originX) / this.itemSize;
            }
            return row;
        }
        return (this.scrollX + MainCanvas.pointerX - this.originX) / this.itemSize;
    }

    public ScrollStep update() {
        if (this.history == null) {
            this.history = new int[constants[0]];
        }
        int scroll = this.vertical ? this.scrollY : this.scrollX;
        int shown = this.vertical ? this.offsetY : this.offsetX;
        int max = this.vertical ? this.maxScrollY : this.maxScrollX;
        if (MainCanvas.pointerHeld) {
            if (!this.dragging && MainCanvas.isTapIn(this.originX, this.originY, this.viewWidth, this.viewHeight)) {
                for (int i = constants[2]; i < this.history.length; i++) {
                    this.history[i] = along();
                }
                this.anchor = along();
                this.dragging = constants[1] != 0;
                this.picked = constants[3];
                this.locked = this.flingSpeed != 0 ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
                this.flingSpeed = constants[2];
            } else if (this.dragging) {
                this.stillTicks += constants[1];
                if (this.stillTicks > constants[4] && this.anchor == along() && !this.locked) {
                    this.anchor = constants[5];
                    this.picked = entryAtPointer();
                }
                int delta = along() - this.history[constants[2]];
                if (delta != 0 && this.picked != constants[3]) {
                    this.picked = constants[3];
                }
                for (int i = this.history.length - constants[1]; i > 0; i--) {
                    this.history[i] = this.history[i - constants[1]];
                }
                this.history[constants[2]] = along();
                scroll -= delta;
                if (scroll < 0) {
                    scroll = constants[2];
                }
                if (scroll > max) {
                    scroll = max;
                }
                if (shown < 0 || shown > max) {
                    delta = delta / constants[6];
                }
                shown -= delta;
            }
        }
        int chosen = constants[2];
        if (MainCanvas.pointerReleased && this.dragging) {
            int releaseDelta = along() - this.history[constants[2]];
            MainCanvas.pointerReleased = constants[2] != 0;
            if (TrigMath.abs(releaseDelta) < constants[7] && TrigMath.abs(along() - this.anchor) < constants[7] && !this.locked) {
                this.flingSpeed = constants[2];
                scroll = shown;
                this.anchor = constants[5];
                if (this.vertical) {
                    this.scrollY = scroll;
                } else {
                    this.scrollX = scroll;
                }
                this.picked = entryAtPointer();
                this.stillTicks = constants[2];
                chosen = constants[1];
            } else if (this.picked != constants[3] && this.stillTicks > constants[4]) {
                this.stillTicks = constants[2];
                chosen = constants[1];
            } else if (this.picked == constants[3] && !this.locked) {
                if (shown < 0) {
                    scroll = constants[2];
                } else if (shown > max) {
                    scroll = max;
                } else {
                    int speed = along() - this.history[constants[2]]
                            + (this.history[constants[2]] - this.history[constants[1]])
                            + (this.history[constants[1]] - this.history[constants[6]]);
                    if (speed > constants[8]) {
                        speed = constants[8];
                    } else if (speed < constants[9]) {
                        speed = constants[9];
                    } else {
                        speed = constants[2];
                    }
                    this.flingSpeed = -speed * constants[10];
                }
            }
            this.dragging = constants[2] != 0;
            this.stillTicks = constants[2];
            MainCanvas.pointerReleased = constants[2] != 0;
        }
        if (this.vertical) {
            this.scrollY = scroll;
            this.offsetY = shown;
        } else {
            this.scrollX = scroll;
            this.offsetX = shown;
        }
        ScrollStep step = new ScrollStep();
        step.page = this.picked;
        step.changed = (chosen & 1) != 0;
        step.dragging = this.dragging;
        return step;
    }

    public void animate() {
        if (this.flingSpeed != 0 && !this.dragging) {
            if (this.vertical) {
                this.scrollY += this.flingSpeed / constants[10];
                if (this.scrollY < 0) {
                    this.scrollY = constants[2];
                } else if (this.scrollY > this.maxScrollY) {
                    this.scrollY = this.maxScrollY;
                } else {
                    this.offsetY = this.scrollY;
                }
            } else {
                this.scrollX += this.flingSpeed / constants[10];
                if (this.scrollX < 0) {
                    this.scrollX = constants[2];
                } else if (this.scrollX > this.maxScrollX) {
                    this.scrollX = this.maxScrollX;
                } else {
                    this.offsetX = this.scrollX;
                }
            }
            this.flingSpeed = this.flingSpeed * constants[11] / constants[8];
            if (this.flingSpeed < constants[10] && this.flingSpeed > constants[12]) {
                this.flingSpeed = constants[2];
            }
        }
        if (this.offsetX != this.scrollX && !this.dragging) {
            this.accelX = this.scrollX - this.offsetX << constants[6];
            this.speedX += this.accelX;
            this.offsetX += this.speedX >> constants[13];
            this.speedX &= constants[14];
        }
        if (this.offsetY != this.scrollY && !this.dragging) {
            this.accelY = this.scrollY - this.offsetY << constants[6];
            this.speedY += this.accelY;
            this.offsetY += this.speedY >> constants[13];
            this.speedY &= constants[14];
        }
    }
}
