package lib;

/** The javax AlertType values that the variants name. */
public final class AlertType {

    public static final javax.microedition.lcdui.AlertType ERROR = javax.microedition.lcdui.AlertType.ERROR;

    private AlertType() {
    }
}
