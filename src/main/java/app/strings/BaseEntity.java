package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class BaseEntity {
    public void beginAction(int p0) {
        
    }
    public void queueAction(int p0, Object p1) {
        
    }
    public void queueDirectAction(int p0, int p1, int p2, int p3) {
        
    }
    public void requestMode(boolean p0, boolean p1, boolean p2) {
        
    }
    public void selectMode(int p0) {
        
    }
}
