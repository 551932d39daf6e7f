package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameText {
    public static int languageId;
    public static String notEnoughItems;
    public static String notEnoughMembers;
}
