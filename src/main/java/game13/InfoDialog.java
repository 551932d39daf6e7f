package game13;

public class InfoDialog {
// GEN-BEGIN
    public int show() { return 0;
    }
// GEN-END
}
