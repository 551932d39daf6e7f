package game23;

public class With {
// GEN-BEGIN

// GEN-END
}
