/*
 * Moves homing projectiles each frame and draws them. One kind steers toward an Actor and calls
 * its takeDamage on contact or timeout; the other steers toward a Marker and sets its enabled
 * flag. Instances are created only through the two spawn methods, which add them to
 * Actor3.activeActors, and update removes an instance from that list when it finishes. Position
 * moves each update by the right-shifted sum of the remaining gap and the heading offset dx/dy.
 * Every numeric parameter is read from the static constants array. sizeTier, spriteCode and the
 * trail list are static, so every live projectile shares them.
 */
package game11;

import java.util.Vector;

// 投射物：
//  1. 由 spawn(x, y, isChild, ...) 生成时追踪角色 parent，命中后调用 parent.takeDamage；
//  2. 由 spawn(x, y, target) 生成时飞向标记 target，到达后把 target.enabled 置为 true；
//  3. 非 isChild 的投射物在飞行途中留下 SpriteFrame 拖尾粒子。
public final class Projectile extends Actor3 {

    // 最近一次 spawn 传入的尺寸档位，决定拖尾粒子与绘制区域的大小
    private static int sizeTier;

    // isChild 为 true 时决定使用哪组动画帧
    private int variant;

    private boolean isChild;

    private int slot;

    private int x, y;

    private Actor parent;

    private Marker target;

    private boolean active = false;

    // 已飞行的帧数
    private int elapsed;

    /**
     * Reading constants here works because the static block has finished before any instance
     * exists. Field initializers run before the constructor bodies, so setHeading in either
     * constructor sees this speed.
     */
    private short speed = (short) constants[1];

    private int heading;
    private int dx, dy;

    // 0 = 追踪 parent，1 = 飞向 target
    private int mode;

    private int frameIndex = 0;
    /**
     * frameTable and paletteTable are both indexed by the direction slot chosen in update.
     * paletteTable has length constants[15], and update caps the slot below constants[15], so the
     * slot is always in range for it.
     */
    private static byte[] frameTable;
    private static int[] paletteTable;

    // 拖尾粒子
    private static Vector children;

    private int frameSlot;

    private int layer;
    private int phase;

    /**
     * Static, so the last projectile to pick a direction slot sets the value that every non-child
     * projectile passes to drawRegion.
     */
    private static int spriteCode;

    private static String encodedTable;
    private static int opGuard;
    private static int[] angleBounds;

    /**
     * Every tuning value, index, image id and threshold in the class is an entry of this array,
     * filled once by initConstants.
     */
    private static int[] constants;

    static {
        // Order matters: initConstants reads encodedTable, so initEncodedTable must run first.
        // Both must finish before the table builds below and before the speed field initializer,
        // which all read constants.
        initEncodedTable();
        initConstants();

        // One list for the whole class, so trail particles from all projectiles are stored,
        // advanced and drawn together.
        children = new Vector();
        spriteCode = constants[2];

        // Entries not assigned below keep Java's default of zero, so those slots select frame 0.
        byte[] frameTableInit = new byte[constants[47]];
        frameTableInit[constants[2]] = (byte)constants[2];
        frameTableInit[constants[3]] = (byte)constants[3];
        frameTableInit[constants[10]] = (byte)constants[10];
        frameTableInit[constants[5]] = (byte)constants[3];
        frameTableInit[constants[14]] = (byte)constants[2];
        frameTableInit[constants[12]] = (byte)constants[3];
        frameTableInit[constants[48]] = (byte)constants[10];
        frameTableInit[constants[23]] = (byte)constants[3];
        frameTableInit[constants[30]] = (byte)constants[2];
        frameTableInit[constants[49]] = (byte)constants[3];
        frameTableInit[constants[0]] = (byte)constants[10];
        frameTableInit[constants[50]] = (byte)constants[3];
        frameTableInit[constants[32]] = (byte)constants[2];
        frameTableInit[constants[51]] = (byte)constants[3];
        frameTableInit[constants[22]] = (byte)constants[10];
        frameTableInit[constants[18]] = (byte)constants[3];
        frameTableInit[constants[15]] = (byte)constants[2];
        frameTableInit[constants[35]] = (byte)constants[3];
        frameTableInit[constants[52]] = (byte)constants[10];
        frameTableInit[constants[53]] = (byte)constants[3];
        frameTableInit[constants[28]] = (byte)constants[2];
        frameTableInit[constants[54]] = (byte)constants[3];
        frameTableInit[constants[55]] = (byte)constants[10];
        frameTableInit[constants[45]] = (byte)constants[3];
        frameTableInit[constants[56]] = (byte)constants[2];
        frameTable = frameTableInit;

        int[] paletteTableInit = new int[constants[15]];
        paletteTableInit[constants[2]]= constants[2];
        paletteTableInit[constants[3]]= constants[2];
        paletteTableInit[constants[10]]= constants[2];
        paletteTableInit[constants[5]]= constants[23];
        paletteTableInit[constants[14]]= constants[48];
        paletteTableInit[constants[12]]= constants[48];
        paletteTableInit[constants[48]]= constants[48];
        paletteTableInit[constants[23]]= constants[10];
        paletteTableInit[constants[30]]= constants[10];
        paletteTableInit[constants[49]]= constants[5];
        paletteTableInit[constants[0]]= constants[5];
        paletteTableInit[constants[50]]= constants[14];
        paletteTableInit[constants[32]]= constants[12];
        paletteTableInit[constants[51]]= constants[12];
        paletteTableInit[constants[22]]= constants[12];
        paletteTableInit[constants[18]]= constants[3];
        paletteTable = paletteTableInit;

        // 相邻两项构成一个角度区间，用于按飞行方向选帧
        int[] angleBoundsInit = new int[constants[52]];
        // Consecutive entries form inclusive angle intervals; update returns the index of the
        // first interval that contains the movement angle.
        angleBoundsInit[constants[2]] = constants[2];
        angleBoundsInit[constants[3]] = constants[18];
        angleBoundsInit[constants[10]] = constants[57];
        angleBoundsInit[constants[5]] = constants[58];
        angleBoundsInit[constants[14]] = constants[59];
        angleBoundsInit[constants[12]] = constants[60];
        angleBoundsInit[constants[48]] = constants[61];
        angleBoundsInit[constants[23]] = constants[62];
        angleBoundsInit[constants[30]] = constants[63];
        angleBoundsInit[constants[49]] = constants[64];
        angleBoundsInit[constants[0]] = constants[65];
        angleBoundsInit[constants[50]] = constants[66];
        angleBoundsInit[constants[32]] = constants[67];
        angleBoundsInit[constants[51]] = constants[68];
        angleBoundsInit[constants[22]] = constants[69];
        angleBoundsInit[constants[18]] = constants[70];
        angleBoundsInit[constants[15]] = constants[71];
        angleBoundsInit[constants[35]] = constants[72];
        angleBounds = angleBoundsInit;
    }

    // ================ 构造函数（追踪 parent）================
    private Projectile(int startX, int startY, boolean isChild,
                       short type, int variant, int layer,
                       int slot, Actor parent) {
        super();
        // phase is reset for every new instance, so the child branch below always starts from
        // constants[3].
        active = constants[2] != 0;
        phase = constants[3];
        frameIndex = constants[2];
        mode = constants[2];

        x = startX;
        y = startY;
        this.isChild = isChild;
        this.variant = variant;
        this.layer = layer;
        this.slot = slot;
        this.parent = parent;
        if (isChild) {
            // Because phase was just reset, the heading is constants[3] times constants[4]. The
            // increment and the wrap past constants[5] only change this instance's phase.
            setHeading(phase * constants[4]);
            phase += constants[3];
            if (phase > constants[5]) phase = constants[3];
        } else {
            // 按 parent 在左还是在右决定初始方向
            if (startX > parent.posX) {
                setHeading(constants[6]);
            } else {
                setHeading(constants[7]);
            }
        }
    }

    // ================ 构造函数（飞向 Marker）================
    private Projectile(int startX, int startY, Marker target) {
        super();
        active = constants[2] != 0;
        phase = constants[3];
        frameIndex = constants[2];
        // mode constants[3] selects the Marker branch in update, which compares mode against 0 and
        // against constants[3].
        mode = constants[3];

        x = startX;
        y = startY;
        this.target = target;
        if (startX > target.gridX) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
        // The speed reset and the fixed heading replace the side-based heading that setHeading
        // chose above. dx and dy are recomputed so they match the final heading.
        speed = (short)(constants[1]);
        heading = constants[8];
        // Multiplication binds tighter than the shift, so the product speed*cos is shifted, not
        // cos alone.
        dx = speed * TrigTables.cos(heading) >> constants[0];
        dy = speed * TrigTables.sin(heading) >> constants[0];
    }

    public static void spawn(int x, int y, Marker target) {
        if (opGuard != opGuard) {}
        // The only reference to the new instance is the one in activeActors, which update removes
        // when the projectile arrives or times out.
        Actor3.activeActors.addElement(new Projectile(x, y, target));
    }

    public static void spawn(int x, int y, boolean isChild, short sizeTier, int variant, int layer, int slot, Actor parent) {
        if (opGuard != opGuard) {}
        // Static assignment, so this call changes the trail size and draw region of every
        // projectile already in flight.
        Projectile.sizeTier = sizeTier;
        Actor3.activeActors.addElement(new Projectile(x, y, isChild, sizeTier, variant, layer, slot, parent));
    }

    // ================ 更新逻辑 ================
    @Override
    public final void update() {
        if (opGuard != opGuard) {}

        // ---- 按尺寸档位在当前位置留下拖尾粒子 ----
        SpriteFrame part;
        // One particle is added per update, at the pre-move position. A tier that matches none of
        // the bands adds no particle, and the last band requires a positive tier.
        if (sizeTier > constants[9]) {
            part = new SpriteFrame(x, y, constants[10]);
            children.addElement(part);
        } else if (sizeTier > constants[11] && sizeTier <= constants[9]) {
            part = new SpriteFrame(x, y, constants[12]);
            children.addElement(part);
        } else if (sizeTier > constants[13] && sizeTier <= constants[11]) {
            part = new SpriteFrame(x, y, constants[14]);
            children.addElement(part);
        } else if (sizeTier > 0 && sizeTier <= constants[13]) {
            part = new SpriteFrame(x, y, constants[5]);
            children.addElement(part);
        }

        int gapX, gapY, targetAngle;
        // parent is set only by the tracking constructor. This block steers and moves the
        // projectile, then the mode-0 branch below computes the gap again and moves it a second
        // time in the same update.
        if (parent != null) {
            gapX = parent.posX - x;
            // Aims above the parent's posY by halfWidth shifted right by constants[3]. The mode-0
            // branch below aims constants[0] above posY instead.
            gapY = parent.posY - (parent.halfWidth >> constants[3]) - y;
            // For tracking projectiles elapsed is also incremented in the mode-0 branch, so it
            // grows twice per update in that mode.
            elapsed += constants[3];
            // When the projectile is already within constants[15] on both axes, or elapsed has
            // passed constants[16], steering and movement here are skipped and the mode-0 branch
            // below handles the hit.
            if ((TrigTables.abs(gapX) < constants[15] && TrigTables.abs(gapY) < constants[15]) || elapsed > constants[16]) {} else {
                // 逐步把 heading 转向目标
                targetAngle = TrigTables.atan2(gapX, gapY);
                // The projectile turns only if the target angle is within constants[4] of the
                // heading, or if the squared distance exceeds constants[17]. Otherwise the heading
                // is kept.
                if (Math.abs(targetAngle - heading) < constants[4] || gapX * gapX + gapY * gapY > constants[17]) {
                    if (Math.abs(targetAngle - heading) < constants[18]) {
                        heading = targetAngle;
                    } else if ((targetAngle - heading >= 0 && targetAngle - heading < constants[8]) || targetAngle - heading < constants[19]) {
                        heading = TrigTables.normalizeAngle(heading + constants[18]);
                    } else {
                        heading = TrigTables.normalizeAngle(heading - constants[18]);
                    }
                }
                // 加速直到上限
                if (speed < constants[20]) {
                    speed += constants[21];
                }
                dx = speed * TrigTables.cos(heading) >> constants[0];
                dy = speed * TrigTables.sin(heading) >> constants[0];
                // + binds tighter than >>, so this is (gapX + dx) shifted. For example, with a
                // shift of 3, a gap of 30 and a dx of 10 give a step of 40 >> 3 = 5.
                int stepX = gapX + dx >> constants[0];
                x += stepX;
                int stepY = gapY + dy >> constants[0];
                y += stepY;
                // 按本帧位移方向选帧，找不到区间时取第 0 帧
                int phaseAngle = TrigTables.atan2(stepX, -stepY);
                int idx = constants[2];
                // The loop stops one short of the end so angleBounds[i + constants[3]] stays in
                // range. A bound shared by two intervals matches the lower interval first.
                for (int i = constants[2]; i < angleBounds.length - constants[3]; i++) {
                    if (phaseAngle >= angleBounds[i] && phaseAngle <= angleBounds[i + constants[3]]) {
                        // Slots at or past constants[15] fold back to 0, which keeps them inside
                        // paletteTable's length.
                        idx = i >= constants[15] ? constants[2] : i;
                        break;
                    }
                }
                frameSlot = idx;
                // draw uses frameIndex to pick the source row for the largest tier only.
                frameIndex = frameTable[frameSlot];
                spriteCode = paletteTable[frameSlot];
            }
        }

        // Both stay zero only if mode is neither 0 nor constants[3]. In that case the steering and
        // move below act on the dx/dy offset alone.
        int objX = constants[2];
        int objY = constants[2];
        if (mode != 0) {
            if (mode == constants[3]) {
                // 到达 Marker 或超时后移除
                objX = target.gridX - x;
                // Aims constants[0] above the marker's gridY.
                objY = target.gridY - constants[0] - y;
                elapsed += constants[3];
                if ((TrigTables.abs(objX) < constants[15] && TrigTables.abs(objY) < constants[15]) || elapsed > constants[16]) {
                    // On arrival or timeout the marker's enabled flag is set to constants[3] != 0.
                    // The projectile is then removed, and the early return skips steering and the
                    // trail step for this update.
                    target.enabled = constants[3] != 0;
                    activeActors.removeElement(this);
                    return;
                }
            }
        } else {
            objX = parent.posX - x;
            objY = parent.posY - constants[0] - y;
            elapsed += constants[3];
            // parent 处于这两种状态时额外向其靠拢
            if (parent.state == constants[12] || parent.state == constants[22]) {
                // Pulls the projectile a constants[10]-th of the remaining gap. Integer division
                // truncates toward zero, so a gap smaller than the divisor adds no extra movement.
                x += (parent.posX - x) / constants[10];
                y += (parent.posY - y) / constants[10];
            }
            if ((TrigTables.abs(objX) < constants[15] && TrigTables.abs(objY) < constants[15]) || elapsed > constants[16]) {
                // 命中或超时：对 parent 结算伤害后移除
                parent.takeDamage(layer, slot, isChild, variant);
                activeActors.removeElement(this);
                return;
            }
        }

        // Uses the same turn rule as the tracking block, but without changing speed.
        int dAngle = TrigTables.atan2(objX, objY);
        if (Math.abs(dAngle - heading) < constants[4] || objX * objX + objY * objY > constants[17]) {
            if (Math.abs(dAngle - heading) < constants[18]) {
                heading = dAngle;
            } else if ((dAngle - heading >= 0 && dAngle - heading < constants[8]) || dAngle - heading < constants[19]) {
                heading = TrigTables.normalizeAngle(heading + constants[18]);
            } else {
                heading = TrigTables.normalizeAngle(heading - constants[18]);
            }
        }
        // Only setHeading and the tracking block recompute dx and dy. A Marker projectile
        // therefore keeps the offset set in its constructor while its heading changes here.
        x += (objX + dx) >> constants[0];
        y += (objY + dy) >> constants[0];

        // 推进拖尾粒子，播放完毕的移除
        for (int i = constants[2]; i < children.size(); i++) {
            SpriteFrame j = (SpriteFrame) children.elementAt(i);
            j.advance();
            // A particle is dropped once its frame passes constants[5]. Its advance call comes
            // first, so it is removed in the same update that takes it past the limit.
            if (j.frame > constants[5]) {
                children.removeElementAt(i);
            }
        }
    }

    // 把 encodedTable 每 4 个字符拼成一个 int
    private static void initConstants() {
        if (opGuard != opGuard) {}
        String packed = encodedTable;
        // Integer division drops any trailing characters. For example, a length of 10 gives count
        // 2 and ignores the last 2 characters.
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The four characters are packed big-endian, one per byte, which assumes each fits in
            // 8 bits. For example, the characters 0, 0, 1, 44 give (1 << 8) | 44 = 300.
            constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) |
                           (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (opGuard != opGuard) {}
        if (isChild) {
            // ---- 按 variant 与帧计数轮换图像 ----
            int tick = MainCanvas.frameCounter % constants[23];
            if (variant == constants[24]) {
                if (tick < constants[14]) {
                    SpriteCache.drawImage(g, constants[25], x, y, constants[2], constants[5]);
                } else {
                    SpriteCache.drawImage(g, constants[26], x, y, constants[2], constants[5]);
                }
            } else if (variant == constants[27]) {
                // A four-phase cycle over constants[28] ticks. Any sub value at or past
                // constants[15] matches no branch, so nothing is drawn in that frame.
                int sub = MainCanvas.frameCounter % constants[28];
                if (sub < constants[14]) {
                    SpriteCache.drawImage(g, constants[29], x, y, constants[2], constants[5]);
                } else if (sub < constants[30]) {
                    SpriteCache.drawImage(g, constants[31], x, y, constants[2], constants[5]);
                } else if (sub < constants[32]) {
                    SpriteCache.drawImage(g, constants[29], x, y, constants[2], constants[5]);
                } else if (sub < constants[15]) {
                    SpriteCache.drawImage(g, constants[33], x, y, constants[2], constants[5]);
                }
            } else if (variant == constants[34]) {
                int sub = MainCanvas.frameCounter % constants[35];
                if (sub < constants[14]) {
                    SpriteCache.drawImage(g, constants[36], x, y, constants[2], constants[5]);
                } else if (sub < constants[30]) {
                    SpriteCache.drawImage(g, constants[37], x, y, constants[2], constants[5]);
                } else if (sub < constants[32]) {
                    SpriteCache.drawImage(g, constants[38], x, y, constants[2], constants[5]);
                } else if (sub < constants[15]) {
                    SpriteCache.drawImage(g, constants[39], x, y, constants[2], constants[5]);
                }
            } else if (variant == constants[40]) {
                int sub = MainCanvas.frameCounter % constants[28];
                if (sub < constants[14]) {
                    SpriteCache.drawImage(g, constants[41], x, y, constants[2], constants[5]);
                } else if (sub < constants[30]) {
                    SpriteCache.drawImage(g, constants[31], x, y, constants[2], constants[5]);
                } else if (sub < constants[32]) {
                    SpriteCache.drawImage(g, constants[42], x, y, constants[2], constants[5]);
                } else if (sub < constants[15]) {
                    SpriteCache.drawImage(g, constants[33], x, y, constants[2], constants[5]);
                }
            } else if (variant == constants[43] || variant == constants[44]) {
                int sub = MainCanvas.frameCounter % constants[28];
                if (sub < constants[14]) {
                    SpriteCache.drawImage(g, constants[41], x, y, constants[2], constants[5]);
                } else if (sub < constants[30]) {
                    SpriteCache.drawImage(g, constants[31], x, y, constants[2], constants[5]);
                } else if (sub < constants[32]) {
                    SpriteCache.drawImage(g, constants[42], x, y, constants[2], constants[5]);
                } else if (sub < constants[15]) {
                    SpriteCache.drawImage(g, constants[33], x, y, constants[2], constants[5]);
                }
            }
            // Child projectiles draw only their cycling image and never the sheet region or the
            // trail.
            return;
        }

        // ---- 按尺寸档位从图集中截取区域绘制 ----
        if (sizeTier > constants[9]) {
            // The largest tier takes a constants[46]-wide, constants[45]-tall strip whose row is
            // frameIndex times constants[45]. spriteCode, chosen from paletteTable in update, is
            // passed alongside.
            g.drawRegion(Images.projectileSheet,
                    constants[2], frameIndex * constants[45],
                    constants[46], constants[45], spriteCode,
                    x, y,
                    constants[2]);
        } else if (sizeTier > constants[11] && sizeTier <= constants[9]) {
            // Smaller tiers always draw from the sheet's top-left corner, so frameIndex has no
            // effect on them.
            g.drawRegion(Images.projectileSheet,
                    constants[2], constants[2], constants[22], constants[22], spriteCode,
                    x, y,
                    constants[2]);
        } else if (sizeTier > constants[13] && sizeTier <= constants[11]) {
            g.drawRegion(Images.projectileSheet,
                    constants[2], constants[2], constants[30], constants[30], spriteCode,
                    x, y,
                    constants[2]);
        } else if (sizeTier > 0 && sizeTier <= constants[13]) {
            g.drawRegion(Images.projectileSheet,
                    constants[2], constants[2], constants[30], constants[30], spriteCode,
                    x, y,
                    constants[2]);
        }

        // 绘制拖尾粒子
        for (int i = constants[2]; i < children.size(); i++) {
            SpriteFrame obj;
            if ((obj = (SpriteFrame) children.elementAt(i)) != null) {
                obj.draw(g);
            }
        }
    }

    // 设置 heading 并同步更新 dx/dy
    private void setHeading(int angle) {
        if (opGuard != opGuard) {}
        heading = angle;
        // Uses the current speed, so the offset's length scales with speed and its direction
        // follows the angle.
        dx = speed * TrigTables.cos(angle) >> constants[0];
        dy = speed * TrigTables.sin(angle) >> constants[0];
    }

    // 解码字节数组，末尾两字节为校验和，校验失败返回空串
    private static String decodeString(byte[] en) {
        if (opGuard != opGuard) {}
        // The last two bytes hold the checksum, so the payload is two bytes shorter than the
        // input.
        int len = en.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte)(((en[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int cksum = 0;
        // A base-31 rolling hash kept to 16 bits. For example, output bytes 1 and 2 give 0*31+1 =
        // 1, then 1*31+2 = 33.
        for (int i = 0; i < len; i++) cksum = (cksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is read big-endian, high byte first. A sum of 33 matches the
        // trailing bytes 0 and 33.
        if (cksum != ((en[len] & 0xFF) << 8 | (en[len + 1] & 0xFF))) return "";
        try {
            // The decoded bytes are read as UTF-8. An unsupported encoding is caught and gives the
            // same result as a checksum mismatch.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedTable() {
        if (opGuard != opGuard) {}
        byte[] enc = new byte[310];
        enc[0]=92;enc[1]=-37;enc[2]=-93;enc[3]=100;enc[4]=7;enc[5]=-113;enc[6]=114;enc[7]=39;enc[8]=105;enc[9]=62;enc[10]=-90;enc[11]=-97;enc[12]=-33;enc[13]=80;enc[14]=-68;enc[15]=-52;enc[16]=-116;enc[17]=11;enc[18]=83;enc[19]=100;
        enc[20]=55;enc[21]=-33;enc[22]=35;enc[23]=88;enc[24]=57;enc[25]=14;enc[26]=118;enc[27]=-112;enc[28]=-33;enc[29]=-128;enc[30]=-116;enc[31]=-100;enc[32]=-88;enc[33]=123;enc[34]=3;enc[35]=-118;enc[36]=33;enc[37]=-13;enc[38]=-45;enc[39]=-121;
        enc[40]=9;enc[41]=50;enc[42]=6;enc[43]=63;enc[44]=127;enc[45]=-66;enc[46]=92;enc[47]=111;enc[48]=44;enc[49]=121;enc[50]=51;enc[51]=-38;enc[52]=-105;enc[53]=114;enc[54]=-125;enc[55]=-73;enc[56]=-39;enc[57]=-116;enc[58]=-42;enc[59]=-17;
        enc[60]=79;enc[61]=-20;enc[62]=44;enc[63]=63;enc[64]=28;enc[65]=107;enc[66]=-29;enc[67]=42;enc[68]=71;enc[69]=11;enc[70]=-77;enc[71]=-25;enc[72]=-71;enc[73]=-2;enc[74]=-26;enc[75]=-33;enc[76]=-97;enc[77]=1;enc[78]=-61;enc[79]=-50;
        enc[80]=-77;enc[81]=-116;enc[82]=-50;enc[83]=57;enc[84]=11;enc[85]=-97;enc[86]=99;enc[87]=-9;enc[88]=121;enc[89]=-50;enc[90]=-74;enc[91]=-109;enc[92]=-17;enc[93]=64;enc[94]=-52;enc[95]=-33;enc[96]=-114;enc[97]=59;enc[98]=67;enc[99]=74;
        enc[100]=28;enc[101]=-17;enc[102]=19;enc[103]=71;enc[104]=-57;enc[105]=30;enc[106]=70;enc[107]=98;enc[108]=34;enc[109]=112;enc[110]=-100;enc[111]=-88;enc[112]=-53;enc[113]=107;enc[114]=115;enc[115]=-102;enc[116]=64;enc[117]=63;enc[118]=-61;enc[119]=119;
        enc[120]=53;enc[121]=110;enc[122]=22;enc[123]=50;enc[124]=-94;enc[125]=-96;enc[126]=108;enc[127]=127;enc[128]=-28;enc[129]=91;enc[130]=35;enc[131]=-17;enc[132]=-29;enc[133]=15;enc[134]=-13;enc[135]=-89;enc[136]=-3;enc[137]=-66;enc[138]=38;enc[139]=2;
        enc[140]=-15;enc[141]=-48;enc[142]=60;enc[143]=79;enc[144]=-128;enc[145]=-117;enc[146]=-45;enc[147]=58;enc[148]=-122;enc[149]=95;enc[150]=-93;enc[151]=-38;enc[152]=48;enc[153]=-114;enc[154]=-10;enc[155]=-46;enc[156]=23;enc[158]=12;enc[159]=24;
        enc[160]=-11;enc[161]=-5;enc[162]=-125;enc[163]=15;enc[164]=-23;enc[165]=-81;enc[166]=83;enc[167]=7;enc[168]=87;enc[169]=73;enc[170]=-122;enc[171]=-65;enc[172]=-16;enc[173]=126;enc[174]=19;enc[175]=-17;enc[176]=-84;enc[177]=38;enc[178]=-15;enc[179]=-17;
        enc[180]=23;enc[181]=-1;enc[182]=3;enc[183]=121;enc[184]=-55;enc[185]=46;enc[186]=86;enc[187]=111;enc[188]=13;enc[189]=-51;enc[190]=-84;enc[191]=-65;enc[192]=-100;enc[193]=-28;enc[194]=99;enc[195]=-86;enc[196]=-57;enc[197]=-88;enc[198]=51;enc[199]=103;
        enc[200]=41;enc[201]=103;enc[202]=102;enc[203]=95;enc[204]=31;enc[205]=-102;enc[206]=124;enc[207]=-113;enc[208]=-52;enc[209]=66;enc[210]=19;enc[211]=-6;enc[212]=-9;enc[213]=20;enc[214]=-29;enc[215]=-105;enc[216]=-7;enc[217]=91;enc[218]=54;enc[219]=15;
        enc[220]=111;enc[221]=-34;enc[222]=76;enc[223]=95;enc[224]=60;enc[225]=72;enc[226]=-61;enc[227]=-54;enc[228]=-89;enc[229]=18;enc[230]=-109;enc[231]=-57;enc[232]=-55;enc[233]=-124;enc[234]=-58;enc[235]=-1;enc[236]=-65;enc[237]=-24;enc[238]=28;enc[239]=47;
        enc[240]=108;enc[241]=6;enc[242]=-13;enc[243]=26;enc[244]=87;enc[245]=-29;enc[246]=67;enc[247]=-9;enc[248]=-103;enc[249]=-71;enc[250]=-106;enc[251]=-81;enc[252]=-113;enc[253]=-41;enc[254]=-20;enc[255]=-1;enc[256]=92;enc[257]=92;enc[258]=-93;enc[259]=106;
        enc[260]=7;enc[261]=77;enc[262]=1;enc[263]=39;enc[264]=105;enc[265]=62;enc[266]=96;enc[267]=34;enc[268]=-33;enc[269]=80;enc[270]=-68;enc[271]=10;enc[272]=51;enc[273]=11;enc[274]=83;enc[275]=-70;enc[276]=-16;enc[277]=38;enc[278]=35;enc[279]=87;
        enc[280]=57;enc[281]=-63;enc[282]=-98;enc[283]=79;enc[284]=47;enc[285]=-128;enc[286]=-77;enc[287]=94;enc[288]=-4;enc[289]=123;enc[291]=-105;enc[292]=-25;enc[293]=47;enc[294]=-46;enc[295]=120;enc[296]=9;enc[297]=94;enc[298]=7;enc[299]=97;
        enc[300]=127;enc[301]=-80;enc[302]=93;enc[303]=-60;enc[304]=44;enc[305]=-85;enc[306]=48;enc[307]=44;enc[308]=23;enc[309]=68;
        // The decoded text becomes encodedTable, which initConstants then splits into groups of
        // four characters.
        encodedTable = decodeString(enc);
    }
}
