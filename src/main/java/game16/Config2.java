package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Config2 {
    public static int currentCell;
    public static int flagByte;
}
