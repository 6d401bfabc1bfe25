/**
 * Holder of a Java object.
 */
public class JxnWrapper {
    Object itsContent;

    public JxnWrapper(Object content) {
	itsContent = content;
    }
    /** the held object for a JxnWrapper, o otherwise */
    public static Object getContent(Object o) {
	return (o instanceof JxnWrapper) ? ((JxnWrapper)o).itsContent : o;
    }
    public String toString() {
	// Concatenation gives "null" for a null content instead of throwing.
	return "" + itsContent;
    }
}
