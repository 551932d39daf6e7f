package game4;

public final class Actor extends Entity {
    public short objectId;
    private int phase;
    private int frame;
    public int state;
    public int facing = constants[0];
    private Actor leader;
    private Player target;
    private static int[] constants;
    
    private static int guard4;
    
    private static long lastTick;
    private static String dataString;
    private short delay;
    private byte animSet;
    private byte attrByte;
    private static byte[][] dataTable;
    private static byte[][] altDataTable;
    public int typeId;
    private Target owner;
    private int animState;
    private Player goal;
    private int frame2;
    public boolean dead2;
    public boolean blocked;
    public int homeX;
    public int homeY;
    public boolean pursuing;
    public boolean climbing;
    private int animIndex;
    public int posX;
    public int posY;
    
    public static SpriteDef[] animSets;
    
    public final void setWorld(Target owner) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        this.owner = owner;
        this.animState = constants[1];
        this.phase = constants[1];
        this.state = constants[12];
        this.animIndex = constants[0];
    }
    
    private int lookupData(int index) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        try {
            int slot = index % dataTable[this.typeId - constants[3]].length;
            return this.typeId != constants[84] && this.typeId != constants[86] && this.typeId != constants[87] && this.typeId != constants[88] && this.typeId != constants[89] && this.typeId != constants[92] ? dataTable[this.typeId - constants[3]][slot] : constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }
    
    private int pickConstant(int index) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        int slot = index % constants[17];
        if (this.typeId == constants[24]) {
            switch(slot) {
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
        } else if (this.typeId == constants[3]) {
            switch(slot) {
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
        } else if (this.typeId == constants[4]) {
            switch(slot) {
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
        } else if (this.typeId == constants[5]) {
            switch(slot) {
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
        } else if (this.typeId == constants[21]) {
            switch(slot) {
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
        } else if (this.typeId == constants[6]) {
            switch(slot) {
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
        } else if (this.typeId == constants[42]) {
            switch(slot) {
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
        } else {
            return constants[1];
        }
    }
    
    private static void initStrings() {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        dataString = decodeString(new byte[]{});
    }

    private void updateMovement() {
        if (guard4 != guard4) {
            int temp = guard4;
        }

        int dx;
        int dy;
        if (this.leader != null) {
            if (this.dead2) {
                this.state = constants[12];
            } else {
                dx = this.leader.posX - this.posX;
                dy = this.leader.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = this.posX >= this.leader.posX ? constants[1] : constants[0];
                if (this.leader.state == constants[0] || this.leader.state == 0 || MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52]) {
                    if (this.attrByte == 0) {
                        Sound.playAt((int)(this.delay == constants[2] ? constants[144] : (short)this.delay), this.leader.posX, this.leader.posY, this.facing == 0 ? constants[2] : constants[0]);
                    } else if (this.attrByte == constants[0] && this.delay >= 0) {
                        EffectPlayer.play(this.delay, this.leader.posX, this.leader.posY, (byte)constants[0], (short)constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }

                    this.leader = null;
                }
            }
        }

        if (this.target != null) {
            if (this.dead2) {
                this.state = constants[12];
                return;
            }

            dx = this.target.posX - this.posX;
            dy = this.target.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.facing = this.posX >= this.target.posX ? constants[1] : constants[0];
            if (this.target.actionState == constants[17] || this.target.actionState == constants[118] || MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52]) {
                if (this.attrByte == 0) {
                    Sound.playAt((int)(this.delay == constants[2] ? constants[144] : (short)this.delay), this.target.posX, this.target.posY, this.facing == 0 ? constants[2] : constants[0]);
                } else if (this.attrByte == constants[0] && this.delay >= 0) {
                    EffectPlayer.play(this.delay, this.target.posX, this.target.posY, (byte)constants[0], (short)constants[2], this.facing == 0 ? constants[2] : constants[0]);
                }

                this.target = null;
            }
        }
    }
    
    protected static boolean hasVisibleTarget() {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        if (Player.getLocalPlayer().maxHitValue > 0 && Player.getLocalPlayer().actionState != constants[118] && Player.getLocalPlayer().actionState != constants[17]) {
            return constants[1] != 0;
        } else {
            return constants[0] != 0;
        }
    }
    
    public final void configure(short delay, byte animSet, byte attrByte) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        this.delay = delay;
        this.animSet = animSet;
        this.attrByte = attrByte;
    }
    
    public final void playSounds() {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        if (this.typeId == constants[64]) {
            Sound.play(constants[96], Player.getLocalPlayer(), constants[0]);
        } else if (this.typeId == constants[61]) {
            Sound.play(constants[62], Player.getLocalPlayer(), constants[0]);
        } else {
            if (this.typeId == constants[68]) {
                Sound.play(constants[70], Player.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[71]) {
                Sound.play(constants[72], Player.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[73] || this.typeId == constants[74]) {
                Sound.play(constants[105], Player.getLocalPlayer(), constants[18]);
                return;
            }

            if (this.typeId == constants[75] || this.typeId == constants[76]) {
                Sound.play(constants[104], Player.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[77] || this.typeId == constants[78]) {
                Sound.play(constants[104], Player.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[79]) {
                Sound.play(constants[99], Player.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[81] || this.typeId == constants[82]) {
                Sound.play(constants[103], this.goal, constants[0]);
                return;
            }

            if (this.typeId == constants[55]) {
                Sound.play(constants[145], this.goal, constants[0]);
                return;
            }

            if (this.typeId == constants[55]) {
                Sound.play(constants[146], this.goal, constants[0]);
                return;
            }
        }

    }
    
    public final SpriteDef getAnimSet() {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        return animSets[this.typeId];
    }
    
    public static Actor findById(int id) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        Actor actor;
        for(int index = World.actors.size() - constants[0]; index >= 0; --index) {
            if ((actor = (Actor)World.actors.elementAt(index)) != null && actor.objectId == id) {
                return actor;
            }
        }
        return null;
    }
    
    public final void setLeader(Actor leader) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        this.leader = leader;
    }
    
    private int readAltData(int index) {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        try {
            int slot = index % altDataTable[this.typeId - constants[3]].length;
            return altDataTable[this.typeId - constants[3]][slot];
        } catch (Exception e) {
            return constants[1];
        }
    }
    
    private void updateAnimation() {
        if (guard4 != guard4) {
            int temp = guard4;
        }
        
        int goalX;
        int goalY;
        if (this.animState == 0) {
            goalX = this.goal.posX;
            goalY = this.goal.posY;
            this.animIndex = this.animSet;
            if (animSets[this.typeId].count > 0) {
                this.facing = this.posX >= goalX ? constants[1] : constants[0];
            }

            if (this.dead2) {
                this.frame2 += constants[0];
                if (this.frame2 >= animSets[this.typeId].maskRows[this.animIndex].length) {
                    this.frame2 = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.target = null;
                    this.animState = constants[1];
                    this.phase = constants[1];
                }

                if (this.frame2 == animSets[this.typeId].maskRows[this.animIndex].length - constants[0]) {
                    if (this.attrByte == 0) {
                        Sound.play(this.delay, goalX, goalY, constants[0], (byte)(this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.attrByte == constants[0] && this.delay >= 0) {
                        EffectPlayer.play(this.delay, goalX, goalY, (byte)constants[0], (short)constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = animSets[this.typeId].maskRows[this.animSet][this.frame2];
            } else {
                Sound.play(this.delay, goalX, goalY, constants[0], (byte)(this.facing == 0 ? constants[2] : constants[0]));
            }

            if (animSets[this.typeId].width != 0 && !this.blocked && this.climbing && this.pursuing) {
                this.posX += (goalX - this.posX) / constants[12];
            }

            if (this.posX > this.homeX + animSets[this.typeId].height) {
                this.animState = constants[0];
            }

            if (this.posX < this.homeX - animSets[this.typeId].height) {
                this.animState = constants[0];
            }

        } else {
            if (this.animState == constants[0]) {
                if (animSets[this.typeId].width != 0 && !this.blocked && !this.climbing && !this.pursuing) {
                    this.posX += (this.homeX - this.posX) / constants[45];
                    this.posY += (this.homeY - this.posY) / constants[45];
                }

                if (MathUtil.abs(this.homeX - this.posX) < constants[17] && MathUtil.abs(this.homeY - this.posY) < constants[17]) {
                    this.state = constants[18];
                    this.frame2 = constants[1];
                    this.animState = constants[1];
                    this.phase = constants[1];
                }
            }

        }
    }
}
