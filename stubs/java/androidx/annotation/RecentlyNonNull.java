// Stand-in for androidx.annotation.RecentlyNonNull: the Android SDK's compile-time-only annotation, in no served jar.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
