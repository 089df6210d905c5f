/*
 * Runs a chess program's controller: the constructor sets up the Swing look, shows a splash window
 * for about a second, builds the game, frame and opening book, then enters an endless loop that
 * takes one message at a time from the shared static queue q and dispatches on its type. Each
 * handler updates theGame, redraws the board and score through frame, and usually ends in
 * setPlayState, which waits for the human or starts a moveSearch depending on the side to move and
 * the player settings. theState (IDLE, AWAITING_HUMAN, AWAITING_COMPUTER) decides which commands
 * act, and threadIncarnationNumber lets the loop drop results from searches that were superseded.
 * Games and positions are saved to and loaded from text files.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class chessClass {

	public static final String Version = "1.01";
	/**
	 * The one queue that processMessage reads; startMoveSearch also posts book moves into it, and
	 * being static it can be reached without a reference to this object.
	 */
	public static queue q = new queue(32);
	/**
	 * Set in the constructor before any component is built and pushed into the UIManager defaults;
	 * static so other classes can read the same colours.
	 */
	public static Color bgndColor;
	public static Color color2;
	public static Color color3;
	/**
	 * Holds player.HUMAN or player.COMPUTER. setPlayState's rule treats these as 0 and 1, which
	 * setMateStatus relies on when it combines them as 2*whitePlayer + blackPlayer.
	 */
	private int whitePlayer;
	private int blackPlayer;
	private game theGame;
	private chessFrame frame;
	private moveSearch theSearch;
	private book openingBook;

	// 1 = idle, 2 = waiting for the human, 3 = computer thinking
	private static int theState = Constants.AWAITING_HUMAN;
	
	/**
	 * Filled by scan from one line of a game file. fileLoadGame replays tkn2 and tkn3 as moves and
	 * never reads tkn1.
	 */
	private String tkn1, tkn2, tkn3;
	private message theMessage;
	
	/**
	 * Loading a game clears the position name and loading a position clears the game name. A
	 * non-null currGameFileName lets saveGame write without asking for a file.
	 */
	private String currGameFileName, currPositionFileName;
	private JFileChooser jFileChooser1 = new JFileChooser();
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Bumped by every startMoveSearch and carried in each moveSearchMessage. A result whose number
	 * differs is dropped, so a killed or replaced search cannot move a piece.
	 */
	private int threadIncarnationNumber = 0;
	private moveSearchMessage moveSearchMsg;
	DecimalFormat df = new DecimalFormat("####0.00");
	
	/**
	 * Whole text of the last file read by openFile, or null when the read failed; both load
	 * methods stop on null.
	 */
	private String dataString;
	
	public static void main (String[] args) {
		new chessClass();		
	}

	public chessClass() {
		startup st = null;
		try {
			st = new startup();
			// The system look and feel is set first so that the UIManager.put overrides below are
			// applied on top of it.
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) { }
		bgndColor = new Color(230,220,175);
		color2 = Color.DARK_GRAY;
		color3 = Color.DARK_GRAY;
		UIManager.put("Panel.background", bgndColor);
		UIManager.put("ComboBox.background", bgndColor);
		UIManager.put("ComboBox.border", BorderFactory.createEmptyBorder(0,0,0,0) );
		UIManager.put("Window.background", bgndColor);
		UIManager.put("Button.background", bgndColor);
		UIManager.put("RadioButton.background", bgndColor);
		UIManager.put("ScrollBar.foreground", bgndColor);
		UIManager.put("ScrollBar.background", bgndColor);
		UIManager.put("ScrollBar.thumb", bgndColor);
		UIManager.put("TabbedPane.background", bgndColor);
		UIManager.put("TabbedPane.shadow", bgndColor);
		UIManager.put("TabbedPane.contentBorderInsets", new Insets(0,0,0,0) );
		UIManager.put("OptionPane.background", bgndColor);
		UIManager.put("Menu.background", bgndColor);
		UIManager.put("MenuItem.background", bgndColor);
		UIManager.put("MenuBar.background", bgndColor);
		UIManager.put("CheckBoxMenuItem.background", bgndColor);
		UIManager.put("RadioButtonMenuItem.background", bgndColor);

		try {
			// invokeAndWait blocks until run has finished on the event thread, so theGame and
			// frame are assigned before the code after this block uses them.
			SwingUtilities.invokeAndWait (new Runnable() {
				public void run() {
					theGame = new game();
					// Constructed before imageClass.lilbrd is read two lines down for the window
					// icon.
					new imageClass();
					frame = new chessFrame(theGame);
					frame.setIconImage(imageClass.lilbrd);
					frame.pack();
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					Dimension frameSize = frame.getSize();
					// Clamping the size keeps the centred location non-negative. For example, with
					// a 1280x800 screen and a 900x1000 frame, the height is cut to 800 and the
					// frame is placed at (190, 0).
					if (frameSize.height > screenSize.height)
						frameSize.height = screenSize.height;
					if (frameSize.width > screenSize.width)
						frameSize.width = screenSize.width;
					frame.setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
					frame.inputField.requestFocus(); // per default
				}
			});
		}
		catch (Exception e) { }
		
		openingBook = new book();
		try {
			Thread.sleep(1000);  // pause to allow splashscreen to show
		}
		catch (Exception e) { }
	
		st.close();
		frame.setVisible(true);
		// mainLoop never returns, so neither does this constructor.
		mainLoop();
	}
	
	private void mainLoop() {                              
		// The first game is set up here, after the frame is visible, so the status bar and player
		// labels already exist when setPlayState runs.
		newGame(false);  // do not clear score-pad
		while (true)  processMessage();                      
	}
	
	/**
	 * Handles exactly one queued message per call. After the switch, focus goes back to the move
	 * input field whenever a human plays and no computer search is pending.
	 */
	private void processMessage() {

		theMessage = q.getMessageFromQ();
		
		String theMsgStr = theMessage.cmd;
		int msgType = theMessage.msgType;
		
		switch (msgType) {

		// Stop: drops to IDLE and halts any running search without touching the position.
		case Constants.tapeDeckCommandBase:
			theState = Constants.IDLE;
			killSearch();
			setStatusBar();
			break;
			
		// Steps one move back. Play always becomes IDLE, so a computer to move does not start
		// searching the earlier position.
		case Constants.tapeDeckCommandBase + 1:
			frame.clearStatusBar2();
			theGame.stepBack();
			frame.setGameText("\n"+theGame.makeScore());
			frame.db.posDisplay(theGame.getCurrentPos());
			theState = Constants.IDLE;
			killSearch();
			setStatusBar();
			frame.disableSmiley();
			break;
			
		// While the computer is thinking, this button only stops the search. In IDLE, a true
		// result from stepForward restarts play from the current position through
		// setPlayState(true), and the redraw below is skipped; otherwise the new position is
		// redrawn.
		case Constants.tapeDeckCommandBase + 2:
			if (theState == Constants.AWAITING_COMPUTER) {
				killSearch();
				break;
			}
			boolean flag = theGame.stepForward();
			if (theState == Constants.IDLE && flag) {
				setPlayState(true);
				break;}
			if (theState == Constants.IDLE) {
				frame.setGameText("\n"+theGame.makeScore());
				frame.db.posDisplay(theGame.getCurrentPos());
				setStatusBar();}
			break;

		case Constants.tapeDeckCommandBase + 3:
			// Jumping to the start or end is refused outside IDLE so that the position cannot
			// change under a search or a waiting human.
			if (theState != Constants.IDLE) break;
			theGame.goToStart();
			frame.clearStatusBar2();
			frame.setGameText("\n"+theGame.makeScore());
			frame.db.posDisplay(theGame.getCurrentPos());
			frame.disableSmiley();
			setStatusBar();
			break;
			
		case Constants.tapeDeckCommandBase + 4:
			if (theState != Constants.IDLE) break;
			theGame.goToEnd();
			frame.setGameText("\n"+theGame.makeScore());
			frame.db.posDisplay(theGame.getCurrentPos());
			setStatusBar();
			break;
			
		// Swaps sides only between buttons 1 and 2 (human white against computer, and the
		// reverse). The radio button is moved as well, so setStatusBar labels agree. With buttons
		// 3 or 4 nothing happens.
		case Constants.tapeDeckCommandBase + 5:
			if (frame.playerChoice.whichButton() == 1) {
				frame.playerChoice.setButtonSelected(2);
				whitePlayer = player.COMPUTER; blackPlayer = player.HUMAN;
				setPlayState();}
			else if (frame.playerChoice.whichButton() == 2) {
				frame.playerChoice.setButtonSelected(1);
				whitePlayer = player.HUMAN; blackPlayer = player.COMPUTER;
				setPlayState();}
			break;

		case Constants.tapeDeckCommandBase + 6:
		// The tape-deck resume button and the Game->Resume menu share this handler. Only IDLE is
		// accepted, since setPlayState(true) is what leaves IDLE.
		case Constants.gameResumeCommand:
			if (theState == Constants.IDLE) {
				theGame.resumeCommand();
				setPlayState(true);}
			else JOptionPane.showMessageDialog(frame,
					  "The resume command only works in the IDLE state.\n"
					+ "\nPut the game into IDLE state, set the players as desired,\n"
					+ "and then press the resume button or select Game->Resume.",
					  "Resume Command",JOptionPane.WARNING_MESSAGE);
			break;
			
		case Constants.tapeDeckCommandBase + 7:
			// Stops a running search but keeps the state. The search's result will never be
			// applied, because killSearch is asked to stop the thread and the state still expects
			// the computer.
			if (theState == Constants.AWAITING_COMPUTER) killSearch();
			break;

			
		case Constants.textMoveEntryCommand:
			if (theMsgStr.length() == 0) break;
			System.out.println ("message= \""+ theMsgStr+"\"" + 
					"    msg type= " + msgType);
			// The typed text is put back into the input field so the human does not lose it while
			// the computer is thinking.
			if (theState == Constants.AWAITING_COMPUTER) {
				JOptionPane.showMessageDialog(frame,
						"It's not your turn to move.",
						"It's not your turn",JOptionPane.ERROR_MESSAGE,
						imageClass.buzz);
				frame.setInputText(theMsgStr);
				break;}
			frame.disableSmiley();
			processMoveEntryCommand(theMsgStr);
			// Runs even after a rejected entry. If the human is still to move, the state stays
			// AWAITING_HUMAN; after a legal move it starts the computer's reply.
			setPlayState();
			break;

		case Constants.mouseMoveEntryCommand: 	      
			move mouseMove = (move)(theMessage.o);
			// processMouseMoveCommand fills in the move's piece, capture and type from the board
			// and returns true only when it matches a generated move, so a false result leaves the
			// board untouched.
			if (processMouseMoveCommand(mouseMove)) {
				System.out.println ("message= \""+ theMsgStr+"\"" + 
						"    msg type= " + msgType);
				if (theState == Constants.AWAITING_COMPUTER) {
					JOptionPane.showMessageDialog(frame,
							"It's not your turn to move.",
							"It's not your turn",JOptionPane.ERROR_MESSAGE, 
							imageClass.buzz);
					break;}
				// A false result from makeMove means the game's move store is full, and play is
				// parked in IDLE.
				if (!theGame.makeMove(mouseMove)) {
					JOptionPane.showMessageDialog(frame,
							"The game has reached the maximum\n"
							+"number of moves.",
							"Maximum Number of Moves",
							JOptionPane.ERROR_MESSAGE, imageClass.duke);
					theState = Constants.IDLE;
				}
				frame.setGameText("\n"+theGame.makeScore());
				frame.db.posDisplay(theGame.getCurrentPos());
			}
			setPlayState();
			break;
			
		case Constants.moveMessage:
			// Results are accepted only while the computer is expected to move and only from the
			// current search incarnation.
			if (theState != Constants.AWAITING_COMPUTER) {
				System.out.println("Move message received in state "+theState);
				break;}
			moveSearchMsg = (moveSearchMessage)(theMessage.o);
			if (moveSearchMsg.incarnation != threadIncarnationNumber) {
				System.out.println("bad moveSearchMsg incarnation number: "+
						           moveSearchMsg.incarnation + ", "+threadIncarnationNumber);
				break;}
			// A noMove result means the side the computer plays has no legal move, so mate or
			// stalemate is reported for that side.
			if (moveSearchMsg.theMove.moveType == move.noMove) {
				setMateStatus();
				theState = Constants.IDLE;
				setPlayState();
				break;}
			if (!theGame.makeMove(moveSearchMsg.theMove)) {
				JOptionPane.showMessageDialog(frame,
						"The game has reached the maximum\n"
						+"number of moves.",
						"Maximum Number of Moves",
						JOptionPane.ERROR_MESSAGE, imageClass.duke);
				theState = Constants.IDLE;
			}
			frame.setGameText("\n"+theGame.makeScore(-1));
			frame.db.posDisplay(theGame.getCurrentPos());

			// Counting the replies of the side now to move catches mate or stalemate right after
			// the computer's move. setMateStatus tells the two apart.
			moveList tempMoveList = new moveList(theGame.getCurrentPos());
			// find the replies available to the side now to move:
			int n = tempMoveList.findAllMoves();
			if (n == 0) {
				setMateStatus();
				theState = Constants.IDLE;
				setPlayState();
				beep();
			break;}
			// check for repetitions:
			int numReps = theGame.getNumReps(theGame.getCurrentPos());
			if (numReps >= 3) {
				frame.setResultBar("Computer Claims Draw by Repetition");
				theState = Constants.IDLE;
				setPlayState();
				beep();
				// return rather than break skips the input-field focus step at the end of the
				// method.
				return;}
			// A book move carries a null evaluation, so the scores are printed only for searched
			// moves.
			if (theMessage.cmd.compareToIgnoreCase("book move") != 0) {
				evalResult bestAlpha = moveSearchMsg.eo;
			    System.out.println("move= "+algebraic.toAlgebraic(moveSearchMsg.theMove,null)+
					    "  mscore= "+(bestAlpha.materialScore)+
					    "  pscore= "+bestAlpha.positionalScore+
					    "  madj= "+bestAlpha.materialScoreAdjustment);
			}
			else
				System.out.println("move= "+algebraic.toAlgebraic(moveSearchMsg.theMove,null)+"  (book move)");
			// If the side now to move is also the computer, this starts its search at once.
			setPlayState();
			if (whitePlayer == player.HUMAN || blackPlayer == player.HUMAN) 
				beep();
			break;

		case Constants.fileNewGameCommand:
			newGame(true);
			break;
			
		case Constants.fileLoadGameCommand:
			frame.disableSmiley();
			fileLoadGame();
			break;
			
		case Constants.fileLoadPositionCommand:
			frame.disableSmiley();
			fileLoadPosition();
			break;
			
		case Constants.fileSaveGameCommand:
			saveGame();
			break;
		
		case Constants.fileSavePositionCommand:
			saveAsPosition();
			break;

		case Constants.fileCloseCommand:
			// Close has no action here.
			break;

		case Constants.fileSaveGameAsCommand:
			saveGameAs();
			break;

		// Resignation is always accepted: play stops, the search is killed and the result is
		// shown.
		case Constants.gameResignCommand:
			JOptionPane.showMessageDialog(frame, "               \"okay\"", "Human Resigns", 
					  JOptionPane.PLAIN_MESSAGE,imageClass.duke);
			theState = Constants.IDLE;
			killSearch();
			setStatusBar();
			frame.setCoolSmiley();
			frame.setResultBar("Human has resigned");
			break;
			
		case Constants.gameOfferDrawCommand:
			// Every draw offer is accepted.
			JOptionPane.showMessageDialog(frame, "               \"okay\"", "Draw Accepted", 
					  JOptionPane.PLAIN_MESSAGE,imageClass.duke);
			theState = Constants.IDLE;
			killSearch();
			frame.disableSmiley();
			setStatusBar();
			frame.setResultBar("Draw Agreed");
			break;
			
		case Constants.gameClaimDrawCommand:
			// The same rule as the computer's claim in the move handler: three occurrences.
			if (theGame.getNumReps(theGame.getCurrentPos()) >= 3) {
				theState = Constants.IDLE;
				killSearch();
				setStatusBar();
				frame.setResultBar("Human Claims Draw by Repetition");}
			else JOptionPane.showMessageDialog(frame,
					  "A draw by repetition can only be claimed when the\n"
					+ "current position has occurred three times.",
					  "No Draw by Repetition",JOptionPane.WARNING_MESSAGE,imageClass.duke);
			break;
			
		// The four player commands match playerChoice buttons 1 to 4 as decoded in newGame. In
		// IDLE, setPlayState only refreshes the status bar.
		case Constants.playerCommandBase + 1:
			whitePlayer = player.HUMAN; blackPlayer = player.COMPUTER;
			setPlayState();
			break;
		
		case Constants.playerCommandBase + 2:
			whitePlayer = player.COMPUTER; blackPlayer = player.HUMAN;
			setPlayState();
			break;
			
		case Constants.playerCommandBase + 3:
			whitePlayer = player.HUMAN; blackPlayer = player.HUMAN;
			setPlayState();
			break;
			
		case Constants.playerCommandBase + 4:
			whitePlayer = player.COMPUTER; blackPlayer = player.COMPUTER;
			setPlayState();
			break;
		
		case Constants.viewCommandBase + 1:
			// Changing the view only flips the board and redraws the player labels through
			// setStatusBar.
			frame.db.setViewWhite();
			setStatusBar();
			break;
			
		case Constants.viewCommandBase + 2:
			frame.db.setViewBlack();
			setStatusBar();
			break;
			
		case Constants.bookCommandBase + 1:
			// Enabling the book only shows a notice. startMoveSearch reads frame.bookChoice at
			// each search to decide whether the book is used.
			JOptionPane.showMessageDialog(frame, 
					"The opening book is now enabled.\n\n",
					"Opening Book Enabled", JOptionPane.WARNING_MESSAGE,imageClass.duke);
			break;
			
		case Constants.bookCommandBase + 2:
			break;

		default: System.out.println("Invalid command in main loop:  \"" 
				+theMsgStr+"\"    "+msgType);}
		if ( (whitePlayer == player.HUMAN || blackPlayer == player.HUMAN) && theState != Constants.AWAITING_COMPUTER)
			frame.inputField.requestFocus();
	}

	/**
	 * Without the wakeup flag an IDLE game stays IDLE, so player or position changes made while
	 * idle do not start play.
	 */
	private void setPlayState() {
		setPlayState(false);
	}

	/**
	 * Leaves the idle state only when wakeup1 is true. Otherwise a human to move waits in
	 * AWAITING_HUMAN, and a computer to move starts a search and enters AWAITING_COMPUTER. For wb
	 * and the player fields, 0 means white or human and 1 means black or computer.
	 */
	private void setPlayState(boolean wakeup1) {
		if (theState == Constants.IDLE && !wakeup1) {
			setStatusBar(); return;}
		int wb = theGame.getCurrentPos().wb;
		if ((wb == 0 && whitePlayer == player.HUMAN) || (wb == 1 && blackPlayer == player.HUMAN)) {
			// Stops any search left from an earlier turn before handing the move to the human.
			killSearch();
			theState = Constants.AWAITING_HUMAN;
			setStatusBar(); return;}
		theState = Constants.AWAITING_COMPUTER;
		startMoveSearch(theGame.getCurrentPos());
		setStatusBar();
	}

	/**
	 * A mouse move arrives with only from and to squares. This method derives the piece (positive
	 * white, negative black), side, capture, type and promotion from the current position, then
	 * accepts the move only if an identical move is among the generated moves for that piece code.
	 * It returns false for a piece of the side not to move, a cancelled promotion, or no match.
	 */
	private boolean processMouseMoveCommand(move m) {
		position cp = theGame.getCurrentPos();
		m.pc = cp.checkSquare(m.fromx,m.fromy);
		if (m.pc > 0) m.wb = 0;
		else m.wb = 1;
		if (cp.wb != m.wb) return false;
		int captured = cp.checkSquare(m.tox, m.toy);
		if (captured == 0) {
			m.capture = false; m.capturedPiece = 0;}
		else {
			m.capture = true; m.capturedPiece = captured;}
		m.moveType = move.normalMove;
		// castling: 10/11 white king/queen side, 12/13 black king/queen side
		if (Math.abs(m.pc) == 6 && m.fromx == 4) {
			if (m.tox == 6) {
				if (m.pc == 6)  m.moveType = move.wCastleKingside;
				else m.moveType = move.bCastleKingside;}
			else if (m.tox == 2) {
				if (m.pc == 6) m.moveType = move.wCastleQueenside;
				else m.moveType = move.bCastleQueenside;}}
		// en passant capture
		if (m.pc == 1 && m.fromy == 4 && Math.abs((m.fromx - m.tox)) == 1 && captured == 0) {
			m.capture = true;
			m.moveType = move.enPassantCapture;
			m.capturedPiece = -1;}
		else if (m.pc == -1 && m.fromy == 3 && Math.abs((m.fromx - m.tox)) == 1 && captured == 0) {
			m.capture = true;
			m.moveType = move.enPassantCapture;
			m.capturedPiece = 1;}
		// Reaching the last rank asks for the promotion piece. A cancelled dialog returns 0, and
		// the whole move is rejected.
		if (m.toy == 7 && m.pc == 1) {
			m.promo = true;
				m.promoPiece = choosePromo(m.wb);
				if (m.promoPiece == 0) return false;
				}
		if (m.toy == 0 && m.pc == -1) {
			m.promo = true;
				m.promoPiece = choosePromo(m.wb);
				if (m.promoPiece == 0) return false;
				}
		// Castling moves are matched by type alone, because their squares are implied. Normal and
		// en passant moves must agree on every field, including promotion piece and capture. Other
		// move types are never matched.
		moveList list = new moveList(cp);
		int num = list.findMovesForPiece(m.pc);
		if (num == 0) return false;
		int count = 0;
		for (int i = 0; i < num; i++) {
			move m1 = list.getMove(i);
			switch (m1.moveType) {
				case move.bCastleKingside:
				case move.wCastleKingside:
				case move.bCastleQueenside:
				case move.wCastleQueenside:
					if (m1.moveType == m.moveType) count++;
					break;
				case move.normalMove:
				case move.enPassantCapture:
					if ((m1.moveType == m.moveType) &&
							(m.tox == m1.tox) &&
							(m.toy == m1.toy) &&
							(m.wb == m1.wb) &&
							(m.capturedPiece == m1.capturedPiece) &&
							!(m.capture ^ (m1.capture)) &&
							!(m.promo ^ (m1.promo)) &&
							(m.promoPiece == m1.promoPiece) &&
							(m.pc == m1.pc) &&
							(m1.fromx == m.fromx) &&
							(m1.fromy == m.fromy)) count++;
					break;
				default:}}
		if (count == 0) return false;
		return true;
	}

	/**
	 * Parses the text against the current position. A legal move is made and redrawn, and true is
	 * returned. Every parse failure shows a dialog chosen by the algebraic error code and returns
	 * false.
	 */
	private boolean processMoveEntryCommand(String message) {
		if (message.length() == 0) return false;
		int temp = algebraic.parse (message, theGame.getCurrentPos());
		if (temp == algebraic.okay) {
			move m = algebraic.getMove();
			if (!theGame.makeMove(m)) {
				JOptionPane.showMessageDialog(frame,
						"The game has reached the maximum\n"
						+"number of moves.",
						"Maximum Number of Moves",
						JOptionPane.ERROR_MESSAGE, imageClass.duke);
				theState = Constants.IDLE;
			}
			frame.setGameText("\n"+theGame.makeScore(-1));
			frame.db.posDisplay(theGame.getCurrentPos());
			return true;}
		switch (temp) {
			case algebraic.syntaxError:
				JOptionPane.showMessageDialog(frame,
						"\""+ message +
						  "\"  is not a valid move \n in algebraic format.",
						  "Syntax Error",JOptionPane.ERROR_MESSAGE, 
						  imageClass.buzz);
				break;
			case algebraic.invalidMove:
				String who;
				// wb 0 means white is to move.
				if (theGame.getCurrentPos().wb == 0) who = "white";
				else who = "black";
				JOptionPane.showMessageDialog(frame,
						"\""+ message +
						  "\"  is not a legal move\n for "
						  +who+" in this position.",
						  "Illegal Move",JOptionPane.ERROR_MESSAGE,
						  imageClass.buzz);
				break;
			case algebraic.ambiguousMove:
				JOptionPane.showMessageDialog(frame,
						"\""+message+
						  "\"  is an ambigous move.  Try specifying\n"
						  + "the current square, e.g. \"Ngf3\"",
						  "Ambiguous Move",JOptionPane.ERROR_MESSAGE,imageClass.buzz);
				break;
			default:
				JOptionPane.showMessageDialog(frame,
						"\""+ message +
						  "\" is not a valid move.",
						  "Move Error "+Integer.toString(temp),JOptionPane.ERROR_MESSAGE,imageClass.buzz);
				break;
			}
		return false;
	}

	private int choosePromo(int wb) {
		// sign is +1 for white and -1 for black. A black player choosing Queen gets sign = 1 - 2*1
		// = -1 and a piece code of -5.
		int sign = 1 - 2*wb;
		String q = " Queen";
		Object[] possibilities = {q,
				" Knight",
				" Rook",
				" Bishop"};
		String s = (String)JOptionPane.showInputDialog(
				frame,
				"Choose your piece:",
				"Promotion",
				JOptionPane.PLAIN_MESSAGE,
				imageClass.duke,
				possibilities,
				q);
		// A closed or cancelled dialog returns null, which maps to 0 so the caller rejects the
		// move.
		if (s == null) return 0;
		if (" Queen".compareTo(s) == 0) return 5*sign;
		if (" Knight".compareTo(s) == 0) return 3*sign;
		if (" Rook".compareTo(s) == 0) return 2*sign;
		if (" Bishop".compareTo(s) == 0) return 4*sign;
		return 0;
	}

	/**
	 * Replaces the game with a fresh one and clears the status and result bars. Players are read
	 * from playerChoice buttons 1 to 4, and any other value keeps the previous players.
	 */
	private void newGame(boolean clearScorePad) {
		theGame = new game();
		frame.disableSmiley();
		frame.clearStatusBar2();
		frame.clearResultBar();
		int players = frame.playerChoice.whichButton();
		switch (players) {
		case 1:
			whitePlayer = player.HUMAN; blackPlayer = player.COMPUTER; break;
		case 2:
			whitePlayer = player.COMPUTER; blackPlayer = player.HUMAN; break;
		case 3:
			whitePlayer = player.HUMAN; blackPlayer = player.HUMAN; break;
		case 4:
			whitePlayer = player.COMPUTER; blackPlayer = player.COMPUTER; break;
		default:}
		// Starting from AWAITING_HUMAN rather than IDLE lets setPlayState launch a search at once if
		// the computer has white.
		theState = Constants.AWAITING_HUMAN;
		setPlayState();
		// At start-up the score pad is left as it is; a File->New request rewrites it from the
		// empty game.
		if (clearScorePad) {
			frame.setGameText("\n"+theGame.makeScore());
		}
		frame.db.posDisplay(theGame.getCurrentPos());
		frame.inputField.requestFocus(); // per default
	}

	/**
	 * The second argument to frame.setStatusBar is true only while a human is expected to move.
	 */
	private void setStatusBar() {
		String temp, temp1;
		if (theGame.getCurrentPos().wb == 0) {
			temp = "White";
			if (whitePlayer == player.COMPUTER) temp1="Computer"; else temp1="Human";}
		else {
			temp = "Black";
			if (blackPlayer == player.COMPUTER) temp1="Computer"; else temp1="Human";}
		if (theState == Constants.IDLE)
			frame.setStatusBar(
					"    Idle state:  "+temp+" to move",false);
		else if (theState == Constants.AWAITING_COMPUTER)
			frame.setStatusBar("    "+
							   temp+" ("+temp1+") to move",false);
		else
			frame.setStatusBar("    "+
							   temp+" ("+temp1+") to move",true);
		
		int view = frame.viewChoice.whichButton() - 1;
		int play = frame.playerChoice.whichButton() - 1;
		// play (0 to 3) and view (0 to 1) pick which label is on top. Computer-white (button 2,
		// play 1) viewed from black (view 1) gives choice 3, so "Computer" sits on top.
		int choice = 2*play + view;
		switch (choice) {
		case 0:
		case 3:
			frame.topPlayer.setText("Computer");
			frame.bottomPlayer.setText("Human");
			break;
		case 1:
		case 2:
			frame.topPlayer.setText("Human");
			frame.bottomPlayer.setText("Computer");
			break;
		case 4:
		case 5:
			frame.topPlayer.setText("Human");
			frame.bottomPlayer.setText("Human");
			break;
		case 6:
		case 7:
			frame.topPlayer.setText("Computer");
			frame.bottomPlayer.setText("Computer");
			break;
		default:}

	}

	/**
	 * A live search is asked to stop and its reference is kept. A finished one is simply dropped.
	 * Calling this with no search is harmless.
	 */
	private void killSearch() {
		if (theSearch != null) {
			if (theSearch.isAlive()) theSearch.killSearch();
			else  theSearch = null;}
	}

	/**
	 * With no current name, this goes through saveGameAs, which asks for a file, stores the name
	 * and calls back here. On an I/O error it shows a dialog and returns false.
	 */
	boolean saveGame() {
		if (currGameFileName == null) return saveGameAs();

		try {
			File file = new File(currGameFileName);
			FileWriter out = new FileWriter(file);
			out.write(theGame.makeScore(-1));
			out.close();
		}
		catch (IOException e) {
			fileErrorMessage("Error saving game : "+currGameFileName);
			return false;
		}
		frame.clearStatusBar2();
		frame.setStatusBar2("  Game saved to: "+processFileName(currGameFileName),false,false);
		return true;
	}
	
	/**
	 * If the dialog is cancelled, false is returned and the current game file name is left as it
	 * was.
	 */
	boolean saveGameAs() {
		if (JFileChooser.APPROVE_OPTION == jFileChooser1.showSaveDialog(frame)) {
			currGameFileName = jFileChooser1.getSelectedFile().getPath();
			return saveGame();}
		return false;
	}
	
	/**
	 * Always asks for a file and writes the current position's makePosition text, not the game's
	 * moves.
	 */
	boolean saveAsPosition() {
		if (JFileChooser.APPROVE_OPTION == jFileChooser1.showSaveDialog(frame)) {
			currPositionFileName = jFileChooser1.getSelectedFile().getPath();
			try {
				File file = new File(currPositionFileName);
				FileWriter out = new FileWriter(file);
				out.write(theGame.getCurrentPos().makePosition());
				out.close();
			}
			catch (IOException e) {
				fileErrorMessage("Error saving position : "+currPositionFileName);
				return false;
			}
			frame.clearStatusBar2();
			frame.setStatusBar2("  Position saved to: "+processFileName(currPositionFileName),false,false);
			return true;
		}
		return false;
	}

	private void fileLoadPosition() {
		frame.disableSmiley();
		if (JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(frame) ) {
			currPositionFileName = jFileChooser1.getSelectedFile().getPath();
			currGameFileName = null;
			
			openFile(currPositionFileName);
			if (dataString == null) return;
			int len = dataString.length();
			// Input shorter than 77 characters is rejected before splitting (the last line may lack
			// its newline). At least 9 lines are then required.
			if (len < 77) {
				fileErrorMessage("Error loading position: insufficient data.");
				System.out.println("load position: file size error");
				return;}
			// Splits the text on '\n' and trims each line, which also strips the '\r' of CRLF line
			// ends. Only the first nine lines go to position.setPos.
			Vector temp = new Vector();
			String tempStr = "";
			int retChar = "\n".charAt(0);
			for (int i=0; i<len; i++) {
				if (dataString.charAt(i) == retChar) {
					temp.addElement(tempStr.trim());
					tempStr = "";}
				else
					tempStr = tempStr.concat(dataString.substring(i,i+1));}
			if (tempStr.length() > 0) temp.addElement(tempStr.trim());   // a last line with no newline
			String[] s = new String[9];
			if (temp.size() < 9) {
				fileErrorMessage("Error loading position: insufficient data");
				System.out.println("Error in load position");
				return;}
			for (int i=0; i<9; i++) {
				s[i] = (String)temp.elementAt(i);
			}
			int players = frame.playerChoice.whichButton();
			// Both players start as human, so an unexpected button value leaves a two-human game.
			whitePlayer = player.HUMAN; blackPlayer = player.HUMAN;
			switch (players) {
			case 1:
				whitePlayer = player.HUMAN; blackPlayer = player.COMPUTER; break;
			case 2:
				whitePlayer = player.COMPUTER; blackPlayer = player.HUMAN; break;
			case 3:
				whitePlayer = player.HUMAN; blackPlayer = player.HUMAN; break;
			case 4:
				whitePlayer = player.COMPUTER; blackPlayer = player.COMPUTER; break;
			default:}
			// A failed parse leaves theGame as it was.
			position p = new position();
			if (!p.setPos(s)) {
				fileErrorMessage("Parse error loading position.");
				return;}
			theGame = new game(p);
			// The loaded position starts IDLE, and setPlayState() without wakeup keeps it there,
			// so the computer waits for Resume.
			theState = Constants.IDLE;
			setPlayState();
			frame.clearStatusBar2();
			frame.clearResultBar();
			frame.setStatusBar2("  Position Loaded from: "+processFileName(currPositionFileName),false,false);
			frame.setGameText("\n"+theGame.makeScore(-1));
			frame.db.posDisplay(theGame.getCurrentPos());
			frame.inputField.requestFocus(); // per default
		}
	}

	/**
	 * Replays a saved score onto a fresh game, treating the second and third space-separated
	 * tokens of each line as the white and black moves. The current game is replaced only if every
	 * parsed move is legal.
	 */
	private void fileLoadGame() {
		int flag, n;
		String line = "";
		frame.disableSmiley();
		if (JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(frame) ) {
			currGameFileName = jFileChooser1.getSelectedFile().getPath();
			currPositionFileName = null;
			openFile(currGameFileName);
			if (dataString == null) return;
			int len = dataString.length();
			if (len < 4) {
				fileErrorMessage("Error loading game: data underrun.");
				return;}
			Vector temp = new Vector();
			String tempStr = "";
			int retChar = "\n".charAt(0);
			for (int i=0; i<len; i++) {
				if (dataString.charAt(i) == retChar) {
					temp.addElement(tempStr.trim());
					tempStr = "";}
				else
					tempStr = tempStr.concat(dataString.substring(i,i+1));
			}
			if (tempStr.length() > 0) temp.addElement(tempStr.trim());   // a last line with no newline
			// now, temp contains all the lines of the file
			n = 3; flag = 0;
			boolean conversionOkay = true;
			game tempGame = new game();
			for (int i=0; (n >= 3) && (i < temp.size()) && conversionOkay; i++) {
				line = (String)temp.elementAt(i);
				n = scan(line);
				// The first line must hold at least a white move; otherwise the file is rejected.
				if (n < 2 && i==0) conversionOkay = false;
				if (n >= 2) {
					flag = algebraic.parse(tkn2,tempGame.getCurrentPos());
					if (flag == algebraic.okay) {
						move m = algebraic.getMove();
						tempGame.makeMove(m);}
					else conversionOkay = false;}
				if (n >= 3) {
					flag = algebraic.parse(tkn3,tempGame.getCurrentPos());
					if (flag == algebraic.okay) {
						move m = algebraic.getMove();
						tempGame.makeMove(m);}
					else conversionOkay = false;}}
			if (conversionOkay) {
					theGame = tempGame;
					theState = Constants.IDLE;
					setPlayState();
					frame.clearStatusBar2();
					frame.clearResultBar();
					frame.setStatusBar2("  Game Loaded from: "+processFileName(currGameFileName),false,false);
					frame.setGameText("\n"+theGame.makeScore(-1));
					frame.db.posDisplay(theGame.getCurrentPos());
				}
			else {
				// line still holds the line where reading stopped, which is shown to help locate
				// the fault.
				fileErrorMessage("Parse error while loading game:\n\""
						+line+"\"");
				System.out.println("load game: error converting text to moves: "+line);}
			return;
		}
	}
	
	/**
	 * Reads the whole file into dataString. The char buffer is sized from File.length(), which
	 * counts bytes, and chars_read tracks how much is filled so only the characters read go into
	 * the string. On an IOException dataString becomes null and a dialog is shown.
	 */
	private void openFile(String fileName) {
		int chars_read;
		File file;
		FileReader in;
		try {
			file = new File(fileName);
			int size = (int)(file.length());
			chars_read = 0;
			in = new FileReader(file);
			char[] data = new char[size];
			while(in.ready()) {
				chars_read += in.read(data, chars_read, size - chars_read);
			}
			in.close();
			dataString = new String(data,0,chars_read);
		}
		catch (IOException e) {
			dataString = null;
			System.out.println("Error opening "+fileName);
			fileErrorMessage("Error opening "+fileName);
            return;
		}
	}
	
	/**
	 * Cuts a trimmed line at single spaces into at most three tokens and returns how many were
	 * found. Runs of spaces collapse because each remainder is trimmed, and only ' ' separates
	 * tokens. For example, "12. Nf3 Nc6 extra" gives "12.", "Nf3" and "Nc6" and returns 3.
	 */
	private int scan(String s) {
		int i, len;
		tkn1 = tkn2 = tkn3 = "";
		s = s.trim();
		len = s.length();
		if (len == 0) return 0;
		i = s.indexOf(' ');
		if (i == -1){
			tkn1 = s;
			return 1;}
		else
			tkn1 = s.substring(0,i);
			s = s.substring(i,s.length()).trim();
			len = s.length();
			if (len == 0) return 1;
			i = s.indexOf(' ');
			if (i == -1){
				tkn2 = s;
				return 2;}
			else
				tkn2 = s.substring(0,i);
				s = s.substring(i,s.length()).trim();
				len = s.length();
				if (len == 0) return 2;
				i = s.indexOf(' ');
				if (i == -1){
					tkn3 = s;
					return 3;}
				else
					tkn3 = s.substring(0,i);
					return 3;}
	
	/**
	 * Every new search first kills the old one and takes a new incarnation number, which infoPanel
	 * also receives. The book is consulted only while the game has fewer than 25 positions and
	 * bookChoice button 1 is selected.
	 */
	private void startMoveSearch(position p) {
		killSearch();
		threadIncarnationNumber++;
		infoPanel.setKey(threadIncarnationNumber);
		if (theGame.getNumPos() < 25 && frame.bookChoice.whichButton()== 1) {
			move m = openingBook.checkPosition(p);
			if (m != null) {
				// A book move skips the search thread and is posted as an ordinary moveMessage
				// with a null evaluation. The "book move" command text is what keeps the
				// move handler from reading that null.
				moveSearchMessage o = new moveSearchMessage(threadIncarnationNumber,0.0,0.0,m,null);
				// The message is queued before the state is set. This is harmless because
				// processMessage reads the queue only after this method has returned.
				q.putMessageIntoQ("book move",Constants.moveMessage,o);
				theState = Constants.AWAITING_COMPUTER;
				String moveString = algebraic.toAlgebraic(m, null);
				frame.setSearchStatusBar("book move = "+moveString);
				try {
					// Runs on the main loop's thread, so the next message waits half a second
					// while the book move shows in the search status bar.
					Thread.sleep(500);
				}
				catch (Exception e) {}
				return;
			}
		}
		// Search depth and time limits are read from the frame each time, so changes apply from
		// the next search.
		theSearch = new moveSearch(p,threadIncarnationNumber, true,
				frame.getMaxPly(),frame.getMaxTime(),
				theGame, frame);
		theSearch.start();
		theState = Constants.AWAITING_COMPUTER;
	}

	private void fileErrorMessage (String msg) {
		JOptionPane.showMessageDialog(frame,
				msg,
				  "File Error Message", JOptionPane.ERROR_MESSAGE,
				  imageClass.oops);
	 }

	/**
	 * Paths of 40 characters or less are shown whole. Longer ones keep their first 26 characters,
	 * then "  ...  ", then everything from the last backslash, or else the last slash. A
	 * 50-character path with its last separator at index 40 becomes 26 + 7 + 10 = 43 characters.
	 */
	private String processFileName(String f) { 
		int len = f.length();
		if (len <= 40) return f;
		int i = f.lastIndexOf("\\".charAt(0));
		if (i == -1) i = f.lastIndexOf("/".charAt(0));
		if( i == -1) return f;
		return f.substring(0,26)+"  ...  "+f.substring(i);
	}

	/**
	 * The side to move has no moves: in check it is checkmated, otherwise stalemated. Smileys
	 * change only for checkmate in a human-versus-computer game, where 2*whitePlayer + blackPlayer
	 * is 1 or 2; the checkmate smiley shows when the computer's side is mated and the cool one
	 * when the human's is.
	 */
	private void setMateStatus() {
		String who, whatMate;
		if (theGame.getCurrentPos().wb == 0) {
			who = "White";
			if (theGame.getCurrentPos().isKingInCheck(0))
				whatMate = "checkmated";
			else whatMate = "stalemated";}
		else {
			who = "Black";
			if (theGame.getCurrentPos().isKingInCheck(1))
				whatMate = "checkmated";
			else whatMate = "stalemated";}
		frame.setResultBar(who+" is "+whatMate+" !");
		if (whatMate.charAt(0) == 'c') {
			switch (2*whitePlayer + blackPlayer) {
			case 1:
				if (who.charAt(0) == 'B') frame.setCheckmateSmiley();
				else frame.setCoolSmiley();
				break;
			case 2:
				if (who.charAt(0) == 'W') frame.setCheckmateSmiley();
				else frame.setCoolSmiley();
				break;
			default:}}
	}
	
	private void beep() {
		// Beeps only while the sound menu item is checked.
		if (frame.soundOnOff.getState())
			toolkit.beep();
	}
	
	/**
	 * Static, so code holding no reference to this object can read the play state.
	 */
	public static int getState() {
		return theState;
	}

}
