/*
 * Recognises a string against a context-free grammar by top-down search with backtracking, keeping
 * the derivation as a tree of gnode objects in parseTree. parse makes the root from the first
 * rule's nonterminal, then _parse repeatedly finds the leftmost unexpanded nonterminal with DFS,
 * tries each of its rules in array order, and undoes the expansion when the rest fails. DFS also
 * rebuilds the shared handle field, the terminals read so far, which is used to prune branches
 * whose prefix no longer matches the input. The first complete derivation found is kept.
 */
import java.util.Vector;

public class Grammar
{
	String input;
	gnode parseTree;
	/**
	 * Terminals met left of the current leftmost unexpanded nonterminal; reset by every DFS call.
	 */
	String handle; // for use with depth first search
	
	Rule[] rules;
	
	static String NTtoken = "$";
	boolean debug = false;

	public Grammar(Rule[] rules)
	{
		this.rules = rules;
	}

	public Grammar(Rule[] rules, boolean debug)
	{
		this.debug = debug;
		this.rules = rules;
	}

	/**
	 * Each row is action, nonterminal, then the right-hand side, so {"2", "$move", "$piecemove"}
	 * becomes Rule("$move", ["$piecemove"], 2).
	 */
	public Grammar(String[][] _rules, boolean debug)
	{	
		this.debug = debug;
		this.rules = new Rule[_rules.length];
		// rules have the following form
		// action, NT, RHS (1-n strings)
		
		for(int i = 0; i < _rules.length; i++)
		{
			String[] c = new String[_rules[i].length - 2];

			for(int j = 2; j < _rules[i].length; j ++)
				c[j - 2] = _rules[i][j];

			rules[i] = new Rule(_rules[i][1], c, Integer.parseInt(_rules[i][0]));
		}
	}

	public boolean parse(String input)
	{
		this.input = input;
		// The first rule's nonterminal is the start symbol; its gnode gets rule index 0.
		this.parseTree = new gnode(this.rules[0].nonTerm, 0);
		return _parse(this.parseTree);
	}

	private boolean _parse(gnode root)
	{
		gnode left = DFS(root);

		// The prefix check cuts off a branch as soon as the terminals produced so far stop
		// matching the start of the input.
		if (!input.startsWith(handle))	return false;	

		if(debug && handle.length() > 0)
			System.out.println(handle);
			
		if(left == null) // no non terminals in tree
		{
			// Once every nonterminal is expanded, the terminals must spell the whole input, not
			// just a prefix of it.
			if (handle.compareTo(input) == 0)	return true;
			else return false;
		}

		for(int i = 0; i < rules.length; i++)
		{
			if(rules[i].nonTerm.compareTo(left.symbol) == 0) // expand the leftmost NT with this RHS
			{
				for(int j = 0; j < rules[i].RHS.length; j++)
					left.children.addElement(new gnode(rules[i].RHS[j], i));

				boolean temp = _parse(root);
				// On failure the children are cleared so the next rule for the same nonterminal
				// starts from an empty node.
				if(temp)
					return true;
				else
					left.children = new Vector();
			}
		}

		return false;
	}

	private gnode DFS(gnode g)
	{
		handle = "";
		return _DFS(g);
	}

	private gnode _DFS(gnode g)
	{
		if(g.isNT()) // if the root is a NT
		{
			if (g.children.size() == 0)
				return g;

			for(int i = 0; i < g.children.size(); i++)
			{
					gnode temp = _DFS((gnode) g.children.elementAt(i));

					if(temp != null)
						return temp;
			}
			
			return null;
		}
		else
		{
			handle = handle.concat(g.symbol);
			return null;
		}
	}
}
