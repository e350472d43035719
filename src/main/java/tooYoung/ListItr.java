/*
 * Walks a list in either direction over a length captured at construction, and rejects changes
 * through the iterator. The cursor sits between elements: next reads at the cursor then advances,
 * while previous steps back then reads, so a next followed by a previous returns the same element
 * twice. The ListIterator methods delegate to the matching Element helpers.
 */
package tooYoung;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.List;
import java.util.NoSuchElementException;

public final class ListItr<E> extends UnmodifiableListIterator<Object> {
   /**
    * Fixed at construction, so elements added to the list afterwards are not reached.
    */
   public final int size;
   public int cursor;
   public final List<E> list;

   public ListItr(List<E> list, int index) {
      int size = list.size();
      // Accepts index equal to size, placing the cursor after the last element; for size 3 the
      // valid values are 0 to 3, and others throw IndexOutOfBoundsException.
      Preconditions.checkPositionIndex(index, size);
      this.size = size;
      this.cursor = index;
      this.list = list;
   }

   public final Object previousElement() {
      if (!this.hasPreviousElement()) {
         throw new NoSuchElementException();
      } else {
         E object = this.list.get(--this.cursor);
         return object;
      }
   }

   public final Object nextElement() {
      if (!this.hasNextElement()) {
         throw new NoSuchElementException();
      } else {
         E object = this.list.get(this.cursor++);
         return object;
      }
   }

   @Override
   public final int nextIndex() {
      return this.cursor;
   }

   @Override
   public final int previousIndex() {
      // Returns -1 when the cursor is at 0.
      return this.cursor - 1;
   }

   public final boolean hasPreviousElement() {
      return this.cursor > 0;
   }

   public final boolean hasNextElement() {
      return this.cursor < this.size;
   }

   @Override
   public final boolean hasNext() {
      return this.hasNextElement();
   }

   @Override
   public final boolean hasPrevious() {
      return this.hasPreviousElement();
   }

   @Override
   public final Object next() {
      return this.nextElement();
   }

   @Override
   public final Object previous() {
      return this.previousElement();
   }
}
