/*
 * Reads an option's priority and whether the option is optional.
 */
package traits;

/** Reads an option's traits. */
public interface PriorityReader {
    int getOptionPriority(Object option);

    boolean isOptionOptional(Object option);
}
