import java.util.Collections;
import java.util.Vector;

public class position 
{
	// represents current board position and static board evaluation info
	private int[][] board = new int[8][8];		// represents position (see "piece.java")
    boolean wCastleKingsideOK = true; 	// castling is possible
    boolean wCastleQueensideOK = true;
    boolean bCastleKingsideOK = true;
    boolean bCastleQueensideOK = true;
    int wb; 					// which side has to move
    move lastMove;				// the last move used to get to this position
    int wkx, wky, bkx, bky;		// the locations of the kings
    int wqx, wqy, bqx, bqy;		// the locations of the queens
    boolean checkIntermediateNodes;
    private int theHashCode;

    /**
     * Shared by all positions and filled once, lazily, by the first no-arg constructor. The copy
     * constructor needs an existing source position, so the table is already built by the time it
     * runs.
     */
    private static int[] hashCodeArray = null;
    private int id = -1;  

    private boolean isFree = false;
    private boolean isHashed = false;
   	public position link = null;
    
    public position()
    {
        // create an empty board
    	
    	if ( hashCodeArray == null )
    	{
    		setHashCodeArray();
    	}
    	
        int i,j;
        for ( i = 0; i < 8; i ++ )
        {
            for ( j = 0; j < 8; j ++ )
            {
                board[i][j] = 0;
            }
        }
        
        // An empty board XORs nothing in, so 0 is its correct hash.
        theHashCode = 0;
    }
    public position(position pos, move m)
    {
        copyPosition( pos );
        applyMove( m );
    }
    
    public void copyPosition( position pos )
    {
        int i,j;
        for ( i = 0; i < 8; i ++ )
        {
            for ( j = 0; j < 8; j ++ )
            {
                board[i][j] = pos.board[i][j];
            }
        }
        wCastleKingsideOK = pos.wCastleKingsideOK;
        wCastleQueensideOK = pos.wCastleQueensideOK;
        bCastleKingsideOK = pos.bCastleKingsideOK;
        bCastleQueensideOK = pos.bCastleQueensideOK;
        wkx = pos.wkx;
        wky = pos.wky;
        bkx = pos.bkx;
        bky = pos.bky;
        
        wqx = pos.wqx;
        wqy = pos.wqy;
        bqx = pos.bqx;
        bqy = pos.bqy;
         
        wb = pos.wb;
        lastMove = pos.lastMove;
        checkIntermediateNodes = pos.checkIntermediateNodes;
        
        // Copied rather than recomputed, because the board was copied square for square.
        theHashCode = pos.theHashCode;
        
    }
    
    /**
     * This flag is only bookkeeping for a table held elsewhere. A double set only prints a
     * message, and the flag is set anyway.
     */
    public void setHashed()
    {
    	if ( isHashed )
    	{
    		System.out.println("tried to hash twice");
    	}
    	isHashed = true;
    }
    public void clearHashed()
    {
    	if ( isHashed == false )
    	{
    		System.out.println("tried to unhash twice");
    	}
    	
    	isHashed = false;
    }
    public boolean isItHashed()
    {
    	return isHashed;
    }
    
    public void applyMove(move m)
    {
        // make the changes to the board
    		lastMove = m;
    		
        int tox, toy;
    	switch ( m.moveType )
    	{
    	case move.enPassantCapture:
    		// The en passant victim sits beside the destination, one rank behind it as seen from
    		// the mover. A white capture to (4,5) removes the pawn on (4,4).
    		tox = m.tox;
    		toy = m.toy;
    		if ( wb == 0 ) toy --;  // if it was white's move and black's pawn was captured, decrement
    		else toy ++;  // vice versa
    		
    		setSquare( tox, toy, 0 );
    		// the capturing pawn itself moves like an ordinary move
    	case move.normalMove:
            int  pc, fromx, fromy;
            pc = m.pc;
            fromx = m.fromx;
            fromy = m.fromy;
            
            if ( board[fromx][fromy] != pc )
            {
                System.out.println("error making move in position constructor");
            }
            setSquare( fromx, fromy, 0 );
            tox = m.tox;
            toy = m.toy;
            setSquare( tox, toy, pc );  // overwrites any captured piece
            if ( pc == 6 )
            {
                wkx = tox;
                wky = toy;
                // moving the king rules out both castles
                wCastleQueensideOK = false;
                wCastleKingsideOK = false;
            }
            if ( pc == -6 )
            {
                bkx = tox;
                bky = toy;
                // moving the king rules out both castles
                bCastleQueensideOK = false;
                bCastleKingsideOK = false;
            }
            if ( pc == 5 ) {wqx = tox; wqy = toy;}
            if ( pc == -5 ) {bqx = tox; bqy = toy;}
                
            // Moving a rook off its corner clears that side's right on that wing. No code in this
            // method ever sets a castling flag back to true.
            if ( pc == 2 && fromx == 0 && fromy == 0 )
                wCastleQueensideOK = false;
            if ( pc == 2 && fromx == 7 && fromy == 0 )
                wCastleKingsideOK = false;
            if ( pc == -2 && fromx == 0 && fromy == 7 )
                bCastleQueensideOK = false;
            if ( pc == -2 && fromx == 7 && fromy == 7 )
                bCastleKingsideOK = false;
            // The promoted piece overwrites the pawn that was just placed on tox, toy.
            if ( m.promo )
            {
            	if ( pc != 1 && pc != -1 )
            	{
            		System.out.println("bad promotion");
            	}
            	setSquare( tox, toy, m.promoPiece );
            	checkIntermediateNodes = false;
            }
            
            break;
    		
    	// Type 10 is white kingside (king (4,0) to (6,0), rook (7,0) to (5,0)) and 11 is white
    	// queenside (king to (2,0), rook to (3,0)). Types 12 and 13 do the same on rank 7 for
    	// black.
    	case move.wCastleKingside:
                setSquare( 4,0, 0 );
                setSquare( 5,0, 2 );
                setSquare( 6,0, 6 );
                setSquare( 7,0, 0 );
                wCastleQueensideOK = false;
                wCastleKingsideOK = false;
                wkx = 6;
                wky = 0;
    		break;
                
    	case move.wCastleQueenside:
                setSquare( 4,0, 0 );
                setSquare( 3,0, 2 );
                setSquare( 2,0, 6 );
                setSquare( 0,0, 0 );
                wCastleQueensideOK = false;
                wCastleKingsideOK = false;
                wkx = 2;
                wky = 0;
    		break;
    		
    	case move.bCastleKingside:
                setSquare( 4,7, 0 );
                setSquare( 5,7, -2 );
                setSquare( 6,7, -6 );
                setSquare( 7,7, 0 );
                bCastleQueensideOK = false;
                bCastleKingsideOK = false;
                bkx = 6;
                bky = 7;
    		break;
                
    	case move.bCastleQueenside:
                setSquare( 4,7, 0 );
                setSquare( 3,7, -2 );
                setSquare( 2,7, -6 );
                setSquare( 0,7, 0 );
                bCastleQueensideOK = false;
                bCastleKingsideOK = false;
                bkx = 2;
                bky = 7;
    		break;
    		
    	// Other types, including the placeholder 255, change no squares but still flip wb.
    	default:

    		break;	
    	}
        // alternate turns
        if ( wb == 0 ) wb = 1;
        else wb = 0;
    }
   
    /**
     * Must receive the move most recently applied to this position. It writes only squares, king
     * coordinates and wb, taking everything from the move's own fields.
     */
    public void undoMove(move m)
    {
    		   switch ( m.moveType )
    		   {
    		   case move.normalMove:
    			   if ( m.pc == 6 )
                  	 {
                  	     wkx = m.fromx;
                  	     wky = m.fromy;
                  	 }
                  	 if ( m.pc == -6 )
                  	 {
                  	     bkx = m.fromx;
                  	     bky = m.fromy;
                  	 }
    			   // This also undoes a promotion, because the pawn m.pc goes back to its
    			   // from-square and the target gets the captured piece or an empty square.
    			   setSquare( m.fromx, m.fromy, m.pc );
    			   if ( m.capture )
    			     setSquare( m.tox, m.toy, m.capturedPiece );
    			   else
    				 setSquare( m.tox, m.toy, 0 );
    			   break;
    			   
    		   case move.enPassantCapture:
    			   setSquare( m.fromx, m.fromy, m.pc );
    			   setSquare( m.tox, m.toy, 0 );
    			   // m.wb is the side that captured. The captured pawn stood on rank 4 after a
    			   // white capture and on rank 3 after a black one.
    			   if ( m.wb == 0 )
                  	     setSquare( m.tox, 4, -1 );
                  	 else
                  	     setSquare( m.tox, 3, 1 );
    			   break;
    			   
    		   case move.wCastleKingside:
                                    setSquare( 5,0, 0 );
                                    setSquare( 7,0, 2 );
                                    setSquare( 4,0, 6 );
                                    setSquare( 6,0, 0 );
                                    wkx = 4;
                                    wky = 0;
           			   break;
                   
    		   case move.wCastleQueenside:
                                    setSquare( 2,0, 0 );
                                    setSquare( 0,0, 2 );
                                    setSquare( 4,0, 6 );
                                    setSquare( 3,0, 0 );
                                    wkx = 4;
                                    wky = 0;
           			   break;
                   
    		   case move.bCastleKingside:
                                    setSquare( 5,7, 0 );
                                    setSquare( 7,7, -2 );
                                    setSquare( 4,7, -6 );
                                    setSquare( 6,7, 0 );

                                    bkx = 4;
                                    bky = 7;
           			   break;
                   
    		   case move.bCastleQueenside:
                                    setSquare( 2,7, 0 );
                                    setSquare( 0,7, -2 );
                                    setSquare( 4,7, -6 );
                                    setSquare( 3,7, 0 );
                                    bkx = 4;
                                    bky = 7;
           			   break;
                   
    		   case move.noMove:
    			   System.out.println("undo noMove ???");
    			   break;

    		   default:
    			   break;	
    		 
    		   }
               // alternate turns
               if ( wb == 0 ) wb = 1;
            	else wb = 0;
    	
    }

    public void startPos()
    {
        // set up the pieces for the start of a game
        int i,j;
        for ( i = 2; i < 6; i ++ )
        {
            for ( j = 0; j < 8; j ++ )
            {
                board[j][i] = 0;
            }
        }
        board[0][0] = board[7][0] = 2;
        board[1][0] = board[6][0] = 3;
        board[2][0] = board[5][0] = 4;
        board[3][0] = 5;
        board[4][0] = 6;
        board[0][7] = board[7][7] = -2;
        board[1][7] = board[6][7] = -3;
        board[2][7] = board[5][7] = -4;
        board[3][7] = -5;
        board[4][7] = -6;
        for ( j = 0; j < 8; j ++ )
        {
            board[j][1] = 1;
            board[j][6] = -1;
        }

        wkx = 4;
        wky = 0;
        bkx = 4;
        bky = 7;
        wqx = 3;
        wqy = 0;
        bqx = 3;
        bqy = 7;

        bCastleQueensideOK = true;
        bCastleKingsideOK = true;
        wCastleQueensideOK = true;
        wCastleKingsideOK = true;
        checkIntermediateNodes = false;
        wb = 0;
        lastMove = new move( move.noMove, 0 );

        // The squares above were written directly, so the hash has to be rebuilt.
        initHashCode();
    }

    /**
     * No bounds check here. Use checkSquare for coordinates that may be off the board.
     */
    public int getSquare( int x, int y )
    {
        return board[x][y];
    }
    /**
     * Returns a copy, so callers cannot change this position through it.
     */
    public int[][] getBoard()
    {
    	int b[][] = new int[8][8];
    	for ( int i = 0; i < 8; i ++ )
    		for ( int j = 0; j < 8; j ++ )
    			b[i][j] = board[i][j];
        return b;
    }
    // construct a position from a parsed text description of the board
    private final static String boardChars = new String(".RNBQKPrnbqkp");
    /**
     * Index-parallel to boardChars: '.' is 0, uppercase letters are white (positive) and lowercase
     * are black (negative).
     */
    private final static int []boardInts = {0,2,3,4,5,6,1,-2,-3,-4,-5,-6,-1};
    
    // attempt to set the position from a string representation
    public boolean setPos(String[] posString)
    {
        // posString[0] is the top row (y 7). Rows shorter than 8 leave the remaining squares
        // empty, and any character outside boardChars fails. posString[8] needs at least 5
        // characters: the side letter, then flags for wK, wQ, bK and bQ, in the layout
        // makePosition writes. A false return can leave the board partly overwritten.
        int x,y;
        int i;
        boolean found;
        for ( y = 0; y < 8; y ++ )
        {
            for ( x = 0; x < 8; x ++ )
            {
                if ( x < posString[y].length() )
                {
                    found = false;
                    for ( i = 0; i < boardChars.length(); i ++ )
                    {
                        if ( posString[y].charAt(x) == boardChars.charAt(i) )
                        { board[x][7-y] = boardInts[i]; i = boardChars.length(); found = true; }
                    }
                    if ( found == false ) return false;  // board char not found
                }
                else  // off the end
                    board[x][7-y] = 0;
            }
        }

        // set the side to move and a placeholder last move
        if ( posString[8].charAt(0) == 'W' || posString[8].charAt(0) == 'w' )
        { wb = 0; lastMove = new move(1, 255);}
        else
        { wb = 1; lastMove = new move(0, 255);}
        // Only '0' clears a flag. Any other character leaves the flag at its current value.
        if ( posString[8].charAt(1) == '0' ) wCastleKingsideOK = false;
        if ( posString[8].charAt(2) == '0' ) wCastleQueensideOK = false;
        if ( posString[8].charAt(3) == '0' ) bCastleKingsideOK = false;
        if ( posString[8].charAt(4) == '0' ) bCastleQueensideOK = false;
        
    	
        
        // Fails unless each side has a king.
        square wksq = findKing(0);
        if ( wksq.x == -1 ) return false;
        wkx = wksq.x;
        wky = wksq.y;
        square bksq = findKing(1);
        if ( bksq.x == -1 ) return false;
        bkx = bksq.x;
        bky = bksq.y;
        
        initHashCode();
        
        return true;
    }

    /**
     * wb names the side whose king is tested, and the search is for attackers from the other side.
     */
    boolean isKingInCheck( int wb )
    {
        // determine if the designated king is in check
        return wb == 0 ? isInCheck( wkx, wky, wb ) : isInCheck( bkx, bky, wb );
    }

    /**
     * wb is the defending side. Each helper looks for enemy pieces that reach (x,y).
     */
    boolean isInCheck( int x, int y, int wb )
    {
        // see if an L move, diagonal, or vertical can attack the square from the enemy side
        if ( isInCheckQRB( x, y, wb ) ) return true;
        if ( lookOutForKnights( x, y, wb ) ) return true;
        if ( lookOutForPawns( x, y, wb ) ) return true;
        if ( lookOutForKing( x,y,wb ) ) return true;
        return false;
    }

    boolean isInCheckQRB( int x, int y, int wb )
 // check queen, rook or bishop scope
    {
        int i,j;
        int pieceInSight;

        if ( wb == 0 )
        {

            for ( i = -1; i < 2; i ++ )
  //check vertical, horizontal
            {
                for ( j = -1; j < 2; j ++ )
                    if ( Math.abs( i ) + Math.abs( j ) != 0 )
                        if ( i * j == 0 )
                        {
                            pieceInSight = lookOut( x, y, i, j );
                            switch ( pieceInSight )
                            {
                                case -5:  // queen
                                case -2:  // rook
                                    return true;
                                default:
                                    break;
                            }
                        }
            }
            for ( i = -1; i < 2; i += 2 )
            {
                for ( j = -1; j < 2; j += 2 )
  //check diagonals
                {
                    pieceInSight = lookOut( x, y, i, j );
                    switch ( pieceInSight )
                    {
                        case -5: // queen
                        case -4: // bishop
                            return true;
                        default:
                            break;
                    }
                }
            }
            return false;
        }
        else
        {
            for ( i = -1; i < 2; i ++ )
            {
                for ( j = -1; j < 2; j ++ )
                    if ( Math.abs( i ) + Math.abs( j ) != 0 )
                        if ( i * j == 0 )
                        {
                            pieceInSight = lookOut( x, y, i, j );
                            switch ( pieceInSight )
                            {
                                case 5: // queen
                                case 2: // rook
                                    return true;
                                default:
                                    break;
                            }
                        }
            }
            for ( i = -1; i < 2; i += 2 )
            {
                for ( j = -1; j < 2; j += 2 )
                {
                    pieceInSight = lookOut( x, y, i, j );
                    switch ( pieceInSight )
                    {
                        case 5: // queen
                        case 4: // bishop
                            return true;
                        default:
                            break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns (-1,-1) when that side has no king, and setPos treats this as failure.
     */
    square findKing( int wb )
    {
    	// find the king's location
        int target;
        int i,j;
        if ( wb == 0 )
        		{
        	target = 6;
            if ( board[0][4] == target ) return new square(0, 4);
            if ( board[0][6] == target ) return new square(0, 6);
        		}
        else
        	{
        	target = -6;
            if ( board[7][4] == target ) return new square(7, 4);
            if ( board[7][6] == target ) return new square(7, 6);
        	}
        for ( i = 0; i < 8; i ++ ) 
        {
            for ( j = 0; j < 8; j ++ )
            {
                if ( board[i][j] == target ) return new square( i, j );
            }
        }
        System.out.println("no king on the board");
        return new square( -1, -1 );
    }

    /**
     * Returns the first piece met, or 0 if the edge comes first. Seven steps cover the longest
     * line on the board.
     */
    int lookOut( int posx, int posy, int vectorx, int vectory )
    {
        int i;
        int pc;
        int newposx, newposy;
        newposx = posx;
        newposy = posy;

        for ( i = 0; i < 7; i ++ )
        {
            newposx = newposx + vectorx;
            newposy = newposy + vectory;
            pc = checkSquare( newposx, newposy );
            if ( pc == 255 ) return 0;  // off the edge of board
            if ( pc != 0 ) return pc;  // piece found
            // if the square was blank, keep going
        }

        return 0;
    }

    /**
     * A white square is attacked by black pawns standing one rank above it on an adjacent file.
     * Black mirrors this.
     */
    boolean lookOutForPawns( int posx, int posy, int wb )
    {
        // see if a pawn can attack this square from the enemy side
        int target;

        if ( wb == 0 ) target = -1;
        else target = 1;

        if ( wb == 0 )
        {
            if ( checkSquare( posx + 1, posy + 1 ) == target ) return true;
            if ( checkSquare( posx - 1, posy + 1 ) == target ) return true;
        }
        else
        {
            if ( checkSquare( posx + 1, posy - 1 ) == target ) return true;
            if ( checkSquare( posx - 1, posy - 1 ) == target ) return true;
        }
        return false;


    }
    boolean lookOutForKnights( int posx, int posy, int wb )
    {
        // see if an enemy knight can reach this square

        int target;
        if ( wb == 0 )
            target = -3;
        else target = 3;

        if ( checkSquare( posx + 1, posy + 2 ) == target )
            return true;
        if ( checkSquare( posx + 1, posy - 2 ) == target )
            return true;
        if ( checkSquare( posx - 1, posy + 2 ) == target )
            return true;
        if ( checkSquare( posx - 1, posy - 2 ) == target )
            return true;
        if ( checkSquare( posx + 2, posy + 1 ) == target )
            return true;
        if ( checkSquare( posx + 2, posy - 1 ) == target )
            return true;
        if ( checkSquare( posx - 2, posy + 1 ) == target ) 
            return true;
        if ( checkSquare( posx - 2, posy - 1 ) == target )
            return true;
        return false;

    }

    boolean lookOutForKing( int posx, int posy, int wb )
    {
        int target;
        if ( wb == 0 )
            target = -6;
        else
            target = 6;

        if ( checkSquare( posx + 0, posy + 1 ) == target ) return true;
        if ( checkSquare( posx - 1, posy + 1 ) == target ) return true;
        if ( checkSquare( posx - 1, posy + 0 ) == target ) return true;
        if ( checkSquare( posx - 1, posy - 1 ) == target ) return true;
        if ( checkSquare( posx + 0, posy - 1 ) == target ) return true;
        if ( checkSquare( posx + 1, posy - 1 ) == target ) return true;
        if ( checkSquare( posx + 1, posy + 0 ) == target ) return true;
        if ( checkSquare( posx + 1, posy + 1 ) == target ) return true;
        return false;
    }

    /**
     * 255 can never be a piece code, since piece codes run from -6 to 6.
     */
    int checkSquare( int x, int y )
    {
        //returns < 0 if black piece occupies this square, 0 if empty,
        // > 0 if white piece occupies this square.
        // If off the board, return 255.
        if ( x < 0 | x > 7 | y < 0 | y > 7 ) return 255;
        return board[x][y];
    }
    boolean isTheKing( int x, int y, int wb )
    {
        if ( wb == 0 )
            return checkSquare( x, y ) == 6;
        else
            return checkSquare( x, y ) == -6;
    }
    boolean isTheQueen( int x, int y, int wb )
    {
        if ( wb == 0 )
            return checkSquare( x, y ) == 5;
        else
            return checkSquare( x, y ) == -5;
    }
    boolean isAPiece( int x, int y, int wb )
    {
        int p;
        p = checkSquare( x, y );
        if ( wb == 0 ) return p >= 1 & p <= 6;
        else return p <= -1 & p >= -6;
    }
 
    /**
     * Writes rank 7 first, then the side letter and four castling flags. setPos reads this same
     * layout back. The start position ends in "W1111".
     */
    String makePosition()
    {
        int x,y;
        String retString = "";
        for ( y = 7; y > -1; y -- )
        {
            for ( x = 0; x < 8; x ++ )
            {
                switch ( board[x][y] )
                {
                    case -6:
                        retString = retString.concat("k");
                        break;
                    case -5:
                        retString = retString.concat("q");
                        break;
                    case -4:
                        retString = retString.concat("b");
                        break;
                    case -3:
                        retString = retString.concat("n");
                        break;
                    case -2:
                        retString = retString.concat("r");
                        break;
                    case -1:
                        retString = retString.concat("p");
                        break;
                    case 0:
                        retString = retString.concat(".");
                        break;
                    case 1:
                        retString = retString.concat("P");
                        break;
                    case 2:
                        retString = retString.concat("R");
                        break;
                    case 3:
                        retString = retString.concat("N");
                        break;
                    case 4:
                        retString = retString.concat("B");
                        break;
                    case 5:
                        retString = retString.concat("Q");
                        break;
                    case 6:
                        retString = retString.concat("K");
                        break;
                    default:
                        retString = retString.concat(".");
                        break;
                }
            }
            retString = retString.concat("\n");
        }
        if ( wb == 0 ) retString = retString.concat("W");
        else retString = retString.concat("B");
        if ( wCastleKingsideOK ) retString = retString.concat("1");
        else retString = retString.concat("0");
        if ( wCastleQueensideOK ) retString = retString.concat("1");
        else retString = retString.concat("0");
        if ( bCastleKingsideOK ) retString = retString.concat("1");
        else retString = retString.concat("0");
        if ( bCastleQueensideOK ) retString = retString.concat("1");
        else retString = retString.concat("0");
        retString = retString.concat("\n");
        return retString;
    }

    public void print()
    {
        System.out.println(makePosition());
    }
    
    /**
     * This value comes from piece placement only. Since equals also requires the same side to move
     * and the same castling rights, equal positions always share it.
     */
    public int hashCode()
    {
    	return theHashCode;
    }
    /**
     * The hash is compared first as a cheap reject, and a match is still confirmed square by
     * square because two boards can share a hash. obj must be a position, or the cast throws
     * ClassCastException. lastMove and the king and queen coordinates play no part in equality.
     */
    public boolean equals( Object obj )
    {
    	position pos = (position)obj;
    	if ( theHashCode != pos.theHashCode ) return false;
    	if ( wb != pos.wb ) 
    	{
    		return false;
    	}
    	
    	for (int i = 0; i < 8; i ++ )
    	{
    		for ( int j = 0; j < 8; j ++ )
    		{
    			if ( board[j][i] != pos.board[j][i] )
        			return false;
    		}
    	}

    	if ( wCastleKingsideOK ^ pos.wCastleKingsideOK ) return false;
    	if ( wCastleQueensideOK ^ pos.wCastleQueensideOK ) return false;
    	if ( bCastleKingsideOK ^ pos.bCastleKingsideOK ) return false;
    	if ( bCastleQueensideOK ^ pos.bCastleQueensideOK ) return false;
    	
    	return true;
    }
    
    public void setHashCodeArray()
    {
    	// init array of 1024
    	hashCodeArray = new int[1024];
    	
    	// set values for all possible piece-square combos
    	int x,y,z,index;
    	for ( x = 0; x < 8; x ++ )
    	{
    		for ( y = 0; y < 8; y ++ )
    		{
    			for ( z = -6; z <= 6; z ++ )
    			{
    				index = makeHashIndex( x, y, z );
    				hashCodeArray[ index ]  = makeHashCode( x, y, z );
    			}
    		}
    	}
    }
    
    /**
     * pc + 6 shifts -6..6 to 0..12 so the index is never negative. The largest index is 7 + 8*7 +
     * 64*12 = 831, which fits the 1024-entry table. Example: a white king on (4,0) gives 4 + 0 +
     * 64*12 = 772.
     */
    private int makeHashIndex( int x, int y, int pc )
    {
    	// there's a unique location for each possible piece on each square
    	
    	return x + 8 * y + 8 * 8 * (pc + 6);
    }
    
    /**
     * An empty square maps to 0, so XORing it in or out never changes the hash. Example: a black
     * king (pc -6, shifted to 1) on (0,0) gives 1 + 16*1 + 256*1 + 65536*(1^0^0) = 65809.
     */
    private int makeHashCode( int x, int y, int pc )
    {
    	if ( pc == 0 ) return 0;
    	pc = pc + 6 + 1;
    	return 1 + x + 16 * ( y + 1 ) + 16*16 * pc  + 16*16*16 * ( x + y ) + 16*16*16*16 * ( pc ^ x ^ y ) + 16*16*16*16*16 * ( pc * x * y );
    }
    
    /**
     * Rebuilds the hash from scratch and is required after any direct write to board.
     */
    private void initHashCode()
    {
    	theHashCode = 0;
    	int x,y,pc;
		for ( x = 0; x < 8; x ++ )
		{
			for ( y = 0; y < 8; y ++ )
			{
				pc = board[x][y];
				if ( pc != 0 ) xorHashCode( x, y, pc );
			}
		}
    }
    
    private void clearSquare( int x, int y )
    {
    	xorHashCode( x, y, board[x][y] );
    	board[x][y] = 0;
    }
    /**
     * Every board write made during move making goes through here so that theHashCode stays in
     * step: the old occupant is XORed out, then the new piece is XORed in. Code that writes
     * board[][] directly, as startPos and setPos do, must call initHashCode afterwards.
     */
    private void setSquare( int x, int y, int pc )
    {
    	clearSquare( x, y );
    	xorHashCode( x, y, pc );
    	board[x][y] = pc;
    }
    private void xorHashCode( int x, int y, int pc )
    {
    	if (pc == 0 ) return;
    	theHashCode = theHashCode ^ hashCodeArray[makeHashIndex( x, y, pc )];
    }
    
    //
	// SCAN BOARD -- MOVE GEN AND BOARD EVAL ROUTINES
	//

	Vector mlist;
	int[][] wboard = new int[8][8];
	int[][] bboard = new int[8][8];
	int[][] wpcboard = new int[8][8];
	int[][] bpcboard = new int[8][8];
	int[][] hisboard;
	int[][] myboard;
	int[][] hispcboard;
	int[][] mypcboard;
	int[][] pinx = new int[8][8];
	int[][] piny = new int[8][8];
	boolean[][] pins = new boolean[8][8];

	boolean generateMoves;

	private int i, j;
	private int numCheckers;
	private int[] checkersX = new int[2];
	private int[] checkersY = new int[2];
	
	square[] knightSquares;
	square[] bishopSquares;
	square[] rookSquares;
	int numKnightSquares, numBishopSquares, numRookSquares;

	/**
	 * With generateMoves false, only the attack boards, control boards and eo counters are filled,
	 * -1 is returned and mlist is left untouched. With generateMoves true, the return value is the
	 * number of moves left after all invalid ones are removed.
	 */
	public int scanBoard(boolean generateMoves, evalObject eo) {
		this.generateMoves = generateMoves; // see if moves are wanted
		this.numCheckers = 0; // clear the checker array
		for (int a = 0; a < 8; a++) {
			for (int b = 0; b < 8; ++b) {
				wboard[a][b] = 0;
				bboard[a][b] = 0;
				wpcboard[a][b] = 0;
				bpcboard[a][b] = 0;
				pinx[a][b] = 0;
				piny[a][b] = 0;
				pins[a][b] = false;
			}
		}
		// init global move object
		if (generateMoves)
			mlist = new Vector();

		// the square being scoped is kept in the fields i and j
		for (i = 0; i < 8; i++) {
			for (j = 0; j < 8; j++) {
				// scopePiece and markBoard read the fields i and j as the square of the piece
				// being scoped, and markBoard stores them as a checker's square. That only works
				// while this loop still sits on that piece.
				scopePiece();
				if (!generateMoves)
					doStats(eo);
			}
		}

		if (!generateMoves)
			return -1; // just quit because we already did the stats in the
		// double loop

		addCastling();
		// This order matters. Castling above needs the complete wboard/bboard from the full scan.
		// Pins and checks only relabel moves as 511, so deleteInvalidMoves has to run after both.
		// Priorities are then computed only for the moves that survive.
		addEnPassant();
		scrubForPins();
		scrubForChecks();
		deleteInvalidMoves();
		setMovePriorities();

		return getNumMoves();
	}
	public int getNumMoves()
	{
	   // -1 until moves have been generated at least once.
	   if (mlist == null) return -1;
	   return mlist.size();
	}
	public move getMove(int i)
	{
		// i must be below getNumMoves().
		return (move) mlist.elementAt(i);
	}
	private void deleteInvalidMoves() {
		for (int i = 0; i < mlist.size(); i++) {
			move m = (move) mlist.elementAt(i);
			// 511 marks a move rejected by scrubForPins or scrubForChecks. Those methods only
			// relabel moves, and removal happens only here.
			if (m.moveType == move.illegalMove) {
				mlist.removeElementAt(i);
				i--; // so as not to miss one
			}
		}
	}

	/**
	 * Forward pawn pushes are added here only for the side to move. Every other move comes out of
	 * markBoard, which applies the same side filter.
	 */
	private void scopePiece() {
		switch (getSquare(i, j)) {
		case 1:
			pawnScope(0);
			if (generateMoves)
				if (wb == 0)
					addForwardWhitePawnMoves();
			return;
		case 3:
			knightScope(0);
			return;
		case 2:
			rookScope(0);
			return;
		case 4:
			bishopScope(0);
			return;
		case 5:
			queenScope(0);
			return;
		case 6:
			kingScope(0);
			return;
		case -1:
			pawnScope(1);
			if (generateMoves)
				if (wb == 1)
					addForwardBlackPawnMoves();
			return;
		case -3:
			knightScope(1);
			return;
		case -2:
			rookScope(1);
			return;
		case -4:
			bishopScope(1);
			return;
		case -5:
			queenScope(1);
			return;
		case -6:
			kingScope(1);
			return;
		}
		return;
	}

	private void doStats(evalObject eo)
	// count up which pieces are on the board and add to material total
	{
		switch (getSquare(i, j)) {
		default:
			eo.emptySquares++;
			return; // empty -- nothing to do
		case 1:
			eo.scoreWhitePieces += 10.0;
			eo.whitePawns++;
			eo.checkWhitePassedPawns();
			eo.whitePawnScore += j;
			// Counts a pawn that has a friendly pawn diagonally behind it.
			if (checkSquare(i - 1, j - 1) == 1
					|| checkSquare(i + 1, j - 1) == 1)
				eo.whitePawnProtectionScore++;
			// Example: a white pawn on j 5 adds (5-3)^2 = 4. A black pawn on j 2 adds (4-2)^2 = 4,
			// mirroring it.
			if (j > 3)
				eo.whiteAdvancedPawnBonus += (j - 3) * (j - 3);
			return;
		case 3:
			eo.scoreWhitePieces += 30.0;
			eo.whiteKnights++;
			if (i == 0 || i == 7)
				eo.whitePositionTropism -= 10;
			return;
		case 2:
			eo.scoreWhitePieces += 50.0;
			eo.whiteRooks++;
			return;
		case 4:
			eo.scoreWhitePieces += 30.0;
			eo.whiteBishops++;
			if ((i == 3 || i == 4) && j == 2) // the 3rd rank
				if (board[i][1] == 1) // blocked by d2 or e2 pawn
					eo.whitePositionTropism -= 20;
			return;
		case 5:
			eo.scoreWhitePieces += 90.0;
			eo.whiteQueens++;
			return;
		case 6:
			return;
		case -1:
			eo.scoreBlackPieces += 10.0;
			eo.blackPawns++;
			eo.checkBlackPassedPawns();
			eo.blackPawnScore += 7 - j;
			if (checkSquare(i - 1, j + 1) == -1
					|| checkSquare(i + 1, j + 1) == -1)
				eo.blackPawnProtectionScore++;
			if (j < 4)
				eo.blackAdvancedPawnBonus += (4 - j) * (4 - j);
			return;
		case -3:
			eo.scoreBlackPieces += 30.0;
			eo.blackKnights++;
			if (i == 0 || i == 7)
				eo.blackPositionTropism -= 10;
			return;
		case -2:
			eo.scoreBlackPieces += 50.0;
			eo.blackRooks++;
			return;
		case -4:
			eo.scoreBlackPieces += 30.0;
			eo.blackBishops++;
			if ((i == 3 || i == 4) && j == 5) // d6 or e6
				if (board[i][6] == -1) // blocked by d7 or e7 pawn
					eo.blackPositionTropism -= 20;

			return;
		case -5:
			eo.scoreBlackPieces += 90.0;
			eo.blackQueens++;
			return;
		case -6:
			return;
		}
	}

	private void rookScope(int who)
	// any side's rook or castle
	{
		int attacker;
		if (who == 0)
			attacker = 2;
		else
			attacker = -2;
		vector(attacker, who, 1, 0);
		vector(attacker, who, -1, 0);
		vector(attacker, who, 0, 1);
		vector(attacker, who, 0, -1);
	}

	private void knightScope(int who)
	// any side's knight
	{
		int attacker;
		if (who == 0)
			attacker = 3;
		else
			attacker = -3;

		int dx, dy, x, y;
		for (dx = -2; dx <= 2; dx++)
			for (dy = -2; dy <= 2; dy++) {
				x = i + dx;
				y = j + dy;
				if (Math.abs(dx) + Math.abs(dy) == 3)
					if (x >= 0 && y >= 0 && x <= 7 && y <= 7)
						markBoard(attacker, x, y, who, false);
			}
	}

	private void bishopScope(int who)
	// any side's bishop
	{
		int attacker;
		if (who == 0)
			attacker = 4;
		else
			attacker = -4;
		vector(attacker, who, 1, 1);
		vector(attacker, who, 1, -1);
		vector(attacker, who, -1, -1);
		vector(attacker, who, -1, 1);
	}

	private void queenScope(int who)
	// any side's queen
	{
		int attacker;
		if (who == 0)
			attacker = 5;
		else
			attacker = -5;

		vector(attacker, who, 1, 0);
		vector(attacker, who, -1, 0);
		vector(attacker, who, 0, 1);
		vector(attacker, who, 0, -1);
		vector(attacker, who, 1, 1);
		vector(attacker, who, 1, -1);
		vector(attacker, who, -1, -1);
		vector(attacker, who, -1, 1);
	}

	private void kingScope(int who)
	// any side's king
	{
		int attacker;
		if (who == 0)
			attacker = 6;
		else
			attacker = -6;

		int dx, dy, x, y;
		for (dx = -1; dx <= 1; dx++)
			for (dy = -1; dy <= 1; dy++)
				if (dx != 0 || dy != 0) {
					x = i + dx;
					y = j + dy;
					if (x >= 0 && y >= 0 && x <= 7 && y <= 7)
						markBoard(attacker, x, y, who, false);
				}
	}

	private void pawnScope(int who)
	// any side's pawn
	{
		if (who == 0 && j < 7) // white to go up
		{
			// mark the 2 capture spots, being careful if we're on an edge
			if (i < 7)
				markBoard(1, i + 1, j + 1, who, false);
			if (i > 0)
				markBoard(1, i - 1, j + 1, who, false);
		} else if (who == 1 && j > 0) // black on the move
		{
			// do the 2 capture spots
			if (i < 7)
				markBoard(-1, i + 1, j - 1, who, false);
			if (i > 0)
				markBoard(-1, i - 1, j - 1, who, false);
		}
	}

	private void vector(int attacker, int who, int dx, int dy)
	// scopes the specified side's "attacker" in the direction of dx, dy.
	// Called only for queen and rook and bishop. Squares behind one of our
	// own pieces are marked as x-ray only, and the scope stops unless that
	// piece also moves along this vector.
	{
		boolean xray = false;
		int steps = 1;
		int x = i + steps * dx;
		int y = j + steps * dy;
		int pc, absPc;
		while (x < 8 && x > -1 && y < 8 && y > -1) {
			pc = board[x][y];
			absPc = Math.abs(pc);
			if (piece.checkPiece(pc, 1 - who) && absPc != 6) // an enemy piece other than the king stops the scope
			{
				markBoard(attacker, x, y, who, xray);
				checkForPin(who, x, y, dx, dy);
				return;
			}
			// the enemy king does not stop the scope, so it can't step back along this line

			markBoard(attacker, x, y, who, xray);
			if (piece.checkPiece(pc, who)) { // mark our piece, then x-ray
				// further if need be
				xray = true; // so we will x-ray with further scoping of that type
				// of piece
				switch (2 * Math.abs(dx) + Math.abs(dy)) {
				// 2*|dx| + |dy| is 3 on a diagonal, 2 along a rank (dy 0) and 1 along a file (dx
				// 0).
				case 3:
					// diagonal with a friend in our path: a pawn there covers the next square
					// the way it captures
					if (absPc == 1) {
						int newx = x + dx;
						int newy = y + dy;
						if (newx >= 0 && newx <= 7 && newy >= 0 && newy <= 7 && dy == 1 - 2 * who)
							markBoard(attacker, newx, newy, who, true);
						return; // finished because further scope is no longer
						// relevant w.r.t. a pawn
					} else if (absPc != 5 && absPc != 4)
						return; // drop dead if it's not an attacker on this vector
					// otherwise keep going to the end of this vector
					break;
				case 2:
					if (absPc == 2 || absPc == 5) // rook or queen
						break; // keep scoping
					// if we got here then we scoped a non attacker -- so drop dead
					return;
				case 1:
					if (absPc == 2 || absPc == 5) // rook or queen
						break; // keep scoping
					// if we got here then we scoped a non attacker -- so drop dead
					return;
				}
			}
			// keep going along the vector
			steps++;
			x = i + steps * dx;
			y = j + steps * dy;
		}
		return;
	}

	/**
	 * The scan stops at the first non-empty square behind the stopped piece, and a pin is recorded
	 * only if that square holds the enemy king. Pins come only from vector, so dx, dy is the line
	 * along which the pinned piece may still move.
	 */
	private void checkForPin(int who, int x, int y, int dx, int dy) {
		/**
		 * Called when a scope is stopped by an enemy piece. Keep scanning in
		 * the same direction; if the enemy king is found behind empty squares,
		 * the enemy piece is pinned and the pin direction is recorded.
		 */
		int savedX = x;
		int savedY = y;

		if (dx == 0 && dy == 0) {
			System.out.println("dx dy error");
			return;
		}
		int kingTarget;
		if (who == 0)
			kingTarget = -6;
		else
			kingTarget = 6;

		do {
			x += dx;
			y += dy;
			if (checkSquare(x, y) == 255)
				return; // off board

			if (board[x][y] == kingTarget) 	// there was an enemy king, and the enemy piece is along the scoping vector, thus pinned
			{
				pinx[savedX][savedY] = dx;
				piny[savedX][savedY] = dy;
				pins[savedX][savedY] = true;
				return;
			}
		} while (board[x][y] == 0);			// keep going if nothing was seen
	}

	/**
	 * The attack count on wboard/bboard rises for every mark, x-ray marks included. Only non-x-ray
	 * marks record checks, generate moves and update the control image. A move is generated only
	 * for a piece of the side to move.
	 */
	private void markBoard(int attacker, int x, int y, int who, boolean xray) {
		// add this square to the appropriate scope board,
		// record checks, generate moves and update the piece control image

		// apply the scope to the boards
		
		if (who == 0)
			wboard[x][y] += 1;
		else
			bboard[x][y] += 1;

		// x-ray scope only counts on the scope boards
		if (xray)
			return;

		if (board[x][y] == 6 && attacker < 0) {
			// black attacks the white king
			if (wb == 0) {
				// record the checking piece
				checkersX[numCheckers] = i;
				checkersY[numCheckers] = j;
				numCheckers += 1;
			} else { 
				// the side that just moved can't be in check
				System.out.println( "check error 1");
			}
			
		} else if (board[x][y] == -6 && attacker > 0) {
			// white attacks the black king
			if (wb == 1) {
				// record the checking piece
				checkersX[numCheckers] = i;
				checkersY[numCheckers] = j;
				numCheckers += 1;
			} else {
				// the side that just moved can't be in check
				System.out.println( "check error 2" );
			}
			
		}

		// add if we are generating moves and one of our pieces is being scoped
		if (generateMoves && ((attacker < 0 && wb == 1) || (attacker > 0 && wb == 0))) {
			// is it a pawn capture?
			if (Math.abs(attacker) == 1) {
				// Pawn diagonals count toward attack and control even when empty, but a move is
				// added only onto an enemy piece.
				boolean falsePawnCapture;
				// a pawn only moves diagonally when capturing an enemy piece
				falsePawnCapture = attacker == 1 && board[x][y] >= 0
						|| attacker == -1 && board[x][y] <= 0;
				if (falsePawnCapture == false) {
					// A white pawn capturing from rank index 6 lands on 7 and must promote, so one
					// move per promotion piece (5, 3, 2, 4) is added. Black mirrors this from rank
					// 1 to 0.
					if ( attacker == 1 && j == 6)
					{
						// pawn promotion via capture -- it is really a capture
						// and we need to add 4 moves for each piece
						this.addMove(move.normalMove, 1, i, 6, x, 7, board[x][7], 5, true, true );
						this.addMove(move.normalMove, 1, i, 6, x, 7, board[x][7], 3, true, true );
						this.addMove(move.normalMove, 1, i, 6, x, 7, board[x][7], 2, true, true );
						this.addMove(move.normalMove, 1, i, 6, x, 7, board[x][7], 4, true, true );
					}
					else if ( attacker == -1 && j == 1)
					{
						this.addMove(move.normalMove, -1, i, 1, x, 0, board[x][0], -5, true, true );
						this.addMove(move.normalMove, -1, i, 1, x, 0, board[x][0], -3, true, true );
						this.addMove(move.normalMove, -1, i, 1, x, 0, board[x][0], -2, true, true );
						this.addMove(move.normalMove, -1, i, 1, x, 0, board[x][0], -4, true, true );
					}
					else
					{
						addMove( move.normalMove, attacker, i, j, x, y, board[x][y], board[x][y], true, false );
					}
				}
			} else {
				// check for non-pawn capture of my own piece
				boolean falseCapture;
				// A square held by our own piece still counts as defended on the scope board
				// above, but it gets no move.
				falseCapture = attacker > 0 && board[x][y] > 0 || attacker < 0
						&& board[x][y] < 0;
				if (falseCapture == false)
					addMove(move.normalMove, attacker, i, j, x, y, board[x][y], 0,
							board[x][y] != 0, false);
			}
		}

		// add to the piece control image
		int score = piece.pieceValue(attacker);
		// Keeps the value of the cheapest piece attacking each square. 0 means no attacker yet, so
		// the first attacker always writes its value.
		if (who == 0 && (wpcboard[x][y] > score || wpcboard[x][y] == 0))
			wpcboard[x][y] = score;
		else if (who == 1 && (bpcboard[x][y] > score || bpcboard[x][y] == 0))
			bpcboard[x][y] = score;

	}

	private void addCastling() {
		if (wb == 0) {
			// bboard[4][0] == 0 means the king is not in check, so castling is never generated out
			// of check. The square the king crosses and the square it lands on must also be
			// unattacked. The rook must stand on its corner, whatever the flag says.
			if (wCastleKingsideOK & board[5][0] == 0 & board[6][0] == 0
					& board[7][0] == 2 & bboard[4][0] == 0
					& bboard[5][0] == 0 & bboard[6][0] == 0)
				addMove(move.wCastleKingside, 6, 4, 0, 6, 0, 0, 0, false,
						false);
			// On the queenside, b1 must be empty but may be attacked, because only the king's path
			// is tested.
			if (wCastleQueensideOK & board[3][0] == 0 & board[2][0] == 0
					& board[1][0] == 0 & board[0][0] == 2
					& bboard[4][0] == 0 & bboard[3][0] == 0 & bboard[2][0] == 0)
				addMove(move.wCastleQueenside, 6, 4, 0, 2, 0, 0, 0, false,
						false);
		} else {
			if (bCastleKingsideOK & board[5][7] == 0 & board[6][7] == 0
					& board[7][7] == -2 & wboard[4][7] == 0
					& wboard[5][7] == 0 & wboard[6][7] == 0)
				addMove(move.bCastleKingside, -6, 4, 7, 6, 7, 0,
						0, false, false);
			if (bCastleQueensideOK & board[3][7] == 0 & board[2][7] == 0
					& board[1][7] == 0 & board[0][7] == -2
					& wboard[4][7] == 0 & wboard[3][7] == 0 & wboard[2][7] == 0)
				addMove(move.bCastleQueenside, -6, 4, 7, 2, 7, 0,
						0, false, false);
		}
	}

	/**
	 * Example: black plays e7-e5, so fromy is 6 and toy is 4 on file 4. A white pawn on (3,4) or
	 * (5,4) then gets a type-21 move to (4,5) that captures -1, and applyMove removes the pawn on
	 * (4,4).
	 */
	private void addEnPassant() {
		// add an en passant capture if the last move was an enemy pawn's
		// double step next to one of our pawns
		if (wb == 0) {
			// make sure last move was an enemy pawn move of 2 squares forward
			if (lastMove.pc != -1 || lastMove.fromy != 6
					|| lastMove.toy != 4)
				return;

			if (lastMove.fromx > 0)
			// not on the edge
			if (board[lastMove.fromx - 1][4] == 1)
				addMove(move.enPassantCapture, 1, lastMove.fromx - 1, 4,
						lastMove.fromx, 5, -1, 0, true, false);
			if (lastMove.fromx < 7)
			// not on the edge
			if (board[lastMove.fromx + 1][4] == 1)
				addMove(move.enPassantCapture, 1, lastMove.fromx + 1, 4,
						lastMove.fromx, 5, -1, 0, true, false);
		} else {
			// make sure last move was an enemy pawn move of 2 squares up
			if (lastMove.pc != 1 || lastMove.fromy != 1
					|| lastMove.toy != 3)
				return;

			if (lastMove.fromx > 0)
			// not on the edge
			if (board[lastMove.fromx - 1][3] == -1)
				addMove(move.enPassantCapture, -1, lastMove.fromx - 1, 3,
						lastMove.fromx, 2, 1, 0, true, false);
			if (lastMove.fromx < 7)
			// not on the edge
			if (board[lastMove.fromx + 1][3] == -1)
				addMove(move.enPassantCapture, -1, lastMove.fromx + 1, 3,
						lastMove.fromx, 2, 1, 0, true, false);

		}
	}

	/**
	 * A single push is added only from j < 6. A push from rank 6 is a promotion, handled below as
	 * four moves.
	 */
	private void addForwardWhitePawnMoves() {
		if (j < 6 && board[i][j + 1] == 0)
			addMove(move.normalMove, 1, i, j, i, j + 1, 0, 0,
					false, false);
		if (j == 1 && board[i][j + 1] == 0 && board[i][j + 2] == 0)
			addMove(move.normalMove, 1, i, j, i, j + 2, 0, 0,
					false, false);
		if (j == 6 && board[i][7] == 0) {
			addMove(move.normalMove, 1, i, 6, i, 7, 0, 5, false, true );
			addMove(move.normalMove, 1, i, 6, i, 7, 0, 3, false, true );
			addMove(move.normalMove, 1, i, 6, i, 7, 0, 2, false, true );
			addMove(move.normalMove, 1, i, 6, i, 7, 0, 4, false, true );
		}
	}

	/**
	 * Mirror of the white case: single pushes only from j > 1, with promotion from rank 1 down to
	 * 0.
	 */
	private void addForwardBlackPawnMoves() {
		if (j > 1 && board[i][j - 1] == 0)
			addMove(move.normalMove, -1, i, j, i, j - 1, 0, 0,
					false, false);
		if (j == 6 && board[i][j - 1] == 0 && board[i][j - 2] == 0)
			addMove(move.normalMove, -1, i, j, i, j - 2, 0, 0,
					false, false);
		if (j == 1 && board[i][0] == 0) {
			addMove(move.normalMove, -1, i, 1, i, 0, 0, -5, false, true );
			addMove(move.normalMove, -1, i, 1, i, 0, 0, -3, false, true );
			addMove(move.normalMove, -1, i, 1, i, 0, 0, -2, false, true );
			addMove(move.normalMove, -1, i, 1, i, 0, 0, -4, false, true );
		}
	}

	private void addMove(int moveType, int pc, int fromx, int fromy, int tox,
			int toy, int capturedPiece, int promoPiece, boolean capture, boolean promo) {
		move m = new move( moveType, pc, fromx, fromy, tox, toy,
				capturedPiece, promoPiece, capture, promo );
		mlist.addElement(m);
	}

	private void scrubForPins() {
		// step through moves in the list and mark as invalid
		// the moves of pinned pieces that leave the pin line
		// and king moves into enemy scope
		int n = mlist.size();

		for (int i = 0; i < n; i++) {
			move m = (move) mlist.elementAt(i);
			if (m.moveType == move.normalMove ||
					( m.moveType == move.enPassantCapture ))
				switch (m.pc) {
				// A pinned knight has no move that keeps it on its pin line, so all of its moves
				// are dropped.
				case 3:
					if (pins[m.fromx][m.fromy])
						m.moveType = move.illegalMove;
					break;
				case -3:
					if (pins[m.fromx][m.fromy])
						m.moveType = move.illegalMove;
					break;

				case 1:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;
				case -1:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;

				case 2:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;
				case -2:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;

				case 4:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;
				case -4:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;

				case 5:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;
				case -5:
					if (pins[m.fromx][m.fromy])
						processPin(m);
					break;

				// vector lets slider scope pass through the enemy king, so squares behind the king
				// on a checking line already show as attacked here.
				case 6:
					// the king can't move into enemy scope
					if (bboard[m.tox][m.toy] > 0)
						m.moveType = move.illegalMove;
					break;

				case -6:
					// the king can't move into enemy scope
					if (wboard[m.tox][m.toy] > 0)
						m.moveType = move.illegalMove;
					break;

				}
		}
	}

	/**
	 * Compares the direction of the move with the direction from the piece to its own king, by
	 * sign quadrant. Example: king (4,0), pinned bishop (2,2), pin line (2,-2). A move to (3,1)
	 * gives (1,-1) and is kept, while a move to (3,3) gives (1,1) and is dropped. Capturing the
	 * pinner stays on the same line, so it is kept.
	 */
	private void processPin(move m) {
		// if the pin direction and the move direction don't match,
		// kill the move
		int moveLineX, moveLineY, pinLineX, pinLineY;
		moveLineX = m.tox - m.fromx;
		moveLineY = m.toy - m.fromy;

		if ( wb == 0 ) {
			pinLineX = wkx - m.fromx;
			pinLineY = wky - m.fromy;
		} else {
			pinLineX = bkx - m.fromx;
			pinLineY = bky - m.fromy;
		}

		// moving along a vertical or horizontal pin line is allowed
		if (moveLineX == 0 && pinLineX == 0 || moveLineY == 0 && pinLineY == 0)
			return;

		// pin line and move line both NE/SW
		if ((moveLineX > 0 && moveLineY > 0 || moveLineX < 0 && moveLineY < 0)
				&& (pinLineX > 0 && pinLineY > 0 || pinLineX < 0
						&& pinLineY < 0))
			return;

		// pin line and move line both SE/NW
		if ((moveLineX > 0 && moveLineY < 0 || moveLineX < 0 && moveLineY > 0)
				&& (pinLineX > 0 && pinLineY < 0 || pinLineX < 0
						&& pinLineY > 0))
			return;

		m.moveType = move.illegalMove;
	}

	/**
	 * This relies on scrubForPins having already run, and it only relabels moves as 511.
	 */
	public void scrubForChecks() {
		/**
		 * 0 checkers: nothing to do.
		 * 2 checkers: only king moves to unscoped squares remain.
		 * 1 knight checker: king moves to unscoped squares or captures of
		 * the knight remain.
		 * 1 other checker: king moves to unscoped squares or moves onto the
		 * line from the checker to the king remain.
		 */
		if (numCheckers == 0)
			return;

		int theKing;
		int[][] whichBoard;
		int kx, ky;
		if (wb == 0) {
			theKing = 6;
			whichBoard = bboard;
			kx = wkx;
			ky = wky;
		} else {
			theKing = -6;
			whichBoard = wboard;
			kx = bkx;
			ky = bky;
		}

		if (numCheckers == 2) {
			// scan the move list, deleting all but king moves that can take king
			// out of harm's way
			int n = mlist.size();
			for (int i = 0; i < n; i++) {
				move m = (move) mlist.elementAt(i);
				// Requiring moveType 1 excludes castling. addCastling already refuses to castle
				// when the king's square is attacked.
				if (!(m.pc == theKing && whichBoard[m.tox][m.toy] == 0 && m.moveType == move.normalMove) )
					m.moveType = move.illegalMove;
			}
			return;
		} else if (numCheckers == 1
				&& Math.abs(board[checkersX[0]][checkersY[0]]) == 3) {
			// scan the move list, deleting all but king moves that can take king
			// out of harm's way, OR taking the checking piece
			int n = mlist.size();
			for (int i = 0; i < n; i++) {
				move m = (move) mlist.elementAt(i);
				// a king move into enemy scope, or any special move, is invalid
				if ((m.pc == theKing && whichBoard[m.tox][m.toy] != 0)
						|| m.moveType != move.normalMove)
					m.moveType = move.illegalMove;
				// any other piece has to take the checking knight
				if ( m.pc != theKing && ( m.tox != checkersX[0] || m.toy != checkersY[0] ) )
					m.moveType = move.illegalMove;
			}
			return;
		} else {
			int pinLineX, pinLineY;
			int numSteps; // squares from the checker up to, not including, the king
			pinLineX = kx - checkersX[0];
			pinLineY = ky - checkersY[0];

			// This is the Chebyshev distance. Example: checker (4,7), king (4,0) gives pinLineY -7
			// and numSteps 7, so the legal squares run from (4,7) down to (4,1). An adjacent
			// checker gives numSteps 1, which is just its own square.
			numSteps = Math.max(Math.abs(pinLineX), Math.abs(pinLineY));

			// create a vector in the direction from checker to king
			if (pinLineX < 0)
				pinLineX = -1;
			if (pinLineX > 0)
				pinLineX = 1;
			if (pinLineY < 0)
				pinLineY = -1;
			if (pinLineY > 0)
				pinLineY = 1;

			int[] toSquaresX, toSquaresY;
			toSquaresX = new int[numSteps];
			toSquaresY = new int[numSteps];
			int x, y;
			// Starting one step behind the checker makes the first entry the checker's own square,
			// so capturing it counts.
			x = checkersX[0] - pinLineX;
			y = checkersY[0] - pinLineY;
			for (int i = 0; i < numSteps; i++) {
				x += pinLineX;
				y += pinLineY;
				// this is the line, including the checking piece's location --
				// legit for capture at this moment
				toSquaresX[i] = x;
				toSquaresY[i] = y;
			}

			// scan the move list, deleting all moves that can't work
			for (int i = 0; i < mlist.size(); i++) {
				move m = (move) mlist.elementAt(i);
				if (m.pc == theKing) {
					// a king move to an unscoped square is ok
					if (whichBoard[m.tox][m.toy] == 0)
						continue;
					// Reached only when the destination is attacked, so every such king move is
					// rejected, castling included.
					if (m.moveType != move.normalMove
							|| whichBoard[m.tox][m.toy] != 0) // invalid king move
					{
						m.moveType = move.illegalMove;
						continue;
					}
				}
				// en passant captures are left in the list
				if (m.moveType != move.enPassantCapture) {
					// scan array of legit squares to see if the move lands on one
					boolean flag = false;
					for (int j = 0; j < numSteps && flag == false; j++) 		// we can also take the thing that's checking us
						if (m.tox == toSquaresX[j] && m.toy == toSquaresY[j]) {
							flag = true;
						}
					if (flag == false)
						m.moveType = move.illegalMove;
				}
			}

		}
	}

	// priority weights that encourage checks, castling and killer moves
	private static int checkingBonus = 50;
	private static int castlingBonusK = 50;
	private static int castlingBonusQ = 40;
	/**
	 * Far larger than the per-move bonuses of 25 to 50 here, so a matching killer move's priority
	 * stands apart from all the others.
	 */
	private static int killerMoveBonus = 1000000;

	/**
	 * Priorities restart from 0 on every scan. Any killer bonus is added afterwards through
	 * processKillerMove.
	 */
	private void setMovePriorities() {
		/**
		 * Scores each move from captures, promotions, threats to the moving
		 * piece, safety of the destination square, development, pawn threats
		 * and possible checks.
		 */

		// determine potential checking squares for use in checkingBonus
		buildCheckSquares();
		// passing across the move list, note priority score bonus
		for (int i = 0; i < mlist.size(); i++) {
			move m = (move) mlist.elementAt(i);

			m.priority = 0;
			// The boards are chosen per move from m.wb, so every helper below reads "my" and "his"
			// relative to the side making the move.
			setBoards(m);
			if (m.capture || m.moveType == move.enPassantCapture)
				addCaptureScore(m);
			if ( m.promo )
				addPromoScore(m);
			addEnPriseScore(m);
			addDestinationScore(m);
			addDevelopmentScore(m);
			addPawnThreatScore(m);
			addCheckingScore(m);
		}
	}

	private void setBoards(move m)
	// set up mypcboard, hispcboard, myboard, hisboard
	{
		// set up some board info so the other routines can remove some of the
		// duplicated code
		if (m.wb == 0) {
			mypcboard = wpcboard;
			hispcboard = bpcboard;
			myboard = wboard;
			hisboard = bboard;
		} else {
			mypcboard = bpcboard;
			hispcboard = wpcboard;
			myboard = bboard;
			hisboard = wboard;
		}
	} // setBoards

	/**
	 * En passant reaches this method through moveType 21, with capturedPiece set to the pawn.
	 */
	private void addCaptureScore(move m) {
		// add the captured piece's MVV priority as well as a LVA bonus
		// if the LVA is smaller
		if (hisboard[m.tox][m.toy] > 0 /* defended square */
				&& (piece.pieceValue(m.capturedPiece) <= piece
						.pieceValue(m.pc) || /* the captured piece is worth no more than the attacker */
				hisboard[m.tox][m.toy] >= myboard[m.tox][m.toy]) /* or there are at least as many defenders as attackers */
				&& (hispcboard[m.tox][m.toy] != piece.pieceValue(6) || /* the weakest defender isn't the king */
				myboard[m.tox][m.toy] <= 1)) { /* or only one of our pieces attacks the square */
			// protected square: score the exchange
			m.priority += 10 * (piece.pieceValue(m.capturedPiece) - piece.pieceValue(m.pc));
		} else {
			// capturing on an unprotected square wins the whole piece
			m.priority += 10 * piece.pieceValue(m.capturedPiece);
		}
	} // addCaptureScore

	private void addPromoScore( move m)
	{
		m.priority += 10 * piece.pieceValue(m.promoPiece);
	}
	
	private void addEnPriseScore(move m)
	// bumps up the priority of moves that take an attacked piece away
	{
		if (hisboard[m.fromx][m.fromy] == 0) {
			// nothing attacking us (potentially)
			return;
		} else if (myboard[m.fromx][m.fromy] == 0) {
			// the piece is attacked and not defended
			m.priority += 10 * piece.pieceValue(m.pc);
		} else if (hisboard[m.fromx][m.fromy] > myboard[m.fromx][m.fromy]) {
			// more attackers than defenders
			m.priority += 10 * piece.pieceValue(m.pc);
		} else {
			// the piece is defended: score what the weakest attacker would gain
			m.priority += 10 * (piece.pieceValue(m.pc) - hispcboard[m.fromx][m.fromy]);
		}

	} // addEnPriseScore

	private void addDestinationScore(move m)
	// penalizes us by bumping down the priority of moves that are also traps
	{
		// penalize protected squares
		if (hisboard[m.tox][m.toy] == 0) {
			// nothing attacking
			return;
		} else if (hisboard[m.tox][m.toy] >= myboard[m.tox][m.toy]) {
			// enemy is stronger there
			m.priority -= 10 * piece.pieceValue(m.pc);
		} else if (hispcboard[m.tox][m.toy] < piece.pieceValue(m.pc)) {
			// we've moved onto a square where the weakest thing attacking it is
			// below the value of the piece we're moving
			m.priority -= 10 * (piece.pieceValue(m.pc) - hispcboard[m.tox][m.toy]);
		}
		return;

	} // addDestinationScore

	private void addDevelopmentScore(move m) {
		switch (Math.abs(m.pc)) {
		case 1:
			pawnDev(m);
			break;
		case 3:
			knightDev(m);
			break;
		case 4:
			bishopDev(m);
			break;
		case 2:
			rookDev(m);
			break;
		case 5:
			queenDev(m);
			break;
		case 6:
			kingDev(m);
			break;
		}
		return;
	}

	private void rookDev(move m) {
		// rook on the back rank moving to a file without our pawn on it
		if (m.pc == 2 && m.fromy == 0
				&& checkSquare(m.fromx, 1) == 1
				&& checkSquare(m.tox, 1) == 0) {
			m.priority += 25;
			return;
		} else if (m.pc == -2 && m.fromy == 7
				&& checkSquare(m.fromx, 6) == -1
				&& checkSquare(m.tox, 6) == 0) {
			m.priority += 25;
			return;
		}

		// demote moving a rook that is still needed for castling
		if (wCastleKingsideOK && m.pc == 2 && m.fromx == 7 && m.fromy == 0)
			m.priority -= 25;
		if (wCastleQueensideOK && m.pc == 2 && m.fromx == 0 && m.fromy == 0)
			m.priority -= 20;
		if (bCastleKingsideOK && m.pc == -2 && m.fromx == 7 && m.fromy == 7)
			m.priority -= 25;
		if (bCastleQueensideOK && m.pc == -2 && m.fromx == 0 && m.fromy == 7)
			m.priority -= 20;

		// promote a rook that safely reaches the 7th or 8th rank
		if (m.pc == 2 && m.toy >= 6 && okayMove(2, m.tox, m.toy, true) /* rook wins */) {
			m.priority += 25;
		} else if (m.pc == -2 && m.toy <= 1 && okayMove(-2, m.tox, m.toy, true) /* rook wins */) {
			m.priority += 25;
		}

	}

	/* are we likely to take this square on our side AND win */
	private boolean okayMove(int pc, int x, int y, boolean moveTo) {
		if ( hisboard[x][y] == 0 ) return true;
			//no enemy pieces can move to this square
		if ( hispcboard[x][y] <= piece.pieceValue(pc)) return false;
			// an attacker worth no more than our piece can take it
		int adj;
		// adj 1 leaves out the moving piece itself, which myboard already counts as an attacker of
		// the destination. Example: myboard 2, hisboard 1, moveTo true gives 2 - 1 >= 1, so the
		// move is okay.
		if ( moveTo ) adj = 1;
		else adj = 0;
		if ( myboard[x][y] - adj >= hisboard[x][y] )
			return true;  // more friendly pieces will occupy this square than enemies can attack it with (after my move) 
		return false;
		
	}
	private void bishopDev(move m) {
		// promote a bishop that's developed
		
		if (m.pc == 4 && m.fromy==0)	// development
		{
			m.priority += 20;
		}
		if (m.pc == -4 && m.fromy==7 ) 
		{
			m.priority += 20;
		}
		
	
	}

	/**
	 * Example: a white knight from (1,0) to (2,2) gains 2 for rank progress, with no edge penalty
	 * or bonus.
	 */
	private void knightDev(move m) {
		// promote or demote a knight that's in the middle
		if (m.tox == 0 || m.tox == 7)
			m.priority -= 10;
		if (m.fromx == 0 || m.fromx == 7)
			m.priority += 10;
		
		// promote a knight that moves towards the enemy side
		if (m.pc == 3)
			m.priority += m.toy - m.fromy;
		else
			m.priority += m.fromy - m.toy;
	}

	private void queenDev(move m) {
	}

	private void kingDev(move m) {
		// promote a castling move
		switch (m.moveType) {
		case move.wCastleKingside:
			m.priority += castlingBonusK;
			break;

		case move.wCastleQueenside:
			m.priority += castlingBonusQ;
			break;

		case move.bCastleKingside:
			m.priority += castlingBonusK;
			break;

		case move.bCastleQueenside:
			m.priority += castlingBonusQ;
			break;
		}

	}

	/**
	 * Example: a pawn to (4,3) gains 10 + 10 = 20, and a pawn to (2,3) gains 10.
	 */
	private void pawnDev(move m) {
		// promote a pawn that takes the middle ranks in the middle files
		if ((m.toy == 3 || m.toy == 4) && (m.tox >= 2 && m.tox <= 5)) {
			m.priority += 10;
			if (m.tox == 3 || m.tox == 4)
				m.priority += 10;
		}
		// promote an edge pawn moving to the 3rd rank (6th for black)
		if (m.pc == 1 && (m.tox == 0 || m.tox == 7) && m.toy == 2)
			m.priority += 5;
		if (m.pc == -1 && (m.tox == 0 || m.tox == 7) && m.toy == 5)
			m.priority += 5;
	}

	/**
	 * Looks at the two squares diagonally ahead of the destination. Only the first enemy non-pawn
	 * found scores.
	 */
	private void addPawnThreatScore(move m) {
		/**
		 * Add a threat score when a pawn move attacks an enemy piece that
		 * isn't a pawn.
		 */
		if (Math.abs(m.pc) != 1)
			return;

		int opponent = 1 - m.wb;
		int otherPiece;
		int deltaY;
		if ( m.pc == 1 )
			deltaY = 1;
		else
			deltaY = -1;
		
		otherPiece = checkSquare( m.tox-1, m.toy+deltaY );
		if (piece.checkPieceNotPawn( otherPiece, opponent ) ) {
				// attacking an enemy piece that isn't a pawn
				m.priority += 10 * (piece.pieceValue(otherPiece) - 1);
				return;
		}
		otherPiece = checkSquare( m.tox+1, m.toy+deltaY );
		if (piece.checkPieceNotPawn( otherPiece, opponent ) ) {
			// attacking an enemy piece that isn't a pawn
			m.priority += 10 * (piece.pieceValue(otherPiece) - 1);
		}

	}

	// Build lists of the squares from which a knight, bishop or rook
	// (or queen) would give check to the enemy king.
	// (Duplicates can happen here)

	private void buildCheckSquares()
	{
		// Sizes: at most 8 knight squares. The four orthogonal lines from any square cover exactly
		// 14 squares, and the diagonals cover at most 13, so 14 holds either list.
		knightSquares = new square[8];
		bishopSquares = new square[14];
		rookSquares = new square[14];

		numKnightSquares = 0;
		numBishopSquares = 0;
		numRookSquares = 0;

		int kx, ky, i, j, pc;
		if (wb == 0) {
			kx = this.bkx;
			ky = this.bky;
		} else {
			kx = this.wkx;
			ky = this.wky;
		}
		// diags
		lookOut(4, kx, ky, 1, 1);
		lookOut(4, kx, ky, -1, 1);
		lookOut(4, kx, ky, 1, -1);
		lookOut(4, kx, ky, -1, -1);
		// orthogs
		lookOut(2, kx, ky, 0, 1);
		lookOut(2, kx, ky, 0, -1);
		lookOut(2, kx, ky, 1, 0);
		lookOut(2, kx, ky, -1, 0);
		// knights
		for (i = -2; i <= 2; i++) {
			for (j = -2; j <= 2; j++) {
				pc = checkSquare(kx + i, ky + j);
				if (Math.abs(i) + Math.abs(j) == 3 && pc != 255
						&& !piece.checkPiece(pc, wb)) {
					addSquare(3, kx + i, ky + j);
				}
			}
		}

	}

	private void lookOut(int whatPiece, int posx, int posy, int vectorx,
			int vectory)
	// looks in a direction from the king and adds the empty squares along the
	// way, stopping after the first piece of the side to move.
	{
		int i;
		int pc;
		int newposx, newposy;
		newposx = posx;
		newposy = posy;

		for (i = 0; i < 7; i++) {
			newposx += vectorx;
			newposy += vectory;
			pc = checkSquare(newposx, newposy);
			// An empty square is added and the scan continues. A square holding one of the
			// defending side's pieces is added and ends the line. A square with the mover's own
			// piece ends the line without being added.
			if (pc == 255)
				return; // we're off the board
			else if (pc == 0)
				// add the square as legit
				addSquare(whatPiece, newposx, newposy);
			else if (piece.checkPiece(pc, 1 - wb))
			// add this square and stop
			{
				addSquare(whatPiece, newposx, newposy);
				return;
			}
			else
				return; // the mover's own piece blocks the line
		}

		return;
	}

	// Called by lookOut. adds a square to appropriate array.
	private void addSquare(int pc, int x, int y)
	// adds a square to the check square array for checking bonuses during move
	// priority selection
	{
		square sq = new square(x, y);
		switch (Math.abs(pc)) {
		case 3:
			knightSquares[numKnightSquares] = sq;
			numKnightSquares++;
			break;
		case 2:
			rookSquares[numRookSquares] = sq;
			numRookSquares++;
			break;
		case 4:
			bishopSquares[numBishopSquares] = sq;
			numBishopSquares++;
			break;
		}

	}

	private void addCheckingScore(move m)
	// if this piece might create a check, add some priority to it
	{
		// check against appropriate list
		int absPc = Math.abs(m.pc);
		int tox = m.tox;
		int toy = m.toy;

		if (absPc == 3 && numKnightSquares > 0) {
			for (int i = 0; i < numKnightSquares; i++) {
				if (knightSquares[i].x == tox && knightSquares[i].y == toy) {
					m.priority += checkingBonus;
					return;
				}
			}
		}

		if ((absPc == 2 || absPc == 5) && numRookSquares > 0) {
			for (int i = 0; i < numRookSquares; i++) {
				if (rookSquares[i].x == tox && rookSquares[i].y == toy) {
					m.priority += checkingBonus;
					return;
				}
			}

		}

		if ((absPc == 4 || absPc == 5) && numBishopSquares > 0) {
			for (int i = 0; i < numBishopSquares; i++) {
				if (bishopSquares[i].x == tox && bishopSquares[i].y == toy) {
					m.priority += checkingBonus;
					return;
				}
			}
		}
	}

	private int isPresent( move m )
	{
		// return the index in mlist if the move is present in there otherwise return -1
		
		for ( int i = 0; i < mlist.size(); i ++ )
		{
			move m1 = (move)mlist.elementAt(i);
			if ( m1.equals(m) ) return i; 
		}
		return -1;
	}
	
	/**
	 * Moves toward the front of the list only. where must not exceed mlist.size(), and a move
	 * already at or before where is left in place.
	 */
	public int moveUp( move m, int where )
	{
		// move the move to the index specified
		// return -1 if an en passant move wasn't found,
		// -2 if any other move wasn't found,
		// 0 if it was already at or above that index,
		// 1 if it was moved up
		
		int temp = isPresent(m);
		if ( temp == -1  ) 
		{
			if ( m.moveType == move.enPassantCapture )
				return -1;
			return -2;
		}
		
		if ( temp <= where ) return 0;
		
		move m1 = (move)mlist.elementAt(temp);
		mlist.removeElementAt(temp);
		mlist.insertElementAt(m1,where);
		return 1;
	}
	
	public boolean addBonus( move m, int bonus )
	{
		// if the move is present, add a priority bonus to it.
		
		int temp = isPresent(m);
		if ( temp == -1  ) return false;
		
		
		move m1 = (move)mlist.elementAt(temp);
		m1.priority += bonus;
		return true;
					
	}
	
	public boolean processKillerMove( move killerMove )
	{
		// null means there is no killer move, so nothing is changed.
		if ( killerMove == null )
		{
			return false;
		}
		return addBonus( killerMove, killerMoveBonus );
	}
		
	public void sortMovesByPriority() {
		// The order comes from move's compareTo.
		Collections.sort(mlist);

	}

	public void printMoves() {
		for (int i = 0; i < mlist.size(); i++) {
			move m = (move) mlist.elementAt(i);
			m.print();
			System.out.println("  " + m.priority);
		}
	}
	
}
