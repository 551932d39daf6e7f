package game10;

// Two text fields and a number
public final class Record {
   public int rank;
   public String description;
   public String title;
}
