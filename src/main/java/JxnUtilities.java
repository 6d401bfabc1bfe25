/*
 * A static collection of helpers for the Jxn environment. It covers a modal file chooser and plot
 * and curve builders that wrap double arrays in JxnRealArrayAlgebra and hand them to the plot and
 * curve classes. It also has string joining, splitting, table and number formatting, hex parsing
 * and hex output, class-explorer text, extra math and reflective field assignment. Further groups
 * create and update arrays in place and offer function-style boolean, bitwise, relational and
 * selection operators. Most methods either compute their result directly or delegate to
 * KmgStaticUtilities, KmgFormelInterpreter or KmgClassExplorer. Three static fields are shared by
 * all callers: fd holds the last file dialog, staticHexStringSeparator sets the separator of the
 * grouped hex forms, and arrayReturnOldValue decides whether the array setters return the old
 * element or the array itself.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Stroke;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/** <b>Utility functions for Jxn</b>
<p>
Sections:
<br>1) FileDialog</br>
<br>2) KmgFormelPlotFrame, JxnRealArrayPlotFrame("plot"), JxnRealArrayCurve("curve")</br>
<br>3) String conversion (join, split, print, toString, format)</br>
<br>4) hex formatting</br>
<br>5) ClassExplorer (formatClass, formatMethods, showClass, showMethods)</br>
<br>6) extensions to Math (sinD, toDegrees, asinh, acosh, pqRoot, round_half_away_from_zero, abs (2D, 3D))</br>
*/
public class JxnUtilities
{
    static final String RCS_ID = "@(#)$Header: ... $";

    //=====================================================================================================================
    JxnUtilities()
    {
    }
    /**
     * Empty body; calling it has no effect.
     */
    protected void __1_fileDialog(){}
    //=====================================================================================================================
    static FileDialog  fd = null;
    /**
     * Builds a new dialog on every call and stores it in the shared static fd, so afterwards fd
     * refers to the last dialog shown. Returns directory plus file name as one string, or null
     * when getFile reports that no file was chosen.
     */
    static public String fileDialog(String pattern, int mode)
    {
        // The temporary Frame only serves as the owner the AWT FileDialog constructor needs; mode
        // is FileDialog.LOAD or FileDialog.SAVE.
        fd = new FileDialog(new Frame("JxnUtilities_FileDialog_temporary"), "Open File ...", mode);
        // The pattern is resolved against the working directory before it becomes the initial
        // file, so "*" turns into the working directory path followed by a separator and "*".
        pattern = new File(pattern).getAbsolutePath();
        fd.setFile(pattern);
        // A FileDialog is modal, so setVisible(true) returns only after the dialog is closed; only
        // then is the owner frame disposed and the choice read.
        fd.setVisible(true);
        fd.getOwner().dispose();
        String filename = fd.getFile();
        if (filename == null) return null;
        return fd.getDirectory()+filename;
    }
    static public String fileDialog(String pattern)
    {
        // Defaults to an open dialog.
        return fileDialog(pattern, FileDialog.LOAD);
    }
    static public String fileDialog()
    {
        // Starts with "*" in the working directory.
        return fileDialog("*");
    }
    //=====================================================================================================================
    protected void __2_plot_and_curve(){}
    //=====================================================================================================================
    public static Frame plot(KmgXYPainter xyp)
    {
        // The frame gets a BorderLayout with a KmgXYPanel drawing xyp at
        // KmgFormelPlotFrame.defaultSize in the center; pack sizes the frame to that panel before
        // it becomes visible.
        Frame f = new Frame("JxnUtilities.plot(.)");
        f.setLayout(new BorderLayout());
        KmgXYPanel p = new KmgXYPanel(xyp, KmgFormelPlotFrame.defaultSize);
        f.add(p, BorderLayout.CENTER);
        f.pack();
        f.setVisible(true);
        // The window listener is attached after the frame is already shown; the frame is returned
        // so the caller can keep or close it.
        f.addWindowListener(new KmgWindowAdapter(true));
        return f;
    }
    //=====================================================================================================================
    static public JxnPerspectivePlotFrame plot(IKmg3DProjection projection)
    {
        // Uses a scale of 1.0, the same constructor the scaled overload calls.
        return new JxnPerspectivePlotFrame(projection, 1.0);
    }
    static public JxnPerspectivePlotFrame plot(IKmg3DProjection projection, double scale)
    {
        return new JxnPerspectivePlotFrame(projection, scale);
    }
    static public JxnRealArrayAlgebra getZ (KmgParallelProjection projection, JxnRealArrayAlgebra [] params)
    {
        // Only the first three entries of params are read, as the three coordinates, so params
        // needs at least three elements or the access throws ArrayIndexOutOfBoundsException.
        return new JxnRealArrayAlgebra (projection.getZ (params[0].value, params[1].value, params[2].value));
    }
    static public JxnRealArrayPlotFrame plot(double [] xarray)
    {
        // Each plot overload wraps its double arrays in JxnRealArrayAlgebra and forwards to the
        // matching JxnRealArrayAlgebra.plot, which builds and returns the frame.
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(xarray));
    }
    static public JxnRealArrayPlotFrame plot(double [] xarray, Color plotColor, int type)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(xarray), plotColor, type);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y));
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, double [] z)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), new JxnRealArrayAlgebra(z));
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, double [] z, double [] v)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), new JxnRealArrayAlgebra(z), new JxnRealArrayAlgebra(v));
    }

    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, double width)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), width);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, int type)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), type);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor)
    {
        // Without type or width from the caller, type 0 and width 0.0 are passed.
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, 0, 0.0);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, int type)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, type, 0.0);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, float width)
    {
        // A float width selects the overload that also takes a symbol width, which is passed as
        // 0.0 together with type 0.
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, 0, width, 0.0);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, int type, double width)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, type, width);
    }
    /**
     * The int width stays an int when forwarded, so the int overload of JxnRealArrayAlgebra.plot
     * is called rather than the double one.
     */
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, int type, int width)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, type, width);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, int type, float width, double symbolWidth)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, type, width, symbolWidth);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, int type, float width, int symbolWidth)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, type, width, symbolWidth);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, Stroke stroke, double symbolWidth)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, stroke, symbolWidth);
    }
    static public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color plotColor, Stroke stroke, int type)
    {
        return JxnRealArrayAlgebra.plot (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, stroke, type);
    }

    static public JxnRealArrayCurve curve(double [] x, double [] y, Color plotColor)
    {
        // Curve overloads only construct a JxnRealArrayCurve from the wrapped arrays; type 0 is
        // passed when the caller gives none.
        return new JxnRealArrayCurve (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, 0);
    }
    static public JxnRealArrayCurve curve(double [] x, double [] y, Color plotColor, int type)
    {
        return new JxnRealArrayCurve (new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), plotColor, type);
    }
    static public JxnRealArrayCurve curve(double [] xarray, Color c)
    {
        return new JxnRealArrayCurve (new JxnRealArrayAlgebra(xarray), c);
    }
    static public JxnRealArrayCurve curve(double [] xarray, Color c, int plotType)
    {
        return new JxnRealArrayCurve(new JxnRealArrayAlgebra(xarray), c, plotType);
    }
    static public JxnRealArrayCurve curve(double [] x, double [] y, double [] z, IKmg3DProjection projection)
    {
        return new JxnRealArrayCurve(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), new JxnRealArrayAlgebra(z), projection);
    }
    static public JxnRealArrayCurve curve(double [] x, double [] y, double [] z, IKmg3DProjection projection, Color c)
    {
        return new JxnRealArrayCurve(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), new JxnRealArrayAlgebra(z), projection, c, 0);
    }
    static public JxnRealArrayCurve curve(double [] x, double [] y, double [] z, IKmg3DProjection projection, Color c, int plotType)
    {
        return new JxnRealArrayCurve(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), new JxnRealArrayAlgebra(z), projection, c, plotType);
    }

    //=====================================================================================================================
    static public byte nop(double x) {return 0;}
    /**
     * The nop overloads compute and change nothing: the single-argument forms return 0 and the
     * two-argument forms return their first argument and ignore the second.
     */
    static public byte nop(Object x) {return 0;}
    static public Object nop(Object x, double d) {return x;}
    static public Object nop(Object x, Object y) {return x;}
    //=====================================================================================================================
    protected void __3_formatting_to_String(){}
    //=====================================================================================================================
    static public String join(Object x)
    {
        // Uses comma plus blank as delimiter.
        return join(", ", x);
    }
    static public String join(String delim, Object x)
    {
        // null gives null. A value that KmgStaticUtilities.toArray does not turn into an array is
        // returned as its string form, and an empty array gives the empty string.
        if (x == null) return null;
        Object args = KmgStaticUtilities.toArray(x, 0);
        if (args == null) return ""+x;
        int N = Array.getLength(args);
        if (N == 0) return "";

        // The first element goes in without a delimiter and each later one is preceded by delim,
        // so elements 1, 2, 3 with ", " give "1, 2, 3".
        StringBuffer sb = new StringBuffer(""+Array.get(args, 0));
        for (int i = 1; i < N; i++)
            sb.append(delim+Array.get(args, i));
        return sb.toString();
    }
    static public String [] split(String delim, String s)
    {
        // Splits on the literal delimiter text, not on a regular expression, and keeps empty
        // fields at the start, middle and end: split(",", "a,,b,") gives "a", "", "b", "". A
        // string without the delimiter gives one element holding the whole string.
        ArrayList<String> al = new ArrayList<String>();
        int N = delim.length();
        int begin = 0;
        while (true)
        {
            int end = s.indexOf(delim, begin);
            if (end < 0) break;
            String t = s.substring(begin, end);
            al.add(t);
            // The search resumes right after the delimiter, so delim must be non-empty for begin
            // to advance.
            begin = end+N;
        }
        // The text after the last delimiter is always added, which is why a trailing delimiter
        // yields a final empty string.
        al.add(s.substring(begin));
        int MAX = al.size();
        String [] ret = new String[MAX];
        for (int i = 0; i < MAX; i++)
            ret[i] = al.get(i);
        return ret;
    }
    static public String [] toTableRows(Object [] x)
    {
        return toTableRows("\t", x);
    }
    static public String [] toTableRows(String delim, Object [] x)
    {
        // Each entry of x is one column. Column c is converted by KmgStaticUtilities.toArray at
        // level 1, and the row count is the length of the longest column.
        int NC = x.length; // # columns
        Object [] a = new Object[NC];

        int [] N = new int[NC];
        int MAX = -1; // # rows
        for (int c = 0; c < NC; c++)
        {
            a[c] = KmgStaticUtilities.toArray(x[c], 1);
            N[c] = Array.getLength(a[c]);
            if (N[c] > MAX) MAX = N[c];
        }
        String [] ret = new String[MAX];
        for (int r = 0; r < MAX; r++)
        {
            StringBuffer sb = new StringBuffer();
            for (int c = 0; c < NC; c++)
            {
                // Cells past the end of a shorter column are written as ":". With tab and the
                // columns {1,2,3} and {4}, the rows are "1\t4", "2\t:" and "3\t:".
                if (r < N[c])
                    sb.append((c==0 ? "" : delim)+Array.get(a[c], r));
                else
                    sb.append((c==0 ? ":" : delim+":"));
            }
            ret[r] = sb.toString();
        }
        return ret;
    }
    static public String [] toTableRows(double [][] x)
    {
        return toTableRows("\t", x);
    }
    static public String [] toTableRows(String delim, double [][] x)
    {
        // A double[][] is itself an Object[], so passing x on unchanged would select this same
        // overload again. Copying the row references into a new Object[] routes the call to the
        // Object[] version; the rows themselves are shared, not copied.
        int NC = x.length;
        Object [] a = new Object[NC];
        for (int c = 0; c < NC; c++)
           a[c] = x[c];
        return toTableRows(delim, a);
    }
    static public String [] print(PrintStream os, String [] s)
    {
        // Prints one line per element and returns the same array, so the call can be nested in an
        // expression.
        for (int i = 0; i < s.length; i++)
            os.println(s[i]);
        return s;
    }

    static public String format(Object x)
    {
        // readable defaults to true; the formatting itself is done by KmgFormelInterpreter.format.
        return KmgFormelInterpreter.format(x, true);
    }
    static public String format(Object x, boolean readable)
    {
        return KmgFormelInterpreter.format(x, readable);
    }
    static public String format(String s)
    {
        return KmgStaticUtilities.format(s);
    }
    static public String format(double d, int N)
    {
        // US symbols keep '.' as the decimal separator whatever the default locale is. |N| fixes
        // the number of fraction digits, so N=2 turns 3.14159 into "3.14", and DecimalFormat's
        // default HALF_EVEN rounding applies, making 0.125 into "0.12".
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols (Locale.US); // USA neutral
        String pattern = "0."+repeat("0", Math.abs(N));
        DecimalFormat fmt = new DecimalFormat(pattern, formatSymbols);
        String ret = fmt.format(d);
        // Results longer than 25 characters, as for very large magnitudes, fall back to
        // Double.toString, which may use exponent notation.
        if (ret.length() > 25) ret = ""+d;
        // A positive N returns the plain text. Zero or negative N gives a spaced sign for use
        // inside an expression: format(2.5, -1) yields " + 2.5", while format(-2.5, -1) first
        // yields "-2.5", and substring(1) drops that minus to give " - 2.5".
        if (N > 0) {return ret;}
        else if (d >= 0) return " + "+ret;
        else return " - "+ret.substring(1);
    }
    static public String format(double d, int N, int puff)
    {
        // puff > 0 pads on the left to that width, puff < 0 pads on the right to -puff, and zero
        // leaves the text alone. format(3.14159, 2, 6) gives "  3.14"; text already wider than the
        // width is never cut.
        String ret = format(d, N);
        if (puff > 0)
            ret = addLeadingBlanks(ret, puff);
        else if (puff < 0)
            ret = addTrailingChars (ret, -puff, ' ');
        return ret;
    }

    static public String whatIs(Object x)
    {
        // Same call as toString(Object), with element classes shown.
        return KmgStaticUtilities.toString(x, true);
    }
    static public String toString(Object x)
    {
        return KmgStaticUtilities.toString(x, true);
    }
    static public String toString(Object x, boolean showElementClass)
    {
        return KmgStaticUtilities.toString(x, showElementClass);
    }
    static public String toString(Object x, int level)
    {
        return KmgStaticUtilities.toString(x, level);
    }

    static public String toRawString(Object x)
    {
        return KmgStaticUtilities.toRawString(x);
    }
    static public String getClassName(Object x)
    {
        return KmgStaticUtilities.getClassName(x);
    }
    static public String [] toStringArray(Object x)
    {
        return KmgStaticUtilities.toStringArray(x);
    }

    static public String repeat(String s, int n)
    {
        return KmgStaticUtilities.repeat(s, n);
    }
    static public String squeeze(String s)
    {
        // Squeezes with the blank as the character.
        return KmgStaticUtilities.squeeze(s, ' ');
    }
    static public String squeeze(String s, char C)
    {
        return KmgStaticUtilities.squeeze(s, C);
    }
    static public String squeeze(String s, String C)
    {
        return KmgStaticUtilities.squeeze(s, C);
    }
    static public String group(String s, int N)
    {
        // Groups from the left, separated by a single blank.
        return group(s, N, " ");
    }
    static public String group(String s, int N, String delim)
    {
        // N == 0 and an empty string both return s unchanged. A positive N counts groups from the
        // left: group("abcdefg", 3, "_") gives "abc_def_g".
        if (N == 0) return s;
        int M = s.length();
        if (M <= 0) return s;
        String ret;
        if (N > 0)
        {
            // The capacity M + (M-1)*len/N is at least the final length, since at most (M-1)/N
            // delimiters are inserted.
            StringBuffer sb = new StringBuffer(M+(M-1)*delim.length()/N);
            sb.append(s.charAt(0));
            for (int i = 1; i < M; i++)
            {
                // A delimiter goes before each character whose index is a multiple of N, never
                // before the first one.
                if (i%N == 0) sb.append(delim);
                sb.append(s.charAt(i));
            }
            ret = sb.toString();
        }
        else
        {
            // group from the right end, no separator directly after a sign
            N = -N;
            // A negative N fills the char array from its end while walking s backwards, so groups
            // are complete on the right: group("1234567", -3, ",") gives "1,234,567". The array
            // size uses the same upper bound as the left-hand case.
            char [] a = new char[M+(M-1)*delim.length()/N];
            int k = a.length-1;
            a[k--] = s.charAt(M-1);
            for (int i = 1; i < M; i++)
            {
                char c = s.charAt(M-i-1);
                // c is the character that ends up left of the delimiter. A sign there suppresses
                // the delimiter, so "-123456" with -3 becomes "-123,456" rather than "-,123,456".
                if (i%N == 0 && c != '-' && c != '+')
                    for (int d = delim.length()-1; d >= 0; d--)
                        a[k--] = delim.charAt(d);
                a[k--] = c;
            }
            // Suppressed delimiters leave unused slots at the front of a, so only the part from
            // k+1 to the end is taken.
            ret = new String(a, k+1, (a.length-1)-k);
        }
        return ret;
    }

    static public String addLeadingZeros(String s, int targetLen)
    {
        return addLeadingChars(s, targetLen, '0');
    }
    static public String addLeadingBlanks(String s, int targetLen)
    {
        return addLeadingChars(s, targetLen, ' ');
    }
    static public String addLeadingChars(String s, int targetLen, char c)
    {
        // Pads on the left up to targetLen; a string that is already that long or longer is
        // returned unchanged. addLeadingZeros("ff", 4) gives "00ff".
        int len = s.length();
        StringBuffer sb = new StringBuffer(targetLen);
        for (int i = len; i < targetLen; i++)
            sb.append(c);
        sb.append(s);
        return sb.toString();
    }
    static public String addTrailingChars(String s, int size, char c)
    {
        int len = s.length();
        // Same rule on the right: text of size or more characters comes back as is, otherwise
        // size-len copies of c are appended.
        if (size <= len) return s;
        return s+repeat(""+c, size-len);
    }

    static public String getHeadTrail(String s, int nHead, String head, int nTrail, String trail)
    {
        return KmgStaticUtilities.getHeadTrail(s, nHead, head, nTrail, trail);
    }

    static byte [] subArray(byte [] a, int index0)
    {
        // Copies from index0 to the end and returns null when nothing would remain, as with index0
        // equal to the length. parseHex uses it with index 1 to drop a leading zero byte.
        int n = a.length-index0;
        if (n < 1) return null;
        byte [] ret = new byte[n];
        for (int i = 0; i < n; i++)
            ret[i] = a[i+index0];
        return ret;
    }
    //=====================================================================================================================
    protected void __4_hex_formatting(){}
    //=====================================================================================================================
    static public double hexStringToDouble(String s)
    {
        // parseHex returns the bit pattern as a Number, and longValue reinterprets its 64 bits as
        // an IEEE double, so 3ff0 followed by twelve zeros gives 1.0. A Byte, Short or Integer
        // result is sign-extended by longValue before its bits are read.
        long x = parseHex(s).longValue();
        return Double.longBitsToDouble(x);
    }
    static public float hexStringToFloat(String s)
    {
        // Same for float, using the low 32 bits: 3f800000 gives 1.0f.
        int x = parseHex(s).intValue();
        return Float.intBitsToFloat(x);
    }
    static public Number parseHex(String s)
    {
        // squeeze is applied with the characters blank and underscore before any parsing.
        s = squeeze(s, " _");
        // A leading 0x or 0X is dropped only when digits follow. "0x" alone stays, and BigInteger
        // then throws NumberFormatException, as it does for any other non-hex text or an empty
        // string.
        if ((s.startsWith("0x") || s.startsWith("0X")) && s.length() > 2)
            s = s.substring(2);
        // BigInteger accepts an optional leading sign, which is then counted in N below.
        BigInteger bi = new BigInteger(s, 16);
        int N = s.length();
        char c = s.charAt(0);
        // With a sign, the value decides the type: the byte count is the larger of what the digit
        // count implies and what toByteArray needs. "-80" gives N=3 and (3-2)/2+1 = 1, and -128
        // needs one byte, so the result is Byte -128; "+80" needs two bytes for 128 and becomes a
        // Short.
        if (c == '-' || c == '+') // with sign -> use length of bit pattern (only one valid sign bit possible)
        {
            int len = Math.max((N-2)/2+1, bi.toByteArray().length);
            if (len == 1) return new Byte(bi.byteValue());
            if (len == 2) return new Short(bi.shortValue());
            if (len <= 4) return new Integer(bi.intValue());
            if (len <= 8) return new Long(bi.longValue());
            return bi;
        }
        // Unsigned input is read as a bit pattern of the width its digit count fills: up to 2
        // digits Byte, 4 Short, 8 Integer, 16 Long. Below full width the value fits as it is. At
        // exactly full width, a set top bit makes toByteArray add a leading zero byte, which is
        // then dropped so the pattern turns negative: "ff" gives bytes {0, -1} and thus Byte -1,
        // while "7f" gives one byte and Byte 127.
        if (N <= 2)
        {
            // A single digit such as "f" gives Byte 15.
            if (N != 2) return new Byte(bi.byteValue());
            byte [] a = bi.toByteArray();
            if (a.length <= N/2) return new Byte(a[0]);
            // After the extra zero byte, the next byte must carry the top bit, because toByteArray
            // emits the shortest form; these checks throw if that ever fails.
            if (a[0] != 0) {throw new RuntimeException("parseHex: assertion failed");}
            if (a[1] > 0) {throw new RuntimeException("parseHex: assertion failed");}
            return new Byte(a[1]);
        }
        else if (N <= 4)
        {
            if (N != 4) return new Short(bi.shortValue());
            byte [] a = bi.toByteArray();
            if (a.length <= N/2) return new Short(bi.shortValue());
            if (a[0] != 0) {throw new RuntimeException("parseHex: assertion failed");}
            if (a[1] > 0) {throw new RuntimeException("parseHex: assertion failed");}
            // Dropping the zero byte and rebuilding the BigInteger reads the rest as two's
            // complement: "8000" gives bytes {0, -128, 0}, then {-128, 0}, which is Short -32768.
            return new Short(new BigInteger(subArray(a, 1)).shortValue());
        }
        else if (N <= 8)
        {
            // Five to eight digits follow the same rule at int width: "ffffffff" gives Integer -1,
            // while "fffffff" fits as it is and gives 268435455.
            if (N != 8) return new Integer(bi.intValue());
            byte [] a = bi.toByteArray();
            if (a.length <= N/2) return new Integer(bi.intValue());
            if (a[0] != 0) {throw new RuntimeException("parseHex: assertion failed");}
            if (a[1] > 0) {throw new RuntimeException("parseHex: assertion failed");}
            return new Integer(new BigInteger(subArray(a, 1)).intValue());
        }
        else if (N <= 16)
        {
            // Nine to sixteen digits map to Long by the same rule; longer input stays a BigInteger
            // with its plain positive value.
            if (N != 16) return new Long(bi.longValue());
            byte [] a = bi.toByteArray();
            if (a.length <= N/2) return new Long(bi.longValue());
            if (a[0] != 0) {throw new RuntimeException("parseHex: assertion failed");}
            if (a[1] > 0) {throw new RuntimeException("parseHex: assertion failed");}
            return new Long(new BigInteger(subArray(a, 1)).longValue());
        }
        else return bi;
    }

    //=====================================================================================================================
    static String staticHexStringSeparator = "_";
    /**
     * Replaces the shared separator used by the grouped hexString forms and by hexString(String),
     * and returns the previous one so a caller can restore it.
     */
    static public String setHexStringSeparator(String str)
    {
        String old = staticHexStringSeparator;
        staticHexStringSeparator = str;
        return old;
    }
    static public String hexString(double x)
    {
        // Raw bits keep NaN payloads as they are. The 16 zero-padded digits are grouped by four
        // from the right, so 1.0 becomes "3ff0_0000_0000_0000" with the "_" separator.
        return group(addLeadingZeros(Long.toHexString(Double.doubleToRawLongBits (x)), 16), -4, staticHexStringSeparator);
    }
    static public String hexString(float x)
    {
        // Same for float with 8 digits: 1.0f becomes "3f80_0000".
        return group(addLeadingZeros(Integer.toHexString(Float.floatToRawIntBits (x)), 8), -4, staticHexStringSeparator);
    }
    static public String hexString(BigInteger x)
    {
        // There is no padding here, and a minus sign stays attached to the first group: -0x12345
        // becomes "-1_2345".
        return group(x.toString(16), -4, staticHexStringSeparator);
    }

    static public String hexString(long x)
    {
        // Long.toHexString treats x as unsigned, so -1 becomes sixteen f digits in four groups.
        return group(addLeadingZeros(Long.toHexString(x), 16), -4, staticHexStringSeparator);
    }
    static public String hexString(int x)
    {
        // Integer.toHexString is unsigned too, so -1 gives "ffff_ffff".
        return group(addLeadingZeros(Integer.toHexString(x), 8), -4, staticHexStringSeparator);
    }
    static public String hexString(short x)
    {
        int y = x;
        // Adding 65536 maps a negative short to its unsigned value, so -1 becomes 65535 and thus
        // "ffff". This form is padded to four digits but never grouped.
        if (y < 0) y = 65536+y;
        return addLeadingZeros(Integer.toHexString(y), 4);
    }
    static public String hexString(byte x)
    {
        int y = x;
        // Bytes map the same way with 256 and always give two digits: -1 gives "ff" and 10 gives
        // "0a".
        if (y < 0) y = 256+y;
        if (y > 15) return Integer.toHexString(y);
        else return "0"+Integer.toHexString(y);
    }

    static public String hexString(byte [] b)
    {
        int N = b.length;
        StringBuffer sb = new StringBuffer(3*N);
        for (int i = 0; i < N; i++)
        {
            // Bytes are separated by single blanks whatever the shared separator is, so {1, -1}
            // gives "01 ff".
            if (i > 0) sb.append(" ");
            sb.append(hexString(b[i]));
        }
        return sb.toString();
    }
    static public String hexString(char x)
    {
        int y = x;
        if (y < 0) y = 65536+y;
        StringBuffer sb = new StringBuffer(4);
        // A zero is prepended for each power of 16 the value falls below, so 'A' (65) gives
        // "0041".
        if (y < 4096) sb.append("0");
        if (y <  256) sb.append("0");
        if (y <   16) sb.append("0");
        sb.append(Integer.toHexString(y));
        return sb.toString();
    }
    static public String hexString(char[] c)
    {
        int N = c.length;
        StringBuffer sb = new StringBuffer(5*N);
        for (int i = 0; i < N; i++)
        {
            // Characters of an array are separated by blanks.
            if (i > 0) sb.append(" ");
            sb.append(hexString(c[i]));
        }
        return sb.toString();
    }
    static public String hexString(String s)
    {
        int N = s.length();
        StringBuffer sb = new StringBuffer(5*N);
        for (int i = 0; i < N; i++)
        {
            // Characters of a String use the shared separator instead: "AB" gives "0041_0042" with
            // "_".
            if (i > 0) sb.append(staticHexStringSeparator);
            sb.append(hexString(s.charAt(i)));
        }
        return sb.toString();
    }
    //=====================================================================================================================
    protected void __5_ClassExplorer(){}
    //=====================================================================================================================
    static public String [] formatClass(Object x)
    {
        // The explorer's multi-line text is cut at each newline with split, so empty lines stay as
        // empty entries.
        return split("\n", (new KmgClassExplorer(x)).formatClass());
    }
    static public String [] formatMethods(Object x)
    {
        // An empty pattern is passed when none is given.
        return split("\n", (new KmgClassExplorer(x)).formatMethods(""));
    }
    static public String [] formatMethods(Object x, String regexp)
    {
        return split("\n", (new KmgClassExplorer(x)).formatMethods(regexp));
    }
    static public String showClass(Object x)
    {
        return (new KmgClassExplorer(x)).showClass();
    }
    static public String showMethods(Object x)
    {
        return (new KmgClassExplorer(x)).showMethods();
    }
    static public String showMethods(Object x, String regexp)
    {
        return (new KmgClassExplorer(x)).showMethods(regexp);
    }
    //=====================================================================================================================
    protected void __6_extensions_to_Math(){}
    //=====================================================================================================================
    static double   toDegrees(double radians) {return Math.toDegrees(radians);}
    /**
     * The degree forms convert their argument on the way in for sin, cos and tan and their result
     * on the way out for the inverse functions: sinD(30) gives 0.5 up to rounding, and atan2D(1,
     * 1) gives 45.
     */
    static double   toRadians(double degrees) {return Math.toRadians(degrees);}
    static public double   sinD(double degrees) {return Math.sin(toRadians(degrees));}
    static public double   cosD(double degrees) {return Math.cos(toRadians(degrees));}
    static public double   tanD(double degrees) {return Math.tan(toRadians(degrees));}
    static public double   asinD(double x) {return toDegrees(Math.asin(x));}
    static public double   acosD(double x) {return toDegrees(Math.acos(x));}
    static public double   atanD(double x) {return toDegrees(Math.atan(x));}
    static public double   atan2D(double y, double x) {return toDegrees(Math.atan2(y, x));}
    //=====================================================================================================================
    static final double LOG10 = Math.log(10);
    /**
     * Logarithms to other bases divide natural logarithms: log(2, 8) gives ln 8 / ln 2 = 3 up to
     * rounding, and base 1 divides by zero, which gives an infinite or NaN result.
     */
    static double log10(double x) {return Math.log(x)/LOG10;}
    static final double LOG2 = Math.log(2);
    static public double log2(double x) {return Math.log(x)/LOG2;}
    static public double log(double base, double x) {return Math.log(x)/Math.log(base);}
    /**
     * sinh and cosh use a single Math.exp call each, with 1/ex standing for e^-x; a large |x|
     * drives one of the two terms to infinity.
     */
    static double sinh(double x) {double ex = Math.exp(x); return (ex-1/ex)/2;}
    static double cosh(double x) {double ex = Math.exp(x); return (ex+1/ex)/2;}
    static public double asinh(double x) {return Math.log(x+Math.sqrt(x*x+1));}
    /**
     * Real results only for x >= 1; for -1 < x < 1 the square root is NaN, and for x <= -1 the
     * logarithm gets a negative argument and gives NaN.
     */
    static public double acosh(double x) {return Math.log(x+Math.sqrt(x*x-1));}
    /**
     * |x| < 1 gives a finite value; x = 1 and x = -1 give positive and negative infinity, and
     * larger |x| gives NaN.
     */
    static public double atanh(double x) {return 0.5*Math.log ((1+x) / (1-x));}
    /** returns sqrt (x^2 + y^2) */
    static public double abs(double x, double y) {return Math.hypot(x, y);}
    /** returns sqrt (x^2 + y^2 + z^2) */
    static public double abs(double x, double y, double z) {return Math.sqrt (x*x+y*y+z*z);}
    /** returns a root of x^2 + p*x + q = 0: -0.5*(p + sqrt(p*p-4*q)) for p>0, else 0.5*(sqrt(p*p-4*q) - p); NaN if there is no real root */
    static public double pqRoot(double p, double q)
    {
        // The branch on p adds the root to |p| instead of subtracting it, which picks the root of
        // larger magnitude. With p = 3, q = 2 the radicant is 1 and the result is -0.5*(3+1) = -2;
        // with p = -3, q = 2 it is 0.5*(1+3) = 2. Because the product of the roots is q, the other
        // root is q divided by the returned one, here 2/(-2) = -1.
        double radicant = p*p-4*q;
        if (radicant < 0) return Double.NaN;
        if (p > 0)
           return -0.5*(p+Math.sqrt(radicant)); // -> more accurate with p slightly > 0
        // else
           return 0.5*(Math.sqrt(radicant)-p);
    }

    static public long round_half_away_from_zero(double x)
    {
        // Math.round rounds halves upward, so Math.round(-2.5) is -2; rounding the mirrored value
        // and negating it gives -3, while 2.5 gives 3.
        if (x < 0) return -Math.round(-x);
        else return Math.round(x);
    }
    //=====================================================================================================================
    // calculate z^w mod M.
    static public int modPow (int z, int w, int M)
    {
        // Square-and-multiply over the bits of w: each set bit multiplies s by the current z, and
        // z is squared every step. Products are formed in long, where any product of two ints
        // fits. modPow(3, 5, 7) gives s=3 and z=2, then z=4, then s=12%7=5, matching 243 mod 7 =
        // 5. A w of zero or below returns 1 without reducing it by M.
        int s = 1;
        while (w > 0)
        {
            if (w%2 == 1)
                s = (int)((((long)s)*z)%M);
            w /= 2;
            z = (int)((((long)z)*z)%M);
        }
        return s;
    }
    //=====================================================================================================================
    static public double modulo(double x, double M)
    {
        // Java's % takes the sign of x. When x and M differ in sign and the remainder is not zero,
        // adding M moves the result to M's sign: modulo(-7, 3) turns -1 into 2, and modulo(7, -3)
        // turns 1 into -2. The zero check keeps modulo(-6, 3) at 0 instead of 3. M == 0 yields NaN
        // in this double form.
        double ret = x%M;
        if (ret == 0) return ret;
        boolean xneg = x < 0;
        boolean Mneg = M < 0;
        if (xneg ^ Mneg) return ret+M;
        else return ret;
    }
    static public long modulo(long x, long M)
    {
        // Same rule for long; M == 0 throws ArithmeticException.
        long ret = x%M;
        if (ret == 0) return ret;
        boolean xneg = x < 0;
        boolean Mneg = M < 0;
        if (xneg ^ Mneg) return ret+M;
        else return ret;
    }
    static public int modulo(int x, int M)
    {
        // Same rule for int; M == 0 throws ArithmeticException.
        int ret = x%M;
        if (ret == 0) return ret;
        boolean xneg = x < 0;
        boolean Mneg = M < 0;
        if (xneg ^ Mneg) return ret+M;
        else return ret;
    }
    //=====================================================================================================================
    protected void __7_setField(){}
    //=====================================================================================================================
    static public Object set(Object obj, String name, Object newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        // obj decides where the field is looked up. An instance uses its own class and itself as
        // target; a Class, or a String naming a class, selects a static field with a null target;
        // an array is rejected with JxnException.
        Object oldValue;
        Field field;
        // obj must be non-null, since getClass is called before any check.
        Class myClass = obj.getClass();
        if (obj instanceof Class)
        {
           myClass = ((Class)obj);
           obj = null;  // for static fields
        }
        else if (obj instanceof String)
        {
           myClass = Class.forName((String)obj);
           obj = null;
        }
        else if (myClass.isArray())
           throw new JxnException("signature not supported");
        // getField finds public fields only, inherited ones included; an unknown name throws
        // NoSuchFieldException.
        field = myClass.getField(name);
        oldValue = field.get(obj);
        // The previous value of a primitive field is returned wrapped in a JxnPrimitiveWrapper,
        // and that of any other field as the plain object.
        if (field.getType().isPrimitive())
            oldValue = new JxnPrimitiveWrapper(oldValue);
        // Field.set unwraps a boxed newValue and allows only widening conversions. An Integer fits
        // an int, long, float or double field, while a Double given to an int field throws
        // IllegalArgumentException, and a final field throws IllegalAccessException.
        field.set(obj, newValue);
        return oldValue;
    }
    static public Object set(Object obj, String name, double newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        // Each primitive overload boxes its value and calls the Object form. The double form can
        // therefore set only double fields, and the int form works for int, long, float and double
        // fields.
        return set(obj, name, new Double(newValue));
    }
    static public Object set(Object obj, String name, float newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Float(newValue));
    }
    static public Object set(Object obj, String name, long newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Long(newValue));
    }
    static public Object set(Object obj, String name, int newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Integer(newValue));
    }
    static public Object set(Object obj, String name, short newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Short(newValue));
    }
    static public Object set(Object obj, String name, byte newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Byte(newValue));
    }
    static public Object set(Object obj, String name, boolean newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Boolean(newValue));
    }
    static public Object set(Object obj, String name, char newValue)
                        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
    {
        return set(obj, name, new Character(newValue));
    }
    //=====================================================================================================================
    protected void __8_array_operations(){}
    //=====================================================================================================================
    static public int length(Object x)
    {
        // Works on primitive and object arrays alike; a non-array throws IllegalArgumentException.
        return Array.getLength(x);
    }
    static public Object get (Object x, int i)
    {
        return JxnPrimitiveWrapper.get(x, i);
    }
    static public Object get (Object x, double d)
    {
        // Rounds d to the nearest index and clamps it into the array: with length 5, 2.6 reads
        // index 3, -1 reads index 0 and 9 reads index 4.
        int P = (int)Math.round(d);
        if (P <= 0) return JxnPrimitiveWrapper.get(x, 0);
        int M = length(x);
        if (P < M) return JxnPrimitiveWrapper.get(x, P);
        else return JxnPrimitiveWrapper.get(x, M-1);
    }
    /**
     * Shared switch for every set, add and flip below: true makes them return the element's old
     * value, false makes them return the array itself so calls can be chained.
     */
    static boolean arrayReturnOldValue = false;

    static public boolean setArrayReturnOldValue(boolean value)
    {
        // Returns the previous setting so a caller can restore it.
        boolean old = arrayReturnOldValue;
        arrayReturnOldValue = value;
        return old;
    }

    static public Object newArray(Class<?> cls, int n)
    {
        return Array.newInstance(cls, n);
    }
    static public Object newArray(Class<?> cls, int n, Object x)
    {
        Object ret = Array.newInstance(cls, n);
        // Every slot receives the same reference x, so with a mutable object all elements share
        // one instance.
        for (int i = 0; i < n; i++) Array.set(ret, i, x);
        return ret;
    }
    static public Object newArray(int n, Object x)
    {
        // The component type is x's runtime class, so a boxed Double gives a Double[], not a
        // double[].
        return newArray(x.getClass(), n, x);
    }
    static public Object newArray(Class<?> cls, int ... N)
    {
        // One length per dimension creates a rectangular multi-dimensional array.
        return Array.newInstance(cls, N);
    }

    static public Object set(Object [] x, int i, Object y)
    {
        // With the switch set, the old element is read before it is overwritten and is returned in
        // place of the array.
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.set(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }
    static public int find(Object [] data, Object match) {return find(data, 0, match);}
    static public int find(Object [] data, int fromIndex, Object match)
    {
        // Compares with data[i].equals, so every element examined before a match must be non-null.
        // Returns -1 when nothing matches from fromIndex on, including for a fromIndex at or past
        // the end.
        for (int i = fromIndex; i < data.length; i++)
            if (data[i].equals(match)) return i;
        return -1;
    }

    static public Object doubleArray(int n)
    {
        return Array.newInstance(double.class, n);
    }
    static public Object doubleArray(int n, double initVal)
    {
        Object x = Array.newInstance(double.class, n);
        for (int i = 0; i < n; i++) Array.setDouble(x, i, initVal);
        return x;
    }
    static public Object set(double [] x, int i, double y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setDouble(x, i, y);
            return old;
        }
        else
        {
            // Array.set unboxes y again and stores the plain double.
            Array.set(x, i,  y);
            return x;
        }
    }
    static public Object add(double [] x, int i, double y)
    {
        // old is read before the update; it is the wrapped return value when the switch is set.
        double old = x[i];
        Array.setDouble(x, i, old+y);
        if (arrayReturnOldValue)
            return new JxnPrimitiveWrapper(old);
        else
            return x;
    }
    static public double total(double [] x)
    {
        // Sums from left to right; an empty array gives 0.
        double ret = 0;
        for (int i = 0; i < x.length; i++)
            ret += x[i];
        return ret;
    }
    static public double [] cumulated(double [] x)
    {
        int N  = x.length;
        double [] ret = new double[N];
        // Running sums: {1, 2, 3} gives {1, 3, 6}. x needs at least one element, because x[0] is
        // read unconditionally.
        ret[0] = x[0];
        for (int i = 1; i < N; i++)
            ret[i] = ret[i-1]+x[i];
        return ret;
    }
    static public double [] differences(double [] x)
    {
        int N  = x.length;
        // The result is one shorter than x: {1, 3, 6} gives {2, 3}, undoing cumulated except for
        // the first element. A single element gives an empty array, and an empty x makes the size
        // -1, which throws NegativeArraySizeException.
        double [] ret = new double[N-1];
        for (int i = 0; i < N-1; i++)
            ret[i] = x[i+1]-x[i];
        return ret;
    }

    static public Object set(float [] x, int i, float y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setFloat(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }
    static public Object longArray(int n, long initVal)
    {
        Object x = Array.newInstance(long.class, n);
        for (int i = 0; i < n; i++) Array.setLong(x, i, initVal);
        return x;
    }
    static public Object set(long [] x, int i, long y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setLong(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }
    static public Object add(long [] x, int i, long y)
    {
        long old = x[i];
        Array.setLong(x, i, old+y);
        if (arrayReturnOldValue)
            return new JxnPrimitiveWrapper(old);
        else
            return x;
    }
    static public int find(long [] data, long match) {return find(data, 0, match);}
    static public int find(long [] data, int fromIndex, long match)
    {
        for (int i = fromIndex; i < data.length; i++)
            if (data[i] == match) return i;
        return -1;
    }
    static public long total(long [] x)
    {
        // Long sums wrap silently on overflow.
        long ret = 0;
        for (int i = 0; i < x.length; i++)
            ret += x[i];
        return ret;
    }
    static public long [] cumulated(long [] x)
    {
        int N  = x.length;
        long [] ret = new long[N];
        // Same running sums for long, with the same need for at least one element.
        ret[0] = x[0];
        for (int i = 1; i < N; i++)
            ret[i] = ret[i-1]+x[i];
        return ret;
    }
    static public long [] differences(long [] x)
    {
        int N  = x.length;
        long [] ret = new long[N-1];
        for (int i = 0; i < N-1; i++)
            ret[i] = x[i+1]-x[i];
        return ret;
    }

    static public Object intArray(int n)
    {
        return Array.newInstance(int.class, n);
    }
    static public Object intArray(int n, int initVal)
    {
        Object x = Array.newInstance(int.class, n);
        for (int i = 0; i < n; i++) Array.setInt(x, i, initVal);
        return x;
    }
    static public Object set(int [] x, int i, int y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setInt(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }
    static public Object add(int [] x, int i, int y)
    {
        int old = x[i];
        Array.setInt(x, i, old+y);
        if (arrayReturnOldValue)
            return new JxnPrimitiveWrapper(old);
        else
            return x;
    }
    static public int find(int [] data, int match) {return find(data, 0, match);}
    static public int find(int [] data, int fromIndex, int match)
    {
        for (int i = fromIndex; i < data.length; i++)
            if (data[i] == match) return i;
        return -1;
    }
    static public int total(int [] x)
    {
        // Int sums wrap on overflow, so two Integer.MAX_VALUE entries total -2.
        int ret = 0;
        for (int i = 0; i < x.length; i++)
            ret += x[i];
        return ret;
    }
    static public int [] cumulated(int [] x)
    {
        int N  = x.length;
        int [] ret = new int[N];
        ret[0] = x[0];
        for (int i = 1; i < N; i++)
            ret[i] = ret[i-1]+x[i];
        return ret;
    }
    static public int [] differences(int [] x)
    {
        int N  = x.length;
        int [] ret = new int[N-1];
        for (int i = 0; i < N-1; i++)
            ret[i] = x[i+1]-x[i];
        return ret;
    }

    static public Object set(short[] x, int i, short y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setShort(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }

    static public Object byteArray(int n)
    {
        return Array.newInstance(byte.class, n);
    }
    static public Object byteArray(int n, byte initVal)
    {
        Object x = Array.newInstance(byte.class, n);
        for (int i = 0; i < n; i++) Array.setByte(x, i, initVal);
        return x;
    }
    static public Object set(byte[] x, int i, byte y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setByte(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }
    static public Object add(byte [] x, int i, byte y)
    {
        byte old = x[i];
        // The sum is cut back to a byte, so adding 1 to 127 stores -128.
        Array.setByte(x, i, (byte)(old+y));
        if (arrayReturnOldValue)
            return new JxnPrimitiveWrapper(old);
        else
            return x;
    }
    static public int find(byte[] data, byte match) {return find(data, 0, match);}
    static public int find(byte[] data, int fromIndex, byte match)
    {
        for (int i = fromIndex; i < data.length; i++)
            if (data[i] == match) return i;
        return -1;
    }
    static public int total(byte [] x)
    {
        // Bytes are summed into an int, so the total does not wrap at byte range: {100, 100} gives
        // 200.
        int ret = 0;
        for (int i = 0; i < x.length; i++)
            ret += x[i];
        return ret;
    }

    static public Object booleanArray(int n, boolean b)
    {
        Object x = Array.newInstance(boolean.class, n);
        for (int i = 0; i < n; i++) Array.setBoolean(x, i, b);
        return x;
    }
    static public Object set(boolean[] x, int i, boolean b)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setBoolean(x, i, b);
            return old;
        }
        else
        {
            Array.set(x, i,  b);
            return x;
        }
    }
    static public Object flip(boolean [] x, int i)
    {
        // Reads the old value as a JxnPrimitiveWrapper, stores its negation and returns either the
        // old value or the array, as the shared switch decides.
        Object old = JxnPrimitiveWrapper.get(x, i);
        Array.setBoolean(x, i, !((JxnPrimitiveWrapper)old).booleanValue());
        return arrayReturnOldValue?old:x;
    }
    static public int find(boolean [] data, boolean match) {return find(data, 0, match);}
    static public int find(boolean [] data, int fromIndex, boolean match)
    {
        for (int i = fromIndex; i < data.length; i++)
            if (data[i] == match) return i;
        return -1;
    }
    static public int total(boolean [] x)
    {
        // Counts the true entries.
        int ret = 0;
        for (int i = 0; i < x.length; i++)
            if (x[i]) ret++;
        return ret;
    }
    static public boolean any(boolean [] x)
    {
        // An empty array gives false here and true in all.
        for (boolean b : x)
            if (b) return true;
        return false;
    }
    static public boolean all(boolean [] x)
    {
        for (boolean b : x)
            if (!b) return false;
        return true;
    }

    static public Object set(char [] x, int i, char y)
    {
        if (arrayReturnOldValue)
        {
            Object old = JxnPrimitiveWrapper.get(x, i);
            Array.setChar(x, i, y);
            return old;
        }
        else
        {
            Array.set(x, i,  y);
            return x;
        }
    }
    static public int find(char [] data, char match) {return find(data, 0, match);}
    static public int find(char [] data, int fromIndex, char match)
    {
        for (int i = fromIndex; i < data.length; i++)
            if (data[i] == match) return i;
        return -1;
    }

    static public Object concat(Object a, Object b)
    {
        int na = Array.getLength(a);
        int nb = Array.getLength(b);
        int nc = na+nb;
        // The result takes a's component type, and b must be assignable to it, or System.arraycopy
        // throws ArrayStoreException, as for an int[] with a double[]. {1, 2} and {3} give {1, 2,
        // 3}.
        Class<?> cls = a.getClass().getComponentType();
        assert cls != null : "will not happen: getLength throws IllegalArgumentException: Argument is not an array";
        Object c = Array.newInstance(cls, nc);
        System.arraycopy(a, 0, c, 0, na);
        System.arraycopy(b, 0, c, na, nb);
        return c;
    }
    static public Object concat(Object ... a)
    {
        // A first pass sums the lengths so the result is allocated once. The component type comes
        // from a[0], so at least one array is required.
        int nc = 0;
        for (Object x : a)
        {
            nc += Array.getLength(x);
        }
        Class<?> cls = a[0].getClass().getComponentType();
        assert cls != null : "will not happen: getLength throws IllegalArgumentException: Argument is not an array";
        Object c = Array.newInstance(cls, nc);
        int offset = 0;
        for (Object x : a)
        {
            int nx = Array.getLength(x);
            System.arraycopy(x, 0, c, offset, nx);
            offset += nx;
        }
        return c;
    }

    static public Object toArray(Object x)
    {
        return toArray(x, 0);
    }
    static public Object toArray(Object x, int level)
    {
        // A null result from KmgStaticUtilities.toArray is passed through; anything else goes
        // through ArrayClassCast.cast.
        Object a = KmgStaticUtilities.toArray(x, level);
        if (a == null) return null;
        return ArrayClassCast.cast(a);
    }

    static public String [] stringArray(String args, String delim)
    {
        // StringTokenizer treats each character of delim as a separator and drops empty tokens,
        // unlike split: "a,,b" gives {"a", "b"}.
        StringTokenizer st = new StringTokenizer(args, delim);
        String [] ret = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens())
        {
            ret[i] = st.nextToken();
            i++;
        }
        return ret;
    }
    static public String [] stringArray(String args)
    {
        // The default separators are blank, comma and tab.
        return stringArray(args, " ,\t");
    }
    static public double [] doubleArray(String args)
    {
        StringTokenizer st = new StringTokenizer(args, " ,\t");
        double [] ret = new double[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens())
        {
            // Each token goes through Double.valueOf, so "1, 2.5\t3" gives {1.0, 2.5, 3.0}, and a
            // non-numeric token throws NumberFormatException.
            ret[i] = Double.valueOf(st.nextToken());
            i++;
        }
        return ret;
    }
    static public int [] intArray(String args)
    {
        StringTokenizer st = new StringTokenizer(args, " ,\t");
        int [] ret = new int[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens())
        {
            // Integer.parseInt rejects decimals, so a token such as "2.5" throws
            // NumberFormatException.
            ret[i] = Integer.parseInt(st.nextToken());
            i++;
        }
        return ret;
    }

    //=====================================================================================================================
    static public Class getClass(Object x) {return x.getClass();}
    /**
     * These three call the method on x, so a null x throws NullPointerException.
     */
    static public int hashCode(Object x) {return x.hashCode();}
    static public boolean equals(Object x, Object y) {return x.equals(y);}
    //=====================================================================================================================
    protected void __9_boolean_operators(){}
    //=====================================================================================================================
    static public boolean not(boolean a) {return !a;}
    /**
     * Both arguments are evaluated before the call, so and and or do not short-circuit the way &&
     * and || do.
     */
    static public boolean and(boolean a, boolean b) {return a&&b;}
    static public boolean  or(boolean a, boolean b) {return a||b;}
    static public boolean exor(boolean a, boolean b) {return a^b;}
    //=====================================================================================================================
    protected void _10_bitwise_operators(){}
    //=====================================================================================================================
    static public long not(long a) {return ~a;}
    /**
     * Int arguments select the int forms, so ~ and the other operators then work in 32 bits.
     */
    static public  int not( int a) {return ~a;}
    static public long and(long a, long b) {return a&b;}
    static public  int and( int a,  int b) {return a&b;}
    static public long  or(long a, long b) {return a|b;}
    static public  int  or( int a,  int b) {return a|b;}
    static public long exor(long a, long b) {return a^b;}
    static public  int exor( int a,  int b) {return a^b;}

    /**
     * Shift distances are masked to the low 5 bits for int and the low 6 bits for long, so left(1,
     * 32) on an int gives 1.
     */
    static public long left (long a, int b) {return a<<b;}
    static public  int left ( int a, int b) {return a<<b;}
    /**
     * right keeps the sign bit and right0 fills with zeros: for the int -8, right(-8, 1) gives -4
     * and right0(-8, 1) gives 2147483644.
     */
    static public long right(long a, int b) {return a>>b;}
    static public  int right( int a, int b) {return a>>b;}
    static public long right0(long a, int b) {return a>>>b;}
    static public  int right0( int a, int b) {return a>>>b;}

    //=====================================================================================================================
    protected void _11_relational_operators(){}
    //=====================================================================================================================
    static public boolean eq(double a, double b) {return a==b;}
    /**
     * Int arguments widen to long, and mixing int with double selects the double forms. NaN
     * compares unequal to everything, so eq(NaN, NaN) is false and ne(NaN, NaN) is true.
     */
    static public boolean eq(long   a, long   b) {return a==b;}
    static public boolean eq(boolean a, boolean b) {return a==b;}
    static public boolean ne(double a, double b) {return a!=b;}
    static public boolean ne(long   a, long   b) {return a!=b;}
    static public boolean ne(boolean a, boolean b) {return a!=b;}
    /**
     * Every ordering test with NaN on either side is false.
     */
    static public boolean lt(double a, double b) {return a< b;}
    static public boolean lt(long   a, long   b) {return a< b;}
    static public boolean le(double a, double b) {return a<=b;}
    static public boolean le(long   a, long   b) {return a<=b;}
    static public boolean gt(double a, double b) {return a> b;}
    static public boolean gt(long   a, long   b) {return a> b;}
    static public boolean ge(double a, double b) {return a>=b;}
    static public boolean ge(long   a, long   b) {return a>=b;}

    /**
     * Compares references, not contents.
     */
    static public boolean isSame(Object a, Object b) {return a==b;}
    static public boolean isNull(Object a) {return a==null;}
    /**
     * A primitive value can never be null.
     */
    static public boolean isNull(double a) {return false;}
    static public boolean isPrimitiveOrJavaWrapper(Object a) {return false;}
    /**
     * The overload is chosen by the compile-time type of the argument: a numeric or char primitive
     * widens to double and gives true, while any reference, a boxed number included, gives false.
     */
    static public boolean isPrimitiveOrJavaWrapper(double a) {return true;}
    static public boolean isArray(Object a) {if (a == null) return false; return a.getClass().isArray();}
    static public boolean contains(String s, char c) {return s.indexOf(c) >= 0;}

    //=====================================================================================================================
    protected void _12_formula_switching(){}
    //=====================================================================================================================
    static public int sw(int center, double x)
    {
        // Returns 1 when x lies in the half-open interval [center-0.5, center+0.5) and 0
        // otherwise: with center 2, x = 1.5 and 2.49 give 1, and 2.5 gives 0.
        if (x < center-0.5) return 0;
        if (x >= center+0.5) return 0;
        return 1;
    }
    // the classical ternary if operator in functional programming style.
    static public double sw(boolean p, double a, double b) {if (p) return  a; else return  b;}
    /**
     * Both branch values are computed before the call, so unlike ?: neither side is skipped.
     */
    static public long   sw(boolean p, long   a, long   b) {if (p) return  a; else return  b;}
    static public int    sw(boolean p, int    a, int    b) {if (p) return  a; else return  b;}
    static public Object sw(boolean p, Object a, Object b) {if (p) return  a; else return  b;}

    // negative x selects a, otherwise b
    static public double sw(double x, double a, double b) {if (x < 0) return  a; else return  b;}
    /**
     * Only x < 0 selects a; zero and NaN select b.
     */
    static public long   sw(double x, long   a, long   b) {if (x < 0) return  a; else return  b;}
    static public int    sw(double x, int    a, int    b) {if (x < 0) return  a; else return  b;}
    static public Object sw(double x, Object a, Object b) {if (x < 0) return  a; else return  b;}

    /**
     * Three-way choice by sign: negative gives a, positive gives c, and zero or NaN gives b.
     */
    static public double sw(double x, double a, double b, double c)
    {
        if (x < 0) return a;
        if (x > 0) return c;
        return b;
    }
    static public  long  sw(double x, long  a, long  b, long  c)
    {
        if (x < 0) return a;
        if (x > 0) return c;
        return b;
    }
    static public    int sw(double x, int    a, int    b, int    c)
    {
        if (x < 0) return a;
        if (x > 0) return c;
        return b;
    }
    static public Object sw(double x, Object a, Object b, Object c)
    {
        if (x < 0) return a;
        if (x > 0) return c;
        return b;
    }

    /**
     * a is a half-width: x below -a gives b, x above a gives d, and x inside [-a, a] gives c. With
     * a = 1, -2 gives b, 1 gives c and 1.5 gives d; NaN gives c.
     */
    static public double sw(double x, double a, double b, double c, double d)
    {
        if (x < -a) return b;
        if (x >  a) return d;
        return c;
    }
    static public Object sw(double x, double a, Object b, Object c, Object d)
    {
        if (x < -a) return b;
        if (x >  a) return d;
        return c;
    }

    /**
     * Explicit limits: below lowerLim gives a, above upperLim gives c, and anything else gives b,
     * both limits included.
     */
    static public double sw(double x, double lowerLim, double upperLim, double a, double b, double c)
    {
        if (x < lowerLim) return  a;
        if (x > upperLim) return  c;
        return b;
    }
    static public Object sw(double x, double lowerLim, double upperLim, Object a, Object b, Object c)
    {
        if (x < lowerLim) return  a;
        if (x > upperLim) return  c;
        return b;
    }

    // similar to switch statement:
    static public Object sw(double i, Object [] ai)
    {
        // Same rounding and clamping as get: with three elements, 1.4 selects ai[1], 7 selects
        // ai[2] and -3 selects ai[0]; an empty array throws.
        int P = (int)Math.round(i);
        if (P <= 0) return ai[0];
        int M = ai.length-1;
        if (P < M) return ai[P];
        else return ai[M];
    }
    //=====================================================================================================================
    static public double   limit(double d, double dmin, double dmax)
    {
        // The lower bound is tested first, so with dmin > dmax anything below dmin returns dmin; a
        // NaN d passes through unchanged.
        if (d < dmin) return dmin;
        if (d > dmax) return dmax;
        return d;
    }
    static public long   limit(long d, long dmin, long dmax)
    {
        // Same clamp for long, and below for int.
        if (d < dmin) return dmin;
        if (d > dmax) return dmax;
        return d;
    }
    static public int   limit(int d, int dmin, int dmax)
    {
        if (d < dmin) return dmin;
        if (d > dmax) return dmax;
        return d;
    }
    //=====================================================================================================================
    static public double   clip(double d, double dmin, double dmax) // out-of-range -> NaN
    {
        // For a normal range, values outside [dmin, dmax] become NaN and the bounds themselves
        // pass. When dmin == dmax, only that one value becomes NaN and every other d passes.
        if (dmin < dmax)
        {
            if (d < dmin) return Double.NaN;
            else
            if (d > dmax) return Double.NaN;
            else return d;
        }
        else
        if (dmin > dmax) // range wraps: values between dmax and dmin are out of range
        {
            // In a wrapped range, for example dmin 350 and dmax 10, 355 and 5 are returned, while
            // 100 gives NaN.
            if (d >= dmin) return d;
            else
            if (d <= dmax) return d;
            else return Double.NaN;
        }
        else  // dmin == dmax
        if (d != dmin) return d;
        else return Double.NaN;
    }
}
// EOF
