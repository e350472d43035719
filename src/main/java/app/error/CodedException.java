/*
 * Checked exception that carries an integer error code; both constructors reject an empty message
 * through Preconditions.checkNotEmpty, and the constructor that takes a cause always sets the code
 * to 13.
 */
package app.error;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.RecentlyNonNull;

public final class CodedException extends Exception {
   public final int errorCode;

   public CodedException(@RecentlyNonNull String message, int code) {
      super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."));
      this.errorCode = code;
   }

   public CodedException(@RecentlyNonNull String message, Exception cause) {
      super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."), cause);
      this.errorCode = 13;
   }
}
