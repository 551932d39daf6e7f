package game10;

public class Player {
// GEN-BEGIN
    public int actionState;
    public boolean active2;
    public Skill activeSkill;
    public AnimState animState;
    public int animTimer;
    public Player animation;
    public int attackCooldown;
    public int baseY;
    public FeedItem[] buffs;
    public Creature carriedItem;
    public Object currentAction;
    public SpriteSheet currentAnimation;
    public int facing;
    public int facing2;
    public static int[][][] frameTable;
    public java.util.Vector hitbox;
    public Creature leader;
    public int level;
    public int maxHealth;
    public String name;
    public int posX;
    public int posY;
    public int selectedSkill;
    public SoundPlayer soundPlayer;
    public int state;
    public int stateCode;
    public void elementAt(int a0) {
    }
    public static SpriteInfo findCollectable(int a0) { return null;
    }
    public Highlight getHighlight(int a0) { return null;
    }
    private static Player instance0;
    public static Player getInstance() {
        if (instance0 == null) {
            instance0 = new Player();
        }
        return instance0;
    }
    public boolean isInAttackRange() { return false;
    }
    public void refreshTargets() {
    }
    public int showDamage(int a0, int a1, boolean a2, short a3) { return 0;
    }
    public int size() { return 0;
    }
    public void updateView() {
    }
// GEN-END
}
