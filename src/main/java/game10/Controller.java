package game10;

public class Controller {
    /** Asks for the panel's tab, as the queue does before its item requests. */
    public void apply(int tab) {
        Board.showMessage(tab, 0, 0);
    }
}
