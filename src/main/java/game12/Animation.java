/*
 * Draws an animation at a fixed position and steps its frame counter. The constructor fixes the
 * position and a kind code. draw picks one of the World frame strips by comparing kind with 0 and
 * with entries of constTable. advanceFrame moves frame forward either on every call or once per
 * interval of ticks. constTable is static state built once at class initialization from
 * encodedText, so every instance reads the same table and the table exists before any constructor
 * runs.
 */
package game12;

/**
 * 动画对象类
 * 在固定位置按类型绘制帧序列
 */
public final class Animation {
    // 坐标
    private  int x;
    private  int y;
    // 动画帧索引
    public int frame;
    // 帧计数器
    private  int tick;
    /**
     * Kind code compared in draw and advanceFrame; a value that matches no branch is neither drawn
     * nor advanced.
     */
    private int kind;
    private  static int[] constTable;

    /**
     * 构造函数
     *
     * @param x 初始X坐标
     * @param y 初始Y坐标
     * @param kind 动画类型
     */
    public Animation(final int x, final int y, final int kind) {
        // frame and tick start from the first table entry rather than from a literal, so both
        // depend on the static block having run.
        this.frame = constTable[0];
        this.tick = constTable[0];
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
    private static int opaqueGuard;
    private static String encodedText;
    // 先解码字符串，再建立常量表
    static {
        // Order matters: initConstants reads encodedText, so decoding has to finish first.
        initEncoded();
        initConstants();
    }
    private static String decodeAnimText(byte[] value) {
        byte[] decoded = new byte[value.length - 2];
        byte[] key = new byte[] { };
        for (int j = 0; j < decoded.length; j = j + 1) {
            // Each output byte is the input byte XORed with thirteen times its position (cut to a
            // byte) and with one key byte, then reduced by another key byte; the last two input
            // bytes are left out because they hold the checksum.
            decoded[j] = (byte) ((value[j] ^ (byte) (j * 13)
                    ^ key[(j * 7 + 3) & 15]) - key[j & 15]);
        }
        int hash = 0;
        for (int k = 0; k < decoded.length; k = k + 1) {
            // Rolling 16-bit hash: for bytes 65 then 66 it goes 65, then 65*31+66 = 2081, masked
            // to the low 16 bits at each step.
            hash = (hash * 31 + (decoded[k] & 255)) & 65535;
        }
        // The checksum is stored big-endian in the final two bytes, so bytes 0x08 and 0x21 give
        // 2081.
        int expected = (value[value.length - 2] & 255) << 8 | (value[value.length - 1] & 255);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static void initEncoded() {
        if (opaqueGuard != opaqueGuard)
            return;
        encodedText = decodeAnimText(new byte[] {});
    }
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard)
            return;
        final String list = encodedText;
        // Four characters make one entry, with the first character in the highest byte position;
        // leftover characters past a multiple of four are ignored, so a 10-character string yields
        // two entries.
        constTable = new int[list.length() / 4];
        for (int idx = 0; idx < constTable.length; idx++) {
            constTable[idx] = (list.charAt(idx * 4) << 24) |
                    (list.charAt(idx * 4 + 1) << 16) |
                    (list.charAt(idx * 4 + 2) << 8) |
                    (list.charAt(idx * 4 + 3));
        }
    }
    /**
     * 绘制当前帧
     *
     * @param g 图形上下文
     */
    public final void draw(final ScaledGraphics g) {
        if (kind == 0) {
            g.drawRegion(World.effectFrames,
                    constTable[0], (this.frame * constTable[3]), constTable[3], constTable[3],
                    constTable[0], this.x, this.y, constTable[0]);
        } else if (kind == constTable[1]) {
            g.drawRegion(World.pulseFrames, constTable[0], (this.frame * constTable[6]),
                    constTable[6], constTable[6], constTable[0], this.x, this.y, constTable[7]);
        } else if (kind == constTable[2]) {
            g.drawRegion(World.searchFrames, constTable[0], this.frame * constTable[8],
                    constTable[9], constTable[8], constTable[0], this.x + constTable[6], this.y + constTable[4],
                    constTable[6]);
        } else if (kind == constTable[3]) {
            // The two bonus kinds step the source offset by a left shift of frame instead of by a
            // multiplication.
            g.drawRegion(World.bonusFrames, constTable[0], this.frame << constTable[3],
                    constTable[10], constTable[10], constTable[0], this.x + constTable[6], this.y + constTable[4],
                    constTable[6]);
        } else if (kind == constTable[4]) {
            g.drawRegion(World.smallBonusFrames, constTable[0], this.frame << constTable[3],
                    constTable[10], constTable[10], constTable[0], this.x + constTable[6], this.y + constTable[4],
                    constTable[6]);
        } else if (kind == constTable[5]) {
            g.drawRegion(World.cooldownFrames,
                    constTable[0], this.frame * constTable[9], constTable[9], constTable[9],
                    constTable[0], this.x + constTable[6], this.y + constTable[4], constTable[6]);
        }
    }
    
    /**
     * 推进动画帧
     * 部分类型每帧推进，其余类型按计数器间隔推进
     */
    public final void advanceFrame() {
        if (kind == constTable[1]) {
            this.tick += constTable[1];
            if (this.tick % constTable[2] == 0) {
                // frame is not bounded here; it keeps growing for as long as advanceFrame is
                // called.
                this.frame += constTable[1];
            }
        } else if (kind == 0) {
            // Kind 0 advances on every call and does not touch tick.
            this.frame += constTable[1];
        } else if (kind == constTable[2] || kind == constTable[3] || kind == constTable[4] || kind == constTable[5]) {
            this.tick += constTable[1];
            if (this.tick % constTable[2] == 0) {
                this.frame += constTable[1];
            }
        }
    }
}
