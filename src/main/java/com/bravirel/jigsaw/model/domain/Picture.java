/*
 * Holds one puzzle cell: the tile bitmap shown there, its current value and its home value.
 */
package com.bravirel.jigsaw.model.domain;

import android.graphics.Bitmap;

public class Picture {
	 public Bitmap bitamp;
	 public int x;
	 public int y;
	 public int value; //拼图值
	 public int ox; //固定原位置的x坐标
	 public int oy; 
	 public int oValue; //拼图的原固定值，在gameover的时候会用到来判断游戏是否结束
}
