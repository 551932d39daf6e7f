package game16;

public class ActionDispatcher extends BaseTask {
  public ActionDispatcher() {
    super.setup();
  }

  // Decode an encoded string
  private static String decode(byte[] e) {
    int l = e.length-2, k = 0, i;
    byte[] d = new byte[l];
    byte[] t = new byte[]{};

    for (i = 0; i < l; i++) {
        d[i] = (byte)(((e[i] & 0xFF) ^ ((i * 0xD) & 0xFF) 
            ^ (t[(((i * 7) + 3) & 0xF)] & 0xFF)) 
            - (t[(i & 0xF)] & 0xFF) & 0xFF);
    }
    for (i = 0; i < l; i++) {
      k = (k * 31 + (d[i] & 0xFF)) & 0xFFFF;
    }
    if (k != (((e[l] & 0xFF) << 8) | (e[l + 1] & 0xFF))) return "";
    try { return new String(d, 0, l, "UTF-8"); } catch (Exception ex) { return ""; }
  }

  public boolean isReady(Unit local) {
    if (local.state >= values[0]) return values[1] != 0; else return values[2] != 0;
  }

  private static int[] values;
  private static String entryName, finishedText, displayName;
  static {
    initStrings();
    initConstants();
  }

  @Override
  protected void onUpdate() {
    byte item;
    byte bullet;
    Unit local = Unit.getInstance();
    if (isReady(local)) {
        Settings2.logMessage(finishedText);
        Settings2.spriteSheet = null;
        return;
    }
    bullet = World.primaryBullet();
    item = World.secondaryBullet();
    if (isCached(local)) {
        setFlag(values[2] != 0);
        return;
    } else if (local.walkSprite == null) {
        if (GameData2.currentCell != bullet) {
          showPrompt(bullet, values[17], values[3], values[3]);
          return;
        } else {
          World.setTile(item, values[2], values[2]);
          PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
          PauseUtil.pauseAfterReset();
          defaultFrame = values[3];
          return;
        }
    } else if (local.walkSprite.id >= local.walkSprite.parts.length - values[1]) {
    if (GameData2.currentCell != bullet) {
        showPrompt(bullet, values[17], values[3], values[3]);
      } else {
        World.setTile(item, values[2], values[2]);
        PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
        PauseUtil.pauseAfterReset();
        defaultFrame = values[3];
      }
      return;
    }
    dispatchState(local, bullet, item);
  }

  public void dispatchState(Unit local, int bullet, byte item) {
    switch (local.state) {
    case 0 : {
        SpriteDef info = Enemy.infoTable[item];
        for (int row = values[2]; row < info.lookupTable.length; row++) {
            if (info.lookupTable[row][values[2]].equals(entryName)) {
                World.setTile(item, row, values[2]);
                PauseUtil.pauseAfterReset();
                return;
            }
        }
        return;
    }
      case 1 :
      if (local.walkSprite.id == 0) {
        World.setTile(item, values[2], values[2]);
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[1]) {
        PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[4]) {
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      }
      else if (local.walkSprite.id == values[5]) {
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      }
      else if (local.walkSprite.id == values[6]) {
      PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
      PauseUtil.pauseAfterReset();
      return;
      }
      break;
      case 2 :
      if (local.walkSprite.id == 0) {
          for (int slot = values[2]; slot < local.itemSlots.length; slot++) {
            Post post;
            if (((post = local.itemSlots[slot]) != null) && post.info.kind == values[7]) {
                PacketSender.getInstance().sendGameName(post.weight);
                break;
            }
          }
          PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[1]) {
        if (GameData2.currentCell == values[8]) {
        selectTarget(values[3]);
        advanceFrame(values[2], values[1]);
        } else {
          showPrompt(values[8], values[3], values[3], values[3]);
        }
        return;
      }
      break;
	case 3 :
		if (local.walkSprite.id == 0) {
			int wait = 2000;
			SessionManager.sleepFor(wait);
            World.setTile(values[6], values[2], values[2]);
            PacketSender.getInstance().sendPosShort(values[0], values[2], values[5]);
            PauseUtil.pauseAfterReset();
            return;
		} else if (local.walkSprite.id == values[1]) {
            for (int slot = values[2]; slot < local.itemSlots.length; slot++) {
                Post post;
                if (((post = local.itemSlots[slot]) != null) && post.info.kind == values[9]) {
                    PacketSender.getInstance().sendGameName(post.weight);
                    break;
                }
            }
            PauseUtil.pauseAfterReset();
			return;
		}
		else if (local.walkSprite.id == values[4]) {
			if (GameData2.currentCell == values[9]) {
				selectTarget(values[3]);
				advanceFrame(values[1], values[1]);
			} else {
				showPrompt(values[9], values[3], values[3], values[3]);
			}
			return;
		}
		else if (local.walkSprite.id == values[5]) {
			if (GameData2.currentCell == values[9]) {
				selectTarget(values[3]);
				advanceFrame(values[4], values[1]);
			} else {
				showPrompt(values[9], values[3], values[3], values[3]);
			}
			return;
		}
		break;
      case 4 :
        if (local.walkSprite.id == 0) {
          if (GameData2.currentCell == values[10]) {
    		selectTarget(values[3]);
    		advanceFrame(values[3], values[1]);
    	} else {
    		showPrompt(values[10], values[3], values[3], values[3]);
    	 }
          return;
        } else if (local.walkSprite.id == values[1]) {
            if (GameData2.currentCell == values[10]) {
	    		selectTarget(values[11]);
	    		advanceFrame(values[5], values[1]);
	    	} else {
	    		showPrompt(values[10], values[3], values[3], values[3]);
	    	}	
            return;
        }
        else if (local.walkSprite.id == values[4]) {
        if (GameData2.currentCell == values[9]) {
            selectTarget(values[12]);
            advanceFrame(values[6], values[1]);
        } else {
            showPrompt(values[9], values[3], values[3], values[3]);
        }
        return;
        }
        break;
    case 5 :
    	if (local.walkSprite.id == 0) {
          if (GameData2.currentCell == values[13]) {
    		selectTarget(values[3]);
    		advanceFrame(values[5], values[1]);
    	} else {
    		showPrompt(values[13], values[3], values[3], values[3]);
    	 }
        return;
      } else if (local.walkSprite.id == values[1]) {
          if (GameData2.currentCell == values[13]) {
	    		selectTarget(values[14]);
	    		advanceFrame(values[15], values[1]);
	    	} else {
	    		showPrompt(values[13], values[3], values[3], values[3]);
	    	}	
          return;
      }
        break;
	case 6 :
		if (local.walkSprite.id == 0) {
			if (GameData2.currentCell == values[16]) {
    		selectTarget(values[3]);
    		advanceFrame(values[3], values[1]);
    	} else {
    		showPrompt(values[16], values[3], values[3], values[3]);
    	}
          return;
        } else if (local.walkSprite.id == values[1]) {
        	showPrompt(values[4], values[17], values[3], values[3]);
        	 SessionManager.sleepFor(500);
        	 return;
        }
        else if (local.walkSprite.id == values[4]) {
        	showPrompt(values[18], values[17], values[3], values[3]);
       	 SessionManager.sleepFor(500);
       	 return;
        }
        else if (local.walkSprite.id == values[5]) {
        	showPrompt(values[16], values[17], values[3], values[3]);
       	 SessionManager.sleepFor(500);
       	 return;
        }
		break;
    case 7 :
      if (local.walkSprite.id == 0) {
        if (GameData2.currentCell == values[18]) {
          selectTarget(values[3]);
          advanceFrame(values[3], values[1]);
        } else {
          showPrompt(values[18], values[3], values[3], values[3]);
        }
        return;
      } else if (local.walkSprite.id == values[1]) {
        showPrompt(bullet, values[17], values[3], values[3]);
		World.setTile(item, values[2], values[2]);
		PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      }
      else if (local.walkSprite.id == values[4]) {
        PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[5]) {
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[6]) {
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[19]) {
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
      } else if (local.walkSprite.id == values[20]) {
        World.setTile(item, values[2], values[2]);
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
        }
	else if (local.walkSprite.id == values[21]) {
        PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    } else if (local.walkSprite.id == values[22]) {
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[0]) {
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[23]) {
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[24]) {
        World.setTile(item, values[2], values[2]);
        PacketSender.getInstance().sendThreeInts(item, values[2], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[25]) {
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[26]) {
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[27]) {
        PacketSender.getInstance().sendThreeInts(item, values[4], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
	else if (local.walkSprite.id == values[28]) {
        PacketSender.getInstance().sendThreeInts(item, values[1], values[3]);
        PauseUtil.pauseAfterReset();
        return;
    }
      break;
          case 8 :
              if (local.walkSprite.id == 0) {
                  if (GameData2.currentCell == values[16]) {
  	    		selectTarget(values[3]);
  	    		advanceFrame(values[3], values[1]);
  	    	} else {
  	    		showPrompt(values[16], values[3], values[3], values[3]);
  	    	}
                return;
              } else {
                showPrompt(bullet, values[17], values[3], values[3]);
    	           World.clearSlot(item);
    	           SpriteDef info = Enemy.infoTable[item];
    		for (int row = values[2]; row < info.lookupTable.length; row++) {
            if (info.lookupTable[row][values[2]].equals(entryName)) {
            	World.setTile(item, row, values[2]);
            	PauseUtil.pauseAfterReset();
            	SessionManager.sleepFor(1000);
                return;
            }
          }
    	}
      }
  }

  @Override
  public String toString() {
    return displayName;
  }
  
  // Build the private strings from data
  private static void initStrings() {
    entryName = decode(new byte[]{});
    finishedText = decode(new byte[]{});
    displayName = decode(new byte[]{});
  }

  // Build array of ints from data
  private static void initConstants() {
    int i2, k = 0;
    String q = decode(new byte[]{});

    int[] m = new int[q.length() / 4];
    for (k = 0; k < m.length; k++) {
        i2 = k * 4;
        m[k] = (q.charAt(i2) << 24
            | q.charAt(i2 + 1) << 16
            | q.charAt(i2 + 2) << 8
            | q.charAt(i2 + 3));
    }
    values = m;
  }
}
