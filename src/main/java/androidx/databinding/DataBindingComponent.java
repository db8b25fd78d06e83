package androidx.databinding;

/**
 * The app declares no binding adapters that need a component, so this interface has no methods.
 */
public interface DataBindingComponent {
}
