/*
 * Contract for starting a photo capture from a view and getting back the photo URIs as a Maybe,
 * which may complete without a list.
 */
package photo.ui;

import android.net.Uri;
import android.view.View;

import java.util.List;

import io.reactivex.Maybe;

public interface PhotoPicker {
    void requestTakePhoto(final View mView);

    Maybe<List<Uri>> getPhotoUris();
}
