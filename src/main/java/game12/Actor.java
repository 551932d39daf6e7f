package game12;

public class Actor {
    public static int flagBk;
    public static int flagC;
    public static int maxAllies;
    public static int flagD;
    public static int maxEnemies;
    public static int flagE;
    public static int endIndex;
    public static int canPlace;
    public static int flagBd;
    public static int flagBb;
    public static int initialDepth;
    public static int flagBc;
    public static int levelCount;
    public static int flagBe;
    public static int depthLimit;
    public static String drawPaths;
    public static int debugFlags;
    public static int flagBg;
    public static int cheatMode;
    public static int flagBj;
    public static int flagBa;
    public static int debugRender;
    public static int flagW;
    public static int debugMode;
    public static int debugDraw;
    public static int bossMode;
    public static int flagU;
    public static int flagV;
    public static int flagX;
    public static int flagBo;
    public static int flagBp;
    public static int flagR;
    public static int flagBq;
    public static int debugEnabled;
    public static int flagBi;
    public static int mapObject;
    public static int flagBn;
    public static int flagQ;
    public String displayName;
    public int facing;
    public int posX;
    public int posY;
    public static int[] headerBytes;
    public int actionState;
    public Object clock;
    public int elevation;
    public int state;
    public int attackTarget;
    public int health;
    public int stance2;
    public static int autoMode;
    public static int followMode;
    public int[] objectList;
    public int effect;
    public int selected;
    public Object animation2;
    public Object followTarget;
    public Object classInfo;
    public Vector ability;
    public static int[] frameLayout;
    public int expireTime;
    public int lastRegenTime;
    public int level;
    public int totalValue;
    public int gainedExp;
    public int stage;
    public Object sprite2;
    public static Object sprite;
    public static int flyFallback;
    public int speechBubble;
    public int actionCode;
    public static int targetX;
    public static int targetY;
    public static int targetMap;
    public int[] slots;
    public int stance;
    public int energy;
    public int baseX;
    public int lastFrame;
    public int damage;
    public int idleTicks;
    public int battle;
    public static int autoTravel;
    public static int waitCount;

    public static Object getLocalPlayer() {
        return null;
    }

    public static Object current() {
        return null;
    }

    public void applyHit(int p0, int p1, boolean p2, short p3) {
    }

    public static void moveTo(int p0, int p1) {
    }

    public static int countOfType(int p0) {
        return 0;
    }

    public void takeDamage(int p0, int p1, boolean p2, int p3) {
    }

    public void updateAttackTargets() {
    }

    public void checkPendingState() {
    }

    public static Object findUnitByType(int p0) {
        return null;
    }

    public static void loadTemplates() {
    }

    public static void getTemplate(byte p0) {
    }

    public static void findById(int p0) {
    }

    public void activateSkill(int p0) {
    }

    public static void isInView(Actor p0) {
    }
}
