package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameText {
    public String languageId;
    public String notEnoughItems;
    public static String notEnoughMembers;
}
