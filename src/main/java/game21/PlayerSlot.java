package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class PlayerSlot {
    public int quantity;
    public Actor template;
}
