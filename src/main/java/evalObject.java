/**
 * Scores one position per scorePosition call from the maximizing player's view; fields hold the
 * latest results, and the instance is reused between calls. Piece codes: 1 pawn, 2 rook, 3 knight,
 * 4 bishop, 5 queen, 6 king, positive for white and negative for black.
 */
public class evalObject {

	static final int recognizedWinFloor=1000000;
	static final int recognizedDrawFloor=0;
	static final int recognizedLossFloor=(-1000000);

	static final int minCheckmated=1;
	static final int stalemate=0;
	static final int maxCheckmated=-1;

	static final int recognizedWin=1;
	static final int recognizedDraw=0;
	static final int recognizedLoss=-1;

	static final double rook=50;
	static final double bishop=30;
	static final double knight=30;
	static final double queen=100;
	static final double pawn=10;

	boolean mateFlag;
	int mateValue;
	int movesUntil;
	int recognizedValue;
	boolean recognizedFlag;

	double recognizedScore;
	double materialScore;
	double positionalScore;
	double materialScoreAdjustment;
	int evalPly;
	int maxPly;

	position p;

	move [] PV;

	public double whitePositionTropism;
	public double blackPositionTropism;

	private int [] [] wboard = new int [8][8]; // attack scope
	private int [] [] bboard = new int [8][8]; // attack scope
	private double [] [] wpcboard = new double [8][8]; //min piece that attacks
	private double [] [] bpcboard = new double [8][8]; //min piece that attacks
	private boolean [] [] wPins = new boolean [8][8]; //pieces pinned by black
	private boolean [] [] bPins = new boolean [8][8]; //pieces pinned by white

	private int i,j;
	private int [] [] board;
	private int maximizingPlayer;
	public double scoreWhitePieces;
	public double scoreBlackPieces;
	public int whitePawns;
	public int whitePawnScore;
	public int whitePawnProtectionScore;
	public int whitePassedPawns;
	public int whiteAdvancedPawnBonus;

	public int whiteBestPassedPawnX;
	public int whiteBestPassedPawnY;
	public int whiteRooks;
	public int whiteBishops;
	public int whiteKnights;
	public int whiteQueens;

	public int blackPawns;
	public int blackPawnScore;
	public int blackPawnProtectionScore;
	public int blackPassedPawns;
	public int blackAdvancedPawnBonus;

	public int blackBestPassedPawnX;
	public int blackBestPassedPawnY;
	public int blackRooks;
	public int blackBishops;
	public int blackKnights;
	public int blackQueens;
	public int whitePieces;
	public int blackPieces;
	public int emptySquares;

	public int totalPieces;
	public int totalMinorPieces;
	public int totalPawns;

	public evalObject(int evalPly, int maxPly){

		mateFlag=false;
		mateValue=stalemate;
		movesUntil=0;

		recognizedFlag=false;
		materialScore=0.0;
		positionalScore=0.0;
		recognizedScore=0.0;

		p=null;
		this.evalPly=evalPly;
		this.maxPly=maxPly;
		// PV holds up to maxPly moves; unfilled entries stay null, and printPV prints them as
		// "null".
		PV=new move[maxPly];
	}

	/**
	 * Resets counters and attack maps on each call, but not recognizedFlag or recognizedScore.
	 * Those keep an earlier call's values unless an endgame branch writes them. All scores end up
	 * from the maximizing player's view: 0 is white, any other value black.
	 */
	public void scorePosition(position pos, int maximizingPlayer){

		scoreWhitePieces=0.0;
		scoreBlackPieces=0.0;

		whitePawns=0;
		whitePawnScore=0;
		whitePawnProtectionScore=0;
		whitePassedPawns=0;
		whiteAdvancedPawnBonus=0;

		whiteRooks=0;
		whiteBishops=0;
		whiteKnights=0;
		whiteQueens=0;
		whitePositionTropism=0.0;

		blackPawns=0;
		blackPawnScore=0;
		blackPawnProtectionScore=0;
		blackPassedPawns=0;
		blackAdvancedPawnBonus=0;

		blackRooks=0;
		blackBishops=0;
		blackKnights=0;
		blackQueens=0;
		blackPositionTropism=0.0;

		emptySquares=0;

		this.maximizingPlayer=maximizingPlayer;

		p=pos;

		board=pos.getBoard();

		for (int row=0; row<8; row++){
			for (int col=0; col<8; col++){

				wboard[row][col]=0;
				bboard[row][col]=0;
				wpcboard[row][col]=0.0;
				bpcboard[row][col]=0.0;
				wPins[row][col]=false;
				bPins[row][col]=false;
			}
		}

		whiteBestPassedPawnY=0;
		whiteBestPassedPawnX=0;
		blackBestPassedPawnY=7;
		blackBestPassedPawnX=7;

		// The scan uses the fields i and j rather than locals because every scope method and both
		// passed-pawn checks read the current square from them. i is the file and j the rank, and
		// white pawns move toward j=7.
		for (i=0;i<8;i++){
			for (j=0;j<8;j++){

				switch(p.getSquare(i,j)){

				case 6 : //white king

					kingScope(0);
					break;

				case -6 : //black king

					kingScope(1);
					break;

				case 5 : //white queen

					queenScope(0);
					scoreWhitePieces+=queen;;
					whiteQueens++;
					break;


				case -5 : //black queen

					queenScope(1);
					scoreBlackPieces+=queen;
					blackQueens++;
					break;


				case 2 : //white rook

					rookScope(0);
					scoreWhitePieces+=rook;
					whiteRooks++;
					break;

				case -2 : //black rook

					rookScope(1);
					scoreBlackPieces+=rook;
					blackRooks++;
					break;

				case 4 : //white bishop

					bishopScope(0);
					scoreWhitePieces+=bishop;
					whiteBishops++;

					//test for blockade of central pawns
					if ((i==3 || i==4) && j==2 && board[i][1]==1){
						// The factor 10 below turns this -20 into -200 in the positional sum.
						whitePositionTropism-=20.0;
					}
					break;

				case -4 : //black bishop

					bishopScope(1);
					scoreBlackPieces+=bishop;
					blackBishops++;

					//test for blockade of central pawns
					if ((i==3 || i==4) && j==5 && board[i][6]==-1){
						blackPositionTropism-=20.0;
					}
					break;

				case 3 : //white knight

					knightScope(0);
					scoreWhitePieces+=knight;
					whiteKnights++;

					if (i==0 || i==7){
						whitePositionTropism-=10.0; //slightly preferes central knights
					}

					break;

				case -3 : //black knight

					knightScope(1);
					scoreBlackPieces+=knight;
					blackKnights++;

					if (i==0 || i==7){
						blackPositionTropism-=10.0; //slightly preferes central knights
					}
					break;

				case 1 : //white pawn

					pawnScope(0);
					scoreWhitePieces+=pawn;
					whitePawns++;

					checkWhitePassedPawns();

					whitePawnScore+=j;

					// Protected means a friendly pawn diagonally behind; each unprotected pawn
					// costs 5 in the sum.
					if (p.checkSquare(i-1,j-1)==1 ||
							p.checkSquare(i+1,j-1)==1){ //pawn is protected
						whitePawnProtectionScore++;
					}

					// A pawn on rank 6 adds (6-3)^2=9, which is worth 90 in the positional sum.
					if (j>3){
						whiteAdvancedPawnBonus+=(j-3)*(j-3);
					}

					break;

				case -1 : //black pawn

					pawnScope(1);
					scoreBlackPieces+=pawn;
					blackPawns++;

					checkBlackPassedPawns();


					blackPawnScore+=(7-j);

					if ( p.checkSquare(i-1,j+1)==-1 ||
							p.checkSquare(i+1,j+1)==-1){ //pawn is protected
						blackPawnProtectionScore++;
					}

					// Mirror of the white bonus: a pawn on rank 1 adds 9.
					if (j<4){
						blackAdvancedPawnBonus+=(4-j)*(4-j);
					}

					break;

				default :

					emptySquares++;
					break;

				}

			}
		}

		whitePieces=whiteRooks+whiteKnights+whiteBishops+whiteQueens;
		blackPieces=blackRooks+blackKnights+blackBishops+blackQueens;

		// heuristic board values for each square for each side
		int [] [] weights = new int [8] [8];

		for (int i=0; i<=7;i++){
			for (int j=0; j<=7; j++){
				weights[i][j]=2; //every square in the outer ring for each player
			}
		}

		for (int i=2; i<=5;i++){
			for (int j=2; j<=5; j++){
				weights[i][j]=3; //every square in the 4x4 board in the center for each player
			}
		}

		for (int i=3;i<=4;i++){
			for (int j=3; j<=4; j++){
				weights[i][j]=4; //every square in the 2x2 board in the center for each player
			}
		}

		//up the board weight for area around each king for each player
		int hiX=Math.min(pos.wkx+1,7);
		int loX=Math.max(pos.wkx-1, 0);
		int hiY=Math.min(pos.wky+1, 7);
		int loY=Math.max(pos.wky-1, 0);

		for (int i=loX;i<=hiX;i++){
			for (int j=loY;j<=hiY; j++){
				weights[i][j]++;
			}
		}

		hiX=Math.min(pos.bkx+1,7);
		loX=Math.max(pos.bkx-1, 0);
		hiY=Math.min(pos.bky+1, 7);
		loY=Math.max(pos.bky-1, 0);

		for (int i=loX;i<=hiX;i++){
			for (int j=loY;j<=hiY; j++){
				weights[i][j]++;
			}
		}

		//compute positionScore of this board position
		double sum=0.0;

		for (int i=0; i<=7;i++){
			for (int j=0; j<=7;j++){
				sum+=(wboard[i][j]-bboard[i][j])*weights[i][j];
			}
		}

		// adjust by some functions of the patterns

		//pawn advancement bonus
		sum+=(10*(whiteAdvancedPawnBonus-blackAdvancedPawnBonus));

		//subtract 5 points for every pawn which is not protected
		sum-=(5*(whitePawns-whitePawnProtectionScore - (blackPawns-blackPawnProtectionScore)));

		//bishops blocking central pawns and knights on the edge
		sum+=10.0*(whitePositionTropism-blackPositionTropism);

		if (maximizingPlayer==0){
			positionalScore=sum;
		} else {
			positionalScore=(-sum);
		}

		//adjust material scores for potentially hanging pieces

		double wHangingPieceBonus=0.0;
		double bHangingPieceBonus=0.0;
		double wHangingPinnedPieceBonus=0.0;
		double bHangingPinnedPieceBonus=0.0;

		// This pass needs the finished attack counts and pin flags from the scan above. A piece
		// hangs when its side has fewer defenders than enemy attackers. The gain is its full value
		// if it is undefended, otherwise its value minus the cheapest attacker. Only the largest
		// single gain per side is kept: a rook (50) attacked twice and defended once, with a
		// knight (30) as cheapest attacker, gives 20.
		for (int r=0;r<8;r++){
			for (int c=0;c<8;c++){
				int tempPc=board[r][c];

				//white to evaluate this piece
				if (piece.checkPiece(tempPc, 0)){
					//white piece is hanging
					if (wboard[r][c] < bboard[r][c]){
						if (wboard[r][c] ==0){
							bHangingPieceBonus = Math.max(bHangingPieceBonus, pieceValue(tempPc));

						} else {
							bHangingPieceBonus=Math.max(bHangingPieceBonus, pieceValue(tempPc)-bpcboard[r][c]);
						}
					}

					//piece is hanging and pinned
					if (wboard[r][c] < bboard[r][c]) {
						if (wPins[r][c]){
							if (wboard[r][c] == 0){
								bHangingPinnedPieceBonus=Math.max(bHangingPinnedPieceBonus, pieceValue(tempPc));

							} else {
								bHangingPinnedPieceBonus=Math.max(bHangingPinnedPieceBonus, pieceValue(tempPc)-bpcboard[r][c]);
							}
						}
					}
				}


				//black to evaluate this piece
				if (piece.checkPiece(tempPc, 1)){

					//black piece is hanging
					if (wboard[r][c] > bboard[r][c]){
						if (bboard[r][c] == 0){
							wHangingPieceBonus=Math.max(wHangingPieceBonus, pieceValue(tempPc));

						} else {
							wHangingPieceBonus=Math.max(wHangingPieceBonus, pieceValue(tempPc)-wpcboard[r][c]);
						}
					}

					//black piece is hanging and pinned
					if (wboard[r][c] > bboard[r][c]) {
						if (bPins[r][c]){
							if (bboard[r][c] == 0){
								wHangingPinnedPieceBonus=Math.max(wHangingPinnedPieceBonus, pieceValue(tempPc));

							} else {
								wHangingPinnedPieceBonus=Math.max(wHangingPinnedPieceBonus, pieceValue(tempPc)-wpcboard[r][c]);
							}
						}
					}
				}
			}
		}

		// Only the side to move collects a plain hanging piece; the other side is credited only
		// with hanging pieces that are also pinned.
		if (pos.wb==0){
			//white to move
			//avoid hanging pieces
			//favor hanging pieces if not pinned
			//disfavor hanging pinned pieces

			materialScoreAdjustment=wHangingPieceBonus-bHangingPinnedPieceBonus;
				
		} else {

			materialScoreAdjustment=wHangingPinnedPieceBonus-bHangingPieceBonus;
		}

		//material scores
		if (maximizingPlayer==0){

			materialScore=scoreWhitePieces-scoreBlackPieces+materialScoreAdjustment;

		} else {

			materialScore=scoreBlackPieces-scoreWhitePieces-materialScoreAdjustment;
		}

		//check for special endgame cases

		//setup game phase parameters
		totalPieces=whitePieces+blackPieces;
		totalMinorPieces=whiteKnights+blackKnights+whiteBishops+blackBishops;
		totalPawns=whitePawns+blackPawns;

		// The endgame branches below are tried in order, and at most one runs. This one records a
		// draw for a lone minor piece against a bare king, or for bare kings, with no pawns.
		if ((((totalPieces==1 && totalMinorPieces==1)) && totalPawns==0) || ((totalPieces==0 && totalPawns==0)))	{

			setDraw();
			return;
		}

		//draw/win
		if (totalPieces==0 && totalPawns>0 && whitePawns*blackPawns==0){	//KPvK

			//king and pawns vs king endgame
			adjustPositionalScore(setKPvsK());
			return;
		}

		if (totalPieces==0 && whitePawns>0 && blackPawns>0){	//KPvKP

			//king and pawns vs king and pawns endgame
			adjustPositionalScore(setKPvsKP());
			return;
		}

		if (totalPieces>0 && totalPawns==0 && (blackPieces==0 || whitePieces==0)){	//KPCvK

			//king and pieces vs bare king endgame
			adjustPositionalScore(setKPCvsK());
			return;
		}

		if ((whitePieces>0 && blackPieces==0 && blackPawns>0) ||
				(blackPieces>0 && whitePieces==0 && whitePawns>0)){	//KPCvKP

			//king and pieces vs king and pawns endgame
			adjustPositionalScore(setKPCvsKP());
			return;
		}

		//if more than 10 pieces and more than 12 pawns, use opening specific scoring heuristics
		if (totalPieces>10 && totalPawns>12){
			adjustPositionalScore(setOpening());
			return;
		}

	}

	public void checkWhitePassedPawns(){
		//deal with multiple cases

		//already recorded as best x pawn
		//most advanced, not most advanced or most advanced is not passed

		boolean flag=isPassedPawn(i,j);

		if (flag){
			if (j>whiteBestPassedPawnY){
				//most advanced found yet
				whiteBestPassedPawnY=j;
				whiteBestPassedPawnX=i;
				whitePassedPawns++;
			}
		}
	}

	public void checkBlackPassedPawns(){
		//deal with multiple cases

		//already recorded as best black pawn
		//most advanced, not most advanced or most advanced is not passed

		boolean flag=isPassedPawn(i,j);

		if (flag){
			if (j<blackBestPassedPawnY){
				//most advanced found yet
				blackBestPassedPawnY=j;
				blackBestPassedPawnX=i;
				blackPassedPawns++;
			}
		}
	}

	private void adjustPositionalScore(double adj){
		if (maximizingPlayer==0){
			positionalScore+=adj;
		} else {
			positionalScore+=(-adj);
		}
	}

	private void setRecognizedScore(int score){
		recognizedFlag=true;
		if (maximizingPlayer==0){
			recognizedScore = score;
		} else {
			recognizedScore=(-score);
		}
	}

	//return value of piece based on abs(pc)
	private double pieceValue(int pc){
		switch (Math.abs(pc)){
		case 1:
			return pawn;
		case 3:
			return knight;
		case 4:
			return bishop;
		case 2:
			return rook;
		case 5:
			return queen;
		default:
			return 0.0;
		}
	}

	private void rookScope(int who){

		vector(2,who,1,0);
		vector(2,who,-1,0);
		vector(2,who,0,1);
		vector(2,who,0,-1);
	}

	private void knightScope(int who){

		for(int dx=-2; dx<=2; dx++){
			for (int dy=-2; dy<=2; dy++){

				int x=i+dx; int y=j+dy;

				// |dx|+|dy|==3 within ±2 picks exactly the eight knight jumps.
				if (Math.abs(dx)+Math.abs(dy)==3 && x>=0 && y>=0 && x<=7 && y<=7){

					markBoard(3,x,y,who,true); //minpc

				}
			}
		}
	}

	private void bishopScope(int who){

		vector(4,who,1,1);
		vector(4,who,1,-1);
		vector(4,who,-1,-1);
		vector(4,who,-1,1);
	}

	private void queenScope(int who){

		rookScope(who);bishopScope(who);
	}

	private void kingScope(int who){

		for(int dx=-1; dx<=1; dx++){
			for (int dy=-1; dy<=1; dy++){

				int x=i+dx; int y=j+dy;

				if (!(dx==0 && dy==0) && x>=0 && y>=0 && x<=7 && y<=7){

					markBoard(6,x,y,who,true);

				}
			}
		}
	}

	private void pawnScope(int who){

		// A pawn on its last rank marks nothing. The black pawn passes -1, which pieceValue reads
		// by absolute value.
		if (who==0 && j<7){ //white pawn
			if (i<7)markBoard(1,i+1,j+1,who,true);
			if (i>0)markBoard(1,i-1,j+1,who,true);

		} else if (who==1 && j>0){ //black pawn
			if (i<7)markBoard(-1,i+1,j-1,who,true);
			if (i>0)markBoard(-1,i-1,j-1,who,true);
		}
	}

	//sliding pieces: bishop, rook, queen
	private void vector(int attacker, int who, int dx, int dy){

		boolean markMinPiece=true;

		int steps=1;
		int x=i+steps*dx;
		int y=j+steps*dy;

		while (x<8 && x>-1 && y<8 && y>-1){

			int pc=board[x][y];

			if (piece.checkPiece(pc, 1-who)){ //can attack enemy piece

				//allow the enemy piece to be taken by the minpc of this piece
				markBoard(attacker,x,y,who,markMinPiece);

				//check for a pin on the attacked piece
				checkForPin(who,x,y,dx,dy);

				break;


			} else {

				//not an attack on an enemy piece
				markBoard(attacker,x,y,who,markMinPiece);

				if (pc!=0){ //maybe can attack along this vector from the other side

					// Squares beyond a piece of the moving side still count as attacked, but they
					// no longer lower the cheapest-attacker value, since that piece must move or
					// trade first.
					markMinPiece=false;

					int absPc=Math.abs(pc);

					// The sum 2|dx|+|dy| tells the ray kind: 3 for a diagonal, 2 for a step along
					// x, 1 for a step along y. The walk goes on only through an own piece that
					// slides the same way: bishop or queen on diagonals, rook or queen on lines.
					if ((2*Math.abs(dx)+Math.abs(dy))==3){ //diagonal vector dx*2 + dy*1 =3
						if (absPc==1){

							//a pawn on the diagonal still covers the next square the way it captures
							int newx=x+dx;
							int newy=y+dy;

							if (newx>=0 && newx<=7 && newy>=0 && newy<=7 && dy==1-2*who){
								markBoard(attacker,newx,newy,who,false);
							}
							break;

						}
						if (!(absPc==4 || absPc==5)){
							break;
						}
					}

					if ((2*Math.abs(dx)+Math.abs(dy))==2){ //horizontal vector dx*2 + dy*0 =2
						if (!(absPc==2 || absPc==5)){
							break;
						}
					}

					if ((2*Math.abs(dx)+Math.abs(dy))==1){ //vertical vector dx*0 + dy*1 =1
						if (!(absPc==2|| absPc==5)){
							break;
						}
					}
				}

				steps++;
				x=i+steps*dx;
				y=j+steps*dy;
			}
		}
	}

	/**
	 * Walks on from the attacked square in the ray's direction across empty squares only. If it
	 * then reaches that side's king or queen, the attacked piece is marked pinned, so a piece
	 * standing in front of its queen counts too.
	 */
	private void checkForPin(int who, int x, int y, int dx, int dy){

		int savedX=x;
		int savedY=y;

		if (dx==0 && dy==0) {System.out.println("dx dy error"); return;}
		int kingTarget=0;
		int queenTarget=0;

		//look for a pin - only look in the direction the attacking piece can move
		if (who==0){
			//white attacker looks for black king and queen
			kingTarget=-6;
			queenTarget=-5;
		} else {
			//black attacker looks for white king and queen
			kingTarget=6;
			queenTarget=5;
		}

		//stop at the edge of the board or at any piece other than the king or queen
		//if king or queen is found, its a pin

		do {

			x+=dx;
			y+=dy;

			// A 255 from checkSquare ends the walk at the board edge before board[x][y] is read in
			// the loop condition.
			if (p.checkSquare(x, y)==255) return;
			if (p.checkSquare(x, y)!=0 && p.checkSquare(x, y)!=kingTarget && p.checkSquare(x, y)!=queenTarget) return;

		} while (board[x][y]!=kingTarget && board[x][y]!=queenTarget);

		//king or queen seen, set pin
		if (who==0){
			bPins[savedX][savedY]=true;
		} else {
			wPins[savedX][savedY]=true;
		}
	}

	private double setDraw(){
		mateFlag=false;movesUntil=0;mateValue=recognizedDraw;recognizedFlag=true;
		setRecognizedScore(recognizedDrawFloor); //viewed relative to maximizing player only
		return 0.0;
	}

	private double setWin(int numMoves){
		mateFlag=false;movesUntil=numMoves;mateValue=recognizedDraw;recognizedFlag=true;
		setRecognizedScore(recognizedWinFloor); //viewed relative to maximizing player only
		return 0.0;
	}

	private double setLoss(int numMoves){
		mateFlag=false;movesUntil=numMoves;mateValue=recognizedDraw;recognizedFlag=true;
		setRecognizedScore(recognizedLossFloor ); //viewed relative to maximizing player only
		return 0.0;
	}

	private double setKPvsK(){

		double tempResult=0.0;

		int wMoveInc=0;
		int bMoveInc=0;

		if (p.wb==0){
			wMoveInc=1;
		} else {
			bMoveInc=1;
		}

		//white pawn will promote
		if (whitePawns>0){

			// If no white pawn was passed, Y and X stay 0. Then 0 <= bky always holds and |bkx| <=
			// 7, so checkWhiteCases runs.
			if (whiteBestPassedPawnY <=(p.bky+bMoveInc) &&
					Math.abs(p.bkx-whiteBestPassedPawnX) <=  7-whiteBestPassedPawnY+bMoveInc){

				//possible win
				//check for positional losses

				tempResult=checkWhiteCases();
				return tempResult;


			} else {

				//save mate-win result

				positionalScore=0.0;
				setRecognizedScore(recognizedWinFloor + whiteBestPassedPawnY);

				return tempResult;
			}
		}

		//black pawn will promote
		if (blackPawns>0){

			// With no passed black pawn Y stays 7, which is never below wMoveInc-wky, so
			// checkBlackCases runs.
			if (blackBestPassedPawnY >=(wMoveInc-p.wky)){
				return checkBlackCases();

			} else {

				setRecognizedScore(recognizedLossFloor + blackBestPassedPawnY-7);

				positionalScore=0.0;
				return tempResult;
			}
		}

		return tempResult;

	}

	square findPawn(){
		for (int r=0;r<8; r++){
			for (int c=0; c<8; c++){
				if (board[r][c]==1 || board[r][c]==-1) return new square(r,c);
			}
		}
		return new square(-1,-1);
	}

	private double checkWhiteCases(){

		// findPawn returns the first pawn in file-then-rank order, so with several pawns only that
		// one is analysed. Here it is white because black has none.
		square sq=findPawn();
		int px=sq.x;
		int py=sq.y;

		int wkdx=p.wkx-px; int bkdx=p.bkx-px; int wkdy=p.wky-py; int bkdy=p.bky-py;

		if (px==0 || px==7) {

			positionalScore=0.0;
			return py;

		} else {

			if (wkdx==bkdx && wkdy==1 && bkdy==3 && p.wb==0 && py<5){
				//ideal defense - pawn draws
				setRecognizedScore(recognizedDrawFloor+2*py+p.wky);
				return 0.0;
			}

			if (wkdy==-1 && bkdx==0 && bkdy==2 && p.wb==0){
				setRecognizedScore(recognizedDrawFloor+2*py+p.wky);
				return 0.0;
			}

			if (bkdx==0 && bkdy==1 && py<6 && Math.abs(wkdx)<=1 && wkdy==-1){
				//same pointless king position, no defense possible
				setRecognizedScore(recognizedDrawFloor+2*py+p.wky);
				return 0.0;
			}

			//black king directly in front of a pawn on the seventh rank
			if (bkdx==0 && bkdy==1 && py==6) {

				if (p.wb == 0){

					if (wkdx != 0){
						setRecognizedScore(recognizedDrawFloor+2*py+p.wky);
						return 0.0;

					} else {
						//white to move - white wins
						setRecognizedScore(recognizedWinFloor+2*py+p.wky);
					}

				} else {

					if (wkdx == 0){
						setRecognizedScore(recognizedDrawFloor+2*py+p.wky);
						return 0.0;
					} else {
						//black to move - white wins
						setRecognizedScore(recognizedWinFloor+2*py+p.wky);
					}
				}
			}

			// Also reached after the seventh-rank win cases above. The flag is cleared, while
			// recognizedScore keeps what those cases wrote.
			recognizedFlag=false;

			// Example: pawn on rank 4, white king on rank 3, black king two files away on rank 6.
			// White gets 1080-20=1060, black gets -80+60=-20, and the result is 1080.
			double whiteTropism=1000+20*py;

			if (p.wky<=py){
				//king is less advanced value is lowered
				whiteTropism-=10.0*(py-p.wky+1);
			}

			if (Math.abs(p.wkx-px) > 1){
				//king is off the file in front of the pawn
				whiteTropism-=10.0*Math.abs(p.wkx-px);
			}

			double blackTropism=0.0;

			blackTropism=-40*Math.abs(p.bkx-px);

			if (p.bky<=py){

				//white pawn is ahead
				//value is lowered
				blackTropism-=10.0*(py-p.bky+1);
			} else {

				//black king ahead of white pawn
				//give value back - max white adv is when page races to queening square
				blackTropism+=10.0*(7-((p.bky-py-1)));

			}

			positionalScore=0.0;
			return whiteTropism-blackTropism;
		}
	}

	private double checkBlackCases(){

		square sq=findPawn();
		int px=sq.x;
		int py=sq.y;

		int wkdx=p.wkx-px; int bkdx=p.bkx-px; int wkdy=p.wky-py; int bkdy=p.bky-py;

		if (px==0 || px==7) {
			positionalScore=0.0;
			return py;

		} else {

			if (wkdx==bkdx && wkdy==-3 && bkdy==-1 && p.wb==1 && py>3){
				//ideal defense - pawn draws
				setRecognizedScore(recognizedDrawFloor-2*(7-py));
				return 0.0;
			}

			if (bkdy==1 && wkdx==0 && wkdy==-2 && p.wb==1){
				setRecognizedScore(recognizedDrawFloor-2*(7-py));
				return 0.0;
			}

			if (wkdx==0 && wkdy==-1 && py>1 && Math.abs(bkdx)<=1 && bkdy==1){
				//same pointless king position, no defense possible
				setRecognizedScore(recognizedDrawFloor-2*(7-py));
				return 0.0;
			}


			//white king directly in front of a pawn on the second rank
			if (wkdx==0 && wkdy==-1 && py==1){

				if (p.wb==1){
					if (bkdx!=0){
						setRecognizedScore(recognizedDrawFloor-2*(7-py));
						return 0.0;
					}
					//black to move - black wins
					setRecognizedScore(recognizedLossFloor-2*(7-py));

				} else {

					if (bkdx==0){
						setRecognizedScore(recognizedDrawFloor-2*(7-py));
						return 0.0;
					} else {
						//white to move - black wins
						setRecognizedScore(recognizedLossFloor-2*(7-py));

					}
				}
			}

			recognizedFlag=false;

			double blackTropism=1000+20*(7-py);

			if (p.bky>=py){
				//king is less advanced value is lowered
				blackTropism-=10.0*(p.bky-py+1);
			}

			if (Math.abs(p.bkx-px) > 1){
				//king is off the file in front of the pawn
				blackTropism-=10.0*Math.abs(p.bkx-px);
			}

			double whiteTropism=0.0;

			whiteTropism=-40*Math.abs(p.wkx-px);

			if (p.wky>=py){

				//black pawn is ahead
				//value is lowered
				whiteTropism-=10.0*(p.wky-py+1);
			} else {

				//white king ahead of black pawn
				//give value back
				whiteTropism+=10.0*(7-((py-p.wky-1)));

			}

			positionalScore=0.0;
			return whiteTropism-blackTropism;
		}
	}

	private double setKPCvsK(){

		// Two knights with no pawns against a bare king count as a draw; the returned 0 leaves
		// positionalScore unchanged.
		if ( (whitePieces==2 && whiteKnights ==2) ||
				(blackPieces==2 && blackKnights==2) )	{		//KNNvK

			//special draw case where neither side can mate
			setDraw();
			return recognizedDrawFloor ;

		}

		//w king chasing b king
		//reward king getting closer to b king
		//reward king being near edge
		double temp;

		if (whitePieces>0){ //win

			//value 0 - 14
			double edgeBonus=14-Math.min(p.bkx,7-p.bkx)-Math.min(p.bky,7-p.bky);

			//value 0-28
			double tropismBonus=28-2*Math.abs(p.wkx-p.bkx)-2*Math.abs(p.wky-p.bky);
			temp= edgeBonus+tropismBonus;
			
		} else {

			//black mates

			//value 0 - 14
			double edgeBonus=Math.min(p.wkx,7-p.wkx)+Math.min(p.wky,7-p.wky);

			//value 0-28
			double tropismBonus=2*Math.abs(p.wkx-p.bkx)+2*Math.abs(p.wky-p.bky);
			temp= edgeBonus+tropismBonus;
		}

		return 50.0*temp;
	}

	private double setKPCvsKP(){

		// Best is the number of ranks left to promotion for a passed pawn that pawnCanQueen
		// accepts; 8 means none.
		int whiteBest=8;
		int blackBest=8;

		//check both pawns for passed state and canQueen state
		for (int x=0;x<8;x++){

			for (int y=0;y<8;y++){

				if (isPassedPawn(x,y)){
					if (pawnCanQueen(p.wb, x, y)){

						if (board[x][y]==1){

							if (7-y < whiteBest) whiteBest=7-y;
						}
						if (board[x][y]==-1){

							if (y < blackBest) blackBest=y;

						}
					}
				}
			}
		}

		// Example: a white pawn two ranks from promotion and no black one give 50*(7-2+8)=650.
		if ((whiteBest+blackBest)<16){
			return 50*(7-whiteBest+blackBest);
		}

		return 0.0;
	}

	private double setKPvsKP(){

		int whiteBest=8;
		int blackBest=8;

		//check both pawns for passed state and canQueen state
		for (int x=0;x<8;x++){

			for (int y=0;y<8;y++){

				if (isPassedPawn(x,y)){
					if (pawnCanQueen(p.wb, x, y)){

						if (board[x][y]==1){

							if (7-y < whiteBest) whiteBest=7-y;
						}
						if (board[x][y]==-1){

							if (y < blackBest) blackBest=y;
						}
					}
				}
			}
		}

		if (whiteBest==8 && blackBest==8){
			//promotion pawn draw, return simple positional score
			return whitePawnScore-blackPawnScore;
		}

		//ignores subtle defense by keeping both pawn pair progressing to promotion
		//would need to be accounted for in search
		if (whiteBest<blackBest){
			//whitePromotes first
			setRecognizedScore(recognizedWinFloor + blackBest-whiteBest);
		}
		if (whiteBest>blackBest){
			//black promotes first
			setRecognizedScore(recognizedLossFloor + blackBest-whiteBest);
		}

		return 	whitePawnScore-blackPawnScore;
	}

	private double setOpening(){

		double adjustment=0.0;

		//penalize early queen development
		if (p.wqy>1){
			adjustment-=10.0;
		}

		if (p.bqy<6){
			adjustment+=10.0;
		}

		//reward 3 pawns protecting each king
		int wkps=0;
		// Counts own pawns on the three files around the king, one and two ranks ahead of it. The
		// penalty below applies only when the king sits on files 0-2 or 6-7.
		for (int x=p.wkx-1;x<=p.wkx+1;x++){
			for (int y=p.wky+1;y<p.wky+3;y++){
				if (p.checkSquare(x, y)==1){
					wkps++;
				}
			}
		}

		int bkps=0;
		for (int x=p.bkx-1;x<=p.bkx+1;x++){
			for (int y=p.bky-1;y>p.bky-3;y--){
				if (p.checkSquare(x, y)==-1){
					bkps++;
				}
			}
		}

		//king still on the d, e or f file
		if (p.wkx>2 && p.wkx<6){

			adjustment-=50.0;

			//king has left its home rank
			if (p.wky>0){
				adjustment-=75.0;
			}
		}

		if (p.bkx>2 && p.bkx<6){
			adjustment+=50.0;

			//king has left its home rank
			if (p.bky<7){
				adjustment+=75.0;
			}
		}

		if (wkps<3){ //missing pawns are a big problem in the opening

			if (p.wkx<=2 || p.wkx>=6){
				adjustment-=(3-wkps)*30;
			}
		}

		if (bkps<3){ //missing pawns are a big problem in the openingg

			if (p.bkx<=2 || p.bkx>=6){
				adjustment+=(3-bkps)*30;
			}
		}

		//reward centrally positioned knights/bishops
		double badj=0.0;
		double wadj=0.0;

		for (int i=0;i<8;i++){
			for (int j=1; j<7;j++){
				// Only ranks 1 to 6 are scanned, and knights on rank 1 are left out as well. Each
				// knight or bishop counted is worth 2.
				if (board[i][j]==3 && (j>1 && j<7)){
					wadj++;
				}
				if (board[i][j]==-3 &&(j>1 && j<7)){
					badj++;
				}
				if (board[i][j]==4){
					wadj++;
				}
				if (board[i][j]==-4){
					badj++;
				}
			}
		}

		adjustment+=2*(wadj-badj);

		//reward the bishop pair when 8 or fewer pawns remain
		if (totalPawns<=8){
			if (whiteBishops==2) adjustment+=10.0;
			if (blackBishops==2) adjustment-=10.0;
		}

		//reward knights more when pawn count is high
		if (totalPawns>10){
			adjustment=adjustment+(20*whiteKnights)-(20*blackKnights);
		}

		return adjustment;
	}

	// incremement appropriate board based on who's move
	private void markBoard(int attacker, int x, int y, int who, boolean markMinPiece){

		if (who==0){
			wboard[x][y]++;

		} else {
			bboard[x][y]++;
		}

		// For marks behind another piece only the count changes. Otherwise a cheaper attacker
		// replaces the stored value, and 0.0 means unset, so the first marker always writes. A
		// king's pieceValue is also 0.0, so any later attacker replaces it.
		if (!markMinPiece) return;

		double score=pieceValue(attacker);

		if (who==0){

			if (wpcboard[x][y]>score || wpcboard[x][y]==0.0){
				wpcboard[x][y]=score;
			}

		} else if (who==1){

			if (bpcboard[x][y]>score || bpcboard[x][y]==0.0){
				bpcboard[x][y]=score;
			}

		}

	}

	/**
	 * moveCorrection gives white one tempo when white is to move. A pawn counts as unstoppable
	 * when the enemy king is behind it or too many files away. A white pawn on y=5, with white to
	 * move and the black king three files off, gives 3+1-1=3 > 2.
	 */
	private boolean pawnCanQueen(int whoseMove, int x, int y){

		int moveCorrection;

		if (whoseMove==0){
			moveCorrection=1;
		} else {
			moveCorrection=0;
		}

		int pc=board[x][y];
		if ((pc==1) &&

				(p.bky+1-moveCorrection <y ||
				Math.abs(p.bkx-x)+moveCorrection-1>7-y)){

			return true;
		}

		if (pc==-1 && (p.wky-moveCorrection>y ||
				(Math.abs(p.wkx-x)-moveCorrection >y))){
			return true;
		}

		return false;

	}

	/**
	 * Returns true for any square that holds no pawn, so callers must check the square's content
	 * themselves. The files x-1 and x+1 may be off the board; checkSquare must then return no
	 * piece code.
	 */
	private boolean isPassedPawn(int x, int y){

		//return true only if all three vertical lines ahead are clear of opposing pawns and king

		boolean flag=true;

		if (board[x][y]==1){

			for (int tempy=y+1;tempy<8 && flag;tempy++){

				if (p.checkSquare(x-1,tempy)==-1 || p.checkSquare(x-1,tempy)==-6){
					flag=false;
				}

				if (p.checkSquare(x,tempy)==-1 || p.checkSquare(x,tempy)==-6){
					flag=false;
				}

				if (p.checkSquare(x+1,tempy)==-1 || p.checkSquare(x+1,tempy)==-6){
					flag=false;
				}
			}

		}

		if (board[x][y]==-1){

			for (int tempy=y-1;tempy>-1 && flag;tempy--){

				if (p.checkSquare(x-1,tempy)==1|| p.checkSquare(x-1,tempy)==6){
					flag=false;
				}

				if (p.checkSquare(x,tempy)==1 || p.checkSquare(x,tempy)==6){
					flag=false;
				}

				if (p.checkSquare(x+1,tempy)==1 || p.checkSquare(x+1,tempy)==6){
					flag=false;
				}
			}

		}

		return flag;
	}

	public void print(){
		System.out.println("mateFlag=        "+mateFlag);
		System.out.println("mateValue=       "+mateValue);
		System.out.println("movesUntil=      "+movesUntil);
		System.out.println("recognizedFlag=  "+recognizedFlag);
		System.out.println("recognizedValue= "+recognizedValue);
		System.out.println("recognizedScore= "+recognizedScore);
		System.out.println("materialScore=   "+materialScore);
		System.out.println("materialScoreAdjustment= "+materialScoreAdjustment);
		System.out.println("positionalScore= "+positionalScore);
		System.out.println("evalPly=         "+evalPly+"\n");
	}

	public void printPV(){

		String m;

		for (int i=0; i<PV.length; i++){
			if (PV[i]==null){
				m="null";

			} else {

				//convert move to simple algebraic notation
				m=algebraic.toAlgebraic(PV[i],null);
			}

			System.out.print(m+" ");

		}

		System.out.print("\n");
	}

	public evalResult result(){
		evalResult r=new evalResult();
		r.mateFlag=mateFlag;
		r.mateValue=mateValue;
		r.movesUntil=movesUntil;
		r.recognizedValue=recognizedValue;
		r.recognizedFlag=recognizedFlag;
		r.recognizedScore=recognizedScore;
		r.materialScore=materialScore;
		r.positionalScore=positionalScore;
		r.materialScoreAdjustment=materialScoreAdjustment;
		// The result shares this PV array rather than a copy, so later writes to PV also show in
		// results already returned.
		r.PV=PV;
		return r;
	}
}
