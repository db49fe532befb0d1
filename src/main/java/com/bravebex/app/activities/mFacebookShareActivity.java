/*
 * Shows the current shot's thumbnail beside a message box, and on the post button hands the
 * full-size shot and the typed message to the session kept in AppComponent, then closes. The file
 * name is worked out once in onCreate and used by both steps. A read failure at either step shows
 * an alert and leaves the screen open.
 */
package com.bravebex.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravebex.boothcore.exceptions.RenderException;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.boothcore.utils.DialogHelper;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.render.ResourceLookup;
import com.bravebex.render.StoragePaths;

/**
 * Posts the current shot with a message through the Facebook session, then closes.
 */
public class mFacebookShareActivity extends Activity implements View.OnClickListener {

    private EditText    messageEditText;
    private String      shotName;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("share_activity"));

        final AppSettings settings = AppSettings.getInstance(getApplicationContext());
        // Example: shot id 12 in "rendered" mode gives 12_r.jpg, and any other mode gives
        // 12_o.jpg. SaveConfirmListener uses the same suffix rule.
        shotName = settings.getCurrentShotId() + (settings.getDisplayMode().equals("rendered") ? "_r.jpg" : "_o.jpg");

        messageEditText = (EditText) findViewById(ResourceLookup.getViewId("messageEditText"));
        ((Button) findViewById(ResourceLookup.getViewId("postButton"))).setOnClickListener(this);

        try {
            ((ImageView) findViewById(ResourceLookup.getViewId("thumbImageView"))).setImageBitmap(ImageFiles.loadBitmap(StoragePaths.THUMBS_DIR + shotName, 0));
        } catch (RenderException e) {
            DialogHelper.createAlert(this, getString(ResourceLookup.getStringId("error_read_sd_card"))).show();
        }

    }

    @Override
    public void onClick(View v) {

        try {
            // FacebookPublishCallback stores this session in AppComponent just before it opens
            // this screen. The full-size picture in FILES_DIR is read only now, on the tap.
            AppComponent.getInstance(getApplicationContext()).getFacebookSession()
                    .a(ImageFiles.loadBitmap(StoragePaths.FILES_DIR + shotName, 0), messageEditText.getText().toString());
            // Reached only when loading succeeded, so a read failure keeps the screen and the
            // typed message for another try.
            finish();
        } catch (RenderException e) {
            DialogHelper.createAlert(this, getString(ResourceLookup.getStringId("error_read_sd_card"))).show();
        }

    }

}
