package com.obrirex.libs;

import com.crashlytics.android.Crashlytics;

/**
 * Static string helpers. Many return null for null input, but quote, unQuote, the compare methods,
 * repeat, delIf*, purgeChars and countChar read their argument directly and throw
 * NullPointerException on null.
 */
public class StringUtils {

    /**
     * return the part of aStr before the (leftmost) occurrence of aPoint
     * return the parameter unchanged if there is no aPoint in it, or if aPoint is null or empty
     * (if aStr is null, return null)
     */
    public static String before(String aPoint, String aStr) {
        if (aStr == null) return null;
        if ((aPoint == null) || (aPoint.length() == 0)) return aStr;
        final int posA = aStr.indexOf(aPoint);
        if (posA > -1) {
            aStr = aStr.substring(0, posA);
        }
        return aStr;
    } // before

    /**
     * Cuts before the aNth occurrence: (",", "a,b,c", 2) gives "a,b". With fewer than aNth
     * occurrences, or aNth <= 0, the string comes back unchanged.
     */
    public static String beforeNth(String aPoint, String aStr, int aNth) {
        if (aStr == null) return null;
        if ((aPoint == null) || (aPoint.length() == 0)) return aStr;
        int prevPos = -1;
        int posA = prevPos;
        while (aNth > 0) {
            prevPos = posA;
            // The search restarts one char past the last match, so overlapping matches count:
            // ("aa", "aaa", 2) gives "a".
            posA = aStr.indexOf(aPoint, prevPos + 1);
            if (posA < 0) {
                break;
            }
            aNth--;
        }
        if (posA > -1) {
            aStr = aStr.substring(0, posA);
        }
        return aStr;
    } // beforeNth

    /**
     * as before(), return before point, but ignore case of comparisons
     * return the parameter unchanged if there is not a aSubstring, or if aSubstring is empty or NULL.
     */

    public static String beforeIgnoreCase(String aSubstring, String aString) {
        if (aString == null) return null;
        if ((aSubstring == null) || (aSubstring.length() == 0)) return aString;
        // The index is found in the lowercased copy but applied to the original. This holds only
        // while lowercasing keeps the length, and toLowerCase() uses the default locale.
        final int posA = aString.toLowerCase().indexOf(aSubstring.toLowerCase());
        if (posA > -1) {
            aString = aString.substring(0, posA);
        }
        return aString;
    } // beforeIgnoreCase

    /**
     * return everything in a aString before the (rightmost) occurrence of aSubstring
     * return the parameter unchanged if there is not a aSubstring, or if aSubstring is empty or NULL.
     */

    public static String beforeRev(String aSubstring, String aString) {
        if (aString == null) return null;
        if ((aSubstring == null) || (aSubstring.length() == 0)) return aString;
        final int posA = aString.lastIndexOf(aSubstring);
        if (posA > -1) {
            aString = aString.substring(0, posA);
        }
        return aString;
    } // beforeRev

    /**
     * as beforeRev, return before point, but ignore case of comparisons
     * return the parameter unchanged if there is not a aSubstring, or if aSubstring is empty or NULL.
     */

    public static String beforeRevIgnoreCase(String aSubstring, String aString) {
        if (aString == null) return null;
        if ((aSubstring == null) || (aSubstring.length() == 0)) return aString;

        final String lArgLower = aSubstring.toLowerCase();
        final String lStrLower = aString.toLowerCase();
        final int posA = lStrLower.lastIndexOf(lArgLower);
        if (posA > -1) {
            aString = aString.substring(0, posA);
        }
        return aString;

    } // beforeRevIgnoreCase


    /**
     * return the part of aString AFTER the (leftmost) occurrence of aSubstring
     * return null if aString or aSubstring are null, aSubstring is empty,
     * or aSubstring is NOT found. mustn't return "" as its ambiguous
     */
    public static String after(String aSubstring, String aString) {
        // A match at the very end gives "", e.g. after(".", "a.") gives "". Not-found gives null,
        // so the two cases stay distinguishable.
        if ((aString == null) || (aSubstring == null) || (aSubstring.length() == 0)) return null;
        String result = null;
        final int posA = aString.indexOf(aSubstring);
        if (posA > -1) {
            result = aString.substring(aSubstring.length() + posA);
        }
        return result;
    } // after

    /**
     * Unlike after(), a missing or empty aSubstring returns the whole string instead of null.
     */
    public static String afterOrAll(String aSubstring, String aString) {
        if (aString == null) return null;
        if ((aSubstring == null) || (aSubstring.length() == 0)) return aString;
        final int posA = aString.indexOf(aSubstring);
        if (posA > -1) {
            return aString.substring(aSubstring.length() + posA);
        }
        return aString;
    } // afterOrAll

    /**
     * return part of aString after the first occurrence of aSubstring BUT ignore the case of comparison.
     */

    public static String afterIgnoreCase(String aSubstring, String aString) {
        if ((aString == null) || (aSubstring == null) || (aSubstring.length() == 0)) return null;
        String result = null;

        final int posA = aString.toLowerCase().indexOf(aSubstring.toLowerCase());
        if (posA > -1) {
            // aSubstring.length() is applied to the original string, so this again relies on
            // lowercasing not changing lengths.
            result = aString.substring(aSubstring.length() + posA);
        }
        return result;
    } // afterIgnoreCase

    /**
     * return the substring after the (rightmost) occurrence of aSubstring in aString
     * return null if aString is null, if aSubstring is NULL or Empty, or if not found.
     */

    public static String afterRev(String aSubstring, String aString) {
        if ((aString == null) || (aSubstring == null) || (aSubstring.length() == 0)) return null;
        String result = null;
        final int posA = aString.lastIndexOf(aSubstring);
        if (posA > -1) {
            result = aString.substring(aSubstring.length() + posA);
        }
        return result;
    } // afterRev

    public static String afterRevOrAll(String aSubstring, String aString) {
        if (aString == null) return null;
        if ((aSubstring == null) || (aSubstring.length() == 0)) return aString;
        final int posA = aString.lastIndexOf(aSubstring);
        if (posA > -1) {
            return aString.substring(aSubstring.length() + posA);
        }
        return aString;
    } // afterRevOrAll

    /**
     * as afterRev, return after *RIGHT-MOST* point, but ignore case of comparisons
     * return null if not found, if aString is null, or if aSubstring is NULL or Empty
     */

    public static String afterRevIgnoreCase(String aSubstring, String aString) {
        if ((aString == null) || (aSubstring == null) || (aSubstring.length() == 0)) return null;

        String result = null;

        final String lArgLower = aSubstring.toLowerCase();
        final String lStrLower = aString.toLowerCase();
        final int posA = lStrLower.lastIndexOf(lArgLower);
        if (posA > -1) {
            result = aString.substring(aSubstring.length() + posA);
        }
        return result;

    } // afterRevIgnoreCase


    public static boolean nullOrEmpty(String s) {
        return (s == null) || s.isEmpty();
    }

    /**
     * True for null, empty, or only ' ' characters. A tab or other whitespace makes it false.
     */
    public static boolean bare(String aString) {
        boolean result = true;
        if ((aString == null) || (aString.length() < 1)) {
            return result;
        }
        for (int ptr = 0; ptr < aString.length(); ptr++) {
            if (aString.charAt(ptr) != ' ') {
                return false;
            }
        }
        return result;
    } // bare


    /**
     * return quoted version of string, No strings are excluded
     * Note that it only doubles the quote char itself
     */
    public static String quote(String aString, final char aQuoteChar) {
        // quote("it's", '\'') gives "'it''s'". No other character is escaped.
        final StringBuilder result = new StringBuilder();
        result.append(aQuoteChar);
        for (int sI = 0; sI < aString.length(); sI++) {
            final char sChar = aString.charAt(sI);
            result.append(sChar);
            if (sChar == aQuoteChar) {
                result.append(aQuoteChar);
            }
        }
        result.append(aQuoteChar);

        return result.toString();
    } // quote;

    /**
     * return unquoted version of string, No strings are excluded
     * Note that it only undoubles the quote char itself
     */
    public static String unQuote(String aString, final char aQuoteChar) {
        // The string is only unquoted when it has at least two chars and starts and ends with
        // aQuoteChar; otherwise it is returned as is.
        if (aString.length() < 2) return aString;
        if (aString.charAt(0) != aQuoteChar) return aString;
        if (aString.charAt(aString.length() - 1) != aQuoteChar) return aString;

        final StringBuilder result = new StringBuilder();

        int ptr = 1;
        while (ptr < (aString.length() - 1)) {
            // A quote char is skipped and the following char copied, so "''" becomes "'" and
            // "'it''s'" becomes "it's". A single inner quote is dropped.
            if (aString.charAt(ptr) == aQuoteChar) {
                ptr++;
                // A skip that lands on the closing quote ends the loop without copying it.
                if (ptr >= aString.length() - 1) {
                    break;
                } // drop the trailing quote;
            }
            final char sChar = aString.charAt(ptr);
            result.append(sChar);
            ptr++;
        }

        return result.toString();

    } // unQuote

    /**
     * An empty string stays "" and is not turned into the single char c.
     */
    public static String ensureLast(final char c, String s) {
        if (s == null) return null;
        if (s.length() == 0) return "";

        if (s.charAt(s.length() - 1) != c) s = s + c;

        return s;
    } // ensureLast

    public static String ensureFirst(final char c, String s) {
        if (s == null) return null;
        if (s.length() == 0) return "";

        if (s.charAt(0) != c) s = c + s;

        return s;
    } // ensureFirst

    /**
     * compare only the first aUpto chars of both strings.
     */
    public static int compareUpto(int aUpto, final String aStr1, final String aStr2) {

        // Only the first aUpto chars count: (3, "abcd", "abcx") gives 0 and (3, "ab", "abc") gives
        // -1. A negative aUpto always gives 0.
        int len1 = Math.min(aStr1.length(), aUpto);
        int len2 = Math.min(aStr2.length(), aUpto);
        int k = 0;
        int j = 0;

        while (k < len1 && j < len2) {
            char c1 = aStr1.charAt(k);
            char c2 = aStr2.charAt(j);
            if (c1 != c2) return c1 - c2;
            k++;
            j++;
        }
        return len1 - len2;

    } // compareUpto

    /**
     * aStr1 is the section we want to check, aStr2 is the larger Str it has to be the start of
     */
    public static int compareSub(final String aStr1, final String aStr2) {

        int len1 = aStr1.length();
        int len2 = aStr2.length();
        // A longer aStr1 cannot be a prefix, so the positive length difference is returned. ("ab",
        // "abc") gives 0 and ("abcd", "abc") gives 1.
        if ((len1) > (len2)) return len1 - len2;
        final int limit = Math.min(len1, len2);

        for (int i = 0; i < limit; i++) {
            char c1 = aStr1.charAt(i);
            char c2 = aStr2.charAt(i);
            if (c1 != c2) return c1 - c2;
        }
        return 0;

    } // compareSub


    /*
     * as compareUpto(), but ignore the case of comparisons
     */
    public static int _compareUptoIgnoreCase(int aUpto, String aStr1, String aStr2) {

        int len1 = Math.min(aStr1.length(), aUpto);
        int len2 = Math.min(aStr2.length(), aUpto);
        int k = 0;
        int j = 0;

        while (k < len1 && j < len2) {
            char c1 = aStr1.charAt(k);
            char c2 = aStr2.charAt(j);
            if (c1 != c2) {

                // Upper and then lower case are both compared because some characters only match
                // after both conversions.
                c1 = Character.toUpperCase(c1);
                c2 = Character.toUpperCase(c2);
                if (c1 != c2) {
                    c1 = Character.toLowerCase(c1);
                    c2 = Character.toLowerCase(c2);
                    if (c1 != c2) {
                        // No overflow because of numeric promotion
                        return c1 - c2;
                    }
                }
            }
            k++;
            j++;
        }
        return len1 - len2;

    } //_compareUptoIgnoreCase;


    /**
     * A negative len or aCount throws NegativeArraySizeException. The pad methods only call this
     * with a positive count.
     */
    public static String repeat(char c, int len) {
        char[] rep = new char[len];
        for (int i = 0; i < rep.length; i++) {
            rep[i] = c;
        }
        return new String(rep);
    }

    public static String repeat(String aString, int aCount) {
        StringBuffer result = new StringBuffer(aString.length() * aCount);
        for (int i = 0; i < aCount; i++) {
            result.append(aString);
        }
        return result.toString();
    }


    public static String padLeft(String aString, final char padChar, final int len) {
        // A negative len returns the input unchanged, even null. This never shortens a longer
        // string.
        if (len < 0) return aString;
        if (aString == null) return null;
        int needPads = len - aString.length();
        if (needPads > 0) {
            aString = StringUtils.repeat(padChar, needPads).concat(aString);
        }
        return aString;
    } // StringUtils.padLeft


    public static String padRight(String aString, char padChar, int len) {
        if (len < 0) return aString;
        if (aString == null) return null;
        int needPads = len - aString.length();
        if (needPads > 0) {
            aString = aString.concat(StringUtils.repeat(padChar, needPads));
        }
        return aString;
    } //padRight

    /**
     * Both Cut variants keep the leftmost len chars when cutting: ("abcdef", '0', 3) gives "abc"
     * and ("7", '0', 3) gives "007".
     */
    public static String padLeftCut(String aString, final char padChar, final int len) {
        if (len < 0) return aString;
        if (aString == null) return null;
        int needPads = len - aString.length();
        if (needPads <= 0) {
            aString = aString.substring(0, len);
        } else {
            aString = StringUtils.repeat(padChar, needPads).concat(aString);
        }
        return aString;
    } // StringUtils.padLeftCut


    public static String padRightCut(String aString, char padChar, int len) {
        if (len < 0) return aString;
        if (aString == null) return null;
        int needPads = len - aString.length();
        if (needPads <= 0) {
            aString = aString.substring(0, len);
        } else {
            aString = aString.concat(StringUtils.repeat(padChar, needPads));
        }

        return aString;
    } //padRightCut

    /**
     * join the non-empty parts of in with separator cs (a space if cs is null)
     */
    static public String concatenateString(String[] in, String cs) {
        // The separator is skipped only at the last index. {"a", "b", ""} with "," gives "a,b,",
        // and a null element throws.
        String res = "";
        if ((in != null) && (in.length > 0)) {
            if (cs == null) cs = " ";
            for (int i = 0; i < in.length; i++) {
                if (!in[i].isEmpty()) {
                    if (i < (in.length - 1))
                        res += in[i] + cs;
                    else
                        res += in[i];
                }

            }

        }
        return res;
    }

    /**
     * collapse runs of spaces into a single space.
     */
    static public String trim(String s) {
        // split() drops trailing empty parts and the join skips the empty leading one, so "  a   b
        // " gives "a b". Tabs are not touched.
        String res = s;
        if (s == null) res = null;
        else {
            String regex = "[" + " " + "]+";
            String[] fs = s.split(regex);
            res = concatenateString(fs, " ");
        }
        return res;
    }

    /**
     * collapse runs of spaces and of each given char, and strip them from the ends.
     */
    static public String trim(String s, char[] c) {
        // Each char in c is placed unescaped inside a regex character class, so it must be literal
        // there: ']', '^', '\\' and '-' change the pattern. An empty c returns s unchanged.
        String res;
        if (c.length > 0) {
            if (s == null) {
                res = null;
            } else {
                res = trim(s);

                for (int i = 0; i < c.length; i++) {
                    String regex = String.format("[%s]+", String.valueOf(c[i]));
                    String[] fs = res.split(regex);
                    res = concatenateString(fs, String.valueOf(c[i]));
                }
                res = res.trim();

                // Only one instance of each char is removed per end, in the order of c.
                for (int i = 0; i < c.length; i++) {
                    if (res.endsWith(String.valueOf(c[i])))
                        res = res.substring(0, res.length() - 1);
                    if (res.startsWith(String.valueOf(c[i])))
                        res = res.substring(1, res.length());
                }

                // Removes a space directly before each char: "a ,, b" with {','} becomes "a , b"
                // and then "a, b".
                for (int i = 0; i < c.length; i++) {
                    String regex = String.format("[%s]{1}", " ") +
                            String.format("[%s]{1}", String.valueOf(c[i]));
                    String[] fs = res.split(regex);
                    res = concatenateString(fs, String.valueOf(c[i]));
                }

            }
        } else res = s;
        return res;
    }


    /*
     * delete all chars that are in aChars string from right end of aString.
     * return "" if all are trimmed.
     */
    public static String delWhileCharsLast(String aString, String aChars) {
        // ("abc..", ".") gives "abc". When every char is in aChars the result is "".
        int aReturnLen = aString.length();
        int i = aString.length() - 1;
        while ((i >= 0) && (aChars.indexOf(aString.charAt(i)) >= 0)) {
            aReturnLen--;
            i--;
        }
        return aString.substring(0, aReturnLen);
    } // delWhileCharsLast;

    /**
     * Removes at most one occurrence: ("a//", "/") gives "a/".
     */
    public static String delIfLast(String str, String del) {
        return str.endsWith(del) ? str.substring(0, str.length() - del.length()) : str;
    }

    public static String delIfFirst(String str, String del) {
        return str.startsWith(del) ? str.substring(del.length()) : str;
    }


    public static String purgeChars(String aString, String aChars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aString.length(); i++) {
            final char ch = aString.charAt(i);
            if (aChars.indexOf(ch) < 0) sb.append(ch);
        }
        return sb.toString();
    } // purgeChars;

    /*
     * return only those chars that are in aChars; does not change the original.
     */
    public static String returnChars(String aString, String aChars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aString.length(); i++) {
            final char ch = aString.charAt(i);
            if (aChars.indexOf(ch) >= 0) sb.append(ch);
        }
        return sb.toString();
    } // returnChars;


    /*
     * how many instances of a char are in a string.
     */
    public static int countChar(String haystack, char needle) {
        int count = 0;
        for (int i = 0; i < haystack.length(); i++) {
            if (haystack.charAt(i) == needle) {
                count++;
            }
        }
        return count;
    }


    /*
     * return leftmost aCount chars; "" if aString is null or aCount is negative.
     */
    public static String left(String aString, int aCount) {
        // Unlike most helpers here, null gives "" rather than null.
        if (aString == null) return "";
        if (aCount < 0) return "";
        if (aString.length() > aCount) {
            aString = aString.substring(0, aCount);
        }
        return aString;
    } // left


    /*
     * return rightmost aCount chars; "" if aString is null or aCount is negative.
     */
    public static String right(String aString, int aCount) {
        if (aString == null) return "";
        if (aCount < 0) return "";
        if (aString.length() > aCount) {
            // ("abcdef", 2) gives "ef".
            aString = aString.substring(aString.length() - aCount);
        }
        return aString;
    } //right:


    /**
     * return classname, not full package qualified name of the param's class.
     * parameter must be an object, or descendent. Not a class name !!!
     */
    @Deprecated
    public static String endClassname(Object aObject) {
        return aObject.getClass().getSimpleName();
    }

    /**
     * return classname, not full package qualified name of the concrete class
     * parameter must be a Class
     */
    @Deprecated
    public static String endClassname(Class<?> aClass) {
        return aClass.getSimpleName();
    }


    /**
     * Unparseable input is logged and 0 returned, so 0 cannot be told apart from "0".
     * Integer.parseInt() does not trim, so " 5" also gives 0.
     */
    public static int toInt(String str) {
        int toret = 0;
        try {
            if (str != null && !str.isEmpty()) {
                toret = Integer.parseInt(str);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("Exception in toInt(), StringUtils "+(e.getMessage() != null ? e.getMessage() : ""));
        }
        return toret;
    }

    public static int toInt(String str, int defaultValue) {
        int toret = defaultValue;
        try {
            if (str != null && !str.isEmpty()) {
                toret = Integer.parseInt(str);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("Exception in toInt(), StringUtils "+(e.getMessage() != null ? e.getMessage() : ""));
        }
        return toret;
    }

    public static long toLong(String str) {
        long toret = 0;
        try {
            if (str != null && !str.isEmpty()) {
                toret = Long.parseLong(str);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("Exception in toLong(), StringUtils "+(e.getMessage() != null ? e.getMessage() : ""));
        }
        return toret;
    }

    /**
     * true if the string starts with '1', 't', 'T', 'j' or 'J'
     *
     * @param input the string
     */
    static public boolean toBoolean(String input) {
        boolean b = false;

        if ((input != null) && (!input.isEmpty())) {
            if (input.charAt(0) == '1') {
                b = true;
            } else if (input.charAt(0) == 't') {
                b = true;
            } else if (input.charAt(0) == 'T') {
                b = true;
            } else if (input.charAt(0) == 'j') {
                b = true;
            } else if (input.charAt(0) == 'J') {
                b = true;
            }
        }

        return b;
    }

    /**
     * Compares after String.trim(), which strips chars <= ' ' from both ends. Null equals only
     * null.
     */
    static public boolean isSame(String s1, String s2) {
        boolean same = false;
        if ((s1 == null) && (s2 == null)) {
            same = true;
        } else if ((s1 != null) && (s2 != null)) {
            same = s1.trim().equals(s2.trim());
        }
        return same;
    }

    /**
     * Two nulls count as the same; one null against a non-null does not.
     */
    static public boolean isSameIC(String s1, String s2) {
        boolean same = true;
        if ((s1 != null) || (s2 != null)) {
            if (s1 == null) {
                same = false;
            } else if ((s2 == null) || (!s1.trim().equalsIgnoreCase(s2.trim()))) {
                same = false;
            }
        }
        return same;
    }

    /**
     * A pos outside the string throws IndexOutOfBoundsException.
     */
    public static String setCharAt(String str, int pos, char c) {
        StringBuilder sb = new StringBuilder(str);

        sb.setCharAt(pos, c);
        return sb.toString();
    } // SetCharAt


    /*
     * strip chars in the range aFrom..aUpto from both ends and replace each inner run of them by aTreatAs
     */
    public static String trimOuterRemoveDoublesInner(String s, final char aFrom, final char aUpto, final char aTreatAs) {
        if (s == null) {
            return null;
        }
        // With no char in range the original string is returned without copying.
        if (!containsRange(s, aFrom, aUpto)) // fastest test out
            return s;

        StringBuffer sb = new StringBuffer();
        int iStart = 0;
        int iEnd = s.length() - 1;
        while (iEnd >= 0 && (s.charAt(iEnd) >= aFrom) && (s.charAt(iEnd) <= aUpto))
            iEnd--;
        // A string made only of in-range chars gives "".
        if (iEnd < 0) {
            return ("");
        }

        // The char at iEnd is known to be out of range, so this scan always stops by then.
        while (iStart < iEnd && (s.charAt(iStart) >= aFrom) && (s.charAt(iStart) <= aUpto))
            iStart++;

        // hadMop makes the first char of each inner run write one aTreatAs and the rest write
        // nothing: strip("  a   b ") gives "a b".
        boolean hadMop = false;
        char c;
        int i = iStart;
        while (i <= iEnd) {
            c = s.charAt(i);
            if ((c >= aFrom) && (c <= aUpto)) {
                if (!hadMop)
                    sb.append(aTreatAs);
                hadMop = true;
            } else {
                sb.append(c);
                hadMop = false;
            }
            i++;
        }
        return sb.toString();

    } // trimOuterRemoveDoublesInner

    public static String strip(String s) {
        return trimOuterRemoveDoublesInner(s, ' ', ' ', ' ');
    }


    /**
     * Codes 1 through 32 are all treated as spaces, so "a\t\nb" gives "a b".
     */
    public static String mop(String s) {
        return trimOuterRemoveDoublesInner(s, (char) 1, ' ', ' ');
    }


    /**
     * fast, SHORT-CIRCUIT it exits after finding 1 member of the range.
     *
     * @param s
     * @param aFrom
     * @param aUpto
     */
    public static boolean containsRange(String s, final char aFrom, final char aUpto) {

        boolean result = false;
        if (s == null) return result;

        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if ((c >= aFrom) && (c <= aUpto))
                return true;
        }
        return result;
    }


    public static boolean containsRange(String s, final int aOrdFrom, final int aOrdUpto) {
        return containsRange(s, (char) aOrdFrom, (char) aOrdUpto);
    }

}
