package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Progress {
    /**
     * The settings form saved new values: whoever waits on the server's answers is woken and the waits' flags
     * are cleared (what game6's and game10's first-commit wait helpers do in one method at this spot).
     */
    public static void unlock() {
        PauseUtil.releaseSignal();
        PauseUtil.releaseLock();
        PauseUtil.releaseWait();
        PauseUtil.releasePause();
    }
}
