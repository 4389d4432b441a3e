/*
 * Hosts one puzzle game: the launching intent's level and pictureIndex extras pick the grid size
 * and the bundled image, which are handed to the puzzle view in that order. The start button deals
 * or redeals the board, zeroes step and time, enables moves and starts a background timer thread.
 * That thread bumps second and posts TIME_MESSAGE about once a second; the handler refreshes the
 * step and time labels and reads back whether the view still allows moves, which ends the timer
 * loop after a solve.
 */
package kay.bravirel.jigsaw.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.jigsaw.model.widgets.JigsawView;

public class JigsawActivity extends Activity {
	private Button startBtn;
	private JigsawView mJigsawView;
	private ImageView previewImgView;
	private TextView stepNumTV;
	private TextView timeTV;
	private TextView levelTV;
	private Bitmap mBitmap;
	/**
	 * volatile because the timer thread reads it in its loop while the main thread writes it.
	 */
	private volatile boolean isGaming = false;
	private boolean isFirstThread = false;
	/**
	 * False until the first start press; later presses reshuffle.
	 */
	private boolean isPlay = false;
	/**
	 * Written by the timer thread and by the start button, read by the handler for display.
	 */
	private volatile int second = 0;
	private volatile GameRunable timer;
	private static final int INIT_MESSAGE = 0x01;
	private static final int TIME_MESSAGE = 0x02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jigsaw);
		initControls();
	}

	@Override
	protected void onDestroy() {
		// Ends the timer loop, which would otherwise run on and hold this activity.
		timer = null;
		super.onDestroy();
	}
	
	private void initControls(){
		Bundle extras = getIntent().getExtras();
		// A missing key reads as 0, which selects the first picture and the 3X3 grid.
		int level =  extras.getInt("level");
		int pictureIndex =  extras.getInt("pictureIndex");
		previewImgView = findViewById(R.id.jigsaw_preview_imgview);
		mJigsawView = findViewById(R.id.main_JigsawView);
		// Indexes outside 0 to 8 leave mBitmap null.
		if(pictureIndex == 0){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_1);
		}else if(1 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_2);
		}else if(2 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_3);
		}else if(3 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_4);
		}else if(4 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_5);
		}else if(5 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_6);
		}else if(6 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_7);
		}else if(7 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_8);
		}else if(8 == pictureIndex){
			mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.pingtu_9);
		}
		levelTV = findViewById(R.id.jigsaw_level_tv);
		// setRowCol must precede setBitamp below, because setBitamp cuts the image with the
		// current row and col; the first number is tiles across, so level 1 gives 3 across and 4
		// down. Other levels leave the view's own grid size and the label unchanged.
		if(level == 0){
			mJigsawView.setRowCol(3, 3);
			levelTV.setText("3X3");
		}else if(level == 1){
			mJigsawView.setRowCol(3, 4);
			levelTV.setText("3X4");
		}else if(level == 2){
			mJigsawView.setRowCol(4, 3);
			levelTV.setText("4X3");
		}else if(level == 3){
			mJigsawView.setRowCol(4, 4);
			levelTV.setText("4X4");
		}
		
		previewImgView.setImageBitmap(mBitmap);
		mJigsawView.setBitamp(mBitmap);
		stepNumTV = findViewById(R.id.jigsaw_stepNum_tv);
		stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
		timeTV = findViewById(R.id.jigsaw_time_tv);
		timeTV.setText(timeParser(second));
		startBtn = findViewById(R.id.jigsaw_start_btn);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first press plays the board dealt in initControls; every later press calls
				// setBitamp again for a fresh shuffle.
				if(!isPlay){
					isPlay = true;
				}else{
					//再次点击，重新打乱拼图
					mJigsawView.setBitamp(mBitmap);
				}
				isGaming = true;
				second = 0;
				mJigsawView.setStep(0);
				mJigsawView.setGameing(isGaming);
				startBtn.setText("REPLAY");
				// This keeps a second timer from starting; the flag is cleared when a TIME_MESSAGE
				// sees that the game has ended, and a newer timer makes the older one stop.
				if(!isFirstThread){
					isFirstThread = true;
					timer = new GameRunable();
					new Thread(timer).start();
				}
				// Refreshes the labels and redraws right away rather than waiting for the first
				// timer tick.
				Message msg = new Message();
				msg.what = INIT_MESSAGE;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Created with no explicit Looper, so it binds to the thread building the activity, and all
	 * label updates run there.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_MESSAGE :
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				mJigsawView.invalidate();
				break;
			case TIME_MESSAGE :
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				// The timer loop reads isGaming, so copying the view's flag here is what stops the
				// clock after a solve.
				isGaming = mJigsawView.isGameing();
				if(!isGaming){
					isFirstThread = false;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Formats seconds as minutes:two-digit seconds; e.g. 125 gives 2 minutes and 5 seconds,
	 * printed as 2:05, and minutes are not capped at 59.
	 */
	private String timeParser(int totalSecond){
		StringBuffer sb = new StringBuffer();
		int minute = totalSecond/60;
		sb.append(minute);
		sb.append(":");
		int second = totalSecond%60;
		if(second >= 10){
			sb.append(second);
		}else{
			sb.append("0"+second);
		}
		return sb.toString();
	}
	
	class GameRunable implements Runnable{
		@Override
		public void run() {
			while(isGaming && timer == this){
				try {
					// Ticks about once a second until isGaming turns false or timer stops naming this one
					// (a newer timer starts, or the activity is destroyed).
					second++;
					Message msg = new Message();
					msg.what = TIME_MESSAGE;
					mHandler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
