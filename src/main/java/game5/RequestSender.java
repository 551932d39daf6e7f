package game5;

public class RequestSender {
    // ---- members its callers use
    /** The packet types of these requests; stripped with the other constants. */
    static byte sendEntriesOp;
    static byte sendEntryUpdateOp;
    static byte useItemOp;
    static byte unequipOp;
    static byte sellItemOp;
    static byte sendUnitsFlagOp;
    static byte sendInviteOp;
    static byte buyItemsOp;
    static byte requestModeOp;
    static byte sendSelectionOp;
    static byte submitFormOp;
    static byte submitTextOp;
    static byte sendOptionRequestOp;
    static byte sendOptionConfirmOp;
    static byte sendTextValueOp;
    static byte sendEntryIndexOp;
    static byte sendItemActionOp;
    static byte sendRefreshRequestOp;
    static byte sendPlayerRequestOp;
    static byte sendPairRequestOp;
    static byte sendTargetActionOp;
    static byte sendShortTextOp;
    static byte sendShortCodeOp;
    static byte sendTextWithValueOp;
    static byte sendQueryValueOp;
    static byte sendRemoveValueOp;
    static byte sendSearchTextOp;
    static byte sendAmountOp;
    static byte sendPositiveAmountOp;
    static byte sendIndexedAmountOp;
    static byte sendCodeOp;
    static byte sendRangeOp;
    static byte sendPlayerAcceptOp;
    static byte sendPlayerDeclineOp;
    static byte sendStatusRequestOp;
    static byte sendMessageTextOp;
    static byte sendShortTextReplyOp;
    static byte sendLongCodeOp;
    static byte sendSelectedCodeOp;
    private static RequestSender instance;
    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }
    public int useItem(int arg0) {
        PacketBuffer packet = new PacketBuffer(useItemOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int unequip(int arg0) {
        PacketBuffer packet = new PacketBuffer(unequipOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sellItem(int arg0, int arg1) {
        PacketBuffer packet = new PacketBuffer(sellItemOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            out.writeInt(arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendUnitsFlag(Message arg0, Message[] arg1, boolean arg2) {
        PacketBuffer packet = new PacketBuffer(sendUnitsFlagOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0 == null ? -1 : arg0.instanceId);
            out.writeByte(arg1 == null ? 0 : arg1.length);
            for (int i = 0; arg1 != null && i < arg1.length; i++) {
                out.writeInt(arg1[i] == null ? -1 : arg1[i].instanceId);
            }
            out.writeBoolean(arg2);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendInvite(String arg0) {
        PacketBuffer packet = new PacketBuffer(sendInviteOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int buyItems(int arg0, int arg1, int arg2) {
        PacketBuffer packet = new PacketBuffer(buyItemsOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            out.writeInt(arg1);
            out.writeInt(arg2);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int requestMode(byte arg0, int arg1) {
        PacketBuffer packet = new PacketBuffer(requestModeOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeByte(arg0);
            out.writeInt(arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendSelection(java.util.Vector arg0, java.util.Vector arg1, int arg2) {
        PacketBuffer packet = new PacketBuffer(sendSelectionOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            writeIds(out, arg0);
            writeIds(out, arg1);
            out.writeInt(arg2);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int submitForm(String arg0, String arg1, byte arg2) {
        PacketBuffer packet = new PacketBuffer(submitFormOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            out.writeUTF(arg1 == null ? "" : arg1);
            out.writeByte(arg2);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int submitText(short arg0, String arg1, int arg2) {
        PacketBuffer packet = new PacketBuffer(submitTextOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeShort(arg0);
            out.writeUTF(arg1 == null ? "" : arg1);
            out.writeInt(arg2);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendOptionRequest(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendOptionRequestOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendOptionConfirm(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendOptionConfirmOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendTextValue(String arg0) {
        PacketBuffer packet = new PacketBuffer(sendTextValueOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendEntryIndex(Integer arg0) {
        PacketBuffer packet = new PacketBuffer(sendEntryIndexOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0 == null ? -1 : arg0.intValue());
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendEntryIndex(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendEntryIndexOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendItemAction(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendItemActionOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendRefreshRequest() {
        PacketBuffer packet = new PacketBuffer(sendRefreshRequestOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendPlayerRequest(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendPlayerRequestOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendEntries(ItemSlot[] arg0) {
        PacketBuffer packet = new PacketBuffer(sendEntriesOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeByte(arg0 == null ? 0 : arg0.length);
            for (int i = 0; arg0 != null && i < arg0.length; i++) {
                out.writeInt(arg0[i] == null || arg0[i].info == null ? -1 : arg0[i].info.id);
                out.writeInt(arg0[i] == null ? 0 : arg0[i].quantity);
            }
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendEntryUpdate(ItemSlot[] arg0) {
        PacketBuffer packet = new PacketBuffer(sendEntryUpdateOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeByte(arg0 == null ? 0 : arg0.length);
            for (int i = 0; arg0 != null && i < arg0.length; i++) {
                out.writeInt(arg0[i] == null || arg0[i].info == null ? -1 : arg0[i].info.id);
                out.writeInt(arg0[i] == null ? 0 : arg0[i].quantity);
            }
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendPairRequest(String arg0, String arg1) {
        PacketBuffer packet = new PacketBuffer(sendPairRequestOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            out.writeUTF(arg1 == null ? "" : arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendTargetAction(byte arg0, short arg1, int arg2, int arg3) {
        PacketBuffer packet = new PacketBuffer(sendTargetActionOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeByte(arg0);
            out.writeShort(arg1);
            out.writeInt(arg2);
            out.writeInt(arg3);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendTargetAction(byte arg0, int arg1, int arg2, int arg3) {
        PacketBuffer packet = new PacketBuffer(sendTargetActionOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeByte(arg0);
            out.writeInt(arg1);
            out.writeInt(arg2);
            out.writeInt(arg3);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendShortText(short arg0, String arg1) {
        PacketBuffer packet = new PacketBuffer(sendShortTextOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeShort(arg0);
            out.writeUTF(arg1 == null ? "" : arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendShortCode(short arg0) {
        PacketBuffer packet = new PacketBuffer(sendShortCodeOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeShort(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendTextWithValue(String arg0, int arg1) {
        PacketBuffer packet = new PacketBuffer(sendTextWithValueOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            out.writeInt(arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendQueryValue(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendQueryValueOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendRemoveValue(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendRemoveValueOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendSearchText(String arg0) {
        PacketBuffer packet = new PacketBuffer(sendSearchTextOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendAmount(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendAmountOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendPositiveAmount(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendPositiveAmountOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendIndexedAmount(int arg0, int arg1) {
        PacketBuffer packet = new PacketBuffer(sendIndexedAmountOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            out.writeInt(arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendCode(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendCodeOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendRange(int arg0, int arg1) {
        PacketBuffer packet = new PacketBuffer(sendRangeOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            out.writeInt(arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendPlayerAccept(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendPlayerAcceptOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendPlayerDecline(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendPlayerDeclineOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendStatusRequest() {
        PacketBuffer packet = new PacketBuffer(sendStatusRequestOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendMessageText(String arg0) {
        PacketBuffer packet = new PacketBuffer(sendMessageTextOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeUTF(arg0 == null ? "" : arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendShortTextReply(short arg0, String arg1) {
        PacketBuffer packet = new PacketBuffer(sendShortTextReplyOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeShort(arg0);
            out.writeUTF(arg1 == null ? "" : arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendLongCode(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendLongCodeOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendSelectedCode(int arg0) {
        PacketBuffer packet = new PacketBuffer(sendSelectedCodeOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    /** A list of players, items or sprites as its count and their ids. */
    static void writeIds(java.io.DataOutputStream out, java.util.Vector list) throws java.io.IOException {
        int n = list == null ? 0 : list.size();
        out.writeByte(n);
        for (int i = 0; i < n; i++) {
            Object o = list.elementAt(i);
            if (o instanceof Unit) {
                out.writeInt(((Unit) o).teamId);
            } else if (o instanceof Message) {
                out.writeInt(((Message) o).instanceId);
            } else if (o instanceof Sprite2) {
                out.writeInt(((Sprite2) o).actorId);
            } else if (o instanceof Integer) {
                out.writeInt(((Integer) o).intValue());
            }
        }
    }
}
