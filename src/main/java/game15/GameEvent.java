package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public interface GameEvent {

}
