/*
 * Builds completion candidates for the text in an AWT TextComponent backed by a
 * KmgFormelInterpreter. getInstance takes the trailing identifier. If "name." comes before it, the
 * name is resolved through the interpreter and matching public fields and methods of its class are
 * listed; otherwise interpreter variable names are matched. getUniqueStart groups names that share
 * a start so that about staticMxAutoCompleted entries remain. The instance then cycles through
 * these with next and prev, writing each into the text component, while reset restores the
 * original text kept at index 0.
 */
import java.awt.Frame;
import java.awt.TextComponent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

class JxnAutoComplete {
    public static void main(String[] args) {
	// Demo input: overloaded methods of Frame yield repeated names, which getUnique merges.
	Field[] frameF = Frame.class.getFields();
	Method[] frameM = Frame.class.getMethods();
	int nF = frameF.length;
	int nM = frameM.length;
	String[] s = new String[nF + nM];
	for (int i = 0; i < nF; i++) {
	    s[i] = frameF[i].getName();
	}
	for (int i = 0; i < nM; i++) {
	    s[nF + i] = frameM[i].getName();
	}
	print(getUniqueStart(s, "ge", 16));
	print(getUniqueStart(s, "getF", 16));
	print(getUniqueStart(s, "getF", 6));
	print(getUniqueStart(s, "getF", 5));
	print(getUniqueStart(s, "g", 16));
	print(getUniqueStart(s, "M", 16));
    }
    static void print(String[] s) {
	for (int i = 0; i < s.length; i++) {
	    System.out.println(i + " " + s[i]);
	}
    }

    /**
     * Above 0 prints summaries; above 1 prints every step.
     */
    static int staticDebug = 0;
    /**
     * Target count of candidates; getUniqueStart treats it as a soft limit.
     */
    static int staticMxAutoCompleted = 12;
    public static int setDebug(int i) {
	int old = staticDebug;
	staticDebug = i;
	return old;
    }
    public static int setMxAutoCompleted(int i) {
	int old = staticMxAutoCompleted;
	staticMxAutoCompleted = i;
	return old;
    }
    public static JxnAutoComplete getInstance(KmgFormelInterpreter fi
	    , TextComponent tc) {
	String text = tc.getText();
	if (staticDebug > 1) {
	    System.out.println("JxnAutoComplete.getInstance(1/5): <"
			+ text + ">");
	}
	// Walks back over identifier characters, so i stops on the character before the identifier or
	// at -1; for "y = Math.ab" ident becomes "ab" and i points at the dot.
	int i = text.length() - 1;
	while (i >= 0 && Character.isJavaIdentifierPart(text.charAt(i))) {
	    --i;
	}
	String ident = "";
	if (text.length() > 0) {
	    ident = text.substring(i + 1);
	}
	// All prefix matching is case-insensitive.
	String identLC = ident.toLowerCase();
	// iDot keeps the position before the identifier, so the later prefix text.substring(0, iDot +
	// 1) keeps everything typed before it, dot included.
	int iDot = i;
	ArrayList tmp = new ArrayList();

	if (i >= 0 && text.charAt(i) == '.') {
	    --i;

	    while (i >= 0 && Character.isJavaIdentifierPart(text.charAt(i))) {
		--i;
	    }
	    // The identifier directly before the dot, e.g. "Math" in "y = Math.ab".
	    String className = text.substring(i + 1, iDot);
	    if (staticDebug > 1) {
		System.out.println("JxnAutoComplete.getInstance(2/5): "
			    + className + " " + i + " " + iDot);
	    }

	    Object o0 = KmgFormelWrapper.unwrap(JxnWrapper.getContent(fi.get(className)));
	    Class cl0 = KmgFormelInterpreter.getClass(o0);

	    // A name that resolves to no class yields no completion.
	    if (cl0 == null) {
		return null;
	    }
	    // for a class only its static members are offered
	    boolean staticOnly = o0 instanceof Class;

	    if (staticDebug > 1) {
		System.out.println("JxnAutoComplete.getInstance(3/5): "
			    + o0 + " " + cl0);
	    }
	    Field[] fld = cl0.getFields();
	    for (int ii = 0; ii < fld.length; ii++) {
		Field f = fld[ii];
		if (staticOnly && !Modifier.isStatic(f.getModifiers())) {
		    continue;
		}
		String s = f.getName();
		if (s.toLowerCase().startsWith(identLC)) {
		    tmp.add(s);
		}
	    }
	    Method[] ma = cl0.getMethods();
	    for (int ii = 0; ii < ma.length; ii++) {
		Method m = ma[ii];
		if (staticOnly && !Modifier.isStatic(m.getModifiers())) {
		    continue;
		}
		String s = m.getName();
		if (s.toLowerCase().startsWith(identLC)) {
		    int n = m.getParameterCount();
		    // A method gets "()" when it takes no parameters and "(  )" otherwise; overloads add
		    // the same entry more than once.
		    tmp.add(s + ((n == 0) ? "()" : "(  )"));
		}
	    }
	} else {
	    // Without a dot, candidates are the interpreter's variable names.
	    Enumeration en = fi.varListe.keys();
	    while (en.hasMoreElements()) {
		String s = (String)en.nextElement();
		if (s.toLowerCase().startsWith(identLC)) {
		    tmp.add(s);
		}
	    }
	}

	int n = tmp.size();
	if (n == 0) {
	    return null;
	}
	String[] s0 = (String[])tmp.toArray(new String[n]);
	String prefix = text.substring(0, iDot + 1);
	if (staticDebug > 0) {
	    System.out.println("JxnAutoComplete.getInstance(4/5): <"
			+ text + ">: <" + prefix + "> "
			+ n + " <" + ident + ">");
	}
	// Every entry of s0 already starts with ident case-insensitively, so getUniqueStart only
	// groups them here.
	s0 = getUniqueStart(s0, ident, staticMxAutoCompleted);
	if (staticDebug > 1) {
	    System.out.println("JxnAutoComplete.getInstance(5/5): "
			+ s0);
	}
	if (s0 == null) {
	    return null;
	}
	n = s0.length;
	if (n == 0) {
	    return null;
	}
	// Index 0 keeps the original text, and indices 1..n hold whole replacement lines made of
	// prefix plus candidate.
	String[] ac = new String[n + 1];
	ac[0] = text;
	for (i = 0; i < n; i++) {
	    ac[i + 1] = prefix + s0[i];
	}
	return new JxnAutoComplete(tc, ac);
    }

    private JxnAutoComplete(TextComponent tc, String[] s0) {
	itsPos = 0;
	itsAutoCompleted = s0;
	itsTextComponent = tc;
    }

    int itsPos = 0;
    String[] itsAutoCompleted = null;
    TextComponent itsTextComponent = null;
    void next() {
	// Wraps from the last entry back to 1, skipping 0, so cycling never returns to the original
	// text; the first call from position 0 shows the first candidate.
	++itsPos;
	if (itsPos >= itsAutoCompleted.length) {
	    itsPos = 1;
	}
	String s = itsAutoCompleted[itsPos];
	itsTextComponent.setText(s);
	itsTextComponent.setCaretPosition(s.length());
    }
    void prev() {
	// From position 1 or 0 this wraps to the last candidate.
	--itsPos;
	if (itsPos <= 0) {
	    itsPos = itsAutoCompleted.length - 1;
	}
	itsTextComponent.setText(itsAutoCompleted[itsPos]);
	itsTextComponent.setCaretPosition(itsAutoCompleted[itsPos].length());
    }
    void reset() {
	// itsPos is left as is, so a later next continues from the last shown candidate.
	itsTextComponent.setText(itsAutoCompleted[0]);
	itsTextComponent.setCaretPosition(itsAutoCompleted[0].length());
    }
    public String[] getAutoCompleted() {
	return itsAutoCompleted;
    }
    public  String toString() {
	if (itsAutoCompleted == null) {
	    return "*null*";
	}
	return itsAutoCompleted.length + "/"
		    + staticMxAutoCompleted
		    + " <" + itsAutoCompleted[0] + ">";
    }
    /**
     * alle Strings aus s0, die mit pre beginnen, zusammengefasst
     * auf gemeinsame Anfaenge, so dass moeglichst nicht mehr als
     * col2 Eintraege entstehen
     */
    public static String[] getUniqueStart(String[] s0, String pre, int col2) {
	// Sorting case-insensitively puts names with a common start next to each other, which
	// getUnique needs because it merges only adjacent entries.
	String[] u = getStartsWith(s0, pre);
	int n = u.length;
	if (staticDebug > 1) {
	    System.out.println("JxnAutoComplete.getUniqueStart(1/3): n = " + n);
	}
	Arrays.sort(u, (t1, t2) -> t1.compareToIgnoreCase(t2));
	// With few names, only exact duplicates are merged, since len 0 compares whole names.
	if (n < col2) {
	    return getUnique(u, 0);
	}
	String[] u0 = getUnique(u, 0);
	if (u0.length < col2) {
	    return u0;
	}
	// In a sorted list the start shared by the first and last names is shared by all, so grouping
	// begins one character after it.
	int iEqualStart = firstDifference(u[0], u[n - 1]);
	if (staticDebug > 1) {
	    System.out.println("JxnAutoComplete.getUniqueStart(2/3): iEqualStart = "
			+ iEqualStart);
	}
	iEqualStart++;
	String[] v = getUnique(u, iEqualStart);
	int nv = v.length;
	// Grouping merged nothing, so the sorted names are returned as they are.
	if (nv == n) {
	    return u;
	}
	if (nv > col2) {
	    return v;
	}
	// Example, col2 3, names getA1 getA2 getB1 getB2: the common start is 3, grouping by 4 gives
	// getA and getB, and grouping by 5 gives 4 entries, which is not below 3, so the loop is
	// skipped and getA, getB is returned.
	int nu = nv;
	iEqualStart++;
	String[] w = getUnique(u, iEqualStart);
	int nw = w.length;

	// lengthen the common start as long as the count grows but stays below col2
	while (nu <= nw && nw < col2 && nw < n) {
	    if (staticDebug > 0) {
		System.out.println("JxnAutoComplete.getUniqueStart(3/3): "
			    + "<" + pre + "> "
			    + col2 + " : " + nu + " -> " + nw
			    + "(" + iEqualStart + ")");
	    }
	    // v keeps the last grouping that stayed under col2 and below n.
	    v = w;
	    nu = nw;
	    iEqualStart++;
	    w = getUnique(u, iEqualStart);
	    nw = w.length;
	}

	return v;
    }
    static String[] getStartsWith(String[] u, String pre) {
	// An empty prefix still returns a copy, so the sort in getUniqueStart never reorders the
	// caller's array.
	if (pre.length() == 0) {
	    int n = u.length;
	    String[] v = new String[n];
	    System.arraycopy(u, 0, v, 0, n);
	    return v;
	}
	String prelc = pre.toLowerCase();
	ArrayList tmp = new ArrayList();
	for (int i = 0; i < u.length; i++) {
	    if (u[i].toLowerCase().startsWith(prelc)) {
		tmp.add(u[i]);
	    }
	}
	return (String[])tmp.toArray(new String[tmp.size()]);
    }
    /**
     * fasst Eintraege aus s0 zusammen, die in den ersten
     * <B>len</B> Zeichen gleich sind
     */
    public static String[] getUnique(String[] s0, int len) {
	// Empty input gives null, which reaches getInstance through getUniqueStart.
	int n = s0.length;
	if (n == 0) {
	    return null;
	}
	if (staticDebug > 1) {
	    System.out.println("JxnAutoComplete.getUnique(1/2): "
			+ n + " " + len);
	}
	ArrayList tmp = new ArrayList();
	// A run of different names sharing the first len characters collapses to that start, while a
	// run of identical names keeps the full name; with len 4, getA1 and getA2 become getA.
	String s = s0[0];
	String sStart = startOf(s, len);
	for (int i = 1; i < n; i++) {
	    String t = s0[i];
	    String tStart = startOf(t, len);
	    if (tStart.equals(sStart)) {
		if (!s0[i].equals(s)) {
		    s = sStart;
		}
	    } else {
		tmp.add(s);
		s = t;
		sStart = tStart;
	    }
	}
	tmp.add(s);
	int a = tmp.size();
	if (staticDebug > 1) {
	    System.out.println("JxnAutoComplete.getUnique(2/2): "
			+ "tmp.size(): " + a);
	}
	// When nothing merged, the input array itself is returned, not a copy.
	if (a == n) {
	    return s0;
	}
	return (String[])tmp.toArray(new String[a]);
    }
    /**
     * Anzahl der gleichen Zeichen am Anfang,
     * wobei Unterschiede gross/klein nicht zählen
     */
    public static int firstDifference(String s, String t) {

	// If one string is a prefix of the other, the shorter length is returned.
	int n = Math.min(s.length(), t.length());
	for (int i = 0; i < n; i++) {
	    if (Character.toLowerCase(s.charAt(i))
			!= Character.toLowerCase(t.charAt(i))) {
		return i;
	    }
	}
	return n;
    }
    /**
     *  alle Zeichen oder höchstens len
     */
    static String startOf(String s, int len) {
	// len below 1 means the whole string, and strings shorter than len are returned whole.
	return (len < 1 || s.length() < len) ? s : s.substring(0, len);
    }
}
