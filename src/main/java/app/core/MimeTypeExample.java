/*
 * Command-line demo that prints each argument, a tab, and then MultiWrapper.guessMimeType's result
 * for it.
 */
package app.core;

/** Prints the MIME type guessed for each path given on the command line. */
public final class MimeTypeExample {
    public static void main(String[] args) {
        for (String path : args) {
            System.out.println(path + "\t" + MultiWrapper.guessMimeType(path));
        }
    }
}
