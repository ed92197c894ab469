/*
 * Identifies a shared model by a server-assigned remote id, a device-assigned local id, or both,
 * and passes between Android components as a Parcelable. Factory methods build instances, and
 * combine merges two partial ids. equals treats two ids as the same record when their known parts
 * agree, rather than requiring both fields to match.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;

import app.util.EqualityUtils;

public class SharedResourceId implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<SharedResourceId> CREATOR = new Creator<SharedResourceId>() {
        @Override
        public SharedResourceId createFromParcel(Parcel in) {
            return new SharedResourceId(in);
        }

        @Override
        public SharedResourceId[] newArray(int size) {
            return new SharedResourceId[size];
        }
    };

    /**
     * Prefers each field from toCombine and fills gaps from newId; a null argument returns the
     * other. Throws only when both have remote ids that equals rejects. Example: combine(from(7,
     * null), from(null, 3)) gives remote 7 and local 3; combine(from(7, 1), from(7, 2)) gives
     * remote 7 and local 1.
     */
    public static SharedResourceId combine(SharedResourceId toCombine,
                                           SharedResourceId newId) {
        if (toCombine == null) return newId;
        if (newId == null) return toCombine;
        if (!(toCombine.remoteId == null || newId.remoteId == null) &&
                !toCombine.equals(newId)) {
            throw new IllegalArgumentException(String.format("%s cannot contradict remote id in %s",
                    toCombine, newId));
        }
        Long localId = toCombine.localId != null ? toCombine.localId : newId.localId;
        Long remoteId = toCombine.remoteId != null ? toCombine.remoteId : newId.remoteId;
        return SharedResourceId.from(remoteId, localId);
    }

    public static SharedResourceId from(Long remoteId, Long localId) {
        return new SharedResourceId(remoteId, localId);
    }

    public static SharedResourceId from(BaseRepCloudModel model) {
        // Reads the model's id and local_id fields; non-positive values become null in the
        // constructor.
        return new SharedResourceId(model.id, model.local_id);
    }

    public static SharedResourceId noId() {
        return new SharedResourceId(null, null);
    }

    public static SharedResourceId remoteId(Long remoteId) {
        // Uses the one-argument constructor, which keeps the value as given, even zero or
        // negative; hasRemoteId still reports false for those.
        return new SharedResourceId(remoteId);
    }

    private final Long remoteId;
    private final Long localId;

    private SharedResourceId(Long remoteId, Long localId) {
        // Treats null, zero and negative values as absent; for example, from(0L, 5L) has no remote
        // id and local id 5.
        this.remoteId = remoteId != null && remoteId > 0 ? remoteId : null;
        this.localId = localId != null && localId > 0 ? localId : null;
    }

    private SharedResourceId(Long remoteId) {
        this.remoteId = remoteId;
        this.localId = null;
    }

    private SharedResourceId(Parcel source) {
        // Each field is preceded by a presence flag, where 1 means a long follows, read remote
        // first and then local to mirror writeToParcel.
        if (source.readInt() == 1) {
            remoteId = source.readLong();
        } else remoteId = null;
        if (source.readInt() == 1) {
            localId = source.readLong();
        } else localId = null;
    }

    public void checkForId() {
        if (!hasId()) {
            throw new RuntimeException("Must have at least one id.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SharedResourceId that = (SharedResourceId) o;

        boolean equalRemote = EqualityUtils.equalsLongs(remoteId, that.remoteId);
        boolean equalLocal = EqualityUtils.equalsLongs(localId, that.localId);
        // hasConflictingKeys is true when at most one side has a remote id, and
        // hasUnconflictingKeys when at most one side has a local id. With matching remote ids on
        // both sides, locals are ignored, so {5,1} equals {5,2}. Otherwise equality needs at most
        // one remote id, both local ids present and equal locals: {5,3} equals {null,3}, but {5,3}
        // does not equal {6,3}.
        boolean hasConflictingKeys =
                !(hasRemoteId() && that.hasRemoteId());
        boolean hasUnconflictingKeys = !(hasLocalId() && that.hasLocalId());
        // Matching remote ids suffice when both sides have one; otherwise the local ids decide.
        return equalRemote
                ? !hasConflictingKeys || equalLocal
                : hasConflictingKeys && !hasUnconflictingKeys && equalLocal;

    }

    public Long getLocalId() {
        return localId;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public boolean hasId() {
        return hasRemoteId() || hasLocalId();
    }

    public boolean hasLocalId() {
        // The > 0 test matters because the one-argument and Parcel constructors do not filter out
        // non-positive values.
        return getLocalId() != null && getLocalId() > 0;
    }

    public boolean hasRemoteId() {
        return getRemoteId() != null && getRemoteId() > 0;
    }

    @Override
    public int hashCode() {
        // Constant because equal ids may differ in either field, so no field can feed the hash
        // without breaking the equals contract.
        return 1000;
    }

    public SharedResourceId remoteOnly() {
        // Keeps the remote id exactly as stored, including null, and drops the local id.
        return remoteId(remoteId);
    }

    public String toShortString() {
        final StringBuffer sb = new StringBuffer("{");
        sb.append("id=").append(remoteId);
        sb.append(", loc_id=").append(localId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SharedResourceId{");
        sb.append("remoteId=").append(remoteId);
        sb.append(", localId=").append(localId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 1 flag and the value, or a 0 flag, for each field with remote first; the Parcel
        // constructor depends on this order.
        if (remoteId != null) {
            dest.writeInt(1);
            dest.writeLong(remoteId);
        } else {
            dest.writeInt(0);
        }
        if (localId != null) {
            dest.writeInt(1);
            dest.writeLong(localId);
        } else {
            dest.writeInt(0);
        }
    }
}
