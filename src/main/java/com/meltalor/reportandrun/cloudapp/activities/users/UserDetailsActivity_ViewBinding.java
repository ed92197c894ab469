/*
 * Looks up the user details views in the root view and assigns them to the activity's fields,
 * after the base binding has done its own lookups. Every lookup is required, so a missing id or a
 * view of the wrong type fails while the binding is being constructed.
 */
package com.meltalor.reportandrun.cloudapp.activities.users;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;

public class UserDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
    private UserDetailsActivity target10;

    public UserDetailsActivity_ViewBinding(UserDetailsActivity target, View view) {
        // The base binding must run first so the inherited fields are bound before these subclass
        // fields.
        super(target, view);
        this.target10 = target;

        target.remoteImage = Utils.findRequiredViewAsType(view, R.id.icon, "field 'remoteImage'", RemoteImage.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", EditText.class);
        target.email = Utils.findRequiredViewAsType(view, R.id.login_email, "field 'email'", TextView.class);
        target.display_email = Utils.findRequiredViewAsType(view, R.id.display_email, "field 'display_email'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(view, R.id.phone, "field 'phone'", EditText.class);
    }
}
