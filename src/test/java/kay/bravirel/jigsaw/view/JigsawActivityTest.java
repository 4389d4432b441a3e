/*
 * Robolectric tests that open JigsawActivity with "level" and "pictureIndex" extras, press start,
 * feed it synthetic touch drags and read the board's private pictrueArray by reflection. open must
 * run first in every test, since it sets the controller, activity and board fields that every
 * other helper reads. drag turns cell indexes into pixel centres using the preview bitmap size
 * divided by the grid size. waitForTick sleeps on the real clock and idles the main looper, so
 * that posted timer updates reach the time label.
 */
package kay.bravirel.jigsaw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.jigsaw.model.domain.Picture;
import com.bravirel.jigsaw.model.widgets.JigsawView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JigsawActivityTest {
	/**
	 * Indexed by level, matching the labels the launcher's spinner shows.
	 */
	private static final String[] LABELS = {"3X3", "3X4", "4X3", "4X4"};
	/**
	 * GRIDS[level] holds {cells.length, cells[0].length}; level 1 expects 3 columns of x and 4
	 * rows of y.
	 */
	private static final int[][] GRIDS = {{3, 3}, {3, 4}, {4, 3}, {4, 4}};
	/** The placeholder colour of pingtu_1 … pingtu_9. */
	private static final int[] COLOURS = {0xffc82828, 0xffe68214, 0xff96aabe, 0xff3ca03c, 0xff1e9696,
			0xff285ac8, 0xff6e3cb4, 0xffbe3c96, 0xff785028};

	private ActivityController<JigsawActivity> controller;
	private JigsawActivity activity;
	private JigsawView board;

	private void open(int level, int pictureIndex) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JigsawActivity.class)
				.putExtra("level", level).putExtra("pictureIndex", pictureIndex);
		// setup() drives the activity through create, start and resume, so the views are laid out
		// before any assertion.
		controller = Robolectric.buildActivity(JigsawActivity.class, intent).setup();
		activity = controller.get();
		board = activity.findViewById(R.id.main_JigsawView);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void clickStart() {
		activity.findViewById(R.id.jigsaw_start_btn).performClick();
		// Runs work the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Picture[][] cells() throws Exception {
		// The field is looked up by its spelling, so renaming it breaks these tests at run time,
		// not at compile time.
		Field field = JigsawView.class.getDeclaredField("pictrueArray");
		field.setAccessible(true);
		return (Picture[][]) field.get(board);
	}

	private Bitmap preview() {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.jigsaw_preview_imgview)).getDrawable()).getBitmap();
	}

	/** Touches the centre of cell (fromX, fromY), moves to cell (toX, toY) unless they are the same, and lifts there. */
	private void drag(int fromX, int fromY, int toX, int toY) throws Exception {
		Picture[][] cells = cells();
		// For example, a 300-wide preview on a 3-column board gives w = 100, and cell x = 1 is
		// touched at 150.
		int w = preview().getWidth() / cells.length;
		int h = preview().getHeight() / cells[0].length;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX * w + w / 2, fromY * h + h / 2, 0));
		// A drag onto the same cell sends no MOVE, so it behaves as a plain tap.
		if (fromX != toX || fromY != toY) {
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX * w + w / 2, toY * h + h / 2, 0));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX * w + w / 2, toY * h + h / 2, 0));
	}

	/** Waits up to five seconds for the shown time to change, and returns it. */
	private String waitForTick() throws Exception {
		String shown = text(R.id.jigsaw_time_tv);
		// At most 50 polls of 100 ms, which is the five-second limit; the loop stops as soon as
		// the text differs.
		for (int i = 0; i < 50 && text(R.id.jigsaw_time_tv).equals(shown); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return text(R.id.jigsaw_time_tv);
	}

	@Test
	public void opensEveryPictureWithItsLevelAndBottomRightBlank() throws Exception {
		for (int picture = 0; picture < 9; picture++) {
			// Cycles the levels 0,1,2,3,0,… so all four grids are checked across the nine
			// pictures.
			int level = picture % 4;
			open(level, picture);
			assertEquals(LABELS[level], text(R.id.jigsaw_level_tv));
			assertEquals("0", text(R.id.jigsaw_stepNum_tv));
			assertEquals("0:00", text(R.id.jigsaw_time_tv));
			assertEquals(COLOURS[picture], preview().getPixel(0, 0));
			Picture[][] cells = cells();
			assertEquals(GRIDS[level][0], cells.length);
			assertEquals(GRIDS[level][1], cells[0].length);
			for (int x = 0; x < cells.length; x++) {
				for (int y = 0; y < cells[0].length; y++) {
					boolean bottomRight = x == cells.length - 1 && y == cells[0].length - 1;
					// The only null bitamp, the blank, must sit in the last cell.
					assertEquals(bottomRight, cells[x][y].bitamp == null);
				}
			}
		}
	}

	@Test
	public void startTurnsIntoReplayAndCountsTime() throws Exception {
		open(0, 0);
		clickStart();
		assertEquals("REPLAY", ((Button) activity.findViewById(R.id.jigsaw_start_btn)).getText().toString());
		String shown = text(R.id.jigsaw_time_tv);
		assertNotEquals(shown, waitForTick());
		// Leaving the screen ends the timer: after its last tick the time stays.
		controller.pause().stop().destroy();
		// The first wait lets any tick already scheduled before destroy land; the second checks
		// that nothing follows it.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		shown = text(R.id.jigsaw_time_tv);
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, text(R.id.jigsaw_time_tv));
	}

	@Test
	public void onlyADragOntoTheAdjacentBlankMovesATile() throws Exception {
		open(0, 0);
		// Before start, even a legal drag onto the blank leaves the board unchanged.
		drag(1, 2, 2, 2);
		assertNull(cells()[2][2].bitamp);
		clickStart();
		// Rejected in turn: a tap in place, a drag onto a non-blank tile, a diagonal drag, and a
		// drag two cells away.
		drag(1, 2, 1, 2);
		drag(0, 0, 1, 0);
		drag(1, 1, 2, 2);
		drag(0, 2, 2, 2);
		assertNull(cells()[2][2].bitamp);
		assertEquals(0, board.getStep());
		// (1,2) is the blank's left neighbour, so this drag swaps them and moves the blank to
		// (1,2).
		drag(1, 2, 2, 2);
		assertNull(cells()[1][2].bitamp);
		assertNotNull(cells()[2][2].bitamp);
		assertEquals(1, board.getStep());
	}

	@Test
	public void theCompletingMoveShowsSuccessAndEndsTheGame() throws Exception {
		open(0, 0);
		clickStart();
		Picture[][] cells = cells();
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				// 3 * y + x is the row-major home value of cell (x, y); for example, (2,1) has
				// home 5.
				cells[x][y].value = 3 * y + x;
				cells[x][y].bitamp = preview();
			}
		}
		// One move from whole: the blank (value 8) beside the last tile (value 7).
		cells[1][2].value = 8;
		cells[1][2].bitamp = null;
		cells[2][2].value = 7;
		// Value 7's home is (1,2), so after this swap every value sits at its home.
		drag(2, 2, 1, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.success), shadowOf(dialog).getTitle().toString());
		assertFalse(board.isGameing());
		// The cell that took the blank now holds a bitmap, so the finished board has no blank.
		assertNotNull(cells[2][2].bitamp);
	}

	@Test
	public void replayReshufflesAndResetsStepAndTime() throws Exception {
		open(0, 0);
		clickStart();
		// Keeps the old array reference, so assertNotSame can check that replay builds a new
		// array.
		Picture[][] before = cells();
		drag(1, 2, 2, 2);
		waitForTick();
		assertEquals("1", text(R.id.jigsaw_stepNum_tv));
		clickStart();
		assertEquals("0", text(R.id.jigsaw_stepNum_tv));
		assertEquals("0:00", text(R.id.jigsaw_time_tv));
		assertNotSame(before, cells());
		assertNull(cells()[2][2].bitamp);
		// Every shuffle can be solved: each move swaps the blank with a neighbour, flipping both
		// the permutation's parity and that of the blank's distance from its value's home.
		for (int shuffle = 0; shuffle < 30; shuffle++) {
			clickStart();
			Picture[][] cells = cells();
			int[] values = new int[9];
			int distance = 0;
			for (int x = 0; x < 3; x++) {
				for (int y = 0; y < 3; y++) {
					// Row-major order, which matches the home values used below.
					values[3 * y + x] = cells[x][y].value;
					if (cells[x][y].bitamp == null) {
						// Manhattan distance from the blank's cell to its value's home; a blank
						// valued 8 at (0,0) gives 2 + 2 = 4.
						distance = Math.abs(x - cells[x][y].value % 3) + Math.abs(y - cells[x][y].value / 3);
					}
				}
			}
			int inversions = 0;
			for (int i = 0; i < 9; i++) {
				for (int j = i + 1; j < 9; j++) {
					inversions += values[i] > values[j] ? 1 : 0;
				}
			}
			// On the solved board both counts are 0, and each legal move flips both parities, so
			// they must agree.
			assertEquals(distance % 2, inversions % 2);
		}
	}
}
