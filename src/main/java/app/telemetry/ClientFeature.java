package app.telemetry;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/** The Class ClientFeature. */
public final class ClientFeature extends AbstractSafeParcelable {

    /** The Constant CREATOR. */
    @androidx.annotation.RecentlyNonNull
    public static final android.os.Parcelable.Creator<ClientFeature> CREATOR = new ClientFeatureCreator();

    /** The feature name. */
    public final String featureName;

    /** The legacy version. */
    @Deprecated
    public final int legacyVersion;

    /** The feature version. */
    public final long featureVersion;

    /**
     * Instantiates a new client feature.
     */
    public ClientFeature() {
        // Default instance: the version resolves to 1 because featureVersion is set, so
        // legacyVersion -1 is never used.
        this.featureName = "CLIENT_TELEMETRY";
        this.featureVersion = 1;
        this.legacyVersion = -1;
    }

    /** @see java.lang.Object#equals(java.lang.Object)
     * @param object the object
     * @return true, if successful */
    @Override
    public final boolean equals(final Object object) {
        if (!(object instanceof ClientFeature)) {
            return false;
        }
        final ClientFeature clientFeature = (ClientFeature)object;
        // Equality uses the name and the resolved version only, so (name, 3, -1) equals (name, 0,
        // 3).
        return (this.featureName == null ? clientFeature.featureName == null : this.featureName.equals(clientFeature.featureName)) &&
            (this.getFeatureVersion() == clientFeature.getFeatureVersion());
    }

    /** @see java.lang.Object#hashCode()
     * @return the int */
    @Override
    public final int hashCode() {
        // Hashes the same name and resolved version as equals, so equal instances hash alike.
        return Arrays.hashCode(
            new Object[] {this.featureName, this.getFeatureVersion()});
    }

    /** @see java.lang.Object#toString()
     * @return the string */
    @Override
    @androidx.annotation.RecentlyNonNull
    public final String toString() {
        final Objects.ToStringHelper toStringHelper = Objects.toStringHelper(this);
        toStringHelper.add("name", this.featureName);
        toStringHelper.add("version", this.getFeatureVersion());
        return toStringHelper.toString();
    }

    /** @see app.util.AbstractSafeParcelable#writeToParcel(android.os.Parcel, int)
     * @param dest the dest
     * @param flags the flags */
    @Override
    public final void writeToParcel(@androidx.annotation.RecentlyNonNull final Parcel dest, final int flags) {
        // Field ids 1 to 3 form the layout and must stay stable; the header position is kept so
        // finishObjectHeader can close the object.
        final int dataPosition = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.featureName, false);
        SafeParcelWriter.writeInt(dest, 2, this.legacyVersion);
        // Writes the resolved version, so an unset -1 goes out as legacyVersion.
        SafeParcelWriter.writeLong(dest, 3, this.getFeatureVersion());
        SafeParcelWriter.finishObjectHeader(dest, dataPosition);
    }

    /**
     * Instantiates a new client feature.
     *
     * @param featureName the feature name
     * @param legacyVersion the legacy version
     * @param featureVersion the feature version
     */
    public ClientFeature(@androidx.annotation.RecentlyNonNull final String featureName, final int legacyVersion, final long featureVersion) {
        this.featureName = featureName;
        this.legacyVersion = legacyVersion;
        this.featureVersion = featureVersion;
    }

    /**
     * Gets the feature version, falling back to the legacy version when unset.
     *
     * @return the feature version
     */
    public final long getFeatureVersion() {
        // -1 marks the version as unset; e.g. featureVersion -1 with legacyVersion 4 gives 4.
        return (this.featureVersion == -1L) ? this.legacyVersion : this.featureVersion;
    }
}
