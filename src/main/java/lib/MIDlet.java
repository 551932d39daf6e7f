package lib;

/**
 * The suite's MIDlet: each variant's GameMidlet extends it. It holds the one lib.Display of this MIDlet.
 */
public abstract class MIDlet extends javax.microedition.midlet.MIDlet {

    Display display;
}
