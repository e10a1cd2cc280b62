/*
 * Turns the "images" extra into a list of strings and passes it, with the "id" and "name" extras,
 * to ImageGridFragment. The fragment is looked up by tag and reused if one already exists.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class SimpleImageActivity extends FragmentActivity {

	private ArrayList<String> arrimage=new ArrayList<String>();
    

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        int id =getIntent().getIntExtra("id", 0);
		String name = getIntent().getStringExtra("name");
		String images = getIntent().getStringExtra("images");
		// Brackets are removed and the text is split on commas: "[a.jpg,b.jpg]" gives commaCount
		// 1, so the loop adds "a.jpg" and "b.jpg"; a space after a comma stays in the next entry.
		images=images.replace("[", "");
		images=images.replace("]", "");
		int commaCount=countOccurrences(images,",");
		if (!arrimage.isEmpty()) {
			arrimage.clear();
		}
		for (int i = 0; i <= commaCount; i++) {
			String[] arr = images.split(",");
			arrimage.add(arr[i]);
		}
		
		String tag = ImageGridFragment.class.getSimpleName();
		Fragment fr = getSupportFragmentManager().findFragmentByTag(tag);
		
		// A fragment found by tag is reused as is, so new constructor arguments apply only when
		// none exists.
		if (fr == null) {

  
			fr=new ImageGridFragment(id, name, arrimage);
        }

		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fr, tag).commit();
    }

	/**
	 * 统计 s 在 src 中出现的次数
	 */
	private int countOccurrences(String src, String s) {
		// Compares the length before and after removing s: "a,b,c" gives (5 - 3) / 1 = 2.
		return (src.length() - src.replace(s, "").length()) / s.length();
	}
}
