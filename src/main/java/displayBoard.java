/*
 * Draws an 8x8 grid of square images inside a nested border and turns mouse drags into move
 * messages. posDisplay stores the position to show and repaints; paintComponent then reads each
 * square's code with checkSquare and picks an image by code, square colour and the set in
 * whichSet, placing it through drawIt according to the viewing side. mousePressed and
 * mouseReleased both call getXY, which converts pixels to square coordinates and writes the shared
 * fields x, y and fromPiece. A press by the side to move sets moveInProgress, and the matching
 * release sends a move built from the two squares.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Implements the display of the chess board itself.
 * The board is framed by nested line borders, and each of
 * the 64 squares is drawn as one image showing the piece
 * on that square. Pieces are moved by dragging with the mouse.
 **/

public class displayBoard extends JPanel implements MouseListener
{
	private position thePos;
	int squareSize;
	/**
	 * Width of the compound border on the left and top; the four nested borders of 3+3+1+1 pixels
	 * make this 8, and every square's pixel position is shifted by it.
	 */
	int borderXOffset, borderYOffset;
	Border tempBorder, tempBorder1, elegantBorder, lineBorder0, lineBorder1, lineBorder2, lineBorder3;
	private boolean viewBoardAsWhite;
	private Toolkit tk;
	/**
	 * Drag cursors indexed by the absolute piece code 1 to 6; index 0 stays null because an empty
	 * square never starts a drag.
	 */
	private Cursor[] wArray, bArray;
	private Cursor currentPiece, openHand, no;
	private int whichSet;
	/**
	 * Square coordinates of the last mouse event, written by getXY; x counts left to right and y
	 * bottom to top as seen from the side whose view value is true.
	 */
	private int x, y;
	private int fromX, fromY;
	/**
	 * True only between a press that picked up a piece of the side to move and the following
	 * release.
	 */
	private boolean moveInProgress;
	/**
	 * Piece code that getXY read at the last mouse position; the sign tells the two sides apart
	 * and 0 means empty.
	 */
	private int fromPiece;
	
	public displayBoard(position thePos, final int squareSize, final boolean viewBoardAsWhite, final int whichSet)
	{
		final int hori, vert;
		
		// The frame is built from the outside in: 3-pixel black, 3-pixel white, 1-pixel black,
		// 1-pixel white.
		lineBorder0 = BorderFactory.createLineBorder(java.awt.Color.WHITE, 1);
		lineBorder1 = BorderFactory.createLineBorder(java.awt.Color.BLACK, 1);
		lineBorder2 = BorderFactory.createLineBorder(java.awt.Color.WHITE, 3);
		lineBorder3 = BorderFactory.createLineBorder(java.awt.Color.BLACK, 3);
		tempBorder = BorderFactory.createCompoundBorder(lineBorder1, lineBorder0);
		tempBorder1 = BorderFactory.createCompoundBorder(lineBorder2, tempBorder);
		elegantBorder = BorderFactory.createCompoundBorder(lineBorder3, tempBorder1);
		
		this.viewBoardAsWhite = viewBoardAsWhite;
		this.squareSize = squareSize;
		
		this.setBorder(elegantBorder);
		
		this.whichSet = whichSet;
		
		tk = Toolkit.getDefaultToolkit();
		wArray = new Cursor[7];
		wArray[0] = null;    // 0 is an empty square, (better not be clicking on it)
		// Every custom cursor uses the same (15,15) hotspot, so the pointer sits at the same spot
		// in each piece image.
		wArray[1] = tk.createCustomCursor(imageClass.wp32,
				new Point(15, 15), "");
		// The order of indices 2 and 3 matches cases 2 and 3 of the square-image switches, so a
		// code's cursor and board image stay in step.
		wArray[3] = tk.createCustomCursor(imageClass.wn32,
				new Point(15, 15), "");
		wArray[2] = tk.createCustomCursor(imageClass.wr32,
				new Point(15, 15), "");
		wArray[4] = tk.createCustomCursor(imageClass.wb32,
				new Point(15, 15), "");
		wArray[5] = tk.createCustomCursor(imageClass.wq32,
				new Point(15, 15), "");
		wArray[6] = tk.createCustomCursor(imageClass.wk32,
				new Point(15, 15), "");
		
		bArray = new Cursor[7];
		bArray[0] = null;    // 0 is an empty square, (better not be clicking on it)
		bArray[1] = tk.createCustomCursor(imageClass.bp32,
				new Point(15, 15), "");
		bArray[3] = tk.createCustomCursor(imageClass.bn32,
				new Point(15, 15), "");
		bArray[2] = tk.createCustomCursor(imageClass.br32,
				new Point(15, 15), "");
		bArray[4] = tk.createCustomCursor(imageClass.bb32,
				new Point(15, 15), "");
		bArray[5] = tk.createCustomCursor(imageClass.bq32,
				new Point(15, 15), "");
		bArray[6] = tk.createCustomCursor(imageClass.bk32,
				new Point(15, 15), "");
		
		no = tk.createCustomCursor(imageClass.no32,
				new Point(15, 15), "");
		//     "Invalid square"
		
		openHand = tk.createCustomCursor(imageClass.oh32,
				new Point(15, 15), "");
		
		// The open hand is the idle cursor; presses and releases switch between it, a piece cursor
		// and the no cursor.
		setCursor(openHand);
		
		borderXOffset = elegantBorder.getBorderInsets(this).left;
		borderYOffset = elegantBorder.getBorderInsets(this).top;
		
		// Example: squareSize 50 with offsets of 8 gives 50*8 + 16 = 416 pixels each way; min,
		// preferred and max are all set so the layout never resizes the board.
		hori = squareSize * 8 + 2 * borderXOffset;
		vert = squareSize * 8 + 2 * borderYOffset;
		final Dimension boardSize = new Dimension(hori, vert);
		setMinimumSize(boardSize);
		setPreferredSize(boardSize);
		setMaximumSize(boardSize);
		// Called before the mouse listener is added, so thePos is set before any mouse event reads
		// it.
		posDisplay(thePos);
		
		addMouseListener(this);
	}
	
	public void posDisplay(final position thePos)
	{
		// Only the reference is kept; the board shows whatever state the position holds at each
		// later repaint.
		this.thePos = thePos;
		repaint();
	}
	
	public void setViewWhite()
	{
		viewBoardAsWhite = true;
		repaint();
	}
	
	public void setViewBlack()
	{
		viewBoardAsWhite = false;
		repaint();
	}
	
	public void setPieces(final int whichSet)
	{
		// whichSet indexes every image array used in the two switches, so it must be a valid index
		// for all of them.
		this.whichSet = whichSet;
		repaint();
	}
	
	public void paintComponent(final Graphics g)
	{
		super.paintComponent(g);                           // if not, screen is not cleared
		
		Image img;
		
		//     black squares, even rows
		
		for (int r = 0; r < 8; r += 2)
		{
			for (int c = 0; c < 8; c += 2)
			{
				// Squares where r + c is even get the getBlackSquareImage images; the first two
				// loop pairs cover those squares and the last two cover the rest.
				img = getBlackSquareImage(thePos.checkSquare(r, c));
				// Passed as (c, r) into drawIt's (r, c) parameters, so checkSquare's first index
				// ends up on the horizontal axis, the same way getXY reads getSquare(x, y).
				drawIt(g, img, c, r);
			}
		}
		
		for (int r = 1; r < 8; r += 2)                       // black squares, odd rows
		{
			for (int c = 1; c < 8; c += 2)
			{
				img = getBlackSquareImage(thePos.checkSquare(r, c));
				drawIt(g, img, c, r);
			}
		}
		
		for (int r = 1; r < 8; r += 2)                       // white squares, odd rows
		{
			for (int c = 0; c < 8; c += 2)
			{
				img = getWhiteSquareImage(thePos.checkSquare(r, c));
				drawIt(g, img, c, r);
			}
		}
		
		for (int r = 0; r < 8; r += 2)                       // white squares, even rows
		{
			for (int c = 1; c < 8; c += 2)
			{
				img = getWhiteSquareImage(thePos.checkSquare(r, c));
				drawIt(g, img, c, r);
			}
		}
	}
	
	private Image getWhiteSquareImage(final int piece)
	{
		// Codes 1 to 6 and -1 to -6 are the two sides' pieces and 0 is an empty square; each
		// returns the image for this square colour from set whichSet.
		switch (piece)
		{
			case 1:
				return imageClass.wp_w[whichSet];
			
			case -1:
				return imageClass.bp_w[whichSet];
			
			case 2:
				return imageClass.wr_w[whichSet];
			
			case -2:
				return imageClass.br_w[whichSet];
			
			case 3:
				return imageClass.wn_w[whichSet];
			
			case -3:
				return imageClass.bn_w[whichSet];
			
			case 4:
				return imageClass.wb_w[whichSet];
			
			case -4:
				return imageClass.bb_w[whichSet];
			
			case 5:
				return imageClass.wq_w[whichSet];
			
			case -5:
				return imageClass.bq_w[whichSet];
			
			case 6:
				return imageClass.wk_w[whichSet];
			
			case -6:
				return imageClass.bk_w[whichSet];
			
			case 0:
				return imageClass.ws[whichSet];
			
			// Any other code is logged and an empty-square image is returned so painting carries
			// on.
			default:
				System.out.println("Error in getWhiteSquareImage()");
				return imageClass.bs[whichSet];
		}
	}
	
	private Image getBlackSquareImage(final int piece)
	{
		switch (piece)
		{
			case 1:
				return imageClass.wp_b[whichSet];
			
			case -1:
				return imageClass.bp_b[whichSet];
			
			case 2:
				return imageClass.wr_b[whichSet];
			
			case -2:
				return imageClass.br_b[whichSet];
			
			case 3:
				return imageClass.wn_b[whichSet];
			
			case -3:
				return imageClass.bn_b[whichSet];
			
			case 4:
				return imageClass.wb_b[whichSet];
			
			case -4:
				return imageClass.bb_b[whichSet];
			
			case 5:
				return imageClass.wq_b[whichSet];
			
			case -5:
				return imageClass.bq_b[whichSet];
			
			case 6:
				return imageClass.wk_b[whichSet];
			
			case -6:
				return imageClass.bk_b[whichSet];
			
			case 0:
				return imageClass.bs[whichSet];
			
			default:
				System.out.println("Error in getBlackSquareImage()");
				return imageClass.ws[whichSet];
		}
	}
	
	private boolean drawIt(final Graphics g, final Image img, final int r, final int c)
	{
		// White view: horizontal pixel = offset + size*c and vertical = offset + size*(7 - r), so
		// r = 0 is the bottom row; size 50, offset 8, r = 0, c = 4 draws at (208, 358).
		if (viewBoardAsWhite)
		{
			return g.drawImage(img, borderXOffset + squareSize * c,
					borderYOffset + squareSize * (7 - r),
					squareSize, squareSize, this);
		}
		else
		{
			// Black view mirrors both axes, putting r = 0 at the top and c = 0 at the right.
			return g.drawImage(img, borderXOffset + squareSize * (7 - c),
					borderYOffset + squareSize * r,
					squareSize, squareSize, this);
		}
	}
	
	public void mouseReleased(final MouseEvent e)
	{
		// Reset first so the open hand returns even when the press started no drag.
		setCursor(openHand);
		if (!moveInProgress)
		{
			return;
		}
		// Cleared before the square check, so a release off the board drops the drag without
		// sending anything.
		moveInProgress = false;
		// Swing delivers the release to the component where the press happened, so the point can
		// lie outside the board and must be rejected here.
		if (getXY(e))
		{
			return;
		}
		// No legality check is made here; the raw from and to squares go into the message queue
		// with the mouse-move command.
		final move m = new move();
		m.fromx = fromX;
		m.fromy = fromY;
		m.tox = x;
		m.toy = y;
		
		chessClass.q.putMessageIntoQ("mouse move", Constants.mouseMoveEntryCommand, m);
	}
	
	public void mousePressed(final MouseEvent e)
	{
		// Cleared on every press so a drag whose release never arrived does not carry over.
		moveInProgress = false;
		if (getXY(e))
		{
			return; // zone outside of the board
		}
		// fromPiece was just set by getXY for the pressed square.
		if (fromPiece == 0)
		{
			return;  // can't move an empty square
		}
		
		fromX = x;
		fromY = y;
		
		// A drag starts only when a negative piece meets thePos.wb == 1, or a positive piece meets
		// 0, and chessClass.getState() is not AWAITING_COMPUTER. Otherwise the "no" cursor shows.
		if ((fromPiece < 0) && (thePos.wb == 1) && (chessClass.getState() != Constants.AWAITING_COMPUTER))
		{
			// Negative codes are negated to index bArray, e.g. -3 uses bArray[3].
			currentPiece = bArray[-fromPiece];
			setCursor(currentPiece);
			moveInProgress = true;
		}
		else if ((fromPiece > 0) && (thePos.wb == 0) && (chessClass.getState() != Constants.AWAITING_COMPUTER)) // if white piece is selected
		{                                                                            // and white's turn to move
			currentPiece = wArray[fromPiece];
			setCursor(currentPiece);
			moveInProgress = true;
		}
		else
		{
			setCursor(no);                                                            // not this piece's turn to move
		}
	}
	
	public void mouseEntered(@SuppressWarnings("unused") final MouseEvent e)
	{
		// Restores the piece cursor that mouseExited cleared while a drag is still in progress.
		if (moveInProgress)
		{
			setCursor(currentPiece);
		}
		else
		{
			setCursor(openHand);
		}
	}
	
	public void mouseExited(@SuppressWarnings("unused") final MouseEvent e)
	{
		// A null cursor makes the panel use its parent's cursor while the pointer is outside.
		setCursor(null);
	}
	
	public void mouseClicked(@SuppressWarnings("unused") final MouseEvent e)
	{
	}
	
	/**
	 * Returns true when the point is off the board and false once x, y and fromPiece are set;
	 * white view, size 50, offset 8: pixel (120, 60) gives x = 112/50 = 2 and y = 7 - 52/50 = 6.
	 */
	private boolean getXY(final MouseEvent e)
	{
		final int _x, _y;
		
		_x = e.getX();
		_y = e.getY();
		
		// Points inside the left or top border must be rejected here, since integer division
		// truncates toward zero and -10/50 would give 0, the first square.
		if ((_x < borderXOffset) || (_y < borderYOffset))
		{
			return true;
		}
		
		x = (_x - borderXOffset) / squareSize;
		y = 7 - (_y - borderYOffset) / squareSize;
		
		// x above 7 or y below 0 means the point is in the right or bottom border or beyond.
		if ((x > 7) || (y > 7) || (y < 0))
		{
			return true;
		}
		
		// Flipping both axes matches drawIt's mirrored black view.
		if (!viewBoardAsWhite)
		{
			x = 7 - x;
			y = 7 - y;
		}
		
		fromPiece = thePos.getSquare(x, y);
		
		return false;
	}
}
