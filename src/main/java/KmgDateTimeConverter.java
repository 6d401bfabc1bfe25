/*
 * Converts between instants held as double seconds since the epoch and text. Formatting multiplies
 * by 1000 into a Date and hands it to a DateFormat, chosen per call or taken from the field df.
 * Parsing tries df first and then a fixed cascade of patterns in parseHilf. The pattern that
 * succeeds stays in df, so later parses on the same instance try it first. Text that no pattern
 * reads falls back to Double.parseDouble, and every parse of an instance shares the ParsePosition
 * pos.
 */
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

  public class KmgDateTimeConverter {

  static final int      DEBUG= 0;
  /**
   * While true, date-time formats are built by joining the locale's separate date and time
   * patterns with a space; the casts assume those formats are SimpleDateFormat instances.
   */
  static final boolean  GET_DATE_TIME_INSTANCE_WORKAROUND= true;

  DateFormat df= null;
  ParsePosition pos= new ParsePosition(0);
  static final int STUNDE= 3600;

  /**
   * Returned by parse for a rejected 'a' suffix; parseDouble also yields NaN for unreadable text.
   */
  public static final double INVALID= Double.NaN;

  public
  KmgDateTimeConverter() {
    }

  public
  KmgDateTimeConverter(DateFormat df) {
    this.df= df;
    }

  public
  KmgDateTimeConverter(String pattern) {
    this(new SimpleDateFormat(pattern));
    }

  public DateFormat getDateFormat() {
    return df;
    }

  public String toPattern() {
    return toPattern(df);
    }

  public static String toPattern(DateFormat df) {
    if (df instanceof SimpleDateFormat)
      return ((SimpleDateFormat)df).toPattern();
    // Other DateFormat types expose no pattern, so their toString is returned.
    return df.toString();
    }

  public static DateFormat getDateTimeInstance(int dateStyle, int timeStyle) {
    if (!GET_DATE_TIME_INSTANCE_WORKAROUND)
      return DateFormat.getDateTimeInstance(dateStyle, timeStyle);
    String dp= ((SimpleDateFormat)DateFormat.getDateInstance(dateStyle)).toPattern();
    String tp= ((SimpleDateFormat)DateFormat.getTimeInstance(timeStyle)).toPattern();
    return new SimpleDateFormat(dp+" "+tp);
    }

  public static DateFormat getDateTimeInstance(int dateStyle, int timeStyle, Locale locale) {
    if (!GET_DATE_TIME_INSTANCE_WORKAROUND)
      return DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
    String dp= ((SimpleDateFormat)DateFormat.getDateInstance(dateStyle, locale)).toPattern();
    String tp= ((SimpleDateFormat)DateFormat.getTimeInstance(timeStyle, locale)).toPattern();
    return new SimpleDateFormat(dp+" "+tp, locale);
    }

  public static String formatDateTime(double f, DateFormat df) {
    return format(f, df);
    }

  public static String formatDateTime(double f) {
    if (Double.isNaN(f) || Double.isInfinite(f))
      return "" +f;
    Date d= new Date((long) (1000. *f));
    String dp= ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
    String tp= ((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.LONG)).toPattern();
    return new SimpleDateFormat(dp+" "+tp).format(d);
    }

  public static String formatDateTime(double f, double epsilon) {
    String p;
    // Thresholds are in seconds: epsilon 3600 fails the day test of 86400 but passes 60, giving
    // the minute pattern with weekday and zone.
    if      (epsilon > 30*24*STUNDE) p= "MM.yyyy";
    else if (epsilon >= 24*STUNDE)    p= "E dd.MM.yyyy";
    else if (epsilon >= 60)    p= "E dd.MM. HH:mm z";
    else if (epsilon >= 1)     p= "E HH:mm:ss z";
    else                       p= "HH:mm:ss.SSS";
    return format(f, new SimpleDateFormat(p));
    }

  public static String formatDate(double f) {
    return format(f, DateFormat.getDateInstance(DateFormat.SHORT));
    }

  public static String formatTime(double f) {
    return format(f, DateFormat.getTimeInstance(DateFormat.MEDIUM));
    }

  public static String format(double f, DateFormat df) {
    if (Double.isNaN(f) || Double.isInfinite(f))
      return "" +f;
    // The cast truncates toward zero, so f = 1.9999 becomes 1999 ms, whereas toDate rounds.
    return df.format(new Date((long) (1000. *f)));
    }
  public String format(double f) {
    // An instance built without a format uses the MEDIUM date and LONG time default.
    if (df == null)
      return formatDateTime(f);
    else
      return formatDateTime(f, df);
    }

  public static double parseDateTime(final String ss) {
    return new KmgDateTimeConverter().parse(ss);
    }

  public static double parseDateTime(final String ss, DateFormat df) {
    return new KmgDateTimeConverter(df).parse(ss);
    }

  public double parse(final String ss) {
    final String s= ss.trim();
    final DateFormat dfAlt= df;
    final Date d= parseHilf(s, pos);
    // Text that no date format accepts is read as a plain number of seconds, or NaN.
    if (d == null) return parseDouble(ss);
    // parseHilf replaces df with the pattern that succeeded; the change is reported only when a
    // format was set before.
    if (df != dfAlt) if (dfAlt != null)
      System.out.println("KmgDateTimeConverter.parse: changed \""+toPattern(dfAlt)+"\" to \""+toPattern()+"\" for \""+s+"\"");
    int n= pos.getIndex();
    // pos stops at an 'a' the format left unread. The DST offsets just over an hour before and an
    // hour after the instant must differ, meaning a daylight-saving change lies close by; only
    // then is the result moved one hour back, otherwise INVALID.
    if (n < s.length() && s.charAt(n) == 'a') {  // Suffix 'a': nur an der Sommerzeitgrenze gueltig, eine Stunde frueher
      long millis= d.getTime();
      GregorianCalendar cal= new GregorianCalendar();
      cal.setTime(new Date(millis -STUNDE*1000 -1)); // 1 Stunde frueher
      int dst0= cal.get(Calendar.DST_OFFSET);
      cal.setTime(new Date(millis +STUNDE*1000));    // 1 Stunde spaeter
      int dst1= cal.get(Calendar.DST_OFFSET);
      if (dst0 == dst1) return INVALID;
      return .001d *millis -STUNDE;
      }
    return .001d *d.getTime();
    }

  protected Date parseHilf(final String s, ParsePosition pos) {
    Date d;
    // ParsePosition advances only when a parse succeeds, so an index above zero is the success
    // test after every attempt below.
    pos.setIndex(0);
    if (df != null) {
      if (DEBUG > 1)
        System.out.println("parseDateTime: trying "+toPattern());
      d= df.parse(s, pos);
      if (pos.getIndex() > 0) return d;
      }
    DateFormat df0= df;
    // Longer ISO forms come first, because a shorter pattern would also match the start of a
    // longer text and leave seconds or an offset unread.
    String[] patm= {"yyyy-MM-dd'T'HH:mm:ssXX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    for (int i=0; i < patm.length; i++) {
      if (DEBUG > 1) System.out.println("parseDateTime: patm="+patm[i]);
      df= new SimpleDateFormat(patm[i]);
      df.setLenient(true);
      d= df.parse(s, pos);
      if (pos.getIndex() > 0) return d;
      }
    if (DEBUG > 1) System.out.println("parseDateTime: trying pattern");
    // Locale patterns come next: SHORT date with MEDIUM time, then with SHORT time, then date or
    // time alone.
    String dp= ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
    String tp= ((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.MEDIUM)).toPattern();
    df= new SimpleDateFormat(dp+" "+tp);
    df.setLenient(true);
    d= df.parse(s, pos);
    if (pos.getIndex() > 0) return d;
    dp= ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
    tp= ((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
    df= new SimpleDateFormat(dp+" "+tp);
    df.setLenient(true);
    d= df.parse(s, pos);
    if (pos.getIndex() > 0) return d;

    df= DateFormat.getDateInstance(DateFormat.SHORT);
    df.setLenient(true);
    d= df.parse(s, pos);
    if (pos.getIndex() > 0) return d;
    df= DateFormat.getTimeInstance(DateFormat.MEDIUM);
    df.setLenient(true);
    d= df.parse(s, pos);
    if (pos.getIndex() > 0) return d;
    df= DateFormat.getTimeInstance(DateFormat.SHORT);
    df.setLenient(true);
    d= df.parse(s, pos);
    if (pos.getIndex() > 0) return d;

    if (DEBUG > 1) System.out.println("parseDateTime: trying SDF");
    // ISO und andere...
    String patS[]= new String[]{"yyyyMMddHHmmss.SSS", "yyyyMMddHHmmssXX", "yyyyMMddHHmmssX", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd"};
    // len is the length of the first space-free token, and compact patterns longer than it are
    // skipped; a token of eight digits tries only yyyyMMdd.
    int len= s.indexOf(' ');
    if (len < 0) len= s.length();
    for (int i=0; i < patS.length; i++) {
      if (patS[i].length() > len) continue;
      df= new SimpleDateFormat(patS[i]);
      df.setLenient(true);
      d= df.parse(s, pos);
      if (pos.getIndex() > 0) return d;
      }

    // US
    String patUS[]= new String[]{"M/d/yyyy H:mm:ss", "M/d/yyyy H:mm", "M/d/yyyy"};
    // US patterns are compared with the whole text, since they may contain a space.
    len= s.length();
    for (int i=0; i < patUS.length; i++) {
      if (patUS[i].length() > len) continue;
      df= new SimpleDateFormat(patUS[i]);
      df.setLenient(true);
      d= df.parse(s, pos);
      if (pos.getIndex() > 0) return d;
      }
    // On total failure df goes back to the format held at entry, and null tells parse to try a
    // number.
    df= df0;
    return null;
    }

  public static double forDate(Date date) {
    return .001d *date.getTime();
    }
  public static Date toDate(final double h) {
    // Rounds to the nearest millisecond: 1.9996 s gives 2000 ms.
    return new Date(Math.round(h *1000.));
    }

  public double parseDouble(final String h) {
    try {
      return Double.parseDouble(h);
      }
    catch (NumberFormatException eNfx) {
      return Double.NaN;
      }
    }
  }
