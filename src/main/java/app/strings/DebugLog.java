package app.strings;

/** The connection's debug lines go to the log. */
public class DebugLog {
    public static void write(String line) {
        Delay.log(line);
    }
}
