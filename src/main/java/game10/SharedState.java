package game10;

public class SharedState {
// GEN-BEGIN

// GEN-END
}
