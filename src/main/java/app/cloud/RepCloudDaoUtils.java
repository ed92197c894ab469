/*
 * Static helpers that take a LocalDatabaseDAO as their first argument. Some wrap its list-based
 * and id-based operations in single-item or varargs forms, and others return fixed results that
 * ignore the DAO entirely. No static method uses the class's type parameter T.
 */
package app.cloud;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Maybe;

public final class RepCloudDaoUtils<T> {

    public static <T> List<T> passThrough(LocalDatabaseDAO<T> dao,
                                          List<T> data,
                                          Query.ResponseDepth depth) {
        // Ignores dao and depth and hands back the very same list instance.
        return data;
    }

    public static <T> List<? extends BaseRepCloudModel> queryNone(LocalDatabaseDAO<T> dao, Object query) {
        return Collections.emptyList();
    }

    public static <T> T loadChild(LocalDatabaseDAO<T> dao,
                                               T child,
                                               Query.ResponseDepth depth) {
        // Wraps the child in a one-element list so the DAO's batch loader can be reused, then
        // takes index 0 of whatever list the loader returns.
        return dao.loadChildrenInto(Collections.singletonList(child), depth).get(0);
    }

    public static <T> Maybe<T> loadResource(LocalDatabaseDAO<T> dao, SharedResourceId resourceId) {
        // checkForId runs before either id is read; a remote id takes precedence, and the local id
        // is used only when no remote id is present.
        resourceId.checkForId();
        if (resourceId.hasRemoteId())
            return dao.getOnce(resourceId.getRemoteId());
        else return dao.getFromLocalId(resourceId.getLocalId());
    }

    @SafeVarargs
    public static <T> long[] insertAll(LocalDatabaseDAO<T> dao, Object... toInsert) {
        // Unchecked cast: the varargs array is viewed as a fixed-size list backed by that array,
        // and no element's type is checked before the DAO receives it.
        return dao.insert((List<T>) Arrays.asList(toInsert));
    }

    public static <T> Maybe queryUnsupported(LocalDatabaseDAO<T> dao, String query, boolean queryOnly, int depth) {
        // Throws for every combination of arguments.
        throw new UnsupportedOperationException();
    }

}
