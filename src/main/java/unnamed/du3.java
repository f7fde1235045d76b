package unnamed;

import com.google.protobuf.ByteString;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

// Read-only view over another string list; writes are rejected.
public final class du3 extends AbstractList implements RandomAccess, gr3 {
  private final gr3 l;

  public du3(gr3 l) {
    this.l = l;
  }

  /**
   * Reads go straight to the wrapped list, so later changes to it show through this view.
   */
  @Override
  public final Object k(int index) {
    return l.k(index);
  }

  @Override
  public final int size() {
    return l.size();
  }

  @Override
  public final List<?> e() {
    return l.e();
  }

  @Override
  public final void u(ByteString target) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the wrapped list itself, not this view.
   */
  public static gr3 b(du3 list) {
    return list.l;
  }

  @Override
  public final gr3 c() {
    return this;
  }

  /**
   * get casts the wrapped list to er3, so it needs an er3 underneath. k works on any gr3.
   */
  @Override
  public final Object get(int index) {
    return ((er3) l).get(index);
  }

  @Override
  public final Iterator<String> iterator() {
    return new cu3(this);
  }

  @Override
  public final ListIterator<String> listIterator(int index) {
    return new bu3(this, index);
  }
}
