package app.apiclient;

/** Callback of an API call; only null-checked here. */
public interface ApiCallback {
}
