package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class AccountCheck {
    public static AccountCheck getInstance() { return null; }
    public boolean isValid() { return false; }
}
