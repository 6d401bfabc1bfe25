/*
 * Static helpers that produce descriptive and raw text for any object and class names with array
 * sizes. They also convert arrays, collections and iterators by reflection, escape text
 * Java-style, format numbers in a fixed locale, and search and replace while ignoring quoted text.
 * The quote-aware search indexOfNotInString is the base of replaceNotInString. The two
 * getHeadTrail methods shorten delimited strings; the second calls the first with shrinking
 * counts. No method keeps state, and main prints sample results of the toString and getClassName
 * variants.
 */
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

public class KmgStaticUtilities
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private KmgStaticUtilities()
    {
    } 

    public static String toString( Object obj )
    {
	return toString( obj, true );
    }
	
    public static String toString( Object obj, boolean asString )
    {
	if( obj == null )
	    return "null(Object)";

	String str = "" + obj;

	// Appends obj.toString() after "~" only when it differs from the concatenated text.
	if( ! str.equals( obj.toString() ) )
	    str += " ~ " + obj.toString();
	
	Class cl     = obj.getClass();
	String format = "";
	String className;
	int hashCode;
	    
	// Arrays end here: the text, or the word "array", followed by getClassName in parentheses.
	if( cl.isArray() )   {
	    format =
		asString ? str : "array";
	    return format + " (" + getClassName( obj ) + ")";
	}
	else   {
	    className  = "class " + cl.getName();
	    // ""+cl reads "class X" for ordinary classes; anything else keeps both forms, joined by
	    // "~".
	    if( ! ( "" + cl ).equals( className ) )
		className = "" + cl + "~" + cl.getName();
	    else
		className  = cl.getName();

	    StringBuffer formatBuf = new StringBuffer( className );

	    // Builds name@identity-hash the way Object.toString does. It adds ~hashCode in hex when
	    // hashCode gives a different value, for example "~7" for a Byte of 7.
	    hashCode = System.identityHashCode( obj );
		
	    formatBuf.append( '@' );
	    formatBuf.append( Integer.toHexString( hashCode ) );

	    hashCode = obj.hashCode();

	    if( hashCode != System.identityHashCode( obj ) )   {
		formatBuf.append( "~" );
		formatBuf.append( Integer.toHexString( hashCode ) );
	    }
	    format = formatBuf.toString();
	}
	    
	// The text equals the built form only when obj prints in the default Object style, so
	// repeating it would add nothing.
	if( str.equals( format ) )          // No sane class does this
	    return asString ? str : "object (" + className + ")";

	return
	    asString ? str + " (" + format + ")" :
	    str + " (" + className + ")";
    }

    /**
     * what selects the detail. 0 gives the plain text, and 1 or -1 give the text alone. Other
     * values append the class name. Positive values add the raw identity text and hash; negative
     * ones shorten default Object text.
     */
    public static String toString( Object obj, int what )
    {
	String str = "" + obj;
	
	if( what == 0 )
	    return str;	
	
	if( obj == null )
	    return "null(Object)";
	
	String format    = null;
	String classname = getClassName( obj );
	String raw       = toRawString( obj );
	int hashCode, hashCodeId;
	
	if( what > 0 )   {
	    hashCodeId = System.identityHashCode( obj );
	    hashCode   = obj.hashCode();
	    if( str.equals( raw ) )   {
		// Text equal to the raw form gains only the hashCode, and only when it differs from the
		// identity hash.
		format = ( hashCode != hashCodeId ) ?   // warning - hacky
		    ( str + "~" + Integer.toHexString( hashCode ) ) :
		    str;
	    }
	    else   {
		format =
		    str + " (" + raw;
		if( hashCode != hashCodeId )
		    format += "~" +
			Integer.toHexString( hashCode );
		format += ")";
		// For non-array objects, raw starts with the class name, so they return here without the
		// class name appended. For arrays, raw begins with the JVM form, such as "[[D", and falls
		// through.
		if(( what == 1 ) || ( raw.startsWith( classname )))
		    return format;
	    }
	}
	else   {
	    if( str.equals( raw ))   {
		// Default-style text is cut after '@', giving for example "java.lang.Object@...".
		int ix = str.indexOf( '@' );
		if( ix >= 0 )   {
		    format =
			str.substring( 0, ix+1 ) + "...";
		}
		else
		    format = str;
	    }
	    else
		format = str;
	}

	if( Math.abs( what ) == 1 )
	    return format;

	return format + " (" + classname + ")";
    }

    /**
     * Same layout as Object's default toString, built from the identity hash so that overridden
     * toString or hashCode have no effect; null gives "null".
     */
    public static String toRawString( Object obj )
    {
	if( obj == null )
	    return "" + obj;

	String className  = obj.getClass().getName();
	StringBuffer buf = new StringBuffer( className );
	    
	buf.append( '@' );

	int hashCode = System.identityHashCode( obj );

	buf.append( Integer.toHexString( hashCode ) );

	return buf.toString();
    }

    public static String getClassName( Object obj )
    {
	if( obj == null )
	    return "null(Object)";

	Class cl = null;
	String extra = "";
	
	// A Class argument names that class itself, prefixed "java.lang.Class:"; obj is cleared, so
	// its dimensions print as "[]" without lengths.
	if( obj instanceof Class )   {
	    extra = "java.lang.Class:";
	    cl = (Class)obj;
	    obj = null;
	}
	else
	    cl = obj.getClass();
	
	StringBuffer buf = new StringBuffer();
	
	// Only the outermost length is read from the object, because inner arrays can differ in
	// length. For the sample da, with rows of 3 and 2, this gives "double[2][]".
	while( cl.isArray() )   {
	    cl = cl.getComponentType();
	    if( obj == null )
		buf.append( "[]" );
	    else   {
		int length = Array.getLength( obj );
		buf.append( "[" + length + "]" );
		obj = null;
	    }
	}
	
	return extra + cl.getName() + buf.toString();
    }

    public static Class getPrimitive( Class cl )
    {
	// Maps wrapper classes to their primitive types; primitives and any other class come back
	// unchanged, and null gives null.
	if( cl == null )
	    return null;
	else if( cl.isPrimitive() )
	    return cl;
	else if( cl == Double.class )
	    return Double.TYPE;
	else if( cl == Integer.class )
	    return Integer.TYPE;
	else if( cl == Long.class )
	    return Long.TYPE;
	else if( cl == Float.class )
	    return Float.TYPE;
	else if( cl == Short.class )
	    return Short.TYPE;
	else if( cl == Byte.class )
	    return Byte.TYPE;
	else if( cl == Boolean.class )
	    return Boolean.TYPE;
	else if( cl == Character.class )
	    return Character.TYPE;
	else
	    return cl;
    }

    public static Class getComponentType( Object obj )
    {
	if( obj == null )
	    return null;

	Class cl = obj.getClass();

	// Strips every array level, so double[][] gives double and a non-array object gives its own
	// class.
	while( cl.isArray() )
	    cl = cl.getComponentType();

	return cl;
    }

    /** meth, oder dieselbe Methode aus einer oeffentlichen Oberklasse oder
	Schnittstelle von cl, wenn meth in einer nicht oeffentlichen Klasse
	steht: deren Methoden darf invoke ausserhalb ihres Pakets nicht rufen */
    public static Method publicMethod( Class cl, Method meth )
    {
	// The declaring class is public, so meth can already be invoked.
	if( Modifier.isPublic( meth.getDeclaringClass().getModifiers() ) )
	    return meth;

	// Interfaces are tried before the superclass. For each, the same name and parameter types are
	// looked up, recursing until the declaring class is public. Supertypes without the method are
	// skipped, and later ones are ignored once meth has been replaced by a public one. If none
	// fits, meth comes back unchanged.
	ArrayList<Class> sup = new ArrayList<Class>( Arrays.asList( cl.getInterfaces() ) );

	// getSuperclass gives null for Object and for interfaces; the null check below skips it.
	sup.add( cl.getSuperclass() );
	for( Class ss : sup )
	    if( ss != null && ! Modifier.isPublic( meth.getDeclaringClass().getModifiers() ) )
		try   {
		    meth = publicMethod( ss, ss.getMethod( meth.getName(), meth.getParameterTypes() ) );
		}
		catch( NoSuchMethodException exception ) {}
	return meth;
    }

    public static Object toArray( Object arr )
    {
	return toArray( arr, 0 );
    }

    public static Object toArray( Object arr,
				  int nonArrayOption )
    {   // 0 = null, 1 = {obj}, 2 = obj, -1 = exception
	// arr must not be null, because getClass is called on it first.
	Class cl = arr.getClass();
	
	if( cl.isArray() )
	    return arr;
	else   {
	    try   {
		// Any object with a public no-argument toArray, such as a Collection, is converted by that
		// method; publicMethod keeps invoke from failing when the runtime class is not public.
		Method meth = publicMethod( cl, cl.getMethod( "toArray" ) );
		return meth.invoke( arr );
	    }
	    catch( NoSuchMethodException nsmException )   {
		// Only an Iterator is drained into a list; other objects follow nonArrayOption, and values
		// outside 0 to 2 throw.
		if( arr instanceof Iterator )
		    return
			toArrayList( (Iterator)arr ).toArray();
		else if( nonArrayOption == 0 )
		    return null;
		else if( nonArrayOption == 1 )
		    return( new Object[]{ arr } );
		else if( nonArrayOption == 2 )
		    return arr;
		else
		    throw new KmgException(
			cl + ":" + arr + " is not an array or an Iterator" );
	    }
	    catch( Exception exception )
	    {
		// Failures of the reflective call itself are wrapped in KmgException.
		throw new KmgException( exception );
	    }
	}
    }

    public static String[] toStringArray( Object arr )
    {
	if( arr instanceof Collection )   {
	    Collection     clct    = (Collection)arr;
	    int            length  = clct.size();
	    String[]       strs    = new String[length];
	    Iterator       itr     = clct.iterator();
	    
	    for( int ii = 0; ii < length; ii++ )   {
		// Each element goes through string concatenation, so null elements become "null".
		strs[ii] = "" + itr.next();
	    }

            return strs;
	}
	else   {
	    Class clas = arr.getClass();
	    
	    if( ! clas.isArray() )   {
		try   {
		    // Objects that are neither a Collection nor an array must have a public toArray; any
		    // failure is wrapped in KmgException.
		    arr = clas.getMethod( "toArray" ).invoke( arr );
		}
		catch( Exception exception )
		{
		    throw new KmgException( exception );
		}
	    }
	    
	    int            length  = Array.getLength( arr );
	    String[]       strs    = new String[length];
	    
	    for( int ii = 0; ii < length; ii++ )   {
		// Array.get boxes primitive elements, so double[]{2.0, 3.0} gives "2.0" and "3.0".
		strs[ii] = "" + Array.get( arr, ii );
	    }
            return strs;    
                
	}	
	
    }

    public static ArrayList toArrayList( Object[] arr )
    {
	// Copies into a new ArrayList because the list from Arrays.asList has a fixed size.
	return new ArrayList( Arrays.asList( arr ) );
    }

    public static ArrayList toArrayList( Iterator itr )
    {
	ArrayList lst = new ArrayList();
	
	while( itr.hasNext() )
	    lst.add( itr.next() );
	return lst;
    }	

    public static ArrayList toArrayList( Enumeration enm )
    {
	ArrayList lst = new ArrayList();
	
	while( enm.hasMoreElements() )
	    lst.add( enm.nextElement() );
	return lst;
    }	

    public static String format( String str )
    {
	return format( str, false );
    }
    
    public static String format( String str, boolean quoted )
    {
	if( str == null )
	    return "null";

	StringBuffer strBuf = new StringBuffer();
	
	if( quoted )
	    strBuf.append( "\"" );
	for( int ii = 0; ii < str.length(); ii++ )   {
	    char ch = str.charAt( ii );

	    // Escapes the Java control and quote characters, so a"b followed by a newline becomes
	    // a\"b\n. Other characters are copied as they are. null gives "null" without quotes, even
	    // when quoted is true.
	    if( ch == '\n' )
		strBuf.append( "\\n" );
	    else if( ch == '\t' )
		strBuf.append( "\\t" );
	    else if( ch == '\b' )
		strBuf.append( "\\b" );
	    else if( ch == '\f' )
		strBuf.append( "\\f" );
	    else if( ch == '\r' )
		strBuf.append( "\\r" );
	    else if( ch == '\\' )
		strBuf.append( "\\\\" );
	    else if( ch == '"' )
		strBuf.append( "\\\"" );
	    else if( ch == '\'' )
		strBuf.append( "\\'" );
	    else
		strBuf.append( ch );
	}
	if( quoted )
	    strBuf.append( "\"" );

	return strBuf.toString();	
    }    
    
    public static String format( double dbl, int digits )
    {
	// US symbols keep '.' as the decimal separator whatever the default locale.
	DecimalFormatSymbols dfmtSymbols = new DecimalFormatSymbols( Locale.US );
	String dfmtString;

        // A positive digits is a maximum with at least one fraction digit: 3 gives "0.0##", so 2.5
        // prints "2.5" and 1.23456 prints "1.235". A negative digits is an exact count: -2 gives
        // "0.00", so 2.5 prints "2.50".
        if( digits > 0 )
	    dfmtString = "0.0" + repeat( "#", digits-1 );
        else
	    dfmtString = "0." + repeat( "0", -digits );

	DecimalFormat dfmt =
	     new DecimalFormat( dfmtString, dfmtSymbols );	

	String dblString = dfmt.format( dbl );

	// Long results, such as 1e30 written out in full, fall back to Double.toString.
	if( dblString.length() > 25 )
	    return "" + dbl;
	return dblString;        
    }

    public static double parseDouble( String doubleStr )
    {
	try
	{
	    return new Double( doubleStr ).doubleValue();
	}
	catch( NumberFormatException exception )
	{
	    // Unparseable text gives NaN instead of an exception.
	    return( Double.NaN );
	}
    }

    public static String repeat( String str, int ntimes )
    {
	// The capacity is the exact result length; ntimes 0 gives "".
	StringBuffer rep = new StringBuffer( ntimes*str.length() );

	for( int ii = 0; ii < ntimes; ii++ )   {
	    rep.append( str );
	}

	return rep.toString();
    }

    public static String squeeze( String str )
    {
	return squeeze( str, ' ' );
    }

    /**
     * Removes every occurrence of ch, so squeeze("a b c") gives "abc"; the String form below
     * removes any character listed in sqzString.
     */
    public static String squeeze( String str, char ch )
    {
	int length = str.length();
	char charii;
	StringBuffer sqzd = new StringBuffer( length );

	for( int ii = 0; ii < length; ii++ )   {
	    if(( charii = str.charAt( ii )) != ch )
		sqzd.append( charii );
	}
	return sqzd.toString();
    }

    public static String squeeze( String str, String sqzString )
    {
	int length = str.length();
	char charii;
	StringBuffer sqzd = new StringBuffer( length );

	for( int ii = 0; ii < length; ii++ )   {
	    if( sqzString.indexOf( charii = str.charAt( ii )) == -1 )
		sqzd.append( charii );
	}
	return sqzd.toString();
    }

    public static int indexOfNotInString( String src, char ch )
    {
	return indexOfNotInString( src, Character.toString( ch ), 0 );
    }

    public static int indexOfNotInString( String src, char ch, int ixin )
    {
	return indexOfNotInString( src, Character.toString( ch ), ixin );
    }

    public static int indexOfNotInString( String src, String str )
    {
	return indexOfNotInString( src, str, 0 );
    }

    /**
     * Scans from ixin for the first occurrence of str outside single- or double-quoted text, and
     * returns -1 if there is none.
     */
    public static int indexOfNotInString( String src,
					  String str,
					  int    ixin )
    {
	final int NoQuote  = 0,
                  InQuote  = 1,
		  InDouble = 2;
	int state = NoQuote;

	for( int ii = ixin; ii < src.length(); ii++ )   {
	    char ch = src.charAt( ii );
    
	    // Inside a literal, a backslash skips the next character. Each kind of quote closes only
	    // its own kind, so '"' inside single quotes is plain text.
	    if( state > NoQuote )   {
		if( ch == '\\' )
		    ii++;
		else if( ch == '\'' )   {
		    if( state == InQuote )
			state = NoQuote;
		}
		else if( ch == '"' )   {
		    if( state != InDouble )
			continue;

		    state = NoQuote;
		}
	    }
	    else   {
		// Matches are tested before quote characters, so searching for a quote finds the opening
		// one. In a'b,c',d, searching for "," skips index 3 inside the quotes and returns 6.
		if( src.startsWith( str, ii ) )
		    return ii;
    
		if( ch == '\'' )
		    state = InQuote;
		else if( ch == '"' )
		    state = InDouble;
	    }
	}
	// An unterminated quote hides the rest of src, giving -1.
	return -1;
    }

    public static String replaceNotInString( String src,
					     String str,
					     String tgt )
    {
	StringBuffer buf = new StringBuffer();
	int length = str.length();
	int ixin = 0, ix;
    
	// Each round copies the text before the match, then tgt, and resumes after the match. For
	// example, x+'+'+y with "+" replaced by "-" gives x-'+'-y.
	for( ;
	     ( ix = indexOfNotInString( src, str, ixin )) >= 0;
	     ixin = ix+length )   {
	    buf.append( src.substring( ixin, ix ) );
	    buf.append( tgt );
	}
        // Copies the text after the last match.
        if( ixin < src.length()) buf.append( src.substring( ixin ));
	return buf.toString();
    }

    /**
     * Keeps src up to and including the nHead-th delimiter from the start, and from the nTail-th
     * delimiter counted from the end, with part between. For example, "/", 1, "...", 1, "/a/b/c"
     * gives "/.../c". If there are fewer delimiters than asked, src is returned unchanged.
     */
    public static String getHeadTrail( String delim, int nHead,
				       String part,
				       int nTail, String src)
    {
	int dll = delim.length();
	int hend = 0, tbeg = src.length();

	// With nHead 0 or less, hend stays 0 and no head is kept; likewise nTail 0 or less leaves tbeg
	// at the end.
	if( nHead > 0 )   {
	    int nCur = 0;

	    for( int ix = src.indexOf( delim );	// search forwards	
		 ix >= 0; ix = src.indexOf( delim, ix+1 ))   {
		if( ++nCur == nHead )   {
		    hend = ix+dll;
		    break;
		}
	    }
	    if( nCur < nHead )
		return src;
	}
	if( nTail > 0 )   {
	    int nCur = 0;

	    for( int ix = src.lastIndexOf( delim ) // search backwards
		 ; ( ix >= hend ); ix = src.lastIndexOf( delim, ix-1 )) {
		if( ++nCur == nTail )   {
		    tbeg = ix;
		    break;
		}
	    }
	    if( nCur < nTail )
		return src;
	}

	return src.substring( 0, hend ) + part + src.substring( tbeg );
    }

    /**
     * Returns src if it is shorter than nMax. Otherwise it tries head/tail counts 3/3, 2/3, 2/2,
     * 1/2 and 1/1 and takes the first result shorter than nMax. For "/a/b/c/d/e/f/g/h" with nMax
     * 12 and part "...", the first two give 14 and 12 characters, and 2/2 gives "/a/.../g/h" (10).
     */
    public static String getHeadTrail( String delim,
				       String part,
				       int nMax, String src )
    {
	String strx;

	if( src.length() <  nMax )
	    return src;
	if(( strx = getHeadTrail( delim, 3, part, 3, src )).length() < nMax)
	    return strx;
	if(( strx = getHeadTrail( delim, 2, part, 3, src )).length() < nMax)
	    return strx;
	if(( strx = getHeadTrail( delim, 2, part, 2, src )).length() < nMax)
	    return strx;
	if(( strx = getHeadTrail( delim, 1, part, 2, src )).length() < nMax)
	    return strx;
	// 1/1 is skipped when src ends with delim, because its tail would then be only the delimiter.
	if((!src.endsWith( delim )) &&
	   (( strx = getHeadTrail( delim, 1, part, 1, src )).length() < nMax) )
	    return strx;

	// Last resort: the text after the final delimiter, or src itself when that text is empty.
	int ixLast = src.lastIndexOf( delim )+1;
	return ( ixLast < src.length() ) ? src.substring( ixLast ) : src;
    }

    /**
     * Returns true if interrupted before the time passed, false after a full sleep.
     */
    public static boolean sleep( int n_millisecs )
    {
	try
	{
	    Thread.sleep( n_millisecs );
	}
	catch( InterruptedException e )
	{
	    return true;
	}

	return false;
    }

    static void log( String str ) {
        System.out.println( str );
    }

    /**
     * Prints toString, toRawString and getClassName results for null, a Byte, a String, a String[]
     * and a jagged double[][].
     */
    public static void main( String[] args )
    {
	String obj = "abc";
	Byte bw = new Byte( "7" );
	String[] sa =
	    new String[]{ "abc", "xyz" };
	double[][] da =
	    new double[][]{ new double[]{ 2.0, 3.0, 5.0},
                            new double[]{7.0, 11.0} };
	
	log("toString( null ): " + toString( null ) );

	log("bw.toString(): " + bw + " = " + bw.toString() );
	log("toString( bw, false ): " + toString( bw, false ) );
	log("toString( bw ): " + toString( bw ) );

	log("da.toString(): " + da + " = " + da.toString() );
	log("toString( da, false ): " + toString( da, false ) );
	log("toString( da ): " + toString( da ) );

	log("sa.toString(): " + sa + " = " + sa.toString() );
	log("toString( sa, false ): " + toString( sa, false ) );
	log("toString( sa ): " + toString( sa ) );

	log("toString( abc, false ): " + toString( obj, false ) );
	log("toString( abc ): " + toString( obj ) );

	log("toRawString( null ): " + toRawString( null ) );
	log("toRawString( abc ): " + toRawString( obj ) );

	log("getClassName( null ): " + getClassName( null ) );

	log("abc.getClass().getName(): " + obj.getClass().getName() );
	log("getClassName( abc ): " + getClassName( obj ) );

	log("da.getClass().getName(): " + da.getClass().getName() );
	log("getClassName( da ): " + getClassName( da ) );

	log("sa.getClass().getName(): " + sa.getClass().getName() );
	log("getClassName( sa ): " + getClassName( sa ) );

	log("getClassName( String.class ): " + getClassName( String.class ) );
	log("getClassName( da.getClass() ): " + getClassName( da.getClass() ) );
	log("getClassName( sa.getClass() ): " + getClassName( sa.getClass() ) );
    }    
}
