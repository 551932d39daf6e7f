package s;

public final class Unit extends GameObject {
    private SpriteInfo surface;
    public int posX;
    private byte mode;
    private Actor target;
    public boolean blocked;
    private static long timestamp;
    private int animIndex;
    public int state;
    private int animFrame;
    private Unit leader;
    public boolean blocked2;
    private byte facing;
    private int counter;
    public boolean aggressive;
    private static byte[][] primaryFrameTable;
    public int direction = Unit.numbers[0];
    public int originX;
    private static int[] numbers;
    private Actor anchor;
    public short jitter;
    public int originY;
    private static String stringPool;
    // Compared only with itself, so the guarded blocks below never run
    private static int opaqueGuard;
    public int kind;
    private int frameImage;
    private short moveDir;
    private int delayTicks;
    public boolean grounded;
    private static byte[][] secondaryFrameTable;
    public int posY;
    public static SpriteData2[] animations;

    public final void setLevel(SpriteInfo surface) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        this.surface = surface;
        delayTicks = numbers[1];
        counter = numbers[1];
        state = numbers[12];
        animIndex = numbers[0];
    }

    private int readFrame(int i) {
        if (opaqueGuard != opaqueGuard) {
            int i1 = opaqueGuard;
        }
        try {
            int i1 = i % primaryFrameTable[kind - numbers[3]].length;
            if (kind != numbers[84] && kind != numbers[86] && kind != numbers[87] && kind != numbers[88]
                    && kind != numbers[89] && kind != numbers[92]) {
                return primaryFrameTable[kind - numbers[3]][i1];
            }
            return numbers[1];
        } catch (Exception e) {
            return numbers[1];
        }
    }

    private int selectFrameParam(int i) {
        if (opaqueGuard != opaqueGuard) {
            int i1 = opaqueGuard;
        }
        int i1 = i % numbers[17];
        if (kind == numbers[24]) {
            switch (i1) {
                case 0:
                    return numbers[17];
                case 1:
                    return numbers[44];
                case 2:
                    return numbers[46];
                case 3:
                    return numbers[8];
                default:
                    break;
            }
        } else if (kind == numbers[3]) {
            switch (i1) {
                case 0:
                    return numbers[0];
                case 1:
                    return numbers[18];
                case 2:
                    return numbers[12];
                case 3:
                    return numbers[45];
                case 4:
                    return numbers[17];
                default:
                    break;
            }
        } else if (kind == numbers[4]) {
            switch (i1) {
                case 0:
                    return numbers[1];
                case 1:
                    return numbers[18];
                case 2:
                    return numbers[12];
                case 3:
                    return numbers[45];
                case 4:
                    return numbers[17];
                default:
                    break;
            }
        } else if (kind == numbers[5]) {
            switch (i1) {
                case 0:
                    return numbers[1];
                case 1:
                    return numbers[18];
                case 2:
                    return numbers[12];
                case 3:
                    return numbers[45];
                case 4:
                    return numbers[17];
                default:
                    break;
            }
        } else if (kind == numbers[21]) {
            switch (i1) {
                case 0:
                    return numbers[18];
                case 1:
                    return numbers[12];
                case 2:
                    return numbers[45];
                case 3:
                    return numbers[17];
                case 4:
                    return numbers[44];
                default:
                    break;
            }
        } else if (kind == numbers[6]) {
            switch (i1) {
                case 0:
                    return numbers[0];
                case 1:
                    return numbers[18];
                case 2:
                    return numbers[12];
                case 3:
                    return numbers[45];
                case 4:
                    return numbers[17];
                default:
                    break;
            }
        } else if (kind == numbers[42]) {
            switch (i1) {
                case 0:
                    return numbers[17];
                case 1:
                    return numbers[44];
                case 2:
                    return numbers[46];
                case 3:
                    return numbers[8];
                case 4:
                    return numbers[16];
                default:
                    break;
            }
        }
        return numbers[1];
    }

    private static void bootstrapCodeTables() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        stringPool = decodeString(new byte[]{});
    }

    // Moves toward the leader or target and plays the effect once it is reached
    private void moveTowardTarget() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (leader != null) {
            if (aggressive) {
                state = numbers[12];
            } else {
                int i = leader.posX - posX;
                int i1 = leader.posY - posY;
                posX += i / numbers[45];
                posY += i1 / numbers[45];
                direction = posX >= leader.posX ? numbers[1] : numbers[0];
                if (leader.state == numbers[0] || leader.state == 0
                        || MathUtil.abs(i) < numbers[52] && MathUtil.abs(i1) < numbers[52]) {
                    if (mode == 0) {
                        AnimationEffect.play(moveDir == numbers[2] ? numbers[144] : (int) moveDir, leader.posX, leader.posY,
                                direction == 0 ? numbers[2] : numbers[0]);
                    } else if (mode == numbers[0] && moveDir >= 0) {
                        Animation2.spawn(moveDir, leader.posX, leader.posY, (byte) numbers[0], (short) numbers[2],
                                direction == 0 ? numbers[2] : numbers[0]);
                    }
                    leader = null;
                }
            }
        }
        if (target != null) {
            if (aggressive) {
                state = numbers[12];
                return;
            }
            int i = target.posX - posX;
            int i1 = target.posY - posY;
            posX += i / numbers[45];
            posY += i1 / numbers[45];
            direction = posX >= target.posX ? numbers[1] : numbers[0];
            if (target.state == numbers[17] || target.state == numbers[118]
                    || MathUtil.abs(i) < numbers[52] && MathUtil.abs(i1) < numbers[52]) {
                if (mode == 0) {
                    AnimationEffect.play(moveDir == numbers[2] ? numbers[144] : (int) moveDir, target.posX, target.posY,
                            direction == 0 ? numbers[2] : numbers[0]);
                } else if (mode == numbers[0] && moveDir >= 0) {
                    Animation2.spawn(moveDir, target.posX, target.posY, (byte) numbers[0], (short) numbers[2],
                            direction == 0 ? numbers[2] : numbers[0]);
                }
                target = null;
            }
        }
    }

    protected static boolean hasActiveTarget() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (Actor.getInstance().maxHitPoints > 0 && Actor.getInstance().state != numbers[118]
                && Actor.getInstance().state != numbers[17]) {
            return numbers[1] != 0;
        }
        return numbers[0] != 0;
    }

    public static Unit findByKind(int i) {
        if (opaqueGuard != opaqueGuard) {
            int i1 = opaqueGuard;
        }
        for (int i1 = World.units.size() - numbers[0]; i1 >= 0; i1--) {
            Unit unit;
            if ((unit = (Unit) World.units.elementAt(i1)) != null && unit.jitter == i) {
                return unit;
            }
        }
        return null;
    }

    public final void setSprite(short moveDir, byte facing, byte mode) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        this.moveDir = moveDir;
        this.facing = facing;
        this.mode = mode;
    }

    public final void playTypeSound() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (kind == numbers[64]) {
            AnimationEffect.playOn(numbers[96], Actor.getInstance(), numbers[0]);
            return;
        }
        if (kind == numbers[61]) {
            AnimationEffect.playOn(numbers[62], Actor.getInstance(), numbers[0]);
            return;
        }
        if (kind == numbers[68]) {
            AnimationEffect.playOn(numbers[70], Actor.getInstance(), numbers[0]);
            return;
        }
        if (kind == numbers[71]) {
            AnimationEffect.playOn(numbers[72], Actor.getInstance(), numbers[0]);
            return;
        }
        if (kind != numbers[73] && kind != numbers[74]) {
            if (kind == numbers[75] || kind == numbers[76]) {
                AnimationEffect.playOn(numbers[104], Actor.getInstance(), numbers[0]);
                return;
            }
            if (kind == numbers[77] || kind == numbers[78]) {
                AnimationEffect.playOn(numbers[104], Actor.getInstance(), numbers[0]);
                return;
            }
            if (kind == numbers[79]) {
                AnimationEffect.playOn(numbers[99], Actor.getInstance(), numbers[0]);
                return;
            }
            if (kind == numbers[81] || kind == numbers[82]) {
                AnimationEffect.playOn(numbers[103], this.anchor, numbers[0]);
                return;
            }
            if (kind == numbers[55]) {
                AnimationEffect.playOn(numbers[145], this.anchor, numbers[0]);
                return;
            }
            if (kind == numbers[55]) {
                AnimationEffect.playOn(numbers[146], this.anchor, numbers[0]);
                return;
            }
        } else {
            AnimationEffect.playOn(numbers[105], Actor.getInstance(), numbers[18]);
        }
    }

    public final SpriteData2 getAnimation() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        return animations[kind];
    }

    public final void setFollow(Unit leader) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        this.leader = leader;
    }

    private int readAltFrame(int i) {
        if (opaqueGuard != opaqueGuard) {
            int i1 = opaqueGuard;
        }
        try {
            int i1 = i % Unit.secondaryFrameTable[kind - numbers[3]].length;
            return Unit.secondaryFrameTable[kind - numbers[3]][i1];
        } catch (Exception e) {
            return numbers[1];
        }
    }

    private void updateState() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (delayTicks == 0) {
            int anchorX = this.anchor.posX;
            int anchorY = this.anchor.posY;
            animIndex = facing;
            if (animations[kind].count > 0) {
                direction = posX >= anchorX ? numbers[1] : numbers[0];
            }
            if (aggressive) {
                animFrame += numbers[0];
                if (animFrame >= animations[kind].imageData[animIndex].length) {
                    animFrame = numbers[1];
                    state = numbers[18];
                    leader = null;
                    target = null;
                    delayTicks = numbers[1];
                    counter = numbers[1];
                }
                // Fire the effect on the last frame of the animation
                if (animFrame == animations[kind].imageData[animIndex].length - numbers[0]) {
                    if (mode == 0) {
                        AnimationEffect.playAt(moveDir, anchorX, anchorY, numbers[0],
                                (byte) (direction == 0 ? numbers[2] : numbers[0]));
                    } else if (mode == numbers[0] && moveDir >= 0) {
                        Animation2.spawn(moveDir, anchorX, anchorY, (byte) numbers[0], (short) numbers[2],
                                direction == 0 ? numbers[2] : numbers[0]);
                    }
                }
                frameImage = animations[kind].imageData[facing][animFrame];
            } else {
                AnimationEffect.playAt(moveDir, anchorX, anchorY, numbers[0],
                        (byte) (direction == 0 ? numbers[2] : numbers[0]));
            }
            if (animations[kind].kind != 0 && !blocked && blocked2 && grounded) {
                posX += (anchorX - posX) / numbers[12];
            }
            if (posX > originX + animations[kind].spacing) {
                delayTicks = numbers[0];
            }
            if (posX < originX - animations[kind].spacing) {
                delayTicks = numbers[0];
                return;
            }
            return;
        }
        if (delayTicks == numbers[0]) {
            // Return to the origin
            if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                posX += (originX - posX) / numbers[45];
                posY += (originY - posY) / numbers[45];
            }
            if (MathUtil.abs(originX - posX) < numbers[17] && MathUtil.abs(originY - posY) < numbers[17]) {
                state = numbers[18];
                animFrame = numbers[1];
                delayTicks = numbers[1];
                counter = numbers[1];
            }
        }
    }
}
