package game11;

// An actor of the map, and the hero (getInstance): its place, its items, what it follows and
// the settings flags the game keeps with it.
public class Actor {
    public FlashingSprite animation;
    public int attackStep;
    public static boolean autoPlay;
    public static boolean autoReconnect;
    public static boolean autoTarget;
    public static boolean autoTravel;
    public static int[] buffer;
    public java.util.Vector cellList;
    public int colorIndex;
    public FrameGroup currentAnimation;
    public static boolean debugMode;
    public static boolean debugMode2;
    public static boolean debugMode3;
    public static int depth;
    public static boolean depthEnabled;
    public String displayName;
    public EffectLayer effectLayer;
    public static boolean enabled;
    public int expFallback;
    public long expPrimary;
    public int expTotal;
    public static boolean featureC;
    public static boolean featureD;
    public static boolean featureE;
    public static boolean featureF;
    public static boolean featureS;
    public static boolean featureT;
    public static boolean featureU;
    public static boolean featureV;
    public static boolean featureX;
    public static boolean featureZ;
    public static boolean flagAR;
    public static boolean flagBa;
    public static boolean flagBb;
    public static boolean flagBd;
    public static boolean flagBg;
    public static boolean flagBi;
    public static boolean flagBj;
    public static boolean flagBk;
    public static boolean flagBn;
    public static boolean flagBo;
    public static boolean flagBp;
    public static boolean flagBq;
    public static int frameCount;
    public static int[][][] frameTable;
    public static Object game;
    public Post[] groups;
    public int halfWidth;
    public int health;
    public int id;
    public int level;
    public LevelData2 levelData;
    public static int limit;
    public static boolean limitEnabled;
    public static int maxO;
    public static int maxP;
    public static int maxQ;
    public int money;
    public String name;
    public java.util.Vector overlay;
    public int phase;
    public int posX;
    public int posY;
    public Actor renderer;
    public static int roundCounter;
    public static int size;
    public SpeechBubble speechBubble;
    public int state;
    public int balance;
    public int baseLayer;
    public Object carried;
    public int direction;
    public boolean flagAQ;
    public Actor followTarget;
    public java.util.Vector glow;
    public int levelValue;
    public int maxMove;
    public int stateId;
    public int tileRow;
    public Actor account;
    public int minFrame;
    public Actor owner;
    public Object action;
    public boolean active;
    public int ammoCount;
    public boolean canRoam;
    public int direction3;
    public static boolean escapeAllowed;
    public int flags;
    public Creature inventory;
    // The hero's item slots, with their counts.
    public Level3[] slots;

    private static Actor instance;

    // Where the hero is walking to.
    public int destX;
    public int destY;

    // The hero: made once.
    public static Actor getInstance() {
        if (instance == null) {
            instance = new Actor();
        }
        return instance;
    }

    public static Actor current() {
        return getInstance();
    }

    // A new game starts with a new hero.
    public static void resetStatics() {
        instance = null;
    }

    // The hero walks to (x, y): the spot is kept and sent to the server.
    public static void walkTo(int x, int y) {
        Actor hero = getInstance();
        hero.destX = x;
        hero.destY = y;
        ServerCommands.getInstance().sendPosition(x, y);
    }

    public static void scrollTo(int x, int y) {
        walkTo(x, y);
    }

    // How many of the hero's items are of the type.
    public static int countItemsOfType(int type) {
        Post[] items = getInstance().groups;
        int count = 0;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].info != null && items[i].info.typeId == type) {
                    count++;
                }
            }
        }
        return count;
    }

    // The slot of the hero's first item of the kind, or -1.
    public int findSlotByKind(int kind) {
        if (this.groups != null) {
            for (int i = 0; i < this.groups.length; i++) {
                if (this.groups[i] != null && this.groups[i].info != null && this.groups[i].info.kind == kind) {
                    return i;
                }
            }
        }
        return -1;
    }

    // The hero's item unit of the type, or null.
    public static Unit findSubUnit(int type) {
        Post[] items = getInstance().groups;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].info != null && items[i].info.typeId == type) {
                    return items[i].info;
                }
            }
        }
        return null;
    }

    // The hero's record (glow list) with the id, or null.
    public static Record findItemByKey(int key) {
        java.util.Vector records = getInstance().glow;
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                Record record = (Record) records.elementAt(i);
                if (record != null && record.id == key) {
                    return record;
                }
            }
        }
        return null;
    }

    public static boolean isPlayerTracked() {
        return getInstance().followTarget != null;
    }

    public void takeDamage(int power, int level, boolean strong, int attackType) {
        int damage = power - level > 0 ? power - level : 1;
        if (strong) {
            damage <<= 1;
        }
        this.health = this.health > damage ? this.health - damage : 0;
    }

    // The hero lets go of what it was following, carrying and drawing.
    public void detach() {
        this.followTarget = null;
        this.renderer = null;
        this.inventory = null;
        this.carried = null;
    }

    public CellArray loadCells(byte kind) {
        if (Level2.cellArrays == null || kind < 0 || kind >= Level2.cellArrays.length) {
            return null;
        }
        return Level2.cellArrays[kind];
    }

    public void playSound(int sound, int times) {
        if (Settings2.soundPlayer != null && times > 0) {
            Settings2.soundPlayer.play();
        }
    }

    public void showEffect(int effectId, int repeat) {
        SpriteEffect.spawnOnTarget(effectId, this, repeat);
    }

    // The camera follower's hooks: the hero keeps walking to its target, and notes a new map.
    public void updateOrders() {
        if (this.followTarget != null) {
            this.destX = this.followTarget.posX;
            this.destY = this.followTarget.posY;
        }
    }

    public void checkRoomChange() {
        if (this.level != TileMap.animState) {
            this.level = TileMap.animState;
            this.destX = this.posX;
            this.destY = this.posY;
        }
    }

    // One step towards the spot it walks to.
    public void updateState() {
        if (this.posX < this.destX) {
            this.posX++;
        } else if (this.posX > this.destX) {
            this.posX--;
        }
        if (this.posY < this.destY) {
            this.posY++;
        } else if (this.posY > this.destY) {
            this.posY--;
        }
    }

    public boolean isInView() {
        return this.posX + this.halfWidth >= Level2.cameraX && this.posX - this.halfWidth <= Level2.cameraX + Level2.viewWidth
                && this.posY >= Level2.cameraY && this.posY <= Level2.cameraY + Level2.viewHeight + (this.halfWidth << 1);
    }

    // Drawn as its frame group's current frame, at its place on screen.
    public void render(ScaledGraphics g) {
        if (this.currentAnimation == null || this.currentAnimation.frames == null || this.currentAnimation.frames.length == 0) {
            return;
        }
        Frame frame = this.currentAnimation.frames[this.attackStep % this.currentAnimation.frames.length];
        SpriteCache.drawFrame(g, frame.image, this.posX - Level2.cameraX + frame.offsetX, this.posY - Level2.cameraY + frame.offsetY, 0, 0);
    }
}
