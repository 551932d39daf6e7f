package game14;

/** What the game screen answers to: the commands of its widgets. */
public interface ActionListener extends Handler {
}
