package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class StringUtil {
    public static int isBlank(String p0) { return 0; }
    public static int isEmpty(String p0) { return 0; }
}
