package game12;

public class Targeting {

    /** The creature joins the targets the tasks hold (BaseTask.register lets it go when it dies). */
    public static void lockOn(Creature p0) {
        if (!BaseTask.targets.contains(p0)) {
            BaseTask.targets.addElement(p0);
        }
    }
}
