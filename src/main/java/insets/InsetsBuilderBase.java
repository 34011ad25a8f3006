package insets;

/** Builds window insets on SDK levels below 29. */
public class InsetsBuilderBase {
}
