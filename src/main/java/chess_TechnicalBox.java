/*
 * Shows fixed technical notes about the program in a non-modal dialog owned by the given frame: a
 * large read-only text area on the left and, on the right, an icon above an OK button. The
 * constructor builds everything through jbInit and then packs the window to the components'
 * preferred sizes. The OK button and the window's close box both reach cancel, which disposes the
 * dialog. The dialog reads no game or engine state; its content is entirely the literal text set
 * in jbInit.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Laid out like chess_HowToBox, but with a wider and taller text area and an icon placed above the
 * button.
 */
public class chess_TechnicalBox extends JDialog implements ActionListener
{
	JTextArea textArea1 = new JTextArea();
	JButton button1 = new JButton("OK");
	JPanel buttonPanel = new JPanel();
	
	public chess_TechnicalBox(Frame parent)
	{
		super(parent);
		// Needed so processWindowEvent receives WINDOW_CLOSING even though no WindowListener is
		// added.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Any exception thrown while building is printed and then ignored; pack still runs on
		// whatever was added.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// pack sizes the window from the preferred sizes set in jbInit, chiefly the 800x600 scroll
		// pane plus the 60-pixel button column.
		pack();
	}
	
	private void jbInit() throws Exception
	{
		// Assigned once, after the text has been set, and then used as both minimum and preferred
		// size of the scroll pane.
		final Dimension d;
		
		this.setTitle("Technical Notes");
		this.setResizable(false);
		
		// Using the same 40x40 for minimum, preferred and maximum stops BoxLayout from widening
		// the button to fill the column.
		Dimension d1 = new Dimension(40, 40);
		button1.setMinimumSize(d1);
		button1.setPreferredSize(d1);
		button1.setMaximumSize(d1);
		button1.setMargin(new Insets(10, 10, 10, 10));
		button1.setBorder(BorderFactory.createRaisedBevelBorder());
		button1.setFont(new java.awt.Font("Arial", 1, 12));
		// 0.5 centres the button horizontally in the vertical box.
		button1.setAlignmentX(0.5f);
		button1.addActionListener(this);
		
		// Label with no text, used only to show imageClass.javaLogo in the button column.
		final JLabel imageLabel;
		imageLabel = new JLabel();
		
		buttonPanel.setMinimumSize(new Dimension(60, 60));
		buttonPanel.setPreferredSize(new Dimension(60, 60));
		// Spacing uses rigid areas rather than glue: 50 pixels above the icon and 130 between icon
		// and button, so the button's height on screen depends on the icon's height instead of
		// being centred.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		
		imageLabel.setIcon(imageClass.javaLogo);
		// Without 0.5 the icon would not line up with the centred button in the Y_AXIS box.
		imageLabel.setAlignmentX(0.5f);
		
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 50)));
		buttonPanel.add(imageLabel);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 130)));
		buttonPanel.add(button1);
		
		// Font style 0 is plain.
		textArea1.setFont(new java.awt.Font("Courier New", 0, 14));
		// The vertical bar is always shown and the horizontal one never is; the area does not
		// wrap, so the lines below carry explicit \n breaks and must stay short enough to fit the
		// 800-pixel width.
		final JScrollPane directionsTextArea =
				new JScrollPane(textArea1, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		// Read-only, so the notes cannot be changed from the dialog.
		textArea1.setEditable(false);
		// Four-space indent put in front of every line of the notes.
		String spaces = "    ";
		// Static prose about the search, position comparison and opening book; nothing here is
		// computed from the running program.
		textArea1.setText(spaces + " \n" +
				spaces + " \n" +
				spaces + "GT Chess was coded in Java using Borland JBuilder X.  It uses the Swing API, so a\n" +
				spaces + "reasonably up-to-date Java virtual machine is required.  The windows executable version\n" +
				spaces + "is really a Java archive with a windows wrapper, so it uses the JVM in any case.\n" +
				spaces + "\n" +
				spaces + "The program uses an alpha-beta search of potential positions.   Moves are prioritized\n" +
				spaces + "at each level of the search, so that captures, promotions, checks, and pawn moves\n" +
				spaces + "that threaten pieces are evaluated first.  The search has a minimum and maximum depth\n" +
				spaces + "at each playing level.  Promising lines are evaluated to greater depth than quiescent\n" +
				spaces + "lines.  At maximum search depth (leaves of the search tree), the position evaluation\n" +
				spaces + "uses different heuristics depending on the characteristics of the position.  At the\n" +
				spaces + "leaves of the search, the program attempts to resolve any pending exchanges so that\n" +
				spaces + "it can adjust the material score.   \n" +
				spaces + " \n" +
				spaces + "The position comparison has 3 levels: mates (checkmate and stalemate), known positions,\n" +
				spaces + "and the general case.  In the case of mates, the program chooses the shortest (longest)\n" +
				spaces + "line where there is a forced checkmate to win (lose).  Stalemate is chosen over a\n" +
				spaces + "loss, a known position which leads to a loss, or a general case in which the computer\n" +
				spaces + "is behind in material.  In the general case, a position with more material is always\n" +
				spaces + "favored over a position with less.  If the material score is even (between the two\n" +
				spaces + "positions, not between white and black), then the position with the better positional\n" +
				spaces + "score is favored.  The positional score is determined primarily by mobility and control\n" +
				spaces + "of the board (squares are weighted, with those near the center and around the kings\n" +
				spaces + "having higher weights).  There are bonuses and penalties for various positional\n" +
				spaces + "characteristics.  Much more work could be done to improve the positional evaluation.\n" +
				spaces + " \n" +
				spaces + "Positions are not hashed during the search, and therefore the same leaves  can be\n" +
				spaces + "reached more than once.  Hashing at different levels of the tree can produce an improvement\n" +
				spaces + "in search time, but often lengthens the search time.  The use of hashing would need\n" +
				spaces + "to be carefully managed so that it is applied only when it helps.  Also it seems\n" +
				spaces + "that the alpha-beta search already provides much of the pruning that position hashing\n" +
				spaces + "would provide.   \n" +
				spaces + " \n" +
				spaces + "A modest opening book is hard-coded (in text format) and processed to store the opening\n" +
				spaces + "positions in a hash table, along with a set of recommended moves for each. \n" +
				spaces + " \n" +
				spaces + "There are many obvious enhancements that could be coded.  Some are mentioned below.\n" +
				spaces + "These may give some hints about how to play against the program.   \n" +
				spaces + " \n" +
				spaces + "1.  Exchange resolver:  In this release, the exchange resolver does not consider whether\n" +
				spaces + "a piece is overworked, although it does detect pins.  However, the position search\n" +
				spaces + "continues to maximum depth when exchanges are pending, which tends to compensate\n" +
				spaces + "for this weakness. \n" +
				spaces + "  \n" +
				spaces + "2.  Only a few endgame scenarios are specifically detected.  \n" +
				spaces + " \n" +
				spaces + "3.  Move priorities are determined by the move generator, rather than the static position\n" +
				spaces + "evaluator, which does not communicate with the search other than to make the comparison\n" +
				spaces + "between two alternative positions.  It may be possible to use more information from\n" +
				spaces + "the position evaluation in order to guide the search. \n" +
				spaces + " \n" +
				spaces + "4.  This version of the program does not check for draws by repetition. \n" +
				spaces + " \n" +
				spaces + "5.  Drag and drop will be a nice enhancement. \n" +
				spaces + "   \n" +
				spaces + "6.  Full PGN compatibility will hopefully be provided in a future release. \n" +
				spaces + " \n" +
				spaces + "Feedback, including interesting games and useful suggestions, would be welcome.\n" +
				spaces + "Contact Email: feedback@mail.example\n\n\n");
		// Resetting the caret to 0 after setText makes the scroll pane open at the first line.
		textArea1.setCaretPosition(0);
		
		// Fixed 800x600 viewport; together with setResizable(false) this fixes the dialog's size.
		d = new Dimension(800, 600);
		directionsTextArea.setMinimumSize(d);
		directionsTextArea.setPreferredSize(d);
		directionsTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
		
		final JPanel contentPane = (JPanel) this.getContentPane();
		// The content pane's BorderLayout puts the notes to the west and the icon and button
		// column to the east.
		contentPane.add(directionsTextArea, BorderLayout.WEST);
		contentPane.add(buttonPanel, BorderLayout.EAST);
		
	}
	
	/**
	 * WINDOW_CLOSING is turned into cancel, and the event is still passed on so the default close
	 * handling runs.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			cancel();
		}
		super.processWindowEvent(e);
	}
	
	/**
	 * Shared exit path for the close box and the OK button; dispose releases the window's native
	 * resources.
	 */
	void cancel()
	{
		dispose();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only button1 registers this listener, so this is the OK click.
		if (e.getSource() == button1)
		{
			cancel();
		}
	}
	
}
