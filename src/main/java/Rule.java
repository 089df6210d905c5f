/**
 * Holds one production: nonterminal, right-hand-side symbols, and action code.
 */
public class Rule
{
 	String nonTerm;
 	String[] RHS;
	int action;

	public Rule(String nonTerm, String[] RHS, int action)
	{
		this.nonTerm = nonTerm;
		this.RHS = RHS;
		this.action = action;
	}
}
