/*
 * Runs as a repeating task that moves the local player through a fixed sequence, keyed by the
 * player's stateId and the current terrain step index. The static block decodes four strings and
 * unpacks one of them into the int table that the comparisons and arguments below read. Each tick
 * checks isBlocked, then isEngaged, and then either runs a finishing sequence with the leader and
 * actor ids or passes both to dispatch. dispatch picks one branch, runs a short group of
 * selection, network or action calls, and returns, so each later step waits for a later call.
 */
package game22;

public class ActionState extends BaseTask
{

    /**
     * Decoded text returned by toString.
     */
    private static String label;
    /**
     * Decoded text that tick logs when isBlocked holds.
     */
    private static String errorMessage;
    /**
     * Decoded text that dispatch compares with column constants[2] of each frame row when it
     * searches a kind table entry.
     */
    private static String marker;
    /**
     * Filled only by initConstants; every index read here must be below its length, or the read
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int[] constants;
    private static int opaqueValue;
    /**
     * Decoded text that initConstants unpacks, four chars per int.
     */
    private static String encodedConstants;

    /**
     * Order matters: initConstants reads encodedConstants, which only initStrings sets.
     */
    static 
    {
        initStrings();
        initConstants();
    }

    public ActionState()
    {
        // Runs the BaseTask setup for each new instance.
        super.init();
    }

    /**
     * Handles one step. The outer switch picks a branch by player.stateId, and inside it the
     * terrain index is compared first with 0 and then, in order, with entries of constants; the
     * first equal one runs and returns. An index that matches none, or a stateId outside 0 to 8,
     * falls through and does nothing on this call. Many branches share one shape: if
     * AssetTable.animState already equals the expected value, the task faces and sets its order;
     * otherwise it calls startAction for that value, so the same branch passes this test on a
     * later call.
     */
    public void dispatch(Player player, int actionCode, byte target)
    {
        switch(player.stateId)
        {
        case 0:
        {
            // Scans the target's kind entry from row constants[2] and selects the first row whose
            // cell matches marker; if no row matches, nothing is selected and no pause runs.
            TileInfo tileInfo = Monster.kindTable[target];
            for(int k = constants[2]; k < tileInfo.frames.length; k++)
                if(tileInfo.frames[k][constants[2]].equals(marker))
                {
                    SpriteTable.select(target, k, constants[2]);
                    ThreadPause.pauseTwoSecondsG();
                    return;
                }

            return;
        }

        case 1:
            // Index 0 is tested as a literal and later steps through the table; each step sends
            // the target with its own middle value and then pauses.
            if(player.terrain.index == 0)
            {
                // Only index 0 in this stateId also selects the target before sending.
                SpriteTable.select(target, constants[2], constants[2]);
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[1])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[2], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[4])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[5])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[6])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[2], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            break;

        case 2:
            if(player.terrain.index == 0)
            {
                // Sends only the first non-null slot whose type equals constants[7]; the break
                // stops further sends, and the pause runs even when no slot matched.
                for(int k = constants[2]; k < player.itemSlots.length; k++)
                {
                    Message message;
                    if((message = player.itemSlots[k]) != null && message.info.typeId == constants[7])
                    {
                        NetworkSender.getInstance().sendByteO(message.parentId);
                        break;
                    }
                }

                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[1])
            {
                // If the expected animation is already showing, turn and queue the order;
                // otherwise start it and let a later call reach this test again.
                if(AssetTable.animState == constants[8])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[2], constants[1]);
                    return;
                } else
                {
                    startAction(constants[8], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            break;

        case 3:
            if(player.terrain.index == 0)
            {
                // Waits two seconds before it selects and sends the upgrade request.
                Launcher.sleep(2000L);
                SpriteTable.select(constants[6], constants[2], constants[2]);
                NetworkSender.getInstance().sendUpgrade(constants[0], constants[2], constants[5]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[1])
            {
                // Uses the same first-match slot search as stateId 2, keyed on constants[9]
                // instead.
                for(int k = constants[2]; k < player.itemSlots.length; k++)
                {
                    Message message;
                    if((message = player.itemSlots[k]) != null && message.info.typeId == constants[9])
                    {
                        NetworkSender.getInstance().sendByteO(message.parentId);
                        break;
                    }
                }

                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[4])
            {
                if(AssetTable.animState == constants[9])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[1], constants[1]);
                    return;
                } else
                {
                    startAction(constants[9], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            if(player.terrain.index == constants[5])
            {
                if(AssetTable.animState == constants[9])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[4], constants[1]);
                    return;
                } else
                {
                    startAction(constants[9], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            break;

        case 4:
            if(player.terrain.index == 0)
            {
                // From stateId 4 on, the facing value depends on the step: constants[3] at index
                // 0, other table entries at later steps.
                if(AssetTable.animState == constants[10])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[3], constants[1]);
                    return;
                } else
                {
                    startAction(constants[10], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            if(player.terrain.index == constants[1])
            {
                if(AssetTable.animState == constants[10])
                {
                    faceDirection(constants[11]);
                    setOrder(constants[5], constants[1]);
                    return;
                } else
                {
                    startAction(constants[10], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            if(player.terrain.index == constants[4])
            {
                if(AssetTable.animState == constants[9])
                {
                    faceDirection(constants[12]);
                    setOrder(constants[6], constants[1]);
                    return;
                } else
                {
                    startAction(constants[9], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            break;

        case 5:
            if(player.terrain.index == 0)
            {
                if(AssetTable.animState == constants[13])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[5], constants[1]);
                    return;
                } else
                {
                    startAction(constants[13], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            if(player.terrain.index == constants[1])
            {
                if(AssetTable.animState == constants[13])
                {
                    faceDirection(constants[14]);
                    setOrder(constants[15], constants[1]);
                    return;
                } else
                {
                    startAction(constants[13], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            break;

        case 6:
            if(player.terrain.index == 0)
            {
                if(AssetTable.animState == constants[16])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[3], constants[1]);
                    return;
                } else
                {
                    startAction(constants[16], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            if(player.terrain.index == constants[1])
            {
                // Steps above 0 in this stateId only start an action and wait half a second; they
                // send nothing and skip the two-second pause.
                startAction(constants[4], constants[17], constants[3], constants[3]);
                Launcher.sleep(500L);
                return;
            }
            if(player.terrain.index == constants[4])
            {
                startAction(constants[18], constants[17], constants[3], constants[3]);
                Launcher.sleep(500L);
                return;
            }
            if(player.terrain.index == constants[5])
            {
                startAction(constants[16], constants[17], constants[3], constants[3]);
                Launcher.sleep(500L);
                return;
            }
            break;

        case 7:
            if(player.terrain.index == 0)
            {
                if(AssetTable.animState == constants[18])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[3], constants[1]);
                    return;
                } else
                {
                    startAction(constants[18], constants[3], constants[3], constants[3]);
                    return;
                }
            }
            if(player.terrain.index == constants[1])
            {
                // Within this stateId, this step alone starts an action, using the caller's
                // actionCode, before it selects and sends the target.
                startAction(actionCode, constants[17], constants[3], constants[3]);
                SpriteTable.select(target, constants[2], constants[2]);
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            // Each remaining step sends the target with one of three middle values; the steps at
            // constants[20] and constants[24] also reselect the target first.
            if(player.terrain.index == constants[4])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[2], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[5])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[6])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[19])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[20])
            {
                SpriteTable.select(target, constants[2], constants[2]);
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[21])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[2], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[22])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[0])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[23])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[24])
            {
                SpriteTable.select(target, constants[2], constants[2]);
                NetworkSender.getInstance().sendThreeValuesF(target, constants[2], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[25])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[26])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[27])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[4], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            if(player.terrain.index == constants[28])
            {
                NetworkSender.getInstance().sendThreeValuesF(target, constants[1], constants[3]);
                ThreadPause.pauseTwoSecondsG();
                return;
            }
            break;

        case 8:
            // Only index 0 waits on the animation; every other index takes the else branch,
            // whatever its value.
            if(player.terrain.index == 0)
            {
                if(AssetTable.animState == constants[16])
                {
                    faceDirection(constants[3]);
                    setOrder(constants[3], constants[1]);
                    return;
                } else
                {
                    startAction(constants[16], constants[3], constants[3], constants[3]);
                    return;
                }
            } else
            {
                startAction(actionCode, constants[17], constants[3], constants[3]);
                // Because the selection is cleared first, the target is left unselected when no
                // row matches marker.
                SpriteTable.clearSelection(target);
                TileInfo tileInfo = Monster.kindTable[target];
                for(int k = constants[2]; k < tileInfo.frames.length; k++)
                    if(tileInfo.frames[k][constants[2]].equals(marker))
                    {
                        SpriteTable.select(target, k, constants[2]);
                        ThreadPause.pauseTwoSecondsG();
                        // Unlike stateId 0, a match here also waits one more second after the
                        // pause.
                        Launcher.sleep(1000L);
                        return;
                    }

                return;
            }
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte data[])
    {
        // Requires at least two bytes: the last two hold a big-endian 16-bit checksum and the rest
        // is payload, so a six-byte array yields four decoded bytes.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {
        };
        for(int i = 0; i < length; i++)
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);

        int checksum = 0;
        // Rolling hash kept to 16 bits: for decoded bytes 1 and 2 it runs 0*31+1 = 1, then 1*31+2
        // = 33, so the trailing bytes would have to be 0x00 and 0x21.
        for(int j = 0; j < length; j++)
            checksum = checksum * 31 + (decoded[j] & 255) & 65535;

        // A mismatch returns an empty string instead of throwing, so callers get an empty string
        // for any input that fails the check.
        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
            return "";
        try
        {
            // This String constructor replaces malformed UTF-8 rather than throwing; the catch
            // covers the checked exception that the charset-name overload declares.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Chooses which flag applies by comparing stateId with constants[0]: at or above it the result
     * is constants[1] != 0, below it constants[2] != 0.
     */
    public boolean isBlocked(Player player)
    {
        if(player.stateId >= constants[0])
            return constants[1] != 0;
        else
            return constants[2] != 0;
    }

    /**
     * Checks run in a fixed order: a blocked player logs errorMessage, clears Config.spriteSheet
     * and stops; an engaged player only updates the active flag; otherwise the terrain chooses
     * between the finishing sequence and dispatch.
     */
    @Override
    protected void tick()
    {
        Player player = Player.getLocalPlayer();
        if(isBlocked(player))
        {
            Config.logLine(errorMessage);
            Config.spriteSheet = null;
            return;
        }
        // Read once per tick so that the finishing path and dispatch use the same leader and actor
        // ids.
        byte leaderId = SpriteTable.getLeaderId();
        byte actorId = SpriteTable.getActorId();
        if(isEngaged(player))
        {
            setActive(constants[2] != 0);
            return;
        }
        // With no terrain, the finishing sequence runs: start the leader's action if it is not
        // showing; otherwise select and send the actor, pause, and set defaultFrame.
        if(player.terrain == null)
        {
            // Returning right after startAction defers the select and send to a later tick, once
            // animState equals leaderId.
            if(AssetTable.animState != leaderId)
            {
                startAction(leaderId, constants[17], constants[3], constants[3]);
                return;
            }
            SpriteTable.select(actorId, constants[2], constants[2]);
            NetworkSender.getInstance().sendThreeValuesF(actorId, constants[2], constants[3]);
            ThreadPause.pauseTwoSecondsG();
            defaultFrame = constants[3];
            return;
        }
        // Same finishing sequence for steps at or past the end threshold; with 10 steps and a
        // value of 1 in constants[1], index 9 or higher lands here.
        if(player.terrain.index >= player.terrain.steps.length - constants[1])
        {
            if(AssetTable.animState != leaderId)
            {
                startAction(leaderId, constants[17], constants[3], constants[3]);
                return;
            }
            SpriteTable.select(actorId, constants[2], constants[2]);
            NetworkSender.getInstance().sendThreeValuesF(actorId, constants[2], constants[3]);
            ThreadPause.pauseTwoSecondsG();
            defaultFrame = constants[3];
            return;
        } else
        {
            // leaderId becomes dispatch's actionCode and actorId its target.
            dispatch(player, leaderId, actorId);
            return;
        }
    }

    @Override
    public String toString()
    {
        return label;
    }

    // Unpacks four chars of the decoded string into each int constant.
    private static void initConstants()
    {
        String s = encodedConstants;
        // Chars that do not fill a group of four are dropped; an empty string, such as a failed
        // decode, gives an empty table.
        int count = s.length() / 4;
        constants = new int[count];
        // Chars are packed big-endian: chars 0, 0, 1, 2 give 1<<8 | 2 = 258. The ORs are not
        // masked, so a char above 255 spills into the next higher byte.
        for(int i = 0; i < count; i++)
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    private static void initStrings()
    {
        // Each call decodes its own literal; a failed check leaves the field as an empty string
        // rather than null.
        marker = decodeText(new byte[] {
        });
        errorMessage = decodeText(new byte[] {
        });
        label = decodeText(new byte[] {
        });
        encodedConstants = decodeText(new byte[] {
        });
    }

}
