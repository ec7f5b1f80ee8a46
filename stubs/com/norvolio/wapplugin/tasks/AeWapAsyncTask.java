// Stand-in for the WAP payment plugin's task, which no registry serves: Android's AsyncTask.
package com.norvolio.wapplugin.tasks;

import android.os.AsyncTask;

public abstract class AeWapAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
}
