package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class AccountCheck {
    private static AccountCheck instance;

    public static AccountCheck getInstance() {
        if (instance == null) {
            instance = new AccountCheck();
        }
        return instance;
    }
    public boolean isValid() { return false; }
}
