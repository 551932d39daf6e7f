/*
 * Keeps a list of attached sprites and drives them each frame: one pass advances every sprite and
 * drops those that mark themselves removed, and another paints each sprite at a shared position,
 * moving shifted ones down. update and tick do the same work, and render and draw differ only in
 * which sprite method they call. The starting index, the extra vertical shift and the state values
 * that empty the whole list come from a static int table filled when the class loads. Every pass
 * skips null entries.
 */
package game7;

public class SpriteRegistry
{
  /**
   * Advances each sprite and removes it at once if it reports removed. Afterwards the whole list
   * is emptied when mode and state match either of two combinations.
   */
  public final void update(byte mode, int state)
  {
    AttachedSprite sprite;
    for(int index = numbers()[0]; index < this.sprites.size(); index++)
    {
      if((sprite = (AttachedSprite)this.sprites.elementAt(index)) != null)
      {
        sprite.update();
        if(sprite.removed)
        {
          this.sprites.removeElement(sprite);
          // Removing shifts later entries down by one, so stepping back makes the loop revisit
          // this slot. For example, after the sprite at index 2 is removed, the old index 3 sits
          // at 2; without the step back it would miss its update.
          index--;
        }
      }
    }
    // Clearing runs after the loop, so every sprite still gets its update on this call even when
    // the list is then emptied.
    if((mode == 0) && (state == numbers()[2]))
      this.sprites.removeAllElements();
    if((mode == numbers()[3]) && (state == 0))
      this.sprites.removeAllElements();
  }

  public final void render(ScaledGraphics g, int x, int y, int offset)
  {
    AttachedSprite sprite;
    for(int index = numbers()[0]; index < this.sprites.size(); index++)
    {
      if((sprite = (AttachedSprite)this.sprites.elementAt(index)) != null)
      {
        int drawY = y;
        // Shifted sprites are drawn lower by offset plus a table value. For example, y 100 and
        // offset 20 give 120 plus that value; other sprites use y unchanged.
        if(sprite.shifted)
          drawY = y + offset + numbers()[1];
        sprite.render(g, x, drawY);
      }
    }
  }

  /**
   * Performs exactly the same steps as update, including the removal and the two clearing
   * conditions.
   */
  public final void tick(byte mode, int state)
  {
    AttachedSprite sprite;
    for(int index = numbers()[0]; index < this.sprites.size(); index++)
    {
      if((sprite = (AttachedSprite)this.sprites.elementAt(index)) != null)
      {
        sprite.update();
        if(sprite.removed)
        {
          this.sprites.removeElement(sprite);
          index--;
        }
      }
    }
    if((mode == 0) && (state == numbers()[2]))
      this.sprites.removeAllElements();
    if((mode == numbers()[3]) && (state == 0))
      this.sprites.removeAllElements();
  }

  /**
   * Same placement rule as render, but calls the sprite's draw method instead of render.
   */
  public final void draw(ScaledGraphics g, int x, int y, int offset)
  {
    AttachedSprite sprite;
    for(int index = numbers()[0]; index < this.sprites.size(); index++)
    {
      if((sprite = (AttachedSprite)this.sprites.elementAt(index)) != null)
      {
        int drawY = y;
        if(sprite.shifted)
          drawY = y + offset + numbers()[1];
        sprite.draw(g, x, drawY);
      }
    }
  }
  
  /**
   * Each pass casts its elements to AttachedSprite.
   */
  public SyncVector sprites = new SyncVector();
 private static int [] numbers; private static int guard;
  // Decodes an encoded string; returns an empty string if the checksum does not match.
  private static String decode(byte[] data) {
			if (guard != guard) { int copy = guard; }
			int length = data.length - 2;
			byte[] out = new byte[length];
			int hash = 0;
			byte[] key = {};
			for (int k = 0; k < length; k++) 
				out[k] = (byte) ((((data[k] & 255) ^ ((k * 13) & 255)) ^ (key[(k * 7 + 3) & 15] & 255)) - (key[k & 15] & 255));
 
			// Same 16-bit rolling hash as in Label, taken over the decoded bytes only.
			for (int k = 0; k < length; k++) hash = (hash * 31 + (out[k] & 0xFF)) & 0xFFFF;
 
			if (hash != (((data[length] & 255) << 8) | (data[length + 1] & 255)))
				return "";
			try {
				return new String(out, 0, length, "UTF-8");
							} 	catch (Exception e) 		{	}
			return "";
		}

  private static int[] numbers() {
			if (guard != guard) { int copy = guard; }
	return numbers;
}
 
  // Packs every four characters of the decoded string into one int.
  private static void initNumbers() {
			if (guard != guard) { int copy = guard; }
		String tmp = numberString();
		// Each group of four characters becomes one int, with the first character in the top byte.
		numbers = new int[tmp.length() / 4];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = (tmp.charAt(i * 4) << 24) | (tmp.charAt((i * 4) + 1) << 16)
			| (tmp.charAt((i * 4) + 2) << 8) | tmp.charAt((i * 4) + 3);
	}

  private static String numberString() {
			if (guard != guard) { int copy = guard; }
		return decode(new byte [] { });
		
		}

  static {
			initNumbers();
		}
  
}
