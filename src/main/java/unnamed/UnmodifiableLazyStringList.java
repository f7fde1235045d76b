/*
 * Presents another LazyStringList through the List interface while refusing every write.
 * add(ByteString) throws, and because add, set and remove from AbstractList are not overridden,
 * they throw UnsupportedOperationException by default. size, raw reads and the underlying elements
 * all come live from the wrapped list. Iteration goes through UnmodifiableIterator and
 * UnmodifiableListIterator built over this view.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

// Read-only view over another string list; writes are rejected.
public final class UnmodifiableLazyStringList extends AbstractList implements RandomAccess, LazyStringList {
  private final LazyStringList l;

  public UnmodifiableLazyStringList(LazyStringList l) {
    this.l = l;
  }

  /**
   * Reads go straight to the wrapped list, so later changes to it show through this view.
   */
  @Override
  public final Object getRaw(int index) {
    return l.getRaw(index);
  }

  @Override
  public final int size() {
    return l.size();
  }

  @Override
  public final List<?> getUnderlyingElements() {
    return l.getUnderlyingElements();
  }

  @Override
  public final void add(ByteString target) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the wrapped list itself, not this view.
   */
  public static LazyStringList getWrappedList(UnmodifiableLazyStringList list) {
    return list.l;
  }

  @Override
  public final LazyStringList getUnmodifiableView() {
    // This is already the read-only view, so it returns itself rather than wrapping again.
    return this;
  }

  /**
   * get casts the wrapped list to LazyStringArrayList, so it needs a LazyStringArrayList underneath. getRaw works on any LazyStringList.
   */
  @Override
  public final Object get(int index) {
    return ((LazyStringArrayList) l).get(index);
  }

  @Override
  public final Iterator<String> iterator() {
    return new UnmodifiableIterator(this);
  }

  @Override
  public final ListIterator<String> listIterator(int index) {
    return new UnmodifiableListIterator(this, index);
  }
}
