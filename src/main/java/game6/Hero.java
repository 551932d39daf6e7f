package game6;

import java.util.Vector;

public class Hero {
    public int actionState;
    public Object animState;
    public java.util.Vector attachments2;
    public int baseHp;
    public int baseY;
    public SkillSlot battle;
    public boolean boosted;
    public int depth;
    public String displayName;
    public Unit2[] equipSlots;
    public Object focused;
    public Unit followTarget;
    public Unit2[] frames;
    public int health;
    public Section info;
    public Object mapSource;
    public MapObject mountedItem;
    public int pendingCount;
    public int posX;
    public int posY;
    public Vector positionTracker;
    public int remainingSteps;
    public ScaledGraphics renderer;
    public int skin;
    public int spriteId;
    public Object stage;
    public int stageLevel;
    public Enemy target;
    public static int taskProgress;
    public int x;
    public int y;
    /** The hero is the own unit: the stage's animation plays on it (Unit.playEffect, as AutoMoveAction does at the same step). */
    public void applyItemType(int animIndex, int loopCount) {
        Unit.instance().playEffect(animIndex, loopCount);
    }
    public String getName() {
        return displayName;
    }
    private static Hero current;
    public static Hero instance() {
        if (current == null) {
            current = new Hero();
        }
        return current;
    }
}
