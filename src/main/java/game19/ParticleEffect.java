package game19;

import javax.microedition.lcdui.Image;

public final class ParticleEffect extends Effect
{
    private int count = intTable[0];
    private byte kind = (byte)intTable[0];
    private SyncVector particles = new SyncVector();

    private static TileStrip rainFrames;
    private static TileStrip flakeFrames;
    private static Image rainImage;
    private static Image flakeImage;
    private static int[] intTable;
    private static int guard;
    private static String rainText;
    private static String flakeText;
    private static String intTableText;
    static
    {
        initStrings();
        initIntTable();
        new ScrollPhysics();

        flakeImage = MainCanvas.loadImage(flakeText);
        rainImage = MainCanvas.loadImage(rainText);
    }
    
    public ParticleEffect(byte kind, boolean flag, int count)
    {
        this.kind = kind;
        this.count = count;
        switch(kind)
        {
            case 1:
                this.count = count = intTable[1];
                if(rainFrames == null)
                {
                    rainFrames = new TileStrip(rainImage, intTable[2], intTable[1]);
                }
                break;
            case 3:
                if(flakeFrames == null)
                {
                    flakeFrames = new TileStrip(flakeImage, intTable[3], intTable[3]);
                }
        }
        
        for(int i = intTable[0]; i < count; ++i)
        {
            Point2 temp = new Point2((World.scrollX - intTable[4] + TrigMath.nextInt((MainCanvas.screenWidth + intTable[5]) / intTable[3]) * intTable[3]) * intTable[1], (World.scrollY - intTable[4] + TrigMath.nextInt(MainCanvas.screenHeight / intTable[3]) * intTable[3]) * intTable[1]);
            if(kind == intTable[6])
            {
                temp.rowOffset = TrigMath.nextInt(intTable[6]);
            }
            else
            {
                temp.rowOffset = TrigMath.nextInt(intTable[7]);
            }
            
            temp.span = intTable[2] + (TrigMath.nextInt(intTable[6]) << intTable[8]);
            temp.layer = TrigMath.randomRange(intTable[9], intTable[10]);
            temp.columnOffset = TrigMath.nextInt(temp.span);
            particles.addElement(temp);
        }
    }

    private void resetParticle(Point2 particle)
    {
        if (guard != guard) 
        { }
        particle.x = (World.scrollX - intTable[4] + TrigMath.nextInt((MainCanvas.screenWidth + intTable[5]) / intTable[3]) * intTable[3]) * intTable[1];
        particle.y = (World.scrollY - MainCanvas.halfScreenHeight + TrigMath.nextInt(MainCanvas.screenHeight / intTable[3]) * intTable[3]) * intTable[1];

        if (kind == intTable[6]) {
            particle.rowOffset = TrigMath.nextInt(intTable[6]);
        } else {
            particle.rowOffset = TrigMath.nextInt(intTable[7]);
        }
    }

    private static String decodeString(byte[] data) {
            if (guard != guard) {}
            int length = data.length - 2;
            byte[] decoded = new byte[length];
            byte[] key = new byte[]{};
            for(int i = 0; i < length; ++i) {
                    decoded[i] = (byte)(((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255));
            }

            int hash = 0;

            for(int i = 0; i < length; ++i) {
                    hash = hash * 31 + (decoded[i] & 255) & '\uffff';
            }

            int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
            if (hash != checksum) {
                    return "";
            }
            try {
                    return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                    return "";
            }
    }

    private static void initIntTable()
    {
        if(guard != guard)
        {}
            String packed = intTableText;
            int tableSize = packed.length() / 4;
            intTable = new int[tableSize];

            // Each int is packed from four consecutive chars
            for(int index = 0; index < tableSize; ++index)
            {
                intTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
            }
    }

    
    private static void initStrings()
    {
    	if(guard != guard){}
        
        flakeText=decodeString(new byte[]{});
        rainText=decodeString(new byte[]{});
        intTableText=decodeString(new byte[]{});
    }

    @Override
    public final void update()
    {
    	if(guard != guard){}
        switch(kind)
        {
            case 1:
            	ParticleEffect self = this;
                for(int i = intTable[0]; i < self.count; ++i)
                {
                    Point2 current = (Point2)self.particles.elementAt(i);
                    Point2 particle = current;
                    current.y += intTable[1];
                    particle.x = particle.x + particle.layer * intTable[1];
                    particle.columnOffset += intTable[10];
                    if(particle.columnOffset >= particle.span)
                    {
                        particle.columnOffset = intTable[0];
                    }

                    if(particle.y / intTable[1] > World.scrollY + MainCanvas.screenHeight - (intTable[6] - particle.rowOffset) * intTable[5] || particle.x / intTable[1] < World.scrollX - MainCanvas.halfScreenWidth || particle.x / intTable[1] > World.scrollX + MainCanvas.screenWidth + MainCanvas.halfScreenWidth) 
                    {
                        if(particle.y / intTable[1] > intTable[14])
                        {
                            Point2 p;
                            (p = new Point2(particle.x / intTable[1] + World.scrollX, particle.y / intTable[1] + World.scrollY)).span = intTable[12];
                            TrigMath.nextInt(intTable[7]);
                            new SimpleHandler(self, p, particle.x / intTable[1] + World.scrollX, particle.y / intTable[1] + World.scrollY);
                        }
                        self.resetParticle(particle);
                    }
                }
                return;
            
            
            case 3:
            	self = this;
                for(int counter = intTable[0]; counter < self.count; ++counter)
                {
                    Point2 current = (Point2)self.particles.elementAt(counter);
                    Point2 particle = current;
                    current.y = particle.y + (particle.rowOffset + intTable[10]) * intTable[3];
                    particle.x += particle.rowOffset + intTable[10] << intTable[10];
                    if(particle.y / intTable[1] > World.scrollY + MainCanvas.screenHeight - (intTable[6] - particle.rowOffset) * intTable[15])
                    {
                        self.resetParticle(particle);
                    }

                    int parallax = World.scrollX * (intTable[8] - particle.rowOffset) * intTable[4] / intTable[13];
                    if(particle.x / intTable[1] + parallax < World.scrollX - intTable[1])
                    {
                        particle.x += (MainCanvas.screenWidth + intTable[4]) * intTable[1];
                    }
                    
                    if(particle.x / intTable[1] + parallax > World.scrollX + MainCanvas.screenWidth + intTable[1])
                    {
                        particle.x -= (MainCanvas.screenWidth + intTable[4]) * intTable[1];
                    }
                }
            
        }
    }
    
    @Override
    public final void render(ScaledGraphics graphics)
    {
    	if(guard != guard){}
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setClip(intTable[0], intTable[11], MainCanvas.screenWidth, intTable[12] + MainCanvas.screenHeight);
        switch(kind)
        {
            case 1:
            	ParticleEffect self = this; 
                for(int i = intTable[0]; i < self.count; ++i)
                {
                    Point2 particle = (Point2)self.particles.elementAt(i);
                    rainFrames.drawTile(particle.columnOffset / (particle.span / intTable[7]), particle.x / intTable[1] - World.scrollX, particle.y / intTable[1] - World.scrollY, intTable[0], intTable[6], graphics);
                }
                break;
            
            case 3:
                for(int i = intTable[0]; i < this.count; ++i)
                {
                    Point2 particle;
                    if((particle = (Point2)this.particles.elementAt(i)).rowOffset > 0)
                    {
                        TileMap.updateScrollTarget();
                        if(ScrollPhysics.instance == null)
                        {
                            ScrollPhysics.instance = new ScrollPhysics();
                        }

                        int offsetX = ScrollPhysics.instance.posY * (intTable[8] - particle.rowOffset) * intTable[4] / intTable[13];
                        offsetX -= World.scrollX;
                        flakeFrames.drawTile(particle.rowOffset, offsetX + particle.x / intTable[1], particle.y / intTable[1] - World.scrollY, intTable[8], intTable[0], graphics);
                    }
                }
        }
    }
}
