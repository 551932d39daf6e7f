package game6;

public final class Enemy extends EffectManager
{
    public static SpriteData[] animSets;
    public int typeId;
    public boolean aggressive;
    public boolean blinking;
    public int hintCount;
    public int posY;
    public int posX;
    public int originY;
    public int homeX;
    private int cooldown;
    private int dirY;
    public int facing = constants[0];
    public int state;
    private int countdown;
    public boolean active;
    public Unit overlay;
    public Unit ground;
    private int curFrame;
    public boolean active2;
    private int frame;
    private byte bobIndex;
    private int aiState;
    private static int dummyCounter;
    private long lastTick;
    private boolean stopLeft;
    private boolean isLocked;
    private static int[] constants;
    private static String encodedConstants;
    public boolean falling;
    public short bonusPoints;
    public short entityId;
    private long lastShotTime;
    private Controller controller;
    private Unit boardGrid;

    public static Enemy findById(final int i) {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        for (int n = World.entities.size() - constants[0]; n >= 0; --n) {
            Enemy c;
            if ((c = (Enemy)World.entities.elementAt(n)) != null && c.entityId == i && !c.aggressive) {
                return c;
            }
        }
        return null;
    }

    public final boolean isOnScreen() {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        if (this.posX < World.cameraX) {
            return constants[1] != 0;
        }
        if (this.posX > World.cameraX + World.viewWidth) {
            return constants[1] != 0;
        }
        if (this.posY < World.cameraY) {
            return constants[1] != 0;
        }
        if (this.posY > World.cameraY + World.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (animSets[this.typeId] == null) {
            return constants[1] != 0;
        }
        if (!this.aggressive) {
            if (this.curFrame >= animSets[this.typeId].frames.length) {
                return constants[1] != 0;
            }
            if (animSets[this.typeId].frames[this.curFrame] == null) {
                return constants[1] != 0;
            }
            if (this.typeId == constants[4] || this.typeId == constants[5] || this.typeId == constants[7]) {
                if (this.state == constants[8]) {
                    return constants[1] != 0;
                }
            }
            else if (this.typeId == constants[21] && (this.curFrame == Enemy.constants[0] || this.curFrame == 0)) {
                return constants[1] != 0;
            }
        }
        if (this.state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // Unpacks four characters per int into the constants table.
    private static void initParams2() {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i) {
            constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString52(final byte[] array) {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = n2 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    public final void setOwner(final Unit boardGrid) {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        this.boardGrid = boardGrid;
    }

    private void updateBehavior() {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        try {
            if (Settings.isPaused()) {
                return;
            }
            if (this.active2) {
                this.state = Enemy.constants[0];
                this.countdown = this.ground.facing << Enemy.constants[12];
                this.aiState = Enemy.constants[112];
                this.cooldown = Enemy.constants[1];
            }
            if (this.falling) {
                return;
            }
            if (this.blinking || this.active) {
                this.curFrame = Enemy.constants[1];
                return;
            }
            switch (animSets[this.typeId].version) {
                case 0: {
                    if (this.typeId == Enemy.constants[21]) {
                        this.state = Enemy.constants[16];
                    }
                    this.curFrame = Enemy.constants[1];
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    byte bonusPoints;
                    if ((bonusPoints = animSets[this.typeId].count) == Enemy.constants[0]) {
                        if (GameCanvas.frameTicks % Enemy.constants[18] == Enemy.constants[0]) {
                            return;
                        }
                    }
                    else if (bonusPoints > Enemy.constants[18]) {
                        bonusPoints += this.bonusPoints % Enemy.constants[18];
                    }
                    else if (GameCanvas.frameTicks % Enemy.constants[18] == Enemy.constants[0] && animSets[this.typeId].count != 0) {
                        bonusPoints -= Enemy.constants[0];
                    }
                    this.posX += bonusPoints * this.facing;
                    if (Trig.randomRange(Enemy.constants[1], animSets[this.typeId].flags) == animSets[this.typeId].flags / Enemy.constants[12]) {
                        this.state = Enemy.constants[18];
                        this.lastShotTime = System.currentTimeMillis();
                    }
                    if (this.posX > this.homeX + animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[2];
                        if (this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[6]) {
                            this.state = Enemy.constants[16];
                            this.aiState = Enemy.constants[1];
                        }
                    }
                    else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[0];
                        if (this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[6]) {
                            this.state = Enemy.constants[16];
                            this.aiState = Enemy.constants[1];
                        }
                    }
                    if (this.aggressive) {
                        this.curFrame = animSets[this.typeId].palette[this.frame];
                        break;
                    }
                    if (this.typeId < Enemy.constants[3]) {
                        this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[1] : Enemy.constants[0]);
                        break;
                    }
                    this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                    break;
                }
                case 4: {
                    if (this.typeId < Enemy.constants[113]) {
                        final byte b = (byte)(animSets[this.typeId].count + this.bonusPoints % Enemy.constants[18]);
                        this.posX += b * this.facing;
                        if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[18] && this.typeId != Enemy.constants[114] && this.typeId != Enemy.constants[115] && this.typeId != Enemy.constants[116] && this.typeId != Enemy.constants[117]) {
                            this.bobIndex = (byte)Enemy.constants[2];
                            this.posY += b * this.dirY;
                        }
                        if (this.posX > this.homeX + animSets[this.typeId].flags) {
                            this.facing = Enemy.constants[2];
                            if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                this.state = Enemy.constants[16];
                            }
                            this.aiState = Enemy.constants[1];
                        }
                        else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                            this.facing = Enemy.constants[0];
                            if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                this.state = Enemy.constants[16];
                            }
                            this.aiState = Enemy.constants[1];
                        }
                        if (this.posY > this.originY + Enemy.constants[47]) {
                            this.dirY = Enemy.constants[2];
                        }
                        else if (this.posY < this.originY - (Enemy.constants[52] + GameCanvas.frameTicks % Enemy.constants[43])) {
                            this.dirY = Enemy.constants[0];
                        }
                        if (this.aggressive) {
                            this.curFrame = animSets[this.typeId].palette[this.frame];
                            break;
                        }
                        if (this.typeId < Enemy.constants[3]) {
                            this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[1] : Enemy.constants[0]);
                            break;
                        }
                        this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                        break;
                    }
                    else {
                        if (this.overlay == null) {
                            return;
                        }
                        byte b2 = animSets[this.typeId].count;
                        final byte b3 = animSets[this.typeId].count;
                        if (this.overlay.state != Enemy.constants[0] && this.overlay.state != Enemy.constants[44] && playerDistance(this.posX, this.posY, this.overlay.posX, this.overlay.posY) > animSets[this.typeId].flags) {
                            b2 = (byte)(animSets[this.typeId].count + Enemy.constants[18]);
                        }
                        final byte b5 = (byte)(b2 + this.bonusPoints % Enemy.constants[18]);
                        final byte b6 = (byte)(b3 + this.bonusPoints % Enemy.constants[18]);
                        if (this.overlay.state == Enemy.constants[0] || this.overlay.state == Enemy.constants[44]) {
                            if (this.posX - this.homeX >= animSets[this.typeId].flags) {
                                this.isLocked = (Enemy.constants[0] != 0);
                                this.stopLeft = (Enemy.constants[1] != 0);
                            }
                            else if (this.homeX - this.posX >= animSets[this.typeId].flags) {
                                this.stopLeft = (Enemy.constants[0] != 0);
                                this.isLocked = (Enemy.constants[1] != 0);
                            }
                        }
                        else {
                            this.stopLeft = (Enemy.constants[1] != 0);
                            this.isLocked = (Enemy.constants[1] != 0);
                            if (this.posX > this.homeX + animSets[this.typeId].flags) {
                                this.facing = Enemy.constants[2];
                                if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                    this.state = Enemy.constants[16];
                                }
                                this.aiState = Enemy.constants[1];
                            }
                            else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                                this.facing = Enemy.constants[0];
                                if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                    this.state = Enemy.constants[16];
                                }
                                this.aiState = Enemy.constants[1];
                            }
                        }
                        if (this.isLocked) {
                            this.facing = Enemy.constants[2];
                        }
                        if (this.stopLeft) {
                            this.facing = Enemy.constants[0];
                        }
                        this.posX += b5 * this.facing;
                        if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[18] && this.typeId != Enemy.constants[114] && this.typeId != Enemy.constants[115] && this.typeId != Enemy.constants[116] && this.typeId != Enemy.constants[117]) {
                            this.bobIndex = (byte)Enemy.constants[2];
                            this.posY += b6 * this.dirY;
                        }
                        if (this.posY > this.originY + Enemy.constants[47]) {
                            this.dirY = Enemy.constants[2];
                        }
                        else if (this.posY < this.originY - (Enemy.constants[52] + GameCanvas.frameTicks % Enemy.constants[43])) {
                            this.dirY = Enemy.constants[0];
                        }
                        if (this.aggressive) {
                            break;
                        }
                        if (this.typeId < Enemy.constants[3]) {
                            this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[1] : Enemy.constants[0]);
                            break;
                        }
                        this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                        break;
                    }
                }
                case 5: {
                    final byte b7 = (byte)(animSets[this.typeId].count + this.bonusPoints % Enemy.constants[18]);
                    this.posX += b7 * this.facing;
                    final byte b8 = (byte)(b7 + (GameCanvas.frameTicks + this.bonusPoints) % Enemy.constants[18]);
                    if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[18]) {
                        this.posY += b8 * this.dirY;
                    }
                    if (this.posX > this.homeX + animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[2];
                        if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                            this.state = Enemy.constants[16];
                        }
                        else {
                            this.state = Enemy.constants[18];
                        }
                        this.aiState = Enemy.constants[1];
                    }
                    else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[0];
                        if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                            this.state = Enemy.constants[16];
                        }
                        else {
                            this.state = Enemy.constants[18];
                        }
                        this.aiState = Enemy.constants[1];
                    }
                    if (this.posY > this.originY + Enemy.constants[47]) {
                        this.dirY = Enemy.constants[2];
                    }
                    else if (this.posY < this.originY - (Enemy.constants[52] + GameCanvas.frameTicks % Enemy.constants[43])) {
                        this.dirY = Enemy.constants[0];
                    }
                    if (TileMap.hasTileFlag(this.posX, this.posY, Enemy.constants[18])) {
                        if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[17]) {
                            this.posY = TileMap.snapToTile(this.posY);
                            this.state = Enemy.constants[45];
                            this.aiState = Enemy.constants[1];
                        }
                        this.dirY = Enemy.constants[2];
                    }
                    if (this.aggressive) {
                        this.curFrame = animSets[this.typeId].palette[this.frame];
                        break;
                    }
                    if (this.typeId < Enemy.constants[3]) {
                        this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[12] : Enemy.constants[0]);
                        break;
                    }
                    this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }

    public final int getSpriteIndex() {
        if (dummyCounter != dummyCounter) {
            int value = dummyCounter;
        }
        if (this.hintCount <= Enemy.constants[0]) {
            return Enemy.constants[141];
        }
        if (this.hintCount == Enemy.constants[18]) {
            return Enemy.constants[142];
        }
        if (this.hintCount == Enemy.constants[12]) {
            return Enemy.constants[143];
        }
        return Enemy.constants[141];
    }

}
