/*
 * Evaluates formula text while it parses. execute cuts the text at semicolons, and a fresh Parser
 * for each statement descends expression, term, unary, postfix, primary and computes each value at
 * once. Variables live in varListe, shared by every statement. A name that is not a variable
 * resolves to a class wrapped in KmgFormelWrapper. Calls go through invoke, which imitates Java's
 * choice among overloads over reflected candidates; operators go through operate. openConsole adds
 * an AWT window whose input line runs enter and whose log also receives System.out and System.err.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formelinterpreter: Anweisungen durch ';' getrennt, "name = formel"
 * weist zu, der Wert der letzten Anweisung ist das Ergebnis.
 * Operatoren + - * / % ^ auf Zahlen und primitiven Arrays rechnen mit
 * JxnPrimitiveArrayArithmetic, auf anderen Objekten rufen sie deren
 * Methode gleichen Namens (add, sub, mul, div, remainder, pow, neg).
 * f(args) ist eine statische Methode aus JxnUtilities, JxnLoop oder Math;
 * Cls.m(args), obj.m(args), obj.field und new Cls(args) per Reflection.
 */
public class KmgFormelInterpreter
{
    static final String PROGRAM = "KmgFormelInterpreter";
    /**
     * When a name occurs in several of these classes, all its methods go into one list and invoke
     * picks the most specific one, not the first class's.
     */
    static final Class[] FUNCTION_CLASSES =
	{ JxnUtilities.class, JxnLoop.class, Math.class };
    /**
     * Each position here pairs with OPERATOR_METHODS; 'n' is unary minus and maps to neg, so both
     * must keep the same order.
     */
    static final String OPERATORS = "+-*/%^n";
    static final String[] OPERATOR_METHODS =
	{ "add", "sub", "mul", "div", "remainder", "pow", "neg" };
    /**
     * widens relies on this order: each type widens to every later one.
     */
    static final List<Class> NUMERIC = Arrays.asList( byte.class,
	short.class, int.class, long.class, float.class, double.class );
    /**
     * The lookahead keeps "x == 3" from counting as an assignment, while "x = 3" assigns to x.
     */
    static final Pattern ASSIGNMENT = Pattern.compile(
	"\\s*(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)\\s*=(?!=)" );
    /**
     * Accepts forms such as "12", "1.", ".5" and "1e3" but no sign; a leading minus parses as
     * unary.
     */
    static final Pattern NUMBER =
	Pattern.compile( "(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?" );
    /**
     * Filled on first use by functions() and shared by all instances.
     */
    static Hashtable<String, List<Method>> functions = null;
    static List<Image> iconImageList = null;

    public Hashtable<String, Object> varListe = new Hashtable<String, Object>();
    KmgFormelInterpreter itsInner = null;
    boolean isRepeating = false;
    TextArea itsLog = null;
    TextField itsInput = null;
    JxnAutoComplete itsAutoComplete = null;

    public Object execute( String formula, boolean skipInputLog )
    {
	if( ! skipInputLog && itsLog != null )
	    itsLog.append( "> " + formula + "\n" );

	Object ret = null;
	int ixin = 0, ix;

	try   {
	    do   {
		// Split at the next ';' found by indexOfNotInString from ixin; ix of -1 makes the rest the
		// last statement and ends the loop.
		ix = KmgStaticUtilities.indexOfNotInString( formula, ";", ixin );
		String stmt = ( ix < 0 ) ?
		    formula.substring( ixin ) : formula.substring( ixin, ix );
		// Blank statements are skipped, so "a = 1;" returns 1 and an empty formula returns null.
		if( stmt.trim().length() > 0 )
		    ret = new Parser( stmt ).statement();
		ixin = ix+1;
	    } while( ix >= 0 );
	}
	catch( RuntimeException exception )
	{
	    // Callers only need to catch KmgFormelException.
	    throw error( exception );
	}
	return ret;
    }

    public Object eval( String expr )
    {
	return execute( expr, true );
    }

    /** null entfernt den Namen */
    public void put( String name, Object value )
    {
	// Hashtable rejects null values, so null removes the name instead.
	if( value == null )
	    varListe.remove( name );
	else
	    varListe.put( name, value );
    }

    /** die Variable, sonst die Klasse dieses Namens (KmgFormelWrapper), sonst null */
    public Object get( String name )
    {
	if( varListe.containsKey( name ) )
	    return varListe.get( name );

	// E.g. "Math" yields java.lang.Math through classForName's java.lang retry.
	Class cl = classForName( name );
	return ( cl == null ) ? null : new KmgFormelWrapper( cl );
    }

    public static double doubleValue( Object obj )
    {
	Object val = JxnWrapper.getContent( obj );

	// A char counts as a number, e.g. 'A' gives 65.0.
	if( val instanceof Character )
	    return (Character)val;
	// errorExit always throws, so the cast below is reached only for a Number.
	if( ! ( val instanceof Number ) )
	    errorExit( "not a number: " + format( obj, true ) );
	return ((Number)val).doubleValue();
    }

    public static boolean booleanValue( Object obj )
    {
	Object val = JxnWrapper.getContent( obj );

	if( ! ( val instanceof Boolean ) )
	    errorExit( "not a boolean: " + format( obj, true ) );
	return (Boolean)val;
    }

    /** die Klasse selbst, null fuer null, sonst die Klasse des Objekts */
    public static Class getClass( Object obj )
    {
	if( obj == null )
	    return null;
	return ( obj instanceof Class ) ? (Class)obj : obj.getClass();
    }

    /** Ergebnistext: Arrays als {1.0, 2.0}, Strings lesbar in Anfuehrungszeichen */
    public static String format( Object x, boolean readable )
    {
	if( x instanceof String )
	    return readable ?
		KmgStaticUtilities.format( (String)x, true ) : (String)x;
	// null prints as "null", and other non-array objects use toString.
	if( x == null || ! x.getClass().isArray() )
	    return "" + x;

	StringBuffer buf = new StringBuffer( "{" );

	// Recursion renders nested arrays, e.g. an int[][] as {{1, 2}, {3}}.
	for( int ii = 0; ii < Array.getLength( x ); ii++ )
	    buf.append( ( ii > 0 ? ", " : "" )
			+ format( Array.get( x, ii ), readable ) );
	return buf.append( "}" ).toString();
    }

    public static void errorExit( String message )
    {
	throw new KmgFormelException( message );
    }

    static KmgFormelException error( Throwable exception )
    {
	// An existing KmgFormelException is not wrapped again; a KmgException keeps its message, and
	// anything else uses toString so that its class name shows.
	if( exception instanceof KmgFormelException )
	    return (KmgFormelException)exception;
	return new KmgFormelException( ( exception instanceof KmgException ) ?
				       exception.getMessage() :
				       exception.toString() );
    }

    /** Platzhalter-Icon fuer alle Fenster, im Code gezeichnet */
    public static List<Image> getIconImageList()
    {
	// Drawn once on the first call; afterwards the same list is returned to every window.
	if( iconImageList == null )   {
	    BufferedImage img =
		new BufferedImage( 32, 32, BufferedImage.TYPE_INT_RGB );
	    Graphics gg = img.getGraphics();

	    gg.setColor( Color.white );
	    gg.fillRect( 0, 0, 32, 32 );
	    gg.setColor( Color.gray );
	    gg.drawRect( 0, 0, 31, 31 );
	    gg.dispose();
	    iconImageList = new ArrayList<Image>();
	    iconImageList.add( img );
	}
	return iconImageList;
    }

    static Class classForName( String name )
    {
	try   {
	    return Class.forName( name );
	}
	catch( ClassNotFoundException exception )
	{
	    // A dotted name is not retried; a bare name is retried once in java.lang, and since that
	    // name contains a dot, the recursion stops there.
	    if( name.indexOf( '.' ) >= 0 )
		return null;
	    return classForName( "java.lang." + name );
	}
    }

    static String typeName( Object obj )
    {
	if( obj == null )
	    return "null";
	// A wrapped primitive reports its primitive type, e.g. "int" rather than the wrapper class.
	return ( ( obj instanceof JxnPrimitiveWrapper ) ?
		 ((JxnPrimitiveWrapper)obj).itsType : obj.getClass() ).getTypeName();
    }

    //////////////////////////////////////////////////////////
    ////  Operatoren

    static Object operate( char op, Object a, Object b )
    {
	int iOp = OPERATORS.indexOf( op );
	Object ret;

	// Concatenation comes first, so "a" + 1 gives "a1"; format with readable false shows arrays as
	// {...} and strings without quotes.
	if( op == '+' && ( a instanceof String || b instanceof String ) )
	    return format( a, false ) + format( b, false );
	switch( op )   {
	case '+': ret = JxnPrimitiveArrayArithmetic.add( a, b ); break;
	case '-': ret = JxnPrimitiveArrayArithmetic.sub( a, b ); break;
	case '*': ret = JxnPrimitiveArrayArithmetic.mul( a, b ); break;
	case '/': ret = JxnPrimitiveArrayArithmetic.div( a, b ); break;
	case '%': ret = JxnPrimitiveArrayArithmetic.remainder( a, b ); break;
	case '^': ret = JxnPrimitiveArrayArithmetic.pow( a, b ); break;
	default : ret = JxnPrimitiveArrayArithmetic.neg( a );
	}
	// A null from JxnPrimitiveArrayArithmetic means it does not apply; then the operator method of
	// a's class is tried, and only a's class is searched.
	if( ret == null && a != null )   {
	    // Algebra-Objekte aendern sich selbst: auf einer Kopie rechnen
	    Object obj = ( a instanceof JxnCloneableAlgebra ) ?
		((JxnCloneableAlgebra)a).cloneThis() : JxnWrapper.getContent( a );
	    Object[] args = ( op == 'n' ) ? new Object[0] : new Object[]{ b };

	    // With what null, invoke returns null rather than throwing when nothing fits, so the error
	    // below can name both operand types.
	    ret = invoke( methods( obj.getClass(), OPERATOR_METHODS[iOp], false ),
			  obj, null, null, args );
	}
	// E.g. "operator * not defined for java.lang.String and int".
	if( ret == null )
	    errorExit( "operator " + ( op == 'n' ? "-" : "" + op )
		       + " not defined for " + typeName( a )
		       + ( op == 'n' ? "" : " and " + typeName( b ) ) );
	return ret;
    }

    //////////////////////////////////////////////////////////
    ////  Reflection: Java's Wahl unter Ueberladungen

    /** die statischen Funktionen aus JxnUtilities, JxnLoop, Math */
    static synchronized List<Method> functions( String name )
    {
	// The first call indexes every public static method of the three classes by name; synchronized
	// so that the table is built only once.
	if( functions == null )   {
	    functions = new Hashtable<String, List<Method>>();
	    for( Class cl : FUNCTION_CLASSES )
		for( Method mm : methods( cl, null, true ) )
		    functions.computeIfAbsent( mm.getName(),
					       k -> new ArrayList<Method>() ).add( mm );
	}
	// An unknown name gives an empty list, and invoke then reports "no function name(...)".
	return functions.getOrDefault( name, new ArrayList<Method>() );
    }

    static List<Method> methods( Class cl, String name, boolean staticOnly )
    {
	List<Method> lst = new ArrayList<Method>();

	for( Method mm : cl.getMethods() )
	    if( ( name == null || mm.getName().equals( name ) )
		&& ( ! staticOnly || Modifier.isStatic( mm.getModifiers() ) ) )
		lst.add( KmgStaticUtilities.publicMethod( cl, mm ) );
	return lst;
    }

    /**
     * ruft unter den Kandidaten den, den Java waehlen wuerde: erst ohne,
     * dann mit Boxing, dann der speziellste. Ein erster Parameter
     * KmgFormelInterpreter bekommt fi. Ohne Kandidat: Fehler mit what,
     * oder null, wenn what null ist.
     */
    static Object invoke( List<? extends Executable> candidates, Object target,
			  KmgFormelInterpreter fi, String what, Object[] args )
    {
	Executable best = null;
	Object[] bestArgs = null;

	// Phase 1 allows no boxing or unboxing and phase 2 allows both; phase 2 runs only when phase 1
	// found nothing, as in Java's overload resolution.
	for( int phase = 1; phase <= 2 && best == null; phase++ )
	    for( Executable ex : candidates )   {
		Class[] types = ex.getParameterTypes();
		Object[] aa = args;

		// A leading KmgFormelInterpreter parameter is filled with fi, so f(KmgFormelInterpreter,
		// double) is chosen by "f(2.0)".
		if( types.length == args.length+1
		    && types[0] == KmgFormelInterpreter.class && fi != null )   {
		    aa = new Object[types.length];
		    aa[0] = fi;
		    System.arraycopy( args, 0, aa, 1, args.length );
		}
		// If fi is null, a method with the extra first parameter fails this arity check.
		if( aa.length != types.length || ! fits( types, aa, phase ) )
		    continue;
		// A later candidate replaces best only when it is at least as specific in every parameter;
		// among unrelated candidates the first seen stays.
		if( best == null || moreSpecific( types, best.getParameterTypes() ) )   {
		    best = ex;
		    bestArgs = aa;
		}
	    }
	if( best == null )   {
	    if( what == null )
		return null;
	    StringBuffer buf = new StringBuffer();
	    for( Object arg : args )
		buf.append( ( buf.length() > 0 ? ", " : "" ) + typeName( arg ) );
	    // Argument type names are inserted into what, e.g. "function f()" becomes "no function
	    // f(int, java.lang.String)".
	    errorExit( "no " + what.replace( "(", "(" + buf ) );
	}
	// bestArgs may be the caller's args array, whose entries are replaced here by their unwrapped
	// contents.
	for( int ii = 0; ii < bestArgs.length; ii++ )
	    bestArgs[ii] = JxnWrapper.getContent( bestArgs[ii] );
	try   {
	    if( best instanceof Constructor )
		return ((Constructor)best).newInstance( bestArgs );

	    Class rt = ((Method)best).getReturnType();
	    Object ret = ((Method)best).invoke( target, bestArgs );

	    if( rt == void.class )
		return null;
	    // Primitive results are wrapped again to keep their exact type, e.g. Math.abs on an int
	    // stays int for later overload choices.
	    return rt.isPrimitive() ? new JxnPrimitiveWrapper( ret ) : ret;
	}
	catch( InvocationTargetException exception )
	{
	    // The cause is reported, so the message is the called method's own exception.
	    throw error( exception.getCause() );
	}
	catch( ReflectiveOperationException exception )
	{
	    throw error( exception );
	}
    }

    static boolean fits( Class[] types, Object[] args, int phase )
    {
	for( int ii = 0; ii < types.length; ii++ )   {
	    Class pp = types[ii];
	    Object arg = args[ii];
	    Class tt = ( arg == null ) ? null : JxnPrimitiveWrapper.getType( arg );
	    boolean ok;

	    // null fits any reference parameter but no primitive one.
	    if( arg == null )
		ok = ! pp.isPrimitive();
	    else if( arg instanceof JxnPrimitiveWrapper )   // ein primitiver Wert
		ok = pp.isPrimitive() ? widens( tt, pp ) :
		    phase > 1 && pp.isInstance( JxnWrapper.getContent( arg ) );
	    else if( pp.isPrimitive() )                      // Unboxing
		ok = phase > 1 && widens( tt, pp );
	    else
		ok = pp.isInstance( arg );
	    if( ! ok )
		return false;
	}
	return true;
    }

    /** widening primitive conversion (oder gleich) */
    static boolean widens( Class from, Class to )
    {
	if( from == to )
	    return true;
	// char takes short's position, so it widens to int, long, float and double but not to byte or
	// short.
	if( from == char.class )	// char -> int, long, float, double
	    from = short.class;

	int ii = NUMERIC.indexOf( from );
	// E.g. int to double gives 2 < 5, true; double to int is false, and boolean is not in the
	// list, so it widens only to itself.
	return ii >= 0 && ii < NUMERIC.indexOf( to );
    }

    static boolean moreSpecific( Class[] aa, Class[] bb )
    {
	// von hinten vergleichen: ein KmgFormelInterpreter vorne zaehlt nicht
	for( int ii = 1; ii <= Math.min( aa.length, bb.length ); ii++ )   {
	    Class pa = aa[aa.length-ii], pb = bb[bb.length-ii];

	    // A primitive must widen to the other primitive and a reference must be assignable, so
	    // (String) beats (Object) and (int) beats (double); a primitive never counts as more
	    // specific than a reference or the reverse.
	    if( ! ( pa.isPrimitive() ? pb.isPrimitive() && widens( pa, pb ) :
		    pb.isAssignableFrom( pa ) ) )
		return false;
	}
	return true;
    }

    //////////////////////////////////////////////////////////
    ////  Parser: wertet beim Lesen aus; je Aufruf ein eigener

    class Parser
    {
	String itsText;
	int itsPos = 0;

	Parser( String text )
	{
	    itsText = text;
	}

	Object statement()
	{
	    Matcher mm = ASSIGNMENT.matcher( itsText );
	    String name = null;

	    // The name is only noted here; it is assigned after the whole expression has parsed
	    // without error.
	    if( mm.lookingAt() )   {
		name = mm.group( 1 );
		itsPos = mm.end();
	    }
	    Object ret = KmgFormelWrapper.unwrap( expression() );

	    skipBlanks();
	    // Leftover text such as the second number in "1 2" is an error, not ignored.
	    if( itsPos < itsText.length() )
		throw error( "unexpected '" + itsText.substring( itsPos ) + "'" );
	    if( name != null )
		put( name, ret );
	    return ret;
	}

	Object expression()
	{
	    Object ret = term();

	    // Left-associative: "8-3-2" is (8-3)-2 = 3.
	    for( char op; ( op = next( "+-" ) ) != 0; )
		ret = operate( op, ret, term() );
	    return ret;
	}

	Object term()
	{
	    Object ret = unary();

	    for( char op; ( op = next( "*/%" ) ) != 0; )
		ret = operate( op, ret, unary() );
	    return ret;
	}

	Object unary()
	{
	    // Unary minus binds looser than ^: "-2^2" evaluates 2^2 first and gives -4.
	    if( next( "-" ) != 0 )
		return operate( 'n', unary(), null );

	    Object ret = postfix();

	    // Right-associative through the recursion: "2^3^2" is 2^9 = 512, and "2^-1" parses because
	    // unary takes the minus.
	    if( next( "^" ) != 0 )	// bindet am staerksten, rechtsassoziativ
		ret = operate( '^', ret, unary() );
	    return ret;
	}

	Object postfix()
	{
	    Object ret = primary();

	    // Chains such as "a.b.c(1)" go left to right; a following '(' makes a step a call,
	    // otherwise a field read.
	    while( next( "." ) != 0 )   {
		String name = identifier();

		if( next( "(" ) != 0 )
		    ret = call( ret, name, arguments() );
		else
		    ret = field( ret, name );
	    }
	    return ret;
	}

	Object primary()
	{
	    if( next( "(" ) != 0 )   {
		Object ret = expression();

		expect( ')' );
		return ret;
	    }
	    if( itsPos >= itsText.length() )
		throw error( "unexpected end of formula" );

	    char ch = itsText.charAt( itsPos );

	    if( ch == '"' )
		return string();
	    // A leading '.' also starts a number, so ".5" parses.
	    if( Character.isDigit( ch ) || ch == '.' )
		return number();

	    String name = identifier();

	    if( name.equals( "new" ) )   {
		// After new, qualifiedClass may read further dotted parts of the class name.
		Class cl = qualifiedClass( identifier() );

		expect( '(' );
		return invoke( Arrays.asList( cl.getConstructors() ), null,
			       KmgFormelInterpreter.this,
			       "constructor " + cl.getName() + "()", arguments() );
	    }
	    // A name followed by '(' is always looked up among the functions, before variables are
	    // checked.
	    if( next( "(" ) != 0 )
		return invoke( functions( name ), null, KmgFormelInterpreter.this,
			       "function " + name + "()", arguments() );
	    // These literals are checked before varListe, so variables named true, false or null
	    // cannot be read.
	    if( name.equals( "true" ) || name.equals( "false" ) )
		return new JxnPrimitiveWrapper( name.equals( "true" ) );
	    if( name.equals( "null" ) )
		return null;
	    if( varListe.containsKey( name ) )
		return varListe.get( name );
	    // E.g. "java.util.Arrays.toString(a)" arrives here as "java" and is extended until
	    // java.util.Arrays loads; postfix then calls toString.
	    return new KmgFormelWrapper( qualifiedClass( name ) );
	}

	/** Klasse im default package, java.lang oder voll qualifiziert */
	Class qualifiedClass( String name )
	{
	    String first = name;
	    Class cl;

	    // Each failed lookup consumes one more ".identifier" and stops with "unknown name" when
	    // none follows.
	    while( ( cl = classForName( name ) ) == null )   {
		if( next( "." ) == 0 || ! isIdentifierNext() )
		    throw error( "unknown name: " + first );
		name += "." + identifier();
	    }
	    return cl;
	}

	Object call( Object obj, String name, Object[] args )
	{
	    // A KmgFormelWrapper stands for a class name, so only static methods are searched and
	    // called with a null target.
	    boolean isClass = obj instanceof KmgFormelWrapper;
	    Object target = JxnWrapper.getContent( KmgFormelWrapper.unwrap( obj ) );

	    if( target == null )
		throw error( "method " + name + " called on null" );

	    Class cl = isClass ? (Class)target : target.getClass();

	    return invoke( methods( cl, name, isClass ), isClass ? null : target,
			   KmgFormelInterpreter.this,
			   "method " + name + "() in " + cl.getName(), args );
	}

	Object field( Object obj, String name )
	{
	    boolean isClass = obj instanceof KmgFormelWrapper;
	    Object target = JxnWrapper.getContent( KmgFormelWrapper.unwrap( obj ) );

	    if( target == null )
		throw error( "field " + name + " of null" );

	    Class cl = isClass ? (Class)target : target.getClass();

	    try   {
		Field fld = cl.getField( name );
		// A static field takes a null receiver; primitive values are wrapped again to keep their
		// type.
		Object ret = fld.get( isClass ? null : target );

		return fld.getType().isPrimitive() ?
		    new JxnPrimitiveWrapper( ret ) : ret;
	    }
	    catch( ReflectiveOperationException exception )
	    {
		// Covers both NoSuchFieldException and IllegalAccessException.
		throw error( "no field " + name + " in " + cl.getName() );
	    }
	}

	/** '(' schon gelesen, bis einschliesslich ')' */
	Object[] arguments()
	{
	    ArrayList<Object> args = new ArrayList<Object>();

	    // "f()" gives an empty array; commas separate full expressions.
	    if( next( ")" ) == 0 )   {
		do
		    args.add( KmgFormelWrapper.unwrap( expression() ) );
		while( next( "," ) != 0 );
		expect( ')' );
	    }
	    return args.toArray();
	}

	Object number()
	{
	    Matcher mm = NUMBER.matcher( itsText ).region( itsPos, itsText.length() );

	    if( ! mm.lookingAt() )
		throw error( "number expected" );
	    itsPos = mm.end();

	    String str = mm.group();

	    // A dot or an exponent makes a double, e.g. "1e3" gives 1000.0; otherwise the value is a
	    // long, narrowed to int when it fits, so "3000000000" stays long.
	    if( str.indexOf( '.' ) >= 0 || mm.group( 2 ) != null )
		return new JxnPrimitiveWrapper( Double.parseDouble( str ) );

	    long val = Long.parseLong( str );

	    return ( val == (int)val ) ?
		new JxnPrimitiveWrapper( (int)val ) : new JxnPrimitiveWrapper( val );
	}

	String string()
	{
	    StringBuffer buf = new StringBuffer();

	    // The loop starts after the opening quote.
	    for( itsPos++; itsPos < itsText.length(); itsPos++ )   {
		char ch = itsText.charAt( itsPos );

		if( ch == '"' )   {
		    itsPos++;
		    return buf.toString();
		}
		// \n, \t, \b, \f and \r are translated, and any other escaped char such as \" or \\ is
		// taken literally; a backslash at the very end leads to "unterminated string".
		if( ch == '\\' && ++itsPos < itsText.length() )   {
		    ch = itsText.charAt( itsPos );
		    int ix = "ntbfr".indexOf( ch );

		    if( ix >= 0 )
			ch = "\n\t\b\f\r".charAt( ix );
		}
		buf.append( ch );
	    }
	    throw error( "unterminated string" );
	}

	String identifier()
	{
	    if( ! isIdentifierNext() )
		throw error( ( itsPos < itsText.length() ) ?
			     "unexpected '" + itsText.substring( itsPos ) + "'" :
			     "unexpected end of formula" );

	    int start = itsPos;

	    // isIdentifierNext has already skipped blanks, so start is the first identifier char.
	    while( itsPos < itsText.length()
		   && Character.isJavaIdentifierPart( itsText.charAt( itsPos ) ) )
		itsPos++;
	    return itsText.substring( start, itsPos );
	}

	boolean isIdentifierNext()
	{
	    skipBlanks();
	    return itsPos < itsText.length()
		&& Character.isJavaIdentifierStart( itsText.charAt( itsPos ) );
	}

	/** das naechste Zeichen, wenn es eines aus chars ist, sonst 0 */
	char next( String chars )
	{
	    skipBlanks();
	    // 0 serves as the "no match" marker and is also returned at the end of the text.
	    if( itsPos >= itsText.length()
		|| chars.indexOf( itsText.charAt( itsPos ) ) < 0 )
		return 0;
	    return itsText.charAt( itsPos++ );
	}

	void expect( char ch )
	{
	    if( next( "" + ch ) == 0 )
		throw error( "'" + ch + "' expected" + ( ( itsPos < itsText.length() ) ?
			     " at '" + itsText.substring( itsPos ) + "'" : "" ) );
	}

	void skipBlanks()
	{
	    while( itsPos < itsText.length()
		   && Character.isWhitespace( itsText.charAt( itsPos ) ) )
		itsPos++;
	}

	KmgFormelException error( String message )
	{
	    // The whole statement is appended for context.
	    return new KmgFormelException( message + " in: " + itsText.trim() );
	}
    }

    //////////////////////////////////////////////////////////
    ////  Konsole

    void openConsole()
    {
	Frame frame = new Frame( PROGRAM );

	itsLog = new TextArea( 25, 80 );
	itsLog.setEditable( false );
	itsInput = new TextField( 80 );
	// Otherwise AWT would use Tab for focus traversal and the key listener would never see it.
	itsInput.setFocusTraversalKeysEnabled( false );	// Tab fuer JxnAutoComplete
	itsInput.addActionListener( e -> enter( itsInput.getText() ) );
	itsInput.addKeyListener( new KeyAdapter()   {
		public void keyPressed( KeyEvent e )
		{
		    complete( e );
		}
	    } );
	frame.add( itsLog, BorderLayout.CENTER );
	frame.add( itsInput, BorderLayout.SOUTH );
	frame.setIconImages( getIconImageList() );
	frame.addWindowListener( new KmgWindowAdapter( false ) );

	// System.out und System.err schreiben ins Log
	PrintStream log = new PrintStream( new ByteArrayOutputStream()   {
		public synchronized void flush()
		{
		    itsLog.append( toString() );
		    reset();
		}
	    }, true );
	// From here on, every print to System.out or System.err in the JVM goes to this window.
	System.setOut( log );
	System.setErr( log );
	frame.pack();
	frame.setVisible( true );
	itsInput.requestFocus();
    }

    void enter( String line )
    {
	try   {
	    // execute first logs "> line", then the result is appended in readable form; errors append
	    // their message, and both cases clear the input and end any completion.
	    itsLog.append( format( execute( line, false ), true ) + "\n" );
	}
	catch( KmgFormelException exception )
	{
	    itsLog.append( exception.getMessage() + "\n" );
	}
	itsInput.setText( "" );
	itsAutoComplete = null;
    }

    /** Tab ergaenzt, Tab wieder blaettert, Shift+Tab zurueck, Escape stellt her */
    void complete( KeyEvent e )
    {
	int code = e.getKeyCode();

	if( code == KeyEvent.VK_TAB )   {
	    if( itsAutoComplete == null )
		itsAutoComplete = JxnAutoComplete.getInstance( this, itsInput );
	    // The null checks cover getInstance returning null.
	    if( itsAutoComplete != null && e.isShiftDown() )
		itsAutoComplete.prev();
	    else if( itsAutoComplete != null )
		itsAutoComplete.next();
	    // Consumed so that the Tab is not typed into the field.
	    e.consume();
	}
	else if( code == KeyEvent.VK_ESCAPE && itsAutoComplete != null )   {
	    itsAutoComplete.reset();
	    itsAutoComplete = null;
	}
	else if( code != KeyEvent.VK_SHIFT )
	    itsAutoComplete = null;
    }

    public static void main( String[] args )
    {
	new KmgFormelInterpreter().openConsole();
    }
}
