package game23;

public class Level3 {
// GEN-BEGIN

// GEN-END
}
