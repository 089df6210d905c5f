public class Constants
{
	// tape deck commands
	static final int tapeDeckCommandBase = 100;
	// text entry
	static final int textMoveEntryCommand = 200;
	// mouse dragging
	static final int mouseMoveEntryCommand = 300;

	// messages from driver
	static final int moveMessage = 1000; 					// chess engine has made or retracted a move
	static final int searchStatusMessage = 1001;	// chess engine has changed search status

	// file commands
	static final int fileNewGameCommand = 2000;
	static final int fileLoadGameCommand = 2001;
	static final int fileLoadPositionCommand = 2002;
	static final int fileSaveGameCommand = 2003;
	static final int fileSaveGameAsCommand = 2006;
	static final int fileSavePositionCommand = 2004;
	static final int fileCloseCommand = 2005;
	// game commands
	static final int gameResignCommand = 2010;
	static final int gameOfferDrawCommand = 2011;
	static final int gameClaimDrawCommand = 2012;
	static final int gameResumeCommand = 2013;

	// player commands
	static final int playerCommandBase = 3000;
	// view command base
	static final int viewCommandBase = 3010;
	// level command base
	static final int levelCommandBase = 3020;
	// book command base
	static final int bookCommandBase = 3030;

	/**
	 * States are distinct small values, kept apart from the command and message codes above.
	 */
	static final int IDLE = 1;
	static final int AWAITING_HUMAN = 2;
	static final int AWAITING_COMPUTER = 3;

	// declare constructor private to NEVER allow class to be instantiated
	private Constants() {}

}
