package adapter;

/**
 * A screen that hosts a chatbot list adapter.
 */
public interface AdapterHost {
}
