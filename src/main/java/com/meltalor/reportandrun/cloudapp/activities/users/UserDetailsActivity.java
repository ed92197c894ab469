/*
 * Shows and edits a User inside the shared details-activity base. Before binding it registers the
 * name, display email and phone fields and the image view with their model field keys; once a
 * model arrives it fills the login email and marks the name as required. The two small overrides
 * give the base class its layout and model class.
 */
package com.meltalor.reportandrun.cloudapp.activities.users;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.RequiredTextWatcher;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;

public class UserDetailsActivity extends BaseRepCloudDetailsActivity<User> {
    @BindView(R.id.login_email)
    TextView email;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.display_email)
    EditText display_email;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.icon)
    RemoteImage remoteImage;
    

    /**
     * super runs first so the base setup is done before these views are registered; the string
     * keys pair each view with a model field, and the login email is not registered because it is
     * filled directly in onModelSet.
     */
    @Override
    protected void onPreBind() {
        super.onPreBind();

        addTextView(name, "name");
        addTextView(display_email, "display_email");
        addTextView(phone, "phone");
        addImage(remoteImage, "image");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repcloud_user_details;
    }

    @Override
    protected Class<User> getModelClass() {
        return User.class;
    }

    /**
     * The base handling of the model runs first; the login email is then copied straight from
     * model.email, and the name field gets a required-text watcher each time a model is set.
     */
    @Override
    protected void onModelSet(final User model) {
        super.onModelSet(model);
        email.setText(model.email);
        RequiredTextWatcher.attach(name);
    }

}
