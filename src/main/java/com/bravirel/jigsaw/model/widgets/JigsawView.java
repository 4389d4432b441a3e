/*
 * Draws a sliding-tile puzzle: a bitmap is cut into a grid of tiles, one cell is left blank, and
 * the player drags a tile into the neighbouring blank cell. setRowCol must come before setBitamp,
 * which calls init; init records each cell's home value, randomGenerated deals a solvable shuffle,
 * and cutBitmap slices the image and gives each cell the tile for its value. onTouchEvent records
 * where a drag starts and where it last moved, and on release swap checks the move, exchanges the
 * two cells' contents and counts a step. isGameOver then compares current values with home values,
 * and moves are accepted only while the gameing flag, set from outside, is true.
 */
package com.bravirel.jigsaw.model.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bravirel.jigsaw.model.domain.Picture;

import java.util.Vector;

import kay.bravirel.jigsaw.view.R;

public class JigsawView extends View {
 
	private Paint mPaint;
	private Bitmap mBitmap;
	private Context mContext;
	// 图片数组(额外使用一个对象数组来保存到时比较是否成功的位置)
	private Picture[][] oPictrueArray = null;
    /**
     * Indexed [across][down]: the first index picks the horizontal position and runs to row, the
     * second picks the vertical position and runs to col, so row counts tiles across and col
     * counts tiles down.
     */
    private Picture[][] pictrueArray = null;
    // 图片被切成的行列数
    private int row = 2;
    private int col = 2;
    // 偏移宽和高
    private int offsetW;
	private int offsetH;
	//画网格的宽和高
	private int maxRectW;
	private int maxRectH;
    //手机的屏幕宽和高
	private int dmWidth = 0;
	private int dmHeight = 0;
	//游戏图片的宽和高
	private int cutBitmapWidht;
	private int cutBitmapHeight;
	//存放切好的图片
	private Bitmap[] oBitamp;
	
	private PointF downPoint = new PointF();
	private PointF currPoint = new PointF();
	private boolean isMoving = false;
	private float x,y;
	/**
	 * Accepted moves since the last setStep; only swap increments it.
	 */
	private int step = 0;
	private boolean isGameing = false;
	
	public JigsawView(Context context) {
		super(context);
		mContext = context;
		mPaint = new Paint();
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		dmWidth = dm.widthPixels;
		dmHeight = dm.heightPixels;
	}
	
	/**
	 * Unlike the one-argument constructor, this one creates no Paint and reads no display metrics;
	 * setBitamp creates the Paint when it is missing, so setBitamp must run before the first draw.
	 */
	public JigsawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public JigsawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public void setBitamp(Bitmap bitmap){
		mBitmap = bitmap;
		if (mPaint == null) {
			mPaint = new Paint();
		}
		// Each call rebuilds both grids from the current row and col and deals a fresh shuffle, so
		// a size set by setRowCol takes effect only here.
		init();
	}
	
	/**
	 * 由主页面调用，适配不同的级别
	 * @param r
	 * @param c
	 */
	public void setRowCol(int r,int c){
		row = r;
		col = c;
	}
	
	@Override  
    public void draw(Canvas canvas) {  
        super.draw(canvas);  
		mPaint.setAntiAlias(true); 
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb(71, 76, 72));
		canvas.drawRect(0,0 ,maxRectW, maxRectH, mPaint);
       
		for(int i=0; i < row; i++){
    		for(int j=0; j < col; j++){
    			if(pictrueArray[i][j].bitamp != null){
    				canvas.drawBitmap(pictrueArray[i][j].bitamp, offsetW*i, offsetH*j, mPaint);
    			}
    		}
    	}
    }    
	
	/**
	 * Home value is row*down + across, which is reading order; in a 3x4 grid (row 3, col 4) the
	 * cell at across 2, down 1 gets 3*1+2 = 5, and the bottom-right cell gets 3*3+2 = 11, the
	 * largest value and the blank.
	 */
	private void init(){
		oPictrueArray = new Picture[row][col];
		pictrueArray = new Picture[row][col];
    	for(int i=0; i < col; i++){  
    		for(int j=0; j < row; j++){
    			Picture oPicture = new Picture();
    			oPicture.oValue = (row*i)+j;
    			oPictrueArray[j][i] = oPicture; 
    		}  
        }  
    	
    	isMoving = false;
    	randomGenerated(row*col);
	}
	
	private void randomGenerated(int n){
		Vector<Integer> vector = new Vector<Integer>();
		int[] num = new int[n];
		int randomValue = 0;
		// Rejection sampling: random values are redrawn until one not yet in vector appears, so
		// num ends as a permutation of 0..n-1 with each value exactly once.
		for(int i = 0;i < n;){
			//使用random生成0-n的int值
			do{
				randomValue = (int)(Math.random()*n);
				if(!vector.contains(randomValue)){
					vector.add(randomValue);
					break;
				}
			}while(true);
			num[i++] = randomValue;
		}
		// The blank cell (bottom-right, num[n-1]) takes the last value, and with the blank at home
		// an odd permutation cannot be solved, so the first two tiles are then swapped.
		for(int i = 0;i < n;i++){
			if(num[i] == n-1){
				num[i] = num[n-1];
				num[n-1] = n-1;
			}
		}
		// With n-1 last it adds no inversions, so this counts only the other tiles; swapping the
		// two leading slots changes the count by exactly one, e.g. 5 becomes 4 or 6, which makes
		// it even.
		int inversions = 0;
		for(int i = 0;i < n;i++){
			for(int j = i+1;j < n;j++){
				if(num[i] > num[j]){
					inversions++;
				}
			}
		}
		if(inversions % 2 == 1){
			int tempValue = num[0];
			num[0] = num[1];
			num[1] = tempValue;
		}
		// Lays num out in the same reading order as the home values: num[row*down + across] goes
		// to pictrueArray[across][down].
		for(int i=0; i < col; i++){  
    		for(int j=0; j < row; j++){
    			Picture picture = new Picture();
    			picture.value = num[(row*i)+j];
    			pictrueArray[j][i] = picture;
    			System.out.println(pictrueArray[j][i].value);
    		}  
        }  
		// Must follow the loop above, because cutBitmap reads each cell's value to pick its tile.
		cutBitmap(mBitmap);
	}
	
	private void cutBitmap(Bitmap srcBitamp){
		// Integer division drops leftover pixels at the right and bottom; e.g. a 500-pixel-wide
		// image with row 3 gives 166-pixel tiles and ignores 2 pixels.
		cutBitmapWidht = srcBitamp.getWidth()/row;
		cutBitmapHeight = srcBitamp.getHeight()/col;
		offsetW = cutBitmapWidht;
		offsetH = cutBitmapHeight;
		oBitamp = new Bitmap[row*col];
		for(int i=0; i < col; i++){  
    		for(int j=0; j < row; j++){
    			// oBitamp[k] is the tile whose home value is k, so a cell's value indexes its
    			// image directly.
    			oBitamp[(row*i)+j] = Bitmap.createBitmap(srcBitamp, j*cutBitmapWidht, i*cutBitmapHeight, cutBitmapWidht, cutBitmapHeight); 
    		}  
        }  
		//最后一格留空，其余格子放入对应的图片
		for(int i=0; i < col; i++){  
    		for(int j=0; j < row; j++){
    			// After randomGenerated this cell holds value n-1; its image stays in oBitamp and
    			// is put back once the puzzle is solved.
    			if((i == (col-1)) && (j == (row -1))){
    				pictrueArray[j][i].bitamp = null;
    			}else{
    				pictrueArray[j][i].bitamp = oBitamp[pictrueArray[j][i].value];
    			}
    		}  
        }  
		
		maxRectW =  row * offsetW;
		maxRectH =  col * offsetH;
	}
	
	/**
	 * Exchanges contents rather than the Picture objects, so each array slot keeps its position
	 * and stays aligned with oPictrueArray.
	 */
	private void swapPictrue(Picture src,Picture des){
		int tempValue = src.value;
		src.value =  des.value;
		des.value =  tempValue;
		Bitmap tempBitamp = src.bitamp;
		src.bitamp = des.bitamp;
		des.bitamp = tempBitamp;
		
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches right of or below the grid return false before the switch, so an outside MOVE
        // leaves currPoint at the last in-grid point; a tap with no MOVE never reaches swap.
        boolean flag = true;
        x = event.getX();
        y = event.getY(); 
        if((x > maxRectW) || (y > maxRectH)){
        	return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downPoint.set(x, y);
            isMoving = false;
            break;
        case MotionEvent.ACTION_MOVE:
            currPoint.set(x, y);
            isMoving = true;
            break;
        case MotionEvent.ACTION_UP:
        	  // The target is currPoint, the last MOVE position, not where the finger is lifted.
        	  if(isMoving){
            	swap();
              }
            reset();
            isMoving = false;
            invalidate();
            break;
        default:
        flag = super.onTouchEvent(event);
        break;
        }
        return flag;
	}
	
	private void swap(){
		if(isGameing){
			// downRow is the across index and downCol the down index; e.g. with 100-pixel tiles a
			// press at (250, 40) gives cell [2][0].
			int downRow = ((int)downPoint.x)/offsetW;
			int downCol = ((int)downPoint.y)/offsetH;
			System.out.println("downCol="+downCol + "downRow="+downRow);
			if((downRow >= row) || (downCol >= col)){
				return;
			}
			Picture downPicture = pictrueArray[downRow][downCol];
			if(downPicture.bitamp == null){
				return;
			}
			int currRow =  ((int)currPoint.x)/offsetW;
			int currCol = ((int)currPoint.y)/offsetH;	
			System.out.println("currCol="+currCol + "currRow="+currRow);
			if((currRow >= row) || (currCol >= col)){
				return;
			}
			Picture currPicture = pictrueArray[currRow][currCol];
			if(currPicture.bitamp !=  null){
				return;
			}
			//判断是否移动到相邻的格子，是相邻的格子
			if(Math.abs(downRow-currRow) != 1 && Math.abs(downCol-currCol) != 1){
				return;
			}
			//判断是否只移动一个方向
			if(downRow == currRow && downCol == currCol){
				return;
			}
			if(downCol != currCol && downRow != currRow){
				return;
			}
			step += 1;
			swapPictrue(downPicture,currPicture);
			if(isGameOver()){
				//防止备用图片没显示
				pictrueArray[row-1][col-1].bitamp = oBitamp[(row*col)-1];
				// Clearing the flag blocks further moves, and the activity's next timer message
				// reads it and stops the clock.
				isGameing = false;
				success();
			}
		}	
	}
	
	
	/**
	 * Runs on every release, whether or not a swap happened, so each gesture starts from zeroed
	 * points.
	 */
	private void reset(){
		isMoving = false;
		downPoint.set(0, 0);
		currPoint.set(0, 0);
	}
	
	/**
	 * Counts cells whose value equals their home value; since the values form a permutation, all
	 * but one matching forces the last to match too, so reaching row*col-1 means solved.
	 */
	private boolean isGameOver(){
		int n = 0;
		for(int i=0; i < col; i++){  
    		for(int j=0; j < row; j++){
    			System.out.println("oValue="+oPictrueArray[j][i].oValue + "  value="+pictrueArray[j][i].value);
    			if(oPictrueArray[j][i].oValue == pictrueArray[j][i].value){
    				n += 1;
    			}
    		}  
        } 
		System.out.println("n="+n);
		if(n >= (row*col-1)){
			return true;
		}
		return false;
	}
	
	/**
	 * The button's listener is empty, so pressing it only dismisses the dialog.
	 */
	private void success(){
		ImageView successImgView = new ImageView(mContext);
		successImgView.setBackgroundResource(R.drawable.success);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.success);
		builder.setView(successImgView);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { } 
		});
		builder.create().show();
	}

	/**
	 * Read by the activity's handler to refresh the step label.
	 */
	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public boolean isGameing() {
		return isGameing;
	}

	/**
	 * Must be set true before swap accepts moves; inside this view it is set false only when the
	 * puzzle is solved.
	 */
	public void setGameing(boolean isGameing) {
		this.isGameing = isGameing;
	}
	

	
}
