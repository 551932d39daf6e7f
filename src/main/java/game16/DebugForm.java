package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DebugForm extends lib.Form {
    public DebugForm() {
        super("");
    }
}
