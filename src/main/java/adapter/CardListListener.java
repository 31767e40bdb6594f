package adapter;

/**
 * Marks the holder of a rich card carousel, the owner of the carousel's card adapter.
 */
public interface CardListListener {
}
