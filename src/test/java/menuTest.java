/*
 * Drives the File, Game, Pieces, Config and Help menus of the shared running program. Results are
 * read from the score, the board, the status bars and the game state. Each test starts with
 * running.start or newGame and clicks menu items on the event thread. It answers the file chooser
 * or message dialog that follows, then calls settle so the main loop has handled every message
 * before asserting. In these tests chessClass.getState is 1 after a game ends and 2 once play
 * resumes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/** The menus of the running program: File, Game, Pieces, Config and Help. */
public class menuTest {

	static File temp() throws Exception {
		// Each call makes its own file, which is deleted when the JVM exits.
		File f = File.createTempFile("chess", ".txt");
		f.deleteOnExit();
		return f;
	}

	@Test
	public void aSavedGameLoadsBackWithItsScoreAndPosition() throws Exception {
		chessFrame f = running.newGame(3);
		running.play("e4 e5 Nf3 Nc6 Bb5");
		String score = running.score(), board = running.shown().makePosition();
		File file = temp();
		running.edt(() -> f.menuFileSaveGameAs.doClick());
		running.choose(file);
		running.settle();
		assertTrue(f.statusBar2.getText().contains("Game saved to"));
		running.edt(() -> f.menuFileNewGame.doClick());
		running.settle();
		// A new game's score is a newline and the first move number.
		assertEquals("\n   1.", running.score());
		running.edt(() -> f.menuFileLoadGame.doClick());
		running.choose(file);
		running.settle();
		assertEquals(score, running.score());
		assertEquals(board, running.shown().makePosition());
		// A loaded game is left idle; after Bb5 it is Black to move.
		assertEquals("Idle state:  Black to move", running.status());
		Files.writeString(file.toPath(), Files.readString(file.toPath()).stripTrailing());   // no newline at the end
		running.edt(() -> f.menuFileLoadGame.doClick());
		running.choose(file);
		running.settle();
		assertEquals(score, running.score());
	}

	@Test
	public void aSavedPositionLoadsBackWithSideToMoveAndCastlingRights() throws Exception {
		chessFrame f = running.newGame(3);
		running.play("e4 e5 Ke2 Nf6");
		String board = running.shown().makePosition();
		// White's king has moved, so White's two castling flags are 0 while Black keeps both.
		assertTrue(board.endsWith("W0011\n"));
		File file = temp();
		running.edt(() -> f.menuFileSavePosition.doClick());
		running.choose(file);
		running.settle();
		// The saved file holds exactly the makePosition text.
		assertEquals(board, new String(Files.readAllBytes(file.toPath())));
		running.newGame(3);
		running.edt(() -> f.menuFileLoadPosition.doClick());
		running.choose(file);
		running.settle();
		assertEquals(board, running.shown().makePosition());
		running.newGame(3);
		// The same text without its final newline loads to the same position.
		running.loadPosition(board.stripTrailing());
		assertEquals(board, running.shown().makePosition());
	}

	@Test
	public void aBrokenFileGivesTheErrorAndLeavesTheGame() throws Exception {
		chessFrame f = running.newGame(3);
		running.play("d4");
		String score = running.score();
		File file = temp();
		// Qh9 names no square, so the second line fails to parse.
		Files.writeString(file.toPath(), "1. e4 e5\n2. Qh9 Nf6\n");
		running.edt(() -> f.menuFileLoadGame.doClick());
		running.choose(file);
		running.click("File Error Message", "OK");
		// Only two rows, too few for a position.
		Files.writeString(file.toPath(), "rnbqkbnr\npppppppp\n");
		running.edt(() -> f.menuFileLoadPosition.doClick());
		running.choose(file);
		running.click("File Error Message", "OK");
		// All nine lines are present, but rank 1 has no White king, and this load shows the error
		// too.
		Files.writeString(file.toPath(), "rnbqkbnr\npppppppp\n........\n........\n........\n........\nPPPPPPPP\nRNBQ.BNR\nW1111\n");
		running.edt(() -> f.menuFileLoadPosition.doClick());
		running.choose(file);
		running.click("File Error Message", "OK");
		running.settle();
		// None of the three failed loads changed the game after d4.
		assertEquals(score, running.score());
		assertEquals("Black (Human) to move", running.status());
	}

	@Test
	public void theComputerReportsMateAndStalemate() throws Exception {
		running.newGame(2);
		// White's rook on a1 can mate on a8 because Black's king is boxed in by its own pawns.
		// With players button 2 the computer plays White.
		running.loadPosition("......k.\n.....ppp\n........\n........\n........\n........\n........\nR.....K.\nW0000\n");
		running.press("resume");
		running.waitFor(() -> running.result().length() > 0);
		assertEquals("Black is checkmated !", running.result());
		assertEquals(1, chessClass.getState());
		running.newGame(1);
		// Black's king on a8 has no legal move and is not in check. The computer, playing Black,
		// must report stalemate.
		running.loadPosition("k.......\n..Q.....\n.K......\n........\n........\n........\n........\n........\nB0000\n");
		running.press("resume");
		running.waitFor(() -> running.result().length() > 0);
		assertEquals("Black is stalemated !", running.result());
	}

	@Test
	public void offerDrawAndResignEndPlay() throws Exception {
		chessFrame f = running.newGame(1);
		running.edt(() -> f.menuGameOfferDraw.doClick());
		// The offer is accepted, which ends play with state 1.
		running.click("Draw Accepted", "OK");
		running.settle();
		assertEquals("Draw Agreed", running.result());
		assertEquals(1, chessClass.getState());
		running.newGame(1);
		running.edt(() -> f.menuGameResign.doClick());
		running.click("Human Resigns", "OK");
		running.settle();
		assertEquals("Human has resigned", running.result());
		// Resume after a resignation sets the state back to 2.
		running.edt(() -> f.menuGameResume.doClick());
		running.settle();
		assertEquals(2, chessClass.getState());
	}

	@Test
	public void aDrawIsClaimedOnlyOnTheThirdRepetition() throws Exception {
		chessFrame f = running.newGame(3);
		// The position after these seven plies also occurred after the third ply, only twice, so
		// the claim is refused. Ng8 then brings back the start position a third time.
		running.play("Nf3 Nf6 Ng1 Ng8 Nf3 Nf6 Ng1");
		running.edt(() -> f.menuGameClaimDraw.doClick());
		running.click("No Draw by Repetition", "OK");
		running.settle();
		assertEquals("", running.result());
		assertEquals(2, chessClass.getState());
		running.play("Ng8");
		running.edt(() -> f.menuGameClaimDraw.doClick());
		running.settle();
		assertEquals("Human Claims Draw by Repetition", running.result());
		assertEquals(1, chessClass.getState());
	}

	@Test
	public void thePiecesMenuSetsTheBoardsSet() throws Exception {
		chessFrame f = running.start();
		JMenu pieces = f.menuBar1.getMenu(3);
		assertEquals("Pieces", pieces.getText());
		String[] names = { " US", " Wood", " Elegant", " Traditional", " Modern", " Stone" };
		// Menu order differs from set number; for example, the first item, US, selects set 2.
		int[] sets = { 2, 1, 3, 0, 4, 5 };
		for (int i = 0; i < names.length; i++) {
			JMenuItem item = pieces.getItem(i);
			assertEquals(names[i], item.getText());
			running.edt(() -> item.doClick());
			assertEquals(sets[i], running.field(f.db, "whichSet"));
		}
	}

	@Test
	public void soundIsAnOnOffItemOfTheConfigMenu() throws Exception {
		chessFrame f = running.start();
		// Sound is the first item of the Config menu and is on at start.
		assertEquals(f.soundOnOff, f.menuBar1.getMenu(4).getItem(0));
		assertTrue(f.soundOnOff.getState());
	}

	@Test
	public void eachHelpItemOpensItsDialogWhichClosesByButtonAndCloseBox() throws Exception {
		chessFrame f = running.start();
		JMenu help = f.menuBar1.getMenu(5);
		// The About item's text is used as the title of its dialog.
		String[] titles = { "How To", "Freeware", "Technical Notes", f.menuHelpAbout.getText() };
		int n = 0;
		for (int i = 0; i < help.getItemCount(); i++) {
			JMenuItem item = help.getItem(i);
			// Null items are separators; n counts only real items.
			if (item == null) continue;
			String title = titles[n++];
			for (int close = 0; close < 2; close++) {
				// invokeLater is used so this thread is not held if the click does not return
				// until the dialog closes.
				javax.swing.SwingUtilities.invokeLater(() -> item.doClick());
				JDialog d = running.dialog(title);
				if (close == 1) running.closeBox(d);
				else {
					// Each help dialog is expected to hold its button in a field named button1, as
					// chess_AboutBox does.
					javax.swing.AbstractButton b = (javax.swing.AbstractButton) running.field(d, "button1");
					running.edt(() -> b.doClick());
					running.waitFor(() -> !d.isVisible());
				}
			}
		}
		// The Help menu holds exactly four items besides separators.
		assertEquals(4, n);
	}
}
