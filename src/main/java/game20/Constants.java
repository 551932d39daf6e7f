package game20;

/** The action codes MainCanvas compares a simulated key press with; their values are hidden. */
public final class Constants {
    public static int actionB;
    public static int actionC;
    public static int actionD;
    public static int actionE;
    public static int dialogAction;

    private Constants() {
    }

    /** Action B opens the world's menu of automatic tasks. */
    public static void runActionB() {
        World.getInstance().openMenu(World.MENU_TASKS);
    }

    /** Action C opens the world's menu of settings forms. */
    public static void runActionC() {
        World.getInstance().openMenu(World.MENU_FORMS);
    }

    /** Action D opens the world's menu of saved lists. */
    public static void runActionD() {
        World.getInstance().openMenu(World.MENU_LISTS);
    }

    /** One frame of the effects on the map. */
    public static void tick() {
        for (int i = Effect.activeEffects.size() - 1; i >= 0; i--) {
            if (i < Effect.activeEffects.size()) {
                ((Effect) Effect.activeEffects.elementAt(i)).update();
            }
        }
    }
}
