/*
 * List iterator over the backing list of an outer ReadOnlyStringList, starting at a given index.
 * Navigation goes to the backing list's own iterator, and each mutating method throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyStringIterator implements ListIterator {
  public final ReadOnlyStringList outer;
  public final int index;
  public final ListIterator<String> delegate;

  public ReadOnlyStringIterator(ReadOnlyStringList outer, int index) {
    this.outer = outer;
    this.index = index;
    // The delegate is created once at index and then moves with next and previous; the stored
    // index field never changes.
    delegate = outer.list.listIterator(index);
  }

  public boolean hasNext() {
    return delegate.hasNext();
  }

  public int nextIndex() {
    return delegate.nextIndex();
  }

  public int previousIndex() {
    return delegate.previousIndex();
  }

  public Object next() {return delegate.next();}

  public boolean hasPrevious() {return delegate.hasPrevious();}

  public Object previous() {return delegate.previous();}

  public void remove() {throw new UnsupportedOperationException();}

  public void set(Object a) {throw new UnsupportedOperationException();}

  public void add(Object a) {throw new UnsupportedOperationException();}
}
