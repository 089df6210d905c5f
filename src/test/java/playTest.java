/*
 * Exercises play in the shared running program: typed moves, mouse drags, promotion, en passant,
 * the computer's replies and search limits, the players choice and the game-control buttons. Most
 * tests start a new game with a players button and act on the event thread. They then settle, or
 * wait for the score to grow, before reading the status bar, the score text or the shown board
 * through row. One test calls evalObject and evalResult directly, without the window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

/** Playing through the running program: typed and mouse moves, the computer, players and controls. */
public class playTest {

	/** line r of the shown board, rank 8 first */
	static String row(int r) throws Exception { return running.shown().makePosition().substring(9 * r, 9 * r + 8); }

	@Test
	public void aTypedMoveIsPlayedAndTheComputerAnswersWithALegalMove() throws Exception {
		running.newGame(1);
		running.type("e4");
		running.waitFor(() -> running.score().contains("2."));
		running.settle();
		assertEquals("White (Human) to move", running.status());
		// After trimming, the first score line splits into number, White's move and Black's move,
		// so index 2 is the computer's reply. For example, "1. e4 e5" gives "e5".
		String reply = running.score().trim().split("\n")[0].trim().split(" +")[2];
		game g = algebraicTest.play(new game(), "e4 " + reply);
		// Replaying the reply on a fresh game both proves it legal and checks that the shown board
		// matches.
		assertEquals(g.getCurrentPos().makePosition(), running.shown().makePosition());
	}

	@Test
	public void typedMistakesGetTheirDialogsAndAnEmptyFieldNothing() throws Exception {
		running.newGame(3);
		running.type("");
		running.settle();
		// An empty field posts nothing and opens no dialog.
		assertFalse(running.anyDialog());
		running.type("e9x");
		running.click("Syntax Error", "OK");
		running.type("e5");
		running.click("Illegal Move", "OK");
		running.play("d4 d5 Nf3 Nf6");
		running.type("Nd2");
		running.click("Ambiguous Move", "OK");
		running.settle();
		// substring drops the leading newline. None of the three refused moves reached the score.
		assertEquals("    1.   d4       d5\n    2.   Nf3      Nf6\n    3. \n", running.score().substring(1));
	}

	@Test
	public void aMoveTypedWhileTheComputerThinksWaitsAndMoveNowEndsTheSearch() throws Exception {
		chessFrame f = running.newGame(1);
		// Large ply and time choices keep the computer searching while the next steps type and
		// press Move Now.
		running.edt(() -> { f.whatPly.setSelectedIndex(10); f.whatTime.setSelectedIndex(21); });
		running.type("e4");
		// State 3 holds while the computer searches.
		running.waitFor(() -> chessClass.getState() == 3);
		running.type("d4");
		running.click("It's not your turn", "OK");
		// The refused move stays in the input field.
		running.waitFor(() -> f.inputField.getText().equals("d4"));
		long t = System.currentTimeMillis();
		running.press("movenow");
		running.waitFor(() -> running.score().contains("2."));
		// Move Now must end the search well before the time limit.
		assertTrue(System.currentTimeMillis() - t < 5000);
	}

	@Test
	public void theSearchStopsAtMaxTimeAndShowsItsDepths() throws Exception {
		chessFrame f = running.newGame(1);
		// The elapsed-time check below expects this time choice to stop the search near three
		// seconds.
		running.edt(() -> { f.whatPly.setSelectedIndex(10); f.whatTime.setSelectedIndex(1); });
		running.type("e4");
		long t = System.currentTimeMillis();
		running.waitFor(() -> running.score().contains("2."));
		t = System.currentTimeMillis() - t;
		assertTrue(t + " ms", t >= 2900 && t < 6000);
		// Label 3 shows the largest depth set by ply choice 10, which is 12. Label 1 shows the
		// depth reached.
		assertEquals("12", ((JLabel) f.depthPanel.getComponent(3)).getText());
		int depth = Integer.parseInt(((JLabel) f.depthPanel.getComponent(1)).getText());
		assertTrue(depth >= 1 && depth <= 12);
	}

	@Test
	public void theMouseMovesPiecesAndCastles() throws Exception {
		running.newGame(3);
		// With White at the bottom, screen square (4, 6) is e2 and (4, 4) is e4.
		running.drag(4, 6, 4, 4);
		running.settle();
		assertEquals("....P...", row(4));
		running.drag(4, 1, 4, 4);   // not on the move's square: refused
		running.drag(3, 1, 3, 6);   // an illegal move: refused
		running.drag(3, 1, 3, 8);   // released below the board: nothing
		running.settle();
		// It is still Black to move after e4, so none of the three drags made a move.
		assertEquals(1, running.shown().wb);
		running.play("e5 Nf3 Nc6 Bc4 Bc5");
		// Dragging the king from e1 to g1 castles, with the rook landing on f1.
		running.drag(4, 7, 6, 7);
		running.settle();
		assertEquals("RNBQ.RK.", row(7));
	}

	@Test
	public void anUnstoppablePawnIsAWinForItsSideAndTheRecognizedValueRanksFirst() {
		position p = new position();
		// Rows may be separated by spaces in this array. Here a White pawn stands on e6, White's
		// king on a1 and Black's on h1, with Black to move.
		assertTrue(p.setPos("........ ........ ....P... ........ ........ ........ ........ K......k B0000".split(" ")));
		evalObject e = new evalObject(0, 1);
		e.scorePosition(p, 0);
		assertTrue(e.recognizedScore > 0);
		evalResult won = new evalResult(), drawn = new evalResult();
		// Both results are recognized. won has a value of 1 and drawn only a score of 5, and
		// isGreaterThan ranks the value first.
		won.recognizedFlag = drawn.recognizedFlag = true;
		won.recognizedValue = 1;
		drawn.recognizedScore = 5;
		assertTrue(won.isGreaterThan(drawn));
		assertFalse(drawn.isGreaterThan(won));
	}

	@Test
	public void theMouseTakesEnPassant() throws Exception {
		running.newGame(3);
		running.play("e4 a6 e5 d5");
		// The pawn on e5 takes d5 en passant by landing on d6, which empties rank 5.
		running.drag(4, 3, 3, 2);
		running.settle();
		assertEquals("........", row(3));
		assertEquals("p..P....", row(2));
	}

	@Test
	public void aPromotionAsksForThePieceAndCancelTakesTheMoveBack() throws Exception {
		running.newGame(3);
		running.play("h4 g5 hxg5 h6 gxh6 Nf6 h7 Rg8");
		// Rg8 left h8 empty, so the pawn on h7 can promote there.
		running.drag(7, 1, 7, 0);
		running.click("Promotion", "Cancel");
		running.settle();
		// Cancel takes the move back, leaving the White pawn on h7.
		assertEquals("pppppp.P", row(1));
		running.drag(7, 1, 7, 0);
		JComboBox<?> c = running.find(running.dialog("Promotion"), JComboBox.class, null);
		running.edt(() -> c.setSelectedItem(" Knight"));
		running.click("Promotion", "OK");
		running.settle();
		// The chosen knight stands on h8.
		assertEquals("rnbqkbrN", row(0));
	}

	@Test
	public void fromBlacksViewTheMouseStillLandsOnTheRightSquares() throws Exception {
		chessFrame f = running.newGame(3);
		running.edt(() -> f.viewChoice.button2.doClick());
		running.settle();
		// Flipped, screen column 3 is the e file and rows 1 and 3 are ranks 2 and 4, so this drag
		// plays e2-e4.
		running.drag(3, 1, 3, 3);
		running.settle();
		assertEquals("....P...", row(4));
		assertEquals("Human", f.topPlayer.getText());
	}

	@Test
	public void thePlayersChoiceDecidesWhoMoves() throws Exception {
		chessFrame f = running.newGame(3);
		// Button 2 gives White to the computer, which moves at once, leaving the human with Black.
		running.edt(() -> f.playerChoice.button2.doClick());
		running.waitFor(() -> running.status().equals("Black (Human) to move"));
		assertEquals("Human", f.topPlayer.getText());
		assertEquals("Computer", f.bottomPlayer.getText());
		running.edt(() -> f.playerChoice.button4.doClick());
		// With button 4 play runs on without typed moves until the score reaches move 3.
		running.waitFor(() -> running.score().contains("3."));
		running.edt(() -> f.playerChoice.button3.doClick());
		running.settle();
		assertEquals(2, chessClass.getState());
		assertEquals("Human", f.topPlayer.getText() );
		assertEquals("Human", f.bottomPlayer.getText());
		running.edt(() -> f.playerChoice.button1.doClick());
		running.settle();
		assertEquals("Computer", f.topPlayer.getText());
	}

	@Test
	public void theGameControlsStepStopSwitchAndResume() throws Exception {
		chessFrame f = running.newGame(3);
		running.play("e4 e5 Nf3");
		// back steps one ply and puts the game in the idle state.
		running.press("back");
		running.settle();
		assertEquals("Idle state:  White to move", running.status());
		assertEquals("    1.   e4       e5\n    2. \n", running.score().substring(1));
		running.press("rew");
		running.settle();
		assertEquals("   1.", running.score().substring(1));
		running.press("ff");
		running.settle();
		assertEquals(1, running.shown().wb);
		running.press("back");
		// While idle, the first play replays Nf3. The second play, already at the last ply,
		// returns to the live game.
		running.press("play");
		running.settle();
		assertEquals("Idle state:  Black to move", running.status());
		running.press("play");
		running.settle();
		assertEquals("Black (Human) to move", running.status());
		running.press("stop");
		running.settle();
		assertEquals(1, chessClass.getState());
		running.press("resume");
		running.settle();
		assertEquals(2, chessClass.getState());
		// Resume while already playing only shows this message.
		running.press("resume");
		running.click("Resume Command", "OK");
		// Resuming after back continues from the earlier position and drops Nf3, so ff ends at e4
		// e5 with White to move.
		running.press("back");
		running.press("resume");
		running.press("stop");
		running.press("ff");
		running.settle();
		assertEquals("Idle state:  White to move", running.status());
		assertEquals("    1.   e4       e5\n    2. \n", running.score().substring(1));
		running.press("resume");
		// With button 1 the computer plays Black. switch swaps sides, so the computer plays
		// White's second move and button 2 becomes selected.
		running.edt(() -> f.playerChoice.setButtonSelected(1));
		running.press("switch");
		running.waitFor(() -> running.score().contains("2.   "));
		running.settle();
		assertEquals(2, f.playerChoice.whichButton());
		assertEquals("Black (Human) to move", running.status());
	}
}
