package game18;

import java.util.Vector;

public class ExternalAction {
    public static void handle(String arg0) {
        // STUB
    }
    public static void handleWithCode(String arg0, short arg1) {
        // STUB
    }

}
