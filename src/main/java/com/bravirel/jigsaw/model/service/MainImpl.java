/*
 * Builds the level spinner's adapter: each name in the levelArray string resource is copied in
 * order into a list, which is shown with the platform's simple spinner item layout and its
 * dropdown item layout.
 */
package com.bravirel.jigsaw.model.service;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import kay.bravirel.jigsaw.view.R;

public class MainImpl implements IMain {

	@Override
	public ArrayAdapter<String> getLevelAdapter(Context context) {
		List<String> list = new ArrayList<String>();
		String[] level = context.getResources().getStringArray(R.array.levelArray);
		for (String levelName : level) {
			list.add(levelName);
		}
		ArrayAdapter<String> levelArrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,list);
		levelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return levelArrayAdapter;
	}

	
	
	
}
