// Stand-in for androidx.viewbinding:viewbinding (refused by the registry here): the interface that
// the app's view-binding classes implement. Only the member they override.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
