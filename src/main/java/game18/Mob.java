package game18;

import javax.microedition.lcdui.Image;

/**
 * A world mob with a home position it returns to, sprite-part drawing, and a two-phase attack
 * movement driven by stepCount.
 */
public final class Mob extends EntityManager {
    private int bufferSize;
    public int type;
    public boolean active;
    private NamedPoint animation;
    public int cursor;
    public int posX;
    private byte actionType;
    public int posY;
    public int homeY;
    public int group;
    private int dirY;
    public short slot;
    private boolean enabled;
    private static byte[][] frameTable;
    private static byte[][] altFrameTable;
    private static byte[][] extraFrameTable;
    public boolean grounded;
    private int stepCount;
    private Player target;
    public int facing = Mob.constants[0];
    public int matchDistance;
    public boolean released;
    public short column;
    private int animSpeed;
    private int frame;
    public static SpriteSheet[] spriteDefs;
    private int cooldown;
    public short flags;
    private Player anchor;
    private int bitCount;
    private byte animSet;
    private short effectId;
    private int animTick;
    public boolean animated;
    public int state;
    public boolean falling;
    private int animIndex;
    public boolean finished;
    public boolean isFalling;
    public Player attached;
    public boolean blocked;
    public int homeX;
    private Mob parent;
    private static HitZone selectedTarget;
    private static long delay;
    private long byteCount;
    private byte frameIndex;
    private SyncVector buffer;
    public static SyncVector effectList;
    public static Player sharedPlayer;
    private static int[] constants;
    private static int guardValue;

    public Mob(short flags, boolean active, boolean blocked, boolean isFalling, boolean grounded, boolean falling, int type, int matchDistance, int cursor, int slot, int group, short posX, short posY, byte state, byte column, boolean animated, boolean enabled) {
        dirY = Mob.constants[0];
        buffer = new SyncVector();
        byteCount = 0L;
        bitCount = Mob.constants[1];
        released = Mob.constants[0] != 0;
        finished = Mob.constants[1] != 0;
        frameIndex = (byte)Mob.constants[2];
        animTick = Mob.constants[1];
        this.active = active;
        this.blocked = blocked;
        this.isFalling = isFalling;
        this.grounded = grounded;
        this.falling = falling;
        this.matchDistance = matchDistance;
        this.flags = flags;
        this.type = type;
        this.cursor = cursor;
        this.slot = (short)slot;
        this.posX = posX;
        this.homeX = posX;
        this.posY = posY;
        this.homeY = posY;
        // These types ignore the state passed in and always start in constants[8].
        if (type == Mob.constants[3] || type == Mob.constants[4] || type == Mob.constants[5] || type == Mob.constants[6] || type == Mob.constants[7]) {
            this.state = Mob.constants[8];
        }
        else {
            this.state = state;
        }
        this.group = group;
        this.column = (short)column;
        this.animated = animated;
        // A mob of type constants[7] registers a HitZone above its home point and becomes
        // HitZone.selected, replacing any earlier one.
        if (type == Mob.constants[7]) {
            selectedTarget = new HitZone(this.homeX, this.homeY - Mob.constants[9]);
            Mob.effectList.addElement(selectedTarget);
            HitZone.selected = this;
        }
        // Images for a type are allocated and requested over the network only by the first Mob of
        // that type; later mobs find the array already set and send nothing.
        if (Mob.spriteDefs[type].images == null) {
            Mob.spriteDefs[type].images = new Image[Mob.constants[1]];
            NetworkSender.getInstance().sendShortE(type);
        }
        // delay is static, so every new Mob rerolls the single shared value.
        Mob.delay = Trig.randomRange(Mob.constants[10], Mob.constants[11]);
        this.enabled = enabled;
    }
    
    /**
     * Draws the parts with tileFlags 0 at the mob's own position, mirrored according to facing.
     * Any exception, such as missing images or a bad index, draws nothing for the rest of the
     * frame.
     */
    private void drawFlippedFrame(ScaledGraphics g) {
        try {
            final LevelData levelData = this.getSpriteDef().parts[this.frame];
            for (int i = Mob.constants[1]; i < levelData.spriteY.length; ++i) {
                if (levelData.tileFlags[i] == 0) {
                    final Point point = this.getSpriteDef().frames[levelData.tileData[i]];
                    int x = point.x;
                    int y = point.y;
                    int width = point.width;
                    int frame = point.frame;
                    int n3 = levelData.spriteY[i];
                    final short n4 = levelData.spriteX[i];
                    // The source rectangle is clamped to the first image, so a part that lies
                    // partly outside it is cut short. An origin past the edge restarts at
                    // constants[1].
                    if (x > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        x = Mob.constants[1];
                    }
                    if (y > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        y = Mob.constants[1];
                    }
                    if (x + width > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        width = this.getSpriteDef().images[Mob.constants[1]].getWidth() - x;
                    }
                    if (y + frame > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        frame = this.getSpriteDef().images[Mob.constants[1]].getHeight() - y;
                    }
                    int n5 = (levelData.spriteFrames[i] == Mob.constants[0]) ? Mob.constants[18] : Mob.constants[1];
                    // Facing the other way swaps the part's mirroring and its horizontal offset
                    if (this.facing == Mob.constants[0]) {
                        if (n5 == Mob.constants[18]) {
                            n5 = Mob.constants[1];
                            n3 += width;
                        }
                        else {
                            n5 = Mob.constants[18];
                            n3 = -(n3 + width);
                        }
                    }
                    g.drawRegion(this.getSpriteDef().images[Mob.constants[1]], x, y, width, frame, n5, this.posX + n3, this.posY + n4, Mob.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    public static int distance(int x1, int y1, int x2, int y2) {
        final int n = x1 - x2;
        final int n2 = y1 - y2;
        int n3;
        // A negative sum means the squared distance overflowed int; it is treated like zero and
        // returns the same value as equal points.
        if ((n3 = n * n + n2 * n2) <= 0) {
            return Mob.constants[1];
        }
        // Integer square root by Newton's iteration
        int n4 = (n3 + Mob.constants[0]) / Mob.constants[18];
        int n5;
        do {
            n5 = n4;
            // Each pass averages the estimate with the square divided by it, and the loop stops
            // once two estimates differ by no more than constants[0], so the result can be off by
            // about one.
            n4 = n4 / Mob.constants[18] + n3 / (n4 << Mob.constants[0]);
        } while (Math.abs(n5 - n4) > Mob.constants[0]);
        return n4;
    }
    
    /**
     * Draws only the parts with tileFlags set, relative to n and n2 rather than posX and posY, so
     * it complements drawPlain at the same origin.
     */
    public final void drawOverlay(final ScaledGraphics scaledGraphics, final int n, final int n2) {
        try {
            // The overlay animation advances once every constants[18] canvas frames and wraps to
            // constants[1] past the end of data.
            if (MainGameCanvas.frameCounter % Mob.constants[18] == 0 && this.state != Mob.constants[12]) {
                this.animTick += Mob.constants[0];
                if (this.animTick > this.getSpriteDef().data.length - Mob.constants[0]) {
                    this.animTick = Mob.constants[1];
                }
                this.frame = this.getSpriteDef().data[this.animTick];
            }
            final LevelData levelData = this.getSpriteDef().parts[this.frame];
            for (int i = Mob.constants[1]; i < levelData.spriteY.length; ++i) {
                if (levelData.tileFlags[i] != 0) {
                    final Point point = this.getSpriteDef().frames[levelData.tileData[i]];
                    int x = point.x;
                    int y = point.y;
                    int width = point.width;
                    int frame = point.frame;
                    final short n3 = levelData.spriteY[i];
                    final short n4 = levelData.spriteX[i];
                    if (x > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        x = Mob.constants[1];
                    }
                    if (y > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        y = Mob.constants[1];
                    }
                    if (x + width > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        width = this.getSpriteDef().images[Mob.constants[1]].getWidth() - x;
                    }
                    if (y + frame > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        frame = this.getSpriteDef().images[Mob.constants[1]].getHeight() - y;
                    }
                    scaledGraphics.drawRegion(this.getSpriteDef().images[Mob.constants[1]], x, y, width, frame, Mob.constants[18], n + -(n3 + width), n2 + n4, Mob.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Draws the parts with tileFlags 0 at the given origin, always with transform constants[18]
     * and the offset negated, regardless of facing.
     */
    public final void drawPlain(final ScaledGraphics scaledGraphics, final int n, final int n2) {
        try {
            final LevelData levelData = this.getSpriteDef().parts[this.frame];
            for (int i = Mob.constants[1]; i < levelData.spriteY.length; ++i) {
                if (levelData.tileFlags[i] == 0) {
                    final Point point = this.getSpriteDef().frames[levelData.tileData[i]];
                    int x = point.x;
                    int y = point.y;
                    int width = point.width;
                    int frame = point.frame;
                    final int n3 = levelData.spriteY[i];
                    final int n4 = levelData.spriteX[i];
                    if (x > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        x = Mob.constants[1];
                    }
                    if (y > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        y = Mob.constants[1];
                    }
                    if (x + width > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        width = this.getSpriteDef().images[Mob.constants[1]].getWidth() - x;
                    }
                    if (y + frame > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        frame = this.getSpriteDef().images[Mob.constants[1]].getHeight() - y;
                    }
                    scaledGraphics.drawRegion(this.getSpriteDef().images[Mob.constants[1]], x, y, width, frame, Mob.constants[18], n + -(n3 + width), n2 + n4, Mob.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    private void updateAnimation() {
        // While the network is busy, the frame, the buffer countdown and the attached player all
        // stay untouched until a later call.
        if (Network.isBusy()) {
            return;
        }
        // The pivot chain below overrides this default, and the last matching pivot decides the
        // frame.
        this.frame = this.animated ? ((this.getSpriteDef().pivot == Mob.constants[92]) ? Mob.constants[16] : ((this.getSpriteDef().pivot == Mob.constants[89]) ? Mob.constants[16] : ((this.getSpriteDef().pivot == Mob.constants[71]) ? Mob.constants[45] : ((this.getSpriteDef().pivot == Mob.constants[79]) ? Mob.constants[54] : Mob.constants[43])))) : Mob.constants[18];
        if (this.getSpriteDef().pivot == Mob.constants[19] || this.getSpriteDef().pivot == Mob.constants[20]) {
            this.frame = Mob.constants[12];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[75]) {
            this.frame = Mob.constants[111];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[107] || this.getSpriteDef().pivot == Mob.constants[33] || this.getSpriteDef().pivot == Mob.constants[108] || this.getSpriteDef().pivot == Mob.constants[109] || this.getSpriteDef().pivot == Mob.constants[110]) {
            this.frame = Mob.constants[12];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[3] || this.getSpriteDef().pivot == Mob.constants[21] || this.getSpriteDef().pivot == Mob.constants[6] || this.getSpriteDef().pivot == Mob.constants[4] || this.getSpriteDef().pivot == Mob.constants[22]) {
            this.frame = Mob.constants[46];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[31] || this.getSpriteDef().pivot == Mob.constants[32]) {
            this.frame = Mob.constants[44];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[25] || this.getSpriteDef().pivot == Mob.constants[24] || this.getSpriteDef().pivot == Mob.constants[27] || this.getSpriteDef().pivot == Mob.constants[7]) {
            this.frame = Mob.constants[45];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[42]) {
            this.frame = Mob.constants[43];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[26]) {
            this.frame = Mob.constants[17];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[5]) {
            this.frame = Mob.constants[8];
        }
        // bufferSize counts down once per call. While it is positive and the mob has not drifted
        // left past homeX minus layer, the call ends here.
        this.bufferSize -= Mob.constants[0];
        if (this.bufferSize > 0) {
            if (Mob.spriteDefs[this.type].frameCount != 0 && this.posX > this.homeX - Mob.spriteDefs[this.type].layer) {
                return;
            }
        }
        else {
            // This runs when the countdown has expired.
            if ((this.attached != null && this.finished) || this.cursor == 0) {
                this.state = Mob.constants[0];
                this.animSpeed = this.attached.direction << Mob.constants[12];
                this.stepCount = Mob.constants[112];
                this.cooldown = Mob.constants[1];
            }
            else {
                this.state = Mob.constants[17];
                if (this.attached != null) {
                    this.facing = -this.attached.direction;
                    if (Trig.abs(this.posX - this.attached.posX) < Mob.constants[47]) {
                        this.state = Mob.constants[18];
                    }
                }
                final int n = Mob.constants[1];
                this.cooldown = n;
                this.animSpeed = n;
                this.stepCount = n;
                this.bufferSize = Mob.constants[1];
            }
            // The attachment lasts only one expiry, so the next expiry takes the other branch
            // unless a player is attached again.
            this.attached = null;
        }
    }
    
    private int lookupFrame(final int n) {
        try {
            // Wrapping by the row length keeps positive n in range. A negative n or a type below
            // constants[3] throws, and the catch returns constants[1] instead.
            final int n2 = n % Mob.frameTable[this.type - Mob.constants[3]].length;
            return Mob.frameTable[this.type - Mob.constants[3]][n2];
        }
        catch (Exception ex) {
            return Mob.constants[1];
        }
    }
    
    public final void startRecovery() {
        // Recovery starts only for a mob whose cursor is positive. Otherwise the call has no
        // effect.
        if (this.cursor > 0) {
            this.bufferSize = Mob.constants[45];
            this.state = Mob.constants[46];
        }
    }
    
    private void updateAttackMovement() {
        // stepCount 0 is the approach phase toward the parent or target, and constants[0] is the
        // return phase toward home.
        if (this.stepCount == 0) {
            int n = Mob.constants[1];
            int n2 = Mob.constants[1];
            if (this.parent != null) {
                n = this.parent.posX;
                n2 = this.parent.posY;
            }
            // When both a target and a parent are set, the target's position wins because it is
            // read last.
            if (this.target != null) {
                n = this.target.posX;
                n2 = this.target.posY;
            }
            this.animIndex = this.animSet;
            this.facing = ((this.posX >= n) ? Mob.constants[1] : Mob.constants[0]);
            if (this.animated) {
                this.bitCount += Mob.constants[0];
                // Running past the end of the mask sequence ends the attack, and parent, target
                // and the phase counters are all cleared.
                if (this.bitCount >= Mob.spriteDefs[this.type].frameMasks[this.animIndex].length) {
                    this.bitCount = Mob.constants[1];
                    this.state = Mob.constants[18];
                    this.parent = null;
                    this.target = null;
                    this.animSpeed = (this.stepCount = Mob.constants[1]);
                }
                // The effect spawns on the second-to-last mask frame, which is reached once per
                // pass through the sequence.
                if (this.bitCount == Mob.spriteDefs[this.type].frameMasks[this.animIndex].length - Mob.constants[18]) {
                    if (this.actionType == 0) {
                        Effect.spawnAt((this.effectId == Mob.constants[2]) ? Mob.constants[144] : this.effectId, n, n2, Mob.constants[0], (byte)((this.facing == 0) ? Mob.constants[2] : Mob.constants[0]));
                    }
                    else if (this.actionType == Mob.constants[0] && this.effectId >= 0) {
                        AnimatedEffect.spawn(this.effectId, n, n2, (byte)Mob.constants[0], (short)Mob.constants[2], (this.facing == 0) ? Mob.constants[2] : Mob.constants[0]);
                    }
                }
                this.frame = Mob.spriteDefs[this.type].frameMasks[this.animSet][this.bitCount];
            }
            if (Mob.spriteDefs[this.type].frameCount != 0 && !this.blocked && this.grounded && this.falling) {
                // This moves a fixed fraction of the remaining gap, so the mob eases in. Integer
                // division stops movement once the gap is smaller than the divisor.
                this.posX += (n - this.posX) / Mob.constants[12];
            }
            // Straying more than layer from homeX in either direction switches to the return
            // phase, which acts as a leash.
            if (this.posX > this.homeX + Mob.spriteDefs[this.type].layer) {
                this.stepCount = Mob.constants[0];
            }
            if (this.posX < this.homeX - Mob.spriteDefs[this.type].layer) {
                this.stepCount = Mob.constants[0];
            }
        }
        else if (this.stepCount == Mob.constants[0]) {
            if (Mob.spriteDefs[this.type].frameCount != 0 && !this.blocked && !this.grounded && !this.falling) {
                this.posX += (this.homeX - this.posX) / Mob.constants[45];
                this.posY += (this.homeY - this.posY) / Mob.constants[45];
            }
            // Return ends only when both axes are within constants[17] of home. The mob moves only
            // if its flags allow it, and it can wait here until some other code moves it.
            if (Trig.abs(this.homeX - this.posX) < Mob.constants[17] && Trig.abs(this.homeY - this.posY) < Mob.constants[17]) {
                this.state = Mob.constants[18];
                this.bitCount = Mob.constants[1];
                this.stepCount = Mob.constants[1];
                this.animSpeed = Mob.constants[1];
            }
        }
    }
    
    public static Mob findTarget() {
        Mob o = null;
        for (int i = Mob.constants[1]; i < World.mobs.size(); ++i) {
            // The loop keeps scanning, so the last matching mob in World.mobs order is chosen.
            if (((Mob)World.mobs.elementAt(i)).state != 0 && ((Mob)World.mobs.elementAt(i)).state != Mob.constants[0] && ((Mob)World.mobs.elementAt(i)).cursor > 0 && ((Mob)World.mobs.elementAt(i)).slot != Mob.constants[12]) {
                o = (Mob)World.mobs.elementAt(i);
            }
        }
        // The result is dereferenced here, so at least one mob must pass the filter above.
        if (!o.animated && o.slot != Mob.constants[12]) {
            TargetMarker.mark(o);
        }
        return o;
    }
    
    public final void setDestination(final Player anchor) {
        // Taking a destination sets released and zeroes both movement counters, so any running
        // attack phase is abandoned.
        this.released = (Mob.constants[0] != 0);
        this.anchor = anchor;
        this.animSpeed = (this.stepCount = Mob.constants[1]);
        // State constants[12] is the one in which drawOverlay stops advancing animTick, so the
        // animation holds still.
        this.state = Mob.constants[12];
        // The first matching type decides bitCount, and a type listed in several branches takes
        // the earliest one.
        if (this.type == Mob.constants[19] || this.type == Mob.constants[20]) {
            this.bitCount = Mob.constants[1];
        }
        else if (this.type == Mob.constants[3] || this.type == Mob.constants[21] || this.type == Mob.constants[6] || this.type == Mob.constants[4]) {
            this.bitCount = Mob.constants[44];
        }
        else if (this.type == Mob.constants[107] || this.type == Mob.constants[108] || this.type == Mob.constants[109] || this.type == Mob.constants[110]) {
            this.bitCount = Mob.constants[18];
        }
        else if (this.type == Mob.constants[5]) {
            this.bitCount = Mob.constants[46];
        }
        else if (this.type == Mob.constants[25] || this.type == Mob.constants[27] || this.type == Mob.constants[28] || this.type == Mob.constants[30] || this.type == Mob.constants[29]) {
            this.bitCount = Mob.constants[12];
        }
        else if (this.type == Mob.constants[26] || this.type == Mob.constants[33] || this.type == Mob.constants[41]) {
            this.bitCount = Mob.constants[45];
        }
        else if (this.type == Mob.constants[40] || this.type == Mob.constants[3] || this.type == Mob.constants[5] || this.type == Mob.constants[21] || this.type == Mob.constants[4] || this.type == Mob.constants[42]) {
            this.bitCount = this.pickAnimation(MainGameCanvas.frameCounter);
        }
        else {
            this.bitCount = Mob.constants[1];
        }
        // The attack sequence always restarts from the first mask set.
        this.animIndex = Mob.constants[1];
    }
}
