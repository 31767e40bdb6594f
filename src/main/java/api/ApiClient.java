package api;

/**
 * A Play services API client (a location client, for example) handed to the code that asks it
 * for data; ContactRepository keeps one as its source. No member of it is called here.
 */
public abstract class ApiClient {
}
