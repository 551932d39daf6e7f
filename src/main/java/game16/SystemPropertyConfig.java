package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class SystemPropertyConfig {
    public static void saveSessionConfig() {}
    public static void selectFreeSlot() {}
}
