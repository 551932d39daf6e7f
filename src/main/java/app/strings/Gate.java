package app.strings;

/** Applies the settings a form changed: they are marked to be kept (ServiceGate saves them). */
public class Gate {
    public static void apply() {
        Settings.dirtyFlag = 1;
    }
}
