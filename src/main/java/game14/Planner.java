package game14;

/** The order the worker plans next: the entry it opens and the status line it reports. */
public final class Planner {
    /** The order being carried out, and the one planned next. */
    public static Task current;
    public static Task order;

    public static void names(String status) {
        Settings2.names(status);
    }

    /** The planned order points at the entry (kind, id); the current task takes it where none is planned. */
    public static void openEntry(int kind, int id) {
        if (order == null) {
            order = Settings2.currentTask;
        }
        if (order != null) {
            order.mode = kind;
            order.targetId = id;
        }
    }
}
