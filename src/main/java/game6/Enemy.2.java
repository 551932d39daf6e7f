package game6;

import javax.microedition.lcdui.Image;

/**
 * A sprite-drawn enemy with a home point, a current position and an animation set chosen by
 * typeId. Animation sets, hitDelay and the focused HitZone are static and shared by all instances.
 */
public final class Enemy extends EffectManager
{
        public int typeId;

        public int posX;

        public int posY;

        public short subType;

        public int homeX;

        public int originY;

        private static int dummyCounter;

        public boolean active;

        public int curValue;

        public boolean enemy;

        public int hintCount;

        public boolean blinking;

        public boolean blockedLeft;

        public boolean falling;

        public int state;

        public int group;

        public short colCount;

        public boolean aggressive;

        public boolean active2;

        public Unit ground;

        private int curFrame;

        private int animIndex;

        private int aiState;

        private int cooldown;

        private int frame;

        public short bonusPoints;

        public int facing = Enemy.constants[0];

        private int pause;

        private int countdown;

        public boolean inited;

        private long lastTick;

        private Unit dummyField;

        private static int[] constants;

        private GameContext context;

        private byte actionType;

        private Unit boardGrid;

        private static HitZone focused;

        private static long hitDelay;

        private boolean enabledFlag;

        private Enemy leader;

        private static byte[][] lookupTable;

        private int phase;

        private byte bobIndex;

        public static Unit sharedUnit;

        private int animCounter;

        private byte animSet;

        private static byte[][] sequenceData;

        public static SyncedList randomSource;

        private SyncedList events;

        private short soundId;

        private static byte[][] offsetData;

        public static AnimSet[] animSets;

        public Enemy(final short bonusPoints, final boolean enemy, final boolean blinking, final boolean blockedLeft, final boolean falling, final boolean active, final int typeID, final int hintCount, final int value, final int allyOffset, final int group, final short pixelX, final short pixelY, final byte state, final byte numCopies, final boolean aggressive, final boolean enabledFlag) {
                this.phase = Enemy.constants[0];
                this.events = new SyncedList();
                this.lastTick = 0L;
                this.frame = Enemy.constants[1];
                this.inited = (Enemy.constants[0] != 0);
                this.active2 = (Enemy.constants[1] != 0);
                this.bobIndex = (byte)Enemy.constants[2];
                this.animCounter = Enemy.constants[1];
                this.enemy = enemy;
                this.blinking = blinking;
                this.blockedLeft = blockedLeft;
                this.falling = falling;
                this.active = active;
                this.hintCount = hintCount;
                this.bonusPoints = bonusPoints;
                this.typeId = typeID;
                this.curValue = value;
                this.subType = (short)allyOffset;
                this.posX = pixelX;
                this.homeX = pixelX;
                this.posY = pixelY;
                this.originY = pixelY;
                if (typeID == Enemy.constants[3] || typeID == Enemy.constants[4] || typeID == Enemy.constants[5] || typeID == Enemy.constants[6] || typeID == Enemy.constants[7]) {
                        this.state = Enemy.constants[8];
                }
                else {
                        this.state = state;
                }
                this.group = group;
                this.colCount = (short)numCopies;
                this.aggressive = aggressive;
                // Only type constants[7] creates a HitZone above its home point and adds it to
                // randomSource. focused and HitZone.activeItem are static, so the most recently
                // built enemy of this type replaces the earlier one in both.
                if (typeID == Enemy.constants[7]) {
                        Enemy.focused = new HitZone(this.homeX, this.originY - Enemy.constants[9]);
                        Enemy.randomSource.addElement(Enemy.focused);
                        HitZone.activeItem = this;
                }
                // The images array is allocated and the request sent only while the type's images
                // are null. Later enemies of the same type share the array and send nothing.
                if (Enemy.animSets[typeID].images == null) {
                        Enemy.animSets[typeID].images = new Image[Enemy.constants[1]];
                        PacketSender.getInstance().sendShortRequestF(typeID);
                }
                // hitDelay is static, so building any enemy rerolls the one delay shared by every
                // enemy, within constants[10] to constants[11].
                Enemy.hitDelay = Trig.randomRange(Enemy.constants[10], Enemy.constants[11]);
                this.enabledFlag = enabledFlag;
        }

        /**
         * Draws the current frame's parts whose flag is zero at posX/posY, mirrored by facing. Any
         * exception stops the remaining parts silently.
         */
        private void paintBehind(final ScaledGraphics graphics) {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                try {
                        final MapData frame = this.getAnimSet().frames[this.curFrame];
                        for (int i = Enemy.constants[1]; i < frame.heights.length; ++i) {
                                if (frame.flags[i] == 0) {
                                        final SpriteRegion sprite = this.getAnimSet().sprites[frame.tiles[i]];
                                        int sx = sprite.x;
                                        int sy = sprite.y;
                                        int n = sprite.velocity;
                                        int n2 = sprite.variant;
                                        int n3 = frame.heights[i];
                                        final short n4 = frame.widths[i];
                                        // An origin beyond the image is moved to constants[1]
                                        // before the size clamps below, so those clamps measure
                                        // from the reset origin.
                                        if (sx > this.getAnimSet().images[Enemy.constants[1]].getWidth()) {
                                                sx = Enemy.constants[1];
                                        }
                                        if (sy > this.getAnimSet().images[Enemy.constants[1]].getHeight()) {
                                                sy = Enemy.constants[1];
                                        }
                                        // Clamps the source rectangle to the atlas image so
                                        // drawRegion never reads past its edge. For example, a
                                        // width of 100, sx of 90 and a region width of 20 become a
                                        // region width of 10.
                                        if (sx + n > this.getAnimSet().images[Enemy.constants[1]].getWidth()) {
                                                n = this.getAnimSet().images[Enemy.constants[1]].getWidth() - sx;
                                        }
                                        if (sy + n2 > this.getAnimSet().images[Enemy.constants[1]].getHeight()) {
                                                n2 = this.getAnimSet().images[Enemy.constants[1]].getHeight() - sy;
                                        }
                                        int transform = Enemy.constants[1];
                                        if (frame.palette[i] == Enemy.constants[0]) {
                                                transform = Enemy.constants[18];
                                        }
                                        // Facing constants[0] mirrors each part around posX by
                                        // toggling its transform and moving its offset. A plain
                                        // part at offset 5 and width 10 spans 5..15; mirrored it
                                        // is drawn from -15 and spans -15..-5.
                                        if (this.facing == Enemy.constants[0]) {
                                                if (transform == Enemy.constants[18]) {
                                                        transform = Enemy.constants[1];
                                                        n3 += n;
                                                }
                                                else {
                                                        transform = Enemy.constants[18];
                                                        n3 = -(n3 + n);
                                                }
                                        }
                                        graphics.drawRegion(this.getAnimSet().images[Enemy.constants[1]], sx, sy, n, n2, transform, this.posX + n3, this.posY + n4, Enemy.constants[1]);
                                }
                        }
                }
                catch (Exception ex) {}
        }

        // Integer distance between two points, square root by Newton's iteration.
        public static int distance(final int n, final int n2, final int n3, final int n4) {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                final int n5 = n - n3;
                final int n6 = n2 - n4;
                int n7;
                // This returns constants[1] for coincident points. It also returns constants[1]
                // when the squared sum overflows int to a negative value.
                if ((n7 = n5 * n5 + n6 * n6) <= 0) {
                        return Enemy.constants[1];
                }
                int n8 = (n7 + Enemy.constants[0]) / Enemy.constants[18];
                do {
                        final int n9 = n8;
                        n8 = n8 / Enemy.constants[18] + n7 / (n8 << Enemy.constants[0]);
                        // The loop stops once two successive estimates differ by at most
                        // constants[0], so the result is an approximate integer root.
                        if (Math.abs(n9 - n8) <= Enemy.constants[0]) {
                                break;
                        }
                } while (true);
                return n8;
        }

        /**
         * Draws only the parts with a nonzero flag; paintBehind and paintStatic draw the others.
         * Any exception ends drawing for this call without a report.
         */
        public final void paintFront(final ScaledGraphics graphics, final int n, final int n2) {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                try {
                        // The animation advances only on every constants[18]th GameCanvas tick. It
                        // never advances while state is constants[12], which is the state
                        // setAnchor sets.
                        if (GameCanvas.frameTicks % Enemy.constants[18] == 0 && this.state != Enemy.constants[12]) {
                                this.animCounter += Enemy.constants[0];
                                // animCounter wraps to constants[1] after the last palette index.
                                // curFrame is then read through the palette, so palette entries
                                // must be valid indexes into frames.
                                if (this.animCounter > this.getAnimSet().palette.length - Enemy.constants[0]) {
                                        this.animCounter = Enemy.constants[1];
                                }
                                this.curFrame = this.getAnimSet().palette[this.animCounter];
                        }
                        final MapData frame = this.getAnimSet().frames[this.curFrame];
                        for (int i = Enemy.constants[1]; i < frame.heights.length; ++i) {
                                if (frame.flags[i] != 0) {
                                        final SpriteRegion sprite = this.getAnimSet().sprites[frame.tiles[i]];
                                        int sx = sprite.x;
                                        int sy = sprite.y;
                                        int n3 = sprite.velocity;
                                        int n4 = sprite.variant;
                                        final short n5 = frame.heights[i];
                                        final short n6 = frame.widths[i];
                                        if (sx > this.getAnimSet().images[Enemy.constants[1]].getWidth()) {
                                                sx = Enemy.constants[1];
                                        }
                                        if (sy > this.getAnimSet().images[Enemy.constants[1]].getHeight()) {
                                                sy = Enemy.constants[1];
                                        }
                                        if (sx + n3 > this.getAnimSet().images[Enemy.constants[1]].getWidth()) {
                                                n3 = this.getAnimSet().images[Enemy.constants[1]].getWidth() - sx;
                                        }
                                        if (sy + n4 > this.getAnimSet().images[Enemy.constants[1]].getHeight()) {
                                                n4 = this.getAnimSet().images[Enemy.constants[1]].getHeight() - sy;
                                        }
                                        // Parts are placed from the n, n2 arguments, not from
                                        // posX/posY. The transform is always constants[18],
                                        // whatever the facing.
                                        graphics.drawRegion(this.getAnimSet().images[Enemy.constants[1]], sx, sy, n3, n4, Enemy.constants[18], n + -(n5 + n3), n2 + n6, Enemy.constants[1]);
                                }
                        }
                }
                catch (Exception ex) {}
        }

        /**
         * Draws the same parts as paintBehind, but at the given coordinates and with a fixed
         * transform, and never advances the animation.
         */
        public final void paintStatic(final ScaledGraphics graphics, final int n, final int n2) {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                try {
                        final MapData frame = this.getAnimSet().frames[this.curFrame];
                        for (int i = Enemy.constants[1]; i < frame.heights.length; ++i) {
                                if (frame.flags[i] == 0) {
                                        final SpriteRegion sprite = this.getAnimSet().sprites[frame.tiles[i]];
                                        int sx = sprite.x;
                                        int sy = sprite.y;
                                        int n4 = sprite.velocity;
                                        int n5 = sprite.variant;
                                        final short n6 = frame.heights[i];
                                        final short n7 = frame.widths[i];
                                        if (sx > this.getAnimSet().images[Enemy.constants[1]].getWidth()) {
                                                sx = Enemy.constants[1];
                                        }
                                        if (sy > this.getAnimSet().images[Enemy.constants[1]].getHeight()) {
                                                sy = Enemy.constants[1];
                                        }
                                        if (sx + n4 > this.getAnimSet().images[Enemy.constants[1]].getWidth()) {
                                                n4 = this.getAnimSet().images[Enemy.constants[1]].getWidth() - sx;
                                        }
                                        if (sy + n5 > this.getAnimSet().images[Enemy.constants[1]].getHeight()) {
                                                n5 = this.getAnimSet().images[Enemy.constants[1]].getHeight() - sy;
                                        }
                                        graphics.drawRegion(this.getAnimSet().images[Enemy.constants[1]], sx, sy, n4, n5, Enemy.constants[18], n + -(n6 + n4), n2 + n7, Enemy.constants[1]);
                                }
                        }
                }
                catch (Exception ex) {}
        }

        private void chooseAnimation() {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                // With reduced settings nothing changes: the frame, pause and ground stay as they
                // were.
                if (Settings.isReduced()) {
                        return;
                }
                // Aggressive enemies first pick a frame by their set's height. The chain below
                // then overrides that pick for the listed heights whether or not the enemy is
                // aggressive.
                this.curFrame = (this.aggressive ? (this.getAnimSet().height == Enemy.constants[92] ? Enemy.constants[16] : (this.getAnimSet().height == Enemy.constants[89] ? Enemy.constants[16] : (this.getAnimSet().height == Enemy.constants[71] ? Enemy.constants[45] : (this.getAnimSet().height == Enemy.constants[79] ? Enemy.constants[54] : Enemy.constants[43])))) : Enemy.constants[18]);
                if (this.getAnimSet().height == Enemy.constants[19] || this.getAnimSet().height == Enemy.constants[20]) {
                        this.curFrame = Enemy.constants[12];
                }
                else if (this.getAnimSet().height == Enemy.constants[75]) {
                        this.curFrame = Enemy.constants[111];
                }
                else if (this.getAnimSet().height == Enemy.constants[107] || this.getAnimSet().height == Enemy.constants[33] || this.getAnimSet().height == Enemy.constants[108] || this.getAnimSet().height == Enemy.constants[109] || this.getAnimSet().height == Enemy.constants[110]) {
                        this.curFrame = Enemy.constants[12];
                }
                else if (this.getAnimSet().height == Enemy.constants[3] || this.getAnimSet().height == Enemy.constants[21] || this.getAnimSet().height == Enemy.constants[6] || this.getAnimSet().height == Enemy.constants[4] || this.getAnimSet().height == Enemy.constants[22]) {
                        this.curFrame = Enemy.constants[46];
                }
                else if (this.getAnimSet().height == Enemy.constants[31] || this.getAnimSet().height == Enemy.constants[32]) {
                        this.curFrame = Enemy.constants[44];
                }
                else if (this.getAnimSet().height == Enemy.constants[25] || this.getAnimSet().height == Enemy.constants[24] || this.getAnimSet().height == Enemy.constants[27] || this.getAnimSet().height == Enemy.constants[7]) {
                        this.curFrame = Enemy.constants[45];
                }
                else if (this.getAnimSet().height == Enemy.constants[42]) {
                        this.curFrame = Enemy.constants[43];
                }
                else if (this.getAnimSet().height == Enemy.constants[26]) {
                        this.curFrame = Enemy.constants[17];
                }
                else if (this.getAnimSet().height == Enemy.constants[5]) {
                        this.curFrame = Enemy.constants[8];
                }
                // pause counts down once per call. The branches below run only once it reaches
                // zero or less, and both of them clear ground.
                if ((this.pause -= Enemy.constants[0]) <= 0) {
                        if ((this.ground != null && this.active2) || this.curValue == 0) {
                                this.state = Enemy.constants[0];
                                this.countdown = this.ground.facing << Enemy.constants[12];
                                this.aiState = Enemy.constants[112];
                                this.cooldown = Enemy.constants[1];
                        }
                        else {
                                this.state = Enemy.constants[17];
                                if (this.ground != null) {
                                        this.facing = -this.ground.facing;
                                        // Close to the ground unit's x, the state becomes
                                        // constants[18] instead of constants[17].
                                        if (Trig.abs(this.posX - this.ground.posX) < Enemy.constants[47]) {
                                                this.state = Enemy.constants[18];
                                        }
                                }
                                // The chained assignment sets countdown, aiState, pause and
                                // cooldown all to constants[1].
                                this.countdown = (this.aiState = (this.pause = (this.cooldown = Enemy.constants[1])));
                        }
                        this.ground = null;
                }
                else {
                        if (Enemy.animSets[this.typeId].version != 0 && this.posX > this.homeX - Enemy.animSets[this.typeId].flags) {
                                return;
                        }
                }
        }

        private int frameFor(final int n) {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                try {
                        // n wraps modulo the row length, so any non-negative n cycles through the
                        // row. A negative n or a typeId with no row falls into the catch and gives
                        // constants[1].
                        final int n2 = n % Enemy.lookupTable[this.typeId - Enemy.constants[3]].length;
                        return Enemy.lookupTable[this.typeId - Enemy.constants[3]][n2];
                }
                catch (Exception ex) {
                        return Enemy.constants[1];
                }
        }

        public final void triggerDelay() {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                // Only enemies with a positive curValue are delayed. chooseAnimation counts the
                // pause down from constants[45].
                if (this.curValue > 0) {
                        this.pause = Enemy.constants[45];
                        this.state = Enemy.constants[46];
                }
        }

        private void advanceFrame() {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                // aiState 0 follows a target and aiState constants[0] returns home. Leaving home
                // by more than the set's flags on either side switches to returning.
                if (this.aiState == 0) {
                        int posX = Enemy.constants[1];
                        int posY = Enemy.constants[1];
                        if (this.leader != null) {
                                posX = this.leader.posX;
                                posY = this.leader.posY;
                        }
                        // boardGrid wins over leader when both are set. With neither set, the
                        // target is (constants[1], constants[1]).
                        if (this.boardGrid != null) {
                                posX = this.boardGrid.posX;
                                posY = this.boardGrid.posY;
                        }
                        this.animIndex = this.animSet;
                        this.facing = ((this.posX >= posX) ? Enemy.constants[1] : Enemy.constants[0]);
                        if (this.aggressive) {
                                // When the column sequence runs out, the enemy stops following.
                                // frame, aiState and countdown reset, and leader and boardGrid are
                                // dropped.
                                if ((this.frame += Enemy.constants[0]) >= Enemy.animSets[this.typeId].columns[this.animIndex].length) {
                                        this.frame = Enemy.constants[1];
                                        this.state = Enemy.constants[18];
                                        this.leader = null;
                                        this.boardGrid = null;
                                        this.aiState = Enemy.constants[1];
                                        this.countdown = Enemy.constants[1];
                                }
                                // The effect fires once per pass, constants[18] frames before the
                                // end of the column. The case where soundId is constants[2] plays
                                // effect constants[144] instead.
                                if (this.frame == Enemy.animSets[this.typeId].columns[this.animIndex].length - Enemy.constants[18]) {
                                        if (this.actionType == 0) {
                                                AnimEffect.play((this.soundId == Enemy.constants[2]) ? Enemy.constants[144] : this.soundId, posX, posY, Enemy.constants[0], (byte)((this.facing == 0) ? Enemy.constants[2] : Enemy.constants[0]));
                                        }
                                        else if (this.actionType == Enemy.constants[0] && this.soundId >= 0) {
                                                Animation2.spawn(this.soundId, posX, posY, (byte)Enemy.constants[0], (short)Enemy.constants[2], (this.facing == 0) ? Enemy.constants[2] : Enemy.constants[0]);
                                        }
                                }
                                this.curFrame = Enemy.animSets[this.typeId].columns[this.animSet][this.frame];
                        }
                        if (Enemy.animSets[this.typeId].version != 0 && !this.blinking && this.falling && this.active) {
                                // Each call closes a fraction of the gap with integer division.
                                // For example, with a divisor of 4 a gap of 10 shrinks by 2, and
                                // motion stops once the gap is smaller than the divisor.
                                this.posX += (posX - this.posX) / Enemy.constants[12];
                        }
                        if (this.posX > this.homeX + Enemy.animSets[this.typeId].flags) {
                                this.aiState = Enemy.constants[0];
                        }
                        if (this.posX < this.homeX - Enemy.animSets[this.typeId].flags) {
                                this.aiState = Enemy.constants[0];
                        }
                }
                else if (this.aiState == Enemy.constants[0]) {
                        if (Enemy.animSets[this.typeId].version != 0 && !this.blinking && !this.falling && !this.active) {
                                this.posX += (this.homeX - this.posX) / Enemy.constants[45];
                                this.posY += (this.originY - this.posY) / Enemy.constants[45];
                        }
                        // The enemy counts as home when both axes are within constants[17].
                        // Following then restarts with frame, aiState and countdown reset.
                        if (Trig.abs(this.homeX - this.posX) < Enemy.constants[17] && Trig.abs(this.originY - this.posY) < Enemy.constants[17]) {
                                this.state = Enemy.constants[18];
                                this.frame = Enemy.constants[1];
                                this.aiState = Enemy.constants[1];
                                this.countdown = Enemy.constants[1];
                        }
                }
        }

        public static Enemy findNearest() {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                Enemy enemy = null;
                for (int i = Enemy.constants[1]; i < World.enemies.size(); ++i) {
                        // This keeps the last enemy in World.enemies that passes the filter, not
                        // the closest one.
                        if (((Enemy)World.enemies.elementAt(i)).state != 0 && ((Enemy)World.enemies.elementAt(i)).state != Enemy.constants[0] && ((Enemy)World.enemies.elementAt(i)).curValue > 0 && ((Enemy)World.enemies.elementAt(i)).subType != Enemy.constants[12]) {
                                enemy = (Enemy)World.enemies.elementAt(i);
                        }
                }
                // Only non-aggressive results are passed to BaseTask.select.
                if (!enemy.aggressive && enemy.subType != Enemy.constants[12]) {
                        BaseTask.select(enemy);
                }
                return enemy;
        }

        public final void setAnchor(final Unit anchor) {
                if (Enemy.dummyCounter != Enemy.dummyCounter) {
                        final int dummyCounter = Enemy.dummyCounter;
                }
                // The new anchor is kept in dummyField. aiState and countdown are reset so the
                // next advanceFrame starts in the following state.
                this.inited = (Enemy.constants[0] != 0);
                this.dummyField = anchor;
                this.aiState = Enemy.constants[1];
                this.countdown = Enemy.constants[1];
                // State constants[12] freezes paintFront's animation. The branches below choose
                // the starting frame from typeId, and the first match wins.
                this.state = Enemy.constants[12];
                if (this.typeId == Enemy.constants[19] || this.typeId == Enemy.constants[20]) {
                        this.frame = Enemy.constants[1];
                }
                else if (this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[21] || this.typeId == Enemy.constants[6] || this.typeId == Enemy.constants[4]) {
                        this.frame = Enemy.constants[44];
                }
                else if (this.typeId == Enemy.constants[107] || this.typeId == Enemy.constants[108] || this.typeId == Enemy.constants[109] || this.typeId == Enemy.constants[110]) {
                        this.frame = Enemy.constants[18];
                }
                else if (this.typeId == Enemy.constants[5]) {
                        this.frame = Enemy.constants[46];
                }
                else if (this.typeId == Enemy.constants[25] || this.typeId == Enemy.constants[27] || this.typeId == Enemy.constants[28] || this.typeId == Enemy.constants[30] || this.typeId == Enemy.constants[29]) {
                        this.frame = Enemy.constants[12];
                }
                else if (this.typeId == Enemy.constants[26] || this.typeId == Enemy.constants[33] || this.typeId == Enemy.constants[41]) {
                        this.frame = Enemy.constants[45];
                }
                else if (this.typeId == Enemy.constants[40] || this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[5] || this.typeId == Enemy.constants[21] || this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[42]) {
                        this.frame = this.lookupAction(GameCanvas.frameTicks);
                }
                else {
                        this.frame = Enemy.constants[1];
                }
                this.animIndex = Enemy.constants[1];
        }
}
