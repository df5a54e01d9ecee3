/*
 * Drives the app's main screen under Robolectric and checks which activity each toolbox click
 * starts, by reading the next started intent. openGallery switches to the toolbox tab and returns
 * its gallery of recommended apps, which the first two tests click by position. If an app is not
 * installed, its item opens a page whose download button fetches the apk and then asks to install
 * it. If the app's package is installed with a launcher activity, the item launches that activity
 * instead. The last test covers the train banner on the search screen.
 */
package cn.telrinex.coach.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Gallery;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.ad.activity.BusActivity;
import cn.telrinex.coach.ad.activity.MTRActivity;
import cn.telrinex.coach.ad.activity.TrainActivity;
import cn.telrinex.coach.comm.MSG;
import cn.telrinex.coach.main.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The recommended apps of the toolbox tab and the train banner. */
public class ToolboxTest extends AppTestBase {

	/**
	 * Clicks button3 and idles so the toolbox tab has its views before the gallery is looked up.
	 */
	private Gallery openGallery() {
		main.findViewById(R.id.button3).performClick();
		idle();
		return (Gallery) tab(ToolboxActivity.class).findViewById(R.id.toolbox_galry_recom);
	}

	@Test
	public void recommendedAppPageDownloadsTheAppThenAsksToInstallIt() throws Exception {
		Gallery gallery = openGallery();
		assertEquals(4, gallery.getAdapter().getCount());
		// Position 2 is the train app, whose package the second test installs.
		ToolItemBean train = (ToolItemBean) gallery.getAdapter().getItem(2);
		assertEquals(R.drawable.toolbox_train_icon, train.Icon);

		// No package is installed here, so position 0 opens the bus page rather than an app.
		gallery.performItemClick(null, 0, 0);
		Intent page = app().getNextStartedActivity();
		assertEquals(BusActivity.class.getName(), page.getComponent().getClassName());

		// The page is built from the captured intent so it sees the same extras the gallery sent.
		BusActivity bus = Robolectric.buildActivity(BusActivity.class, page).setup().get();
		bus.findViewById(R.id.buttonTrainDownload).performClick();
		assertTrue(bus.isFinishing());
		File apk = new File(comm.getAppDataPath() + "update/b.apk");
		// the status-bar notice: progress (2) while downloading, cleared (3) at the end
		for (int i = 0; i < 200 && !comm.handler.hasMessages(MSG.CLEARNOTIFY); i++)
			sleep(50);
		// The loop stops once CLEARNOTIFY is queued, or after 200 × 50 ms = 10 s. The progress
		// message is then checked as queued too, before idle() below runs the handler.
		assertTrue(comm.handler.hasMessages(MSG.UPDATENOTIFY));
		// A byte-for-byte match with the server's bus.apk fails on a partial or truncated
		// download.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/apps/bus.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		// Only after the looper runs the queued messages is the install intent expected.
		idle();
		Intent install = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Comparing canonical paths keeps relative segments in the app data path from failing the
		// match.
		assertEquals(apk.getCanonicalPath(), new File(install.getData().getPath()).getCanonicalPath());

		// Position 1 opens the MTR page, and its cancel button finishes it without a download.
		gallery.performItemClick(null, 1, 1);
		MTRActivity mtr = Robolectric.buildActivity(MTRActivity.class, app().getNextStartedActivity())
				.setup().get();
		mtr.findViewById(R.id.buttonMTRCancel).performClick();
		assertTrue(mtr.isFinishing());
	}

	@Test
	public void installedAppIsLaunchedInsteadOfItsPage() {
		// A package with an ACTION_MAIN/LAUNCHER activity lets the package manager resolve a
		// launch intent for it.
		PackageInfo info = new PackageInfo();
		info.packageName = "cn.lieche.main";
		shadowOf(main.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName("cn.lieche.main", "cn.lieche.main.Start");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);

		// Item 2 now finds its package, so the gallery starts the launcher activity directly.
		openGallery().performItemClick(null, 2, 2);
		assertEquals(launcher, app().getNextStartedActivity().getComponent());
	}

	@Test
	public void trainBannerOpensTrainPageAndItsCloseHidesIt() {
		CoachMainActivity search = (CoachMainActivity) current();
		search.findViewById(R.id.train_recommend).performClick();
		assertEquals(TrainActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
		// Closing the ad hides the whole layout_train_recommend container, not only the banner
		// view.
		search.findViewById(R.id.ad_close).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.layout_train_recommend).getVisibility());
	}
}
