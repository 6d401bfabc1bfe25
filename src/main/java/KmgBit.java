import java.util.Arrays;

class KmgBit {
  public static final String RCS_ID= "@(#)$Header: ... $";
  protected int[] key;
  protected static final int EINS= 1;
  protected static final int BITS= Integer.SIZE;
  protected static final int BIT_SHIFT= 5;
  protected static final int BIT_MASK= BITS -EINS;
  protected double itsExpensionFactor;

  public KmgBit() {
    // One 32-bit word that doubles whenever a higher bit is set.
    this(BITS, 2.);
    }
  /** @param size in bits
    */
  public KmgBit(long size) {
    this(size, 0.);
    }
  /** @param size in bits
    */
  public KmgBit(long size, double itsExpensionFactor) {
    // Rounds up to whole 32-bit words: 32 bits give 1 word and 33 give 2. Size 0 also gives 1
    // word, because (0-1)/32 truncates to 0.
    long wordCount= (size -EINS)/BITS +EINS;
    if (wordCount > Integer.MAX_VALUE) wordCount= Integer.MAX_VALUE;
    key= new int[(int)  wordCount];
    this.itsExpensionFactor= itsExpensionFactor;
    }
  /** liefert die Anzahl der 32 bit Worte in key
    */
  public int length() {
    return key.length;
    }
  /** max. Anzahl der Schlüsselbits
    */
  public long size() {
    // Cast before multiplying, since up to Integer.MAX_VALUE words times 32 would overflow an int.
    return (long) key.length *BITS;
    }
  public boolean get(int i) { /* Bit i abfragen */
    // The upper bits pick the word and the low five bits pick the bit in it: bit 70 is bit 6 of
    // word 2.
    int j= i >> BIT_SHIFT;
    // Bits beyond the array read as false instead of throwing.
    if (j >= key.length) return false;
    return (key[j] &(EINS << (i & BIT_MASK))) !=0;
    }
  public boolean get(long k) { /* Bit k abfragen */
    long j= k >> BIT_SHIFT;
    if (j >= key.length) return false;
    return 0 !=(key[(int) j] &(EINS << (int) (k & BIT_MASK)));
    }
  public static boolean get(final int i, final int k) { /* Bit k abfragen */
    // Java masks an int shift count to five bits, so k=33 tests bit 1. The long versions mask to
    // six bits.
    return 0 !=(i &(EINS << k));
    }
  public static boolean get(final long i, final int k) { /* Bit k abfragen */
    return 0 !=(i &((long) EINS << k));
    }
  public static boolean get(final byte[] i, final int k) { /* Bit k abfragen */
    // Each byte holds eight bits, lowest first: k=10 is bit 2 of byte 1.
    return 0 !=(i[k >> 3] &(EINS << (k &7)));
    }
  public KmgBit set(final int i, final boolean bit) { /* Bit i setzen oder loeschen */
    int j= i >> BIT_SHIFT;
    if (bit) {
      if (j >= key.length) expandKey(j);
      key[j] |= (EINS << (i & BIT_MASK));
      }
    else if (j < key.length) key[j] &= ~(EINS << (i & BIT_MASK));
    return this;
    }
  public KmgBit set(final long k, final boolean bit) { /* Bit k setzen oder loeschen */
    long j= k >> BIT_SHIFT;
    if (bit) {
      if (j >= key.length && j <= Integer.MAX_VALUE) expandKey((int) j);
      key[(int) j] |= (EINS << (int) (k & BIT_MASK));
      }
    else if (j < key.length) key[(int) j] &= ~(EINS << (int) (k & BIT_MASK));
    return this;
    }
  public static int set(final int i, final int k, final boolean bit) { /* Bit k setzen oder loeschen */
    if (bit) return i | (EINS << k);
    else     return i & (~(EINS << k));
    }
  public static long set(final long i, final int k, final boolean bit) { /* Bit k setzen oder loeschen */
    if (bit) return i | ((long) EINS << k);
    else     return i & (~((long) EINS << k));
    }
  public static byte[] set(final byte[] i, final int k, final boolean bit) { /* Bit k setzen oder loeschen */
    if (bit) return set(i, k);
    else     return clear(i, k);
    }
  public KmgBit set(final int i) { /* Bit i setzen */
    int j= i >> BIT_SHIFT;
    if (j >= key.length) expandKey(j);
    key[j] |= (EINS << (i & BIT_MASK));
    return this;
    }
  public KmgBit set(final long k) { /* Bit k setzen */
    long j= k >> BIT_SHIFT;
    if (j >= key.length && j <= Integer.MAX_VALUE) expandKey((int) j);
    key[(int) j] |= (EINS << (int) (k & BIT_MASK));
    return this;
    }
  public static int set(final int i, final int k) { /* Ein Bit setzen */
    return i | (EINS << k);
    }
  public static long set(final long i, final int k) { /* Ein Bit setzen */
    return i | ((long) EINS << k);
    }
  public static byte[] set(final byte[] i, final int k) { /* Ein Bit setzen */
    i[k >> 3] |= (EINS << (k &7));
    return i;
    }
  public KmgBit clear(final int i) { /* Bit i loeschen */
    int j= i >> BIT_SHIFT;
    if (j < key.length) key[j] &= ~(EINS << (i & BIT_MASK));
    return this;
    }
  public KmgBit clear(final long k) { /* Bit k loeschen */
    long j= k >> BIT_SHIFT;
    if (j < key.length) key[(int) j] &= ~(EINS << (int) (k & BIT_MASK));
    return this;
    }
  public static int clear(final int i, final int k) { /* Ein Bit loeschen */
    return i & (~(EINS << k));
    }
  public static long clear(final long i, final int k) { /* Ein Bit loeschen */
    return i & (~((long) EINS << k));
    }
  public static byte[] clear(final byte[] i, final int k) { /* Ein Bit loeschen */
    i[k >> 3] &= ~(EINS << (k &7));
    return i;
    }
  public static int erase(final int i, final int mask) { /* setze in i die Bits aus mask auf Null */
    return i & ~mask;
    }
  public static long erase(final long i, final long mask) { /* setze in i die Bits aus mask auf Null */
    return i & ~mask;
    }
  public static boolean any(final int i, final int mask) { /* ist in i mindestens ein Bit aus mask gesetzt */
    return (i & mask) !=0;
    }
  public static boolean any(final long i, final long mask) { /* ist in i mindestens ein Bit aus mask gesetzt */
    return (i & mask) !=0;
    }
  public static boolean all(final int i, final int mask) { /* sind alle Bits aus mask in i gesetzt */
    // True when i | ~mask is all ones, i.e. every mask bit is set in i. An empty mask gives true.
    return ~(i | ~mask) ==0;
    }
  public static boolean all(final long i, final long mask) { /* sind alle Bits aus mask in i gesetzt */
    return ~(i | ~mask) ==0;
    }

  protected void expandKey(int j) {
    // A factor of 1 or less never grows key, so setting a bit past size() throws
    // ArrayIndexOutOfBoundsException. The one-argument constructor passes 0.
    if (itsExpensionFactor <= 1.) return;
    int neu= (int) (key.length *itsExpensionFactor);
    // mindestens um ein Wort wachsen, auch bei kleinem Faktor
    while (j >= neu) neu= Math.max(neu +1, (int) (neu *itsExpensionFactor));
    int maxLen= 64 *1024*1024;
    // The cap is 64M words, i.e. 2^31 bits. A word index at or beyond it still throws after the
    // copy.
    if (neu > maxLen) neu= maxLen;
    key= Arrays.copyOf(key, neu);
    }
  }
