/**
 * Static probe methods turn their argument into a string tagged with the parameter type that
 * received it; identity methods return the argument as the declared type. Each overload carries
 * its own tag, so the returned text shows which overload and which conversion a call reached.
 * Object values are rendered through format, whose detail depends on the shared verboseLevel
 * field. The private constructor keeps the class from being instantiated.
 */
public class JxnParameterCheck {
	private JxnParameterCheck() {};
/**
 * Shared by all callers: format and the boxed and Object forms of whatIs read it on every call, so
 * a change affects all later output.
 */
static public int verboseLevel=0;

/**
 * Sets verbosity of these parameter checks.
 * @param verb - verbosity level
 * @return the previous value
 */
static public int setVerboseLevel(final int verb) {
	// Returning the old level lets a caller restore it afterwards.
	final int ret=verboseLevel;
	verboseLevel=verb;
	return ret;
}

/**
 * Null gives null(Object). When the absolute level exceeds 1, only the rendered value is returned;
 * at -1, 0 or 1 the class name is appended in parentheses.
 */
static String format(final Object o) {
	if(o==null) return "null(Object)";
	if(Math.abs(verboseLevel)>1) return KmgStaticUtilities.toString(o, verboseLevel);
	return KmgStaticUtilities.toString(o, verboseLevel)+" ("+KmgStaticUtilities.getClassName(o)+")";
}

/**
 * Primitive forms concatenate the value directly, so verbosity does not apply; a char is appended
 * as a character, not as its code.
 */
static public String whatIs(final double a) { return "double:"+a; }
/**
 * Boxed forms tag the value with its full class name and render it at the current verbosity.
 */
static public String whatIs(final Double a) { return "java.lang.Double:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final float a) { return "float:"+a; }
static public String whatIs(final Float a) { return "java.lang.Float:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final long a) { return "long:"+a; }
static public String whatIs(final Long a) { return "java.lang.Long:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final int a) { return "int:"+a; }
static public String whatIs(final Integer a) { return "java.lang.Integer:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final short a) { return "short:"+a; }
static public String whatIs(final Short a) { return "java.lang.Short:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final byte a) { return "byte:"+a; }
static public String whatIs(final Byte a) { return "java.lang.Byte:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final char a) { return "char:"+a; }
static public String whatIs(final Character a) { return "java.lang.Character:"+KmgStaticUtilities.toString(a, verboseLevel); }
static public String whatIs(final boolean a) { return "boolean:"+a; }
/**
 * Boolean and Object check for null first and return null(Object), matching format.
 */
static public String whatIs(final Boolean a) { if(a==null) return "null(Object)"; return "java.lang.Boolean:"+KmgStaticUtilities.toString(a, verboseLevel); }
/**
 * Java picks the most specific overload at compile time: whatIs(5) binds the int form and returns
 * int:5, while a value typed as Object reaches this one.
 */
static public String whatIs(final Object a) { if(a==null) return "null(Object)"; return KmgStaticUtilities.getClassName(a)+":"+KmgStaticUtilities.toString(a, verboseLevel); }

/**
 * String concatenation turns a null a into the text null; the other forms go through format and
 * report null(Object).
 */
static public String testInstance(final String a) {return "Instance(String):"+a;}
static public String testInstance(final String[] a) {return "Instance(String[]):"+format(a);}
static public String testInstance(final Object a) {return "Instance(Object):"+format(a);}
static public String testInstance(final Object[] a) {return "Instance(Object[]):"+format(a);}

/**
 * Only double and long exist. Java widens int, short, byte and char arguments to long, the more
 * specific choice, and float to double, so testNumerical(3) gives Numerical(long):3.
 */
static public String testNumerical(final double a) {return "Numerical(double):"+a;}
static public String testNumerical(final long a) {return "Numerical(long):"+a;}

static public String testPrimitive(final double a) {return "Primitive(double):"+a;}
static public String testPrimitive(final float a) {return "Primitive(float):"+a;}
static public String testPrimitive(final long a) {return "Primitive(long):"+a;}
static public String testPrimitive(final int a) {return "Primitive(int):"+a;}
static public String testPrimitive(final short a) {return "Primitive(short):"+a;}
static public String testPrimitive(final byte a) {return "Primitive(byte):"+a;}
static public String testPrimitive(final char a) {return "Primitive(char):"+a;}
static public String testPrimitive(final boolean a) {return "Primitive(boolean):"+a;}

/**
 * These take boxed types only, and a primitive argument is autoboxed to its own wrapper:
 * testWrapper(2.5) binds the Double form.
 */
static public String testWrapper(final Double a) {return "Wrapper(Double):"+format(a);}
static public String testWrapper(final Float a) {return "Wrapper(Float):"+format(a);}
static public String testWrapper(final Long a) {return "Wrapper(Long):"+format(a);}
static public String testWrapper(final Integer a) {return "Wrapper(Integer):"+format(a);}
static public String testWrapper(final Short a) {return "Wrapper(Short):"+format(a);}
static public String testWrapper(final Byte a) {return "Wrapper(Byte):"+format(a);}
static public String testWrapper(final Character a) {return "Wrapper(Character):"+format(a);}
static public String testWrapper(final Boolean a) {return "Wrapper(Boolean):"+format(a);}

/**
 * Single-type forms accept any argument that widens to the parameter, so testDouble(7) gives
 * double:7.0.
 */
static public String testDouble(final double a) {return "double:"+a;}
static public String testFloat(final float a) {return "float:"+a;}
static public String testLong(final long a) {return "long:"+a;}
static public String testInt(final int a) {return "int:"+a;}
static public String testShort(final short a) {return "short:"+a;}
static public String testByte(final byte a) {return "byte:"+a;}
static public String testChar(final char a) {return "char:"+a;}
static public String testBoolean(final boolean a) {return "boolean:"+a;}

static public String testDoubleWrapper(final Double a) {return "DoubleWrapper:"+format(a);}
static public String testFloatWrapper(final Float a) {return "FloatWrapper:"+format(a);}
static public String testLongWrapper(final Long a) {return "LongWrapper:"+format(a);}
static public String testIntWrapper(final Integer a) {return "IntWrapper:"+format(a);}
static public String testShortWrapper(final Short a) {return "ShortWrapper:"+format(a);}
static public String testByteWrapper(final Byte a) {return "ByteWrapper:"+format(a);}
static public String testCharWrapper(final Character a) {return "CharWrapper:"+format(a);}
static public String testBooleanWrapper(final Boolean a) {return "BooleanWrapper:"+format(a);}

/**
 * Any boxed numeric value fits Number; a primitive argument is boxed to its own wrapper first.
 */
static public String testNumber(final Number a) {return "Number:"+format(a);}
static public String testString(final String a) {return "String:"+a;}
static public String testObject(final Object a) {return "Object:"+format(a);}

/**
 * The suffix is added only for a non-null value whose class is not an array; null gets the
 * null(Object) text and no suffix.
 */
static public String testArrayObject(final Object a) {final String isnArr=(a!=null&&!a.getClass().isArray())?" is not an array":""; return "ArrayObject:"+format(a)+isnArr;}
/**
 * testObjectArray also accepts a String[], because Java arrays of references are covariant.
 */
static public String testObjectArray(final Object[] a) {return "ObjectArray:"+format(a);}
static public String testStringArray(final String[] a) {return "StringArray:"+format(a);}
static public String testDoubleArray(final double[] a) {return "DoubleArray:"+format(a);}
static public String testFloatArray(final float[] a) {return "FloatArray:"+format(a);}
static public String testLongArray(final long[] a) {return "LongArray:"+format(a);}
static public String testIntArray(final int[] a) {return "IntArray:"+format(a);}
static public String testShortArray(final short[] a) {return "ShortArray:"+format(a);}
static public String testByteArray(final byte[] a) {return "ByteArray:"+format(a);}
static public String testCharArray(final char[] a) {return "CharArray:"+format(a);}
static public String testBooleanArray(final boolean[] a) {return "BooleanArray:"+format(a);}

/**
 * Two-argument forms join both values with a tilde, so testInt(1, 2) gives testInt:1~2.
 */
static public String testDouble(final double a, final double b) {return "testDouble:"+a+"~"+b;}
static public String testFloat(final float a, final float b) {return "testFloat:"+a+"~"+b;}
static public String testLong(final long a, final long b) {return "testLong:"+a+"~"+b;}
static public String testInt(final int a, final int b) {return "testInt:"+a+"~"+b;}
static public String testShort(final short a, final short b) {return "testShort:"+a+"~"+b;}
static public String testByte(final byte a, final byte b) {return "testByte:"+a+"~"+b;}
static public String testChar(final char a, final char b) {return "testChar:"+a+"~"+b;}
static public String testBoolean(final boolean a, final boolean b) {return "testBoolean:"+a+"~"+b;}
static public String testString(final String a, final String b) {return "testString:"+a+"~"+b;}
static public String testObject(final Object a, final Object b) {return "testObject:"+format(a)+"~"+format(b);}

/**
 * All pair types share one name, so the tag shows which pair was chosen: testXY(1, 2) picks
 * int,int and testXY(1, 2.0) picks double,double.
 */
static public String testXY(final double a, final double b) {return "testXY(double,double):"+a+"~"+b;}
static public String testXY(final float a, final float b) {return "testXY(float,float):"+a+"~"+b;}
static public String testXY(final long a, final long b) {return "testXY(long,long):"+a+"~"+b;}
static public String testXY(final int a, final int b) {return "testXY(int,int):"+a+"~"+b;}
static public String testXY(final short a, final short b) {return "testXY(short,short):"+a+"~"+b;}
static public String testXY(final byte a, final byte b) {return "testXY(byte,byte):"+a+"~"+b;}
static public String testXY(final char a, final char b) {return "testXY(char,char):"+a+"~"+b;}
static public String testXY(final boolean a, final boolean b) {return "testXY(boolean,boolean):"+a+"~"+b;}
static public String testXY(final String a, final String b) {return "testXY(String,String):"+a+"~"+b;}
static public String testXY(final Object a, final Object b) {return "testXY(Object,Object):"+format(a)+"~"+format(b);}

/**
 * Identity methods return the argument as declared, so the result type shows the conversion made;
 * for example, asDouble(3) returns 3.0.
 */
static public double asDouble(final double a) { return a; }
static public float asFloat(final float a) { return a; }
static public long asLong(final long a) { return a; }
static public int asInt(final int a) { return a; }
static public short asShort(final short a) { return a; }
static public byte asByte(final byte a) { return a; }
static public char asChar(final char a) { return a; }
static public boolean asBoolean(final boolean a) { return a; }
static public String asString(final String a) { return a; }
static public Object asObject(final Object a) { return a; }
}
