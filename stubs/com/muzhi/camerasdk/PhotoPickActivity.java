// Stands in for CameraSDK's photo picker: lists the image files of the device's pictures folder and returns the chosen paths.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickActivity extends Activity {
	private CameraSdkParameterInfo info;
	private final ArrayList<String> images = new ArrayList<String>();
	private final ArrayList<String> chosen = new ArrayList<String>();
	private Button done;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = new TextView(parent.getContext());
			String path = getItem(position);
			row.setText((chosen.contains(path) ? "[✓] " : "[ ] ") + new File(path).getName());
			row.setPadding(20, 20, 20, 20);
			return row;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = (CameraSdkParameterInfo) getIntent().getSerializableExtra(CameraSdkParameterInfo.EXTRA_PARAMETER);
		if (info == null) {
			info = new CameraSdkParameterInfo();
		}
		// Only top-level image files of the public Pictures folder are listed, by name, while
		// CameraSDK's picker shows thumbnails from the whole gallery.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
						|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
					images.add(file.getAbsolutePath());
				}
			}
		}
		// Images chosen before stay chosen while they are still in the folder.
		for (String path : info.getImage_list()) {
			if (images.contains(path)) {
				chosen.add(path);
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(chosen);
			}
		});
		if (!info.isSingle_mode()) {
			root.addView(done);
		}
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				if (info.isSingle_mode()) {
					ArrayList<String> one = new ArrayList<String>();
					one.add(path);
					finishWith(one);
				} else if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() < info.getMax_image()) {
					chosen.add(path);
				} else {
					Toast.makeText(PhotoPickActivity.this, "最多选择" + info.getMax_image() + "张", Toast.LENGTH_SHORT).show();
				}
				showChosen();
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showChosen();
	}

	private void showChosen() {
		done.setText("完成(" + chosen.size() + "/" + info.getMax_image() + ")");
		adapter.notifyDataSetChanged();
	}

	private void finishWith(ArrayList<String> paths) {
		info.setImage_list(new ArrayList<String>(paths));
		Intent data = new Intent();
		data.putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, info);
		setResult(RESULT_OK, data);
		finish();
	}
}
