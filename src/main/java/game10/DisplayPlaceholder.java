package game10;

public class DisplayPlaceholder {
// GEN-BEGIN

// GEN-END
}
