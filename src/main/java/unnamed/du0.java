/*
 * Declares two callbacks: one takes a typed d11, one an indexed list item.
 */
package unnamed;

import java.util.List;

public interface du0 {
  <T> void f(T component, d11<T> predicate);

  void g(cu0 item, int index, List<cu0> list, cu0 component);
}
