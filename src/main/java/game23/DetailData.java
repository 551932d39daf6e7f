package game23;

public class DetailData {
// GEN-BEGIN

// GEN-END
}
