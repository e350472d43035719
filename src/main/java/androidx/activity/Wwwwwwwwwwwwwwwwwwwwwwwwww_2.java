/*
 * Abstract base that keeps an enabled flag set by the constructor and a list of Cancellable
 * entries, with one abstract no-argument method for subclasses to implement; the list is
 * copy-on-write, so it can be iterated while entries are added or removed.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Wwwwwwwwwwwwwwwwwwwwwwwwww_2 {
    public CopyOnWriteArrayList<Cancellable> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    public abstract void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    public Wwwwwwwwwwwwwwwwwwwwwwwwww_2(boolean enabled) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new CopyOnWriteArrayList<>();
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = enabled;
    }
}
