package game23;

public class Player {
// GEN-BEGIN

// GEN-END
}
