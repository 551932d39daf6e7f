package game11;

public class Actor {
    public static int countItemsOfType(int p0) {
        return 0;
    }
    public static Actor current() {
        return null;
    }
    public static int findItemByKey(int p0) {
        return 0;
    }
    public static Object findSubUnit(int p0) {
        return null;
    }
    public static Actor getInstance() {
        return null;
    }
    public static int isPlayerTracked() {
        return 0;
    }
    public static void resetStatics() {
        
    }
    public static void scrollTo(int p0, int p1) {
        
    }
    public void takeDamage(int p0, int p1, boolean p2, int p3) {
        
    }
    public static void walkTo(int p0, int p1) {
        
    }
    public int animation;
    public int attackStep;
    public static int autoPlay;
    public static boolean autoReconnect;
    public static int autoTarget;
    public static boolean autoTravel;
    public static int[] buffer;
    public java.util.Vector cellList;
    public boolean colorIndex;
    public Object currentAnimation;
    public static int debugMode;
    public static int debugMode2;
    public static int debugMode3;
    public static int depth;
    public static int depthEnabled;
    public boolean displayName;
    public Object effectLayer;
    public static int enabled;
    public int expFallback;
    public long expPrimary;
    public int expTotal;
    public static int featureC;
    public static int featureD;
    public static int featureE;
    public static int featureF;
    public static int featureS;
    public static int featureT;
    public static int featureU;
    public static int featureV;
    public static int featureX;
    public static int featureZ;
    public static int flagAR;
    public static int flagBa;
    public static int flagBb;
    public static int flagBd;
    public static int flagBg;
    public static int flagBi;
    public static int flagBj;
    public static boolean flagBk;
    public static int flagBn;
    public static int flagBo;
    public static int flagBp;
    public static int flagBq;
    public static int frameCount;
    public static int[] frameTable;
    public static Object game;
    public int[] groups;
    public int halfWidth;
    public boolean health;
    public boolean id;
    public boolean level;
    public boolean levelData;
    public static int limit;
    public static int limitEnabled;
    public static int maxO;
    public static int maxP;
    public static int maxQ;
    public int money;
    public String name;
    public java.util.Vector overlay;
    public int phase;
    public boolean posX;
    public boolean posY;
    public Object renderer;
    public static boolean roundCounter;
    public static int size;
    public boolean speechBubble;
    public boolean state;
    public void detach() {
        
    }
    public int findSlotByKind(int p0) {
        return 0;
    }
    public int loadCells(byte p0) {
        return 0;
    }
    public void playSound(int p0, int p1) {
        
    }
    public void showEffect(int p0, int p1) {
        
    }
    public int balance;
    public int baseLayer;
    public Object carried;
    public int direction;
    public int flagAQ;
    public Object followTarget;
    public java.util.Vector glow;
    public String inventory;
    public boolean levelValue;
    public int maxMove;
    public int stateId;
    public boolean tileRow;
}
