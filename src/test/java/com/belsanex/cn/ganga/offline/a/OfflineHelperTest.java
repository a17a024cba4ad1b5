/*
 * Robolectric tests for OfflineHelper's static entry points, run on a real activity. Most checks
 * read the call logs of the basic and pay adapters that AdapterProvider hands out, or events a
 * listener appends to the shared heard list. Payment and exit results arrive only after the main
 * looper is idled, so each test calls idle() before asserting on them.
 */
package com.belsanex.cn.ganga.offline.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineHelperTest {
  /**
   * Listener output in arrival order; each test compares its toString form, such as "[unpaid
   * hint]".
   */
  private final List<String> heard = new ArrayList<String>();
  private Activity activity;
  private SFBasicAdapter basicAdapter;
  private SFPayAdapter payAdapter;

  /**
   * Appends " while in progress" whenever SFUtilsInterface.ip() is still true at callback time, so
   * the expected strings, which lack it, also prove the in-progress flag is cleared before the
   * listener hears.
   */
  private final SFIPayResultListener payListener = new SFIPayResultListener()
  {
    public void onSuccess(String productId)
    {
      heard.add("paid " + productId + (SFUtilsInterface.ip() ? " while in progress" : ""));
    }

    public void onFailed(String productId)
    {
      heard.add("unpaid " + productId + (SFUtilsInterface.ip() ? " while in progress" : ""));
    }
  };

  @Before
  public void setUp()
  {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // These appear to be the same adapters OfflineHelper drives, since every test checks their
    // calls() logs and panel or destroyed state after going only through OfflineHelper.
    basicAdapter = AdapterProvider.getInstance().createBasicAdapter(activity, "");
    payAdapter = AdapterProvider.getInstance().createPayAdapter(activity, "");
    // the SDK's adapters live as long as the process: start each test with no calls seen
    basicAdapter.calls().clear();
    payAdapter.calls().clear();
  }

  private void idle()
  {
    // Runs the callbacks and toasts posted to the main thread; results reach listeners only after
    // this.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void uuidToLong()
  {
    // Null gives 0. The other cases show braces and dashes are skipped and the hex digits read as
    // one 64-bit value, so 32 f digits give -1.
    assertEquals(0L, OfflineHelper.uuidToLong(null));
    assertEquals(0xabcL, OfflineHelper.uuidToLong("{abc}"));
    assertEquals(-1L, OfflineHelper.uuidToLong("ffffffff-ffff-ffff-ffff-ffffffffffff"));
    assertEquals(0x123456789ABCDEF0L, OfflineHelper.uuidToLong("{12345678-9abc-def0-1234-56789abcdef0}"));
  }

  @Test
  public void getSafeNameFindsTheBuildOrGivesNull()
  {
    // The context's own class loader finds the build name; a context whose loader has no parent
    // and no classes gets null instead.
    assertEquals("offline-standin", OfflineHelper.getSafeName(activity));
    assertNull(OfflineHelper.getSafeName(new ContextWrapper(activity)
    {
      public ClassLoader getClassLoader()
      {
        return new ClassLoader(null) {};
      }
    }));
  }

  @Test
  public void isPaidAsksThePayAdapter()
  {
    assertFalse(OfflineHelper.isPaid(activity, "key"));
    // isPaid reflects whatever the pay adapter has marked for that key.
    SFPayAdapter.markPaid("key");
    assertTrue(OfflineHelper.isPaid(activity, "key"));
  }

  @Test
  public void payIsIgnoredWhileOneIsInProgress()
  {
    // The second call comes before the first finishes, so it is dropped: three pay calls give two
    // adapter calls and two failures.
    OfflineHelper.pay(activity, "hint", payListener);
    OfflineHelper.pay(activity, "hint", payListener);
    idle();
    assertEquals("[unpaid hint]", heard.toString());

    OfflineHelper.pay(activity, "hint", payListener);
    idle();
    assertEquals("[unpaid hint, unpaid hint]", heard.toString());
    assertEquals("[pay hint, pay hint]", payAdapter.calls().toString());
  }

  @Test
  public void payWithDetailsReachesThePayAdapter()
  {
    // All five arguments are passed unchanged, and this adapter answers with a failure for "gems".
    OfflineHelper.payWithDetails(activity, "gems", 600, "Gems", "100 gems", payListener);
    idle();
    assertEquals("[payWithDetails gems 600 Gems 100 gems]", payAdapter.calls().toString());
    assertEquals("[unpaid gems]", heard.toString());
  }

  @Test
  public void confirmedExitTearsDownBeforeTheListenerHears()
  {
    SFGameExitListener exitListener = new SFGameExitListener()
    {
      public void onGameExit(boolean exit)
      {
        heard.add(exit + " destroyed=" + basicAdapter.isDestroyed());
      }
    };
    // The negative button reports false and leaves the adapter alive; the positive one destroys it
    // before onGameExit(true) runs, as "destroyed=true" shows.
    OfflineHelper.notifyGameExit(activity, exitListener);
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    OfflineHelper.notifyGameExit(activity, exitListener);
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("[false destroyed=false, true destroyed=true]", heard.toString());
  }

  @Test
  public void musicFlagRoundTrips()
  {
    OfflineHelper.setMusic(activity, false);
    assertFalse(OfflineHelper.isMusicEnabled(activity));
    OfflineHelper.setMusic(activity, true);
    assertTrue(OfflineHelper.isMusicEnabled(activity));
  }

  @Test
  public void uiCallsReachTheBasicAdapter()
  {
    OfflineHelper.showMessage(activity, "Saved");
    OfflineHelper.runGameTask(activity);
    OfflineHelper.showPanel(activity);
    // showPanel takes effect at once, while the hidePanel result and the toast are checked only
    // after idling.
    assertTrue(basicAdapter.isPanelShown());
    OfflineHelper.hidePanel(activity);
    OfflineHelper.startUi(activity);
    idle();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    assertFalse(basicAdapter.isPanelShown());
    // Every call is logged in the order it was made.
    assertEquals("[showMessage, runGameTask, showPanel, hidePanel, startUi]", basicAdapter.calls().toString());
  }
}
