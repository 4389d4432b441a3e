/*
 * Declares the service that builds the level-selection adapter for a context.
 */
package com.bravirel.jigsaw.model.service;

import android.content.Context;
import android.widget.ArrayAdapter;

public interface IMain {
	public ArrayAdapter<String> getLevelAdapter(Context context);
}
