package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class HelpForm extends lib.Form {
    public HelpForm() {
        super("");
    }
    public static Displayable getInstance() {
        if (instance == null) {
            instance = new HelpForm();
        }
        return instance;
    }
    private static HelpForm instance;
}
