package game21;

public final class Actor extends DisplayList {
    public int posX, posY;
    public int anchorX, anchorY;
    public int kind;
    public int direction = constants[0];
    public int state;
    public boolean frozen;
    private static int debugFlag;
    private ItemSlot ai;
    private int idleTime, hashValue;
    // Animation control
    private byte animId;
    private short shortS;    // effect id
    private Actor leader;
    private Unit currentFrame;
    private int facing;
    private int frame;
    private int frameIndex;
    public boolean animating;
    private Unit frame2;
    private byte actionType;
    public short hitPower;
    public boolean blockedLeft, blockedRight;
    private static String encodedTable;
    private static long lastTick;
    private static int constants[];
    private static byte dataTable[][];
    public static SpriteSheet spriteDefs[];
    private static byte altTable[][];

    public final void attach(ItemSlot ai) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        this.ai = ai;
        idleTime = constants[1];
        hashValue = constants[1];
        state = constants[12];
        facing = constants[0];
    }

    // Look up a value from dataTable for this actor's kind; some kinds always yield constants[1]
    private int readDataTable(int index) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        try
        {
            int j = index % dataTable[kind - constants[3]].length;
            if(kind != constants[84] && kind != constants[86] && kind != constants[87] && kind != constants[88]
                    && kind != constants[89] && kind != constants[92])
                return dataTable[kind - constants[3]][j];
            return constants[1];
        }
        catch(Exception ex)
        {
            return constants[1];
        }
    }

    // Per-kind value for the given step, cycling through the kind's sequence
    private int stepValue(int index) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        int step = index % constants[17];
        if(kind == constants[24])
        {
            switch(step)
            {
            case 0:
                return constants[17];
            case 1:
                return constants[44];
            case 2:
                return constants[46];
            case 3:
                return constants[8];
            default:
                break;
            }
        } else
        if(kind == constants[3])
        {
            switch(step)
            {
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
                break;
            }
        } else
        if(kind == constants[4])
        {
            switch(step)
            {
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
                break;
            }
        } else
        if(kind == constants[5])
        {
            switch(step)
            {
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
                break;
            }
        } else
        if(kind == constants[21])
        {
            switch(step)
            {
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
                break;
            }
        } else
        if(kind == constants[6])
        {
            switch(step)
            {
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
                break;
            }
        } else
        if(kind == constants[42])
        {
            switch(step)
            {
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
                break;
            }
        }
        return constants[1];
    }

    private static void initEncodedTable() {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        encodedTable = decodeText(new byte[]{});
    }

    // Move toward the leader actor or the target unit; fires the effect on arrival
    private void moveTowardTarget() {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        if(leader != null)
        {
            if(animating)
                state = constants[12];
            else
            {
                int xDiff = leader.posX - posX;
                int yDiff = leader.posY - posY;
                posX += xDiff / constants[45];
                posY += yDiff / constants[45];
                direction = posX >= leader.posX ? constants[1] : constants[0];
                if(leader.state == constants[0] || leader.state == 0 || TrigTables.absValue(xDiff) < constants[52] && TrigTables.absValue(yDiff) < constants[52])
                {
                    if(actionType == 0)
                        Effects.playAt((int)(shortS == constants[2] ? constants[144] : shortS), leader.posX, leader.posY, direction == 0 ? constants[2] : constants[0]);
                    else
                    if(actionType == constants[0] && shortS >= 0)
                        AnimatedEffect.spawn(shortS, leader.posX, leader.posY, (byte)constants[0], (short)constants[2], direction == 0 ? constants[2] : constants[0]);
                    leader = null;
                }
            }
        }
        if(frame2 != null)
        {
            if(animating)
            {
                state = constants[12];
                return;
            }
            int xDiff = frame2.posX - posX;
            int yDiff = frame2.posY - posY;
            posX += xDiff / constants[45];
            posY += yDiff / constants[45];
            direction = posX >= frame2.posX ? constants[1] : constants[0];
            if(frame2.actionType == constants[17] || frame2.actionType == constants[118] || TrigTables.absValue(xDiff) < constants[52] && TrigTables.absValue(yDiff) < constants[52])
            {
                if(actionType == 0)
                    Effects.playAt((int)(shortS == constants[2] ? constants[144] : shortS), frame2.posX, frame2.posY, direction == 0 ? constants[2] : constants[0]);
                else
                if(actionType == constants[0] && shortS >= 0)
                    AnimatedEffect.spawn(shortS, frame2.posX, frame2.posY, (byte)constants[0], (short)constants[2], direction == 0 ? constants[2] : constants[0]);
                frame2 = null;
            }
        }
    }

    protected static boolean hasActiveTarget() {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        return Unit.getLocalPlayer().maxHitPoints > 0 && Unit.getLocalPlayer().actionType != constants[118] && Unit.getLocalPlayer().actionType != constants[17] ? constants[1] != 0 : constants[0] != 0;
    }

    // Linear scan through World.actors looking for an actor with matching hitPower
    public static Actor findById(int id) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        for(int i1 = World.actors.size() - constants[0]; i1 >= 0; i1--)
        {
            Actor actor = (Actor)World.actors.elementAt(i1);
            if(actor != null && actor.hitPower == id)
                return actor;
        }

        return null;
    }

    public final void setAnimation(short shortValue, byte id, byte type) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        shortS = shortValue;
        animId = id;
        actionType = type;
    }

    // Play the effect tied to this actor's kind
    public final void playEffect() {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        if(kind == constants[64])
        {
            Effects.play(constants[96], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[61])
        {
            Effects.play(constants[62], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[68])
        {
            Effects.play(constants[70], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[71])
        {
            Effects.play(constants[72], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[73] || kind == constants[74])
        {
            Effects.play(constants[105], Unit.getLocalPlayer(), constants[18]);
            return;
        }
        if(kind == constants[75] || kind == constants[76])
        {
            Effects.play(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[77] || kind == constants[78])
        {
            Effects.play(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[79])
        {
            Effects.play(constants[99], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[81] || kind == constants[82])
        {
            Effects.play(constants[103], currentFrame, constants[0]);
            return;
        }
        if(kind == constants[55])
        {
            Effects.play(constants[145], currentFrame, constants[0]);
            return;
        }
        if(kind == constants[55])
            Effects.play(constants[146], currentFrame, constants[0]);
    }

    public final SpriteSheet getAnimSet() {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        return spriteDefs[kind];
    }

    public final void setLeader(Actor actorObject) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        leader = actorObject;
    }

    // Look up a value from altTable for this actor's kind
    private int readAltTable(int index) {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        try
        {
            int j = index % altTable[kind - constants[3]].length;
            return altTable[kind - constants[3]][j];
        }
        catch(Exception ex)
        {
            return constants[1];
        }
    }

    private void updateAnimation() {
        if(debugFlag != debugFlag)
        {
            int i = debugFlag;
        }
        if(idleTime == 0)
        {
            int tx = currentFrame.posX;
            int ty = currentFrame.posY;
            facing = animId;
            if(spriteDefs[kind].count > 0)
                direction = posX >= tx ? constants[1] : constants[0];
            if(animating)
            {
                frameIndex += constants[0];
                if(frameIndex >= spriteDefs[kind].chunks[facing].length)
                {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    frame2 = null;
                    idleTime = constants[1];
                    hashValue = constants[1];
                }
                if(frameIndex == spriteDefs[kind].chunks[facing].length - constants[0])
                {
                    if(actionType == 0)
                        Effects.play(shortS, tx, ty, constants[0], (byte)(direction == 0 ? constants[2] : constants[0]));
                    else
                    if(actionType == constants[0] && shortS >= 0)
                        AnimatedEffect.spawn(shortS, tx, ty, (byte)constants[0], (short)constants[2], direction == 0 ? constants[2] : constants[0]);
                }
                frame = spriteDefs[kind].chunks[animId][frameIndex];
            } else
            {
                Effects.play(shortS, tx, ty, constants[0], (byte)(direction == 0 ? constants[2] : constants[0]));
            }
            if(spriteDefs[kind].version != 0 && !frozen && blockedLeft && blockedRight)
                posX += (tx - posX) / constants[12];
            if(posX > anchorX + spriteDefs[kind].kind)
                idleTime = constants[0];
            if(posX < anchorX - spriteDefs[kind].kind)
                idleTime = constants[0];
        } else
        if(idleTime == constants[0])
        {
            if(spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight)
            {
                posX += (anchorX - posX) / constants[45];
                posY += (anchorY - posY) / constants[45];
            }
            if(TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17])
            {
                state = constants[18];
                frameIndex = constants[1];
                idleTime = constants[1];
                hashValue = constants[1];
            }
        }
    }

}
