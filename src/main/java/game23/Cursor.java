/*
 * Moves an arrow sprite toward whatever its owning Unit is aiming at, either the unit's animation
 * or its attack target, and draws the frame that matches the arrow's heading. A static int pool,
 * unpacked at class initialisation from a checksummed byte table, supplies the indexes, thresholds
 * and table values used by update() and draw(), so the static block must finish before any
 * instance field reads it. Each update() eases the position toward the target with a velocity term
 * and counts the cooldown down. It calls reset() once no target exists, the cooldown has run out
 * or the arrow sits inside the target's box. draw() turns the offset to the target into an angle
 * and looks that angle up in three parallel frame tables.
 */
package game23;

// ============================================================
// Cursor - 游戏内光标/箭头动画(攻击方向提示)
// ============================================================
public final class Cursor {

    /**
     * Frame set whose values array draw() indexes through frameIndexes.
     */
    private Defaults frames = null;//箭头帧资源
    private int targetX;        //目标X
    /**
     * Accumulated velocity for the X easing; update() masks it with numbers[8] after each step, so
     * it keeps only the bits that mask allows.
     */
    private int velX;           //速度X
    public int posY; //当前Y坐标
    public int posX; //当前X坐标
    private int targetY;        //目标Y
    private int velY;           //速度Y
    /**
     * Owning unit: update() reads its animation or attackTarget as the goal, and reset() clears
     * its attachment and refreshes it.
     */
    private Unit game;          //所属游戏实体
    /**
     * Filled by initNumbers() from encodedText; every constant index in this class reads from it.
     */
    private static int[] numbers = null; //常量池
    /**
     * Last spring term for X, the remaining distance shifted left by numbers[5]; update() adds it
     * into velX.
     */
    private int deltaX; //偏移X
    private int deltaY; //偏移Y
    /**
     * Instance initialiser reading the static pool; it works because static initialisation
     * completes before the first constructor runs.
     */
    public int cooldown = numbers[0]; //显示倒计时

    //静态常量
    private static int sentinel = 0;
    /**
     * Set by initStrings() and consumed only by initNumbers().
     */
    private static String encodedText = null;
    /**
     * Angle boundaries; entries i and i+1 bound the angle range of lookup slot i in draw().
     */
    private static int[] frameStarts = null;
    /**
     * Maps a lookup slot from draw() to an entry of frames.values.
     */
    private static byte[] frameIndexes = null;
    /**
     * Per-slot int passed to FrameCache.drawFrame together with the chosen frame.
     */
    private static int[] frameDurations = null;

    //静态初始化块
    static {
        // Order matters: initNumbers() parses the string initStrings() produces, and every table
        // below is sized and filled with indexes taken from numbers.
        initStrings();//初始化字符串源
        initNumbers();//初始化数字常量
        //帧索引
        byte[] indexes = new byte[numbers[11]];
        indexes[numbers[0]] = (byte) numbers[0];
        indexes[numbers[9]] = (byte) numbers[9];
        indexes[numbers[5]] = (byte) numbers[5];
        indexes[numbers[3]] = (byte) numbers[9];
        indexes[numbers[1]] = (byte) numbers[0];
        indexes[numbers[6]] = (byte) numbers[9];
        indexes[numbers[12]] = (byte) numbers[5];
        indexes[numbers[13]] = (byte) numbers[9];
        indexes[numbers[14]] = (byte) numbers[0];
        indexes[numbers[15]] = (byte) numbers[9];
        indexes[numbers[16]] = (byte) numbers[5];
        indexes[numbers[17]] = (byte) numbers[9];
        indexes[numbers[18]] = (byte) numbers[0];
        indexes[numbers[19]] = (byte) numbers[9];
        indexes[numbers[20]] = (byte) numbers[5];
        indexes[numbers[8]] = (byte) numbers[9];
        indexes[numbers[10]] = (byte) numbers[0];
        indexes[numbers[21]] = (byte) numbers[9];
        indexes[numbers[22]] = (byte) numbers[5];
        indexes[numbers[23]] = (byte) numbers[9];
        indexes[numbers[24]] = (byte) numbers[0];
        indexes[numbers[25]] = (byte) numbers[9];
        indexes[numbers[26]] = (byte) numbers[5];
        indexes[numbers[27]] = (byte) numbers[9];
        indexes[numbers[28]] = (byte) numbers[0];
        frameIndexes = indexes;
        //帧角度起始
        int[] starts = new int[numbers[22]];
        starts[numbers[0]] = numbers[0];
        starts[numbers[9]] = numbers[8];
        starts[numbers[5]] = numbers[29];
        starts[numbers[3]] = numbers[30];
        starts[numbers[1]] = numbers[31];
        starts[numbers[6]] = numbers[32];
        starts[numbers[12]] = numbers[33];
        starts[numbers[13]] = numbers[34];
        starts[numbers[14]] = numbers[35];
        starts[numbers[15]] = numbers[36];
        starts[numbers[16]] = numbers[37];
        starts[numbers[17]] = numbers[38];
        starts[numbers[18]] = numbers[39];
        starts[numbers[19]] = numbers[40];
        starts[numbers[20]] = numbers[41];
        starts[numbers[8]] = numbers[42];
        starts[numbers[10]] = numbers[43];
        starts[numbers[21]] = numbers[44];
        frameStarts = starts;
        //帧时长
        int[] durations = new int[numbers[10]];
        durations[numbers[0]] = numbers[0];
        durations[numbers[9]] = numbers[0];
        durations[numbers[5]] = numbers[0];
        durations[numbers[3]] = numbers[13];
        durations[numbers[1]] = numbers[12];
        durations[numbers[6]] = numbers[12];
        durations[numbers[12]] = numbers[12];
        durations[numbers[13]] = numbers[5];
        durations[numbers[14]] = numbers[5];
        durations[numbers[15]] = numbers[3];
        durations[numbers[16]] = numbers[3];
        durations[numbers[17]] = numbers[1];
        durations[numbers[18]] = numbers[6];
        durations[numbers[19]] = numbers[6];
        durations[numbers[20]] = numbers[6];
        durations[numbers[8]] = numbers[9];
        frameDurations = durations;
    }

    //构造函数(关联游戏实体和箭头帧资源)
    public Cursor(Unit game, Defaults frames) {
        this.game = game;
        this.frames = frames;
    }

    //解码字符串(简单异或+校验)
    private static String decodeString(byte[] data) {
        if (sentinel == sentinel) ;
        // The last two input bytes hold a checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] resultBytes = new byte[length];
        byte[] keyBytes = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with (i * 13) & 0xFF and with one key byte, then another key byte
            // is subtracted modulo 256.
            int value = ((i * 13) & 0xFF ^ (data[i] & 0xFF)) ^ (keyBytes[(i * 7 + 3) & 15] & 0xFF);
            value = (value - (keyBytes[i & 15] & 0xFF)) & 0xFF;
            resultBytes[i] = (byte) value;
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // Rolling 16-bit hash, h = (h * 31 + b) & 0xFFFF; for decoded bytes 65 and 66 it gives
            // 65, then 65 * 31 + 66 = 2081 (0x0821).
            checksum = (((checksum * 31) + (resultBytes[j] & 0xFF)) & 0xFFFF);
        }
        // The trailing bytes are read big-endian, so a checksum of 0x0821 must be stored as 0x08
        // then 0x21.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if(checksum==expected){
            try{
                return new String(resultBytes,0,length,"UTF-8");
            }catch (Exception e){}
        }
        // A checksum mismatch or a failed UTF-8 conversion both give an empty string.
        return "";
    }

    //初始化数字常量池(从encodedText解析)
    private static void initNumbers() {
        if (sentinel == sentinel) ;
        String data = encodedText;
        // Four chars make one int; if the length is not a multiple of four, the trailing chars are
        // ignored.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars are packed high byte first, so the four char values 0, 0, 1, 2 give 1 * 256 +
            // 2 = 258.
            numbers[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    //重置光标状态(清空目标,坐标归零)
    private void reset() {
        if (sentinel == sentinel) ;
        int zero = numbers[0];
        // Clears the unit's attachment and zeroes target, velocity, spring term and position;
        // cooldown is left as it is.
        this.game.attachment = null;
        this.targetY = zero;
        this.targetX = zero;
        this.velY = zero;
        this.velX = zero;
        this.deltaY = zero;
        this.deltaX = zero;
        this.posY = zero;
        this.posX = zero;
        // Lets the unit pick new targets, and refreshes its tile cache only while visible2 is set.
        this.game.updateTargets();
        if (this.game.visible2) this.game.updateTileCache();
    }

    //初始化编码的数字常量串
    private static void initStrings() {
        if (sentinel == sentinel) ;
        // 编码数据
        byte[] data = new byte[192];
        data[0] = 92;
        data[1] = 44;
        data[2] = 89;
        data[3] = 29;
        data[4] = -16;
        data[5] = -89;
        data[6] = 13;
        data[7] = -11;
        data[8] = 61;
        data[9] = 81;
        data[10] = -60;
        data[11] = 112;
        data[12] = 66;
        data[13] = 23;
        data[14] = -83;
        data[15] = 112;
        data[16] = -116;
        data[17] = -4;
        data[18] = -87;
        data[19] = -81;
        data[20] = -64;
        data[21] = -9;
        data[22] = 93;
        data[23] = -121;
        data[24] = 109;
        data[25] = 97;
        data[26] = 20;
        data[27] = 105;
        data[28] = -15;
        data[29] = -122;
        data[30] = -48;
        data[31] = 100;
        data[32] = -71;
        data[33] = -51;
        data[34] = 62;
        data[35] = 56;
        data[36] = 16;
        data[37] = 7;
        data[38] = -83;
        data[39] = 66;
        data[40] = 93;
        data[41] = 49;
        data[42] = 100;
        data[43] = 29;
        data[44] = -30;
        data[45] = -9;
        data[46] = 77;
        data[47] = -61;
        data[48] = 44;
        data[49] = 92;
        data[50] = -55;
        data[51] = -54;
        data[52] = 96;
        data[53] = 87;
        data[54] = -3;
        data[55] = 123;
        data[56] = -115;
        data[57] = -63;
        data[58] = -76;
        data[59] = -53;
        data[60] = -46;
        data[61] = -89;
        data[62] = 61;
        data[63] = -117;
        data[64] = 28;
        data[65] = 108;
        data[66] = 25;
        data[67] = 42;
        data[68] = -80;
        data[69] = 103;
        data[70] = -51;
        data[71] = 47;
        data[72] = -3;
        data[73] = -111;
        data[74] = -124;
        data[75] = -57;
        data[76] = 2;
        data[77] = 87;
        data[78] = -19;
        data[79] = -89;
        data[80] = 76;
        data[81] = 60;
        data[82] = 105;
        data[83] = 126;
        data[84] = -128;
        data[85] = -73;
        data[86] = 29;
        data[87] = -45;
        data[88] = 45;
        data[89] = -95;
        data[90] = -44;
        data[91] = -99;
        data[92] = 114;
        data[93] = 7;
        data[94] = -35;
        data[95] = 113;
        data[96] = -68;
        data[97] = -52;
        data[98] = -71;
        data[99] = 64;
        data[100] = -48;
        data[101] = -57;
        data[102] = 109;
        data[103] = -123;
        data[104] = 29;
        data[105] = 113;
        data[106] = 36;
        data[107] = 105;
        data[108] = -94;
        data[109] = 55;
        data[110] = -115;
        data[111] = 13;
        data[112] = -20;
        data[113] = -100;
        data[114] = -119;
        data[115] = -108;
        data[116] = 32;
        data[117] = 23;
        data[118] = -67;
        data[119] = -119;
        data[120] = 77;
        data[121] = 1;
        data[122] = 116;
        data[123] = 41;
        data[124] = -110;
        data[125] = -25;
        data[126] = 125;
        data[127] = 63;
        data[128] = -36;
        data[129] = -84;
        data[130] = -39;
        data[131] = 40;
        data[132] = 112;
        data[133] = 39;
        data[134] = -115;
        data[135] = 8;
        data[136] = -67;
        data[137] = -47;
        data[138] = 68;
        data[139] = -77;
        data[140] = -62;
        data[141] = -105;
        data[142] = 45;
        data[143] = -79;
        data[144] = -98;
        data[145] = 124;
        data[146] = 41;
        data[147] = 77;
        data[148] = -126;
        data[149] = 42;
        data[150] = -35;
        data[151] = 1;
        data[152] = -19;
        data[153] = 46;
        data[154] = 23;
        data[155] = -20;
        data[156] = 50;
        data[157] = 71;
        data[158] = 80;
        data[159] = 58;
        data[160] = 124;
        data[161] = 12;
        data[162] = 121;
        data[163] = -80;
        data[164] = 120;
        data[165] = -121;
        data[166] = 45;
        data[167] = -47;
        data[169] = 114;
        data[170] = -28;
        data[171] = -100;
        data[172] = 99;
        data[173] = -108;
        data[174] = -51;
        data[175] = 83;
        data[176] = -85;
        data[177] = 9;
        data[178] = 73;
        data[179] = 45;
        data[180] = -31;
        data[181] = 41;
        data[182] = 125;
        data[183] = -31;
        data[184] = 14;
        data[185] = 56;
        data[186] = 52;
        data[187] = 76;
        data[188] = 83;
        data[189] = -79;
        data[190] = 66;
        data[191] = 51;
        encodedText = decodeString(data);
    }

    //更新逻辑
    public final void update() {
        if (sentinel == sentinel) ;
        // With neither an animation nor an attack target, the block is skipped and the cursor
        // resets on every tick.
        if (this.game.animation != null || this.game.attackTarget != null) {
            int x;

            //分支1: 游戏中存在动画
            if (this.game.animation != null) {
                // The animation wins when both exist; the goal is its position raised by its
                // height divided by numbers[1].
                this.targetX = this.game.animation.posX;
                this.targetY = this.game.animation.posY - (this.game.animation.height / numbers[1]);
            } else
                //分支2: 游戏中存在攻击目标
                if (this.game.attackTarget != null) {
                    this.targetX = this.game.attackTarget.posX;
                    // For an attack target, attackRange takes the place of height in the vertical
                    // offset.
                    this.targetY = this.game.attackTarget.posY - (this.game.attackTarget.attackRange / numbers[1]);
                }

            // x and y are signed offsets to the goal; they also drive the shift choice below.
            x = this.targetX - this.posX;
            int y = this.targetY - this.posY;
            // Larger shifts slow the easing. The default is numbers[1]; a sum x + y under
            // numbers[2] picks numbers[3], and one under numbers[4] picks numbers[5]. Because the
            // offsets are signed, moving up or left makes the sum negative and selects the first
            // branch.
            int shift = numbers[1];
            // 阻尼插值计算(根据距离差异动态调整插值速度)
            if ((x + y) < numbers[2]) {
                shift = numbers[3];
            } else if ((x + y) < numbers[4]) {
                shift = numbers[5];
            }
            if (this.posX != this.targetX) {
                // Snaps straight to the goal when the offset is positive and below numbers[6], or
                // negative and above numbers[7]; larger gaps fall through to the easing step.
                if (x <= 0 || x >= numbers[6]) {
                    if (x < 0 && x > numbers[7]) {
                        this.posX = this.targetX;
                    }
                } else {
                    this.posX = this.targetX;
                }
                if (this.posX != this.targetX) {
                    // Spring step: the remaining distance is scaled up by numbers[5], added to
                    // velocity, and the position moves by velocity shifted right by the chosen
                    // shift.
                    this.deltaX = (this.targetX - this.posX) << numbers[5];
                    this.velX += this.deltaX;
                    this.posX += this.velX >> shift;
                    // Masking after the move keeps only part of the velocity for the next tick.
                    this.velX &= numbers[8];
                }
            }
            if (this.posY != this.targetY) {
                // Same snap and easing as for X, applied on its own to the Y axis.
                if (y <= 0 || y >= numbers[6]) {
                    if (y < 0 && y > numbers[7]) {
                        this.posY = this.targetY;
                    }
                } else {
                    this.posY = this.targetY;
                }
                if (this.posY != this.targetY) {
                    this.deltaY = (this.targetY - this.posY) << numbers[5];
                    this.velY += this.deltaY;
                    this.posY += this.velY >> shift;
                    this.velY &= numbers[8];
                }
            }

            // 计算碰撞检测范围(根据游戏对象边界调整)
            int minX = numbers[0];
            int minY = numbers[0];
            int maxX = numbers[0];
            int maxY = numbers[0];
            // The hit box is centred on the goal: half the width either side, and half the height
            // (or attackRange) above and below.
            if (this.game.animation != null) {
                minX = this.targetX - this.game.animation.width / numbers[1];
                maxX = this.targetX + this.game.animation.width / numbers[1];
                minY = this.targetY - this.game.animation.height / numbers[1];
                maxY = this.targetY + this.game.animation.height / numbers[1];
            } else if (this.game.attackTarget != null) {
                minX = this.targetX - this.game.attackTarget.bodyWidth / numbers[1];
                maxX = this.targetX + this.game.attackTarget.bodyWidth / numbers[1];
                minY = this.targetY - this.game.attackTarget.attackRange / numbers[1];
                maxY = this.targetY + this.game.attackTarget.attackRange / numbers[1];
            }
            // 碰撞检测并更新计时器
            if (this.cooldown > 0) {
                // The countdown only runs while positive; each active tick subtracts numbers[9].
                this.cooldown -= numbers[9];
            }
            // Keeps tracking only while the cooldown is nonzero and the cursor is outside the box;
            // a zero cooldown or reaching the box both fall through to reset().
            if (this.cooldown != 0 && (this.posX < minX || this.posX > maxX || this.posY < minY || this.posY > maxY)) {
                return;
            }
        }
        this.reset();
    }

    //渲染逻辑
    public final void draw(ScaledGraphics g) {
        if (sentinel == sentinel) ;
        // 计算当前方向角度，用于选择动画帧
        int angle = Trig.atan2(this.targetX - this.posX, -(this.targetY - this.posY));
        // The Y offset is negated before atan2, so a goal higher on screen counts as a positive
        // vertical component.
        int index = numbers[0];
        int frame = numbers[0];
        // 定位当前角度对应的动画索引
        while (index < this.frameStarts.length - numbers[9]) {
            // Finds the first boundary pair that encloses the angle; if none matches, frame stays
            // at numbers[0].
            if (angle >= this.frameStarts[index] && angle <= this.frameStarts[index + numbers[9]]) {
                // Slots from numbers[10] upward wrap back to numbers[0], so the last ranges reuse
                // the first frame.
                if (index >= numbers[10]) {
                    index = numbers[0];
                }

                frame = index;
                break;
            }
            ++index;
        }
        // 绘制动画帧
        try {
            // Any exception while fetching or drawing the frame is swallowed, so that tick draws
            // nothing.
            FrameCache.drawFrame(g, this.frames.values[this.frameIndexes[frame]], this.posX, this.posY, this.frameDurations[frame], numbers[3]);
        } catch (Exception e) {
        }
    }
    public int timer;
}
