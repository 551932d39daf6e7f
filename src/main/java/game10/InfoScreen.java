package game10;

public class InfoScreen {
// GEN-BEGIN

// GEN-END
}
