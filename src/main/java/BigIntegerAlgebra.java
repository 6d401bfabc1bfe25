/*
 * Wraps BigInteger so that each arithmetic result comes back as a BigIntegerAlgebra, which lets
 * calls chain without casts. Each operation runs the inherited BigInteger method and rewraps its
 * result through the copy constructor. The String constructors pass the text through
 * KmgStaticUtilities.squeeze with "_ " before parsing.
 */
import java.math.BigInteger;

public class BigIntegerAlgebra extends BigInteger {
    static final boolean DEBUG = false;

    public BigIntegerAlgebra(BigInteger bi) {
	// toByteArray gives the two's-complement bytes, which BigInteger(byte[]) reads back to the
	// same value.
	super(bi.toByteArray());
    }
    public BigIntegerAlgebra(String s) {
	super(KmgStaticUtilities.squeeze(s, "_ "));
    }
    public BigIntegerAlgebra(String s, int base) {
	super(KmgStaticUtilities.squeeze(s, "_ "), base);
    }
    public BigIntegerAlgebra(long n) {
	this(BigInteger.valueOf(n));
    }

    public BigIntegerAlgebra neg() {
	return new BigIntegerAlgebra(negate());
    }

    public BigIntegerAlgebra add(BigInteger bi) {
	// super is required because add(BigInteger) overrides the inherited method, so a plain call
	// would recurse into itself; the same holds for remainder and pow.
	return new BigIntegerAlgebra(super.add(bi));
    }
    public BigIntegerAlgebra sub(BigInteger bi) {
	return new BigIntegerAlgebra(subtract(bi));
    }
    public BigIntegerAlgebra mul(BigInteger bi) {
	return new BigIntegerAlgebra(multiply(bi));
    }
    public BigIntegerAlgebra div(BigInteger bi) {
	return new BigIntegerAlgebra(divide(bi));
    }
    public BigIntegerAlgebra remainder(BigInteger bi) {
	return new BigIntegerAlgebra(super.remainder(bi));
    }
    public BigIntegerAlgebra pow(int exponent) {
	return new BigIntegerAlgebra(super.pow(exponent));
    }
}
