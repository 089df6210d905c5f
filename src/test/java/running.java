import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * The program as chessClass.main starts it, once for all the tests of this JVM (under Xvfb). Its
 * queue counts the messages put and taken, so a test can wait until the main loop has handled
 * every message and waits for the next one.
 */
class running {
	static chessFrame frame;
	static final Object lock = new Object();
	static int put, taken;
	static Thread program;

	static class countingQueue extends queue {
		countingQueue() { super(32); }
		public boolean putMessageIntoQ(String m, int c, Object o) {
			synchronized (lock) { put++; }
			return super.putMessageIntoQ(m, c, o);
		}
		public message getMessageFromQ() {
			synchronized (lock) { taken++; }
			return super.getMessageFromQ();
		}
	}

	static synchronized chessFrame start() throws Exception {
		if (frame == null) {
			chessClass.q = new countingQueue();
			program = new Thread(() -> chessClass.main(new String[0]));
			program.setDaemon(true);
			program.start();
			frame = waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof chessFrame && w.isVisible()) return (chessFrame) w;
				return null;});
			settle();
		}
		return frame;
	}

	/** a new game with the players button given (1 to 4), no opening book, 2-ply, 10 sec */
	static chessFrame newGame(int players) throws Exception {
		start();
		edt(() -> {
			frame.playerChoice.setButtonSelected(players);
			frame.bookChoice.setButtonSelected(2);
			frame.whatPly.setSelectedIndex(0);
			frame.whatTime.setSelectedIndex(8);
			frame.viewChoice.button1.doClick();
			frame.menuFileNewGame.doClick();});
		settle();
		return frame;
	}

	static <T> T waitFor(Supplier<T> s) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		T v;
		while ((v = s.get()) == null || Boolean.FALSE.equals(v)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
		return v;
	}

	/** waits until the main loop has taken every message put and asks for the next */
	static void settle() throws Exception {
		waitFor(() -> { synchronized (lock) { return taken == put + 1; } });
		edt(() -> {});
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** types the text in the Keyboard Input field and presses Enter */
	static void type(String text) throws Exception {
		edt(() -> { frame.inputField.setText(text); frame.inputField.postActionEvent(); });
	}

	static void play(String moves) throws Exception {
		for (String m : moves.split(" ")) { type(m); settle(); }
	}

	/** drags the mouse on the board from one screen square (column, row from the top) to another */
	static void drag(int c1, int r1, int c2, int r2) throws Exception {
		int o = frame.db.borderXOffset, s = frame.db.squareSize;
		edt(() -> {
			frame.db.dispatchEvent(new MouseEvent(frame.db, MouseEvent.MOUSE_PRESSED, 0, 0,
					o + c1 * s + s / 2, o + r1 * s + s / 2, 1, false, MouseEvent.BUTTON1));
			frame.db.dispatchEvent(new MouseEvent(frame.db, MouseEvent.MOUSE_RELEASED, 0, 0,
					o + c2 * s + s / 2, o + r2 * s + s / 2, 1, false, MouseEvent.BUTTON1));});
	}

	/** clicks the game-control button of this command */
	static void press(String cmd) throws Exception {
		AbstractButton b = find(frame, AbstractButton.class, cmd);
		edt(() -> b.doClick());
	}

	/** loads a position from a file through File > Load Position */
	static void loadPosition(String text) throws Exception {
		File f = File.createTempFile("position", ".txt");
		f.deleteOnExit();
		java.nio.file.Files.writeString(f.toPath(), text);
		edt(() -> frame.menuFileLoadPosition.doClick());
		choose(f);
		settle();
	}

	static position shown() throws Exception {
		return (position) field(frame.db, "thePos");
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String score() { return frame.gameText.getText(); }
	static String status() { return frame.statusBar1.getText().trim(); }
	static String result() { return frame.statusBar3.getText(); }

	static JDialog dialog(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
			return null;});
	}

	static boolean anyDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible()) return true;
		return false;
	}

	/** clicks the button with this text (or command) in the dialog of this title */
	static void click(String title, String text) throws Exception {
		AbstractButton b = find(dialog(title), AbstractButton.class, text);
		inDialogWait();
		edt(() -> b.doClick());
		waitFor(() -> !b.isShowing());
	}

	static void closeBox(Window w) throws Exception {
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !w.isVisible());
	}

	/** approves the file in the open or save dialog that the program shows */
	static void choose(File f) throws Exception {
		JFileChooser fc = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w.isVisible() ? find(w, JFileChooser.class, null) : null;
				if (c != null) return c;
			}
			return null;});
		inDialogWait();
		edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
	}

	/**
	 * waits until the program's thread, if it shows a dialog, waits in it: a dialog closed before
	 * that thread begins its modal wait hides, and the thread is never woken
	 */
	static void inDialogWait() throws Exception {
		waitFor(() -> {
			for (StackTraceElement e : program.getStackTrace()) {
				if (e.getClassName().equals("java.awt.WaitDispatchSupport")) return true;
				if (e.getClassName().equals("java.awt.Dialog")) return false;
			}
			return true;});
	}

	static <T extends Component> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getActionCommand()))) return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type, text);
				if (t != null) return t;
			}
		return null;
	}
}
