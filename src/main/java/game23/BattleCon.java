package game23;

public class BattleCon {
// GEN-BEGIN

// GEN-END
}
