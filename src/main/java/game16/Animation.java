package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Animated effect entity.
 */
public final class Animation extends Entity {

    // image cache holding loaded images with timestamps
    private static Hashtable images;

    // cache of page data to track loading status and timestamps
    private static Hashtable pageStates;

    // parsed page data indexed by page identifiers
    private static PageData[] pageData;

    // reference to the current loaded image for this effect
    private CacheEntry2 image;

    // current frame index in the animation sequence
    private int frame;

    // remaining number of animation repeats to display
    private byte repeats = (byte)(table[0]);

    // current page ID for this effect identifying the animation set
    private short page;

    // X coordinate for the effect origin
    private int originX;

    // Y coordinate for the effect origin
    private int originY;

    // timestamp when the effect expires and should be removed
    private long expiry = 0;

    // direction flag choosing how the sprite is drawn (positive or not)
    private int facing;

    // base persistent storage key for cached images
    private static String keyPrefix;

    // packed constant table, four chars per int
    private static String tableText;
    private static int[] table;
    static {
        initStrings();
        initTable();
        pageData = new PageData[table[3]];
        images = new Hashtable();
        pageStates = new Hashtable();
    }
    // flag indicating whether the animation loops continuously
    private boolean looping;
    private static int guard;

    private static PageData parseData(short page, byte[] mapData) {
        if(guard != guard) {
        }
        try {
            PageData pd = new PageData();
            ByteArrayInputStream bais = new ByteArrayInputStream(mapData);
            DataInputStream dis = new DataInputStream(bais);

            // parse frame regions
            pd.frames = new Motion[dis.readByte()];
            for (int i = table[0]; i < pd.frames.length; i++) {
                pd.frames[i] = new Motion();
                dis.readByte(); // unused byte
                pd.frames[i].x = dis.readUnsignedByte();
                pd.frames[i].y = dis.readUnsignedByte();
                pd.frames[i].speed = dis.readUnsignedByte();
                pd.frames[i].phase = dis.readUnsignedByte();
            }

            // parse tile data
            pd.layers = new TileData[dis.readShort()];
            for (int i = table[0]; i < pd.layers.length; i++) {
                pd.layers[i] = new TileData();
                byte unitLength = dis.readByte();
                pd.layers[i].heights = new short[unitLength];
                pd.layers[i].widths = new short[unitLength];
                pd.layers[i].tileIds = new byte[unitLength];

                for (int i2 = table[0]; i2 < unitLength; i2++) {
                    pd.layers[i].heights[i2] = dis.readShort();
                    pd.layers[i].widths[i2] = dis.readShort();
                    pd.layers[i].tileIds[i2] = dis.readByte(); // frame region index
                }
            }

            // parse layer sequence
            short size = dis.readShort();
            pd.sequence = new short[size];
            for (int i = table[0]; i < size; i++) {
                pd.sequence[i] = dis.readShort(); // layer array index
            }

            return pd;
        } catch (Exception e) {
            return null;
        }
    }

    public static void spawn(short page, int originX, int originY, byte loopCount, short duration, int facing) {
        if(guard != guard) {
        }

        // create new effect instance
        Animation effect = new Animation();

        // initialize effect properties with parameters
        effect.page = page;
        effect.originX = originX;
        effect.originY = originY;
        effect.repeats = loopCount;

        if (effect.repeats < 0) {
            effect.looping = table[1] != 0; // looping effect
        }
        else {
            effect.looping = table[0] != 0; // fixed repeat count
        }

        if (duration > 0) {
            effect.expiry = System.currentTimeMillis() + (duration * table[2]); // set expiry time
        }
        else {
            effect.expiry = -1; // no expiry (use repeat count)
        }

        effect.facing = facing;

        // add effect to running entities
        Entity.running.addElement(effect);
    }

    @Override
    public final void render(ScaledGraphics g) {
        if(guard != guard) {
        }
        // if this effect has a loaded image and frame set
        if ((this.image != null) && (this.image.image != null) && (currentPage().sequence != null)) {
            // get current layer from page based on sequence
            TileData tile = currentPage().layers[currentPage().sequence[this.frame]];

            // draw each tile unit in the layer
            for (int i = table[0]; i < tile.heights.length; i++) {
                PageData page = currentPage();
                int frameId = (byte) (tile.tileIds[i] & 0xFF);
                Motion frame = page.frames[frameId];

                if (facing > 0) {
                    g.drawRegion(this.image.image, frame.x, frame.y, frame.speed, frame.phase,
                            table[0], this.originX + tile.heights[i], this.originY + tile.widths[i]
                                    - table[1], table[3]);
                } else {
                    g.drawRegion(this.image.image, frame.x, frame.y, frame.speed, frame.phase,
                            table[4], this.originX - tile.heights[i], this.originY
                                    + tile.widths[i] - table[1], table[5]);
                }
            }
        }
    }

    // decode string method
    private static String decodeString(byte[] data) {
        if(guard != guard) {
        }
        int dataLength = data.length - 2; // subtract checksum bytes
        byte[] decodedBytes = new byte[dataLength];
        byte[] keyBuffer = new byte[0];
        for (int i = 0; i < dataLength; i++) {
            byte dataByte = data[i];
            int decodeOffset = keyBuffer[(i * 7 + 3) & 0x0F] & 0xFF;
            int decryptedByte = (dataByte & 0xFF) ^ (i * 13 & 0xFF) ^ decodeOffset;
            int decodeValue = keyBuffer[i & 0x0F] & 0xFF;
            decryptedByte = decryptedByte - decodeValue;
            decodedBytes[i] = (byte) (decryptedByte & 0xFF);
        }

        // checksum validation
        int checksum = 0;
        for (int i = 0; i < dataLength; i++) {
            int byteValue = decodedBytes[i] & 0xFF;
            checksum = (checksum * 31 + byteValue) & 0xFFFF;
        }

        // extract expected checksum from the last two bytes
        int checksumHigh = (data[dataLength] & 0xFF) << 8;
        int checksumLow = data[dataLength + 1] & 0xFF;
        int expectedChecksum = checksumHigh | checksumLow;

        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decodedBytes, 0, dataLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private PageData currentPage() {
        if(guard != guard) {
        }
        return pageData[page];
    }

    // initTable method
    private static void initTable() {
        if(guard != guard) {
        }

        String text = tableText;
        table = new int[text.length() / 4];

        for (int i = 0; i < table.length; i++) {
            int b1 = text.charAt(i * 4);
            int b2 = text.charAt(i * 4 + 1);
            int b3 = text.charAt(i * 4 + 2);
            int b4 = text.charAt(i * 4 + 3);

            int value = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
            table[i] = value;
        }
    }

    @Override
    public final void update() {
        if(guard != guard) {
        }

        try {
            pageData[page] = (PageData) pageStates.get(String.valueOf(page));

            if (pageData[page] == null) {
                // create new page data entry
                pageData[page] = new PageData();
                pageStates.put(String.valueOf(page), pageData[page]);
                currentPage().requestTime = System.currentTimeMillis();
                PacketSender.getInstance().sendTypedShort((byte)(table[1]), page);
            }
            else if (currentPage().sequence == null) {
                // check if it's time to retry loading
                if ((System.currentTimeMillis() - currentPage().requestTime) > 3000) {
                    currentPage().requestTime = System.currentTimeMillis();
                    PacketSender.getInstance().sendTypedShort((byte)(table[1]), page);
                }
            }

            // if we have page sequence data, try to get/load the image
            if (currentPage().sequence != null) {
                this.image = (CacheEntry2) images.get(String.valueOf(page));

                if (this.image == null) {
                    // create new image cache entry
                    this.image = new CacheEntry2();
                    images.put(String.valueOf(page), this.image);

                    // try to load from persistent storage first
                    this.image.image = ImageDecoder.createImage(RMS.load(new StringBuilder(
                            keyPrefix).append(page).toString()));

                    if (this.image.image == null) {
                        // not in store, request from server
                        this.image.lastUsed = System.currentTimeMillis();
                        PacketSender.getInstance().sendTypedShort((byte)(table[0]), page);
                    }
                }
                else if (this.image.image == null) {
                    // check if it's time to retry loading
                    if ((System.currentTimeMillis() - this.image.lastUsed) > 6000) {
                        this.image.lastUsed = System.currentTimeMillis();
                        PacketSender.getInstance().sendTypedShort((byte)(table[0]), page);
                    }
                }
            }

            // if we have both sequence data and image, update the frame
            if ((this.image != null) && (this.image.image != null) && (currentPage().sequence != null)) {
                this.frame += table[1]; // increment frame

                // check if frame index exceeds sequence length
                if (this.frame >= currentPage().sequence.length) {
                    if (this.expiry != -1) {
                        long timeLeft = this.expiry - System.currentTimeMillis();
                        if (timeLeft <= 0) {
                            Entity.running.removeElement(this); // remove effect
                        }
                        else {
                            this.frame = table[0]; // reset to start
                        }
                    }
                    else {
                        // handle repeat logic
                        if (!this.looping) {
                            this.repeats -= table[1];
                            if (this.repeats <= 0) {
                                Entity.running.removeElement(this); // remove effect
                            }
                            else {
                                this.frame = table[0]; // reset frame
                            }
                        }
                        else {
                            this.frame = table[0]; // infinite loop
                        }
                    }
                }

                this.image.created = System.currentTimeMillis(); // update cache time
            }
        } catch (Exception e) {
            // silently ignore errors
        }
    }

    // initStrings method
    private static void initStrings() {
        if(guard != guard) {
        }
        keyPrefix = decodeString(new byte[0]);
        tableText = decodeString(new byte[0]);
    }

    public static void storeImage(short page, byte[] data) {
        if(guard != guard) {
        }

        CacheEntry2 entry = (CacheEntry2) images.get(String.valueOf(page));
        if (entry == null) {
            entry = new CacheEntry2();
            images.put(String.valueOf(page), entry);
        }

        entry.image = ImageDecoder.createImage(data);

        if (GameMidlet.storageMode != table[1]) {
            RMS.save(keyPrefix.concat(String.valueOf(page)), data);
        }
    }

    public static void loadPage(short page, byte[] tileData) {
        if(guard != guard) {
        }

        // check if page is already loaded
        PageData existingData = (PageData) pageStates.get(String.valueOf(page));

        if (existingData == null || existingData.sequence == null) {
            PageData map = new PageData();
            map = parseData(page, tileData);
            if (map != null) {
                pageStates.put(String.valueOf(page), map);
            }
        }
    }

    public static void prunePages() {
        if(guard != guard) {
        }
        try {
            // remove old pages
            Enumeration keys = pageStates.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                PageData pageData = (PageData) pageStates.get(key);

                // if page entry was created more than 10 minutes ago, remove it
                if ((System.currentTimeMillis() - pageData.timestamp) > 600000) {
                    pageStates.remove(key);
                }
            }
        } catch (Exception e) {
            // silently ignore errors
        }
    }

    public static void pruneImages() {
        if(guard != guard) {
        }
        try {
            // remove unused images
            Enumeration keys = images.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry2 cacheEntry = (CacheEntry2) images.get(key);

                // if image was not used for more than 1 minute, remove it
                if ((System.currentTimeMillis() - cacheEntry.created) > 60000) {
                    images.remove(key);
                }
            }
        } catch (Exception e) {
            // silently ignore errors
        }
    }
}
