package game15;

public final class Actor extends DisplayList {

    public final void setOwner(MenuItem menuitem){
    	if(guard != guard) { int n=guard; }
        animator = menuitem;
        animReset = constants[1];
        capacity = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }

    private int getFrameByte(int i){
    	if(guard != guard) { int n=guard; }
        try{
            int k = i % byteTable[kind - constants[3]].length;
            if(kind == constants[84] || kind == constants[86] || kind == constants[87] || kind == constants[88] || kind == constants[89]
                || kind == constants[92])
                return constants[1];
            else
                return byteTable[kind - constants[3]][k];
        }
        catch(Exception exception){
            return constants[1];
        }
    }

    private int mapFrameIndex(int i){
    	if(guard != guard) { int n=guard; }
        int k = i % constants[17];
        if(kind == constants[24]){
            switch(k){
            case 0: // '\0'
                return constants[17];

            case 1: // '\001'
                return constants[44];

            case 2: // '\002'
                return constants[46];

            case 3: // '\003'
                return constants[8];
            }
        } else
        if(kind == constants[3]){
            switch(k){
            case 0: // '\0'
                return constants[0];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[4]){
            switch(k){
            case 0: // '\0'
                return constants[1];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[5]){
            switch(k){
            case 0: // '\0'
                return constants[1];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[21]){
            switch(k){
            case 0: // '\0'
                return constants[18];

            case 1: // '\001'
                return constants[12];

            case 2: // '\002'
                return constants[45];

            case 3: // '\003'
                return constants[17];

            case 4: // '\004'
                return constants[44];
            }
        } else
        if(kind == constants[6]){
            switch(k){
            case 0: // '\0'
                return constants[0];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[42])
            switch(k){
            case 0: // '\0'
                return constants[17];

            case 1: // '\001'
                return constants[44];

            case 2: // '\002'
                return constants[46];

            case 3: // '\003'
                return constants[8];

            case 4: // '\004'
                return constants[16];
            }
        return constants[1];
    }

    private static void initLookupKey(){
    	if(guard != guard) { int n=guard; }
        lookupKey = decodeString(new byte[] {

        });
    }

    private void moveTowardTarget(){
    	if(guard != guard) { int n=guard; }
        if(parent != null){
            if(dead){
                state = constants[12];
            } else{
                int i = parent.posX - posX;
                int j = parent.posY - posY;
                posX += i / constants[45];
                posY += j / constants[45];
                facing = posX >= parent.posX ? constants[1] : constants[0];
                if(parent.state == constants[0] || parent.state == 0 || Trig.absolute(i) < constants[52] && Trig.absolute(j) < constants[52]){
                    if(hitMode == 0) {
                        FrameAnimation.spawnFixed(shortFlag != constants[2] ? shortFlag : constants[144], parent.posX,parent.posY,facing != 0 ? constants[0] : constants[2]);
                    }
                    else if(hitMode == constants[0] && shortFlag >= 0)
                    	AnimEffect.spawn(shortFlag, parent.posX, parent.posY, (byte) constants[0], (short) constants[2], facing != 0 ? constants[0] : constants[2]);
                    parent = null;
                }
            }
        }
        if(goal != null){
            if(dead){
                state = constants[12];
                return;
            }
            int k = goal.posX - posX;
            int l = goal.posY - posY;
            posX += k / constants[45];
            posY += l / constants[45];
            facing = posX >= goal.posX ? constants[1] : constants[0];
            if(goal.mode == constants[17] || goal.mode == constants[118] || Trig.absolute(k) < constants[52] && Trig.absolute(l) < constants[52]){
                if(hitMode == 0)
                    FrameAnimation.spawnFixed(shortFlag != constants[2] ? shortFlag : constants[144], goal.posX, goal.posY, facing != 0 ? constants[0] : constants[2]);
                else
                if(hitMode == constants[0] && shortFlag >= 0)
                	AnimEffect.spawn(shortFlag, goal.posX, goal.posY, (byte) constants[0], (short) constants[2], facing != 0 ? constants[0] : constants[2]);
                goal = null;
            }
        }
    }

    protected static boolean isPlayerActive(){
    	if(guard != guard) { int n=guard; }
        if(Unit.getLocalPlayer().maxHp > 0 && Unit.getLocalPlayer().mode != constants[118] && Unit.getLocalPlayer().mode != constants[17])
            return constants[1] != 0;
        else
            return constants[0] != 0;
    }

    public static Actor findByTag(int i){
    	if(guard != guard) { int n=guard; }
        for(int j = World.actors.size() - constants[0]; j >= 0; j--){
            Actor actor;
            if((actor = (Actor)World.actors.elementAt(j)) != null && actor.phase == i)
                return actor;
        }

        return null;
    }

    public final void setSpriteInfo(short word0, byte byte0, byte byte1){
    	if(guard != guard) { int n=guard; }
        shortFlag = word0;
        direction = byte0;
        hitMode = byte1;
    }

    public final void playAnimation(){
    	if(guard != guard) { int n=guard; }
        if(kind == constants[64]){
        	FrameAnimation.spawnLinked(constants[96],Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[61]){
        	FrameAnimation.spawnLinked(constants[62], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[68]){
        	FrameAnimation.spawnLinked(constants[70], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[71]){
        	FrameAnimation.spawnLinked(constants[72], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[73] || kind == constants[74]){
            FrameAnimation.spawnLinked(constants[105], Unit.getLocalPlayer(), constants[18]);
            return;
        }
        if(kind == constants[75] || kind == constants[76]){
        	FrameAnimation.spawnLinked(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[77] || kind == constants[78]){
        	FrameAnimation.spawnLinked(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[79]){
        	FrameAnimation.spawnLinked(constants[99], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[81] || kind == constants[82]){
            FrameAnimation.spawnLinked(constants[103], target, constants[0]);
            return;
        }
        if(kind == constants[55]){
            FrameAnimation.spawnLinked(constants[145], target, constants[0]);
            return;
        }
        if(kind == constants[55])
            FrameAnimation.spawnLinked(constants[146], target, constants[0]);
    }

    public final Sprites getType(){
    	if(guard != guard) { int n=guard; }
        return templates[kind];
    }

    public final void setFollow(Actor actor){
    	if(guard != guard) { int n=guard; }
        parent = actor;
    }

    private int readAltFrame(int i){
    	if(guard != guard) { int n=guard; }
        try{
            int k = i % secondaryTable[kind - constants[3]].length;
            return secondaryTable[kind - constants[3]][k];
        }
        catch(Exception exception){
            return constants[1];
        }
    }

    // animReset 0: face and strike the target; otherwise walk back toward home
    private void updateState2(){
    	if(guard != guard) { int n=guard; }
        if(animReset == 0){
            int i = target.posX;
            int l = target.posY;
            animIndex = direction;
            if(templates[kind].count > 0)
                facing = posX >= i ? constants[1] : constants[0];
            if(dead){
                animIndex2 += constants[0];
                if(animIndex2 >= templates[kind].cols[animIndex].length){
                    animIndex2 = constants[1];
                    state = constants[18];
                    parent = null;
                    goal = null;
                    animReset = constants[1];
                    capacity = constants[1];
                }
                if(animIndex2 == templates[kind].cols[animIndex].length - constants[0]){
                    if(hitMode == 0)
                    	FrameAnimation.spawnAt(shortFlag, i, l, constants[0],(byte)(facing != 0 ? constants[0] : constants[2]));
                    else
                    if(hitMode == constants[0] && shortFlag >= 0)
                    	AnimEffect.spawn(shortFlag, i, l, (byte) constants[0], (short) constants[2], facing != 0 ? constants[0] : constants[2]);
                }
                frame = templates[kind].cols[direction][animIndex2];
            } else
            	FrameAnimation.spawnAt(shortFlag, i, l, constants[0], (byte)(facing != 0 ? constants[0] : constants[2]));
            if(templates[kind].flags != 0 && !airborne && enabled && canWalk)
                posX += (i - posX) / constants[12];
            if(posX > homeX + templates[kind].range)
                animReset = constants[0];
            if(posX < homeX - templates[kind].range)
                animReset = constants[0];
        } else
        if(animReset == constants[0]){
            if(templates[kind].flags != 0 && !airborne && !enabled && !canWalk){
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if(Trig.absolute(homeX - posX) < constants[17] && Trig.absolute(homeY - posY) < constants[17]){
                state = constants[18];
                animIndex2 = constants[1];
                animReset = constants[1];
                capacity = constants[1];
            }
        }
    }

    private short shortFlag;
    private byte hitMode;
    private byte direction;
    private MenuItem animator;
    public int posX;
    public int posY;
    public int state;
    public int kind;
    private int animIndex;
    private int animIndex2;
    private int frame;
    private int animReset;
    private int capacity;
    public int facing = Actor.constants[0];
    public int homeX;
    public int homeY;
    public boolean dead;
    public boolean enabled;
    public boolean canWalk;
    public boolean airborne;
    public short phase;
    private Actor parent;
    private Unit goal;
    private Unit target;
    private static long longValue;
    private static byte[][] byteTable;
    private static byte[][] secondaryTable;
    public static Sprites[] templates;
    private static String lookupKey;
    private static int[] constants;
    private static int guard;
}
