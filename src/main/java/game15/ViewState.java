package game15;

import javax.microedition.lcdui.*;

public class ViewState {
}
