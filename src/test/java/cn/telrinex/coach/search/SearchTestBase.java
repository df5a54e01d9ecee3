package cn.telrinex.coach.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.comm.AutoCompleteTextViewEx;
import cn.telrinex.coach.history.HistoryBean;
import cn.telrinex.coach.history.HistoryDao;
import cn.telrinex.coach.main.R;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The coach search screen of the main form, and following the screens it opens. */
public abstract class SearchTestBase extends AppTestBase {

	@Before
	public void freshHistory() {
		// HistoryDao's singleton would keep the previous test's context.
		ReflectionHelpers.setStaticField(HistoryDao.class, "instance", null);
		// Cleared so that getTextOfLatestToast sees only this test's toasts.
		ShadowToast.reset();
	}

	protected CoachMainActivity search() {
		return tab(CoachMainActivity.class);
	}

	/** Line search on the first radio tab. */
	protected void searchLine(String start, String end) {
		CoachMainActivity s = search();
		// The radio click comes first so that the fields and button of that tab are the ones in
		// use.
		s.findViewById(R.id.radioButtonBusMainTransfer).performClick();
		((AutoCompleteTextViewEx) s.findViewById(R.id.editTextExBusMainTransferStart)).setText(start);
		((AutoCompleteTextViewEx) s.findViewById(R.id.editTextExBusMainTransferEnd)).setText(end);
		s.findViewById(R.id.buttonExBusMainTransfer).performClick();
		// Runs the work the click posted, so the started screen is queued before follow reads it.
		idle();
	}

	/** Station search on the second radio tab. */
	protected void searchStation(String name) {
		CoachMainActivity s = search();
		s.findViewById(R.id.radioButtonBusMainStation).performClick();
		((AutoCompleteTextViewEx) s.findViewById(R.id.editTextExBusMainStation)).setText(name);
		s.findViewById(R.id.buttonExBusMainStation).performClick();
		idle();
	}

	/** Starts the screen the app asked for last, which must be of class cls. */
	protected <T extends Activity> T follow(Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each follow takes the next started screen
		// in order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume. The idle after it runs work posted while starting.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	protected void assertNoScreenStarted() {
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The records of a type once the screens' background inserts have stored n of them. */
	protected ArrayList<HistoryBean> history(String type, int n) {
		ArrayList<HistoryBean> l = null;
		// Polls up to 200 × 25 ms, about 5 s, because the inserts run on background threads. The
		// assert needs exactly n, so extra records fail too.
		for (int i = 0; i < 200; i++) {
			l = new HistoryDao(RuntimeEnvironment.getApplication()).getAllHistories(type);
			if (l.size() >= n)
				break;
			sleep(25);
		}
		assertEquals(n, l.size());
		return l;
	}
}
