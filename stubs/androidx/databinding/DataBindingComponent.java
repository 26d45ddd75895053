// Stand-in for androidx.databinding:databinding-runtime (refused by the registry here). The app
// passes no binding adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
