package game18;

import java.util.Vector;

public class ExternalAction {
    public static void handle(String arg0) { // ExternalAction.handle((String) data);
        // STUB
    }
    public static void handleWithCode(String arg0, short arg1) { // ExternalAction.handleWithCode((String) ((SyncVector) data).elementAt(numberTable[0]), code);
        // STUB
    }

}
