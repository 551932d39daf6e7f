package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameText {
    public int languageId;
    public int notEnoughItems;
    public static String notEnoughMembers;
}
