package insets;

/** Builds window insets on SDK level 30 and up. */
public class InsetsBuilderApi30 extends InsetsBuilderApi29 {
}
