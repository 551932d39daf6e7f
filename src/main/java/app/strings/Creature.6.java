package app.strings;

public final class Creature extends ItemList {
    private static int[] constants;
    private static String constantData;
    private static int opaqueCheck;
    public static GameData[] spriteTypes;
    private int frameIndex2;
    private int frameStep;
    private int timerStart;
    public int facing = constants[0];
    private Item2 target;
    public int posX;
    public int posY;
    public int groupId;
    private Unit anchor;
    public Unit enemy;
    public short lookupKey;
    public int kind;
    public short phase;
    private int currentFrame;
    public int state;
    private boolean turnedLeft;
    private boolean turnedRight;
    public boolean falling;
    private long lastHitTime;
    public boolean grounded;
    private int movePhase;
    public int originX;
    public int originY;
    private byte frameIndex;
    private int animDelay;
    public boolean firstTick;
    private long lastActionTime;
    public Unit lastMotion;
    public boolean aggressive;
    public boolean blocked;

    public int getStage() {
        if (this.groupId <= constants[0]) {
            return constants[141];
        }
        if (this.groupId == constants[18]) {
            return constants[142];
        }
        return this.groupId == constants[12] ? constants[143] : constants[141];
    }

    public static Creature findByKey(int key) {
        Creature creature;
        int i = Assets.creatures.size() - constants[0];
        while (i >= 0) {
            if (((creature = (Creature) Assets.creatures.elementAt(i)) == null || creature.lookupKey != key || creature.aggressive)) {
                i--;
            }
            else {
                return creature;
            }
        }
        return null;
    }

    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initConstants() {
        String encoded = constantData;
        int constantCount = encoded.length() / 4;
        constants = new int[constantCount];
        int i = 0;
        while (i < constantCount) {
            constants[i] = (encoded.charAt(i * 4 + 0) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
            i++;
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        int contentLen = encoded.length - 2;
        byte[] result = new byte[contentLen];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < contentLen) {
            result[i] = (byte)(((byte)((((encoded[i] & 255) ^ (((i * 13) & 255) ^ (key[((i * 7) + 3) & 15] & 255))) - (key[i & 15] & 255)) & 255)));
            i++;
        }
        int expectedCk = ((encoded[contentLen] & 255) << 8) | ((encoded[contentLen + 1] & 255));
        int computed = 0;
        int j = 0;
        while (j < contentLen) {
            computed = ((computed * 31) + (result[j] & 255)) & 65535;
            j++;
        }
        if (computed != expectedCk) {
            return "";
        }
        try {
            return new String(result, 0, contentLen, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public boolean canPlace() {
        if (this.posX < Assets.viewX) {
            return constants[1] != 0;
        }
        if (this.posX > Assets.viewX + Assets.viewWidth) {
            return constants[1] != 0;
        }
        if (this.posY < Assets.viewY) {
            return constants[1] != 0;
        }
        if (this.posY > Assets.viewY + Assets.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (Creature.spriteTypes[this.kind] == null) {
            return constants[1] != 0;
        }
        if (this.aggressive) {
            return this.state != 0 ? constants[0] != 0 : constants[1] != 0;
        }
        if (this.currentFrame >= Creature.spriteTypes[this.kind].images.length) {
            return constants[1] != 0;
        }
        if (Creature.spriteTypes[this.kind].images[this.currentFrame] == null) {
            return constants[1] != 0;
        }
        if (this.kind == constants[4] || this.kind == constants[5] || this.kind == constants[7]) {
            if (this.state == constants[8]) {
                return constants[1] != 0;
            }
        } else if (this.kind == constants[21]) {
            if (this.currentFrame == constants[0] || this.currentFrame == 0) {
                return constants[1] != 0;
            }
        }
        return this.state != 0 ? constants[0] != 0 : constants[1] != 0;
    }

    public void setOwner(Unit unit) {
        this.anchor = unit;
    }

    private void updateBehavior() {
        try {
            if (Console.isPaused()) {
                return;
            }
            if (this.firstTick) {
                this.state = constants[0];
                this.animDelay = this.lastMotion.direction << constants[12];
                this.movePhase = constants[112];
                this.frameStep = constants[1];
            }
            if (this.falling) {
                return;
            }
            if (this.blocked || this.grounded) {
                this.currentFrame = constants[1];
                return;
            }
            switch (Creature.spriteTypes[this.kind].flags) {
                case 0: {
                    if (this.kind == constants[21]) {
                        this.state = constants[16];
                    }
                    this.currentFrame = constants[1];
                    return;
                }
                case 1:
                case 2:
                case 3: {
                    byte step = Creature.spriteTypes[this.kind].count;
                    if (step == constants[0]) {
                        if (MainCanvas.frameCounter % constants[18] == constants[0]) {
                            return;
                        }
                    }
                    else if (step > constants[18]) {
                        step = (byte)(step + this.phase % constants[18]);
                    }
                    else if (MainCanvas.frameCounter % constants[18] == constants[0] && Creature.spriteTypes[this.kind].count != 0) {
                        step = (byte)(step - constants[0]);
                    }
                    this.posX += step * this.facing;
                    if (MathUtil.randomRange(constants[1], Creature.spriteTypes[this.kind].kind) == Creature.spriteTypes[this.kind].kind / constants[12]) {
                        this.state = constants[18];
                        this.lastActionTime = System.currentTimeMillis();
                    }
                    if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[2];
                        if (this.kind == constants[3] || this.kind == constants[6]) {
                            this.state = constants[16];
                            this.movePhase = constants[1];
                        }
                    }
                    else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[0];
                        if (this.kind == constants[3] || this.kind == constants[6]) {
                            this.state = constants[16];
                            this.movePhase = constants[1];
                        }
                    }
                    if (this.aggressive) {
                        this.currentFrame = Creature.spriteTypes[this.kind].palette[this.frameIndex2];
                    }
                    else if (this.kind < constants[3]) {
                        this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                    }
                    else {
                        this.currentFrame = this.tableValue(MainCanvas.frameCounter);
                    }
                    return;
                }
                case 4: {
                    if (this.kind < constants[113]) {
                        byte kindW = (byte)(Creature.spriteTypes[this.kind].count + this.phase % constants[18]);
                        byte kindH = (byte)(Creature.spriteTypes[this.kind].count + this.phase % constants[18]);
                        this.posX += kindW * this.facing;
                        if (MainCanvas.frameCounter % constants[43] > constants[18]) {
                            if (this.kind != constants[114] && this.kind != constants[115] && this.kind != constants[116] && this.kind != constants[117]) {
                                this.frameIndex = (byte)constants[2];
                                this.posY += kindH * this.timerStart;
                            }
                        }
                        if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                            this.facing = constants[2];
                            if (this.kind == constants[4] || this.kind == constants[5]) {
                                this.state = constants[16];
                            }
                            this.movePhase = constants[1];
                        }
                        else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                            this.facing = constants[0];
                            if (this.kind == constants[4] || this.kind == constants[5]) {
                                this.state = constants[16];
                            }
                            this.movePhase = constants[1];
                        }
                        if (this.posY > this.originY + constants[47]) {
                            this.timerStart = constants[2];
                        }
                        else if (this.posY < this.originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
                            this.timerStart = constants[0];
                        }
                        if (this.aggressive) {
                            this.currentFrame = Creature.spriteTypes[this.kind].palette[this.frameIndex2];
                        }
                        else if (this.kind < constants[3]) {
                            this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                        }
                        else {
                            this.currentFrame = this.tableValue(MainCanvas.frameCounter);
                        }
                    }
                    else {
                        if (this.enemy == null) {
                            return;
                        }
                        byte odd = Creature.spriteTypes[this.kind].count;
                        byte even = Creature.spriteTypes[this.kind].count;
                        if (!(this.enemy.state == constants[0] || this.enemy.state == constants[44])) {
                            if (distance(this.posX, this.posY, this.enemy.posX, this.enemy.posY) > Creature.spriteTypes[this.kind].kind) {
                                odd = (byte)(odd + constants[18]);
                            }
                        }
                        byte odd2 = (byte)(odd + this.phase % constants[18]);
                        byte even2 = (byte)(even + this.phase % constants[18]);
                        if (this.enemy.state == constants[0] || this.enemy.state == constants[44]) {
                            if (this.posX - this.originX >= Creature.spriteTypes[this.kind].kind) {
                                this.turnedRight = constants[0] != 0;
                                this.turnedLeft = constants[1] != 0;
                            }
                            else if (this.originX - this.posX >= Creature.spriteTypes[this.kind].kind) {
                                this.turnedLeft = constants[0] != 0;
                                this.turnedRight = constants[1] != 0;
                            }
                        }
                        else {
                            this.turnedLeft = constants[1] != 0;
                            this.turnedRight = constants[1] != 0;
                            if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                                this.facing = constants[2];
                                if (this.kind == constants[4] || this.kind == constants[5]) {
                                    this.state = constants[16];
                                }
                                this.movePhase = constants[1];
                            }
                            else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                                this.facing = constants[0];
                                if (this.kind == constants[4] || this.kind == constants[5]) {
                                    this.state = constants[16];
                                }
                                this.movePhase = constants[1];
                            }
                        }
                        if (this.turnedRight) {
                            this.facing = constants[2];
                        }
                        if (this.turnedLeft) {
                            this.facing = constants[0];
                        }
                        this.posX += odd2 * this.facing;
                        if (MainCanvas.frameCounter % constants[43] > constants[18]) {
                            if (this.kind != constants[114] && this.kind != constants[115] && this.kind != constants[116] && this.kind != constants[117]) {
                                this.frameIndex = (byte)constants[2];
                                this.posY += even2 * this.timerStart;
                            }
                        }
                        if (this.posY > this.originY + constants[47]) {
                            this.timerStart = constants[2];
                        }
                        else if (this.posY < this.originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
                            this.timerStart = constants[0];
                        }
                        if (!this.aggressive) {
                            if (this.kind < constants[3]) {
                                this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                            }
                            else {
                                this.currentFrame = this.tableValue(MainCanvas.frameCounter);
                            }
                        }
                    }
                    return;
                }
                case 5: {
                    byte kindW = (byte)(Creature.spriteTypes[this.kind].count + this.phase % constants[18]);
                    this.posX += kindW * this.facing;
                    int ms = MainCanvas.frameCounter + this.phase;
                    byte kindH = (byte)(kindW + ms % constants[18]);
                    if (MainCanvas.frameCounter % constants[43] > constants[18]) {
                        this.posY += kindH * this.timerStart;
                    }
                    if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[2];
                        if (this.kind == constants[4] || this.kind == constants[5]) {
                            this.state = constants[16];
                        }
                        else {
                            this.state = constants[18];
                        }
                        this.movePhase = constants[1];
                    }
                    else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[0];
                        if (this.kind == constants[4] || this.kind == constants[5]) {
                            this.state = constants[16];
                        }
                        else {
                            this.state = constants[18];
                        }
                        this.movePhase = constants[1];
                    }
                    if (this.posY > this.originY + constants[47]) {
                        this.timerStart = constants[2];
                    }
                    else if (this.posY < this.originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
                        this.timerStart = constants[0];
                    }
                    if (TileMap.hasFlag(this.posX, this.posY, constants[18])) {
                        if (MainCanvas.frameCounter % constants[43] > constants[17]) {
                            this.posY = TileMap.snapToTile(this.posY);
                            this.state = constants[45];
                            this.movePhase = constants[1];
                        }
                        this.timerStart = constants[2];
                    }
                    if (this.aggressive) {
                        this.currentFrame = Creature.spriteTypes[this.kind].palette[this.frameIndex2];
                    }
                    else if (this.kind < constants[3]) {
                        this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
                    }
                    else {
                        this.currentFrame = this.tableValue(MainCanvas.frameCounter);
                    }
                }
            }
        }
        catch (Exception e) {
            return;
        }
    }
}
