/*
 * Builds the launcher screen: a spinner of levels filled by the service's adapter and a grid
 * showing the nine drawables. Tapping a grid cell only records its position, and nothing else
 * happens until the confirm button starts JigsawActivity. The intent carries the spinner's
 * selected position as "level" and the last tapped grid position as "pictureIndex", so both extras
 * are positions, not resource ids.
 */
package kay.bravirel.jigsaw.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.bravirel.jigsaw.model.service.IMain;
import com.bravirel.jigsaw.model.service.MainImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher: picks a level and a picture, then starts JigsawActivity with them.
 */
public class MainActivity extends Activity {
	/**
	 * The order here fixes which grid position, and so which "pictureIndex", each drawable gets.
	 */
	private static final int[] PICTURES = {R.drawable.pingtu_1, R.drawable.pingtu_2, R.drawable.pingtu_3,
			R.drawable.pingtu_4, R.drawable.pingtu_5, R.drawable.pingtu_6, R.drawable.pingtu_7,
			R.drawable.pingtu_8, R.drawable.pingtu_9};
	private IMain mainService = new MainImpl();
	private Spinner levelSpinner;
	private GridView pictureGridView;
	private Button confirmBtn;
	/**
	 * Defaults to 0, so confirming without tapping the grid sends the first picture.
	 */
	private int pictureIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must run after setContentView, because the lookups need the inflated layout.
		initControls();
	}

	private void initControls(){
		levelSpinner = findViewById(R.id.main_level_spinner);
		levelSpinner.setAdapter(mainService.getLevelAdapter(this));
		// Each row is a one-key map, so SimpleAdapter binds "picture" to gridItem_imgView; an
		// Integer value there is shown as an image resource.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int picture : PICTURES) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("picture", picture);
			items.add(item);
		}
		pictureGridView = findViewById(R.id.main_picture_gridView);
		pictureGridView.setAdapter(new SimpleAdapter(this, items, R.layout.grid_item,
				new String[]{"picture"}, new int[]{R.id.gridItem_imgView}));
		pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position equals the index into PICTURES, because the rows were added in that
				// order.
				pictureIndex = position;
			}
		});
		confirmBtn = findViewById(R.id.main_confirm_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, JigsawActivity.class);
				// The level is the spinner position, for example 2 for the third label.
				intent.putExtra("level", levelSpinner.getSelectedItemPosition());
				intent.putExtra("pictureIndex", pictureIndex);
				startActivity(intent);
			}
		});
	}
}
