package game11;

public class Actor {
    public static int countItemsOfType(int p0) {
        return 0;
    }
    public static Actor current() {
        return null;
    }
    public static Record findItemByKey(int p0) {
        return null;
    }
    public static Unit findSubUnit(int p0) {
        return null;
    }
    public static Actor getInstance() {
        return null;
    }
    public static boolean isPlayerTracked() {
        return false;
    }
    public static void resetStatics() {
        
    }
    public static void scrollTo(int p0, int p1) {
        
    }
    public void takeDamage(int p0, int p1, boolean p2, int p3) {
        
    }
    public static void walkTo(int p0, int p1) {
        
    }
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
    public void detach() {
        
    }
    public int findSlotByKind(int p0) {
        return 0;
    }
    public CellArray loadCells(byte p0) {
        return null;
    }
    public void playSound(int p0, int p1) {
        
    }
    public void showEffect(int p0, int p1) {
        
    }
    public int balance;
    public int baseLayer;
    public Object carried;
    public int direction;
    public boolean flagAQ;
    public Actor followTarget;
    public java.util.Vector glow;
    public int[] inventory;
    public int levelValue;
    public int maxMove;
    public int stateId;
    public int tileRow;
    public Actor account;
    public int minFrame;
    public Actor owner;
    public void checkRoomChange() {
        
    }
    public void updateOrders() {
        
    }
    public Object action;
    public boolean active;
    public int ammoCount;
    public boolean canRoam;
    public int direction3;
    public static boolean escapeAllowed;
    public int flags;
}
