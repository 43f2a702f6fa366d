// Stand-ins for library internals that no served library holds, named by the library fragments:
// androidx.fragment 1.3's package-private FragmentTransition.Callback (the app is built with
// fragment 1.1.0), androidx.loader's package-private LoaderManagerImpl, androidx.sqlite's
// SupportSQLiteProgram, and a few types whose library cannot be identified (AbstractBase,
// TaskContract, ValueSource, SyncHolder, Callback, TargetUpdater). Only the members called; they do
// nothing.
package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;


final class FragmentTransition {
    interface Callback {
        void onComplete(Fragment fragment, CancellationSignal signal);
    }
}

final class DumpAdapter extends DumpableWrapper {
    DumpAdapter(LifecycleProvider owner, ViewModelStore store) {}

    @Override
    public void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {}
}

interface ProgramHandle {
    void close();
}

abstract class AbstractBase {
    AbstractBase(Object source) {}
}

interface TaskContract {}
interface ValueSource<T> {}

final class SyncHolder {
    final Object lock = new Object();
    int value;
}

final class Callback {
    Object handle;
}

final class TargetUpdater {
    static void update(Object handle, int value) {}
}
