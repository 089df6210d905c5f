//evalResult - container for eval() results

public class evalResult {
	boolean mateFlag;                 //true if deterministic; false if heuristic
	int mateValue;                    //+1, 0 (draw) or -1; larger values favour black
	int movesUntil;                   //moves until the mate occurs; 0 if no forced mate
	int recognizedValue;              //positive for advantage black
	boolean recognizedFlag;           //true if recognizer performed
	double recognizedScore;           //returned by recognizer
	double materialScore;             //returned by evaluator (advantage black => positive)
	double positionalScore;        //returned by evaluator (advantage black => positive)
	double materialScoreAdjustment; //amount by which materialScore is adjusted for recognized values
	int evalPly;
	int maxPly;
	move[] PV;     //most are of length movesUntil; some are of length evalPly

	//factory methods

    //treats a draw by repetition as a non-mate, non-recognized result.
	public static evalResult drawByRepResult(int evalPly, int maxPly) {
		evalResult r = new evalResult();
		 r.mateFlag = false;
		 r.movesUntil = 0;
		 r.mateValue = 0;
		 r.recognizedFlag = false;
		 r.materialScore = 0.0;
		 r.positionalScore = 0.0;
		 r.recognizedScore = 0.0;
		 r.evalPly = evalPly;
		 r.maxPly = maxPly;
		 // PV has one slot per ply searched so far, and every entry starts as null.
		 r.PV = new move[evalPly];
		//the score's sign depends on which side's ply the repetition was found at
		if ( (evalPly%2) == 0) {
			r.materialScore = -25.0;
		}
		else 
			r.materialScore = 25.0;
		return r;
	}

    public static evalResult mated(int movesUntil, int maxPly, int value) {   //returns the result of a game decided deterministically, rather than by analysis
		evalResult r = new evalResult();
		 r.mateFlag = true;
		 r.movesUntil = movesUntil;
		 r.mateValue = value;
		 r.recognizedFlag = false;
		 r.materialScore = 0.0;
		 r.materialScoreAdjustment = 0.0;
		 r.positionalScore = 0.0;
		 r.recognizedScore =	0.0;
		 r.recognizedValue = 0;
		 // One slot per move until the mate; movesUntil of 0 gives an empty array, and a negative
		 // value throws NegativeArraySizeException.
		 r.PV = new move[movesUntil]; 
		return r;
	}
	
	// each result is classed as mate (0), recognized (1) or ordinary (2);
	// the pair of classes selects how the two results are compared.
	public boolean isGreaterThan(evalResult o) {
		int e1, e2, n;
		
		if (this.mateFlag) e1 = 0;
		else if (this.recognizedFlag) e1 = 1;
		else e1 = 2;
	
		if (o.mateFlag) e2 = 0;
		else if (o.recognizedFlag) e2 =1;
		else e2 = 2;
	
	    // Each class pair maps to a distinct n from 0 to 8, for example recognized against mate
	    // gives 3*1+0 = 3. The default branch is never reached.
	    n = 3*e1 + e2;
	
	    switch (n) {
		    case (0*3 + 0):  // both are mates
				if (o.mateValue < this.mateValue) return true;
				else if (o.mateValue > this.mateValue) return false;
				else {
					// With equal mate values, a losing mate (-1) ranks higher when it comes later,
					// and a winning mate (+1) ranks higher when it comes sooner. Draws (0) and
					// other ties fall through to materialScore.
					if (this.mateValue == evalObject.maxCheckmated && o.movesUntil < this.movesUntil)
					    return true;
				    else if (this.mateValue == evalObject.minCheckmated && o.movesUntil > this.movesUntil)
				        return true;
				    else if (this.materialScore > o.materialScore)
					    return true;
				    else return false;
                }
			case (0*3 + 1):        //a mate; b recognizer
				return this.compareMateToRecognized(this, o);
			case (0*3 + 2):        //a mate; b ordinary
			    return this.compareMateToOrdinary(this, o);
			case (1*3 + 0):        //a recognizer; b mate
			    // The helpers take the mate or recognized result first, so the reversed cases swap
			    // the arguments and negate. A pair the helper does not rank as greater therefore
			    // counts as greater here.
			    return !this.compareMateToRecognized(o, this);
			case (1*3 + 1):        // both are recognizers
				if (o.recognizedValue < this.recognizedValue) return true; 
				else if (o.recognizedValue > this.recognizedValue) return false;
				else if (o.recognizedScore > this.recognizedScore) return false;
				else if (this.recognizedScore > o.recognizedScore) return true;
				else return false;
			case (1*3 + 2):        //a recognizer; b ordinary
                return this.compareRecognizedToOrdinary(this, o);
			case (2*3 + 0):        //a ordinary; b mate
			    return !this.compareMateToOrdinary(o, this);
			case (2*3 + 1):        //a ordinary; b recognizer
				return !this.compareRecognizedToOrdinary(o, this);
			case (2*3 + 2):        // both are ordinary
				if (this.materialScore > o.materialScore) return true;
				else if (this.materialScore < o.materialScore) return false;
				else if (this.positionalScore > o.positionalScore) return true;
				else return false;
			default:
            	return false;
		}
	}

	/**
	 * Defined through isGreaterThan, so two results that tie count as greater-or-equal in both
	 * directions.
	 */
	public boolean isGreaterThanOrEqualTo(evalResult r) {
		return !(r.isGreaterThan(this));
	}

	/**
	 * The mate value decides unless the mate is a draw (0). A drawn mate outranks the recognized
	 * result only when recognizedValue is -1.
	 */
	private boolean compareMateToRecognized(evalResult mate, evalResult recog) {
		if (mate.mateValue <= -1) return false;
		else if (mate.mateValue >= 1) return true;
		else if (recog.recognizedValue == evalObject.recognizedWin) return false;
		else if (recog.recognizedValue == evalObject.recognizedLoss) return true;
		else return false;
	}

	/**
	 * A drawn mate outranks an ordinary result only when that result's materialScore is negative;
	 * a score of exactly 0.0 ranks the ordinary result higher.
	 */
	private boolean compareMateToOrdinary(evalResult mate, evalResult ord) {
		if (mate.mateValue <= -1) return false;
		else if (mate.mateValue >= 1) return true;
		else if (ord.materialScore >=  0.0) return false;
		else return true;
	}
	

	/**
	 * A recognizedValue other than +1 or -1 outranks an ordinary result whose materialScore is 0.0
	 * or less.
	 */
	private boolean compareRecognizedToOrdinary(evalResult recog, evalResult ord) {
		if (recog.recognizedValue == evalObject.recognizedWin) return true;
		else if (recog.recognizedValue == evalObject.recognizedLoss) return false;
		else if (ord.materialScore <= 0.0) return true;
		else return false;
	}

	//methods for verbose debugging
	public void print() {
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

	//print PV array.  If option is true, print the whole PV; otherwise at most 8 moves are returned
	public String printPV(boolean println) {
		String pv = "";
		String m;
        int max = 8;
        int len = PV.length;
        int i;
		// Passing true also removes the 8-move cap.
		if (println) max = len;
		else max = Math.min(8, len);
	        // Stops at the first null, because PV arrays are allocated at full length and may be
	        // only partly filled.
	        for (i = 0; (i < max) && (PV[i] != null); i++) {
		        m = algebraic.toAlgebraic(PV[i], null);
		        if (i > 0) pv += " ";   //separator between moves
		        pv += m;
	        }
        if (println) System.out.print(pv+"\n");
		return pv;
	}
}
