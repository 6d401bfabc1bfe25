/*
 * Lists the public members of a class by reflection, one line per member, sorted by name. The
 * constructor takes either a Class or any object, whose class is then used. formatClass writes a
 * header with superclass and interfaces followed by fields, constructors and methods.
 * formatMethods filters the methods by a regular expression. The show variants print the text to
 * System.out and also return it.
 */
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Zeigt die oeffentlichen Member einer Klasse, eine Zeile je Member.
 */
public class KmgClassExplorer
{
    Class itsClass;

    public KmgClassExplorer( Object obj )
    {
	// A Class argument is explored itself, not java.lang.Class.
	itsClass = ( obj instanceof Class ) ? (Class)obj : obj.getClass();
    }

    /** Klassenzeile mit Oberklasse und Interfaces, dann Felder, Konstruktoren, Methoden */
    public String formatClass()
    {
	StringBuffer buf = new StringBuffer( itsClass.toString() );
	Class sup = itsClass.getSuperclass();
	Class[] ifs = itsClass.getInterfaces();

	// getSuperclass is null for Object, interfaces and primitive types, and then no extends clause
	// is written.
	if( sup != null )
	    buf.append( " extends " + sup.getName() );
	for( int ii = 0; ii < ifs.length; ii++ )
	    buf.append( ( ii == 0 ? " implements " : ", " ) + ifs[ii].getName() );
	buf.append( "\n" + lines( itsClass.getFields(), null ) );
	buf.append( "\n" + lines( itsClass.getConstructors(), null ) );
	buf.append( "\n" + lines( itsClass.getMethods(), null ) );
	return buf.toString();
    }

    /** die oeffentlichen Methoden, deren Name regexp enthaelt, sortiert */
    public String formatMethods( String regexp )
    {
	return lines( itsClass.getMethods(), Pattern.compile( regexp ) );
    }

    static String lines( Member[] members, Pattern pattern )
    {
	StringBuffer buf = new StringBuffer();
	ArrayList<Member> lst = new ArrayList<Member>();

	// find() matches anywhere in the name, so "get" selects getName and forget alike; a null
	// pattern keeps every member.
	for( Member mm : members )
	    if( pattern == null || pattern.matcher( mm.getName() ).find() )
		lst.add( mm );
	// Overloads share a name, so ties are ordered by their full signature text, which keeps the
	// output stable.
	lst.sort( Comparator.comparing( Member::getName )
		  .thenComparing( Member::toString ) );
	// A newline goes only between entries, so an empty list gives "".
	for( Member mm : lst )
	    buf.append( ( buf.length() == 0 ? "" : "\n" ) + mm );
	return buf.toString();
    }

    public String showClass()
    {
	return show( formatClass() );
    }

    public String showMethods()
    {
	// The empty pattern matches every name.
	return showMethods( "" );
    }

    public String showMethods( String regexp )
    {
	return show( formatMethods( regexp ) );
    }

    static String show( String str )
    {
	System.out.println( str );
	return str;
    }
}
