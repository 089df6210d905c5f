import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * infoPanel object. Represents a specialized JPanel
 */
public class infoPanel extends JPanel {
  private int numx;
  private int numy;
  private JLabel[][] labels;

  /**
   * infoPanel constructor
   *
   * @param numx number of columns
   * @param numy number of rows
   * @param title the title to place on the border of the panel
   * @param borderColor the border color
   * @param titleColor the title color
   */
  public infoPanel(int numx, int numy, String title, Color borderColor, Color titleColor) {
    this.numx = numx;
    this.numy = numy;
    labels = new JLabel[numx][numy];
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(0,0,0,0);
    c.anchor = GridBagConstraints.LINE_START;
    for (int _y = 0; _y < numy; _y++) {
      for (int _x = 0; _x < numx; _x++) {
        if (_x == 0) {
          labels[_x][_y] = new JLabel("", SwingConstants.LEFT);
        } else {
          labels[_x][_y] = new JLabel("", SwingConstants.RIGHT);
        }
        labels[_x][_y].setVerticalAlignment(SwingConstants.CENTER);
        c.gridx = _x;
        c.gridy = _y;
        add(labels[_x][_y],c);
      }
    }

    Border emptyBorder1 = BorderFactory.createEmptyBorder(2,5,4,5);
    Border emptyBorder2 = BorderFactory.createEmptyBorder(10,5,0,5);
    Border lineBorder = BorderFactory.createLineBorder(borderColor);
    TitledBorder titledBorder = BorderFactory.createTitledBorder(lineBorder,title);
    titledBorder.setTitleJustification(TitledBorder.LEFT);
    titledBorder.setTitleColor(titleColor);
    Border tempBorder = BorderFactory.createCompoundBorder(titledBorder,emptyBorder1);
    Border tempBorder1 = BorderFactory.createCompoundBorder(emptyBorder2,tempBorder);
    setBorder(tempBorder1);
  }

  private static int key;
  
  public static void setKey(int k) {key = k;}
  public static int getKey() {return key;}

  /**
   * Set the text of a label in the panel
   *
   * @param k the key which identifies it is OK to make this change
   * @param x the column number of the label in the grid
   * @param y the row number of the label in the grid
   * @param text the text to put in the label
   */
  public synchronized void setLabel(int k, int x, int y, String text) {_setLabel(k,x,y,text);}

  private void _setLabel(int k, int x, int y, String text) {
    if (k != infoPanel.getKey()) return;
    if (x < numx && y < numy && x >= 0 && y >= 0) labels[x][y].setText(text);
    else System.out.println("setLabel() param out-of-range");
  }

  /**
   * Set the text of all the labels in the panel
   *
   * @param k the key which identifies it is OK to make this change
   * @param text the text of the labels (in row count, column count order)
   */
  public synchronized void setAllLabels(int k, String[][] text) {
    for (int _y = 0; _y < numy; _y++) 
      for (int _x = 0; _x < numx; _x++) _setLabel(k,_x,_y,text[_y][_x]);
  }

  /**
   * Set the alignment of a label in the panel
   *
   * @param k the key which identifies it is OK to make this change
   * @param x the column number of the label in the grid
   * @param y the row number of the label in the grid
   * @param align the alignment to use
   */
  public synchronized void setHorizontalAlignment(int k, int x, int y, int align) {
    if (k != infoPanel.getKey()) return;
    labels[x][y].setHorizontalAlignment(align);
  }
}
