/*
 * Edits the user's report settings (name, contact details, end text, footer text, analytics opt-in
 * and the header and footer logos) and writes them back through ReportSettings. onCreate binds the
 * views, loads the settings, builds the two logo-type spinners and registers subscription policies
 * that lock or unlock the header logo, footer logo and banner choices. refreshFields copies the
 * settings into the views and saveSettings copies them back, so the settings are reloaded in
 * onResume and on subscription changes and saved in onPause. Logos chosen in the system picker
 * come back through onActivityResult, are re-encoded to JPEG by saveLogoFile and are then shown
 * and flagged in the settings.
 */
package com.meltalor.reportandrun.localapp.activities.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import analytics.AnalyticsToggleListener;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.dialogs.MeasurementDialog;
import com.meltalor.reportandrun.localapp.subscriptions.AccessLevel;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import app.image.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import settings.Handle;

import app.storage.ReportSettings;

import analytics.AnalyticsEvents;

import text.util.Length;

import app.util.DialogUtils;
import app.util.ErrorReporter;

public class UserDetails extends BaseActivity {

    @BindView(R.id.full_name_text) public EditText nameText;
    @BindView(R.id.phone_text) public EditText phoneText;
    @BindView(R.id.email_text) public EditText emailText;
    @BindView(R.id.company_text) public EditText companyText;

    @BindView(R.id.logo_image_view) public ImageView logoImageView;
    @BindView(R.id.add_logo_button) public View addLogoButton;
    @BindView(R.id.remove_logo_button) public ImageButton removeLogoButton;
    @BindView(R.id.unlock_header) public View unlockHeader;
    @BindView(R.id.header_logo_type_spinner) public Spinner headerLogoType;
    @BindView(R.id.settings_header_logo) public View headerLogoSettings;

    @BindView(R.id.end_text_checkbox) public CheckBox endTextCheckbox;
    @BindView(R.id.end_text_text) public EditText endTextText;

    @BindView(R.id.enable_analytics_checkbox) public CheckBox enableAnalytics;

    @BindView(R.id.footer_text) public EditText footerText;

    /**
     * Working copy of the stored settings, shared by every handler here; it is replaced on each
     * load, so view changes that are not yet saved are lost when it is reloaded.
     */
    private ReportSettings settings;

    @BindView(R.id.footer_logo_image_view)
    public ImageView footerLogoImageView;

    @BindView(R.id.add_footer_logo_button)
    public View addFooterLogoButton;

    @BindView(R.id.remove_footer_logo_button)
    public View removeFooterLogoButton;

    @BindView(R.id.unlock_footer)
    public View unlockFooter;

    @BindView(R.id.footer_logo_type_spinner)
    public Spinner footerLogoType;

    @BindView(R.id.settings_footer_logo)
    public View footerLogoSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);

        // Binding has to happen before any bound field is touched below; until then every view
        // field is null.
        ButterKnife.bind(this);

        // avoid focus on any EditText
        View layout = findViewById(R.id.content_layout);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.screenView("user"), null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        analyticsListener = new AnalyticsToggleListener(this);
        enableAnalytics.setOnCheckedChangeListener(analyticsListener);


        // Must be loaded before the spinner setup below, because both setup methods read
        // settings.logoType and settings.footerLogoType to pick their first selection.
        settings = ReportSettings.load(this);

        setupHeaderLogoTypes();
        setupFooterLogoTypes();

        // Each feature maps Full access to an unlock handler and Denied to a lock handler; the
        // Banners policies also swap the spinners' selection listeners.
        forFeature(Feature.HeaderLogo).addPolicy(AccessLevel.Full, this::onHeaderUnlocked).addPolicy(AccessLevel.Denied, this::onHeaderLocked).register();
        forFeature(Feature.FooterLogo).addPolicy(AccessLevel.Full, this::onFooterUnlocked).addPolicy(AccessLevel.Denied, this::onFooterLocked).register();
        forFeature(Feature.Banners).addPolicy(AccessLevel.Full, this::unlockLogoTypes).addPolicy(AccessLevel.Denied, this::lockLogoTypes).register();

        getSubscriptionPresenter().bindUnlockButton(Feature.HeaderLogo, findViewById(R.id.unlock_header));
        getSubscriptionPresenter().bindUnlockButton(Feature.FooterLogo, findViewById(R.id.unlock_footer));

        // Fills the views from the freshly loaded settings; the subscription refresh that follows
        // may then override the locked or unlocked parts.
        refreshFields();

        getSubscriptionPresenter().refresh();
    }

    /**
     * Kept in a field so refreshFields can detach and reattach the same listener around a
     * programmatic setChecked.
     */
    private CompoundButton.OnCheckedChangeListener analyticsListener;

    /**
     * Shows the image view, remove button and size settings and hides the add button;
     * BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the image
     * view empty.
     */
    private void showHeaderLogo(String filename) {
        logoImageView.setVisibility(View.VISIBLE);
        removeLogoButton.setVisibility(View.VISIBLE);
        addLogoButton.setVisibility(View.GONE);
        headerLogoSettings.setVisibility(View.VISIBLE);

        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        logoImageView.setImageBitmap(bitmap);
    }

    private void hideHeaderLogo() {
        logoImageView.setVisibility(View.GONE);
        removeLogoButton.setVisibility(View.GONE);
        addLogoButton.setVisibility(View.VISIBLE);
        headerLogoSettings.setVisibility(View.GONE);
    }

    private void hideFooterLogo() {
        footerLogoImageView.setVisibility(View.GONE);
        removeFooterLogoButton.setVisibility(View.GONE);
        addFooterLogoButton.setVisibility(View.VISIBLE);
        footerLogoSettings.setVisibility(View.GONE);
    }

    private void showFooterLogo(String filename) {
        footerLogoImageView.setVisibility(View.VISIBLE);
        removeFooterLogoButton.setVisibility(View.VISIBLE);
        addFooterLogoButton.setVisibility(View.GONE);

        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        footerLogoImageView.setImageBitmap(bitmap);
        footerLogoSettings.setVisibility(View.VISIBLE);
    }

    /**
     * A text field is only overwritten when its has-flag is set, so a field with no stored value
     * keeps whatever it already shows.
     */
    private void refreshFields() {
        if (settings.hasName) {
            nameText.setText(settings.name);
        }

        if (settings.hasPhone) {
            phoneText.setText(settings.phone);
        }

        if (settings.hasEmail) {
            emailText.setText(settings.email);
        }

        if (settings.hasCompany) {
            companyText.setText(settings.company);
        }

        refreshHeaderLogo();

        endTextCheckbox.setChecked(settings.showEndText);
        endTextText.setText(settings.endText);

        // Without detaching, setChecked here would fire AnalyticsToggleListener as though the user
        // had toggled analytics on every refresh.
        enableAnalytics.setOnCheckedChangeListener(null);
        enableAnalytics.setChecked(settings.enableAnalytics);
        enableAnalytics.setOnCheckedChangeListener(analyticsListener);

        updateViews();
    }

    /**
     * The header logo is read from the path returned by getCacheDirectory(), the same path
     * onActivityResult writes for request code 1000.
     */
    private void refreshHeaderLogo() {
        if (settings.hasLogo) {
            showHeaderLogo(getImageStore().getCacheDirectory());
        } else {
            hideHeaderLogo();
        }
    }

    /**
     * Only hides the views and clears the in-memory flag; the image file itself is left in place,
     * and the cleared flag reaches storage on the next saveSettings, such as in onPause. Choosing
     * "no" does nothing.
     */
    private void confirmDeleteLogo(final boolean header) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_details_delete_logo_dialog_confirmation_title);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (header) {
                    hideHeaderLogo();
                    settings.hasLogo = false;
                } else {
                    hideFooterLogo();
                    settings.footerIcon = false;
                }
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a result code other than RESULT_OK and leaves the settings
        // and views unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request code 1000 comes from onClickAddLogo (header) and 2000 from onAddFooterLogo
        // (footer).
        if (requestCode != 1000 && requestCode != 2000) {
            // was not for us
            return;
        }

        Uri selectedImage = data.getData();

        // The header image is written to the getCacheDirectory() path and the footer image to the
        // getRootDirectory() path; showHeaderLogo and showFooterLogo read them back from the same
        // paths.
        String filename = requestCode == 1000 ? getImageStore().getCacheDirectory() : getImageStore().getRootDirectory();
        boolean saved = saveLogoFile(selectedImage, filename);
        if (!saved) {
            return;
        }

        if (requestCode == 1000) {
            settings.hasLogo = true;
            showHeaderLogo(getImageStore().getCacheDirectory());
        } else if (requestCode == 2000) {
            settings.footerIcon = true;
            showFooterLogo(getImageStore().getRootDirectory());
        }

        // onActivityResult runs before onResume, which reloads the settings from storage, so the
        // new logo flag must be saved here or that reload would drop it.
        saveSettings();
    }

    /**
     * Decodes the picked image scaled against a 300 by 300 bound, rotates it by its stored
     * orientation, flattens it onto white and writes a JPEG to filename. It returns false when
     * decoding yields null or an IOException occurs, and it shows an error dialog only in the
     * IOException case.
     */
    private boolean saveLogoFile(Uri selectedImage, final String filename) {
        try {
            int orientation = ImageUtils.getImageOrientation(this, selectedImage);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(
                    getContentResolver(), selectedImage, 300, 300);
            // For example, an orientation of 90 rotates the bitmap a quarter turn, so a 300x200
            // decode becomes 200x300; an orientation of 0 skips the copy.
            if (bitmap != null && orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
            if (bitmap == null) {
                return false;
            }

            // Fill it with a white background
            Bitmap mutable = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // JPEG keeps no alpha channel, so transparent pixels are painted over white first
            // instead of being left to the encoder.
            Canvas canvas = new Canvas(mutable);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());

            FileOutputStream out = new FileOutputStream(filename);
            // Quality 95 of 100 is used; the file at filename is overwritten on each save.
            mutable.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();

            return true;
        } catch (IOException e) {
            DialogUtils.showErrorDialogWithCause(this, getString(R.string.user_details_error_message_load_logo),
                    ErrorReporter.getStackTraceText(e), e);
            return false;
        }
    }

    /**
     * Shows the low-memory warning, and its Runnable opens the content picker for any openable
     * image under request code 1000.
     */
    @OnClick
    public void onClickAddLogo(View view) {
        DialogUtils.warnLowMemory(this, new Runnable() {
            @Override
            public void run() {
                Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
                photoPicker.setType("image/*");
                photoPicker.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(photoPicker, 1000);
            }
        });
    }

    /**
     * Bound only to the end-text checkbox; it enables the end-text field to match and records the
     * choice in the settings.
     */
    @OnCheckedChanged
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        endTextText.setEnabled(isChecked);
        settings.showEndText = isChecked;
    }


    /**
     * Saving on pause is how edits reach storage; there is no separate save action here.
     */
    @Override protected void onPause() {
        super.onPause();
        saveSettings();
    }

    @OnClick
    public void onRemoveFooterLogo(View view) {
        confirmDeleteLogo(false);
    }

    /**
     * Reloads from storage rather than reusing the field, so changes saved elsewhere show up; this
     * discards unsaved edits, which onPause has already saved.
     */
    @Override protected void onResume() {
        super.onResume();
        settings = ReportSettings.load(this);
        refreshFields();
    }

    @OnClick
    public void onClickRemoveLogo(View view) {
        confirmDeleteLogo(true);
    }

    @OnClick
    public void onAddFooterLogo(View view) {
        DialogUtils.warnLowMemory(this, new Runnable() {
            @Override
            public void run() {
                Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
                photoPicker.setType("image/*");
                photoPicker.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(photoPicker, 2000);
            }
        });
    }

    /**
     * Copies the view contents into the settings and persists them. The spinner positions go
     * through toLogoType, which throws if a spinner has no selection.
     */
    private void saveSettings() {
        settings.name = nameText.getText().toString();
        settings.phone = phoneText.getText().toString();
        settings.email = emailText.getText().toString();
        settings.company = companyText.getText().toString();
        settings.endText = endTextText.getText().toString();

        // When the footer feature is locked, the footer field shows the advert text from
        // onFooterLocked, so saving it would overwrite the user's real footer text.
        if (getSubscriptionPresenter().getStatus().get(Feature.FooterLogo).isAllowed()) {
            settings.footerText = footerText.getText().toString();
        }

        settings.logoType = getHeaderLogoType();
        settings.footerLogoType = getFooterLogoType();

        settings.save(this);
    }

    /**
     * Position 0 is icon and position 1 is banner, matching toLogoType; any other stored type
     * leaves the spinner's default selection.
     */
    private void setupFooterLogoTypes() {
        footerLogoType.setAdapter(new LogoTypeAdapter(getResources().getStringArray(
                R.array.footer_logo_types)));

        switch (settings.footerLogoType) {
            case icon:
                footerLogoType.setSelection(0);
                break;
            case banner:
                footerLogoType.setSelection(1);
                break;
        }
    }

    /**
     * Installed by unlockLogoTypes; any pick redraws the fields so the logo views match the chosen
     * type.
     */
    private AdapterView.OnItemSelectedListener refreshOnSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refreshFields();
        }

        @Override public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Spinner adapter over a private copy of the label array whose rows show a lock indicator on
     * paid choices while access is Denied.
     */
    private class LogoTypeAdapter extends BaseAdapter {
        private final String[] items;
        private AccessLevel subscriptionState;

        public LogoTypeAdapter(String[] items) {
            this.items = Arrays.copyOf(items, items.length);
        }

        @Override public int getCount() {
            return items.length;
        }

        @Override public String getItem(int position) {
            return items[position];
        }

        @Override public long getItemId(int position) {
            return position;
        }

        public void setSubscriptionState(AccessLevel accessLevel) {
            this.subscriptionState = accessLevel;
            notifyDataSetChanged();
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = getLayoutInflater();
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_trial_indicator_dropdown,
                        parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(items[position]);

            // Only non-icon rows under Denied get the indicator: position 1 with Denied is
            // VISIBLE, position 0 is always GONE, and a null state before the first
            // setSubscriptionState counts as not Denied, so it is GONE.
            boolean isIcon = (position == 0);
            convertView.findViewById(R.id.indicator).setVisibility(isIcon
                    || subscriptionState != AccessLevel.Denied ? View.GONE : View.VISIBLE);
            return convertView;
        }

    }

    private void setupHeaderLogoTypes() {
        headerLogoType.setAdapter(new LogoTypeAdapter(getResources().getStringArray(
                R.array.logo_types)));

        switch (settings.logoType) {
            case icon:
                headerLogoType.setSelection(0);
                break;
            case banner:
                headerLogoType.setSelection(1);
                break;
        }
    }

    /**
     * Opens the size dialog for the chosen header type, seeded with the current stored size; the
     * listener stores the new Length as a string, which reaches storage on the next saveSettings.
     */
    @OnClick
    public void onShowSettingsHeaderLogo(View view) {
        Handle selectedType = getHeaderLogoType();
        MeasurementDialog dialog;
        if (selectedType == Handle.icon) {
            dialog = MeasurementDialog.newInstance(getString(R.string.max_icon_width),
                    settings.headerIconSize);
            dialog.setListener(size -> setHeaderIconSize(size));
        } else if (selectedType == Handle.banner) {
            dialog = MeasurementDialog.newInstance(getString(R.string.max_banner_height),
                    settings.headerBannerSize);
            dialog.setListener(size -> setHeaderBannerSize(size));
        } else {
            throw new IllegalStateException();
        }

        dialog.show(getSupportFragmentManager(), "SettingsHeaderLogoDialogFragment");
    }

    @OnClick
    public void onShowSettingsFooterLogo(View view) {
        Handle selectedType = getFooterLogoType();
        MeasurementDialog dialog;
        if (selectedType == Handle.icon) {
            dialog = MeasurementDialog.newInstance(getString(R.string.max_icon_width),
                    settings.footerIconSize);
            dialog.setListener(size -> setFooterIconSize(size));
        } else if (selectedType == Handle.banner) {
            dialog = MeasurementDialog.newInstance(getString(R.string.max_banner_height),
                    settings.footerBannerSize);
            dialog.setListener(size -> setFooterBannerSize(size));
        } else {
            throw new IllegalStateException();
        }

        dialog.show(getSupportFragmentManager(), "SettingsFooterLogoDialogFragment");
    }

    /**
     * Installed by lockLogoTypes. Choosing any non-icon item opens the Banners purchase flow and
     * snaps the spinner back to icon, so a locked user can never keep banner selected.
     */
    private AdapterView.OnItemSelectedListener bannerSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                getSubscriptionPresenter().openFeature(Feature.Banners);
            }

            parent.setSelection(0);
            refreshFields();
        }

        @Override public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Replaces the footer section with a half-transparent placeholder icon and the advert text and
     * disables editing; the stored footer text and logo flag are left alone.
     */
    @SuppressWarnings("unused")
    public void onFooterLocked(AccessLevel accessLevel) {
        unlockFooter.setVisibility(View.VISIBLE);

        footerText.setText(getResources().getText(R.string.advert_line).toString());
        footerText.setEnabled(false);

        addFooterLogoButton.setEnabled(false);
        addFooterLogoButton.setVisibility(View.GONE);
        removeFooterLogoButton.setEnabled(false);
        removeFooterLogoButton.setAlpha(0.5f);

        removeFooterLogoButton.setVisibility(View.VISIBLE);
        footerLogoImageView.setImageResource(R.drawable.monotone_icon);
        footerLogoImageView.setAlpha(0.5f);
        footerLogoType.setEnabled(false);
        footerLogoSettings.setVisibility(View.GONE);
    }

    /**
     * Shows the placeholder icon at half opacity in place of the header logo and disables the
     * header type spinner.
     */
    @SuppressWarnings("unused")
    public void onHeaderLocked(AccessLevel accessLevel) {
        unlockHeader.setVisibility(View.VISIBLE);

        hideHeaderLogo();
        headerLogoType.setEnabled(false);

        addLogoButton.setVisibility(View.GONE);
        removeFooterLogoButton.setVisibility(View.GONE);
        logoImageView.setImageResource(R.drawable.monotone_icon);
        logoImageView.setAlpha(0.5f);
        logoImageView.setVisibility(View.VISIBLE);
        headerLogoSettings.setVisibility(View.GONE);
    }

    private Handle getFooterLogoType() {
        return toLogoType(footerLogoType.getSelectedItemPosition());
    }

    private Handle getHeaderLogoType() {
        return toLogoType(headerLogoType.getSelectedItemPosition()
        );
    }

    /**
     * Maps a spinner position to a Handle; the position INVALID_POSITION (-1), which a spinner
     * reports when nothing is selected, lands in the default case and throws.
     */
    private Handle toLogoType(int selectedItemPosition) {
        switch (selectedItemPosition) {
            case 0: return Handle.icon;
            case 1: return Handle.banner;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Undoes onFooterLocked: full opacity, stored footer text, re-enabled buttons, and then either
     * the stored logo or the empty add-logo state.
     */
    @SuppressWarnings("unused")
    public void onFooterUnlocked(AccessLevel accessLevel) {
        removeFooterLogoButton.setAlpha(1.0f);
        unlockFooter.setVisibility(View.GONE);

        footerText.setText(settings.footerText);
        footerText.setEnabled(true);
        addFooterLogoButton.setEnabled(true);
        removeFooterLogoButton.setEnabled(true);
        footerLogoImageView.setVisibility(View.GONE);
        footerLogoImageView.setAlpha(1.0f);

        if (settings.footerIcon) {
            showFooterLogo(getImageStore().getRootDirectory());
        } else {
            addFooterLogoButton.setVisibility(View.VISIBLE);
            removeFooterLogoButton.setVisibility(View.GONE);
            footerLogoSettings.setVisibility(View.GONE);
        }

        // This overrides the setEnabled(true) above: with a banner footer type the text stays
        // disabled, and with icon it is editable.
        footerText.setEnabled(settings.footerLogoType == Handle.banner ? false : true);
    }

    /**
     * Redraws the header logo from the settings flag, clearing the placeholder that onHeaderLocked
     * left.
     */
    @SuppressWarnings("unused")
    public void onHeaderUnlocked(AccessLevel accessLevel) {
        unlockHeader.setVisibility(View.GONE);
        refreshHeaderLogo();
    }

    /**
     * Each of these setters only updates the in-memory settings; the value is persisted by the
     * next saveSettings.
     */
    private void setFooterIconSize(Length size) {
        settings.footerIconSize = size.toString();
    }

    private void setFooterBannerSize(Length size) {
        settings.footerBannerSize = size.toString();
    }

    private void setHeaderIconSize(Length size) {
        settings.headerIconSize = size.toString();
    }

    private void setHeaderBannerSize(Length size) {
        settings.headerBannerSize = size.toString();
    }

    /**
     * Enables both spinners, clears their lock indicators unless the level is Denied, and makes
     * selections redraw the fields instead of opening the purchase flow.
     */
    private void unlockLogoTypes(AccessLevel accessLevel) {
        headerLogoType.setEnabled(true);
        footerLogoType.setEnabled(true);

        ((LogoTypeAdapter) headerLogoType.getAdapter()).setSubscriptionState(accessLevel);
        ((LogoTypeAdapter) footerLogoType.getAdapter()).setSubscriptionState(accessLevel);

        headerLogoType.setOnItemSelectedListener(refreshOnSelectListener);
        footerLogoType.setOnItemSelectedListener(refreshOnSelectListener);
    }

    /**
     * Forces both spinners back to icon before the listener swap, then routes any later pick
     * through bannerSelectListener.
     */
    private void lockLogoTypes(AccessLevel accessLevel) {
        headerLogoType.setSelection(0);
        footerLogoType.setSelection(0);

        ((LogoTypeAdapter) headerLogoType.getAdapter()).setSubscriptionState(accessLevel);
        ((LogoTypeAdapter) footerLogoType.getAdapter()).setSubscriptionState(accessLevel);

        headerLogoType.setOnItemSelectedListener(bannerSelectListener);
        footerLogoType.setOnItemSelectedListener(bannerSelectListener);
    }

    /**
     * View updates must run on the UI thread, so the reload is posted there instead of running on
     * the caller's thread.
     */
    @Override
    public void onSubscriptionsChanged() {
        super.onSubscriptionsChanged();

        UserDetails that = this;
        runOnUiThread(that::loadSettings);
    }

    /**
     * Same reload as onResume: unsaved view edits are replaced by the stored values.
     */
    private void loadSettings() {
        settings = ReportSettings.load(this);
        refreshFields();
    }


}
