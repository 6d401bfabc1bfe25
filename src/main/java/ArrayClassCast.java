import java.lang.reflect.Array;

/**
 * Turns an Object[] into the array of its elements' type:
 * primitive wrappers into the primitive array of their promoted type,
 * elements of a common class below Object into an array of that class.
 */
public class ArrayClassCast {
    private ArrayClassCast() {}

    public static Object cast(Object o) {
	// Values that are not Object[] and empty arrays come back unchanged.
	if (!(o instanceof Object[]) || ((Object[])o).length == 0) return o;
	Object[] a = (Object[])o;
	Class cls = null;
	boolean primitive = true;
	for (Object e : a) {
	    if (e == null) {
		primitive = false;
		continue;
	    }
	    // cls starts at the first non-null element and climbs superclasses until it fits each
	    // later one; Integer with String ends at Object, and the array is returned as is.
	    if (cls == null) cls = e.getClass();
	    while (!cls.isInstance(e)) cls = cls.getSuperclass();
	}
	Class type = null;
	for (int i = 0; primitive && i < a.length; i++) {
	    Class t = JxnPrimitiveWrapper.getType(a[i]);
	    if (!t.isPrimitive()) primitive = false;
	    else if (type == null || type == t) type = t;
	    else if ((type = JxnPrimitiveWrapper.promote(type, t)) == null) return o;
	}
	if (!primitive) {
	    if (cls == null || cls == Object.class) return o;
	    type = cls;
	}
	Object ret = Array.newInstance(type, a.length);
	for (int i = 0; i < a.length; i++) Array.set(ret, i, primitive ? JxnWrapper.getContent(a[i]) : a[i]);
	return ret;
    }
}
