package game14;

public final class Creature2 extends SpriteLayer {

    private ItemDef owner;
    public int posX;
    private Unit lastTarget;
    public boolean wasHit;
    public boolean blinking;
    public Unit destination;
    public int actionState;
    private int animFrame;
    public short id;
    private boolean moveRight;
    public boolean isDone;
    private int facing;
    private byte direction;
    private boolean moveLeft;
    private int hitPower;
    public boolean dead;
    public int moveSpeed = Creature2.constants[0];
    public int homeX;
    public Unit secondaryImage;
    private static int[] constants;
    private long lastTime;
    public short actorId;
    public int baseY;
    private int cooldown;
    private static String encodedConstants;
    private static int guard;
    public int actorType;
    private long lastMoveTime;
    private int frame;
    private int innerState;
    public boolean falling;
    public int posY;
    public int facing2;
    public static SpriteSheet[] imgs;

    public static Creature2 findById( int creatureId )
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        for ( int i = World.entities.size() - constants[ 0 ]; i >= 0; i-- )
        {
            Creature2 creature;
            if ( ( creature = ( Creature2 ) World.entities.elementAt( i ) ) != null && creature.id == creatureId
                    && !creature.dead )
            {
                return creature;
            }
        }
        return null;
    }

    public final boolean isOnScreen()
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        if ( posX < World.viewX ) {
            return constants[ 1 ] != 0;
        } else if ( posX > World.viewX + World.viewWidth ) {
            return constants[ 1 ] != 0;
        } else if ( posY < World.viewY ) {
            return constants[ 1 ] != 0;
        } else if ( posY > World.viewY + World.viewHeight + constants[ 98 ] ) {
            return constants[ 1 ] != 0;
        } else if ( imgs[ actorType ] == null ) {
            return constants[ 1 ] != 0;
        } else {
            if ( !dead ) {
                if ( frame >= imgs[ actorType ].images.length ) {
                    return constants[ 1 ] != 0;
                } else if ( imgs[ actorType ].images[ frame ] == null ) {
                    return constants[ 1 ] != 0;
                } else {
                    if ( actorType != constants[ 4 ]
                            && actorType != constants[ 5 ]
                            && actorType != constants[ 7 ] ) {
                        if ( actorType == constants[ 21 ]
                                && ( frame == constants[ 0 ] || frame == 0 ) ) {
                            return constants[ 1 ] != 0;
                        }
                    } else if ( actionState == constants[ 8 ] ) {
                        return constants[ 1 ] != 0;
                    }
                }
            }

            if ( actionState != 0 ) {
                return constants[ 0 ] != 0;
            }
            return constants[ 1 ] != 0;
        }
    }

    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initConstants()
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        String packed = encodedConstants;
        int count = packed.length() / 4;
        constants = new int[ count ];
        for ( int i = 0; i < count; i++ )
        {
            constants[ i ] = packed.charAt( i * 4 ) << 24 | packed.charAt( i * 4 + 1 ) << 16 | packed.charAt( i * 4 + 2 ) << 8
                    | packed.charAt( i * 4 + 3 );
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString( byte[] encoded )
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[ length ];
        byte[] key = {};
        for ( int i = 0; i < length; i++ )
        {
            decoded[ i ] = (byte) ( ( encoded[ i ] & 0xff ^ i * 13 & 0xff ^ key[ i * 7 + 3 & 0xf ] & 0xff ) - ( key[ i & 0xf ] & 0xff )
                    & 0xff );
        }
        int checksum = 0;
        for ( int i = 0; i < length; i++ )
        {
            checksum = checksum * 31 + ( decoded[ i ] & 0xff ) & 0xffff;
        }
        if ( checksum != ( ( encoded[ length ] & 0xff ) << 8 | encoded[ length + 1 ] & 0xff ) )
        {
            return "";
        }
        try
        {
            return new String( decoded, 0, length, "UTF-8" );
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    public final void setLastTarget( Unit target )
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        this.lastTarget = target;
    }

    private void updateMovement()
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        try
        {
            if ( !Game.isPaused() )
            {
                if ( wasHit )
                {
                    actionState = constants[ 0 ];
                    hitPower = destination.power << constants[ 12 ];
                    innerState = constants[ 112 ];
                    cooldown = constants[ 1 ];
                }

                if ( !isDone )
                {
                    if ( !blinking && !falling )
                    {
                        switch ( imgs[ actorType ].version )
                        {
                            case 0:
                                if ( actorType == constants[ 21 ] )
                                {
                                    actionState = constants[ 16 ];
                                }
                                frame = constants[ 1 ];
                                return;

                            case 1:
                            case 2:
                            case 3:
                            {
                                byte speedX;
                                if ( ( speedX = imgs[ actorType ].count ) == constants[ 0 ] )
                                {
                                    if ( GameScreen.frameTick % constants[ 18 ] == constants[ 0 ] )
                                    {
                                        return;
                                    }
                                }
                                else if ( speedX > constants[ 18 ] )
                                {
                                    speedX += actorId % constants[ 18 ];
                                }
                                else if ( GameScreen.frameTick % constants[ 18 ] == constants[ 0 ] && imgs[ actorType ].count != 0 )
                                {
                                    speedX -= constants[ 0 ];
                                }

                                posX += speedX * moveSpeed;

                                if ( MathUtil.randomRange( constants[ 1 ], imgs[ actorType ].kind ) == imgs[ actorType ].kind / constants[ 12 ] )
                                {
                                    actionState = constants[ 18 ];
                                    lastMoveTime = System.currentTimeMillis();
                                }

                                if ( posX > homeX + imgs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 2 ];

                                    if ( actorType == constants[ 3 ] || actorType == constants[ 6 ] )
                                    {
                                        actionState = constants[ 16 ];
                                        innerState = constants[ 1 ];
                                    }
                                }
                                else if ( posX < homeX - imgs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 0 ];

                                    if ( actorType == constants[ 3 ] || actorType == constants[ 6 ] )
                                    {
                                        actionState = constants[ 16 ];
                                        innerState = constants[ 1 ];
                                    }
                                }

                                if ( !dead )
                                {
                                    if ( actorType < constants[ 3 ] )
                                    {
                                        frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 1 ] : constants[ 0 ];
                                        return;
                                    }
                                    frame = cycleFrame( GameScreen.frameTick );
                                    return;
                                }
                                frame = imgs[ actorType ].framePixels[ animFrame ];
                                return;
                            }

                            case 4:
                                if ( actorType < constants[ 113 ] )
                                {
                                    byte speed = (byte) ( imgs[ actorType ].count + actorId % constants[ 18 ] );

                                    posX += speed * moveSpeed;

                                    if ( GameScreen.frameTick % constants[ 43 ] > constants[ 18 ] && actorType != constants[ 114 ]
                                            && actorType != constants[ 115 ] && actorType != constants[ 116 ] && actorType != constants[ 117 ] )
                                    {
                                        direction = (byte) constants[ 2 ];
                                        posY += speed * facing;
                                    }

                                    if ( posX > homeX + imgs[ actorType ].kind )
                                    {
                                        moveSpeed = constants[ 2 ];

                                        if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                        {
                                            actionState = constants[ 16 ];
                                        }

                                        innerState = constants[ 1 ];
                                    }
                                    else if ( posX < homeX - imgs[ actorType ].kind )
                                    {
                                        moveSpeed = constants[ 0 ];

                                        if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                        {
                                            actionState = constants[ 16 ];
                                        }

                                        innerState = constants[ 1 ];
                                    }

                                    if ( posY > baseY + constants[ 47 ] )
                                    {
                                        facing = constants[ 2 ];
                                    }
                                    else if ( posY < baseY - ( constants[ 52 ] + GameScreen.frameTick % constants[ 43 ] ) )
                                    {
                                        facing = constants[ 0 ];
                                    }

                                    if ( dead )
                                    {
                                        frame = imgs[ actorType ].framePixels[ animFrame ];
                                        return;
                                    }

                                    if ( actorType < constants[ 3 ] )
                                    {
                                        frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 1 ] : constants[ 0 ];
                                        return;
                                    }
                                    frame = cycleFrame( GameScreen.frameTick );
                                    return;
                                }

                                // Follows the unit it is attached to
                                if ( secondaryImage != null )
                                {
                                    byte speedX = imgs[ actorType ].count;
                                    byte speedY = imgs[ actorType ].count;

                                    if ( secondaryImage.actionState != constants[ 0 ] && secondaryImage.actionState != constants[ 44 ]
                                            && distance( posX, posY, secondaryImage.posX, secondaryImage.posY ) > imgs[ actorType ].kind )
                                    {
                                        speedX = (byte) ( imgs[ actorType ].count + constants[ 18 ] );
                                    }

                                    byte stepX = (byte) ( speedX + actorId % constants[ 18 ] );
                                    byte stepY = (byte) ( speedY + actorId % constants[ 18 ] );

                                    if ( secondaryImage.actionState != constants[ 0 ] && secondaryImage.actionState != constants[ 44 ] )
                                    {
                                        moveRight = constants[ 1 ] != 0;
                                        moveLeft = constants[ 1 ] != 0;

                                        if ( posX <= homeX + imgs[ actorType ].kind )
                                        {
                                            if ( posX < homeX - imgs[ actorType ].kind )
                                            {
                                                moveSpeed = constants[ 0 ];

                                                if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                                {
                                                    actionState = constants[ 16 ];
                                                }

                                                innerState = constants[ 1 ];
                                            }
                                        }
                                        else
                                        {
                                            moveSpeed = constants[ 2 ];

                                            if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                            {
                                                actionState = constants[ 16 ];
                                            }

                                            innerState = constants[ 1 ];
                                        }
                                    }
                                    else if ( posX - homeX >= imgs[ actorType ].kind )
                                    {
                                        moveLeft = constants[ 0 ] != 0;
                                        moveRight = constants[ 1 ] != 0;
                                    }
                                    else if ( homeX - posX >= imgs[ actorType ].kind )
                                    {
                                        moveRight = constants[ 0 ] != 0;
                                        moveLeft = constants[ 1 ] != 0;
                                    }

                                    if ( moveLeft )
                                    {
                                        moveSpeed = constants[ 2 ];
                                    }

                                    if ( moveRight )
                                    {
                                        moveSpeed = constants[ 0 ];
                                    }

                                    posX += stepX * moveSpeed;

                                    if ( GameScreen.frameTick % constants[ 43 ] > constants[ 18 ] && actorType != constants[ 114 ]
                                            && actorType != constants[ 115 ] && actorType != constants[ 116 ] && actorType != constants[ 117 ] )
                                    {
                                        direction = (byte) constants[ 2 ];
                                        posY += stepY * facing;
                                    }

                                    if ( posY > baseY + constants[ 47 ] )
                                    {
                                        facing = constants[ 2 ];
                                    }
                                    else if ( posY < baseY - ( constants[ 52 ] + GameScreen.frameTick % constants[ 43 ] ) )
                                    {
                                        facing = constants[ 0 ];
                                    }

                                    if ( !dead )
                                    {
                                        if ( actorType < constants[ 3 ] )
                                        {
                                            frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 1 ] : constants[ 0 ];
                                            return;
                                        }
                                        frame = cycleFrame( GameScreen.frameTick );
                                        return;
                                    }
                                }
                                return;

                            case 5:
                            {
                                byte speed = (byte) ( imgs[ actorType ].count + actorId % constants[ 18 ] );

                                posX += speed * moveSpeed;

                                byte speedY = (byte) ( speed + ( GameScreen.frameTick + actorId ) % constants[ 18 ] );

                                if ( GameScreen.frameTick % constants[ 43 ] > constants[ 18 ] )
                                {
                                    posY += speedY * facing;
                                }

                                if ( posX > homeX + imgs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 2 ];

                                    if ( actorType != constants[ 4 ] && actorType != constants[ 5 ] )
                                    {
                                        actionState = constants[ 18 ];
                                    }
                                    else
                                    {
                                        actionState = constants[ 16 ];
                                    }

                                    innerState = constants[ 1 ];
                                }
                                else if ( posX < homeX - imgs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 0 ];

                                    if ( actorType != constants[ 4 ] && actorType != constants[ 5 ] )
                                    {
                                        actionState = constants[ 18 ];
                                    }
                                    else
                                    {
                                        actionState = constants[ 16 ];
                                    }

                                    innerState = constants[ 1 ];
                                }

                                if ( posY > baseY + constants[ 47 ] )
                                {
                                    facing = constants[ 2 ];
                                }
                                else if ( posY < baseY - ( constants[ 52 ] + GameScreen.frameTick % constants[ 43 ] ) )
                                {
                                    facing = constants[ 0 ];
                                }

                                if ( TileMap.hasFlagAt( posX, posY, constants[ 18 ] ) )
                                {
                                    if ( GameScreen.frameTick % constants[ 43 ] > constants[ 17 ] )
                                    {
                                        posY = TileMap.snapToTile( posY );
                                        actionState = constants[ 45 ];
                                        innerState = constants[ 1 ];
                                    }

                                    facing = constants[ 2 ];
                                }

                                if ( !dead )
                                {
                                    if ( actorType < constants[ 3 ] )
                                    {
                                        frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 12 ] : constants[ 0 ];
                                        return;
                                    }
                                    frame = cycleFrame( GameScreen.frameTick );
                                    return;
                                }
                                frame = imgs[ actorType ].framePixels[ animFrame ];
                                break;
                            }

                            default:
                                break;
                        }
                        return;
                    }
                    frame = constants[ 1 ];
                    return;
                }
            }
            return;
        }
        catch ( Exception e )
        {
            return;
        }
    }

    public final int getAnimFrame()
    {
        if ( guard != guard )
        {
            int unused = guard;
        }
        if ( facing2 <= constants[ 0 ] )
        {
            return constants[ 141 ];
        }
        if ( facing2 == constants[ 18 ] )
        {
            return constants[ 142 ];
        }
        if ( facing2 == constants[ 12 ] )
        {
            return constants[ 143 ];
        }
        return constants[ 141 ];
    }

}
