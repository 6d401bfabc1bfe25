/**
 * Algebra objects that change themselves in place (add, mul, ...);
 * the interpreter applies an operator to a copy made with cloneThis().
 */
public interface JxnCloneableAlgebra {
    /**
     * Must return an independent copy, since operators change the result in place.
     */
    JxnCloneableAlgebra cloneThis();
}
