package app.builders;

/** Builder of API clients; no client is built through it here. */
public class ClientBuilder {
}
