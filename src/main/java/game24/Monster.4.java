package game24;

public final class Monster extends EffectList {
    public static       SpriteData[] templates;
    public              int          spawnX;
    public              int          spawnY;
    public              boolean      blockedLeft;
    public              boolean      blockedRight;
    public              boolean      aggressive;
    public              boolean      airborne;
    public              int          kind;
    public              int          posX;
    public              int          posY;
    public              int          facing        = constants[0];
    public              int          state;
    private             int          animFrame;

    private byte     mode;
    private int      phase;
    private int      tick;
    private int      animIndex;
    private int      frameIndex;
    private byte     animId;
    private short    alignment;
    private Monster  leader;
    private Unit     anchor;
    private Unit     attachment;
    private MapTile owner;
    public  short    pShort;

    private static byte[][] lookupTables;
    private static byte[][] altTables;
    private static int[]    constants;
    private static String   decodedText;
    private static int      checkValue;
    private static long     stamp;

    public final void setScene(MapTile scene) {
        this.owner = scene;
        this.phase = constants[1];
        this.tick = constants[1];
        this.state = constants[12];
        this.animIndex = constants[0];
    }

    // Helper method to read sprite data safely
    private int readSpriteByte(int index) {
        try {
            int safeIndex = index % lookupTables[kind - constants[3]].length;
            if (kind == constants[84] ||
                    kind == constants[86] ||
                    kind == constants[87] ||
                    kind == constants[88] ||
                    kind == constants[89] ||
                    kind == constants[92]) {
                return constants[1];
            }
            return lookupTables[kind - constants[3]][safeIndex];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Helper method to construct cycle sequence
    private int lookupFrame(int index) {
        int safeIndex = index % constants[17];  // wraps the index into the cycle

        // Pattern 1
        if (kind == constants[24]) {
            switch (safeIndex) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    return constants[1];
            }
        }
        // Pattern 2
        else if (kind == constants[3]) {
            switch (safeIndex) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    return constants[1];
            }
        }
        // Pattern 3
        else if (kind == constants[4]) {
            switch (safeIndex) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    return constants[1];
            }
        }
        // Pattern 4
        else if (kind == constants[5]) {
            switch (safeIndex) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    return constants[1];
            }
        }
        // Pattern 5
        else if (kind == constants[21]) {
            switch (safeIndex) {
                case 0:
                    return constants[18];
                case 1:
                    return constants[12];
                case 2:
                    return constants[45];
                case 3:
                    return constants[17];
                case 4:
                    return constants[44];
                default:
                    return constants[1];
            }
        }
        // Pattern 6
        else if (kind == constants[6]) {
            switch (safeIndex) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    return constants[1];
            }
        }
        // Pattern 7
        else if (kind == constants[42]) {
            switch (safeIndex) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                case 4:
                    return constants[16];
                default:
                    return constants[1];
            }
        }
        return constants[1];
    }

    private static void initDecodedText() {
        decodedText = decodeText(new byte[]{});
    }

    private void moveTowardTargets() {
        if (leader != null) {
            if (aggressive) {
                this.state = constants[12];
            } else {
                int deltaX = leader.posX - this.posX;
                int deltaY = leader.posY - this.posY;
                this.posX += deltaX / constants[45];
                this.posY += deltaY / constants[45];
                if (this.posX >= leader.posX) {
                    this.facing = constants[1];
                } else {
                    this.facing = constants[0];
                }
                if (leader.state == constants[0]
                        || leader.state == 0
                        || (TrigUtil.abs(deltaX) < constants[52] && TrigUtil.abs(deltaY) < constants[52])) {
                    if (mode == 0) {
                        Animation.addFixed(alignment == constants[2] ? constants[144] : alignment, leader.posX, leader.posY, facing == 0 ? constants[2] : constants[0]);
                    } else if (mode == constants[0] && alignment >= 0) {
                        AnimationTask.add(alignment, leader.posX, leader.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                    leader = null;
                }
            }
        }
        if (attachment != null) {
            if (aggressive) {
                this.state = constants[12];
                return;
            }
            int deltaX = attachment.posX - this.posX;
            int deltaY = attachment.posY - this.posY;
            this.posX += deltaX / constants[45];
            this.posY += deltaY / constants[45];
            if (this.posX >= attachment.posX) {
                this.facing = constants[1];
            } else {
                this.facing = constants[0];
            }
            if (attachment.state == constants[17]
                    || attachment.state == constants[118]
                    || (TrigUtil.abs(deltaX) < constants[52] && TrigUtil.abs(deltaY) < constants[52])) {
                if (mode == 0) {
                    Animation.addFixed(alignment == constants[2] ? constants[144] : alignment, attachment.posX, attachment.posY, facing == 0 ? constants[2] : constants[0]);
                } else if (mode == constants[0] && alignment >= 0) {
                    AnimationTask.add(alignment, attachment.posX, attachment.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                }
                attachment = null;
            }
        }
    }

    protected static boolean isEnemyActive() {
        if (Unit.getInstance().maxHp > 0
                && Unit.getInstance().state != constants[118]
                && Unit.getInstance().state != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public static Monster findByUid(int uid) {
        for (int i = World.monsters.size() - constants[0]; i >= 0; i--) {
            Monster e;
            if ((e = (Monster) World.monsters.elementAt(i)) != null && e.pShort == uid) {
                return e;
            }
        }
        return null;
    }

    public final void setSpriteParams(short alignment, byte animId, byte mode) {
        this.alignment = alignment;
        this.animId = animId;
        this.mode = mode;
    }

    public final void playSound() {
        if (this.kind == constants[64]) {
            Animation.addAttached(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[61]) {
            Animation.addAttached(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[68]) {
            Animation.addAttached(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[71]) {
            Animation.addAttached(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[73] || this.kind == constants[74]) {
            Animation.addAttached(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.kind == constants[75] || this.kind == constants[76]) {
            Animation.addAttached(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[77] || this.kind == constants[78]) {
            Animation.addAttached(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[79]) {
            Animation.addAttached(constants[99], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[81] || this.kind == constants[82]) {
            Animation.addAttached(constants[103], this.anchor, constants[0]);
        } else if (this.kind == constants[55]) {
            Animation.addAttached(constants[145], this.anchor, constants[0]);
        } else if (this.kind == constants[55]) {
            Animation.addAttached(constants[146], this.anchor, constants[0]);
        }
    }

    public final SpriteData getAnimation() {
        return templates[kind];
    }

    public final void setLeader(Monster leader) {
        this.leader = leader;
    }

    // Reads from the second byte table, falling back on any error
    private int readShadeByte(int index) {
        try {
            int safeIndex = index % altTables[kind - constants[3]].length;
            return altTables[kind - constants[3]][safeIndex];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Phase 0 moves toward the anchor, phase 1 returns to the spawn point
    private void updateMovement() {
        if (phase == 0) {
            int targetX = this.anchor.posX;
            int targetY = this.anchor.posY;
            this.animIndex = animId;
            if (templates[kind].count > 0) {
                if (this.posX >= targetX) {
                    this.facing = constants[1];
                } else {
                    this.facing = constants[0];
                }
            }
            if (!this.aggressive) {
                Animation.addAt(alignment, targetX, targetY, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
            } else {
                this.frameIndex += constants[0];
                if (this.frameIndex >= templates[kind].frameData[this.animIndex].length) {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.attachment = null;
                    this.phase = constants[1];
                    this.tick = constants[1];
                }
                if (this.frameIndex == templates[kind].frameData[this.animIndex].length - constants[0]) {
                    if (mode == 0) {
                        Animation.addAt(alignment, targetX, targetY, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (mode == constants[0] && alignment >= 0) {
                        AnimationTask.add(alignment, targetX, targetY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                }
                this.animFrame = templates[kind].frameData[this.animIndex][this.frameIndex];
            }
            if (templates[kind].kind != 0 && !this.airborne && this.blockedLeft && this.blockedRight) {
                this.posX += (targetX - this.posX) / constants[12];
            }
            if (this.posX > this.spawnX + templates[kind].type) {
                this.phase = constants[0];
            }
            if (this.posX < this.spawnX - templates[kind].type) {
                this.phase = constants[0];
            }
        } else if (phase == constants[0]) {
            if (templates[kind].kind != 0 && !this.airborne && !this.blockedLeft && !this.blockedRight) {
                this.posX += (this.spawnX - this.posX) / constants[45];
                this.posY += (this.spawnY - this.posY) / constants[45];
            }
            if (TrigUtil.abs(this.spawnX - this.posX) < constants[17] && TrigUtil.abs(this.spawnY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex = constants[1];
                this.phase = constants[1];
                this.tick = constants[1];
            }
        }
    }
}
