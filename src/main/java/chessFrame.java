/*
 * Builds the main window of a chess program and serves as its display surface: a board, a tabbed
 * side area with score text, game and search controls, a two-row tape-deck button panel, and three
 * status bars. The constructor runs ChessFrameInit once, which creates every menu and panel and
 * attaches listeners. Most listeners do not act on the game themselves; they post a command string
 * and a code from Constants onto chessClass.q, and game logic runs elsewhere. Other code then
 * pushes results back through setters such as setGameText, setStatusBar2, setResultBar and the
 * search-info label setters. It reads the chosen search limits through getMaxPly and getMaxTime.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The Swing components are package fields so that game code outside the frame can update them.
 * Listeners are inner classes, so they reach those fields and the enclosing frame's methods
 * directly.
 */
public class chessFrame extends JFrame 
{
  /**
   * Set to 0 in ChessFrameInit and handed to infoPanel.setKey before any infoPanel is built; every
   * label call made during setup passes this same value.
   */
  int key;
  JPanel contentPane;
  JMenuBar menuBar1 = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JMenuItem menuHelpHowTo = new JMenuItem();
  JMenuItem menuHelpTechnical = new JMenuItem();
  JMenuItem menuHelpFreeware = new JMenuItem();
  JMenu menuGame = new JMenu();
  JMenuItem menuGameOfferDraw = new JMenuItem();
  JMenuItem menuGameClaimDraw = new JMenuItem();
  JMenuItem menuGameResign = new JMenuItem();
  JMenuItem menuGameResume = new JMenuItem();
  JMenu menuConfig = new JMenu();
  JCheckBoxMenuItem soundOnOff = new JCheckBoxMenuItem("  Sound");
  JMenuItem menuFileNewGame = new JMenuItem();
  JMenuItem menuFileLoadGame = new JMenuItem();
  JMenuItem menuFileSaveGame = new JMenuItem();
  JMenuItem menuFileSaveGameAs = new JMenuItem();
  JMenuItem menuFileLoadPosition = new JMenuItem();
  JMenuItem menuFileSavePosition = new JMenuItem();

  JMenu chessSets;
  private ButtonGroup chessSetsGp;
  private JRadioButtonMenuItem traditional;
  private JRadioButtonMenuItem elegant;
  private JRadioButtonMenuItem wood;
  private JRadioButtonMenuItem US;
  private JRadioButtonMenuItem modern;
  private JRadioButtonMenuItem stone;

  JTextField inputField;
  JLabel announcementLabel = new JLabel();
  JLabel smileyLabel = new JLabel();
  JLabel statusBar1 = new JLabel();
  JLabel statusBar2 = new JLabel();
  JLabel statusBar3 = new JLabel();
  JPanel statusPanel = new JPanel();

  /**
   * Board component built in ChessFrameInit from theGame's current position, with squareSize-pixel
   * squares and the set number from whichSet(); setPieces_ActionAdapter later swaps its piece set.
   */
  displayBoard db;
  JLabel topPlayer = new JLabel("", SwingConstants.CENTER);
  JLabel bottomPlayer = new JLabel("", SwingConstants.CENTER);

  /**
   * Side of one board square in pixels, passed to displayBoard when the board is created.
   */
  final static int squareSize = 60;

  game theGame;
  JTextArea gameText = new JTextArea();
  /**
   * Every text written through setSearchStatusBar gets two leading spaces, so even an empty status
   * leaves "  " in the label.
   */
  JLabel searchStatusBar = new JLabel("", SwingConstants.CENTER);

  infoPanel pvPanel;
  infoPanel alphaPanel;
  infoPanel depthPanel;
  infoPanel statsPanel;

  /**
   * The combo's items and ply are parallel arrays: getMaxPly returns ply at the combo's selected
   * index, so the two must keep the same length and order.
   */
  JComboBox whatPly;
  int[] ply;

  /**
   * Parallel to seconds in the same way: getMaxTime returns seconds at this combo's selected
   * index.
   */
  JComboBox whatTime;
  int[] seconds;

  /**
   * Action commands of the eight tape-deck buttons, matched by index to the icon array in
   * ChessFrameInit. tapeDeck_ActionAdapter derives the message code from the position in this
   * array, so reordering it changes the codes sent.
   */
  final static String[] tapeDeckCommands = new String[]
   {"stop", "back", "play", "rew", "ff", "switch", "resume", "movenow"};


  rbControlItem playerChoice;
  rbControlItem viewChoice;
  JPanel searchCtrl;
  rbControlItem bookChoice;



  /**
   * The three status bars share these two fonts, and each status setter picks one per call.
   */
  Font statusBarNormal = new Font("Arial", Font.PLAIN, 12);
  Font statusBarBold = new Font("Arial", Font.BOLD, 12);

/**
 * Construct the frame
 */
  public chessFrame(game theGame) 
  {
    // Must be stored before ChessFrameInit runs, because setup reads theGame.getCurrentPos() to
    // build the board.
    this.theGame = theGame;

    // Any exception thrown during setup is printed and swallowed. The constructor still returns,
    // possibly with components after the failing step left unbuilt.
    try 
    {
      ChessFrameInit();
    }
    catch(Exception eInit) 
    {
      System.out.println("Exception initializing JFrame: " + eInit);
    }
  }

/**
 * Component initialization
 */
  private void ChessFrameInit() throws Exception  
  {
/*** chessFrame setup ***/
    setTitle("   GT Chess 1.01");
    // The window cannot be resized, so the fixed rigid gaps and component sizes below set the
    // final layout.
    setResizable(false);

/*** menus setup ***/
    // menu File
    menuFile.setText("File");
    menuFileExit.setText("Exit");
    // Exit goes through fileExit_actionPerformed, which ends the JVM at once.
    menuFileExit.addActionListener(new chess_menuFileExit_ActionAdapter(this));

    // menu Help
    menuHelp.setText("Help");
    menuHelpAbout.setText("About GT Chess");
    menuHelpAbout.addActionListener(new chess_menuHelpAbout_ActionAdapter(this));
    
    // menu Game
    menuGame.setText("Game");
    menuGameOfferDraw.setText("Offer Draw");
    menuGameClaimDraw.setText("Claim Draw");
    menuGameResign.setText("Resign");
    menuGameResume.setText("Resume Game");
    // None of the Game items changes the game here; each adapter posts its own command code onto
    // chessClass.q.
    menuGameOfferDraw.addActionListener(new chess_gameDraw_ActionAdapter(this));
    menuGameClaimDraw.addActionListener(new chess_gameClaimDraw_ActionAdapter(this));
    menuGameResign.addActionListener(new chess_gameResign_ActionAdapter(this));
    menuGameResume.addActionListener(new chess_gameResume_ActionAdapter(this));

    // menu Help cont.
    menuHelpHowTo.setText("How To");
    menuHelpHowTo.addActionListener(new chess_menuHelpHowTo_ActionAdapter(this));

    menuHelpFreeware.setText("Freeware");
    menuHelpFreeware.addActionListener(new chess_menuHelpFreeware_ActionAdapter(this));

    menuHelpTechnical.setText("Technical Notes");
    menuHelpTechnical.addActionListener(new chess_menuHelpTechnical_ActionAdapter(this));
    // The File items follow the same pattern: each adapter posts a file command code onto
    // chessClass.q and does nothing else.
    menuFileNewGame.setText("New Game");
    menuFileNewGame.addActionListener(new chess_GameNew_ActionAdapter(this));
    menuFileLoadGame.setText("Load Game");
    menuFileLoadGame.addActionListener(new chess_GameLoad_ActionAdapter(this));
    menuFileSaveGame.setText("Save Game");
    menuFileSaveGame.addActionListener(new chess_GameSave_ActionAdapter(this));
    menuFileSaveGameAs.setText("Save Game As");
    menuFileSaveGameAs.addActionListener(new chess_GameSaveAs_ActionAdapter(this));
    menuFileLoadPosition.setText("Load Position");
    menuFileLoadPosition.addActionListener(new chess_PositionLoad_ActionAdapter(this));
    menuFileSavePosition.setText("Save Position");
    menuFileSavePosition.addActionListener(new chess_PositionSave_ActionAdapter(this));
    menuFile.add(menuFileNewGame);
    menuFile.add(menuFileLoadGame);
    menuFile.add(menuFileSaveGame);
    menuFile.add(menuFileSaveGameAs);
    menuFile.add(menuFileLoadPosition);
    menuFile.add(menuFileSavePosition);
    JSeparator js = new JSeparator();
    menuFile.add(js);
    menuFile.add(menuFileExit);
    menuGame.add(menuGameOfferDraw);
    menuGame.add(menuGameClaimDraw);
    menuGame.add(menuGameResign);
    JSeparator js1 = new JSeparator();
    menuGame.add(js1);
    menuGame.add(menuGameResume);
    // piece set selection
    //Create the Radio Buttons and the button group

    JMenu chessSets = new JMenu("Pieces");
    // The ButtonGroup keeps at most one of the six items selected. whichSet relies on this when it
    // tests them in turn.
    chessSetsGp = new ButtonGroup();

    traditional = new JRadioButtonMenuItem();
    elegant = new JRadioButtonMenuItem();
    wood = new JRadioButtonMenuItem();
    US = new JRadioButtonMenuItem();
    modern = new JRadioButtonMenuItem();    
    stone = new JRadioButtonMenuItem();

    // Labels and listeners are paired with these buttons by array index.
    JRadioButtonMenuItem[] buttonList =
      { US, wood, elegant, traditional, modern, stone };

    String[] menuNames = 
      { " US", " Wood", " Elegant", " Traditional", " Modern", " Stone" };


    // A single listener serves all six items because it reads the current selection through
    // whichSet rather than from the event.
    setPieces_ActionAdapter sp_aa = new setPieces_ActionAdapter();

    for(int i = 0; i < buttonList.length; i++) 
    {
      buttonList[i].setText(menuNames[i]);
      buttonList[i].addActionListener(sp_aa);
      chessSetsGp.add(buttonList[i]);
      chessSets.add(buttonList[i]);
    }
    // This default has to exist before the board is created further down, since whichSet() reads
    // it then. Index 2 is the elegant field, so the board starts with set 3.
    buttonList[2].setSelected(true);

    menuConfig.setText("Config");
    soundOnOff.setState(true);
    menuConfig.add(soundOnOff);
    menuHelp.add(menuHelpHowTo);
    menuHelp.add(menuHelpFreeware);
    menuHelp.add(menuHelpTechnical);
    JSeparator js2 = new JSeparator();
    menuHelp.add(js2);
    menuHelp.add(menuHelpAbout);

    // Rigid areas pad both ends of the bar. The horizontal glue after the menus pushes
    // announcementLabel and smileyLabel to the right edge.
    menuBar1.add(Box.createRigidArea(new Dimension(10, 0)));
    menuBar1.add(menuFile);
    menuBar1.add(menuGame);
    menuBar1.add(chessSets);
    menuBar1.add(menuConfig);
    menuBar1.add(menuHelp);
    menuBar1.add(Box.createHorizontalGlue());
    menuBar1.add(announcementLabel);
    menuBar1.add(Box.createRigidArea(new Dimension(10, 0)));
    menuBar1.add(smileyLabel);
    menuBar1.add(Box.createRigidArea(new Dimension(10, 0)));

    setJMenuBar(menuBar1);

/*** move input panel setup ***/
    JPanel moveInputPanel = new JPanel();
    BoxLayout boxLayoutMoveInput = new BoxLayout(moveInputPanel, BoxLayout.X_AXIS);
    moveInputPanel.setLayout(boxLayoutMoveInput);

    // Minimum, preferred and maximum are all 100x24, so the X-axis BoxLayout cannot stretch the
    // field.
    inputField = new JTextField();
    setComponentSize(inputField, 100, 24, 100, 24);
    inputField.setBorder(
        BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(),
        BorderFactory.createLoweredBevelBorder()));
    inputField.setFont(new Font("Arial", Font.PLAIN, 12));
    // Enter in this field and a click on the Enter button both go through
    // enterButton_ActionAdapter, so either one sends the typed text the same way.
    inputField.addActionListener(new enterButton_ActionAdapter(this));

    moveInputPanel.add(inputField);
    moveInputPanel.add(Box.createRigidArea(new Dimension(20, 0)));

    JButton enterButton = new JButton("Enter");
    enterButton.setFont(new Font("Arial", Font.PLAIN, 10));
    setComponentSize(enterButton, 40, 40, 40, 40);
    enterButton.setBorder(BorderFactory.createRaisedBevelBorder());
    enterButton.addActionListener(new enterButton_ActionAdapter(this));
    moveInputPanel.add(enterButton);
    // chessClass.color2 colours the line of every titled border in this frame.
    Border klineBorder = BorderFactory.createLineBorder(chessClass.color2);
    TitledBorder kbdBorder = BorderFactory.createTitledBorder(klineBorder, " Keyboard Input ");
    kbdBorder.setTitleJustification(TitledBorder.CENTER);
    Border moveBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5),
                    BorderFactory.createCompoundBorder(kbdBorder, BorderFactory.createEmptyBorder(5, 15, 8, 15)));
    moveInputPanel.setBorder(moveBorder);
/*** tape deck panel setup ***/
    ImageIcon[] tapeDeckImages = new ImageIcon[] {imageClass.stop, imageClass.back,
                                                  imageClass.arrow,
                                                  imageClass.doubleBack,
                                                  imageClass.doubleArrow,
                                                  imageClass.reverse,
                                                  imageClass.resumeGame,
                                                  imageClass.moveNow};

    JPanel tapeDeckPanel = new JPanel();
    JPanel tapeDeckPanelTop = new JPanel();
    JPanel tapeDeckPanelBottom = new JPanel();

    // The top and bottom button rows are each laid out horizontally, and tapeDeckPanel stacks them
    // vertically with a 5 px gap between them.
    BoxLayout tapeDeckPanelLayoutX = new BoxLayout(tapeDeckPanelTop, BoxLayout.X_AXIS);
    BoxLayout tapeDeckPanelLayoutX1 = new BoxLayout(tapeDeckPanelBottom, BoxLayout.X_AXIS);
    tapeDeckPanelTop.setLayout(tapeDeckPanelLayoutX);
    tapeDeckPanelBottom.setLayout(tapeDeckPanelLayoutX1);
    BoxLayout tapeDeckPanelLayout = new BoxLayout(tapeDeckPanel, BoxLayout.Y_AXIS);
    tapeDeckPanel.setLayout(tapeDeckPanelLayout);   

    // Buttons take icons and commands at the same index: play uses arrow, rew uses doubleBack, ff
    // uses doubleArrow, switch uses reverse, resume uses resumeGame, and movenow uses moveNow.
    tapeDeckButton[] buttons = new tapeDeckButton[tapeDeckCommands.length];
    Dimension tapeDeckButtonDim = new Dimension(30, 30);
        tapeDeckPanelTop.add(Box.createRigidArea(new Dimension(5, 0)));
    // The first five commands (stop, back, play, rew, ff) go on the top row, each followed by a 5
    // px gap.
    for(int i = 0; i < 5; i++) 
    {
      buttons[i] = new tapeDeckButton(tapeDeckImages[i], tapeDeckButtonDim, tapeDeckCommands[i]);
      buttons[i].addActionListener(new tapeDeck_ActionAdapter(this));
      tapeDeckPanelTop.add(buttons[i]);
      tapeDeckPanelTop.add(Box.createRigidArea(new Dimension(5, 0)));
    }
  // Indexes 5 to 7 (switch, resume, movenow) form the bottom row. Switch is followed by a 5 px gap
  // and then a 70 px gap before resume. The last button gets no trailing gap.
  for(int i = 5; i < tapeDeckCommands.length; i++) 
  {
      if(i == 6) tapeDeckPanelBottom.add(Box.createRigidArea(new Dimension(70, 0)));
      buttons[i] = new tapeDeckButton(tapeDeckImages[i], tapeDeckButtonDim, tapeDeckCommands[i]);
      buttons[i].addActionListener(new tapeDeck_ActionAdapter(this));
      tapeDeckPanelBottom.add(buttons[i]);
      if(i != tapeDeckCommands.length - 1)
        tapeDeckPanelBottom.add(Box.createRigidArea(new Dimension(5, 0)));
  }
    tapeDeckPanel.add(tapeDeckPanelTop);
    tapeDeckPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    tapeDeckPanel.add(tapeDeckPanelBottom);
    Border lineBorder1 = BorderFactory.createLineBorder(chessClass.color2, 1);
    TitledBorder titledBorder1 = BorderFactory.createTitledBorder(lineBorder1, " Game Controls ");
    titledBorder1.setTitleJustification(TitledBorder.CENTER);
    // Borders nest from the outside in: raised bevel, 5 px margin, titled line, then 5 px padding
    // around the buttons.
    Border tapeDeckBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                                               BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                                                                                                  BorderFactory.createCompoundBorder(titledBorder1,
                                                                                                                                     BorderFactory.createEmptyBorder(5, 5, 5, 5))));
    
    tapeDeckPanel.setBorder(tapeDeckBorder);


/*** game text panel setup ***/
    setGameText("\n       GT Chess 1.01");
    gameText.setFont(new Font("Courier New", Font.PLAIN, 12));
    // The vertical bar is always shown and the horizontal bar never is, so the panel width does
    // not change as text grows.
    JScrollPane gameTextArea =  new JScrollPane(gameText,
                                                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    gameText.setEditable(false);
    gameTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
    JPanel scorePanel = new JPanel();
    scorePanel.setLayout(new BoxLayout(scorePanel, BoxLayout.Y_AXIS));
    scorePanel.add(gameTextArea);


/*** board panel setup ***/
    db = new displayBoard(theGame.getCurrentPos(), squareSize, true, whichSet());

    // Player names start as Computer on top and Human at the bottom. An X alignment of 0.5 centres
    // each one in the Y-axis BoxLayout of boardPanel.
    topPlayer.setText("Computer");
    topPlayer.setFont(new Font("Arial", Font.BOLD, 14));
    topPlayer.setAlignmentX(0.5f);
    bottomPlayer.setText("Human");
    bottomPlayer.setFont(new Font("Arial", Font.BOLD, 14));
    bottomPlayer.setAlignmentX(0.5f);

    // Stacks name, board and name with 10 px gaps. The trailing vertical glue takes any extra
    // height, so the board stays at the top.
    JPanel boardPanel = new JPanel();
    boardPanel.setLayout(new BoxLayout(boardPanel, BoxLayout.Y_AXIS));
    boardPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    boardPanel.add(topPlayer);
    boardPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    boardPanel.add(db);
    boardPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    boardPanel.add(bottomPlayer);
    boardPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    boardPanel.add(Box.createVerticalGlue());

/////////// Setup of Game Control Panel

/*** Player choice panel ***/

    playerChoice = new rbControlItem(true, 4, Constants.playerCommandBase, " The Players ", 
                                     " Human vs Computer",
                                     " Computer vs Human",
                                     " Human vs Human", 
                                     " Computer vs Computer", chessClass.color2, true);

/*** View choice panel ***/
    viewChoice = new rbControlItem(false, 2, Constants.viewCommandBase, " Board View ",
                                     " White", " Black", "", "", chessClass.color2, true);

/*** Ply selection ***/

    String sd = " Depth  =              ";

    // Display text and ply values live in separate parallel arrays. The prefix loop below only
    // changes the text, so item i of whatPly still maps to ply[i].
    String[] plySelect = new String[]
                 {"2-ply", "3-ply", "4-ply", "5-ply", "6-ply", "7-ply", "8-ply", "9-ply", "10-ply", "11-ply", "12-ply"};
    
    ply = new int[]
                 {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};


/*** Max Time selection ***/
    String mt = " Max Time  =        ";

    String[] timeSelect = new String[]
                 {"2 sec", "3 sec", "4 sec", "5 sec", "6 sec", "7 sec", "8 sec", "9 sec", "10 sec",
                  "15 sec", "20 sec", "25 sec", "30 sec", "45 sec", "60 sec", "90 sec", "2 min", "3 min",
                  "4 min", "5 min", "10 min", "no limit"};

    // Values are in seconds. For example, index 16 ("2 min") maps to 120, and the final "no limit"
    // item maps to Integer.MAX_VALUE.
    seconds = new int[]
                  {2, 3, 4, 5, 6, 7, 8, 9, 10,
                  15, 20, 25, 30, 45, 60, 90,
                  120, 180, 240, 300, 600, Integer.MAX_VALUE};

    // Each item is prefixed with a padded caption, e.g. " Depth  =              4-ply", so a
    // single combo string shows both caption and value.
    for(int i = 0; i < plySelect.length; i++)
      plySelect[i] = sd + plySelect[i];

    for(int i = 0; i < timeSelect.length; i++)
      timeSelect[i] = mt + timeSelect[i];

    // One-column GridBagLayout. Bumping gridy before each add puts every component on its own row,
    // and HORIZONTAL fill stretches each one to the panel width.
    JPanel searchCtrl = new JPanel();
    searchCtrl.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.LINE_START;
    c.gridx = 0;
    c.gridy = 0;    

    whatPly = new JComboBox(plySelect);
    // Not focusable, so clicking the combos leaves keyboard focus where it was.
    whatPly.setFocusable(false);
    whatPly.setMaximumRowCount(plySelect.length);
    // Index 2 is "4-ply", so getMaxPly returns 4 until the user picks another depth.
    whatPly.setSelectedIndex(2);

    whatTime = new JComboBox(timeSelect);
    whatTime.setFocusable(false);
    // Shows 12 of the 22 time items at once, whereas the ply box shows all 11 of its items.
    whatTime.setMaximumRowCount(12);
    // Index 8 is "10 sec", so getMaxTime starts at 10.
    whatTime.setSelectedIndex(8);

    setSearchStatusBar("");

    searchCtrl.add(Box.createRigidArea(new Dimension(0, 5)), c);
    searchCtrl.add(whatPly, c);
    c.gridy++;
    searchCtrl.add(Box.createRigidArea(new Dimension(0, 5)), c);
    c.gridy++;
    searchCtrl.add(whatTime, c);
    c.gridy++;
    searchCtrl.add(Box.createRigidArea(new Dimension(0, 15)), c);
    c.gridy++;
    searchCtrl.add(searchStatusBar, c);
    c.gridy++;
    searchCtrl.add(Box.createRigidArea(new Dimension(0, 2)), c);

    Border emptyBorder1 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    Border emptyBorder2 = BorderFactory.createEmptyBorder(10, 5, 0, 5);
    Border lineBorder = BorderFactory.createLineBorder(chessClass.color2);
    TitledBorder titledBorder = BorderFactory.createTitledBorder(lineBorder, " Search ");
    titledBorder.setTitleJustification(TitledBorder.CENTER);
    // Outer 10 px top margin, then the titled line, then 5 px inner padding, as in the other
    // titled panels.
    Border tempBorder = BorderFactory.createCompoundBorder(titledBorder, emptyBorder1);
    Border tempBorder1 = BorderFactory.createCompoundBorder(emptyBorder2, tempBorder);
    searchCtrl.setBorder(tempBorder1);

/*** book choice panel ***/
    bookChoice = new rbControlItem(false, 2, Constants.bookCommandBase, " Use Opening Book ",
                                     " Yes", " No", "", "", chessClass.color2, true);

/*** place all control panels into one playerPanel ***/
    JPanel playerPanel = new JPanel();
    // The first row is a spacer with weighty 1.0. GridBagLayout gives it all spare height, which
    // pushes the control rows after it to the bottom.
    playerPanel.setLayout(new GridBagLayout());
    GridBagConstraints pc = new GridBagConstraints();
    pc.fill = GridBagConstraints.BOTH;
    pc.weightx = 1.0;
    pc.weighty = 1.0;
    pc.insets = new Insets(0, 0, 0, 0);
    pc.anchor = GridBagConstraints.LINE_START;
    pc.gridx = 0;
    pc.gridy = 0;
    playerPanel.add(Box.createRigidArea(new Dimension(0, 1)), pc);
    pc.gridy++;
    // Later rows get weighty 0 and HORIZONTAL fill, so they keep their preferred height and only
    // widen.
    pc.weighty = 0;
    pc.fill = GridBagConstraints.HORIZONTAL;
    playerPanel.add(playerChoice, pc);
    pc.gridy++;
    playerPanel.add(viewChoice, pc);
    pc.gridy++;
    playerPanel.add(searchCtrl, pc);
    pc.gridy++;
    playerPanel.add(Box.createRigidArea(new Dimension(0, 5)), pc);


/*** place all input panels into one miscPanel ***/
    JPanel miscPanel = new JPanel();
    // Same layout pattern as playerPanel: a stretching spacer on top, then the book choice and
    // keyboard input rows at their preferred height.
    miscPanel.setLayout(new GridBagLayout());
    GridBagConstraints mc = new GridBagConstraints();
    mc.fill = GridBagConstraints.BOTH;
    mc.weightx = 1.0;
    mc.weighty = 1.0;
    mc.insets = new Insets(0, 0, 0, 0);
    mc.anchor = GridBagConstraints.LINE_START;
    mc.gridx = 0;
    mc.gridy = 0;
    miscPanel.add(Box.createRigidArea(new Dimension(0, 1)), mc);
    mc.gridy++;
    mc.weighty = 0;
    mc.fill = GridBagConstraints.HORIZONTAL;
    miscPanel.add(bookChoice, mc);
    mc.gridy++;
    miscPanel.add(moveInputPanel, mc);
    mc.gridy++;
    miscPanel.add(Box.createRigidArea(new Dimension(0, 5)), mc);

/*** init infoPanel static key ***/
    key = 0;
    infoPanel.setKey(key);


/*** search panel setup ***/
    JPanel searchPanel = new JPanel();
    searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));

    Color borderColor = Color.BLUE.darker();
    Color titleColor = borderColor.darker();

    // Each row of dInit pairs a caption with a blank value. setDepthLabel and setMaxDepthLabel
    // later write the values through setLabel with indexes (1,0) and (1,1).
    depthPanel = new infoPanel(2, 2, " Search Depth ", borderColor, titleColor);
    String[][] dInit = { {"  Current Depth", " "}, {"  Maximum Depth", " "} };

    depthPanel.setAllLabels(key, dInit);

    // Single cell that setPVLabel overwrites with the main line text.
    pvPanel = new infoPanel(1, 1, " Main Line ", borderColor, titleColor);
    String[][] pvInit = { {" "} };
    pvPanel.setAllLabels(key, pvInit);
    pvPanel.setHorizontalAlignment(key, 0, 0, 0);


    // The four captions line up with the setters further down: material, positional and recognized
    // scores at indexes (1,0) to (1,2), and mate status at (1,3).
    alphaPanel = new infoPanel(2, 4, " Alpha ", borderColor, titleColor);
    String[][] aInit = { {"  Material Score", " "}, {"  Positional Score", " "},
                         {"  Recognized Score", " "}, {"  Mate Status", " "} };

    alphaPanel.setAllLabels(key, aInit);

    // Filled by setNodesLabel, setLeavesLabel, setHashLabel and setTimeLabel, at indexes (1,0) to
    // (1,3) in caption order.
    statsPanel = new infoPanel(2, 4, " Stats ", borderColor, titleColor);
    String[][] sInit = { {"  Nodes Searched", " "}, {"  Leaves Evaluated", " "},
                         {"  Hash Table Size", " "}, {"  Search Time", " "} };
    statsPanel.setAllLabels(key, sInit);


    // Uses the same top-spacer GridBag pattern as playerPanel, so the four info panels sit
    // together below the spare space.
    searchPanel.setLayout(new GridBagLayout());
    GridBagConstraints sc = new GridBagConstraints();
    sc.fill = GridBagConstraints.BOTH;
    sc.weightx = 1.0;
    sc.weighty = 1.0;
    sc.insets = new Insets(0, 0, 0, 0);
    sc.anchor = GridBagConstraints.LINE_START;
    sc.gridx = 0;
    sc.gridy = 0;
    searchPanel.add(Box.createRigidArea(new Dimension(0, 1)), sc);
    sc.gridy++;
    sc.weighty = 0;
    sc.fill = GridBagConstraints.HORIZONTAL;
    searchPanel.add(depthPanel, sc);
    sc.gridy++;
    searchPanel.add(pvPanel, sc);
    sc.gridy++;
    searchPanel.add(alphaPanel, sc);
    sc.gridy++;
    searchPanel.add(statsPanel, sc);
    sc.gridy++;
    searchPanel.add(Box.createRigidArea(new Dimension(0, 5)), sc);



/*** end of infoPanel setups ***/


    playerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    miscPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    searchPanel.setBorder(BorderFactory.createRaisedBevelBorder());

/*** tabbed pane setup ***/
    JTabbedPane tabbedPane = new JTabbedPane();
    // Tab order is Score, Controls, Misc and Search Status; Controls is the tab shown first.
    tabbedPane.addTab("Score ", scorePanel);
    tabbedPane.addTab("Controls", playerPanel);
    tabbedPane.addTab("Misc", miscPanel);
    tabbedPane.addTab("Search Status", searchPanel);
    tabbedPane.setSelectedComponent(playerPanel);

    // Fixed top and bottom gaps (35 px and 37 px) frame the tabs and the tape deck in a vertical
    // stack.
    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createRigidArea(new Dimension(0, 35)));
    rightPanel.add(tabbedPane);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 15)));
    rightPanel.add(tapeDeckPanel);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 37)));

/*** main panel setup ***/
    JPanel topPanel = new JPanel();

    // Glue alternates with fixed gaps, so any extra width is split around the board and the right
    // panel rather than stretching either.
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
    topPanel.add(Box.createHorizontalGlue());
    topPanel.add(Box.createRigidArea(new Dimension(25, 0)));
    topPanel.add(boardPanel);
    topPanel.add(Box.createHorizontalGlue());
    topPanel.add(Box.createRigidArea(new Dimension(25, 0)));
    topPanel.add(rightPanel);
    topPanel.add(Box.createHorizontalGlue());
    topPanel.add(Box.createRigidArea(new Dimension(15, 0)));
    topPanel.setBorder(BorderFactory.createLoweredBevelBorder());

/*** status bar setup ***/

    statusBar1.setFont(statusBarNormal);
    statusBar1.setText("");
    statusBar1.setBorder(BorderFactory.createLoweredBevelBorder());

    statusBar2.setText("");
    statusBar2.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar2.setFont(statusBarNormal);

    statusBar3.setText("");
    statusBar3.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar3.setFont(statusBarNormal);

    // GridLayout(1,3) gives the three bars equal-width cells in one row. The preferred height of
    // the panel is 25 px.
    statusPanel.setLayout(new GridLayout(1,3));
    Dimension dstat = new Dimension(200, 25);
    statusPanel.setMinimumSize(dstat);
    statusPanel.setPreferredSize(dstat);
    statusPanel.add(statusBar1);
    statusPanel.add(statusBar2);
    statusPanel.add(statusBar3);

/*** chessFrame final touches ***/

    contentPane = (JPanel) this.getContentPane();
    contentPane.add(topPanel, BorderLayout.CENTER);
    contentPane.add(statusPanel, BorderLayout.SOUTH);

  }

  /**
   * Sets only minimum and preferred size and leaves the maximum unchanged, so a BoxLayout may
   * still stretch the component.
   */
  private void setComponentSize(JComponent c, int x, int y) 
  {
    Dimension d = new Dimension(x, y);
    c.setMinimumSize(d);
    c.setPreferredSize(d);
  }

  /**
   * Also caps the maximum size, so a BoxLayout cannot grow the component past maxX by maxY.
   */
  private void setComponentSize(JComponent c, int x, int y, int maxX, int maxY) 
  {
    Dimension d = new Dimension(x, y);
    c.setMinimumSize(d);
    c.setPreferredSize(d);
    d = new Dimension(maxX, maxY);
    c.setMaximumSize(d);
  }

  /**
   * Ends the whole JVM right away; the event argument is not read, so null is accepted.
   */
  public void fileExit_actionPerformed(ActionEvent e) 
  {
    System.exit(0);
  }

  public void helpAbout_actionPerformed(ActionEvent e) 
  {
    helpAbout();
  }

  public void helpHowTo_actionPerformed(ActionEvent e) 
  {
    helpHowTo();
  }

  public void helpTechnical_actionPerformed(ActionEvent e) 
  {
    helpTechnical();
  }

  /**
 * Overridden so we can exit when window is closed
 */
  protected void processWindowEvent(WindowEvent e) 
  {
    // The superclass runs first, so registered window listeners see the event. A closing window
    // then ends the program through the same path as File > Exit.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) 
    {
      fileExit_actionPerformed(null);
    }
  }

  /**
   * Each adapter below keeps the frame it was built with. Some forward to a frame method, and the
   * rest post a message onto chessClass.q.
   */
  class chess_menuFileExit_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_menuFileExit_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      adaptee.fileExit_actionPerformed(e);
    }
  }

  class chess_menuHelpFreeware_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_menuHelpFreeware_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // Calls helpFreeware on the enclosing frame directly rather than through adaptee.
      helpFreeware();
    }
  }

  class chess_menuHelpAbout_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_menuHelpAbout_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      adaptee.helpAbout_actionPerformed(e);
    }
  }
  
  class chess_gameResume_ActionAdapter implements ActionListener 
  {
   chessFrame adaptee;

   chess_gameResume_ActionAdapter(chessFrame adaptee) 
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) 
   {
    // The first argument is the menu item's action command, which defaults to its text, e.g.
    // "Resume Game". The second is the code the queue consumer acts on, and the third is null.
    chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.gameResumeCommand, null);
   }
  }

  class chess_gameResign_ActionAdapter implements ActionListener 
  {
   chessFrame adaptee;

   chess_gameResign_ActionAdapter(chessFrame adaptee) 
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) 
   {
    // Posts the resign code; the game code reading the queue decides what resigning does.
    chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.gameResignCommand, null);
   }
  }

  class chess_gameDraw_ActionAdapter implements ActionListener 
  {
   chessFrame adaptee;

   chess_gameDraw_ActionAdapter(chessFrame adaptee) 
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) 
   {
    // Posts the offer-draw code with the item's text as the command string.
    chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.gameOfferDrawCommand, null);
   }
  }

  class chess_gameClaimDraw_ActionAdapter implements ActionListener 
  {
   chessFrame adaptee;

   chess_gameClaimDraw_ActionAdapter(chessFrame adaptee) 
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) 
   {
    // Posts the claim-draw code with the item's text as the command string.
    chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.gameClaimDrawCommand, null);
   }
  }


  class chess_menuHelpHowTo_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_menuHelpHowTo_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      adaptee.helpHowTo_actionPerformed(e);
    }
  }

  class chess_menuHelpTechnical_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_menuHelpTechnical_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      adaptee.helpTechnical_actionPerformed(e);
    }
  }

  class chess_GameLoad_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_GameLoad_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // File actions such as load and save only post a code here; any file handling happens in the
      // code that reads the queue.
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileLoadGameCommand, null);
    }
  }

  class chess_GameNew_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_GameNew_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileNewGameCommand, null);
    }
  }

  class chess_GameSave_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_GameSave_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileSaveGameCommand, null);
    }
  }

  class chess_GameSaveAs_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_GameSaveAs_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileSaveGameAsCommand, null);
    }
  }

  class chess_PositionSave_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_PositionSave_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileSavePositionCommand, null);
    }
  }

  class chess_PositionLoad_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_PositionLoad_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileLoadPositionCommand, null);
    }
  }

  class chess_menuFileClose_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    chess_menuFileClose_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // Posts fileCloseCommand with the source's action command.
      chessClass.q.putMessageIntoQ(e.getActionCommand(), Constants.fileCloseCommand, null);
    }
  }

  class tapeDeck_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    tapeDeck_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // message code is tapeDeckCommandBase + index of the command, -1 if unknown
      int c = -1;
      String cmd = e.getActionCommand();
      // All commands are scanned with no early exit. For example, "ff" matches index 4 and gives
      // tapeDeckCommandBase + 4.
      for(int i = 0; i < tapeDeckCommands.length; i++)
        if(cmd.compareTo(tapeDeckCommands[i]) == 0)
          c = i + Constants.tapeDeckCommandBase;

      // The message is posted even when no command matched, carrying code -1.
      chessClass.q.putMessageIntoQ(cmd, c, null);
    }
  }

  class enterButton_ActionAdapter implements ActionListener 
  {
    chessFrame adaptee;

    enterButton_ActionAdapter(chessFrame adaptee) 
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // The field is read and then cleared before posting, so the next move starts from an empty
      // field; an empty entry is still posted.
      String cmdStr = inputField.getText();
      inputField.setText("");
      chessClass.q.putMessageIntoQ(cmdStr, Constants.textMoveEntryCommand, null);
    }
  }

  void helpAbout() 
  {
    // Centres the dialog over the frame. For example, a 400x300 dialog over an 800x600 frame at
    // (100,50) lands at (300,200). Being modal, show() blocks until the dialog closes.
    chess_AboutBox dlg = new chess_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  void helpHowTo() 
  {
    // Uses the same centring and modal display as helpAbout, with the How To dialog.
    chess_HowToBox dlg = new chess_HowToBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  void helpTechnical() 
  {
    // Uses the same centring and modal display as helpAbout, with the technical notes dialog.
    chess_TechnicalBox dlg = new chess_TechnicalBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  void helpFreeware() 
  {
    // Uses the same centring and modal display as helpAbout, with the freeware dialog.
    chess_FreewareBox dlg = new chess_FreewareBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  /**
   * Icon-only button whose action command identifies it to tapeDeck_ActionAdapter.
   */
  class tapeDeckButton extends JButton 
  {
    tapeDeckButton(ImageIcon theIcon, Dimension dim, String actionCmd) 
    {
      super(theIcon);
      setActionCommand(actionCmd);
      // Minimum, preferred and maximum are all the same size (30x30 here), so the BoxLayout rows
      // keep every button square.
      setMinimumSize(dim);
      setPreferredSize(dim);
      setMaximumSize(dim);
      setBorder(BorderFactory.createRaisedBevelBorder());
    }


  }

  void setGameText(String gameString) 
  {
    // Replaces the whole text rather than appending.
    gameText.setText(gameString);
    // Moving the caret to the end of the document makes the scroll pane show the last line.
    gameText.setCaretPosition(gameText.getDocument().getLength());
  }


  void setInputText(String inputString) 
  {
    inputField.setText(inputString);
    // Places the caret after the last character. inputString must not be null, because its length
    // is read.
    inputField.setCaretPosition(inputString.length());
  }

  void setStatusBar(String statusString, boolean bold) 
  {
    // The font is chosen on every call, so a bold message does not leave later messages bold.
    if(bold) statusBar1.setFont(statusBarBold);
    else statusBar1.setFont(statusBarNormal);

    statusBar1.setText(statusString);
  }

  /**
   * True while a priority message holds statusBar2. In that state, non-priority calls are ignored
   * until another priority call or clearStatusBar2.
   */
  private boolean statusBar2Priority = false;

  void setStatusBar2(String statusString, boolean bold, boolean priority) 
  {
    // For example, setStatusBar2("A", true, true) followed by setStatusBar2("B", false, false)
    // leaves "A" showing. A later call with priority true replaces it and keeps the lock on.
    if(statusBar2Priority && !priority) return;
    statusBar2Priority = priority;

    if(bold) statusBar2.setFont(statusBarBold);
    else statusBar2.setFont(statusBarNormal);
    statusBar2.setText(statusString);
  }

    void setResultBar(String statusString) 
  {
    // Writes only into an empty bar, so the first result shown stays until clearResultBar empties
    // it.
    if(statusBar3.getText().length() != 0) return;
    statusBar3.setFont(statusBarBold);
    statusBar3.setHorizontalAlignment(SwingConstants.CENTER);
    statusBar3.setText(statusString);
  }

  void clearResultBar() 
  {
    statusBar3.setText("");
  }


  void clearAnnouncement() 
  {
    setAnnouncement("");
  }

  void setAnnouncement(String announce) 
  {
    announcementLabel.setText(announce);
  }



  void clearStatusBar2() 
  {
    // Passes priority true so the clear gets past any lock, then drops the flag so the next
    // non-priority message shows.
    setStatusBar2("", false, true);
    statusBar2Priority = false;
  }

  void disableSmiley() 
  {
    // A null icon removes the smiley and leaves the label empty.
    smileyLabel.setIcon(null);
  }

  void setCoolSmiley() 
  {
    smileyLabel.setIcon(imageClass.cool);
  }

  void setCheckmateSmiley() 
  {
    smileyLabel.setIcon(imageClass.checkmateSmiley);
  }



  private int whichSet()
  {
    // If nothing is selected, the message is printed and 1 is returned.
    if (traditional.isSelected()) 
    {
      return 0;
    } 
    else if (elegant.isSelected()) 
    {
      return 3;
    } 
    else if (wood.isSelected()) 
    {
      return 1;
    } 
    else if (US.isSelected()) 
    {
      return 2;
    } 
    else if (modern.isSelected()) 
    {
      return 4;
    } 
    else if (stone.isSelected()) 
    {
      return 5;
    } 
    else 
    {
      System.out.println("no set selected");
      return 1;
    }
  }

  /**
   * Shared by all six piece-set items; it is registered during setup before the board exists.
   */
  class setPieces_ActionAdapter implements ActionListener 
  {

    // invoked whenever a piece set menu item is chosen
    
    public void actionPerformed(ActionEvent e) 
    {
      // get the "which set" variable to pass to the board
      int i = whichSet();
      // Reads the selection the ButtonGroup has just updated and passes that set number to the
      // board.
      db.setPieces(i);
    }
  }

  public void setPVLabel(int key, String str) 
  {
    // Each setter below writes one value slot of an infoPanel, passing the caller's key through
    // unchanged.
    pvPanel.setLabel(key, 0, 0, str);
  }

  public void setDepthLabel(int key, int i) 
  {
    depthPanel.setLabel(key, 1, 0, Integer.toString(i));
  }

  public void setMaxDepthLabel(int key, int i) 
  {
    depthPanel.setLabel(key, 1, 1, Integer.toString(i));
  }

  public void setMatScoreLabel(int key, double d) 
  {
    // The cast truncates toward zero, so 37.9 shows as "37" and -12.7 as "-12".
    alphaPanel.setLabel(key, 1, 0, Integer.toString((int)d));
  }
  
  public void setPosScoreLabel(int key, double d) 
  {
    alphaPanel.setLabel(key, 1, 1, Integer.toString((int)d));

  }

  public void setRecScoreLabel(int key, double d) 
  {
    alphaPanel.setLabel(key, 1, 2, Integer.toString((int)d));
  }

  public void setMateStatusLabel(int key, int i, boolean mateSearch) 
  {
    // The mate count shows only during a mate search; otherwise the slot is blanked.
    if(mateSearch)
      alphaPanel.setLabel(key, 1, 3, Integer.toString(i));
    else alphaPanel.setLabel(key, 1, 3, "");
  }

  public void setNodesLabel(int key, int i) 
  {
    statsPanel.setLabel(key, 1, 0, Integer.toString(i));
  }

  public void setLeavesLabel(int key, int i) 
  {
    statsPanel.setLabel(key, 1, 1, Integer.toString(i));
  }

  public void setHashLabel(int key, int i) 
  {
    statsPanel.setLabel(key, 1, 2, Integer.toString(i));
  }

  public void setTimeLabel(int key, String s) 
  {
    statsPanel.setLabel(key, 1, 3, s);
  }

  public void setSearchStatusBar(String s) 
  {
    // Two leading spaces are added to every status text.
    searchStatusBar.setText("  " + s);
  }

  public int getMaxPly() 
  {
    // Looks up the value at the combo's index. For example, the initial index 2 gives 4.
    return ply[whatPly.getSelectedIndex()];
  }

  public int getMaxTime() 
  {
    // Returns seconds, e.g. 600 for "10 min". The "no limit" item returns Integer.MAX_VALUE.
    return seconds[whatTime.getSelectedIndex()];
  }
}
