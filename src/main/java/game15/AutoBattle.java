package game15;

public class AutoBattle extends ActionBase
{

    static
    {
        initStrings();
        initIntTable();
        mobQueues = new SyncVector[AutoBattle.intTable[35]];
        active = AutoBattle.intTable[1] != 0;
        running = AutoBattle.intTable[1] != 0;
        for(int i = AutoBattle.intTable[1]; i < AutoBattle.mobQueues.length; i++)
            AutoBattle.mobQueues[i] = new SyncVector();

        fallbackPos = AutoBattle.intTable[3];
    }

    public AutoBattle()
    {
        zoneHits = new boolean[AutoBattle.intTable[0]];
    }

    public static void queueMob(Actor actor)
    {
        if(!active || actor == null) {
        	return;
		}
        short s;
        if((s = TileMap.animState) != AutoBattle.intTable[4] && s != AutoBattle.intTable[5] && s != AutoBattle.intTable[6])
            return;
        if(s < 0 || s >= mobQueues.length) {
        	return;
		}
        if(mobQueues[s] == null) {
        	mobQueues[s] = new SyncVector();
		}
        mobQueues[s].addElement(actor);
    }

    public void reset()
    {
        if(stopped) {
        	return;
		}
        if(resting && !idle) {
        	return;
		}
        stopped = AutoBattle.intTable[7] != 0;
        resting = AutoBattle.intTable[7] != 0;
        idle = AutoBattle.intTable[7] != 0;
        idleSince = 0L;
    }

    private void pursueTarget()
    {
        if(pendingState == 0)
            pendingState = TileMap.animState;
        int i = Unit.zoneCode;
        if(i >= AutoBattle.mapCodeOf(TileMap.animState) && i <= AutoBattle.intTable[9])
        {
            int j;
            if((j = AutoBattle.mapZoneOf(i)) != 0)
                pendingState = j;
        }
        if(pendingState != 0 && TileMap.animState == pendingState)
        {
            if(i < AutoBattle.intTable[9])
                pickTarget();
            else
                attackNearest();
            return;
        }
        if((pendingState == AutoBattle.intTable[4] || pendingState == AutoBattle.intTable[5] || pendingState == AutoBattle.intTable[6]) && System.currentTimeMillis() - lastTargetTime >= 1000L)
        {
            navigate(pendingState, AutoBattle.intTable[3], AutoBattle.intTable[10], AutoBattle.intTable[10]);
            lastTargetTime = System.currentTimeMillis();
        }
    }

    private boolean isDuplicate(Actor actor)
    {
        if(actor == null) {
        	return AutoBattle.intTable[1] != 0;
		}
        short s;
        if((s = TileMap.animState) < 0 || s >= mobQueues.length || mobQueues[s] == null) {
        	return AutoBattle.intTable[1] != 0;
		}
        SyncVector queue = mobQueues[s];
        for(int i = AutoBattle.intTable[1]; i < queue.size(); i++)
        {
            Actor queued;
            if((queued = (Actor)queue.elementAt(i)) != null && queued.homeX == actor.homeX && queued.homeY == actor.homeY)
                return AutoBattle.intTable[7] != 0;
        }

        return AutoBattle.intTable[1] != 0;
    }

    @Override
    public String toString()
    {
        if(SettingsForm7.optionThree) {
        	return AutoBattle.runningLabel;
		} else {
			return AutoBattle.stoppedLabel;
		}
    }

    private void disableAuto()
    {
        if(!AutoBattle.active) {
        	return;
		}
        AutoBattle.active = AutoBattle.intTable[1] != 0;
        Navigator2.stopAll();
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeBytes(byte[] data)
    {
        int i = data.length - 2;
        byte[] plain = new byte[i];
        byte[] key = new byte[0];
        for(int j = 0; j < i; j++)
            plain[j] = (byte)((data[j] & 0xff ^ j * 13 & 0xff ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff) & 0xff);

        int j = 0;
        for(int k = 0; k < i; k++)
            j = (j * 31 + (plain[k] & 0xff)) & 0xffff;

        if(j != ((data[i] & 0xff) << 8 | data[i + 1] & 0xff))
            return "";
        try
        {
            return new String(plain, 0, i, "UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    private static void initStrings()
    {
        AutoBattle.cycleMsgPrefix = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.limitReachedMsg = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.retryMsgPrefix = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.timeoutMsg = AutoBattle.decodeBytes(new byte[] {
            -13, -65, -58, -56, -46, -121, -112, -59, 37, -66,
            42, -35, -24, -99, -64, 10, 5, -121, -57, -15,
            -49, -38, 113, -67, 115, -1, 0, -8, 22, -110,
            52, -109, 63, 2, 66, 126, 41, 24, -1, 27,
            57, -115, -118, -107, -95, -109, 1, -68, 21, -87
        });
        AutoBattle.pauseMsg = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.waitingMessage = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.statsPrefix = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.idlePrefix = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.idleMsgDefault = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.idleMsg = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.breakWarning = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.targetInfoPrefix = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.targetInfoFooter = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.lootMsg = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.runningLabel = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.stoppedLabel = AutoBattle.decodeBytes(new byte[] {
        });
        AutoBattle.intTableData = AutoBattle.decodeBytes(new byte[] {
            12, 7, -126, 62, 106, 34, -80, 91, -124, 47,
            74, -118, -50, -25, 95, -115, -97, 18, -77, -82,
            28, 114, -32, 43, -106, 124, -102, -103, -71, 52,
            14, 24, -84, -89, -32, 66, -118, -126, 16, -8,
            -28, 79, -22, -21, -23, -62, 64, 76, 59, -74,
            -41, -14, -73, 17, 13, -118, 52, -65, 58, 10,
            -39, -110, 48, 13, 76, 71, -62, 62, -94, -30,
            112, -101, 7, -107, 10, 9, 9, -89, 106, -120,
            28, 23, -70, 17, 26, 50, -19, 8, -108, -33,
            90, 127, 121, 50, -48, 46, -20, -25, 98, 29,
            74, 66, -48, -42, -92, 15, -86, -26, -87, 2,
            -128, 50, -68, -73, 82, 14, -70, -110, 0, -61,
            -12, 127, -6, -34, -103, -46, 112, -105, -116, -121,
            2, -76, -22, -94, 48, 43, 4, -81, -54, -58,
            -55, -94, 32, -45, 92, 87, -14, -121, -38, -14,
            96, 126, 84, -97, 26, 39, 57, 114, 19, 93,
            -124, 125, -73
        });
    }

    @Override
    protected void tick()
    {
        checkFlag();
        if(Navigator2.needsReset) {
        	resetShared();
		}
        if(!SettingsForm7.optionThree && World.playerList.size() > AutoBattle.intTable[7]) {
			PacketSender.getInstance().sendUpdate();
		}
        if(isBusyZone(Unit.getLocalPlayer()))
        {
            disableAuto2(AutoBattle.intTable[7] != 0);
            return;
        }
        long l = System.currentTimeMillis();
        boolean flag;
        short s;
        if(flag = AutoBattle.isSpecialZone(s = TileMap.animState))
        {
            AutoBattle.running = AutoBattle.intTable[1] != 0;
            retryCount = AutoBattle.intTable[1];
            stuckSince = 0L;
            if(!armed)
                armed = AutoBattle.intTable[7] != 0;
            lastCheckTime = l;
            if(SettingsForm7.optionThree && isPrimary() && l - lastInfoTime >= 2000L)
            {
                PacketSender.getInstance().sendChat(new StringBuilder(AutoBattle.cycleMsgPrefix).append(TileMap.gridSize).toString());
                lastInfoTime = l;
            }
        } else
        if(mode == AutoBattle.intTable[7] && armed && s > 0 && !stopped && !resting)
            if(l - lastCheckTime >= 2000L)
            {
                if(AutoBattle.running)
                {
                    AutoBattle.running = AutoBattle.intTable[1] != 0;
                    if(retryCount >= AutoBattle.intTable[0])
                    {
                        AppController.showNotice(AutoBattle.limitReachedMsg);
                        reset();
                    } else
                    {
                        retryCount += AutoBattle.intTable[7];
                        stuckSince = l;
                        armed = AutoBattle.intTable[1] != 0;
                        AppController.showNotice(new StringBuilder(AutoBattle.retryMsgPrefix).append(retryCount).toString());
                    }
                } else
                {
                    reset();
                }
            }
        if(!flag)
        {
            if(stuckSince > 0L && l - stuckSince > 90000L && !stopped && !resting)
            {
                AppController.showNotice(AutoBattle.timeoutMsg);
                stuckSince = 0L;
                reset();
            }
            if(mode == AutoBattle.intTable[8])
                disableAuto();
            else
            if(resting)
                idleWander();
            else
                moveToHome();
            return;
        }
        if(SettingsForm7.optionThree && l - lastTickTime <= 15000L)
        {
            if(System.currentTimeMillis() - lastPauseMsgTime >= 10000L)
            {
                Navigator2.showMessage(AutoBattle.pauseMsg);
                lastPauseMsgTime = System.currentTimeMillis();
            }
            return;
        }
        if(mode != AutoBattle.intTable[8])
            mode = AutoBattle.intTable[7];
        if(hasNearbyTarget()) {
        	AutoPilot.proceed();
		}
        if(mode == AutoBattle.intTable[8])
        {
            disableAuto();
            return;
        }
        if(resting)
        {
            idleWander();
            return;
        } else
        {
            pursueTarget();
            return;
        }
    }

    private static boolean isSpecialZone(int i)
    {
        return i == AutoBattle.intTable[4] || i == AutoBattle.intTable[5] || i == AutoBattle.intTable[6] ? AutoBattle.intTable[7] != 0 : AutoBattle.intTable[1] != 0;
    }

    private void attackNearest()
    {
        Unit unit = Unit.getLocalPlayer();
        refreshLocal();
        Actor actor;
        if((actor = unit.target) == null || actor.health == 0 || !actor.dead || actor.kind != phase || actor.columnShort != (short)subPhase || System.currentTimeMillis() - lastTargetTime > 5000L)
        {
            actor = null;
            for(int i = AutoBattle.intTable[1]; i < World.actorList.size(); i++)
            {
                Actor candidate;
                if((candidate = (Actor)World.actorList.elementAt(i)) != null && candidate.health > 0 && candidate.state != 0 && candidate.state != AutoBattle.intTable[7] && candidate.kind == phase && candidate.columnShort == (short)subPhase)
                {
                    actor = candidate;
                    break;
                }
            }

        }
        if(actor == null)
        {
            if(System.currentTimeMillis() - lastTargetTime < 1000L) {
            	return;
			}
            boolean flag = AutoBattle.intTable[1] != 0;
            for(int k = AutoBattle.intTable[1]; k < World.actorList.size(); k++)
            {
                Actor other;
                if((other = (Actor)World.actorList.elementAt(k)) != null && other.health > 0 && other.state != 0 && other.state != AutoBattle.intTable[7])
                {
                    flag = AutoBattle.intTable[7] != 0;
                    break;
                }
            }

            if(!flag)
            {
                int l;
                if((l = phase - AutoBattle.intTable[14]) >= 0 && l < AutoBattle.intTable[0])
                    zoneHits[l] = AutoBattle.intTable[7] != 0;
                if(zoneHits[AutoBattle.intTable[1]] && zoneHits[AutoBattle.intTable[7]] && zoneHits[AutoBattle.intTable[8]])
                {
                    resting = AutoBattle.intTable[7] != 0;
                    idle = !SettingsForm7.optionFour ? (AutoBattle.intTable[7] & 1) != 0 : (AutoBattle.intTable[1] & 1) != 0;
                    idleSince = 0L;
                    return;
                }
            }
            switch(phase)
            {
            case 198: 
                phase = AutoBattle.intTable[2];
                pendingState = AutoBattle.intTable[4];
                if(subPhase == 0)
                    subPhase = AutoBattle.intTable[20];
                break;

            case 199: 
                phase = AutoBattle.intTable[13];
                pendingState = AutoBattle.intTable[5];
                break;

            case 200: 
                phase = AutoBattle.intTable[14];
                pendingState = AutoBattle.intTable[6];
                break;
            }
            return;
        }
        Unit3 h;
        if((h = findTarget(unit)) == null || h.chunk == null) {
			return;
		}
        if(Trig.absolute(unit.posX - actor.homeX) > h.originY + AutoBattle.intTable[18] || Trig.absolute(unit.posY - actor.homeY) > h.originX + AutoBattle.intTable[18])
        {
            retreatFrom(actor);
            return;
        }
        if(System.currentTimeMillis() - h.startTime < h.flashDuration) {
			return;
		}
        if(h.chunk.type == AutoBattle.intTable[8])
        {
            PacketSender.getInstance().sendShortValue(h.chunk.id);
            PacketSender.getInstance().sendSelfCast();
            h.startTime = System.currentTimeMillis();
            AppController.sleep(500L);
            lastTargetTime = System.currentTimeMillis();
            return;
        }
        SyncVector targets;
        (targets = new SyncVector()).addElement(actor);
        unit.target = actor;
        for(int j = AutoBattle.intTable[1]; j < World.actorList.size() && targets.size() < h.stateCode; j++)
        {
            Actor nearby;
            if((nearby = (Actor)World.actorList.elementAt(j)) != null && nearby != actor && nearby.health != 0 && nearby.state != AutoBattle.intTable[7] && actor.homeX - AutoBattle.intTable[9] <= nearby.homeX && nearby.homeX <= actor.homeX + AutoBattle.intTable[9] && actor.homeY - AutoBattle.intTable[19] <= nearby.homeY && nearby.homeY <= actor.homeY + AutoBattle.intTable[19]) {
				targets.addElement(nearby);
			}
        }

        PacketSender.getInstance().sendShortValue(h.chunk.id);
        PacketSender.getInstance().sendTradeLists(targets, new SyncVector(), AutoBattle.intTable[7]);
        h.startTime = System.currentTimeMillis();
        if(!Navigator2.noEffects) {
			unit.applyState(World.mapStates[h.chunk.id], AutoBattle.intTable[1]);
		}
        lastTargetTime = System.currentTimeMillis();
    }

    private void idleWander()
    {
        long l = System.currentTimeMillis();
        short s;
        if((s = TileMap.animState) != AutoBattle.intTable[4] && s != AutoBattle.intTable[5] && s != AutoBattle.intTable[6])
        {
            int i = SettingsForm7.fifthValue > 0 ? SettingsForm7.fifthValue : AutoBattle.intTable[25];
            int k = SettingsForm7.fifthValue > 0 ? SettingsForm7.sixthValue : AutoBattle.intTable[34];
            if(TileMap.animState != i)
                navigate(i, k, AutoBattle.intTable[10], AutoBattle.intTable[10]);
            else
            if(idleSince == 0L)
            {
                idleSince = l;
                if(!idle)
                {
                    Navigator2.showMessage(AutoBattle.lootMsg);
                    World.doAction(AutoBattle.intTable[1], AutoBattle.intTable[8], AutoBattle.intTable[1]);
                    AppController.sleep(200L);
                    PacketSender.getInstance().sendIdle();
                }
            } else
            if(l - idleSince >= 10000L)
                resetState();
            return;
        }
        if(idle)
        {
            if(l - safeSince < 3000L) {
				return;
			}
            int j = SettingsForm7.fifthValue > 0 ? SettingsForm7.fifthValue : AutoBattle.intTable[25];
            int l1 = SettingsForm7.fifthValue > 0 ? SettingsForm7.sixthValue : AutoBattle.intTable[34];
            safeSince = l;
            navigate(j, l1, AutoBattle.intTable[10], AutoBattle.intTable[10]);
            return;
        }
        if(l - safeSince < 3000L) {
			return;
		}
        if(AutoPilot.hasPending())
        {
            AutoPilot.proceed();
            return;
        }
        boolean flag = AutoBattle.intTable[1] != 0;
        for(int i1 = AutoBattle.intTable[1]; i1 < World.actorList.size(); i1++)
        {
            Actor actor;
            if((actor = (Actor)World.actorList.elementAt(i1)) != null && actor.health > 0 && actor.state != AutoBattle.intTable[7])
            {
                flag = AutoBattle.intTable[7] != 0;
                break;
            }
        }

        if(flag)
        {
            moveTowardSpot(AutoBattle.intTable[10], AutoBattle.intTable[10]);
            return;
        }
        int k1 = s == AutoBattle.intTable[4] ? AutoBattle.intTable[5] : s == AutoBattle.intTable[5] ? AutoBattle.intTable[6] : AutoBattle.intTable[4];
        safeSince = l;
        navigate(k1, AutoBattle.intTable[3], AutoBattle.intTable[10], AutoBattle.intTable[10]);
    }

    private static int getHomeY()
    {
        if(SettingsForm7.sixthValue > 0)
            return SettingsForm7.sixthValue;
        else
            return AutoBattle.intTable[34];
    }

    private boolean hasNearbyTarget()
    {
        Unit unit;
        if((unit = Unit.getLocalPlayer()) == null) {
			return AutoBattle.intTable[1] != 0;
		}
        for(int i = AutoBattle.intTable[1]; i < World.spriteList.size(); i++)
        {
            Sprite2 sprite;
            if((sprite = (Sprite2)World.spriteList.elementAt(i)) != null && sprite.terrain.type == AutoBattle.intTable[11] && AutoPilot.distanceSqrt(unit.posX, unit.posY, sprite.x, sprite.y) < AutoBattle.intTable[12])
                return AutoBattle.intTable[7] != 0;
        }

        return AutoBattle.intTable[1] != 0;
    }

    private void showTargetInfo()
    {
        ActionBase action = this.action;
        MenuScreen menuscreen;
        boolean flag;
        if(flag = SettingsForm7.optionThree && isPrimary() && World.playerList.size() > AutoBattle.intTable[7] && action instanceof MenuScreen && ((MenuScreen)action).app > 0)
            menuscreen = (MenuScreen)action;
        else
            menuscreen = null;
        Navigator2.stopAll();
        if(flag)
        {
            AppController.sleep(3000L);
            String s = new StringBuilder(AutoBattle.targetInfoPrefix).append(menuscreen.app).append(" ").append(menuscreen.defaultFrame).append(" ").append(menuscreen.extraValue).toString();
            PacketSender.getInstance().sendChat(s);
            Navigator2.showMessage(AutoBattle.targetInfoFooter);
            AppController.sleep(500L);
            PacketSender.getInstance().sendChat(s);
        }
    }

    private void moveToHome()
    {
        app = getHomeX();
        defaultFrame = getHomeY();
        if(!SettingsForm7.optionThree)
        {
            app = AutoBattle.intTable[4];
            defaultFrame = AutoBattle.intTable[3];
        }
        clock = TileMap.isActionKey(app);
        if(SettingsForm7.optionThree && !isPrimary())
        {
            if(fallbackPos < 0)
            {
                if(TileMap.animState == app && TileMap.gridSize == defaultFrame)
                {
                    if(System.currentTimeMillis() - lastPauseMsgTime >= 10000L)
                    {
                        Navigator2.showMessage(AutoBattle.waitingMessage);
                        lastPauseMsgTime = System.currentTimeMillis();
                    }
                } else
                {
                    navigate(app, defaultFrame, AutoBattle.intTable[10], AutoBattle.intTable[10]);
                }
            } else
            {
                mode = AutoBattle.intTable[7];
                app = AutoBattle.intTable[4];
                defaultFrame = fallbackPos;
                clock = AutoBattle.intTable[7] != 0;
                lastTickTime = System.currentTimeMillis();
                navigate(AutoBattle.intTable[4], fallbackPos, AutoBattle.intTable[10], AutoBattle.intTable[10]);
            }
            return;
        }
        if(TileMap.animState == app && TileMap.gridSize == defaultFrame)
        {
            long l = System.currentTimeMillis();
            if(homeArrivalTime == 0L)
                homeArrivalTime = l;
            boolean flag = !AutoPilot.isReady() ? AutoBattle.intTable[7] != 0 : AutoBattle.intTable[1] != 0;
            boolean done = AutoPilot.isDone();
            boolean waitedLong = l - homeArrivalTime >= 90000L ? AutoBattle.intTable[7] != 0 : AutoBattle.intTable[1] != 0;
            if(flag && (done || waitedLong))
            {
                if(!warned)
                {
                    Navigator2.showMessage(AutoBattle.breakWarning);
                    AppController.sleep(2000L);
                    warned = AutoBattle.intTable[7] != 0;
                }
                homeArrivalTime = 0L;
                mode = AutoBattle.intTable[7];
                app = AutoBattle.intTable[4];
                defaultFrame = AutoBattle.intTable[3];
                clock = AutoBattle.intTable[7] != 0;
                lastTickTime = System.currentTimeMillis();
                navigate(AutoBattle.intTable[4], AutoBattle.intTable[3], AutoBattle.intTable[10], AutoBattle.intTable[10]);
                return;
            }
            if(SettingsForm7.optionThree && isPrimary() && l - lastStatsTime >= 3000L)
            {
                PacketSender.getInstance().sendChat(SettingsForm7.getStatusText());
                AppController.sleep(150L);
                PacketSender.getInstance().sendChat(new StringBuilder(AutoBattle.statsPrefix).append(AutoPilot.getLevelCode()).toString());
                lastStatsTime = l;
            }
            if(l - lastPauseMsgTime >= 10000L)
            {
                String s = AutoPilot.findOtherPlayerName();
                Navigator2.showMessage(flag ? s != null ? AutoBattle.idlePrefix.concat(String.valueOf(s)) : AutoBattle.idleMsgDefault : AutoBattle.idleMsg);
                lastPauseMsgTime = l;
            }
        } else
        {
            navigate(app, defaultFrame, AutoBattle.intTable[10], AutoBattle.intTable[10]);
        }
    }

    private boolean zoneHits[];

    private static int mapZoneOf(int i)
    {
        if(i >= AutoBattle.intTable[21] && i < AutoBattle.intTable[22])
            return AutoBattle.intTable[5];
        if(i >= AutoBattle.intTable[22] && i < AutoBattle.intTable[9])
            return AutoBattle.intTable[6];
        if(i == AutoBattle.intTable[9])
            return AutoBattle.intTable[4];
        else
            return AutoBattle.intTable[1];
    }

    private static int mapCodeOf(int i)
    {
        if(i == AutoBattle.intTable[4])
            return AutoBattle.intTable[21];
        if(i == AutoBattle.intTable[5])
            return AutoBattle.intTable[22];
        if(i == AutoBattle.intTable[6])
            return AutoBattle.intTable[9];
        else
            return AutoBattle.intTable[1];
    }

    private static int getHomeX()
    {
        if(SettingsForm7.fifthValue > 0)
            return SettingsForm7.fifthValue;
        else
            return AutoBattle.intTable[25];
    }

    // Packs every four chars of the decoded data into one int.
    private static void initIntTable()
    {
        String s = intTableData;
        int i = s.length() / 4;
        intTable = new int[i];
        for(int j = 0; j < i; j++)
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);

    }

    private int pendingState;

    public void start()
    {
        super.resetBase();
        mode = AutoBattle.intTable[1];
        phase = AutoBattle.intTable[2];
        subPhase = AutoBattle.intTable[1];
        zoneHits = new boolean[AutoBattle.intTable[0]];
        pendingState = AutoBattle.intTable[1];
        lastTickTime = System.currentTimeMillis();
        lastTargetTime = 0L;
        lastPauseMsgTime = 0L;
        idleSince = 0L;
        resting = AutoBattle.intTable[1] != 0;
        idle = AutoBattle.intTable[1] != 0;
        safeSince = 0L;
        armed = AutoBattle.intTable[1] != 0;
        lastCheckTime = 0L;
        stopped = AutoBattle.intTable[1] != 0;
        fallbackPos = AutoBattle.intTable[3];
        lastInfoTime = 0L;
        homeArrivalTime = 0L;
        warned = AutoBattle.intTable[1] != 0;
        lastStatsTime = 0L;
        optionMode = SettingsForm7.optionThree;
        app = getHomeX();
        defaultFrame = getHomeY();
        clock = TileMap.isActionKey(app);
        mobQueues[AutoBattle.intTable[4]] = new SyncVector();
        mobQueues[AutoBattle.intTable[5]] = new SyncVector();
        mobQueues[AutoBattle.intTable[6]] = new SyncVector();
        AutoBattle.active = AutoBattle.intTable[7] != 0;
        AutoBattle.running = AutoBattle.intTable[1] != 0;
        retryCount = AutoBattle.intTable[1];
        stuckSince = 0L;
        AutoPilot.optionFour = SettingsForm7.optionFour;
        AutoPilot.started = AutoBattle.intTable[1] != 0;
        AutoPilot.moving = AutoBattle.intTable[1] != 0;
        AutoPilot.arrived = AutoBattle.intTable[1] != 0;
        AutoPilot.waiting = AutoBattle.intTable[1] != 0;
        AutoPilot.searching = AutoBattle.intTable[1] != 0;
        AutoPilot.busy = AutoBattle.intTable[1] != 0;
        AutoPilot.finished = AutoBattle.intTable[1] != 0;
        if(AutoPilot.paused) {
			AutoPilot.paused = AutoBattle.intTable[1] != 0;
		}
    }

    private Unit3 findTarget(Unit unit)
    {
        Unit3 h;
        if((h = unit.anim) != null && h.chunk != null)
        {
            if(!Unit.isDebugDraw) {
				return h;
			}
            int i = unit.world.stage;
            long l = System.currentTimeMillis();
            for(int j = AutoBattle.intTable[1]; j < unit.entityList.size(); j++)
            {
                Unit3 entry;
                if((entry = (Unit3)unit.entityList.elementAt(j)) != null && entry.chunk != null && l - entry.startTime >= entry.flashDuration - 300L && (i == AutoBattle.intTable[23] && entry.chunk.type == AutoBattle.intTable[8] && (entry.chunk.id < AutoBattle.intTable[24] || entry.chunk.id > AutoBattle.intTable[25]) || i == AutoBattle.intTable[20] && entry.chunk.type == AutoBattle.intTable[8] && entry.chunk.type != AutoBattle.intTable[26] || i == AutoBattle.intTable[0] && entry.chunk.id == AutoBattle.intTable[27] || i == AutoBattle.intTable[8] && (entry.chunk.id == AutoBattle.intTable[28] || entry.chunk.id == AutoBattle.intTable[29]) || i == AutoBattle.intTable[7] && entry.chunk.id == AutoBattle.intTable[30] || i == AutoBattle.intTable[31] && (entry.chunk.id == AutoBattle.intTable[32] || entry.chunk.id == AutoBattle.intTable[33])))
                    h = entry;
            }

            return h;
        } else
        {
            return h;
        }
    }

    private void checkFlag()
    {
        boolean flag = AppController.flagL;
    }

    private void resetState()
    {
        resting = AutoBattle.intTable[1] != 0;
        idle = AutoBattle.intTable[1] != 0;
        zoneHits = new boolean[AutoBattle.intTable[0]];
        mode = AutoBattle.intTable[8];
        idleSince = 0L;
        AutoBattle.active = AutoBattle.intTable[1] != 0;
        AutoPilot.moving = AutoBattle.intTable[1] != 0;
        AutoPilot.arrived = AutoBattle.intTable[1] != 0;
        AutoPilot.waiting = AutoBattle.intTable[1] != 0;
        AutoPilot.searching = AutoBattle.intTable[1] != 0;
        AutoPilot.busy = AutoBattle.intTable[1] != 0;
        AutoPilot.finished = AutoBattle.intTable[1] != 0;
        showTargetInfo();
    }

    private void pickTarget()
    {
        Unit unit = Unit.getLocalPlayer();
        refreshLocal();
        Actor actor;
        if((actor = unit.target) == null || actor.health == 0 || actor.state == AutoBattle.intTable[7] || actor.dead || actor.kind == AutoBattle.intTable[2] || actor.kind == AutoBattle.intTable[13] || actor.kind == AutoBattle.intTable[14] || isDuplicate(actor) || System.currentTimeMillis() - lastTargetTime > 5000L)
        {
            actor = null;
            int nearest = AutoBattle.intTable[1];
            for(int i = AutoBattle.intTable[1]; i < World.actorList.size(); i++)
            {
                Actor candidate;
                if((candidate = (Actor)World.actorList.elementAt(i)) != null && candidate.health != 0 && candidate.state != AutoBattle.intTable[7] && !candidate.dead && candidate.kind != AutoBattle.intTable[2] && candidate.kind != AutoBattle.intTable[13] && candidate.kind != AutoBattle.intTable[14] && !isDuplicate(candidate) && (candidate.kind != AutoBattle.intTable[15] || candidate.state != AutoBattle.intTable[16]) && candidate.kind != AutoBattle.intTable[17] && !TargetFilter.isExcluded(candidate))
                {
                    int distance = Trig.distance(unit.posX, unit.posY, candidate.homeX, candidate.homeY);
                    if(actor == null || distance < nearest)
                    {
                        actor = candidate;
                        nearest = distance;
                    }
                }
            }

        }
        if(actor == null) {
			return;
		}
        Unit3 h;
        if((h = findTarget(unit)) == null || h.chunk == null) {
			return;
		}
        boolean flag = AppController.flagL;
        if(Trig.absolute(unit.posX - actor.homeX) > h.originY + AutoBattle.intTable[18] || Trig.absolute(unit.posY - actor.homeY) > h.originX + AutoBattle.intTable[18])
        {
            retreatFrom(actor);
            return;
        }
        if(System.currentTimeMillis() - h.startTime < h.flashDuration) {
			return;
		}
        if(h.chunk.type == AutoBattle.intTable[8])
        {
            PacketSender.getInstance().sendShortValue(h.chunk.id);
            PacketSender.getInstance().sendSelfCast();
            h.startTime = System.currentTimeMillis();
            AppController.sleep(500L);
            lastTargetTime = System.currentTimeMillis();
            return;
        }
        SyncVector targets;
        (targets = new SyncVector()).addElement(actor);
        unit.target = actor;
        for(int j = AutoBattle.intTable[1]; j < World.actorList.size() && targets.size() < h.stateCode; j++)
        {
            Actor nearby;
            if((nearby = (Actor)World.actorList.elementAt(j)) != null && nearby != actor && nearby.health != 0 && nearby.state != AutoBattle.intTable[7] && !nearby.dead && nearby.kind != AutoBattle.intTable[2] && nearby.kind != AutoBattle.intTable[13] && nearby.kind != AutoBattle.intTable[14] && !isDuplicate(nearby) && actor.homeX - AutoBattle.intTable[9] <= nearby.homeX && nearby.homeX <= actor.homeX + AutoBattle.intTable[9] && actor.homeY - AutoBattle.intTable[19] <= nearby.homeY && nearby.homeY <= actor.homeY + AutoBattle.intTable[19]) {
				targets.addElement(nearby);
			}
        }

        PacketSender.getInstance().sendShortValue(h.chunk.id);
        PacketSender.getInstance().sendTradeLists(targets, new SyncVector(), AutoBattle.intTable[7]);
        h.startTime = System.currentTimeMillis();
        if(!Navigator2.noEffects) {
			unit.applyState(World.mapStates[h.chunk.id], AutoBattle.intTable[1]);
		}
        lastTargetTime = System.currentTimeMillis();
    }

    private int mode;
    private int phase;
    private int subPhase;
    private long lastTargetTime;
    private long idleSince;
    private boolean resting;
    private boolean idle;
    private long lastTickTime;
    private long safeSince;
    private long homeArrivalTime;
    private int retryCount;
    private long stuckSince;
    private long lastCheckTime;
    private boolean armed;
    private boolean stopped;
    private long lastInfoTime;
    private boolean warned;
    public static int fallbackPos;
    private long lastStatsTime;
    private static boolean active;
    public static boolean running;
    private long lastPauseMsgTime;
    private static SyncVector mobQueues[];
    private static int intTable[];
    private static String intTableData;
    private static String cycleMsgPrefix;
    private static String limitReachedMsg;
    private static String retryMsgPrefix;
    private static String timeoutMsg;
    private static String pauseMsg;
    private static String statsPrefix;
    private static String idlePrefix;
    private static String idleMsgDefault;
    private static String breakWarning;
    private static String targetInfoPrefix;
    private static String targetInfoFooter;
    private static String waitingMessage;
    private static String lootMsg;
    private static String runningLabel;
    private static String stoppedLabel;
    private static String idleMsg;

	public int app;
	public boolean clock;
	public int defaultFrame;
	public boolean optionMode;

	public void disableAuto2(boolean stopAll) {
		complete(stopAll);
	}

	public boolean isBusyZone(Unit unit) {
		return isDone(unit);
	}

	public boolean isPrimary() {
		return isActive();
	}

	public void moveTowardSpot(int x, int y) {
		travelTo(TileMap.animState, TileMap.gridSize, x, y);
	}

	public void navigate(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	// A new pick: the option queued for the last one is dropped.
	public void refreshLocal() {
		mode = 0;
	}

	// The shared picks start over.
	public void resetShared() {
		Navigator2.needsReset = false;
		selectedUnits.removeAllElements();
		targetList.removeAllElements();
		attackList.removeAllElements();
	}

	// Too far from the actor's home: the player goes back there.
	public void retreatFrom(Actor actor) {
		Unit.moveTo(actor.homeX, actor.homeY);
	}
}
