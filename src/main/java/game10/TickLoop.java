package game10;

public class TickLoop {
// GEN-BEGIN

// GEN-END
}
