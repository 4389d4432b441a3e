/*
 * One test follows the launcher path end to end. The package's launch intent must resolve to
 * MainActivity, and the level spinner must list the four labels. A confirm with nothing chosen
 * must send level 0 and picture 0. A chosen level and picture must travel in the next intent, and
 * a JigsawActivity built from that intent shows the matching label.
 */
package kay.bravirel.jigsaw.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherListsTheLevelsAndConfirmStartsTheChosenGame() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher entry, so this fails if another activity becomes
		// the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Spinner levels = main.findViewById(R.id.main_level_spinner);
		SpinnerAdapter adapter = levels.getAdapter();
		String[] names = new String[adapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			// The cast assumes the service's adapter holds Strings.
			names[i] = (String) adapter.getItem(i);
		}
		assertEquals("[3X3, 3X4, 4X3, 4X4]", Arrays.toString(names));

		// Nothing chosen yet: the first level and the first picture.
		main.findViewById(R.id.main_confirm_btn).performClick();
		// Takes the earliest queued intent off the list, so the call below sees only the second
		// confirm.
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(JigsawActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("level", -1));
		assertEquals(0, game.getIntExtra("pictureIndex", -1));

		// Position 2 is the "4X3" level.
		levels.setSelection(2);
		GridView pictures = main.findViewById(R.id.main_picture_gridView);
		// The null view is fine, because MainActivity's listener reads only the position.
		pictures.performItemClick(null, 4, 4);
		main.findViewById(R.id.main_confirm_btn).performClick();
		game = shadowOf(main).getNextStartedActivity();
		assertEquals(2, game.getIntExtra("level", -1));
		assertEquals(4, game.getIntExtra("pictureIndex", -1));
		// Building the game from the captured intent checks that the launcher's positions reach
		// the right label.
		JigsawActivity jigsaw = Robolectric.buildActivity(JigsawActivity.class, game).setup().get();
		assertEquals("4X3", ((TextView) jigsaw.findViewById(R.id.jigsaw_level_tv)).getText().toString());
	}
}
