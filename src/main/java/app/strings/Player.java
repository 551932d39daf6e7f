package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Player {
    public int attackTarget;
    public int deathEffect;
    public int followAnim;
    public boolean selected;
    public void checkTimer() {
        
    }
    public void findNearbyTargets() {
        
    }
    public static void getLocalPlayer() {
        
    }
}
