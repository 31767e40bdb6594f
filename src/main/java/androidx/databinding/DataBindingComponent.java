package androidx.databinding;

/**
 * The data-binding compiler generates this interface in the app; no library has it. The app has
 * no instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
