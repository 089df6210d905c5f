/*
 * Shows a modal-style notice dialog with fixed, read-only text in a scrolling area and one icon
 * button. The constructor builds the layout through jbInit and then packs the window to the
 * preferred sizes set there. Both the button and the window close request end in cancel, which
 * disposes the dialog.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class chess_FreewareBox extends JDialog implements ActionListener
{
	JTextArea	  textArea1  = new JTextArea();
  JButton     button1    = new JButton(imageClass.cool);
  JPanel      buttonPanel    = new JPanel();

	public chess_FreewareBox(Frame parent)
	{
		super(parent);
		// Window events must be enabled, or processWindowEvent would not see the close request.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try
		{
			// Any exception while building the layout is only printed, so the dialog may still be
			// shown partly built.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		pack();
	}

	private void jbInit() throws Exception
	{
	  setTitle("Freeware");
    setResizable(false);

    // The button's minimum, preferred and maximum sizes are all 40 by 40, so BoxLayout cannot
    // stretch it.
    Dimension d1 = new Dimension(40,40);

    button1.setMinimumSize(d1);
    button1.setPreferredSize(d1);
    button1.setMaximumSize(d1);
    button1.setMargin(new Insets(5,5,5,5));
    button1.setBorder(BorderFactory.createRaisedBevelBorder() );
    button1.setFont(new Font("Arial", Font.BOLD, 12));
    button1.setAlignmentX(0.5f);
    button1.addActionListener(this);

    buttonPanel.setMinimumSize(new Dimension(60,60));
    buttonPanel.setPreferredSize(new Dimension(60,60));

    // Glue above and below centres the button vertically in its 60 by 60 panel.
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    buttonPanel.add(Box.createVerticalGlue() );
    buttonPanel.add(button1);
    buttonPanel.add(Box.createVerticalGlue() );

    textArea1.setFont(new Font("Courier New", Font.PLAIN,16));
    // Vertical scrolling is always shown and horizontal scrolling never is; the text lines are
    // kept short to fit.
    JScrollPane directionsTextArea = new JScrollPane(textArea1, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    textArea1.setEditable(false);

	  // Indent put before each line of the notice.
	  String spaces = "    ";

    textArea1.setText
    (
      "\n\n" +
      spaces + "This program is 100% freeware.  It may be copied\n" +
      spaces + "and distributed, as long as it is not used for\n" +
      spaces + "commercial purposes.\n\n" +

      spaces + "If you enjoy the program, and plan to keep it, then\n" +
      spaces + "please consider making a donation for tsunami relief.\n" +
      spaces + "\n" + spaces + "Some possibilities are :\n\n" +

      spaces + "http://usafreedomcorps.gov/\n\n" +
      spaces + "http://www.gatech.edu/emergency/\n\n" +
      spaces + "http://www.amazon.com/paypage/PX3BEL97U9A4I\n\n" +
      spaces + "https://www.redcross.org/donate/donation-form.asp\n"
    );

    // Moving the caret to 0 keeps the view scrolled to the top of the text.
    textArea1.setCaretPosition(0);

    // Fixed 620 by 380 size for the scroll pane, which sets the width of the non-resizable dialog.
    Dimension d = new Dimension(620,380);

    directionsTextArea.setMinimumSize(d);
    directionsTextArea.setPreferredSize(d);
    directionsTextArea.setBorder(BorderFactory.createLoweredBevelBorder());

    JPanel contentPane;
		contentPane = (JPanel) this.getContentPane();
		contentPane.add(directionsTextArea, BorderLayout.WEST);
		contentPane.add(buttonPanel, BorderLayout.EAST);
	}

	/**
	 * The closing event is handled by disposing, then passed on to JDialog as usual.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			cancel();

		super.processWindowEvent(e);
	}

	/**
	 * Closes the dialog and releases its window resources.
	 */
	void cancel()
	{
		dispose();
	}

	/**
	 * Only the button's own events close the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == button1)
		{
      cancel();
    }
	}
}
