/*
 * Stores a boxed primitive together with its primitive class and does Java-style arithmetic on
 * pairs of such values. Every typed constructor boxes its argument and goes through the Object
 * constructor, so the box class decides itsType. The static add, sub, mul, div, remainder, pow and
 * neg all call operate, which promotes both types, computes in double or long, and narrows the
 * result back to float or int where the promoted type says so. A null result means a boolean
 * operand.
 */
import java.lang.reflect.Array;

/**
 * A primitive value with its primitive type; holds the boxed value.
 * The arithmetic follows Java's binary numeric promotion and operators.
 */
public class JxnPrimitiveWrapper extends JxnWrapper {
    /**
     * The primitive class of the content, such as int.class for an Integer; promote and the
     * interpreter's overload matching read it.
     */
    Class itsType;

    public JxnPrimitiveWrapper(double d) {this((Object)d);}
    public JxnPrimitiveWrapper(float f) {this((Object)f);}
    public JxnPrimitiveWrapper(long l) {this((Object)l);}
    public JxnPrimitiveWrapper(int i) {this((Object)i);}
    public JxnPrimitiveWrapper(short s) {this((Object)s);}
    public JxnPrimitiveWrapper(byte b) {this((Object)b);}
    public JxnPrimitiveWrapper(char c) {this((Object)c);}
    public JxnPrimitiveWrapper(boolean b) {this((Object)b);}
    /** a Java wrapper such as Double */
    public JxnPrimitiveWrapper(Object o) {
	super(o);
	itsType = KmgStaticUtilities.getPrimitive(o.getClass());
    }

    /** the element, wrapped when the array is primitive */
    public static Object get(Object array, int i) {
	Object o = Array.get(array, i);
	// Only elements of primitive arrays are wrapped, because Array.get boxes them; for an int[]
	// the Integer becomes a wrapper of type int, while object arrays give their element unchanged.
	return array.getClass().getComponentType().isPrimitive() ? new JxnPrimitiveWrapper(o) : o;
    }
    /** the primitive type of a JxnPrimitiveWrapper or Java wrapper, else the object's class */
    public static Class getType(Object o) {
	if (o instanceof JxnPrimitiveWrapper) return ((JxnPrimitiveWrapper)o).itsType;
	return KmgStaticUtilities.getPrimitive(o.getClass());
    }

    public double doubleValue() {
	// Character is not a Number, so a char is widened directly, e.g. 'A' gives 65.0.
	if (itsContent instanceof Character) return (Character)itsContent;
	return ((Number)itsContent).doubleValue();
    }
    long longValue() {
	if (itsContent instanceof Character) return (Character)itsContent;
	return ((Number)itsContent).longValue();
    }
    public boolean booleanValue() {
	// Casting throws ClassCastException when the content is not a Boolean.
	return (Boolean)itsContent;
    }

    /** binary numeric promotion: byte/short/char -> int, then long, float, double; null for boolean */
    static Class promote(Class a, Class b) {
	// Booleans take no numeric promotion. The null result tells operate and ArrayClassCast that
	// the pair cannot be combined. Byte, short and char fall through to int, e.g. short with char
	// gives int, and int with float gives float.
	if (a == boolean.class || b == boolean.class) return null;
	if (a == double.class || b == double.class) return double.class;
	if (a == float.class || b == float.class) return float.class;
	if (a == long.class || b == long.class) return long.class;
	return int.class;
    }
    static JxnPrimitiveWrapper operate(char op, JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {
	Class t = promote(a.itsType, b.itsType);
	if (t == null) return null;
	// Float results are computed in double and cast once at the end.
	if (t == double.class || t == float.class) {
	    double x = a.doubleValue(), y = b.doubleValue(), r;
	    switch (op) {
	    case '+': r = x + y; break;
	    case '-': r = x - y; break;
	    case '*': r = x * y; break;
	    case '/': r = x / y; break;
	    case '%': r = x % y; break;
	    // Unary minus ignores y; neg passes a twice only so that promote sees a single type.
	    case 'n': r = -x; break;
	    default:  r = Math.pow(x, y);
	    }
	    return (t == double.class) ? new JxnPrimitiveWrapper(r) : new JxnPrimitiveWrapper((float)r);
	}
	// Integral types are computed in long and cast back for int, so 2147483647 + 1 wraps to
	// -2147483648 as in Java int arithmetic. Integer / and % by zero throw ArithmeticException.
	long x = a.longValue(), y = b.longValue(), r;
	switch (op) {
	case '+': r = x + y; break;
	case '-': r = x - y; break;
	case '*': r = x * y; break;
	case '/': r = x / y; break;
	case '%': r = x % y; break;
	case 'n': r = -x; break;
	// The power goes through double and is truncated to long, e.g. 2^10 gives 1024 and 2^-1 gives
	// 0, because 0.5 truncates to 0.
	default:  r = (long)Math.pow(x, y);
	}
	return (t == long.class) ? new JxnPrimitiveWrapper(r) : new JxnPrimitiveWrapper((int)r);
    }
    public static JxnPrimitiveWrapper add(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {return operate('+', a, b);}
    public static JxnPrimitiveWrapper sub(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {return operate('-', a, b);}
    public static JxnPrimitiveWrapper mul(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {return operate('*', a, b);}
    public static JxnPrimitiveWrapper div(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {return operate('/', a, b);}
    public static JxnPrimitiveWrapper remainder(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {return operate('%', a, b);}
    public static JxnPrimitiveWrapper pow(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) {return operate('^', a, b);}
    public static JxnPrimitiveWrapper neg(JxnPrimitiveWrapper a) {
	// Because a is both operands, the result keeps a's type, except that byte, short and char
	// promote to int.
	return operate('n', a, a);
    }
}
