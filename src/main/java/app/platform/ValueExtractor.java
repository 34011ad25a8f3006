package app.platform;

/** What a kind-0 PlatformInfoComponent reads its value with. */
public interface ValueExtractor {}
