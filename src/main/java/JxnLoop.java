/*
 * Runs an interpreter formula repeatedly, binding a loop variable before each pass. fill gathers
 * every result into an array, while repeat and foreach keep only the last one. Each entry point
 * first picks an interpreter through getInner, then binds with put and runs the body with execute.
 * Each pass therefore sees the bindings left by the previous one.
 */
import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Loop is a collection of methods to perform loops in interpretive mode.
 */
public class JxnLoop {
private JxnLoop() {}

/**
 * Uses the nested interpreter only when one exists and is flagged as repeating; otherwise the
 * outer one runs the loop.
 */
static KmgFormelInterpreter getInner(final KmgFormelInterpreter fi) {
	final KmgFormelInterpreter ret=fi.itsInner;
	if(ret==null) return fi;
	if(!ret.isRepeating) return fi;
	return ret;
}

static public Object fill(final KmgFormelInterpreter fi, final String name, final int max, final String body) {
	final KmgFormelInterpreter cfi=getInner(fi);
	// A negative max throws NegativeArraySizeException here, and zero gives an empty result.
	final Object[] ret=new Object[max];
	for(int i=0; i<max; ++i) {
		// An empty name skips binding, so the body runs max times without an index variable.
		if(name.length()>0)
			cfi.put(name, new JxnPrimitiveWrapper(i));
		ret[i]=cfi.execute(body, true);
	}
	return ArrayClassCast.cast(ret);
}

static public Object fill(final KmgFormelInterpreter fi, final String name, final Object arr, final String body) {
	final KmgFormelInterpreter cfi=getInner(fi);
	// A null arr throws NullPointerException here. An Iterator has no known length, so it is
	// drained into a list; any other input is converted to an array first.
	if (!arr.getClass().isArray() && arr instanceof java.util.Iterator) {
		final java.util.ArrayList<Object> al=new java.util.ArrayList<Object>();
		for(final Iterator it=(Iterator)arr; it.hasNext();) {
			cfi.put(name, it.next());
			al.add(cfi.execute(body, true));
		}
		return ArrayClassCast.cast(al.toArray());
	}
	final Object oarr=KmgStaticUtilities.toArray(arr, -1);
	final int max=Array.getLength(oarr);
	final Object[] ret=new Object[max];
	for(int i=0; i<max; ++i) {
		cfi.put(name, JxnPrimitiveWrapper.get(oarr, i));
		ret[i]=cfi.execute(body, true);
	}
	return ArrayClassCast.cast(ret);
}

static public Object repeat(final KmgFormelInterpreter fi, final String name, final int max, final String body) {
	final KmgFormelInterpreter cfi=getInner(fi);
	Object ret=null;
	for(int i=0; i<max; ++i) {
		if(name.length()>0) cfi.put(name, new JxnPrimitiveWrapper(i));
		ret=cfi.execute(body, true);
	}
	return ret;
}

static public Object repeat(final KmgFormelInterpreter fi, final String condition,  final String body) {
	final KmgFormelInterpreter cfi=getInner(fi);
	Object ret=null;
	// The condition is evaluated before every pass, so a false start returns null without running
	// the body.
	while(KmgFormelInterpreter.booleanValue(cfi.eval(condition)))
		ret=cfi.execute(body, true);
	return ret;
}

static public Object foreach(final KmgFormelInterpreter fi, final String name, final Object arr, final String body) {
	final KmgFormelInterpreter cfi=getInner(fi);
	Object ret=null;
	if (!arr.getClass().isArray() && arr instanceof java.util.Iterator) {
		for(final Iterator it=(Iterator)arr; it.hasNext();) {
			cfi.put(name, it.next());
			ret=cfi.execute(body, true);
		}
		return ret;
	}
	final Object oarr=KmgStaticUtilities.toArray(arr, -1);
	final int max=Array.getLength(oarr);
	for(int i=0; i<max; ++i) {
		cfi.put(name, JxnPrimitiveWrapper.get(oarr, i));
		ret=cfi.execute(body, true);
	}
	return ret;
}

}
