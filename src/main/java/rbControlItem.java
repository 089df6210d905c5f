import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled panel of two to four mutually exclusive radio buttons; when sendMsg is set, each click
 * queues commandBase plus the chosen button's number.
 */
public class
rbControlItem extends JPanel implements ActionListener
{

    // commandBase is used in the ActionListener: the selected button's
    // number is added to it to form the command code that is queued.
    int eventStat = 0;
    int commandBase;

    //the button group defines exclusivity for radio buttons.
    ButtonGroup group;

    //the actual buttons.
    JRadioButton button1;
    JRadioButton button2;
    JRadioButton button3;
    JRadioButton button4;

    /**
     * All four buttons are always built, but only the first numChoices are grouped, listened to
     * and shown; a value below 3 gives two buttons.
     */
    public rbControlItem(boolean vertical, int numChoices, int commandBase,
                         String title, String rb1,
                         String rb2, String rb3, String rb4, Color border,
                         boolean sendMsg)
    {
        this.commandBase = commandBase;

        // put the buttons in a group so they will be mutually exclusive.
        group = new ButtonGroup();

        // gridbaglayout is used to put the buttons in the panel to provide
        // a uniform look across various platforms.
        setLayout(new GridBagLayout());

        //now, create the buttons' objects themselves.
        button1 = new JRadioButton(rb1);
        if (sendMsg) {
            button1.setActionCommand(rb1);
        }
        // Starting with button1 selected means whichButton returns 1 rather than 0 before any
        // click.
        button1.setSelected(true);

        button2 = new JRadioButton(rb2);
        if (sendMsg) {
            button2.setActionCommand(rb2);
        }

        button3 = new JRadioButton(rb3);
        if (sendMsg) {
            button3.setActionCommand(rb3);
        }

        button4 = new JRadioButton(rb4);
        if (sendMsg) {
            button4.setActionCommand(rb4);
        }

        //add the buttons to the group
        group.add(button1);
        group.add(button2);
        // Buttons 3 and 4 exist even when unused, so whichButton and setButtonSelected need no
        // null checks.
        if (numChoices >= 3) {
            group.add(button3);
        }
        if (numChoices >= 4) {
            group.add(button4);
        }

        //now, add the actionListeners to the buttons
        if (sendMsg) {
            button1.addActionListener(this);
            button2.addActionListener(this);
            if (numChoices >= 3) {
                button3.addActionListener(this);
            }
            if (numChoices >= 4) {
                button4.addActionListener(this);
            }
        }

        // create constraints that will be used for all items.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.LINE_START;



        //finally, put the buttons on the panel.
        c.gridx = 0;
        c.gridy = 0;
        add(button1, c);

        // The same constraints are reused; vertical layouts step gridy, horizontal ones step
        // gridx.
        if (vertical) {
            c.gridy = 1;
        } else {
            c.gridx = 1;
        }
        add(button2, c);

        if (numChoices >= 3) {
            if (vertical) {
                c.gridy = 2;
            } else {
                c.gridx = 2;
            }
            add(button3, c);
        }

        if (numChoices >= 4) {
            if (vertical) {
                c.gridy = 3;
            } else {
                c.gridx = 3;
            }
            add(button4, c);
        }

        // now, create the border.

        // this is the padding between the border and the buttons
        Border e = BorderFactory.createEmptyBorder(5,5,5,5);
        // this is the padding between the border and the panel it
        // sits in.
        Border e2 = BorderFactory.createEmptyBorder(10,5,0,5);
        // here is the line and its color
        Border l = BorderFactory.createLineBorder(border);
        // here is the text and its location
        TitledBorder t = BorderFactory.createTitledBorder(l, title);

        t.setTitleJustification(TitledBorder.CENTER);

        // now glue it all together.
        Border tempBorder = BorderFactory.createCompoundBorder(t, e);
        // Order gives, outside in: 10/5/0/5 spacing, titled line, then 5-pixel padding around the
        // buttons.
        Border b = BorderFactory.createCompoundBorder(e2, tempBorder);

        setBorder(b);

    }

    /**
     * Here, we queue a message for the chessClass to do
     * what the user has asked for.
     */
    public void actionPerformed(ActionEvent e) {
        eventStat++;

        // first, find out what was clicked...
        String cmd = e.getActionCommand();
        // Swing has already selected the clicked button here, so with commandBase 10 a click on
        // the second button queues 12.
        int c = commandBase + whichButton();

        // now, queue the command for processing.
        chessClass.q.putMessageIntoQ(cmd, c, null);
    }

    /**
     * Checks in order 1 to 4 and returns 0 when none is selected.
     */
    public int whichButton() {
        if (button1.isSelected()) {
            return 1;
        } else if (button2.isSelected()) {
            return 2;
        } else if (button3.isSelected()) {
            return 3;
        } else if (button4.isSelected()) {
            return 4;
        }

        System.out.println("no button selected");
        return 0;
    }

    /**
     * Values outside 1 to 4 are ignored; setSelected fires no ActionEvent, so nothing is queued.
     */
    public void setButtonSelected(int b) {
        switch (b) {
        case 1:
            button1.setSelected(true);
            break;
        case 2:
            button2.setSelected(true);
            break;
        case 3:
            button3.setSelected(true);
            break;
        case 4:
            button4.setSelected(true);
            break;
        }

    }

}
