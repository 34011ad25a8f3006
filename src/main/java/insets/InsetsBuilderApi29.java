package insets;

/** Builds window insets on SDK level 29. */
public class InsetsBuilderApi29 extends InsetsBuilderBase {
}
