package features;

/** A quirk that marks a feature. */
public class FeatureQuirk {}
