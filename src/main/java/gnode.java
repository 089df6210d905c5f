import java.util.Vector;

// grammar node:  a node in a parse tree
// non-terminal symbols start with Grammar.NTtoken

public class gnode {
	String symbol;                     // token String from grammar vectors
	int ruleNum;         // grammar rule by which nt expands
	Vector children;     // children of nodes: vector of gnodes
	int ID;                    // globally unique number for this node
	/**
	 * Shared by every node, so IDs start at 0 and rise by one for each node created anywhere.
	 */
	static int nextID = 0;     // gen unique ID numbers from this

	public gnode(String symbol, int ruleNum) {
		this.symbol = symbol;
		this.ruleNum = ruleNum;
		ID = nextID;
		nextID++;
		children = new Vector();
	}

	public boolean isNT() {
		// symbol must be non-null; a null symbol throws NullPointerException here.
		if (symbol.startsWith(Grammar.NTtoken)) return true;
		else return false;
	}

	// print this node in ascii (used by printTree())
	public void printGnode() {
		System.out.print("(" + symbol);
		if (children.size() != 0) {
			System.out.print(" ->");
			for (int i = 0; i < children.size(); i++)
				System.out.print(" " + ((gnode) children.elementAt(i)).symbol);
		}
		System.out.print(") : (" + ID);
		if (children.size() != 0) {
			System.out.print(" ->");
			for (int i = 0; i < children.size(); i++)
				System.out.print(" " + ((gnode) children.elementAt(i)).ID);
		}
		System.out.println(")");
	}

	// print a parseTree rooted at this node
	public void printTree() {
		// Pre-order: each node prints before its children, in child order.
		printGnode();
		if (children.size() != 0)
			for (int i = 0; i < children.size(); i++)
				((gnode) children.elementAt(i)).printTree();
	}
}
