package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class BaseTask {
    public static int isConnected() { return 0; }
}
