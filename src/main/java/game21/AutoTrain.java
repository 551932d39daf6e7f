package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AutoTrain {
    public static AutoTrain getInstance() { return null; }
    public void start() {}
}
