package game10;

public class Player {
// GEN-BEGIN

// GEN-END
}
