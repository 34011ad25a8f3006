/*
 * A string-concatenation helper; a null argument appears as the text "null".
 */
package common;

/** Text helpers. */
public class Texts {
    public static String concat(String a, String b) { return a + b; }
}
