package handlers;

/**
 * Registered with a data source on behalf of a repository: it keeps the repository the source's
 * events are meant for.
 */
public final class RepositoryHandler {
    /**
     * The repository the source's events are meant for, fixed at registration.
     */
    public final Object repository;

    public RepositoryHandler(Object repository) {
        this.repository = repository;
    }
}
