package game13;

public class DebugForm {
// GEN-BEGIN

// GEN-END
}
