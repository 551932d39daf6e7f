package game15;

public final class Resource {
   public int kind;
   public String path;

   public Resource() {
      super();
   }
}
