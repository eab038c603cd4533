/*
 * Shows a "Progress start" dialog while the task runs, then dismisses it and shows a long toast
 * reading "OK" or "Error" depending on the Boolean that doInBackground returns. The dialog is
 * built in the constructor from the given Context, so the task needs a context that can show
 * dialogs.
 */
package com.drasatix.english.jokes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

public class ProgressTask extends AsyncTask<String, Void, Boolean> {
        
    private ProgressDialog dialog;
    Context mContext;

    public ProgressTask(Context context) {
        dialog = new ProgressDialog(context);
        this.mContext = context;
    }

    protected void onPreExecute() {
        dialog.setMessage("Progress start");
        dialog.show();
    }

    protected void onPostExecute(final Boolean success) {
        // Checked first so that a dialog that is already closed is left alone.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (success) {
            Toast.makeText(mContext, "OK", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
        }
    }

    protected Boolean doInBackground(final String... args) {
        for (int i = 0; i < 100000; i++) {            
        }
        try {
            return true;
        } catch (Exception e) {
            Log.e("tag", "error", e);
            return false;
        }
    }
    private void pToast(String text){
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

}
