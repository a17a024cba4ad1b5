/*
 * Drives OfflineHelper from a Robolectric test: it builds an Activity, asks whether "hint" is
 * paid, pays for it twice, turns music off, reads the music setting back and asks to exit. Each
 * pay and the exit click is followed by idling the main looper, so whatever was posted to it runs
 * before the next step. The exit step clicks the positive button of the newest dialog, so it
 * relies on the exit prompt being an AlertDialog.
 */
package com.belsanex.cn.ganga.offline.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's calls to the billing helper, against the billing SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineHelperExample {
  @Test
  public void run()
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SFIPayResultListener listener = new SFIPayResultListener()
    {
      public void onSuccess(String productId)
      {
        System.out.println("paid: " + productId);
      }

      public void onFailed(String productId)
      {
        System.out.println("not paid: " + productId);
      }
    };
    System.out.println("isPaid(hint): " + OfflineHelper.isPaid(activity, "hint"));
    OfflineHelper.pay(activity, "hint", listener);
    // Lets the first payment's queued work and its listener callback run before the second pay is
    // started.
    shadowOf(Looper.getMainLooper()).idle();
    OfflineHelper.pay(activity, "hint", listener);
    shadowOf(Looper.getMainLooper()).idle();
    OfflineHelper.setMusic(activity, false);
    System.out.println("music enabled: " + OfflineHelper.isMusicEnabled(activity));
    OfflineHelper.notifyGameExit(activity, new SFGameExitListener()
    {
      public void onGameExit(boolean exit)
      {
        System.out.println("exit: " + exit);
      }
    });
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the click's handling and the exit listener before the test returns.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
