package x;

/**
 * Per-unit movement, collision, drawing and inventory state. The static fields are shared by every
 * unit, not held per instance.
 */
public class Unit extends Entity {
    private Path path;
    public long startTime;
    public static int tickCounter;
    public int recoveryTimer;
    private static short typeCode;
    public BodyPart body;
    public byte direction;
    private int[] cycleFrames;
    public int moveVal;
    public Animation animation;
    private int phase;
    public Unit2[] bodyParts;
    public Path2 collision;
    private int spriteOffsetY;
    public static boolean godMode;
    private long lastUpdate;
    private int frameColumn;
    public static boolean debugMode;
    private int actionTimer;
    public Unit2[] backSprites;
    public int baseY;
    private static int opGuard;
    private int selectedCount;
    public ObjectList targets;
    public int health;
    public static boolean isMusicOn;
    public boolean attacking;
    public Unit2[] bodyLayers;
    public short animationId;
    public ObjectList extraList;
    private static int[] constants;
    public byte direction2;
    public short agility;
    private int ceilingLimit;
    public int equipmentSpeed;
    public boolean inWater;
    private int spriteOffsetX;
    private static String decodedBlob;
    public int posY;
    public short attackRange;
    public int halfWidth;
    public int animBase;
    public int extraIndex;
    public int posX;
    public boolean isLocal;
    public boolean dead;
    public int velocityY;
    private int drawOffset;
    private byte phase2;
    public Unit2[] slots;
    private int frameRow;
    public short extraFace;
    private long lastHit;
    public static boolean flagAt;
    public Path activeSprite;
    private int cooldownTicks;
    private static String debugName;
    private int[][] frameGrid;
    public boolean isAggressive;
    public int state;
    public int velocityX;
    public int facing;
    public boolean mounted;
    private static Unit instance;
    private int partRef;
    public int faction;
    public String name;

    private static boolean isPassable() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        return (TileMap.currentIndex == constants[3] || TileMap.currentIndex == constants[75] || TileMap.currentIndex == constants[51] || TileMap.currentIndex == constants[17] || TileMap.currentIndex == constants[49] || TileMap.currentIndex == constants[5] || TileMap.currentIndex == constants[6] || TileMap.currentIndex == constants[69] || TileMap.currentIndex == constants[326] || TileMap.currentIndex == constants[146]) ? constants[3] != 0 : constants[0] != 0;
    }

    /**
     * One movement tick. The order matters: the ground test, horizontal move, collision clamp,
     * vertical move and gravity come first, then the wall, landing, animation and ledge checks.
     */
    private void updatePhysics() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        // Reaching the bottom edge of the map stops the unit outright before any tile is sampled.
        if (this.posY + constants[4] >= TileMap.pixelHeight) {
            resetTimers();
            this.velocityY = constants[0];
            this.velocityX = constants[0];
            return;
        }
        // Standing ground is only tested when posY sits on a multiple of constants[1]. A non-local
        // unit does not return here, so it still moves this tick.
        if (this.posY % constants[1] == 0) {
            int tx = this.posX;
            int ty = this.posY;
            if ((TileMap.tileTypeAt(tx, ty) & constants[13]) == constants[13]) {
                if (this.isLocal) {
                    this.velocityY = constants[0];
                    this.velocityX = constants[0];
                    this.partRef = constants[0];
                    this.moveVal = constants[0];
                    resetTimers();
                    return;
                }
                resetState();
                this.animBase = constants[0];
                GameScreen.getInstance().addPointerSample(constants[10], this.posX - constants[56], this.posY);
                GameScreen.getInstance().addPointerSample(constants[3], this.posX - constants[20], this.posY);
            }
        }
        this.animBase = constants[53];
        this.posX += this.velocityX;
        // This clamps the next step of a non-local unit toward collision.x so it never overshoots
        // and never heads away. With dx 5, a velocityX of 8 or -2 both become 5. The clamp runs
        // after posX has already moved, so it only affects the following tick.
        if (!this.isLocal && this.collision != null) {
            int dx = this.collision.x - this.posX;
            if (dx > 0) {
                if (this.velocityX > dx) {
                    this.velocityX = dx;
                }
                if (this.velocityX < 0) {
                    this.velocityX = dx;
                }
            } else if (dx < 0) {
                if (this.velocityX < dx) {
                    this.velocityX = dx;
                }
                if (this.velocityX > 0) {
                    this.velocityX = dx;
                }
            } else {
                this.velocityX = dx;
            }
        }
        this.posY += this.velocityY;
        // Gravity adds constants[3] each tick until velocityY reaches constants[37].
        if (this.velocityY < constants[37]) {
            this.velocityY += constants[3];
        }
        // Only the side the unit faces is probed. On a hit, posX is snapped so the unit's edge
        // lines up with the tile grid, and horizontal speed is dropped.
        if (this.facing == constants[3]) {
            int tx3 = this.posX;
            int ty3 = this.halfWidth;
            if ((TileMap.tileTypeAt(tx3 + ty3, this.posY - constants[3]) & constants[4]) == constants[4]) {
                int currentX = this.posX;
                int ty4 = this.halfWidth;
                if (currentX <= TileMap.alignToGrid(this.posX + ty4) + constants[53]) {
                    this.posX = TileMap.alignToGrid(this.posX + this.halfWidth) - this.halfWidth;
                    this.velocityX = constants[0];
                }
            }
        } else {
            int tx5 = this.posX;
            int ty6 = this.halfWidth;
            if ((TileMap.tileTypeAt(tx5 - ty6, this.posY - constants[3]) & constants[20]) == constants[20]) {
                int currentX = this.posX;
                int ty7 = this.halfWidth;
                if (currentX >= TileMap.alignToGrid(this.posX - ty7) + constants[53]) {
                    this.posX = TileMap.alignToGrid(this.posX + constants[1] - this.halfWidth) + this.halfWidth;
                    this.velocityX = constants[0];
                }
            }
        }
        // Landing is only checked while falling faster than constants[4]. A ceilingLimit of zero
        // disables the bound. Otherwise the probe below must be at or past ceilingLimit.
        if (this.velocityY > constants[4]) {
            int limit = this.ceilingLimit;
            if (limit == 0 || this.ceilingLimit <= TileMap.alignToTile(this.posY + constants[15])) {
                int tx6 = this.posX;
                int ty8 = this.posY;
                if ((TileMap.tileTypeAt(tx6, ty8 + constants[15]) & constants[13]) == constants[13]) {
                    if (this.isLocal) {
                        this.ceilingLimit = constants[0];
                        this.velocityY = constants[0];
                        this.velocityX = constants[0];
                        this.partRef = constants[0];
                        this.moveVal = constants[0];
                        // The snap happens before the pointer samples so that they record the
                        // landed height.
                        this.posY = TileMap.alignToGrid(this.posY + constants[15]);
                        resetTimers();
                        GameScreen.getInstance().addPointerSample(constants[10], this.posX - constants[56], this.posY);
                        GameScreen.getInstance().addPointerSample(constants[3], this.posX - constants[20], this.posY);
                        return;
                    }
                    resetState();
                    this.posY = TileMap.alignToGrid(this.posY + constants[15]);
                    this.animBase = constants[0];
                    GameScreen.getInstance().addPointerSample(constants[10], this.posX - constants[56], this.posY);
                    GameScreen.getInstance().addPointerSample(constants[3], this.posX - constants[20], this.posY);
                    return;
                }
            }
        }
        // Only partRef equal to constants[3] picks a frame from velocityY. Any other velocityY
        // keeps the value set before the move.
        if (this.partRef == constants[3]) {
            if (this.velocityY == constants[15]) {
                this.animBase = constants[7];
            } else if (this.velocityY == constants[13]) {
                this.animBase = constants[20];
            } else if (this.velocityY == constants[3]) {
                this.animBase = constants[21];
            } else if (this.velocityY == 0) {
                this.animBase = constants[17];
            }
        } else {
            this.animBase = constants[53];
        }
        if (this.velocityY > constants[18]) {
            int tx7 = this.posX;
            int ty9 = this.posY;
            if (TileMap.hasFlag(tx7, ty9, constants[61]) && this.posY % TileMap.tileSize > constants[20]) {
                this.posY = TileMap.alignToTile(this.posY) + constants[20];
                this.state = constants[17];
                this.velocityX = this.facing << constants[3];
                // The arithmetic shift keeps the sign of velocityY.
                this.velocityY >>= constants[13];
                this.posY = TileMap.alignToTile(this.posY) + constants[53];
            }
        }
        if (!this.isLocal) {
            int tx8 = this.posX;
            int ty10 = this.posY;
            if ((TileMap.tileTypeAt(tx8, ty10 + constants[3]) & constants[13]) == constants[13]) {
                this.animBase = constants[0];
            }
            // A non-local unit that drops below its collision target stops there.
            if (this.collision != null && this.posY > this.collision.y) {
                resetState();
            }
        }
    }

    /**
     * index is not range-checked, so a value outside World.templates throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setAnimation(int index) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        this.extraIndex = constants[0];
        this.activeSprite = World.templates[index];
    }

    /**
     * The reads must stay in packet order: stats, two shorts, the source slot index, then the
     * target group index. Any exception is swallowed, so a short packet or bad index leaves the
     * fields already written in place.
     */
    public final void readState(Packet packet) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        try {
            readStats(packet);
            getInstance().bonusDamage = packet.getInput().readShort();
            getInstance().defenseBonus = packet.getInput().readShort();
            int index = packet.getInput().readUnsignedByte();
            Unit2 inventorySlot = this.backSprites[index];
            inventorySlot.stateCode = constants[15];
            this.backSprites[index] = null;
            int groupIndex = packet.getInput().readUnsignedByte();
            inventorySlot.depth = groupIndex;
            this.slots[inventorySlot.depth] = inventorySlot;
            // drawSprite dereferences backSprites[constants[4]] whenever attacking or isAggressive
            // is set. Clearing these flags when that slot is emptied keeps that lookup from
            // reaching the null left above.
            if (index == constants[4]) {
                this.mounted = constants[0] != 0;
                this.attacking = constants[0] != 0;
                this.isAggressive = constants[0] != 0;
                this.inWater = constants[0] != 0;
            }
            World.dfLevel = constants[0] != 0;
            World.gameRef().refresh();
        } catch (Exception exception) {
        }
    }

    /**
     * Empty slots are skipped. A stackable item adds its rank and any other item adds one.
     */
    public static int countType(int itemType) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        Unit2[] inventorySlots = getInstance().slots;
        int totalAmount = constants[0];
        for (int i3 = constants[0]; i3 < inventorySlots.length; i3++) {
            if (inventorySlots[i3] != null && inventorySlots[i3].meta.id == itemType) {
                if (inventorySlots[i3].meta.stackable) {
                    int amount = inventorySlots[i3].rank;
                    totalAmount += amount;
                } else {
                    totalAmount++;
                }
            }
        }
        return totalAmount;
    }

    private void resetTimers() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        this.actionTimer = constants[0];
        this.state = constants[3];
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Linear scan that returns the first match, or null when none matches. Every element of
     * targets must be a Target2, or the cast throws.
     */
    public Target2 findEntityById(int playerId) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        for (int i3 = constants[0]; i3 < this.targets.size(); i3++) {
            Target2 sn = (Target2) this.targets.elementAt(i3);
            if (sn.level.id == playerId) {
                return sn;
            }
        }
        return null;
    }

    public final boolean isFinished() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        return this.dead;
    }

    /**
     * When attacking, the first weapon branch draws without returning and the second returns after
     * drawing. The bob offset arg only applies in states constants[3] or constants[18] while
     * animBase is at most constants[3]. The last draw argument mirrors the sprite by facing.
     */
    private void drawSprite(Graphics2 g) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        Sprite sprite = obtainSprite(this.animationId, constants[0] != 0);
        int arg = constants[0];
        if (this.attacking) {
            if (this.backSprites[constants[4]].meta.id == constants[58]) {
                if (this.state == constants[3] || this.state == constants[18]) {
                    if (this.animBase <= constants[3]) {
                        arg = this.animBase << constants[3];
                    }
                }
                if (sprite != null) {
                    sprite.draw(g, this.posX + getOffsetX(), (this.posY - constants[21] + arg) - getOffsetY(), getFrameIndex(), this.facing == constants[3] ? constants[0] : constants[13]);
                }
            }
            if (this.backSprites[constants[4]].meta.id == constants[47]) {
                int xOffset = constants[13];
                if (this.state == constants[3] || this.state == constants[18]) {
                    if (this.animBase <= constants[3]) {
                        arg = this.animBase << constants[3];
                    }
                }
                if (this.facing == constants[3]) {
                    xOffset = constants[73];
                }
                if (sprite != null) {
                    sprite.draw(g, this.posX + xOffset + getOffsetX(), (this.posY - constants[53] + arg) - getOffsetY(), getFrameIndex(), this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            }
        } else if (this.isAggressive) {
            if (this.backSprites[constants[4]].meta.id == constants[77]) {
                int xOffset = constants[13];
                if (this.state == constants[3] || this.state == constants[18]) {
                    if (this.animBase <= constants[3]) {
                        arg = this.animBase << constants[3];
                    }
                }
                if (this.facing == constants[3]) {
                    xOffset = constants[73];
                }
                if (sprite != null) {
                    sprite.draw(g, this.posX + xOffset + getOffsetX(), (this.posY - constants[52] + arg) - getOffsetY(), getFrameIndex(), this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            } else if (this.backSprites[constants[4]].meta.id == constants[46]) {
                if (this.state == constants[3] || this.state == constants[18]) {
                    if (this.animBase <= constants[3]) {
                        arg = this.animBase << constants[3];
                    }
                }
                int xOffset = constants[13];
                if (this.facing == constants[3]) {
                    xOffset = constants[73];
                }
                if (sprite != null) {
                    sprite.draw(g, this.posX + xOffset + getOffsetX(), (this.posY - constants[52] + arg) - getOffsetY(), getFrameIndex(), this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            }
        } else if (this.inWater) {
            int xOffset = constants[139];
            if (this.state == constants[3] || this.state == constants[18]) {
                if (this.animBase <= constants[3]) {
                    arg = this.animBase;
                }
            }
            if (this.facing == constants[3]) {
                xOffset = constants[4];
            }
            if (sprite != null) {
                sprite.draw(g, this.posX + xOffset + getOffsetX(), (this.posY - constants[30] + this.drawOffset + arg) - getOffsetY(), getFrameIndex(), this.facing == constants[3] ? constants[0] : constants[13]);
                return;
            }
        } else if (sprite != null) {
            sprite.draw(g, this.posX + this.spriteOffsetX + getOffsetX(), (this.posY - this.spriteOffsetY) - getOffsetY(), getFrameIndex(), this.facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * Skipped entirely when GameScreen.isNoTouch is set. The marker under the unit is copied to
     * the tiles just below and above it, and cleared from the columns one tile to either side.
     */
    private void drawEdgeTiles() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        if (!GameScreen.isNoTouch) {
            int tx = this.posX;
            int ty = this.posY + constants[3];
            if (TileMap.hasFlag(tx, ty, constants[318])) {
                int tx2 = this.posX;
                int ty2 = this.posY + constants[3];
                TileMap.setTileFlag(tx2, ty2, constants[319]);
                int tx3 = this.posX;
                int ty3 = this.posY - constants[13];
                TileMap.setTileFlag(tx3, ty3, constants[319]);
            }
            int tx4 = this.posX;
            int i3 = TileMap.tileSize;
            int ty4 = this.posY + constants[3];
            if (TileMap.hasFlag(tx4 - i3, ty4, constants[319])) {
                int tx5 = this.posX;
                int i4 = TileMap.tileSize;
                int ty5 = this.posY + constants[3];
                TileMap.clearTileFlag(tx5 - i4, ty5, constants[319]);
                int tx6 = this.posX;
                int i5 = TileMap.tileSize;
                int ty6 = this.posY - constants[13];
                TileMap.clearTileFlag(tx6 - i5, ty6, constants[319]);
            }
            int tx7 = this.posX;
            int i6 = TileMap.tileSize;
            int ty7 = this.posY + constants[3];
            if (TileMap.hasFlag(tx7 + i6, ty7, constants[319])) {
                int tx8 = this.posX;
                int i7 = TileMap.tileSize;
                int ty8 = this.posY + constants[3];
                TileMap.clearTileFlag(tx8 + i7, ty8, constants[319]);
                int tx9 = this.posX;
                int i8 = TileMap.tileSize;
                int ty9 = this.posY - constants[13];
                TileMap.clearTileFlag(tx9 + i8, ty9, constants[319]);
            }
        }
    }

    /**
     * Every child's rank is cleared first, so only effects that pass a test this call stay set.
     * Effects whose blendMode is constants[13] are enabled in list order, up to maxCount. The
     * others are gated by source.kind thresholds. Every child must be a Grade, or the cast throws.
     */
    private static void applyEffects(Unit2 source, int maxCount) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        int totalApplied = constants[0];
        if (source != null && source.children != null) {
            for (int i3 = constants[0]; i3 < source.children.size(); i3++) {
                Grade effectSlot = (Grade) source.children.elementAt(i3);
                effectSlot.rank = (byte) constants[0];
                if (effectSlot.def.blendMode == constants[13]) {
                    if (totalApplied < maxCount) {
                        effectSlot.rank = (byte) constants[3];
                        totalApplied++;
                    }
                } else if (effectSlot.def.blendMode == constants[15] && source.kind >= constants[4]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.blendMode == constants[4] && source.kind >= constants[20]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.blendMode == constants[2] && source.kind >= constants[53]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.blendMode == constants[18] && source.kind >= constants[48]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.blendMode == constants[19] && source.kind >= constants[8]) {
                    effectSlot.rank = (byte) constants[3];
                }
            }
        }
    }

    /**
     * Returns null unless attacking, so callers must handle null. Entries are filled in pairs that
     * share a value.
     */
    private int[] buildFrameTable() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        int[] result = null;
        if (this.attacking) {
            int[] table = new int[constants[53]];
            table[constants[0]] = constants[91];
            table[constants[3]] = constants[91];
            table[constants[13]] = constants[92];
            table[constants[15]] = constants[92];
            table[constants[4]] = constants[93];
            table[constants[2]] = constants[93];
            table[constants[18]] = constants[94];
            table[constants[19]] = constants[94];
            table[constants[20]] = constants[91];
            table[constants[21]] = constants[91];
            table[constants[17]] = constants[92];
            table[constants[7]] = constants[92];
            result = table;
        }
        return result;
    }

    /**
     * The local unit reports debugName in place of its own name while MenuState.replaceEnabled is
     * set.
     */
    public final String getName() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        Unit p = getInstance();
        if (MenuState.replaceEnabled && p != null && this == p) {
            return debugName;
        }
        return this.name;
    }

    /**
     * Must run before any method that reads constants, or the first lookup throws
     * NullPointerException. Each int is packed from four consecutive chars, first char highest:
     * chars 0x01, 0x02, 0x03, 0x04 give 0x01020304. Each char must fit in 8 bits, since a wider
     * one is ORed into its neighbour's byte. Leftover chars beyond a multiple of four are ignored.
     */
    private static void initConstants() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        String s = decodedBlob;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i3 = 0; i3 < len; i3++) {
            int i5 = i3 * 4;
            int i6 = (s.charAt(i5 + 1) << 16) | (s.charAt(i3 * 4) << 24) | (s.charAt(i5 + 2) << 8);
            int i7 = (i3 * 4) + 3;
            constants[i3] = i6 | s.charAt(i7);
        }
    }

    /**
     * getInstance() must not be null here. The leader's label sits higher, by constants[17]
     * instead of constants[2]. The offset uses the line height of fontPrice even though the text
     * is drawn with fontTitle.
     */
    public final void drawNameplate(Graphics2 g) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        if (isOnScreen()) {
            if (getInstance().leader == null || !getInstance().leader.equals(this)) {
                Font font = BitmapFont.fontTitle;
                String text = getName();
                int textX = this.posX;
                int textY = this.posY - this.baseY;
                Font font2 = BitmapFont.fontPrice;
                int lineHeight = font2.getHeight();
                int gap = constants[2];
                font.drawOutlined(g, text, textX, (textY - lineHeight) - gap, constants[13], BitmapFont.fontDigits);
            } else if (getInstance().leader != null && getInstance().leader.equals(this)) {
                Font font3 = BitmapFont.fontTitle;
                String text = getName();
                int textX = this.posX;
                int textY = this.posY - this.baseY;
                Font font4 = BitmapFont.fontPrice;
                int lineHeight = font4.getHeight();
                int gap = constants[17];
                font3.drawOutlined(g, text, textX, (textY - lineHeight) - gap, constants[13], BitmapFont.fontDigits);
            }
        }
    }

    /**
     * Integer.MIN_VALUE stays negative, because its negation overflows back to itself.
     */
    private static int abs(int value) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        return value > 0 ? value : -value;
    }

    /**
     * frameRow and frameColumn must index inside frameGrid, or the draw throws.
     */
    private void drawFrame(Graphics2 g) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        int flip = constants[13];
        if (this.facing == constants[3]) {
            flip = constants[0];
        }
        SpriteCache.drawFrame(g, this.frameGrid[this.frameRow][this.frameColumn], this.posX, this.posY, flip, constants[80]);
    }

    /**
     * This drops the shared instance reference along with the two flags.
     */
    public static void resetStatics() {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        isMusicOn = constants[0] != 0;
        debugMode = constants[0] != 0;
        instance = null;
        UsageReporter.reset();
    }

    /**
     * For example, localIdx 1 with selectedCount 2 and a row width of 4 would select frame 9.
     */
    private int rowOffset(int localIdx) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        return localIdx + (this.selectedCount * constants[41]);
    }

    public final void drawEntity(Graphics2 g, int x, int y, int localIdx) {
        int i = opGuard;
        if (opGuard != i) {
            int i2 = opGuard;
        }
        Sprite s = obtainSprite(this.agility, constants[0] != 0);
        if (s != null) {
            // The row advances once every constants[18] frames.
            if (GameScreen.frameCounter % constants[18] == 0) {
                int numRows = s.frames.size() / constants[41];
                // Fewer frames than one row would make numRows zero, and the modulo below would
                // throw ArithmeticException.
                if (numRows == 0) {
                    numRows = constants[3];
                }
                // The byte cast wraps above 127, so numRows must stay within byte range.
                this.selectedCount = (byte) ((this.selectedCount + constants[3]) % numRows);
            }
            // The back layer is drawn before the front one so that the front covers it.
            s.drawBack(g, x, y, rowOffset(localIdx), constants[0]);
            s.draw(g, x, y, rowOffset(localIdx), constants[0]);
        }
    }

}
