package game11;

// The bot's stack of tasks: a task pushes a sub-task (current) and gets it back when the
// sub-task finishes; the log keeps what the tasks report.
public class Bot {
    public static Task current;
    private static final SyncVector stack = new SyncVector();

    public static void push(Task task) {
        if (current != null) {
            stack.addElement(current);
        }
        current = task;
    }

    // The finished task leaves; the one it interrupted goes on.
    public static void pop(Task task) {
        if (current != task) {
            stack.removeElement(task);
            return;
        }
        if (stack.size() > 0) {
            current = (Task) stack.elementAt(stack.size() - 1);
            stack.removeElementAt(stack.size() - 1);
        } else {
            current = null;
        }
    }

    // Tasks waiting under the current one.
    public static int count() {
        return stack.size();
    }

    public static void log(String text) {
        Settings2.names(text);
    }

    // Whether the hero carries an item of the id.
    public static boolean hasItem(int itemId) {
        return Actor.countItemsOfType(itemId) > 0;
    }
}
