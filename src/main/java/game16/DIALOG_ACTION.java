package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class DIALOG_ACTION {

}
