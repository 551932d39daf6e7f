package game12;

public class Targeting {

    /** The creature joins the targets the tasks hold (BaseTask.register lets it go when it dies). */
    public static void lockOn(Creature creature) {
        if (!BaseTask.targets.contains(creature)) {
            BaseTask.targets.addElement(creature);
        }
    }
}
