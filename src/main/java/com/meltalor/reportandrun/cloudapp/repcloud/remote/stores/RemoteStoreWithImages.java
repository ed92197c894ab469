/*
 * Routes updates for models that carry images. update inspects its single extra argument and sends
 * the plain model, a multipart image upload or a multipart removal flag; subclasses supply the two
 * concrete update calls. Form field names start with the snake-cased simple class name of the
 * model.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.BaseDeleteImageIntent;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.UploadImageIntent;

import java.io.File;
import java.io.FileNotFoundException;

import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.util.StringUtils;

public abstract class RemoteStoreWithImages<T extends BaseRepCloudModel> extends RemoteStore<T> {

    public RemoteStoreWithImages(String transaction_guid) {
        super(transaction_guid);
    }

    /**
     * Uses the runtime class, so a model subclass changes the field prefix.
     */
    private String getAttributeName(T model) {
        return StringUtils.toSnakeCase(model.getClass().getSimpleName());
    }

    /**
     * A missing file returns Single.i with a FileNotFoundException and sends nothing. The field is
     * named prefix[property], e.g. prefix[image].
     */
    private Single<T> updateImage(T model, File f, String property) {
        if (!f.exists()) {
            return Single.error(new FileNotFoundException("cannot update an image without an image"));
        }

        RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), f);

        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(
                String.format("%s[%s]", getAttributeName(model), property),
                f.getName(),
                photoBody);

        return update(model.id, bodyPart);
    }

    @Override
    public Single<T> update(T model, Object... additionalParams) {
        // No extra arguments, or two or more, fall back to a plain model update, and any extras
        // are then ignored.
        if (additionalParams.length != 1) {
            return update(model.id, model);
        }

        final Object param = additionalParams[0];

        if (param instanceof File) {
            // A bare File is always uploaded under the property "image".
            return updateImage(model, (File) param, "image");
        } else if (param instanceof UploadImageIntent) {
            UploadImageIntent intent = (UploadImageIntent) param;

            return updateImage(model, intent.file, intent.imagePurpose);
        } else if (param instanceof BaseDeleteImageIntent) {
            // Sends prefix[remove_purpose] with the value "true" and no file; for an intent whose
            // imagePurpose is logo, the field is prefix[remove_logo].
            return update(model.id, MultipartBody.Part.createFormData(
                    String.format("%s[remove_%s]",
                            getAttributeName(model),
                            ((BaseDeleteImageIntent) param).imagePurpose),
                    "true"));
        }

        // A single argument of any other type, including null, is rejected here synchronously
        // rather than through the returned Single.
        throw new IllegalArgumentException();
    }

    /**
     * Sends the full model; used when update does not get exactly one extra argument.
     */
    protected abstract Single<T> update(long id, T model);

    /**
     * Sends one multipart part, either an image file or a removal flag.
     */
    protected abstract Single<T> update(long id, MultipartBody.Part photoPart);
}
