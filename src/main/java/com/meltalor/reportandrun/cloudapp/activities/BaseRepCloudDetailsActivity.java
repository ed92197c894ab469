package com.meltalor.reportandrun.cloudapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.RepCloudTemplateTextBox;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;

import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import app.util.EqualityUtils;
import app.util.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A class to provide basic capabilities for displaying the details of a RepCloud model.
 * <p>
 * The activity can operate in three modes:
 * <ul>
 * <li>View - focus is on displaying the information (e.g. a field's value), no editing initially allowed</li>
 * <li>Edit - similar to View mode, allows users to update field values</li>
 * <li>Create - users enter details in various field values</li>
 * </ul>
 * </p>
 *
 * @param <T> the RepCloud model class this activity displays
 */
public abstract class BaseRepCloudDetailsActivity<T extends BaseRepCloudModel> extends BaseRepCloudActivity {
    // FIELDS

    /**
     * The model currently being displayed
     */
    private T model;

    /**
     * An enum indicating the mode of this details activity
     */
    public DetailsType detailsType;

    /**
     * A list of binders for populating fields with model data and such
     */
    private List<FieldBinding> binders = new ArrayList<>();

    /**
     * Mirrors the last setInputsEnabled call. onPause and saveChanges write only while this is
     * true, so View mode and an unconfirmed Edit screen never save.
     */
    private boolean inputsEnabled = false;

    // INITIALIZE
    @SuppressWarnings("unchecked")
    private T createModel() {
        // Reflection needs a public no-argument constructor on the model class. Every reflective
        // failure is rethrown unchecked, so a model without one fails here.
        try {
            return (T) getModelClass().getConstructor().newInstance();
        } catch (InstantiationException error) {
            throw new RuntimeException(error);
        } catch (IllegalAccessException error) {
            throw new RuntimeException(error);
        } catch (InvocationTargetException error) {
            throw new RuntimeException(error);
        } catch (NoSuchMethodException error) {
            throw new RuntimeException(error);
        }
    }

    /**
     * Provides the model class for this details activity
     *
     * @return the model class to load for this details activity
     */
    protected abstract Class<T> getModelClass();

    // INITIALIZE


    private void onModelLoaded(BaseRepCloudModel model) throws Exception {
        //noinspection unchecked
        this.model = (T) model;
        // The hook runs before updateViews, so anything it prepares is in place when the bindings
        // populate.
        onModelSet(this.model);
        updateViews();

        // The check runs once the model is loaded, so that it reads the record the load stored.
        if (detailsType == DetailsType.Edit) {
            BaseRepCloudDetailsActivity baseRepCloudDetailsActivity = this;
            addDisposable(getPermissionService().of(getModelClass(),
                    resourceId).can(Privileges.Update)
                    .subscribe(baseRepCloudDetailsActivity::enableEditing, baseRepCloudDetailsActivity::handleUpdatePermissionError));
        }
    }

    /**
     * Reached only when the Update privilege check after the model's load succeeds.
     */
    private void enableEditing() throws Exception {

        setInputsEnabled(true);
    }

    /**
     * Copies the model currently displayed in this details activity
     *
     * @return a copy of the details activity's model
     */
    public T copyModel() {
        // Requires hasModel(). Until the load completes, model is null and this throws
        // NullPointerException.
        return model.copy(getModelClass());
    }

    /**
     * Builds a RepCloud model from the current state of the details activity
     *
     * @return a RepCloud model created from the current data on the details activity's inputs
     */
    protected T buildModel() {
        BaseRepCloudModel built;
        // With a loaded model, inputs are collected over its copy. Otherwise (Create mode, or
        // before the load finishes) they go into a new instance. Each binding overwrites only its
        // own field.
        if (model != null) {
            built = model.copy(getModelClass());
        } else {
            built = createModel();
        }

        collectValues(built);
        //noinspection unchecked
        return (T) built;
    }

    /**
     * Determines if any bound input differs from the model currently displayed
     *
     * @return if the model currently displayed has changes
     */
    public boolean hasChanges() {
        // Text and checkbox bindings read the model's fields by reflection, so this needs a loaded
        // model. saveChanges checks hasModel() first.
        for (FieldBinding binder : binders) {
            if (binder.hasChanged(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries if the details activity is loaded with a model
     *
     * @return whether the activity has successfully retrieved the model being displayed
     */
    public boolean hasModel() {
        return model != null;
    }

    /**
     * Queries whether the user input is valid for the model being displayed
     *
     * @return if the user's input is valid for the details activity's model
     */
    public boolean isValid() {
        // Only TextViewBinding can report invalid input. With no bindings this returns true.
        for (FieldBinding binder : binders) {
            if (!binder.isValid()) {
                return false;
            }
        }
        return true;
    }

    // STEPS
    protected void handleUpdatePermissionError(Throwable error) {
        // A refused Update privilege is not treated as an error. The screen drops to View mode,
        // and since setInputsEnabled(true) was never reached the inputs stay disabled and onPause
        // does not save.
        if (error instanceof UserWillNotBeAuthorizedException) {
            detailsType = DetailsType.View;
            hideKeyboard();
        } else {
            handleError(error);
        }
    }

    /**
     * Hook that is called in onCreate before the bindings receive the activity
     */
    protected void onPreBind() {

    }

    /**
     * Passes the details activity to every registered field binding.
     */
    public void bindActivity(BaseRepCloudDetailsActivity baseRepCloudDetailsActivity) {
        for (FieldBinding binder : binders) {
            binder.bindActivity(baseRepCloudDetailsActivity);
        }
    }

    /**
     * Populates the views in the details activity using the data from the provided model.
     * This is a helper method that delegates to the activity's underlying FieldBindings.
     * When a model is null, the bindings remove values from views or insert default values.
     *
     * @param model the model to bind data from
     */
    public void populateViews(Object model) {
        // A null model gives each binding's default: unchecked box, cleared text, or image
        // placeholder.
        for (FieldBinding binder : binders) {
            binder.populate(model);
        }
    }

    /**
     * Collects the values from the views and stores them in the model.
     * This is a helper method that delegates to the activity's underlying FieldBindings.
     *
     * @param model the model to collect data into
     */
    public void collectValues(Object model) {
        // The target model must not be null. getField finds only public fields, so each bound name
        // must be a public field of the model's runtime class. RemoteImageBinding writes nothing
        // here; its changes go through buildSaveAction.
        for (FieldBinding binder : binders) {
            binder.collect(model);
        }
    }

    /**
     * A hook that is called when a new model is set on the details activity.
     *
     * @param model the new model set in the details activity
     */
    protected void onModelSet(T model) {
        // hook
    }

    /**
     * Builds a completable that runs the save action of every binding, one after another.
     *
     * @param model the model the completable will persist changes for
     * @return a completable that defines the work required to persist changes to a model, or null without bindings
     */
    public io.reactivex.Completable buildUpdateAction(Object model) {
        io.reactivex.Completable result = null;
        for (FieldBinding binder : binders) {
            io.reactivex.Completable child = binder.buildSaveAction(model).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            if (result == null) {
                result = child;
            } else {
                result = result.andThen(child);
            }
        }

        return result;
    }

    // BINDING

    /**
     * Adds a binder to the details activity that will handle a checkbox field
     *
     * @param checkbox the checkbox view that will handle a checkbox field
     * @param field    the field in a model that contains a boolean value to bind to the provided checkbox
     */
    protected void addCheckBox(CheckBox checkbox, String field) {
        binders.add(new CheckBoxBinding(checkbox, field));
    }

    /**
     * Adds a binder to the details activity that will handle a textview field
     *
     * @param textView the textview view that will handle a textview field
     * @param field    the field in a model that contains a string value to bind to the provided textview
     */
    protected void addTextView(TextView textView, String field) {
        binders.add(new TextViewBinding(textView, field));
    }

    /**
     * Adds a binder to the details activity that will handle a string field
     *
     * @param textBox the textbox view that will handle a string field
     * @param field   the field in a model that contains a string value to bind to the provided text box
     */
    protected void addTextBox(RepCloudTemplateTextBox textBox, String field) {
        binders.add(new TemplateTextBoxBinding(textBox, field));
    }

    /**
     * Adds a binder to the details activity that will handle an image field
     *
     * @param remoteImage the remote image view that will handle an image field
     * @param field       the field in a model that contains a key referencing an image blob
     */
    protected void addImage(RemoteImage remoteImage, String field) {
        binders.add(new RemoteImageBinding(remoteImage, field));
    }

    @Override
    public void handleError(Throwable error) {
        // A deleted resource, including one that fails to load in onCreate, closes the screen
        // instead of being reported.
        if (error instanceof DeletedResourceException) {
            finish();
        } else {
            super.handleError(error);
        }
    }

    /**
     * Enables or disables the inputs of all field bindings
     *
     * @param enabled whether the inputs accept user edits
     */
    protected void setInputsEnabled(boolean enabled) {
        // Applies only to bindings registered so far. A binding added later keeps its view's own
        // enabled state.
        this.inputsEnabled = enabled;
        for (FieldBinding binder : binders) {
            binder.setEnabled(enabled);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // detailsType must be set once super.onCreate returns, because every branch below reads
        // it.
        super.onCreate(savedInstanceState);
        // Bindings must be registered in onPreBind. Only those receive the activity and the
        // initial enabled state applied below.
        onPreBind();
        bindActivity(this);

        // Create mode loads nothing and starts empty. View and Edit fetch the model by resourceId
        // and fill the views when it arrives.
        if (detailsType != DetailsType.Create) {
            BaseRepCloudDetailsActivity baseRepCloudDetailsActivity = this;
            addDisposable(RepCloudAccount.getCurrent().getSharedRepository().get(getModelClass(), resourceId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseRepCloudDetailsActivity::onModelLoaded, baseRepCloudDetailsActivity::handleError)
            );
        }
        // Edit also starts disabled, so edits are accepted only after the Update privilege is
        // confirmed.
        setInputsEnabled(detailsType == DetailsType.Create);

        // The model may still be null here. The bindings then show their empty defaults until
        // onModelLoaded repopulates them.
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only RemoteImage views are released here; other bound views need no cleanup.
        for (FieldBinding binder : binders) {
            if (binder.view instanceof RemoteImage) {
                ((RemoteImage) binder.view).disposeAll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving an Edit screen saves automatically. saveChanges repeats this check for direct
        // callers.
        if (detailsType == DetailsType.Edit && inputsEnabled) {
            saveChanges();
        }
    }

    /**
     * Builds the details activity's update request
     *
     * @return the completable that updates the model in the shared repository
     */
    protected io.reactivex.Completable buildUpdateRequest() {
        // Sends the model built from the current inputs, not the loaded model.
        return RepCloudAccount.getCurrent().getSharedRepository().update(buildModel());
    }

    /**
     * Saves the current edits to the details activity's model
     */
    protected void saveChanges() {
        // Callers other than onPause must pass this check too.
        if (detailsType != DetailsType.Edit || !inputsEnabled) {
            return;
        }

        // hasChanges reads the loaded model, so nothing is compared or saved before the load
        // completes.
        if (!hasModel()) {
            return;
        }

        // Unchanged inputs send no request.
        if (!hasChanges()) {
            return;
        }

        // Invalid input is reported and nothing is sent, including image changes.
        if (!isValid()) {
            Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_LONG).show();
            return;
        }

        BaseRepCloudDetailsActivity baseRepCloudDetailsActivity = this;
        // Image save actions receive the loaded model, while the field update sends the model
        // built from inputs.
        buildUpdateRequest().andThen(buildUpdateAction(model)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseRepCloudDetailsActivity::showSavedToast, baseRepCloudDetailsActivity::showErrorToast);
    }

    public void updateViews() {
        // Create mode is never populated from a model, so a late call cannot wipe what the user
        // has typed.
        if (detailsType == DetailsType.Create) {
            return;
        }

        populateViews(model);
    }

    // INNER CLASSES

    /**
     * Defines the details page type
     */
    public enum DetailsType {
        /**
         * View-only details page
         */
        View,

        /**
         * View / edit details page
         */
        Edit,

        /**
         * Create / edit details page
         */
        Create
    }

    /**
     * A base class that maps some input control to a model field
     *
     * @param <ViewType> the type of view the concrete binding uses
     */
    public abstract class FieldBinding<ViewType extends View> {
        /**
         * The view this FieldBinding binds data to/from
         */
        public final ViewType view;

        /**
         * Inner class, so every binding holds its activity; RemoteImageBinding uses it for
         * getContentResolver and showErrorToast.
         */
        public FieldBinding(ViewType view) {
            this.view = view;
        }

        // HELPERS
        protected void setField(Object model, Object value, String field) {
            // A missing or inaccessible public field becomes a RuntimeException. A value of the
            // wrong type makes Field.set throw IllegalArgumentException, which is not caught here.
            try {
                model.getClass().getField(field).set(model, value);
            } catch (NoSuchFieldException error) {
                throw new RuntimeException(error);
            } catch (IllegalAccessException error) {
                throw new RuntimeException(error);
            }
        }

        /**
         * The cast is unchecked. A wrong ValueType shows up as ClassCastException at the caller's
         * use of the result.
         */
        @SuppressWarnings("unchecked")
        protected <ValueType> ValueType getField(Object model, String field) {
            try {
                return (ValueType) model.getClass().getField(field).get(model);
            } catch (NoSuchFieldException error) {
                throw new RuntimeException(error);
            } catch (IllegalAccessException error) {
                throw new RuntimeException(error);
            }
        }

        // CONTROL VALIDATION

        /**
         * Checks if the input control has changed relative to the field bound
         *
         * @param model the model to compare the input control to
         * @return <c>true</c> if the field is bound to an input control and the input control has changed, <c>false</c> otherwise
         */
        public abstract boolean hasChanged(Object model);

        /**
         * Checks if the input control has a valid field input for the bound model field
         *
         * @return <c>true</c> if the field is valid, <c>false</c> otherwise
         */
        public boolean isValid() {
            // Bindings without their own rule never block a save.
            return true;
        }

        // BIND ACTIVITY
        public void bindActivity(BaseRepCloudDetailsActivity baseRepCloudDetailsActivity) {}
        // BIND ACTIVITY

        // MAP MODEL FIELDS
        public abstract void populate(Object model);

        public abstract void collect(Object model);
        // MAP MODEL FIELDS

        // SAVE CHANGES
        public io.reactivex.Completable buildSaveAction(Object model) {
            // Bindings whose value travels in the model through collect have no extra save step.
            return io.reactivex.Completable.complete();
        }
        // SAVE CHANGES

        // ENABLE DISABLE CONTROLS
        public void setEnabled(boolean enabled) {
            view.setEnabled(enabled);
        }
        // ENABLE DISABLE CONTROLS
    }

    // CHECKBOX FIELD BINDER

    /**
     * Field binding for a boolean stored in a model's field with a CheckBox
     */
    public class CheckBoxBinding extends FieldBinding<CheckBox> {
        // FIELDS

        /**
         * The name of the field in the model to map a CheckBox to
         */
        public final String field;
        // FIELDS

        // INITIALIZE
        public CheckBoxBinding(CheckBox view, String field) {
            super(view);
            this.field = field;
        }
        // INITIALIZE

        // CONTROL VALIDATION

        /**
         * Checks if the control's value differs from the model's field value
         *
         * @param model the model to compare the CheckBox value with
         * @return true if the model's field value does not match the control's value, false otherwise
         */
        @Override
        public boolean hasChanged(Object model) {
            return !EqualityUtils.equalsBooleans(view.isChecked(), getField(model, field));
        }
        // CONTROL VALIDATION

        // MAP MODEL FIELD
        @Override
        public void populate(Object model) {
            if (model == null) {
                view.setChecked(false);
            } else {
                // setChecked takes a primitive boolean, so a null Boolean field throws
                // NullPointerException when unboxed.
                view.setChecked(getField(model, field));
            }
        }

        @Override
        public void collect(Object model) {
            // isChecked is boxed to Boolean, so the field must be boolean or Boolean.
            setField(model, view.isChecked(), field);
        }
        // MAP MODEL FIELD
    }
    // CHECKBOX FIELD BINDER

    // REMOTE IMAGE FIELD BINDER

    /**
     * Field binding for a blob reference stored in a model and displayed with a RemoteImage
     */
    public class RemoteImageBinding extends FieldBinding<RemoteImage> {
        // FIELDS

        /**
         * The name of the field in the model to map a RemoteImage control to
         */
        private final String field;
        // FIELDS

        // INITIALIZE
        public RemoteImageBinding(RemoteImage view, String field) {
            super(view);
            this.field = field;
        }
        // INITIALIZE

        // CONTROL VALIDATION

        @Override
        public boolean hasChanged(Object model) {
            // Ignores the model; the only change an image binding tracks is a pending image on the
            // view.
            return view.hasPendingImage();
        }
        // CONTROL VALIDATION

        // BIND ACTIVITY
        @Override
        public void bindActivity(BaseRepCloudDetailsActivity baseRepCloudDetailsActivity) {
            view.setUserImageSource(baseRepCloudDetailsActivity);
        }
        // BIND ACTIVITY

        // MAP MODEL FIELD
        @Override
        public void populate(Object model) {
            if (model == null) {
                view.showPlaceholder();
            } else {
                view.bind((BaseRepCloudModel) model, field);
            }
        }

        /**
         * The image key is not written into the model field; buildSaveAction stores the image
         * instead.
         */
        @Override
        public void collect(Object model) {
        }
        // MAP MODEL FIELD

        // SAVE ACTION
        @Override
        public io.reactivex.Completable buildSaveAction(Object model) {
            // The model must be a BaseRepCloudModel or this cast throws.
            BaseRepCloudModel baseRepCloudModel = (BaseRepCloudModel) model;
            // A removal takes precedence over a new image chosen in the same edit.
            if (view.isImageRemoved()) {
                return RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService().removeImage(baseRepCloudModel, field);
            }

            if (view.hasNewImage()) {
                try {
                    return RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService().queueImageUpload(baseRepCloudModel, field, getContentResolver().openInputStream(view.getNewImageUri()));
                } catch (FileNotFoundException error) {
                    // If the picked image cannot be opened, an error toast is shown and this falls
                    // through to the same return as when nothing changed.
                    showErrorToast(error);
                }
            }

            return io.reactivex.Completable.complete();
        }
        // SAVE ACTION
    }
    // REMOTE IMAGE FIELD BINDER

    // TEMPLATE TEXT BOX FIELD BINDER

    /**
     * Field binding for a string stored in a model's field with a RepCloudTemplateTextBox
     */
    public class TemplateTextBoxBinding extends FieldBinding<RepCloudTemplateTextBox> {
        // FIELDS

        /**
         * The name of the field in the model to map a RepCloudTemplateTextBox to
         */
        public final String field;
        // FIELDS

        // INITIALIZE
        public TemplateTextBoxBinding(RepCloudTemplateTextBox view, String field) {
            super(view);
            this.field = field;
        }
        // INITIALIZE

        // CONTROL VALIDATION

        /**
         * Checks if the control's text differs from the model's field value
         *
         * @param model the model to compare the text box value with
         * @return true if the model's field value does not match the control's value, false otherwise
         */
        @Override
        public boolean hasChanged(Object model) {
            return !StringUtils.equalsOrBothNull(view.getText().toString(), this.<String>getField(model, field));
        }
        // CONTROL VALIDATION

        // MAP MODEL FIELD
        @Override
        public void populate(Object model) {
            if (model == null) {
                view.setText(null);
            } else {
                // The field must hold a String or other CharSequence.
                view.setText((CharSequence) getField(model, field));
            }
        }

        @Override
        public void collect(Object model) {
            setField(model, view.getText().toString(), field);
        }
        // MAP MODEL FIELD
    }
    // TEMPLATE TEXT BOX FIELD BINDER

    // TEXTVIEW FIELD BINDER

    /**
     * Field binding for a string stored in a model's field with a TextView
     */
    public class TextViewBinding extends FieldBinding<TextView> {
        // FIELDS

        /**
         * The name of the field in the model to map a TextView to
         */
        public final String field;
        // FIELDS

        // INITIALIZE
        public TextViewBinding(TextView view, String field) {
            super(view);
            this.field = field;
        }
        // INITIALIZE

        // CONTROL VALIDATION

        /**
         * Checks if the control's text differs from the model's field value
         *
         * @param model the model to compare the TextView value with
         * @return true if the model's field value does not match the control's value, false otherwise
         */
        @Override
        public boolean hasChanged(Object model) {
            return !StringUtils.equalsOrBothNull(view.getText().toString(), this.<String>getField(model, field));
        }

        /**
         * The rule is whatever error text has been set on the view through setError.
         */
        @Override
        public boolean isValid() {
            // valid while the view shows no error
            return view.getError() == null;
        }
        // CONTROL VALIDATION

        // MAP MODEL FIELD
        @Override
        public void populate(Object model) {
            if (model == null) {
                view.setText(null);
            } else {
                view.setText((CharSequence) getField(model, field));
            }
        }

        @Override
        public void collect(Object model) {
            // A TextView's text is never null, so a cleared field is saved as an empty string
            // rather than null.
            setField(model, view.getText().toString(), field);
        }
        // MAP MODEL FIELD
    }
    // TEXTVIEW FIELD BINDER
}
