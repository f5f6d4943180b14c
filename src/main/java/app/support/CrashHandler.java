/*
 * Uncaught-exception handler that sends the throwable to Crashlytics and waits two seconds. It
 * then starts the main activity from the stored activity and kills the current process, which
 * relaunches the app after a crash.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import com.pritelor.android.team.cfm.CUActivityMain;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import logging.AppLoggers;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
  /**
   * Used as the context for the relaunch intent, and held for as long as the handler lives.
   */
  public final Activity activity;

  public CrashHandler(final Activity a)
  {
    AppLoggers.logger.tag("CUExceptionHandler");
    AppLoggers.logger.log("CUCustomUncaughtExceptionHandler: " + a.getClass().getSimpleName());

    this.activity = a;

    // The results of these calls are not used
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar.getInstance().getTimeInMillis();
    Calendar.getInstance().getTimeInMillis();
    Calendar.getInstance().getTimeInMillis();
    Calendar.getInstance().getTimeInMillis();
  }

  @Override
  public void uncaughtException(final Thread t, final Throwable e)
  {
    FirebaseCrashlytics.getInstance().recordException(e);

    try
    {
      SystemClock.sleep(2000);
    }
    catch(final Exception e2)
    {
      e2.printStackTrace();
    }

    // Restart the app at its main screen and end the crashed process
    try
    {
      final Intent intent =
          new Intent(activity, CUActivityMain.class);

      // If starting the activity throws, the catch below prints the exception and the process is
      // not killed here.
      activity.startActivity(intent);

      Process.killProcess(Process.myPid());
      // Ends the VM if execution still reaches this line after killProcess.
      System.exit(0);
    }
    catch(final Exception e1)
    {
      e1.printStackTrace();
    }
  }
}
