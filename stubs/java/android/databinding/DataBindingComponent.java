// Stand-in for the data-binding runtime's android.databinding.DataBindingComponent (not served):
// the source of instance binding adapters; the app's bindings use only static ones, so it has no
// members.
package android.databinding;

public interface DataBindingComponent {
}
