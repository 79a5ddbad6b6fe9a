/*
 * A progress dialog the caller must dismiss itself; it drives the bar and the text together
 * through setProgress.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

/**
 * Progress of the first-start download of the account's history.
 */
public class InitDataDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView progressText;

    public InitDataDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_init_data);
        // Back and outside taps can't close it, so the download's progress stays on screen until
        // the caller ends it.
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.init_data_progress);
        progressText = (TextView) findViewById(R.id.init_data_percent);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The value is shown as given, with no clamping.
        progressText.setText(progress + "%");
    }
}
