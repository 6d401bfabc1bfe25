import java.lang.reflect.Array;

/**
 * This util class handles arithmetic operations on primitive values and primitive arrays
 * */
class JxnPrimitiveArrayArithmetic {
    // add ---------------------------------------------------------------------

    /**
     * Add two primitive values or arrays
     * */
    static Object add(Object a, Object b) {
        // The two-argument form never changes its operands; only the three-argument form with
        // inPlace true may write into a double[] a.
        return add(a, b, false);
    }

    // ---
    static Object add(Object a, Object b, boolean inPlace) {
        // process a first
        if (a instanceof JxnPrimitiveWrapper) {
            // a is a JxnPrimitiveWrapper here. b is tested as wrapper, then double[], then other
            // primitive array, then boxed value, so a double[] always takes the vector path.
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive value + primitive value, return a primitive value
                return JxnPrimitiveWrapper.add((JxnPrimitiveWrapper) a, (JxnPrimitiveWrapper) b);
            } else if (b instanceof double[]) {
                // primitive value + primitive vector, return a primitive vector
                return addWA((JxnPrimitiveWrapper) a, (double[]) b);
            } else if (isPrimitiveArray(b)) {
                // primitive value + primitive array, return a primitive array
                return addWO((JxnPrimitiveWrapper) a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                // A boxed b such as Integer is wrapped and the call repeated; a scalar a has
                // nothing to update, so inPlace is not passed on.
                return add(a, new JxnPrimitiveWrapper(b));
            } else {
                // Anything else, including null, String or Object[], yields null; no exception is
                // thrown here.
                return null;
            }
        } else if (a instanceof double[]) {
            // a is a double[]. A double[] b or a scalar b goes to the vector helpers, which honour
            // inPlace; any other primitive array b goes to addOO, which always builds a new array.
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive vector + primitive value, return a primitive vector
                return addAW((double[]) a, (JxnPrimitiveWrapper) b, inPlace);
            } else if (b instanceof double[]) {
                // primitive vector + primitive vector, return a primitive vector
                return addAA((double[]) a, (double[]) b, inPlace);
            } else if (isPrimitiveArray(b)) {
                // primitive vector + primitive array, return a primitive array
                return addOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                // The retry keeps inPlace, so a vector plus an Integer can still update a.
                return add(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isPrimitiveArray(a)) {
            // a is a primitive array other than double[]; a double[] b also lands in addOO because
            // isPrimitiveArray accepts it. Results here are always new arrays.
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive array + primitive value, return a primitive array
                return addOW(a, (JxnPrimitiveWrapper) b);
            } else if (isPrimitiveArray(b)) {
                // primitive array + primitive array, return a primitive array
                return addOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return add(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isJavaPrimitiveWrapper(a)) { // java wrapper class of a primitive, wrap it and retry
            // A boxed a is wrapped and retried with the two-argument form, so inPlace is false; b
            // may then be of any supported kind.
            return add(new JxnPrimitiveWrapper(a), b);
        } else {
            return null;
        }
    } // end of add


    // --- primitive vector + primitive vector
    /**primitive vector + primitive vector*/
    static double[] addAA(double[] a, double[] b, boolean inPlace) {
        // Lengths must match; unequal lengths give null instead of a result cut to the shorter
        // one, so lenC equals both lengths below.
        int lenA = a.length, lenB = b.length, lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length if both are primitive vectors
            return null;
        }

        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            // With inPlace, c is a itself; a[i] is read before it is overwritten, so a and b may
            // even be the same array: {1,2} + {1,2} gives {2,4}.
            c[i] = a[i] + b[i];
        }
        return c;
    }

    // --- primitive vector + primitive value
    /**primitive vector + primitive value*/
    static double[] addAW(double[] a, JxnPrimitiveWrapper b, boolean inPlace) {
        int lenA = a.length;
        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenA];

        // calculate values
        double b0 = b.doubleValue();
        // b is read once through doubleValue(), so the result stays a double[] whatever b's type:
        // {1,2} + 3 gives {4.0,5.0}.
        for (int i = 0; i < lenA; i ++) {
            c[i] = a[i] + b0;
        }
        return c;
    }

    // --- primitive value + primitive vector
    /**primitive value + primitive vector*/
    static double[] addWA(JxnPrimitiveWrapper a, double[] b) {
        // With a scalar first operand the result is always a new array and b is left untouched,
        // which is why this helper has no inPlace.
        int lenB = b.length;
        // create result vector
        double[] c = new double[lenB];

        // calculate values
        double a0 = a.doubleValue();
        for (int i = 0; i < lenB; i ++) {
            c[i] = a0 + b[i];
        }
        return c;
    }

    // --- primitive value + primitive array
    /**primitive value + primitive array of arbitrary dimension*/
    static Object addWO(JxnPrimitiveWrapper a, Object b) {
        // Each element of an array such as int[] is wrapped and added through JxnPrimitiveWrapper;
        // ArrayClassCast then turns the boxed results into one primitive array of their promoted
        // type, or leaves the Object[] when no common type exists.
        int lenB = Array.getLength(b);
        // create result array
        Object[] c = new Object[lenB];

        // calculate values
        for (int i = 0; i < lenB; i ++) {
            c[i] = JxnPrimitiveWrapper.add(a, new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        // All-null results give null. An empty b counts as all-null too, so a wrapped 3 plus new
        // int[0] is null, while 3 plus new double[0] is an empty double[].
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array + primitive value
    /**primitive array of arbitrary dimension + primitive value*/
    static Object addOW(Object a, JxnPrimitiveWrapper b) {
        // Mirror of addWO with the array on the left; each sum is formed as a[i] + b.
        int lenA = Array.getLength(a);
        // create result array
        Object[] c = new Object[lenA];

        // calculate values
        for (int i = 0; i < lenA; i ++) {
            c[i] = JxnPrimitiveWrapper.add(new JxnPrimitiveWrapper(Array.get(a, i)), b);
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array + primitive array
    /**primitive array + primitive array*/
    static Object addOO(Object a, Object b) {
        // Either side may be any primitive array, double[] included, so int[] plus double[] is
        // added element by element with promotion.
        int lenA = Array.getLength(a), lenB = Array.getLength(b), lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length
            return null;
        }

        // create result array
        Object[] c = new Object[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            c[i] = JxnPrimitiveWrapper.add(new JxnPrimitiveWrapper(Array.get(a, i)), new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // neg ---------------------------------------------------------------------

    /**
     * Negation of primitive value or array
     * */
    static Object neg(Object a) {
        // The unary form has no inPlace: every array result is new and a is never changed.
        if (a instanceof JxnPrimitiveWrapper) {
            return JxnPrimitiveWrapper.neg((JxnPrimitiveWrapper) a);
        } else if (a instanceof double[]) {
            double[] aa = (double[])a;
            int len = aa.length;
            double[] b = new double[len];
            for (int i = 0; i < len; i ++) {
                // Plain negation, so 0.0 becomes -0.0 and NaN stays NaN.
                b[i] = - aa[i];
            }
            return b;
        } else if (isPrimitiveArray(a)) {
            int len = Array.getLength(a);
            Object[] b = new Object[len];
            for (int i = 0; i < len; i ++) {
                b[i] = JxnPrimitiveWrapper.neg(new JxnPrimitiveWrapper(Array.get(a, i)));
            }
            // As in the binary helpers, an empty array of a type other than double gives null.
            if (isNullArray(b)) {
                return null;
            } else {
                return ArrayClassCast.cast(b);
            }
        } else if (isJavaPrimitiveWrapper(a)) {
            // A boxed value such as Integer is wrapped and negated through JxnPrimitiveWrapper.
            return neg(new JxnPrimitiveWrapper(a));
        } else {
            return null;
        }
    } // end of neg

    // sub ---------------------------------------------------------------------

    /**
     * Subtract two primitive values or arrays
     * */
    static Object sub(Object a, Object b) {
        // Same dispatch and null rules as add; the operand order a minus b is kept on every path.
        return sub(a, b, false);
    }

    // ---
    static Object sub(Object a, Object b, boolean inPlace) {
        // process a first
        if (a instanceof JxnPrimitiveWrapper) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive value - primitive value, return a primitive value
                return JxnPrimitiveWrapper.sub((JxnPrimitiveWrapper) a, (JxnPrimitiveWrapper) b);
            } else if (b instanceof double[]) {
                // primitive value - primitive vector, return a primitive vector
                return subWA((JxnPrimitiveWrapper) a, (double[]) b);
            } else if (isPrimitiveArray(b)) {
                // primitive value - primitive array of arbitrary dimension, return a primitive array
                return subWO((JxnPrimitiveWrapper) a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return sub(a, new JxnPrimitiveWrapper(b));
            } else {
                return null;
            }
        } else if (a instanceof double[]) {
            // A double[] a with a double[] or scalar b may be updated in place; any other
            // primitive array b goes to subOO and gives a new array.
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive vector - primitive value, return a primitive vector
                return subAW((double[]) a, (JxnPrimitiveWrapper) b, inPlace);
            } else if (b instanceof double[]) {
                // primitive vector - primitive vector, return a primitive vector
                return subAA((double[]) a, (double[]) b, inPlace);
            } else if (isPrimitiveArray(b)) {
                // primitive vector - primitive array of arbitrary dimension, return a primitive array
                return subOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return sub(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isPrimitiveArray(a)) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive array of arbitrary dimension - primitive value, return a primitive array
                return subOW(a, (JxnPrimitiveWrapper) b);
            } else if (isPrimitiveArray(b)) {
                // primitive array - primitive array, return a primitive array
                return subOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return sub(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isJavaPrimitiveWrapper(a)) { // java wrapper class of a primitive, wrap it and retry
            // A boxed a is retried without inPlace.
            return sub(new JxnPrimitiveWrapper(a), b);
        } else {
            return null;
        }
    } // end of sub

    // --- primitive vector - primitive vector
    /**primitive vector - primitive vector*/
    static double[] subAA(double[] a, double[] b, boolean inPlace) {
        // Unequal lengths give null; a single-element vector is not stretched to match.
        int lenA = a.length, lenB = b.length, lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length if both are primitive vectors
            return null;
        }

        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            // {5,7} - {1,2} gives {4,5}; with inPlace the result is written over a.
            c[i] = a[i] - b[i];
        }
        return c;
    }

    // --- primitive vector - primitive value
    /**primitive vector - primitive value*/
    static double[] subAW(double[] a, JxnPrimitiveWrapper b, boolean inPlace) {
        int lenA = a.length;
        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenA];

        // calculate values
        double b0 = b.doubleValue();
        for (int i = 0; i < lenA; i ++) {
            // b is converted once: {5,7} - 2 gives {3.0,5.0}.
            c[i] = a[i] - b0;
        }
        return c;
    }

    // --- primitive value - primitive vector
    /**primitive value - primitive vector*/
    static double[] subWA(JxnPrimitiveWrapper a, double[] b) {
        int lenB = b.length;
        // create result vector
        double[] c = new double[lenB];

        // calculate values
        double a0 = a.doubleValue();
        for (int i = 0; i < lenB; i ++) {
            // Scalar on the left: 10 - {1,2} gives {9,8}, not {-9,-8}.
            c[i] = a0 - b[i];
        }
        return c;
    }

    // --- primitive value - primitive array
    /**primitive value - primitive array of arbitrary dimension*/
    static Object subWO(JxnPrimitiveWrapper a, Object b) {
        int lenB = Array.getLength(b);
        // create result array
        Object[] c = new Object[lenB];

        // calculate values
        for (int i = 0; i < lenB; i ++) {
            // The wrapper subtraction keeps a on the left for every element.
            c[i] = JxnPrimitiveWrapper.sub(a, new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array - primitive value
    /**primitive array of arbitrary dimension - primitive value*/
    static Object subOW(Object a, JxnPrimitiveWrapper b) {
        int lenA = Array.getLength(a);
        // create result array
        Object[] c = new Object[lenA];

        // calculate values
        for (int i = 0; i < lenA; i ++) {
            c[i] = JxnPrimitiveWrapper.sub(new JxnPrimitiveWrapper(Array.get(a, i)), b);
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array - primitive array
    /**primitive array of arbitrary dimension - primitive array of arbitrary dimension*/
    static Object subOO(Object a, Object b) {
        // Both sides may be any primitive array, double[] included; unequal lengths give null.
        int lenA = Array.getLength(a), lenB = Array.getLength(b), lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length
            return null;
        }

        // create result array
        Object[] c = new Object[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            c[i] = JxnPrimitiveWrapper.sub(new JxnPrimitiveWrapper(Array.get(a, i)), new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // mul ---------------------------------------------------------------------

    /**
     * Multiplication of primitive values or arrays
     * */
    static Object mul(Object a, Object b) {
        // Same dispatch and null rules as add.
        return mul(a, b, false);
    }

    // ---
    static Object mul(Object a, Object b, boolean inPlace) {
        // process a first
        if (a instanceof JxnPrimitiveWrapper) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive value * primitive value, return a primitive value
                return JxnPrimitiveWrapper.mul((JxnPrimitiveWrapper) a, (JxnPrimitiveWrapper) b);
            } else if (b instanceof double[]) {
                // primitive value * primitive vector, return a primitive vector
                return mulWA((JxnPrimitiveWrapper) a, (double[]) b);
            } else if (isPrimitiveArray(b)) {
                // primitive value * primitive array of arbitrary dimension, return a primitive array
                return mulWO((JxnPrimitiveWrapper) a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return mul(a, new JxnPrimitiveWrapper(b));
            } else {
                return null;
            }
        } else if (a instanceof double[]) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive vector * primitive value, return a primitive vector
                return mulAW((double[]) a, (JxnPrimitiveWrapper) b, inPlace);
            } else if (b instanceof double[]) {
                // primitive vector * primitive vector, return a primitive vector
                return mulAA((double[]) a, (double[]) b, inPlace);
            } else if (isPrimitiveArray(b)) {
                // primitive vector * primitive array of arbitrary dimension, return a primitive array
                return mulOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return mul(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isPrimitiveArray(a)) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive array of arbitrary dimension * primitive value, return a primitive array
                return mulOW(a, (JxnPrimitiveWrapper) b);
            } else if (isPrimitiveArray(b)) {
                // primitive array * primitive array, return a primitive array
                return mulOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return mul(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isJavaPrimitiveWrapper(a)) { // java wrapper class of a primitive, wrap it and retry
            return mul(new JxnPrimitiveWrapper(a), b);
        } else {
            return null;
        }
    }

    // --- primitive vector * primitive vector
    /**primitive vector * primitive vector*/
    static double[] mulAA(double[] a, double[] b, boolean inPlace) {
        int lenA = a.length, lenB = b.length, lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length if both are primitive vectors
            return null;
        }

        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            // Element by element, not a dot product: {1,2} * {3,4} gives {3,8}.
            c[i] = a[i] * b[i];
        }
        return c;
    }

    // --- primitive vector * primitive value
    /**primitive vector * primitive value*/
    static double[] mulAW(double[] a, JxnPrimitiveWrapper b, boolean inPlace) {
        int lenA = a.length;
        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenA];

        // calculate values
        double b0 = b.doubleValue();
        for (int i = 0; i < lenA; i ++) {
            // {1,2} * 3 gives {3.0,6.0}; with inPlace a itself is scaled.
            c[i] = a[i] * b0;
        }
        return c;
    }

    // --- primitive value * primitive vector
    /**primitive value * primitive vector*/
    static double[] mulWA(JxnPrimitiveWrapper a, double[] b) {
        int lenB = b.length;
        // create result vector
        double[] c = new double[lenB];

        // calculate values
        double a0 = a.doubleValue();
        for (int i = 0; i < lenB; i ++) {
            // Same values as mulAW, but b is never written.
            c[i] = a0 * b[i];
        }
        return c;
    }

    // --- primitive value * primitive array
    /**primitive value * primitive array of arbitrary dimension*/
    static Object mulWO(JxnPrimitiveWrapper a, Object b) {
        int lenB = Array.getLength(b);
        // create result array
        Object[] c = new Object[lenB];

        // calculate values
        for (int i = 0; i < lenB; i ++) {
            c[i] = JxnPrimitiveWrapper.mul(a, new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        // As in addWO, an all-null or empty result gives null.
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array * primitive value
    /**primitive array of arbitrary dimension * primitive value*/
    static Object mulOW(Object a, JxnPrimitiveWrapper b) {
        int lenA = Array.getLength(a);
        // create result array
        Object[] c = new Object[lenA];

        // calculate values
        for (int i = 0; i < lenA; i ++) {
            c[i] = JxnPrimitiveWrapper.mul(new JxnPrimitiveWrapper(Array.get(a, i)), b);
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array * primitive array
    /**primitive array * primitive array*/
    static Object mulOO(Object a, Object b) {
        // Unequal lengths give null, even when one side has a single element.
        int lenA = Array.getLength(a), lenB = Array.getLength(b), lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length
            return null;
        }

        // create result array
        Object[] c = new Object[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            c[i] = JxnPrimitiveWrapper.mul(new JxnPrimitiveWrapper(Array.get(a, i)), new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // div ---------------------------------------------------------------------

    /**
     * Division of primitive values or arrays
     * */
    static Object div(Object a, Object b) {
        // Same dispatch and null rules as add; a is the dividend.
        return div(a, b, false);
    }

    // ---
    static Object div(Object a, Object b, boolean inPlace) {
        // process a first
        if (a instanceof JxnPrimitiveWrapper) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive value / primitive value, return a primitive value
                return JxnPrimitiveWrapper.div((JxnPrimitiveWrapper) a, (JxnPrimitiveWrapper) b);
            } else if (b instanceof double[]) {
                // primitive value / primitive vector, return a primitive vector
                return divWA((JxnPrimitiveWrapper) a, (double[]) b);
            } else if (isPrimitiveArray(b)) {
                // primitive value / primitive array of arbitrary dimension, return a primitive array
                return divWO((JxnPrimitiveWrapper) a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return div(a, new JxnPrimitiveWrapper(b));
            } else {
                return null;
            }
        } else if (a instanceof double[]) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive vector / primitive value, return a primitive vector
                return divAW((double[]) a, (JxnPrimitiveWrapper) b, inPlace);
            } else if (b instanceof double[]) {
                // primitive vector / primitive vector, return a primitive vector
                return divAA((double[]) a, (double[]) b, inPlace);
            } else if (isPrimitiveArray(b)) {
                // primitive vector / primitive array of arbitrary dimension, return a primitive array
                return divOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return div(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isPrimitiveArray(a)) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive array of arbitrary dimension / primitive value, return a primitive array
                return divOW(a, (JxnPrimitiveWrapper) b);
            } else if (isPrimitiveArray(b)) {
                // primitive array / primitive array, return a primitive array
                return divOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return div(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isJavaPrimitiveWrapper(a)) { // java wrapper class of a primitive, wrap it and retry
            return div(new JxnPrimitiveWrapper(a), b);
        } else {
            return null;
        }
    }

    // --- primitive vector / primitive vector
    /**primitive vector / primitive vector*/
    static double[] divAA(double[] a, double[] b, boolean inPlace) {
        int lenA = a.length, lenB = b.length, lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length if both are primitive vectors
            return null;
        }

        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            // Division of doubles never throws: {1,-1,0} / {0,0,0} gives {Infinity,-Infinity,NaN}.
            c[i] = a[i] / b[i];
        }
        return c;
    }

    // --- primitive vector / primitive value
    /**primitive vector / primitive value*/
    static double[] divAW(double[] a, JxnPrimitiveWrapper b, boolean inPlace) {
        int lenA = a.length;
        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenA];

        // calculate values
        double b0 = b.doubleValue();
        for (int i = 0; i < lenA; i ++) {
            // A zero b0 gives Infinity or NaN elements, no exception.
            c[i] = a[i] / b0;
        }
        return c;
    }

    // --- primitive value / primitive vector
    /**primitive value / primitive vector*/
    static double[] divWA(JxnPrimitiveWrapper a, double[] b) {
        int lenB = b.length;
        // create result vector
        double[] c = new double[lenB];

        // calculate values
        double a0 = a.doubleValue();
        for (int i = 0; i < lenB; i ++) {
            // Scalar dividend: 6 / {2,3} gives {3.0,2.0}.
            c[i] = a0 / b[i];
        }
        return c;
    }

    // --- primitive value / primitive array
    /**primitive value / primitive array of arbitrary dimension*/
    static Object divWO(JxnPrimitiveWrapper a, Object b) {
        int lenB = Array.getLength(b);
        // create result array
        Object[] c = new Object[lenB];

        // calculate values
        for (int i = 0; i < lenB; i ++) {
            // Elements go through JxnPrimitiveWrapper.div, whose rules for integer operands and
            // zero apply here instead of those of double division.
            c[i] = JxnPrimitiveWrapper.div(a, new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array / primitive value
    /**primitive array of arbitrary dimension / primitive value*/
    static Object divOW(Object a, JxnPrimitiveWrapper b) {
        int lenA = Array.getLength(a);
        // create result array
        Object[] c = new Object[lenA];

        // calculate values
        for (int i = 0; i < lenA; i ++) {
            c[i] = JxnPrimitiveWrapper.div(new JxnPrimitiveWrapper(Array.get(a, i)), b);
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array / primitive array
    /**primitive array of arbitrary dimension / primitive array of arbitrary dimension*/
    static Object divOO(Object a, Object b) {
        int lenA = Array.getLength(a), lenB = Array.getLength(b), lenC = Math.min(lenA, lenB);
        // Unequal lengths give null.
        if (lenA != lenB) {
            // arrays should be of the same length
            return null;
        }

        // create result array
        Object[] c = new Object[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            c[i] = JxnPrimitiveWrapper.div(new JxnPrimitiveWrapper(Array.get(a, i)), new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // remainder ---------------------------------------------------------------

    /**
     * Remainder operation on two primitive values or arrays
     * */
    static Object remainder(Object a, Object b) {
        // Same dispatch and null rules as add; the result follows Java's % operator.
        return remainder(a, b, false);
    }

    // ---
    static Object remainder(Object a, Object b, boolean inPlace) {
        // process a first
        if (a instanceof JxnPrimitiveWrapper) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive value % primitive value, return a primitive value
                return JxnPrimitiveWrapper.remainder((JxnPrimitiveWrapper) a, (JxnPrimitiveWrapper) b);
            } else if (b instanceof double[]) {
                // primitive value % primitive vector, return a primitive vector
                return remainderWA((JxnPrimitiveWrapper) a, (double[]) b);
            } else if (isPrimitiveArray(b)) {
                // primitive value % primitive array of arbitrary dimension, return a primitive array
                return remainderWO((JxnPrimitiveWrapper) a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return remainder(a, new JxnPrimitiveWrapper(b));
            } else {
                return null;
            }
        } else if (a instanceof double[]) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive vector % primitive value, return a primitive vector
                return remainderAW((double[]) a, (JxnPrimitiveWrapper) b, inPlace);
            } else if (b instanceof double[]) {
                // primitive vector % primitive vector, return a primitive vector
                return remainderAA((double[]) a, (double[]) b, inPlace);
            } else if (isPrimitiveArray(b)) {
                // primitive vector % primitive array of arbitrary dimension, return a primitive array
                return remainderOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return remainder(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isPrimitiveArray(a)) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive array of arbitrary dimension % primitive value, return a primitive array
                return remainderOW(a, (JxnPrimitiveWrapper) b);
            } else if (isPrimitiveArray(b)) {
                // primitive array % primitive array, return a primitive array
                return remainderOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return remainder(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isJavaPrimitiveWrapper(a)) { // java wrapper class of a primitive, wrap it and retry
            return remainder(new JxnPrimitiveWrapper(a), b);
        } else {
            return null;
        }
    }

    // --- primitive vector % primitive vector
    /**primitive vector % primitive vector*/
    static double[] remainderAA(double[] a, double[] b, boolean inPlace) {
        int lenA = a.length, lenB = b.length, lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length if both are primitive vectors
            return null;
        }

        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            // % on doubles keeps the sign of the dividend: -7 % 3 gives -1.0, and 5.5 % 2 gives
            // 1.5.
            c[i] = a[i] % b[i];
        }
        return c;
    }

    // --- primitive vector % primitive value
    /**primitive vector % primitive value*/
    static double[] remainderAW(double[] a, JxnPrimitiveWrapper b, boolean inPlace) {
        int lenA = a.length;
        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenA];

        // calculate values
        double b0 = b.doubleValue();
        for (int i = 0; i < lenA; i ++) {
            // A zero b0 yields NaN for every element.
            c[i] = a[i] % b0;
        }
        return c;
    }

    // --- primitive value % primitive vector
    /**primitive value % primitive vector*/
    static double[] remainderWA(JxnPrimitiveWrapper a, double[] b) {
        int lenB = b.length;
        // create result vector
        double[] c = new double[lenB];

        // calculate values
        double a0 = a.doubleValue();
        for (int i = 0; i < lenB; i ++) {
            // Scalar dividend: 7 % {2,4} gives {1.0,3.0}.
            c[i] = a0 % b[i];
        }
        return c;
    }

    // --- primitive value % primitive array
    /**primitive value % primitive array of arbitrary dimension*/
    static Object remainderWO(JxnPrimitiveWrapper a, Object b) {
        int lenB = Array.getLength(b);
        // create result array
        Object[] c = new Object[lenB];

        // calculate values
        for (int i = 0; i < lenB; i ++) {
            // Elements go through JxnPrimitiveWrapper.remainder, so its rules for integer operands
            // apply.
            c[i] = JxnPrimitiveWrapper.remainder(a, new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array % primitive value
    /**primitive array of arbitrary dimension % primitive value*/
    static Object remainderOW(Object a, JxnPrimitiveWrapper b) {
        int lenA = Array.getLength(a);
        // create result array
        Object[] c = new Object[lenA];

        // calculate values
        for (int i = 0; i < lenA; i ++) {
            c[i] = JxnPrimitiveWrapper.remainder(new JxnPrimitiveWrapper(Array.get(a, i)), b);
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array % primitive array
    /**primitive array of arbitrary dimension % primitive array of arbitrary dimension*/
    static Object remainderOO(Object a, Object b) {
        int lenA = Array.getLength(a), lenB = Array.getLength(b), lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length
            return null;
        }

        // create result array
        Object[] c = new Object[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            c[i] = JxnPrimitiveWrapper.remainder(new JxnPrimitiveWrapper(Array.get(a, i)), new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // pow ---------------------------------------------------------------------

    /**
     * Power operation on two primitive values or arrays
     * */
    static Object pow(Object a, Object b) {
        // Same dispatch and null rules as add; a is the base and b the exponent.
        return pow(a, b, false);
    }

    // ---
    static Object pow(Object a, Object b, boolean inPlace) {
        // process a first
        if (a instanceof JxnPrimitiveWrapper) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive value ^ primitive value, return a primitive value
                return JxnPrimitiveWrapper.pow((JxnPrimitiveWrapper) a, (JxnPrimitiveWrapper) b);
            } else if (b instanceof double[]) {
                // primitive value ^ primitive vector, return a primitive vector
                return powWA((JxnPrimitiveWrapper) a, (double[]) b);
            } else if (isPrimitiveArray(b)) {
                // primitive value ^ primitive array of arbitrary dimension, return a primitive array
                return powWO((JxnPrimitiveWrapper) a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return pow(a, new JxnPrimitiveWrapper(b));
            } else {
                return null;
            }
        } else if (a instanceof double[]) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive vector ^ primitive value, return a primitive vector
                return powAW((double[]) a, (JxnPrimitiveWrapper) b, inPlace);
            } else if (b instanceof double[]) {
                // primitive vector ^ primitive vector, return a primitive vector
                return powAA((double[]) a, (double[]) b, inPlace);
            } else if (isPrimitiveArray(b)) {
                // primitive vector ^ primitive array of arbitrary dimension, return a primitive array
                return powOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return pow(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isPrimitiveArray(a)) {
            if (b instanceof JxnPrimitiveWrapper) {
                // primitive array of arbitrary dimension ^ primitive value, return a primitive array
                return powOW(a, (JxnPrimitiveWrapper) b);
            } else if (isPrimitiveArray(b)) {
                // primitive array ^ primitive array, return a primitive array
                return powOO(a, b);
            } else if (isJavaPrimitiveWrapper(b)) { // java wrapper class of a primitive, wrap it and retry
                return pow(a, new JxnPrimitiveWrapper(b), inPlace);
            } else {
                return null;
            }
        } else if (isJavaPrimitiveWrapper(a)) { // java wrapper class of a primitive, wrap it and retry
            return pow(new JxnPrimitiveWrapper(a), b);
        } else {
            return null;
        }
    }

    // --- primitive vector ^ primitive vector
    /**primitive vector ^ primitive vector*/
    static double[] powAA(double[] a, double[] b, boolean inPlace) {
        int lenA = a.length, lenB = b.length, lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length if both are primitive vectors
            return null;
        }

        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            // Math.pow per element: {2,3} ^ {3,2} gives {8.0,9.0}; a negative base with a
            // non-integer exponent gives NaN.
            c[i] = Math.pow(a[i], b[i]);
        }
        return c;
    }

    // --- primitive vector ^ primitive value
    /**primitive vector ^ primitive value*/
    static double[] powAW(double[] a, JxnPrimitiveWrapper b, boolean inPlace) {
        int lenA = a.length;
        // create/adopt result vector
        double[] c = inPlace ? a : new double[lenA];

        // calculate values
        double b0 = b.doubleValue();
        for (int i = 0; i < lenA; i ++) {
            // An exponent of 0 gives 1.0 for every element, NaN included.
            c[i] = Math.pow(a[i], b0);
        }
        return c;
    }

    // --- primitive value ^ primitive vector
    /**primitive value ^ primitive vector*/
    static double[] powWA(JxnPrimitiveWrapper a, double[] b) {
        int lenB = b.length;
        // create result vector
        double[] c = new double[lenB];

        // calculate values
        double a0 = a.doubleValue();
        for (int i = 0; i < lenB; i ++) {
            // Scalar base: 2 ^ {1,2,3} gives {2.0,4.0,8.0}.
            c[i] = Math.pow(a0, b[i]);
        }
        return c;
    }

    // --- primitive value ^ primitive array
    /**primitive value ^ primitive array of arbitrary dimension*/
    static Object powWO(JxnPrimitiveWrapper a, Object b) {
        int lenB = Array.getLength(b);
        // create result array
        Object[] c = new Object[lenB];

        // calculate values
        for (int i = 0; i < lenB; i ++) {
            c[i] = JxnPrimitiveWrapper.pow(a, new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array ^ primitive value
    /**primitive array of arbitrary dimension ^ primitive value*/
    static Object powOW(Object a, JxnPrimitiveWrapper b) {
        int lenA = Array.getLength(a);
        // create result array
        Object[] c = new Object[lenA];

        // calculate values
        for (int i = 0; i < lenA; i ++) {
            c[i] = JxnPrimitiveWrapper.pow(new JxnPrimitiveWrapper(Array.get(a, i)), b);
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // --- primitive array ^ primitive array
    /**primitive array of arbitrary dimension ^ primitive array of arbitrary dimension*/
    static Object powOO(Object a, Object b) {
        int lenA = Array.getLength(a), lenB = Array.getLength(b), lenC = Math.min(lenA, lenB);
        if (lenA != lenB) {
            // arrays should be of the same length
            return null;
        }

        // create result array
        Object[] c = new Object[lenC];

        // calculate values
        for (int i = 0; i < lenC; i ++) {
            c[i] = JxnPrimitiveWrapper.pow(new JxnPrimitiveWrapper(Array.get(a, i)), new JxnPrimitiveWrapper(Array.get(b, i)));
        }
        if (isNullArray(c)) {
            return null;
        } else {
            return ArrayClassCast.cast(c);
        }
    }

    // util --------------------------------------------------------------------

    /**
     * Check if the value is of a Java primitive wrapper class, e.g. Integer, Double
     * */
    protected static boolean isJavaPrimitiveWrapper(Object aValue) {
        // null is rejected before JxnPrimitiveWrapper.getType sees it.
        if (aValue == null) {
            return false;
        }
        Class cls = JxnPrimitiveWrapper.getType(aValue);
        // True when getType reports a primitive class, such as int, for the value.
        return cls.isPrimitive();
    }

    /**
     * Check if the value is of a primitive array class
     * */
    protected static boolean isPrimitiveArray(Object value) {
        // null is not a primitive array.
        if (value == null) {
            return false;
        }
        Class cls = value.getClass();
        if (! cls.isArray()) {
            return false;
        }
        // Only the component type is checked: int[] qualifies, but int[][] does not, since its
        // component int[] is not primitive.
        cls = cls.getComponentType();
        return cls.isPrimitive();
    }

    /**
     * Check if there is no data in the array, i.e. all values in the array are
     * set to null
     * */
    protected static boolean isNullArray(Object[] value) {
        // An empty array has no non-null entry and so counts as all-null; the helpers then return
        // null for empty operands.
        for (int i = 0; i < value.length; i ++) {
            if (value[i] != null) {
                return false;
            }
        }
        return true;
    }
}
