package game13;

public class ExtraScreen {
// GEN-BEGIN

// GEN-END
}
