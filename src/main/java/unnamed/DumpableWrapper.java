/*
 * Wraps an owner that is both a LifecycleProvider and a ViewModelStoreOwner in a DumpAdapter built
 * from it and its ViewModelStore.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

abstract public class DumpableWrapper
{
    @Deprecated abstract public void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);
    
    public static  <T extends LifecycleProvider & ViewModelStoreOwner> DumpableWrapper wrap(T owner) 
    {
        return new DumpAdapter(owner, owner.getViewModelStore());
    }
}
